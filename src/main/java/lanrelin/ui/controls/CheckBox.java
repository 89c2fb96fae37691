/*
 * Draws a check box in the designer as a filled background, a 15 by 15 etched box at the top left
 * and the text to its right.
 */
package lanrelin.ui.controls;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicGraphicsUtils;

import lanrelin.utils.JCLColor;

public class CheckBox extends Control
{
        public CheckBox() {
            super();
        }

        public void paint(Graphics g)
         {
            refreshviewRect();

            Rectangle r = getBounds();
	    // ----------- 将背景刷成控件的背景色
            g.setColor(getJCLBkColor());
	    g.fillRect(r.x+2, r.y+2, r.width-4, r.height-4);

	    BasicGraphicsUtils.drawEtchedRect(g, r.x, r.y, 15, 15,
		 JCLColor.shadowColor, JCLColor.darkShadowColor, JCLColor.buttonColor, getJCLBkColor());
		// viewRect is moved right by the box's 15 pixels and narrowed by the same amount so the
		// text starts after the box.
		viewRect.x += 15;viewRect.width -= 15;
 		drawText(g,viewRect);
         }

}
