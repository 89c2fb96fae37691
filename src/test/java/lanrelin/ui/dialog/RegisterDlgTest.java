/*
 * Checks two Help menu dialogs. Registering with a made-up code is refused, leaves no product-id
 * file, and new pages still get the trial notice. The About dialog must show its whole text,
 * ending in a version number.
 */
package lanrelin.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileCloseAllAction;
import lanrelin.ui.mainframe.action.HelpAboutAction;
import lanrelin.ui.mainframe.action.HelpRegisterAction;

class RegisterDlgTest {
    @Test
    void registerRefusesAnyCodeAndPagesKeepTheTrialNotice() throws Exception {
        Project project = Jobs.newProject("trial");
        MainFrame frame = Jobs.mainFrame();
        // The result is ignored, so the later call holds only the registration message.
        Jobs.messages();
        Jobs.onDialog(d -> {
            RegisterDlg dlg = (RegisterDlg) d;
            dlg.snTextField.setText("1234-5678-9ABC");
            dlg.jButton3_actionPerformed(null);
            // Disposing inside the handler closes the modal dialog, so the action's call can
            // return.
            dlg.dispose();
        });
        Jobs.edt(() -> new HelpRegisterAction().actionPerformed(null));
        assertEquals(List.of("Wrong Reg Code..."), Jobs.messages());
        // LanreLin.productid is the file a registration would create; since it does not exist,
        // nothing was saved.
        assertFalse(new File(LanreLin.productid).exists());

        Path page = Path.of(project.projectPath, "src/page.jsp");
        Jobs.edt(() -> {
            frame.editingPanel.openDesignPanel(page.toString());
            // The page is opened first, then filled from the JSP template. The file is read back
            // as GB2312 and must contain the trial alert.
            NewJspDlg.newJsp(NewJspDlg.JSP_TEMPLATE);
        });
        assertTrue(Files.readString(page, Charset.forName("GB2312")).contains("alert('This is a trial version,please register it.thank you.');"));
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }

    @Test
    void aboutShowsTheVersion() throws Exception {
        Jobs.mainFrame();
        StringBuilder shown = new StringBuilder();
        Jobs.onDialog(d -> {
            // The first label in the About dialog is checked. If its preferred width exceeds its
            // actual width, "cut" is recorded instead of the text and the pattern below fails.
            JLabel label = Jobs.find(d.getContentPane(), JLabel.class);
            // The whole text fits, not cut short with "...".
            shown.append(label.getPreferredSize().width <= label.getWidth() ? label.getText() : "cut");
            d.dispose();
        });
        Jobs.edt(() -> new HelpAboutAction().actionPerformed(null));
        // The text must end with a word, a space and a two-part version number such as 1.2.
        assertTrue(shown.toString().matches(".*WebShop \\d+\\.\\d+"), shown.toString());
    }
}
