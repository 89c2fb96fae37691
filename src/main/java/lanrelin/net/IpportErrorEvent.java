/*
 * Carries the error code and description from Ipport.fireError to the listener.
 */
package lanrelin.net;

import java.util.EventObject;

public class IpportErrorEvent extends EventObject {

  public int errorCode = 0;
  public String description = null;
      
  IpportErrorEvent(Object source) {
    super(source);
  }

}
