/*
 * Grid control that keeps its column list as a Columns property holding an objects element; each
 * child of that element names a Column component known to the designer. initColumns finds or
 * creates both elements and must run before code that uses columnObjects. getColumnNames,
 * createColumn and createChildsFromXML call it, while getColumnObjects returns an empty list until
 * it has run. Columns are added, reordered and rebuilt through the designer, and each gets a
 * back-reference to this grid. Code generation emits Add calls for the columns followed by an Auto
 * = false line.
 */
package lanrelin.ui.controls;

import java.awt.Component;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.ui.designer.AbstractGenSourceCode;
import lanrelin.xml.JCLXMLManager;

public class Grid extends Control {
    /**
     * Columns property element of instanceDoc; columnObjects is its objects child, whose element
     * children each carry a column's name attribute.
     */
    private Element columns;
    private Element columnObjects;

    // Instances methods
    public Grid() {
    }

    /**
     * Each element is created only when absent, so repeated calls reuse the same nodes.
     */
    public void initColumns() {
        columns = JCLXMLManager.findNode("Columns", instanceDoc.properties);
        if (columns == null) {
            columns = instanceDoc.setproperty("Columns", "(Columns)");
        }
        columnObjects = JCLXMLManager.findElement("objects", columns);
        if (columnObjects == null) {
            columnObjects = instanceDoc.doc.createElement("objects");
            columns.appendChild(columnObjects);
        }
    }

    public Vector getColumnNames() {
        initColumns();
        return getColumnNames(columnObjects);
    }

    /**
     * Collects the name attribute of each element child and skips text and other non-element
     * nodes; an element without a name contributes an empty string.
     */
    private Vector getColumnNames(Element columns) {
        Vector result = new Vector();

        NodeList nl = columns.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) nl.item(i);
            String columnname = element.getAttribute("name");
            result.add(columnname);
        }
        return result;
    }

    /**
     * Resolves each listed name to a live component through the designer; names with no matching
     * component are dropped, so the result can be shorter than getColumnNames.
     */
    public Vector getColumnObjects() {
        Vector result = new Vector();

        if (columnObjects == null) {
            return result;
        }

        NodeList nl = columnObjects.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) nl.item(i);
            String objname = element.getAttribute("name");
            JCLControl column = designer.getComponent(objname);
            if (column != null) {
                result.add(column);
            }
        }
        return result;
    }

    /**
     * The designer's insertClass is set to Column only for this insertion and reset to null at the
     * end. The grid back-reference is set before the column is written under columnObjects and
     * registered as a child of this grid.
     */
    public void createColumn() {
        initColumns();

        // Create normal control
        designer.insertClass = "Column";
        JCLControl columnobj = designer.insertClass("Column");
        ((Column) columnobj).grid = this;
        designer.insertComponentToDoc(columnobj, columnObjects, true);
        designer.addComponent(columnobj, this);

        designer.insertClass = null;
    }

    /**
     * sources and target are child positions in columnObjects as resolved by
     * JCLXMLManager.getChild. All of them are looked up before any node moves, so they refer to
     * the original order. The sources are then inserted in array order before the target, or
     * appended when there is no target. Example: columns A,B,C,D with sources {0,3} and target 2
     * give B,A,D,C.
     */
    public void moveColumns(int[] sources, int target) {
        boolean isLast = false;
        Node targetcolumn = JCLXMLManager.getChild(target, columnObjects);
        if (targetcolumn == null) {
            isLast = true;
        }

        Node[] node_sources = new Node[sources.length];
        for (int i = 0; i < sources.length; i++) {
            // Find source column
            Node source = JCLXMLManager.getChild(sources[i], columnObjects);
            node_sources[i] = source;
        }
        // A target that is itself moved gives way to the first following node that is not.
        while (targetcolumn != null && Arrays.asList(node_sources).contains(targetcolumn)) {
            targetcolumn = targetcolumn.getNextSibling();
        }
        // Recomputed after the skip, because skipping past the last node also means the sources
        // are appended.
        isLast = targetcolumn == null;

        for (int i = 0; i < sources.length; i++) {
            // Find source column
            Node source = node_sources[i];
            columnObjects.removeChild(source);
            if (isLast) {
                columnObjects.appendChild(source);
            } else {
                columnObjects.insertBefore(source, targetcolumn);
            }
        }
    }

    /**
     * Columns live outside the regular objects list. After the normal children are built, the
     * columns are created from columnObjects with this grid as the designer's current container.
     * The previous container is then restored and each column is given its grid reference.
     */
    public void createChildsFromXML() {
        super.createChildsFromXML();

        initColumns();

        Component prevContainer = designer.currContainer;
        designer.currContainer = this;

        designer.createFromDoc(columnObjects);

        designer.currContainer = prevContainer;

        Vector cols = getColumnObjects();
        for (int i = 0; i < cols.size(); i++) {
            ((Column) cols.get(i)).grid = this;
        }
    }

    /**
     * After the ordinary children are cleared, each column component that can be resolved is also
     * removed from the designer.
     */
    public void removeChilds() {
        super.removeChilds();

        Vector columnobjs = getColumnObjects();
        for (int i = 0; i < columnobjs.size(); i++) {
            designer.removeComponent(columnobjs.get(i));
        }
    }

    /**
     * For the Columns list, the inherited Add calls come first, e.g. grid1.Columns.Add(column1),
     * followed by one grid1.Columns.Auto = false line. The Auto line is skipped when the grid has
     * no columns.
     */
    public void getAddObjectsCode(AbstractGenSourceCode gen, Element objects, String attrName, String parentProp) {
        // grid1.Columns.Add(...)
        String code = "";

        super.getAddObjectsCode(gen, objects, attrName, parentProp);

        // grid1.Columns.Auto = false;
        if (parentProp.equals("Columns.") && getColumnNames().size() > 0) {
            code += getName() + "." + parentProp + "Auto = false";
            String parentName = null;
            if (parent != designer) {
                parentName = ((JCLControl) parent).getName();
            }
            gen.addComponentCode(getName(), parentName, code);
        }
    }

    /**
     * Columns never produces a plain assignment. Its objects list is handled before this check in
     * getPropertyCodeByUnit, so the Add calls are still generated.
     */
    public boolean isPropertyCode(String propname) {
        if (propname.equals("Columns")) {
            return false;
        }
        return super.isPropertyCode(propname);
    }
}
