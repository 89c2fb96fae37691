/*
 * Saves the current page through "File.Save" and then compiles it in the design panel, showing the
 * wait cursor during the compile.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class RunBuildAction extends AbstractAction
{
    public void actionPerformed(ActionEvent event)
    {
        LanreLin.mainFrame.manager.getAction("File.Save").actionPerformed(event);
        
        execute();
    }
    
    /**
     * execute does not save and does nothing without a design panel; it is static so it can run
     * with no action instance.
     */
    public static void execute()
    {
        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        if(designPanel!=null)
        {
            LanreLin.mainFrame.setWaitCursor();
            designPanel.compile();
            LanreLin.mainFrame.setNormalCursor();
        }
    }
}
