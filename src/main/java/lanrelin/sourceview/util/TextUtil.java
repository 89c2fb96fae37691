package lanrelin.sourceview.util;

import lanrelin.LanreLin;

/**
 * 处理字符串的常用方法，比如跟缩进有关的方法等。
 */
public class TextUtil
{
    
    /**
     * 获得本行开头的缩进空白部分。
     */
    public static String getWhitespacePrefix(String line) 
    {
        // Only spaces and tabs count as indent, so an empty or all-text line gives "".
        int length = 0;

        while ((length < line.length()) && 
               ((line.charAt(length) == ' ') ||
                (line.charAt(length) == '\t'))) 
        {

            length++;
        }

        return line.substring(0, length);
    }
    
    
    /**
     * 缩一个TAB。
     * buf - the buffer to append spaces to
     * currentColumn - the column buf currently ends in
     */
    public static void indentOnce(StringBuffer buf, int currentColumn) 
    {
        // INDENT_WIDTH sets the indent stop; TAB_WIDTH is used only when measuring existing text.
        int indentWidth = LanreLin.define.INDENT_WIDTH;
        // Always moves forward, even from an indent stop: with width 4, column 5 goes to 8 and
        // column 8 goes to 12.
        int requestedColumn = nextMultiple(currentColumn, indentWidth);
        indentToColumn(buf, currentColumn, requestedColumn);
    }
    
    /**
     * 缩进到某列（到下一个指定位置）
     * buf - 要缩进的buffer
     * currentColumn - buffer的当前的所在的列
     * requestedColumn - 要缩到的列
     */   
    public static void indentToColumn(StringBuffer buf, int currentColumn, int requestedColumn) 
    {
        // Only spaces are appended, one per column; nothing is appended when requestedColumn is
        // not past currentColumn.
        int indentWidth = LanreLin.define.INDENT_WIDTH;
        int tabWidth = LanreLin.define.TAB_WIDTH;
        
        // indent to the requested column using spaces
        for (; currentColumn < requestedColumn; currentColumn++) 
        {    
            buf.append(' ');
        }
    }
    /**
     * 使本行的缩进与另一行的一样
     * bufToIndent - the buffer to append to
     * currentColumn - the column buf currently ends in
     * strToMatch - the string whose indent that buf should be
     * made to match.
     */
    public static void matchIndent(StringBuffer bufToIndent, int currentColumn, String strToMatch)
    {
        String strPrefix = getWhitespacePrefix(strToMatch);    
        // Tabs in the prefix are expanded, so the match is by visual column rather than by
        // character count.
        int indentCol = getLineOffset(strPrefix, strPrefix.length());    
        indentToColumn(bufToIndent, currentColumn, indentCol);
    }
    
    /**
     * Returns the (normalized) offset of Str if it's length was dist
     */
    public static int getLineOffset(String text, int dist) 
    {
        int tabWidth = LanreLin.define.TAB_WIDTH;
        int lineOffset = 0;

        for (int i = 0; i < dist; i++) 
        {
            // A tab jumps to the next tab stop: with TAB_WIDTH 4, "  \t" gives 1, 2, then 4. dist
            // must not exceed text length.
            if (text.charAt(i) == '\t')
                lineOffset = nextMultiple(lineOffset, tabWidth);
            else
                lineOffset++;
        }        
        return lineOffset;
    }
        /**
     * Rounds start up to the next multiple of base.
     */
    public static int nextMultiple(int start, int base) 
    {
        // Always strictly greater than start: (5,4) gives 8 and (8,4) gives 12.
        return (start / base) * base + base;
    }

    /**
     * Rounds start down to the nearest multiple of base.
     */
    public static int prevMultiple(int start, int base) 
    {
        // Always strictly below a multiple: (9,4) gives 8 and (8,4) gives 4.
        return ((start-1) / base) * base;
    }      
}
