/*
 * Plain holder for find settings: four flags and a direction value.
 */
package lanrelin.ui.dialog;

public class FindOptions {

    public boolean caseSensitive;
    public boolean patternMatch;
    public boolean searchFromStart;
    public boolean wholeWordsOnly;
    public int direction;

    public FindOptions() {
    }

}
