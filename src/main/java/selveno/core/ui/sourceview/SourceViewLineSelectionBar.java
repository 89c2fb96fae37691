package selveno.core.ui.sourceview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A bar attached to the left edge of the editor that shows line
 * numbers and selects whole lines on mouse clicks and drags.
 */
public class SourceViewLineSelectionBar
{
    private static final String PROP_SHOW_LINE_NUMBERS = "source.display.showLineNumbers";
    private static final String PROP_LINE_NUMBER_COLOR = "source.colors.general.lineNumberColor";

    /**
     * Space between the border of the editor window and the first
     * digit of the line number.
     */
    private static final int LEFT_GAP = 5;
    /**
     * Space between the right border of the raster and the last
     * digit of the right aligned line number.
     */
    private static final int RIGHT_GAP = 5;

    /**
     * The impl class is needed to overwrite the Panel's method.
     */
    private class BarImpl extends JPanel
    {
        public void paintComponent( Graphics g )
        {
            // Without a strategy there is no line data, and nothing is painted, not even the
            // background.
            if( strategy == null ) return;
            super.paintComponent( g );
            if( !showLineNumbers ) return;

            Rectangle rect = g.getClipBounds();
            int firstLine = getLineAtHeight( rect.y );
            // One extra line above and one below the clip make sure partly visible lines at either
            // edge are drawn. The range is then clamped to 0 through lineCount - 1.
            firstLine--;
            int lastLine = getLineAtHeight( rect.y + rect.height );
            lastLine++;
            if( firstLine < 0 ) firstLine = 0;
            int lineCount = strategy.getLineCount();
            // With no lines, lastLine becomes -1 and the loop draws nothing.
            if( lastLine >= lineCount ) lastLine = lineCount - 1;

            // paint the line number for each visible line
            // use right alignment for better formattting
            FontMetrics fontMetrics = bar.getFontMetrics( bar.getFont() );
            for( int line = firstLine; line <= lastLine; line++ )
            {
                String s = String.valueOf( line + 1 ); // display is allways 1..n
                // Right-aligned: each number ends RIGHT_GAP pixels left of the bar's right edge.
                g.drawString( s,
                              width - RIGHT_GAP - fontMetrics.stringWidth( s ),
                              getBaseLineHeight( line )
                );
            }

            // paint border of left column
            Graphics2D g2 = ( Graphics2D )g;
            // A dash pattern of 1 pixel on and 1 off draws a dotted separator in the bar's
            // rightmost pixel column.
            float[] dash1 = { 1.0f, 1.0f };
            g2.setStroke( new BasicStroke( 1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f ) );
            g2.draw( new Line2D.Float( ( float )( width - 1 ), 0, ( float )( width - 1 ), getHeight() )
            );
        }


        public void printForPrint( Graphics g )
        {
            // make sure we always use the same color and font for printing,
            // regardless of standard colors and font sizes
            g.setFont( bar.getFont() );
            g.setColor( bar.getForeground() );
            paintComponent( g );
        }


        private BarImpl()
        {
            // Every line-height calculation in this class uses this font's metrics.
            setFont( new Font( "DialogInput", Font.PLAIN, 11 ) );
            setBackground( new Color( 247, 247, 247 ) );
            setForeground( Color.gray );
        }
    }

    /**
     * display line numbers or not
     */
    private boolean showLineNumbers;
    /**
     * width of the left side region
     */
    private int width;
    /**
     * number of line in the source
     */
    private int lineCount;
    private SourceViewStrategy strategy;
    private BarImpl bar;
    private Insets insets;
    private int firstLineSelected;
    private int lastLineSelected;
    private DocumentListener docListener;
    private JEditorPane editor;

    public SourceViewLineSelectionBar( JEditorPane editor, SourceViewStrategy strategy )
    {
        showLineNumbers = true;
        this.editor = editor;
        this.strategy = strategy;
        bar = new BarImpl();
        insets = editor.getInsets();
        // -1 never equals a real count, so the first setLineCount always stores the count and
        // repaints.
        lineCount = -1;
        bar.addMouseListener( new MouseAdapter()
            {
                public void mouseClicked( MouseEvent e )
                {
                    SourceViewLineSelectionBar.this.mouseClicked( e );
                }


                public void mousePressed( MouseEvent e )
                {
                    SourceViewLineSelectionBar.this.mousePressed( e );
                }
            }
        );

        bar.addMouseMotionListener( new MouseMotionAdapter()
            {
                public void mouseDragged( MouseEvent e )
                {
                    SourceViewLineSelectionBar.this.mouseDragged( e );
                }
            }
        );

        docListener = new DocumentListener()
            {
                // Attribute changes do not alter the line count, so they are ignored.
                public void changedUpdate( DocumentEvent e )
                {
                }


                public void insertUpdate( DocumentEvent e )
                {
                    SourceViewLineSelectionBar.this.documentChanged( e );
                }


                public void removeUpdate( DocumentEvent e )
                {
                    SourceViewLineSelectionBar.this.documentChanged( e );
                }
            };
        // Only the document the editor holds at construction time is listened to.
        editor.getDocument().addDocumentListener( docListener );
        // The width fits the text already there, so its numbers show before the first edit.
        setWidth();
    }


    public JComponent getComponent()
    {
        return bar;
    }


    public void documentChanged( DocumentEvent e )
    {
        // Both the line count and the width are derived from strategy.getLineCount(); the width
        // depends on how many digits the count has.
        setLineCount();
        setWidth();
    }


    public void paintForPrint( Graphics g )
    {
        bar.print( g );
    }


    private void setLineCount()
    {
        int newLines = strategy.getLineCount();
        if( newLines != lineCount )
        {
            lineCount = newLines;
            bar.repaint();
        }
    }


    private void setWidth()
    {
        int charWidth = bar.getFontMetrics( bar.getFont() ).charWidth( ' ' );
        int lineNumbersWidth;
        if( showLineNumbers )
        {
            // Compute the number of digits of the number of lines
            int digits = ( int )Math.ceil( Math.log( strategy.getLineCount() + 1 ) / Math.log( 10 ) );
            // With 3 digits and a 7-pixel space, the width is 5 + 21 + 5 = 31 pixels.
            lineNumbersWidth = Math.round( LEFT_GAP + digits * charWidth + RIGHT_GAP );
        }
        else
        {
            // Without line numbers the bar keeps one space's width as a margin.
            lineNumbersWidth = charWidth;
        }
        // The size is reset only when the width changes, which avoids needless relayouts.
        if( lineNumbersWidth != width )
        {
            width = lineNumbersWidth;
            // Minimum, preferred and maximum share the width, fixing it in layouts. The height is
            // left open.
            bar.setMinimumSize( new Dimension( width, 0 ) );
            bar.setPreferredSize( new Dimension( width, 0 ) );
            bar.setMaximumSize( new Dimension( width, Integer.MAX_VALUE ) );
        }
    }


    private void select( int start, int end )
    {
        // The dot is set at end and then moved back to start, so the selection covers start to end
        // and the caret is left at start.
        editor.getCaret().setDot( end );
        editor.getCaret().moveDot( start );
    }


    private void mouseClicked( MouseEvent e )
    {
        // find the clicked line, select it and focus the editor
        int line = getLineAtHeight( e.getY() );
        // Clicks below the last line are ignored.
        if( line >= strategy.getLineCount() ) return;
        SourceViewStrategy.Line l = strategy.getLineByIndex( line );
        select( l.start, l.end );
        editor.requestFocus();
    }


    private void mousePressed( MouseEvent e )
    {
        // find the line at which the mouse is pressed -- this is where
        // selection will start
        firstLineSelected = getLineAtHeight( e.getY() );
        // -1 marks a press below the last line. Drags that follow it are then ignored.
        if( firstLineSelected >= strategy.getLineCount() ) firstLineSelected = -1;
        // Reset so the first drag event always counts as a new line and makes a selection.
        lastLineSelected = -1;
    }


    private void mouseDragged( MouseEvent e )
    {
        // mouse has been pressed, moving in the line selection area
        if( firstLineSelected == -1 ) return;
        int y = e.getY();
        if( y < 0 ) y = 0;
        // y is kept inside the bar so that dragging beyond either edge still maps to a line.
        if( y > ( bar.getHeight() ) ) y = bar.getHeight() - 1;
        int line = getLineAtHeight( y );
        int linecount = strategy.getLineCount();
        // Dragging below the text selects up to the last line.
        if( line >= linecount ) line = linecount - 1;
        // The selection is redone only when the line under the mouse changes.
        if( line != lastLineSelected )
        {
            // this is a new "location" - the line under the mouse has been changed
            lastLineSelected = line;
            SourceViewStrategy.Line f = strategy.getLineByIndex( firstLineSelected );
            SourceViewStrategy.Line l = strategy.getLineByIndex( lastLineSelected );
            // if the lines are selected back-to-front (i.e., user is moving up), invert them
            if( firstLineSelected <= lastLineSelected )
                select( f.start, l.end );
            else
                select( l.start, f.end );
            editor.requestFocus();
        }
    }


    private int getLineAtHeight( int y )
    {
        FontMetrics fm = bar.getFontMetrics( bar.getFont() );
        // Lines are mapped with the bar font's height, so the result matches the editor only when
        // their line heights agree. With insets.top = 2 and height 14, y = 30 gives 28 / 14 = 2,
        // the third line. Integer division also maps y just above the inset to 0.
        return ( y - insets.top ) / fm.getHeight();
    }


    private int getBaseLineHeight( int line )
    {
        FontMetrics fm = bar.getFontMetrics( bar.getFont() );
        // With ascent 11, insets.top 2 and height 14, line 2 has its baseline at 11 + 2 + 28 = 41.
        return fm.getAscent() + insets.top + line * fm.getHeight();
    }
}
