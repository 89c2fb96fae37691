/*
 * Combo-box value editor whose choices are rebuilt whenever a cell is selected. The choices come
 * from the "options" definition of the edited property in the first selected control's class
 * definition.
 */
package lanrelin.ui.propertyeditor;

import java.util.EventObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.ui.controls.JCLControl;
import lanrelin.xml.JCLXMLManager;

public class SelectEditor extends ComboBoxEditor{
    public boolean shouldSelectCell(EventObject anEvent) {
        fillOptions(); // call fill options helper method
        return super.shouldSelectCell(anEvent);
    }

    private void fillOptions() {
        JCLControl select = (JCLControl)( (PropertyTable)ownerTable ).designer.selects.get(0);
        String propname =  (String)ownerTable.getModel().getValueAt(ownerTable.getEditingRow(), 0);
        Element property = JCLXMLManager.findNode(propname, select.classDefine.pproperties);
        Element option;
        String value;
        Element options = JCLXMLManager.findElement("options", property);
        NodeList values = options.getChildNodes();
        // The current value is listed first, then each option value that differs from it, so the
        // current value appears once; a single-space entry ends the list.
        comboBox.removeAllItems();

        comboBox.addItem(getCellEditorValue());
        for (int i = 0; i < values.getLength(); i++){
            if (values.item(i).getNodeType() == Node.ELEMENT_NODE) {
                option = (Element) values.item(i);
                value = option.getAttribute("value");

                if (!value.equals(getCellEditorValue()))
                    comboBox.addItem(value);
            }
        }
        comboBox.addItem(" ");
    }
}
