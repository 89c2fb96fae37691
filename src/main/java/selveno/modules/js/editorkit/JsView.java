package selveno.modules.js.editorkit;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.Element;

import selveno.modules.AbstractScanner;
import selveno.modules.text.editorkit.TextView;

/**
 * TextView that colours each token leaf from the document's "js.*Color" properties and draws a
 * bold token (a matched brace) in the bold font.
 */
public class JsView extends TextView
{
	public JsView(Element elem)
	{
		super(elem);
	}

	protected Font getFont(Element elem)
	{
		return JsDocument.getTokenBold(elem) ? boldFont : normalFont;
	}

	/**
	 * Breakpoint and instruction-point lines keep their line colour. Whitespace, unknown
	 * characters and a token whose colour property is absent use the plain foreground colour.
	 */
	protected Color getColor(Element elem)
	{
		if (isInstructionPoint || isBreakPoint)
		{
			return super.getColor(elem);
		}

		String key = getColorKey(JsDocument.getTokenType(elem));
		Color color = (key != null) ? getColorProperty(key) : null;
		return (color != null) ? color : super.getColor(elem);
	}

	private String getColorKey(int token)
	{
		switch (token)
		{
			case AbstractScanner.COMMENT:
				return "js.commentColor";
			case JsDocument.JSDOC:
			case JsDocument.JWS_JSDOC:
				return "js.javadocColor";
			case AbstractScanner.STRING:
				return "js.stringColor";
			case AbstractScanner.NUMBER:
				return "js.numberColor";
			case AbstractScanner.KEYWORD:
			case AbstractScanner.EXTENDED_KEYWORD:
			case AbstractScanner.HTML_TAG:
				return "js.keywordColor";
			case AbstractScanner.IDENTIFIER:
				return "js.identifierColor";
			default:
				// A symbol's type is its own character code.
				if (token > ' ' && token < 127)
				{
					return "js.symbolColor";
				}
				return null;
		}
	}
}
