/*
 * Static helpers for mail-style header text: folding long lines, splitting "Field: value", and
 * dot-doubling.
 */
package lanrelin.net;

class CRfc822String {

  /**
   * Counts down from maxRowLen; once the count reaches 0, the next space, tab or comma ends the
   * row with CRLF and a tab. A space or tab there is dropped, while a comma is kept before the
   * break. CR and LF become spaces, and a break character at the very end is dropped.
   */
  static String getFolded(String s, int maxRowLen) {
    if (maxRowLen == 0) return s; // folding is turned off
    int pos = maxRowLen;
    int len = s.length();
    StringBuffer sb = new StringBuffer();

    for (int k = 0; k < len; k++) {
      pos--;
      char ch = s.charAt(k);
      if (ch == '\r' || ch == '\n')
        ch = ' ';
      if (pos <= 0 && (ch == ' ' || ch == '\t' || ch == ',')) {
        if (ch == ',')
          sb.append(',');
        if (k + 1 >= len)
          break;
        sb.append("\r\n\t");
        pos = maxRowLen;
      } else
        sb.append(ch);
    }
    return sb.toString();
  }

  /**
   * Continuation lines, which start with a space or tab, and empty lines have no field name;
   * without a colon the whole line is the name.
   */
  static String getField(String s) {
    if ((s.length() == 0) || s.startsWith(" ") || s.startsWith("\t"))
      return "";

    int pos = s.indexOf(':');
    if (pos == -1)
      pos = s.length();

    return s.substring(0, pos);
  }

  static String getValue(String s) {
    // A continuation line loses only its first character; a line without a colon gives pos 0,
    // which is then mapped to an empty value.
    int pos = s.startsWith(" ") || s.startsWith("\t") ? 1 : s.indexOf(':') + 1;
    if (pos == 0) pos = s.length();
    return s.substring(pos).trim();
  }

  /**
   * Doubles a leading dot and each dot that follows '\n'; ".a\n.b" becomes "..a\n..b".
   */
  static String getDoubleDoted(String s) {
    int dotPos;
    int pos = 0;
    StringBuffer sb = new StringBuffer();
    if (s.indexOf('.') == 0) {
      sb.append("..");
      pos = 1;
    }
    while ((dotPos = s.indexOf("\n.", pos)) >= 0) {
      sb.append(s.substring(pos, dotPos)).append("\n..");
      pos = dotPos + 2;
    }
    sb.append(s.substring(pos));
    return sb.toString();
  }

}
