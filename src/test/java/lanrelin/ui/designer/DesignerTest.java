/*
 * Exercises the form designer on the shared main window: each test opens a fresh copy of the page
 * template, drops controls by pressing a palette button and clicking or dragging on the
 * JCLDesigner, and checks bounds, selection, undo, property edits, generated script and saved
 * files. All work runs inside onEdt, which runs the body on the event thread and rethrows its
 * failure on the test thread. Property editors open modal dialogs, so answerDialog arms a timer
 * before the call that shows one, fills the dialog and presses OK. Tests that check a saved page
 * reopen it in a second onEdt.
 */
package lanrelin.ui.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import lanrelin.TestHome;
import lanrelin.modules.Project;
import lanrelin.ui.componentpalette.ComButton;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.controls.Grid;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.mainframe.JspDesignPanel;
import lanrelin.ui.mainframe.MainFrame;
import lanrelin.ui.mainframe.action.DesignToHTMLAction;
import lanrelin.ui.mainframe.action.DesignToJavaWebFormAction;
import lanrelin.ui.mainframe.action.DesignToModelAction;
import lanrelin.ui.mainframe.action.FileSaveAction;
import lanrelin.ui.mainframe.action.ViewForm2UnitAction;
import lanrelin.ui.propertyeditor.EventSelectEditor;
import lanrelin.ui.propertyeditor.LabelEditor;
import lanrelin.ui.propertyeditor.LabelRenderer;
import lanrelin.ui.propertyeditor.PropertyTable;
import lanrelin.ui.propertyeditor.SelectOptionsEditor;
import lanrelin.ui.propertyeditor.StringsEditor;
import lanrelin.ui.propertyeditor.TreeEditor;

/**
 * The form designer's jobs, each driven through a page opened on the main window: the palette
 * sets the designer's insert class and mouse and key events go to the JCLDesigner.
 */
public class DesignerTest {
    /**
     * A test body that may throw anything, assertion errors included.
     */
    interface Body {
        void run() throws Throwable;
    }

    static void onEdt(Body body) throws Throwable {
        // Kept in an array because the lambda cannot assign a local.
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            // Catching inside the runnable and rethrowing here keeps an assertion error as it is;
            // invokeAndWait would otherwise wrap it.
            throw failure[0];
        }
    }

    static MainFrame frame() {
        return TestHome.mainFrame();
    }

    static String newPage(String name) throws Exception {
        // Each page gets its own temporary folder; the file name becomes the page name used by
        // later checks, such as the WebForm class name menus.
        Path page = Files.createTempDirectory("page").resolve(name + ".jsp");
        Files.copy(Paths.get(TestHome.appPath(), "config/jsp_template.jsp"), page);
        return page.toString();
    }

    static JspDesignPanel open(String file) {
        JspDesignPanel panel = (JspDesignPanel) frame().editingPanel.openDesignPanel(file);
        // Lays out the new panel so the designer has its size before events reach it.
        frame().validate();
        panel.design.paint(panel.design.getGraphics());
        return panel;
    }

    static void pick(String className) {
        // Walks each palette page and its buttons; the first button whose class matches is set
        // down as a press would leave it.
        for (Component page : frame().mainToolBar.comPal.getComponents()) {
            for (Component c : ((Container) page).getComponents()) {
                if (c instanceof ComButton && className.equals(((ComButton) c).className)) {
                    ((ComButton) c).setState(ComButton.BUTTON_DOWN);
                    return;
                }
            }
        }
        throw new AssertionError(className + " is not on the palette");
    }

    static void mouse(JCLDesigner d, int id, int x, int y, int modifiers) {
        // Every event carries the left-button-down mask added to the given modifiers, a click
        // count of 1 and no popup trigger.
        d.dispatchEvent(new MouseEvent(d, id, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    static void click(JCLDesigner d, int x, int y, int modifiers) {
        mouse(d, MouseEvent.MOUSE_PRESSED, x, y, modifiers);
        mouse(d, MouseEvent.MOUSE_RELEASED, x, y, modifiers);
    }

    static void drag(JCLDesigner d, int x1, int y1, int x2, int y2) {
        mouse(d, MouseEvent.MOUSE_PRESSED, x1, y1, 0);
        // Two drag steps, the midpoint and the end: 100,100 to 300,250 passes 200,175.
        mouse(d, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0);
        mouse(d, MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
        mouse(d, MouseEvent.MOUSE_RELEASED, x2, y2, 0);
    }

    static JCLControl drop(JCLDesigner d, String className, int x, int y) {
        pick(className);
        click(d, x, y, 0);
        // The drop selects the new control, so it is the first selection.
        return (JCLControl) d.selects.get(0);
    }

    static int row(JTable table, String name) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (name.equals(table.getModel().getValueAt(i, 0))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void expand(PropertyTable table, String name) {
        // Editing column 0 gives the tree editor whose node control opens the nested rows, such as
        // style.width under style.
        table.editCellAt(row(table, name), 0);
        ((TreeEditor) table.getCellEditor()).nodeControl.doClick();
        // Stopping the edit leaves the table ready for the next editCellAt.
        table.getCellEditor().stopCellEditing();
    }

    /** Starts editing the row's value and returns the editor's component. */
    static Component edit(JTable table, String name) {
        // Column 1 holds the value; the assertion fails if that cell cannot be edited.
        assertTrue(table.editCellAt(row(table, name), 1));
        table.getCellEditor().shouldSelectCell(null);
        return table.getEditorComponent();
    }

    static <T> T find(Component c, Class<T> type) {
        // Checks c itself first, then its children depth first.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs fill on the modal dialog the editor opens, then presses its OK button. */
    static void answerDialog(java.util.function.Consumer<JDialog> fill) {
        // The Swing timer fires on the event thread every 100 ms; the modal dialog's own event
        // loop keeps it firing while the call that showed the dialog is blocked.
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // The first showing dialog is taken, and the timer is stopped so one answer is
                // given.
                if (w instanceof JDialog && w.isShowing()) {
                    timer.stop();
                    fill.accept((JDialog) w);
                    // OK closes the dialog, which lets the blocked show call return.
                    button(w, "OK").doClick();
                }
            }
        });
        // Must start before the call that shows the dialog, since that call does not return until
        // the dialog closes.
        timer.start();
    }

    /**
     * Depth-first search by exact button text; null if nothing matches.
     */
    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void controlPickedOnThePaletteDropsWithItsDefaultsAndIntoAContainer() throws Throwable {
        onEdt(() -> {
            JCLDesigner d = open(newPage("drop")).design;

            // A Button dropped at 40,30 gets the default 75 by 25 size at the click point and the
            // first free name.
            JCLControl button = drop(d, "Button", 40, 30);
            assertEquals("Button1", button.getName());
            assertEquals(new Rectangle(40, 30, 75, 25), button.getBounds());
            assertEquals("Button1", button.getDispText());
            // The drop clears the insert class and releases the palette button, so the next click
            // selects instead of inserting.
            assertNull(d.insertClass);
            assertNull(frame().mainToolBar.comPal.select, "the palette button pops up");

            pick("Div");
            // Dragging with Div picked sizes it to the rectangle: 300 - 100 = 200 wide and 250 -
            // 100 = 150 high.
            drag(d, 100, 100, 300, 250);
            JCLControl div = (JCLControl) d.selects.get(0);
            assertEquals(new Rectangle(100, 100, 200, 150), div.getBounds());

            // 120,130 lies inside the Div, so the Span becomes its child.
            JCLControl span = drop(d, "Span", 120, 130);
            assertSame(div, span.parent);
            assertTrue(div.components.contains(span));
            // The position is kept relative to the parent: 120 - 100 = 20.
            assertEquals("20", span.instanceDoc.getproperty("style.left"));

            JCLControl tabs = drop(d, "TabSet", 350, 20);
            // Dropped on the TabSet, the Div becomes its page.
            JCLControl page = drop(d, "Div", 400, 100);
            assertSame(tabs, page.parent);
            assertEquals(new Rectangle(352, 40, 296, 178), page.getBounds(), "laid out below the tab strip");
            // Only Button1, Div1 and TabSet1 are at the top level; the Span and the page sit in
            // their containers.
            assertEquals(3, d.components.size());
        });
    }

    @Test
    void controlsAreSelectedMovedResizedAlignedAndDeleted() throws Throwable {
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("select"));
            JCLDesigner d = panel.design;
            // b1 covers 20..95 by 20..45, b2 covers 60..135 by 100..125.
            JCLControl b1 = drop(d, "Button", 20, 20);
            JCLControl b2 = drop(d, "Button", 60, 100);

            // A click inside b1 selects it; a shift click inside b2 adds it.
            click(d, 30, 30, 0);
            click(d, 70, 110, InputEvent.SHIFT_DOWN_MASK);
            assertEquals(2, d.selects.size());
            // A click on empty space clears the selection; a drag from 5,5 to 200,200 then selects
            // both buttons.
            click(d, 400, 400, 0);
            assertEquals(0, d.selects.size());
            drag(d, 5, 5, 200, 200);
            assertEquals(2, d.selects.size(), "rubber band");

            // Dragging a selected button moves the whole selection 10 right and 5 down.
            drag(d, 30, 30, 40, 35);
            assertEquals(new Rectangle(30, 25, 75, 25), b1.getBounds());
            assertEquals(new Rectangle(70, 105, 75, 25), b2.getBounds());
            // Ctrl with an arrow key moves the selection one pixel.
            d.keyPressed(new KeyEvent(d, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT,
                    KeyEvent.CHAR_UNDEFINED));
            assertEquals(31, b1.getX());
            assertEquals(71, b2.getX());
            // b2 takes b1's left edge, 31.
            d.jMenuItem6.doClick();
            assertEquals(31, b2.getX(), "align left");

            click(d, 400, 400, 0);
            // Only b2 is selected now; 50,115 lies inside it.
            click(d, 50, 115, 0);
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            expand(table, "style");
            // The pointer moves onto b2's right edge at 31 + 75 = 106 before the press, as a real
            // pointer would; the drag then widens b2 by 50 to 125.
            d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_MOVED, 0, 0, 31 + 75, 115, 0, false));
            drag(d, 31 + 75, 115, 31 + 125, 115);
            assertEquals(125, b2.getWidth());
            assertEquals("125", table.getValueAt(row(table, "style.width"), 1), "the nested row shows it");
            // b1 is added after b2, and the next two menu items give b1 b2's width 125 and top
            // 105.
            click(d, 40, 30, InputEvent.SHIFT_DOWN_MASK);
            d.jMenuItem7.doClick();
            assertEquals(125, b1.getWidth(), "same width");
            d.jMenuItem8.doClick();
            assertEquals(105, b1.getY(), "align top");

            // Both buttons are still selected, so jMenuItem12 removes both.
            d.jMenuItem12.doClick();
            assertEquals(0, d.components.size());
            drop(d, "Edit", 10, 10);
            drop(d, "Edit", 10, 50);
            // jMenuItem13 leaves both new Edits selected.
            d.jMenuItem13.doClick();
            assertEquals(2, d.selects.size());
        });
    }

    @Test
    void rightPressOpensThePopupWhereThePressIsTheTrigger() throws Throwable {
        onEdt(() -> {
            JCLDesigner d = open(newPage("popup")).design;
            // A right press flagged as the popup trigger, as X11 reports it, must open the menu on
            // the press alone.
            d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 50, 50, 1,
                    true, MouseEvent.BUTTON3));
            assertTrue(d.jPopupMenu1.isVisible());
            // Hidden again so the popup does not stay up on the shared window.
            d.jPopupMenu1.setVisible(false);
        });
    }

    static JCLControl first(JCLDesigner d) {
        return (JCLControl) d.components.get(0);
    }

    @Test
    void undoAndRedoOfInsertMoveResizeDeleteThenCutCopyPaste() throws Throwable {
        onEdt(() -> {
            JCLDesigner d = open(newPage("undo")).design;
            drop(d, "Button", 20, 20);
            click(d, 30, 30, 0);
            // Moves the button by 20,20, from x 20 to 40.
            drag(d, 30, 30, 50, 50);
            assertEquals(40, first(d).getX());
            // jMenuItem4 takes the last step back and jMenuItem5 does it again, as the assertions
            // show.
            d.jMenuItem4.doClick();
            assertEquals(20, first(d).getX(), "undo the move");
            d.jMenuItem5.doClick();
            assertEquals(40, first(d).getX(), "redo the move");

            click(d, 50, 50, 0);
            // The button spans 40..115; the pointer moves onto its right edge before the drag
            // widens it by 25 to 100.
            d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_MOVED, 0, 0, 40 + 75, 50, 0, false));
            drag(d, 40 + 75, 50, 40 + 100, 50);
            assertEquals(100, first(d).getWidth());
            d.jMenuItem4.doClick();
            assertEquals(75, first(d).getWidth(), "undo the resize");
            d.jMenuItem5.doClick();
            assertEquals(100, first(d).getWidth(), "redo the resize");

            // The insert is an undo step of its own.
            drop(d, "Edit", 200, 200);
            d.jMenuItem4.doClick();
            assertEquals(1, d.components.size(), "undo the insert");
            d.jMenuItem5.doClick();
            assertEquals(2, d.components.size(), "redo the insert");

            // 210,210 is inside the Edit dropped at 200,200, which is then deleted.
            click(d, 210, 210, 0);
            d.jMenuItem12.doClick();
            assertEquals(1, d.components.size());
            d.jMenuItem4.doClick();
            assertEquals(2, d.components.size(), "undo the delete");
            d.jMenuItem5.doClick();
            assertEquals(1, d.components.size(), "redo the delete");

            click(d, 50, 50, 0);
            // The copy of Button1 is pasted as a new control named Button2 and selected.
            d.copy();
            d.paste();
            assertEquals(2, d.components.size());
            assertEquals("Button2", ((JCLControl) d.selects.get(0)).getName());
            // Cut removes the pasted Button2, and pasting the cut control brings back a second
            // control named Button2.
            d.cut();
            assertEquals(1, d.components.size());
            d.paste();
            assertEquals("Button2", ((JCLControl) d.components.get(1)).getName());
        });
    }

    @Test
    void undoTakesBackOnlyThePropertyEditOrThePaste() throws Throwable {
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("undostep"));
            JCLDesigner d = panel.design;
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            drop(d, "Button", 20, 20);
            drop(d, "Edit", 20, 100);
            // The move of Button1 to x 40 comes before the edit, so undo must stop after the edit.
            drag(d, 30, 30, 50, 50);
            click(d, 30, 110, 0);
            // The value before the edit, compared after undo.
            String value = d.getComponent("Edit1").instanceDoc.getproperty("value");
            ((JTextField) edit(table, "value")).setText("Hello");
            // Stopping the editor commits Hello as one undo step.
            table.getCellEditor().stopCellEditing();
            d.jMenuItem4.doClick();
            assertEquals(value, d.getComponent("Edit1").instanceDoc.getproperty("value"));
            assertEquals(40, d.getComponent("Button1").getX(), "the move stays");

            click(d, 50, 50, 0);
            d.copy();
            // The paste adds a third control; one undo removes only it and leaves the earlier
            // move.
            d.paste();
            assertEquals(3, d.components.size());
            d.jMenuItem4.doClick();
            assertEquals(2, d.components.size());
            assertEquals(40, d.getComponent("Button1").getX(), "the move stays");
        });
    }

    @Test
    void eachPropertyEditorChangesTheControlAndTheSavedForm() throws Throwable {
        // Kept so the second onEdt can reopen what was saved.
        String file = newPage("props");
        onEdt(() -> {
            JspDesignPanel panel = open(file);
            JCLDesigner d = panel.design;
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            // Dropped first so DataSet1 exists when the DBRadioGroup's DataSet list is filled.
            drop(d, "DataSet", 300, 10);
            JCLControl select = drop(d, "Select", 20, 20);

            expand(table, "style");
            // The nested style rows exist only after expand.
            JTextField width = (JTextField) edit(table, "style.width");
            width.setText("150");
            table.getCellEditor().stopCellEditing();
            assertEquals(150, select.getWidth());
            // The colour editor's component holds a text field, found inside it.
            find(edit(table, "style.color"), JTextField.class).setText("#FF0000");
            table.getCellEditor().stopCellEditing();
            ((JComboBox) edit(table, "style.fontStyle")).setSelectedItem("italic");
            // The combo box selection takes effect at once, with no stopCellEditing.
            assertEquals("italic", select.instanceDoc.getproperty("style.fontStyle"));
            ((JTextField) edit(table, "value")).setText("你好");
            // Stopping the edit stores the Chinese value, which the reopen checks survived the
            // save.
            table.getCellEditor().stopCellEditing();

            edit(table, "options");
            SelectOptionsEditor options = (SelectOptionsEditor) table.getCellEditor();
            // Armed before showOptionsEditor, which blocks until the dialog's OK is pressed.
            answerDialog(dlg -> {
                button(dlg, "Add").doClick();
                JTable rows = find(dlg, JTable.class);
                // The edit that Add leaves open in the rows table is cancelled before its cells
                // are set directly.
                rows.getCellEditor().cancelCellEditing();
                // One option with text First and value 1.
                rows.setValueAt("First", 0, 0);
                rows.setValueAt("1", 0, 1);
            });
            options.showOptionsEditor();

            JCLControl grid = drop(d, "DBRadioGroup", 20, 300);
            ((JComboBox) edit(table, "DataSet")).setSelectedItem("DataSet1");
            assertEquals("DataSet1", grid.instanceDoc.getproperty("DataSet"));
            edit(table, "Items");
            StringsEditor items = (StringsEditor) table.getCellEditor();
            // Two lines give two list entries, Red and Green.
            answerDialog(dlg -> find(dlg, JTextArea.class).setText("Red\nGreen"));
            items.showStringsEditor();

            // The HTML page is generated from the form, each property as a script statement.
            panel.changeToHTMLPage();
            String code = panel.editor.getText();
            assertTrue(code.contains("Select1.style.width=150;"), code);
            assertTrue(code.contains("Select1.style.color='#FF0000';"), code);
            assertTrue(code.contains("Select1.options.Add('First','1');"), code);
            assertTrue(code.contains("DBRadioGroup1.DataSet=DataSet1;"), code);
            assertTrue(code.contains("DBRadioGroup1.Items.Add('Green');"), code);
            panel.changeToFormPage();
            new FileSaveAction().actionPerformed(null);
            frame().editingPanel.closeDesignPanel(panel);
        });
        // Reopened from the file in a new event-thread turn, so the checks see only what was
        // written.
        onEdt(() -> {
            JCLDesigner d = open(file).design;
            JCLControl select = d.getComponent("Select1");
            assertEquals("italic", select.instanceDoc.getproperty("style.fontStyle"));
            assertEquals("你好", select.instanceDoc.getproperty("value"));
            // Two value elements under the DBRadioGroup's properties, as many as the Items lines
            // entered.
            assertEquals(2, d.getComponent("DBRadioGroup1").instanceDoc.properties.getElementsByTagName("value")
                    .getLength());
        });
    }

    @Test
    void aClassDefaultIsKeptALabelEditorIsCreatedByNameAndAListEmitsOnlyItsAdds() throws Throwable {
        // A control class written at run time into the home's jcl folder: a value with a default,
        // a property whose editor is named LabelEditor, and a Strings list edited by
        // StringsEditor.
        Files.writeString(Paths.get(TestHome.appPath(), "jcl/Probe.xml"),
                "<?xml version=\"1.0\" encoding=\"gb2312\"?>\n"
                + "<class classname=\"Probe\" extends=\"Control\" javabean=\"lanrelin.ui.controls.Edit\" visible=\"true\">"
                + "<published><properties>"
                + "<property name=\"value\" type=\"String\" default=\"pick\"/>"
                + "<property name=\"kind\" type=\"String\" default=\"a.b.Kind\" editor=\"LabelEditor\"/>"
                + "<property name=\"Lines\" type=\"Strings\" default=\"(Strings)\" editor=\"StringsEditor\"/>"
                + "</properties><events/></published></class>");
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("probe"));
            JCLDesigner d = panel.design;
            // The insert class is set directly, since Probe has no palette button.
            d.insertClass = "Probe";
            click(d, 10, 10, 0);
            JCLControl probe = (JCLControl) d.selects.get(0);
            assertEquals("pick", probe.getDispText());
            int values = 0;
            // Counts the property elements named value; the class default must give exactly one.
            for (Node n = probe.instanceDoc.properties.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "value".equals(((Element) n).getAttribute("name"))) {
                    values++;
                }
            }
            assertEquals(1, values);
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            int kind = row(table, "kind");
            // The editor attribute picks both the editor and the renderer by name.
            assertTrue(table.getCellEditor(kind, 1) instanceof LabelEditor);
            assertTrue(table.getCellRenderer(kind, 1) instanceof LabelRenderer);

            edit(table, "Lines");
            StringsEditor lines = (StringsEditor) table.getCellEditor();
            answerDialog(dlg -> find(dlg, JTextArea.class).setText("x"));
            lines.showStringsEditor();
            panel.changeToHTMLPage();
            String code = panel.editor.getText();
            assertTrue(code.contains("Probe1.Lines.Add('x');\n"), code);
            // The pattern matches any line holding only blanks and a semicolon, so a list with one
            // item must emit only its Add call.
            assertFalse(code.matches("(?s).*\\n\\s*;\\n.*"), "a list emits no empty statement");
        });
    }

    @Test
    void doubleClickingAnEventCreatesItsHandlerInThePageScript() throws Throwable {
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("event"));
            JCLDesigner d = panel.design;
            drop(d, "Button", 20, 20);
            JTable events = panel.eventEditor.eventTable;
            // Editing the onclick row gives a combo box whose text field takes the double click.
            JComboBox combo = (JComboBox) edit(events, "onclick");
            assertTrue(events.getCellEditor() instanceof EventSelectEditor);
            Component text = combo.getEditor().getEditorComponent();
            // A MOUSE_CLICKED with click count 2 on the text field creates the handler.
            text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
                    MouseEvent.BUTTON1));

            assertEquals(1, panel.getActiveIndex(), "the source is shown");
            String code = panel.editor.getText();
            // The handler name joins the control name and the event name: Button1 and onclick give
            // Button1onclick.
            assertTrue(code.contains("function Button1onclick(event)"), code);
            assertTrue(code.contains("Button1.onclick=Button1onclick;"), code);
        });
    }

    @Test
    void savedPageReopensWithEveryControlAndItsOwnSections() throws Throwable {
        String file = newPage("reopen");
        onEdt(() -> {
            JspDesignPanel panel = open(file);
            JCLDesigner d = panel.design;
            DataSet data = (DataSet) drop(d, "DataSet", 300, 10);
            data.initFields();
            data.initParams();
            data.newField("NAME", "STRING");
            // A param belongs to its DataSet, not to the designer's top level.
            JCLControl param = data.newParam("ID", "INTEGER");
            assertSame(data, param.parent);
            assertFalse(d.components.contains(param));
            Grid grid = (Grid) drop(d, "Grid", 20, 20);
            grid.createColumn();
            JTable events = panel.eventEditor.eventTable;
            // Sets the handler name straight into the event table's value column.
            events.setValueAt("gridClicked", row(events, "onclick"), 1);
            new FileSaveAction().actionPerformed(null);
            // Saving writes the event assignment into the page source.
            assertTrue(panel.editor.getText().contains("Grid1.onclick=gridClicked;"));
            frame().editingPanel.closeDesignPanel(panel);
        });
        onEdt(() -> {
            JCLDesigner d = open(file).design;
            // Only DataSet1 and Grid1 are at the top level after reopening; fields, params and
            // columns sit under their owners.
            assertEquals(2, d.components.size());
            Grid grid = (Grid) d.getComponent("Grid1");
            // A Grid keeps its default 300 by 150 size at the drop point.
            assertEquals(new Rectangle(20, 20, 300, 150), grid.getBounds());
            // After reading the file, the events and objects sections each hang directly from the
            // control's root element.
            assertSame(grid.instanceDoc.root, grid.instanceDoc.events.getParentNode());
            assertSame(grid.instanceDoc.root, grid.instanceDoc.objects.getParentNode());
            assertEquals("gridClicked", grid.instanceDoc.events.getElementsByTagName("event").item(0)
                    .getAttributes().getNamedItem("value").getNodeValue());
            assertEquals(1, grid.getColumnObjects().size());
            DataSet data = (DataSet) d.getComponent("DataSet1");
            assertEquals("NAME", data.getFieldNames().get(0));
            assertEquals("ID", data.getParamNames().get(0));
        });
    }

    @Test
    void structureViewListsThePageObjectsAndADoubleClickSelectsOne() throws Throwable {
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("tree"));
            JCLDesigner d = panel.design;
            JTree tree = find(panel.structureView, JTree.class);
            // The first child of the tree root, under which the page's controls are listed.
            Object ui = tree.getModel().getChild(tree.getModel().getRoot(), 0);
            assertTrue(tree.isVisible(new TreePath(new Object[] {tree.getModel().getRoot(), ui})));
            JCLControl button = drop(d, "Button", 20, 20);
            drop(d, "Edit", 20, 80);
            assertEquals(2, tree.getModel().getChildCount(ui));

            // The call with null and 3, then the call with the button and 1, leave one child: the
            // tree cleared and the button added back, as the assertion message says.
            panel.structureView.refreshObjectStructure(null, null, 3);
            panel.structureView.refreshObjectStructure(button, null, 1);
            assertEquals(1, tree.getModel().getChildCount(ui), "added again after the tree was cleared");

            // Cleared so only the tree's double click can select the button.
            d.selects.clear();
            tree.setSelectionPath(new TreePath(new Object[] {tree.getModel().getRoot(), ui,
                    tree.getModel().getChild(ui, 0)}));
            // A release with click count 2 on the tree selects the control of the selected node.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false,
                    MouseEvent.BUTTON1));
            assertEquals(1, d.selects.size());
            assertSame(button, d.selects.get(0));
        });
    }

    @Test
    void viewAndDesignMenusShowSourceModelHtmlAndJavaWebForm() throws Throwable {
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("menus"));
            drop(panel.design, "Button", 20, 20);

            // The first call shows the source at tab 1, the second goes back to the form at tab 0.
            new ViewForm2UnitAction().actionPerformed(null);
            assertEquals(1, panel.getActiveIndex());
            new ViewForm2UnitAction().actionPerformed(null);
            assertEquals(0, panel.getActiveIndex());

            new DesignToModelAction().actionPerformed(null);
            assertTrue(panel.modelEditor.getText().contains("name=\"Button1\""));
            assertEquals(3, panel.getActiveIndex(), "the Model View tab is shown");

            drop(panel.design, "Edit", 20, 80);
            // The Edit added after the model view appears in the HTML generated now.
            new DesignToHTMLAction().actionPerformed(null);
            assertEquals(1, panel.getActiveIndex());
            assertTrue(panel.editor.getText().contains("window.Edit1=new Edit();"));

            new DesignToJavaWebFormAction().actionPerformed(null);
            String code = panel.webFormEditor.getText();
            // The class name is the page's file name, menus.
            assertTrue(code.contains("public class menus extends WebForm {"), code);
            // initWebComponents must open with the genComponentHTML call for Button1 on its next
            // line.
            assertTrue(code.matches("(?s).*initWebComponents\\(\\) \\{\n\\s+"
                    + "genComponentHTML\\(\"Button1\",null,\"window.Button1=new Button\\(\\)\"\\);\n.*"), code);
            assertEquals(4, panel.getActiveIndex(), "the WebForm Source tab is shown");
        });
    }

    /**
     * Through the property table of the selected control: a colour and a font style, Active and
     * Preview true, and one entry in each list that a dialog edits.
     */
    static void fillRows(PropertyTable table) {
        // getRowCount is read on every pass, so the nested rows that expanding style inserts after
        // it are reached in the same loop.
        for (int r = 0; r < table.getRowCount(); r++) {
            String name = (String) table.getValueAt(r, 0);
            if (name.equals("style")) {
                expand(table, name);
            } else if (name.equals("style.color")) {
                // Values are set straight on the table, with no editor.
                table.setValueAt("#FF0000", r, 1);
            } else if (name.equals("style.fontStyle")) {
                table.setValueAt("italic", r, 1);
            } else if (name.equals("Active") || name.equals("Preview")) {
                table.setValueAt("true", r, 1);
            } else if (table.getCellEditor(r, 1) instanceof StringsEditor) {
                edit(table, name);
                answerDialog(dlg -> find(dlg, JTextArea.class).setText("a"));
                ((StringsEditor) table.getCellEditor()).showStringsEditor();
            } else if (table.getCellEditor(r, 1) instanceof SelectOptionsEditor) {
                edit(table, name);
                answerDialog(dlg -> {
                    button(dlg, "Add").doClick();
                    find(dlg, JTable.class).getCellEditor().cancelCellEditing();
                    find(dlg, JTable.class).setValueAt("a", 0, 0);
                });
                ((SelectOptionsEditor) table.getCellEditor()).showOptionsEditor();
            }
            // Any editor left open is stopped before the next row.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    @Test
    void aPageWithEveryPaletteControlBuildsWithoutScriptErrors() throws Throwable {
        // The main window is built before the project is made on the event thread.
        frame();
        Path dir = Files.createTempDirectory("shop");
        // newProject makes the project in the temporary folder, including the src folder the page
        // is copied into next.
        onEdt(() -> new Project().newProject(dir.toString(), "shop.wpj"));
        Path file = Files.copy(Paths.get(TestHome.appPath(), "config/jsp_template.jsp"), dir.resolve("src/all.jsp"));
        onEdt(() -> {
            JspDesignPanel panel = open(file.toString());
            JCLDesigner d = panel.design;
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            int i = 0;
            for (Component page : frame().mainToolBar.comPal.getComponents()) {
                for (Component c : ((Container) page).getComponents()) {
                    if (c instanceof ComButton) {
                        // Controls go on a grid four wide, 420 apart across and 320 down; x reads
                        // i before the i++ in y moves it, so i = 5 gives 10 + 1 * 420 = 430 and 10
                        // + 1 * 320 = 330.
                        JCLControl control = drop(d, ((ComButton) c).className, 10 + i % 4 * 420, 10 + i++ / 4 * 320);
                        fillRows(table);
                        if (control instanceof DataSet) {
                            ((DataSet) control).initFields();
                            ((DataSet) control).initParams();
                            ((DataSet) control).newField("NAME", "STRING");
                            ((DataSet) control).newParam("ID", "INTEGER");
                        } else if (control instanceof Grid) {
                            ((Grid) control).createColumn();
                            // The column becomes the selection and the property table is refilled
                            // with its properties, so fillRows fills the column's rows too.
                            d.selects.set(0, ((Grid) control).getColumnObjects().get(0));
                            d.fillProperties(d.getSelectProperties());
                            fillRows(table);
                        }
                    }
                }
            }
            // A Span inside Div1 and a Div inside TabSet1, 20 right and 40 down from their
            // corners, so nested controls are in the built page too.
            drop(d, "Span", d.getComponent("Div1").getX() + 20, d.getComponent("Div1").getY() + 40);
            drop(d, "Div", d.getComponent("TabSet1").getX() + 20, d.getComponent("TabSet1").getY() + 40);
            // 20,20 falls in the control dropped first at 10,10, which then gets an onclick
            // handler through a double click.
            click(d, 20, 20, 0);
            Component text = ((JComboBox) edit(panel.eventEditor.eventTable, "onclick")).getEditor().getEditorComponent();
            text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            // Set to a known text, so an empty box afterwards shows the build replaced it and
            // reported nothing.
            frame().messageDisp.setText("not built");
            frame().manager.getAction("Run.Build").actionPerformed(new ActionEvent(frame(), 0, "Build"));
        });
        // Checked in a later event-thread turn, after work already queued on the event thread has
        // run.
        onEdt(() -> assertEquals("", frame().messageDisp.getText()));
    }

    @Test
    void palettePickWithNoPageOpenIsIgnored() throws Throwable {
        onEdt(() -> {
            // No design panel is active.
            frame().manager.setDesignPanel(null);
            pick("Button");
            // The pick stays in place with nothing to drop into.
            assertNotNull(frame().mainToolBar.comPal.select);
            // Cleared so later tests start with no palette button down.
            frame().mainToolBar.comPal.setSelect(null);
        });
    }

    @Test
    void pressingThePickedPaletteButtonAgainKeepsItDown() throws Throwable {
        onEdt(() -> {
            open(newPage("repick"));
            pick("Button");
            ComButton button = frame().mainToolBar.comPal.select;
            // A second press on the chosen button keeps it chosen and down.
            pick("Button");
            assertSame(button, frame().mainToolBar.comPal.select);
            assertEquals(ComButton.BUTTON_DOWN, button.state);
            frame().mainToolBar.comPal.setSelect(null);
        });
    }

    @Test
    void movingColumnsFieldsOrParamsOntoOneOfThemKeepsThemAll() throws Throwable {
        onEdt(() -> {
            JCLDesigner d = open(newPage("move")).design;
            Grid grid = (Grid) drop(d, "Grid", 20, 20);
            for (int i = 0; i < 4; i++) {
                grid.createColumn();
            }
            // Column1 and Column3, at indices 0 and 2, moved onto index 2 give Column2, Column1,
            // Column3, Column4, with none lost or doubled.
            grid.moveColumns(new int[] {0, 2}, 2);
            assertEquals(java.util.Arrays.asList("Column2", "Column1", "Column3", "Column4"), grid.getColumnNames());

            DataSet data = (DataSet) drop(d, "DataSet", 400, 10);
            data.initFields();
            data.initParams();
            for (String name : new String[] {"A", "B", "C", "D"}) {
                data.newField(name, "STRING");
                data.newParam(name, "STRING");
            }
            // Moving B and C onto C leaves the order as it was.
            data.moveFields(new int[] {1, 2}, 2);
            assertEquals(java.util.Arrays.asList("A", "B", "C", "D"), data.getFieldNames());
            // Moving A and C onto C puts B first: B, A, C, D.
            data.moveParams(new int[] {0, 2}, 2);
            assertEquals(java.util.Arrays.asList("B", "A", "C", "D"), data.getParamNames());
        });
    }

    @Test
    void aControlWithNoVisibleAttributeIsCreatedInItsContainer() throws Throwable {
        onEdt(() -> {
            JspDesignPanel panel = open(newPage("visible"));
            JCLDesigner d = panel.design;
            pick("Div");
            drag(d, 100, 100, 300, 250);
            JCLControl button = drop(d, "Button", 120, 130);
            // Without the visible attribute, the control must still be created with Div1 as its
            // container.
            button.instanceDoc.root.removeAttribute("visible");
            panel.changeToHTMLPage();
            String code = panel.editor.getText();
            assertTrue(code.contains("window.Button1=new Button(Div1)"), code);
        });
    }

    @Test
    void aFormThatCannotBeWrittenIsReportedToTheCaller() throws Throwable {
        Path dir = Files.createTempDirectory("form");
        onEdt(() -> {
            JCLDesigner d = open(newPage("unwritable")).design;
            // A directory cannot be written as a file, so savetoFile returns false; a file path
            // inside it returns true.
            assertFalse(d.savetoFile(dir.toString()));
            assertTrue(d.savetoFile(dir.resolve("unwritable.xml").toString()));
        });
    }
}
