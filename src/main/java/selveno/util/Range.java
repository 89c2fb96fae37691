package selveno.util;

/**
 * A pair of document offsets, start inclusive and end exclusive. The values are kept exactly as
 * given: a backward search hit has start > end, and (-1, -1) stands for "not found".
 */
public class Range {

    private int start;
    private int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * end - start, e.g. (10, 14) gives 4. Negative for a backward range.
     */
    public int getLength() {
        return end - start;
    }
}
