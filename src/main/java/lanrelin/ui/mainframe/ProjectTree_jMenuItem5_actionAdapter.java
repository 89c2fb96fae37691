/*
 * Forwards each ActionEvent to jMenuItem5_actionPerformed on the given ProjectTree, which passes
 * it on to the manager's "File.Save As" action.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectTree_jMenuItem5_actionAdapter implements ActionListener
{
  ProjectTree adaptee;

  ProjectTree_jMenuItem5_actionAdapter(ProjectTree adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem5_actionPerformed(e);
  }
}
