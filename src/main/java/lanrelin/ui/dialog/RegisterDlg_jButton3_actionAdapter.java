/*
 * Passes each action event it receives straight to RegisterDlg's jButton3_actionPerformed, using
 * the dialog given to its constructor.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDlg_jButton3_actionAdapter implements ActionListener {
    RegisterDlg adaptee;

    RegisterDlg_jButton3_actionAdapter(RegisterDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}
