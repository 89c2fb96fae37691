/*
 * Opens a .wpj project, either picked in a chooser that starts in the application's projects
 * folder or named by a full path string. Both routes split the path into folder and file name for
 * Project.openProject, and hand the project to the project browser only when opening returns true.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.utils.ExampleFileFilter;

public class FileProjectOpenAction extends AbstractAction {
  private JFileChooser jfc_File = new JFileChooser();
  public static final String NAME = "File.Open Project";
  public FileProjectOpenAction() {
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("wpj");
    filter.setDescription("Web Project Files");
    // The chooser starts in the projects folder under LanreLin.appPath, which must end with a
    // separator.
    String path = LanreLin.appPath + "projects";
    jfc_File.setCurrentDirectory(new File(path));
    jfc_File.setFileFilter(filter);
  }

  public void actionPerformed(ActionEvent e) {

    if (JFileChooser.APPROVE_OPTION == jfc_File.showOpenDialog(LanreLin.mainFrame)) {
      // Project.openProject takes the folder and the file name separately, so the chosen file is
      // split into its parent path and its name.
      String path = jfc_File.getSelectedFile().getParent();
      String fileName = jfc_File.getSelectedFile().getName();
      Project project = new Project();
      boolean result = project.openProject(path, fileName);
      // If opening fails, the new Project is dropped and the browser is left unchanged.
      if (true==result){
        FileProjectOpenAction.openProject(project);
      }
    }
  }

  /**
   * The one place both routes hand an opened project to the project browser.
   */
  public static void openProject(Project project){
    LanreLin.mainFrame.prjBrowser.openProject(project);
  }

  /**
   * The string variant is used by FileOpenAction for .wpj files. For example,
   * "/work/demo/demo.wpj" splits into "/work/demo" and "demo.wpj".
   */
  public static void openProject(String longFileName){
    File file = new File(longFileName);
    String path = file.getParent();
    String fileName = file.getName();
    Project project = new Project();
    boolean result = project.openProject(path, fileName);
    if (true==result){
      FileProjectOpenAction.openProject(project);
    }
  }

}
