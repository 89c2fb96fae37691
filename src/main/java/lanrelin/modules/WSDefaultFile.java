/*
 * Holds a file name, a Swing document, an editor kit and a key-to-strategy map. The base
 * createEditorKit returns null and createStrategies adds nothing, so subclasses fill in kit, doc
 * and strategies.
 */
package lanrelin.modules;

import java.util.HashMap;

import javax.swing.text.Document;
import javax.swing.text.EditorKit;

public class WSDefaultFile implements WSFile {
    public String fileName;
    public Document doc;
    public EditorKit kit;
    private HashMap strategies = new HashMap();

    public WSDefaultFile() {

    }

    public EditorKit getEditorKit() {
        return kit;
    }

    public Document getDocument() {
        return doc;
    }

    protected void addStrategy(Object key, Object strategy) {
        strategies.put(key, strategy);
    }

    public Object getStrategy(Object key) {
        return strategies.get(key);
    }

    public EditorKit createEditorKit() {
        return null;
    }

    public void createStrategies() {

    }
}
