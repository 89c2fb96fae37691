/*
 * Lets the user pick fields of a query from a list, turning each pick into the query designer's
 * selection and refreshing the property display to match. The designer's selection is copied when
 * the dialog is built and put back when the window is closed, so closing acts as a cancel. A
 * right-click popup's "Add Field" item shows a modal SelectFieldsDialog. Opening that dialog opens
 * the query, and the query's afterOpen listener fills the dialog's list with data fields. When the
 * modal dialog returns, this dialog's list is reloaded with the query's field names.
 */
package lanrelin.ui.propertyeditor.dialog;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import lanrelin.LanreLin;
import lanrelin.ui.controls.DataSet;
import lanrelin.utils.QueryActionListener;

public class AddFieldsDialog extends JDialog  {
	
	private JPanel panel1 = new JPanel();
	private BoxLayout2 boxLayout21 = new BoxLayout2();
	private JPopupMenu jPopupMenu1 = new JPopupMenu();
	private JMenuItem jMenuItem1 = new JMenuItem();
	private JMenuItem jMenuItem2 = new JMenuItem();
	private JMenuItem jMenuItem3 = new JMenuItem();
	private SelectFieldsDialog selectFieldsDlg;
	private QueryActionListener queryaction;
	private Vector oldSelects = new Vector();
	
	public DataSet query;
	
	private JList jList1 = new JList();
	private JScrollPane jScrollPane1 = new JScrollPane();
	
	public AddFieldsDialog(Frame frame, String title, boolean modal, DataSet query) {
		super(frame, title, modal);
		// Makes processWindowEvent receive window events even when no WindowListener is
		// registered, so the closing check below runs.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Must be set before jbInit, which reads query.designer and registers a listener on query;
		// a null query makes jbInit throw, which is only printed, and pack is then skipped.
		this.query = query;
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void processWindowEvent(WindowEvent e) {
		// Closing restores the saved selection and disposes before the default close handling
		// runs.
		if (e.getID()==WindowEvent.WINDOW_CLOSING){
			cancel();
		}
		super.processWindowEvent(e);
	}
	
	private void jbInit() throws Exception {
		panel1.setLayout(boxLayout21);
		this.setTitle("");
		jMenuItem1.setText("Add Field");
		jMenuItem1.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_I,
		java.awt.Event.CTRL_MASK,
		false));
		jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItem1_actionPerformed(e);
			}
		});
		jMenuItem2.setText("Add All");
		jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItem2_actionPerformed(e);
			}
		});
		jMenuItem3.setText("Select All");
		panel1.setPreferredSize(new Dimension(150, 300));
		jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				jList1_valueChanged(e);
			}
		});
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(jScrollPane1, null);
		jScrollPane1.getViewport().add(jList1, null);
		
		jPopupMenu1.add(jMenuItem1);
		jPopupMenu1.add(jMenuItem2);
		jPopupMenu1.addSeparator();
		jPopupMenu1.add(jMenuItem3);

		// Remember the current selection so cancel() can restore it
		oldSelects.clear();
		oldSelects.addAll(query.designer.selects);

		// Built once per dialog and reused by every "Add Field" action.
		selectFieldsDlg = new SelectFieldsDialog(LanreLin.mainFrame, query);
		
		// Runs after the query opens, which windowOpened below triggers, so the selection dialog
		// lists the data fields current at that moment.
		query.addQueryActionListener(new QueryActionListener(){
			public void afterOpen(Object source){
				selectFieldsDlg.jList1.setListData(query.getDataFields());
				selectFieldsDlg.jList1.updateUI();
			}
		});
		
		jList1.addMouseListener(new MouseListener(){
			
			// The popup opens on the press or the release, whichever the platform reports as the
			// popup trigger.
			public void mousePressed(MouseEvent e){
				if (e.isPopupTrigger()){
					jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
				}
			}
			
			public void mouseClicked(MouseEvent e){}
			
			public void mouseEntered(MouseEvent e){}
						
			public void mouseExited(MouseEvent e){}
			
			public void mouseReleased(MouseEvent e){
				if (e.isPopupTrigger()){
					jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
				}			
			}
			
		});
	
	}
	
	void jMenuItem1_actionPerformed(ActionEvent e) {
		selectFieldsDlg.query = this.query;
		selectFieldsDlg.setLocation(400, 120);
		selectFieldsDlg.pack();
		
		// Being modal, show() blocks until the selection dialog closes, so the field list below is
		// refreshed only after the user finishes.
		selectFieldsDlg.setModal(true);
		
		selectFieldsDlg.addWindowListener(new WindowListener(){
			public void windowOpened(WindowEvent e) {
				query.open();			
			}
			public void windowActivated(WindowEvent e) {
			}
			public void windowClosed(WindowEvent e) {
			}
			public void windowClosing(WindowEvent e) {
			}
			public void windowDeactivated(WindowEvent e) {
			}
			public void windowDeiconified(WindowEvent e) {
			}
			public void windowIconified(WindowEvent e) {
			}
		});
		
		selectFieldsDlg.show();
		jList1.setListData(query.getFieldNames());
	}
	
	void jMenuItem2_actionPerformed(ActionEvent e) {
	}
	
	/**
	 * Replaces the current selection with the snapshot taken in jbInit, so picks made in this
	 * dialog are undone before it is disposed.
	 */
	void cancel(){
		query.designer.selects.clear();
		query.designer.selects.addAll(oldSelects);
		query.designer.fillProperties(query.designer.getSelectProperties());
		this.dispose();
	}
	
	/**
	 * Each list index is used as a position in getFieldObjects(), so the list order must match
	 * that collection. An empty selection leaves the designer with nothing selected.
	 */
	void jList1_valueChanged(ListSelectionEvent e) {
		query.designer.selects.clear();
		int[] selectindices = jList1.getSelectedIndices();
		for (int i=0; i<selectindices.length; i++){
			Component c = (Component)query.getFieldObjects().get(selectindices[i]);
			query.designer.selects.add(c);
		}
		query.designer.fillProperties(query.designer.getSelectProperties());
	}
}
