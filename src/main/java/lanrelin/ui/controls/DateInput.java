/*
 * Paints a date input as an etched box with a "..." button at its right, and draws the control
 * text to the left of the button.
 */
package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicGraphicsUtils;

import lanrelin.utils.JCLColor;

public class DateInput extends Control
{
	public DateInput()
	{
	}

	public void paint(Graphics g)
	{
		refreshviewRect();
		Rectangle r = getBounds();
		
		g.setColor(getJCLBkColor());
		g.fillRect(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
		BasicGraphicsUtils.drawEtchedRect(g, r.x, r.y, r.width, r.height, JCLColor.shadowColor, JCLColor.darkShadowColor, JCLColor.buttonColor, getJCLBkColor());
		g.setColor(JCLColor.buttonColor);

		Rectangle buttonRect = new Rectangle(r);
		// For bounds at x 0 with width 100 and height 24, the button spans x 77 to 97 and y 2 to
		// 21, inside the border.
		int buttonWidth = 21;
		buttonRect.x = r.x + r.width - buttonWidth;
		buttonRect.width = buttonWidth;
		buttonRect.height -= 4;				// minus top and bottom 2px
		g.fillRect(buttonRect.x - 2, buttonRect.y + 2, buttonRect.width, buttonRect.height);
		BasicGraphicsUtils.drawBezel(g, buttonRect.x - 2, buttonRect.y + 2, buttonWidth, buttonRect.height, false, false, JCLColor.shadowColor, JCLColor.darkShadowColor, Color.white, JCLColor.buttonColor);
		g.setFont(getJCLFont());
		g.setColor(Color.black);
		JCLControl.drawText(g, buttonRect, " ...");

		// Narrowing viewRect by the button width keeps the text from running under the button.
		viewRect.width -= buttonWidth;
		drawText(g, viewRect);
	}
}
