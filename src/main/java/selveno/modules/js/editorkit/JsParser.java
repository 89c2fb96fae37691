package selveno.modules.js.editorkit;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.Element;

import selveno.util.Range;
import selveno.util.swing.DocUtil;

/**
 * Finds function headers and bodies by walking token elements line by line through the document.
 */
public class JsParser extends JsScanner {
  public Vector structureList = new Vector();

  public JsParser(JsDocument doc) {
    super(doc);
  }

  /**
   * Rebuilds structureList from scratch. It adds one entry for each "function" token that is
   * followed by "(" and later by "{". A header that reaches ";" before "{" adds nothing.
   */
  public void parse() throws Exception {
    structureList.clear();
    boolean gotoLevel2 = false;
    String text;
    int startPos = -1;
    int endPos = -1;
    int pos;

    Iterator iter = new JsSearch(_doc).
        forwardTokenIterator(0);
    while (iter.hasNext()) {
      gotoLevel2 = false;
      Element elem = (Element) iter.next();
      text = DocUtil.getText(_doc, elem);

      if ("function".equals(text)) { // look method start
        startPos = elem.getStartOffset();

        int token = JsDocument.getTokenType(elem);
        // Comment tokens are passed over even when their text is "function".
        if (token != COMMENT) {

          // Tokens before "(" are consumed without being checked, so the search for "(" can run
          // past the name.
          while (iter.hasNext()) {
            Element nextElem = (Element) iter.next();
            token = JsDocument.getTokenType(nextElem);
            if (token == '(') { // look for position of begin-brace
              while (iter.hasNext()) {
                nextElem = (Element) iter.next();
                token = JsDocument.getTokenType(nextElem);

                if (token == '{') // got the function body
                {
                  //  take whole text of method for check the method args
                  endPos = nextElem.getStartOffset(); // header end position - start of curly brace
                  // The header runs from the "function" token up to the "{" but does not include
                  // it. For example, "function foo(a, b) " gives shortName "foo".
                  String function = _doc.getText(startPos, endPos-startPos);

                  // Add function data to the list
                  JsStructure stru = new JsStructure();
                  stru.name = function;
                  stru.range = new Range(startPos, endPos);
                  stru.type = "function";
                  pos = function.indexOf("function");
                  if (pos != -1) {
                    stru.shortName = function.substring(pos + "function".length()).trim();
                  }
                  else {
                    stru.shortName = function;
                  }
                  pos = stru.shortName.indexOf("(");
                  if (pos != -1) {
                    stru.shortName = stru.shortName.substring(0, pos);
                  }

                  structureList.add(stru);
                  gotoLevel2 = true;
                  break;
                }
                else if (token == ';') { // semicolon - no function body
                  gotoLevel2 = true;
                  break;
                }
              }
              // Ends this header so the outer loop resumes right after the "{" or ";".
              if (gotoLevel2)
                break;
            }
            else if (token == WHITESPACE) {
              continue;
            }
          }
        }
      }
    }
  }

  /**
   * Looks for a token whose text equals methodName, then whitespace tokens, then "(" and later "{",
   * all in the iterator's direction. Returns the range from the "{" to the end of its matching
   * "}", or (-1, -1) when nothing matches.
   */
  public Range findMethod(String methodName, boolean forward, int startpos) {
    boolean gotoLevel1 = false;
    Iterator iter = null;

    if (forward) {
      iter = new JsSearch(_doc).forwardTokenIterator(startpos);
    }
    else {
      iter = new JsSearch(_doc).backwardTokenIterator(startpos);
    }
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      gotoLevel1 = false;
      String text = DocUtil.getText(_doc, elem);
      if (text.equals(methodName)) { // look method start
        int token = JsDocument.getTokenType(elem);
        if (token != COMMENT) {
          while (iter.hasNext()) {
            Element nextElem = (Element) iter.next();
            token = JsDocument.getTokenType(nextElem);
            if (token == '(') { // look for position of begin-brace
              while (iter.hasNext()) {
                nextElem = (Element) iter.next();
                token = JsDocument.getTokenType(nextElem);
                if (token == '{') // got the right method
                {
                  int startPos = nextElem.getStartOffset(); // method body start position - begin of curly brace
                  // The iterator is already past "{", which is why findMatchSymbol starts at depth
                  // 1. The end is -1 if the braces never balance.
                  int endPos = findMatchSymbol(iter, '{', '}');
                  return new Range(startPos, endPos);
                }
                else if (token == ';') {
                  // no function body
                  gotoLevel1 = true;
                  break;
                }
              }
              if (gotoLevel1) {
                break;
              }
              else {
                continue;
              }
            }
            else if (token != WHITESPACE) {
              // Any other token right after the name means this occurrence is not a definition.
              break;
            }
          }
        }
      }
    }
    return new Range(-1, -1);
  }

  /**
   * Returns the text of the first non-whitespace token after a "function" keyword, or null. The
   * keyword is searched in the given direction, but the name after it is always read forward.
   */
  public String getMethodName(boolean forward, int startpos) {
    boolean gotoLevel1 = false;
    Iterator iter = null;

    if (forward) {
      iter = new JsSearch(_doc).forwardTokenIterator(
          startpos);
    }
    else {
      iter = new JsSearch(_doc).backwardTokenIterator(
          startpos);
    }
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      gotoLevel1 = false;
      String text = DocUtil.getText(_doc, elem);
      if (text.equals("function")) { // look method start
        int token = JsDocument.getTokenType(elem);
        if (token != COMMENT) {
          Iterator iter1 = new JsSearch(_doc).
              forwardTokenIterator(elem.getEndOffset());
          while (iter1.hasNext()) {
            Element nextElem = (Element) iter1.next();
            token = JsDocument.getTokenType(nextElem);
            if (token != WHITESPACE) { // got the method name
              return DocUtil.getText(_doc, nextElem);
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * The caller must already have consumed the opening token, since count starts at 1. For example,
   * after "{", the tokens "{ } }" move the depth 2, 1, 0, and the end offset of the last "}" is
   * returned. Returns -1 if the tokens run out first.
   */
  public int findMatchSymbol(Iterator iter, int startToken, int endToken) {
    int token = -1;
    int count = 1;
    while (iter.hasNext()) {
      Element nextElem = (Element) iter.next();
      token = JsDocument.getTokenType(nextElem);
      if (token == startToken) {
        count++;
      }
      else if (token == endToken) {
        count--;
        if (count <= 0) {
          return nextElem.getEndOffset();
        }
      }
    }
    return -1;
  }

  /**
   * Returns the length of the line's first token if that token is whitespace, otherwise 0.
   */
  public int getTabCount(int lineIndex) {
    Element line = _doc._root.getElement(lineIndex);
    int lineStart = line.getStartOffset();
    Iterator iter = new JsSearch(_doc).
        forwardTokenIterator(lineStart);
    if (iter.hasNext()) {
      Element nextElem = (Element) iter.next();
      token = JsDocument.getTokenType(nextElem);
      if (token == WHITESPACE) {
        return nextElem.getEndOffset() - nextElem.getStartOffset();
      }
    }
    return 0;
  }

  /**
   * Builds an empty function. For example, ("f", t, ["a","b"]) gives "function f(a,b) {\n}", and
   * an empty argList gives "function f() {\n}".
   */
  public static String newFunction(String funcName, Vector argTypes, Vector argList) {
    String result = "function ";
    result += funcName;
    result += "(";
    String arg = null;
    String args = "";
    for (int i = 0; i < argList.size(); i++) {
      arg = (String) argList.get(i);
      if (!args.equals("")) {
        args += ",";
      }
      args += arg;
    }
    result += args;
    result += ")";
    result += " {";
    result += "\n";
    result += "}";
    return result;
  }

}
