/*
 * Event with no fields; Ipport.fireReadyToSend creates one per call.
 */
package lanrelin.net;

import java.util.EventObject;

public class IpportReadyToSendEvent extends EventObject {

  IpportReadyToSendEvent(Object source) {
    super(source);
  }

}
