/*
 * Forwards selection changes in the ListOpenedFormDlg file list to its jList1_valueChanged
 * handler, passing the event unchanged.
 */
package lanrelin.ui.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListOpenedFormDlg_jList1_listSelectionAdapter implements ListSelectionListener {
    ListOpenedFormDlg adaptee;

    ListOpenedFormDlg_jList1_listSelectionAdapter(ListOpenedFormDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.jList1_valueChanged(e);
    }
}
