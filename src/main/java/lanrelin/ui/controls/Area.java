package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.basic.BasicGraphicsUtils;

import lanrelin.utils.JCLColor;

/**
 * Multi-line text input (a textarea). Painted like Edit, with a vertical scroll bar at the right
 * edge; the text starts at the top.
 */
public class Area extends Control
{
	public Area()
	{
		v_textAlign = "top";
	}

	public void paint(Graphics g)
	{
		refreshviewRect();
		Rectangle r = getBounds();

		Shape s = g.getClip();
		g.setClip(viewRect.x, viewRect.y, viewRect.width + 2, viewRect.height + 2);
		g.setColor(getJCLBkColor());
		g.fillRect(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
		BasicGraphicsUtils.drawEtchedRect(g, r.x, r.y, r.width, r.height, JCLColor.shadowColor, JCLColor.darkShadowColor, JCLColor.buttonColor, getJCLBkColor());

		// The scroll bar is 16 px wide, drawn 2 px inside the border, with a button at each end.
		int barWidth = 16;
		int barX = r.x + r.width - barWidth - 2;
		int barHeight = r.height - 4;
		g.setColor(JCLColor.buttonColor);
		g.fillRect(barX, r.y + 2, barWidth, barHeight);
		int buttonHeight = Math.min(barWidth, barHeight / 2);
		if (buttonHeight > 0)
		{
			BasicGraphicsUtils.drawBezel(g, barX, r.y + 2, barWidth, buttonHeight, false, false, JCLColor.shadowColor, JCLColor.darkShadowColor, Color.white, JCLColor.buttonColor);
			BasicGraphicsUtils.drawBezel(g, barX, r.y + r.height - 2 - buttonHeight, barWidth, buttonHeight, false, false, JCLColor.shadowColor, JCLColor.darkShadowColor, Color.white, JCLColor.buttonColor);
		}

		// Text stops before the scroll bar.
		viewRect.width -= barWidth;
		drawText(g, viewRect);
		g.setClip(s);
	}
}
