/*
 * Paints a radio button in the designer: an inset background, a 12-pixel circle, a thicker shadow
 * arc, and the caption to its right.
 */
package lanrelin.ui.controls;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import lanrelin.utils.JCLColor;

public class Radio extends Control
{

    public Radio()
    {
    }

    public void paint(Graphics g)
    {
        refreshviewRect();
        Rectangle r = getBounds();
        g.setColor(getJCLBkColor());
        g.fillRect(r.x + 2 , r.y + 2, r.width - 4, r.height - 4);
        g.setColor(JCLColor.buttonColor);
        int size = 12;
        g.drawOval(r.x + 1, r.y + 1, size, size);
        g.setColor(JCLColor.shadowColor);
        Graphics2D g2 = (Graphics2D)g;
        Stroke oldStroke = g2.getStroke();
        BasicStroke stroke = new BasicStroke(2.0F);
        g2.setStroke(stroke);
        // Angles run counterclockwise from three o'clock, so starting at -135 and sweeping -180
        // shades the upper-left half of the circle.
        g2.drawArc(r.x + 1, r.y + 1, size, size, -135, -180);
        if(oldStroke != null)
            g2.setStroke(oldStroke);
        viewRect.x += size;
        viewRect.width -= size;
        drawText(g, viewRect);
    }
}
