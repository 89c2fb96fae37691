/*
 * Sits between callers and a CIPPort: the constructor prints a notice banner to stdout and stderr,
 * builds cipport with this instance, then pushes a fixed set of defaults into it. Each getter,
 * setter and action method forwards one call to cipport. The only local state beside cipport is
 * the id marker and the listener. Callbacks run the other way through the public fire methods,
 * which build one event object per call and pass it to eventSink; registering a listener replaces
 * the previous one and removing it leaves none.
 */
package lanrelin.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Thin wrapper: every property and action is passed to the CIPPort held in cipport, and events come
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
   * Writes a static field on CBase, so the setting is shared by every instance of this class and
   * of any other class writing the same field, not just this object.
   */
  public void useJDK12(boolean b) {
    CBase.useJDK12 = b;
  }
  
  /**
   * Returns a fixed string; setAbout below ignores its argument, so the value can never change.
   */
  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.nsoftware.com";
  }
  public void setAbout(String s) {

  }
  
  /**
   * Assigned once in the constructor and never reassigned afterwards.
   */
  private CIPPort cipport = null;
  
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
    // defaults. If the CIPPort constructor itself throws, cipport stays null and every accessor below
    // throws NullPointerException.
    try {
      // This instance is passed in twice; the public fire methods below are the path by which
      // events reach the registered listener.
      cipport = new CIPPort(this, this);

      cipport.setEOL(new byte[0]);
      cipport.setFirewallHost("");
      cipport.setFirewallPassword("");
      cipport.setFirewallPort(0);
      cipport.setFirewallType(fwNone);
      cipport.setFirewallUser("");
      cipport.setInBufferSize(2048);
      cipport.setKeepAlive(false);
      cipport.setLinger(true);
      cipport.setLocalPort(0);
      cipport.setMaxLineLength(2048);
      cipport.setOutBufferSize(2048);
      cipport.setRemoteHost("");
      cipport.setRemotePort(0);
      cipport.setTimeout(0);
    }catch(IPWorksException ipx) { }
  }
  
  /**
   * The about argument is ignored; this behaves exactly like the no-argument constructor, banner
   * and defaults included.
   */
  public Ipport(String about) {
    this();
  }

  
  // field access methods
  
  public boolean isAcceptData() {
    return cipport.getAcceptData();
  }
  public void setAcceptData(boolean b) throws IPWorksException {
    cipport.setAcceptData(b);
  }
  
  public int getBytesSent() {
    return cipport.getBytesSent();
  }

  public boolean isConnected() {
    return cipport.getConnected();
  }
  /**
   * id moves from null to the empty string on the first call with true and then stays non-null; a
   * call with false before that leaves it null. The value is forwarded to cipport in every case.
   */
  public void setConnected(boolean b) throws IPWorksException {
    if (id == null) {
    	if (b) id = "";
    }
  	cipport.setConnected(b);
  }
  
  /**
   * This form passes the whole array; the three-argument overload further down passes a slice.
   */
  public void setDataToSend(byte[] b) throws IPWorksException {
    cipport.setDataToSend(b);
  }

  public byte[] getEOL() {
    return cipport.getEOL();
  }
  public void setEOL(byte[] b) throws IPWorksException {
    cipport.setEOL(b);
  }
  
  public byte[] getFirewallData() {
    return cipport.getFirewallData();
  }
  public void setFirewallData(byte[] b) throws IPWorksException {
    cipport.setFirewallData(b);
  }
  
  public String getFirewallHost() {
    return cipport.getFirewallHost();
  }
  public void setFirewallHost(String s) throws IPWorksException {
    cipport.setFirewallHost(s);
  }
  
  public String getFirewallPassword() {
    return cipport.getFirewallPassword();
  }
  public void setFirewallPassword(String s) throws IPWorksException {
    cipport.setFirewallPassword(s);
  }
  
  public int getFirewallPort() {
    return cipport.getFirewallPort();
  }
  public void setFirewallPort(int i) throws IPWorksException {
    cipport.setFirewallPort(i);
  }
  
  public int getFirewallType() {
    return cipport.getFirewallType();
  }
  public void setFirewallType(int i) throws IPWorksException {
    cipport.setFirewallType(i);
  }
  
  public String getFirewallUser() {
    return cipport.getFirewallUser();
  }
  public void setFirewallUser(String s) throws IPWorksException {
    cipport.setFirewallUser(s);
  }
  
  public int getInBufferSize() {
    return cipport.getInBufferSize();
  }
  public void setInBufferSize(int i) throws IPWorksException {
    cipport.setInBufferSize(i);
  }
  
  public boolean isKeepAlive() {
    return cipport.getKeepAlive();
  }
  public void setKeepAlive(boolean b) throws IPWorksException {
    cipport.setKeepAlive(b);
  }
  
  public boolean isLinger() {
    return cipport.getLinger();
  }
  public void setLinger(boolean b) throws IPWorksException {
    cipport.setLinger(b);
  }
  
  public String getLocalHost() {
    return cipport.getLocalHost();
  }
  public void setLocalHost(String s) throws IPWorksException {
    cipport.setLocalHost(s);
  }
  
  public int getLocalPort() {
    return cipport.getLocalPort();
  }
  public void setLocalPort(int i) throws IPWorksException {
    cipport.setLocalPort(i);
  }
  
  public int getMaxLineLength() {
    return cipport.getMaxLineLength();
  }
  public void setMaxLineLength(int i) throws IPWorksException {
    cipport.setMaxLineLength(i);
  }
  
  public int getOutBufferSize() {
    return cipport.getOutBufferSize();
  }
  public void setOutBufferSize(int i) throws IPWorksException {
    cipport.setOutBufferSize(i);
  }
  
  public String getRemoteHost() {
    return cipport.getRemoteHost();
  }
  public void setRemoteHost(String s) throws IPWorksException {
    cipport.setRemoteHost(s);
  }
  
  public int getRemotePort() {
    return cipport.getRemotePort();
  }
  public void setRemotePort(int i) throws IPWorksException {
    cipport.setRemotePort(i);
  }
  
  public int getTimeout() {
    return cipport.getTimeout();
  }
  public void setTimeout(int i) throws IPWorksException {
    cipport.setTimeout(i);
  }


 
  
  // other methods
  
  public void setDataToSend(byte[] b, int offset, int size) throws IPWorksException {
    // No range check happens here; offset and size go to cipport exactly as given.
    cipport.setDataToSend(b, offset, size);
  }
  
  public void setEOL(byte[] b, int offset, int size) throws IPWorksException {
    cipport.setEOL(b, offset, size);
  }
  
  public void setFirewallData(byte[] b, int offset, int size) throws IPWorksException {
    cipport.setFirewallData(b, offset, size);
  }
  
  /**
   * Takes the endpoint as arguments rather than reading RemoteHost and RemotePort from this
   * object; both go straight to do_Connect.
   */
  public void connect(String remoteHost, int remotePort) throws IPWorksException {
    cipport.do_Connect(remoteHost, remotePort);
  }
  
  public void disconnect() throws IPWorksException {
    cipport.do_Disconnect();
  }
  
  public void send(byte[] sendData) throws IPWorksException {
    cipport.do_Send(sendData);
  }

  
  // Serialization
  
  void writeObject(ObjectOutputStream oos) throws IOException {
  }
  
  void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException  {
  }


  // fire methods
  
  public void fireConnected(int statusCode, String description) {
    // With no listener registered the call does nothing, and no event object is built.
    if (eventSink != null) {
      IpportConnectedEvent e = new IpportConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      // Any Throwable from the listener, Errors included, is swallowed so it never reaches the
      // caller of fireConnected; every fire method in this class does the same.
      try {
      	eventSink.connected(e);
      } catch (Throwable t) { }
    }
  }
  
  public void fireDataIn(byte[] text, boolean EOL) {
    if (eventSink != null) {
      IpportDataInEvent e = new IpportDataInEvent(this);
      // The event holds the same array passed in, not a copy, so a listener that keeps it sees any
      // later change made to that array.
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
  
  /**
   * Carries no fields; the source, this instance, is the event's only content.
   */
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
   * Stores l as the one listener, replacing any earlier one, and passing null clears it; the body
   * never throws TooManyListenersException although the signature declares it.
   */
  public synchronized void addIpportEventListener(IpportEventListener l) throws TooManyListenersException {
    eventSink = l;
  }
  
  /**
   * Clears the listener whatever l is, even if l is not the one currently registered.
   */
  public synchronized void removeIpportEventListener(IpportEventListener l) {
    eventSink = null;
  }
  
}
