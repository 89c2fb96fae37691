/*
 * Forwards Cancel clicks to NewProjectDlg.jButton2_actionPerformed, which only disposes the dialog
 * without creating anything.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectDlg_jButton2_actionAdapter implements ActionListener {
  NewProjectDlg adaptee;

  NewProjectDlg_jButton2_actionAdapter(NewProjectDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
