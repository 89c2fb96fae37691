/*
 * Declares an empty class with only a no-argument constructor.
 */
package lanrelin.modules;

public class ProjectFile {
    public ProjectFile() {
    }
}
