/*
 * Builds a fixed-size dialog with one tab holding three text fields, which come prefilled with a
 * package name, a form name and a save path, above a row of three buttons. The constructor runs
 * jbInit, which sets each component's size, font and text and then nests the panels. An exception
 * in jbInit is printed, and the dialog keeps whatever was built before it. Two buttons are wired
 * through separate adapter classes. jButton3 calls jButton3_actionPerformed, which calls
 * createWebFormFile, and jButton2 calls cancel, which disposes the dialog.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import lanrelin.utils.DefaultFont;

public class NewWebFormDlg extends JDialog {
	JButton jButton2 = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanel4 = new JPanel();

	JLabel jLabel1 = new JLabel();

	JPanel jPanel3 = new JPanel();

	JPanel jPanel1 = new JPanel();

	JLabel jLabel2 = new JLabel();

	JTextField TF_FormName = new JTextField();

	JButton jButton4 = new JButton();

	JButton jButton1 = new JButton();

	XYLayout xYLayout1 = new XYLayout();

	JPanel jPanel2 = new JPanel();

	JTextField TF_Path = new JTextField();

	JPanel panel1 = new JPanel();

	JPanel jPanel5 = new JPanel();

	JButton jButton3 = new JButton();

	JTabbedPane jTabbedPane1 = new JTabbedPane();

	BorderLayout borderLayout1 = new BorderLayout();

	JLabel jLabel3 = new JLabel();

	JTextField TF_Package = new JTextField();

	/**
	 * Passes the owner frame to JDialog. That super call is where the HeadlessException comes from
	 * when no display is available.
	 */
	public NewWebFormDlg(JFrame parent) throws HeadlessException {
		super(parent);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every event, closing included, is handed on to JDialog, so the default close operation still
	 * applies.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		}
		super.processWindowEvent(e);
	}

	/**
	 * Properties are set first and the component tree is assembled afterwards. The content pane
	 * holds panel1 in NORTH, and panel1 holds the tabbed pane in CENTER and the button strip
	 * jPanel1 in SOUTH.
	 */
	private void jbInit() throws Exception {
		jPanel1.setPreferredSize(new Dimension(10, 32));
		jPanel1.setLayout(borderLayout2);
		jPanel3.setPreferredSize(new Dimension(10, 100));
		jLabel1.setText("保存路径");
		jLabel1.setToolTipText("");
		jLabel1.setFont(new DefaultFont());
		jButton2.setText("取消");
		jButton2.addActionListener(new NewWebForm_jButton2_actionAdapter(this));
		jButton2.setToolTipText("");
		jButton2.setPreferredSize(new Dimension(75, 21));
		jButton2.setFont(new DefaultFont());
		jLabel2.setText("窗体名");
		jLabel2.setToolTipText("");
		jLabel2.setFont(new DefaultFont());
		TF_FormName.setText("WebForm");
		TF_FormName.setPreferredSize(new Dimension(300, 22));
		jButton4.setText("...");
		jButton1.setFont(new DefaultFont());
		jButton1.setPreferredSize(new Dimension(75, 21));
		jButton1.setToolTipText("");
		jButton1.setText("帮助");
		jPanel2.setFont(new DefaultFont());
		jPanel2.setLayout(xYLayout1);
		TF_Path.setPreferredSize(new Dimension(300, 22));
		// The doubled backslashes are Java escapes, so the field shows single separators.
		TF_Path.setText("c:\\eas\\projects\\oa\\src");

		panel1.setLayout(borderLayout1);
		jPanel5.setPreferredSize(new Dimension(260, 30));
		jButton3.setFont(new DefaultFont());
		jButton3.setPreferredSize(new Dimension(75, 21));
		jButton3.setToolTipText("");
		jButton3.setText("确定");
		jButton3.addActionListener(new NewWebForm_jButton3_actionAdapter(this));
		jTabbedPane1.setFont(new DefaultFont());
		jTabbedPane1.setPreferredSize(new Dimension(396, 261));
		jLabel3.setFont(new DefaultFont());
		jLabel3.setToolTipText("");
		jLabel3.setText("包名");
		TF_Package.setPreferredSize(new Dimension(300, 22));
		TF_Package.setText("sample.oa");
		this.setResizable(false);
		panel1.add(jTabbedPane1, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jTabbedPane1.add(jPanel2, "常规");
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		jPanel1.add(jPanel5, BorderLayout.EAST);
		// jPanel5 keeps the default FlowLayout, so the buttons appear left to right in the order
		// they are added: jButton3, jButton2, jButton1.
		jPanel5.add(jButton3, null);
		jPanel5.add(jButton2, null);
		jPanel5.add(jButton1, null);
		// XYConstraints give x, y, width and height in pixels, and -1 keeps the preferred size.
		// TF_FormName and TF_Package therefore stay 300 wide. TF_Path is fixed at 267, so it ends
		// at x 355, just left of the browse button at 358.
		jPanel2.add(jButton4, new XYConstraints(358, 85, 30, 20));
		jPanel2.add(jLabel1, new XYConstraints(14, 86, -1, -1));
		jPanel2.add(TF_Path, new XYConstraints(88, 84, 267, -1));
		jPanel2.add(TF_FormName, new XYConstraints(88, 48, -1, -1));
		jPanel2.add(jLabel2, new XYConstraints(14, 50, -1, -1));
		jPanel2.add(TF_Package, new XYConstraints(89, 14, -1, -1));
		jPanel2.add(jLabel3, new XYConstraints(14, 14, -1, -1));
		this.getContentPane().add(panel1, BorderLayout.NORTH);
	}

	/**
	 * createWebFormFile is the only step. If it throws, the exception ends here and the dialog
	 * stays open.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		try {
			this.createWebFormFile();
		} catch (Exception ex) {

		}
	}

	private void createWebFormFile() throws Exception {
	}

	void jButton2_actionPerformed(ActionEvent e) {
		this.cancel();
	}

	/**
	 * Shared close path for the jButton2 handler. dispose releases the dialog's window resources.
	 */
	void cancel() {
		dispose();
	}
}
