package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.WebShopCipher;

public class DesignToHTMLAction extends AbstractAction {
  public DesignToHTMLAction() {
  }

  public void actionPerformed(ActionEvent e) {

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
