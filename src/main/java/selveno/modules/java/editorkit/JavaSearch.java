/*
 * Walks the token elements of a JavaDocument, whose default root holds line elements that each
 * hold token leaves. TokenIterator finds the token that contains a position. Its forward and
 * backward subclasses return that token first and then step across line boundaries. The two
 * whitespace methods use these iterators to widen an offset over neighbouring whitespace tokens,
 * and they stop just after the first newline they meet.
 */
package selveno.modules.java.editorkit;

import java.util.Iterator;

import javax.swing.text.Element;

import selveno.util.swing.DocUtil;

/**
 * Contains utility methods for searching through a JavaDocument.
 * <p>
 */
public class JavaSearch {
  private JavaDocument doc;

  public JavaSearch(JavaDocument doc) {
    this.doc = doc;
  }

  public Iterator backwardTokenIterator(int pos) {
    return new BackwardTokenIterator(doc, pos);
  }

  public Iterator forwardTokenIterator(int pos) {
    return new ForwardTokenIterator(doc, pos);
  }

  /**
   * Starts with the token that contains offset and, while tokens are whitespace, moves offset to
   * each token's end. A token holding a newline ends the scan just past its first newline.
   * Example: a whitespace token spanning 10 to 15 with text "  \n  " gives 10 + 2 + 1 = 13. If
   * offset lies in the document's final token, hasNext is already false and offset comes back
   * unchanged.
   */
  public int addWhitespaceSuffix(int offset) {
    Iterator iter = forwardTokenIterator(offset);

    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int token = JavaDocument.getTokenType(elem);
      // Both the line's last leaf and the scanner's whitespace tokens count
      if (token != JavaDocument.WHITESPACE && token != JavaScanner.WHITESPACE)
        break;

      String value = DocUtil.getText(doc, elem.getStartOffset(), elem.getEndOffset());
      int index = value.indexOf('\n');
      if (index != -1) {
        offset = elem.getStartOffset() + index + 1;
        break;
      } else {
        offset = elem.getEndOffset();
      }      
    }
    return offset;
  }

  /**
   * Walks backward from the token before offset and moves offset to the start of each whitespace
   * token. A token holding a newline stops the scan just past its first newline. For example, a
   * whitespace token starting at 20 whose text begins with a newline gives 21.
   */
  public int addWhitespacePrefix(int offset) {
    Iterator iter = backwardTokenIterator(offset);
    // The first call returns the token that contains offset itself, so skipping it makes the scan
    // begin with the token before it.
    if (iter.hasNext())
      iter.next();

    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int token = JavaDocument.getTokenType(elem);
      // Both the line's last leaf and the scanner's whitespace tokens count
      if (token != JavaDocument.WHITESPACE && token != JavaScanner.WHITESPACE)
        break;

      String value = DocUtil.getText(doc, elem.getStartOffset(), elem.getEndOffset());
      int index = value.indexOf('\n');
      if (index != -1) {
        offset = elem.getStartOffset() + index + 1;
        break;
      } else {
        offset = elem.getStartOffset();
      }
    }

    return offset;
  }

  /**
   * Holds the cursor that both directions share: rootIndex picks the line element and lineIndex
   * the token within it. started makes the first next() return the token at the start position
   * without moving; remove does nothing.
   */
  private abstract static class TokenIterator implements Iterator {
    protected JavaDocument doc;

    protected Element root;
    protected int rootIndex;

    protected Element line;
    protected int lineIndex;

    protected boolean started;
  
    public TokenIterator(JavaDocument doc, int pos) {
      this.doc = doc;
      root = doc.getDefaultRootElement();
      rootIndex = root.getElementIndex(pos);
      line = root.getElement(rootIndex);
      lineIndex = line.getElementIndex(pos);
      started = false;
    }

    public void remove() {}

  }

  public class BackwardTokenIterator extends TokenIterator {
    public BackwardTokenIterator(JavaDocument doc, int pos) {
      super(doc, pos);
    }

    public boolean hasNext() {
      // Checks whether a step back is possible, not whether the start token was returned. So a
      // start in the first token of the first line yields nothing.
      return rootIndex > 0 || lineIndex > 0;
    }

    public Object next() {
      if (started) {
        if (lineIndex > 0) {
          lineIndex--;
        } else {
          rootIndex--;
          line = root.getElement(rootIndex);
          // Crossing to the previous line resumes at its last token.
          lineIndex = line.getElementCount() - 1;
        }
      } else {
        started = true;
      }

      return line.getElement(lineIndex);
    }
  }

  public class ForwardTokenIterator extends TokenIterator {
    public ForwardTokenIterator(JavaDocument doc, int pos) {
      super(doc, pos);
    }

    public boolean hasNext() {
      // Mirrors the backward check: true while a later token exists in this line or a later line
      // exists.
      return rootIndex < root.getElementCount() - 1 || lineIndex < line.getElementCount() - 1;
    }

    public Object next() {
      if (started) {
        if (lineIndex < line.getElementCount() - 1) {
          lineIndex++;
        } else {
          rootIndex++;
          line = root.getElement(rootIndex);
          // Crossing to the next line resumes at its first token.
          lineIndex = 0;
        }
      } else {
        started = true;
      }

      return line.getElement(lineIndex);
    }
  }
}
