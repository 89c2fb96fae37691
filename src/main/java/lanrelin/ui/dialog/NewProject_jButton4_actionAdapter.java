/*
 * Forwards clicks on the "..." button to NewProjectDlg.jButton4_actionPerformed, which picks the
 * directory holding the project.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewProject_jButton4_actionAdapter  implements ActionListener {
  NewProjectDlg adaptee;

  NewProject_jButton4_actionAdapter(NewProjectDlg adaptee) {
    this.adaptee=adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton4_actionPerformed(e);
  }
}
