/*
 * Forwards OK clicks to NewProjectDlg.jButton3_actionPerformed, which creates the project file and
 * makes it the current project.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProjectDlg_jButton3_actionAdapter implements ActionListener {
  NewProjectDlg adaptee;

  NewProjectDlg_jButton3_actionAdapter(NewProjectDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}
