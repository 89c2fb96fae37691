/*
 * Takes a project through File > Close, File > Open Project, Project > Properties and File > Close
 * again, each through its menu action on the event thread. Each dialog handler is registered
 * before the action that shows that dialog. The saved properties are checked by reading the .wpj
 * into a second, fresh Project, not by inspecting the open one.
 */
package lanrelin.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.FileCloseProjectAction;
import lanrelin.ui.mainframe.action.FileProjectOpenAction;
import lanrelin.ui.mainframe.action.ProjectConfigAction;

class ProjectConfigDlgTest {
    @Test
    void openProjectEditItsPropertiesAndCloseIt() throws Exception {
        Project made = Jobs.newProject("props");
        MainFrame frame = Jobs.mainFrame();
        // Written before the project is closed and reopened, so the tree built on opening includes
        // it as the root's second child.
        Files.writeString(new File(made.projectPath, "src/index.jsp").toPath(), "<html></html>");
        Jobs.edt(() -> new FileCloseProjectAction().actionPerformed(null));

        // File > Open Project: the chooser picks the .wpj, the tree shows the project's files.
        Jobs.onDialog(d -> {
            JFileChooser chooser = Jobs.find(d.getContentPane(), JFileChooser.class);
            chooser.setSelectedFile(new File(made.projectFile));
            chooser.approveSelection();
        });
        Jobs.edt(() -> new FileProjectOpenAction().actionPerformed(null));
        JTree tree = Jobs.find(frame.prjBrowser, JTree.class);
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        assertEquals("index.jsp", Jobs.label(tree, root.getChildAt(1)));

        // Project > Properties: what is typed is saved in the .wpj and read back.
        Jobs.onDialog(d -> {
            ProjectConfigDlg dlg = (ProjectConfigDlg) d;
            try {
                // This field is reached by reflection with setAccessible; the other fields are set
                // directly.
                Field url = ProjectConfigDlg.class.getDeclaredField("URLTextField");
                url.setAccessible(true);
                ((JTextField) url.get(dlg)).setText("http://localhost:8181");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            dlg.pathTextField.setText("/srv/classes");
            dlg.deployTextField.setText("/srv/web");
            // The trailing newline must not add an empty entry: the list reads back as exactly two
            // libraries.
            dlg.librariesTextArea.setText("lib/eip.jar\nlib/mail.jar\n");
            dlg.jButton3_actionPerformed(null);
        });
        Jobs.edt(() -> new ProjectConfigAction().actionPerformed(null));
        // A separate Project reads the saved file, so the checks cover what was written rather
        // than the open project's memory.
        Project read = new Project();
        Jobs.edt(() -> read.openProject(made.projectPath, made.projectName));
        assertEquals("http://localhost:8181", read.serverIP);
        assertEquals("/srv/classes", read.output);
        assertEquals("/srv/web", read.deployPath);
        assertEquals(List.of("lib/eip.jar", "lib/mail.jar"), read.libraries);

        // File > Close Project empties the tree.
        Jobs.edt(() -> new FileCloseProjectAction().actionPerformed(null));
        assertNull(frame.manager.project);
        // root is the node fetched before closing, so this checks that closing empties that same
        // node in place rather than swapping in a new one.
        assertEquals(0, root.getChildCount());
        assertFalse(tree.isRootVisible());
    }
}
