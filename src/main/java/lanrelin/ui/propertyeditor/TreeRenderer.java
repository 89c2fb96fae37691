/*
 * Paints the name cell of a tree-type property with an expand sign and the caption, looked up in
 * the table's PropertyInfo map by name. It holds the TreeEditor created alongside it and takes the
 * sign from that editor's expand flag, so the painted state follows the editor's toggles.
 * PropertyTable.getCellRenderer sets the right panel's width before each call.
 */
package lanrelin.ui.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import lanrelin.utils.DefaultFont;

public class TreeRenderer extends CustomPropertyRenderer {
    public JLabel label =new JLabel();
    public JButton nodeControl = new JButton();
    public TreeEditor treeEditor;

    public TreeRenderer(TreeEditor treeEditor) {
        super( treeEditor.level );
        // Copies the editor's level, so editor and renderer indent alike.
        level = treeEditor.level;

        this.treeEditor = treeEditor;
        label.setFont( new DefaultFont() );
        nodeControl.setBorder( BorderFactory.createEmptyBorder() );
        nodeControl.setPreferredSize( new Dimension( 10, 20 ) );
        right.add( nodeControl, BorderLayout.WEST );
        right.add( label, BorderLayout.CENTER );
    }

    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column  ) {
        String propName;
        PropertyInfo propInfo;
        String caption;

        // Label width is the right panel's width minus the 10-pixel button: a 200-pixel column at
        // level 1 gives a 190-pixel panel and a 180-pixel label.
        label.setPreferredSize(new Dimension(right.getPreferredSize().width-10, 20));

        if ( isSelected ) {
            cell.setBackground(table.getSelectionBackground());
            nodeControl.setBackground(table.getSelectionBackground());
            left.setBackground(table.getSelectionBackground());
            right.setBackground(table.getSelectionBackground());
            label.setForeground(table.getSelectionForeground());
        } else {
            cell.setBackground(table.getBackground());
            nodeControl.setBackground(table.getBackground());
            left.setBackground(table.getBackground());
            right.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
        }
        this.value = String.valueOf(value );
        propName = this.value;
        PropertyTable parent = (PropertyTable) table;
        propInfo = (PropertyInfo) parent.propertyInfos.get(propName);
        caption = propInfo.caption;
        label.setText( caption);

        if (treeEditor.expand) {
            nodeControl.setText("-");
        } else {
            nodeControl.setText("+");
        }
        return this.cell;
    }

}
