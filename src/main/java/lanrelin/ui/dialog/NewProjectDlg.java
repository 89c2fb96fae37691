/*
 * Dialog that creates a new project from a name field and a directory field, where the directory's
 * last segment follows the name as it is typed. A document listener on the name field calls
 * syncPath on each insert or removal. syncPath swaps the previous name at the end of the path for
 * the new one and records it in oldProjectName. OK joins the directory with the name plus ".wpj"
 * and refuses an existing file. When Project.newProject returns true, it makes the new project the
 * manager's current one and disposes the dialog.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;

public class NewProjectDlg extends JDialog {
  JPanel jPanel1 = new JPanel();
  JButton jButton2 = new JButton();
  JButton jButton1 = new JButton();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JTextField pathTextField = new JTextField();
  JPanel jPanel2 = new JPanel();
  JButton jButton3 = new JButton();
  JPanel jPanel5 = new JPanel();
  JPanel panel1 = new JPanel();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  JTextField projectTextField = new JTextField();
  XYLayout xYLayout1 = new XYLayout();
  JButton jButton4 = new JButton();
  /**
   * Name currently at the end of the directory field; syncPath searches for it, so it has to track
   * the name field after every edit.
   */
  private String oldProjectName = "project";
  JFileChooser jFileChooser1=new JFileChooser();

  public NewProjectDlg(JFrame parent) throws HeadlessException {
    super(parent);
    try {
      jbInit();
      // Picks up the default "project" set by jbInit, which is also the last segment of the
      // default directory.
      oldProjectName = projectTextField.getText();

      projectTextField.getDocument().addDocumentListener(new DocumentListener() {
        // Attribute changes leave the text as it is, so only inserts and removals resync the path.
        public void changedUpdate(DocumentEvent e) { }
        public void insertUpdate(DocumentEvent e) {
          syncPath(e);
        }
        public void removeUpdate(DocumentEvent e) {
          syncPath(e);
        }
      });
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Cuts the path at the last occurrence of the old name and appends the new name. With path
   * ".../projects/project" and the name edited to "projects", lastIndexOf finds the final segment,
   * giving ".../projects/projects". If the old name is not in the path, the new name goes onto the
   * end of the whole path.
   */
  private void syncPath(DocumentEvent event) {
    try {
      String path = pathTextField.getText();
      int pos = path.lastIndexOf(oldProjectName);
      if(pos!=-1) {
        path=path.substring(0,pos);
      }

      String newProjectName = projectTextField.getText();
      path = path + newProjectName;
      pathTextField.setText(path);

      // Updated last, so the next event searches for the name that is now in the path.
      oldProjectName = newProjectName;
    }
    catch (Exception e) {
      // A failure is only printed, and oldProjectName then keeps its previous value.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception  {
    jPanel1.setLayout(borderLayout2);
    jPanel1.setPreferredSize(new Dimension(10, 32));
    jButton2.setFont(new DefaultFont());
    jButton2.setPreferredSize(new Dimension(75, 21));
    jButton2.setToolTipText("");
    jButton2.setText("Cancel");
    jButton2.addActionListener(new NewProjectDlg_jButton2_actionAdapter(this));
    jButton1.setFont(new DefaultFont());
    jButton1.setPreferredSize(new Dimension(75, 21));
    jButton1.setToolTipText("");
    jButton1.setText("Help");
    jLabel1.setFont(new DefaultFont());
    jLabel1.setToolTipText("");
    jLabel1.setText("Directory:");
    
    pathTextField.setPreferredSize(new Dimension(300, 22));
    // Ends in the default project name so that syncPath can find and replace it.
    pathTextField.setText(LanreLin.appPath + "projects/project");

    jPanel2.setFont(new DefaultFont());
    jPanel2.setLayout(xYLayout1);
    jButton3.setFont(new DefaultFont());
    jButton3.setPreferredSize(new Dimension(75, 21));
    jButton3.setToolTipText("");
    jButton3.setText("OK");
    jButton3.addActionListener(new NewProjectDlg_jButton3_actionAdapter(this));

    jPanel5.setPreferredSize(new Dimension(260, 30));
    panel1.setLayout(borderLayout1);
    jTabbedPane1.setFont(new DefaultFont());
    jTabbedPane1.setPreferredSize(new Dimension(396, 261));
    jPanel3.setPreferredSize(new Dimension(10, 100));
    setFont(new DefaultFont());
    setTitle("New Project");
    jLabel2.setText("Project Name:");
    jLabel2.setToolTipText("");
    jLabel2.setFont(new DefaultFont());
    projectTextField.setText("project");
    projectTextField.setPreferredSize(new Dimension(300, 22));
    jButton4.setText("...");
    jButton4.addActionListener(new NewProject_jButton4_actionAdapter(this));
    jFileChooser1.setOpaque(false);
    jFileChooser1.setAcceptAllFileFilterUsed(false);
    jFileChooser1.setDialogTitle("Please choice project directory");
    // Directories only, because the choice becomes the folder that holds the project file.
    jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    
    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel1.add(jPanel4,  BorderLayout.WEST);
    jPanel1.add(jPanel5, BorderLayout.EAST);
    jPanel5.add(jButton3, null);
    jPanel5.add(jButton2, null);
    jPanel5.add(jButton1, null);
    panel1.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel2, "standard");
    panel1.add(jPanel1, BorderLayout.SOUTH);

    jPanel2.add(projectTextField, new XYConstraints(89, 19, 295, -1));
    jPanel2.add(pathTextField, new XYConstraints(89, 56, 267, -1));
    jPanel2.add(jLabel2, new XYConstraints(15, 21, -1, -1));
    jPanel2.add(jLabel1, new XYConstraints(15, 58, -1, -1));
    jPanel2.add(jButton4, new XYConstraints(359, 57, 24, 20));
    getContentPane().add(panel1, BorderLayout.CENTER);
  }

  void jButton4_actionPerformed(ActionEvent e) {
    if (JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(this)) {
      // The trailing "/" lets the next name edit append the name as its own segment. For
      // example, "D:/work" becomes "D:/work/" and then "D:/work/shop".
      String fileName = new StringBuffer().append(jFileChooser1.getSelectedFile().getPath()).append("/").toString();
      pathTextField.setText(fileName);
    }
  }

  void jButton3_actionPerformed(ActionEvent e) {
    Project project = new Project();
    String projectPath = pathTextField.getText();
    // For the name "shop" in directory "D:/work/shop", the file checked and created is
    // "D:/work/shop/shop.wpj".
    String prjFileName = projectTextField.getText() + ".wpj";

    try {
      String fullPath = projectPath + "/" + prjFileName;
      File file = new File(fullPath);

      // An existing project file is never replaced, and the dialog stays open for another name.
      if (file.exists()) {
        JCLUtils.showMessage(this, "Duplicated filename, please choose another name!");
        return;
      }

      boolean result = project.newProject(projectPath, prjFileName);
      // A false result leaves the dialog open and the manager's current project unchanged.
      if (result) {
        LanreLin.mainFrame.manager.project = project;
        cancel();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jButton2_actionPerformed(ActionEvent e) {
    cancel();
  }

  void cancel() {
    dispose();
  }

  void projectTextField_inputMethodTextChanged(InputMethodEvent e) {
    String path=pathTextField.getText();
    File file=new File(path);
    path=file.getParent() + e.getText();

    pathTextField.setText(path);
  }
}
