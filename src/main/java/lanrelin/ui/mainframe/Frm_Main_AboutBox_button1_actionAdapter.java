/*
 * Forwards the about dialog's OK button actions to its button1_actionPerformed; closing is handled
 * by the dialog's own actionPerformed.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frm_Main_AboutBox_button1_actionAdapter implements ActionListener {
	
	Frm_Main_AboutBox adaptee;

	Frm_Main_AboutBox_button1_actionAdapter(Frm_Main_AboutBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.button1_actionPerformed(e);
	}
}
