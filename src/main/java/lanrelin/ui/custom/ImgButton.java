/*
 * Button whose setImage loads a class-path icon relative to this class and, besides setting it,
 * paints its image at the top-left over the normal drawing.
 */
package lanrelin.ui.custom;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ImgButton extends JButton
{
	private ImageIcon icon;
	public ImgButton()
	{
	}

	public void  setImage(String imageFile)
	{
		icon = new ImageIcon(getClass().getResource(imageFile));
		this.setIcon(icon);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if( icon != null)
			g.drawImage(icon.getImage(), 0, 0, icon.getImageObserver());
	}
}
