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
        // Created once per kit; later calls return the same document, so editors using this kit
        // share one text.
        if(doc==null) doc = new TextDocument();
        return doc;
    }
    public String getContentType()
    {
        return "text/plain";
    }
}
