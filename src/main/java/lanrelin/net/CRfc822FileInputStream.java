/*
 * A FileInputStream that doubles each '.' at the start of a line while reading, where a line
 * starts at the beginning of the file or after '\n'. File bytes are staged in data, so a dot that
 * is inserted can push later bytes into the next read call.
 */
package lanrelin.net;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class CRfc822FileInputStream extends FileInputStream {

  CRfc822FileInputStream(String path) throws FileNotFoundException {
    super(path);
  }

  public int read(byte[] b)
       throws IOException {
    return read(b, 0, b.length);
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int cur = 0, offs;
    // Grows the staging array to len, moves leftover bytes to its front and fills the rest from
    // the file.
    if (len > dataLen) {
      byte[] bb = data;
      data = new byte[len];
      System.arraycopy(bb, dataOff, data, 0, dataLen);
      cur = super.read(data, dataLen, len - dataLen);
      // Returns -1 only when the file is exhausted and nothing is left staged.
      if (cur == -1) {
        if (dataLen == 0)
          return -1;
      } else
        dataLen += cur;
      dataOff = 0;
    }
    cur = 0;
    offs = dataOff + dataLen;
    // a dot at the start of a line is doubled
    while (cur < len && dataOff < offs) {
      // Emits the extra dot without advancing dataOff, so the next pass copies the original dot
      // with lastWasRet false; "a\n.b" reads as "a\n..b".
      if (data[dataOff] == dot && lastWasRet) {
        b[off + cur++] = dot;
        lastWasRet = false;
        continue;
      }
      lastWasRet = data[dataOff] == ret;
      b[off + cur++] = data[dataOff++];
    }
    dataLen = offs - dataOff;
    return cur;
  }

  static final private byte dot = ".".getBytes()[0];
  static final private byte ret = "\n".getBytes()[0];

  private byte[] data = new byte[0];
  private int dataOff = 0;
  private int dataLen = 0;
  /**
   * Starts true so that a dot as the very first byte is also doubled.
   */
  private boolean lastWasRet = true;

}
