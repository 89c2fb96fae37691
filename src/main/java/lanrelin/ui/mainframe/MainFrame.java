/*
 * Sets up the application window around one WSManager, which the menu, the window-close path and
 * the reopen history all share through the manager field. The layout is nested split panes: a left
 * column holds the project browser over the structure panel, the editing panel sits to its right,
 * and the message pane lies below both. When the window first opens, it checks file versions and
 * makes one attempt to fetch a message from a remote service, appending the first message to the
 * title. Closing the window goes through jMenuFileExit_actionPerformed, which records the current
 * project and design file before closing the editors.
 */
package lanrelin.ui.mainframe;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import joyistar.website.Message;
import joyistar.website.TestClient;

import lanrelin.LanreLin;
import lanrelin.modules.WSManager;
import lanrelin.ui.browser.Browser;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.mainframe.action.FileProjectOpenAction;

/**
 * Main application window. It registers itself as LanreLin.mainFrame, builds the layout, then
 * reopens the project and file recorded in the reopen history.
 */
public class MainFrame extends JFrame {
	private JPanel contentPane;
	public MainMenu mainMenu;
	public MainToolBar mainToolBar;
	public EditingPanel editingPanel;
	public Browser browser = new Browser();
	public ProjectBrowser prjBrowser = new ProjectBrowser();
	public JPanel structureViewPanel = new JPanel();
	private JLabel statusBar = new JLabel();
	private JPanel jPanel1 = new JPanel();
	private XYLayout xYLayout2 = new XYLayout();
	private JSplitPane jSplitPane1 = new JSplitPane();
	private BoxLayout2 boxLayout27 = new BoxLayout2();
	private JPanel jPanel2 = new JPanel();
	private JPanel jPanel9 = new JPanel();
	private BoxLayout2 boxLayout28 = new BoxLayout2();
	private JSplitPane jSplitPane2 = new JSplitPane();
	private BoxLayout2 boxLayout24 = new BoxLayout2();
	private JPanel jPanel3 = new JPanel();
	private JSplitPane jSplitPane5 = new JSplitPane();
	private JScrollPane jScrollPane2 = new JScrollPane();
	public JTextPane messageDisp = new JTextPane();
	private BoxLayout2 boxLayout29 = new BoxLayout2();
	private TitledBorder titledBorder1;
	private Border border1;
	/**
	 * Null until the constructor runs its first line, and read back through getStartTime.
	 */
	public Date startTime = null;
	/**
	 * Created inside jbInit, so the constructor can read manager.reopenHistories only after jbInit
	 * has returned.
	 */
	public WSManager manager;
	/**
	 * When false, a successful close only hides the frame and the JVM keeps running.
	 */
	public boolean isExit = true; //确定是否退出整个程序
	/**
	 * Set to true after the first attempt, whether it succeeds or fails, so the service is asked
	 * at most once per frame.
	 */
	private boolean hasConnectToService = false;
	/**Construct the frame*/
	public MainFrame() {
		startTime = new Date();
		// Set before jbInit and the reopen calls, so code that reads LanreLin.mainFrame while they
		// run finds this frame.
		LanreLin.mainFrame = this;
		// Makes processWindowEvent receive window events even though no WindowListener is
		// registered.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
			setIconImage(Toolkit.getDefaultToolkit().getImage(LanreLin.appPath + "images/system/webshop.gif"));
			// Each value is opened only when it is non-null, so an empty history opens nothing.
			String lastProject = manager.reopenHistories.getLastProject();
			String lastFile = manager.reopenHistories.getLastFile();
			if (lastProject != null)
				FileProjectOpenAction.openProject(lastProject);
			if (lastFile != null)
				FileOpenAction.openFile(lastFile);
		} catch (Exception e) {
			// Any failure in layout or reopening is only printed, and the constructor still
			// returns a frame, possibly partly built.
			e.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception {
		// The manager must exist before MainMenu, whose constructor takes it and looks up actions
		// in it.
		manager = new WSManager();
		contentPane = (JPanel) this.getContentPane();
		mainMenu = new MainMenu(manager);
		this.setJMenuBar((JMenuBar) mainMenu.getComponent());
		mainToolBar = new MainToolBar();
		editingPanel = new EditingPanel();
		titledBorder1 = new TitledBorder("");
		border1 = BorderFactory.createEmptyBorder();
		this.setForeground(SystemColor.inactiveCaptionText);
		this.setTitle(LanreLin.version);
		statusBar.setBorder(BorderFactory.createLineBorder(Color.black));
		statusBar.setText(" ");
		contentPane.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
		contentPane.setPreferredSize(new Dimension(640, 480));
		jPanel1.setBorder(null);
		jPanel1.setPreferredSize(new Dimension(100, 100));
		jPanel1.setLayout(boxLayout27);
		jPanel9.setLayout(boxLayout24);
		jPanel9.setBorder(null);
		jPanel9.setPreferredSize(new Dimension(120, 10));
		structureViewPanel.setPreferredSize(new Dimension(100, 100));
		structureViewPanel.setLayout(new BoxLayout2());
		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane2.setBorder(null);
		jSplitPane2.setDividerSize(3);
		prjBrowser.setBackground(new Color(237, 237, 237));
		prjBrowser.setPreferredSize(new Dimension(100, 200));
		jPanel3.setLayout(boxLayout28);
		jPanel3.setBorder(null);
		jPanel3.setPreferredSize(new Dimension(669, 600));
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setBorder(null);
		jSplitPane1.setDividerSize(3);
		jSplitPane1.setPreferredSize(new Dimension(671, 600));
		jSplitPane1.setBottomComponent(jPanel2);
		jPanel2.setLayout(boxLayout29);
		messageDisp.setMinimumSize(new Dimension(6, 6));
		messageDisp.setPreferredSize(new Dimension(7, 20));
		jScrollPane2.setBorder(null);
		jScrollPane2.setPreferredSize(new Dimension(11, 0));
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setPreferredSize(new Dimension(11, 30));
		jSplitPane5.setBorder(null);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jSplitPane1, null);
		jScrollPane2.getViewport().add(messageDisp, null);
		jPanel2.add(jScrollPane2, null);
		jPanel3.add(jSplitPane5, null);
		// In a vertical split, LEFT places the component on top and RIGHT places it at the bottom,
		// so the message panel ends up below the editors.
		jSplitPane1.add(jPanel3, JSplitPane.LEFT);
		jSplitPane1.add(jPanel2, JSplitPane.RIGHT);
		contentPane.add(mainToolBar, java.awt.BorderLayout.NORTH);
		jSplitPane5.setDividerSize(3);
		jSplitPane5.add(jPanel9, JSplitPane.LEFT);
		jPanel9.add(jSplitPane2, null);
		jSplitPane5.add(this.editingPanel, JSplitPane.RIGHT);
		jSplitPane2.add(structureViewPanel, JSplitPane.BOTTOM);
		jSplitPane2.add(prjBrowser, JSplitPane.TOP);
		//resize
		this.setSize(1024, 748);

		// Divider positions are in pixels within the 1024x748 frame: a 170 px left column, 570 px
		// above the message pane, and 350 px for the project browser above the structure panel.
		jSplitPane5.setDividerLocation(170);
		jSplitPane1.setDividerLocation(570);
		jSplitPane2.setDividerLocation(350);
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// Returning without calling super skips JFrame's default close handling, so the window
		// closes only if the exit handler exits or hides it.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jMenuFileExit_actionPerformed(null);
			return;
		} else if (e.getID() == WindowEvent.WINDOW_OPENED) {
			// Runs before super, so the version check and the service request happen while the
			// open event is still being handled.
			this.editingPanel.checkFilesVersion();
			connectToService();
		}
		super.processWindowEvent(e);
	}
	//Exit the application
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// Starts as true, so if saving the history throws before closeAll runs, the frame still
		// exits or hides.
		boolean result = true;
		try {
			DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
			// Records an empty string when no project is open, and likewise for the file below
			// when no design panel is open.
			manager.reopenHistories.setLastProject(manager.project != null ? manager.project.projectFile : "");
			if (manager.designPanel != null) {
				manager.reopenHistories.setLastFile(designPanel.getFileName());
			} else {
				manager.reopenHistories.setLastFile("");
			}

			manager.reopenHistories.savetoFile();
			// If closeAll returns false, nothing below runs and the window stays open.
			result = editingPanel.closeAll();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//结束
		if (result) {
			if (isExit) {
				System.exit(0);
			} else {
				this.setVisible(false);
			}
		}
	}
	//Show the About Program Box
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		Frm_Main_AboutBox dlg = new Frm_Main_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centers the dialog on the frame: a 1024x748 frame at (0,0) and a 400x300 dialog give
		// (312, 224).
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	public Date getStartTime() {
		return startTime;
	}

	private void connectToService() {
		TestClient client = new TestClient();
		String productid = LanreLin.productid;
		if (!hasConnectToService) {
			try {
				// The query uses LanreLin.productid and the user "guest". A first message with
				// title "Tip" and body "Hi" turns title T into "T Tip:Hi".
				Message msgs[] = client.getNewMessage(productid, "guest");
				if (msgs.length > 0) {
					this.setTitle(this.getTitle()
						+ " "
						+ msgs[0].getTitle()
						+ ":"
						+ msgs[0].getBody());
				}
				hasConnectToService = true;
			} catch (Exception e) {
				// A failed request also counts as done, so later open events do not retry.
				hasConnectToService = true;
			}
		}
	}

	/**
	 * 
	 * 设置当前的鼠标形状为等待状态
	 */
	public void setWaitCursor() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	/**
	 * 
	 * 恢复当前鼠标状态
	 */
	public void setNormalCursor() {
		// A null cursor makes the frame use its parent's cursor again, which undoes setWaitCursor.
		this.setCursor(null);
	}
}
