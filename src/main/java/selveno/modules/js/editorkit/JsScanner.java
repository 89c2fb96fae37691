/*
 * Splits a JavaScript character buffer into tokens for the editor. nextToken tries the comment,
 * whitespace, identifier, number, string and symbol checks in turn at the current position bp, and
 * each check returns the token's end or -1. Words are classified through static hash maps that are
 * built once and shared by all instances, each with a length limit used to reject long words
 * early. initialize must be given the text before scanning, because it sets buf, bp and ch, which
 * every check reads.
 */
package selveno.modules.js.editorkit;

import java.util.HashMap;

import selveno.modules.AbstractScanner;

public class JsScanner extends AbstractScanner
{

	/**
	 * Stores the document that JsParser's token searches read through _doc.
	 */
	public JsScanner(JsDocument jsdoc)
	{
		scanComments = true;
		_doc = jsdoc;
	}

	private boolean isExtraKeyword(String s)
	{
		if(s.length() > maxExtraKeywordLength)
			return false;
		else
			return extraKeywordMap.get(s) != null;
	}

	protected boolean isHTMLTag(String s)
	{
		if(s.length() > maxHtmlTagLength)
			return false;
		else
			return htmlTagMap.get(s) != null;
	}

	protected boolean isExtendedKeyword(String s)
	{
		if(s.length() > maxExtendedKeywordLength)
			return false;
		else
			return extendedKeywordMap.get(s) != null;
	}

	protected boolean isKeyword(String s)
	{
		// A word longer than this limit cannot match, so it is rejected before the map lookup.
		// Extra keywords are consulted only when regexEnabled is on and the main map missed.
		if(s.length() > maxKeywordLength)
			return false;
		boolean found = keywordMap.get(s) != null;
		if(regexEnabled && !found)
			found = isExtraKeyword(s);
		return found;
	}

	public static String[] getExtraKeywords()
	{
		return new String[]
		{

		};
	}

	public static String[] getExtendedKeywords()
	{
		return new String[]
		{
			"function", "var"
		};
	}

	public static String[] getHTMLTags()
	{
		return new String[]
		{

			"<", "<a", "<applet", "<body", "<br", "<div", "<font", "<form", "<frameset",
			"<frameset", "<head", "<img", "<input", "<label", "<object", "<option",
			"<p", "<script", "<select", "<span", "<title", "<table", "<tbody", "<td", "<tr",
			"<textarea", "<tfoot", "<th", "<thead",
			"</a>", "</applet>", "</body>", "</br>", "</div>", "</font>", "</form>", "</frameset>",
			"</frameset>", "</head>", "</img>", "</input>", "</label>", "</object>", "</option>",
			"</p>", "</script>", "</select>", "</span>", "</title>", "</table>", "</tbody>", "</td>", "</tr>",
			"</textarea>", "</tfoot>", "</th>", "</thead>"
		};
	}

	public static String[] getKeywords()
	{
		return new String[]
		{
			"break", "case", "catch", "continue", "default", "do",
			"else", "false", "for", "if", "new", "null", "private",
			"protected", "public", "return", "switch", "this",
			"throw", "true", "try", "while"
		};
	}

	protected int nextToken(int i)
	{
		// oldbp keeps the start of the token being read. token is reset to -1, so a character that
		// no check accepts is left untyped.
		oldbp = bp;
		int end = -1;
		token = -1;
		// Comments are tried first so that a leading slash is not taken by the string or symbol
		// checks.
		if((end = checkComment(i)) != -1)
			return end;
		if((end = checkWhitespace(i)) != -1)
			return end;
		if((end = checkIdentifier(i)) != -1)
			return end;
		if((end = checkNumber(i)) != -1)
			return end;
		if((end = checkString(i)) != -1)
			return end;
		if((end = checkSymbol(i)) != -1)
			return end;
		// When no check matches, a 0 character is the end marker and yields -1. Any other
		// character is skipped by one position and the new offset is returned.
		if(ch == 0)
			return -1;
		ch = buf[++bp];
		return bp;
	}

	protected int checkString(int i)
	{
		if(regexEnabled && ch == '/') {
			// A second slash makes the check decline and leave "//" unconsumed.
			if(buf[bp + 1] == '/')
				return -1;
			ch = buf[++bp];
			// A backslash skips the next character, so "\/" does not close the literal. Scanning
			// stops at "/", a newline or 0. The stop character is consumed unless it is 0, and the
			// token gets type STRING.
			for(; ((ch != '/') && (ch != '\n') && (ch != 0)); ch = buf[++bp])
				if(ch == '\\')
					bp++;

			if(ch != 0)
				ch = buf[++bp];
			token = STRING;
			return bp;
		} else {
			return super.checkString(i);
		}
	}

	protected int checkSymbol(int i)
	{
		if(isSymbol(ch)) {
			// The token type is the character itself, which is why JsParser compares token types
			// against '(', '{' and ';'.
			token = ch;
			ch = buf[++bp];
			return bp;
		}
		else
			return -1;
	}

	/**
	 * Leaves the scanner untouched and returns false unless start < chars.length. The scanners rely on
	 * a trailing 0 as the end marker. A copy is made only when chars lacks it; for example, "ab"
	 * becomes the 3-char "ab\0".
	 */
	public boolean initialize(char chars[], int start, int state)
	{
		// initialized is set even when the call fails and returns false.
		initialized = true;
		if(start < chars.length) {
			int length = chars.length;
			if(chars[length - 1] != 0) {
				buf = new char[length + 1];
				System.arraycopy(chars, 0, buf, 0, length);
				buf[length] = 0;
			} else {
				buf = chars;
			}
			bp = start;
			oldbp = start;
			ch = buf[bp];
			stateFlags = state;
			return true;
		} else {
			return false;
		}
	}

	protected JsDocument _doc;
	private int _start;
	private int _end;
	private int _firstSize;
	private int _skipSize;
	protected static int maxExtendedKeywordLength;
	protected static int maxKeywordLength;
	protected static int maxHtmlTagLength;
	protected static int maxExtraKeywordLength;
	private boolean regexEnabled;
	private static HashMap extraKeywordMap;
	protected static HashMap extendedKeywordMap;
	protected static HashMap keywordMap;
	protected static HashMap htmlTagMap;
	private boolean initialized;

	/**
	 * Runs once at class load. Each map is sized at twice its word count plus one; for example,
	 * the 22 keywords give a capacity of 45. The value returned by initMap is stored as that map's
	 * length limit.
	 */
	static
	{
		maxExtendedKeywordLength = 0;
		maxKeywordLength = 0;
		maxHtmlTagLength = 0;
		maxExtraKeywordLength = 0;
		String words[] = getHTMLTags();
		htmlTagMap = new HashMap(words.length * 2 + 1);
		maxHtmlTagLength = initMap(htmlTagMap, words, true);
		words = getKeywords();
		keywordMap = new HashMap(words.length * 2 + 1);
		maxKeywordLength = initMap(keywordMap, words, true);
		words = getExtendedKeywords();
		extendedKeywordMap = new HashMap(words.length * 2 + 1);
		maxExtendedKeywordLength = initMap(extendedKeywordMap, words, true);
		words = getExtraKeywords();
		extraKeywordMap = new HashMap(words.length * 2 + 1);
		maxExtraKeywordLength = initMap(extraKeywordMap, words, true);
	}
}
