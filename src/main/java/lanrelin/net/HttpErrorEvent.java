/*
 * Carries the error code and description that Http.fireError passes to the listener.
 */
package lanrelin.net;

public class HttpErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  HttpErrorEvent(Object source) {
    super(source);
  }
}
