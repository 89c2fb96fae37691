package selveno.core.ui.sourceview;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

import selveno.util.AssertUtil;

/** A class implementing default highlight
 * painter
 *
 * If the selection begins or ends in a newline,
 * then paint a space after the last character.
 *
 * This makes it easier for the user to see when a
 * selection had a newline added/removed.
 *
 * The following illustrates the approach:
 *
 * <PRE>
 *
 *   |  - selection started at this character's first pixel position
 *   v
 * +----+
 * | H  |
 * | i  |
 * +----+
 *
 *   |  - selection ended at this character's first pixel position
 *   v
 * +----+----+
 * | H  |XXXX|
 * | i  |XXXX|
 * +----+----+
 *
 * In the second example, the space after the "i" is highlighted
 * (shown as 'X' characters).  The width of this component is the
 * width of a space.
 *
 */
public class SourceViewHighlightPainter
    extends DefaultHighlighter.DefaultHighlightPainter
{
    /**
     * View which has a property of ending with a newline.
     * The painter checks if the view implements the interface
     * and asks if the newline is selected for one of its
     * end points.
     *
     * The painter uses this information to determine if the
     * selection visual representation must be enlarged by
     * a character's width.
     *
     */
    public interface NewlineInfo
    {
        /**
         * Returns true if the view has a selected newline
         *
         * @param p0 the start position of the model range
         * @param p1 the end position of the model range
         * @return true if the selection ends at the end of line
         */
        public boolean hasSelectedNewline( int p0, int p1 );
    }

    public SourceViewHighlightPainter()
    {
        // With a null color the base painter would use the component's selection color. paintLayer
        // sets that color itself.
        super( null );
    }

    /**
     * Paints a portion of a highlight.
     * @param g the graphics context
     * @param offs0 the starting model offset >= 0
     * @param offs1 the ending model offset >= offs0
     * @param bounds the bounding box of the view, which is not
     * necessarily the region to paint.
     * @param c the editor
     * @param view View painting for
     * @return region in which drawing occured
     */

    public Shape paintLayer( Graphics g, int offs0, int offs1,
                             Shape bounds, JTextComponent c, View view ) {

        // Always uses the editor's current selection color, so a changed color shows on the next
        // repaint.
        g.setColor( c.getSelectionColor() );
        Rectangle alloc = null;

        // Forward bias at offs0 and backward bias at offs1 keep the rectangle inside the
        // highlighted range rather than reaching into the neighbouring characters.
        try
        {
            // --- determine locations ---
            Shape shape = view.modelToView( offs0, Position.Bias.Forward,
                                            offs1, Position.Bias.Backward,
                                            bounds );

            // modelToView may return any Shape. A non-rectangular one is reduced to its bounding
            // box, which can cover more than the exact shape.
            if( shape instanceof Rectangle )
                alloc = ( Rectangle )shape;
            else
                alloc = shape.getBounds();
        }
        catch( BadLocationException e )
        {
            AssertUtil.handleUnexpectedException( e );
            // When the offsets cannot be mapped, nothing is painted and no region is reported.
            return null;
        }

        // If the view reports a selected newline
        if( view instanceof NewlineInfo
            && ( ( NewlineInfo )view ).hasSelectedNewline( offs0, offs1 ) )
        {
            // Render a block selection for the newline character
            // width is the width of a space
            alloc.width += g.getFontMetrics().charWidth( ' ' );

        }

        // alloc may have been widened by one space's width. The fill and the returned region both
        // include that extra block, so repaints cover it.
        g.fillRect( alloc.x, alloc.y, alloc.width, alloc.height );
        return alloc;
    }
}
