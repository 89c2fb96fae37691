/*
 * Carries the status code and description that Http.fireDisconnected passes to the listener.
 */
package lanrelin.net;

public class HttpDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  HttpDisconnectedEvent(Object source) {
    super(source);
  }
}
