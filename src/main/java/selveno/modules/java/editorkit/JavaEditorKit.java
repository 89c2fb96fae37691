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
   * Each call makes a new document, so editors using this kit keep their own text. doc holds the
   * latest one.
   */
  public Document createDefaultDocument() {
    doc = new JavaDocument();
    return doc;
  }

  public String getContentType() {
    return "text/java";
  }
}
