/*
 * Forwards OK clicks to NewJspDlg.jButton3_actionPerformed, which creates the page file from the
 * chosen template.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewJspDlg_jButton3_actionAdapter implements ActionListener {
  NewJspDlg adaptee;

  NewJspDlg_jButton3_actionAdapter(NewJspDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
