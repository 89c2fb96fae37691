/*
 * A toolbar button that draws no border at rest and a raised bevel while the mouse is over it,
 * switching through setState on mouse enter and exit.
 */
package lanrelin.ui.custom;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ToolButton extends JButton
{
	/**
	 * Holds BUTTON_UP (0) or BUTTON_MOVE (1); setState stores any other value but leaves the
	 * border unchanged.
	 */
	public int state = 0;
	private final static int BUTTON_MOVE = 1;
	private final static int BUTTON_UP = 0;
	private Border bordermove;
	private Border borderup;

	public ToolButton()
	{
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Sets only the current size to 24 by 24; a layout manager may still resize the button.
		setSize(24, 24);
		setBorder(borderup);
		addMouseListener(new MouseListener()
		{
			public void mousePressed(MouseEvent e)
			{
			}

			public void mouseEntered(MouseEvent e)
			{
				setState(ToolButton.BUTTON_MOVE);
			}

			public void mouseExited(MouseEvent e)
			{
				setState(ToolButton.BUTTON_UP);
			}

			public void mouseClicked(MouseEvent e)
			{
			}

			public void mouseReleased(MouseEvent e)
			{
			}
		});
	}

	public void setState(int state)
	{
		this.state = state;
		if (state == BUTTON_UP)
		{
			this.setBorder(borderup);
		}
		if (state == BUTTON_MOVE)
		{
			this.setBorder(bordermove);
		}
	}

	private void jbInit() throws Exception
	{
		// Raised bevel with a white highlight and a dark shadow around the control colour.
		bordermove = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, SystemColor.control, new Color(103, 101, 98), SystemColor.control);
		borderup = BorderFactory.createEmptyBorder();
		this.setBorder(borderup);
	}
}
