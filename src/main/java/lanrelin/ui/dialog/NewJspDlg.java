/*
 * Dialog that creates a new page file from a template. The constructor builds the widgets in
 * jbInit, fills in the directory and template defaults, and ties the type combo box to the
 * template field. OK joins directory and file name, refuses an existing file, opens a design panel
 * for that path, and newJsp copies the template text into the manager's design panel and saves it.
 * The current project, if any, is then reopened in the project browser and the dialog is disposed,
 * while Cancel only disposes it.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.custom.JCLComboBox;
import lanrelin.ui.custom.JCLDefaultComboBoxModel;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.TxtFile;

public class NewJspDlg extends JDialog {
  JPanel jPanel1 = new JPanel();
  JButton jButton2 = new JButton();
  JButton jButton1 = new JButton();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JButton jButton3 = new JButton();
  JPanel jPanel5 = new JPanel();
  JPanel panel1 = new JPanel();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  XYLayout xYLayout1 = new XYLayout();
  JButton jButton4 = new JButton();
  private String oldFileName = "newjsp.jsp";
  JFileChooser jFileChooser1 = new JFileChooser();
  JLabel jLabel3 = new JLabel();
  public JTextField fileNameTextField = new JTextField();
  public JTextField templateFileNameTextField = new JTextField();
  public JTextField pathTextField = new JTextField();
  private JCLComboBox typeComboBox = new JCLComboBox();
  /**
   * The order of these items fixes the index-to-template mapping in the item listener: 0 standard,
   * 1 workflow form, 2 web report.
   */
  private String[] typeItems = {"Standard", "Workflow Page", "Web Report"};
  /**
   * These three template paths are built on LanreLin.appPath with "/" separators. The combo
   * box index picks which one fills the template field.
   */
  public static String JSP_TEMPLATE = LanreLin.appPath + "config/jsp_template.jsp";
  public static String WF_FORM_TEMPLATE = LanreLin.appPath + "config/wf_Form_template.jsp";
  public static String WF_REPORT_TEMPLATE = LanreLin.appPath + "config/report_template.jsp";

  public NewJspDlg(JFrame parent) throws HeadlessException {
    super(parent);
    try {
      jbInit();
      // Runs after jbInit so it captures the default name set there, not the field's initial empty
      // text.
      oldFileName = fileNameTextField.getText();
      typeComboBox.setModel(new JCLDefaultComboBoxModel(typeItems));
      // Matches typeItems[0], the entry that index 0 selects in the listener below.
      templateFileNameTextField.setText(JSP_TEMPLATE);

      // When a project is open, this replaces the projects/jsp default that jbInit put in the
      // directory field.
      Project project = LanreLin.mainFrame.manager.project;
      if(project!=null) {
        // For example, a projectPath of "C:/p" gives "C:/p/src".
        pathTextField.setText(project.projectPath + "/src");
      }

      typeComboBox.addItemListener(new ItemListener() {
        // Swing calls this for both the deselected and the newly selected item. Each call reads
        // the current index, so the field ends on the template for the new choice, and any other
        // index leaves it as it was.
        public void itemStateChanged(ItemEvent e) {
          // standard
          if(typeComboBox.getSelectedIndex()==0) {
            templateFileNameTextField.setText(JSP_TEMPLATE);
          }
          // workflow form page
          else if(typeComboBox.getSelectedIndex()==1) {
            templateFileNameTextField.setText(WF_FORM_TEMPLATE);
          }
          // workflow report page
          else if(typeComboBox.getSelectedIndex()==2) {
            templateFileNameTextField.setText(WF_REPORT_TEMPLATE);
          }
        }
      });

    }
    catch(Exception e) {
      // A failure here is only printed, and the dialog is still constructed with whatever setup
      // had finished.
      e.printStackTrace();
    }
  }

  /**
   * Sets texts, sizes and fonts, then assembles the window: OK, Cancel and Help sit in the east
   * part of the bottom bar, and the fields are placed at fixed coordinates on the single tab
   * through XYLayout.
   */
  private void jbInit() throws Exception {
    jPanel1.setLayout(borderLayout2);
    jPanel1.setPreferredSize(new Dimension(10, 32));
    jButton2.setFont(new DefaultFont());
    jButton2.setPreferredSize(new Dimension(75, 21));
    jButton2.setToolTipText("");
    jButton2.setText("Cancel");
    jButton2.addActionListener(new NewJspDlg_jButton2_actionAdapter(this));
    jButton1.setFont(new DefaultFont());
    jButton1.setPreferredSize(new Dimension(75, 21));
    jButton1.setToolTipText("");
    jButton1.setText("Help");
    jLabel1.setFont(new DefaultFont());
    jLabel1.setToolTipText("");
    jLabel1.setText("Directory:");

    pathTextField.setPreferredSize(new Dimension(300, 22));
    // Default directory, overwritten by the constructor when a project is open.
    pathTextField.setText(LanreLin.appPath + "projects/jsp");

    jPanel2.setFont(new DefaultFont());
    jPanel2.setLayout(xYLayout1);
    jButton3.setFont(new DefaultFont());
    jButton3.setPreferredSize(new Dimension(75, 21));
    jButton3.setToolTipText("");
    jButton3.setText("OK");
    jButton3.addActionListener(new NewJspDlg_jButton3_actionAdapter(this));

    jPanel5.setPreferredSize(new Dimension(260, 30));
    panel1.setLayout(borderLayout1);
    jTabbedPane1.setFont(new DefaultFont());
    jTabbedPane1.setPreferredSize(new Dimension(396, 261));
    jPanel3.setPreferredSize(new Dimension(10, 100));
    setFont(new DefaultFont());
    setResizable(false);
    setTitle("New Page");
    jLabel2.setText("File Name:");
    jLabel2.setToolTipText("");
    jLabel2.setFont(new DefaultFont());
    fileNameTextField.setText("newjsp.jsp");
    fileNameTextField.setPreferredSize(new Dimension(300, 22));
    jButton4.setText("...");
    jButton4.addActionListener(new NewJspDlg_jButton4_actionAdapter(this));
    jFileChooser1.setOpaque(false);
    jFileChooser1.setAcceptAllFileFilterUsed(false);
    jFileChooser1.setDialogTitle("Please choice file directory");
    // Only directories can be picked, because the choice fills the directory field, not the file
    // name.
    jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    
    jLabel3.setText("Template:");
    jLabel3.setToolTipText("");
    jLabel3.setFont(new DefaultFont());
    templateFileNameTextField.setPreferredSize(new Dimension(300, 22));
    // Left empty here, and the constructor fills in the standard template after jbInit returns.
    templateFileNameTextField.setText("");

    typeComboBox.setFont(new DefaultFont());

    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel1.add(jPanel4, BorderLayout.WEST);
    jPanel1.add(jPanel5, BorderLayout.EAST);
    jPanel5.add(jButton3, null);
    jPanel5.add(jButton2, null);
    jPanel5.add(jButton1, null);
    panel1.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel2, "Standard");
    panel1.add(jPanel1, BorderLayout.SOUTH);

    // XYConstraints take x, y, width and height in pixels, and -1 keeps the component's preferred
    // size for that dimension.
    jPanel2.add(fileNameTextField, new XYConstraints(89, 19, 295, -1));
    jPanel2.add(pathTextField, new XYConstraints(89, 56, 267, -1));
    jPanel2.add(jLabel2, new XYConstraints(15, 21, -1, -1));
    jPanel2.add(jLabel1, new XYConstraints(15, 58, -1, -1));
    jPanel2.add(jButton4, new XYConstraints(359, 57, 24, 20));
    jPanel2.add(jLabel3, new XYConstraints(15, 93, -1, -1));
    jPanel2.add(templateFileNameTextField, new XYConstraints(89, 94, 207, -1));
    jPanel2.add(typeComboBox, new XYConstraints(298, 93, 86, -1));
    getContentPane().add(panel1, BorderLayout.CENTER);
  }

  void jButton4_actionPerformed(ActionEvent e) {
    // Cancelling the chooser leaves the directory unchanged. The chosen path has no trailing
    // separator, because OK adds one when it joins the name.
    if (JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(this)) {
      String fileName = jFileChooser1.getSelectedFile().getPath();
      pathTextField.setText(fileName);
    }
  }

  void jButton3_actionPerformed(ActionEvent e) {
    // All three fields are read at click time, so a template path typed by hand is used as it
    // stands.
    String filePath = pathTextField.getText();
    String fileName = fileNameTextField.getText();
    String templateFileName = templateFileNameTextField.getText();

    try {
      // The directory is made before the duplicate check, so it can exist afterwards even when the
      // name is refused.
      Util.makeDir(filePath);
      // "C:/p/src" and "a.jsp" give "C:/p/src/a.jsp". The name is used exactly as typed, and no
      // extension is added.
      String fullPath = filePath + "/" + fileName;
      File file = new File(fullPath);
      // An existing file is never overwritten: the message is shown and the dialog stays open for
      // another name.
      if(file.exists()) {
        JCLUtils.showMessage(this,"Duplicated filename, please choose another name!");
        return;
      }
      // newJsp then works on LanreLin.mainFrame.manager.designPanel, so this call has to come
      // first.
      LanreLin.mainFrame.editingPanel.openDesignPanel(fullPath);
      newJsp(templateFileName);

      Project project = LanreLin.mainFrame.manager.project;
      if(project!=null) {
        // Reopens the current project in the project browser, only when one is set, after the page
        // has been saved.
        LanreLin.mainFrame.prjBrowser.openProject(project);
      }

      // Reached only when nothing threw; on a failure the trace is printed and the dialog stays
      // open.
      cancel();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads the whole template as text before touching the panel, resets the designer, puts the text
   * into the code editor, passes the same text to setOldCode, then saves and starts the panel.
   * Being static, it reaches the panel only through the global main frame.
   */
  public static void newJsp(String templateFileName) {
    // read template file
    TxtFile htmlFile = new TxtFile(templateFileName);
    htmlFile.open();
    String html = htmlFile.readAll();
    htmlFile.close();

    // write to new file
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    // Listeners come off before the designer is reset and the editor text is replaced, and start
    // runs last, after the save.
    designPanel.removeListeners();
    designPanel.getDesigner().newDesigner();

    JEditorPane editor = designPanel.getCodeEditorPane();
    editor.setText(html);
    designPanel.setOldCode(html);
    // A failed save is dropped without a message, so start still runs on the panel.
    try {
      designPanel.save();  // save the code into the new file
    }
    catch (Exception e) {
    }
    designPanel.start();
  }

  void jButton2_actionPerformed(ActionEvent e) {
    cancel();
  }

  /**
   * Shared close path for Cancel and for a successful OK.
   */
  void cancel() {
    dispose();
  }

  void fileNameTextField_inputMethodTextChanged(InputMethodEvent e) {
    String path = pathTextField.getText();
    File file = new File(path);
    path = file.getParent() + e.getText();

    pathTextField.setText(path);
  }
}
