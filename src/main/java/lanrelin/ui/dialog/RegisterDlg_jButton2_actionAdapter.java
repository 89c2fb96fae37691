/*
 * Forwards action events to RegisterDlg.jButton2_actionPerformed, which disposes the registration
 * dialog given at construction.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDlg_jButton2_actionAdapter implements ActionListener {
	RegisterDlg adaptee;

	RegisterDlg_jButton2_actionAdapter(RegisterDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
