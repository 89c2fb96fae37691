/*
 * Forwards Cancel clicks to NewJspDlg.jButton2_actionPerformed, which only disposes the dialog.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewJspDlg_jButton2_actionAdapter implements ActionListener {
  NewJspDlg adaptee;

  NewJspDlg_jButton2_actionAdapter(NewJspDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
