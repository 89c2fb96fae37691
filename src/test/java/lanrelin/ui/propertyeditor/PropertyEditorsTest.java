/*
 * Drives the property and event editors of a page opened in the main window, running each test as
 * one task on the event thread. open writes the page to a temporary edit.jsp and opens it, drop
 * places a control of a named class on the designer, and row, edit and toggle find a property row
 * and start its editor as a click would. onDialog polls for the modal dialog an editor is about to
 * open and answers it, so it must be called before the call that opens the dialog. Each test then
 * checks the editor's value, the stored property, the page's code or the rows the table lists.
 */
package lanrelin.ui.propertyeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static lanrelin.ui.designer.DesignerTest.button;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import lanrelin.Jobs;
import lanrelin.TestHome;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.ui.mainframe.JspDesignPanel;
import lanrelin.ui.propertyeditor.dialog.AddFieldsDialog;

/**
 * The property and event editors of a page opened on the main window, driven as a user edits a
 * row: the row's editor is started, then its "..." button or its list is used.
 */
class PropertyEditorsTest {
    static JspDesignPanel open(String html) throws Exception {
        Path page = Files.createTempDirectory("page").resolve("edit.jsp");
        Files.writeString(page, html);
        // The page opens in the main window's editing panel; validate lays out the window so the
        // designer and tables have real sizes before they are clicked.
        JspDesignPanel panel = (JspDesignPanel) Jobs.mainFrame().editingPanel.openDesignPanel(page.toString());
        Jobs.mainFrame().validate();
        return panel;
    }

    static JspDesignPanel open() throws Exception {
        // The page text comes from the application's JSP template under its config folder.
        return open(Files.readString(Paths.get(TestHome.appPath(), "config/jsp_template.jsp")));
    }

    /** A click on the designer with the class chosen, as the palette leaves it. */
    static JCLControl drop(JCLDesigner d, String className, int x, int y) {
        d.insertClass = className;
        d.mousePressed(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        d.mouseReleased(new MouseEvent(d, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        // After the release the new control is the first selected one.
        return (JCLControl) d.selects.get(0);
    }

    /**
     * Returns -1 when no row has that name, so edit's editCellAt fails and its assertion reports
     * the missing row.
     */
    static int row(JTable table, String name) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (name.equals(table.getModel().getValueAt(i, 0))) {
                return i;
            }
        }
        return -1;
    }

    /** Starts editing the row's value, as a click on it does, and returns the editor's component. */
    static Component edit(JTable table, String name) {
        assertTrue(table.editCellAt(row(table, name), 1));
        // A click also asks the editor whether to select the cell; some editors start their work
        // there.
        table.getCellEditor().shouldSelectCell(null);
        return table.getEditorComponent();
    }

    /** The +/- button of a node row. */
    static void toggle(PropertyTable table, String name) {
        // Column 0 of a node row is edited by a TreeEditor; its +/- button expands or collapses
        // the node, and stopping the edit ends the click.
        table.editCellAt(row(table, name), 0);
        ((TreeEditor) table.getCellEditor()).nodeControl.doClick();
        table.getCellEditor().stopCellEditing();
    }

    /** Runs answer on the next modal dialog the editor opens; answer must close it. */
    static void onDialog(Consumer<JDialog> answer) {
        // Every 100 ms the timer looks for a showing modal dialog; a modal dialog keeps
        // dispatching events while it waits, so the timer still fires. It stops before answering,
        // so the answer runs at most once.
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    timer.stop();
                    answer.accept((JDialog) w);
                    return;
                }
            }
        });
        timer.start();
    }

    static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    /**
     * Row names come from column 0 of the table's model.
     */
    static List<Object> names(JTable table) {
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            names.add(table.getModel().getValueAt(i, 0));
        }
        return names;
    }

    @Test
    void cancellingTheColorChooserKeepsTheColor() throws Exception {
        Jobs.edt(() -> {
            JspDesignPanel panel = open();
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            JCLControl edit = drop(panel.design, "Edit", 20, 20);
            // style is a node row; it is expanded so its style.color row exists.
            toggle(table, "style");
            Jobs.find((Container) edit(table, "style.color"), JTextField.class).setText("#ff0000");
            // Stopping the edit stores the typed colour on the control.
            table.getCellEditor().stopCellEditing();

            edit(table, "style.color");
            // The cancel button's label is read from UIManager, so it is found whatever the look
            // and feel's language.
            onDialog(dlg -> button(dlg, UIManager.getString("ColorChooser.cancelText")).doClick());
            ((ColorEditor) table.getCellEditor()).showColorDlg();
            // Cancelling the chooser leaves the editor's value as it was.
            assertEquals("#ff0000", table.getCellEditor().getCellEditorValue());
            table.getCellEditor().stopCellEditing();
            assertEquals("#ff0000", edit.instanceDoc.getproperty("style.color"));
        });
    }

    @Test
    void aSelectRowListsItsCurrentOptionWithTheOthers() throws Exception {
        Jobs.edt(() -> {
            JspDesignPanel panel = open();
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            JCLControl radio = drop(panel.design, "Radio", 20, 20);
            assertEquals("false", radio.instanceDoc.getproperty("checked"));
            // checked is edited with a combo box whose items are expected to hold both values.
            JComboBox combo = (JComboBox) edit(table, "checked");
            assertTrue(items(combo).containsAll(List.of("false", "true")), items(combo).toString());
            assertEquals("false", combo.getSelectedItem());
        });
    }

    @Test
    void doubleClickingAnEventOnAPageWithoutFunctionsCreatesItsHandler() throws Exception {
        Jobs.edt(() -> {
            // The page has an empty script block and no functions, so the handler must be written
            // into that block.
            JspDesignPanel panel = open("<html>\n<head>\n<script language=\"javascript\">\n</script>\n</head>\n"
                    + "<body>\n</body>\n</html>\n");
            drop(panel.design, "Button", 20, 20);
            JTable events = panel.eventEditor.eventTable;
            // The double click goes to the text part of the combo's editor, with a click count of
            // 2.
            Component text = ((JComboBox) edit(events, "onclick")).getEditor().getEditorComponent();
            text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
                    MouseEvent.BUTTON1));

            String code = panel.editor.getText();
            // (?s) lets the dot match line breaks; the handler is named from the control, Button1,
            // and the event, onclick.
            assertTrue(code.matches("(?s).*<script language=\"javascript\">\\s*"
                    + "function Button1onclick\\(event\\) \\{\\s*\\}\\s*</script>.*"), code);
            // Tab 1 is taken as the source view, so the code is expected to be shown after the
            // handler is added.
            assertEquals(1, panel.getActiveIndex(), "the source is shown");
        });
    }

    @Test
    void theFieldsDialogShowsItsFieldsInAScrollingList() throws Exception {
        Jobs.edt(() -> {
            DataSet query = (DataSet) drop(open().design, "DataSet", 20, 20);
            AddFieldsDialog dlg = new AddFieldsDialog(Jobs.mainFrame(), "Fields", false, query);
            JScrollPane scroll = Jobs.find(dlg.getContentPane(), JScrollPane.class);
            JList list = Jobs.find(dlg.getContentPane(), JList.class);
            Vector<String> fields = new Vector<>();
            // Forty names are more than the list can show at its packed size, so a vertical scroll
            // bar is expected.
            for (int i = 0; i < 40; i++) {
                fields.add("FIELD" + i);
            }
            list.setListData(fields);
            dlg.pack();
            assertSame(list, scroll.getViewport().getView());
            assertTrue(scroll.getVerticalScrollBar().isVisible(), "40 fields scroll");
            // The menu opens on the press, the popup trigger on X11.
            dlg.setVisible(true);
            // The press carries popupTrigger true with button 3, as a right press does on X11.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            boolean shown = false;
            // The popup menu may sit in a window of its own, so every window is searched.
            for (Window w : Window.getWindows()) {
                JPopupMenu menu = Jobs.find(w, JPopupMenu.class);
                shown |= menu != null && menu.isShowing();
            }
            assertTrue(shown, "menu shown");
            dlg.dispose();
        });
    }

    @Test
    void collapsingANodeRemovesItsNestedRowsAfterRowsAboveItMoved() throws Exception {
        // A control class Nest is written into the application's jcl folder, with node rows nested
        // two deep: outer, then outer.inner, then the leaf outer.inner.leaf.
        Files.writeString(Paths.get(TestHome.appPath(), "jcl/Nest.xml"),
                "<?xml version=\"1.0\" encoding=\"gb2312\"?>\n"
                + "<class classname=\"Nest\" extends=\"Control\" javabean=\"lanrelin.ui.controls.Edit\" visible=\"true\">"
                + "<published><properties>"
                + "<property name=\"outer\" editor=\"TreeEditor\"><properties>"
                + "<property name=\"inner\" editor=\"TreeEditor\"><properties>"
                + "<property name=\"leaf\" type=\"String\" default=\"x\"/>"
                + "</properties></property>"
                + "</properties></property>"
                + "</properties><events/></published></class>");
        Jobs.edt(() -> {
            JspDesignPanel panel = open();
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            drop(panel.design, "Nest", 20, 20);
            // style sits above outer, so expanding style later moves outer's rows down.
            assertTrue(row(table, "style") < row(table, "outer"));
            toggle(table, "outer");
            toggle(table, "outer.inner");
            assertTrue(row(table, "outer.inner.leaf") > 0);
            // Expanding style adds rows above outer, so outer's nested rows now sit at other
            // indexes.
            toggle(table, "style");
            List<Object> rows = names(table);
            // The expected rows are the current ones without outer's nested rows; outer itself
            // stays.
            rows.removeAll(List.of("outer.inner", "outer.inner.leaf"));

            toggle(table, "outer");
            // Collapsing outer must remove both nested rows at their new indexes and leave every
            // other row in place.
            assertEquals(rows, names(table));
        });
    }

    @Test
    void theStringsDialogShowsOnlyWhatTheRowHolds() throws Exception {
        Jobs.edt(() -> {
            JspDesignPanel panel = open();
            PropertyTable table = panel.propertyTabbed.propertyEditor.propertyTable;
            drop(panel.design, "DBRadioGroup", 20, 20);
            edit(table, "Items");
            StringsEditor items = (StringsEditor) table.getCellEditor();
            // The first dialog has text typed into it but is cancelled, so nothing is expected to
            // be stored.
            onDialog(dlg -> {
                Jobs.find(dlg.getContentPane(), JTextArea.class).setText("Red\nGreen");
                button(dlg, "Cancel").doClick();
            });
            items.showStringsEditor();
            String[] shown = new String[1];
            onDialog(dlg -> {
                shown[0] = Jobs.find(dlg.getContentPane(), JTextArea.class).getText();
                button(dlg, "Cancel").doClick();
            });
            items.showStringsEditor();
            // The second opening shows what the row holds, which is still empty after the cancel.
            assertEquals("", shown[0], "nothing was stored");
        });
    }
}
