/*
 * Builds the menu bar from an XML file under LanreLin.appPath by walking element children
 * recursively. Each element with a text attribute becomes a separator, a submenu or a clickable
 * item. An item takes its Action from the WSManager by menuname, or creates one from the class
 * named in its action attribute and registers it there. Items are also indexed by menuname in
 * menuItems so that setMenuItemEnable can toggle them. The File.Reopen submenu is filled from the
 * reopen history rather than from the XML, and it can be rebuilt later by calling createReopenMenu
 * again.
 */
package lanrelin.ui.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.modules.WSManager;
import lanrelin.ui.basic.UIFromXml;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.mainframe.action.FileProjectOpenAction;
import lanrelin.utils.DefaultFont;
import lanrelin.utils.JCLUtils;
import lanrelin.xml.TpXmlParser;

public class MainMenu implements UIFromXml {
	//表示主菜单的配置文件
	private String configFile = LanreLin.appPath + "config/WebShop_MainMenu.xml";

	private TpXmlParser parser = new TpXmlParser();

	private Document doc;

	private WSManager manager;

	private JMenuBar menuBar;

	/**
	 * Assigned only when the XML holds a File.Reopen entry, and createReopenMenu depends on it
	 * being set.
	 */
	private JMenu reopenMenu;
	/**
	 * 以菜单编码为键值对
	 */
	public Hashtable menuItems;

	public MainMenu(WSManager manager) {
		this.manager = manager;
		menuBar = new JMenuBar();
		menuItems = new Hashtable();

		// Errors inside build are printed only, which leaves the bar empty or partly filled.
		build();
	}

	/** 
	 * 
	 * @see UIFromXml
	 */
	public JComponent getComponent() {
		return menuBar;
	}

	/** 
	 * 
	 * @see UIFromXml
	 */
	public void build() {
		Element root;
		try {
			parser.OpenFile(configFile);
			doc = parser.getDoc();
			root = doc.getDocumentElement();
			createFromXML(root, menuBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createFromXML(Element parent, Object parentmenu) {
		
		NodeList menus = parent.getChildNodes();

		for (int i = 0; i < menus.getLength(); i++) {
			if (menus.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element menu = (Element) menus.item(i);
			String text = menu.getAttribute("text");
			if (text != null) {
				// A "-" becomes a separator only inside a JMenu; at the top level it is handled
				// like any other entry.
				if (text.equals("-") && menuBar != parentmenu) {
					//分隔符
					((JMenu) parentmenu).addSeparator();
				} else {
					// getElementsByTagName searches all descendants, so this returns the first
					// "menus" element at any depth, or null when there is none.
					Node subnode = menu.getElementsByTagName("menus").item(0);

					boolean hassubmenu = true;

					// Whitespace text nodes count as children here, so a "menus" element that
					// contains only whitespace still makes a submenu.
					if (subnode == null)
						hassubmenu = false;
					else if (subnode.getChildNodes().getLength() <= 0)
						hassubmenu = false;
					
					String menuname = menu.getAttribute("menuname");
					// Forced to be a submenu because its entries come from the history, even when
					// the XML gives it no children.
					if (menuname.equals("File.Reopen")) hassubmenu = true;
					if (hassubmenu) {
						JMenu newMenu = createMenu(menu);
						if (menuBar == parentmenu)
							menuBar.add(newMenu);
						else
							((JMenu) parentmenu).add(newMenu);

						if (menuname.equals("File.Reopen")) {
							reopenMenu = newMenu;
						  createReopenMenu();
						}else
						  createFromXML((Element) subnode, newMenu);

					} else {
						// The parent is cast to JMenu, so a leaf item must sit inside a menu and
						// not directly on the bar.
						JMenuItem newMenu = createMenuItem(menu);
						((JMenu) parentmenu).add(newMenu);
					}
				}
			}
		}
	}

	private JMenu createMenu(Element menu) {
		JMenu newMenu = new JMenu(menu.getAttribute("text"));
		newMenu.setFont(new DefaultFont());
		String hotkey = menu.getAttribute("hotkey");

		//设置热键
		if (hotkey != null && hotkey.length() > 0) {
			// The mnemonic is the first character only, so a hotkey of "File" gives Alt+F.
			newMenu.setMnemonic(hotkey.charAt(0));
		}

		return newMenu;
	}

	private JMenuItem createMenuItem(Element menu) {
		String text = menu.getAttribute("text");
		if (text == null) {
			return null;
		}
		JMenuItem newMenu = new JMenuItem();
		newMenu.setFont(new DefaultFont());
		String hotkey = menu.getAttribute("hotkey");
		//设置热键
		if (hotkey != null && hotkey.length() > 0) {
			newMenu.setMnemonic(hotkey.charAt(0));
		}

		String menuname = menu.getAttribute("menuname");
		Action action = this.manager.getAction(menuname);
		if (action != null) {
			//已注册的Action直接使用
		} else {
			//从配置文件中创建一个Action
			String actionName = menu.getAttribute("action");
			action = (Action) JCLUtils.createClass(actionName);
			manager.actions.put(menuname, action);
		}
		
		//设置事件响应
		if (action != null) {
			newMenu.setAction(action);
		} else {
			// An item with no action is still shown, but it is disabled.
			newMenu.setEnabled(false);
		}

		//设置文本
		newMenu.setText(text);
		
		menuItems.put(menuname,newMenu); //加入

		return newMenu;
	}
	
	/**
	 * 
	 * 设置菜单是否可用
	 * @param menuname
	 * @param value
	 */
	public void setMenuItemEnable(String menuname,boolean value){
		JMenuItem item = (JMenuItem)menuItems.get(menuname);
		if(item!=null) item.setEnabled(value);
	}
	
	//创建最近打开文件的菜单项
	public JMenu createReopenMenu(){
		// Clearing first lets this method be called again without duplicating entries.
		reopenMenu.removeAll();
		Vector v = manager.reopenHistories.getReopenProjects();
		for(int i=0;i<v.size();i++){
			 JMenuItem newMenuItem = new JMenuItem();
			 newMenuItem.setFont(new DefaultFont());
			 newMenuItem.setText((String)v.get(i));
			 newMenuItem.addActionListener(reopenProjectActionListener);
		     reopenMenu.add(newMenuItem);			
		}
		// The separator is added even when one or both lists are empty.
		reopenMenu.addSeparator();
		
		v = manager.reopenHistories.getReopenFiles();
		for(int i=0;i<v.size();i++){
		 JMenuItem newMenuItem = new JMenuItem();		
		 newMenuItem.setFont(new DefaultFont());
		 newMenuItem.setText((String)v.get(i));
		 newMenuItem.addActionListener(reopenFileActionListener);
		 reopenMenu.add(newMenuItem);		
		}
		return reopenMenu;	
	}
	
	/**
	 * One listener instance is shared by every file entry, and it uses the item's label as the
	 * path.
	 */
	private ReopenFileActionListener reopenFileActionListener = new ReopenFileActionListener();
	
	class ReopenFileActionListener implements ActionListener{
	    public void  actionPerformed(ActionEvent e){
	        JMenuItem item = (JMenuItem)e.getSource();
	        // The label is the path itself, so the displayed text must be the full, unchanged file
	        // name.
	        String fileName = item.getText();
	        FileOpenAction.openFile(fileName);
	     }
	 }
	
	/**
	 * Shared by every project entry, and it opens the path shown on the item.
	 */
	private ReopenProjectActionListener reopenProjectActionListener = new ReopenProjectActionListener();

	class ReopenProjectActionListener implements ActionListener{
	    public void  actionPerformed(ActionEvent e){
	        JMenuItem item = (JMenuItem)e.getSource();
	        String fileName = item.getText();
	        FileProjectOpenAction.openProject(fileName);
	     }
	}	
}
