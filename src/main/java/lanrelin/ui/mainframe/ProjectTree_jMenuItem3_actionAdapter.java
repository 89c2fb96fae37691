/*
 * Forwards each ActionEvent from the popup's New Jsp item to jMenuItem3_actionPerformed on the
 * ProjectTree passed to its constructor.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTree_jMenuItem3_actionAdapter implements ActionListener
{
  ProjectTree adaptee;

  ProjectTree_jMenuItem3_actionAdapter(ProjectTree adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem3_actionPerformed(e);
  }
}
