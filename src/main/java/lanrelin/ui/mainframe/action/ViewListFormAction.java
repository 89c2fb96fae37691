/*
 * Shows the ListOpenedFormDlg dialog modally, owned by the main frame and centred by Util; show
 * blocks until the dialog is closed.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.dialog.ListOpenedFormDlg;

public class ViewListFormAction extends AbstractAction
{
    public void actionPerformed(ActionEvent event)
    {
        ListOpenedFormDlg form = new ListOpenedFormDlg(LanreLin.mainFrame);
        form.pack();
        Util.centerDialog(form);
        form.setModal(true);
        form.show();
    }
}
