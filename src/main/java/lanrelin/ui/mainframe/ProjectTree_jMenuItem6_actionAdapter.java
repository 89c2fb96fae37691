/*
 * Forwards each ActionEvent from the popup's Build item to jMenuItem6_actionPerformed on the
 * ProjectTree passed to its constructor.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTree_jMenuItem6_actionAdapter implements ActionListener
{
  ProjectTree adaptee;

  ProjectTree_jMenuItem6_actionAdapter(ProjectTree adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem6_actionPerformed(e);
  }
}
