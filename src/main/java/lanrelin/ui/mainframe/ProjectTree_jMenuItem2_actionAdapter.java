/*
 * Forwards each ActionEvent from the popup's Delete item to jMenuItem2_actionPerformed on the
 * ProjectTree passed to its constructor.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTree_jMenuItem2_actionAdapter implements ActionListener
{
  ProjectTree adaptee;

  ProjectTree_jMenuItem2_actionAdapter(ProjectTree adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem2_actionPerformed(e);
  }
}
