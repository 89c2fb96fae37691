/*
 * Central holder for the main window's global actions, the open project, the reopen history and
 * the active design panel. Construction loads the history, registers the global actions in an
 * ActionMap under string keys, and then binds Ctrl+S on the main window's root pane.
 * setDesignPanel switches the window title and the structure view to match the given panel.
 */
package lanrelin.modules;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.AbstractDesignPanel;
import lanrelin.ui.mainframe.action.DesignToHTMLAction;
import lanrelin.ui.mainframe.action.DesignToJavaWebFormAction;
import lanrelin.ui.mainframe.action.DesignToModelAction;
import lanrelin.ui.mainframe.action.EditCopyAction;
import lanrelin.ui.mainframe.action.EditCutAction;
import lanrelin.ui.mainframe.action.EditDeleteAction;
import lanrelin.ui.mainframe.action.EditPasteAction;
import lanrelin.ui.mainframe.action.ExitAction;
import lanrelin.ui.mainframe.action.FileNewJspAction;
import lanrelin.ui.mainframe.action.FileOpenAction;
import lanrelin.ui.mainframe.action.FileProjectOpenAction;
import lanrelin.ui.mainframe.action.FileSaveAction;
import lanrelin.ui.mainframe.action.FileSaveAsAction;
import lanrelin.ui.mainframe.action.HelpAboutAction;
import lanrelin.ui.mainframe.action.SearchFindAction;
import lanrelin.ui.mainframe.action.SearchFindAgainAction;
import lanrelin.ui.mainframe.action.SearchReplaceAction;

public class WSManager {
    /**
     * Keys are plain strings such as "File.Save" or a conversion name. getAction returns null for
     * a key that was never added.
     */
    public ActionMap actions = new ActionMap();

    public Project project;

    public ReopenHistories reopenHistories = new ReopenHistories();

    public AbstractDesignPanel designPanel;

    /**
     * LanreLin.mainFrame must already exist, since addActionMap() uses its root pane.
     */
    public WSManager() {
        // Loaded here so the history is ready before a project is opened through this manager.
        reopenHistories.open();
        addGlobalActions();
        addActionMap();
    }

    /**
     * Putting the same key a second time replaces the earlier action.
     */
    public void addAction(Object key, Action action) {
        actions.put(key, action);
    }

    public Action getAction(Object key) {
        return actions.get(key);
    }

    public void setDesignPanel(AbstractDesignPanel designPanel) {
        this.designPanel = designPanel;

        LanreLin.mainFrame.structureViewPanel.removeAll();
        if (designPanel != null) {
            LanreLin.mainFrame.setTitle(new StringBuffer().append(LanreLin.version).append(" - ")
                    .append(designPanel.getFileName()).toString());
            LanreLin.mainFrame.structureViewPanel.add(designPanel.getStructureView());

        } else {
            LanreLin.mainFrame.setTitle(LanreLin.version);

        }

        LanreLin.mainFrame.structureViewPanel.updateUI();

    }

    // Global actions
    private void addGlobalActions() {
        //File
        addAction("File.Open Project", new FileProjectOpenAction());
        addAction("File.Exit", new ExitAction());
        addAction("File.Open", new FileOpenAction());
        addAction("File.New Jsp", new FileNewJspAction());
        addAction("File.Save", new FileSaveAction());
        addAction("File.Save As", new FileSaveAsAction());
        //Edit
        addAction("Edit.Cut", new EditCutAction());
        addAction("Edit.Copy", new EditCopyAction());
        addAction("Edit.Paste", new EditPasteAction());
        addAction("Edit.Delete", new EditDeleteAction());
        //Help
        addAction("Help.About", new HelpAboutAction());

        // Design conversions
        addAction("DesignToHTML", new DesignToHTMLAction());
        addAction("DesignToJavaWebForm", new DesignToJavaWebFormAction());
        addAction("DesignToModel", new DesignToModelAction());

        addAction("Search.Find", new SearchFindAction());
        addAction("Search.SearchAgain", new SearchFindAgainAction());
        addAction("Search.Replace", new SearchReplaceAction());

    }

    private void addProjectActions() {

    }

    // ShortCut
    private void addActionMap() {
        JRootPane rootPane = LanreLin.mainFrame.getRootPane();
        // Ctrl+S anywhere in the focused main window triggers this "Save" entry, which looks up
        // the action stored under "File.Save All" and calls it with a null event.
        rootPane.getActionMap().put("Save", new AbstractAction("Save") {
            public void actionPerformed(ActionEvent evt) {
                getAction("File.Save All").actionPerformed(null);
            }
        });

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "Save");

    }
}
