/*
 * Abstract base whose subclasses supply a DefaultCellEditor for one kind of property value.
 */
package lanrelin.ui.propertyeditor;

import javax.swing.DefaultCellEditor;

/**
 *<p>为各种类型的属性提供TableCellEditor</p>
 */
public abstract class DefaultEditor {
    
    public DefaultEditor(){
    }
    
    
    /**
     * description 获取实现属性值编辑的TableCellEditor
     */
    protected abstract DefaultCellEditor getCellEditor();
	
}
