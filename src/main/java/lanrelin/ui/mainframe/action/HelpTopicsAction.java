/*
 * Opens the help file through the Windows command shell when F1 is pressed or the action fires,
 * using a relative path resolved against the working directory.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Help topics.
 */
public class HelpTopicsAction extends AbstractAction
{
    public static final String NAME = "action.help.topics";
    
    public HelpTopicsAction()
    {
        super(null);
        // The F1 accelerator is stored as an action property, so components built from this action
        // pick it up.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F1"));
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            String cmd = "CMD /C START help/webshophelp.chm";
            Runtime r = Runtime.getRuntime();                                     
            Process  p = r.exec(cmd);
            // waitFor blocks the caller until the CMD process exits.
            p.waitFor();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
