/*
 * Holds one header field and value pair, filled by Http.fireHeader.
 */
package lanrelin.net;

public class HttpHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  HttpHeaderEvent(Object source) {
    super(source);
  }
}
