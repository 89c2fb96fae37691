/*
 * Wraps a CHTTP engine as a JavaBean-style HTTP client. Each property accessor and each action
 * method (addCookie, get, head, interrupt, post, put, resetHeaders) forwards straight to the one
 * chttp instance, which holds every property value. The constructor hands this object to CHTTP and
 * loads default settings, so a caller sets properties and then calls an action with a URL. The
 * public fire methods turn their raw arguments into typed event objects and deliver them to the
 * single registered HttpEventListener. A fire call does nothing when no listener is registered,
 * and anything the listener throws is discarded.
 */
package lanrelin.net;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Http implements java.io.Serializable {

  public static final String VERSION = "5.0.0.612";

  /**
   * Starts null and becomes the empty string the first time setAction receives a non-idle code.
   * Being transient, it is skipped by default serialization.
   */
  private transient String id = null;

  /**
   * Action codes. setAction treats httpIdle (0) specially; every code, including httpIdle, is
   * still passed to the engine unchanged.
   */
  public static final int httpIdle = 0;
  public static final int httpGet = 1;
  public static final int httpPost = 2;
  public static final int httpHead = 3;
  public static final int httpResetHeaders = 4;
  public static final int httpPut = 5;

  /**
   * Firewall type codes; the constructor starts the engine with fwNone.
   */
  public static final int fwNone = 0;
  public static final int fwTunnel = 1;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;

  /**
   * Redirect policy codes; the constructor starts the engine with frNever.
   */
  public static final int frNever = 0;
  public static final int frAlways = 1;
  public static final int frSameScheme = 2;

  /**
   * The engine behind every accessor and action, so all of them depend on it being non-null after
   * construction.
   */
  private CHTTP chttp = null;
  /**
   * The one listener that receives events, or null for none. Registering a listener replaces this
   * value and removing one clears it, so there is never more than one.
   */
  private transient HttpEventListener eventSink = null;

  /**
   * Writes a static field of CBase, so the setting is shared by every instance, not just this one.
   */
  public void useJDK12(boolean flag) { CBase.useJDK12 = flag; }

  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.vendor.example";
  }

  /**
   * Ignores its argument, so getAbout always returns the same fixed string.
   */
  public void setAbout(String dummy) {
  }

  /**
   * Builds the engine and sets each setting to a default: empty strings for the text fields, no
   * firewall, no redirects, 4096 for MaxTransferredData, proxy port 80 and timeout 0. Any
   * IPWorksException is caught and dropped. A failure part way therefore leaves the later defaults
   * unapplied, and if the CHTTP constructor itself throws, chttp stays null.
   */
  public Http() {
    try {
      chttp = new CHTTP(this, this);
      chttp.setAccept("");
      chttp.setFirewallHost("");
      chttp.setFirewallPassword("");
      chttp.setFirewallPort(0);
      chttp.setFirewallType(fwNone);
      chttp.setFirewallUser("");
      chttp.setFollowRedirects(frNever);
      chttp.setLocalFile("");
      chttp.setMaxTransferredData(4096);
      chttp.setPassword("");
      chttp.setProxyPassword("");
      chttp.setProxyPort(80);
      chttp.setProxyServer("");
      chttp.setProxyUser("");
      chttp.setTimeout(0);
      chttp.setURL("");
      chttp.setUser("");
      chttp.setUserAgent("IP*Works! V5 HTTP/S Component - by Vendor Co - www.vendor.example");
    }
    catch (IPWorksException ex) {
    }

  }

  /**
   * Ignores the key and performs the same setup as the no-argument constructor.
   */
  public Http(String key) {
    this();
    return;
  }

  public String getAccept() {
    return chttp.getAccept();
  }


  public void setAccept(String accept) throws IPWorksException {
    chttp.setAccept(accept);
  }


  public int getAction() {
    return chttp.getAction();
  }


  public void setAction(int action) throws IPWorksException {
    // Only the first non-idle action changes id, from null to the empty string; later calls, idle
    // or not, leave it as it is. The action is forwarded whichever way the test goes.
    if ((id == null) && (action != httpIdle))
      id = "";
    chttp.setAction(action);
  }


  public String getAttachedFile() {
    return chttp.getAttachedFile();
  }


  public void setAttachedFile(String attachedFile) throws IPWorksException {
    chttp.setAttachedFile(attachedFile);
  }


  public String getAuthorization() {
    return chttp.getAuthorization();
  }


  public void setAuthorization(String authorization) throws IPWorksException {
    chttp.setAuthorization(authorization);
  }


  public boolean isConnected() {
    return chttp.getConnected();
  }


  public String getContentType() {
    return chttp.getContentType();
  }


  public void setContentType(String contentType) throws IPWorksException {
    chttp.setContentType(contentType);
  }


  public int getCookieCount() {
    return chttp.getCookieCount();
  }


  public void setCookieCount(int cookieCount) throws IPWorksException {
    chttp.setCookieCount(cookieCount);
  }


  /**
   * Http does no range check on cookieIndex; the index reaches the engine as given. The same holds
   * for the other indexed cookie accessors.
   */
  public String getCookieName(int cookieIndex) throws IPWorksException {
    return chttp.getCookieName(cookieIndex);
  }


  public void setCookieName(int cookieIndex, String cookieName) throws IPWorksException {
    chttp.setCookieName(cookieIndex, cookieName);
  }


  public String getCookieValue(int cookieIndex) throws IPWorksException {
    return chttp.getCookieValue(cookieIndex);
  }


  public void setCookieValue(int cookieIndex, String cookieValue) throws IPWorksException {
    chttp.setCookieValue(cookieIndex, cookieValue);
  }


  /**
   * Returns the engine's array directly; Http makes no copy of it.
   */
  public byte[] getFirewallData() {
    return chttp.getFirewallData();
  }


  public void setFirewallData(byte[] firewallData) throws IPWorksException {
    chttp.setFirewallData(firewallData);
  }


  public String getFirewallHost() {
    return chttp.getFirewallHost();
  }


  public void setFirewallHost(String firewallHost) throws IPWorksException {
    chttp.setFirewallHost(firewallHost);
  }


  public String getFirewallPassword() {
    return chttp.getFirewallPassword();
  }


  public void setFirewallPassword(String firewallPassword) throws IPWorksException {
    chttp.setFirewallPassword(firewallPassword);
  }


  public int getFirewallPort() {
    return chttp.getFirewallPort();
  }


  public void setFirewallPort(int firewallPort) throws IPWorksException {
    chttp.setFirewallPort(firewallPort);
  }


  public int getFirewallType() {
    return chttp.getFirewallType();
  }


  public void setFirewallType(int firewallType) throws IPWorksException {
    chttp.setFirewallType(firewallType);
  }


  public String getFirewallUser() {
    return chttp.getFirewallUser();
  }


  public void setFirewallUser(String firewallUser) throws IPWorksException {
    chttp.setFirewallUser(firewallUser);
  }


  public int getFollowRedirects() {
    return chttp.getFollowRedirects();
  }


  public void setFollowRedirects(int followRedirects) throws IPWorksException {
    chttp.setFollowRedirects(followRedirects);
  }


  public String getFrom() {
    return chttp.getFrom();
  }


  public void setFrom(String from) throws IPWorksException {
    chttp.setFrom(from);
  }


  public String getHTTPMethod() {
    return chttp.getHTTPMethod();
  }


  public void setHTTPMethod(String HTTPMethod) throws IPWorksException {
    chttp.setHTTPMethod(HTTPMethod);
  }


  public String getHTTPVersion() {
    return chttp.getHTTPVersion();
  }


  public void setHTTPVersion(String HTTPVersion) throws IPWorksException {
    chttp.setHTTPVersion(HTTPVersion);
  }


  public String getIfModifiedSince() {
    return chttp.getIfModifiedSince();
  }


  public void setIfModifiedSince(String ifModifiedSince) throws IPWorksException {
    chttp.setIfModifiedSince(ifModifiedSince);
  }


  public String getLocalFile() {
    return chttp.getLocalFile();
  }


  public void setLocalFile(String localFile) throws IPWorksException {
    chttp.setLocalFile(localFile);
  }


  public String getLocalHost() {
    return chttp.getLocalHost();
  }


  public void setLocalHost(String localHost) throws IPWorksException {
    chttp.setLocalHost(localHost);
  }


  public int getMaxTransferredData() {
    return chttp.getMaxTransferredData();
  }


  public void setMaxTransferredData(int maxTransferredData) throws IPWorksException {
    chttp.setMaxTransferredData(maxTransferredData);
  }


  public String getOtherHeaders() {
    return chttp.getOtherHeaders();
  }


  public void setOtherHeaders(String otherHeaders) throws IPWorksException {
    chttp.setOtherHeaders(otherHeaders);
  }


  public String getPassword() {
    return chttp.getPassword();
  }


  public void setPassword(String password) throws IPWorksException {
    chttp.setPassword(password);
  }


  public byte[] getPostData() {
    return chttp.getPostData();
  }


  /**
   * The whole array is handed to the engine. The three-argument overload below passes only a
   * slice.
   */
  public void setPostData(byte[] postData) throws IPWorksException {
    chttp.setPostData(postData);
  }


  public String getPragma() {
    return chttp.getPragma();
  }


  public void setPragma(String pragma) throws IPWorksException {
    chttp.setPragma(pragma);
  }


  public String getProxyAuthorization() {
    return chttp.getProxyAuthorization();
  }


  public void setProxyAuthorization(String proxyAuthorization) throws IPWorksException {
    chttp.setProxyAuthorization(proxyAuthorization);
  }


  public String getProxyPassword() {
    return chttp.getProxyPassword();
  }


  public void setProxyPassword(String proxyPassword) throws IPWorksException {
    chttp.setProxyPassword(proxyPassword);
  }


  public int getProxyPort() {
    return chttp.getProxyPort();
  }


  public void setProxyPort(int proxyPort) throws IPWorksException {
    chttp.setProxyPort(proxyPort);
  }


  public String getProxyServer() {
    return chttp.getProxyServer();
  }


  public void setProxyServer(String proxyServer) throws IPWorksException {
    chttp.setProxyServer(proxyServer);
  }


  public String getProxyUser() {
    return chttp.getProxyUser();
  }


  public void setProxyUser(String proxyUser) throws IPWorksException {
    chttp.setProxyUser(proxyUser);
  }


  public String getReferer() {
    return chttp.getReferer();
  }


  public void setReferer(String referer) throws IPWorksException {
    chttp.setReferer(referer);
  }


  /**
   * Read-only here: Http defines no setter for the status line, the transferred data or the
   * transferred headers.
   */
  public String getStatusLine() {
    return chttp.getStatusLine();
  }

  public int getTimeout() {
    return chttp.getTimeout();
  }


  public void setTimeout(int timeout) throws IPWorksException {
    chttp.setTimeout(timeout);
  }


  public byte[] getTransferredData() {
    return chttp.getTransferredData();
  }

  public String getTransferredHeaders() {
    return chttp.getTransferredHeaders();
  }


  public String getURL() {
    return chttp.getURL();
  }


  public void setURL(String URL) throws IPWorksException {
    chttp.setURL(URL);
  }


  public String getURLPath() {
    return chttp.getURLPath();
  }


  public void setURLPath(String URLPath) throws IPWorksException {
    chttp.setURLPath(URLPath);
  }


  public int getURLPort() {
    return chttp.getURLPort();
  }


  public void setURLPort(int URLPort) throws IPWorksException {
    chttp.setURLPort(URLPort);
  }


  public String getURLScheme() {
    return chttp.getURLScheme();
  }


  public void setURLScheme(String URLScheme) throws IPWorksException {
    chttp.setURLScheme(URLScheme);
  }


  public String getURLServer() {
    return chttp.getURLServer();
  }


  public void setURLServer(String URLServer) throws IPWorksException {
    chttp.setURLServer(URLServer);
  }


  public String getUser() {
    return chttp.getUser();
  }


  public void setUser(String user) throws IPWorksException {
    chttp.setUser(user);
  }


  public String getUserAgent() {
    return chttp.getUserAgent();
  }


  public void setUserAgent(String userAgent) throws IPWorksException {
    chttp.setUserAgent(userAgent);
  }



  /**
   * Passes the offset and length along with the array, so a caller can supply part of a larger
   * buffer without copying it out first.
   */
  public void setFirewallData(byte[] b, int off, int len)
      throws IPWorksException {
    chttp.setFirewallData(b, off, len);
  }

  public void setPostData(byte[] b, int off, int len)
      throws IPWorksException {
    chttp.setPostData(b, off, len);
  }



  /**
   * Unlike the constructor, none of the action methods catch IPWorksException, so engine failures
   * reach the caller.
   */
  public void addCookie(String cookieName, String cookieValue) throws IPWorksException {

    chttp.do_AddCookie(cookieName, cookieValue);
  }


  /**
   * get, head, post and put each hand the URL straight to the matching engine call; Http itself
   * does no URL checking.
   */
  public void get(String url) throws IPWorksException {
    chttp.do_Get(url);
  }


  public void head(String url) throws IPWorksException {
    chttp.do_Head(url);
  }


  public void interrupt() throws IPWorksException {

    chttp.do_Interrupt();
  }


  public void post(String url) throws IPWorksException {
    chttp.do_Post(url);
  }


  public void put(String url) throws IPWorksException {
    chttp.do_Put(url);
  }


  public void resetHeaders() throws IPWorksException {

    chttp.do_ResetHeaders();
  }


  void writeObject(ObjectOutputStream oos) throws java.io.IOException {

  }

  void readObject(ObjectInputStream ois)
    throws ClassNotFoundException, java.io.IOException
   {


  }

  /**
   * Each fire method follows the same pattern: it returns at once when no listener is set, builds
   * a fresh event whose source is this Http, copies the arguments into its public fields and calls
   * the listener. Any Throwable from the listener is swallowed, so a failing listener never
   * disturbs whoever called the fire method.
   */
  public void fireConnected(int statusCode, String description) {
    if (eventSink != null) {
      HttpConnectedEvent e = new HttpConnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventSink.connected(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * Same shape as fireConnected: a status code and description go to the disconnected callback.
   */
  public void fireDisconnected(int statusCode, String description) {
    if (eventSink != null) {
      HttpDisconnectedEvent e = new HttpDisconnectedEvent(this);
      e.statusCode = statusCode;
      e.description = description;
      try {
        eventSink.disconnected(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * Carries only the direction; fireStartTransfer mirrors it for the start of a transfer.
   */
  public void fireEndTransfer(int direction) {
    if (eventSink != null) {
      HttpEndTransferEvent e = new HttpEndTransferEvent(this);
      e.direction = direction;
      try {
        eventSink.endTransfer(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * The error code and description reach the listener as an event and are not thrown. Unlike
   * exceptions from the action methods, the caller sees them only if a listener is set.
   */
  public void fireError(int errorCode, String description) {
    if (eventSink != null) {
      HttpErrorEvent e = new HttpErrorEvent(this);
      e.errorCode = errorCode;
      e.description = description;
      try {
        eventSink.error(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * Called once per header field and value pair; each call creates its own event object.
   */
  public void fireHeader(String field, String value) {
    if (eventSink != null) {
      HttpHeaderEvent e = new HttpHeaderEvent(this);
      e.field = field;
      e.value = value;
      try {
        eventSink.header(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * The cookie parameter is stored in the event's name field. The remaining attributes are copied
   * one to one.
   */
  public void fireSetCookie(String cookie, String value, String expires, String domain, String path, boolean secure) {
    if (eventSink != null) {
      HttpSetCookieEvent e = new HttpSetCookieEvent(this);
      e.name = cookie;
      e.value = value;
      e.expires = expires;
      e.domain = domain;
      e.path = path;
      e.secure = secure;
      try {
        eventSink.setCookie(e);
      }
      catch (Throwable t) {
      }

    }

  }

  public void fireStartTransfer(int direction) {
    if (eventSink != null) {
      HttpStartTransferEvent e = new HttpStartTransferEvent(this);
      e.direction = direction;
      try {
        eventSink.startTransfer(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * byteCount goes to bytesTransferred. The text array is stored by reference, so the listener
   * sees the same array the caller passed in.
   */
  public void fireTransfer(int direction, int byteCount, byte[] text) {
    if (eventSink != null) {
      HttpTransferEvent e = new HttpTransferEvent(this);
      e.direction = direction;
      e.bytesTransferred = byteCount;
      e.text = text;
      try {
        eventSink.transfer(e);
      }
      catch (Throwable t) {
      }

    }

  }

  /**
   * Replaces any existing listener instead of adding to a list. The declared
   * TooManyListenersException is never thrown here.
   */
  public synchronized void addHttpEventListener(HttpEventListener l)
      throws java.util.TooManyListenersException {
    eventSink = l;
    return;
  }

  /**
   * Clears the listener whatever argument is given, so passing a different listener still detaches
   * the registered one.
   */
  public synchronized void removeHttpEventListener(HttpEventListener l) {
    eventSink = null;
    return;
  }

}
