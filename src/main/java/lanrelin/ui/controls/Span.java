/*
 * Text box control aligned to the top by default; paint fills an inset background and draws the
 * text within a clip around viewRect, then restores the clip.
 */
package lanrelin.ui.controls;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

public class Span extends Control
{

    public Span()
    {
        v_textAlign = "top";
    }

    public void paint(Graphics g)
    {
        refreshviewRect();
        Rectangle r = getBounds();
        Shape s = g.getClip();
        g.setClip(viewRect.x , viewRect.y, viewRect.width + 2, viewRect.height + 2);
        g.setColor(getJCLBkColor());
        g.fillRect(r.x + 2 , r.y + 2, r.width - 4, r.height - 4);
        drawText(g, viewRect);
        g.setClip(s);
    }
}
