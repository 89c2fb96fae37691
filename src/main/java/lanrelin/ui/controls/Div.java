/*
 * Paints through the base control first, then paints its children on top.
 */
package lanrelin.ui.controls;

import java.awt.Graphics;

public class Div extends Control
{
	public Div()
	{
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		updateChilds(g);
	}
}
