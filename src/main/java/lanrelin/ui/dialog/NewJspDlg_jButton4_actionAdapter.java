/*
 * Forwards clicks on the "..." button to NewJspDlg.jButton4_actionPerformed, which picks the
 * target directory.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewJspDlg_jButton4_actionAdapter implements ActionListener {
  NewJspDlg adaptee;

  NewJspDlg_jButton4_actionAdapter(NewJspDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton4_actionPerformed(e);
  }
}
