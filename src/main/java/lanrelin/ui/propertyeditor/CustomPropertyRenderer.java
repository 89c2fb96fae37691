/*
 * Base cell renderer that lays a cell out as a BorderLayout panel, with an indent panel on the
 * west and a content panel filling the rest. Subclasses add their components to these panels and
 * supply the rendering method, which throws here.
 */
package lanrelin.ui.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CustomPropertyRenderer implements TableCellRenderer {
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
    public CustomPropertyRenderer(int level)
    {
        // The indent width grows with the level passed in, e.g. level 2 gives 2+2*10 = 22 pixels;
        // the zero height lets the layout stretch it to the row height.
        left.setPreferredSize(new Dimension(2+level*10, 0));
        cell.setLayout(new BorderLayout());
        left.setLayout(new BorderLayout());
        right.setLayout(new BorderLayout());
  
        cell.add(left, BorderLayout.WEST);
        cell.add(right, BorderLayout.CENTER); 
    }
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        throw new UnsupportedOperationException("Method getTableCellRendererComponent() not yet implemented.");
    }

}
