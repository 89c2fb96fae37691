/*
 * Forwards action events to NewWebFormDlg.jButton3_actionPerformed on the dialog given at
 * construction, keeping the handler itself package-private.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewWebForm_jButton3_actionAdapter implements ActionListener {
  NewWebFormDlg adaptee;

  NewWebForm_jButton3_actionAdapter(NewWebFormDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
