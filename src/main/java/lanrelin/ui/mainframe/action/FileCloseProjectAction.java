/*
 * Closes the manager's current project in the project browser. When no project is open, it does
 * nothing.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.modules.Project;

public class FileCloseProjectAction extends AbstractAction {
  public static final String NAME = "File.Close Project";
  public void actionPerformed(ActionEvent e) {
    Project project = LanreLin.mainFrame.manager.project;
    if (project != null){
      LanreLin.mainFrame.prjBrowser.closeProject(project);
    }
  }

}
