/*
 * Asks for a new file name for the current design panel, renames the panel, saves it through the
 * "File.Save" action and records the name in the reopen history. Cancelling the dialog changes
 * nothing.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.AbstractDesignPanel;
import lanrelin.utils.ExampleFileFilter;

public class FileSaveAsAction extends AbstractAction {
  private JFileChooser jfc_File = new JFileChooser();
  public static final String NAME = "File.Save As";
  public FileSaveAsAction() {
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("html");
    filter.addExtension("htm");
    filter.addExtension("jsp");
    filter.addExtension("php");
    filter.addExtension("asp");
    filter.addExtension("java");
    filter.setDescription("All WebShop Files");
    jfc_File.setFileFilter(filter);
  }
  public void actionPerformed(ActionEvent e){
    saveAsFile(e);
  }

  public void saveAsFile(ActionEvent e) {
    Project project = LanreLin.mainFrame.manager.project;
    if (project != null){
      File file = new File(project.projectPath + "/src");
      jfc_File.setCurrentDirectory(file);
    }

    AbstractDesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    // The panel's current name is preselected in the dialog, so a plain confirm keeps the same
    // path.
    if (designPanel.getFileName() != null) {
      jfc_File.setSelectedFile(new File(designPanel.getFileName()));
    }
    if (JFileChooser.APPROVE_OPTION == jfc_File.showSaveDialog(LanreLin.mainFrame)) {
      String htmlFileName = jfc_File.getSelectedFile().getPath();
      // The rename happens before setFileName, because the editing panel is given the old name
      // alongside the new one.
      LanreLin.mainFrame.editingPanel.renameDesignPanel(designPanel.getFileName(), htmlFileName);
      designPanel.setFileName(htmlFileName);
      // The panel is set on the manager again after the rename, so the manager sees the new name.
      LanreLin.mainFrame.manager.setDesignPanel(designPanel);
      // The save runs only after the name is set, so File.Save finds a non-null name and saves
      // instead of reopening this dialog.
      LanreLin.mainFrame.manager.getAction("File.Save").actionPerformed(e);
      LanreLin.mainFrame.manager.reopenHistories.addOpenFile(htmlFileName);
    }
  }
}
