/*
 * Forwards Cancel button clicks on ListOpenedFormDlg to its jButton2_actionPerformed handler,
 * passing the event unchanged.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListOpenedFormDlg_jButton2_actionAdapter implements ActionListener {
    ListOpenedFormDlg adaptee;

    ListOpenedFormDlg_jButton2_actionAdapter(ListOpenedFormDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}
