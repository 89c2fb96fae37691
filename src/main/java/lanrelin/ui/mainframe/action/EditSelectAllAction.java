/*
 * Selects everything in whichever design panel is current when the action fires, through
 * selectAll(). The constructor sets no name and binds Ctrl+A as the accelerator.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class EditSelectAllAction extends AbstractAction {
  public EditSelectAllAction() {
    super(null);
    this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl A"));
  }

  public static final String NAME = "action.edit.selectall";


  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    designPanel.selectAll();
  }
}
