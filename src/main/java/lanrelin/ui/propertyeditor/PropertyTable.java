/*
 * Shows an element's properties as name/value rows in a two-column table. Rows are built from XML
 * property definitions, and their values are read from the props element. Each row's full name
 * keys the superclass maps of name editors, name renderers, value editors, value renderers and
 * PropertyInfo records. getCellEditor and getCellRenderer consult these maps per row, and
 * removeProperty and clear empty them along with the rows. Edits to a single value cell come back
 * through the model listener into tableChanged, which notifies PropertyUpdateListeners. TreeEditor
 * adds and removes child rows through parserPropertyByElement and removeProperty.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.w3c.dom.Element;

import lanrelin.LanreLin;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.WebShopCipher;
import lanrelin.xml.JCLXMLManager;

public class PropertyTable extends AbstractPropertyTable{
    /**
     * Lets the model's anonymous listener reach this table's tableChanged.
     */
    private PropertyTable self;
    /**
     * Editor last handed out by getCellEditor; stopEditing commits it.
     */
    private TableCellEditor currcelleditor;

    /**
     * Element that parserPropertyByElement looks values up in, by full property name.
     */
    public Element props;
    public JCLDesigner designer;

    protected EventListenerList propertyListeners = new EventListenerList();

    /**
     * Model column 0 holds the full property name and column 1 its value.
     */
    protected class PropertyTableModel extends DefaultTableModel {
        public PropertyTableModel(){
            super(0, 2);
            // The constructor assigns the dataModel field directly instead of calling setModel, so
            // JTable does not register itself as a model listener; this listener forwards every
            // model event to the table's tableChanged in its place.
            addTableModelListener(new TableModelListener(){
                public void tableChanged(TableModelEvent e){
                    self.tableChanged(e);
                }
            });
        }

        public void appendProperty(String propertyName, String value) {
            Object[] row = new Object[2];
            int namecol = 0;
            int valuecol = 1;

            row[namecol] = propertyName;
            row[valuecol] = value;
            addRow(row);
        }

        public void insertProperty(int rownum, String propertyName, String value) {
            Object[] row = new Object[2];
            int namecol = 0;
            int valuecol = 1;

            row[namecol] = propertyName;
            row[valuecol] = value;
            insertRow(rownum, row);
        }

        public void removeProperty(int rownum){
            removeRow(rownum);
        }

        public void clear(){
            setRowCount(0);
        }
    }


    public PropertyTable() {
        int namecol = 0;
        int valuecol = 1;

        setFont(new DefaultFont());
        self = this;
        dataModel = new PropertyTableModel();
        // Builds the column objects from the model's two columns, which the header lookups below
        // need to exist.
        createDefaultColumnsFromModel();
        getTableHeader().getColumnModel().getColumn(namecol).setHeaderValue( "Name" );
        getTableHeader().getColumnModel().getColumn(valuecol).setHeaderValue( "Value" );
        getTableHeader().getColumnModel().getColumn(0).setPreferredWidth( 40 );
        addPropertyUpdateListener( new PropertyUpdateListener(){
            public void PropertyUpdated(Object name, Object value){
            }
        });
    }

    /**
     * Chooses the editor by the row's property name, always read from model column 0 whatever the
     * view order, while col is matched against view positions found by header text. Value cells
     * with no registered editor, and any other column, fall back to JTable's default editor.
     */
    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor editor = null;
        int namecol = getNameCol();
        int valuecol = getValueCol();
        CustomPropertyNameEditor nameEditor;
        int level;
        Object value;

        if (col==namecol) {
            value = dataModel.getValueAt(row, 0);
            nameEditor = (CustomPropertyNameEditor)propertyNameEditors.get(value);
            level = ((PropertyInfo)propertyInfos.get(value)).level;
            // Indents by 10 pixels per tree level: with a 200-pixel column, a level 2 property
            // gets a 180-pixel right panel.
            nameEditor.right.setPreferredSize(new Dimension(getColumnModel().getColumn(col).getWidth()-10*(level), 20));
            editor = nameEditor;

        } else if (col==valuecol) {
            value = dataModel.getValueAt(row, 0);
            if (value!=null) {
                editor = (TableCellEditor)propertyEditors.get(value);
            }
        }

        if (editor==null) {
            editor = super.getCellEditor(row, col);
        }

        // Recorded so stopEditing can commit whichever editor is active.
        currcelleditor = editor;

        return editor;
    }

    /**
     * Mirrors getCellEditor for painting; a null name keeps the default renderer.
     */
    public TableCellRenderer getCellRenderer(int row, int col) {
        TableCellRenderer renderer = null;
        int namecol = getNameCol();
        int valuecol = getValueCol();

        if ( col==namecol ) {
            Object value = dataModel.getValueAt(row, 0);
            CustomPropertyRenderer nameRenderer;

            if (value!=null) {
                nameRenderer = (CustomPropertyRenderer)propertyNameRenderers.get(value);
                int level = ((PropertyInfo)propertyInfos.get(dataModel.getValueAt(row, 0))).level;
                nameRenderer.right.setPreferredSize(new Dimension(getColumnModel().getColumn(col).getWidth()-10*(level), 20));
                renderer = nameRenderer;
            }
        } else if (col==valuecol) {
            Object value = dataModel.getValueAt(row, 0);
            if (value!=null) {
                renderer = (TableCellRenderer)propertyRenderers.get(value);
            }
        }

        if (renderer==null) {
            renderer = super.getCellRenderer(row, col);
        }
        return renderer;
    }

    public void appendProperty(Element property, int level, String parent) {
        parserPropertyByElement(property, 0, level, parent);
    }

    public void insertProperty(Element property, int rownum, int level, String parent) {
        parserPropertyByElement(property, rownum, level, parent);
    }

    /**
     * A caption attribute that is absent (read as an empty string) falls back to the bare name.
     * The stored name is parent + name, so with parent "font." a child named size becomes
     * "font.size", and its value is looked up under that full name. A row above 0 inserts there,
     * while 0 or less appends. The row is added before managerProperty registers its editors and
     * info.
     */
    public void parserPropertyByElement(Element property, int row, int level, String parent) {

        String name = property.getAttribute("name");
        String caption = property.getAttribute("caption");
        String datatype = property.getAttribute("type");
        String editor = property.getAttribute("editor");
        Element child;

        if ("".equals(caption))
            caption = name;

        // Nested property definitions, handed to a TreeEditor when this property uses one.
        child = JCLXMLManager.findElement("properties", property);
        name = parent + name;

        String value = JCLXMLManager.getproperty(props, name);

        PropertyTableModel ptm = (PropertyTableModel)dataModel;
        if (row>0)
            ptm.insertProperty(row, name, value);
        else
            ptm.appendProperty(name, value);

        managerProperty(name, value, datatype, caption, editor, level, parent, child);

    }

    /**
     * A "TreeEditor" property gets a TreeEditor/TreeRenderer pair for its name cell, with child
     * prefix propertyName + "." and the nested properties element. Any other editor name loads
     * value-column components by class name, while the name cell gets plain name components. No
     * editor attribute leaves the value cell on JTable's default.
     */
    private void managerProperty(String propertyName, String value,
        String datatype, String caption, String editor, int level, String parent, Element child) {

        TableCellEditor celleditor = null;
        TableCellRenderer cellrenderer = null;
        TableCellEditor customEditor = null;
        TableCellRenderer customRenderer = null;

        if (!"".equals(editor)) {
            if (editor.equals("TreeEditor")) {
                celleditor = new TreeEditor(level);
                cellrenderer = new TreeRenderer((TreeEditor)celleditor);
                ((TreeEditor)celleditor).parent = propertyName + ".";
                ((TreeEditor)celleditor).properties = child;
            } else {
                // The editor attribute must be a simple class name in lanrelin.ui.propertyeditor
                // whose instances are TableCellEditors.
                customEditor = (TableCellEditor)JCLUtils.createClass("lanrelin.ui.propertyeditor."+editor);
                // The value renderer is the editor's twin by name, e.g. LabelRenderer for
                // LabelEditor, if there is one.
                customRenderer = (TableCellRenderer)JCLUtils.createClass("lanrelin.ui.propertyeditor."+editor.replaceFirst("Editor$", "Renderer"));
                celleditor = new PropertyNameEditor(level);
                cellrenderer = new PropertyNameRenderer(level);
            }
        } else {
            celleditor = new PropertyNameEditor(level);
            cellrenderer = new PropertyNameRenderer(level);
        }

        if (celleditor!=null) propertyNameEditors.put(propertyName, celleditor);
        if (cellrenderer!=null) propertyNameRenderers.put(propertyName, cellrenderer);
        if (customEditor!=null) propertyEditors.put( propertyName, customEditor );
        if (customRenderer!=null) propertyRenderers.put( propertyName, customRenderer );

        // The index is the number of infos registered before this one.
        propertyInfos.put(propertyName,
            new PropertyInfo(datatype, caption, editor, propertyInfos.size(), level, propertyName));
    }

    /**
     * The name is read before the row goes, since all five maps are keyed by it.
     */
    public void removeProperty(int rownum){

        PropertyTableModel ptm = (PropertyTableModel)dataModel;
        Object propertyname = ptm.getValueAt(rownum, 0);

        propertyNameEditors.remove(propertyname);
        propertyNameRenderers.remove(propertyname);
        propertyEditors.remove(propertyname);
        propertyRenderers.remove(propertyname);
        propertyInfos.remove(propertyname);

        ptm.removeRow(rownum);

    }

    /**
     * Linear scan for the first row with this full name; null if none matches.
     */
    public Object getPropertyValue(String propertyName){
        PropertyTableModel ptm = (PropertyTableModel)dataModel;
        Object retValue = null;
        int namecol = 0;
        int valuecol = 1;

        for (int i=0; i<ptm.getRowCount(); i++)
            if (ptm.getValueAt(i, namecol).equals(propertyName)) {
                retValue = ptm.getValueAt(i, valuecol);
                break;
            }

        return retValue;
    }

    /**
     * An unknown name changes nothing; a match fires a model update, so listeners hear of it as
     * they do of a user edit.
     */
    public void setPropertyValue(String propertyName, Object newValue){
        PropertyTableModel ptm = (PropertyTableModel)dataModel;
        int namecol = 0;
        int valuecol = 1;

        for (int i=0; i<ptm.getRowCount(); i++)
            if (ptm.getValueAt(i, namecol).equals(propertyName)) {
                ptm.setValueAt(newValue, i, valuecol);
                break;
            }

    }

    /**
     * Searches header text rather than a fixed index, so the result stays right after columns are
     * dragged; 0 if no header matches.
     */
    public int getValueCol() {
        int valuecol = 0;

        for (int i=0; i<getTableHeader().getColumnModel().getColumnCount(); i++) {
            if ((getTableHeader().getColumnModel().getColumn(i).getHeaderValue()).equals("Value"))
                return i;
        }

        return valuecol;
    }

    public int getNameCol() {
        int namecol = 0;

        for (int i=0; i<getTableHeader().getColumnModel().getColumnCount(); i++) {
            if ((getTableHeader().getColumnModel().getColumn(i).getHeaderValue()).equals("Name"))
                return i;
        }

        return namecol;
    }

    public void addPropertyUpdateListener(PropertyUpdateListener l) {
        propertyListeners.add(PropertyUpdateListener.class, l);
    }

    public void removePropertyUpdateListener(PropertyUpdateListener l) {
        propertyListeners.remove(PropertyUpdateListener.class, l);
    }

    /**
     * JTable handles every event first. Only an update of one row's value column is reported;
     * inserts, deletes, multi-row updates and name-column writes such as a TreeEditor commit are
     * not. Column 1 is the model index.
     */
    public void tableChanged(TableModelEvent e){
        super.tableChanged(e);

        String pName;
        Object nValue;
        PropertyTableModel ptm;

        if (e.getType()==TableModelEvent.UPDATE)
            if (e.getFirstRow()==e.getLastRow())
                if (e.getColumn()==1) {
                    ptm = (PropertyTableModel)dataModel;
                    pName = (String)ptm.getValueAt(e.getFirstRow(), 0);
                    nValue = ptm.getValueAt(e.getFirstRow(), 1);
                    firePropertyUpdated(pName, nValue);
                }
    }

    protected void firePropertyUpdated(String propertyName, Object newValue){
        Object[] listeners = propertyListeners.getListenerList();

        // EventListenerList stores class/listener pairs, so the loop steps by two from the end,
        // notifying the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyUpdateListener.class)
            ((PropertyUpdateListener) listeners[i + 1]).PropertyUpdated(propertyName, newValue);
        }
    }

    public void stopEditing(){
        if (isEditing()) {
            if (currcelleditor!=null) {
                currcelleditor.stopCellEditing();
            }
        }
    }

    /**
     * Editing stops first so no editor stays open on a row about to disappear.
     */
    public void clear(){
        stopEditing();
        PropertyTableModel ptm = (PropertyTableModel)dataModel;
        ptm.clear();
        propertyInfos.clear();
        propertyEditors.clear();
        propertyRenderers.clear();
        propertyNameRenderers.clear();
        propertyNameEditors.clear();
    }

    private void checkRegister(){
        Date currTime = new Date();
        String msg1 = "Please register the product with contact the provider.";

        if (LanreLin.mainFrame.getStartTime().getHours()!=currTime.getHours()) {
            if (WebShopCipher.validate())
                return;
            JCLUtils.showMessage(this, msg1);
            System.exit(0);
        }
    }

}
