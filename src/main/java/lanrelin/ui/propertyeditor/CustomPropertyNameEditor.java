package lanrelin.ui.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Name-column editor, the editing twin of CustomPropertyRenderer. The cell is a BorderLayout
 * panel with the indent panel in WEST and the content panel in CENTER; subclasses fill these
 * panels.
 * <p>Every event starts editing (AbstractCellEditor), which TreeEditor's +/- button needs to be
 * reached. Read-only subclasses such as PropertyNameEditor refuse it themselves.</p>
 */
public class CustomPropertyNameEditor extends AbstractCellEditor implements TableCellEditor {
    /**
     * 整个单元格
     */
    protected JPanel cell = new JPanel();
    /**
     * 缩进部分
     */
    protected JPanel left = new JPanel();

    /**
     * 名称部分. PropertyTable sets its preferred size from the column width.
     */
    public JPanel right = new JPanel();

    /**
     * The edited cell value: the full property name.
     */
    protected String value;

    /** description 缩进级别 */
    protected int level = 0;

    public CustomPropertyNameEditor(int level) {
        this.level = level;
        // The indent width is 2 + level*10 pixels, as in CustomPropertyRenderer.
        left.setPreferredSize(new Dimension(2+level*10, 0));
        cell.setLayout(new BorderLayout());
        left.setLayout(new BorderLayout());
        right.setLayout(new BorderLayout());

        cell.add(left, BorderLayout.WEST);
        cell.add(right, BorderLayout.CENTER);
    }

    /**
     * Keeps the value and returns the whole cell. Subclasses show the value in their own
     * components.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        this.value = (value==null) ? null : String.valueOf(value);
        return cell;
    }

    /**
     * The name is never changed by editing, so the value given to the editor goes back as it
     * came.
     */
    public Object getCellEditorValue() {
        return value;
    }
}
