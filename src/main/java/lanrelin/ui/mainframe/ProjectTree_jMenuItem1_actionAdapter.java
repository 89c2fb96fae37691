/*
 * Forwards each ActionEvent from the popup's Open item to jMenuItem1_actionPerformed on the
 * ProjectTree passed to its constructor.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTree_jMenuItem1_actionAdapter implements ActionListener
{
  ProjectTree adaptee;

  ProjectTree_jMenuItem1_actionAdapter(ProjectTree adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
