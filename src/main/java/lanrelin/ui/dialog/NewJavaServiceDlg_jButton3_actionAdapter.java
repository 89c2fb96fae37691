/*
 * Forwards OK button clicks on NewJavaServiceDlg to its jButton3_actionPerformed handler, passing
 * the event unchanged.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewJavaServiceDlg_jButton3_actionAdapter implements ActionListener {
    NewJavaServiceDlg adaptee;

    NewJavaServiceDlg_jButton3_actionAdapter(NewJavaServiceDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}
