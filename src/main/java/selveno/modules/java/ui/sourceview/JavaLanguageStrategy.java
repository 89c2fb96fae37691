/*
 * Matches Java brackets by lexer token types rather than raw characters. findTokens stores the
 * type pair for one bracket kind in the openToken and closeToken fields. Each counting or matching
 * method calls it first and then reads those fields, returning early for characters that are not
 * brackets. Matching walks JavaSearch token iterators while tracking a nesting level.
 */
package selveno.modules.java.ui.sourceview;

import java.util.Iterator;

import javax.swing.text.Document;
import javax.swing.text.Element;

import selveno.api.module.DefaultStrategy;
import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;
import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.java.editorkit.JavaSearch;

/**
 * Default implementation of LanguageStrategy for Java source views
 * <p>
 */
public class JavaLanguageStrategy extends DefaultStrategy implements LanguageStrategy {
  private JavaDocument doc;
  private transient int openToken, closeToken;

  public JavaLanguageStrategy() {
  }
  
  public JavaLanguageStrategy(JavaDocument doc) {
    this.doc = doc;
  }

  private JavaDocument getDocument() {
    return doc;
  }

  public boolean isOpenChar(char ch) {
    switch (ch) {
      case '(':
      case '[':
      case '{':
        return true;
      default:
        return false;
    }
  }

  public boolean isCloseChar(char ch) {
    switch (ch) {
      case ')':
      case ']':
      case '}':
        return true;
      default:
        return false;
    }
  }

  // Sets the lexer token types of the open and close token for the given bracket.
  private boolean findTokens(char ch) {
    // Any other character returns false and leaves both fields as they were.
    switch (ch) {
      case '(':
      case ')':
        openToken = 140;
        closeToken = 141;
        return true;

      case '[':
      case ']':
        openToken = 142;
        closeToken = 143;
        return true;

      case '{':
      case '}':
        openToken = 138;
        closeToken = 139;
        return true;

      default:
        return false;
    }
  }

  /**
   * Counts unclosed opens of ch's kind among the tokens of the line element containing line.start,
   * stopping at the first token that starts length or more characters past line.start. A close
   * below zero is clamped, so a stray close never cancels a later open: for ")((" with '(' the
   * count runs 0, 1, 2 and returns 2.
   */
  public int getOpenCharCount(SourceViewStrategy.Line line, char ch, int length) {
    if (!findTokens(ch))
      return 0;

    Document doc = getDocument();
    Element lineElem = doc.getDefaultRootElement().getElement(
      doc.getDefaultRootElement().getElementIndex(line.start));

    int braceCount = 0;
    for (int i = 0; i < lineElem.getElementCount(); i++) {
      Element elem = lineElem.getElement(i);
      int type = JavaDocument.getTokenType(elem);
      if (elem.getStartOffset() - line.start >= length)
        break;

      if (type == openToken)
        braceCount++;
      else if (type == closeToken)
        braceCount--;
      
      if (braceCount < 0)
        braceCount = 0;
    }

    return braceCount;
  }

  /**
   * pos is the offset of a close bracket, and the starting level of 1 stands for it. The scan
   * starts with the token containing pos - 1; nested closes raise the level and opens lower it.
   * For "(a(b))" with pos 5, the brackets at 4, 2 and 0 take the level to 2, 1 and 0, so 0 is
   * returned; -1 means no match.
   */
  public int findMatchingOpenChar(int pos, char ch) {
    if (!findTokens(ch))
      return -1;

    JavaSearch search  = new JavaSearch(getDocument());
    java.util.Iterator iter = search.backwardTokenIterator(pos - 1);
    
    int braceLevel = 1;
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int type = JavaDocument.getTokenType(elem);

      if (type == openToken)
        braceLevel--;
      else if (type == closeToken)
        braceLevel++;

      if (braceLevel == 0)
        return elem.getStartOffset();
    }

    return -1;
  }

  public int findMatchingCloseChar(int pos, char ch) {
    if (!findTokens(ch))
      return -1;      

    JavaSearch search  = new JavaSearch(getDocument());
    // Starting at pos + 1 skips the open bracket at pos, which the initial level of 1 already
    // counts.
    java.util.Iterator iter = search.forwardTokenIterator(pos + 1);
    
    int braceLevel = 1;
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int type = JavaDocument.getTokenType(elem);

      if (type == closeToken)
        braceLevel--;
      else if (type == openToken)
        braceLevel++;

      if (braceLevel == 0)
        return elem.getStartOffset();
    }

    return -1;
  }
}
