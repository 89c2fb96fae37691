/*
 * Shows a property value read-only in the property table. getTableCellEditorComponent puts the
 * text after the last dot into a label on the inherited right panel and returns the inherited
 * cell, and isCellEditable always refuses editing. shouldSelectCell paints cell, left and right
 * with the table's selection background, and stopCellEditing restores the normal one. Both use the
 * table stored by the last getTableCellEditorComponent call, so that call must come first.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;

import lanrelin.utils.DefaultFont;

/**
 * 文本只读框编辑器。
 */
public class LabelEditor extends CustomPropertyEditor {
    public JLabel label = new JLabel();
    private JTable ownerTable;

    public LabelEditor() {
        this(0);
    }

    public LabelEditor(int level) {
        super(level);
        label.setFont(new DefaultFont());
        right.add(label);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        // Kept for the later color changes in shouldSelectCell and stopCellEditing.
        ownerTable = table;
        this.value = String.valueOf(value);
        // For "java.lang.String" the last dot is at 9, so the label shows "String". A value with
        // no dot, or only a leading one such as ".x" (search 0), is shown whole, and null shows
        // "null".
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
