/*
 * Lets the user pick a page, a Java source or a project file and routes the choice by extension.
 * Page and source files open in a design panel through openFile, and .wpj files open as a project
 * through FileProjectOpenAction.openProject. openFile is static, so other code can open a file by
 * its full name without the chooser.
 */
package lanrelin.ui.mainframe.action;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.utils.ExampleFileFilter;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.WebShopCipher;

public class FileOpenAction extends AbstractAction {
  /**
   * One chooser is kept per action instance, so when no project is open it starts in the directory
   * of the previous pick.
   */
  private JFileChooser jfc_File = new JFileChooser();
  public static final String NAME = "File.Open";
  public FileOpenAction() {
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("html");
    filter.addExtension("htm");
    filter.addExtension("jsp");
    filter.addExtension("php");
    filter.addExtension("asp");
    filter.addExtension("java");
    // The filter also admits .wpj project files, which actionPerformed routes to the project
    // opener instead of a design panel.
    filter.addExtension("wpj");
    filter.setDescription("All WebShop Files");
    jfc_File.setFileFilter(filter);
  }

  public void actionPerformed(ActionEvent e) {
    Project project = LanreLin.mainFrame.manager.project;
    if (project != null){
      // When a project is open, the chooser starts in its src folder. The path is built with a
      // "/" separator.
      File file = new File(project.projectPath + "/src");
      jfc_File.setCurrentDirectory(file);
    }

    if (JFileChooser.APPROVE_OPTION == jfc_File.showOpenDialog(LanreLin.mainFrame)) {
      String filename = jfc_File.getSelectedFile().getPath();
      // Worked routing: "index.HTM" gives "HTM" and opens in a design panel, "demo.wpj" opens as a
      // project. Any other extension falls through both branches and nothing happens.
      String ext = Util.getFileExt(filename);
      // The extension is compared in upper case, so matching is case-insensitive.
      if (ext.toUpperCase().equals("JSP") || ext.toUpperCase().equals("HTML") ||
          ext.toUpperCase().equals("HTM") || ext.toUpperCase().equals("ASP") ||
          ext.toUpperCase().equals("PHP") || ext.toUpperCase().equals("JAVA")) {
        FileOpenAction.openFile(filename);
      }
      else if (ext.toUpperCase().equals("WPJ")) {
        FileProjectOpenAction.openProject(filename);
      }
    }
  }


  /**
   * 打开一个HTML,JSP,ASP文件(文件名必须为长文件名)
   * @param htmlFileName String
   */
  public static void openFile(String htmlFileName) {
    // The wait cursor covers the opening of the design panel, and setCursor(null) then makes the
    // frame fall back to its parent's cursor.
    LanreLin.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    LanreLin.mainFrame.editingPanel.openDesignPanel(htmlFileName);
    LanreLin.mainFrame.setCursor(null);

  }

  // Re-validates the registration once the hour differs from the start time; exits if invalid.
  private void checkRegister() {
    Date currTime = new Date();
    if (LanreLin.mainFrame.getStartTime().getHours() != currTime.getHours()) {
      if (WebShopCipher.validate()) {
        return;
      }else{
        JCLUtils.showMessage(null,"Please register the product width contact the provider.");
        System.exit(0);
      }
    }

  }
}
