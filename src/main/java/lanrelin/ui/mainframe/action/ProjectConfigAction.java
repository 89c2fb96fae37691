/*
 * Shows the project configuration dialog modally, owned by the main frame and centred by Util.
 * actionPerformed delegates to showProjectConfigDlg and catches any exception it throws, so a
 * failure leaves no message.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.dialog.ProjectConfigDlg;

public class ProjectConfigAction extends AbstractAction
{
    public void actionPerformed(ActionEvent event)
    {
    	try
    	{
        	showProjectConfigDlg(event);
    	}
    	catch(Exception ex)
    	{
    	}
    }

    public void showProjectConfigDlg(ActionEvent event) throws Exception
    {
        ProjectConfigDlg form = new ProjectConfigDlg(LanreLin.mainFrame);
        form.pack();
        Util.centerDialog(form);
        form.setModal(true);
        form.show();
    }
}
