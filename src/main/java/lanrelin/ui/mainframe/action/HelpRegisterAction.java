/*
 * Opens the registration dialog modally, owned by the main frame and centred by Util, when the
 * action fires. actionPerformed delegates to showRegisterDlg and catches whatever it throws, so a
 * failure leaves no message.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.dialog.RegisterDlg;

public class HelpRegisterAction extends AbstractAction
{
    public static final String NAME = "Help.Register";

    public void actionPerformed(ActionEvent event)
    {
    	try
    	{
        	showRegisterDlg(event);
    	}
    	catch(Exception ex)
    	{
    	}
    }

    public void showRegisterDlg(ActionEvent event) throws Exception
    {
        lanrelin.ui.dialog.RegisterDlg form = new lanrelin.ui.dialog.RegisterDlg(LanreLin.mainFrame);
        form.pack();
        Util.centerDialog(form);
        // Modality is set before show, so show blocks the caller until the dialog is closed.
        form.setModal(true);
        form.show();
    }
}
