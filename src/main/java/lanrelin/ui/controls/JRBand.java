/*
 * Report band, measured in millimetres for code generation, painted as its title text, then a
 * dashed dark-gray outline of its bounds, then its children. The outline and children are drawn
 * under a clip three pixels wider and taller than viewRect. The original stroke and clip are
 * restored afterwards.
 */
package lanrelin.ui.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

public class JRBand extends Control {
	public JRBand() {
		unit = "mm";
	}
	
	public void paint(Graphics g) {
		refreshviewRect();

		//Draw Title
		drawText(g,viewRect);
		
		Graphics2D g2 = (Graphics2D)g;
    Shape s = g.getClip();
    g.setClip(viewRect.x, viewRect.y,
              viewRect.width + 3, viewRect.height + 3);

    //Draw dotted line
		Rectangle r = getBounds();
		
		//dottedline 
		Stroke oldStroke = g2.getStroke();
		// Dash pattern of 3 pixels drawn and 2 skipped, starting at phase 0.
		float[] dashArray = {3,2};
		BasicStroke g_DashStroke = new BasicStroke(1.0f,
		                BasicStroke.CAP_BUTT, 
		                BasicStroke.JOIN_MITER,	
		                1.0f, 
		                dashArray, 
                		0.0f   /* expecting no dash phase */
    		);
		g2.setStroke(g_DashStroke);
		//draw line
    g2.setColor(Color.darkGray);
    g2.drawRect(r.x,r.y,r.width,r.height);
    //recover Stroke to old one 
    if(oldStroke != null) 
    	g2.setStroke(oldStroke);

    //Draw childs
		updateChilds(g);

    g.setClip(s);
	}
}
