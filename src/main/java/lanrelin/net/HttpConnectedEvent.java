/*
 * Carries the status code and description that Http.fireConnected passes to the listener.
 */
package lanrelin.net;

public class HttpConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  HttpConnectedEvent(Object source) {
    super(source);
  }
}
