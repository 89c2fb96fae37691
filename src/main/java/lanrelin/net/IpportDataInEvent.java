/*
 * Carries the byte array and EOL flag from Ipport.fireDataIn to the listener.
 */
package lanrelin.net;

import java.util.EventObject;

public class IpportDataInEvent extends EventObject {
    
  public byte[] text = null;
  public boolean EOL = false;
  
  IpportDataInEvent(Object source) {
    super(source);
  }
  
}
