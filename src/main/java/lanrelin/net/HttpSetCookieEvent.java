/*
 * Holds one cookie's name, value, expiry, domain, path and secure flag, as Http.fireSetCookie
 * passes them to the listener.
 */
package lanrelin.net;

public class HttpSetCookieEvent extends java.util.EventObject {

  public String name = null;
  public String value = null;
  public String expires = null;
  public String domain = null;
  public String path = null;
  public boolean secure = false;

  HttpSetCookieEvent(Object source) {
    super(source);
  }
}
