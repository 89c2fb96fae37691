/*
 * Forwards action events to ProjectConfigDlg.jButton3_actionPerformed, which stores the fields
 * into the project, saves it and closes the dialog.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectConfigDlg_jButton3_actionAdapter implements ActionListener {
	ProjectConfigDlg adaptee;

	ProjectConfigDlg_jButton3_actionAdapter(ProjectConfigDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton3_actionPerformed(e);
	}
}
