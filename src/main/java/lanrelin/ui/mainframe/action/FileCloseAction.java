/*
 * Closes the design panel that the manager currently holds, through the editing panel.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import lanrelin.LanreLin;

public class FileCloseAction extends AbstractAction {
  private JFileChooser jfc_File = new JFileChooser();
  public static final String NAME = "File.Close";
  public void actionPerformed(ActionEvent e) {
    // When no design panel is current, the action does nothing.
    if (LanreLin.mainFrame.manager.designPanel != null) {
      LanreLin.mainFrame.editingPanel.closeDesignPanel(LanreLin.mainFrame.manager.designPanel);
    }
  }
}
