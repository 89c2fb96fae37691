/*
 * The base design-time look of a control: a dashed dark gray outline, the background filled inside
 * it, then the text, all clipped to viewRect plus 2 pixels.
 */
package lanrelin.ui.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

public class Control extends JCLControl 
{

  public void paint(Graphics g)
  {
    super.paint(g); 
    Shape s = g.getClip();
    g.setClip(viewRect.x,viewRect.y,viewRect.width+2,viewRect.height+2);
    Rectangle r = getBounds();
    Graphics2D g2 = (Graphics2D)g;
    Stroke oldStroke = g2.getStroke(); //save old stroke...probably a good habit
    float[] dash1 = {3.0f,2.0f}; //create a custom pattern
    BasicStroke g_DashStroke = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 1.0f,dash1, 0.0f);//pass it in
    g2.setStroke(g_DashStroke);
    g2.setColor(Color.darkGray);
    g2.drawRect(r.x,r.y,r.width-1,r.height-1);
    // The old stroke is put back so later drawing with the same Graphics is not dashed.
    if(oldStroke != null) g2.setStroke(oldStroke);
    
    //将背景刷成控件的背景色
    g.setColor(getJCLBkColor());
    // The fill starts 1 pixel in so the dashed outline stays visible.
    g.fillRect(r.x+1,r.y+1,r.width-3,r.height-3);
    drawText(g,r);
    g.setClip(s);
  }

}
