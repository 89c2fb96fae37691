/*
 * Dialog that creates a new Java service source file from a package name and a class name and
 * opens it for editing. jbInit lays out the two text fields and the OK, Cancel and Help buttons.
 * OK runs jButton3_actionPerformed, which works out the target path, refuses a file that already
 * exists, opens a design panel for the path and fills it through newJavaService. newJavaService
 * writes the default code from JavaServiceUnit into the manager's current design panel and saves
 * it.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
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
import lanrelin.language.java.JavaServiceUnit;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;

public class NewJavaServiceDlg extends JDialog {
    JPanel jPanel1 = new JPanel();
    JButton jButton2 = new JButton();
    JButton jButton1 = new JButton();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JButton jButton3 = new JButton();
    JPanel jPanel5 = new JPanel();
    JPanel panel1 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    XYLayout xYLayout1 = new XYLayout();
    JFileChooser jFileChooser1 = new JFileChooser();
    /**
     * Public, so code outside the dialog can read or preset the class name.
     */
    public JTextField classNameTextField = new JTextField();
    JLabel jLabel3 = new JLabel();
    JTextField packageTextField = new JTextField();

    public NewJavaServiceDlg(JFrame parent) throws HeadlessException {
        super(parent);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout: the package and class name rows sit at fixed XYLayout positions on the
     * Standard tab, and the buttons sit on the bottom bar.
     */
    private void jbInit() throws Exception {
        jPanel1.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(10, 32));
        jButton2.setFont(new DefaultFont());
        jButton2.setPreferredSize(new Dimension(75, 21));
        jButton2.setToolTipText("");
        jButton2.setText("Cancel");
        jButton2.addActionListener(new NewJavaServiceDlg_jButton2_actionAdapter(this));
        jButton1.setFont(new DefaultFont());
        jButton1.setPreferredSize(new Dimension(75, 21));
        jButton1.setToolTipText("");
        jButton1.setText("Help");
        jPanel2.setFont(new DefaultFont());
        jPanel2.setLayout(xYLayout1);
        jButton3.setFont(new DefaultFont());
        jButton3.setPreferredSize(new Dimension(75, 21));
        jButton3.setToolTipText("");
        jButton3.setText("OK");
        jButton3.addActionListener(new NewJavaServiceDlg_jButton3_actionAdapter(this));
        jPanel5.setPreferredSize(new Dimension(260, 30));
        panel1.setLayout(borderLayout1);
        jTabbedPane1.setFont(new DefaultFont());
        jTabbedPane1.setPreferredSize(new Dimension(396, 261));
        jPanel3.setPreferredSize(new Dimension(10, 100));
        this.setFont(new DefaultFont());
        this.setResizable(false);
        this.setTitle("New JavaService");
        jLabel2.setText("Class Name:");
        jLabel2.setToolTipText("");
        jLabel2.setFont(new DefaultFont());
        classNameTextField.setText("NewJavaService");
        classNameTextField.setPreferredSize(new Dimension(300, 22));
        jFileChooser1.setOpaque(false);
        jFileChooser1.setAcceptAllFileFilterUsed(false);
        jFileChooser1.setDialogTitle("Please choice file directory");
        jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jLabel3.setFont(new DefaultFont());
        jLabel3.setToolTipText("");
        jLabel3.setText("Package:");
        packageTextField.setPreferredSize(new Dimension(300, 22));
        packageTextField.setText("yourpackage");
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        jPanel1.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(jButton3, null);
        jPanel5.add(jButton2, null);
        jPanel5.add(jButton1, null);
        panel1.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel2, "Standard");
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel2.add(packageTextField, new XYConstraints(89, 49, 295, -1));
        jPanel2.add(jLabel3, new XYConstraints(16, 51, -1, -1));
        jPanel2.add(classNameTextField, new XYConstraints(89, 84, 295, -1));
        jPanel2.add(jLabel2, new XYConstraints(15, 86, -1, -1));
        this.getContentPane().add(panel1, BorderLayout.CENTER);
    }

    /**
     * On success the dialog closes; on a duplicate file or any exception it stays open.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        // Compose the path from the package name
        String filePath = Util.getPathFromPackage(packageTextField.getText());
        // Example: class name Foo gives Foo.java; the name is used exactly as typed.
        String fileName = classNameTextField.getText() + ".java";

        // If there is an opened project, put the file under
        //    projectPath + "/src/" + packagePath
        Project project = LanreLin.mainFrame.manager.project;
        // Without an open project, filePath stays as Util.getPathFromPackage returned it. With
        // one, an empty package path maps to projectPath/src and any other path maps to
        // projectPath/src/ followed by that path.
        if (project != null) {
            if ("".equals(filePath)) {
                filePath = project.projectPath + "/src";
            } else {
                filePath = project.projectPath + "/src/" + filePath;
            }
        }

        // Make directories for filePath
        try {
            // Directories are created before the existence check, so they remain even when the
            // file name is rejected.
            Util.makeDir(filePath);

            // Create the new file
            String fullPath = filePath + "/" + fileName;
            File file = new File(fullPath);

            // An existing file is never overwritten: the user is told, and the dialog stays open
            // for another name.
            if (file.exists()) {
                JCLUtils.showMessage(this,
                        "Duplicated filename, please choose another name!");
                return;
            }

            // Open using editor panel
            LanreLin.mainFrame.editingPanel.openDesignPanel(fullPath);
            // newJavaService works on manager.designPanel, so it fills whichever panel that field
            // refers to after openDesignPanel returns; the order of these two calls matters.
            NewJavaServiceDlg.newJavaService(packageTextField.getText(), classNameTextField.getText());

            // Reopen the project in the project browser
            if (project != null) {
                LanreLin.mainFrame.prjBrowser.openProject(project);
            }

            // Close dialog
            cancel();
        } catch (Exception ex) {
            // A failure while making directories or opening the panel is only printed, and the
            // dialog stays open.
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the code of the manager's current design panel with the default service code for
     * the given package and class, then saves the panel and starts it. setText, setOldCode and
     * save all run between removeListeners and start. Recording the same text as old code makes
     * the editor content and the stored old code match right after the call.
     */
    public static void newJavaService(String packageName, String className) {
        String code = JavaServiceUnit.getDefaultCode(packageName, className);
        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        designPanel.removeListeners();
        JEditorPane editor = designPanel.getCodeEditorPane();

        editor.setText(code);
        designPanel.setOldCode(code);
        try {
            // A failed save is dropped and start still runs, so the editor holds the new code even
            // if it was not written.
            designPanel.save();
        } catch (Exception e) {

        }
        designPanel.start();
    }

    /**
     * Cancel closes the dialog without creating anything.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    void cancel() {
        dispose();
    }
}
