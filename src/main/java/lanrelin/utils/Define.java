package lanrelin.utils;

/**
 * Editor and code generator settings. One instance is made at startup and read through
 * LanreLin.define.
 */
public class Define {
    /** Columns per indent level in the source editor and in generated code. */
    public int INDENT_WIDTH = 4;

    /** Columns between tab stops. */
    public int TAB_WIDTH = 8;

    /** Milliseconds after a typed dot before the member list opens. */
    public int completeDelay = 500;
}
