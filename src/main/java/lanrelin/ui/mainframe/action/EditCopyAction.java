/*
 * Copies the selection of whichever design panel is current when the action fires, through
 * DesignPanel.copy(). The constructor sets no name and binds Ctrl+C as the accelerator.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class EditCopyAction extends AbstractAction {
  public static final String NAME = "action.edit.copy";
  public EditCopyAction() {
    super(null);
    this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl C"));
  }

  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    designPanel.copy();
  }
}
