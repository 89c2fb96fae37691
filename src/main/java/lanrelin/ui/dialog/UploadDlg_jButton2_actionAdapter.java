/*
 * Passes each action event it receives to UploadDlg's jButton2_actionPerformed, which closes the
 * dialog through cancel().
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UploadDlg_jButton2_actionAdapter implements ActionListener {
    UploadDlg adaptee;

    UploadDlg_jButton2_actionAdapter(UploadDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
