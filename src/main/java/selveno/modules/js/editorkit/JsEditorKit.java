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
	 * Each call makes a new document, so editors using this kit keep their own text. doc holds the
	 * latest one.
	 */
	public Document createDefaultDocument()
	{
		doc = new JsDocument();

		return doc;
	}

	public String getContentType()
	{
		return "text/js";
	}
}
