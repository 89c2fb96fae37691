/*
 * Panel that lists a script's structures as a tree and jumps to them in the code. The tree has a
 * hidden root with a single "functions" node. refresh replaces that node's children with one node
 * per element of the given vector, and the inner renderer picks icons and labels from JsStructure
 * values. A double click on an entry moves the caret of the main frame's current design panel's
 * code editor to the start of that structure's range.
 */
package lanrelin.ui.mainframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import lanrelin.LanreLin;

import selveno.modules.js.editorkit.JsStructure;

public class CodeStructureTree extends JPanel implements  MouseListener
{
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode funcsNode;
	private JTree tree;
	private JScrollPane  scrollPanel = new JScrollPane();
	
	public CodeStructureTree()
	{
		super();
		// The root label is never shown because the root is hidden.
		rootNode=new DefaultMutableTreeNode("Structure");
		treeModel=new DefaultTreeModel(rootNode);
		tree = new JTree(treeModel);
		tree.setCellRenderer(new StructureTreeCellRenderer());
		tree.setRootVisible(false);
		scrollPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setLayout(new BorderLayout());
		scrollPanel.getViewport().add(tree);
		add(scrollPanel, BorderLayout.CENTER);
		
		// The only node refresh rebuilds; the root keeps this one child for the panel's lifetime.
		funcsNode = new DefaultMutableTreeNode("functions");
		rootNode.add(funcsNode);
		
		tree.addMouseListener(this);
	}


	private class StructureTreeCellRenderer extends DefaultTreeCellRenderer {
		/**
		 * Paths are appended to LanreLin.appPath with "/" separators, so appPath must end
		 * with a separator.
		 */
		private final ImageIcon FUNC_ICON = new ImageIcon(LanreLin.appPath+"images/system/function.gif");
		private final ImageIcon ROOT_ICON = new ImageIcon(LanreLin.appPath+"images/system/folder.gif");

		/**
		 * Hidden root gets the folder icon. A JsStructure node shows its name and gets the
		 * function icon only when its type is "function"; other nodes keep the default icon and
		 * text.
		 */
		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {

			Component component = super.getTreeCellRendererComponent(tree, value,
					sel, expanded, leaf, row, hasFocus);
			if (component instanceof JLabel) {
				JLabel    label = (JLabel) component;
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				if (node.isRoot()) label.setIcon(ROOT_ICON); 
				if ( node.getUserObject() instanceof JsStructure)
				{
					JsStructure nodeValue = (JsStructure) node.getUserObject();
					
					if ( nodeValue.type.equals("function"))
						label.setIcon(FUNC_ICON);
					
					label.setText( nodeValue.name);
				}
			}
			return component;
		}
	}

	public void refresh(Vector strus,int operate)
	{

	   // Each refresh starts from an empty "functions" node, so an empty vector leaves the list
	   // empty.
	   funcsNode.removeAllChildren();
	   for(int i=0;i<strus.size();i++)
	   {
	      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();

	      // Any element is accepted, but only JsStructure values are labelled by the renderer and
	      // reachable by a double click.
	      newNode.setUserObject(strus.get(i));

	      funcsNode.add(newNode);
	   }
	   // Children were changed on the node itself, not through treeModel, so no model events fire.
	   // updateUI forces the tree to redraw, and expandPath opens "functions" and the hidden root.
	   tree.updateUI();
	   tree.expandPath(new TreePath(funcsNode.getPath()));
	}

	// A double click moves the code editor's caret to the selected function.
	public void mouseClicked(MouseEvent e) {
		// Consumed first, so the event is marked handled whether or not it leads to a jump.
		e.consume();
		// Counts of 2 and above all count as a double click.
		if ( e.getClickCount()>1)
		{
			TreePath selectionPath = tree.getSelectionPath();
			if (selectionPath == null)
				return;
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();

			if (node.getUserObject() instanceof JsStructure)
			{
				JsStructure nodeValue = (JsStructure) node.getUserObject();
				// Depends on the manager's current design panel being set; the caret target is the
				// start offset of the structure's range in that editor's text.
				DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel ;
				JEditorPane editor = designPanel.getCodeEditorPane();
				editor.grabFocus();
				editor.setCaretPosition( nodeValue.range.getStart());
			}			
		}
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	public void mouseMoved(MouseEvent e) {
		
	}

	public void mouseDragged(MouseEvent e) {
		
	}

}
