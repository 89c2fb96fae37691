/*
 * Forwards every property and the four encode and decode actions to cnetcode. cnetcode is built
 * once in the constructor after a notice banner is printed to stdout and stderr, and defaults are
 * then pushed into it. The only local state is cnetcode, the id marker and the single progress
 * listener, which fireProgress feeds with a percentDone value.
 */
package lanrelin.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Same delegation as Ipport, to the CNetCode in cnetcode, with progress as the only event.
 */
public class Netcode implements Serializable {

  /* constants */
  public static final String VERSION = "5.0.0.612";

  /**
   * Values for the Action property; setAction marks id on the first non-zero value, so setting
   * netcodeIdle (0) alone never marks it.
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

  /**
   * Writes the same static CBase field as Ipport.useJDK12, so a call on either class changes the
   * setting for both.
   */
  public void useJDK12(boolean b) {
    CBase.useJDK12 = b;
  }

  public String getAbout() {
    return "IP*Works! V5 Java Edition - www.nsoftware.com";
  }
  public void setAbout(String s) {

  }

  /**
   * Stays null if the CNetCode constructor throws; every accessor below then fails with
   * NullPointerException.
   */
  private CNetCode cnetcode = null;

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

    // An exception from any setter here skips the remaining ones and is dropped, so defaults may
    // be only partly applied; for example, if setFormat throws, IntelliCode, MaxFileSize, Mode,
    // Overwrite and ProgressStep are never set.
    try {
      cnetcode = new CNetCode(this, this);

      cnetcode.setDecodedData(new byte[0]);
      cnetcode.setEncodedData(new byte[0]);
      cnetcode.setFileName("");
      cnetcode.setFormat(fmtUUEncode);
      cnetcode.setIntelliCode(true);
      cnetcode.setMaxFileSize(0);
      cnetcode.setMode("0755");
      cnetcode.setOverwrite(false);
      cnetcode.setProgressStep(1);
    }catch(IPWorksException ipx) { }
  }

  /**
   * The about argument is ignored; this runs the no-argument constructor unchanged.
   */
  public Netcode(String about) {
    this();
  }


  // field access methods

  public int getAction() {
    return cnetcode.getAction();
  }
  /**
   * id goes from null to the empty string on the first non-zero action and then stays set; the
   * value is forwarded to cnetcode in every case.
   */
  public void setAction(int i) throws IPWorksException {
    if (id == null) {
      if (i != 0) id = "";
    }
    cnetcode.setAction(i);
  }

  public byte[] getDecodedData() {
    return cnetcode.getDecodedData();
  }
  public void setDecodedData(byte[] b) throws IPWorksException {
    cnetcode.setDecodedData(b);
  }

  public byte[] getEncodedData() {
    return cnetcode.getEncodedData();
  }
  public void setEncodedData(byte[] b) throws IPWorksException {
    cnetcode.setEncodedData(b);
  }

  public int getFileCnt() {
    return cnetcode.getFileCnt();
  }

  public String getFileName() {
    return cnetcode.getFileName();
  }
  public void setFileName(String s) throws IPWorksException {
    cnetcode.setFileName(s);
  }

  public int getFormat() {
    return cnetcode.getFormat();
  }
  public void setFormat(int i) throws IPWorksException {
    cnetcode.setFormat(i);
  }

  public boolean isIntelliCode() {
    return cnetcode.getIntelliCode();
  }
  public void setIntelliCode(boolean b) throws IPWorksException {
    cnetcode.setIntelliCode(b);
  }

  public int getMaxFileSize() {
    return cnetcode.getMaxFileSize();
  }
  public void setMaxFileSize(int i) throws IPWorksException {
    cnetcode.setMaxFileSize(i);
  }

  public String getMode() {
    return cnetcode.getMode();
  }
  public void setMode(String s) throws IPWorksException {
    cnetcode.setMode(s);
  }

  public boolean isOverwrite() {
    return cnetcode.getOverwrite();
  }
  public void setOverwrite(boolean b) throws IPWorksException {
    cnetcode.setOverwrite(b);
  }

  public int getProgressStep() {
    return cnetcode.getProgressStep();
  }
  public void setProgressStep(int i) throws IPWorksException {
    cnetcode.setProgressStep(i);
  }


  // other methods

  public void setDecodedData(byte[] b, int cpCodePage, int eCharSet) throws IPWorksException {
    // Both ints are handed to cnetcode unchanged; this class gives them no meaning of its own.
    cnetcode.setDecodedData(b, cpCodePage, eCharSet);
  }

  public void setEncodedData(byte[] b, int cpCodePage, int eCharSet) throws IPWorksException {
    cnetcode.setEncodedData(b, cpCodePage, eCharSet);
  }

  /**
   * Each action method maps to exactly one do_ call on cnetcode, and none of them reads or writes
   * Action here.
   */
  public void decodeToFile() throws IPWorksException {
    cnetcode.do_DecodeToFile();
  }

  public void decodeToString() throws IPWorksException {
    cnetcode.do_DecodeToString();
  }

  public void encodeToFile() throws IPWorksException {
    cnetcode.do_EncodeToFile();
  }

  public void encodeToString() throws IPWorksException {
    cnetcode.do_EncodeToString();
  }


  // Serialization

  void writeObject(ObjectOutputStream oos) throws IOException {
  }

  void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException  {
  }


  // fire methods

  public void fireProgress(int percentDone) {
    // Without a listener the progress value is dropped; with one, any Throwable the listener
    // raises is swallowed.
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
   * Replaces any earlier listener with l and never throws the declared exception.
   */
  public synchronized void addNetcodeEventListener(NetcodeEventListener l) throws TooManyListenersException {
    eventSink = l;
  }

  /**
   * Clears the listener whatever l is.
   */
  public synchronized void removeNetcodeEventListener(NetcodeEventListener l) {
    eventSink = null;
  }

}
