/*
 * Forwards action events to ProjectConfigDlg.jButton2_actionPerformed, which only disposes the
 * dialog. The dialog is fixed at construction.
 */
package lanrelin.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectConfigDlg_jButton2_actionAdapter implements ActionListener {
	ProjectConfigDlg adaptee;

	ProjectConfigDlg_jButton2_actionAdapter(ProjectConfigDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
