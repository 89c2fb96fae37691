/*
 * Lets the user pick another designer component for a property in a combo box. The choices are
 * refilled each time a cell is selected, before the inherited selection handling runs.
 */
package lanrelin.ui.propertyeditor;

import java.util.EventObject;
import java.util.Vector;

/**
 * 属性框对象选择编辑。
 */
public class ObjectEditor extends ComboBoxEditor {

    public boolean shouldSelectCell(EventObject anEvent) {
        fillObjectNames();
        return super.shouldSelectCell(anEvent);
    }

    public void fillObjectNames() {
        // Column 0 of the editing row holds the property name, which keys propertyInfos to find
        // the property's datatype. This needs an active edit so that getEditingRow is valid.
        PropertyTable table = (PropertyTable) ownerTable;
        Object property = table.getModel().getValueAt(table.getEditingRow(),
                0); // 当前属性名称。
        PropertyInfo info = (PropertyInfo) table.propertyInfos.get(property);
        Vector objects = table.designer.getComponentsFromClass(info.datatype);
        comboBox.removeAllItems();
        // The current value goes first and components of the same datatype follow without
        // repeating it. "" is added last only when the current value is neither null nor empty.
        // For current "b1" and components b1, b2 the list is b1, b2, "".
        comboBox.addItem(getCellEditorValue());
        for (int i = 0; i < objects.size(); i++) {
            if (!objects.get(i).equals(getCellEditorValue())) {
                comboBox.addItem(objects.get(i));
            }
        }
        if (!"".equals(getCellEditorValue()) && (getCellEditorValue() != null)) {
            comboBox.addItem("");
        }
    }

}
