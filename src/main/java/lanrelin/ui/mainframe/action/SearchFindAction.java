/*
 * Handles Ctrl+F in the design panel's source view. It opens a FindDialog on the code editor,
 * takes the Finder the dialog yields, and hands that Finder and the editor to the shared
 * "Search.SearchAgain" action, which performs the search. When a Finder is returned, a Find
 * therefore ends in one immediate Find Again run.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.sourceview.Finder;
import lanrelin.ui.dialog.FindDialog;
import lanrelin.ui.mainframe.DesignPanel;

/**
 * Find action.
 */
public class SearchFindAction extends AbstractAction
{
    public JEditorPane editor;
    FindDialog findDialog;
    public Finder finder;

    public SearchFindAction()
    {
    	this(null);
    }

    public SearchFindAction(JEditorPane editor)
    {
        super("Search.Find");
        this.editor = editor;
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl F"));
    }

    public void actionPerformed(ActionEvent event)
    {
        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        if(designPanel==null)
        {
            return;
        }

        // Index 1 is taken as the source view; in any other view the action does nothing.
        if(designPanel.getActiveIndex()!=1)
        {
            return;
        }
        
        editor = designPanel.getCodeEditorPane();

    	findDialog = new FindDialog(editor);
    	// This local variable shadows the finder field, which stays unchanged here. A null Finder
    	// ends the action without a search.
    	Finder finder = findDialog.getFinder();
        if(finder!=null)
        {
            // The cast relies on the manager holding a SearchFindAgainAction under this name. Its
            // fields are set before actionPerformed so the search uses this editor and Finder.
            SearchFindAgainAction action=(SearchFindAgainAction)LanreLin.mainFrame.manager.getAction("Search.SearchAgain");
            action.editor=editor;
            action.finder=finder;
            action.actionPerformed(event);
        }
    }
}
