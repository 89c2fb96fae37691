package lanrelin.ui.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Value-column editor, the editing twin of CustomPropertyRenderer. The cell is a BorderLayout
 * panel with the value part (left) in CENTER and the button part (right) in EAST, so a subclass
 * puts its value component in left and its "..." button, sized by right's preferred size, in
 * right.
 * <p>The value is kept by the inherited text field delegate. When a subclass puts nothing in
 * left, that text field shows the value there, read-only: such values are changed through the
 * subclass's dialog.</p>
 */
public class CustomPropertyEditor extends DefaultCellEditor {
    /**
     * 整个单元格
     */
    protected JPanel cell = new JPanel();
    /**
     * 值左边
     */
    protected JPanel left = new JPanel();

    /**
     * 值右边
     */
    public JPanel right = new JPanel();

    protected String value;

    /** description 缩进级别 */
    protected int level = 0;

    /**
     * The table being edited, set by every getTableCellEditorComponent call. Subclasses read the
     * editing row and the designer through it.
     */
    protected JTable ownerTable;

    public CustomPropertyEditor(int level) {
        super(new JTextField());
        this.level = level;
        // One click starts editing, so the "..." button is reachable at once.
        setClickCountToStart(1);
        cell.setLayout(new BorderLayout());
        left.setLayout(new BorderLayout());
        right.setLayout(new BorderLayout());

        cell.add(left, BorderLayout.CENTER);
        cell.add(right, BorderLayout.EAST);
    }

    /**
     * Remembers the table and the value, hands the value to the delegate and returns the whole
     * cell.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        ownerTable = table;
        this.value = (value==null) ? null : String.valueOf(value);
        if (left.getComponentCount()==0) {
            ((JTextField)editorComponent).setEditable(false);
            left.add(editorComponent, BorderLayout.CENTER);
        }
        cell.setBackground(table.getBackground());
        left.setBackground(table.getBackground());
        right.setBackground(table.getBackground());
        delegate.setValue(value);
        return cell;
    }
}
