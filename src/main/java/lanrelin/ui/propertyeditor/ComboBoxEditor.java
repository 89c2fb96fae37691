package lanrelin.ui.propertyeditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import lanrelin.ui.custom.JCLComboBox;
import lanrelin.utils.DefaultFont;

/**
 * 属性框下拉选择编辑。
 * <p>An editable JCLComboBox editor. Subclasses refill the items in shouldSelectCell with
 * comboBox.removeAllItems() and addItem(...), reading getCellEditorValue() as the current value:
 * the JCLDefaultComboBoxModel keeps the selection while its items are removed.</p>
 */
public class ComboBoxEditor extends DefaultCellEditor {
    protected JCLComboBox comboBox;
    /**
     * The text field of the combo box editor in use.
     */
    protected JTextField textField;
    /**
     * The table being edited, set by every getTableCellEditorComponent call.
     */
    protected JTable ownerTable;

    public ComboBoxEditor() {
        super(new JCLComboBox());
        comboBox = (JCLComboBox)editorComponent;
        textField = comboBox.textField;
        comboBox.setFont(new DefaultFont());
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        ownerTable = table;
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * removeAllItems also blanks the editor text, so the current value is put back into the
     * editor after a subclass has refilled the items.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        comboBox.getEditor().setItem(comboBox.getSelectedItem());
        return super.shouldSelectCell(anEvent);
    }
}
