package selveno.core.ui.sourceview;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JEditorPane;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Highlighter;
import javax.swing.text.LayeredHighlighter;

import selveno.util.AssertUtil;

/**
 * Caret component for the a jSwing source editor.
 * <p>
 * The caret behaves differently from standard carets in how it is drawn:
 * in overwrite mode it paints a block over the current character.
 * <p>
 * Also, if the overwrite property changes,
 * the caret switches back to insert mode.
 */

public class SourceViewCaret extends DefaultCaret implements PropertyChangeListener
{
    public static final String PROP_OVERWRITE = "source.editing.overwrite";

    private JEditorPane editor;
    private boolean overwrite;

    /**
     * One painter is shared by every caret. The painter class holds no fields, so nothing is kept
     * per editor.
     */
    private static LayeredHighlighter.LayerPainter PAINTER = new SourceViewHighlightPainter();


    public SourceViewCaret( JEditorPane editor )
    {
        super();

        this.editor = editor;
        overwrite = false;
        // Blink interval in milliseconds.
        setBlinkRate( 500 );
    }


    public void propertyChange( PropertyChangeEvent e )
    {
        // Any change of this property returns the caret to insert mode, whatever the new value.
        // This class never sets overwrite to true.
        if( e.getPropertyName().equals( PROP_OVERWRITE ) )
        {
            overwrite = false;
        }
    }


    public void paint( Graphics g )
    {
        if( !isVisible() ) return;
        try
        {
            TextUI ui = getComponent().getUI();
            // Screen rectangle of the dot. Its x and y anchor both the insert line and the
            // overwrite block.
            Rectangle r = ui.modelToView( getComponent(), getDot() );
            if( !overwrite )
            {
                //
                // Insert mode
                //
                g.setColor( getComponent().getCaretColor() );
                g.drawLine( r.x, r.y,
                    r.x, r.y + r.height - 1
                );
            }
            else
            {
                //
                // Overwrite mode
                //
                int pos = editor.getCaretPosition();
                // Reads the single character at the caret so the block can be sized to it and
                // redrawn on top of it.
                String overwriteChar = editor.getDocument().getText( pos, 1 );
                char currentChar = overwriteChar.charAt( 0 );

                // paint a rectangle for the caret
                FontMetrics fm = g.getFontMetrics();
                int height = fm.getHeight();
                int width = fm.charWidth( currentChar );
                // A zero-width character would give an invisible block, so the width of a space is
                // used instead.
                if( width == 0 ) width = fm.charWidth( ' ' );
                g.setColor( getComponent().getCaretColor() );
                g.fillRect( r.x, r.y, width, height );

                // paint the character under the caret in white
                if( !Character.isWhitespace( currentChar ) )
                {
                    // The character is drawn again on top of the filled block so it stays
                    // readable. Whitespace has nothing to draw.
                    g.setColor( Color.white );
                    g.drawString( overwriteChar, r.x, r.y + fm.getAscent() );
                }
            }
        }
        catch( BadLocationException e )
        {
            AssertUtil.handleUnexpectedException( e );
        }
    }


    /**
     * DefaultCaret is a Rectangle, so setting x, y, width and height sets the area that repaint
     * clears. It starts 4 pixels left of the dot and is as wide as the font's point size. With x =
     * 100 and a 12-point font, pixels 96 to 108 are repainted.
     */
    protected synchronized void damage( Rectangle r )
    {
        if( r != null )
        {
            // add some side buffers
            x = r.x - 4;
            y = r.y;
            width = getComponent().getFont().getSize();
            height = r.height;
            repaint();
        }
    }


    protected Highlighter.HighlightPainter getSelectionPainter()
    {
        return PAINTER;
    }


    /**
     * Requests to hide the selection are ignored, so a selection stays highlighted when the editor
     * loses focus.
     */
    public void setSelectionVisible( boolean vis )
    {
        if( vis ) super.setSelectionVisible( vis );
    }
}
