/*
 * Runs one outgoing TCP connection with two background threads that share the state guarded by
 * syncObj and signal each other through wait and notifyAll on it. The reader thread opens the
 * socket if none was given, cuts incoming bytes into lines by an EOL sequence or a maximum length
 * in a ring buffer, and passes them to the Ipport sink. The writer thread drains a double buffer
 * into the socket stream and reports when room is free again. Callers drive the object through
 * setConnected, setDataToSend and the property setters, and the threads call back the report
 * methods, which update connectionState and sendingState and fire events. After a connection ends
 * each thread idles for reuseTimeout milliseconds so a following connect can reuse it, and
 * otherwise it terminates.
 */
package lanrelin.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/* CIPPortNoFirewall is the implementation class of the Ipport handler. */
class CIPPortNoFirewall extends CBase {
  /**
   * connectionState moves IDLE to CONNECTING in doConnect, to CONNECTED in
   * reportConnectionSuccess, to DISCONNECTING in doDisconnect, and back to IDLE in
   * reportDisconnection or reportConnectionFailure.
   */
  private static final int IDLE = 1, CONNECTING = 2, CONNECTED = 3, DISCONNECTING = 4;
  /**
   * BLOCKING is chosen when setConnected gets a non-zero startTime; results are then kept in
   * pendingException for the waiting caller instead of only being fired.
   */
  private static final int BLOCKING = 0, NOT_BLOCKING = 1;
  /**
   * WAITING_TO_RESEND means a blocking send waits for writer room, RESEND means room was reported,
   * and WAITING_TO_INTERRUPT is set by setConnected to make that send give up.
   */
  private static final int SENT_BLOCKING = 0, SENT_NOT_BLOCKING = 1, WAITING_TO_RESEND = 2, RESEND = 3, WAITING_TO_INTERRUPT = 4;

  /*! Current state of connection. */
  private int connectionState = IDLE;
  /*! Current state of sending. */
  private int sendingState = SENT_BLOCKING;
  /*! Current state of processing. */
  private int flowingState; // (BLOCKING, NOT_BLOCKING)
  /*! Is the connection accepting data. */
  private boolean acceptData;
  /*! When false, the socket is reset on close instead of closing gracefully. */
  private boolean linger;
  /*! Socket receive buffer size. */
  private int inBufferSize;
  /**
   * Sizes both the socket send buffer and each half of the writer's double buffer.
   */
  private int outBufferSize;
  private String remoteHost;
  private int remotePort;
  private String localHost;
  private int localPort;
  /**
   * An empty array turns off EOL splitting, so getLineMaxLength delivers whatever has arrived.
   */
  private byte[] eol;
  private int maxLineLength;
  /**
   * Receives every event; when null, events are dropped.
   */
  private Ipport sink;
  private WriterThread writerThread;
  private ReaderThread readerThread;
  private boolean keepAlive;
  private Socket socket;
  /**
   * Set when a send is refused during a blocking send, which leaves bytesSent at zero for that
   * blocking send.
   */
  private boolean dirtyAttempt;
  /**
   * Total taken by the last blocking send; getBytesSent returns it unless the last send was
   * non-blocking.
   */
  private int bytesSent;
  /**
   * Milliseconds an idle thread waits for a new connection before terminating.
   */
  private int reuseTimeout;

  /* WriterThread is a special thread that performs non-blocking
  writing through a double buffer and reports bytes consumed back to the Ipport handler. */
  private class WriterThread extends Thread {
    /**
     * beRunning sets GOING_TO_RUN, waitForReuse turns it into RUNNING, and beStanding sets
     * GOING_TO_SLEEP, which lets monitorDataOut return once the filled half is drained.
     */
    private static final int GOING_TO_RUN = 1, RUNNING = 2, GOING_TO_SLEEP = 3, SLEEPING = 4, TERMINATING = 5;
    private int state = SLEEPING;
    private Socket socket;
    private OutputStream os;
    private int bytesSent;
    /**
     * Two halves of outBufferSize: callers fill the half picked by bufferIndex while the thread
     * writes the other one to the socket.
     */
    private byte[][] dataBuffer;
    private byte[] fillingBuffer;
    private int fillingBufferIndex;
    private byte bufferIndex;
    private boolean toUpdateBufferSize;
    private boolean toReportReadyToSend;
    private boolean fire = true;

    /**
     * Only a SLEEPING writer is reused by reportCreatedSocket; any other is terminated and
     * replaced.
     */
    private boolean isReady() {
      return (state == SLEEPING);
    }

    /**
     * Used by doConnect so the old connection's disconnect and error events are not fired once a
     * new connection starts.
     */
    private void beSilent() {
      fire = false;
    }

    /**
     * Without linger the socket closes at once instead of after the drain; notifyAll wakes
     * monitorDataOut so it sees the new state.
     */
    private void beStanding() {
      if (state == TERMINATING) return;

      state = GOING_TO_SLEEP;
      if (! linger && socket != null) {
        doDisconnect();
      }
      syncObj.notifyAll();
    }

    /**
     * Closes the socket and reports the disconnection with any close error, unless events were
     * silenced; callers already hold syncObj, so the inner lock is reentrant.
     */
    private void doDisconnect() {
      IPWorksException error = null;
      try {
        socket.close();
      }
      catch (IOException ioe) {
        error = new IPWorksException(ioe);
      }

      socket = null;
      synchronized (syncObj) {
        if (fire) reportDisconnection(error);
      }
    }

    /**
     * Runs inside the reader's synchronized block; reportConnectionSuccess then calls notifyAll,
     * which wakes waitForReuse to pick up GOING_TO_RUN.
     */
    private void beRunning(Socket socket) {
      this.socket = socket;

      state = GOING_TO_RUN;
      bytesSent = 0;
      dataBuffer = new byte[2][outBufferSize];
      bufferIndex = 0;
      fillingBuffer = dataBuffer[bufferIndex];
      fillingBufferIndex = 0;
      toUpdateBufferSize = false;
      toReportReadyToSend = false;
      fire = true;

      try {
        os = socket.getOutputStream();
      }
      catch (IOException ioe) {
        // A null stream makes waitForReuse set TERMINATING instead of RUNNING.
        os = null;
        fireError(new IPWorksException(ioe));
      }
    }

    private void beTerminating() {
      state = TERMINATING;
      fire = false;
    }

    private void updateBufferSize() {
      toUpdateBufferSize = true;
    }

    /**
     * Copies only as much as fits in the filling half and records that count in bytesSent. For
     * example, with 2048-byte halves holding 2000 bytes, a 100-byte message stores 48, sets
     * bytesSent to 48 and throws would-block.
     */
    private void write(byte[] message) throws IPWorksException {
      bytesSent = Math.min(fillingBuffer.length - fillingBufferIndex, message.length);
      System.arraycopy(message, 0, fillingBuffer, fillingBufferIndex, bytesSent);
      fillingBufferIndex += bytesSent;

      if (bytesSent < message.length) {
        // Asks for a readyToSend report after the next drain, so the caller learns when to resend
        // the rest.
        toReportReadyToSend = true;
        throw new IPWorksException(IPWorksException.MYERR_OPERATION_WOULD_BLOCK);
      }
    }

    /**
     * Same as the one-argument write but takes len bytes from offset datast; setDataToSend
     * advances datast by getBytesSent after a would-block.
     */
    private void write(byte[] message, int datast, int datalen) throws IPWorksException {
      bytesSent = Math.min(fillingBuffer.length - fillingBufferIndex, datalen);
      System.arraycopy(message, datast, fillingBuffer, fillingBufferIndex, bytesSent);
      fillingBufferIndex += bytesSent;

      if (bytesSent < datalen) {
        toReportReadyToSend = true;
        throw new IPWorksException(IPWorksException.MYERR_OPERATION_WOULD_BLOCK);
      }
    }

    private int getBytesSent() {
      return bytesSent;
    }

    /**
     * Fires at most once per overflow, right after a half was written out.
     */
    private void tryToReportReadyToSend() {
      synchronized (syncObj) {
        if (fire && toReportReadyToSend) {
          toReportReadyToSend = false;
          reportReadyToSend();
        }
      }
    }

    /**
     * Waits while nothing is queued and leaves only when the filling half is empty and the state
     * is no longer RUNNING, so queued data is flushed before the socket is closed.
     */
    private void monitorDataOut() {
      byte[] dataOut;
      int dataOutLength;
      while (true) {
        synchronized (syncObj) {
          if (fillingBufferIndex == 0) {
            if (state != RUNNING) break;
            try {
              syncObj.wait();
            }
            catch (InterruptedException ie) {}
          }

          // Replaces both halves; fillingBuffer keeps the array it holds until the next swap.
          if (toUpdateBufferSize) {
            toUpdateBufferSize = false;
            dataBuffer = new byte[2][outBufferSize];
          }
        }

        if (fillingBufferIndex > 0) {
          try {
            // The halves are swapped under the lock but written outside it, so callers can keep
            // filling the other half while os.write blocks.
            synchronized (syncObj) {
              dataOut = fillingBuffer;
              dataOutLength = fillingBufferIndex;
              bufferIndex = (byte)(1 - bufferIndex);
              fillingBuffer = dataBuffer[bufferIndex];
              fillingBufferIndex = 0;
            }
            os.write(dataOut, 0, dataOutLength);
            tryToReportReadyToSend();
          }
          catch (IOException ioe) {
            synchronized (syncObj) {
              if (fire) fireError(new IPWorksException(ioe));
            }
          }
        }
      }
    }

    /**
     * SLEEPING makes isReady true so a new connection can claim the thread; the loop ends when
     * beRunning sets GOING_TO_RUN or when reuseTimeout milliseconds pass. With reuseTimeout 0 the
     * thread terminates at once.
     */
    private void waitForReuse() {
      synchronized (syncObj) {
        long startTime = System.currentTimeMillis();
        long timeRemaining = 0;
        while (true) {
          timeRemaining = startTime + reuseTimeout - System.currentTimeMillis();
          if (state == GOING_TO_RUN) {
            state = (os != null) ? RUNNING : TERMINATING;
            break;
          }
          else if (timeRemaining <= 0) {
            state = TERMINATING;
            break;
          }
          state = SLEEPING;
          try {
            syncObj.wait(timeRemaining);
          }
          catch (InterruptedException ie) {}
        }
      }
    }

    // Runnable implementation
    public void run() {
      // Each pass serves one connection: wait to be claimed, drain until told to stop, then close
      // the socket.
      while (state != TERMINATING) {
        waitForReuse();
        monitorDataOut();
        synchronized (syncObj) {
          if (socket != null) {
            doDisconnect();
          }
        }
      }
    }
  }

  /* ReaderThread is a special thread that performs non-blocking
    reading and reports requested lines and their status back to the owner. */
  private class ReaderThread extends Thread {
    private static final int GOING_TO_RUN = 1, RUNNING = 2, GOING_TO_SLEEP = 3, SLEEPING = 4, TERMINATING = 5;

    private int state = SLEEPING;
    private Socket socket = null;
    private InputStream is;
    /**
     * Settings requested while parsing runs; renewBreakingConditions applies them at a point where
     * no line is half-scanned.
     */
    private byte[] waitingEol;
    private int waitingMaxLineLength;
    private int currentMaxLineLength;
    /**
     * When true, the current limit shrinks to the number of buffered bytes so held data is
     * delivered as one piece.
     */
    private boolean waitingToRelax;
    /**
     * False means a line found under the old settings must not be delivered; tryToFireDataIn
     * rewinds so the data is scanned again.
     */
    private boolean dataIsValid;
    /**
     * False while the socket connect blocks, so doConnect does not reuse a thread that is still
     * busy connecting.
     */
    private boolean isReady = true;
    /**
     * Ring buffer: begin starts the undelivered data, end is the next write position, and middle
     * is the scan position. One slot stays empty so begin equal to end means empty, and a capacity
     * of currentMaxLineLength + 1 holds exactly one full line.
     */
    private byte[] inBuffer;
    /**
     * Set when bytes arrive or settings change, so buffered data is scanned again before the next
     * read.
     */
    private boolean check;
    private int begin, middle, end;

    private boolean isReady() {
      return (isReady && (state != TERMINATING));
    }

    /**
     * SLEEPING makes monitorDataIn leave at its next pass; the 100 ms socket timeout bounds how
     * long that takes.
     */
    private void beStanding() {
      if (state == TERMINATING) return;
      state = SLEEPING;
      syncObj.notifyAll();
    }

    /**
     * A null socket makes tryToConnect open one from the host and port fields.
     */
    private void beRunning(Socket socket) {
      this.socket = socket;
      state = GOING_TO_RUN;
      syncObj.notifyAll();
    }

    /**
     * Called by waitForReuse under the lock; reloads eol and maxLineLength from the outer object
     * and empties the ring buffer.
     */
    private void doRestart() {
      state = RUNNING;
      waitingEol = eol;
      waitingMaxLineLength = getMaxLineLength();
      currentMaxLineLength = waitingMaxLineLength;
      waitingToRelax = false;
      dataIsValid = true;

      inBuffer = new byte[currentMaxLineLength + 1];
      check = false;
      end = 0;
      begin = middle = 0;
    }

    private void beTerminating() {
      state = TERMINATING;
    }

    /**
     * Opens a socket when none was given, trying a bind to localHost, then to the local host
     * address, then no bind. It sets the options, creates the writer and reports success only if
     * the state is still RUNNING. Otherwise it closes a socket it made itself.
     */
    private void tryToConnect() {
      synchronized (syncObj) {
        if (state != RUNNING) return;
      }

      boolean acquiredSocketHere = (socket == null);
      try {
        if (acquiredSocketHere) {
          if (remoteHost.length() == 0) {
            // An empty remote host goes through the IOException path below and is reported as a
            // connection failure.
            throw new UnknownHostException("\"\"");
          }

          synchronized (syncObj) {
            if (state != RUNNING) return;
            isReady = false;
          }
          try {
            InetAddress localAddr = localHost.length() != 0 ?
                    InetAddress.getByName(localHost) :
                    InetAddress.getLocalHost();
            socket = new Socket(remoteHost, remotePort, localAddr, localPort);
          }
          catch (Exception ex) {
            try {
              InetAddress localAddr = InetAddress.getLocalHost();
              socket = new Socket(remoteHost, remotePort, localAddr, localPort);
            } catch (Exception e2) {
                socket = new Socket(remoteHost, remotePort);
            }
          }
        }
        CJDKIndependent.cJDKSocketsIndependent.socketSetSendBufferSize(socket, outBufferSize);
        CJDKIndependent.cJDKSocketsIndependent.socketSetReceiveBufferSize(socket, inBufferSize);
        // Linger off maps to SO_LINGER on with a zero wait, so a close resets the connection.
        if (! getLinger()) {
          socket.setSoLinger(true, 0);
        }
        // Reads time out every 100 ms with InterruptedIOException, which lets monitorDataIn notice
        // state and setting changes.
        socket.setSoTimeout(100);
        socket.setTcpNoDelay(true);
        is = socket.getInputStream();

        synchronized (syncObj) {
          if (state == RUNNING) reportCreatedSocket(socket);
          if (state == RUNNING) reportConnectionSuccess();
          else if (acquiredSocketHere) {
            try {
              socket.close();
            }
            catch (IOException ioe) {}
          }
          isReady = true;
        }
      }
      catch (IOException ioe) {
        if (acquiredSocketHere && socket != null) {
          try {
            socket.close();
          }
          catch (IOException io) {}
        }

        synchronized (syncObj) {
          if (state == RUNNING) {
            reportConnectionFailure(new IPWorksException(ioe));
            // SLEEPING makes monitorDataIn return at once, so the thread goes straight to
            // waitForReuse.
            state = SLEEPING;
          }
          isReady = true;
        }
      }
      // The outer object keeps the socket through reportCreatedSocket; this field is set again by
      // the next beRunning.
      socket = null;
    }

    private void setEOL(byte[] value) {
      waitingEol = value;
      dataIsValid = false;
    }

    private void setMaxLineLength(int value) {
      waitingMaxLineLength = value;
      waitingToRelax = false;
      dataIsValid = false;
    }

    /**
     * Returns true when bytes are buffered. For example, 5 bytes left without an EOL when the
     * stream ends make the limit 5, and getLineMaxLength then returns them.
     */
    private boolean beRelaxingMaxLineLength() {
      waitingToRelax = (sum(end, -begin) != 0);
      return waitingToRelax;
    }

    /**
     * Grows the buffer when the new limit needs more room and copies the data so it starts at 0.
     * For example, length 11, begin 8, end 3 holds 6 bytes, and a new limit of 20 gives a 21-byte
     * buffer with begin 0 and end 6. The buffer never shrinks.
     */
    private void renewBreakingConditions() {
      currentMaxLineLength = waitingToRelax ?
              sum(end, -begin) : waitingMaxLineLength;
      if (currentMaxLineLength + 1 > inBuffer.length) {
        byte[] newInBuffer = new byte[currentMaxLineLength + 1];
        transfer(newInBuffer, sum(end, -begin));
        // Computed before inBuffer is replaced, because sum wraps by the old length.
        end = sum(end, -begin);
        begin = 0;
        inBuffer = newInBuffer;
      }
      eol = waitingEol;
      // Scanning restarts at begin because the EOL or limit may have changed.
      middle = begin;
      check = true;
      dataIsValid = true;
      waitingToRelax = false;
    }

    /**
     * Moves the scan position and reports whether at least eol.length bytes remain to compare.
     */
    private boolean nextMiddle(int sum) {
      middle = sum(middle, sum);
      return sum(end, -middle) >= eol.length;
    }

    // Used to transfer the bytes from inputBuffer to a new allocated chunk
    private void transfer(byte[] newInBuffer, int copyLength) {
      if (end > begin ) {
        System.arraycopy(inBuffer, begin, newInBuffer, 0, copyLength);
      } else if (begin + copyLength <= inBuffer.length) {
        System.arraycopy(inBuffer, begin, newInBuffer, 0, copyLength);
      } else {
        System.arraycopy(inBuffer, begin, newInBuffer, 0, inBuffer.length - begin);
        int diff = copyLength - (inBuffer.length - begin);
        System.arraycopy(inBuffer, 0, newInBuffer, inBuffer.length - begin, diff);
      }
    }

    // Adds two positions, wrapping around the ring buffer length
    private int sum(int a, int b) {
      int r = a + b;
      if (r < 0) r += inBuffer.length;
      else if (r >= inBuffer.length) r -= inBuffer.length;
      return r;
    }

    /**
     * Compares eol against each position from middle, moving one byte per try. For example, with
     * begin 0, data "ab\r\n" and eol "\r\n", the match at middle 2 ends at r 4, giving 4 - 2 = 2
     * bytes "ab". middle then points past the EOL so the delivered line drops it. With no match,
     * middle stays where scanning stopped, so the next scan resumes there.
     */
    private byte[] getLineEOL() {
      if (eol.length == 0) return null;
      int i, r;
      for (boolean mark = nextMiddle(r = 0); mark; mark = nextMiddle(r = 1)) {
        for (i = 0, r = middle; i < eol.length && inBuffer[r] == eol[i]; r = sum(r, 1), i++) {}
        if (i == eol.length) {
          i = sum(r, -begin) - eol.length;
          byte[] b = new byte[i];
          transfer(b, i);
          middle = r;
          return b;
        }
      }
      return null;
    }

    /**
     * Returns exactly currentMaxLineLength bytes once that many are buffered. With an empty eol it
     * returns whatever is buffered. Either piece is delivered with the EOL flag false.
     */
    private byte[] getLineMaxLength() {
      byte[] b;
      if (sum(end, -begin) >= currentMaxLineLength) {
        b = new byte[currentMaxLineLength];
        transfer(b, currentMaxLineLength);
        middle = sum(begin, currentMaxLineLength);
        return b;
      }
      if (eol.length == 0 && begin != end) {
        int i = sum(end, -begin);
        b = new byte[i];
        transfer(b, i);
        middle = end;
        return b;
      }
      return null;
    }

    /**
     * Reads into the contiguous free area after end. For example, length 11, begin 5, end 9 reads
     * up to 2 bytes into 9..10, end wraps to 0, and the second branch reads up to 5 - 0 - 1 = 4
     * bytes. A read timeout returns true with nothing read, and end of stream returns false.
     */
    private boolean readData() throws IOException {
      int br;

      if (end >= begin) {
        // When begin is 0 the last slot is kept free so end cannot wrap onto begin.
        br = inBuffer.length - end - ((begin != 0) ? 0 : 1);
        try {
          br = is.read(inBuffer, end, br);
        }
        catch (InterruptedIOException iioe) {
          return true;
        }
        if (br == -1) {
          return false;
        }
        else {
          end = sum(end, br);
          check = true;
        }
      }
      if (end < begin) {
        br = begin - end - 1;
        try {
          br = is.read(inBuffer, end, br);
        }
        catch (InterruptedIOException iioe) {
          return true;
        }
        if (br == -1) {
          return false;
        }
        end += br;
        check = true;
      }
      return true;
    }

    /**
     * Each pass applies pending settings, delivers every complete line, then reads. When the
     * stream ends or fails, buffered bytes are first flushed by relaxing the limit, then the error
     * is reported and setConnected(false, 0) starts the disconnect that makes this loop exit.
     */
    private void monitorDataIn() {
      byte[] dataIn;
      boolean streamOpen = true;
      IPWorksException ipwe = null;
      while (true) {
        synchronized (syncObj) {
          if (state != RUNNING) break;
          if (!dataIsValid || waitingToRelax) {
            renewBreakingConditions();
          }
        }

        if (check) {
          dataIn = getLineEOL();
          if (dataIn != null) {
            tryToFireDataIn(dataIn, true);
            continue;
          }
          else {
            dataIn = getLineMaxLength();
            if (dataIn != null) {
              tryToFireDataIn(dataIn, false);
              continue;
            }
            else {
              check = false;
            }
          }
        }
        try {
          if (streamOpen) streamOpen = readData();
        }
        catch (IOException ioe) {
          streamOpen = false;
          ipwe = new IPWorksException(ioe);
        }
        if (streamOpen) continue;

        synchronized (syncObj) {
          // New settings arrived, so buffered data is scanned again before giving up.
          if (!dataIsValid) continue;
          if (beRelaxingMaxLineLength()) continue;
        }

        if (ipwe != null) {
          tryToFireError(ipwe);
        }

        synchronized (syncObj) {
          if (state != RUNNING) {
            continue;
          }

          try {
            // Keeps the first error, and only for a connection that was fully up.
            if (pendingException == null && connectionState == CONNECTED)
                    pendingException = ipwe;
            setConnected(false, 0);
          }
          catch (IPWorksException se) {}
        }
      }
    }

    /**
     * Same idle wait as the writer's; doRestart reloads the parsing settings when the thread is
     * claimed again.
     */
    private void waitForReuse() {
      synchronized (syncObj) {
        long now, then;
        now = System.currentTimeMillis();
        then = now + reuseTimeout;
        while (true) {
          now = then - System.currentTimeMillis();
          if (state == GOING_TO_RUN) {
            doRestart();
            break;
          }
          else if (now <= 0) {
            state = TERMINATING;
            break;
          }
          state = SLEEPING;
          try {
            syncObj.wait(now);
          }
          catch (InterruptedException ie) {}
        }
      }
    }

    // Runnable implementation
    public void run() {
      // Each pass serves one connection: connect, read until stopped, then idle.
      while (state != TERMINATING) {
        tryToConnect();
        monitorDataIn();
        waitForReuse();
      }
    }

    /**
     * On delivery, begin moves to middle, which consumes the line, and a pending limit change is
     * applied. When data is not accepted, the thread waits until setAcceptData notifies. In every
     * other case middle goes back to begin, so the same data is found again under the current
     * settings.
     */
    private void tryToFireDataIn(byte[] data, boolean eolFound) {
      synchronized (syncObj) {
        if (state != RUNNING) return;
        if (acceptData && dataIsValid) {
          fireDataIn(data, eolFound);
          begin = middle;
          if (currentMaxLineLength != waitingMaxLineLength) {
            renewBreakingConditions();
          }
          return;
        }
        // Data is held back until accepting is switched on again
        if (!acceptData) {
          try {
            syncObj.wait();
          }
          catch (InterruptedException ie) {}
        }
        middle = begin;
      }
    }

    private void tryToFireError(IPWorksException ipwe) {
      synchronized (syncObj) {
        if (state == RUNNING) fireError(ipwe);
      }
    }
  }

  CIPPortNoFirewall(Ipport dataObject, Object syncObj) {
    this(dataObject, null, syncObj);
  }

  /**
   * Defaults: 2048-byte buffers and line limit, linger on, no EOL, data accepted, reuseTimeout 1
   * ms.
   */
  CIPPortNoFirewall(Ipport dataObject, Socket socket, Object syncObj) {
    super(syncObj);
    inBufferSize = 2048;
    keepAlive = false;
    linger = true;
    localHost = "";
    localPort = 0;
    maxLineLength = 2048;
    outBufferSize = 2048;
    remoteHost = "";
    remotePort = 0;
    eol = BYTE0;
    acceptData = true;
    sink = dataObject;
    this.socket = socket;
    bytesSent = 0;
    reuseTimeout = 1;
  }

  boolean isIdle() {
    return connectionState == IDLE;
  }

  /**
   * Refuses a connect while one is pending or open; a non-zero timeout passes a start time, which
   * makes the call blocking.
   */
  void setConnected(boolean value) throws IPWorksException {
    synchronized (syncObj) {
      if (value) {
        if (connectionState == CONNECTING) {
          throw new IPWorksException(IPWorksException.MYERR_ALREADY_CONNECTING);
        }
        if (connectionState == CONNECTED) {
          throw new IPWorksException(IPWorksException.MYERR_ALREADY_CONNECTED);
        }
      }
      long startTime = (timeout != 0) ? System.currentTimeMillis() : 0;
      setConnected(value, startTime);
    }
  }

  /* Moves the object towards the requested connection state. A non-zero
    startTime makes the call blocking until the connection state changes. */
  void setConnected(boolean value, long startTime) throws IPWorksException {
    // A blocking send waiting for room is told to give up, and this call waits until its finally
    // block resets sendingState.
    if (sendingState == RESEND || sendingState == WAITING_TO_RESEND) {
      sendingState = WAITING_TO_INTERRUPT;
      while (sendingState == WAITING_TO_INTERRUPT) {
        try {
          syncObj.wait();
        }
        catch (InterruptedException ie) {}
      }
    }
    flowingState = (startTime != 0) ? BLOCKING : NOT_BLOCKING;
    if (value) {
      pendingException = null;
      doConnect();
    }
    else {
      if (connectionState == IDLE) return;
      doDisconnect();
    }

    if (flowingState == BLOCKING) {
      int prevConState = connectionState;
      // Waits until the state leaves CONNECTING or DISCONNECTING; on a failed wait the connection
      // is dropped and the error rethrown.
      while (prevConState == connectionState) {
        try {
          waitWhileProcessingEvents(startTime);
        }
        catch (IPWorksException se) {
          doDisconnect();
          throw se;
        }
      }
    }
  }

  /**
   * The reader is reused when idle; the old writer is silenced and stopped, and a new or reused
   * writer is started later in reportCreatedSocket.
   */
  private void doConnect() {
    connectionState = CONNECTING;
    sendingState = SENT_BLOCKING;
    if (readerThread != null && !readerThread.isReady()) {
      readerThread.beTerminating();
      readerThread = null;
    }
    if (readerThread == null) {
      readerThread = new ReaderThread();
      readerThread.start();
    }

    if (writerThread != null) {
      writerThread.beSilent();
      writerThread.beStanding();
    }
    readerThread.beRunning(socket);// a null socket makes the reader open one
  }

  /**
   * The reader stops reading; the writer closes the socket after flushing, or at once without
   * linger.
   */
  private void doDisconnect() {
    connectionState = DISCONNECTING;

    if (readerThread != null) {
      readerThread.beStanding();
    }
    if (writerThread != null) {
      writerThread.beStanding();
    }
    socket = null;
  }

  boolean getConnected() { return connectionState == CONNECTED; }

  /**
   * On resume, any held bytes are flushed as one piece and notifyAll wakes a reader waiting in
   * tryToFireDataIn.
   */
  void setAcceptData(boolean value) {
    synchronized (syncObj) {
      acceptData = value;
      if (connectionState == CONNECTED && value) {
        readerThread.beRelaxingMaxLineLength();
        syncObj.notifyAll();
      }
    }
  }

  boolean getAcceptData() { return acceptData; }

  void setDataToSend(byte[] data) throws IPWorksException {
    if (data == null) return;
    setDataToSend(data, 0, data.length);
  }

  /* Queues data for sending; without a timeout it returns at once,
  otherwise it waits until all data is taken or the timeout expires. */
  void setDataToSend(byte[] message, int st, int len) throws IPWorksException {
    // Another send is refused while a blocking send runs. Without a timeout one attempt is made,
    // and a would-block reaches the caller with getBytesSent giving the count taken.
    synchronized (syncObj) {
      if (sendingState == RESEND || sendingState == WAITING_TO_RESEND ||
              sendingState == WAITING_TO_INTERRUPT) {
        dirtyAttempt = true;
        throw new IPWorksException(IPWorksException.MYERR_OPERATION_WOULD_BLOCK);
      }
      if (message == null) {
        return;
      }

      if (timeout == 0) {
        try {
          trySetDataToSend(message, st, len, REPORT_NOTHING);
        }
        finally {
          sendingState = SENT_NOT_BLOCKING;
        }
      }
      else {
        setDataToSend(message, st, len, System.currentTimeMillis(), REPORT_NOTHING);
      }
    }
  }

  /**
   * Loops until the whole message is taken. For example, 5000 bytes with 2048 taken move st by
   * 2048 and leave len at 2952, then it waits until reportReadyToSend sets RESEND and retries. It
   * returns early on WAITING_TO_INTERRUPT, and timeout counts in seconds.
   */
  void setDataToSend(byte[] message, int st, int len, long startTime, int reportMode) throws IPWorksException {
    if (startTime + timeout * 1000 - System.currentTimeMillis() <= 0) {
      throw new IPWorksException(IPWorksException.MYERR_TIMEOUT);
    }

    bytesSent = 0;
    dirtyAttempt = false;
    sendingState = RESEND;
    int totalBytesSent = 0;
    try {
      while (true) {
        try {
          if (sendingState == RESEND) {
            trySetDataToSend(message, st, len, reportMode);
            // Adds the last piece; pieces taken before a would-block were added in the catch
            // block.
            totalBytesSent += writerThread.getBytesSent();
            return;
          }
          else if (sendingState == WAITING_TO_INTERRUPT) {
            return;
          }
        }
        catch (IPWorksException se) {
          if (se.getCode() != IPWorksException.MYERR_OPERATION_WOULD_BLOCK) throw se;
          int consumed = writerThread.getBytesSent();
          st += consumed;
          len -= consumed;
          totalBytesSent += consumed;
          sendingState = WAITING_TO_RESEND;
        }
        waitWhileProcessingEvents(startTime);
      }
    }
    finally {
      sendingState = SENT_BLOCKING;
      if (!dirtyAttempt)
        bytesSent = totalBytesSent;
    }
  }

  /* Hands the message to writerThread and fires the dataOut event from here.
  On a buffer overrun only part of the message is taken and the rest must be resent. */
  void trySetDataToSend(byte[] message, int st, int len, int reportMode) throws IPWorksException {
    if (connectionState == CONNECTED) {
      int c;
      try {
        writerThread.write(message, st, len);
      }
      finally {
        // REPORT_NOTHING fires no dataOut. REPORT_DATA_SENT also passes a copy of the bytes actually
        // taken.
        if (reportMode != REPORT_NOTHING) {
          c = writerThread.getBytesSent();
          byte[] temp = BYTE0;
          if (reportMode == REPORT_DATA_SENT) {
            temp = new byte[c];
            System.arraycopy(message, st, temp, 0, c);
          }
          fireDataOut(c, temp);
        }
        syncObj.notifyAll();
      }
    }
    else {
      throw new IPWorksException(IPWorksException.MYERR_NOT_CONNECTED);// connectionState != CONNECTED
    }
  }

  int getBytesSent() {
    synchronized (syncObj) {
      if (connectionState != CONNECTED) {
        return 0;
      }
      // After a non-blocking send the writer's count of its last take is returned.
      return sendingState == SENT_NOT_BLOCKING ? writerThread.getBytesSent(): bytesSent;
    }
  }

  void setEOL(byte[] value) {
    synchronized (syncObj) {
      // null becomes an empty EOL, which turns off line splitting.
      eol = value != null ? value : BYTE0;
      if (connectionState == CONNECTED) {
        readerThread.setEOL(eol);
        syncObj.notifyAll();
      }
    }
  }

  byte[] getEOL() { return eol; }

  void setMaxLineLength(int value) {
    synchronized (syncObj) {
      // Values of zero or less are ignored.
      if (value <= 0) return;
      maxLineLength = value;
      if (connectionState == CONNECTED) {
        readerThread.setMaxLineLength(value);
        syncObj.notifyAll();
      }
    }
  }

  int getMaxLineLength() { return maxLineLength; }

  void setLinger(boolean value) throws IPWorksException {
    synchronized (syncObj) {
      linger = value;
      if (connectionState == CONNECTED) {
        try {
          // The flag is inverted: linger false turns SO_LINGER on with a zero wait, so the close
          // resets the connection.
          socket.setSoLinger(!value, 0);
        }
        catch (IOException ioe) {
          throw new IPWorksException(ioe);
        }
      }
    }
  }

  boolean getLinger() { return linger; }

  void setKeepAlive(boolean value) {
    synchronized (syncObj) {
      keepAlive = value;
    }
  }

  boolean getKeepAlive() { return false; }

  void setInBufferSize(int value) throws IPWorksException {
    synchronized (syncObj) {
      inBufferSize = value;
      if (connectionState == CONNECTED) {
        try {
          CJDKIndependent.cJDKSocketsIndependent.socketSetReceiveBufferSize(socket, value);
        }
        catch (SocketException se) {
          throw new IPWorksException(se);
        }
      }
    }
  }

  int getInBufferSize() { return inBufferSize; }

  void setOutBufferSize(int value) throws IPWorksException {
    synchronized (syncObj) {
      outBufferSize = value;
      if (connectionState == CONNECTED) {
        try {
          CJDKIndependent.cJDKSocketsIndependent.socketSetSendBufferSize(socket, value);
          // The writer replaces its halves with the new size before its next drain.
          writerThread.updateBufferSize();
        }
        catch (SocketException se) {
          throw new IPWorksException(se);
        }
      }
    }
  }

  int getOutBufferSize() { return outBufferSize; }

  void setLocalHost(String value) throws IPWorksException {
    synchronized (syncObj) {
      // Connection parameters may change only while idle or disconnecting.
      if (connectionState != IDLE && connectionState != DISCONNECTING) {
        throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_LOCAL_HOST);
      }
      localHost = value != null ? value : "";
    }
  }

  String getLocalHost() {
    synchronized (syncObj) {
      if (connectionState == CONNECTED) {
        // While connected, the address the socket really uses is returned instead of the stored
        // setting.
        return socket.getLocalAddress().getHostAddress();
      }
      return localHost;
    }
  }

  void setLocalPort(int value) throws IPWorksException {
    synchronized (syncObj) {
      if (connectionState != IDLE && connectionState != DISCONNECTING) {
        throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_LOCAL_PORT);
      }
      localPort = value;
    }
  }

  int getLocalPort() {
    synchronized (syncObj) {
      if (connectionState == CONNECTED) {
        return socket.getLocalPort();
      }
      return localPort;
    }
  }

  void setRemoteHost(String value) throws IPWorksException {
    synchronized (syncObj) {
      if (connectionState != IDLE && connectionState != DISCONNECTING) {
        throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_REMOTE_HOST);
      }
      remoteHost = value != null ? value : "";
    }
  }

  String getRemoteHost() {
    synchronized (syncObj) {
      if (connectionState == CONNECTED) {
        return socket.getInetAddress().getHostAddress();
      }
      return remoteHost;
    }
  }

  void setRemotePort(int value) throws IPWorksException {
    synchronized (syncObj) {
      if (connectionState != IDLE && connectionState != DISCONNECTING) {
        throw new IPWorksException(IPWorksException.MYERR_CANNOT_CHANGE_REMOTE_PORT);
      }
      remotePort = value;
    }
  }

  int getRemotePort() {
    synchronized (syncObj) {
      if (connectionState == CONNECTED) {
        return socket.getPort();
      }
      return remotePort;
    }
  }

  void setReuseTimeout(int value) {
    synchronized (syncObj) {
      // Negative values become 0, so idle threads terminate as soon as a connection ends.
      reuseTimeout = value > 0 ? value: 0;
    }
  }

  /**
   * In blocking mode the first error is kept for the waiting setConnected; otherwise a connected
   * event carries the error.
   */
  private void reportConnectionFailure(IPWorksException ipwe) {
    connectionState = IDLE;
    if (flowingState == BLOCKING) {
      if (pendingException == null) {
        pendingException = ipwe;
      }
      syncObj.notifyAll();
    }
    else fireConnected(ipwe);
  }

  /**
   * Keeps the socket for the getters and for setLinger, and reuses the writer only if it is idle.
   */
  private void reportCreatedSocket(Socket socket) {
    this.socket = socket;
    if (writerThread != null && !writerThread.isReady()) {
      writerThread.beTerminating();
      writerThread = null;
    }
    if (writerThread == null) {
      writerThread = new WriterThread();
      writerThread.start();
    }
    writerThread.beRunning(socket);
  }

  private void reportConnectionSuccess() {
    connectionState = CONNECTED;
    // Wakes a blocking setConnected; the first readyToSend tells callers they may send.
    syncObj.notifyAll();
    fireConnected(null);
    reportReadyToSend();
  }

  private void reportDisconnection(IPWorksException ipwe) {
    // A blocked sender is released so it does not wait on a closed connection.
    if (sendingState == WAITING_TO_RESEND) {
      sendingState = RESEND;
    }

    if (flowingState == BLOCKING) {
      if (pendingException == null) {
        pendingException = ipwe;
      }
    }

    // The disconnected event fires only when doDisconnect ran first; the reader's end-of-stream
    // path also goes through it.
    boolean isActiveDisconnection = connectionState == DISCONNECTING;
    connectionState = IDLE;
    if (isActiveDisconnection) {
      fireDisconnected(flowingState != BLOCKING ? ipwe: pendingException);
    }
    syncObj.notifyAll();
  }

  private void reportReadyToSend() {
    // A waiting blocking send takes this signal as its cue to retry instead of a readyToSend
    // event.
    if (sendingState == WAITING_TO_RESEND) {
      sendingState = RESEND;
    }
    else {
      fireReadyToSend();
    }
    syncObj.notifyAll();
  }

  void fireDataOut(int length, byte[] outBuffer) {}

  /**
   * Forwards the error code and message, or 0 and "OK" on success.
   */
  void fireConnected(IPWorksException se) {
    if (sink != null) {
      if (se != null) sink.fireConnected(se.getCode(), se.getMessage());
      else sink.fireConnected(0, "OK");
    }
  }

  void fireDisconnected(IPWorksException se) {
    if (sink != null) {
      if (se != null) sink.fireDisconnected(se.getCode(), se.getMessage());
      else sink.fireDisconnected(0, "OK");
    }
  }

  void fireDataIn(byte[] inBuffer, boolean eolHandling) {
    if (sink != null) sink.fireDataIn(inBuffer, eolHandling);
  }

  void fireError(IPWorksException se) {
    if (sink != null) sink.fireError(se.getCode(), se.getMessage());
  }

  void fireReadyToSend() {
    if (sink != null) sink.fireReadyToSend();
  }
}
