/*
 * Exercises the source editors behind the main window. It covers colouring and recolouring for
 * pages and Java files, indenting on Enter and Tab, bracket highlighting, undo and redo, and the
 * structure tree. It also covers the Find and Replace dialogs, Java builds, line numbers, the
 * member list and the plain text kit. Files are written to temp folders and opened through
 * FileOpenAction. Swing work runs through edt, which rethrows the body's exception on the test
 * thread. Modal dialogs are answered by whenShown, which must be started before the action that
 * shows them, since that action blocks until the dialog closes.
 */
package lanrelin.ui.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.junit.jupiter.api.Test;

import lanrelin.LanreLin;
import lanrelin.TestHome;
import lanrelin.modules.Project;
import lanrelin.sourceview.js.MemberCellRenderer;
import lanrelin.sourceview.js.MemberList;
import lanrelin.ui.controls.inspect.MemberInfo;
import lanrelin.ui.mainframe.action.DesignToHTMLAction;
import lanrelin.ui.mainframe.action.EditRedoAction;
import lanrelin.ui.mainframe.action.EditSelectAllAction;
import lanrelin.ui.mainframe.action.EditUndoAction;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.mainframe.action.RunBuildAction;
import lanrelin.ui.mainframe.action.SearchFindAction;
import lanrelin.ui.mainframe.action.SearchFindAgainAction;
import lanrelin.ui.mainframe.action.SearchReplaceAction;
import selveno.modules.AbstractScanner;
import selveno.modules.js.editorkit.JsDocument;
import selveno.modules.js.editorkit.JsEditorKit;
import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.text.editorkit.TextDocument;
import selveno.modules.text.editorkit.TextEditorKit;
import selveno.modules.text.ui.sourceview.TextSourceViewStrategy;

/**
 * The source editors' jobs, run through the main window's panels and menu actions.
 */
class SourceEditorTest {
    /**
     * The page holds a two-line block comment, a number, a string, and foo with a nested
     * parenthesis in its parameters. The colouring, indent, bracket and structure tests rely on
     * these.
     */
    private static final String PAGE = "<html>\n<script>\n/* one\n   two\n*/\nvar count = 10;\n"
            + "function foo(a, (b)) {\n    return 'x' + a;\n}\n</script>\n</html>\n";

    /**
     * Like Runnable but allowed to throw, so test bodies can call methods that throw checked
     * exceptions.
     */
    interface Body { void run() throws Exception; }

    static void edt(Body body) throws Exception {
        // A one-element array carries the failure out of the lambda. Only Exception is caught
        // here; errors such as failed assertions escape the runnable and reach the caller wrapped
        // by invokeAndWait.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { body.run(); } catch (Exception e) { failure[0] = e; }
        });
        if (failure[0] != null) throw failure[0];
    }

    /** Opens the file the way the program does and shows its source tab. */
    static AbstractDesignPanel open(String name, String text) throws Exception {
        Path file = Files.createTempDirectory("editor").resolve(name);
        Files.writeString(file, text);
        TestHome.mainFrame();
        AbstractDesignPanel[] panel = new AbstractDesignPanel[1];
        edt(() -> {
            FileOpenAction.openFile(file.toString());
            panel[0] = (AbstractDesignPanel) LanreLin.mainFrame.manager.designPanel;
            // Other panel types are left on the tab they open with.
            if (panel[0] instanceof JspDesignPanel) panel[0].changeToHTMLPage();
        });
        return panel[0];
    }

    static Element token(Document doc, int offset) {
        // Maps the offset to its line element, then to the token element within that line; the
        // document keeps tokens as children of each line.
        Element line = doc.getDefaultRootElement().getElement(doc.getDefaultRootElement().getElementIndex(offset));
        return line.getElement(line.getElementIndex(offset));
    }

    static int type(JEditorPane editor, String text) {
        // Uses the first occurrence of text and takes the token holding its first character, so
        // "ar count" gives the token that starts at its a.
        Element token = token(editor.getDocument(), editor.getText().indexOf(text));
        // Java documents use JavaDocument's token types and all others use JsDocument's.
        return editor.getDocument() instanceof JavaDocument ? JavaDocument.getTokenType(token) : JsDocument.getTokenType(token);
    }

    /**
     * Acts on the next dialog shown with this title, from the event queue that the modal dialog
     * keeps running.
     */
    static void whenShown(String title, Consumer<JDialog> action) {
        // Fires every 50 ms on the event thread until a showing dialog with this title appears,
        // then stops. One call therefore answers exactly one dialog.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    timer.stop();
                    action.accept((JDialog) w);
                    return;
                }
            }
        });
        timer.start();
    }

    /**
     * Adds every match depth first into found, and also searches inside components that match.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) all((Container) child, type, found);
        }
        return found;
    }

    static void click(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<>())) {
            // Clicks the first button whose text matches exactly; if there is none, an
            // AssertionError is thrown.
            if (text.equals(b.getText())) { b.doClick(); return; }
        }
        throw new AssertionError("no button " + text);
    }

    /** Fills the Find or Replace dialog, ticks the named options and presses its OK button. */
    static Consumer<JDialog> fill(String ok, String find, String replace, String... options) {
        return d -> {
            // The first combo box is the search text and the second is the replacement, which only
            // the Replace dialog uses; both are set through their editors.
            List<JComboBox> boxes = all(d, JComboBox.class, new ArrayList<>());
            boxes.get(0).getEditor().setItem(find);
            if (replace != null) boxes.get(1).getEditor().setItem(replace);
            for (String option : options) click(d, option);
            click(d, ok);
        };
    }

    @Test
    void pageShowsHtmlScriptAndBlockCommentInColourAndRecolours() throws Exception {
        AbstractDesignPanel panel = open("colour.jsp", PAGE);
        JEditorPane editor = panel.editor;
        // Laying out the frame gives the editor a real size before it is painted into an image.
        edt(() -> LanreLin.mainFrame.validate());
        edt(() -> {
            assertEquals(AbstractScanner.HTML_TAG, type(editor, "<script"));
            assertEquals(AbstractScanner.EXTENDED_KEYWORD, type(editor, "var"));
            assertEquals(AbstractScanner.KEYWORD, type(editor, "return"));
            assertEquals(AbstractScanner.STRING, type(editor, "'x'"));
            assertEquals(AbstractScanner.NUMBER, type(editor, "10"));
            assertEquals(AbstractScanner.COMMENT, type(editor, "two"));
            assertEquals(AbstractScanner.COMMENT, type(editor, "*/"));

            // The second line of the comment is painted in the comment colour.
            BufferedImage image = new BufferedImage(editor.getWidth(), editor.getHeight(), BufferedImage.TYPE_INT_RGB);
            editor.paint(image.getGraphics());
            // The row five pixels below the top of the line that holds two.
            int y = editor.modelToView(editor.getText().indexOf("two")).y + 5;
            boolean green = false;
            // Any pixel in the first 200 columns of that row equal to this colour marks painted
            // comment text.
            for (int x = 0; x < 200; x++) green |= image.getRGB(x, y) == 0xff008000;
            assertTrue(green);

            editor.getDocument().remove(editor.getText().indexOf("var"), 1);
            assertEquals(AbstractScanner.IDENTIFIER, type(editor, "ar count"));
            editor.getDocument().insertString(editor.getText().indexOf("ar count"), "/*", null);
            assertEquals(AbstractScanner.COMMENT, type(editor, "return"));
        });
    }

    @Test
    void javaFileOpensFromFileOpenInColourWithBoldBracesAndTakesTheEditMenu() throws Exception {
        Path file = Files.createTempDirectory("editor").resolve("Hello.java");
        Files.writeString(file, "/* a\n   b */\npublic class Hello {\n    int n = 42; // c\n    String s = \"hi\";\n}\n");
        TestHome.mainFrame();
        // Started before the action: the Open chooser is modal, so its handler must already be
        // waiting.
        whenShown("Open", d -> {
            JFileChooser chooser = all(d, JFileChooser.class, new ArrayList<>()).get(0);
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        edt(() -> new FileOpenAction().actionPerformed(null));
        AbstractDesignPanel panel = (AbstractDesignPanel) LanreLin.mainFrame.manager.designPanel;
        assertTrue(panel instanceof JavaDesignPanel);
        JEditorPane editor = panel.editor;
        edt(() -> {
            assertTrue(editor.getDocument() instanceof JavaDocument);
            assertEquals(AbstractScanner.COMMENT, type(editor, "b */"));
            assertEquals(AbstractScanner.KEYWORD, type(editor, "public"));
            assertEquals(AbstractScanner.KEYWORD, type(editor, "int"));
            assertEquals(AbstractScanner.IDENTIFIER, type(editor, "Hello"));
            assertEquals(AbstractScanner.NUMBER, type(editor, "42"));
            assertEquals(AbstractScanner.STRING, type(editor, "\"hi\""));
            assertEquals(AbstractScanner.COMMENT, type(editor, "// c"));

            // The caret is placed right after the first brace. The bold checks run in a later edt
            // call, after the events queued by the caret move.
            editor.setCaretPosition(editor.getText().indexOf("{") + 1);
        });
        edt(() -> {
            assertTrue(JavaDocument.getTokenBold(token(editor.getDocument(), editor.getText().indexOf("{"))));
            // lastIndexOf finds the class's closing brace, which is the partner of the first one.
            assertTrue(JavaDocument.getTokenBold(token(editor.getDocument(), editor.getText().lastIndexOf("}"))));

            new EditSelectAllAction().actionPerformed(null);
            // Select all spans the whole document, so the selection length equals the document
            // length.
            assertEquals(editor.getDocument().getLength(), editor.getSelectionEnd() - editor.getSelectionStart());
        });

        // Design > To HTML shows the source, the only tab of a Java file.
        edt(() -> {
            new DesignToHTMLAction().actionPerformed(null);
            assertEquals(1, panel.getActiveIndex());
        });
    }

    @Test
    void enterKeepsTheIndentAndTabIndentsTheSelectedLines() throws Exception {
        JEditorPane editor = open("indent.jsp", PAGE).editor;
        edt(() -> {
            editor.setCaretPosition(editor.getText().indexOf("{") + 1);
            // Enter right after { gives a new line that starts with four spaces, before return's
            // line.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertTrue(editor.getText().contains("{\n    \n    return"));
            editor.setCaretPosition(editor.getText().indexOf("    return") + 4);
            // The caret sits after the four leading spaces of return's line. The split leaves a
            // line of four spaces, and return's line again starts with four.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertTrue(editor.getText().contains("{\n    \n    \n    return"));

            // The selection runs from var to part way into function, across two lines. Tab indents
            // both lines by four spaces instead of replacing the selection.
            editor.select(editor.getText().indexOf("var"), editor.getText().indexOf("function") + 3);
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
            assertTrue(editor.getText().contains("\n    var count = 10;\n    function foo"));
        });
    }

    @Test
    void caretNextToABracketMakesItAndItsPartnerBold() throws Exception {
        JEditorPane editor = open("brace.jsp", PAGE).editor;
        // open is the ( of foo(. close is the ) that ends foo's parameter list, one past the ) of
        // the inner (b).
        int open = editor.getText().indexOf("foo(") + 3;
        int close = editor.getText().indexOf(")) {") + 1;
        // The caret just after the opening bracket counts as next to it.
        edt(() -> editor.setCaretPosition(open + 1));
        edt(() -> {
            assertTrue(JsDocument.getTokenBold(token(editor.getDocument(), open)));
            assertTrue(JsDocument.getTokenBold(token(editor.getDocument(), close)));
            // The inner ) of (b) stays plain, so the matching skips the nested pair.
            assertFalse(JsDocument.getTokenBold(token(editor.getDocument(), close - 1)));
        });
    }

    @Test
    void editUndoAndRedoTheSource() throws Exception {
        JEditorPane editor = open("undo.jsp", PAGE).editor;
        edt(() -> {
            String before = editor.getText();
            editor.setCaretPosition(editor.getText().indexOf("10"));
            // With nothing selected, this inserts 2 before 10, giving 210. Undo restores the
            // earlier text, and redo brings 210 back.
            editor.replaceSelection("2");
            new EditUndoAction().actionPerformed(null);
            assertEquals(before, editor.getText());
            new EditRedoAction().actionPerformed(null);
            assertTrue(editor.getText().contains("= 210;"));
        });
    }

    @Test
    void structureViewListsTheFunctionsAndDoubleClickGoesThere() throws Exception {
        AbstractDesignPanel panel = open("tree.jsp", PAGE);
        edt(() -> {
            CodeStructureTree codeTree = (CodeStructureTree) panel.structureView.getComponent(0);
            JTree tree = (JTree) ((JScrollPane) codeTree.getComponent(0)).getViewport().getView();
            // Two rows are expected, and row 1 leads to foo.
            assertEquals(2, tree.getRowCount());
            tree.setSelectionRow(1);
            // mouseClicked is called directly with a click count of 2. The caret must land at the
            // start of function foo.
            codeTree.mouseClicked(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 30, 2, false));
            assertEquals(panel.editor.getText().indexOf("function foo"), panel.editor.getCaretPosition());
        });
    }

    @Test
    void findFindAgainAndReplace() throws Exception {
        // Offsets in this text: count at 0, counter at 9 to 16, count at 20 and count at 29.
        JEditorPane editor = open("find.jsp", "count x1 counter x2 count x3 count\n").editor;
        SearchFindAgainAction again = (SearchFindAgainAction) LanreLin.mainFrame.manager.getAction("Search.SearchAgain");
        // With whole words only, the first find selects count at 0, and Find Again passes over
        // counter to stop at 20.
        whenShown("Find", fill("Find", "count", null, "Find whole words only"));
        edt(() -> new SearchFindAction().actionPerformed(null));
        assertEquals(0, editor.getSelectionStart());
        edt(() -> again.actionPerformed(null));
        assertEquals(20, editor.getSelectionStart());

        // Backward, with whole words not ticked in this dialog: the caret ends at the start of the
        // match at 20. Again then finds the count inside counter, at 9 to 14.
        whenShown("Find", fill("Find", "count", null, "Backward"));
        edt(() -> new SearchFindAction().actionPerformed(null));
        assertEquals(20, editor.getCaretPosition());
        edt(() -> again.actionPerformed(null));
        assertEquals(9, editor.getCaretPosition());
        assertEquals(14, editor.getSelectionEnd());

        String[] message = new String[1];
        // The not-found notice is titled with LanreLin.version. Its watcher starts only after the
        // Find dialog is filled, and it records the message and closes the notice.
        whenShown("Find", fill("Find", "nothing", null).andThen(f -> whenShown(LanreLin.version, d -> {
            message[0] = all(d, JOptionPane.class, new ArrayList<>()).get(0).getMessage().toString();
            d.dispose();
        })));
        edt(() -> new SearchFindAction().actionPerformed(null));
        assertEquals("'nothing' not found.", message[0]);

        // Backward from the end: No keeps the last match, Yes replaces the one before it.
        edt(() -> editor.setCaretPosition(editor.getDocument().getLength()));
        // Going backward from the end with whole words, the count at 29 is offered first and No
        // skips it. Yes replaces the one at 20, and Done ends before the count at 0; counter is
        // never offered.
        whenShown("Replace", fill("Replace", "count", "N", "Backward", "Find whole words only").andThen(
                r -> whenShown("Confirm Replace", d -> { click(d, "No"); click(d, "Yes"); click(d, "Done"); })));
        edt(() -> new SearchReplaceAction().actionPerformed(null));
        assertEquals("count x1 counter x2 N x3 count\n", editor.getText());

        edt(() -> editor.setCaretPosition(0));
        // From the start, All replaces x1, x2 and x3 with y. The summary dialog, titled with the
        // version, is closed by a watcher started before All is clicked.
        whenShown("Replace", fill("Replace", "x", "y").andThen(r -> whenShown("Confirm Replace", d -> {
            whenShown(LanreLin.version, JDialog::dispose);
            click(d, "All");
        })));
        edt(() -> new SearchReplaceAction().actionPerformed(null));
        assertEquals("count y1 counter y2 N y3 count\n", editor.getText());

        // Enter on the Yes button replaces the one match shown, and asks again for the next.
        edt(() -> editor.setCaretPosition(0));
        whenShown("Replace", fill("Replace", "y", "z").andThen(r -> whenShown("Confirm Replace", d -> {
            AbstractButton yes = all(d, AbstractButton.class, new ArrayList<>()).get(0);
            // The first button collected is taken as Yes. Enter on it replaces only the first y,
            // and Done closes the dialog before y2 and y3 are reached.
            yes.dispatchEvent(new KeyEvent(yes, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            click(d, "Done");
        })));
        edt(() -> new SearchReplaceAction().actionPerformed(null));
        assertEquals("count z1 counter y2 N y3 count\n", editor.getText());
    }

    @Test
    void buildCompilesTheJavaFileAndShowsTheErrors() throws Exception {
        Path home = Files.createTempDirectory("project");
        Path lib = Files.createDirectories(home.resolve("lib2"));
        Files.writeString(lib.resolve("Lib.java"), "public class Lib { public static int one() { return 1; } }\n");
        // Compiled without an output folder, so Lib.class sits beside its source in lib2, which
        // then serves as a library path; 0 means javac succeeded.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, lib.resolve("Lib.java").toString()));
        Project project = new Project();
        // lib1 is never created, yet the build below must still succeed with it listed first.
        project.libraries.add(home.resolve("lib1").toString());
        project.libraries.add(lib.toString());
        project.output = Files.createDirectories(home.resolve("classes")).toString();
        // The project is put on the shared manager directly, and the finally block clears it so
        // later tests do not see it.
        TestHome.mainFrame().manager.project = project;
        try {
            open("Good.java", "public class Good { int n = Lib.one(); }\n");
            edt(RunBuildAction::execute);
            assertEquals("", LanreLin.mainFrame.messageDisp.getText());
            assertTrue(new File(project.output, "Good.class").exists());

            open("Bad.java", "public class Bad { int n = nothing; }\n");
            edt(RunBuildAction::execute);
            // The error is reported in the compiler's own form: file name, line, error and
            // message.
            assertTrue(LanreLin.mainFrame.messageDisp.getText().contains("Bad.java:1: error: cannot find symbol"));
        } finally {
            LanreLin.mainFrame.manager.project = null;
        }
    }

    @Test
    void javaSourceRecoloursAfterARemovalAndAnOpenedBlockComment() throws Exception {
        JEditorPane editor = open("Recolour.java", "class A {\n    int n;\n    String s;\n}\n").editor;
        edt(() -> {
            editor.getDocument().remove(editor.getText().indexOf("int"), 1);
            assertEquals(AbstractScanner.IDENTIFIER, type(editor, "nt n"));
            editor.getDocument().insertString(editor.getText().indexOf("nt n"), "/*", null);
            assertEquals(AbstractScanner.COMMENT, type(editor, "String"));
        });
    }

    @Test
    void lineNumbersShowForAJavaFileOpenedEmpty() throws Exception {
        JEditorPane editor = open("Empty.java", "").editor;
        edt(() -> {
            LanreLin.mainFrame.validate();
            // The first child of the editor's parent is painted into an image. Any pixel of this
            // grey in the top 20 rows shows that a number was drawn, even though the file is
            // empty.
            Component bar = editor.getParent().getComponent(0);
            BufferedImage image = new BufferedImage(bar.getWidth() + 1, bar.getHeight() + 1, BufferedImage.TYPE_INT_RGB);
            bar.paint(image.getGraphics());
            boolean gray = false;
            for (int x = 0; x < bar.getWidth(); x++) for (int y = 0; y < 20; y++) gray |= image.getRGB(x, y) == 0xff808080;
            assertTrue(gray);
        });
    }

    @Test
    void memberListAtTheDocumentStartShowsNothing() throws Exception {
        AbstractDesignPanel panel = open("start.jsp", PAGE);
        edt(() -> {
            panel.editor.setCaretPosition(0);
            // The show-member-list action at offset 0 has no name before the caret, and it must
            // not leave a file named like the page with ~ appended.
            LanreLin.mainFrame.manager.getAction("action.edit.showMemberList").actionPerformed(null);
            assertFalse(new File(panel.getFileName() + '~').exists());

            // "obj" at the document start has no dot before it.
            JEditorPane editor = new JEditorPane("text/plain", "obj");
            editor.setCaretPosition(3);
            // Built directly with the caret at 3, just after obj. There is no dot before obj, so
            // the list must stay hidden.
            assertFalse(new MemberList(editor, new ArrayList(), "obj", 2, false).isVisible());
        });
    }

    @Test
    void memberCellsKeepTheirWidthWhenTheirLabelsAreHandedOutAgain() throws Exception {
        edt(() -> {
            MemberInfo member = new MemberInfo();
            member.name = "a";
            member.datatype = "number";
            MemberCellRenderer renderer = new MemberCellRenderer(false);
            // resetFreeLabelPool is called on the class, so the pool is shared by all renderers.
            // Resetting it here makes the first render start from a known pool.
            MemberCellRenderer.resetFreeLabelPool();
            renderer.getListCellRendererComponent(new JList(), member, 0, false, false);
            int width = renderer.getPreferredSize().width;
            // The list opens again: now the name gets the label that was the fixed-width type.
            MemberCellRenderer.resetFreeLabelPool();
            renderer.getPreferredSize();
            renderer.getListCellRendererComponent(new JList(), member, 0, false, false);
            assertEquals(width, renderer.getPreferredSize().width);
        });
    }

    @Test
    void enterInABlockCommentOpenedRightAfterAnotherOneEndsContinuesIt() throws Exception {
        JEditorPane editor = open("comments.jsp", "<script>\n/* a\n   b *//* c\n</script>\n").editor;
        edt(() -> {
            editor.setCaretPosition(editor.getText().indexOf("/* c") + 4);
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertTrue(editor.getText().contains("/* c\n    * \n"), editor.getText());
        });
    }

    @Test
    void deletingInsideTheLongestLineNarrowsThePlainTextView() throws Exception {
        edt(() -> {
            JEditorPane editor = new JEditorPane();
            editor.setEditorKit(new TextEditorKit());
            new TextSourceViewStrategy((TextDocument) editor.getDocument()).updateProperties(null);
            editor.setText("a\n" + "b".repeat(40) + "\n");
            int width = editor.getPreferredSize().width;
            // Sixty c's in front of the one-character first line make it longer than the forty
            // b's. Removing them must shrink the preferred width back exactly, so the view must
            // find the new longest line.
            editor.getDocument().insertString(0, "c".repeat(60), null);
            assertTrue(editor.getPreferredSize().width > width);
            editor.getDocument().remove(0, 60);
            assertEquals(width, editor.getPreferredSize().width);
        });
    }

    @Test
    void editorsOfOneScriptOrTextKitKeepTheirOwnText() throws Exception {
        edt(() -> {
            // One kit instance is shared by two editors. Each editor must still get its own
            // document, so setting two's text leaves one's text as it was.
            for (TextEditorKit kit : new TextEditorKit[] {new JsEditorKit(), new TextEditorKit()}) {
                JEditorPane one = new JEditorPane();
                JEditorPane two = new JEditorPane();
                one.setEditorKit(kit);
                two.setEditorKit(kit);
                new TextSourceViewStrategy((TextDocument) one.getDocument()).updateProperties(null);
                new TextSourceViewStrategy((TextDocument) two.getDocument()).updateProperties(null);
                one.setText("one");
                two.setText("two");
                assertEquals("one", one.getText());
            }
        });
    }
}
