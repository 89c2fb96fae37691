/*
 * Renders a property value as a label on the inherited right panel, showing only the part after
 * the last dot. It colors cell, left, right and the label text with the table's selection or
 * normal colors, depending on whether the row is selected.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import lanrelin.utils.DefaultFont;

/**
 * 指定类型属性的绘制
 */
public class LabelRenderer extends CustomPropertyRenderer {
    public JLabel label = new JLabel();

    public LabelRenderer() {
        this(0);
    }

    public LabelRenderer(int level) {
        super(level);
        label.setFont(new DefaultFont());
        right.add(label);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // Every part is recolored on each call because one renderer instance draws every cell and
        // would otherwise keep the previous row's colors.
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
        // The text is trimmed as in LabelEditor: "a.b.C" gives "C", while no dot or a dot at index
        // 0 keeps the whole text.
        int search = this.value.lastIndexOf(".");
        if (search > 0)
            label.setText(this.value.substring(search + 1));
        else
            label.setText(this.value);
        return cell;
    }

}
