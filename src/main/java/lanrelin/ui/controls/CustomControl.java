/*
 * A non-visual control drawn as a fixed 24 by 24 tile with a black frame and an icon. The icon is
 * drawn only after getImage has loaded it from imageFile; until then only the frame shows.
 */
package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;

import lanrelin.LanreLin;

public class CustomControl extends JCLControl
{
  private ImageIcon icon;
  public String imageFile =  LanreLin.appPath+"images/compalette/custom.gif";

  public CustomControl()
  {
  }

  public void getImage()
  {
    icon = new ImageIcon(imageFile);
  }

  public void setBounds(int x,int y,int w,int h)
  {
    // Any requested size is replaced, so the control is always 24 by 24.
    w = 24;
    h = 24;
    super.setBounds(x,y,w,h);
  }

  public void paint(Graphics g)
  {
    super.paint(g); 
    Rectangle r = getBounds();
    Shape s = g.getClip();
    g.setClip(viewRect.x,viewRect.y,viewRect.width+2,viewRect.height+2);
    g.setColor(Color.black);
    g.drawRect(r.x,r.y,r.width,r.height);
    if(icon != null)
      g.drawImage(icon.getImage(),r.x+1,r.y+1,icon.getImageObserver());
    g.setClip(s);
  }
}
