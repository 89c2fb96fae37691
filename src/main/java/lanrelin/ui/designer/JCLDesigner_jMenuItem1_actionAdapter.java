/*
 * Forwards each action event it receives, unchanged, to jMenuItem1_actionPerformed on the designer
 * fixed at construction.
 */
package lanrelin.ui.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JCLDesigner_jMenuItem1_actionAdapter implements ActionListener
{

  JCLDesigner adaptee;

  JCLDesigner_jMenuItem1_actionAdapter(JCLDesigner adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
