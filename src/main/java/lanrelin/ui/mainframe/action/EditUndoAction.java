/*
 * Undoes the last edit in the current design panel, using that panel's undo manager. It is bound
 * to Ctrl+Z, with U as the mnemonic.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class EditUndoAction extends AbstractAction {
  public EditUndoAction() {
    super(null);
    this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
    this.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke("ctrl Z"));
  }

  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    // undo() is called only when canUndo() is true, so the action does nothing when there is
    // nothing left to undo.
    if (designPanel.getUndoManager().canUndo()) {
      designPanel.getUndoManager().undo();
    }
  }
}
