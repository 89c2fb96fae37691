/*
 * Adds blocking, line-oriented request/reply handling and file transfer on top of CIPPort. Sends
 * hand bytes to setDataToSend, and waitForReply then blocks on syncObj until fireDataIn, called
 * with incoming data, moves the first EOL-terminated line of lastReplyBuffer into lastReply and
 * wakes the waiter. lastReplyBuffer, lastReply and pendingException are shared by these paths, and
 * a pending exception is thrown by the next wait. restart sets timestart, the reference time that
 * every send and wait passes on, and clears any pending exception. Files go out in chunks through
 * blockSend and come in through openLocalFile, writeToLocalFile and closeLocalFile.
 */
package lanrelin.net;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

class CIPPMsg extends CIPPort {

  // Opening modes.
  protected static final boolean normal	 = true;
  protected static final boolean rfc822 = false;

  static final int DIRECTION_CLIENT = 0;
  static final int DIRECTION_SERVER = 1;
  static final int DIRECTION_INFO   = 2;

  /**
   * Received text not yet returned as a reply; it can hold lines beyond the first EOL, which the
   * next waitForReply returns without waiting.
   */
  private StringBuffer lastReplyBuffer = new StringBuffer();

  // Transmission parameters.
  protected String lastReply = null;
  protected String localFile = "";
  protected String attachedFile = "";

  private FileOutputStream fos = null;
  protected long timestart;
  protected int bytesSent = 0;

  CIPPMsg(Ipport cls, Object k) {
    super(cls, k);
    setTimeout(60000);
  }

  CIPPMsg(Ipport cls, Socket s, Object k) {
    super(cls, s, k);
    setTimeout(60000);
  }

  void setTimeout(int v) {
    // Keeps the stored value below Integer.MAX_VALUE.
    if (v == Integer.MAX_VALUE) v--;
    // zero means "no timeout" and is stored as a very large value
    super.setTimeout(v != 0 ? v : 2147483);
  }

  int getTimeout() {
    // Maps the stored value back, so setTimeout(0) followed by getTimeout() yields 0; any other
    // value is read from the timeout field.
    return super.getTimeout() != 2147483 ? timeout : 0;
  }

  String getLastReply() {
    return lastReply;
  }

  String getLocalFile() {
    return localFile;
  }

  void setLocalFile(String s) {
    synchronized (syncObj) {
      localFile = s != null ? s : "";
    }
  }

  String getAttachedFile() {
    return attachedFile;
  }

  void setAttachedFile(String s) {
    synchronized (syncObj) {
      attachedFile = s != null ? s : "";
    }
  }

  void sendMessage(byte[] b) throws IPWorksException {
    
    setDataToSend(b, timestart, REPORT_NOTHING);
    waitForReply();
  }

  void sendCommand(String cmd, String p1) throws IPWorksException {
    // With a null cmd nothing is sent and the call only waits for the next reply line; p1 is
    // appended to cmd as is, so any separator or line ending must already be part of it.
    if (cmd != null)
      setDataToSend((cmd + p1).getBytes(), timestart, REPORT_NOTHING);
    waitForReply();
  }

  void blockSend(String s, int reportMode) throws IPWorksException {
    // The string is converted with the platform default charset.
    blockSend(s.getBytes(), reportMode);
  }

  void blockSend(String s) throws IPWorksException {
    blockSend(s.getBytes(), REPORT_NOTHING);
  }

  void blockSend(byte[] b, int off, int len, int reportMode) 
       throws IPWorksException {
    setDataToSend(b, off, len, timestart, reportMode);
  }

  void blockSend(byte[] b, int reportMode) throws IPWorksException {
    setDataToSend(b, timestart, reportMode);
  }

  void blockSend(byte[] b) throws IPWorksException {
    blockSend(b, REPORT_NOTHING);
  }
  
  void blockConnect() throws IPWorksException {
	  synchronized (syncObj) {
		  // When already connected, no new connect is made and the reply buffer keeps its
		  // contents.
		  if (getConnected())
			  return;
		  setAcceptData(false);
		  lastReplyBuffer.setLength(0); // ensure that the connect response is new one
		  setConnected(true);
		  // Blocks until the connection reports connected, each wait measured from timestart.
		  while(!getConnected())
			  waitWhileProcessingEvents(timestart);
	  }
  }

  void waitForDisconnect() throws IPWorksException {
    synchronized (syncObj) {
      setAcceptData(true);
      while (getConnected())
        waitWhileProcessingEvents(timestart);
    }
  }

  /**
   * Ends the text with one CRLF and cuts at the first empty line: "X: y" and "X: y\r" both become
   * "X: y\r\n", and "A: 1\r\n\r\nB: 2" becomes "A: 1\r\n".
   */
  protected static String toValidHeader(String s) {
    if (s.endsWith("\r"))  // handle header ending with single \r
      s = s + "\n\r\n";
    else
      s = s + "\r\n" + "\r\n";
    int i = s.indexOf("\r\n" + "\r\n");
    return s.substring(0, i + 2);
  }

  void interrupt() {
    synchronized (syncObj) {
      // An earlier error is kept; otherwise the wait is marked as interrupted, the connection is
      // dropped at once and all waiters are woken, so a blocked waitForReply throws this
      // exception.
      if (pendingException == null)
        pendingException = new IPWorksException(IPWorksException.MYERR_INTERRUPTED);
      try {
        setConnected(false, 0L);
      } catch (IPWorksException e) { }
      syncObj.notifyAll();
    }
  }

  void restart() {
    synchronized (syncObj) {
      // timestart is 0 when timeout is 0.
      timestart = timeout != 0 ? System.currentTimeMillis() : 0;
      pendingException = null;
    }
  }

  void sendLocalFile(int reportMode) throws IPWorksException {
    try {
      // A missing file becomes MYERR_CANT_OPEN_FILE; read errors are reported by sendFile as
      // MYERR_FILE_CANT_READ.
      sendFile(new FileInputStream(localFile), reportMode);
      return;
    } catch (FileNotFoundException fnf) {
      // reported below
    }
    throw new IPWorksException(IPWorksException.MYERR_CANT_OPEN_FILE);
  }

  protected void sendAttachedFile(boolean rawMode, int reportMode)
       throws IPWorksException {
    try {
      // With rawMode the file bytes are sent as they are; otherwise CRfc822FileInputStream doubles
      // each dot at the start of a line.
      sendFile(rawMode ? new FileInputStream(attachedFile)
                       : new CRfc822FileInputStream(attachedFile),
               reportMode);
      return;
    } catch (FileNotFoundException fnf) {
      // reported below
    }
    throw new IPWorksException(IPWorksException.MYERR_CANT_OPEN_FILE);
  }

  protected void openLocalFile() throws IPWorksException {
    try {
      // An existing file is overwritten.
      fos = new FileOutputStream(localFile);
      return;
    } catch (FileNotFoundException fnf) {
      throw new IPWorksException(IPWorksException.MYERR_CANT_OPEN_LOCAL_FILE);
    } catch (IOException e) {
      throw new IPWorksException(IPWorksException.MYERR_CANT_WRITE_LOCAL_FILE);
    }
  }

  protected void writeToLocalFile(byte[] b) throws IPWorksException {
    // With no file open, data is dropped silently.
    if (fos != null) {
      try {
        fos.write(b);
      } catch (IOException e) {
        // Closing sets fos to null, so after a failure later writes are ignored.
        closeLocalFile();
        throw new IPWorksException(IPWorksException.MYERR_CANT_WRITE_LOCAL_FILE);
      }
    }
  }

  private void sendFile(FileInputStream fis, int reportMode) throws IPWorksException {
    int res;
    byte[] b = new byte[20000];
    try {
      // Each chunk is sent with the count actually read, so a short last read sends only those
      // bytes.
      while ((res = fis.read(b)) != -1) {
        blockSend(b, 0, res, reportMode);
      }
    } catch (IOException e) {
      throw new IPWorksException(IPWorksException.MYERR_FILE_CANT_READ);
    } finally {
      try {
        fis.close();
      } catch (IOException e) { // ignore it
      }
    }
  }

  protected void closeLocalFile() {
    if (fos != null)
      try {
        fos.close();
      } catch (IOException e) { // ignore it
      }
    fos = null;
  }    
  
  protected void waitForReply() throws IPWorksException {
    synchronized (syncObj) {
      // An error recorded by interrupt or a callback is thrown before any buffered reply is
      // returned.
      if (pendingException != null) throw pendingException;
      // Example with CRLF as EOL: the buffer "250 OK\r\n220 Ready\r\n" gives lastReply "250 OK"
      // and leaves "220 Ready\r\n".
      if (lastReplyBuffer.length() > 0) {
        String eol = new String(getEOL());
        int i = lastReplyBuffer.toString().indexOf(eol);
        if (i != -1) {
          lastReply = lastReplyBuffer.toString().substring(0, i);
          lastReplyBuffer = new StringBuffer(lastReplyBuffer.toString().substring(i + eol.length()));
          return;
        }
      }
      // Cleared so that the loop ends only when fireDataIn stores a new line.
      lastReply = null;
      setAcceptData(true);
      while (lastReply == null) {
        // A lost connection ends the wait, with the recorded error preferred over
        // MYERR_DISCONNECTED.
        if (!getConnected())
          throw pendingException != null ? pendingException : new IPWorksException(IPWorksException.MYERR_DISCONNECTED);
        waitWhileProcessingEvents(timestart);
      }
    }
  }

  void fireConnected(IPWorksException ipwe) {
    notifyAllAndEventsProcessor();
  }

  void fireDisconnected(IPWorksException ipwe) {
    notifyAllAndEventsProcessor();
  }

  /**
   * With an empty buffer, the data counts as one whole line only when EOL is true and goes to
   * lastReply unchanged; without EOL it stays in the buffer. With leftover text, the EOL flag is
   * turned back into the EOL bytes so the line end can be found by search, and any text after it
   * is kept.
   */
  void fireDataIn(byte[] data, boolean EOL) {
   int lrbLen = lastReplyBuffer.length();
   lastReplyBuffer.append(new String(data));
   if (lrbLen > 0) { // has data from previous call
     byte[] eol = getEOL();
     if (EOL) lastReplyBuffer.append(new String(eol));

     int i = lastReplyBuffer.toString().indexOf(new String(eol));
     if (i != -1) {
       lastReply = lastReplyBuffer.toString().substring(0, i);
       lastReplyBuffer = new StringBuffer(lastReplyBuffer.toString().substring(i + eol.length));
       // Stops accepting data; waitForReply turns it back on before its next wait.
       setAcceptData(false);
       notifyAllAndEventsProcessor();
     }
     return;
   }
    if (EOL) {
      lastReply = lastReplyBuffer.toString();
      lastReplyBuffer.setLength(0);
      setAcceptData(false);
      notifyAllAndEventsProcessor();
    }
  }

  void fireReadyToSend() {
    notifyAllAndEventsProcessor();
  }

  void fireDataOut(int bytesSentNow, byte[] lastChunk) {
    // Counting stops once an error is pending; nothing here resets the total, so it accumulates
    // across all sends of this object.
    if (pendingException == null) {
      bytesSent += bytesSentNow;
      fireTransfer(bytesSent, lastChunk);
    }
  }

  /**
   * Does nothing here; it receives the running total and the last chunk from fireDataOut.
   */
  void fireTransfer(int byteCount, byte[] lastChunk) {
  }

}
