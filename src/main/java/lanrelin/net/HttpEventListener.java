/*
 * Callback interface for Http's eight notifications. Http holds at most one implementation and
 * calls each method from its matching fire method, discarding anything the method throws.
 */
package lanrelin.net;

public interface HttpEventListener extends java.util.EventListener {

  public void connected(HttpConnectedEvent e);

  public void disconnected(HttpDisconnectedEvent e);

  public void endTransfer(HttpEndTransferEvent e);

  public void error(HttpErrorEvent e);

  public void header(HttpHeaderEvent e);

  public void setCookie(HttpSetCookieEvent e);

  public void startTransfer(HttpStartTransferEvent e);

  public void transfer(HttpTransferEvent e);

}
