/*
 * Builds a 300 by 40 pixel panel with three 24-pixel icon buttons, with tooltips, for new, open
 * and save. The buttons sit at fixed positions under XYLayout inside an inner panel that
 * BorderLayout stretches over the whole area. Their icons are image files loaded from under
 * LanreLin.appPath.
 */
package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import lanrelin.LanreLin;
import lanrelin.ui.custom.ToolButton;

public class PRJBrowserToolBar extends JPanel
{
	private JPanel jPanel3 = new JPanel();
	

	public PRJBrowserToolBar() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(300, 40));
		add(jPanel3, BorderLayout.CENTER);
		createButtons();
	}

	private void createButtons() {
		jPanel3.setLayout(new XYLayout());
		// x is the left edge of the next button, and each button moves it on by 24, its preferred
		// width, so the buttons start at 4, 28 and 52 with no gap.
		int x = 4;
		// Any exception while building is only printed, and the buttons not yet added are left
		// out.
		try {
		 	ToolButton jButton = new ToolButton();
			jButton.setToolTipText("New File");
			jButton.setFocusPainted(false);
			// The icon path is appended directly to LanreLin.appPath, so appPath must end with a
			// path separator.
			jButton.setIcon(new ImageIcon(LanreLin.appPath + "images/toolbar/new.gif"));
			jButton.setBorder(null);
			jButton.setMaximumSize(new Dimension(24, 24));
			jButton.setMinimumSize(new Dimension(21, 21));
			jButton.setPreferredSize(new Dimension(24, 24));
			jPanel3.add(jButton);
			// A width and height of -1 let XYLayout use the button's preferred 24 by 24 size.
			jPanel3.add(jButton, new XYConstraints(x, 1, -1, -1));
			x += 24;
			
			jButton = new ToolButton();
			jButton.setIcon(new ImageIcon(LanreLin.appPath + "images/toolbar/open.gif"));
			jButton.setBorder(null);
			jButton.setMaximumSize(new Dimension(24, 24));
			jButton.setPreferredSize(new Dimension(24, 24));
			jButton.setToolTipText("Open File");
			jButton.setFocusPainted(false);
			jPanel3.add(jButton, new XYConstraints(x, 1, -1, -1));
			x += 24;
			
			jButton = new ToolButton();
			jButton.setIcon(new ImageIcon(LanreLin.appPath + "images/toolbar/save.gif"));
			jButton.setBorder(null);
			jButton.setMaximumSize(new Dimension(24, 24));
			jButton.setPreferredSize(new Dimension(24, 24));
			jButton.setToolTipText("Save File");
			jButton.setFocusPainted(false);
			jPanel3.add(jButton, new XYConstraints(x, 1, -1, -1));
			x += 24;
			
		} catch (Exception e) { e.printStackTrace(); }
	}

}
