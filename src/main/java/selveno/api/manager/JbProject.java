package selveno.api.manager;

import java.io.File;

import javax.swing.Action;

/**
 * Represents an SelveNo project. Consists of a folder
 * on disk which is pointed out by the project's file
 * and a list of open files that are managed.
 */
public interface JbProject extends JbPreferences
{
    /**
     * The directory where the sources reside.
     */
    public static final String PROP_ROOT_DIRECTORY = "paths.rootDirectory";


    /**
     * Return the file of this project.
     * The file points to the project directory holding all
     * project files, such as source code and resources.
     */
    public File getFile();


    /**
     * Save this project and all modified files.
     */
    public void save();


    /**
     * Activate an action of this project by it's id.
     * @param id The action's id.
     * @return The current active action's action or <code>null</code> if none was found.
     */
    public Action getAction( String id );


    /**
     * Add an action to this project by it's id.
     * @param id The action's id.
     */
    public void addAction( String id, Action action );


    /**
     * Return the path of an item that is relative to the project's root
     * directory.
     * If the supplied file itself happens to be the project's root directory an emty String is returned.
     */
    public String getRelativePath( File file );


    /**
     * Returns the manager that holds this project. Projects are opened and closed through that
     * manager's openProject and closeProject.
     */
    public JbManager getManager();


}
