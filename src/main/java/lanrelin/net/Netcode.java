package lanrelin.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Same delegation as Ipport, to the CNetCode in obj, with progress as the only event.
 */
public class Netcode implements Serializable {

  /* constants */
  public static final String VERSION = "5.0.0.612";

  /**
   * Action values; only netcodeIdle (0) leaves id unset in setAction.
   */
  public static final int netcodeIdle = 0;
  public static final int netcodeDecodeToFile = 1;
  public static final int netcodeEncodeToFile = 2;
  public static final int netcodeDecodeToString = 3;
  public static final int netcodeEncodeToString = 4;

  /**
   * Format values; the constructor selects fmtUUEncode (0).
   */
  public static final int fmtUUEncode = 0;
  public static final int fmtBASE64 = 1;
  public static final int fmtQP = 2;
  public static final int fmtURL = 3;

  /* properties */

  private transient String id = null; 

  public void useJDK12(boolean b) {
    CBase.useJDK12 = b;
  }

  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.nsoftware.com";
  }
  public void setAbout(String s) {

  }

  private CNetCode obj = null;

  /**
   * The notice goes to both stdout and stderr on every construction.
   */
  public Netcode() {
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

    // Defaults are applied in order, and an IPWorksException from any step skips the rest and is
    // dropped. Mode is a string such as "0755", not an int.
    try {
      obj = new CNetCode(this, this);

      obj.setDecodedData(new byte[0]);
      obj.setEncodedData(new byte[0]);
      obj.setFileName("");
      obj.setFormat(fmtUUEncode);
      obj.setIntelliCode(true);
      obj.setMaxFileSize(0);
      obj.setMode("0755");
      obj.setOverwrite(false);
      obj.setProgressStep(1);
    }catch(IPWorksException ipx) { }
  }

  /**
   * The about argument is not used.
   */
  public Netcode(String about) {
    this();
  }


  // field access methods

  public int getAction() {
    return obj.getAction();
  }
  public void setAction(int i) throws IPWorksException {
    // id becomes non-null on the first non-idle action and is never cleared here.
    if (id == null) {
      if (i != 0) id = "";
    }
    obj.setAction(i);
  }

  public byte[] getDecodedData() {
    return obj.getDecodedData();
  }
  public void setDecodedData(byte[] b) throws IPWorksException {
    obj.setDecodedData(b);
  }

  public byte[] getEncodedData() {
    return obj.getEncodedData();
  }
  public void setEncodedData(byte[] b) throws IPWorksException {
    obj.setEncodedData(b);
  }

  public int getFileCnt() {
    return obj.getFileCnt();
  }

  public String getFileName() {
    return obj.getFileName();
  }
  public void setFileName(String s) throws IPWorksException {
    obj.setFileName(s);
  }

  public int getFormat() {
    return obj.getFormat();
  }
  public void setFormat(int i) throws IPWorksException {
    obj.setFormat(i);
  }

  public boolean isIntelliCode() {
    return obj.getIntelliCode();
  }
  public void setIntelliCode(boolean b) throws IPWorksException {
    obj.setIntelliCode(b);
  }

  public int getMaxFileSize() {
    return obj.getMaxFileSize();
  }
  public void setMaxFileSize(int i) throws IPWorksException {
    obj.setMaxFileSize(i);
  }

  public String getMode() {
    return obj.getMode();
  }
  public void setMode(String s) throws IPWorksException {
    obj.setMode(s);
  }

  public boolean isOverwrite() {
    return obj.getOverwrite();
  }
  public void setOverwrite(boolean b) throws IPWorksException {
    obj.setOverwrite(b);
  }

  public int getProgressStep() {
    return obj.getProgressStep();
  }
  public void setProgressStep(int i) throws IPWorksException {
    obj.setProgressStep(i);
  }


  // other methods

  public void setDecodedData(byte[] b, int cpCodePage, int eCharSet) throws IPWorksException {
    obj.setDecodedData(b, cpCodePage, eCharSet);
  }

  public void setEncodedData(byte[] b, int cpCodePage, int eCharSet) throws IPWorksException {
    obj.setEncodedData(b, cpCodePage, eCharSet);
  }

  public void decodeToFile() throws IPWorksException {
    obj.do_DecodeToFile();
  }

  public void decodeToString() throws IPWorksException {
    obj.do_DecodeToString();
  }

  public void encodeToFile() throws IPWorksException {
    obj.do_EncodeToFile();
  }

  public void encodeToString() throws IPWorksException {
    obj.do_EncodeToString();
  }


  // Serialization

  void writeObject(ObjectOutputStream oos) throws IOException {
  }

  void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException  {
  }


  // fire methods

  public void fireProgress(int percentDone) {
    // Without a listener progress is dropped. Listener Throwables, Errors included, are discarded.
    if (eventSink != null) {
      NetcodeProgressEvent e = new NetcodeProgressEvent(this);
      e.percentDone = percentDone;
      try {
        eventSink.progress(e);
      } catch(Throwable t) { }
    }
  }


  // event mechanism

  private transient NetcodeEventListener eventSink = null;

  /**
   * Single listener: a new one replaces the old, and TooManyListenersException is never thrown.
   */
  public synchronized void addNetcodeEventListener(NetcodeEventListener l) throws TooManyListenersException {
    eventSink = l;
  }

  /**
   * Removes the current listener even if l is a different one.
   */
  public synchronized void removeNetcodeEventListener(NetcodeEventListener l) {
    eventSink = null;
  }

}
