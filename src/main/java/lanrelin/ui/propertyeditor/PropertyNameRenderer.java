/*
 * Draws the name column by looking up the row's property name in the table's propertyInfos and
 * showing its caption instead of the raw name. The cell is recolored for selection the same way
 * LabelRenderer does it.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import lanrelin.utils.DefaultFont;

/**
 * 属性框名称只读的绘制。
 * <p>Title: LanreLin</p>
 */
public class PropertyNameRenderer extends LabelRenderer {
    /**
     * Declares its own label, separate from the inherited one. Both are added to the right panel,
     * and only this one receives the caption and foreground color.
     */
    public JLabel label = new JLabel();

    public PropertyNameRenderer(int level) {
        super(level);
        label.setFont(new DefaultFont());
        right.add(label);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        if (isSelected) {
            cell.setBackground(table.getSelectionBackground());
            left.setBackground(table.getSelectionBackground());
            right.setBackground(table.getSelectionBackground());
            label.setForeground(table.getSelectionForeground());
        }
        else {
            cell.setBackground(table.getBackground());
            left.setBackground(table.getBackground());
            right.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
        }
        this.value = String.valueOf(value);
        String propName = this.value;
        AbstractPropertyTable parent = (AbstractPropertyTable) table;
        // The cell value must be a key of propertyInfos; a missing name gives null, and reading
        // the caption then throws NullPointerException.
        PropertyInfo propInfo = (PropertyInfo) parent.propertyInfos.
                get(propName);
        String caption = propInfo.caption;
        label.setText(caption);
        return cell;
    }
}
