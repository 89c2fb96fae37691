package selveno.core.ui.sourceview;

import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;

/**
 * Evaluates the character content of a file. The correct file
 * must be set before evaluating.
 */
public interface SourceViewStrategy
{
    /**
     * The id of a cookie that gets attached to files with this strategy.
     * It will allways be attached to a specific instance of {@link SourceViewStrategy}.
     */
    public static final Object KEY = new Object();


    //
    // Strategies
    //

    public EditorKit getEditorKit();


    /**
     * DefaultSourceViewStrategy runs this after the user types any amount of text, including text
     * inserted by a macro.
     */
    public void typedText( JEditorPane editor );


    //
    // Evaluated content
    //
    public int getLineCount();

    public int getLineIndex( int offset );

    public Line getLineByOffset( int offset );


    /**
     * Indices are zero-based. The line bar passes 0 through getLineCount() - 1 and shows index +
     * 1.
     */
    public Line getLineByIndex( int index );


    //
    // Helpers
    //
    public static class Line
    {
        /**
         * start and end are document offsets. The line bar selects a whole line from start to end.
         */
        public int start;

        public int end;

        public String text;
    }
}
