/*
 * Registers the product on this machine and checks whether it is registered. The dialog takes a
 * serial number. Register sends the product id, this host's name and the serial to
 * TestClient.getLicense. A non-null reply is serialized into a file named after the product id in
 * the working directory. checkRegister reads that file back and compares it with a digest of the
 * host name. It returns false on any exception, such as a missing file.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import joyistar.website.TestClient;

import lanrelin.LanreLin;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;

public class RegisterDlg extends JDialog {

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

	/**
	 * Public, unlike the other components, so code outside the package can read or preset the
	 * serial number.
	 */
	public JTextField snTextField = new JTextField();

	public RegisterDlg(JFrame parent) throws HeadlessException {
		super(parent);

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		jPanel1.setLayout(borderLayout2);
		jPanel1.setPreferredSize(new Dimension(10, 32));
		jButton2.setFont(new DefaultFont());
		jButton2.setPreferredSize(new Dimension(75, 21));
		jButton2.setToolTipText("");
		jButton2.setText("Close");
		jButton2.addActionListener(new RegisterDlg_jButton2_actionAdapter(this));
		jButton1.setFont(new DefaultFont());
		jButton1.setPreferredSize(new Dimension(75, 21));
		jButton1.setToolTipText("");
		jButton1.setText("Help");
		jPanel2.setFont(new DefaultFont());
		jPanel2.setLayout(xYLayout1);
		jButton3.setFont(new DefaultFont());
		jButton3.setPreferredSize(new Dimension(75, 21));
		jButton3.setToolTipText("");
		jButton3.setText("Register");
		jButton3.addActionListener(new RegisterDlg_jButton3_actionAdapter(this));
		jPanel5.setPreferredSize(new Dimension(260, 30));
		panel1.setLayout(borderLayout1);
		jTabbedPane1.setFont(new DefaultFont());
		jTabbedPane1.setPreferredSize(new Dimension(396, 261));
		jPanel3.setPreferredSize(new Dimension(10, 100));
		this.setFont(new DefaultFont());
		this.setResizable(false);
		this.setTitle("Register Product");
		jLabel2.setText("SN:");
		jLabel2.setToolTipText("");
		jLabel2.setFont(new DefaultFont());
		snTextField.setPreferredSize(new Dimension(300, 22));
		snTextField.setText("");
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		jPanel1.add(jPanel5, BorderLayout.EAST);
		jPanel5.add(jButton3, null);
		jPanel5.add(jButton2, null);
		jPanel5.add(jButton1, null);
		panel1.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPanel2, "standard");
		panel1.add(jPanel1, BorderLayout.SOUTH);
		this.getContentPane().add(panel1, BorderLayout.CENTER);
		jPanel2.add(jLabel2, new XYConstraints(17, 29, -1, -1));
		jPanel2.add(snTextField, new XYConstraints(50, 27, 329, -1));
	}

	void jButton2_actionPerformed(ActionEvent e) {
		cancel();
	}

	/**
	 * The wait cursor is reset after the try and catch, so it clears on success, on a wrong code
	 * and on failure alike. A null license is reported as a wrong code. Any exception, whether
	 * from the network, the host name lookup or writing the file, shows the online message
	 * instead.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		try {
			String sn = this.snTextField.getText();
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			TestClient client = new TestClient();
			String productid = LanreLin.productid;
			byte[] result = client.getLicense(productid, getHostName(), sn);
			if (result != null) {
				JCLUtils.showMessage(this,
						"Thanks for your registering.");
				// Written with ObjectOutputStream so checkRegister can read the array back with
				// readObject. The file name is the product id, resolved against the working
				// directory, and an earlier file of that name is overwritten.
				ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(productid));
				out.writeObject(result);
				out.close();
			} else
				JCLUtils.showMessage(this, "Wrong Reg Code...");
		} catch (Exception ex) {
			JCLUtils.showMessage(this,
					"Fail to register. Please make sure you are online!");
			ex.printStackTrace();
		}
		this.setCursor(null);
	}

	// The stored license must equal the MD5 digest of this machine's host name.
	public static boolean checkRegister() {
		try {
			String productid = LanreLin.productid;
			ObjectInputStream in = new ObjectInputStream(
					new FileInputStream(productid));
			// The cast relies on the registration handler having written a byte array. Any other
			// stored object throws ClassCastException, which ends in false.
			byte[] license = (byte[]) in.readObject();
			in.close();
			byte[] result = null;
			java.security.MessageDigest alga;
			alga = java.security.MessageDigest.getInstance("MD5");
			alga.update(getHostName().getBytes());
			// isEqual compares lengths and every byte. A license stored for a different host name
			// gives a different digest and yields false.
			return MessageDigest.isEqual(license, alga.digest());
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Prints true or false for this machine's registration, so the check can be run without
	 * opening the dialog.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(RegisterDlg.checkRegister());
	}

	/**
	 * Registration and checkRegister both use this name, so renaming the machine changes the
	 * digest and the check then fails.
	 */
	private static String getHostName() throws UnknownHostException {
		String hostName = InetAddress.getLocalHost().getHostName();
		return hostName;
	}

	void cancel() {
		this.dispose();
	}
}
