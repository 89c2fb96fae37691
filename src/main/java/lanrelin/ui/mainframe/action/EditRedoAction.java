/*
 * Redoes the last undone edit in the current design panel, using that panel's undo manager. It is
 * bound to Ctrl+Y, with Y as the mnemonic.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class EditRedoAction extends AbstractAction {
  public EditRedoAction() {
    super(null);
    this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_Y));
    this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl Y"));
  }

  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    // redo() is called only when canRedo() is true, so the action does nothing when there is
    // nothing left to redo.
    if (designPanel.getUndoManager().canRedo()) {
      designPanel.getUndoManager().redo();
    }
  }
}
