/*
 * Tests that JavaSourceViewStrategy, once listening on an editor, bolds the bracket pair around
 * the caret and clears the document's node highlight when the caret leaves that node's line. file
 * builds a JbFile from dynamic proxies so that the strategy runs without a real manager; the JS
 * test reuses it.
 */
package selveno.modules.java.ui.sourceview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import selveno.api.data.DefaultNode;
import selveno.api.data.JbNode;
import selveno.api.data.JbNodeVisitor;
import selveno.api.manager.JbFile;
import selveno.api.manager.JbManager;
import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.java.editorkit.JavaEditorKit;

public class JavaSourceViewStrategyTest {
    /** An open file of this document, with a manager whose settings are all 0. */
    public static JbFile file(Document doc) {
        JbManager manager = (JbManager) Proxy.newProxyInstance(JbManager.class.getClassLoader(),
                new Class[] {JbManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        // Only getDocument and getManager answer on the file and every other call gives null; the
        // manager gives 0 for int settings and null for everything else.
        return (JbFile) Proxy.newProxyInstance(JbFile.class.getClassLoader(), new Class[] {JbFile.class},
                (proxy, method, args) -> method.getName().equals("getDocument") ? doc
                        : method.getName().equals("getManager") ? manager : null);
    }

    @Test
    void caretBoldsTheMatchingBracketsAndClearsTheHighlightOfANodeItLeaves() throws Exception {
        JEditorPane editor = new JEditorPane();
        JavaEditorKit kit = new JavaEditorKit();
        JavaDocument doc = (JavaDocument) kit.createDefaultDocument();
        JavaSourceViewStrategy strategy = new JavaSourceViewStrategy(doc, false);
        strategy.updateProperties(null);
        editor.setEditorKit(kit);
        editor.setDocument(doc);
        editor.setText("class A {\n  void f(int n) {}\n}\n");
        strategy.addListeners(editor, file(doc), new lanrelin.sourceview.java.JavaLanguageStrategy(doc));
        JbNode node = new DefaultNode() {
            public Object visit(JbNodeVisitor visitor, Object arg) { return null; }
        };
        doc.setNodeStart(doc.getLine(1), node);
        doc.setNodeHighlight(node);

        // In this text open is 18 and close is 24, so the caret goes to 19, just inside the
        // parenthesis, and close - 1 is the n that must stay plain.
        int open = editor.getText().indexOf("(");
        int close = editor.getText().indexOf(")");
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(open + 1));
        // An empty task lets the work that the caret move queued on the event thread run before
        // the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(JavaDocument.getTokenBold(doc.getParagraphElement(open)));
        assertTrue(JavaDocument.getTokenBold(doc.getParagraphElement(close)));
        assertFalse(JavaDocument.getTokenBold(doc.getParagraphElement(close - 1)));
        assertNotNull(doc.getNodeHighlight());

        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(0));
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(doc.getNodeHighlight());
    }
}
