/*
 * Declares the contract for a file the user has open: its disk File, Document, node tree root and
 * current node, actions by id, strategies by type, and links to its project and manager. Because
 * it extends JbPreferences, it also carries string properties, cookies and change listeners.
 */
package selveno.api.manager;

import java.io.File;

import javax.swing.Action;
import javax.swing.text.Document;

import selveno.api.data.JbNode;

/**
 * Represents the file opened by the user.
 */
public interface JbFile extends JbPreferences
{
    /**
     * These are property names to pass to the per-property listener methods inherited from JbData.
     */
    public static final String PROP_FILE = "file";
    public static final String PROP_CURRENT_NODE = "currentNode";
    public static final String PROP_DIRTY = "dirty";
    public static final String PROP_VISIBLE = "visible";


    public File getFile();

    public void setFile( File f );


    public boolean isVisible();


    public boolean isDirty();

    public void setDirty( boolean dirty );


    public Document getDocument();


    public JbNode getMetaDataRoot();


    public JbNode getCurrentNode();

    public void setCurrentNode( JbNode newNode );


    public Action getAction( Object id );

    public void addAction( String id, Action action );


    public Object getStrategy( Object type );


    public String getRelativePath();

    public JbProject getProject();

    public JbManager getManager();


    public void forceReparse();

    public void removeRef();


    public boolean fileChangedOnDisk();
}
