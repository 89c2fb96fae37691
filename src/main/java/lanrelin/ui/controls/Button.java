/*
 * Draws a button control in the designer: a background fill, a bezel outline and the display text
 * centred across the width. It does not call Control.paint, so the dashed outline drawn there does
 * not appear on buttons.
 */
package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import lanrelin.utils.JCLColor;

public class Button extends Control 
{
  public Button() 
  {
  	defaultBkColor = JCLColor.buttonColor;
  }

   public void paint(Graphics g)
   {
            refreshviewRect();

            Rectangle r = getBounds();
	    Shape s = g.getClip();
            // The clip is viewRect plus 2 pixels each way and is restored at the end so later
            // painting is not limited by it.
            g.setClip(viewRect.x,viewRect.y,viewRect.width+2,viewRect.height+2);
            // ----------- draw background and rectangle
            g.setColor(getJCLBkColor());
	    g.setFont(getJCLFont());
	    g.fillRect(r.x+1, r.y+1, r.width-4, r.height-4);
	    BasicGraphicsUtils.drawBezel(g, r.x, r.y, r.width-1, r.height-1, 
			false, false, JCLColor.shadowColor, JCLColor.darkShadowColor, Color.white, Color.white);
		
	    // -------------- draw caption
            g.setColor(getJCLColor());
	    String dispText = getDispText();
	    int strLen = SwingUtilities.computeStringWidth(g.getFontMetrics(), dispText);
            // Centres horizontally, e.g. a width of 80 with text 30 wide starts at x + 25; the
            // vertical position is half the height plus 2, not measured from font ascent.
            int middleX = r.x + (r.width-strLen)/2;
            int middleY = r.y + r.height/2 + 2;
            g.drawString(dispText, middleX, middleY);
            g.setClip(s);
   }


}
