/*
 * Reads a local file and sends its bytes to a web directory through WebServiceClient.uploadFile.
 * jbInit lays out two labelled text fields on a single "standard" tab, with Upload, Close and Help
 * buttons below them. Upload and Close reach jButton3_actionPerformed and jButton2_actionPerformed
 * through separate adapter classes. Help gets no listener here. The two text fields are public, so
 * code outside the class can fill or read them.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import joyistar.web.FileUpload;
import joyistar.webservice.client.WebServiceClient;

import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;

public class UploadDlg extends JDialog {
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
    public JTextField fileNameTextField = new JTextField();
    public JTextField currFileTextField = new JTextField();
    JLabel jLabel3 = new JLabel();

    /**
     * Any exception from jbInit is printed and swallowed, so the dialog is still constructed even
     * if its layout setup fails part way.
     */
    public UploadDlg(JFrame parent) throws HeadlessException {
        super(parent);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        jPanel1.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(10, 32));
        jButton2.setFont(new DefaultFont());
        jButton2.setPreferredSize(new Dimension(75, 21));
        jButton2.setToolTipText("");
        jButton2.setText("Close");
        jButton2.addActionListener(new UploadDlg_jButton2_actionAdapter(this));
        jButton1.setFont(new DefaultFont());
        jButton1.setPreferredSize(new Dimension(75, 21));
        jButton1.setToolTipText("");
        jButton1.setText("Help");
        jPanel2.setFont(new DefaultFont());
        // Components in jPanel2 are placed at fixed pixel coordinates given by the XYConstraints
        // added below.
        jPanel2.setLayout(xYLayout1);
        jButton3.setFont(new DefaultFont());
        jButton3.setPreferredSize(new Dimension(75, 21));
        jButton3.setToolTipText("");
        jButton3.setText("Upload");
        jButton3.addActionListener(new UploadDlg_jButton3_actionAdapter(this));
        jPanel5.setPreferredSize(new Dimension(260, 30));
        panel1.setLayout(borderLayout1);
        jTabbedPane1.setFont(new DefaultFont());
        jTabbedPane1.setPreferredSize(new Dimension(396, 261));
        jPanel3.setPreferredSize(new Dimension(10, 100));
        setFont(new DefaultFont());
        this.setResizable(false);
        this.setTitle("Upload file to webserver");
        jLabel2.setText("Web Directory:");
        jLabel2.setToolTipText("");
        jLabel2.setFont(new DefaultFont());
        fileNameTextField.setPreferredSize(new Dimension(300, 22));
        fileNameTextField.setText("");
        jLabel3.setFont(new DefaultFont());
        jLabel3.setToolTipText("");
        jLabel3.setText("Local File:");
        currFileTextField.setText("");
        currFileTextField.setPreferredSize(new Dimension(300, 22));
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        jPanel1.add(jPanel5, BorderLayout.EAST);
        // Buttons appear left to right as Upload, Close, Help in jPanel5's default flow layout.
        jPanel5.add(jButton3, null);
        jPanel5.add(jButton2, null);
        jPanel5.add(jButton1, null);
        panel1.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel2, "standard");
        panel1.add(jPanel1, BorderLayout.SOUTH);
        getContentPane().add(panel1, BorderLayout.CENTER);
        // Each label sits a few pixels below its field's top edge (29 against 27, 67 against 64)
        // so the two rows line up.
        jPanel2.add(jLabel2, new XYConstraints(17, 29, -1, -1));
        jPanel2.add(jLabel3, new XYConstraints(17, 67, -1, -1));
        jPanel2.add(currFileTextField, new XYConstraints(112, 64, 267, -1));
        jPanel2.add(fileNameTextField, new XYConstraints(112, 27, 267, -1));
    }

    /**
     * Checks the web directory first, then the local file; only an exactly empty string is
     * rejected, so a value of spaces passes.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        try {
            String fileName = fileNameTextField.getText();
            if (fileName.equals("")) {
                JCLUtils.showMessage(UploadDlg.this,
                                     "Web directory can't be empty!");
                // Both early returns come before the wait cursor is set, so nothing needs
                // restoring on these paths.
                return;
            }
            String currFile = currFileTextField.getText();
            if (currFile.equals("")) {
                JCLUtils.showMessage(UploadDlg.this,
                                     "Local File can't be empty!");
                return;
            }
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            File file = new File(currFile);
            // The whole file is read into one byte array before anything is sent.
            byte[] data = FileUpload.getBytesFromFile(file);
            WebServiceClient ws = new WebServiceClient();
            // The web directory field's text is passed as the first argument, with the file's
            // bytes as the second.
            ws.uploadFile(fileName, data);

            JCLUtils.showMessage(UploadDlg.this, "Uploading succeeds.");
        }
        catch (Exception ex) {
            // Every exception, including a failure to read the local file, shows the same
            // DATATRANS_ERROR message.
            JCLUtils.showMessage(UploadDlg.this, WebServiceClient.DATATRANS_ERROR);
            ex.printStackTrace();
        }
        // This runs after both success and a caught failure, restoring the wait cursor set above.
        this.setCursor(null);
    }

    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    /**
     * Disposes the dialog and does nothing else.
     */
    void cancel() {
        dispose();
    }
}
