/*
 * Gives both CustomDialog callbacks empty bodies, so subclasses override only the ones they need.
 */
package lanrelin.ui.custom;

import java.util.EventListener;

public class CustomDialogListener implements EventListener
{
	public CustomDialogListener()
	{
	}

	public void windowClosed(Object source)
	{
	}

	public void windowActived(Object source)
	{
	}

}
