/*
 * Renders a document's lines as fixed-height rows in one font, with selection, breakpoint and
 * instruction-point backgrounds and optional whitespace markers, and maps between pixel positions
 * and document offsets. Painting, modelToView, viewToModel and the document-change callbacks first
 * call updateState, which takes the allocation bounds and then refreshes selection, font, metrics
 * and tab width from document properties; getPreferredSpan calls only updateProperties. The widest
 * line is cached and revised on edits, so the preferred width stays current without measuring
 * every line each time. Painting walks only the visible rows, sets each row's status from its line
 * attributes, fills the status background, paints layered highlights, then splits each element at
 * the selection edges and draws it in runs of characters.
 */
package selveno.modules.text.editorkit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import selveno.core.ui.sourceview.SourceViewHighlightPainter;
import selveno.util.AssertUtil;

public class TextView extends View implements TabExpander, SourceViewHighlightPainter.NewlineInfo {

    public static final String ATTR_TAB_WIDTH = "java.tabWidth";
    public static final String ATTR_FONT_NAME = "java.fontName";
    public static final String ATTR_FONT_SIZE = "java.fontSize";
    public static final String ATTR_FORE_COLOR = "java.foreColor";
    public static final String ATTR_BACK_COLOR = "java.backColor";
    public static final String ATTR_SELECTION_FORE_COLOR = "java.selectionForeColor";
    public static final String ATTR_BREAKPOINT_BACK_COLOR = "java.breakpointBackColor";
    public static final String ATTR_BREAKPOINT_FORE_COLOR = "java.breakpointForeColor";
    public static final String ATTR_INSTRPOINT_BACK_COLOR = "java.instrpointBackColor";
    public static final String ATTR_INSTRPOINT_FORE_COLOR = "java.instrpointForeColor";
    public static final String ATTR_SHOW_WHITESPACE = "java.showWhitespace";

    /**
     * Gray used for the middle-dot and guillemet markers drawn over spaces and tabs when the
     * show-whitespace property is on.
     */
    protected static final Color WHITESPACE_COLOR = new Color(0xb9, 0xb9, 0xb9);
    protected static final char WHITESPACE_SPACE = '\u00b7';
    protected static final char WHITESPACE_TAB = '\u00bb';

    /**
     * Shared scratch buffer filled by every getText call in this view (drawing, width measuring,
     * modelToView, viewToModel), so its contents are only valid until the next such call.
     */
    protected Segment text = new Segment();
    /**
     * Cached widest line and its pixel width; longestWidth is the X preferred span and is kept
     * current by findLongestLine and updateLongestLine.
     */
    protected Element longestLine;
    protected int longestWidth;
    protected transient JTextComponent host;
    protected transient String fontName;
    protected transient int fontSize;
    protected transient Font normalFont;
    protected transient Font boldFont;
    protected transient FontMetrics metrics;
    protected transient Rectangle bounds;
    /**
     * Selection bounds copied from the host on every updateProperties; drawElement compares
     * element offsets against them, and an empty selection has selStart == selEnd.
     */
    protected transient int selStart;
    protected transient int selEnd;
    /**
     * Tab width in pixels (tab width property times the width of a space); tabBase is the left
     * edge of the allocation that tab stops are measured from.
     */
    protected transient int tabSize;
    protected transient int tabBase;

    protected transient boolean isInstructionPoint;
    protected transient boolean isBreakPoint;
    /**
     * Set in paint just before each line's layered highlights are painted, and returned by
     * hasSelectedNewline to the highlight painter for that line.
     */
    protected transient boolean newlineSelected;

    public TextView(Element elem) {
        super(elem);
    }

    public boolean getBooleanProperty(Object key) {
        return (Boolean)getDocument().getProperty(key);
    }

    /**
     * A missing property yields 0, so an unset tab width or font size becomes zero rather than
     * failing.
     */
    public int getIntProperty(Object key) {
        if (getDocument().getProperty(key) != null) {
            return (Integer)getDocument().getProperty(key);
        } else {
            return 0;
        }
    }

    public String getStringProperty(Object key) {
        return (String)getDocument().getProperty(key);
    }

    public Color getColorProperty(Object key) {
        return (Color)getDocument().getProperty(key);
    }

    public int getTabSize() {
        return getIntProperty(ATTR_TAB_WIDTH);
    }

    @Override
	public float nextTabStop(float x, int tabOffset) {
        // A zero tab width (for example, an unset tab width property) is raised to one pixel here
        // so the division below cannot divide by zero.
        if (tabSize == 0) {
            tabSize = 1;
        }
        // Always advances to the next stop strictly after x: with tabBase 10 and tabSize 32, x =
        // 42 gives tabCount 1 and returns 74, and x = 50 also returns 74.
        int tabCount = ((int)x - tabBase) / tabSize;
        return tabBase + (tabCount + 1) * tabSize;
    }

    protected void updateState(Shape a) {
        // With no allocation shape, the container's own bounds are used instead.
        if (a == null) {
            bounds = getContainer().getBounds();
        } else {
            bounds = a.getBounds();
        }

        tabBase = bounds.x;
        updateProperties();
    }

    protected void updateProperties() {
        // The container is assumed to be a JTextComponent, since selection and font metrics are
        // read from it.
        host = (JTextComponent)getContainer();
        selStart = host.getSelectionStart();
        selEnd = host.getSelectionEnd();
        String newFontName = getStringProperty(ATTR_FONT_NAME);
        int newFontSize = getIntProperty(ATTR_FONT_SIZE);
        
        boolean newLongest = false;
        // fontName starts as null, so the first call always builds the fonts and metrics; later
        // calls rebuild them only when the name or size property changes.
        if ((newFontSize != fontSize) || (! newFontName.equals(fontName))) {
            fontName = newFontName;
            fontSize = newFontSize;
            normalFont = new Font(fontName, Font.PLAIN, fontSize);
            boldFont = new Font(fontName, Font.BOLD, fontSize);
            metrics = host.getFontMetrics(normalFont);
            // New metrics change every line width, so the cached longest line must be measured
            // again from scratch.
            newLongest = true;
        }
        
        // For example, a tab width of 4 with a space 7 pixels wide gives tab stops 28 pixels
        // apart.
        tabSize = getTabSize() * metrics.charWidth(' ');
        if (newLongest) {
            findLongestLine();
        }
    }

    protected void findLongestLine() {
        // Starting at MIN_VALUE makes the first line always win; with no lines, longestLine stays
        // null and the width stays at MIN_VALUE.
        longestWidth = Integer.MIN_VALUE;
        longestLine = null;
        
        Element lines = getElement();
        int count = lines.getElementCount();
        for (int i = 0; i < count; i++) {
            Element line = lines.getElement(i);
            int width = getLineWidth(line);
            if (width > longestWidth) {
                longestWidth = width;
                longestLine = line;
            }
        }
    }

    /**
     * Widths only grow here unless the cached longest line is among the removed elements, in which
     * case every line is measured again; otherwise only the added lines are compared with the
     * cached width.
     */
    protected void updateLongestLine(Element[] removed, Element[] added) {
        boolean removedLongest = false;
        for (int i = 0; i < removed.length; i++) {
            if (removed[i] == longestLine) {
                removedLongest = true;
                break;
            }
        }
        
        if (removedLongest) {
            findLongestLine();
        } else {
            for (int i = 0; i < added.length; i++) {
                int width = getLineWidth(added[i]);
                if (width > longestWidth) {
                    longestWidth = width;
                    longestLine = added[i];
                }
            }
        }
    }

    @Override
	public void paint(Graphics g, Shape a) {
        updateState(a);
        // determine what lines are visible
        int fontHeight = metrics.getHeight();
        Rectangle clip = g.getClipBounds();
        // Counts whole rows above and below the clip so only intersecting rows are drawn: with
        // bounds 0..100, a 15-pixel row and a clip of y 30, height 40, linesAbove = 2, linesBelow
        // = 2, linesTotal = 7, and rows 2 to 4 are painted.
        int heightBelow = (bounds.y + bounds.height) - (clip.y + clip.height);
        int linesBelow = Math.max(0, heightBelow / fontHeight);
        int heightAbove = clip.y - bounds.y;
        int linesAbove = Math.max(0, heightAbove / fontHeight);
        int linesTotal = bounds.height / fontHeight;
        if ((bounds.height % fontHeight) != 0)
            linesTotal++;
        Rectangle lineArea = lineToRect(linesAbove);
        int y = lineArea.y + metrics.getAscent();
        int x = lineArea.x;

        Element lines = getElement();
        int lineCount = lines.getElementCount();
        // Clamped to the real line count so rows past the document's end are never fetched.
        int endLine = Math.min(lineCount, linesTotal - linesBelow);

        int lastLine = lineCount - 1;

        Highlighter h = host.getHighlighter();
        LayeredHighlighter dh = ((h instanceof LayeredHighlighter) ? ((LayeredHighlighter) h) : null);

        initLineStatus(linesAbove);

        for (int line = linesAbove; line < endLine; line++) {
            setLineStatus(line);

            int horz = (int) Math.round(bounds.getX());
            int vert = y - metrics.getAscent();
            int width = (int) Math.round(bounds.getWidth());
            int height = metrics.getHeight();

            drawLineStatus(g, horz, vert, width, height);

            Element elem = lines.getElement(line);
            if (dh != null) {
                int offset = elem.getEndOffset();
                // The line's end offset is its newline position, so this records whether the
                // newline itself lies inside the selection before the painter asks about it.
                newlineSelected = selStart <= offset && offset <= selEnd;
                // The last line's highlights are painted up to its end offset; other lines stop
                // one short, at their newline.
                if (line == lastLine) {
                    dh.paintLayeredHighlights(g, elem.getStartOffset(), elem.getEndOffset(), a, host, this);
                } else {
                    dh.paintLayeredHighlights(g, elem.getStartOffset(), elem.getEndOffset() - 1, a, host, this);
                }
            }

            drawLine(elem, g, x, y);
            y += fontHeight;
        }
    }

    @Override
	public boolean hasSelectedNewline(int start, int end) {
        return newlineSelected;
    }

    protected void initLineStatus(int lineIndex) {
    }

    /**
     * Looks the line up by index in the document's default root element, then reads its breakpoint
     * and instruction-point attributes into the status flags used by drawLineStatus and getColor.
     */
    protected void setLineStatus(int lineIndex) {
        Element root = getDocument().getDefaultRootElement();
        Element line = root.getElement(lineIndex);
        AttributeSet attrs = line.getAttributes();
        setLineStatus(attrs);
    }

    protected void setLineStatus(AttributeSet attrs) {
        isInstructionPoint = attrs.getAttribute(TextDocument.ATTR_INSTRPOINT) != null;
        isBreakPoint = attrs.getAttribute(TextDocument.ATTR_BREAKPOINT) != null;
    }

    protected void drawLineStatus(Graphics g, int horz, int vert, int width, int height) {
        // When both flags are set, the instruction-point color takes precedence over the
        // breakpoint color; with neither set, nothing is filled.
        if (isInstructionPoint || isBreakPoint) {
            if (isInstructionPoint) {
                g.setColor(getColorProperty(ATTR_INSTRPOINT_BACK_COLOR));
                g.fillRect(horz, vert, width, height);
            } else {
                g.setColor(getColorProperty(ATTR_BREAKPOINT_BACK_COLOR));
                g.fillRect(horz, vert, width, height);
            }
        }
    }

    protected void drawLine(Element line, Graphics g, int x, int y) {
        try {
            // A branch line is drawn child by child, each one starting where the previous one
            // ended; a leaf line is drawn as a single element.
            if (! line.isLeaf()) {
                int count = line.getElementCount();
                for (int i = 0; i < count; i++) {
                    Element elem = line.getElement(i);
                    x = drawElement(elem, g, x, y);
                }
            } else {
                drawElement(line, g, x, y);
            }
        } catch (BadLocationException e) {
            AssertUtil.handleUnexpectedException(e);
        }
    }

    private int drawElement(Element elem, Graphics g, int x, int y) throws BadLocationException {
        setElementStatus(elem, x, y);

        int start = elem.getStartOffset();
        int end = elem.getEndOffset();
        // Clamped to the document length, because the final element's end offset lies one past the
        // last character.
        end = Math.min(getDocument().getLength(), end);
        // Splits the element at the selection edges: with the element spanning 10..20 and
        // selection 15..18, the inner branch draws 10..15 unselected, 15..18 selected and 18..20
        // unselected.
        if (selStart == selEnd) {
            x = drawUnselectedText(g, x, y, start, end);
        } else if ((selStart <= start) && (start <= selEnd) && (selStart <= end) && (end <= selEnd)) {
            x = drawSelectedText(g, x, y, start, end);
        } else if ((start <= selStart) && (selStart <= end))  {
            if ((start <= selEnd) && (selEnd <= end)) {
                x = drawUnselectedText(g, x, y, start, selStart);
                x = drawSelectedText(g, x, y, selStart, selEnd);
                x = drawUnselectedText(g, x, y, selEnd, end);
            } else {
                x = drawUnselectedText(g, x, y, start, selStart);
                x = drawSelectedText(g, x, y, selStart, end);
            }
        } else if ((start <= selEnd) && (selEnd <= end)) {
            x = drawSelectedText(g, x, y, start, selEnd);
            x = drawUnselectedText(g, x, y, selEnd, end);
        } else {
            x = drawUnselectedText(g, x, y, start, end);
        }

        return x;
    }

    protected void setElementStatus(Element element, int x, int y) {
    }

    protected void drawElementForeground(Graphics g, int x, int endX, int y) {
    }


    protected void drawElementBackground(Graphics g, int x, int endX, int y) {
    }


    protected int drawUnselectedText(Graphics g, int x, int y, int start, int end) throws BadLocationException {
        TextDocument doc = (TextDocument)getDocument();
        Element elem = doc.getParagraphElement(start);
        doc.getText(start, end - start, text);
        return drawText(g, x, y, text, getFont(elem), getColor(elem));
    }


    protected int drawSelectedText(Graphics g, int x, int y, int start, int end) throws BadLocationException {
        TextDocument doc = (TextDocument)getDocument();
        Element elem = doc.getParagraphElement(start);
        doc.getText(start, end - start, text);
        // Selected text ignores the status colors and is always drawn in white.
        return drawText(g, x, y, text, getFont(elem), Color.white);
    }

    /**
     * Collects ordinary characters into a run and draws the run at the top of the next loop pass
     * after a tab, a newline or a shown space, then once more at the end; the special character
     * itself is never drawn, only stepped over in x. Returns the x position after the last
     * character.
     */
    private int drawText(Graphics g, int x, int y, Segment text, Font font, Color color) {
        boolean flush = false;
        int flushIndex = text.offset;
        int flushLength = 0;
        int nextX = x;
        boolean showWSpace = getBooleanProperty(ATTR_SHOW_WHITESPACE);
        boolean wspaceFound = false;
        char[] wspaceChars = new char[1];
        int wspaceX = -1;

        int index = 0;
        while (true) {
            // draw the pending run before handling the next character, and once at the end
            if (flush || index == text.count) {
                // The background and foreground hooks receive the run's span from x to nextX,
                // which includes the width of the tab, newline or space that ended the run.
                drawElementBackground(g, x, nextX, y);

                g.setFont(font);
                g.setColor(color);
                g.drawChars(text.array, flushIndex, flushLength, x, y);

                if (showWSpace && wspaceFound) {
                    g.setColor(WHITESPACE_COLOR);
                    g.drawChars(wspaceChars, 0, 1, wspaceX, y);
                    wspaceFound = false;
                }

                drawElementForeground(g, x, nextX, y);

                flush = false;
                // index already points past the character that ended the run, so the next run
                // starts after it.
                flushIndex = text.offset + index;
                flushLength = 0;
                x = nextX;
            }
            if (index == text.count) {
                return x;
            }

            char ch = text.array[text.offset + index];
            switch (ch) {

                case '\t':
                    flush = true;
                    wspaceFound = true;
                    wspaceChars[0] = WHITESPACE_TAB;
                    wspaceX = nextX;
                    // A tab jumps to the next tab stop instead of advancing by a character width.
                    nextX = (int)nextTabStop(nextX, -1);
                    break;

                case '\n':
                case '\r':
                    flush = true;
                    // A newline or carriage return adds one space of width and ends the run
                    // without drawing anything.
                    nextX += metrics.charWidth(' '); // trailing space
                    // when newline is hit
                    break;

                case ' ':
                    // Without the show-whitespace property, a space falls through to the default
                    // case and is treated as an ordinary character in the run.
                    if (showWSpace) {
                        flush = true;
                        wspaceFound = true;
                        wspaceChars[0] = WHITESPACE_SPACE;
                        wspaceX = nextX;
                        nextX += metrics.charWidth(ch);
                        break;
                    }
                default:
                    ++flushLength;
                    nextX += metrics.charWidth(ch);
                    break;
            }
            index++;
        }
    }

    protected Font getFont(Element elem) {
        return normalFont;
    }

    /**
     * Uses the same precedence as drawLineStatus: instruction point, then breakpoint, then the
     * normal foreground color.
     */
    protected Color getColor(Element elem) {
        if (isInstructionPoint) {
            return getColorProperty(ATTR_INSTRPOINT_FORE_COLOR);
        } else if (isBreakPoint) {
            return getColorProperty(ATTR_BREAKPOINT_FORE_COLOR);
        } else {
            return getColorProperty(ATTR_FORE_COLOR);
        }
    }

    @Override
	public float getPreferredSpan(int axis) {
        // Only properties are refreshed here, not the allocation bounds, which are not needed for
        // either span.
        updateProperties();
        switch (axis) {
            case X_AXIS:
                return longestWidth;
            case Y_AXIS:
                // Every line is one font height tall, so the height is the line count times the
                // metrics height.
                return getElement().getElementCount() * metrics.getHeight();
            default:
                AssertUtil.handleUnexpectedCase("bad axis");
                return -1.0F;
        }
    }

    @Override
	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        // line coordinates
        updateState(a);
        Document doc = getDocument();
        Element lines = getElement();
        int lineIndex = lines.getElementIndex(pos);
        Rectangle lineArea = lineToRect(lineIndex);
        
        // determine span from the start of the line
        Element line = lines.getElement(lineIndex);
        int start = line.getStartOffset();
        int length = pos - start;
        // Measures the text from the line start to pos with tab expansion and moves the rectangle
        // right by that width; pos at the line start leaves x at the left edge.
        if (length > 0) {
            doc.getText(start, length, text);
            int x = Utilities.getTabbedTextWidth(text, metrics, tabBase, this,
                    start);
            lineArea.x += x;
        }
        
        // The result is a caret-sized rectangle one pixel wide and one row tall.
        lineArea.width = 1;
        lineArea.height = metrics.getHeight();
        return lineArea;
    }

    @Override
	public int viewToModel(float fx, float fy, Shape a,
            Position.Bias[] bias) {
        // PENDING: should take bias into consideration
        updateState(a);
        bias[0] = Position.Bias.Forward;
        Document doc = getDocument();
        int x = (int) fx;
        int y = (int) fy;
        
        // determine the line
        if (y < bounds.y) {
            return getStartOffset();
        } else if (y > bounds.y + bounds.height) {
            return getEndOffset() - 1;
        }
        Element lines = getElement();
        int lineIndex = Math.abs((y - bounds.y) / metrics.getHeight());
        if (lineIndex >= lines.getElementCount()) {
            return getEndOffset() - 1;
        }
        Element line = lines.getElement(lineIndex);
        
        // determine the offset within the line
        if (x < bounds.x) {
            return line.getStartOffset();
        } else if (x > bounds.x + bounds.width) {
            return line.getEndOffset() - 1;
        } else {
            try {
                int start = line.getStartOffset();
                int end = line.getEndOffset() - 1;
                doc.getText(start, end - start, text);
                return start + Utilities.getTabbedTextOffset(text, metrics,
                        tabBase, x, this, start);
            } catch (BadLocationException e) {
                AssertUtil.handleUnexpectedException(e);
                return -1;
            } 
        }
    }

    @Override
	public void insertUpdate(DocumentEvent changes, Shape a,
            ViewFactory f) {
        updateDamage(changes, a, f);
    }

    @Override
	public void removeUpdate(DocumentEvent changes, Shape a,
            ViewFactory f) {
        updateDamage(changes, a, f);
    }

    @Override
	public void changedUpdate(DocumentEvent changes, Shape a,
            ViewFactory f) {
        updateDamage(changes, a, f);
    }

    protected void updateDamage(DocumentEvent changes, Shape a,
            ViewFactory f) {
        // update the state
        updateState(a);

        // update the longest line
        Element lines = getElement();
        Element[] added = null;
        Element[] removed = null;
        DocumentEvent.ElementChange ec = changes.getChange(lines);
        // A change in the line elements gives the lines added and removed; with no element change
        // the edit stayed inside one line, and that line is passed as both removed and added so it
        // is either measured again or compared with the cached width.
        if (ec != null) {
            added = ec.getChildrenAdded();
            removed = ec.getChildrenRemoved();
            updateLongestLine(removed, added);
        } else {
            // The edit stayed inside one line, which keeps its element but not its width.
            Element edited = lines.getElement(lines.getElementIndex(changes.getOffset()));
            updateLongestLine(new Element[] { edited }, new Element[] { edited });
        }

        // update the view
        int lineIndex = lines.getElementIndex(changes.getOffset());
        Rectangle line = lineToRect(lineIndex);
        // When the line count changed, everything from the edited line to the bottom of the view
        // is repainted and both preferred spans change; otherwise only the edited rows are
        // repainted and only the width may change.
        if ((added != null) && (removed != null) && (added.length != removed.length)) {
            host.repaint(bounds.x, line.y, bounds.width, bounds.height
                    - line.y);
            preferenceChanged(null, true, true);
        } else {
            int count = (added == null) ? 1 : added.length;
            host.repaint(bounds.x, line.y, bounds.width, count
                    * metrics.getHeight());
            preferenceChanged(null, true, false);
        }
    }

    /**
     * Row rectangle for a zero-based line index, spanning the full allocation width at a fixed row
     * height.
     */
    private Rectangle lineToRect(int line) {
        return new Rectangle(bounds.x, bounds.y + line * metrics.getHeight(),
                bounds.width, metrics.getHeight());
    }

    /**
     * Measures the line including its end character, with tabs expanded from tabBase; a bad
     * location is reported and counts as width 0.
     */
    private int getLineWidth(Element line) {
        int start = line.getStartOffset();
        int end = line.getEndOffset();
        try {
            line.getDocument().getText(start, end - start, text);
            return Utilities.getTabbedTextWidth(text, metrics, tabBase,
                    this, start);
        } catch (BadLocationException e) {
            AssertUtil.handleUnexpectedException(e);
            return 0;

        }
    }
}
