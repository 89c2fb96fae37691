/*
 * Checks the project browser: the three buttons of its toolbar, and the project tree's popup menu
 * and items. The popup test opens a project holding one page and one Java class, then raises the
 * popup with a right-button press. It then clicks the items in turn: the new-file dialogs, open,
 * delete of a changed page, and build. Each step depends on the state left by the one before, for
 * example the page being open in the design panel before it is deleted.
 */
package lanrelin.ui.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.action.FileCloseAllAction;

class ProjectTreeTest {
    @Test
    void projectBrowserToolBarShowsNewOpenAndSave() throws Exception {
        Jobs.mainFrame();
        Jobs.edt(() -> {
            // A new toolbar, not the main window's; its first child holds the buttons in order.
            Container buttons = (Container) new PRJBrowserToolBar().getComponent(0);
            assertEquals(List.of("New File", "Open File", "Save File"), Arrays.stream(buttons.getComponents())
                    .map(c -> ((JComponent) c).getToolTipText()).collect(Collectors.toList()));
        });
    }

    @Test
    void popupOpensOnThePressAndItsItemsDoTheirJobs() throws Exception {
        Project project = Jobs.newProject("tree");
        MainFrame frame = Jobs.mainFrame();
        File page = new File(project.projectPath, "src/page.jsp");
        File service = new File(project.projectPath, "src/Service.java");
        Files.writeString(page.toPath(), "<html></html>");
        Files.writeString(service.toPath(), "public class Service {}");
        // Opened after both files are written, so the tree lists them.
        Jobs.edt(() -> frame.prjBrowser.openProject(project));
        ProjectTree projectTree = Jobs.find(frame.prjBrowser, ProjectTree.class);
        JTree tree = Jobs.find(projectTree, JTree.class);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

        // Linux gives the popup trigger with the press.
        Jobs.edt(() -> {
            select(tree, "page.jsp");
            // The selection is set first so the popup acts on page.jsp; the press carries the
            // popup-trigger flag.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, true, MouseEvent.BUTTON3));
        });
        assertTrue(projectTree.jPopupMenu1.isVisible());
        Jobs.edt(() -> projectTree.jPopupMenu1.setVisible(false));

        // New Jsp and New JavaService open their dialogs.
        List<String> dialogs = new ArrayList<>();
        // Two handlers for the two dialogs. Each one disposes its dialog so the click returns, and
        // the names arrive in click order.
        for (int i = 0; i < 2; i++) {
            Jobs.onDialog(d -> {
                dialogs.add(d.getClass().getSimpleName());
                d.dispose();
            });
        }
        Jobs.edt(() -> projectTree.jMenuItem3.doClick());
        Jobs.edt(() -> projectTree.jMenuItem4.doClick());
        assertEquals(List.of("NewJspDlg", "NewJavaServiceDlg"), dialogs);

        // Open, then Delete of the changed page: cancelling its close keeps the file; then No to
        // saving deletes it.
        Jobs.edt(() -> projectTree.jMenuItem1.doClick());
        assertEquals(page.getPath(), frame.manager.designPanel.getFileName());
        JEditorPane editor = frame.manager.designPanel.getCodeEditorPane();
        // Changing the document makes closing the page ask whether to save.
        Jobs.edt(() -> editor.getDocument().insertString(0, "<!-- changed -->", null));
        Jobs.messages();
        // The two answers pair in order with the two questions asserted below: Yes to deleting,
        // then Cancel to saving, which stops the delete.
        Jobs.answer(JOptionPane.YES_OPTION, JOptionPane.CANCEL_OPTION);
        Jobs.edt(() -> projectTree.jMenuItem2.doClick());
        assertEquals(List.of("Deleting file permanently. Are you sure?", "File modified.Do you wish to save changes?"), Jobs.messages());
        assertTrue(page.exists());
        // This time saving gets No, so the page closes without being written, the file is deleted
        // and no design panel remains.
        Jobs.answer(JOptionPane.YES_OPTION, JOptionPane.NO_OPTION);
        Jobs.edt(() -> projectTree.jMenuItem2.doClick());
        assertTrue(!page.exists() && frame.manager.designPanel == null);
        // The root keeps two children once the page's node is gone.
        assertEquals(2, root.getChildCount());

        // Build opens the selected Java file and compiles it.
        Jobs.edt(() -> {
            select(tree, "Service.java");
            // Build on a Java file opens it in the design panel and writes Service.class into the
            // project's output folder.
            projectTree.jMenuItem6.doClick();
        });
        assertEquals(service.getPath(), frame.manager.designPanel.getFileName());
        assertTrue(new File(project.output, "Service.class").exists());
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
    }

    /**
     * Looks only at the root's direct children, so a deeper node is never selected; if two labels
     * match, the last one is selected.
     */
    private static void select(JTree tree, String name) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            if (name.equals(Jobs.label(tree, node))) {
                tree.setSelectionPath(new TreePath(node.getPath()));
            }
        }
    }
}
