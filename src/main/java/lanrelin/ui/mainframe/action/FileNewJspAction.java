/*
 * Opens the new JSP dialog modally over the main frame. The static execute() lets other code open
 * the dialog without an ActionEvent.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.dialog.NewJspDlg;

public class FileNewJspAction extends AbstractAction {
  public FileNewJspAction() {
  }

  public void actionPerformed(ActionEvent e) {
    execute();
  }


  public static void execute(){
    NewJspDlg form = new NewJspDlg(LanreLin.mainFrame);
    form.pack();
    Util.centerDialog(form);
    form.setModal(true);
    form.show();
  }
}
