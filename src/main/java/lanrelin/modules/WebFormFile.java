/*
 * Editor file for Java web-form sources. It uses a Java editor kit, a document created by that kit
 * and one source-view strategy, and it can generate starter code for a given package and class.
 */
package lanrelin.modules;

import javax.swing.text.EditorKit;

import lanrelin.language.java.JavaWebFormUnit;

import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.java.editorkit.JavaEditorKit;
import selveno.modules.java.ui.sourceview.JavaSourceViewStrategy;

public class WebFormFile extends WSDefaultFile {

    public WebFormFile() {
        // The order matters: the kit must exist before the document is created from it, and the
        // strategy then casts that document to JavaDocument.
        super();
        createEditorKit();
        doc = kit.createDefaultDocument();
        createStrategies();
    }

    public EditorKit createEditorKit() {
        kit = new JavaEditorKit();
        return kit;
    }

    public void createStrategies() {
        // SourceViewStrategy
        JavaSourceViewStrategy svstrategy = new JavaSourceViewStrategy((JavaDocument) doc, false);
        svstrategy.updateProperties(null);
        addStrategy("sourceview-strategy", svstrategy);

    }

    public static String getDefaultCode(String packageName, String className) {
        JavaWebFormUnit unit = new JavaWebFormUnit();
        unit.packageName = packageName;
        unit.className = className;
        return unit.genDefaultCode();
    }

}
