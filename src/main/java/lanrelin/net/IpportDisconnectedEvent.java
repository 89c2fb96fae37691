package lanrelin.net;

import java.util.EventObject;

public class IpportDisconnectedEvent extends EventObject {

  public int statusCode = 0;
  public String description = null;
    
  /**
   * Package-private constructor: only lanrelin.net classes create this event.
   */
  IpportDisconnectedEvent(Object source) {
    super(source);
  }

}
