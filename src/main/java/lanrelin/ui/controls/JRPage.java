/*
 * Represents a report page in the designer, sized in millimetres. paint fills the page white,
 * draws a labelled grid whose step comes from GraphicUtil.pixelPerCM, then paints the children
 * under a clip around viewRect. Choosing PaperSize writes PaperHeight and PaperWidth, and each of
 * the three leads to mmToPixel. That method stores pixel style.height and style.width values and
 * refreshes the designer's property list.
 */
package lanrelin.ui.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import org.w3c.dom.Element;

import lanrelin.LanreLin;
import lanrelin.ui.designer.AbstractGenSourceCode;
import lanrelin.utils.GraphicUtil;

public class JRPage extends Control
{

    public JRPage()
    {
        unit = "mm";
    }

    public void paint(Graphics g)
    {
        refreshviewRect();
        Shape s = g.getClip();
        g.setClip(viewRect.x , viewRect.y, viewRect.width + 2, viewRect.height + 2);
        Rectangle r = getBounds();
        g.setColor(Color.white);
        g.fillRect(r.x, r.y, r.width, r.height);

        // Pixels per centimetre, truncated to an int and used as the grid step.
        int pixels = (new Double(GraphicUtil.pixelPerCM())).intValue();
        paintXYGrid(g, pixels);

        updateChilds(g);
        g.setClip(s);
    }

    /**
     * Draws the grid in two passes with a step of size pixels. The first pass uses 2-on, 1-off
     * dashes at even multiples, labelled 2, 4 and so on. The second uses 1-on, 1-off dashes at odd
     * multiples, labelled 1, 3 and so on, so each label equals the line's offset divided by size.
     */
    private void paintXYGrid(Graphics g, int size)
    {
        Graphics2D g2 = (Graphics2D)g;
        Rectangle r = getBounds();
        // Whole steps across and down. Example: a width of 400 and a size of 38 give 10, so the
        // first loop draws at offsets 76 to 684 labelled 2 to 18, and the second at offsets 38 to
        // 722 labelled 1 to 19.
        int width = r.width / size;
        int height = r.height / size;

        String num;

        int gridX = size;
        int gridY = size;
        Stroke oldStroke = g2.getStroke();
        float dash1[] =
        {
            2F, 1F
        };
        BasicStroke g_DashStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F, dash1, 0.0F);
        g2.setStroke(g_DashStroke);
        g2.setColor(Color.LIGHT_GRAY);
        for(int i = 1; i < width; i++)
        {
            g2.drawLine(r.x + i * gridX * 2 , r.y, r.x + i * gridX * 2, r.y + r.height);
            num = String.valueOf(i * 2);
            g2.drawString(num, r.x + i * gridX * 2, r.y + 10);
        }
        for(int i = 1; i < height; i++)
        {
            g2.drawLine(r.x , r.y + i * gridY * 2, r.x + r.width, r.y + i * gridY * 2);
            num = String.valueOf(i * 2);
            g2.drawString(num, r.x + 2, r.y + i * gridY * 2);
        }

        float dash2[] =
        {
            1.0F, 1.0F
        };
        g_DashStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F, dash2, 0.0F);
        g2.setStroke(g_DashStroke);
        g2.setColor(Color.LIGHT_GRAY);
        for(int i = 0; i < width; i++)
        {
            g2.drawLine(r.x + i * gridX * 2 + gridX, r.y, r.x + i * gridX * 2 + gridX, r.y + r.height);
            num = String.valueOf(i * 2 + 1);
            g2.drawString(num, r.x + i * gridX * 2 + gridX, r.y + 10);
        }
        for(int i = 0; i < height; i++)
        {
            g2.drawLine(r.x , r.y + i * gridY * 2 + gridY, r.x + r.width, r.y + i * gridY * 2 + gridY);
            num = String.valueOf(i * 2 + 1);
            g2.drawString(num, r.x + 2, r.y + i * gridY * 2 + gridY);
        }
        // Restores the caller's stroke; the colour stays light gray.
        if(oldStroke != null)
            g2.setStroke(oldStroke);
    }

    /**
     * After the base output, adds a Preview() call when Preview is "true". The call is filed under
     * the parent's name, or under null when the parent is the designer.
     */
    public void getRunTimeCode(AbstractGenSourceCode gen, Element property, String parentProp)
    {
        super.getRunTimeCode(gen, property, parentProp);
        String propname = property.getAttribute("name");
        if(propname.equals("Preview"))
        {
            String value = property.getAttribute("value");
            if(value.equals("true"))
            {
                String code = getName() + ".Preview()";
                String parentName = null;
                if(parent != designer)
                    parentName = ((JCLControl)parent).getName();
                gen.addComponentCode(getName(), parentName, code);
            }
        }
    }

    /**
     * A known PaperSize writes a portrait height and width in mm. An unknown size leaves height
     * empty, so nothing changes. A PaperHeight or PaperWidth edit is paired with the other value
     * already stored.
     */
    public void propertyChanged(String propName, String newValue)
    {
        if(propName.equals("PaperSize"))
        {
            String height;
            String width;
            height = "";
            width = "";
            if("A4".equals(newValue))
            {
                height = "297.0mm";
                width = "210.0mm";
            } else
            if("A3".equals(newValue))
            {
                height = "420.0mm";
                width = "297.0mm";
            } else
            if("A5".equals(newValue))
            {
                height = "210.0mm";
                width = "148.0mm";
            } else
            if("B4".equals(newValue))
            {
                height = "354.0mm";
                width = "250.0mm";
            } else
            if("B5".equals(newValue))
            {
                height = "257.0mm";
                width = "182.0mm";
            }
            if(!height.equals(""))
            {
                instanceDoc.setproperty("PaperHeight", height);
                instanceDoc.setproperty("PaperWidth", width);
                mmToPixel(height, width);
            }
        } else
        if(propName.equals("PaperHeight"))
        {
            String width = instanceDoc.getproperty("PaperWidth");
            mmToPixel(newValue, width);
        } else
        if(propName.equals("PaperWidth"))
        {
            String height = instanceDoc.getproperty("PaperHeight");
            mmToPixel(height, newValue);
        }
    }

    /**
     * A null argument becomes "100mm", and text without "mm" keeps 500 for height or 400 for
     * width. The number before "mm" is truncated, so "148.5mm" counts as 148. For A4 this gives
     * 297 and 210, each multiplied by pixelPerMM and truncated again.
     */
    private void mmToPixel(String height, String width)
    {
        if(height == null)
            height = "100mm";
        if(width == null)
            width = "100mm";
        double dmm_h = 500D;
        String unit = "mm";
        int pos = height.indexOf(unit);
        if(pos != -1)
        {
            dmm_h = Double.valueOf(height.substring(0, pos)).intValue();
        }
        double dmm_w = 400D;
        pos = width.indexOf(unit);
        if(pos != -1)
        {
            dmm_w = Double.valueOf(width.substring(0, pos)).intValue();
        }
        double pixel_h = dmm_h * GraphicUtil.pixelPerMM();
        double pixel_w = dmm_w * GraphicUtil.pixelPerMM();
        int int_h = (new Double(pixel_h)).intValue();
        int int_w = (new Double(pixel_w)).intValue();
        instanceDoc.setproperty("style.height", String.valueOf(int_h));
        instanceDoc.setproperty("style.width", String.valueOf(int_w));
        // Needs LanreLin.mainFrame and its design panel to be set up, or this line throws.
        LanreLin.mainFrame.manager.designPanel.getDesigner().fillProperties();
    }

    /**
     * Preview is left out of ordinary property code; getRunTimeCode emits it as a call instead.
     */
    public boolean isPropertyCode(String propname)
    {
        if(propname.equals("Preview"))
            return false;
        else
            return super.isPropertyCode(propname);
    }
}
