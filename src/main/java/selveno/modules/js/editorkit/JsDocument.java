/*
 * Maintains a JavaScript document as a two-level element tree: the root holds one branch element
 * per line, and each line holds one leaf per scanned token, with the token's type kept under
 * ATTR_TOKEN_TYPE. Inserts and removals rebuild the touched lines by running JsScanner over their
 * text. The open-comment state is carried from line to line through _inComment and
 * ATTR_ENDS_IN_COMMENT, and further lines are rebuilt until the state at the end of the rebuilt
 * run matches the old one. Setters for bold, errors, node starts and the highlighted node change
 * element attributes under the write lock, then fire a CHANGE event over the touched range.
 * DocReader exposes a slice of the text, minus a skipped range, as a Reader.
 */
package selveno.modules.js.editorkit;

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

public class JsDocument extends TextDocument
{
	/**
	 * A Reader over the document text in [start, end) that leaves out [skipStart, skipEnd); the
	 * text is fetched into a Segment once, at construction.
	 */
	public class DocReader extends Reader
	{
		private Segment _segment;
		private int _start;
		private int _end;
		private int _skipStart;
		private int _skipEnd;
		private int _pos;
		private boolean _end_of_chars;

		/**
		 * Clamps end to the document length before anything else, so only a start after the
		 * clamped end fails the assertion; a BadLocationException from getText goes to AssertUtil.
		 */
		public DocReader(int start, int end, int skipStart, int skipEnd)
		{
			if (end > JsDocument.this.getLength()) 
			{
				end = JsDocument.this.getLength();
			}
			
			AssertUtil.assertTrue(start <= end, "Invalid range");
			_segment = new Segment();
			_start = start;
			_end = end;
			_skipStart = skipStart;
			_skipEnd = skipEnd;
			_pos = start;
			_end_of_chars = false;

			try 
			{
				JsDocument.this.getText(_start, _end - _start, _segment);
			} catch(BadLocationException e) 
			{
				AssertUtil.handleUnexpectedException(e);
			}
		}

		/**
		 * Jumps over the skipped range whenever _pos lands in it, and indexes the segment relative
		 * to _start. With start 0, end 6 and skip [2, 4), successive calls return the characters
		 * at 0, 1, 4 and 5, then -1. A skipEnd beyond _end sends _pos past the end, so that read
		 * returns -1.
		 */
		public int read() throws IOException
		{
			if (_skipStart <= _pos && _pos < _skipEnd)
			{
				_pos = _skipEnd;
			}

			if (_pos >= _end)
			{
				_end_of_chars = true;
				return -1;
			}

			int delta = _pos++ - _start;

			return _segment.array[_segment.offset + delta];
		}

		/**
		 * Fills cbuf one char at a time until it is full or the text runs out, and returns the
		 * count. A call that reaches the end after some chars returns that count, and only the
		 * next call sees _end_of_chars and returns -1. An empty range returns 0 on the first call.
		 */
		public int read(char[] cbuf) throws IOException
		{
			if (_end_of_chars)
			{
				return -1;
			}

			int i;
			int c;

			for (i = 0; i < cbuf.length && (c = this.read()) != -1; ++i)
			{
				cbuf[i] = (char) c;
			}

			return i;
		}

		public int read(char[] cbuf, int off, int len)
		{
			return -1;
		}

		public void close()
		{
		}
	}

	/**
	 * Holds a node as an attribute value; getNodeStart and getNodeHighlight unwrap it.
	 */
	private static class Wrapper
	{
		public Object value;

		public Wrapper(Object value)
		{
			this.value = value;
		}
	}

	/**
	 * Stored as an array under ATTR_TOKEN_ERROR by setTokenErrors.
	 */
	public static class ErrorDesc
	{
		public boolean warning;
		public String description;

		public ErrorDesc(boolean warning, String description)
		{
			this.warning = warning;
			this.description = description;
		}
	}

	/**
	 * Keys and markers are distinct Object instances, so lookups match by identity only;
	 * NORMAL_COMMENT is the one value this class stores under ATTR_ENDS_IN_COMMENT.
	 */
	public static final Object ATTR_ENDS_IN_COMMENT = new Object();
	public static final Object NORMAL_COMMENT = new Object();
	public static final Object JSDOC_COMMENT = new Object();

	public static final Object ATTR_TOKEN_TYPE = new Object();
	public static final Object ATTR_TOKEN_BOLD = new Object();
	public static final Object ATTR_TOKEN_ERROR = new Object();

	public static final Object ATTR_NODE_START_KEY = new Object();
	public static final Object ATTR_NODE_HIGHLIGHT_KEY = new Object();

	/**
	 * Token types of this class, stored under ATTR_TOKEN_TYPE beside the scanner's own types such
	 * as JsScanner.COMMENT; WHITESPACE also stands for leaves with no type at all.
	 */
	public static final int WHITESPACE = -2;
	public static final int JSDOC = -3;
	public static final int JWS_JSDOC = -4;
	public static final int CALLBACK = -5;

	private JsScanner scanner;
	private HashSet jwsTags;
	/**
	 * Registered only on the highlighted node, so a PROP_EXISTS change on that node clears the
	 * highlight.
	 */
	private PropertyChangeListener listener = new PropertyChangeListener() 
	{
		public void propertyChange(PropertyChangeEvent e) 
		{
			JsDocument.this.propertyChange(e);
		}
	};

	/**
	 * One scanner serves the whole document and is reinitialized by every createLine call.
	 */
	public JsDocument()
	{
		super();
		scanner = new JsScanner(this);
	}

	/**
	 * Returns WHITESPACE for a null element, or for one with no type attribute such as the leaf
	 * built by createDefaultRootElement.
	 */
	public static int getTokenType(Element elem)
	{
		if (elem == null)
		{
			return WHITESPACE;
		}

		Integer val = (Integer) elem.getAttributes().getAttribute(ATTR_TOKEN_TYPE);

		if (val != null)
		{
			return val.intValue();
		}

		return WHITESPACE;
	}

	public void setTokenType(Element elem, int token)
	{
		// The write lock is held because AbstractElement only lets its attributes change while the
		// current thread owns that lock; no change event is fired by this setter.
		writeLock();
		AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) elem.getAttributes();
		attrs.removeAttribute(ATTR_TOKEN_TYPE);
		attrs.addAttribute(ATTR_TOKEN_TYPE, new Integer(token));
		writeUnlock();
	}

	public static boolean getTokenBold(Element elem)
	{
		// Bold is the presence of the key, which setTokenBold stores as its own value.
		return (elem.getAttributes().getAttribute(ATTR_TOKEN_BOLD) != null);
	}

	public void setTokenBold(Element elem, boolean present)
	{
		writeLock();
		AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) elem.getAttributes();

		if (present)
		{
			attrs.addAttribute(ATTR_TOKEN_BOLD, ATTR_TOKEN_BOLD);
		} else
		{
			attrs.removeAttribute(ATTR_TOKEN_BOLD);
		}

		writeUnlock();
		// The CHANGE event covers only this leaf's offsets and is fired after the lock is
		// released.
		super.fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(
				elem.getStartOffset(), elem.getEndOffset(), DocumentEvent.EventType.CHANGE));
	}

	/**
	 * Returns null when no errors were set, because setTokenErrors removes the key when given
	 * null.
	 */
	public static ErrorDesc[] getTokenErrors(Element elem)
	{
		return (ErrorDesc[]) elem.getAttributes().getAttribute(ATTR_TOKEN_ERROR);
	}

	public void setTokenErrors(Element elem, ErrorDesc[] info)
	{
		writeLock();
		AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) elem.getAttributes();

		if (info != null)
		{
			attrs.addAttribute(ATTR_TOKEN_ERROR, info);
		} else
		{
			attrs.removeAttribute(ATTR_TOKEN_ERROR);
		}

		writeUnlock();
		super.fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(
				elem.getStartOffset(), elem.getEndOffset(), DocumentEvent.EventType.CHANGE));
	}

	public static JbNode getNodeStart(Element line)
	{
		// setNodeStart wraps whatever it is given; this cast to JbNode throws ClassCastException
		// if it was given another kind of object.
		Wrapper val = (Wrapper) line.getAttributes().getAttribute(ATTR_NODE_START_KEY);

		if (val != null)
		{
			return (JbNode) val.value;
		}

		return null;
	}

	public void setNodeStart(Element line, Object value)
	{
		super.writeLock();
		MutableAttributeSet attrs = (MutableAttributeSet) line.getAttributes();

		if (value != null)
		{
			attrs.addAttribute(ATTR_NODE_START_KEY, new Wrapper(value));
		} else
		{
			attrs.removeAttribute(ATTR_NODE_START_KEY);
		}

		super.writeUnlock();
		super.fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(
				line.getStartOffset(), line.getEndOffset(), DocumentEvent.EventType.CHANGE));
	}

	public JbNode getNodeForLine(int lineIndex)
	{
		if (lineIndex >= _root.getElementCount())
		{
			return null;
		}

		for (; lineIndex >= 0; --lineIndex)
		{
			Element line = _root.getElement(lineIndex);

			if (getNodeStart(line) != null)
			{
				return getNodeStart(line);
			}
		}

		return null;
	}

	/**
	 * Maps the offset to its line through the root, then applies the same backward search.
	 */
	public JbNode getNodeForOffset(int offset)
	{
		return getNodeForLine(getLineForOffset(offset));
	}

	/**
	 * The highlight is kept on the root element's attributes rather than on a line.
	 */
	public JbNode getNodeHighlight()
	{
		Wrapper val = (Wrapper) _root.getAttributes().getAttribute(ATTR_NODE_HIGHLIGHT_KEY);

		if (val != null)
		{
			return (JbNode) val.value;
		}

		return null;
	}

	public void setNodeHighlight(JbNode node)
	{
		// Detaching first means each node carries at most one listener from this document, even
		// when the same node is set again.
		if (getNodeHighlight() != null)
		{
			getNodeHighlight().removePropertyChangeListener(listener);
		}

		super.writeLock();
		AbstractDocument.AbstractElement attrs = (AbstractDocument.AbstractElement) _root.getAttributes();

		if (node != null)
		{
			attrs.addAttribute(ATTR_NODE_HIGHLIGHT_KEY, new Wrapper(node));
		} else
		{
			attrs.removeAttribute(ATTR_NODE_HIGHLIGHT_KEY);
		}

		if (node != null)
		{
			node.addPropertyChangeListener(listener);
		}

		super.writeUnlock();
		super.fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(
				_root.getStartOffset(), _root.getEndOffset(), DocumentEvent.EventType.CHANGE));
	}

	/**
	 * Any PROP_EXISTS change clears the highlight, whatever the new value; setNodeHighlight(null)
	 * also detaches the listener from the node.
	 */
	private void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals(JbNode.PROP_EXISTS))
		{
			setNodeHighlight(null);
		}
	}

	public int getLineForOffset(int offset)
	{
		return _root.getElementIndex(offset);
	}

	public Element getLine(int index)
	{
		return _root.getElement(index);
	}

	public int getMultilineStart(int offset)
	{
		int start = -1;

		JsSearch search = new JsSearch(this);

		for(Iterator iter = search.backwardTokenIterator(offset); iter.hasNext();)
		{
			Element elem = (Element) iter.next();
			int token = getTokenType(elem);
			String text = DocUtil.getText(this, elem);

			if (token == JsScanner.COMMENT)
			{
				if (!text.endsWith("*/") || offset < elem.getEndOffset())
				{
					if (text.startsWith("/*"))
					{
						start = elem.getStartOffset();
					}
					continue;
				}
				// A comment closed before the offset ends the walk.
				break;
			} else if (
				token == JSDOC ||
				token == JWS_JSDOC ||
				token == WHITESPACE && elem.getStartOffset() + 1 == elem.getEndOffset() && text.equals("\n"))
			{
			} else
			{
				break;
			}
		}

		return start;
	}

	/**
	 * Replaces the tag set and at once retypes the existing JSDOC tokens whose tag it contains.
	 */
	public void setJwsTags(HashSet jwsTags)
	{
		this.jwsTags = jwsTags;
		updateJwsTags();
	}

	/**
	 * Drops the first character (the '@') before the lookup, so the set holds bare tag names. Only
	 * JSDOC tokens are examined, so a token already typed JWS_JSDOC keeps that type even if its
	 * tag leaves the set.
	 */
	private void updateJwsTags()
	{
		int lineCount = _root.getElementCount();

		for (int i = 0; i < lineCount; ++i)
		{
			Element line = _root.getElement(i);
			int tokenCount = line.getElementCount();

			for (int j = 0; j < tokenCount; ++j)
			{
				Element token = line.getElement(j);

				if (getTokenType(token) == JSDOC)
				{
					String tag = DocUtil.getText(this, token).substring(1);

					if (jwsTags.contains(tag))
					{
						setTokenType(token, JWS_JSDOC);
					}
				}
			}
		}
	}

	/**
	 * Builds the tree for an empty document: one line holding one leaf over [0, 1), the single
	 * newline that empty AbstractDocument content holds. That leaf has no attributes, so
	 * getTokenType reads it as WHITESPACE.
	 */
	protected AbstractDocument.BranchElement createDefaultRootElement()
	{
		AbstractDocument.BranchElement root = (AbstractDocument.BranchElement) createBranchElement(
				null,
				null);
		AbstractDocument.BranchElement line = (AbstractDocument.BranchElement) createBranchElement(
				root,
				null);
		AbstractDocument.LeafElement token = (AbstractDocument.LeafElement) createLeafElement(
				line,
				null,
				0,
				1);
		line.replace(0, 0, new Element[] { token })
				;
		root.replace(0, 0, new Element[] { line })
				;
		return root;
	}

	/**
	 * Returns the token leaf at pos rather than its line, by finding the line in the root and then
	 * the leaf within that line.
	 */
	public Element getParagraphElement(int pos)
	{
		Element line = _root.getElement(_root.getElementIndex(pos));
		return line.getElement(line.getElementIndex(pos));
	}

	public Element getDefaultRootElement()
	{
		return _root;
	}

	/**
	 * Rebuilds the line holding the insertion, splitting it at each newline in the read text, then
	 * extends the run through updateToSameCommentState. For example, inserting "x\ny" at 2 into a
	 * line now spanning [0, 9) gives offset 1, length 4 and text "bx\ny". The newline at i 2
	 * yields line [0, 4), and the rest yields line [4, 9).
	 */
	protected void insertUpdate(AbstractDocument.DefaultDocumentEvent change, AttributeSet attr)
	{
		ArrayList added = new ArrayList();
		ArrayList removed = new ArrayList();
		_isComposedText = isComposedText(attr);

		// Reading starts one character early unless the insertion is at 0, so a newline just
		// before the inserted text also takes part in the split below.
		int diff = change.getOffset() > 0 ? 1 : 0;
		int offset = change.getOffset() - diff;
		int length = change.getLength() + diff;
		String text = null;
		try
		{
			text = getText(offset, length);
		} catch (BadLocationException e)
		{
			AssertUtil.handleUnexpectedException(e);
		}
		int lineIndex = _root.getElementIndex(offset + 1);
		Element line = _root.getElement(lineIndex);
		int start = line.getStartOffset();
		int end = line.getEndOffset();
		int current = start;
		// Seeds the comment state from the line above; this must precede the first createLine,
		// which reads _inComment and then overwrites it.
		setInComment(lineIndex - 1);
		removed.add(line);

		for (int i = 0; i < length; i++)
		{
			if (text.charAt(i) == '\n')
			{
				int next = offset + i + 1;
				added.add(createLine(current, next));
				current = next;
			}
		}

		// No newline was found, so the whole line is rebuilt as one.
		if (current == start)
		{
			added.add(createLine(start, end));
		} else if (current < end)
		{
			// When the inserted text reaches the line's end, the following line is also removed
			// and merged into the last new line.
			if (offset + length == end && lineIndex + 1 < _root.getElementCount())
			{
				Element nextLine = _root.getElement(lineIndex + 1);
				removed.add(nextLine);
				end = nextLine.getEndOffset();
			}

			added.add(createLine(current, end));
		}

		updateToSameCommentState(lineIndex, added, removed);
		applyChanges(change, lineIndex, added, removed);
		callInsertUpdate(change, attr);
	}

	/**
	 * Runs before the content is removed, so every line from the one holding offset to the one
	 * holding offset + length is replaced by a single line whose scan leaves out the removed
	 * range. Leaf offsets past that range still point into the old text. With lines "ab;\n" [0, 4)
	 * and "cd;\n" [4, 8) and a removal of 4 chars at 2, both lines go and the new line scans
	 * "ab;\n".
	 */
	protected void removeUpdate(AbstractDocument.DefaultDocumentEvent change)
	{
		ArrayList added = new ArrayList();
		ArrayList removed = new ArrayList();
		int offset = change.getOffset();
		int length = change.getLength();
		int startIndex = _root.getElementIndex(offset);
		int endIndex = _root.getElementIndex(offset + length);
		setInComment(startIndex - 1);

		for (int i = startIndex; i <= endIndex; i++)
		{
			removed.add(_root.getElement(i));
		}

		int start = _root.getElement(startIndex).getStartOffset();
		int end = _root.getElement(endIndex).getEndOffset();
		added.add(createLine(start, end, offset, offset + length));
		updateToSameCommentState(startIndex, added, removed);
		applyChanges(change, startIndex, added, removed);
		callRemoveUpdate(change);
	}

	private void setInComment(int lineIndex)
	{
		_inComment = null;

		if (lineIndex >= 0)
		{
			Element line = _root.getElement(lineIndex);
			Object value = line.getAttributes().getAttribute(ATTR_ENDS_IN_COMMENT);

			if (value != null)
			{
				_inComment = value;
			}
		}
	}

	private void updateToSameCommentState(int startIndex, ArrayList added, ArrayList removed)
	{
		while (!commentStateMatches(added, removed))
		{
			// removed holds consecutive lines from startIndex, so this index is the first old line
			// not yet replaced.
			int index = startIndex + removed.size();

			if (index >= _root.getElementCount())
			{
				break;
			}

			Element nextLine = _root.getElement(index);
			removed.add(nextLine);
			added.add(createLine(nextLine.getStartOffset(), nextLine.getEndOffset()));
		}
	}

	/**
	 * The == test works because the only values stored are null and the identity marker
	 * NORMAL_COMMENT.
	 */
	private boolean commentStateMatches(ArrayList added, ArrayList removed)
	{
		Element oldLine = (Element) removed.get(removed.size() - 1);
		Element newLine = (Element) added.get(added.size() - 1);
		return (oldLine.getAttributes().getAttribute(ATTR_ENDS_IN_COMMENT) == newLine.getAttributes().getAttribute(ATTR_ENDS_IN_COMMENT));
	}

	/**
	 * _inComment is either null or NORMAL_COMMENT; setInComment sets it, and createLine consumes
	 * it and leaves its end state there for the next call.
	 */
	private transient Object _inComment;
	/**
	 * Scratch state for the line being built: createLine resets line and tokens and sets text,
	 * lineStart and lineEnd, which addCommentTokens reads with text indexed relative to lineStart.
	 */
	private transient AbstractDocument.BranchElement line;
	private transient ArrayList tokens;
	private transient String text;
	private transient int lineStart;
	private transient int lineEnd;
	private transient int skipStart;
	private transient int skipEnd;

	/**
	 * Builds a line with nothing skipped; -1 for both bounds makes the offset shift in the
	 * four-argument form zero.
	 */
	private Element createLine(int start, int end)
	{
		return createLine(start, end, -1, -1);
	}

	/**
	 * Leaf offsets are absolute, because the scanner's offsets into the line text are shifted by
	 * start. The text in [_skipStart, _skipEnd), which is being removed, is not scanned, and
	 * offsets past it are shifted by its length. The line starts in the comment state _inComment
	 * and leaves the state it ends in there and in ATTR_ENDS_IN_COMMENT.
	 */
	private Element createLine(int start, int end, int _skipStart, int _skipEnd)
	{
		line = (AbstractDocument.BranchElement) createBranchElement(
				_root,
				null);
		tokens = new ArrayList();

		try
		{
			text = getText(start, end - start);
		} catch (BadLocationException e)
		{
			AssertUtil.handleUnexpectedException(e);
		}

		if (_skipStart >= 0)
		{
			// Cuts the removed range out: for a line [10, 30) and a removal [14, 18), the scanned
			// text is characters 10 to 13 plus 18 to 29, 16 in all.
			text = text.substring(0, _skipStart - start) + text.substring(_skipEnd - start);
		}

		lineStart = start;
		lineEnd = end;

		// The scanner starts in IN_COMMENT when the line above ended inside a comment.
		scanner.initialize(text.toCharArray(), 0, _inComment != null ? JsScanner.IN_COMMENT : -1);

		int current = start;

		while (true)
		{
			int tokenEnd = scanner.nextToken(0);

			if (tokenEnd == -1)
			{
				continue;
			}

			String segment = text.substring(scanner.oldbp, scanner.bp);
			int oldbp = scanner.oldbp + start;
			int bp = scanner.bp + start;
			// In that example, scanner position 5 becomes offset 15, which is at or past 14 and so
			// maps to 19, the same character as before the cut.
			Element newElement = createTokenLeaf(line, scanner.token,
					oldbp >= _skipStart ? oldbp + _skipEnd - _skipStart : oldbp,
					bp >= _skipStart ? bp + _skipEnd - _skipStart : bp);

			tokens.add(newElement);

			if (scanner.bp >= text.length())
			{
				break;
			}
		}

		{
			// Each line also ends with a one-character WHITESPACE leaf over its last offset,
			// lineEnd - 1.
			int newline = lineEnd - 1;
			tokens.add(createTokenLeaf(line, WHITESPACE, newline, lineEnd));
		}

		// Only the IN_COMMENT end state is recorded; any other state leaves no attribute, which
		// commentStateMatches reads as null.
		_inComment = (scanner.stateFlags == JsScanner.IN_COMMENT) ? NORMAL_COMMENT : null;

		if (_inComment != null)
		{
			line.addAttribute(ATTR_ENDS_IN_COMMENT, _inComment);
		}

		Element[] tokenElems = new Element[tokens.size()];

		for (int i = 0; i < tokens.size(); i++)
		{
			tokenElems[i] = (Element) tokens.get(i);
		}

		line.replace(0, 0, tokenElems);

		return line;
	}

	private void markMethods(ArrayList add)
	{
		for (int i = 0; i < add.size(); i++)
		{
		}
	}

	private void addCommentTokens(int start, int end, int index)
	{
		if (_inComment != NORMAL_COMMENT)
		{
			// skip leading whitespace and '*' characters of the comment line
			int state = 0;

			while (index < end)
			{
				if (index < skipStart || skipEnd <= index)
				{
					char ch = text.charAt(index - lineStart);

					switch (state)
					{
						case 0:
							state = 0;
							if (Character.isWhitespace(ch))
							{
								index++;
								continue;
							} // fall thru

						case 1:
							state = 1;
							if (ch == '*')
							{
								index++;
								continue;
							} // fall thru

						case 2:
							state = 2;
							if (!(Character.isWhitespace(ch)))
							{
								break;
							}
							index++;
							continue;

						case 3:
							break;

						default:
							AssertUtil.handleUnexpectedCase("bad state");
							index++;
							continue;
					}

					break;
				}

				index++;
			}

			// A tag needs at least one tag character after '@'; the set lookup uses the name
			// without '@' and with skipped characters dropped.
			if (index < end - 1 && text.charAt(index - lineStart) == '@' && isTagPart(text.charAt(index - lineStart + 1)))
			{
				int tagStart = index;
				int tagEnd = index + 1;

				while (tagEnd < end)
				{
					if (tagEnd < skipStart || skipEnd <= tagEnd)
					{
						char ch = text.charAt(tagEnd - lineStart);

						if (!isTagPart(ch))
						{
							break;
						}
					}

					tagEnd++;
				}

				if (start < tagStart)
				{
					tokens.add(createTokenLeaf(line, JsScanner.COMMENT, start, tagStart));
				}

				String tag = substring(text, tagStart + 1 - lineStart, tagEnd - lineStart, skipStart - lineStart, skipEnd - lineStart);
				int token = JSDOC;

				if (jwsTags != null && jwsTags.contains(tag))
				{
					token = JWS_JSDOC;
				}

				tokens.add(createTokenLeaf(line, token, tagStart, tagEnd));

				if (tagEnd < end)
				{
					tokens.add(createTokenLeaf(line, JsScanner.COMMENT, tagEnd, end));
				}
			} else
			{
				tokens.add(createTokenLeaf(line, JsScanner.COMMENT, start, end));
			}
		} else
		{
			tokens.add(createTokenLeaf(line, JsScanner.COMMENT, start, end));
		}
	}

	/**
	 * Tag names may hold Java identifier characters plus '-' and ':', so "a-b:c" is one tag.
	 */
	private boolean isTagPart(char ch)
	{
		return (Character.isJavaIdentifierPart(ch) || ch == '-' || ch == ':');
	}

	/**
	 * Each leaf gets its own attribute set holding only its type.
	 */
	private Element createTokenLeaf(Element parent, int token, int start, int end)
	{
		SimpleAttributeSet attr = new SimpleAttributeSet();
		attr.addAttribute(ATTR_TOKEN_TYPE, new Integer(token));
		return createLeafElement(parent, attr, start, end);
	}

	/**
	 * Finds key as if [skipStart, skipEnd) were cut out of text: candidate starts inside that
	 * range are passed over, and key characters that would fall in it are read from just past it.
	 * In "ab--cd" with skip [2, 4), key "bc" is found at 1.
	 */
	private int indexOf(String text, String key, int start, int skipStart, int skipEnd)
	{
		start = Math.max(start, 0);

		for (int i = start; i < text.length() - key.length(); i++)
		{
			if (skipStart <= i && i < skipEnd)
			{
				continue;
			}

			boolean match = true;

			for (int j = 0; j < key.length(); j++)
			{
				int offset = i + j;

				if (skipStart <= offset && offset < skipEnd)
				{
					offset += (skipEnd - skipStart);
				}

				if (offset >= text.length() || text.charAt(offset) != key.charAt(j))
				{
					match = false;
					break;
				}
			}

			if (match)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Searches backward under the same skip rules, accepting only matches whose characters all lie
	 * before start, which is first clamped to the last index. In "abcab" with start 4 and an empty
	 * skip range, "ab" is found at 0, because the match at 3 would use index 4.
	 */
	private int lastIndexOf(String text, String key, int start, int skipStart, int skipEnd)
	{
		start = Math.min(start, text.length() - 1);

		for (int i = start - key.length() + 1; i >= 0; i--)
		{
			if (skipStart <= i && i < skipEnd)
			{
				continue;
			}

			boolean match = true;

			for (int j = 0; j < key.length(); j++)
			{
				int offset = i + j;

				if (skipStart <= offset && offset < skipEnd)
				{
					offset += (skipEnd - skipStart);
				}

				if (offset >= start || text.charAt(offset) != key.charAt(j))
				{
					match = false;
					break;
				}
			}

			if (match)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Copies [start, end) minus the skipped indices; substring("abcdef", 1, 5, 2, 4) gives "be".
	 */
	private String substring(String text, int start, int end, int skipStart, int skipEnd)
	{
		StringBuffer buf = new StringBuffer();

		for (int i = start; i < end; i++)
		{
			if (skipStart <= i && i < skipEnd)
			{
				continue;
			}

			buf.append(text.charAt(i));
		}

		return buf.toString();
	}

	/**
	 * Returns the first token in document order with this exact text and type IDENTIFIER, or -1.
	 */
	public int getMethodStartOffset(String methodName)
	{
		// Walks every token from offset 0 through JsSearch, checking each token's text before its
		// type, so the cost grows with the document.
		JsSearch search = new JsSearch(this);

		int lbracePos = -1;

		for(Iterator iter = search.forwardTokenIterator(0); iter.hasNext();)
		{
			Element elem = (Element) iter.next();
			String text = DocUtil.getText(this, elem);
			int token = getTokenType(elem);

			if (text.equals(methodName))
			{
				token = getTokenType(elem);

				if (token == JsScanner.IDENTIFIER)
				{
					return elem.getStartOffset();
				}
			}
		}

		return -1;
	}

	public DocReader createReader(int start, int end, int skipStart, int skipEnd)
	{
		return new DocReader(start, end, skipStart, skipEnd);
	}
}
