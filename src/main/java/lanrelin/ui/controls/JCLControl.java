/*
 * Base designer control whose entire state (name, class, position, size, style, text and events)
 * lives in an XML instance document, so the AWT geometry methods are overridden to read and write
 * style properties. Positions are stored relative to the parent control and converted to absolute
 * designer coordinates by walking up the parent chain. Painting refreshes viewRect, the part of
 * the control visible inside its parent, before text is drawn. Code generation walks the instance
 * document and sends each creation, property, list Add and event line to AbstractGenSourceCode,
 * keyed by this control's name and its parent's name, or null at top level.
 */
package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JViewport;

import lanrelin.Util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.ui.designer.AbstractGenSourceCode;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.utils.GraphicUtil;
import lanrelin.utils.JCLColor;
import lanrelin.xml.JCLXMLManager;

public class JCLControl extends Component {
    // Instances fields
    public Component parent;
    public JCLDesigner designer;
    /**
     * Child controls of this container; removeChilds empties it recursively.
     */
    public Vector components;
    public Rectangle viewRect; //the rect must be intersection with parent rectangle
    public String classFile;
    public ClassDefine classDefine;
    public instanceDoc instanceDoc;

    public boolean visible = true;

    /**
     * px or mm; with mm, generated left, top, width and height values are converted from pixels to
     * millimetres.
     */
    public String unit = "px";

    /**
     * The value top lifts drawn text two pixels above the baseline used otherwise.
     */
    protected String v_textAlign = "top";
    protected Color defaultBkColor = Color.white;
    protected Color defaultColor = Color.black;

    // Instances methods
    public JCLControl() {
        components = new Vector();
        classDefine = new ClassDefine();
        classDefine.owner = this;
        instanceDoc = new instanceDoc();
    }

    public void setclassFile(String classFile) {
        this.classFile = classFile;
        classDefine.open(classFile);
    }

    /**
     * Reads the iscontainer attribute of the instance root; a missing value or any value other
     * than true yields false. Only containers repaint their children.
     */
    public boolean isContainer() {
        String v = instanceDoc.root.getAttribute("iscontainer");
        return Boolean.valueOf(v);
    }

    /**
     * Takes absolute designer coordinates and stores left and top relative to the parent, e.g.
     * x=130 inside a parent at absolute x=100 is saved as style.left 30.
     */
    public void setBounds(int x, int y, int w, int h) {
        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            x = x - p.getX();
            y = y - p.getY();
        }

        instanceDoc.setproperty("style.left", String.valueOf(x));
        instanceDoc.setproperty("style.top", String.valueOf(y));
        instanceDoc.setproperty("style.width", String.valueOf(w));
        instanceDoc.setproperty("style.height", String.valueOf(h));
    }

    /**
     * Missing or empty style values count as 0, and the parent's absolute position is added so the
     * rectangle is in designer coordinates.
     */
    public Rectangle getBounds() {
        String left = instanceDoc.getproperty("style.left");
        if (left == "" || left == null) {
            left = "0";
        }
        String top = instanceDoc.getproperty("style.top");
        if (top == "" || top == null) {
            top = "0";
        }
        String width = instanceDoc.getproperty("style.width");
        if (width == "" || width == null) {
            width = "0";
        }
        String height = instanceDoc.getproperty("style.height");
        if (height == "" || height == null) {
            height = "0";
        }

        int x = Util.strToInt(left);
        int y = Util.strToInt(top);
        int w = Util.strToInt(width);
        int h = Util.strToInt(height);

        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            x += p.getX();
            y += p.getY();
        }
        return new Rectangle(x, y, w, h);
    }

    /**
     * Recursive through the parent chain: a child with style.left 20 inside a parent at absolute
     * 100 reports 120.
     */
    public int getX() {
        String left = instanceDoc.getproperty("style.left");
        if (left == "" || left == null) {
            left = "0";
        }
        int x = Util.strToInt(left);

        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            x += p.getX();
        }
        return x;
    }

    public int getY() {
        String top = instanceDoc.getproperty("style.top");
        if (top == "" || top == null) {
            top = "0";
        }
        int y = Util.strToInt(top);

        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            y += p.getY();
        }
        return y;
    }

    /**
     * Width and height are stored as they are, with no parent offset.
     */
    public int getWidth() {
        String width = instanceDoc.getproperty("style.width");
        if (width == "" || width == null) {
            width = "0";
        }
        return Util.strToInt(width);
    }

    public int getHeight() {
        String height = instanceDoc.getproperty("style.height");
        if (height == "" || height == null) {
            height = "0";
        }
        return Util.strToInt(height);
    }

    public void setLocation(int x, int y) {
        int left = x;
        int top = y;
        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            left = x - p.getX();
            top = y - p.getY();
        }

        instanceDoc.setproperty("style.left", String.valueOf(left));
        instanceDoc.setproperty("style.top", String.valueOf(top));
    }

    public void setX(int x) {
        int left = x;
        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            left -= p.getX();
        }

        instanceDoc.setproperty("style.left", String.valueOf(left));
    }

    public void setY(int y) {
        int top = y;
        if (parent != designer) {
            JCLControl p = (JCLControl) parent;
            top -= p.getY();
        }

        instanceDoc.setproperty("style.top", String.valueOf(top));
    }

    public void setWidth(int value) {
        instanceDoc.setproperty("style.width", String.valueOf(value));
    }

    public void setHeight(int value) {
        instanceDoc.setproperty("style.height", String.valueOf(value));
    }

    /**
     * Intersects the bounds with the parent's visible area: the viewport's view rectangle at top
     * level, otherwise the parent's own viewRect. That viewRect must already have been computed,
     * so parents are refreshed before children. Nothing happens while parent is null.
     */
    public void refreshviewRect() {
        if (parent != null) {
            Rectangle parentRect;
            if (parent == designer) {
                parentRect = ((JViewport) parent.getParent()).getViewRect();
            } else {
                parentRect = ((JCLControl) parent).viewRect;
            }

            Rectangle r = getBounds();
            viewRect = r.intersection(parentRect);
            // The result is narrowed by 2 pixels, while drawText clips one pixel wider than
            // viewRect.
            viewRect.width -= 2;
        }
    }

    public String getClassName() {
        return instanceDoc.root.getAttribute("classname");
    }

    public boolean isFromClass(String className) {
        if (getClassName().equals(className)) {
            return true;
        }
        return false;
    }

    public String getName() {
        return instanceDoc.root.getAttribute("name");
    }

    public String getVisible() {
        String result = instanceDoc.root.getAttribute("visible");
        if (result == null || result.equals("")) {
            result = "true";
        }
        return result;
    }

    /**
     * Besides the name attribute and the Name property, seeds the first display property the class
     * defines, among innerText, text and value, with the name. This is skipped when the instance
     * already has a value for that property.
     */
    public void setName(String name) {
        instanceDoc.root.setAttribute("name", name);
        instanceDoc.setproperty("Name", name);

        if (classDefine.isProperty("innerText")) {
            if (!instanceDoc.isProperty("innerText")) {
                instanceDoc.setproperty("innerText", name);
            }
        } else if (classDefine.isProperty("text")) {
            if (!instanceDoc.isProperty("text")) {
                instanceDoc.setproperty("text", name);
            }
        } else if (classDefine.isProperty("value")) {
            if (!instanceDoc.isProperty("value")) {
                instanceDoc.setproperty("value", name);
            }
        }
    }


    /**
     * Only a null result moves on to the next candidate, so the order is innerText, text, value,
     * then the control name.
     */
    public String getDispText() {
        String dispText = instanceDoc.getproperty("innerText");
        if (dispText == null) {
            dispText = instanceDoc.getproperty("text");
        }
        if (dispText == null) {
            dispText = instanceDoc.getproperty("value");
        }
        if (dispText == null) {
            dispText = getName();
        }
        return dispText;
    }

    /**
     * Draws clipped to viewRect and inset 3 pixels from the left, then restores the previous clip.
     * With ascent 12 and rect.y 50 the baseline is 62, or 60 when v_textAlign is top.
     */
    public void drawText(Graphics g, Rectangle rect) {
        g.setColor(getJCLColor());

        g.setFont(getJCLFont());
        String dispText = getDispText();

        FontMetrics fm = g.getFontMetrics();
        int ascent = fm.getAscent();
        Shape s = g.getClip();

        g.setClip(viewRect.x, viewRect.y, viewRect.width + 1, viewRect.height + 1);
        //bottom text
        int y = rect.y + ascent;
        if (v_textAlign.equals("top")) {
            //top text
            y = rect.y + ascent - 2;
        }
        g.drawString(dispText, rect.x + 3, y);
        g.setClip(s);
    }

    /**
     * Uses the Graphics object's current font, colour and clip unchanged, with the baseline one
     * ascent below viewRect.y.
     */
    public static void drawText(Graphics g, Rectangle viewRect, String value) {
        String dispText = value;

        FontMetrics fm = g.getFontMetrics();
        int ascent = fm.getAscent();
        g.drawString(dispText, viewRect.x, viewRect.y + ascent);
    }

    /**
     * Only recomputes viewRect; drawing is left to subclasses such as JRBand.
     */
    public void paint(Graphics g) {
        refreshviewRect();
    }

    public void updateChilds(Graphics g) {
        if (isContainer()) {
            JCLDesigner.refreshComponents(g, components);
        }
    }

    public void onChildInsert(JCLControl child) {
    }

    public void createChildsFromXML() {
        Element childs = JCLXMLManager.findElement("objects", instanceDoc.root);

        Component prevContainer = designer.currContainer;
        designer.currContainer = this;
        designer.createFromDoc(childs);
        designer.currContainer = prevContainer;
    }

    public void removeChilds() {
        // Each child's subtree is cleared before the child leaves components, so the vector ends
        // up empty.
        for (int i = 0; i < components.size(); i++) {
            JCLControl child = (JCLControl) components.get(i);
            child.removeChilds();

            components.remove(child);
            // the next child has moved into this slot
            i--;

            child = null;
        }
    }

    public void propertyChanged(String propName, String newValue) {
    }

    public void eventChanged(String propName, String newValue) {
    }

    public void onMousePressed(MouseEvent e) {
    }

    /**
     * Emits window.name=new Class(parentName), e.g. window.button1=new Button(panel1). The
     * constructor argument stays empty for top-level controls and whenever visible is not true.
     */
    public void getCreateCode(AbstractGenSourceCode gen) {
        String isvisible = getVisible();

        // var
        String code = "window." + getName() + "=";
        // class
        code += "new " + getClassName();
        // (parentPanel)
        code += "(";
        if (isvisible.equals("true")) {
            // ( mainform
            if (parent != designer) {
                code += ((JCLControl) parent).getName();
            }
        }
        code += ")";

        String parentName = null;
        if (parent != designer) {
            parentName = ((JCLControl) parent).getName();
        }

        gen.addComponentCode(getName(), parentName, code);
    }

    public void getPropertiesCode(AbstractGenSourceCode gen) {
        getPropertiesCode(gen, instanceDoc.properties, "", "");
    }

    /**
     * path1 is the full dotted prefix for properties at this level, made of path plus parentProp,
     * e.g. style. for children of style at top level.
     */
    public void getPropertiesCode(AbstractGenSourceCode gen,
                                  Element properties,
                                  String parentProp,
                                  String path) {
        String path1 = "";
        if (path.length() > 0) {
            path1 = path + parentProp;
        } else {
            path1 = parentProp;
        }

        NodeList nl = properties.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element property = (Element) nl.item(i);
            getPropertyCode(gen, property, parentProp, path1);
        }
    }

    public boolean isPropertyCode(String propname) {
        if (!classDefine.isPropertyCode(propname)) {
            return false;
        }
        return true;
    }

    public void getPropertyCode(AbstractGenSourceCode gen,
                                Element property,
                                String parentProp,
                                String path) {
        getPropertyCodeByUnit(gen, property, parentProp, path, unit);
    }

    /**
     * Handled in order: an objects list becomes Add calls, a values list becomes Add calls with
     * quoted values, nested properties recurse, and otherwise a single assignment is emitted.
     * Properties rejected by isPropertyCode still get their Add calls; a list emits nothing else.
     */
    private void getPropertyCodeByUnit(AbstractGenSourceCode gen,
                                       Element property,
                                       String parentProp,
                                       String path, String unit) {
        // bar1.Statusbar.Panel.Text = ''
        String code = "";
        String propname = property.getAttribute("name");
        Element childObjects = JCLXMLManager.findElement("objects", property);
        if (childObjects != null) {
            getAddObjectsCode(gen,
                    childObjects,
                    "name",
                    propname + ".");
            return;
        }

        childObjects = JCLXMLManager.findElement("values", property);
        if (childObjects != null) {
            getAddObjectsCode(gen,
                    childObjects,
                    "value",
                    propname + ".");
            return;
        }

        // The check uses only the immediate parent prefix plus the name, such as style.left, even
        // when path holds deeper levels.
        if (!isPropertyCode(parentProp + propname)) {
            return;
        }

        Element childProps = JCLXMLManager.findElement("properties", property);
        if (childProps != null) {
            getPropertiesCode(gen, childProps,
                    propname + ".",
                    path);
            return;
        }

        // Properties are from attribute value
        String value = property.getAttribute("value");
        // Empty values produce no line.
        if (value.equals("") || value == null) {
            return;
        }
        // In mm mode a pixel value is scaled by 10 / GraphicUtil.pixelPerCM(), suffixed with the
        // unit and quoted. Were pixelPerCM 40, a width of 80 would be emitted as width='20.0mm'
        // after the name and path. A non-numeric value makes the Double constructor throw
        // NumberFormatException.
        if (unit.equals("mm") &&
                (propname.equals("left") ||
                        propname.equals("top") ||
                        propname.equals("width") ||
                        propname.equals("height"))) {

            double d_value = (new Double(value)).doubleValue() * 10 / GraphicUtil.pixelPerCM();

            value = String.valueOf(d_value) + unit;

            code += getName();
            code += ".";
            code += path;
            code += propname;
            code += "=";
            code += "'";
            code += value;
            code += "'";
        } else {
            // Find class define
            Element define = JCLXMLManager.findNode(parentProp + propname, classDefine.pproperties);
            // Only values whose class definition declares type String get single quotes; anything
            // else, including undefined properties, is written raw, e.g. button1.text='OK' but
            // button1.tabIndex=3.
            String datatype = "";
            if (define != null) {
                datatype = define.getAttribute("type");
            }

            code += getName();
            code += ".";
            code += path;
            code += propname;
            code += "=";

            if (datatype.equals("String")) {
                code += "'";
            }
            code += value;
            if (datatype.equals("String")) {
                code += "'";
            }
        }
        String parentName = null;
        if (parent != designer) {
            parentName = ((JCLControl) parent).getName();
        }
        gen.addComponentCode(getName(), parentName, code);
    }

    /**
     * Emits one Add line per element child of the list, in document order.
     */
    public void getAddObjectsCode(AbstractGenSourceCode gen, Element objects, String attrName, String parentProp) {
        NodeList nl = objects.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element object = (Element) nl.item(i);
            getAddObjectCode(gen, object, attrName, parentProp);
        }
    }

    /**
     * Values from a values list are single-quoted while object names are not: list1.Items.Add('a')
     * versus grid1.Columns.Add(column1).
     */
    public void getAddObjectCode(AbstractGenSourceCode gen, Element object, String attrName, String parentProp) {
        String code = "";
        String name = object.getAttribute(attrName);
        if (attrName.equals("value")) {
            name = "'" + name + "'";
        }
        code += getName() + "." + parentProp + "Add" + "(" + name + ")";

        String parentName = null;
        if (parent != designer) {
            parentName = ((JCLControl) parent).getName();
        }

        gen.addComponentCode(getName(), parentName, code);
    }

    public void getEventsCode(AbstractGenSourceCode gen) {
        NodeList nl = instanceDoc.events.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element el_event = (Element) nl.item(i);
            getEventCode(gen, el_event);
        }

    }

    /**
     * Events with an empty value produce no line; any other event is emitted as a plain assignment
     * of its handler text.
     */
    public void getEventCode(AbstractGenSourceCode gen, Element event) {
        // form1.onchange=func
        String code = "";
        String eventname = event.getAttribute("name");
        String value = event.getAttribute("value");
        if (value.equals("") || value == null) {
            return;
        }
        // Find class define
        JCLXMLManager.findNode(eventname,
                classDefine.pevents);

        code += getName();
        code += ".";
        code += eventname;
        code += "=";
        code += value;

        String parentName = null;
        if (parent != designer) {
            parentName = ((JCLControl) parent).getName();
        }
        gen.addComponentCode(getName(), parentName, code);
    }

    /**
     * Calls getRunTimeCode for each top-level property; in this class that hook emits nothing.
     */
    public void getRunTimesCode(AbstractGenSourceCode gen) {
        NodeList nl = instanceDoc.properties.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element property = (Element) nl.item(i);
            getRunTimeCode(gen, property, "");
        }
    }

    public void getRunTimeCode(AbstractGenSourceCode gen,
                               Element property,
                               String parentProp) {
        // none
    }

    /**
     * Defaults are SansSerif, size 12 and normal style. Only italic changes the style, so any
     * other style string is drawn plain, and a size that cannot be parsed falls back to 12.
     */
    protected Font getJCLFont() {
        String fontName = instanceDoc.getproperty("style.fontFamily");
        String s_fontSize = instanceDoc.getproperty("style.fontSize");
        String s_fontStyle = instanceDoc.getproperty("style.fontStyle");

        if ((fontName == null) || ("".equals(fontName))) {
            fontName = "SansSerif";
        }
        if ((s_fontSize == null) || ("".equals(s_fontSize))) {
            s_fontSize = "12";
        }
        if ((s_fontStyle == null) || ("".equals(s_fontStyle))) {
            s_fontStyle = "normal";
        }

        int fontStyle = Font.PLAIN;
        if ("normal".equals(s_fontStyle)) {
            fontStyle = Font.PLAIN;
        } else if ("italic".equals(s_fontStyle)) {
            fontStyle = Font.ITALIC;
        }
        int fontSize = 12;
        try {
            fontSize = Integer.valueOf(s_fontSize);
        } catch (Exception e) {
            fontSize = 12;
        }

        return new Font(fontName, fontStyle, fontSize);
    }

    /**
     * An unset colour, or one for which getColorFromHex returns null, falls back to defaultBkColor
     * (white by default).
     */
    protected Color getJCLBkColor() {
        String color = instanceDoc.getproperty("style.backgroundColor");
        Color result = null;
        if (color != null) {
            result = JCLColor.getColorFromHex(color);
        } else {
            result = defaultBkColor;
        }

        if (result == null) {
            result = defaultBkColor;
        }
        return result;
    }

    /**
     * Same fallback rule, with defaultColor (black by default).
     */
    protected Color getJCLColor() {
        String color = instanceDoc.getproperty("style.color");
        Color result = null;
        if (color != null) {
            result = JCLColor.getColorFromHex(color);
        }

        if (result == null) {
            result = defaultColor;
        }
        return result;
    }
}
