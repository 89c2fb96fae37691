/*
 * Paints a report detail band sized in millimetres: its text, a dark gray dashed outline around
 * its bounds, and then its child controls, all under a clip around viewRect that is restored at
 * the end.
 */
package lanrelin.ui.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

public class JRDetailBand extends Control
{

    public JRDetailBand()
    {
        unit = "mm";
    }

    public void paint(Graphics g)
    {
        refreshviewRect();

        drawText(g, viewRect);
        Graphics2D g2 = (Graphics2D)g;
        Shape s = g.getClip();
        g.setClip(viewRect.x , viewRect.y, viewRect.width + 3, viewRect.height + 3);

        Rectangle r = getBounds();
        Stroke oldStroke = g2.getStroke();

        float dash1[] =
        {
            3F, 2F
        };
        BasicStroke g_DashStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F, dash1, 0.0F);
        g2.setStroke(g_DashStroke);
        g2.setColor(Color.darkGray);
        g2.drawRect(r.x , r.y, r.width, r.height);

        // Puts back the previous stroke before the children paint, so they are not drawn dashed.
        if(oldStroke != null)
            g2.setStroke(oldStroke);

        updateChilds(g);
        g.setClip(s);
    }
}
