/*
 * Carries the transfer direction that Http.fireEndTransfer passes to the listener.
 */
package lanrelin.net;

public class HttpEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  HttpEndTransferEvent(Object source) {
    super(source);
  }
}
