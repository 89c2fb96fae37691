/*
 * Tests the same bracket bolding for JsSourceViewStrategy, using the JbFile proxy of the Java
 * test; here the editor takes the kit and the document before the strategy is made.
 */
package selveno.modules.js.ui.sourceview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveno.modules.java.ui.sourceview.JavaSourceViewStrategyTest.file;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import lanrelin.sourceview.js.JsLanguageStrategy;
import selveno.modules.js.editorkit.JsDocument;
import selveno.modules.js.editorkit.JsEditorKit;

class JsSourceViewStrategyTest {
    @Test
    void caretNextToABracketBoldsItAndItsPartner() throws Exception {
        JEditorPane editor = new JEditorPane();
        JsEditorKit kit = new JsEditorKit();
        JsDocument doc = (JsDocument) kit.createDefaultDocument();
        editor.setEditorKit(kit);
        editor.setDocument(doc);
        JsSourceViewStrategy strategy = new JsSourceViewStrategy(doc, false);
        strategy.updateProperties(null);
        editor.setText("function f(a) {}\n");
        strategy.addListeners(editor, file(doc), new JsLanguageStrategy(doc));

        // open is 10 and close is 12 in this text; the caret at 11 sits right after the opening
        // parenthesis, and close - 1 is the a, which must stay plain.
        int open = editor.getText().indexOf("(");
        int close = editor.getText().indexOf(")");
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(open + 1));
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(JsDocument.getTokenBold(doc.getParagraphElement(open)));
        assertTrue(JsDocument.getTokenBold(doc.getParagraphElement(close)));
        assertFalse(JsDocument.getTokenBold(doc.getParagraphElement(close - 1)));
    }
}
