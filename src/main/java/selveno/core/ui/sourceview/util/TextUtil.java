package selveno.core.ui.sourceview.util;

import lanrelin.LanreLin;

/**
 * This sets up general purpose functions that are used across the editor.
 * 
 */
public class TextUtil {
	/**
	 * This returns a string that contains only whitespace found in the current
	 * line.
	 * 
	 * @param line
	 * @return a string with the whitespace at the beginning of the line
	 */
	public static String getWhitespacePrefix(String line) {
		int pos;
		for (pos = 0; pos < line.length()
				&& (line.charAt(pos) == ' ' || line.charAt(pos) == '\t'); pos++) {
		}

		return (line.substring(0, pos));
	}

	/**
	 * This indents the text one level from a specific caret position. The
	 * indent width is taken from {@code LanreLin.define.INDENT_WIDTH} and will be
	 * formatted to align to the multiples. Uses
	 * {@link #indentToColumn(StringBuffer, int, int)}.
	 * 
	 * @param buf
	 *            the buffer to fill
	 * @param currentColumn
	 *            the current column to indent from
	 */
	public static void indentOnce(StringBuffer buf, int currentColumn) {
		int indentWidth = LanreLin.define.INDENT_WIDTH;
		// Rounds down to an indent stop, then adds one level, so the result is always past
		// currentColumn. With width 4, column 5 gives 8 and column 8 gives 12.
		int requestedColumn = currentColumn / indentWidth * indentWidth
				+ indentWidth;
		indentToColumn(buf, currentColumn, requestedColumn);
	}

	/**
	 * Fills the buffer with tabs as far as they fit and then spaces up to the
	 * requested column.
	 * 
	 * @param buf
	 *            the buffer to fill
	 * @param currentColumn
	 *            the current column to indent from
	 * @param requestedColumn
	 *            the column to ident to
	 */
	public static void indentToColumn(StringBuffer buf, int currentColumn,
			int requestedColumn) {
		int indentWidth = LanreLin.define.INDENT_WIDTH;
		int tabWidth = LanreLin.define.TAB_WIDTH;

		while (true) {
			// Tabs are used only while the next tab stop does not pass the target. With tab width
			// 8, going from column 3 to 12 gives one tab to 8, then four spaces. If currentColumn
			// is already at or past requestedColumn, nothing is appended.
			int nextColumn = nextMultiple(currentColumn, tabWidth);
			if (nextColumn > requestedColumn) {
				// Fill the rest with spaces
				for (; currentColumn < requestedColumn; currentColumn++) {
					buf.append(' ');
				}
				return;
			}

			buf.append('\t');
			currentColumn = nextColumn;
		}
	}

	/**
	 * @param bufToIndent
	 *            the buffer to fill.
	 * @param currentColumn
	 *            the current column to appened to
	 * @param strToMatch
	 *            the text to match the whitespace at the beginning of
	 */
	public static void matchIndent(StringBuffer bufToIndent, int currentColumn,
			String strToMatch) {
		String strPrefix = TextUtil.getWhitespacePrefix(strToMatch);
		int indentCol = TextUtil.getLineOffset(strPrefix, strPrefix.length());
		indentToColumn(bufToIndent, currentColumn, indentCol);
	}

	/**
	 * This calculates the correct line offset based on tab instances (the text
	 * passed may or may not have tabs).
	 * 
	 * @param string
	 *            the string to use as tabs are found.
	 * @param dist
	 *            the distance to use to generate the indent offset
	 * @return the corrected line start offset
	 */
	public static int getLineOffset(String string, int dist) {
		int tabWidth = LanreLin.define.TAB_WIDTH;
		int lineOffset = 0;

		// dist must not exceed the string length.
		for (int i = 0; i < dist; i++) {
			if (string.charAt(i) == '\t') {
				// A tab jumps to the next stop; with tab width 4, "  \t" ends at column 4.
				lineOffset = TextUtil.nextMultiple(lineOffset, tabWidth);
			} else {
				lineOffset++;
			}
		}

		return lineOffset;
	}

	/**
	 * This gets the next multiple after a start point
	 * 
	 * @param start
	 *            the number to start at and find a multiple past
	 * @param base
	 *            the base to check the start value against and find a multiple
	 *            of it
	 * @return the multiple past the start value
	 */
	public static int nextMultiple(int start, int base) {
		// The result is strictly greater than start: nextMultiple(8, 4) is 12, not 8. A zero base
		// throws on division.
		return (start / base) * base + base;
	}

	/**
	 * This gets the next lower multiple below the starting value
	 * 
	 * @param start
	 *            the number to start at and find a multiple below
	 * @param base
	 *            the base to check the start value against and find a multiple
	 *            of it
	 * @return the multiple below the start value
	 */
	public static int prevMultiple(int start, int base) {
		// For a positive start the result is strictly below it: prevMultiple(8, 4) is 4 and
		// prevMultiple(9, 4) is 8. Integer division truncates toward zero, so a start of 0 gives
		// 0.
		return ((start - 1) / base) * base;
	}
}
