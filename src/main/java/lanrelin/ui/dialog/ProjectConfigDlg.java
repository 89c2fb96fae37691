/*
 * Edits the current project's website URL, class output path, deploy path and required libraries,
 * with one library per line. The constructor builds the form in jbInit. If the main frame's
 * manager has a project, it replaces the default texts with that project's values, then packs the
 * dialog. Each browse button opens its own directory-only file chooser and copies the chosen path
 * into its field. OK writes the fields back to the project, turns the text area's non-empty lines
 * into the library list, saves, and disposes the dialog. Cancel only disposes it.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.utils.DefaultFont;

public class ProjectConfigDlg extends JDialog {
	private JPanel panel1 = new JPanel();

	private BorderLayout borderLayout1 = new BorderLayout();

	private JPanel jPanel1 = new JPanel();

	private JTabbedPane jTabbedPane1 = new JTabbedPane();

	private JPanel jPanel2 = new JPanel();

	private JPanel jPanel3 = new JPanel();

	private BorderLayout borderLayout2 = new BorderLayout();

	private JPanel jPanel4 = new JPanel();

	private JPanel jPanel5 = new JPanel();

	private JButton jButton3 = new JButton();

	private JButton jButton2 = new JButton();

	private JButton jButton1 = new JButton();

	private JTextField URLTextField = new JTextField();

	private JLabel jLabel1 = new JLabel();

	XYLayout xYLayout1 = new XYLayout();

	JButton jButton4 = new JButton();

	JLabel jLabel2 = new JLabel();

	JTextField pathTextField = new JTextField();

	JFileChooser jFileChooser1 = new JFileChooser();
	
	JFileChooser jFileChooser2  = new JFileChooser() ;

	JLabel jLabel3 = new JLabel();

	JButton jButton5 = new JButton();

	JTextField deployTextField = new JTextField();

	JLabel jLabel4 = new JLabel();

	JScrollPane jScrollPane1 = new JScrollPane();

	JTextArea librariesTextArea = new JTextArea();

	/**
	 * The project is read after jbInit, so its values overwrite the defaults set there. pack comes
	 * last and sizes the window from panel1's preferred 400 by 400. An exception anywhere in this
	 * block, including the project lookup, is printed and pack is skipped.
	 */
	public ProjectConfigDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			Project project = LanreLin.mainFrame.manager.project;
			if (project != null) {
				this.pathTextField.setText(project.output);
				this.URLTextField.setText(project.serverIP);
				this.deployTextField.setText(project.deployPath);
				librariesTextArea.setText(project.getLibraries());
			}
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Non-modal, with an empty title that jbInit then replaces with the properties caption.
	 */
	public ProjectConfigDlg(Frame frame) {
		this(frame, "", false);
	}

	private void jbInit() throws Exception {
		// Two separate chooser instances are kept, so each browse button reopens in the folder
		// last chosen for its own field.
		this.jFileChooser1.setOpaque(false);
		this.jFileChooser1.setAcceptAllFileFilterUsed(false);
		this.jFileChooser1.setDialogTitle("Please choice file directory");
		this.jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		this.jFileChooser2.setOpaque(false);
		this.jFileChooser2.setAcceptAllFileFilterUsed(false);
		this.jFileChooser2.setDialogTitle("Please choice file directory");
		this.jFileChooser2.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		panel1.setLayout(borderLayout1);
		jPanel1.setPreferredSize(new Dimension(10, 32));
		jPanel1.setLayout(borderLayout2);
		jPanel5.setPreferredSize(new Dimension(260, 30));
		jPanel3.setPreferredSize(new Dimension(10, 100));
		jButton3.setFont(new DefaultFont());
		jButton3.setPreferredSize(new Dimension(75, 21));
		jButton3.setToolTipText("");
		jButton3.setText("OK");
		jButton3.addActionListener(
				new ProjectConfigDlg_jButton3_actionAdapter(this));
		jButton2.setFont(new DefaultFont());
		jButton2.setPreferredSize(new Dimension(75, 21));
		jButton2.setToolTipText("");
		jButton2.setText("Cancel");
		jButton2.addActionListener(
				new ProjectConfigDlg_jButton2_actionAdapter(this));
		jButton1.setFont(new DefaultFont());
		jButton1.setPreferredSize(new Dimension(75, 21));
		jButton1.setToolTipText("");
		jButton1.setText("Help");
		URLTextField.setPreferredSize(new Dimension(300, 22));
		URLTextField.setText("http://localhost:80");
		jLabel1.setFont(new DefaultFont());
		jLabel1.setToolTipText("");
		jLabel1.setText("WebSite URL:");
		jPanel2.setFont(new DefaultFont());
		jPanel2.setLayout(xYLayout1);
		jTabbedPane1.setFont(new DefaultFont());
		jButton4.setText("...");
		jButton4.addActionListener(
				new ProjectConfigDlg_jButton4_actionAdapter(this));
		jLabel2.setText("Classes Output Path:");
		jLabel2.setToolTipText("");
		jLabel2.setVerifyInputWhenFocusTarget(true);
		jLabel2.setFont(new DefaultFont());
		pathTextField.setText("tomcat5/webapps/root/WEB-INF/classes");
		pathTextField.setPreferredSize(new Dimension(300, 22));
		this.setResizable(false);
		this.setTitle("Project Properties");
		panel1.setMinimumSize(new Dimension(367, 140));
		panel1.setPreferredSize(new Dimension(400, 400));
		jLabel3.setFont(new DefaultFont());
		jLabel3.setToolTipText("");
		jLabel3.setText("Deploy Path:");
		jButton5.addActionListener(
				new ProjectConfigDlg_jButton5_actionAdapter(this));
		jButton5.setText("...");
		deployTextField.setPreferredSize(new Dimension(300, 22));
		deployTextField.setText("tomcat5/webapps/root");
		jLabel4.setText("Required Libraries:");
		// Replaced by the project's libraries when the constructor finds a project.
		librariesTextArea.setText("jTextArea2");
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		jPanel1.add(jPanel5, BorderLayout.EAST);
		jPanel5.add(jButton3, null);
		jPanel5.add(jButton2, null);
		jPanel5.add(jButton1, null);
		panel1.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPanel2, "Standard");
		// XYConstraints are x, y, width and height. Each field starts at x 116, and 116 + 243 =
		// 359, which puts the browse buttons at 359 and 360 right after the fields.
		jPanel2.add(URLTextField, new XYConstraints(116, 26, 243, -1));
		jPanel2.add(jLabel1, new XYConstraints(11, 27, -1, -1));
		jPanel2.add(jButton5, new XYConstraints(359, 113, 24, 20));
		jPanel2.add(jLabel3, new XYConstraints(11, 114, 100, -1));
		jPanel2.add(deployTextField, new XYConstraints(116, 112, 242, -1));
		jPanel2.add(jButton4, new XYConstraints(360, 71, 24, 20));
		jPanel2.add(pathTextField, new XYConstraints(116, 70, 243, -1));
		jPanel2.add(jLabel2, new XYConstraints(11, 60, 130, 39));
		jScrollPane1.getViewport().add(librariesTextArea, null);
		jPanel2.add(jLabel4, new XYConstraints(11, 154, 116, -1));
		jPanel2.add(jScrollPane1, new XYConstraints(10, 176, 348, 121));
		jScrollPane1.getViewport().add(librariesTextArea, null);
	}

	/**
	 * Only an approved choice changes the field, so cancelling the chooser keeps the typed path.
	 * With DIRECTORIES_ONLY the selected file is a directory.
	 */
	void jButton4_actionPerformed(ActionEvent e) {
		if (jFileChooser1.APPROVE_OPTION == jFileChooser1
				.showOpenDialog(this)) {
			String fileName = jFileChooser1
					.getSelectedFile().getPath();
			this.pathTextField.setText(fileName);
		}
	}

	/**
	 * With no project loaded, nothing is written and the dialog still closes.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		Project project = LanreLin.mainFrame.manager.project;
		if (project != null) {
			project.setOutput(this.pathTextField.getText());
			project.setServerIP(this.URLTextField.getText());
			project.setDeploy(this.deployTextField.getText());
			// Stamps the project with the running application's version along with the edited
			// settings.
			project.setVersion(LanreLin.version);
			Vector libs = new Vector();
			try {
				for (int i = 0; i < this.librariesTextArea.getLineCount(); i++) {
					int begin = librariesTextArea.getLineStartOffset(i);
					int end = librariesTextArea.getLineEndOffset(i);
					String value = librariesTextArea.getText(begin, end - begin);
					// Drops the line separator that the end offset includes for every line except
					// the last.
					int index = value.indexOf("\n");
					if (index >= 0) {
						value = value.substring(0, index);
					}
					// A single empty line, as in an empty text area, adds nothing, so an empty
					// area stores an empty list.
					if ((this.librariesTextArea.getLineCount() <= 1)
							&& (value.equals(""))) {
						continue;
					}
					if (value.equals("")) {
						continue;
					}
					libs.add(value);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			project.setLibraries(libs);
			try {
				// A save failure is only printed. The project object keeps the new values in
				// memory, and the dialog still closes.
				project.save();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		cancel();
	}

	void jButton2_actionPerformed(ActionEvent e) {
		cancel();
	}

	void cancel() {
		dispose();
	}

	/**
	 * Same flow as the output-path browse, but it uses jFileChooser2 and fills the deploy field.
	 */
	void jButton5_actionPerformed(ActionEvent e) {
		if (jFileChooser2.APPROVE_OPTION == jFileChooser2
				.showOpenDialog(this)) {
			String fileName = jFileChooser2
					.getSelectedFile().getPath();
			this.deployTextField.setText(fileName);
		}
	}
}
