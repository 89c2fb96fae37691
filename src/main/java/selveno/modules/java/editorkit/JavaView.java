package selveno.modules.java.editorkit;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.Element;

import selveno.modules.AbstractScanner;
import selveno.modules.text.editorkit.TextView;

/**
 * TextView that colours each token leaf from the document's "java.*Color" properties and draws a
 * bold token (a matched brace) in the bold font.
 */
public class JavaView extends TextView {

  public JavaView(Element elem) {
    super(elem);
  }

  protected Font getFont(Element elem) {
    return JavaDocument.getTokenBold(elem) ? boldFont : normalFont;
  }

  /**
   * Breakpoint and instruction-point lines keep their line colour. Whitespace, unknown characters
   * and a token whose colour property is absent use the plain foreground colour.
   */
  protected Color getColor(Element elem) {
    if (isInstructionPoint || isBreakPoint)
      return super.getColor(elem);

    String key = getColorKey(JavaDocument.getTokenType(elem));
    Color color = (key != null) ? getColorProperty(key) : null;
    return (color != null) ? color : super.getColor(elem);
  }

  private String getColorKey(int token) {
    switch (token) {
      case AbstractScanner.COMMENT:
        return "java.commentColor";
      case JavaDocument.JAVADOC:
      case JavaDocument.JWS_JAVADOC:
        return "java.javadocColor";
      case AbstractScanner.STRING:
        return "java.stringColor";
      case AbstractScanner.NUMBER:
        return "java.numberColor";
      case AbstractScanner.KEYWORD:
      case AbstractScanner.EXTENDED_KEYWORD:
        return "java.keywordColor";
      case AbstractScanner.IDENTIFIER:
        return "java.identifierColor";
      default:
        // A symbol's type is its own character code.
        if (token > ' ' && token < 127)
          return "java.symbolColor";
        return null;
    }
  }
}
