package selveno.modules.text.editorkit;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class TextEditorKit extends DefaultEditorKit
{
    public Document doc;
	public TextEditorKit()
	{
		super();
	}
	public ViewFactory getViewFactory()
	{
		return new TextViewFactory(this);
	}
	protected View createView(Element elem)
	{
		return new TextView(elem);
	}
    public Document createDefaultDocument()
    {
        // Each call makes a new document, so editors using this kit keep their own text. doc holds
        // the latest one.
        doc = new TextDocument();
        return doc;
    }
    public String getContentType()
    {
        return "text/plain";
    }
}
