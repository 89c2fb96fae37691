/*
 * A JTable base for property panels that holds the XML element the properties come from, a public
 * property-info table, and four maps of per-property editors and renderers for the name and value
 * columns. EventTable fills and reads these maps, keyed by property name.
 */
package lanrelin.ui.propertyeditor;

import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.w3c.dom.Element;

/**
 *<p>基本属性面板，属性面板,事件设置面板等要继承此类。此类继承JTable类</p>
 */
public class AbstractPropertyTable extends JTable{
	private TableCellEditor currcelleditor;

	
	/** description 属性信息 */
	public Hashtable propertyInfos = new Hashtable();
	
	/**数据模型在JTable类中。*/
	
	/** description 保存属性渲染 */
	protected Hashtable propertyRenderers = new Hashtable();
	
	/** description 保存属性编辑 */
	protected Hashtable propertyEditors = new Hashtable();
	
	/** description 保存属性名称渲染 */
	protected Hashtable propertyNameRenderers = new Hashtable();
	
	/** description 保存属性名称编辑 */
	protected Hashtable propertyNameEditors = new Hashtable();
	
	/** description xml元素节点 */
	public Element props;		
}
