package selveno.util.swing;

import java.io.File;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import selveno.api.manager.JbFile;
import selveno.api.manager.JbManager;
import selveno.util.Range;

/**
 * Utility functions for Document.
 */
public class DocUtil
{
    /**
     * Gets the whole text of a document.
     *
     * @param doc The document.
     * @return The text.
     */
    public static String getText(Document doc) {
        // The whole document is the range from 0 up to getLength().
        return getText(doc, 0, doc.getLength());
    }

    /**
     * Gets the whole text of a document in normalized form.
     *
     * @param doc The document.
     * @return The text.
     */
    public static String getTextNormalized(Document doc) {
        return denormalize(getText(doc));
    }

    /**
     * Gets a portion of the text of a document.
     *
     * @param doc The document.
     * @param start The start position.
     * @param end The end position (not yet included in the selection).
     * @return The text, or null if the positions are invalid.
     */
    public static String getText(Document doc, int start, int end) {
        try
        {
            // Synchronizing on the document excludes only code that locks the same object, such as
            // the other methods here.
            synchronized(doc)
            {
                // Document.getText takes a length, so the exclusive end is converted. Start 3 and
                // end 8 read 5 characters.
                return doc.getText(start, end - start);
            }
        }
        catch (BadLocationException e)
        {
            // A range outside the document yields null rather than an exception, so callers must
            // check for null.
            return null;
        }
    }

    /**
     * Gets the text contained by an element of the document.
     *
     * @param doc The document.
     * @param elem The element.
     * @return The text.
     */
    public static String getText(Document doc, Element elem) {
        // The element's end offset is passed as the exclusive end.
        return getText(doc, elem.getStartOffset(), elem.getEndOffset());
    }

    /**
     * Gets a portion of the text of a document.
     *
     * @param doc The document.
     * @param range The range.
     * @return The text.
     */
    public static String getText(Document doc, Range range) {
        return getText(doc, range.getStart(), range.getEnd());
    }

    /**
     * Gets a character at the given position in a document.
     *
     * @param doc The document.
     * @param position The position.
     * @return The character.
     */
    public static char getChar(Document doc, int position) {
        // position must lie inside the document. Otherwise getText returns null and charAt throws
        // NullPointerException.
        return getText(doc, position, position+1).charAt(0);
    }

    /**
     * Sets the whole text of a document.
     *
     * @param doc The document.
     * @param text The text to set.
     */
    public static void setText(Document doc, String text) {
        try
        {
            synchronized(doc)
            {
                // Remove and insert run under one lock, so other DocUtil calls on this document
                // wait until both are done.
                doc.remove(0, doc.getLength());
                doc.insertString(0, text, null);
            }
        }
        catch (BadLocationException e)
        {
        }
    }

    /**
     * Sets the whole text of a document in normalized form.
     *
     * @param doc The document.
     * @param text The text to set.
     */
    public static void setTextNormalized(Document doc, String text) {
        setText(doc, normalize(text));
    }

    /**
     * Removes a portion of the text of a document.
     *
     * @param doc The document.
     * @param start The start position.
     * @param end The end position (not yet included in the selection).
     */
    public static void removeText(Document doc, int start, int end) {
        try
        {
            synchronized(doc)
            {
                // A range the document rejects is silently ignored, because the
                // BadLocationException is swallowed.
                doc.remove(start, end - start);
            }
        }
        catch (BadLocationException e)
        {
        }
    }

    /**
     * Removes a portion of the text of a document.
     *
     * @param doc The document.
     * @param range The range.
     */
    public static void removeText(Document doc, Range range) {
        removeText(doc, range.getStart(), range.getEnd());
    }

    /**
     * Normalizes a string to only '\n' line separator.
     *
     * @param text The text to normalize.
     * @return The normalized text.
     */
    public static String normalize(String text)
    {
        StringBuffer buf = new StringBuffer();

        // State 0 is inside a line, 1 is after '\r', 2 is after '\n' and 3 is after "\n\r". A
        // pending break is written only when the next character shows it has ended. So "\r\n",
        // "\n\r" and runs of '\r' each become one '\n', while "\n\n" stays two.
        int state = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            int nextState = 0;
            boolean eject = false;

            switch (state)
            {
                case 0: // normal state
                    switch (ch)
                    {
                        case '\r': nextState = 1; eject = false; break;
                        case '\n':    nextState = 2; eject = false; break;
                        default:    nextState = 0; eject = false; break;
                    }
                    break;
                case 1: // read \r
                    switch (ch)
                    {
                        case '\r': nextState = 1; eject = false; break;
                        case '\n':    nextState = 2; eject = false; break;
                        default:    nextState = 0; eject = true; break;
                    }
                    break;
                case 2: // read \n
                    switch (ch)
                    {
                        case '\r': nextState = 3; eject = false; break;
                        case '\n':    nextState = 2; eject = true; break;
                        default:    nextState = 0; eject = true; break;
                    }
                    break;
                case 3: // read \n\r
                    switch (ch)
                    {
                        case '\r': nextState = 3; eject = false; break;
                        case '\n':    nextState = 2; eject = true; break;
                        default:    nextState = 0; eject = true; break;
                    }
                    break;
            }

            // eject writes the pending break before the current character. For example, "a\r\nb"
            // gives "a\nb", "a\r\rb" gives "a\nb" and "a\n\nb" gives "a\n\nb".
            if (eject) buf.append('\n');

            // Break characters are never copied. Breaks reach the output only through eject or the
            // final flush.
            if (ch != '\r' && ch != '\n') buf.append(ch);

            state = nextState;
        }

        // A break still pending at the end is flushed here, so "a\r\n" becomes "a\n". Empty input
        // gives "".
        if (state > 0) buf.append('\n');

        return buf.toString();
    }

    /**
     * Denormalizes a string; currently returns the text unchanged.
     *
     * @param text The text to denormalize.
     * @return The denormalized text.
     */
    public static String denormalize(String text)
    {
        return text;
    }

    private static String toSystemLineSep(String text) {
        String sep = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                buf.append(sep);
            }
            else {
                buf.append(text.charAt(i));
            }
        }
        return buf.toString();
    }

    /**
     * Refreshes the document of a file if the file is open in the manager.
     *
     * @param coordinator The manager.
     * @param f The file whose corresponding document should be refreshed.
     */
    public static void refreshDocument(JbManager coordinator, File f) {
        // A null manager or a file that is not open leaves everything untouched.
        if (coordinator != null && coordinator.isFileOpen(f)) {
            refreshDocument(coordinator.getFile(f));
        }
    }

    /**
     * Refreshes an open document.
     *
     * @param file The object corresponding to the file to refresh.
     */
    public static void refreshDocument(JbFile file) {

    }

    /**
     * Updates the contents of the document to match the given content.
     *
     * @param file The object corresponding to the file to refresh.
     * @param newContent The new content.
     */
    public static void refreshDocument(JbFile file, String newContent) {
    }
}
