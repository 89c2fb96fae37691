/*
 * Paints an edit box by filling the background inside a 2 pixel etched border and drawing the
 * control text in viewRect.
 */
package lanrelin.ui.controls;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.basic.BasicGraphicsUtils;

import lanrelin.utils.JCLColor;

public class Edit extends Control
{
	public Edit()
	{
	}

	public void paint(Graphics g)
	{
		refreshviewRect();
		Rectangle r = getBounds();
		
		// Painting is clipped to viewRect enlarged by 2 pixels in width and height, and the old
		// clip is restored afterwards so later painting is not cut off.
		Shape s = g.getClip();
		g.setClip(viewRect.x, viewRect.y, viewRect.width + 2, viewRect.height + 2);
		g.setColor(getJCLBkColor());
		g.fillRect(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
		BasicGraphicsUtils.drawEtchedRect(g, r.x, r.y, r.width, r.height, JCLColor.shadowColor, JCLColor.darkShadowColor, JCLColor.buttonColor, getJCLBkColor());
		drawText(g, viewRect);
		g.setClip(s);
	}
}
