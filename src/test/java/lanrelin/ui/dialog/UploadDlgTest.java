/*
 * Uploads the page open in the design panel through the Project upload action and its dialog. One
 * press with the dialog's own values must succeed, and two presses with a blank field must each
 * report it. The server's copy must match the page byte for byte.
 */
package lanrelin.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.TestHome;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileCloseAllAction;
import lanrelin.ui.mainframe.action.ProjectUploadAction;

class UploadDlgTest {
    @Test
    void uploadSendsTheOpenPageToItsTargetAndRefusesEmptyFields() throws Exception {
        Project project = Jobs.newProject("upload");
        MainFrame frame = Jobs.mainFrame();
        Path page = Path.of(project.projectPath, "src/page.jsp");
        Files.writeString(page, "<html>page</html>");
        Jobs.edt(() -> frame.editingPanel.openDesignPanel(page.toString()));

        Jobs.messages();
        Jobs.onDialog(d -> {
            UploadDlg dlg = (UploadDlg) d;
            // The three presses map in order to the three expected messages. A blank
            // fileNameTextField is reported as an empty web directory, and a blank
            // currFileTextField as an empty local file.
            dlg.jButton3_actionPerformed(null);
            dlg.fileNameTextField.setText("");
            dlg.jButton3_actionPerformed(null);
            dlg.fileNameTextField.setText("page.jsp");
            dlg.currFileTextField.setText("");
            dlg.jButton3_actionPerformed(null);
            dlg.dispose();
        });
        Jobs.edt(() -> new ProjectUploadAction().actionPerformed(null));
        assertEquals(List.of("Uploading succeeds.", "Web directory can't be empty!", "Local File can't be empty!"), Jobs.messages());
        // The server folder comes from a system property and falls back to server under the
        // application home. The uploaded page must appear under webapps/root with the same name.
        Path server = Path.of(System.getProperty("webshop.server", TestHome.appPath() + "server"));
        assertArrayEquals(Files.readAllBytes(page), Files.readAllBytes(server.resolve("webapps/root/page.jsp")));
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }
}
