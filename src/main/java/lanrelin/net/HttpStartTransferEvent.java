/*
 * Carries the transfer direction that Http.fireStartTransfer passes to the listener.
 */
package lanrelin.net;

public class HttpStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  HttpStartTransferEvent(Object source) {
    super(source);
  }
}
