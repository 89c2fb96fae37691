package selveno.modules.java.editorkit;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;

import selveno.modules.text.editorkit.TextEditorKit;

public class JavaEditorKit extends TextEditorKit {
  public Document doc;

  public View createView(Element elem) {
    return new JavaView(elem);
  }
  
  /**
   * The first document is kept in doc, so every later call returns that same instance.
   */
  public Document createDefaultDocument() {
    if (doc == null) {
      doc = new JavaDocument();
    }
    return doc;
  }

  public String getContentType() {
    return "text/java";
  }
}
