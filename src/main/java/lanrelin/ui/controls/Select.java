/*
 * Draws a drop-down list control in the designer and generates code for its options. paint draws
 * an etched box with a 20-pixel button and a down arrow at the right, and narrows viewRect so the
 * text stops before the button. Options are emitted as Add calls rather than as a property.
 */
package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.w3c.dom.Element;

import lanrelin.ui.designer.AbstractGenSourceCode;
import lanrelin.utils.JCLColor;

public class Select extends Control
{

    public Select()
    {
    }

    public void paint(Graphics g)
    {
        refreshviewRect();
        Rectangle r = getBounds();
        g.setColor(getJCLBkColor());
        g.fillRect(r.x + 2 , r.y + 2, r.width - 4, r.height - 4);

        BasicGraphicsUtils.drawEtchedRect(g, r.x, r.y, r.width, r.height, JCLColor.shadowColor, JCLColor.darkShadowColor, JCLColor.buttonColor, getJCLBkColor());

        // buttonRect copies the bounds, then keeps only the rightmost 20 pixels and drops 4 from
        // the height. The fill and bezel are shifted by -2 and +2 to sit inside the etched border.
        Rectangle buttonRect = new Rectangle(r);
        int buttonWidth = 20;
        g.setColor(JCLColor.buttonColor);
        buttonRect.x = r.x + r.width - buttonWidth;
        buttonRect.width = buttonWidth;
        buttonRect.height -= 4;
        g.fillRect(buttonRect.x - 2 , buttonRect.y + 2, buttonRect.width, buttonRect.height);
        BasicGraphicsUtils.drawBezel(g, buttonRect.x - 2 , buttonRect.y + 2, buttonWidth, buttonRect.height, false, false, JCLColor.shadowColor, JCLColor.darkShadowColor, Color.white, JCLColor.buttonColor);
        // A downward triangle 9 pixels wide and 5 high, placed from buttonRect without the -2
        // shift used for the bezel.
        Polygon arrowhead = new Polygon();
        arrowhead.addPoint(buttonRect.x + 4, buttonRect.y + 7);
        arrowhead.addPoint(buttonRect.x + 13, buttonRect.y + 7);
        arrowhead.addPoint(buttonRect.x + 8, buttonRect.y + 12);
        g.setColor(Color.black);
        g.fillPolygon(arrowhead);
        viewRect.width -= buttonWidth;
        drawText(g, viewRect);
    }

    public boolean isPropertyCode(String propname)
    {
        if(propname.equals("options"))
            return false;
        else
            return super.isPropertyCode(propname);
    }

    /**
     * For options., writes name.options.Add('label',value), quoting the value only when attrName
     * is value. For example, an object with name a and value 1 gives Add('a','1'). Other
     * properties go to the base class.
     */
    public void getAddObjectCode(AbstractGenSourceCode gen, Element object, String attrName, String parentProp)
    {
        if(parentProp.equals("options."))
        {
            String code = "";
            String value = object.getAttribute(attrName);
            if(attrName.equals("value"))
                value = "'" + value + "'";
            String name = "'" + object.getAttribute("name") + "'";
            code += getName() + "." + parentProp + "Add(" + name + "," + value + ")";
            String parentName = null;
            if(parent != designer)
                parentName = ((JCLControl)parent).getName();
            gen.addComponentCode(getName(), parentName, code);
        } else
        {
            super.getAddObjectCode(gen, object, attrName, parentProp);
        }
    }
}
