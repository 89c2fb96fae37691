package lanrelin.ui.propertyeditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import lanrelin.utils.DefaultFont;

/**
 * 属性框文本编辑。
 * <p>A text field editor whose field subclasses reach as textField.</p>
 */
public class TextEditor extends DefaultCellEditor {
    protected JTextField textField;

    public TextEditor() {
        super(new JTextField());
        textField = (JTextField)editorComponent;
        textField.setFont(new DefaultFont());
    }
}
