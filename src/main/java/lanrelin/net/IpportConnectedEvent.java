/*
 * Carries the status code and description from Ipport.fireConnected to the listener.
 */
package lanrelin.net;

import java.util.EventObject;

public class IpportConnectedEvent extends EventObject {

  public int statusCode = 0;
  public String description = null;
      
  IpportConnectedEvent(Object source) {
    super(source);
  }

}
