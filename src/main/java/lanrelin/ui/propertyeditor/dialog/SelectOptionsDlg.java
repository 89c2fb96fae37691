/*
 * Edits a select's option list as rows of a two-column table. The caller sets strings and calls
 * fillOptions to load the rows. Add and Delete change only the table model, and OK alone writes
 * the model back into the property's DOM. Every path that resets, reads or drops rows first ends
 * any cell edit still in progress, so the editor and the model never disagree about which rows
 * exist.
 */
package lanrelin.ui.propertyeditor.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.xml.JCLXMLManager;

/**
 * Dialog that edits the options of a select: one row per option, with the text shown to the user
 * and the value sent. OK writes them into the property element as
 * &lt;values&gt;&lt;option name="text" value="value"/&gt;...&lt;/values&gt;; Cancel leaves it untouched.
 */
public class SelectOptionsDlg extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Column 0 holds the text and becomes the name attribute; column 1 holds the value attribute.
     * The model starts with no rows.
     */
    DefaultTableModel optionsModel = new DefaultTableModel(new Object[] {"Text", "Value"}, 0);
    JTable jTable1 = new JTable(optionsModel);
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();

    /**
     * The instance property being edited. Set by the caller before the dialog is shown.
     */
    public Element strings;

    public SelectOptionsDlg(Frame frame) {
        super(frame);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setTitle("Options");
        this.setFont(new DefaultFont());
        panel1.setLayout(borderLayout1);
        panel1.setPreferredSize(new Dimension(340, 300));
        jTable1.setFont(new DefaultFont());
        jTable1.getTableHeader().setFont(new DefaultFont());
        jTable1.getTableHeader().setReorderingAllowed(false);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jButton3.setFont(new DefaultFont());
        jButton3.setPreferredSize(new Dimension(75, 21));
        jButton3.setText("Add");
        jButton3.addActionListener(new SelectOptionsDlg_jButton3_actionAdapter(this));
        jButton4.setFont(new DefaultFont());
        jButton4.setPreferredSize(new Dimension(75, 21));
        jButton4.setText("Delete");
        jButton4.addActionListener(new SelectOptionsDlg_jButton4_actionAdapter(this));
        jButton1.setFont(new DefaultFont());
        jButton1.setPreferredSize(new Dimension(75, 21));
        jButton1.setText("OK");
        jButton1.addActionListener(new SelectOptionsDlg_jButton1_actionAdapter(this));
        jButton2.setFont(new DefaultFont());
        jButton2.setPreferredSize(new Dimension(75, 21));
        jButton2.setText("Cancel");
        jButton2.addActionListener(new SelectOptionsDlg_jButton2_actionAdapter(this));
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jScrollPane1.getViewport().add(jTable1, null);
        jPanel1.add(jButton3, null);
        jPanel1.add(jButton4, null);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
    }

    /**
     * Lists the options held under the &lt;values&gt; child of the property, one row per element
     * (its name and value attributes). A null property or one without &lt;values&gt; gives an
     * empty list.
     */
    public void fillOptions(Element strings) {
        // Cancelling first stops a live editor from writing into a row that setRowCount(0) is
        // about to remove.
        if (jTable1.isEditing())
            jTable1.getCellEditor().cancelCellEditing();
        optionsModel.setRowCount(0);
        if (strings == null)
            return;
        Element values = JCLXMLManager.findElement("values", strings);
        if (values == null)
            return;
        NodeList nl = values.getChildNodes();
        // The child list also holds text nodes, such as whitespace between tags, and these are
        // skipped. Any element child becomes a row, whatever its tag; a missing attribute reads as
        // "".
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element option = (Element) nl.item(i);
            optionsModel.addRow(new Object[] {option.getAttribute("name"), option.getAttribute("value")});
        }
    }

    /**
     * OK: the &lt;values&gt; child of the property is replaced by one holding an &lt;option&gt;
     * per row, in order. Rows whose text and value are both empty are dropped. A property without
     * an element to hold them is refused.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        // Stopping, not cancelling, commits text still being typed in a cell, so it is included in
        // the rows read below.
        if (jTable1.isEditing())
            jTable1.getCellEditor().stopCellEditing();
        if (strings == null) {
            JCLUtils.showMessage(this, "The property has no value to hold the options.");
            return;
        }
        // The new elements are created by the property's own document, so they can be inserted
        // under it.
        Element newValues = strings.getOwnerDocument().createElement("values");
        for (int i = 0; i < optionsModel.getRowCount(); i++) {
            String name = cellText(i, 0);
            String value = cellText(i, 1);
            // A row ("", "") is dropped, while ("Red", "") is kept as name="Red" value="".
            if (name.equals("") && value.equals(""))
                continue;
            Element option = strings.getOwnerDocument().createElement("option");
            option.setAttribute("name", name);
            option.setAttribute("value", value);
            newValues.appendChild(option);
        }

        // replaceChild keeps the old list's place among the property's children; appendChild puts
        // a first list at the end.
        Element oldValues = JCLXMLManager.findElement("values", strings);
        if (oldValues != null)
            strings.replaceChild(newValues, oldValues);
        else
            strings.appendChild(newValues);
        cancel();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    /**
     * Add: appends an empty row and starts editing its text.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        if (jTable1.isEditing())
            jTable1.getCellEditor().stopCellEditing();
        // With three rows already present, the new row gets index 3, the value computed on the
        // next line.
        optionsModel.addRow(new Object[] {"", ""});
        int row = optionsModel.getRowCount() - 1;
        jTable1.setRowSelectionInterval(row, row);
        // Editing starts in the Text column, and the focus request lets the user type into that
        // cell straight away.
        jTable1.editCellAt(row, 0);
        jTable1.requestFocus();
    }

    /**
     * Delete: removes the selected rows.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        // The edit is dropped rather than committed, because its row may be one of those about to
        // go.
        if (jTable1.isEditing())
            jTable1.getCellEditor().cancelCellEditing();
        int[] rows = jTable1.getSelectedRows();
        // Rows are removed from the highest index down, so each removal leaves the lower indices
        // still to be removed unchanged. With rows 1 and 3 selected, 3 goes first and then 1; in
        // the other order, old row 3 would have shifted to 2.
        for (int i = rows.length - 1; i >= 0; i--)
            optionsModel.removeRow(rows[i]);
    }

    void cancel() {
        // Typing not yet committed is thrown away, and the property is not touched.
        if (jTable1.isEditing())
            jTable1.getCellEditor().cancelCellEditing();
        dispose();
    }

    private String cellText(int row, int column) {
        Object value = optionsModel.getValueAt(row, column);
        // A null cell counts as empty text, so the emptiness check in OK never sees null.
        return (value == null) ? "" : value.toString();
    }
}

/**
 * Each adapter forwards its button's action to the matching dialog method.
 */
class SelectOptionsDlg_jButton1_actionAdapter implements java.awt.event.ActionListener {
    SelectOptionsDlg adaptee;

    SelectOptionsDlg_jButton1_actionAdapter(SelectOptionsDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}

class SelectOptionsDlg_jButton2_actionAdapter implements java.awt.event.ActionListener {
    SelectOptionsDlg adaptee;

    SelectOptionsDlg_jButton2_actionAdapter(SelectOptionsDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}

class SelectOptionsDlg_jButton3_actionAdapter implements java.awt.event.ActionListener {
    SelectOptionsDlg adaptee;

    SelectOptionsDlg_jButton3_actionAdapter(SelectOptionsDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton3_actionPerformed(e);
    }
}

class SelectOptionsDlg_jButton4_actionAdapter implements java.awt.event.ActionListener {
    SelectOptionsDlg adaptee;

    SelectOptionsDlg_jButton4_actionAdapter(SelectOptionsDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton4_actionPerformed(e);
    }
}
