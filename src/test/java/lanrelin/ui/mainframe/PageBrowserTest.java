/*
 * Runs page features of the shared main window against a fresh project page per test: the Browser
 * tab, Run > Build's script error report, and the member list shown after a typed dot. open builds
 * each page from the JSP template with a script inserted before init(). typeDot types a name and a
 * dot, then polls the layered pane for the list. onEdt runs work on the event thread and then
 * waits one more queue turn.
 */
package lanrelin.ui.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import lanrelin.TestHome;
import lanrelin.modules.Project;
import lanrelin.sourceview.js.MemberList;
import lanrelin.ui.controls.inspect.MemberInfo;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.ui.mainframe.action.FileOpenAction;

/**
 * The page's Browser tab, Run > Build of a page and the member list after ".", each through the
 * shared browser of the main window, on a page of a new project (which holds src/jcl/jcl.js).
 */
class PageBrowserTest {
    /**
     * Static, so it counts pages across all tests in this class, naming them page1.jsp, page2.jsp
     * and so on.
     */
    private static int pages = 0;

    @Test
    void browserTabShowsThePageAndSwitchingBackWorks() throws Exception {
        JspDesignPanel panel = open("var tab = 'Browser';\n");
        JTabbedPane tabs = panel.jTabbedPane1;
        // Index 2 is the Browser tab; showing it loads the page into the main window's browser.
        onEdt(() -> tabs.setSelectedIndex(2));
        // The first text found depth first in the browser must hold the page source, with the
        // script line placed just before init().
        String shown = texts(TestHome.mainFrame().browser).get(0);
        assertTrue(shown.contains("var tab = 'Browser';\nfunction init()"), shown);

        onEdt(() -> tabs.setSelectedIndex(1));
        assertTrue(panel.editor.getText().contains("function init()"));
        onEdt(() -> tabs.setSelectedIndex(0));
        assertEquals(0, tabs.getSelectedIndex());
    }

    @Test
    void buildShowsScriptErrorsAndWhereThenNothing() throws Exception {
        JspDesignPanel panel = open("var total = ;\n");
        MainFrame frame = TestHome.mainFrame();
        onEdt(() -> frame.manager.getAction("Run.Build").actionPerformed(new ActionEvent(frame, 0, "Build")));
        String msg = frame.messageDisp.getText();
        // The report names the page file, then the line of the bad statement, then the error.
        assertTrue(msg.contains(panel.getFileName() + ": line 6: syntax error"), msg);

        onEdt(() -> panel.editor.setText(panel.editor.getText().replace("var total = ;", "var total = 1;")));
        onEdt(() -> frame.manager.getAction("Run.Build").actionPerformed(new ActionEvent(frame, 0, "Build")));
        // After the statement is fixed, a second build leaves the message area empty.
        assertEquals("", frame.messageDisp.getText());
    }

    @Test
    void dotListsAScriptObjectsMembersAndChoosingOneInsertsIt() throws Exception {
        JspDesignPanel panel = open("var shop = {name: 'x', total: function(a){return a;}};\n");
        // Tab 1 is the source editor, where the name and dot are typed.
        onEdt(() -> panel.jTabbedPane1.setSelectedIndex(1));
        MemberList list = typeDot(panel, "shop");
        assertNotNull(list);
        JList members = (JList) find(list, JList.class);
        // The object literal's two properties come in order: name as a field, and total as a
        // method because its value is a function.
        assertEquals(2, members.getModel().getSize());
        MemberInfo name = (MemberInfo) members.getModel().getElementAt(0);
        MemberInfo total = (MemberInfo) members.getModel().getElementAt(1);
        assertEquals("name", name.getName());
        assertFalse(name.isMethod());
        assertEquals("total", total.getName());
        assertTrue(total.isMethod());

        onEdt(() -> {
            members.setSelectedIndex(1);
            // key sends KEY_PRESSED to the editor, not to the list. Enter there inserts the
            // selected member after the typed dot, leaving "shop.total" on its own line.
            key(panel, KeyEvent.VK_ENTER);
        });
        assertTrue(panel.editor.getText().contains("\nshop.total\n}"), panel.editor.getText());

        // Removes the inserted line so init() ends as before and the next typeDot finds its
        // closing brace again.
        onEdt(() -> panel.editor.setText(panel.editor.getText().replace("\nshop.total", "")));
        // An unknown name shows no list within the wait, and the typed dot stays in the text.
        assertNull(typeDot(panel, "nosuch"));
        assertTrue(panel.editor.getText().contains("\nnosuch.\n}"), panel.editor.getText());
    }

    @Test
    void dotListsTheMembersOfAControlMadeOnTheDesignSurface() throws Exception {
        JspDesignPanel panel = open("");
        JCLDesigner design = panel.getDesigner();
        onEdt(() -> {
            // insertClass decides what the press and release on the surface create; the pair at
            // point (40,30) places a Button there.
            design.insertClass = "Button";
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                design.dispatchEvent(new MouseEvent(design, id, 0, 0, 40, 30, 1, false, MouseEvent.BUTTON1));
            panel.jTabbedPane1.setSelectedIndex(1);
        });
        // Showing the source tab brings in the generated creation line, which names the control
        // Button1.
        assertTrue(panel.editor.getText().contains("window.Button1=new Button();"), panel.editor.getText());

        MemberList list = typeDot(panel, "Button1");
        // If no list appears, the message area's text is shown as the failure message.
        assertNotNull(list, TestHome.mainFrame().messageDisp.getText());
        List<String> names = new ArrayList<>();
        JList members = (JList) find(list, JList.class);
        for (int i = 0; i < members.getModel().getSize(); i++)
            names.add(((MemberInfo) members.getModel().getElementAt(i)).getName());
        assertTrue(names.contains("style"), names.toString());
    }

    /** A new page of a new project, made from the page template with the script put before init(). */
    private static JspDesignPanel open(String script) throws Exception {
        TestHome.mainFrame();
        Path dir = Files.createTempDirectory("shop");
        onEdt(() -> {
            try {
                new Project().newProject(dir.toString(), "shop.wpj");
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        String template = Files.readString(Paths.get(TestHome.appPath(), "config", "jsp_template.jsp"));
        Path page = dir.resolve("src").resolve("page" + (++pages) + ".jsp");
        // The template is read with Files.readString's UTF-8 default but written back as GB2312
        // bytes.
        Files.write(page, template.replace("function init()", script + "function init()").getBytes(Charset.forName("GB2312")));
        onEdt(() -> FileOpenAction.openFile(page.toString()));
        // The page just opened is the manager's designPanel.
        return (JspDesignPanel) TestHome.mainFrame().manager.designPanel;
    }

    /**
     * Types the name on a line of its own at the end of init(), then "." after it, and waits for
     * the member list; null when none shows.
     */
    private static MemberList typeDot(JspDesignPanel panel, String name) throws Exception {
        onEdt(() -> {
            String text = panel.editor.getText();
            // end is the first line break followed by } after function init(). For "function
            // init(){\n  a();\n}", end is the newline before }. The name goes on a new line there,
            // and the caret sits right after it, so the dot follows the name.
            int end = text.indexOf("\n}", text.indexOf("function init()"));
            panel.editor.setText(text.substring(0, end) + "\n" + name + text.substring(end));
            panel.editor.setCaretPosition(end + 1 + name.length());
            panel.editor.dispatchEvent(new KeyEvent(panel.editor, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '.'));
        });
        // The list may appear only after later events, so it is polled up to 50 times at 100 ms,
        // about five seconds, before giving up with null.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            // The list is searched for in the layered pane of the panel's root pane.
            MemberList list = (MemberList) find(panel.getRootPane().getLayeredPane(), MemberList.class);
            if (list != null)
                return list;
        }
        return null;
    }

    private static void key(JspDesignPanel panel, int code) {
        panel.editor.dispatchEvent(new KeyEvent(panel.editor, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Depth-first search that returns the first component of the type, or null if there is none.
     */
    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Collects the text of every text component, depth first. The children of a text component are
     * not searched.
     */
    private static List<String> texts(Container c) {
        List<String> texts = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent)
                texts.add(((JTextComponent) child).getText());
            else if (child instanceof Container)
                texts.addAll(texts((Container) child));
        }
        return texts;
    }

    /** Runs on the event thread, then lets the events it posted (documentCompleted) run too. */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        // Events posted while r runs are queued ahead of this empty runnable, so they have been
        // handled when it returns. Events they post in turn may still be pending.
        SwingUtilities.invokeAndWait(() -> {});
    }
}
