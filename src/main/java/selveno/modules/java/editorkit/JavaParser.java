package selveno.modules.java.editorkit;

import java.util.Iterator;

import javax.swing.text.Element;

import selveno.util.Range;
import selveno.util.swing.DocUtil;

public class JavaParser extends JavaScanner {
  public JavaParser(JavaDocument doc) {
    super(doc);
  }

  // This function finds the start (the first { )
  // and the (first closing and balanced } ) of the method, by looking at the
  // text
  // Returns a Range of (-1, -1) if not found
  public Range findMethod(String methodName) {
    boolean gotoLevel1 = false;
    Iterator iter = new JavaSearch(_doc).forwardTokenIterator(0);
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      gotoLevel1 = false;
      String text = DocUtil.getText(_doc, elem);
      if (text.equals(methodName)) { // Found a match, check if its a method or function.
        int token = JavaDocument.getTokenType(elem);
        // Occurrences in comments are ignored.
        if (token != COMMENT) {
          while (iter.hasNext()) {
            Element nextElem = (Element) iter.next();
            token = JavaDocument.getTokenType(nextElem);
            if (token == '(') {
              while (iter.hasNext()) {
                nextElem = (Element) iter.next();
                token = JavaDocument.getTokenType(nextElem);
                if (token == '{') {
                  int startPos = nextElem.getStartOffset();
                  int endPos = findMatchSymbol(iter, '{', '}');
                  return new Range(startPos,endPos);
                } else if (token == ';') {
                  gotoLevel1 = true;
                  break;
                }
              }
              if (gotoLevel1) {
                break;
              }
            } else if (token == WHITESPACE) {
              continue;
            } else {
              break;
            }
          }
        }
      }
    }
    return new Range(-1,-1);
  }

  // Match { and }
  public int findMatchSymbol(Iterator iter, int startToken, int endToken) {
    int token = -1;
    Element nextElem;
    int count = 1;
    while (iter.hasNext()) {
      nextElem = (Element) iter.next();
      token = JavaDocument.getTokenType(nextElem);
      if (token == startToken) {
        count++;
      } else if (token == endToken) {
        count--;
        if (count <= 0) {
          return nextElem.getEndOffset();
        }
      }
    }
    return -1;
  }

  // Gets the count of whitespace of the line in the beginning
  public int getTabCount(int lineIndex) {
    Element line = _doc.getLine(lineIndex);
    int lineStart = line.getStartOffset();
    Iterator iter = new JavaSearch(_doc).forwardTokenIterator(lineStart);
    if (iter.hasNext()) {
      Element nextElem = (Element) iter.next();
      token = JavaDocument.getTokenType(nextElem);
      if (token == WHITESPACE) {
        return nextElem.getEndOffset() - nextElem.getStartOffset();
      }
    }
    return 0;
  }
}
