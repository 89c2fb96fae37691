/*
 * Passes the event straight to the main frame's File Exit handler, which does the actual work. The
 * constructor sets no name.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;

public class ExitAction extends AbstractAction {

  public ExitAction() {
    super(null);
  }

  public static final String NAME = "action.file.exit";
  
  public void actionPerformed(ActionEvent e) {
    LanreLin.mainFrame.jMenuFileExit_actionPerformed(e);
  }

}
