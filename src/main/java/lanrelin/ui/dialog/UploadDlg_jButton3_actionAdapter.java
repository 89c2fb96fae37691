/*
 * Passes each action event it receives to UploadDlg's jButton3_actionPerformed, which validates
 * the fields and runs the upload.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UploadDlg_jButton3_actionAdapter implements ActionListener {
    UploadDlg adaptee;

    UploadDlg_jButton3_actionAdapter(UploadDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}
