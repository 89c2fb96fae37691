/*
 * Shows a project's source folder as a tree and turns mouse gestures into file actions.
 * openProject clears the two lookup tables and the root's children, then refreshChildPaths walks
 * projectPath/src/ depth first. It adds folder nodes before file nodes and keeps only files whose
 * extension is in exts. After openProject each node carries a ProjectNodeValue with its caption,
 * full path and type. The renderer picks icons by type, and getFileNameFromNode treats any type
 * other than folder or project as a file. Double clicks open the selected file, and the popup's
 * Open, Delete and Build items need every selected node to be a file.
 */
package lanrelin.ui.mainframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import lanrelin.Util;
import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.mainframe.action.FileNewJavaServiceAction;
import lanrelin.ui.mainframe.action.FileNewJspAction;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.mainframe.action.RunBuildAction;
import lanrelin.utils.JCLUtils;

public class ProjectTree extends JPanel implements MouseListener
{
	/**
	 * User object of each node after openProject: value holds the full path, as
	 * "proj/src/web/Main.java", and caption holds the bare name. It keeps Object's equals and
	 * hashCode, so as a Hashtable key it matches only the same instance.
	 */
	private class ProjectNodeValue {
		public String caption;
		public String value;
		public String type = "";
	}
	
	private class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {
		private final ImageIcon FOLDER_ICON = new ImageIcon(LanreLin.appPath + "images/system/package.gif");
		private final ImageIcon ROOT_ICON = new ImageIcon(LanreLin.appPath + "images/system/project.gif");
		private final ImageIcon JSP_ICON = new ImageIcon(LanreLin.appPath + "images/system/jsp.gif");
		private final ImageIcon JAVA_ICON = new ImageIcon(LanreLin.appPath + "images/system/bean16.gif");
		
		/**
		 * For ProjectNodeValue nodes the root always gets the project icon and the others get one
		 * by type, while an unmatched type keeps the superclass's default icon. The caption
		 * replaces the text the superclass took from toString.
		 */
		public Component getTreeCellRendererComponent(JTree tree,
		                                              Object value,
		                                              boolean sel,
		                                              boolean expanded,
		                                              boolean leaf,
		                                              int row,
		                                              boolean hasFocus) {
			Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (component instanceof JLabel) {
				JLabel label = (JLabel)component;
				
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				if (node.getUserObject() instanceof ProjectNodeValue) {
					ProjectNodeValue prjNodeValue = (ProjectNodeValue) node.getUserObject();
					
					if (node.isRoot())
						label.setIcon(ROOT_ICON);
					else if (prjNodeValue.type.equals("folder"))
						label.setIcon(FOLDER_ICON);
					else if (prjNodeValue.type.equals("jsp"))
						label.setIcon(JSP_ICON);
					else if (prjNodeValue.type.equals("java"))
						label.setIcon(JAVA_ICON);
					label.setText(prjNodeValue.caption);
				}
			}
			return component;
		}
		
	}
	
	/**
	 * Directories always pass, whatever their name, so refreshChildPaths can descend into them. A
	 * file passes only if the text after its last dot matches an extension, ignoring case.
	 */
	private class ExtensionFileFilter implements FilenameFilter
	{
		private String[] extensions;

		public ExtensionFileFilter(String[] extensions)
		{
			this.extensions = extensions;
		}

		public boolean accept(java.io.File file, String name)
		{
			// Here file is the directory being listed, joined to the name with "/".
			String fileName = file.getPath() + "/" + name;
			File testFile = new File(fileName);
			if (testFile.isDirectory()) return true;

			int idx = name.lastIndexOf(".");

			// A name with no dot, as "README", or one ending in a dot has no extension and is
			// rejected.
			if (idx == -1) return false;
			if (idx == name.length() - 1) return false;

			for (int i=0; i<extensions.length; i++)
			{
				// Both sides are upper-cased: for "Main.java" idx is 4 and the suffix "java"
				// becomes "JAVA", which equals "Java" upper-cased, so the file is kept.
				String item = extensions[i].toUpperCase();
				if (item.equals(name.substring(idx + 1).toUpperCase())) return true;
			}
			return false;
		}
	}
	

	
	private Project project;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;
	private JScrollPane scrollPanel;
	private JTree tree;
	private Hashtable node2Path;
	private Hashtable path2Node;
	private String[] exts = {"html", "jsp", "htm", "Java"};

	JPopupMenu jPopupMenu1 = new JPopupMenu();
	JMenuItem jMenuItem1 = new JMenuItem();
	JMenuItem jMenuItem2 = new JMenuItem();
	JMenuItem jMenuItem3 = new JMenuItem();
	JMenuItem jMenuItem4 = new JMenuItem();
	JMenuItem jMenuItem6 = new JMenuItem();
	

	
	public ProjectTree()
	{
		setBorder(null);

		node2Path = new Hashtable();
		path2Node = new Hashtable();
		scrollPanel = new JScrollPane();
		// Until openProject the root holds this plain String, so the renderer leaves it alone, and
		// the root is hidden.
		rootNode = new DefaultMutableTreeNode("Project");
		treeModel = new DefaultTreeModel(rootNode);
		tree = new JTree(treeModel);
		tree.setCellRenderer(new ProjectTreeCellRenderer());
		tree.setRootVisible(false);
		

		setLayout(new BorderLayout());
    	
		scrollPanel.getViewport().add(tree);
		add(scrollPanel, java.awt.BorderLayout.CENTER);
		
		tree.addMouseListener(this);
		
		try  {jbInit();} catch(Exception e)  {e.printStackTrace();}

	}
	
	/**
	 * project must not be null. Both tables and all children are cleared first, so reopening never
	 * keeps nodes from the previous project.
	 */
	public void openProject(Project project) {
		this.project = project;
		node2Path.clear();
		path2Node.clear();
		rootNode.removeAllChildren();
		tree.setRootVisible(true);
		
		ProjectNodeValue nodeValue = new ProjectNodeValue();
		nodeValue.value = project.projectPath;
		nodeValue.caption = project.projectName;
		nodeValue.type = "project";
		rootNode.setUserObject(nodeValue);
		node2Path.put(rootNode, nodeValue);
		path2Node.put(nodeValue, rootNode);
		// The listing starts at projectPath/src/ rather than at the project folder itself.
		refreshChildPaths(rootNode, "src/");
		
		tree.expandRow(0);
		// Children were changed on the nodes directly rather than through treeModel, so no model
		// events fired; updateUI makes the tree rebuild its view.
		tree.updateUI();
	}
	
	/**
	 * The argument is not read, and only the children are dropped and the root hidden.
	 * this.project and both tables keep their entries until the next openProject clears them.
	 */
	public void closeProject(Project project) {
		rootNode.removeAllChildren();
		tree.setRootVisible(false);	
		tree.updateUI();
	}

	/**
	 * parentNode must already be in node2Path, or value is null and reading its path throws. Each
	 * call lists one directory and recurses into each subfolder before adding this directory's
	 * files.
	 */
	private void refreshChildPaths(DefaultMutableTreeNode parentNode, String addedPath) {
		ProjectNodeValue value = (ProjectNodeValue)node2Path.get(parentNode);
		
		// The path always ends in "/", so names can be appended directly. For example,
		// "proj" + "/" + "src/" gives "proj/src/". A folder "web" recurses with "", giving
		// "proj/src/web/".
		String path = value.value + "/" + addedPath;
		java.io.File file = new java.io.File(path);
		ExtensionFileFilter filter = new ExtensionFileFilter(exts);
		String[] fileNames = file.list(filter);
		
		// File.list gives null when the path is not a directory or cannot be read, as when the
		// project has no src folder; the parent then simply gets no children.
		if (fileNames == null) return;
		
		//folders
		for (int i=0; i<fileNames.length; i++) {
			// Two passes over the same listing put every folder ahead of every file under a
			// parent, in whatever order File.list returns. Empty folders still get a node.
			String subPath = path + fileNames[i];
			file = new java.io.File(subPath);
			if (!file.isFile()) {
				ProjectNodeValue newValue = new ProjectNodeValue();
				newValue.value = subPath;
				newValue.caption = fileNames[i];
				newValue.type = "folder";
				DefaultMutableTreeNode newNode = addPath(parentNode, newValue);
				if (newNode != null)
					refreshChildPaths(newNode, "");
			}
		}
		
		for (int i=0; i<fileNames.length; i++) {
			String subPath = path + fileNames[i];
			file = new java.io.File(subPath);
			if (file.isFile()) {
				ProjectNodeValue newValue = new ProjectNodeValue();
				newValue.value = subPath;
				newValue.caption = fileNames[i];
				// Only a file whose extension from Util.getFileExt equals JAVA, ignoring case,
				// becomes java. Every other accepted file, such as .html or .htm, is typed jsp and
				// gets the JSP icon.
				if("JAVA".equals(Util.getFileExt(subPath).toUpperCase()))
					newValue.type = "java";
				else
					newValue.type = "jsp";
				
				addPath(parentNode, newValue);
			}
		}
	}

	/**
	 * Returns the node already stored for this exact value object, or else appends a new node as
	 * the last child of parentNode and records it in both tables.
	 */
	private DefaultMutableTreeNode addPath(DefaultMutableTreeNode parentNode, ProjectNodeValue newValue) {
		DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)path2Node.get(newValue);
		if (newNode == null) {
			newNode = new DefaultMutableTreeNode(newValue);
			parentNode.add(newNode);
			node2Path.put(newNode, newValue);
			path2Node.put(newValue, newNode);
			return newNode;
		}
		else 
			return newNode;
	}
	

	public void mousePressed(MouseEvent e) {
		// The popup trigger comes with the press on some platforms, as on Linux.
		if (e.isPopupTrigger()) mouseReleased(e);
	}
	public void mouseEntered(MouseEvent e) {
		
	}
	public void mouseExited(MouseEvent e) {
		
	}
	public void mouseClicked(MouseEvent e) {
		
	}
	public void mouseMoved(MouseEvent e) {
		
	}
	public void mouseDragged(MouseEvent e) {
		
	}
	/**
	 * A release after more than one click is handled as an open before any popup check, so it
	 * never shows the menu. Only the first selected node is opened, and a folder or the root gives
	 * no file name, so nothing happens.
	 */
	public void mouseReleased(MouseEvent e) {
		e.consume();
		if (e.getClickCount() > 1) {
			if (tree.getSelectionPath() == null) return;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
			String fileName = getFileNameFromNode(node);
			if (fileName != null) FileOpenAction.openFile(fileName);
			
		} else {
			if (e.isPopupTrigger()) {
				// file actions are only enabled when every selected node is a file
				jMenuItem1.setEnabled(true);
				jMenuItem2.setEnabled(true);
				jMenuItem6.setEnabled(true);
				// With nothing selected the loop does not run and all three items stay enabled;
				// New Jsp and New JavaService are never disabled.
				for (int i=0; i<tree.getSelectionCount(); i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPaths()[i].getLastPathComponent();
					String fileName = getFileNameFromNode(node);
					if (fileName == null) {
						jMenuItem1.setEnabled(false);
						jMenuItem2.setEnabled(false);
						jMenuItem6.setEnabled(false);
						break;
					}
				}
				jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());	
			}
		}
	}
	
	/**
	 * Returns the full path for any node whose ProjectNodeValue type is neither folder nor
	 * project, and null otherwise; the root before openProject holds a String and also gives null.
	 */
	private String getFileNameFromNode(DefaultMutableTreeNode node) {
		if (node.getUserObject() instanceof ProjectNodeValue) {
			ProjectNodeValue prjNodeValue = (ProjectNodeValue) node.getUserObject();
			
			if (!prjNodeValue.type.equals("folder") && !prjNodeValue.type.equals("project")) {
				ProjectNodeValue value = (ProjectNodeValue)node2Path.get(node);
				return value.value;
			}
		}

		return null;
	}

	private void jbInit() throws Exception {
		jMenuItem1.setText("Open");
		jMenuItem1.addActionListener(new ProjectTree_jMenuItem1_actionAdapter(this));
		jMenuItem2.setText("Delete");
		jMenuItem2.addActionListener(new ProjectTree_jMenuItem2_actionAdapter(this));
		jMenuItem3.setText("New Jsp");
		jMenuItem3.addActionListener(new ProjectTree_jMenuItem3_actionAdapter(this));
		jMenuItem4.setText("New JavaService");
		jMenuItem4.addActionListener(new ProjectTree_jMenuItem4_actionAdapter(this));
		jMenuItem6.setText("Build");
		jMenuItem6.addActionListener(new ProjectTree_jMenuItem6_actionAdapter(this));
		jPopupMenu1.add(jMenuItem4);
		jPopupMenu1.add(jMenuItem3);
		jPopupMenu1.addSeparator();
		jPopupMenu1.add(jMenuItem1);
		jPopupMenu1.addSeparator();
		jPopupMenu1.add(jMenuItem2);
		jPopupMenu1.addSeparator();
		jPopupMenu1.add(jMenuItem6);
	}

	/**
	 * One confirmation covers the whole selection. Each file's design panel is closed before the
	 * file and its form file are deleted; a file whose close is cancelled is kept.
	 */
	void jMenuItem2_actionPerformed(ActionEvent e) {
		int returnValue = JCLUtils.showConfirmDialog(this, "Deleting file permanently. Are you sure?");
		if (returnValue == JOptionPane.OK_OPTION) {
			for (int i=0; i<tree.getSelectionCount(); i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPaths()[i].getLastPathComponent();
				String fileName = getFileNameFromNode(node);
				if (fileName != null) {
					if (!LanreLin.mainFrame.editingPanel.closeDesignPanel(fileName)) continue;
					java.io.File file = new java.io.File(fileName);
					file.delete();
					String formFileName = Util.getFormFileName(fileName);
					file = new java.io.File(formFileName);
					file.delete();
					
					// The node leaves its parent directly, so updateUI is needed to redraw it;
					// node2Path and path2Node still keep its entries.
					node.removeFromParent();
					tree.updateUI();
				}
			}
		}
	}

	void jMenuItem1_actionPerformed(ActionEvent e) {
		for (int i=0; i<tree.getSelectionCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionPaths()[i].getLastPathComponent();
			String fileName = getFileNameFromNode(node);
			if (fileName != null)
				
					FileOpenAction.openFile(fileName);
		}

	}

	void jMenuItem4_actionPerformed(ActionEvent e) {
		FileNewJavaServiceAction.execute();
	}

	void jMenuItem3_actionPerformed(ActionEvent e) {
		FileNewJspAction.execute();
	}

	void jMenuItem5_actionPerformed(ActionEvent e) {
		LanreLin.mainFrame.manager.getAction("File.Save As").actionPerformed(e);
	}

	/**
	 * Every selected file is opened first, through the Open handler, and only then is the build
	 * run.
	 */
	void jMenuItem6_actionPerformed(ActionEvent e) {
		jMenuItem1_actionPerformed(e);
		RunBuildAction.execute();
	}

}
