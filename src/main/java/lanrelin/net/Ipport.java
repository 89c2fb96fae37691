package lanrelin.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Thin wrapper: every property and action is passed to the CIPPort held in obj, and events come
 * back through the fire methods to a single listener.
 */
public class Ipport implements Serializable {

/* constants */

  public static final String VERSION = "5.0.0.612";

  /**
   * Firewall type values; the constructor selects fwNone (0).
   */
  public static final int fwNone		=	0;
  public static final int fwTunnel		=	1;
  public static final int fwSOCKS4		=	2;
  public static final int fwSOCKS5		=	3;  


/* properties */

  private transient String id = null; 

  /**
   * Writes a static field of CBase, so the choice affects every instance, not just this one.
   */
  public void useJDK12(boolean b) {
    CBase.useJDK12 = b;
  }
  
  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.nsoftware.com";
  }
  /**
   * Has no effect; getAbout always returns the fixed string.
   */
  public void setAbout(String s) {

  }
  
  private CIPPort obj = null;
  
  /**
   * The notice goes to both stdout and stderr on every construction, including through
   * Ipport(String).
   */
  public Ipport() {
    String s = "";
    s += "\n***************************************************************************";
    s += "\nThis application uses an evaluation version of IP*Works! V5 Java Edition.";
    s += "\nYou may use it for development purposes as specified in the Licensing";
    s += "\nAgreement.  A deployment license is required for distributing any";
    s += "\napplications that use these components. For more information, please";
    s += "\nvisit www.nsoftware.com.  Thank you for using our tools!";
    s += "\n***************************************************************************";
    s += "\n";
    
    System.out.println(s);
    System.err.println(s);
    
    // Defaults are applied in this order. If any setter throws IPWorksException, the remaining
    // ones are skipped and the exception is dropped, so the object can end up with only some
    // defaults. If the CIPPort constructor itself throws, obj stays null and every accessor below
    // throws NullPointerException.
    try {
      obj = new CIPPort(this, this);

      obj.setEOL(new byte[0]);
      obj.setFirewallHost("");
      obj.setFirewallPassword("");
      obj.setFirewallPort(0);
      obj.setFirewallType(fwNone);
      obj.setFirewallUser("");
      obj.setInBufferSize(2048);
      obj.setKeepAlive(false);
      obj.setLinger(true);
      obj.setLocalPort(0);
      obj.setMaxLineLength(2048);
      obj.setOutBufferSize(2048);
      obj.setRemoteHost("");
      obj.setRemotePort(0);
      obj.setTimeout(0);
    }catch(IPWorksException ipx) { }
  }
  
  /**
   * The about argument is not used.
   */
  public Ipport(String about) {
    this();
  }

  
  // field access methods
  
  public boolean isAcceptData() {
    return obj.getAcceptData();
  }
  public void setAcceptData(boolean b) throws IPWorksException {
    obj.setAcceptData(b);
  }
  
  public int getBytesSent() {
    return obj.getBytesSent();
  }

  public boolean isConnected() {
    return obj.getConnected();
  }
  public void setConnected(boolean b) throws IPWorksException {
    // id becomes non-null on the first request to connect and is never cleared in this class. It
    // is transient, so it is not serialized.
    if (id == null) {
    	if (b) id = "";
    }
  	obj.setConnected(b);
  }
  
  public void setDataToSend(byte[] b) throws IPWorksException {
    obj.setDataToSend(b);
  }

  public byte[] getEOL() {
    return obj.getEOL();
  }
  public void setEOL(byte[] b) throws IPWorksException {
    obj.setEOL(b);
  }
  
  public byte[] getFirewallData() {
    return obj.getFirewallData();
  }
  public void setFirewallData(byte[] b) throws IPWorksException {
    obj.setFirewallData(b);
  }
  
  public String getFirewallHost() {
    return obj.getFirewallHost();
  }
  public void setFirewallHost(String s) throws IPWorksException {
    obj.setFirewallHost(s);
  }
  
  public String getFirewallPassword() {
    return obj.getFirewallPassword();
  }
  public void setFirewallPassword(String s) throws IPWorksException {
    obj.setFirewallPassword(s);
  }
  
  public int getFirewallPort() {
    return obj.getFirewallPort();
  }
  public void setFirewallPort(int i) throws IPWorksException {
    obj.setFirewallPort(i);
  }
  
  public int getFirewallType() {
    return obj.getFirewallType();
  }
  public void setFirewallType(int i) throws IPWorksException {
    obj.setFirewallType(i);
  }
  
  public String getFirewallUser() {
    return obj.getFirewallUser();
  }
  public void setFirewallUser(String s) throws IPWorksException {
    obj.setFirewallUser(s);
  }
  
  public int getInBufferSize() {
    return obj.getInBufferSize();
  }
  public void setInBufferSize(int i) throws IPWorksException {
    obj.setInBufferSize(i);
  }
  
  public boolean isKeepAlive() {
    return obj.getKeepAlive();
  }
  public void setKeepAlive(boolean b) throws IPWorksException {
    obj.setKeepAlive(b);
  }
  
  public boolean isLinger() {
    return obj.getLinger();
  }
  public void setLinger(boolean b) throws IPWorksException {
    obj.setLinger(b);
  }
  
  public String getLocalHost() {
    return obj.getLocalHost();
  }
  public void setLocalHost(String s) throws IPWorksException {
    obj.setLocalHost(s);
  }
  
  public int getLocalPort() {
    return obj.getLocalPort();
  }
  public void setLocalPort(int i) throws IPWorksException {
    obj.setLocalPort(i);
  }
  
  public int getMaxLineLength() {
    return obj.getMaxLineLength();
  }
  public void setMaxLineLength(int i) throws IPWorksException {
    obj.setMaxLineLength(i);
  }
  
  public int getOutBufferSize() {
    return obj.getOutBufferSize();
  }
  public void setOutBufferSize(int i) throws IPWorksException {
    obj.setOutBufferSize(i);
  }
  
  public String getRemoteHost() {
    return obj.getRemoteHost();
  }
  public void setRemoteHost(String s) throws IPWorksException {
    obj.setRemoteHost(s);
  }
  
  public int getRemotePort() {
    return obj.getRemotePort();
  }
  public void setRemotePort(int i) throws IPWorksException {
    obj.setRemotePort(i);
  }
  
  public int getTimeout() {
    return obj.getTimeout();
  }
  public void setTimeout(int i) throws IPWorksException {
    obj.setTimeout(i);
  }


 
  
  // other methods
  
  public void setDataToSend(byte[] b, int offset, int size) throws IPWorksException {
    obj.setDataToSend(b, offset, size);
  }
  
  public void setEOL(byte[] b, int offset, int size) throws IPWorksException {
    obj.setEOL(b, offset, size);
  }
  
  public void setFirewallData(byte[] b, int offset, int size) throws IPWorksException {
    obj.setFirewallData(b, offset, size);
  }
  
  public void connect(String remoteHost, int remotePort) throws IPWorksException {
    obj.do_Connect(remoteHost, remotePort);
  }
  
  public void disconnect() throws IPWorksException {
    obj.do_Disconnect();
  }
  
  public void send(byte[] sendData) throws IPWorksException {
    obj.do_Send(sendData);
  }

  
  // Serialization
  
  void writeObject(ObjectOutputStream oos) throws IOException {
  }
  
  void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException  {
  }


  // fire methods
  
  public void fireConnected(int statusCode, String description) {
    // Without a listener the event is dropped. Any Throwable from the listener, Errors included,
    // is discarded, so it never reaches the caller.
    if (eventSink != null) {
      IpportConnectedEvent e = new IpportConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
      	eventSink.connected(e);
      } catch (Throwable t) { }
    }
  }
  
  public void fireDataIn(byte[] text, boolean EOL) {
    if (eventSink != null) {
      IpportDataInEvent e = new IpportDataInEvent(this);
      // Same rules as fireConnected. The array reference is handed over as is, not copied.
      e.text = text;
      e.EOL = EOL;
      try {
      	eventSink.dataIn(e);
      } catch (Throwable t) { }
    }
  }
  
  public void fireDisconnected(int statusCode, String description) {
    if (eventSink != null) {
      IpportDisconnectedEvent e = new IpportDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
      	eventSink.disconnected(e);
      } catch (Throwable t) { }
    }
  }
  
  public void fireError(int errorCode, String description) {
    if (eventSink != null) {
      IpportErrorEvent e = new IpportErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
      	eventSink.error(e);
      } catch (Throwable t) { }
    }
  }
  
  public void fireReadyToSend() {
    if (eventSink != null) {
      IpportReadyToSendEvent e = new IpportReadyToSendEvent(this);
      try {
      	eventSink.readyToSend(e);
      } catch (Throwable t) { }
    }
  }
  
  
  // event mechanism
  
  private transient IpportEventListener eventSink = null;

  /**
   * Only one listener is kept. Adding replaces any previous one, and nothing here throws
   * TooManyListenersException.
   */
  public synchronized void addIpportEventListener(IpportEventListener l) throws TooManyListenersException {
    eventSink = l;
  }
  
  /**
   * Clears the current listener whatever l is, even if a different one is registered.
   */
  public synchronized void removeIpportEventListener(IpportEventListener l) {
    eventSink = null;
  }
  
}
