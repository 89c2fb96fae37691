package selveno.modules.js.ui.sourceview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import lanrelin.sourceview.js.JsLanguageStrategy;
import selveno.api.manager.JbFile;
import selveno.api.manager.JbManager;
import selveno.modules.js.editorkit.JsDocument;
import selveno.modules.js.editorkit.JsEditorKit;

class JsSourceViewStrategyTest {
    /** An open file of this document, with a manager whose settings are all 0. */
    static JbFile file(JsDocument doc) {
        JbManager manager = (JbManager) Proxy.newProxyInstance(JbManager.class.getClassLoader(),
                new Class[] {JbManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        return (JbFile) Proxy.newProxyInstance(JbFile.class.getClassLoader(), new Class[] {JbFile.class},
                (proxy, method, args) -> method.getName().equals("getDocument") ? doc
                        : method.getName().equals("getManager") ? manager : null);
    }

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

        int open = editor.getText().indexOf("(");
        int close = editor.getText().indexOf(")");
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(open + 1));
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(JsDocument.getTokenBold(doc.getParagraphElement(open)));
        assertTrue(JsDocument.getTokenBold(doc.getParagraphElement(close)));
        assertFalse(JsDocument.getTokenBold(doc.getParagraphElement(close - 1)));
    }
}
