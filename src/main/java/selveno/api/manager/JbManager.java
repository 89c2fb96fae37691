package selveno.api.manager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.Action;

/**
 * The base entity for holding many of the apps objects together.
 * <p>
 * The open files and projects are managed.
 */

public interface JbManager extends JbPreferences
{
    /**
     * Property names for change events about the manager's files and projects. A listener can
     * subscribe to one of them with addPropertyChangeListener(String, ...).
     */
    public static final String PROP_FILES = "files";
    public static final String PROP_CURRENT_FILE = "currentFile";
    public static final String PROP_PROJECTS = "projects";
    public static final String PROP_CURRENT_PROJECT = "currentProject";
    /**
     * The values of this property are the INIT_LEVEL constants. JbPreferences keeps values as
     * strings, so getSafeIntProperty and setIntProperty convert them; INIT_LEVEL_SHOWING, for
     * example, is kept as "2".
     */
    public static final String PROP_INIT_LEVEL = "windows.initLevel";

    /**
     * Values for the property {@link #PROP_INIT_LEVEL}.
     */
    public static final int INIT_LEVEL_AVOID_WORK = 0;
    /**
     * The levels run from 0 to 3 in the order avoid-work, pre-show, showing, exiting, so a stored
     * level can be compared numerically against these constants.
     */
    public static final int INIT_LEVEL_PRE_SHOW = 1;
    public static final int INIT_LEVEL_SHOWING = 2;
    public static final int INIT_LEVEL_EXITING = 3;


    //
    // Files
    //

    /**
     * The number of all files being managed. Same as <code>getFiles().size()</code>,
     * but faster.
     */
    public int getFileCount();

    /**
     * Returns <code>true</code> if the given file is open.
     */
    public boolean isFileOpen( File file );


    /**
     * Get all files managed by this manager.
     */
    public List getFiles();

    /**
     * Create an associated file for the given file that is <em>not</em> managed.
     */
    public JbFile createFile( File file ) throws IOException;

    /**
     * Open the given file and return the resulting {@link JbFile} file.
     * The file is then in the managed open files. If the file
     * is already open then the already open file is returned.
     * @param visible to indicate whether this file shall be shown or only loaded.
     */
    public JbFile openFile( File file, boolean visible ) throws IOException;

    /**
     * Return the file with the given file or <code>null</code> if that file is not open.
     */
    public JbFile getFile( File file );

    /**
     * Return whether the given {@link JbFile} is visible or not
     */
    public boolean isFileVisible( File file );

    /**
     * Returns the file of a project for the file with the given file URL.
     * @return the file or <code>null</code>.
     */
    public File getFileProject( File file );

    /**
     * Close the given file. 
     */
    public void closeFile( File file );

    /**
     * Unload only the physical file from the managerRegistry. The file is still open in the editor
     */
    public void unloadFile( File file );

    /**
     * Returns the {@link File} the user currently works with.
     * @return the file or <code>null</code>, if the file is not open.
     */
    public File getCurrentFile();

    /**
     * Returns the {@link JbFile} the user currently works with.
     * Same as <code>getFile( getCurrentFile() )</code>.
     * @return the {@link JbFile} or <code>null</code>, if the file is not open.
     */
    public JbFile getCurrentJbFile();


    /**
     * Set the file the user currently works with.
     */
    public void setCurrentFile( File file );

    /**
     * Set the file the user currently works with.
     * @param visible to indicate whether this file shall be shown or only loaded.
     */
    public void setCurrentFile( File file, boolean visible );


    /**
     * Cycle through all files. This scrolls to the next file.
     * @param backwards If <code>true</code>, the cycling is perfomed
     *        backwards. Otherwise it is done forwards.
     */
    public boolean setCurrentFile( boolean backwards );


    //
    // Projects
    //

    /**
     * Get the number of all projects being managed. Same as <code>getProjects().size()</code>,
     * but faster.
     */
    public int getProjectCount();

    /**
     * Get all projects being managed.
     */
    public List getProjects();

    /**
     * Open the file of a project.
     */
    public void openProject( File projectFile ) throws IOException;

    /**
     * Get the {@link JbProject} for the given file, or <code>null</code> if it was not found.
     */
    public JbProject getProject( File projectFile );

    /**
     * Get the list of managed files for a project.
     */
    public List getProjectFiles( File projectFile );

    /**
     * Close a project with it's managed files.
     */
    public void closeProject( File projectFile );

    
    /**
     * Returns the file of the current active project.
     */
    public File getCurrentProject();


    /**
     * Set the currently active project.
     */
    public void setCurrentProject( File projectFile );


    /**
     * Select the next open project
     */
    public void setCurrentProject();


    //
    // Misc
    //

    /**
     * Save all open files and projects.
     */
    public void save();


    /**
     * Activate an action of any managed file or project by it's id.
     * @return The current active action's action or <code>null</code> if none was found.
     */
    public Action getAction( String id );


    /**
     * Counterpart of getAction(String): registers the action under id, so a later lookup with the
     * same id can find it.
     */
    public void addAction( String id, Action action );


    /**
     * Returns the file of a project for the file with the given file.
     * @return The project's file or <code>null</code>.
     */
    public File findProjectForFile( File file );

}
