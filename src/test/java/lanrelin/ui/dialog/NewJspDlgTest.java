package lanrelin.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import joyistar.webservice.client.WebServiceClient;
import lanrelin.Jobs;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileCloseAllAction;
import lanrelin.ui.mainframe.action.FileCloseProjectAction;
import lanrelin.ui.mainframe.action.FileNewJspAction;
import lanrelin.ui.mainframe.action.FileOpenAction;

class NewJspDlgTest {
    @Test
    void newPageFromEachTemplateTakesTheSiteUrlOfTheOpenProject() throws Exception {
        Project project = Jobs.newProject("pages");
        // The non-ASCII path segment makes the reopen check fail if the URL is not kept intact in
        // the saved form file.
        project.serverIP = "http://localhost:8282/商店";
        MainFrame frame = Jobs.mainFrame();
        // Each row holds a file name, a template, and a title the generated file must contain.
        String[][] pages = {
            {"a.jsp", NewJspDlg.JSP_TEMPLATE, "<title>New Page</title>"},
            {"b.jsp", NewJspDlg.WF_FORM_TEMPLATE, "<title>New Form</title>"},
            {"c.jsp", NewJspDlg.WF_REPORT_TEMPLATE, "<title>New Report</title>"}};
        for (String[] page : pages) {
            // A fresh handler is set for each pass, so each dialog gets that row's file name and
            // template.
            Jobs.onDialog(d -> {
                NewJspDlg dlg = (NewJspDlg) d;
                dlg.fileNameTextField.setText(page[0]);
                dlg.templateFileNameTextField.setText(page[1]);
                dlg.jButton3_actionPerformed(null);
            });
            Jobs.edt(() -> new FileNewJspAction().actionPerformed(null));
            Path file = Path.of(project.projectPath, "src", page[0]);
            // The file is read as GB2312, and the file name serves as the failure message.
            assertTrue(Files.readString(file, Charset.forName("GB2312")).contains(page[2]), page[0]);
            assertEquals(file.toString(), frame.manager.designPanel.getFileName());
            assertEquals(project.serverIP, frame.manager.designPanel.getDesigner().getPageURL());
        }

        // The page's form file keeps the URL, in the charset it declares.
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
        Jobs.edt(() -> FileOpenAction.openFile(project.projectPath + "/src/a.jsp"));
        assertEquals(project.serverIP, frame.manager.designPanel.getDesigner().getPageURL());

        // Without a project a new page takes the upload service's site.
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
        Jobs.edt(() -> new FileCloseProjectAction().actionPerformed(null));
        // The dialog is built directly and pointed at a new temporary folder, since no project is
        // open.
        NewJspDlg dlg = new NewJspDlg(frame);
        dlg.pathTextField.setText(Files.createTempDirectory("pages").toString());
        Jobs.edt(() -> dlg.jButton3_actionPerformed(null));
        assertEquals("http://" + WebServiceClient.serverIP, frame.manager.designPanel.getDesigner().getPageURL());
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }
}
