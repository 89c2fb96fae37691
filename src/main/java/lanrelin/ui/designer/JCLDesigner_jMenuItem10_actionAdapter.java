/*
 * Forwards each action event it receives, unchanged, to jMenuItem10_actionPerformed on the
 * designer fixed at construction.
 */
package lanrelin.ui.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JCLDesigner_jMenuItem10_actionAdapter implements ActionListener
{

  JCLDesigner adaptee;

  JCLDesigner_jMenuItem10_actionAdapter(JCLDesigner adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem10_actionPerformed(e);
  }
}
