/*
 * Undoes the last edit in the given UndoManager when one is available; it is bound to Ctrl+Z with
 * mnemonic U.
 */
package lanrelin.sourceview.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class UndoAction extends AbstractAction {
  private UndoManager undoManager;
  public UndoAction(UndoManager undoManager) {
    putValue(MNEMONIC_KEY, new Integer('U'));
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl Z"));
    this.undoManager = undoManager;
  }

  public void actionPerformed(ActionEvent e) {
    if (undoManager.canUndo()) {
      undoManager.undo();
    }
    // Refreshes the enabled state, so the action disables once nothing is left to undo.
    updateEnabled();
  }

  public void updateEnabled() {
    setEnabled(undoManager.canUndo());
  }
}
