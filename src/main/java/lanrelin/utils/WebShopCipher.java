package lanrelin.utils;

import lanrelin.ui.dialog.RegisterDlg;

/**
 * Licence check.
 */
public class WebShopCipher {
    /**
     * True when the stored licence matches this machine. It answers from the same licence file
     * that the register dialog writes and checks.
     */
    public static boolean validate() {
        return RegisterDlg.checkRegister();
    }
}
