/*
 * Opens the new project dialog and then opens, in the project browser, whatever project that
 * dialog left in the manager.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.dialog.NewProjectDlg;

public class FileNewProjectAction extends AbstractAction {

  public FileNewProjectAction() {
  }

  public void actionPerformed(ActionEvent e) {
    NewProjectDlg form = new NewProjectDlg(LanreLin.mainFrame);
    form.pack();
    Util.centerDialog(form);
    form.setModal(true);
    form.show();
    // show() on the modal dialog blocks, so the project is read only after the dialog closes. If
    // the dialog set no project, nothing is opened.
    Project project = LanreLin.mainFrame.manager.project;
    if (project != null){
      LanreLin.mainFrame.prjBrowser.openProject(project);
    }
  }


}
