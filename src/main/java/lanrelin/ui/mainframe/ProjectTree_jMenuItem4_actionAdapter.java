/*
 * Forwards each ActionEvent from the popup's New JavaService item to jMenuItem4_actionPerformed on
 * the ProjectTree passed to its constructor.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTree_jMenuItem4_actionAdapter implements ActionListener
{
  ProjectTree adaptee;

  ProjectTree_jMenuItem4_actionAdapter(ProjectTree adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem4_actionPerformed(e);
  }
}
