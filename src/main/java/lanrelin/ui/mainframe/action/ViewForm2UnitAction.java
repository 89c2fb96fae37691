package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.AbstractDesignPanel;

/**
 * Toggles between the form view and the source view.
 */
public class ViewForm2UnitAction extends AbstractAction
{
    /**
     * Index 0 is the form view and 1 the source view. Any other active index leaves the panel
     * unchanged.
     */
    public void actionPerformed(ActionEvent event)
    {
        AbstractDesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        if(designPanel==null)
        {
            return;
        }

        if(designPanel.getActiveIndex()==0)                     // from the form view to the source view
        {
            designPanel.changeToHTMLPage();
        }
        else if(designPanel.getActiveIndex()==1)                // from the source view to the form view
        {
            designPanel.changeToFormPage();
        }
    }
}
