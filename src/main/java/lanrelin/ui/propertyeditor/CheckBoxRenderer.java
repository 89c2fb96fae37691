/*
 * Renders a boolean-like cell value as a check box, using the table's background and, when
 * selected, its selection foreground.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import lanrelin.utils.DefaultFont;

public class CheckBoxRenderer implements TableCellRenderer{
	public JCheckBox editor =new JCheckBox();
	private String value;
	
	public CheckBoxRenderer(){
		editor.setFont(new DefaultFont());
	}
	
	public java.awt.Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column) {
		// The background always follows the table; only the foreground changes with selection.
		editor.setBackground(table.getBackground());
		if(isSelected){
			editor.setForeground(table.getSelectionForeground());
		}
		else{
			editor.setForeground(table.getForeground());
		}
		
		// String.valueOf turns null into "null", and Boolean.valueOf is true only for "true" in
		// any case, so null, "1" or "yes" all render unchecked.
		this.value = String.valueOf(value);
		boolean isSelect = Boolean.valueOf(this.value).booleanValue();
		editor.setSelected(isSelect);
		
		return editor;
	}

}
