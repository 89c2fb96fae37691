/*
 * Feeds a string's characters out as bytes, one per char, then returns -1 for end of stream.
 */
package lanrelin.net;

import java.io.IOException;
import java.io.InputStream;

class StringInputStream extends InputStream {

  private String s;
  private int sLength;
  private int currentPoz = 0;

  StringInputStream(String str) {
          
    // A null string becomes empty, so the first read returns -1.
    s = (str == null) ? "" : str;
    sLength = s.length();
  }
  
  public int read() throws IOException {
    // Keeps only the low 8 bits, so 'A' yields 65 and every result stays within 0 to 255, never
    // -1.
    if (currentPoz < sLength) {

            // making the number unsigned
      return s.charAt(currentPoz++) & 0xFF;
    } 
    else {
      return -1;
    }
  }

}
