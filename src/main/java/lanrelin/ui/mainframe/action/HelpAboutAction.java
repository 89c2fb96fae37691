/*
 * Builds a new about box on each invocation and shows it modally over the main frame. The call
 * blocks until the box is closed.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.ui.mainframe.Frm_Main_AboutBox;

public class HelpAboutAction extends AbstractAction {
  public HelpAboutAction() {
  }

  public void actionPerformed(ActionEvent e) {
    Frm_Main_AboutBox form = new Frm_Main_AboutBox(LanreLin.mainFrame);
    form.pack();
    Util.centerDialog(form);
    form.setModal(true);
    form.show();

  }
}
