package selveno.core.ui.sourceview.action;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import selveno.api.manager.JbManager;
import selveno.util.AssertUtil;
import selveno.util.swing.DocUtil;

/**
 * This is the action to insert text when any text to insert can be entered,
 * e.g. a printable character typed on the keyboard.
 * 
 */
public class InsertTextAction extends TextAction implements PropertyChangeListener {
    public static final String NAME = "action.edit.insertText";
    private static final String PROP_OVERWRITE = "source.editing.overwrite";

    private JbManager manager;
    private boolean overwrite;

    /**
     * This also registers this as a property change listener to know when the editor is in overwrite mode
     * @param manager the manager holding the editor properties
     */
    public InsertTextAction(JbManager manager) {
        super(null);
        this.manager = manager;
        // Read once here, then kept current by the listener registered on the next line.
        this.overwrite = manager.getBooleanProperty(PROP_OVERWRITE);
        manager.addPropertyChangeListener(this);
    }


    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(PROP_OVERWRITE)) {
            // Re-reads the manager instead of using the event's new value, so the flag always
            // matches the manager's stored setting.
            this.overwrite = this.manager.getBooleanProperty(PROP_OVERWRITE);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTextComponent target = getTextComponent(e);
        if (target.isEditable() && target.isEnabled()) {
            // See if control was pressed as an option
            int mod = e.getModifiers();
            // Any key with Ctrl or Alt held alone counts as a shortcut and inserts nothing. Both
            // together are AltGr, which types characters such as braces on many layouts.
            if (((mod & ActionEvent.CTRL_MASK) != 0) !=
                    ((mod & ActionEvent.ALT_MASK) != 0)) {
                return;
            }

            // Get the Action command
            String content = e.getActionCommand();
            AssertUtil.assertTrue(content.length() == 1, "Text to insert is not one character long.");

            // Check if the character is printable
            char c = content.charAt(0);
            // Control characters below space and DEL are dropped, so tab (0x09) or backspace
            // (0x08) never insert text through this action.
            if (c < 0x20 || c == 0x7f) {
                return;
            }

            // Replace one character after the selection
            if (this.overwrite && target.getSelectionStart() == target.getSelectionEnd()
                    && !"\n".equals(DocUtil.getText(target.getDocument(), target.getCaretPosition(), target.getCaretPosition() + 1))) {
                // This applies only when nothing is selected. Selecting the character after the
                // caret makes the replacement overwrite it. At the end of a line the line break is
                // kept, and at the end of the text select clamps the range, so the character is
                // simply inserted.
                target.select(target.getCaretPosition(), target.getCaretPosition() + 1);
            }

            replaceSelection(target, content);
        }
    }

    /**
     * This replaces the current selection with the content.
     * @param target the editor to add the text to
     * @param content the content to add to the text component
     */
    protected void replaceSelection(JTextComponent target, String content) {
        target.replaceSelection(content);
    }

}
