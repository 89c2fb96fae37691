/*
 * Dialog that lists the file names of the design panels open in the main frame's editing panel and
 * activates the one the user picks. The constructor lays out the controls in jbInit, then fills
 * the list through listOpenedForms. Selecting a list entry copies its name into the File Name text
 * field, and OK passes whatever that field holds to activeDesignPanel before disposing the dialog.
 * The listeners reach the handler methods through the small adapter classes, which call them
 * directly.
 */
package lanrelin.ui.dialog;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.DefaultFont;

/**
 * A dialog that list all open design panels and let user
 * active a selected design panel
 */
public class ListOpenedFormDlg extends JDialog {
    JPanel jPanel1 = new JPanel();
    JButton jButton2 = new JButton();
    JButton jButton1 = new JButton();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JButton jButton3 = new JButton();
    JPanel jPanel5 = new JPanel();
    JPanel panel1 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    XYLayout xYLayout1 = new XYLayout();
    /**
     * Holds the name passed to activeDesignPanel on OK; it is filled by list selection but can
     * also be edited by hand.
     */
    JTextField fileNameTextField = new JTextField();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Shows one file name per open design panel, in the order getDesignPanels returns them.
     */
    JList jList1 = new JList();

    /**
     * An error from jbInit is only printed, and the list is still filled, so the dialog may open
     * partly built.
     */
    public ListOpenedFormDlg(JFrame parent) throws HeadlessException {
        super(parent);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        listOpenedForms();
    }

    /**
     * Sets the fonts, sizes and text of the controls and nests them: the OK, Cancel and Help
     * buttons sit in jPanel5 at the east of the bottom bar, and the Standard tab page places the
     * list and text field at fixed XYLayout coordinates.
     */
    private void jbInit() throws Exception {
        jPanel1.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(10, 32));
        jButton2.setFont(new DefaultFont());
        jButton2.setPreferredSize(new Dimension(75, 21));
        jButton2.setToolTipText("");
        jButton2.setText("Cancel");
        jButton2.addActionListener(new ListOpenedFormDlg_jButton2_actionAdapter(this));
        jButton1.setFont(new DefaultFont());
        jButton1.setPreferredSize(new Dimension(75, 21));
        jButton1.setToolTipText("");
        jButton1.setText("Help");
        jLabel1.setFont(new DefaultFont());
        jLabel1.setToolTipText("");
        jLabel1.setText("Form List:");
        jPanel2.setFont(new DefaultFont());
        jPanel2.setLayout(xYLayout1);
        jButton3.setFont(new DefaultFont());
        jButton3.setPreferredSize(new Dimension(75, 21));
        jButton3.setToolTipText("");
        jButton3.setText("OK");
        jButton3.addActionListener(new ListOpenedFormDlg_jButton3_actionAdapter(this));
        jPanel5.setPreferredSize(new Dimension(260, 30));
        panel1.setLayout(borderLayout1);
        jTabbedPane1.setFont(new DefaultFont());
        jTabbedPane1.setPreferredSize(new Dimension(396, 261));
        jPanel3.setPreferredSize(new Dimension(10, 100));
        this.setFont(new DefaultFont());
        this.setResizable(false);
        this.setTitle("Form List");
        jLabel2.setText("File Name:");
        jLabel2.setToolTipText("");
        jLabel2.setFont(new DefaultFont());
        fileNameTextField.setText("");
        panel1.setPreferredSize(new Dimension(400, 450));
        // Wiring the selection listener makes every selection change update fileNameTextField.
        jList1.addListSelectionListener(new ListOpenedFormDlg_jList1_listSelectionAdapter(this));
        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        jPanel1.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(jButton3, null);
        jPanel5.add(jButton2, null);
        jPanel5.add(jButton1, null);
        panel1.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel2, "Standard");
        panel1.add(jPanel1, BorderLayout.SOUTH);
        // XYConstraints take x, y, width and height; the list's scroll pane starts at 10,62, below
        // the label rows at y 21 and 43.
        jPanel2.add(jScrollPane1, new XYConstraints(10, 62, 375, 254));
        jPanel2.add(fileNameTextField, new XYConstraints(87, 21, 298, -1));
        jPanel2.add(jLabel2, new XYConstraints(11, 21, -1, -1));
        jPanel2.add(jLabel1, new XYConstraints(11, 43, -1, -1));
        jScrollPane1.getViewport().add(jList1, null);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
    }

    /**
     * The text field's content, not the list selection, decides which panel is activated, so a
     * name typed by hand is passed as it is.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        String fileName = fileNameTextField.getText();

        // Activate the design panel of the file
        LanreLin.mainFrame.editingPanel.activeDesignPanel(fileName);

        // Cancel this dialog
        cancel();
    }

    /**
     * Cancel closes the dialog without activating anything.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        cancel();
    }

    /**
     * Shared close path for OK and Cancel.
     */
    void cancel() {
        dispose();
    }


    /**
     * List the file names of all opened forms in the list
     */
    public void listOpenedForms() {
        Vector designs = LanreLin.mainFrame.editingPanel.getDesignPanels();
        // The vector is rebuilt from scratch on each call, so calling this again refreshes the
        // list to the panels open at that moment.
        Vector fileNames = new Vector();

        // The getFileName of each DesignPanel becomes one entry; with no panels open the list is
        // empty.
        for (int i = 0; i < designs.size(); i++) {
            DesignPanel design = (DesignPanel) designs.get(i);
            fileNames.add(design.getFileName());
        }

        jList1.setListData(fileNames);
    }

    /**
     * Runs for every selection event, including those fired while the selection is still
     * adjusting; each sets the field to the currently selected value.
     */
    void jList1_valueChanged(ListSelectionEvent e) {
        fileNameTextField.setText((String) jList1.getSelectedValue());
    }
}
