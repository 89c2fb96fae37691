package lanrelin.ui.propertyeditor.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import lanrelin.ui.controls.DataSet;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.QueryActionListener;

/**
 * Picker for the fields of a DataSet. Each time it is shown it opens the query, and the field
 * names the server returns are listed; OK creates a Field for every selected name that the
 * DataSet does not have yet.
 * <p>DataSet.open may answer on another thread, so the list is filled on the event thread.</p>
 */
public class SelectFieldsDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * The field names returned by the query. Owners may fill it too, from their own afterOpen.
     */
    public JList jList1 = new JList();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();

    /**
     * The DataSet whose fields are picked. Owners may reassign it before showing the dialog.
     */
    public DataSet query;

    /**
     * The query the listener is registered on while the dialog is open.
     */
    private DataSet openedQuery;

    private QueryActionListener queryListener = new QueryActionListener() {
        public void afterOpen(Object source) {
            final DataSet opened = (DataSet) source;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fillDataFields(opened);
                }
            });
        }
    };

    public SelectFieldsDialog(Frame frame, DataSet query) {
        super(frame);
        this.query = query;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setTitle("Select Fields");
        this.setFont(new DefaultFont());
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // "Shown" comes with every show; "window opened" only with the first one.
        this.addComponentListener(new SelectFieldsDialog_this_componentAdapter(this));
        panel1.setLayout(borderLayout1);
        panel1.setPreferredSize(new Dimension(220, 300));
        jLabel1.setFont(new DefaultFont());
        jLabel1.setText("Fields:");
        jList1.setFont(new DefaultFont());
        jList1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jButton1.setFont(new DefaultFont());
        jButton1.setPreferredSize(new Dimension(75, 21));
        jButton1.setText("OK");
        jButton1.addActionListener(new SelectFieldsDialog_jButton1_actionAdapter(this));
        jButton2.setFont(new DefaultFont());
        jButton2.setPreferredSize(new Dimension(75, 21));
        jButton2.setText("Cancel");
        jButton2.addActionListener(new SelectFieldsDialog_jButton2_actionAdapter(this));
        panel1.add(jLabel1, BorderLayout.NORTH);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jScrollPane1.getViewport().add(jList1, null);
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
    }

    /**
     * Shown: asks the current query for its fields. The answer arrives through afterOpen.
     */
    void this_componentShown(ComponentEvent e) {
        if (query == null)
            return;
        openedQuery = query;
        openedQuery.addQueryActionListener(queryListener);
        openedQuery.open();
    }

    void this_componentHidden(ComponentEvent e) {
        if (openedQuery != null)
            openedQuery.removeQueryActionListener(queryListener);
        openedQuery = null;
    }

    /**
     * Lists the data fields of an opened query. An answer without field metadata (empty or
     * failed) leaves the list as it is.
     */
    void fillDataFields(DataSet opened) {
        Vector fields;
        try {
            fields = opened.getDataFields();
        } catch (NullPointerException ex) {
            return;
        }
        jList1.setListData(fields);
    }

    /**
     * OK: creates the selected fields, then closes.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        Object[] selected = jList1.getSelectedValues();
        if (query != null && selected.length > 0)
            query.createFields(selected);
        cancel();
    }

    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    void cancel() {
        dispose();
    }
}

class SelectFieldsDialog_jButton1_actionAdapter implements java.awt.event.ActionListener {
    SelectFieldsDialog adaptee;

    SelectFieldsDialog_jButton1_actionAdapter(SelectFieldsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}

class SelectFieldsDialog_jButton2_actionAdapter implements java.awt.event.ActionListener {
    SelectFieldsDialog adaptee;

    SelectFieldsDialog_jButton2_actionAdapter(SelectFieldsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton2_actionPerformed(e);
    }
}

class SelectFieldsDialog_this_componentAdapter extends java.awt.event.ComponentAdapter {
    SelectFieldsDialog adaptee;

    SelectFieldsDialog_this_componentAdapter(SelectFieldsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void componentShown(ComponentEvent e) {
        adaptee.this_componentShown(e);
    }

    public void componentHidden(ComponentEvent e) {
        adaptee.this_componentHidden(e);
    }
}
