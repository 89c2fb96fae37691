/*
 * Tab pane holding one design panel per open file. Panels are kept both in a map keyed by file
 * name, used for lookup, and in a vector that keeps opening order for saveAll, closeAll and
 * checkFilesVersion, so every add, remove or rename must update both. Opening an already open file
 * only reselects its tab. Selection changes and closings push the current panel to the main
 * frame's manager. A press on a tab's close icon, found by hit-testing the tab bounds, closes that
 * tab.
 */
package lanrelin.ui.mainframe;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lanrelin.Util;
import lanrelin.LanreLin;

public class EditingPanel extends JTabbedPane
{
	
	//Map<String,DesignPanel> designs.
	private Hashtable designs = new Hashtable();
	/**
	 * Same panels as designs, in the order they were opened or renamed.
	 */
	private Vector designs_Vector= new Vector();

    public EditingPanel()
    {
        try {
    		jbInit();
        }
		catch(Exception e) {
			e.printStackTrace();
		}

		// On tab switches the manager gets the newly selected panel, or null once the last tab is
		// gone.
		addChangeListener(new ChangeListener(){

            public void stateChanged(ChangeEvent e) {
                JTabbedPane c=(JTabbedPane)e.getSource();
                AbstractDesignPanel designPanel = (AbstractDesignPanel)c.getSelectedComponent();
                if (designPanel!=null)
                    designPanel.setBrowser(null);
                LanreLin.mainFrame.manager.setDesignPanel(designPanel);
            }
            
        });
    }
    
    
	public DesignPanel openDesignPanel(String fileName)
	{
        // File names are compared exactly as given, so two spellings of one path open two tabs.
        AbstractDesignPanel designPanel =(AbstractDesignPanel)designs.get(fileName);
        if ( designPanel==null){
            designPanel = createDesignPanel(fileName);
            // The name is set before openFile and the manager sees the panel before loading, so
            // openFile runs with both in place.
            designPanel.setFileName(fileName);
            LanreLin.mainFrame.manager.setDesignPanel(designPanel);
            designPanel.openFile(fileName);
            LanreLin.mainFrame.manager.reopenHistories.addOpenFile(fileName);
            designs.put(fileName,designPanel);
            designs_Vector.add(designPanel);
            add(Util.getShortFileName(designPanel.getFileName()),designPanel);

        }else{
            LanreLin.mainFrame.manager.setDesignPanel(designPanel);
        }
        setSelectedComponent(designPanel);
        
        // The close icon is set each time a tab is opened or reselected, and the hit test in
        // this_mouseClicked assumes it sits beside the title.
        setIconAt(getSelectedIndex(),
            new ImageIcon(LanreLin.appPath+"images/system/closetab.gif"));

		return designPanel;
	}
	
	/**
	 * False only when the file's panel is open and the user cancelled closing it.
	 */
	public boolean closeDesignPanel(String fileName)
	{
        AbstractDesignPanel designPanel =(AbstractDesignPanel)designs.get(fileName);
        if (designPanel!=null)
           return closeDesignPanel(designPanel);
        return true;
	}

  

	
	public boolean closeDesignPanel(AbstractDesignPanel designPanel)
	{
		if (designPanel.close())
		{
			remove(designPanel);
			designs.remove(designPanel.getFileName());
			designs_Vector.remove(designPanel);
			designPanel=null;
			
			// Cleared before asking for the new selection; with no tabs left the selected
			// component is null and the manager gets null.
			LanreLin.mainFrame.manager.designPanel=null;
            AbstractDesignPanel newDesignPanel=(AbstractDesignPanel)getSelectedComponent();
 			LanreLin.mainFrame.manager.setDesignPanel(newDesignPanel);
			return true;
		}
		return false;
	}

	public void renameDesignPanel(String oldFileName,String newFileName)
	{
		// The panel moves to the end of the vector and is stored under the new name, while the
		// title is changed on the currently selected tab.
		Object designPanel = designs.get(oldFileName);
		
		designs.remove(oldFileName);
        designs_Vector.remove(designPanel);
        designs_Vector.add(designPanel);
		designs.put(newFileName,designPanel);	
		setTitleAt( getSelectedIndex(),Util.getShortFileName(newFileName));
	}

    public void saveAll() throws Exception
    {
        // The first save that throws ends the loop, and later panels stay unsaved.
        for( int i=0;i<designs_Vector.size();i++)
        {
            DesignPanel designPanel = (DesignPanel)designs_Vector.get(i);
            designPanel.save();
        }
    }
    
	public boolean closeAll(){
        try{
            // Always closes the first remaining panel; the first refusal stops the loop and leaves
            // that panel and all later ones open.
            while (designs_Vector.size()>0)
            {
                DesignPanel designPanel = (DesignPanel)designs_Vector.get(0);
                boolean result=designPanel.close();
                if (!result) return false;
                remove((AbstractDesignPanel)designPanel);
                designs.remove(designPanel.getFileName());
                designs_Vector.remove(designPanel);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
	public void  checkFilesVersion()
	{
        for( int i=0;i<designs_Vector.size();i++)
        {
            DesignPanel designPanel = (DesignPanel)designs_Vector.get(i);
            designPanel.checkFileVersion();
        }
	}

 
  
     public Vector getDesignPanels()
     {
         return designs_Vector;
     }
	
	public void activeDesignPanel(String fileName)
	{
            openDesignPanel(fileName);
    }

	private AbstractDesignPanel createDesignPanel(String fileName)
	{
		AbstractDesignPanel designPanel=null;
		{
            // The extension is upper-cased first, so "Main.java" and "Main.JAVA" both give a Java
            // panel; every other extension gives a JSP panel.
            if ("JAVA".equals(Util.getFileExt(fileName).toUpperCase()))
                designPanel = new JavaDesignPanel();
            else
                designPanel = new JspDesignPanel();
		}
		
		return designPanel;	
	}

	private void jbInit() throws Exception
	{
    	addMouseListener(new EditingPanel_this_mouseAdapter(this));
	}

    // Closes the tab when its close icon is clicked.
    void this_mouseClicked(MouseEvent e)
    {
      int x=e.getX();
      int y=e.getY();

      // tabForCoordinate returns -1 when the press is not on a tab.
      int index = getUI().tabForCoordinate(this,x,y);
      if (index>=0){
        Rectangle rect = getUI().getTabBounds(this,index);
        int strLen = SwingUtilities.computeStringWidth(this.getGraphics().getFontMetrics(),getTitleAt(index));
        // Example: a tab at x 100 with width 120 and a title 60 wide gives middleX 130, so the
        // close area spans x 120 to 135 and y from rect.y+6 to rect.y+21.
        int middleX=rect.x+((rect.width-strLen) / 2);
        int middleY=rect.y+(rect.height / 2) +2;
        Rectangle closeRect=new Rectangle(middleX -10 , rect.y+6 ,16,16 );
        if (closeRect.inside(x,y))
        {
            closeDesignPanel((AbstractDesignPanel)getComponent(index)); 
        }
      }
    }

    /**
     * Presses are routed to the click handler, so a tab closes on mouse press rather than on
     * release.
     */
    void this_mousePressed(MouseEvent e)
    {
        this_mouseClicked(e);
    }
}
