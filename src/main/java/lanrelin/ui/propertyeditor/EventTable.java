/*
 * Two-column table of an object's events, pairing each event name with its handler function and
 * reading start values from the props element. Each added event gets its own name editor and
 * renderer, an EventSelectEditor and a LabelRenderer, stored in the inherited maps under the event
 * name. getCellEditor looks up the value-column editor by the row's name. The inner model forwards
 * its change events to the table, and an update of a single value cell is passed on to every
 * EventUpdateListener with the event name and new value. clear stops any edit and then empties the
 * model and all four maps.
 */
package lanrelin.ui.propertyeditor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.w3c.dom.Element;

import lanrelin.LanreLin;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.DefaultFont;
import lanrelin.xml.JCLXMLManager;

import selveno.modules.js.editorkit.JsParser;

public class EventTable extends AbstractPropertyTable
{
	/**
	 * Gives the inner model's anonymous listener a reference to the enclosing table.
	 */
	private EventTable self;
	/**
	 * Holds the editor most recently returned by getCellEditor, so stopEditing knows which editor
	 * to stop.
	 */
	private TableCellEditor currcelleditor;
	
	/**
	 * parserPropertyByElement reads each event's starting value from this element by event name.
	 */
	public Element props; 		//properties in instance xml
	public String objectName;
	public JCLDesigner designer;
	/** description 存放监听器列表 */
	protected EventListenerList propertyListeners = new EventListenerList();
	
	public EventTable() 
	{
		super();
		
		this.setFont(new DefaultFont());
		
		this.self = this;
		
		// Assigning dataModel directly skips JTable.setModel, so the table is not registered on
		// the new model; the model's own listener forwards its changes to tableChanged instead.
		dataModel = new PropertyTableModel();
		super.createDefaultColumnsFromModel();
		// These header strings must match the ones getNameCol and getValueCol search for.
		super.getTableHeader().getColumnModel().getColumn(0).setHeaderValue("Event");
		super.getTableHeader().getColumnModel().getColumn(1).setHeaderValue("Value");
		super.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(40);
	};
	
	
	/**
	 * Only the name column is read-only; every other column can be edited.
	 */
	public boolean isCellEditable(int row, int col) {
		int namecol = this.getNameCol();
		
		if(col==namecol){
			return false;	
		}
		else{
			return true;	
		}
		
	}
	public TableCellEditor getCellEditor(int row, int col) {
		
		TableCellEditor editor = null;
		
		int valuecol = this.getValueCol();

		if(col==valuecol){
			// The event name is read from model column 0 and used as the key into propertyEditors;
			// a name without an entry falls back to the JTable default editor.
			Object value = dataModel.getValueAt(row,0);
			if(value!=null){
				editor = (TableCellEditor)propertyEditors.get(value);
			}
		}
		
		if(editor==null){
			editor = super.getCellEditor(row,col);
		}
		this.currcelleditor = editor;
		return editor;
	}

	public TableCellRenderer getCellRenderer(int row, int col) {
		
		TableCellRenderer renderer = null;

		// renderer is always null here, so every cell uses JTable's default renderer for its
		// column.
		if(renderer==null){
			renderer =super.getCellRenderer(row,col);
		}
		return renderer;
	}
	
	public void appendProperty(Element property) 
	{
		// Row 0 means append to parserPropertyByElement.
		parserPropertyByElement(property,0);
	}

	public void insertProperty(Element property,int rownum) 
	{
		parserPropertyByElement(property,rownum);
	}

	public void parserPropertyByElement(Element property,int row) 
	{
		String name = property.getAttribute("name");
		String caption = property.getAttribute("caption");
		// getAttribute returns "" for a missing attribute, so the caption falls back to the name.
		if(caption.equals(""))
			caption = name;
		
		String value = JCLXMLManager.getproperty(props,name);
		PropertyTableModel ptm =  (PropertyTableModel)dataModel;
		// Only positive rows insert; row 0 appends, so insertProperty(e, 0) adds the event at the
		// end rather than the top.
		if(row>0)
		{
			ptm.insertProperty(row,name,value);
		}
		else
		{
			ptm.appendProperty(name,value);
		}

		this.managerProperty(name,value,caption,property);
	}

	/**
	 * 为事件属性生成对应的名称编辑器、名称渲染器、事件选择编辑器和值渲染器
	 * @param propertyName
	 * @param value
	 * @param caption
	 * @param event
	 */
	private void managerProperty(String propertyName,String value,String caption, Element event) {
		TableCellEditor celleditor = null;
		TableCellRenderer cellrenderer = null;
		TableCellEditor valueEditor = null;
		TableCellRenderer valueRenderer = null;
		
		celleditor = new PropertyNameEditor(0);
		cellrenderer = new PropertyNameRenderer(0);

		// Each event gets its own editor, but all share the parser's structureList reference, so
		// they see the same function list.
		EventSelectEditor eventEditor = new EventSelectEditor();

		DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
		eventEditor.setStructureList(((JsParser)(designPanel.getParser())).structureList);
		eventEditor.event = event;
		eventEditor.objectName =  objectName;
		valueEditor = eventEditor;

		valueRenderer = new LabelRenderer(0);
		
		// Name-column editors and renderers go in the name maps, value-column ones in the plain
		// maps, all keyed by property name. A repeated name overwrites earlier entries.
		if(celleditor!=null)
			propertyNameEditors.put(propertyName,celleditor);
		if(cellrenderer!=null)
			propertyNameRenderers.put(propertyName,cellrenderer);
		if(valueEditor!=null)
			propertyEditors.put(propertyName,valueEditor);
		if(valueRenderer!=null)
			propertyRenderers.put(propertyName,valueRenderer);
	}


	public void removeProperty(int rownum) {
		PropertyTableModel ptm = (PropertyTableModel)dataModel;
		// The name is read before the row is deleted because it is the key for all four maps.
		Object propertyname = ptm.getValueAt(rownum,0);
		propertyNameEditors.remove(propertyname);
		propertyNameRenderers.remove(propertyname);
		propertyEditors.remove(propertyname);
		propertyRenderers.remove(propertyname);
		ptm.removeRow(rownum);
	}

	public Object getPropertyValue(String propertyName){
		PropertyTableModel ptm = (PropertyTableModel)dataModel;
		Object retValue=null;
		int namecol=0,valuecol=1;
		// Returns the value of the first row whose name matches, or null when none does.
		for(int i=0;i<ptm.getRowCount();i++){
		   if(ptm.getValueAt(i,namecol).equals(propertyName)){
			   retValue = ptm.getValueAt(i,valuecol);
			   break;
		   }
		}
		return retValue;
	}
	
	public void setPropertyValue(String propertyName,Object newValue){
		PropertyTableModel ptm = (PropertyTableModel)dataModel;
		int namecol=0,valuecol=1;
		for(int i=0;i<ptm.getRowCount();i++){
		   if(ptm.getValueAt(i,namecol).equals(propertyName)){
			   ptm.setValueAt(newValue,i,valuecol);
			   break;
		   }
		}
	}

	public int getValueCol(){
		int valuecol=0;
		// Scans header values for "Value" and returns 0 when it is not found; getNameCol does the
		// same for "Event".
		for(int i=0;i<getTableHeader().getColumnModel().getColumnCount();i++){
			if(getTableHeader().getColumnModel().getColumn(i).getHeaderValue().equals("Value")){
				valuecol = i;
				break;
			}
		}
		return valuecol;
	}
	public int getNameCol(){
		int namecol=0;
		for(int i=0;i<getTableHeader().getColumnModel().getColumnCount();i++){
			if(getTableHeader().getColumnModel().getColumn(i).getHeaderValue().equals("Event")){
				namecol = i;
				break;
			}
		}
		return namecol;
	}
	
	
    public void addEventUpdateListener(EventUpdateListener l) {
			// The same Class key is used by add, remove and fire.
			propertyListeners.add(EventUpdateListener.class, l);
    }
	
	
	
    public void removeEventUpdateListener(EventUpdateListener l) {
			propertyListeners.remove(EventUpdateListener.class, l);
    }
	
	public void tableChanged(TableModelEvent e) {
		// The base call keeps the table's own repaint and row handling; the filters below then
		// keep only single-cell value updates.
		super.tableChanged(e);

        if (e.getType() != e.UPDATE) {
            return;
        }
		
		if(e.getFirstRow()!= e.getLastRow()){
			return;
		}

		// For example, setValueAt(v, 3, 1) on the model fires an UPDATE with first and last row 3
		// and column 1, so it passes. A whole-row update has column TableModelEvent.ALL_COLUMNS
		// and is skipped.
		if(e.getColumn()!= 1){
			return;
		}

		PropertyTableModel ptm = (PropertyTableModel)dataModel;
		String pName = (String)ptm.getValueAt(e.getFirstRow(),0);
		Object nValue = ptm.getValueAt(e.getFirstRow(),1);
		this.fireEventUpdated(pName,nValue);
	}

    protected void fireEventUpdated(String propertyName, Object newValue)
    {
        Object[] listeners = propertyListeners.getListenerList();
        // The array holds class-listener pairs, so stepping back by 2 from the end calls the most
        // recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == EventUpdateListener.class)
            {
                ((EventUpdateListener)listeners[i + 1]).eventUpdated(propertyName,newValue);
            }
        }
    }

	public void stopEditing(){
		// Stops only when the table is editing and an editor has been recorded.
		if(isEditing()){
			if(currcelleditor!=null){
				this.currcelleditor.stopCellEditing();
			}
		}
	}
	
	public void clear(){
		// Stopping the edit first lets a pending value be written before rows and editors are
		// discarded.
		this.stopEditing();
		
		PropertyTableModel ptm = (PropertyTableModel)dataModel;
		ptm.clear();
		propertyEditors.clear();
		propertyRenderers.clear();
		propertyNameRenderers.clear();
		propertyNameEditors.clear();
	}
	
	
	
	protected class PropertyTableModel extends DefaultTableModel{
		public PropertyTableModel(){
			// Starts with no rows and two columns; the table replaces the column names with
			// "Event" and "Value".
			super(0, 2);
			addTableModelListener(new TableModelListener(){
				public void tableChanged(TableModelEvent e) {
					(self).tableChanged(e);
				}
			});
		}

        public void appendProperty(String propertyName,String value){
		     Object[] row = new Object[2];
             int namecol =0 , valuecol =1;
		     row[namecol]=propertyName;
		     row[valuecol]=value;
		     super.addRow(row);
        }

        public void insertProperty(int rownum,String propertyName,String value){
		     Object[] row = new Object[2];
             int namecol =0 , valuecol =1;
		     row[namecol]=propertyName;
		     row[valuecol]=value;
		     super.insertRow(rownum,row);
        }


		public void removeProperty(int rownum) {
			super.removeRow(rownum);
		}
        
        public void clear(){
            // Setting the row count to 0 fires a delete event, which tableChanged ignores because
            // it is not an UPDATE.
            super.setRowCount(0);
        }
	}
	
	
}
