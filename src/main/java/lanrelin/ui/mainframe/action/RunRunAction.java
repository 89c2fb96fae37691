/*
 * Bound to F9. Saves the current page through the shared "File.Save" action, then runs it through
 * the design panel with the wait cursor shown while run executes.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class RunRunAction extends AbstractAction
{
    public static final String NAME = "action.run.run";
    
    public RunRunAction()
    {
        super(null);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F9"));
    }

    public void actionPerformed(ActionEvent event)
    {
        // Save runs before the null check, so it is attempted even when no page is open.
        LanreLin.mainFrame.manager.getAction("File.Save").actionPerformed(event);

        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        if(designPanel!=null)
        {
            LanreLin.mainFrame.setWaitCursor();
            designPanel.run();
            // The cursor is reset only when run returns normally.
            LanreLin.mainFrame.setNormalCursor();
        }
    }
}
