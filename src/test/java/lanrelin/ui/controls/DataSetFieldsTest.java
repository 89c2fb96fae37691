/*
 * Drives the Fields and Params panels of a DataSet on the main window while a QueryServer answers
 * from an in-memory H2 database made once for the class. Every UI step runs on the event thread
 * through edt, and waitFor polls until the answer of a background query or a modal dialog shows
 * up. newPage opens a fresh copy of the page template and points the designer at the query server,
 * so each test starts on an empty page. Tables made by one test stay in the shared database for
 * the rest.
 */
package lanrelin.ui.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import joyistar.eip.db.QueryServer;
import lanrelin.Jobs;
import lanrelin.LanreLin;
import lanrelin.TestHome;
import lanrelin.ui.designer.JCLDesigner;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.propertyeditor.PropertyTable;
import lanrelin.ui.propertyeditor.dialog.FieldsPanel;
import lanrelin.ui.propertyeditor.dialog.SelectFieldsDialog;

/**
 * A page's DataSet takes its fields from the query server (the stand-in, on a free local port),
 * through the Fields property's panel and its Add Field dialog.
 */
class DataSetFieldsTest {
    static Connection db;
    static QueryServer server;

    @BeforeAll
    static void startServer() throws Exception {
        Jobs.mainFrame();
        // With DB_CLOSE_DELAY=-1 the in-memory database lives until the JVM ends, so the query
        // server opening the same URL sees the tables made here.
        String jdbc = "jdbc:h2:mem:fields;DB_CLOSE_DELAY=-1";
        db = DriverManager.getConnection(jdbc);
        try (Statement s = db.createStatement()) {
            s.execute("CREATE TABLE CUSTOMER(ID INT, NAME VARCHAR(40), CITY VARCHAR(40))");
            s.execute("CREATE TABLE ORDERS(ORDERNO INT, TOTAL DECIMAL(10,2))");
        }
        // Port 0; the port the server ends up on is read with getPort when a page is opened.
        server = new QueryServer(0, jdbc);
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
        db.close();
    }

    @Test
    void addFieldListsTheTableColumnsAndKeepsTheChosenOnes() throws Exception {
        String page = newPage();
        DataSet ds = (DataSet) edt(() -> drop("DataSet", 20, 20));
        // The DataObject is given in lower case while the table is CUSTOMER, yet its columns are
        // found.
        edt(() -> setProperty("DataObject", "customer"));

        FieldsPanel panel = (FieldsPanel) showPanel("Fields");
        SelectFieldsDialog dlg = addField(panel);
        // The list fills in only once the server answers, so it is polled until it is not empty.
        assertEquals(Arrays.asList("ID", "NAME", "CITY"), waitFor(() -> listed(dlg.jList1), l -> l.size() > 0));
        // Rows 0 and 2 are ID and CITY.
        choose(dlg, 0, 2);

        assertEquals(Arrays.asList("ID", "CITY"), edt(() -> ds.getFieldNames()));
        assertEquals(Arrays.asList("ID", "CITY"), edt(() -> listed(find(panel, JList.class, l -> true))));
        // The field's Type comes from the column's SQL type, INT here.
        assertEquals("INTEGER", edt(() -> ((JCLControl) ds.getFieldObjects().get(0)).instanceDoc.getproperty("Type")));
        // Two levels under the structure root, the node must have one child for each chosen field.
        TreeNode node = edt(() -> {
            JTree tree = find(LanreLin.mainFrame.manager.designPanel.structureView, JTree.class, t -> true);
            return ((TreeNode) tree.getModel().getRoot()).getChildAt(0).getChildAt(0);
        });
        assertEquals(2, node.getChildCount());

        // Saving, closing and reopening the page shows the fields were written to the file, not
        // just held in memory.
        edt(() -> {
            LanreLin.mainFrame.manager.designPanel.save();
            LanreLin.mainFrame.editingPanel.closeDesignPanel(page);
            FileOpenAction.openFile(page);
            return null;
        });
        assertEquals(Arrays.asList("ID", "CITY"), edt(() -> ((DataSet) designer().getComponent("DataSet1")).getFieldNames()));
    }

    @Test
    void aDetailTakesItsFieldsFromTheTableItsNameNames() throws Exception {
        newPage();
        edt(() -> drop("DataSet", 20, 20));
        edt(() -> setProperty("DataObject", "CUSTOMER"));
        edt(() -> drop("DataSet", 80, 20));
        edt(() -> setProperty("Name", "orders"));
        // This DataSet has no DataObject; as a detail of DataSet1 it takes the table its Name
        // gives, matched to ORDERS whatever the case.
        edt(() -> setProperty("MasterLink", "DataSet1"));

        SelectFieldsDialog dlg = addField((FieldsPanel) showPanel("Fields"));
        assertEquals(Arrays.asList("ORDERNO", "TOTAL"), waitFor(() -> listed(dlg.jList1), l -> l.size() > 0));
        // Cancel closes the dialog without adding fields.
        edt(() -> click(dlg, "Cancel"));
    }

    @Test
    void dataFieldOffersTheDataSetsFields() throws Exception {
        newPage();
        edt(() -> drop("DataSet", 20, 20));
        edt(() -> setProperty("DataObject", "customer"));
        SelectFieldsDialog dlg = addField((FieldsPanel) showPanel("Fields"));
        waitFor(() -> listed(dlg.jList1), l -> l.size() > 0);
        // Only NAME and CITY become fields.
        choose(dlg, 1, 2);
        edt(() -> drop("DBEdit", 20, 80));
        // The DBEdit is bound to DataSet1 before its DataField is opened.
        edt(() -> setProperty("DataSet", "DataSet1"));

        List<Object> offered = edt(() -> {
            PropertyTable table = designer().propertyEditor.propertyTable;
            Rectangle cell = table.getCellRect(row(table, "DataField"), table.getValueCol(), false);
            // A press on the value cell starts the editor, which puts the combo box into the
            // table.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            JComboBox combo = find(table, JComboBox.class, c -> true);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++)
                items.add(combo.getItemAt(i));
            return items;
        });
        assertTrue(offered.containsAll(Arrays.asList("NAME", "CITY")), offered.toString());
        // ID is a column of the table but not a field, so it is not offered.
        assertFalse(offered.contains("ID"), offered.toString());
    }

    @Test
    void aDataObjectNamingNoTableShowsTheServersErrorAndMakesNoFields() throws Exception {
        newPage();
        DataSet ds = (DataSet) edt(() -> drop("DataSet", 20, 20));
        // nosuch names no table, so the server's request fails.
        edt(() -> setProperty("DataObject", "nosuch"));

        Jobs.messages();
        SelectFieldsDialog dlg = addField((FieldsPanel) showPanel("Fields"));
        // The box is answered OK by Jobs, as a user would
        assertEquals(Arrays.asList("Request Fails:<ERROR>Table nosuch not found.</ERROR>"),
                waitFor(() -> Jobs.messages(), m -> !m.isEmpty()));
        edt(() -> click(dlg, "OK"));
        // OK after the failure leaves the DataSet with no fields.
        assertEquals(0, edt(() -> ds.getFieldNames().size()));
    }

    @Test
    void addAllMakesEveryFieldOfTheTableOnce() throws Exception {
        newPage();
        DataSet ds = (DataSet) edt(() -> drop("DataSet", 20, 20));
        edt(() -> setProperty("DataObject", "customer"));
        int[] answers = new int[1];
        // Counts the answers to the DataSet's queries, so each round can wait for its own.
        ds.addQueryActionListener(source -> answers[0]++);
        FieldsPanel panel = (FieldsPanel) showPanel("Fields");
        // Two rounds of Add All: the second must add nothing, so both rounds show the three
        // columns once and three components in the DataSet.
        for (int i = 1; i <= 2; i++) {
            menu(panel, "Add All");
            int answered = i;
            waitFor(() -> answers[0], n -> n == answered);
            assertEquals(Arrays.asList("ID", "NAME", "CITY"), edt(() -> listed(find(panel, JList.class, l -> true))));
            assertEquals(3, edt(() -> ds.components.size()));
        }
    }

    @Test
    void paramsMenuOpensOnThePressThatIsThePopupTrigger() throws Exception {
        newPage();
        edt(() -> drop("DataSet", 20, 20));
        Component panel = showPanel("Params");
        edt(() -> {
            JList list = find((Container) panel, JList.class, l -> true);
            // A press flagged as the popup trigger, as X11 sends it, must be enough to open the
            // menu.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        assertTrue(edt(() -> find(null, JMenuItem.class, i -> "New Param".equals(i.getText())).isShowing()));
    }

    private static String newPage() throws Exception {
        // A new temporary folder for each page, so each test edits its own file.
        Path page = Files.createTempDirectory("page").resolve("fields.jsp");
        Files.copy(Path.of(TestHome.appPath(), "config/jsp_template.jsp"), page);
        edt(() -> {
            FileOpenAction.openFile(page.toString());
            // Points the designer's requests at the query server's port.
            designer().setPageURL("http://localhost:" + server.getPort());
            return null;
        });
        return page.toString();
    }

    private static JCLDesigner designer() {
        return LanreLin.mainFrame.manager.designPanel.getDesigner();
    }

    /** A click on the designer with a palette class chosen, as the palette button leaves it. */
    private static JCLControl drop(String className, int x, int y) {
        // The insert class is set straight on the designer; the press and release at one point
        // drop the control at its default size.
        JCLDesigner designer = designer();
        designer.insertClass = className;
        designer.mousePressed(new MouseEvent(designer, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        designer.mouseReleased(new MouseEvent(designer, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        // The new control is the designer's first selection.
        return (JCLControl) designer.selects.get(0);
    }

    private static Object setProperty(String name, String value) {
        designer().propertyEditor.propertyTable.setPropertyValue(name, value);
        return null;
    }

    /**
     * The "..." of the Fields or Params property, once the designer has the focus that the user's
     * click on it gives (the panel goes away when the designer gains it).
     */
    private static Component showPanel(String property) throws Exception {
        // Polled, because the focus arrives through later events rather than at once.
        waitFor(() -> {
            designer().requestFocus();
            return designer().isFocusOwner();
        }, focused -> focused);
        return edt(() -> {
            PropertyTable table = designer().propertyEditor.propertyTable;
            // Editing the value cell puts the property's editor, with its "..." button, into the
            // table.
            table.editCellAt(row(table, property), table.getValueCol());
            click((Container) table.getEditorComponent(), "...");
            // The panel that button shows ends up as the view of display1's viewport in the
            // property tabs.
            return LanreLin.mainFrame.manager.designPanel.propertyTabbed.display1.getViewport().getView();
        });
    }

    private static int row(PropertyTable table, String name) {
        for (int i = 0; i < table.getRowCount(); i++)
            if (name.equals(table.getModel().getValueAt(i, 0)))
                return i;
        // An unknown property name fails the test at once.
        throw new AssertionError("no property " + name);
    }

    /** The panel list's popup > Add Field, which shows the modal dialog. */
    private static SelectFieldsDialog addField(FieldsPanel panel) throws Exception {
        menu(panel, "Add Field");
        // The dialog is modal, so it is looked for among all windows and polled until shown; edt
        // calls still run meanwhile because a modal dialog keeps the event queue going.
        return waitFor(() -> find(null, SelectFieldsDialog.class, d -> d.isShowing()), d -> d != null);
    }

    /** A right click on the panel's list, as X11 reports it (the press is the popup trigger), then the item. */
    private static void menu(FieldsPanel panel, String item) throws Exception {
        edt(() -> {
            JList list = find(panel, JList.class, l -> true);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
            // The click is posted for later so this edt call returns first; an item that opens a
            // modal dialog would otherwise block here until the dialog closed.
            SwingUtilities.invokeLater(find(null, JMenuItem.class, i -> item.equals(i.getText()))::doClick);
            return null;
        });
    }

    /** Picks the rows and presses OK. */
    private static void choose(SelectFieldsDialog dlg, int... rows) throws Exception {
        edt(() -> {
            dlg.jList1.setSelectedIndices(rows);
            // OK closes the dialog with the selected columns as new fields.
            return click(dlg, "OK");
        });
    }

    private static List<Object> listed(JList list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            items.add(list.getModel().getElementAt(i));
        return items;
    }

    private static Object click(Container c, String text) {
        find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick();
        return null;
    }

    /** The first component of the type under c (under every window when c is null). */
    private static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        // With no container the search starts from every window; a JMenu's items are reached
        // through getMenuComponents, which getComponents would not list.
        Component[] children = c == null ? Window.getWindows()
                : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        // Depth first, in component order, so the first match found wins.
        for (Component child : children) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static <T> T waitFor(Callable<T> call, Predicate<T> done) throws Exception {
        // At most 100 tries 100 ms apart, about 10 s, each value read on the event thread.
        for (int i = 0; i < 100; i++) {
            T value = edt(call);
            if (done.test(value))
                return value;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Runs on the event thread; a call that doesn't run within 20 s fails instead of hanging. */
    private static <T> T edt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // invokeLater rather than invokeAndWait, so a call that blocks or never runs ends in a
        // TimeoutException after 20 s; an exception from the call comes back wrapped by get.
        SwingUtilities.invokeLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    @Test
    void aDetailNamedInChineseTakesItsFieldsFromItsTable() throws Exception {
        try (Statement s = db.createStatement()) {
            // The quoted table name keeps its Chinese letters as given; the unquoted column names
            // are Chinese letters too, which have no case to change.
            s.execute("CREATE TABLE \"订单\"(编号 INT, 金额 DECIMAL(10,2))");
        }
        newPage();
        edt(() -> drop("DataSet", 20, 20));
        edt(() -> setProperty("DataObject", "CUSTOMER"));
        edt(() -> drop("DataSet", 80, 20));
        // The detail's Name is the Chinese table name, so the Add Field request has to carry that
        // name without loss.
        edt(() -> setProperty("Name", "订单"));
        edt(() -> setProperty("MasterLink", "DataSet1"));

        SelectFieldsDialog dlg = addField((FieldsPanel) showPanel("Fields"));
        assertEquals(Arrays.asList("编号", "金额"), waitFor(() -> listed(dlg.jList1), l -> l.size() > 0));
        edt(() -> click(dlg, "Cancel"));
    }
}
