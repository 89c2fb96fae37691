/*
 * Name-cell editor for tree-type properties that shows an expand button beside the caption.
 * Clicking the button inserts or removes the rows of nested properties directly below the editor's
 * own row. getTableCellEditorComponent records the owner table and the row, so it must run before
 * a toggle can reach the table. Expanding parses each element of properties into a new row one
 * level deeper, named with parent as prefix. Collapsing removes those rows, clearing nested tree
 * nodes first. TreeRenderer reads expand to paint the same sign.
 */
package lanrelin.ui.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.utils.DefaultFont;

public class TreeEditor extends CustomPropertyNameEditor {
    public JButton 	nodeControl  	= new JButton();
    public JLabel   	label 		    = new JLabel();
    /**
     * Shared with TreeRenderer, which paints "+" or "-" from it.
     */
    public boolean 	expand 	 	= false;
    public PropertyTable ownerTable;

    /**
     * Number of rows this node inserted directly; collapsing removes exactly this many.
     */
    public int childRows 	= 0;
    public Element properties;
    public String parent;
    /**
     * Row where this node was last edited, or where a collapsing ancestor found it; its children
     * sit just below it.
     */
    public int row 	= 0;
    public int level;

    public TreeEditor(int level) {
        super( level );
        this.level = level;
        expand = false;
        childRows = 0;
        row = 0;
        properties = null;
        parent	= null;
        label.setFont( new DefaultFont() );
        nodeControl.setPreferredSize( new Dimension( 10, 20 ) );
        nodeControl.setBorder( BorderFactory.createEmptyBorder() );
        right.add( nodeControl, BorderLayout.WEST );
        right.add( label, BorderLayout.CENTER );
        addaction();
        // With childRows still 0 this removes nothing and never touches the unset ownerTable; it
        // only sets the "+" sign.
        collapse();
    }

    private void addaction() {
        nodeControl.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expand = !expand;
                if (expand)
                    expand();
                else
                    collapse();
            }
        }
        );
    }

    private void expand() {
        fillChilds();
        nodeControl.setText("-");
    }

    private void collapse() {
        removeChildRows();
        nodeControl.setText("+");
    }

    /**
     * Children go to consecutive rows from row: a node at row 3 with two child elements puts them
     * at rows 4 and 5, each at level+1. Non-element nodes are skipped and not counted.
     */
    public void parserChildElement(int row) {
        childRows = 0;
        if (properties==null) return;
        Element property;
        NodeList nl = properties.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++){
            if (nl.item(i).getNodeType()!=Node.ELEMENT_NODE)
                continue;
            property = (Element) nl.item(i);
            ownerTable.parserPropertyByElement(property, row+childRows, level+1, parent);
            childRows++;
        }
    }

    public void fillChilds() {

        // Inserts right below this node; a recorded row past the end of the table appends instead.
        if (row<ownerTable.getRowCount())
            parserChildElement(row+1);
        else
            parserChildElement(0);
    }

    /**
     * Each child sits at row+1 in turn, because removing one shifts the next up: a node at row 2
     * with two children removes row 3 twice. A child tree node is first given that row, then
     * removes its own descendants so none are left behind.
     */
    public void removeChildRows(){
        TableCellEditor editor;

        for (int i=0; i<childRows; i++) {
            editor = ownerTable.getCellEditor(row+1, 0);

            if (editor instanceof TreeEditor) {
                ((TreeEditor)editor).row = row+1;
                ((TreeEditor)editor).removeChildRows();
            }
            ownerTable.removeProperty(row+1);
        }

        childRows = 0;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column  ) {
        String propName;
        PropertyInfo propInfo;
        String caption;

        ownerTable = (PropertyTable)table;
        this.row = row;
        // Leaves 10 pixels for the expand button inside the indented right panel.
        label.setPreferredSize(new Dimension(right.getPreferredSize().width-10, 20));
        if (isSelected) {
            cell.setBackground(table.getSelectionBackground());
            right.setBackground(table.getSelectionBackground());
            left.setBackground(table.getSelectionBackground());
            nodeControl.setBackground(table.getSelectionBackground());
            label.setForeground(table.getSelectionForeground());
        } else {
            cell.setBackground(table.getBackground());
            left.setBackground(table.getBackground());
            right.setBackground(table.getBackground());
            nodeControl.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
        }

        if (expand) {
            nodeControl.setText("-");
        } else {
            nodeControl.setText("+");
        }
        // The value is the property name, and getCellEditorValue returns it. Committing therefore
        // writes the same name back to the name column, which tableChanged does not report.
        this.value = String.valueOf(value );

        propName = this.value;
        PropertyTable propertyTable = (PropertyTable) table;
        propInfo = (PropertyInfo) propertyTable.propertyInfos.get(propName);
        caption = propInfo.caption;
        label.setText( caption);


        return cell;
    }

    public Object getCellEditorValue() {
        return value;
    }

    public boolean isCellEditable(EventObject anEvent) {
        return super.isCellEditable(anEvent);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return super.shouldSelectCell(anEvent);
    }

    public boolean stopCellEditing(){
        return super.stopCellEditing();
    }

    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    public void addCellEditorListener(CellEditorListener l) {
    super.addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
    super.removeCellEditorListener(l);

    }
}
