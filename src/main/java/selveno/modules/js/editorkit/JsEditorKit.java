package selveno.modules.js.editorkit;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;

import selveno.modules.text.editorkit.TextEditorKit;

public class JsEditorKit extends TextEditorKit
{
	public Document doc;

	public View createView(Element elem)
	{
		return new JsView(elem);
	}

	/**
	 * The document is created on the first call and then reused, so every caller gets the same
	 * instance.
	 */
	public Document createDefaultDocument()
	{
		if (doc == null)
		{
			doc = new JsDocument();
		}

		return doc;
	}

	public String getContentType()
	{
		return "text/js";
	}
}
