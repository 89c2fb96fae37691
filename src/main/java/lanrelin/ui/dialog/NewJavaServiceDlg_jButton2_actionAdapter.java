/*
 * Forwards Cancel button clicks on NewJavaServiceDlg to its jButton2_actionPerformed handler,
 * passing the event unchanged.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewJavaServiceDlg_jButton2_actionAdapter implements ActionListener {
    NewJavaServiceDlg adaptee;

    NewJavaServiceDlg_jButton2_actionAdapter(NewJavaServiceDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
