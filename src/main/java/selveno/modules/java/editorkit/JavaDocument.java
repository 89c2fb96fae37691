/*
 * Keeps Java source as a two-level element tree under the root, with lines as branch elements and
 * typed tokens as leaves, and rebuilds it as the text is edited. insertUpdate and removeUpdate
 * replace the lines an edit touches with lines rescanned through createLine by one shared
 * JavaScanner. They then keep rescanning the lines below until the last rebuilt line ends in the
 * same comment state as before. That state passes between calls in _inComment and in each line's
 * ATTR_ENDS_IN_COMMENT. Further attributes mark tokens bold or with errors, tie lines to the
 * JbNode starting there and hold one highlighted node on the root; most of their setters take the
 * write lock and then fire a CHANGE event. Token searches, skip-aware string helpers and a Reader
 * that leaves out a span round out the class.
 */
package selveno.modules.java.editorkit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;

import selveno.api.data.JbNode;
import selveno.modules.text.editorkit.TextDocument;
import selveno.util.AssertUtil;
import selveno.util.swing.DocUtil;

public class JavaDocument extends TextDocument {
  /**
   * The attribute keys are distinct Object instances compared by identity. ATTR_ENDS_IN_COMMENT
   * sits on line elements and holds NORMAL_COMMENT when the line ends inside a comment; it is
   * absent otherwise.
   */
  public static final Object ATTR_ENDS_IN_COMMENT = new Object();
  public static final Object NORMAL_COMMENT = new Object();
  public static final Object JAVADOC_COMMENT = new Object();
  public static final Object ATTR_TOKEN_TYPE = new Object();
  public static final Object ATTR_TOKEN_BOLD = new Object();
  public static final Object ATTR_TOKEN_ERROR = new Object();
  public static final Object ATTR_NODE_START_KEY = new Object();
  public static final Object ATTR_NODE_HIGHLIGHT_KEY = new Object();
  /**
   * These token codes are negative, so they never equal a token type that is a character code,
   * such as the '(' or '{' compared in JavaParser.
   */
  public static final int WHITESPACE = -2;
  public static final int JAVADOC = -3;
  public static final int JWS_JAVADOC = -4;
  public static final int CALLBACK = -5;

  /**
   * Holds the value stored under the node-start and node-highlight keys; the getters cast the held
   * value to JbNode.
   */
  private static class Wrapper {
    public Object value;

    public Wrapper(Object value) {
      this.value = value;
    }
  }

  /**
   * One entry of the array stored on a token under ATTR_TOKEN_ERROR.
   */
  public static class ErrorDesc {
    public boolean warning;
    public String description;

    public ErrorDesc(boolean warning, String description) {
      this.warning = warning;
      this.description = description;
    }
  }

  /**
   * Returns WHITESPACE for a null element and for one with no ATTR_TOKEN_TYPE, so callers walking
   * past the ends of the tree see whitespace instead of a null.
   */
  public static int getTokenType(Element elem) {
    if (elem == null) {
      return WHITESPACE;
    }
    Integer val = (Integer) elem.getAttributes().getAttribute(ATTR_TOKEN_TYPE);
    if (val != null) {
      return val.intValue();
    } else {
      return WHITESPACE;
    }
  }

  /**
   * The element is its own attribute set, hence the cast; the old type is removed and the new one
   * added under the write lock. Unlike the other setters, this one fires no change event, so views
   * are not told of the new type by this call.
   */
  public void setTokenType(Element elem, int token) {
    writeLock();

    AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) elem.getAttributes();
    attrs.removeAttribute(ATTR_TOKEN_TYPE);
    attrs.addAttribute(ATTR_TOKEN_TYPE, new Integer(token));

    writeUnlock();
  }

  public static boolean getTokenBold(Element elem) {
    return (elem.getAttributes().getAttribute(ATTR_TOKEN_BOLD) != null);
  }

  /**
   * Bold is marked by the key's presence alone, with the key doubling as its value. After the lock
   * is released, a CHANGE event over the element's range tells views to repaint it.
   */
  public void setTokenBold(Element elem, boolean present) {
    writeLock();

    AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) elem.getAttributes();
    if (present) {
      attrs.addAttribute(ATTR_TOKEN_BOLD, ATTR_TOKEN_BOLD);
    } else {
      attrs.removeAttribute(ATTR_TOKEN_BOLD);
    }

    writeUnlock();

    super.fireChangedUpdate(new DefaultDocumentEvent(elem.getStartOffset(),
      elem.getEndOffset(), DocumentEvent.EventType.CHANGE));
  }

  /**
   * Returns null when no errors are set.
   */
  public static ErrorDesc[] getTokenErrors(Element elem) {
    return (ErrorDesc[]) elem.getAttributes().getAttribute(ATTR_TOKEN_ERROR);
  }

  /**
   * Passing null clears the errors. In either case a CHANGE event over the element's range follows
   * the unlock.
   */
  public void setTokenErrors(Element elem, ErrorDesc[] info) {
    writeLock();

    AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) elem.getAttributes();
    if (info != null) {
      attrs.addAttribute(ATTR_TOKEN_ERROR, info);
    } else {
      attrs.removeAttribute(ATTR_TOKEN_ERROR);
    }

    writeUnlock();

    super.fireChangedUpdate(new DefaultDocumentEvent(elem.getStartOffset(),
      elem.getEndOffset(), DocumentEvent.EventType.CHANGE));
  }

  /**
   * Unwraps the node stored by setNodeStart, and returns null when the line starts none.
   */
  public static JbNode getNodeStart(Element line) {
    Wrapper val = (Wrapper) line.getAttributes().getAttribute(
      ATTR_NODE_START_KEY);
    if (val != null) {
      return (JbNode) val.value;
    } else {
      return null;
    }
  }

  /**
   * value must be a JbNode, since getNodeStart casts it back; null removes the mark. A CHANGE
   * event over the line follows.
   */
  public void setNodeStart(Element line, Object value) {
    super.writeLock();

    MutableAttributeSet attrs = (MutableAttributeSet) line.getAttributes();
    if (value != null) {
      attrs.addAttribute(ATTR_NODE_START_KEY, new Wrapper(value));
    } else {
      attrs.removeAttribute(ATTR_NODE_START_KEY);
    }

    super.writeUnlock();

    super.fireChangedUpdate(new DefaultDocumentEvent(line.getStartOffset(),
      line.getEndOffset(), DocumentEvent.EventType.CHANGE));
  }

  public JbNode getNodeForLine(int lineIndex) {
    if (lineIndex >= _root.getElementCount()) {
      return null;
    }
    while (lineIndex >= 0) {
      Element line = _root.getElement(lineIndex);
      if (JavaDocument.getNodeStart(line) != null) {
        return JavaDocument.getNodeStart(line);
      }
      lineIndex--;
    }
    return null;
  }

  public JbNode getNodeForOffset(int offset) {
    return getNodeForLine(getLineForOffset(offset));
  }

  /**
   * The highlighted node is kept as a Wrapper in the root element's attributes.
   */
  public JbNode getNodeHighlight() {
    Wrapper val = (Wrapper) _root.getAttributes().getAttribute(
      ATTR_NODE_HIGHLIGHT_KEY);
    if (val != null) {
      return (JbNode) val.value;
    }
    return null;
  }

  /**
   * The listener is removed from the old node before the highlight is replaced and is then added
   * to the new one, so only the current highlight is watched. The CHANGE event spans the whole
   * root range, so every line can repaint.
   */
  public void setNodeHighlight(JbNode node) {
    if (getNodeHighlight() != null) {
      getNodeHighlight().removePropertyChangeListener(listener);
    }

    writeLock();

    AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) _root.getAttributes();
    if (node != null) {
      attrs.addAttribute(ATTR_NODE_HIGHLIGHT_KEY, new Wrapper(node));
    } else {
      attrs.removeAttribute(ATTR_NODE_HIGHLIGHT_KEY);
    }

    if (node != null) {
      node.addPropertyChangeListener(listener);
    }

    writeUnlock();

    super.fireChangedUpdate(new DefaultDocumentEvent(_root.getStartOffset(),
      _root.getEndOffset(), DocumentEvent.EventType.CHANGE));
  }

  /**
   * Forwards node events to the private handler below.
   */
  private PropertyChangeListener listener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
      JavaDocument.this.propertyChange(e);
    }
  };

  /**
   * When the highlighted node reports a PROP_EXISTS change, whatever its value, the highlight is
   * dropped through setNodeHighlight, which also removes this listener from the node.
   */
  private void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals(JbNode.PROP_EXISTS)) {
      setNodeHighlight(null);
    }
  }

  /**
   * Tag names without their leading '@'; a JAVADOC tag whose name is in this set is typed
   * JWS_JAVADOC.
   */
  private HashSet jwsTags;

  /**
   * One scanner serves the whole document and is reused by every createLine call.
   */
  public JavaDocument() {
    scanner = new JavaScanner(this);
  }

  public int getLineForOffset(int offset) {
    return _root.getElementIndex(offset);
  }

  public Element getLine(int index) {
    return _root.getElement(index);
  }

  public int getMultilineStart(int offset) {
    int start = -1;
    Iterator iter = new JavaSearch(this).backwardTokenIterator(offset);
    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int token = getTokenType(elem);
      String text = DocUtil.getText(this, elem);
      if (token == JavaScanner.COMMENT) {
        if (!text.endsWith("*/") || offset < elem.getEndOffset()) {
          if (text.startsWith("/*")) {
            start = elem.getStartOffset();
          }
          continue;
        }
      } else if (token == JAVADOC || token == JWS_JAVADOC
        || token == WHITESPACE
        && elem.getStartOffset() + 1 == elem.getEndOffset()
        && text.equals("\n")) {

        continue;
      }
      // this token is not part of a multiline comment
      break;
    }
    return start;
  }

  /**
   * Retypes tokens already in the document; lines scanned later read the set in addCommentTokens.
   */
  public void setJwsTags(HashSet jwsTags) {
    this.jwsTags = jwsTags;

    // update tokens of existing document
    updateJwsTags();
  }

  private void updateJwsTags() {
    int lineCount = _root.getElementCount();
    for (int i = 0; i < lineCount; i++) {
      Element line = _root.getElement(i);
      int tokenCount = line.getElementCount();
      for (int j = 0; j < tokenCount; j++) {
        Element token = line.getElement(j);

        if (getTokenType(token) == JAVADOC) {
          String tag = DocUtil.getText(this, token).substring(1);
          if (jwsTags.contains(tag)) {
            setTokenType(token, JWS_JAVADOC);
          }
        }
      }
    }
  }

  /**
   * Builds the root with one line holding one leaf over 0..1, which covers the single newline an
   * empty Swing document's content holds. The tree thus has the same shape as every line
   * createLine builds.
   */
  protected AbstractDocument.BranchElement createDefaultRootElement() {
    BranchElement root = (BranchElement) this.createBranchElement(null, null);
    BranchElement line = (BranchElement) createBranchElement(root, null);
    LeafElement token = (LeafElement) createLeafElement(line, null, 0, 1);
    line.replace(0, 0, new Element[] {token});
    root.replace(0, 0, new Element[] {line});
    return root;
  }

  /**
   * Returns the token leaf at pos, not its line.
   */
  public Element getParagraphElement(int pos) {
    Element line = _root.getElement(_root.getElementIndex(pos));
    return line.getElement(line.getElementIndex(pos));
  }

  public Element getDefaultRootElement() {
    return _root;
  }

  /**
   * Runs after the inserted text is already in the content. The range read starts one character
   * early, so a newline just before the insertion is part of the scan.
   */
  protected void insertUpdate(DefaultDocumentEvent change, AttributeSet attr) {
    ArrayList added = new ArrayList();
    ArrayList removed = new ArrayList();
    _isComposedText = isComposedText(attr);

    // check if we have to split the previous line
    int diff = (change.getOffset() <= 0) ? 0 : 1;
    int offset = change.getOffset() - diff;
    int length = change.getLength() + diff;
    String text = null;
    try {
      text = getText(offset, length);
    } catch (BadLocationException e) {
      AssertUtil.handleUnexpectedException(e);
    }

    // get the line affected by the change
    int lineIndex = _root.getElementIndex(offset + 1);
    Element line = _root.getElement(lineIndex);
    int start = line.getStartOffset();
    int end = line.getEndOffset();
    int current = start;

    setInComment(lineIndex - 1);
    removed.add(line);

    for (int i = 0; i < length; i++) {
      if (text.charAt(i) == '\n') {
        int next = offset + i + 1;
        added.add(createLine(current, next));
        current = next;
      }
    }
    // With no newline inside, the old line is just rescanned whole.
    if (current == start) {
      added.add(createLine(start, end));
    } else if (current < end) {
      // create last line
      if (offset + length == end && lineIndex + 1 < _root.getElementCount()) {
        Element nextLine = _root.getElement(lineIndex + 1);
        removed.add(nextLine);
        end = nextLine.getEndOffset();
      }
      added.add(createLine(current, end));
    }
    // Lines below are rescanned before applyChanges, while _inComment still holds the state the
    // last new line ended in, so each follow-on line starts from that state.
    updateToSameCommentState(lineIndex, added, removed);
    applyChanges(change, lineIndex, added, removed);
    super.callInsertUpdate(change, attr);
  }

  protected void removeUpdate(DefaultDocumentEvent change) {
    ArrayList added = new ArrayList();
    ArrayList removed = new ArrayList();
    int offset = change.getOffset();
    int length = change.getLength();
    int startIndex = _root.getElementIndex(offset);
    int endIndex = _root.getElementIndex(offset + length);
    setInComment(startIndex - 1);

    // remove all lines affected by the removal
    for (int i = startIndex; i <= endIndex; i++) {
      removed.add(_root.getElement(i));
    }

    // create one new, merged line
    int start = _root.getElement(startIndex).getStartOffset();
    int end = _root.getElement(endIndex).getEndOffset();
    added.add(createLine(start, end, offset, offset + length));

    // if the insertion or removal affected multiline comments, we
    // might have to update more lines (of the same comment)
    updateToSameCommentState(startIndex, added, removed);

    applyChanges(change, startIndex, added, removed);
    super.callRemoveUpdate(change);
  }

  /**
   * Comment state between consecutive createLine calls: null outside a comment, NORMAL_COMMENT
   * inside one. It is set from the line above before a rebuild, and each createLine leaves its end
   * state here for the next.
   */
  private transient Object _inComment;

  /**
   * A negative index, as for the first line, starts outside any comment.
   */
  private void setInComment(int lineIndex) {
    _inComment = null;
    if (lineIndex >= 0) {
      Element line = _root.getElement(lineIndex);
      Object value = line.getAttributes().getAttribute(ATTR_ENDS_IN_COMMENT);
      if (value != null) {
        _inComment = value;
      }
    }
  }

  private void updateToSameCommentState(int startIndex, ArrayList added,
      ArrayList removed) {
    // read new lines until comment state matches with old one
    while (!commentStateMatches(added, removed)) {
      int index = startIndex + removed.size();
      if (index >= _root.getElementCount()) {
        break;
      }
      Element nextLine = _root.getElement(index);
      removed.add(nextLine);
      added.add(createLine(nextLine.getStartOffset(), nextLine
        .getEndOffset()));
    }
  }

  /**
   * The values are compared by identity, which works because createLine stores the NORMAL_COMMENT
   * instance and an absent attribute reads as null.
   */
  private boolean commentStateMatches(ArrayList added, ArrayList removed) {
    // get last old line
    Element oldLine = (Element) removed.get(removed.size() - 1);
    // get last new line
    Element newLine = (Element) added.get(added.size() - 1);
    // compare comment value attributes
    return (oldLine.getAttributes().getAttribute(ATTR_ENDS_IN_COMMENT) == newLine
      .getAttributes().getAttribute(ATTR_ENDS_IN_COMMENT));
  }

  private Element createLine(int start, int end) {
    return createLine(start, end, -1, -1);
  }

  /**
   * Scans start..end into a new line whose leaves are the scanner tokens plus a one-character
   * WHITESPACE leaf over the final newline. It uses instance fields as scratch, so calls must not
   * overlap. The text in skipStart..skipEnd, which is being removed, is not scanned. The line
   * starts in the comment state _inComment and leaves the state it ends in there and in
   * ATTR_ENDS_IN_COMMENT.
   */
  private Element createLine(int start, int end, int skipStart, int skipEnd) {
    // Fresh scratch state for this line.
    line = (BranchElement) createBranchElement(_root, null);
    tokens = new ArrayList();
    try {
      text = getText(start, end - start);
    } catch (BadLocationException e) {
      AssertUtil.handleUnexpectedException(e);
    }
    // Example: for text 10..40 with skip 20..30, 20 characters remain, at indices 0..19.
    if (skipStart >= 0)
      text = text.substring(0, skipStart - start) + text.substring(skipEnd - start);
    lineStart = start;
    lineEnd = end;
    // Scanner positions are relative to start, and leaves add start back, and the skipped length
    // past skipStart.
    scanner.initialize(text.toCharArray(), 0, _inComment != null ? JavaScanner.IN_COMMENT : -1);

    int current = start;

    while (true) {
      // A result of -1 makes the loop ask the scanner again without creating a leaf.
      int tokenEnd = scanner.nextToken(0);
      if (tokenEnd == -1) {
        continue;
      }
      String nextTokenText = text.substring(scanner.oldbp, scanner.bp);
      int oldbp = scanner.oldbp + start, bp = scanner.bp + start;
      // Scanner positions are mapped back to document offsets, and the skipped length is added to
      // any offset at or past skipStart. Example: start 10 with skip 20..30 turns scanner
      // positions 12..15 into 22..25 and then into 32..35. With no skip both bounds are -1, so the
      // shift is zero.
      Element newElement = createTokenLeaf(line, scanner.token,
        oldbp >= skipStart ? oldbp + skipEnd - skipStart : oldbp,
        bp >= skipStart ? bp + skipEnd - skipStart : bp);
      tokens.add(newElement);
      // Once the scanner has consumed the whole text, the line is closed with a WHITESPACE leaf
      // over its last character.
      if (scanner.bp >= text.length()) {
        int newline = lineEnd - 1;
        tokens.add(createTokenLeaf(line, WHITESPACE, newline, lineEnd));
        // The scanner's final state becomes both the carried state and the line's
        // ATTR_ENDS_IN_COMMENT, which commentStateMatches and the next setInComment read.
        _inComment = (scanner.stateFlags == JavaScanner.IN_COMMENT) ? NORMAL_COMMENT : null;
        if (_inComment != null)
          line.addAttribute(ATTR_ENDS_IN_COMMENT, _inComment);

        Element[] tokenElems = new Element[tokens.size()];
        for (int i = 0; i < tokens.size(); i++) {
          tokenElems[i] = (Element) tokens.get(i);
        }
        // All leaves go in through one replace, in scan order.
        line.replace(0, 0, tokenElems);
        return line;
      }
    }
  }

  private void markMethods(ArrayList add) {
    for (int i = 0; i < add.size(); i++) {
    }
  }

  private int checkMethod(Element element) {
    return -1;
  }

  /**
   * Scratch fields shared by createLine and addCommentTokens: the line being built, its leaves,
   * its text and its bounds.
   */
  private JavaScanner scanner;
  private transient BranchElement line;
  private transient ArrayList tokens;
  private transient String text;
  private transient int lineStart, lineEnd;
  private transient int skipStart, skipEnd;

  /**
   * Turns comment text start..end into leaves. Outside a normal comment, a leading '@' tag gets
   * its own JAVADOC or JWS_JAVADOC leaf, with COMMENT leaves before and after it. Positions are
   * document offsets, and text is indexed from lineStart.
   */
  private void addCommentTokens(int start, int end, int index) {
    // Inside a normal comment carried over from an earlier line, the whole part becomes one
    // COMMENT leaf; otherwise the code looks for a leading tag.
    if (_inComment != NORMAL_COMMENT) {
      // get line part before tag, if tag exists
      int state = 0;
      int tagStart = -1, tagEnd = -1;
      // Skips leading whitespace, then a run of '*', then more whitespace, and stops at the first
      // other character; positions inside the skip range are stepped over. Example: "   * @param
      // x" stops on '@'.
      scan_loop: for (; index < end; index++) {
        if (index < skipStart || skipEnd <= index) {
          char ch = text.charAt(index - lineStart);
          switch (state) {
          case 0:
            state = 0;
            if (Character.isWhitespace(ch))
              break;
          case 1:
            state = 1;
            if (ch == '*') {
              break;
            }
          case 2:
            state = 2;
            if (!Character.isWhitespace(ch)) {
              break scan_loop;
            }
            break;
          case 3:
            break scan_loop;
          default:
            AssertUtil.handleUnexpectedCase("bad state");
          }
        }
      }
      // A tag needs '@' followed by at least one tag character, and it runs while isTagPart holds.
      // So "@param x" gives a tag over the six characters "@param".
      if (index < end - 1 && text.charAt(index - lineStart) == '@'
        && isTagPart(text.charAt(index - lineStart + 1))) {
        // got a tag
        tagStart = index;
        for (tagEnd = tagStart + 1; tagEnd < end; tagEnd++) {
          if (tagEnd < skipStart || skipEnd <= tagEnd) {
            char ch = text.charAt(tagEnd - lineStart);
            if (!isTagPart(ch))
              break;
          }
        }
        // add line part before tag
        if (start < tagStart) {
          tokens.add(createTokenLeaf(line, JavaScanner.COMMENT,
            start, tagStart));
        }
        // get tag value
        String tag = substring(text, tagStart + 1 - lineStart, tagEnd
          - lineStart, skipStart - lineStart, skipEnd - lineStart);
        // create tag leaf
        int token = JAVADOC;
        if (jwsTags != null && jwsTags.contains(tag)) {
          token = JWS_JAVADOC;
        }
        tokens.add(createTokenLeaf(line, token, tagStart, tagEnd));
        // add line part after tag
        if (tagEnd < end) {
          tokens.add(createTokenLeaf(line, JavaScanner.COMMENT,
            tagEnd, end));
        }
      } else {
        // no tag
        tokens.add(createTokenLeaf(line, JavaScanner.COMMENT,
          start, end));
      }
    } else {
      // part of multiline comment
      tokens.add(createTokenLeaf(line, JavaScanner.COMMENT, start,
        end));
    }
  }

  /**
   * Besides Java identifier characters, tag names may contain '-' and ':'.
   */
  private boolean isTagPart(char ch) {
    return Character.isJavaIdentifierPart(ch) || ch == '-' || ch == ':';
  }

  /**
   * Each leaf gets its own attribute set, which carries only the token type.
   */
  private Element createTokenLeaf(Element parent, int token, int start,
      int end) {
    SimpleAttributeSet attr = new SimpleAttributeSet();
    attr.addAttribute(ATTR_TOKEN_TYPE, new Integer(token));
    return createLeafElement(parent, attr, start, end);
  }

  /**
   * Finds key in text from start, treating indices in skipStart..skipEnd as absent: no match
   * begins inside that range, and a match that reaches it jumps over it. Example: in "abXYcd" with
   * skip 2..4, key "bc" is found at 1. A negative start is raised to 0.
   */
  private int indexOf(String text, String key, int start, int skipStart,
      int skipEnd) {
    start = Math.max(start, 0);
    for (int i = start; i < text.length() - key.length(); i++) {
      if (skipStart > i || i >= skipEnd) {
        // match == true, if key is equal to unskipped text.substring(i)
        boolean match = true;
        for (int j = 0; j < key.length(); j++) {
          // take skip into account:
          int offset = i + j;
          if (skipStart <= offset && offset < skipEnd) {
            offset += skipEnd - skipStart;
          }
          if (offset >= text.length()
            || text.charAt(offset) != key.charAt(j)) {
            match = false;
            break;
          }
        }
        if (match) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Backward counterpart of indexOf. Candidate starts count down from start minus the key length
   * plus one, and characters at or past start never match. start is first capped at the last
   * index.
   */
  private int lastIndexOf(String text, String key, int start, int skipStart,
      int skipEnd) {
    start = Math.min(start, text.length() - 1);
    for (int i = start - key.length() + 1; i >= 0; i--) {
      if (skipStart > i || i >= skipEnd) {
        // match == true, if key is equal to unskipped text.substring(i)
        boolean match = true;
        for (int j = 0; j < key.length(); j++) {
          // take skip into account:
          int offset = i + j;
          if (skipStart <= offset && offset < skipEnd) {
            offset += skipEnd - skipStart;
          }
          if (offset >= start || text.charAt(offset) != key.charAt(j)) {
            match = false;
            break;
          }
        }
        if (match) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Copies text[start, end) without the indices in the skip range. For example, "abXYcd" with 0..6
   * and skip 2..4 gives "abcd".
   */
  private String substring(String text, int start, int end, int skipStart,
      int skipEnd) {
    StringBuffer buf = new StringBuffer();
    for (int i = start; i < end; i++) {
      if (skipStart > i || i >= skipEnd) {
        buf.append(text.charAt(i));
      }
    }
    return buf.toString();
  }

  /**
   * Returns the start of the first token whose text equals methodName and whose type is IDENTIFIER,
   * or -1.
   */
  public int getMethodStartOffset(String methodName) {
    // Walks every token from the document start, and the first match wins.
    Iterator iter = new JavaSearch(this).forwardTokenIterator(0);
    int lbracePos = -1;

    while (iter.hasNext()) {
      Element elem = (Element) iter.next();
      int token;
      String text = DocUtil.getText(this, elem);
      token = getTokenType(elem);

      if (text.equals(methodName)) {
        token = getTokenType(elem);
        if (token == JavaScanner.IDENTIFIER) {
          return elem.getStartOffset();
        }
      }
    }

    return -1;
  }

  /**
   * Reader over the document characters start..end that leaves out skipStart..skipEnd. The
   * characters come from a Segment filled once at construction.
   */
  public class DocReader extends Reader {
    private Segment _segment;
    private int _start;
    private int _end;
    private int _skipStart;
    private int _skipEnd;
    private int _pos;
    private boolean _end_of_chars;

    /**
     * end is clamped to the document length, and a start past the clamped end fails the assertion.
     */
    public DocReader(int start, int end, int skipStart, int skipEnd) {
      if (end > getLength()) {
        end = getLength();
      }
      AssertUtil.assertTrue(start <= end, "Invalid range");
      _segment = new Segment();
      _start = start;
      _end = end;
      _skipStart = skipStart;
      _skipEnd = skipEnd;
      _pos = start;
      _end_of_chars = false;
      try {
        getText(_start, _end - _start, _segment);
      } catch (BadLocationException e) {
        AssertUtil.handleUnexpectedException(e);
      }
    }

    @Override
    public int read() throws IOException {
      // Stepping onto skipStart jumps straight to skipEnd, and since _pos advances one at a time
      // it lands in the range rather than past it. Example: start 0, end 6 and skip 2..4 yield
      // characters 0, 1, 4 and 5, then -1.
      if (_skipStart <= _pos && _pos < _skipEnd) {
        _pos = _skipEnd;
      }
      if (_pos >= _end) {
        _end_of_chars = true;
        return -1;
      }
      int delta = _pos++ - _start;
      return _segment.array[_segment.offset + delta];
    }

    @Override
    public int read(char[] cbuf) throws IOException {
      if (_end_of_chars) {
        return -1;
      }
      int i;
      for (i = 0; i < cbuf.length; i++) {
        int c;
        if ((c = read()) != -1) {
          cbuf[i] = (char) c;
        } else {
          break;
        }
      }
      return i;
    }

    @Override
    public int read(char[] cbuf, int off, int len) {
      return -1;
    }

    @Override
    public void close() {
    }

  }

  /**
   * All four arguments are document offsets.
   */
  public DocReader createReader(int start, int end, int skipStart,
      int skipEnd) {
    return new DocReader(start, end, skipStart, skipEnd);
  }
}
