/*
 * Forwards OK button clicks on ListOpenedFormDlg to its jButton3_actionPerformed handler, passing
 * the event unchanged.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListOpenedFormDlg_jButton3_actionAdapter implements ActionListener {
    ListOpenedFormDlg adaptee;

    ListOpenedFormDlg_jButton3_actionAdapter(ListOpenedFormDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}
