/*
 * Walks the tokens of a JsDocument, whose default root element holds one element per line, with
 * one element per token inside each line. The two iterators start at the token containing a given
 * offset and move through the current line, then on to the next or previous line. The first call
 * to next() returns that starting token itself. addWhitespaceSuffix and addWhitespacePrefix use
 * the iterators to widen an offset over the surrounding whitespace, up to a line break.
 */
package selveno.modules.js.editorkit;

import java.util.Iterator;

import javax.swing.text.Element;

import selveno.util.swing.DocUtil;

public class JsSearch {
    private JsDocument doc;

    public class ForwardTokenIterator extends TokenIterator {

        public boolean hasNext() {
            // True before the first call, and afterwards while a later token remains on this line
            // or a later line exists.
            return !started || rootIndex < root.getElementCount() - 1 ||
                    lineIndex < line.getElementCount() - 1;
        }

        public Object next() {
            if (started) {
                // Past the line's last token, the walk moves to the next line's first token.
                if (lineIndex < line.getElementCount() - 1) {
                    lineIndex++;
                } else {
                    rootIndex++;
                    line = root.getElement(rootIndex);
                    lineIndex = 0;
                }
            } else {
                started = true;
            }
            return line.getElement(lineIndex);
        }

        public ForwardTokenIterator(JsDocument doc, int pos) {
            super(doc, pos);
        }
    }

    public class BackwardTokenIterator extends TokenIterator {

        public boolean hasNext() {
            return !started || rootIndex > 0 || lineIndex > 0;
        }

        public Object next() {
            if (started) {
                // At a line's first token, the walk moves to the previous line's last token.
                if (lineIndex > 0) {
                    lineIndex--;
                } else {
                    rootIndex--;
                    line = root.getElement(rootIndex);
                    lineIndex = line.getElementCount() - 1;
                }
            } else {
                started = true;
            }
            return line.getElement(lineIndex);
        }

        public BackwardTokenIterator(JsDocument doc, int pos) {
            super(doc, pos);
        }
    }

    private abstract static class TokenIterator implements Iterator {
        protected JsDocument doc;
        protected Element root;
        protected int rootIndex;
        protected Element line;
        protected int lineIndex;
        /**
         * started lets next() return the token at the start position before any index moves.
         */
        protected boolean started;

        public void remove() {
        }

        public TokenIterator(JsDocument doc, int pos) {
            this.doc = doc;
            root = doc.getDefaultRootElement();
            // Together the two indexes locate the token containing pos: rootIndex picks the line
            // and lineIndex picks the token within it.
            rootIndex = root.getElementIndex(pos);
            line = root.getElement(rootIndex);
            lineIndex = line.getElementIndex(pos);
            started = false;
        }
    }

    public JsSearch(JsDocument doc) {
        this.doc = doc;
    }

    public Iterator backwardTokenIterator(int pos) {
        return new BackwardTokenIterator(doc, pos);
    }

    public Iterator forwardTokenIterator(int pos) {
        return new ForwardTokenIterator(doc, pos);
    }

    /**
     * Moves offset forward over consecutive WHITESPACE tokens and stops just past the first newline.
     * For example, a token "  \n" at 10 gives 13. The offset is unchanged if the first token is
     * not WHITESPACE.
     */
    public int addWhitespaceSuffix(int offset) {
        Iterator iter = forwardTokenIterator(offset);
        while (iter.hasNext()) {
            Element elem = (Element) iter.next();
            int token = JsDocument.getTokenType(elem);
            if (token != JsDocument.WHITESPACE) {
                break;
            }
            String value = DocUtil.getText(doc, elem.getStartOffset(), elem.getEndOffset());
            int index = value.indexOf('\n');
            // A newline ends the widening, so whitespace beyond it, such as the next line's
            // indentation, is left out.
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
     * Skips the token at offset, then walks back over WHITESPACE tokens. A token containing a newline
     * sets offset just past that newline.
     */
    public int addWhitespacePrefix(int offset) {
        Iterator iter = backwardTokenIterator(offset);
        if (iter.hasNext()) {
            // The first token returned is the one containing offset itself, so it is skipped
            // before the walk starts.
            iter.next();
        }
        while (iter.hasNext()) {
            Element elem = (Element) iter.next();
            int token = JsDocument.getTokenType(elem);
            if (token != JsDocument.WHITESPACE) {
                break;
            }
            String value = DocUtil.getText(doc, elem.getStartOffset(), elem.getEndOffset());
            int index = value.indexOf('\n');
            // For example, with a token "\n  " at 5 before "foo" at 8, a call with 8 gives 6, so
            // the indentation stays inside the range.
            if (index != -1) {
                offset = elem.getStartOffset() + index + 1;
                break;
            } else {
                offset = elem.getStartOffset();
            }
        }
        return offset;
    }
}
