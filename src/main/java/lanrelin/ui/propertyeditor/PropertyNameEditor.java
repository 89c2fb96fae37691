/*
 * Shows a property name read-only in the table, the same way LabelEditor shows a value.
 * getTableCellEditorComponent labels the text after the last dot and returns the inherited cell,
 * and isCellEditable always returns false. shouldSelectCell and stopCellEditing switch the cell,
 * left and right backgrounds between the selection and normal colors of the table stored by the
 * last getTableCellEditorComponent call.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;

import lanrelin.utils.DefaultFont;

/**
 * 属性框名称只读效果。
 */
public class PropertyNameEditor extends CustomPropertyNameEditor {
    public JLabel label = new JLabel();
    private JTable ownerTable;

    public PropertyNameEditor(int level) {
        super(level);
        label.setFont(new DefaultFont());
        right.add(label);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        ownerTable = table;
        this.value = String.valueOf(value);
        // A name "font.size" shows "size"; names without a dot, or starting with one, are shown
        // whole.
        int search = this.value.lastIndexOf(".");
        if (search > 0)
            label.setText(this.value.substring(search + 1));
        else
            label.setText(this.value);
        return cell;
    }

    public boolean isCellEditable(EventObject anEvent) {
        return false;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        cell.setBackground(ownerTable.getSelectionBackground());
        right.setBackground(ownerTable.getSelectionBackground());
        left.setBackground(ownerTable.getSelectionBackground());
        return true;
    }

    /**
     * Always reports success and keeps no value, since nothing is edited.
     */
    public boolean stopCellEditing() {
        if (cell != null) {
            cell.setBackground(ownerTable.getBackground());
            right.setBackground(ownerTable.getBackground());
            left.setBackground(ownerTable.getBackground());
        }
        return true;
    }

    public void cancelCellEditing() {
    }

    public void addCellEditorListener(CellEditorListener l) {
    }

    public void removeCellEditorListener(CellEditorListener l) {
    }


}
