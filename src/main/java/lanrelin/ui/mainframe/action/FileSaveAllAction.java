package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.utils.JCLUtils;

public class FileSaveAllAction extends AbstractAction {
  public static final String NAME = "File.SaveAll";
  public void actionPerformed(ActionEvent e) {
    try {
      // Open editors are saved before the project. An exception from saveAll skips the project
      // save and is shown to the user.
      LanreLin.mainFrame.editingPanel.saveAll();
      Project project = LanreLin.mainFrame.manager.project;
      if (project != null){
        project.save();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      JCLUtils.showMessage(LanreLin.mainFrame, ex.getMessage());
    }
  }

}
