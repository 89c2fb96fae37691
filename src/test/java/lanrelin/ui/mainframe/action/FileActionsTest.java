/*
 * Drives the File menu actions of the main window: open, list and switch pages, save, save as,
 * save all, close, close all, reopen, and reloading a file that changed on disk. Modal dialogs are
 * answered ahead of time through Jobs.onDialog and Jobs.answer, because the action blocks on the
 * dialog once it runs on the event thread. Jobs.messages reads the messages shown so far and is
 * called once before a step to drop older ones. The helpers change and text work on whichever page
 * is the current design panel, so every test sets frame first.
 */
package lanrelin.ui.mainframe.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.MainFrame;

class FileActionsTest {
    /**
     * Set at the start of each test; change and text read the current design panel through it.
     */
    private MainFrame frame;

    @Test
    void openSaveCloseReopenAndListTheOpenPages() throws Exception {
        Project project = Jobs.newProject("files");
        frame = Jobs.mainFrame();
        File a = new File(project.projectPath, "src/a.jsp");
        File b = new File(project.projectPath, "src/b.html");
        Files.writeString(a.toPath(), "<html>a</html>");
        Files.writeString(b.toPath(), "<html>b</html>");

        // File > Open of a .jsp and a .html page.
        for (File page : new File[] {a, b}) {
            // The chooser answer is queued before the action, since the action opens the file
            // chooser and waits on it.
            choose(page);
            Jobs.edt(() -> new FileOpenAction().actionPerformed(null));
        }
        assertEquals(2, frame.editingPanel.getTabCount());
        // The page opened last becomes the current design panel.
        assertEquals(b.getPath(), frame.manager.designPanel.getFileName());

        // View > List Form switches to the page typed or picked.
        Jobs.onDialog(d -> {
            try {
                // The list dialog's text field and OK handler are private, so reflection sets the
                // typed path and calls the handler, using the names the dialog's class declares.
                java.lang.reflect.Field name = d.getClass().getDeclaredField("fileNameTextField");
                name.setAccessible(true);
                ((JTextField) name.get(d)).setText(a.getPath());
                java.lang.reflect.Method ok = d.getClass().getDeclaredMethod("jButton3_actionPerformed", java.awt.event.ActionEvent.class);
                ok.setAccessible(true);
                ok.invoke(d, (Object) null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        // The dialog answer above was queued first; this action opens the dialog and then switches
        // to the page whose path was typed.
        Jobs.edt(() -> new ViewListFormAction().actionPerformed(null));
        assertEquals(a.getPath(), frame.manager.designPanel.getFileName());

        // Save, then Save As: the tab follows the new name.
        change();
        Jobs.edt(() -> new FileSaveAction().actionPerformed(null));
        assertTrue(read(a).startsWith("<!-- changed -->"));
        File c = new File(project.projectPath, "src/c.jsp");
        choose(c);
        Jobs.edt(() -> new FileSaveAsAction().actionPerformed(null));
        assertTrue(read(c).startsWith("<!-- changed -->"));
        assertEquals(c.getPath(), frame.manager.designPanel.getFileName());
        // The tab title is the file name without its extension: "c.jsp" gives "c".
        assertEquals("c", frame.editingPanel.getTitleAt(frame.editingPanel.getSelectedIndex()));

        // Ctrl+S saves all the pages.
        change();
        JRootPane rootPane = frame.getRootPane();
        // The key is looked up in the root pane's window-wide input map, and the action it is
        // bound to runs; a second marker inserted at offset 0 gives two markers in a row.
        Object key = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ctrl S"));
        Jobs.edt(() -> rootPane.getActionMap().get(key).actionPerformed(null));
        assertTrue(read(c).startsWith("<!-- changed --><!-- changed -->"));

        // Close asks to save a changed page and closes its tab; Close All the same for the rest.
        change();
        // Drops earlier messages so the check below sees only the question that Close asks.
        Jobs.messages();
        // No closes the changed page without saving it, leaving only b.html open.
        Jobs.answer(JOptionPane.NO_OPTION);
        Jobs.edt(() -> new FileCloseAction().actionPerformed(null));
        assertEquals(List.of("File modified.Do you wish to save changes?"), Jobs.messages());
        assertEquals(1, frame.editingPanel.getTabCount());
        change();
        Jobs.answer(JOptionPane.YES_OPTION);
        // Yes makes Close All save b.html before closing it, which is why its file is checked to
        // start with the marker.
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
        assertEquals(List.of("File modified.Do you wish to save changes?"), Jobs.messages());
        assertEquals(0, frame.editingPanel.getTabCount());
        assertTrue(read(b).startsWith("<!-- changed -->"));

        // File > Reopen of the project and of a file.
        Jobs.edt(() -> new FileCloseProjectAction().actionPerformed(null));
        // Reopen finds the menu item whose text is the project file's path and clicks it.
        reopen(project.projectFile);
        assertEquals(project.projectFile, frame.manager.project.projectFile);
        reopen(a.getPath());
        assertEquals(a.getPath(), frame.manager.designPanel.getFileName());
        Jobs.edt(() -> new FileCloseAllAction().actionPerformed(null));
        // With no tabs left, no design panel is current.
        assertNull(frame.manager.designPanel);
    }

    @Test
    void aSaveThatFailsIsShownAndClosingThenKeepsThePageOpen() throws Exception {
        frame = Jobs.mainFrame();
        Path dir = Files.createTempDirectory("failing");
        for (String name : new String[] {"page.jsp", "Service.java"}) {
            Path file = dir.resolve(name);
            Files.writeString(file, "<html></html>");
            // Each name is opened in turn, once as a page and once as a Java source, so both kinds
            // of panel meet the same failing save.
            Jobs.edt(() -> FileOpenAction.openFile(file.toString()));
            change();
            // A folder takes the file's name, so the file can't be written.
            Files.delete(file);
            Files.createDirectory(file);
            // The expected message is the path followed by the reason the write was refused.
            String error = file + " (Is a directory)";

            Jobs.messages();
            Jobs.edt(() -> new FileSaveAction().actionPerformed(null));
            Jobs.edt(() -> new FileSaveAllAction().actionPerformed(null));
            // Save and Save All each show the write error once.
            assertEquals(List.of(error, error), Jobs.messages());
            Jobs.answer(JOptionPane.YES_OPTION);
            Jobs.edt(() -> new FileCloseAction().actionPerformed(null));
            // Yes at Close tries to save, the write fails, the error is shown and the tab stays
            // open.
            assertEquals(List.of("File modified.Do you wish to save changes?", error), Jobs.messages());
            assertEquals(1, frame.editingPanel.getTabCount(), name);

            // No then closes the page without writing it.
            Jobs.answer(JOptionPane.NO_OPTION);
            Jobs.edt(() -> new FileCloseAction().actionPerformed(null));
            assertEquals(0, frame.editingPanel.getTabCount());
        }
        // A page's form file that can't be written fails the save too.
        Path page = dir.resolve("form.jsp");
        Files.writeString(page, "<html></html>");
        Jobs.edt(() -> FileOpenAction.openFile(page.toString()));
        change();
        // Opening form.jsp leaves its form file beside it under the same base name, form.wfm,
        // which is replaced by a folder so only that write fails.
        Path form = dir.resolve("form.wfm");
        Files.delete(form);
        Files.createDirectory(form);
        Jobs.messages();
        Jobs.edt(() -> new FileSaveAction().actionPerformed(null));
        // A form file that can't be written gives its own message, "<path> can't be written", not
        // the page's write error.
        assertEquals(List.of(form + " can't be written"), Jobs.messages());
        Jobs.answer(JOptionPane.NO_OPTION);
        Jobs.edt(() -> new FileCloseAction().actionPerformed(null));
        // Drops the close question so it does not carry into the next test.
        Jobs.messages();
    }

    @Test
    void aFileChangedOnDiskOverUnsavedEditsIsReloadedOnlyWhenTheUserAgrees() throws Exception {
        frame = Jobs.mainFrame();
        Path dir = Files.createTempDirectory("changed");
        for (String name : new String[] {"page.jsp", "Service.java"}) {
            File file = dir.resolve(name).toFile();
            Files.writeString(file.toPath(), "<html></html>");
            Jobs.edt(() -> FileOpenAction.openFile(file.getPath()));
            change();
            Files.writeString(file.toPath(), "<html>outside</html>");
            // The modified time is moved 10 seconds ahead so the panel sees the disk copy as newer
            // than the copy it loaded.
            file.setLastModified(file.lastModified() + 10000);

            // No keeps the edits and asks no more for this change.
            Jobs.messages();
            Jobs.answer(JOptionPane.NO_OPTION);
            Jobs.edt(() -> frame.editingPanel.checkFilesVersion());
            // The second check asks nothing, so only one question is counted for this change.
            Jobs.edt(() -> frame.editingPanel.checkFilesVersion());
            assertEquals(1, Jobs.messages().size(), name);
            // No keeps the edited text, marker included, over the disk copy.
            assertTrue(text().startsWith("<!-- changed --><html></html>"), name);

            // Yes reloads the file; an unchanged panel reloads without asking.
            file.setLastModified(file.lastModified() + 10000);
            Jobs.answer(JOptionPane.YES_OPTION);
            Jobs.edt(() -> frame.editingPanel.checkFilesVersion());
            assertEquals(1, Jobs.messages().size(), name);
            assertTrue(text().startsWith("<html>outside</html>"), name);
            Files.writeString(file.toPath(), "<html>again</html>");
            // After the reload the panel holds no edits, so a newer disk copy is reloaded without
            // any question.
            file.setLastModified(file.lastModified() + 20000);
            Jobs.edt(() -> frame.editingPanel.checkFilesVersion());
            assertEquals(List.of(), Jobs.messages());
            assertTrue(text().startsWith("<html>again</html>"), name);
            Jobs.edt(() -> new FileCloseAction().actionPerformed(null));
        }
        assertEquals(0, frame.editingPanel.getTabCount());
    }

    private String text() {
        return frame.manager.designPanel.getCodeEditorPane().getText();
    }

    private void change() throws Exception {
        // The edit runs on the event thread; inserting at offset 0 puts the marker ahead of the
        // page's text.
        Jobs.edt(() -> frame.manager.designPanel.getCodeEditorPane().getDocument().insertString(0, "<!-- changed -->", null));
    }

    private static String read(File page) throws Exception {
        // Saved pages are read back as GB2312, the charset these tests expect the editor to write.
        return Files.readString(page.toPath(), Charset.forName("GB2312"));
    }

    private static void choose(File file) {
        Jobs.onDialog(d -> {
            // The file chooser sits inside the dialog's content pane; approveSelection picks the
            // file and closes the dialog.
            JFileChooser chooser = Jobs.find(d.getContentPane(), JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private void reopen(String path) throws Exception {
        // The first submenu of the File menu is taken as Reopen.
        JMenu reopen = (JMenu) java.util.Arrays.stream(frame.getJMenuBar().getMenu(0).getMenuComponents())
                .filter(c -> c instanceof JMenu).findFirst().get();
        for (int i = 0; i < reopen.getItemCount(); i++) {
            JMenuItem item = reopen.getItem(i);
            // A null item is a separator and is skipped.
            if (item != null && path.equals(item.getText())) {
                Jobs.edt(item::doClick);
                return;
            }
        }
        // Fails the test when the path is not listed in the menu.
        throw new AssertionError(path + " is not in File > Reopen");
    }
}
