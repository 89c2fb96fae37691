/*
 * Finds and counts matching brackets in a JavaDocument by comparing the token types of its
 * elements with bracket character codes. Each public query first calls findTokens, which stores
 * the open and close pair for the given character in shared fields. The query then scans either
 * one line's token elements or a JavaSearch token iterator, run backward or forward while keeping
 * a nesting level.
 */
package lanrelin.sourceview.java;

import java.util.Iterator;

import javax.swing.text.Document;
import javax.swing.text.Element;

import selveno.api.module.DefaultStrategy;
import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;
import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.java.editorkit.JavaSearch;

public class JavaLanguageStrategy extends DefaultStrategy implements LanguageStrategy {

  private JavaDocument doc;
  /**
   * Written by findTokens at the start of each query and read by that query's loop, so each query
   * must call findTokens before scanning.
   */
  private transient int openToken, closeToken;

  public JavaLanguageStrategy (Document doc) {
    this.doc = (JavaDocument) doc;
  }

  private JavaDocument getDocument () {
    return doc;
  }

  public boolean isOpenChar (char ch) {
    switch (ch) {
      case '{':
      case '[':
      case '(':
        return true;
      default:
        return false;
    }
  }

  public boolean isCloseChar (char ch) {
    switch (ch) {
      case '}':
      case ']':
      case ')':
        return true;
      default:
        return false;
    }
  }

  // Token types are the character codes of the bracket characters.
  private boolean findTokens (char ch) {
    switch (ch) {
      case '{':
      case '}':
        openToken = '{';
        closeToken = '}';
        return true;
      case '[':
      case ']':
        openToken = '[';
        closeToken = ']';
        return true;
      case '(':
      case ')':
        openToken = '(';
        closeToken = ')';
        return true;
      default:
        return false;
    }
  }

  public int getOpenCharCount (SourceViewStrategy.Line line, char ch, int length) {
    // Find our tokens.
    if (! findTokens(ch)) {
      return 0;
    }

    Document doc = getDocument();
    Element lineElem = doc.getDefaultRootElement().getElement(doc.getDefaultRootElement().getElementIndex(line.start));
    // Count number of open brackets on the line.
    int braceCount = 0;
    for (int i = 0; i < lineElem.getElementCount(); i++) {
      // Count brace tokens before 'length'.
      Element elem = lineElem.getElement(i);
      int type = JavaDocument.getTokenType(elem);
      // Tokens come in offset order, so the first one starting at or past length ends the count.
      if (elem.getStartOffset() - line.start >= length) {
        break;
      }
      if (type == openToken) {
        braceCount++;
      } else if (type == closeToken) {
        braceCount--;
      }
      // Clamping at zero keeps a stray closer from cancelling later openers: the tokens ') ( ('
      // give -1, clamped to 0, then 1 and 2, so 2 is returned.
      if (braceCount < 0) {
        braceCount = 0;
      }
    }
    return braceCount;
  }

  public int findMatchingOpenChar (int pos, char ch) {
    if (! findTokens(ch)) {
      return -1;
    }
    JavaSearch search = new JavaSearch(getDocument());
    Iterator iter = search.backwardTokenIterator(pos - 1);
    // The level starts at one for the closer at pos. In '(a(b))' with pos 5, the ')' at 4 makes 2,
    // the '(' at 2 makes 1 and the '(' at 0 makes 0, so 0 is returned.
    int braceLevel = 1;
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int type = JavaDocument.getTokenType(elem);
      if (type == openToken) {
        braceLevel--;
      } else if (type == closeToken) {
        braceLevel++;
      }
      if (braceLevel == 0) {
        return elem.getStartOffset();
      }
    }
    return -1;
  }

  public int findMatchingCloseChar (int pos, char ch) {
    if (! findTokens(ch)) {
      return -1;
    }
    JavaSearch search = new JavaSearch(getDocument());
    // Starts one past pos so the opener at pos is not counted again.
    Iterator iter = search.forwardTokenIterator(pos + 1);
    int braceLevel = 1;
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int type = JavaDocument.getTokenType(elem);
      if (type == closeToken) {
        braceLevel--;
      } else if (type == openToken) {
        braceLevel++;
      }
      if (braceLevel == 0) {
        return elem.getStartOffset();
      }
    }
    return -1;
  }
}
