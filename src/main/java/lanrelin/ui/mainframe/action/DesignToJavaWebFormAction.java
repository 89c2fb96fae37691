package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DesignToJavaWebFormAction extends AbstractAction {
  public DesignToJavaWebFormAction() {
  }

  public void actionPerformed(ActionEvent e) {

  }

}
