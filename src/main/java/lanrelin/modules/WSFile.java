/*
 * Declares the two steps an editor file provides: creating its kit and its strategies.
 */
package lanrelin.modules;

import javax.swing.text.EditorKit;

public interface WSFile {

    public EditorKit createEditorKit();

    public void createStrategies();
}
