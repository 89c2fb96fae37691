/*
 * Saves the current design panel to its own file. If the panel has no file name yet, it hands over
 * to the "File.Save As" action. Exceptions are printed and shown to the user, and with no current
 * panel nothing happens.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.JCLUtils;

public class FileSaveAction extends AbstractAction {

  public static final String NAME = "File.Save";
  public void actionPerformed(ActionEvent e) {
    try {
      saveFile(e);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      JCLUtils.showMessage(LanreLin.mainFrame, ex.getMessage());
    }
  }

  public void saveFile(ActionEvent e) throws Exception {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    if (designPanel == null) {
      return;
    }

    if (designPanel.getFileName() != null) {
      designPanel.save();
    }
    else {
      // Save As sets the name and then calls File.Save again, which now finds a name and saves. If
      // the user cancels Save As, the name stays null and nothing is saved.
      LanreLin.mainFrame.manager.getAction("File.Save As").
          actionPerformed(e);
    }
  }
}
