package selveno.modules;

import java.util.HashMap;

/**
 * Base of the source tokenizers. A scanner walks a char buffer that ends in 0, one token per
 * nextToken call. After each call the token is buf[oldbp..bp) and its type is in token.
 *
 * Token types: a whitespace run (newlines included) is 32, a comment 146, a quoted string 69, a
 * one-character symbol its own character code (e.g. '{' is 123). Identifiers, keywords, numbers
 * and HTML tags get the values below, which collide with none of those nor with the documents'
 * own negative types. -1 means an unrecognised character.
 */
public abstract class AbstractScanner
{
	public static final int WHITESPACE = 32;
	public static final int STRING = 69;
	public static final int IDENTIFIER = 139;
	public static final int KEYWORD = 144;
	public static final int COMMENT = 146;
	public static final int EXTENDED_KEYWORD = 147;
	public static final int NUMBER = 148;
	public static final int HTML_TAG = 149;

	/**
	 * stateFlags value for a buffer that starts inside a block comment.
	 */
	public static final int IN_COMMENT = 1;

	/**
	 * Index of the current character, read by the documents to cut the token out.
	 */
	public int bp;
	/**
	 * Index where the current token starts.
	 */
	public int oldbp;
	/**
	 * Type of the last token.
	 */
	public int token;

	/**
	 * Always buf[bp].
	 */
	protected char ch;
	/**
	 * The text being scanned, ending in 0.
	 */
	protected char[] buf;
	/**
	 * State at the start of the buffer, as given to initialize: IN_COMMENT when the buffer starts
	 * inside a block comment, else -1. After a scan it is the state where the scan stopped, which
	 * the documents hand to the next line.
	 */
	public int stateFlags;
	/**
	 * When true, comments come back as COMMENT tokens; otherwise they are consumed as
	 * whitespace.
	 */
	protected boolean scanComments;

	public abstract boolean initialize(char chars[], int start, int state);

	protected abstract int nextToken(int i);

	protected abstract boolean isKeyword(String s);

	protected abstract boolean isExtendedKeyword(String s);

	protected abstract boolean isHTMLTag(String s);

	/**
	 * Maps every word to value and returns the length of the longest word, e.g. {"do", "while"}
	 * gives 5.
	 */
	protected static int initMap(HashMap map, String[] words, boolean value)
	{
		int max = 0;

		for (int i = 0; i < words.length; i++)
		{
			map.put(words[i], Boolean.valueOf(value));

			if (words[i].length() > max)
			{
				max = words[i].length();
			}
		}

		return max;
	}

	/**
	 * Each check* method returns -1 and changes nothing when the text at bp does not match.
	 * Otherwise it consumes the token, sets token, leaves ch = buf[bp] and returns bp. The int
	 * argument is the one given to nextToken, and the checks here do not use it.
	 *
	 * A line comment runs up to the newline, which is left for the whitespace check. A block
	 * comment runs through its closing star-slash, or to the end of the buffer when it is not
	 * closed there, which leaves stateFlags at IN_COMMENT. With stateFlags at IN_COMMENT the text
	 * at bp goes on with that comment.
	 */
	protected int checkComment(int i)
	{
		boolean open = stateFlags == IN_COMMENT && ch != 0;

		if (!open && ch != '/')
		{
			return -1;
		}

		char next = open ? '*' : buf[bp + 1];

		if (next == '/')
		{
			bp += 2;
			ch = buf[bp];

			while (ch != '\n' && ch != 0)
			{
				ch = buf[++bp];
			}
		} else if (next == '*')
		{
			if (!open)
			{
				bp += 2;
				ch = buf[bp];
			}

			stateFlags = IN_COMMENT;

			while (ch != 0)
			{
				if (ch == '*' && buf[bp + 1] == '/')
				{
					bp += 2;
					ch = buf[bp];
					stateFlags = -1;
					break;
				}

				ch = buf[++bp];
			}
		} else
		{
			return -1;
		}

		token = scanComments ? COMMENT : WHITESPACE;
		return bp;
	}

	protected int checkWhitespace(int i)
	{
		if (ch == 0 || !Character.isWhitespace(ch))
		{
			return -1;
		}

		while (ch != 0 && Character.isWhitespace(ch))
		{
			ch = buf[++bp];
		}

		token = WHITESPACE;
		return bp;
	}

	/**
	 * A word is typed by isKeyword, then isExtendedKeyword, else it is an identifier. A '<' is an
	 * HTML tag when isHTMLTag accepts the longest of "<name", "</name>" or "<" found at bp.
	 */
	protected int checkIdentifier(int i)
	{
		if (ch != 0 && Character.isJavaIdentifierStart(ch))
		{
			int start = bp;

			while (ch != 0 && Character.isJavaIdentifierPart(ch))
			{
				ch = buf[++bp];
			}

			String s = new String(buf, start, bp - start);

			if (isKeyword(s))
			{
				token = KEYWORD;
			} else if (isExtendedKeyword(s))
			{
				token = EXTENDED_KEYWORD;
			} else
			{
				token = IDENTIFIER;
			}

			return bp;
		}

		if (ch == '<')
		{
			int end = bp + 1;
			boolean closing = buf[end] == '/';

			if (closing)
			{
				end++;
			}

			while (buf[end] != 0 && Character.isLetterOrDigit(buf[end]))
			{
				end++;
			}

			if (closing && buf[end] == '>')
			{
				end++;
			}

			if (!isHTMLTag(new String(buf, bp, end - bp)))
			{
				end = bp + 1;

				if (!isHTMLTag("<"))
				{
					return -1;
				}
			}

			bp = end;
			ch = buf[bp];
			token = HTML_TAG;
			return bp;
		}

		return -1;
	}

	/**
	 * Decimal, hex (0x..) and floating point numbers with an optional exponent and one type suffix,
	 * e.g. 12, 0xFF, 1.5e-3, .5, 10L.
	 */
	protected int checkNumber(int i)
	{
		boolean leadingDot = ch == '.' && Character.isDigit(buf[bp + 1]);

		if (!Character.isDigit(ch) && !leadingDot)
		{
			return -1;
		}

		if (ch == '0' && (buf[bp + 1] == 'x' || buf[bp + 1] == 'X'))
		{
			bp += 2;
			ch = buf[bp];

			while (Character.digit(ch, 16) != -1)
			{
				ch = buf[++bp];
			}
		} else
		{
			while (Character.isDigit(ch))
			{
				ch = buf[++bp];
			}

			if (ch == '.')
			{
				ch = buf[++bp];

				while (Character.isDigit(ch))
				{
					ch = buf[++bp];
				}
			}

			if ((ch == 'e' || ch == 'E') && (Character.isDigit(buf[bp + 1])
					|| ((buf[bp + 1] == '+' || buf[bp + 1] == '-') && Character.isDigit(buf[bp + 2]))))
			{
				bp += 2;
				ch = buf[bp];

				while (Character.isDigit(ch))
				{
					ch = buf[++bp];
				}
			}
		}

		switch (ch)
		{
			case 'l':
			case 'L':
			case 'f':
			case 'F':
			case 'd':
			case 'D':
				ch = buf[++bp];
				break;
		}

		token = NUMBER;
		return bp;
	}

	/**
	 * A '...' or "..." string. A backslash skips the next character. The string ends after the
	 * closing quote, or before a newline or the terminating 0 when it is not closed on the line.
	 */
	protected int checkString(int i)
	{
		if (ch != '"' && ch != '\'')
		{
			return -1;
		}

		char quote = ch;
		ch = buf[++bp];

		while (ch != quote && ch != '\n' && ch != 0)
		{
			if (ch == '\\' && buf[bp + 1] != '\n' && buf[bp + 1] != 0)
			{
				bp++;
			}

			ch = buf[++bp];
		}

		if (ch == quote)
		{
			ch = buf[++bp];
		}

		token = STRING;
		return bp;
	}

	/**
	 * One symbol character is one token, typed by its own character code.
	 */
	protected int checkSymbol(int i)
	{
		if (isSymbol(ch))
		{
			token = ch;
			ch = buf[++bp];
			return bp;
		}

		return -1;
	}

	/**
	 * Printable ASCII punctuation is a symbol.
	 */
	protected boolean isSymbol(char c)
	{
		return c > ' ' && c < 127 && !Character.isLetterOrDigit(c);
	}
}
