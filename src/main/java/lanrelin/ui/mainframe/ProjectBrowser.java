/*
 * Wraps the project tree in a BorderLayout panel and keeps the main frame manager's current
 * project in step with it. Opening fills the tree and then sets manager.project; closing empties
 * the tree and sets it to null.
 */
package lanrelin.ui.mainframe;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import lanrelin.LanreLin;
import lanrelin.modules.Project;

public class ProjectBrowser extends JPanel
{
	private PRJBrowserToolBar toolBar;
	private ProjectTree projectTree;

	public ProjectBrowser()
	{
		setLayout(new BorderLayout());
		setBorder(null);

		projectTree = new ProjectTree();
		add(projectTree, java.awt.BorderLayout.CENTER);
	}
	
	public void openProject(Project project) {
		projectTree.openProject(project);
		LanreLin.mainFrame.manager.project = project;
	}
	
	public void closeProject(Project project) {
		projectTree.closeProject(project);
		LanreLin.mainFrame.manager.project = null;
	}

}
