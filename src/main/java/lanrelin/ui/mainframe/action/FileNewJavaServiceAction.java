/*
 * Opens the new Java service dialog modally over the main frame. The static execute() lets other
 * code open the dialog without an event.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.dialog.NewJavaServiceDlg;

public class FileNewJavaServiceAction extends AbstractAction {

  public FileNewJavaServiceAction() {
  }

  public void actionPerformed(ActionEvent e) {
    execute();
  }


  public static void execute(){
    NewJavaServiceDlg form = new NewJavaServiceDlg(LanreLin.mainFrame);
    form.pack();
    Util.centerDialog(form);
    // Modality is set before show(), so show() blocks until the dialog closes.
    form.setModal(true);
    form.show();
  }
}
