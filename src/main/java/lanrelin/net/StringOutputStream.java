/*
 * Gathers written bytes in a growing array, returned as a trimmed copy or as a String decoded with
 * the default charset.
 */
package lanrelin.net;

import java.io.IOException;
import java.io.OutputStream;

class StringOutputStream extends OutputStream {
          
  private int poz, size;
  private byte[] buf;
           
  StringOutputStream() {
    poz = 0;
    size = 4096;
    buf = new byte[size];
  }
         
  public void write(int b) throws IOException {

    // A full buffer grows by half, 4096 to 6144 to 9216, and the old bytes are copied over before
    // the write.
    if (poz == size) {
      int oldSize = size;
      size += (size / 2);
      byte[] oldBuf = buf;
      buf = new byte[size];
      System.arraycopy(oldBuf, 0, buf, 0, oldSize);
    }
    buf[poz++] = (byte)b;
  }
          
  public String toString() {
    return new String(buf, 0, poz);
  }
          
  /**
   * Returns only the poz bytes written, so unused capacity is never exposed.
   */
  public byte[] getBytes() {
    byte[] newBuf = new byte[poz];
    System.arraycopy(buf, 0, newBuf, 0, poz);
    return newBuf;
  }
}
