/*
 * Carries a transfer's direction, byte count and data array, filled by Http.fireTransfer. The
 * array is the same reference the caller passed in.
 */
package lanrelin.net;

public class HttpTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public int bytesTransferred = 0;
  public byte[] text = null;

  HttpTransferEvent(Object source) {
    super(source);
  }
}
