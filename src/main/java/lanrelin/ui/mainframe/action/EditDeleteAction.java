/*
 * Deletes the selected components in the current design panel's designer through deleteSelects().
 * Unlike copy, cut and paste, the constructor binds no accelerator.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class EditDeleteAction extends AbstractAction {
  public EditDeleteAction() {
    super(null);
  }

  public static final String NAME = "action.edit.delete";


  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    designPanel.getDesigner().deleteSelects();
  }
}
