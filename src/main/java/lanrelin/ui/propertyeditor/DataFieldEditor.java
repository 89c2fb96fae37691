/*
 * Combo box editor that rebuilds its choices every time a cell is selected for editing. The
 * choices are the field names of the data set named by the selected control's DataSet property,
 * or, for a Column, by its grid's DataSet property.
 */
package lanrelin.ui.propertyeditor;

import java.util.EventObject;
import java.util.Vector;

import lanrelin.ui.controls.Column;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.controls.JCLControl;

public class DataFieldEditor extends ComboBoxEditor{

	private DataSet dataset;
	
	public boolean shouldSelectCell(EventObject anEvent) {
		//删除和增加字段名	
		fillFieldNames();
		return super.shouldSelectCell(anEvent);
	}
	
	private void fillFieldNames(){
		JCLControl select =((JCLControl)(((PropertyTable)ownerTable).designer.selects.get(0)));

		JCLControl datasetOwner;
		if(select.getClassName().equals("Column")){
			datasetOwner = ((Column)select).grid;
		}
		else{
			datasetOwner = select;
		}

		String datasetname = null;
		if(datasetOwner!=null){
			datasetname = datasetOwner.instanceDoc.getproperty("DataSet");
		}

		// If no name is found or no component has that name, dataset is null and no field names
		// are added.
		dataset = (DataSet)(((PropertyTable)ownerTable).designer.getComponent(datasetname));
		
		comboBox.removeAllItems();
		if(dataset!=null){
			Vector fields = dataset.getFieldNames();
			// The current value goes first and matching field names are skipped, so it is never
			// listed twice.
			comboBox.addItem(getCellEditorValue());
			for(int i=0;i<fields.size();i++){
				if(!fields.get(i).equals(getCellEditorValue())){
					comboBox.addItem(fields.get(i));
				}
			}
		}
		// A blank entry is added only when a value is set, giving a way to clear it.
		if(getCellEditorValue()!=null && !getCellEditorValue().equals("")){
			comboBox.addItem("");
		}
	}
	

	
}
