/*
 * Checks that deploying copies a project's page, script, web.xml and compiled classes into the
 * deploy folder, and that Run and Help Topics ask for the right commands to be started. Each test
 * makes a project through Jobs, opens a JSP page filled from the template on the event thread,
 * runs the menu action, then checks files on disk or the command log. Each test ends by closing
 * all tabs, so the next one starts from an empty editing panel.
 */
package lanrelin.ui.mainframe.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.modules.Project;
import lanrelin.ui.dialog.NewJspDlg;
import lanrelin.ui.mainframe.MainFrame;

class DeployRunTest {
    @Test
    void deployTheProjectAndThePage() throws Exception {
        Project project = Jobs.newProject("deploy");
        MainFrame frame = Jobs.mainFrame();
        // An empty Service.class in the output folder is enough for the project deploy to have a
        // class to copy under WEB-INF/classes.
        project.output = project.projectPath + "/classes";
        Files.writeString(Path.of(project.output, "Service.class"), "");
        project.deployPath = Files.createTempDirectory("web").toString();
        String page = project.projectPath + "/src/page.jsp";
        // The page must be open and filled from the template before deploying, since the deploy
        // actions work on what the editing panel holds.
        Jobs.edt(() -> {
            frame.editingPanel.openDesignPanel(page);
            NewJspDlg.newJsp(NewJspDlg.JSP_TEMPLATE);
        });

        Jobs.edt(() -> new ProjectDeployAction().actionPerformed(null));
        // A full project deploy is expected to bring the page, the jcl script, the web.xml and the
        // compiled class.
        for (String deployed : new String[] {"page.jsp", "jcl/jcl.js", "WEB-INF/web.xml", "WEB-INF/classes/Service.class"}) {
            assertTrue(new File(project.deployPath, deployed).exists(), deployed);
        }

        // A fresh deploy folder makes the page-only deploy prove its own output; the class file is
        // not expected here.
        project.deployPath = Files.createTempDirectory("web").toString();
        Jobs.edt(() -> new ProjectDeployPageFileAction().actionPerformed(null));
        for (String deployed : new String[] {"page.jsp", "jcl/jcl.js", "WEB-INF/web.xml"}) {
            assertTrue(new File(project.deployPath, deployed).exists(), deployed);
        }
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }

    @Test
    void runStartsTheBrowserOnThePageAndHelpTopicsTheHelpFile() throws Exception {
        Project project = Jobs.newProject("run");
        MainFrame frame = Jobs.mainFrame();
        project.deployPath = Files.createTempDirectory("web").toString();
        // The environment variable names the file where each start request is logged as a "CMD:
        // asked to start ..." line; it is deleted first so only this test's lines are read.
        Path started = Path.of(System.getenv("WEBSHOP_CMD_OUT"));
        Files.deleteIfExists(started);
        Jobs.edt(() -> {
            frame.editingPanel.openDesignPanel(project.projectPath + "/src/page.jsp");
            NewJspDlg.newJsp(NewJspDlg.JSP_TEMPLATE);
        });

        // Run is expected to deploy the page first, then ask to open it on the project's server
        // address, as the two assertions below check.
        Jobs.edt(() -> new RunRunAction().actionPerformed(null));
        Jobs.edt(() -> new HelpTopicsAction().actionPerformed(null));
        assertTrue(new File(project.deployPath, "page.jsp").exists());
        assertEquals(List.of(
                "CMD: asked to start IEXPLORE " + project.serverIP + "/page.jsp",
                "CMD: asked to start help/webshophelp.chm"), Files.readAllLines(started));
        // Closing every tab leaves the editing panel empty for the next test.
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }
}
