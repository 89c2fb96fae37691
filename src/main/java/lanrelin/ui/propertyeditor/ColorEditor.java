/*
 * Edits a color property as hex text in a field beside a "..." button that opens a color chooser.
 * The text is checked with Integer.decode when editing stops, and the raw text is the cell's
 * value.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import lanrelin.utils.JCLColor;

public class ColorEditor extends CustomPropertyEditor {
	private JButton open = new JButton("...");
	private JTextField color = new JTextField();
	private JColorChooser colorChooser = new JColorChooser(Color.white);
	
	public ColorEditor() {
		super(0);
		
		right.add(open);
		// The button area is fixed at 20 by 20 pixels so the text field takes the rest of the
		// cell.
		right.setPreferredSize(new Dimension(20, 20));
		
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showColorDlg();
			}
		});


		left.add(color);
	}

	/**
	 * Integer.decode accepts forms such as "#FF0000", "0xFF0000" or "16711680"; text such as
	 * "#12ZZ00" throws, so the edit is cancelled and true is returned, leaving edit mode without
	 * storing the bad text.
	 */
	public boolean stopCellEditing() {
		String hexcode = color.getText();
		
        // 颜色值允许为空
		if (hexcode==null||"".equals(hexcode)){
            color.setText(null);
            return super.stopCellEditing();
		}
		
		// 校验颜色值格式，非法时取消编辑
		try {
			if(hexcode!=null){
				Integer.decode(hexcode).intValue();
			}
		} catch (Exception e) {
			cancelCellEditing();
			return true;
		}
		return super.stopCellEditing();
	}
	
	public Object getCellEditorValue() {
	      return color.getText();
	}
	
	public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cast requires the cell value to be a String or null.
		color.setText((String)value);
	    return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}
	
	/**
	 * The chooser opens at the cell's current color. The result goes into the text field and the
	 * delegate, so the table sees the new value; a cancelled or closed chooser keeps the old value.
	 */
	public void showColorDlg(){
		colorChooser.setVisible(true);
		String hexcolor = (String)getCellEditorValue();
		// The current hex text is converted so the chooser opens at the cell's present color.
		Color currcolor = JCLColor.getColorFromHex(hexcolor);
		Color newColor = colorChooser.showDialog(open,"Color Chooser",currcolor);
		if (newColor==null)
			return;
		color.setText(JCLColor.getHexFromColor(newColor));
		delegate.setValue(color.getText());
	}
	
}
