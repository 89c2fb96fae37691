/*
 * Finds the next or previous occurrence of findText in a string, with optional case folding, '?'
 * and '*' wildcards and whole-word filtering. find drives the search: it may flip the shared
 * direction field for one call, asks patternMatch for a candidate, and skips candidates bordered
 * by identifier characters. patternMatch feeds characters through StringIterator, which reads
 * forward or backward according to direction, and tracks matched pattern prefixes in two swapped
 * int arrays. findText must be non-empty, because each step reads its last character.
 */
package lanrelin.sourceview;

import selveno.util.Range;

public class Finder {
  /**
   * Cursor that sits between characters: going forward, next reads the character at the position
   * and then advances; going backward, it steps back first and reads the character before. Past
   * either end it returns 0xFFFF without moving.
   */
  private class StringIterator {
    private String string;
    private int currentPosition;

    public char next() {
      char ch;
      if (direction == FORWARD) {
        if (currentPosition < 0 || currentPosition >= string.length())
          return (char) 0xFFFF;
        ch = string.charAt(currentPosition);
        ++currentPosition;
      } else {
        if (currentPosition < 1 || currentPosition > string.length())
          return (char) 0xFFFF;
        --currentPosition;
        ch = string.charAt(currentPosition);
      }
      return ch;
    }

    public char peekNext() {
      char ch;
      if (direction == FORWARD) {
        if (currentPosition < 0 || currentPosition >= string.length())
          return (char) 0xFFFF;
        ch = string.charAt(currentPosition);
      } else {
        if (currentPosition < 1 || currentPosition > string.length())
          return (char) 0xFFFF;
        ch = string.charAt(currentPosition - 1);
      }
      return ch;
    }

    public boolean hasNext() {
      if (direction == FORWARD) {
        if (currentPosition < 0 || currentPosition >= string.length())
          return false;
      } else if (direction == BACKWARD) {
        if (currentPosition < 1 || currentPosition > string.length())
          return false;
      }
      return true;
    }

    public int getCurrentPosition() {
      return currentPosition;
    }

    public StringIterator(String string, int startPosition) {
      this.string = string;
      this.currentPosition = startPosition;
    }
  }

  public String findText;
  public String replaceText;
  public boolean caseSensitive;
  public boolean patternMatch;
  public boolean searchFromStart;
  public boolean wholeWordsOnly;
  /**
   * Read by StringIterator and patternMatch; find may flip it during a call and flips it back
   * before each return.
   */
  public int direction;

  public static final int FORWARD = 0;
  public static final int BACKWARD = 1;

  public Finder() {
  }

  /**
   * @param reverse if true, we search in the opposite of "this.direction". For example,
   *   if this.direction is FORWARD and we want to find the previous occurrence, then
   *   we set reverse to true.
   * @return the Range of where the text was found, or null if the text was not found.
   */
  public Range find(String otherText,
                          int startSearchIndex,
                          boolean reverse) {

    int currentPosition = startSearchIndex;
    Range matchRange;

    // Flipped here and restored on every return path below, so callers see direction unchanged.
    if (reverse)
      reverseDirection();

    for (;;) {
      matchRange = patternMatch(otherText, currentPosition);
      if (matchRange == null) {
        if (reverse)
          reverseDirection();
        return null;
      }
      if (!wholeWordsOnly)
        break;
      // A match touching an identifier character on either side is skipped, and the search resumes
      // from its end going forward or from its start going backward.
      if (matchRange.getStart() > 0 &&
          Character.isJavaIdentifierPart(otherText.charAt(matchRange.getStart() - 1))) {
        if (direction == FORWARD)
          currentPosition = matchRange.getEnd();
        else
          currentPosition = matchRange.getStart();

      } else if (matchRange.getEnd() < otherText.length() &&
                 Character.isJavaIdentifierPart(otherText.charAt(matchRange.getEnd()))) {
        if (direction == FORWARD)
          currentPosition = matchRange.getEnd();
        else
          currentPosition = matchRange.getStart();

      } else
        break;
    }
    if (direction == FORWARD) {
      if (reverse)
        reverseDirection();
      return new Range(matchRange.getStart(), matchRange.getEnd());
    } else {
      if (reverse)
        reverseDirection();
      // Backward matches come from patternMatch with start below end; here the end is passed as
      // the first argument.
      return new Range(matchRange.getEnd(), matchRange.getStart());
    }
  }

  /**
   * Returns the range of the found text, or null if it was not found.
   */
  private Range patternMatch(String otherText, int startSearchIndex) {
    StringIterator i = new StringIterator(otherText, startSearchIndex);
    // Entry k holds the length of the shortest text span, ending at the last character read, that
    // matches the first k pattern characters, or -1 if there is none. Entry 0 stays 0, so a match
    // may begin at any character.
    int[] newArray = new int[findText.length() + 1];
    int[] oldArray = new int[findText.length() + 1];
    initArray(newArray);
    initArray(oldArray);
    String pattern;
    if (direction == FORWARD)
      pattern = findText;
    else
      pattern = reverse(findText);

    boolean isDone = false;

    // For example, pattern "a?c" over "xabc" from 0: after 'a' the array is [0,1,-1,-1], after 'b'
    // [0,-1,2,-1], after 'c' [0,-1,-1,3]. The search stops at position 4 and returns the range 1
    // to 4.
    while (!isDone && i.hasNext()) {
      char ch = i.next();

      int[] temp = newArray;
      newArray = oldArray;
      oldArray = temp;
      // Swapping reuses the previous row as oldArray, and the fresh row is reset before it is
      // filled.
      initArray(newArray);

      for (int k = 0; k < newArray.length - 1; k++)
      {
        if (oldArray[k] == -1)
          continue;
        // '?' consumes any one character; a lower existing value is kept, so the shortest span
        // wins.
        if (isExactlyOneChar(pattern.charAt(k))) {
          if (newArray[k + 1] == -1 || newArray[k + 1] > oldArray[k] + 1)
            newArray[k + 1] = oldArray[k] + 1;
        } else if (isZeroOrMoreChar(pattern.charAt(k)) && !Character.isWhitespace(ch)) {
          // '*' consumes one non-whitespace character, either staying on the same pattern index or
          // moving past it.
          if (newArray[k] <= 0 || newArray[k] > oldArray[k] + 1) {
            newArray[k] = oldArray[k] + 1;
            newArray[k + 1] = oldArray[k] + 1;
          }
        } else if (areCharsEqual(ch, pattern.charAt(k))) {
          if(newArray[k + 1] == -1 || newArray[k + 1] > oldArray[k] + 1) {
            newArray[k + 1] = oldArray[k] + 1;
          }
        }
      }
      // Lets every '*' also match zero characters by carrying a prefix length across it.
      starClosure(newArray, pattern);
      // A trailing '*' keeps extending until the next character is whitespace; at the end of the
      // text the loop ends anyway, and the check below still reports the match.
      if (!isZeroOrMoreChar(pattern.charAt(pattern.length() - 1)) ||
          Character.isWhitespace(i.peekNext()))
      {
        if (newArray[pattern.length()] > 0)
          isDone = true;
      }
    }
    if (newArray[pattern.length()] > 0)
    {
      // Going forward, the position is just past the match; going backward, it is at the match's
      // first character, so the length is added instead.
      if (direction == FORWARD)
        return new Range(i.getCurrentPosition() - newArray[pattern.length()], i.getCurrentPosition());
      else
        return new Range(i.getCurrentPosition(), i.getCurrentPosition() + newArray[pattern.length()]);
    }
    return null;
  }

  private void initArray(int[] array)
  {
    array[0] = 0;
    for (int i = 1; i < array.length; i++)
    {
      array[i] = -1;
    }
  }

  private boolean areCharsEqual(char ch1, char ch2)
  {
    if(caseSensitive)
      return ch1 == ch2;
    else
      return Character.toLowerCase(ch1) == Character.toLowerCase(ch2);
  }

  /**
   * Wildcards count only when patternMatch is set; otherwise '?' and '*' compare as ordinary
   * characters.
   */
  private boolean isExactlyOneChar(char ch)
  {
    if (patternMatch) {
      return ch == '?';
    } else {
      return false;
    }
  }

  private boolean isZeroOrMoreChar(char ch)
  {
    if (patternMatch) {
      return ch == '*';
    } else {
      return false;
    }
  }

  private void starClosure(int[] array, String pattern)
  {
    for (int k = 0; k < array.length - 1; k++)
    {
      if (isZeroOrMoreChar(pattern.charAt(k)))
      {
        if (array[k + 1]  == -1 || array[k + 1]  > array[k])
          array[k + 1]  = array[k];
      }
    }
  }

  /**
   * Backward searches feed characters last to first, so the pattern is reversed to be matched in
   * that order.
   */
  private String reverse(String s)
  {
    char[] newStringArray = new char[s.length()];
    for (int i = 0; i < s.length(); i++)
    {
      newStringArray[i] = s.charAt(s.length() - i - 1);
    }
    return new String(newStringArray);
  }

  private void reverseDirection()
  {
    if (direction == FORWARD)
      direction = BACKWARD;
    else
      direction = FORWARD;
  }
}
