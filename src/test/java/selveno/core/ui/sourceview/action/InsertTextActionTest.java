package selveno.core.ui.sourceview.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import selveno.api.manager.JbManager;

class InsertTextActionTest {
    /** A manager whose boolean settings, overwrite mode among them, are all on. */
    static JbManager overwriteOn() {
        return (JbManager) Proxy.newProxyInstance(JbManager.class.getClassLoader(), new Class[] {JbManager.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
    }

    /** Types c into the editor on the event thread, where the caret follows the text. */
    static String type(InsertTextAction action, JEditorPane editor, String c, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() ->
                action.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, c, modifiers)));
        return editor.getText();
    }

    @Test
    void overwriteKeepsTheLineBreakAndAltGrTypesItsCharacter() throws Exception {
        InsertTextAction action = new InsertTextAction(overwriteOn());
        JEditorPane editor = new JEditorPane();
        editor.setText("ab\ncd");

        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(0));
        assertEquals("xb\ncd", type(action, editor, "x", 0));
        type(action, editor, "y", 0);
        assertEquals("xyz\ncd", type(action, editor, "z", 0));

        // AltGr comes as Ctrl+Alt; Ctrl alone is a shortcut.
        assertEquals("xyz{\ncd", type(action, editor, "{", ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
        assertEquals("xyz{\ncd", type(action, editor, "q", ActionEvent.CTRL_MASK));
    }
}
