/*
 * Drives the New Project dialog through the File menu action and checks what a new project leaves
 * on disk and in the project tree. It then checks that a second project with the same name in the
 * same folder is refused while the open project stays. The second test overwrites the project
 * template with text that cannot be parsed and expects newProject to return false. The template's
 * text is restored in a finally block.
 */
package lanrelin.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.LanreLin;
import lanrelin.TestHome;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileNewProjectAction;

class NewProjectDlgTest {
    @Test
    void newProjectMakesItsFoldersAndShowsInTheTreeAndAnExistingNameIsRefused() throws Exception {
        MainFrame frame = Jobs.mainFrame();
        // Only the projects folder is created here, so the shop folder and everything below it
        // must be made by the new-project code.
        String dir = Files.createTempDirectory("projects") + "/shop";
        // Registered before the action runs, so it is in place when the dialog shows. The dialog
        // is filled and its jButton3 handler is called with a null event rather than clicking a
        // button.
        Jobs.onDialog(d -> {
            NewProjectDlg dlg = (NewProjectDlg) d;
            dlg.projectTextField.setText("shop");
            dlg.pathTextField.setText(dir);
            dlg.jButton3_actionPerformed(null);
        });
        Jobs.edt(() -> new FileNewProjectAction().actionPerformed(null));

        Project project = frame.manager.project;
        // The project file is the project name plus .wpj inside the chosen folder, for example
        // <temp>/projects123/shop/shop.wpj.
        assertEquals(dir + "/shop.wpj", project.projectFile);
        for (String made : new String[] {"src", "classes", "src/jcl/jcl.js"}) {
            assertTrue(new File(dir, made).exists(), made);
        }
        // The defaults newProject sets are written into the project file.
        String wpj = Files.readString(Path.of(dir, "shop.wpj"), java.nio.charset.Charset.forName("GB2312"));
        assertTrue(wpj.contains("<deploy>" + TestHome.appPath() + "tomcat5/webapps/root</deploy>"), wpj);
        assertTrue(wpj.contains("<output>" + TestHome.appPath() + "tomcat5/webapps/root/WEB-INF/classes</output>"), wpj);
        assertTrue(wpj.contains("<library>lib/eip.jar</library>"), wpj);
        JTree tree = Jobs.find(frame.prjBrowser, JTree.class);
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // The tree's root carries the .wpj file name and its first child is labelled jcl.
        assertEquals("shop.wpj", Jobs.label(tree, root));
        assertEquals("jcl", Jobs.label(tree, root.getChildAt(0)));

        // The same name again: the dialog says so and keeps the open project.
        NewProjectDlg again = new NewProjectDlg(frame);
        // This second dialog is filled outside the event thread. Only its button handler is run on
        // the event thread below.
        again.projectTextField.setText("shop");
        again.pathTextField.setText(dir);
        Jobs.messages();
        // The result of the Jobs.messages() call just above is ignored, so the assertion below
        // sees only what the duplicate-name check reports.
        Jobs.edt(() -> again.jButton3_actionPerformed(null));
        assertEquals(List.of("Duplicated filename, please choose another name!"), Jobs.messages());
        // The same instance, not just an equal one, shows that the refused attempt did not replace
        // the open project.
        assertSame(project, frame.manager.project);
    }

    @Test
    void aProjectWhoseFileCannotBeReadIsNotMade() throws Exception {
        // The template is overwritten in place. The finally block must write back the text read
        // first, or later tests would build projects from the broken template.
        Path template = Path.of(TestHome.appPath(), "config/project_template.wpj");
        String text = Files.readString(template);
        Files.writeString(template, "not a project");
        try {
            Project project = new Project();
            String dir = Files.createTempDirectory("projects") + "/broken";
            Jobs.mainFrame();
            // Only the return value is checked: when the template cannot be read as a project,
            // newProject answers false.
            Jobs.edt(() -> assertFalse(project.newProject(dir, "broken.wpj")));
        } finally {
            Files.writeString(template, text);
        }
    }
}
