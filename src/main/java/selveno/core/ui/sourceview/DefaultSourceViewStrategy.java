package selveno.core.ui.sourceview;

import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.text.EditorKit;

import selveno.api.data.JbNode;
import selveno.api.manager.JbFile;
import selveno.api.manager.JbManager;

/**
 * Convenience class to realize the {@link SourceViewStrategy}.
 */
public abstract class DefaultSourceViewStrategy implements SourceViewStrategy
{

    /**
     * Subclasses must implement this. The overload that takes an editor pane ignores the pane and
     * delegates here.
     */
    public abstract void updateProperties( JbManager manager );


    public void updateProperties( JbManager manager, JEditorPane pane ) { updateProperties( manager ); }


    /**
     * Returns null unless overridden, so this default offers no editor kit.
     */
    public EditorKit getEditorKit() { return null; }

    /**
     * Override if you add features to the editor which are only supported when
     * a file of the specific type (e. g. xml, java, html) is open.
     */
    public void addFileActions( JbFile file, JEditorPane sourceView ) {}


    /**
     * Override if you add features to the editor which are only supported when
     * a file of the specific type (e. g. xml, java, html) is open.
     */
    public void addKeyBindings( InputMap inputMap, JbFile file ) {}

    /**
     * Override this if you edit a file of a specific type
     * (e. g. xml, java, html) and want other listeners too.
     */
    public void addListeners( JEditorPane sourceView, JbFile file ) {}

    /**
     * Counterpart of addListeners. Override both together so that listeners added for a file are
     * removed again.
     */
    public void removeListeners( JEditorPane sourceView, JbFile file ) {}

    /**
     * Add menu items to the popup menu on demand when you need it.
     * Override when you add features to the editor which are only supported when
     * a file of the specific type (e. g. xml, java, html) is open.
     * The menu is always empty when this method is called.
     */
    public void addPopupActions( JPopupMenu menu, JbFile file, MouseEvent event ) {}

    /**
     * This method will be called when the user has typed any amount
     * of text in the editor. This also covers the use of a macro.
     */
    public void typedText( JEditorPane sourceView ) {}


    /**
     * Returns null unless overridden, so by default no line maps to a node.
     */
    public JbNode getNodeForLine( int lineNumber ) { return null; }

}
