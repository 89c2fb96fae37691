/*
 * Hands closing over to the editing panel's closeAll(). The action adds no check or confirmation
 * of its own.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import lanrelin.LanreLin;

public class FileCloseAllAction extends AbstractAction {
  private JFileChooser jfc_File = new JFileChooser();
  public static final String NAME = "File.CloseAll";
  public void actionPerformed(ActionEvent e) {
    LanreLin.mainFrame.editingPanel.closeAll();
  }
}
