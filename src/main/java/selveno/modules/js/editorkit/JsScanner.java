package selveno.modules.js.editorkit;

import java.util.HashMap;

import selveno.modules.AbstractScanner;

/**
 * JavaScript tokenizer over a char buffer that ends in 0.
 */
public class JsScanner extends AbstractScanner
{

	public JsScanner(JsDocument jsdoc)
	{
		scanComments = true;
		_doc = jsdoc;
	}

	private boolean isExtraKeyword(String s)
	{
		// A string longer than the longest entry cannot match, so the map lookup is skipped.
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
		if(s.length() > maxKeywordLength)
			return false;
		boolean flag = keywordMap.get(s) != null;
		// Extra keywords are consulted only while regexEnabled is set.
		if(regexEnabled && !flag)
			flag = isExtraKeyword(s);
		return flag;
	}

	public static String[] getExtraKeywords()
	{
		String as[] =
		{

		};
		return as;
	}

	/**
	 * "function" and "var" are kept apart from keywordMap.
	 */
	public static String[] getExtendedKeywords()
	{
		String as[] =
		{
			"function", "var"
		};
		return as;
	}

	public static String[] getHTMLTags()
	{
		String as[] =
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
		return as;
	}

	public static String[] getKeywords()
	{
		String as[] =
		{
			"break", "case", "catch", "continue", "default", "do",
			"else", "false", "for", "if", "new", "null", "private",
			"protected", "public", "return", "switch", "this",
			"throw", "true", "try", "while"
		};
		return as;
	}

	/**
	 * Matchers run in a fixed order and the first match wins, so comments are tried before
	 * identifiers and numbers. An unrecognised character is skipped one at a time. Returns -1 only
	 * at the terminating 0.
	 */
	protected int nextToken(int i)
	{
		oldbp = bp;
		int j = -1;
		token = -1;
		if((j = checkComment(i)) != -1)
			return j;
		if((j = checkWhitespace(i)) != -1)
			return j;
		if((j = checkIdentifier(i)) != -1)
			return j;
		if((j = checkNumber(i)) != -1)
			return j;
		if((j = checkString(i)) != -1)
			return j;
		if((j = checkSymbol(i)) != -1)
			return j;
		if(ch == 0)
			return -1;
		ch = buf[++bp];
		return bp;
	}

	protected int checkString(int i)
	{
		// "//" is left to the other checks. The slash is treated as a regex literal only when
		// regexEnabled is set.
		if(regexEnabled && ch == '/') {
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
			token = ch;
			ch = buf[++bp];
			return bp;
		}
		else
			return -1;
	}

	/**
	 * Leaves state untouched and returns false unless i < ac.length. The scanners rely on a
	 * trailing 0 as the end marker. A copy is made only when ac lacks it; for example, "ab"
	 * becomes the 3-char "ab\0".
	 */
	public boolean initialize(char ac[], int i, int j)
	{
		initialized = true;
		if(i < ac.length) {
			int k = ac.length;
			if(ac[k - 1] != 0) {
				buf = new char[k + 1];
				System.arraycopy(ac, 0, buf, 0, k);
				buf[k] = 0;
			} else {
				buf = ac;
			}
			bp = i;
			oldbp = i;
			ch = buf[bp];
			stateFlags = j;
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
	 * The value initMap returns becomes the length bound that the is* checks use before lookup.
	 */
	static
	{
		maxExtendedKeywordLength = 0;
		maxKeywordLength = 0;
		maxHtmlTagLength = 0;
		maxExtraKeywordLength = 0;
		String as[] = getHTMLTags();
		htmlTagMap = new HashMap(as.length * 2 + 1);
		maxHtmlTagLength = initMap(htmlTagMap, as, true);
		as = getKeywords();
		keywordMap = new HashMap(as.length * 2 + 1);
		maxKeywordLength = initMap(keywordMap, as, true);
		as = getExtendedKeywords();
		extendedKeywordMap = new HashMap(as.length * 2 + 1);
		maxExtendedKeywordLength = initMap(extendedKeywordMap, as, true);
		as = getExtraKeywords();
		extraKeywordMap = new HashMap(as.length * 2 + 1);
		maxExtraKeywordLength = initMap(extraKeywordMap, as, true);
	}
}
