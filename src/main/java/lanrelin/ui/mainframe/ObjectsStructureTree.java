/*
 * Shows the controls of the current UI design as a tree: a hidden root holds a single "UI" node,
 * and every control hangs below it. Callers change the tree through refresh with an operation code
 * (1 adds, 2 removes, 3 empties), and value2Node maps each value to its node so that later
 * removals and child additions can find it. A node holding a JCLControl is drawn with the object
 * icon and the control's name. Double-clicking such a node makes that control the only selection
 * in the current designer.
 */
package lanrelin.ui.mainframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import lanrelin.LanreLin;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.designer.JCLDesigner;

/**
 * 
 * 物件结构树
 */
public class ObjectsStructureTree extends JPanel implements MouseListener {
	/**
	 * 内部类：树结点渲染器
	 */
	private class StructureTreeCellRenderer
		extends DefaultTreeCellRenderer {
		private final ImageIcon OBJECT_ICON =
			new ImageIcon(LanreLin.appPath + "images/system/object.gif");
		private final ImageIcon ROOT_ICON =
			new ImageIcon(LanreLin.appPath + "images/system/folder.gif");

		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {

			Component comp =
				super.getTreeCellRendererComponent(
					tree,
					value,
					sel,
					expanded,
					leaf,
					row,
					hasFocus);
			if (comp instanceof JLabel) {
				JLabel label = (JLabel) comp;
				DefaultMutableTreeNode nd = (DefaultMutableTreeNode) value;
				// Level 1 is the "UI" node, because the hidden root sits at level 0. It gets the
				// folder icon only while it is empty and otherwise keeps the default icon.
				if(nd.getLevel()==1){
					if(nd.getChildCount()==0) label.setIcon(ROOT_ICON);
				} else if(nd.getUserObject()  instanceof String){
					return comp;
				}else {
				 // Any other user object must be a JCLControl, or this cast throws.
				 JCLControl v = (JCLControl) nd.getUserObject();
					label.setIcon(OBJECT_ICON);
				    label.setText(v.getName());
				}
			}

			return comp;
		}
	}
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode, UIsNode;
	private JScrollPane scrollPanel; //滚动面板
	/**
	 * Keys are the values passed to refresh, looked up with their equals and hashCode.
	 */
	private java.util.Hashtable value2Node=null; //结点和值键值表
	private JTree tree;

	/**
	 * 
	 * 构造函数
	 */
	public ObjectsStructureTree() {
		
		this.setBorder(null);
		
		//创建键值表
		value2Node = new java.util.Hashtable();
		
		//创建滚动面板
		scrollPanel = new JScrollPane();
		
		//创建树结点
		rootNode = new DefaultMutableTreeNode("Structure");
		// The hidden root must have its child when the tree is built, or the tree leaves it
		// collapsed and shows nothing.
		UIsNode = new DefaultMutableTreeNode("UI");
		rootNode.add(UIsNode);
		treeModel = new DefaultTreeModel(rootNode);
		tree = new JTree(treeModel);
		tree.setCellRenderer(new StructureTreeCellRenderer());
		tree.setRootVisible(false);

		this.setLayout(new BorderLayout());
		scrollPanel.getViewport().add(tree);
		scrollPanel.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		this.add(scrollPanel, BorderLayout.CENTER);

		tree.updateUI();
		tree.addMouseListener(this);
	}

	public void clear() {
		// Does the same as operation 3 in refreshTree and then repaints.
		UIsNode.removeAllChildren();
		value2Node.clear();
		tree.updateUI();
	}

	public void refresh(Object value, Object parentValue,int operate) {
		this.refreshTree(value, parentValue, operate);
		tree.updateUI(); //刷新
	}

	/**
	 * 根据参数刷新树
	 */
	private void refreshTree(Object value, Object parent, int operate) {
		DefaultMutableTreeNode parentNode = null;
		// A null parent means the value goes directly under "UI". A parent must already have been
		// added, otherwise parentNode is null and the add below throws.
		if (parent == null)
			parentNode = UIsNode;
		else
			parentNode = (DefaultMutableTreeNode) value2Node.get(parent);

		if(operate == 1){ //添加
			// Adding a value that is already present does nothing, so it stays under its first
			// parent.
			if (value2Node.get(value) == null) {
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
				newNode.setUserObject(value); //设置值
				parentNode.add(newNode);       //加入
				value2Node.put(value, newNode);
			}
		}
		else if(operate == 2){ //删除
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value2Node.get(value);
			if (node != null) {
				// Removing a node also removes its subtree from the tree.
				node.removeFromParent(); //从父辈结点中移走
				value2Node.remove(value);//从值键值表中移走
				node = null; //清空
			}
		}
		else if(operate == 3){ //重新加载
			// Only empties the tree; callers refill it with add operations.
			UIsNode.removeAllChildren();
			value2Node.clear();
		}
		
		tree.updateUI();
	}
	public void mousePressed(java.awt.event.MouseEvent e) {
	}

	public void mouseEntered(java.awt.event.MouseEvent e) {
	}

	public void mouseExited(java.awt.event.MouseEvent e) {
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
	}

	public void mouseMoved(java.awt.event.MouseEvent e) {
	}

	public void mouseDragged(java.awt.event.MouseEvent e) {
	}

	public void mouseReleased(java.awt.event.MouseEvent e) {
		e.consume();

		// Any count above one counts, so double and triple clicks both act.
		if (e.getClickCount() > 1) { //双击产生事件

			TreePath selectionPath = tree.getSelectionPath();
			// A release with no selected node does nothing.
			if (selectionPath == null) {
				return;
			}
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode) selectionPath
					.getLastPathComponent();
			// The "UI" node holds a String and is ignored here.
			if (node.getUserObject() instanceof JCLControl) {
				JCLControl nodeValue =
					(JCLControl) node.getUserObject();
				
				//定位到该物件上
				DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
				// There is no null check here, so a design panel must be open when a control node
				// is double-clicked.
				JCLDesigner design = designPanel.getDesigner();
				
				design.grabFocus();
				// Clearing first makes the clicked control the only selection.
				design.selects.clear();
				design.addSelect(nodeValue);
				design.repaint();
			}
		}
	}

}
