/*
 * Handles F3 by running the next search in the code editor with the Finder left by the Find
 * action. It works only in the design panel's source view and reads the whole document text. After
 * a fresh Find it searches from the start or end; afterwards it searches from the caret. It then
 * selects the match or reports that the text was not found. The finder field must be set from
 * outside, as SearchFindAction does, before this does anything.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.sourceview.Finder;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.utils.JCLUtils;

import selveno.util.Range;
import selveno.util.swing.DocUtil;

/**
 * Find Again action.
 */
public class SearchFindAgainAction extends AbstractAction
{
    /**
     * Both fields are public so SearchFindAction can set them before calling actionPerformed;
     * editor is replaced from the design panel on each run.
     */
    public JEditorPane editor=null;
    public Finder finder = null;
    
    /**
     * Reentry guard: while it is set, further calls return at once. It is cleared at the end of
     * actionPerformed.
     */
    private boolean isFinding = false;

    public SearchFindAgainAction()
    {
    	this(null);
    }

    public SearchFindAgainAction(JEditorPane editor)
    {
        super("Search.SearchAgain");
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F3"));
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event)
    {
        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        if(designPanel==null)
        {
            return;
        }

        if(designPanel.getActiveIndex()!=1)
        {
            return;
        }
        
        editor = designPanel.getCodeEditorPane();

    	if(isFinding)
    	{
    		return;
    	}
    	
    	isFinding = true;
        if (finder != null)
        {
            String text = DocUtil.getText(editor.getDocument());

            Range searchRange;
            // The first search after a new Find starts at the document start when searching
            // forward, otherwise at its end. The flag is then cleared, so later searches start from
            // the caret.
            if(finder.searchFromStart)
            {
                if(finder.direction == Finder.FORWARD )
                {
                    searchRange = finder.find(text,0,false);
        	        finder.searchFromStart = false;
                }
                else
                {
                    searchRange = finder.find(text,editor.getDocument().getLength(),false);
        	        finder.searchFromStart = false;
                }
            }
            else
            {
                // Later searches start at the caret. Because a match leaves the caret at the
                // selection end, a forward search continues past the previous hit; for example,
                // after a match at 10 to 15, the next search starts at 15.
                searchRange = finder.find(text,editor.getCaretPosition(),false);
            }

            if (searchRange != null)
            {
                editor.setFocusable(true);
                // setDot followed by moveDot selects from start to end and leaves the caret at the
                // end.
                editor.getCaret().setDot(searchRange.getStart());
                editor.getCaret().moveDot(searchRange.getEnd());
            }
            else
            {
                // The message names the Finder's search text; the caret and selection stay as they
                // were.
                JCLUtils.showMessage(LanreLin.mainFrame,"'"+finder.findText+"' not found.");
            }
        }
        
        isFinding = false;
    }
}
