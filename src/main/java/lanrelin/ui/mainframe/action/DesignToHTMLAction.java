package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.WebShopCipher;

public class DesignToHTMLAction extends AbstractAction {
  public DesignToHTMLAction() {
  }

  /**
   * Generates the page's code from the design and shows the source tab.
   */
  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    designPanel.designToCode();
    designPanel.changeToHTMLPage();
  }


  // Re-validates the registration once the hour differs from the start time; exits if invalid.
  private void checkRegister() {
    Date currTime = new Date();
    if (LanreLin.mainFrame.getStartTime().getHours() != currTime.getHours()) {
      if (WebShopCipher.validate()) {
        return;
      }else{
        JCLUtils.showMessage(null,"Please register the product width contact the provider.");
        System.exit(0);
      }
    }

  }
}
