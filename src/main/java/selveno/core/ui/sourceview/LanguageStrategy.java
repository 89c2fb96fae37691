package selveno.core.ui.sourceview;

/**
 * Evaluates the character content of a file. The correct file
 * must be set before evaluating.
 */
public interface LanguageStrategy
{
    /**
     * The id of a cookie that gets attached to files with this strategy.
     */
    public static final Object KEY = new Object();


    public boolean isOpenChar( char c );

    public boolean isCloseChar( char c );

    public int getOpenCharCount( SourceViewStrategy.Line line, char openChar, int offset );


    /**
     * Mirrors findMatchingCloseChar: given a close character, it searches from start for its
     * partner.
     */
    public int findMatchingOpenChar( int start, char closeChar );

    public int findMatchingCloseChar( int start, char openChar );
}
