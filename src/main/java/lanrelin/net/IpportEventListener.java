/*
 * Receives the five Ipport events, one method per fire method, each called with a newly built
 * event object.
 */
package lanrelin.net;

import java.util.EventListener;

public interface IpportEventListener extends EventListener {

  public void connected(IpportConnectedEvent e);
  
  public void dataIn(IpportDataInEvent e);
  
  public void disconnected(IpportDisconnectedEvent e);
  
  public void error(IpportErrorEvent e);
  
  public void readyToSend(IpportReadyToSendEvent e);
  
}
