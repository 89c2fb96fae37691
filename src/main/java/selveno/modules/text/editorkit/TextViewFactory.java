/*
 * Makes each element's view by passing it to the editor kit's createView.
 */
package selveno.modules.text.editorkit;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class TextViewFactory implements ViewFactory {

    private TextEditorKit kit;

    public TextViewFactory(TextEditorKit kit) {
        this.kit = kit;
    }

    @Override
	public View create(Element elem) {
        return kit.createView(elem);
    }
}
