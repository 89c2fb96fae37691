package selveno.api.module;

import selveno.api.manager.JbFile;

/**
 * Evaluates knowledge about the content of a given file.
 * The file on which it operates must be set before first use.
 */
public interface JbModuleStrategy
{
    /**
     * Set the file to work on.
     */
    public void setFile( JbFile file );

}
