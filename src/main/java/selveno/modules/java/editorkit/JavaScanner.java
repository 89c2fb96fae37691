package selveno.modules.java.editorkit;

import java.util.HashMap;

import selveno.modules.AbstractScanner;

/**
 * Java tokenizer over a char buffer that ends in 0. Token types are those of AbstractScanner;
 * there are no extended keywords, HTML tags or regex literals.
 */
public class JavaScanner extends AbstractScanner {

  public JavaScanner(JavaDocument doc) {
    scanComments = true;
    _doc = doc;
  }

  protected boolean isKeyword(String s) {
    // A string longer than the longest keyword cannot match, so the map lookup is skipped.
    if (s.length() > maxKeywordLength)
      return false;
    return keywordMap.get(s) != null;
  }

  protected boolean isExtendedKeyword(String s) {
    return false;
  }

  protected boolean isHTMLTag(String s) {
    return false;
  }

  public static String[] getKeywords() {
    return new String[] {
      "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
      "class", "const", "continue", "default", "do", "double", "else", "enum",
      "extends", "false", "final", "finally", "float", "for", "goto", "if",
      "implements", "import", "instanceof", "int", "interface", "long", "native",
      "new", "null", "package", "private", "protected", "public", "return", "short",
      "static", "strictfp", "super", "switch", "synchronized", "this", "throw",
      "throws", "transient", "true", "try", "void", "volatile", "while"
    };
  }

  /**
   * Same order as JsScanner: the first matcher wins, and an unrecognised character is skipped
   * alone with type -1. Returns -1 only at the terminating 0.
   */
  protected int nextToken(int i) {
    oldbp = bp;
    int end = -1;
    token = -1;
    if ((end = checkComment(i)) != -1)
      return end;
    if ((end = checkWhitespace(i)) != -1)
      return end;
    if ((end = checkIdentifier(i)) != -1)
      return end;
    if ((end = checkNumber(i)) != -1)
      return end;
    if ((end = checkString(i)) != -1)
      return end;
    if ((end = checkSymbol(i)) != -1)
      return end;
    if (ch == 0)
      return -1;
    ch = buf[++bp];
    return bp;
  }

  /**
   * Returns false and changes nothing unless start < chars.length. A trailing 0 is added by
   * copying when chars lacks it.
   */
  public boolean initialize(char chars[], int start, int state) {
    if (start < chars.length) {
      int length = chars.length;
      if (chars[length - 1] != 0) {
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

  protected JavaDocument _doc;
  protected static int maxKeywordLength;
  protected static HashMap keywordMap;

  static {
    String words[] = getKeywords();
    keywordMap = new HashMap(words.length * 2 + 1);
    maxKeywordLength = initMap(keywordMap, words, true);
  }
}
