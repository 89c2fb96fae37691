/*
 * Handles Ctrl+R in the design panel's source view. It opens a ReplaceDialog on the code editor
 * and, when the dialog yields a Finder, opens a ReplaceConfirmDialog on the same editor with that
 * Finder. The Finder stays in the public field after each run.
 */
package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.sourceview.Finder;
import lanrelin.ui.dialog.ReplaceConfirmDialog;
import lanrelin.ui.dialog.ReplaceDialog;
import lanrelin.ui.mainframe.DesignPanel;

/**
 * Replace action.
 */
public class SearchReplaceAction extends AbstractAction
{
    private JEditorPane editor;
    private ReplaceDialog replaceDialog;
    public Finder finder;

    public SearchReplaceAction()
    {
    	this(null);
    }

    public SearchReplaceAction(JEditorPane editor)
    {
        super("Search.Replace");
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl R"));
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event)
    {
        DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        if(designPanel==null)
        {
            return;
        }

        // Index 1 is taken as the source view; in any other view nothing happens.
        if(designPanel.getActiveIndex()!=1)
        {
            return;
        }
        
        editor = designPanel.getCodeEditorPane();

    	replaceDialog = new ReplaceDialog(editor);
    	// Unlike the Find action, the Finder is stored in the field; a null Finder ends the
    	// action.
    	finder = replaceDialog.getFinder();
        if(finder!=null)
        {
            ReplaceConfirmDialog replaceConfirmDialog = new ReplaceConfirmDialog(editor);
            // The Finder is assigned before show so the confirm dialog has it when it appears.
            replaceConfirmDialog.finder=finder;
            replaceConfirmDialog.show();
        }
    }
}
