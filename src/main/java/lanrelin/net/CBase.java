/*
 * Provides the shared waiting machinery for blocking operations: a sync object, a timeout in
 * seconds and an optional AWT event queue. A caller holding syncObj's monitor calls
 * waitWhileProcessingEvents in a loop until its condition holds. On the dispatch thread, each call
 * dispatches one pending AWT event and returns; otherwise it waits at most 50 ms.
 * notifyAllAndEventsProcessor wakes both kinds of waiter. A non-null pendingException is thrown to
 * the waiter before and after each wait.
 */
package lanrelin.net;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

class CBase {

    CBase (Object syncObj){
        this.syncObj=syncObj;
        // If the system queue cannot be obtained, the error is swallowed and eq stays null, so
        // later waits use plain wait calls.
        try { setProcessAWTEvents(true); } catch (IPWorksException ex) {}
    }

    /**
     * Notifying lets current waiters return and recompute their remaining time with the new value.
     */
    void setTimeout (int value) { synchronized (syncObj) { timeout = value; syncObj.notifyAll();}}
    int getTimeout () { return timeout;}


    void setProcessAWTEvents (boolean value) throws IPWorksException {
        if (value == true && eq == null) {
            try {
                // Any Throwable from the lookup is caught, leaving eq null so the next check
                // reports that AWT processing is impossible.
                eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
            } catch (Throwable t) {}
            if (eq == null) throw new IPWorksException(IPWorksException.MYERR_AWT_PROCESSING_IMPOSSIBLE);
        } else {
            eq = null;
           }
       }
    boolean getProcessAWTEvents () {
          return (eq != null);
    }
    protected void waitWhileProcessingEvents (long startTime) throws IPWorksException {
        if (pendingException != null) throw pendingException;
        // startTime is in milliseconds and timeout is in seconds, so startTime 10000 with
        // timeout 5 at time 12000 leaves 3000 ms. A timeout of 0 leaves nothing once the start
        // time has passed, so error 201 is thrown.
        int waitTimeout = (int) (startTime + timeout * 1000 - System.currentTimeMillis());
        if (waitTimeout <= 0) throw new IPWorksException(IPWorksException.MYERR_TIMEOUT);

        // On the dispatch thread, handle one pending AWT event instead of blocking
        if (eq != null && (jdk == 1 || CJDKIndependent.cJDKGuiIndependent.isDispatchThread())) {
           AWTEvent ae = null;
           try {
                if (eq.peekEvent() != null) ae = eq.getNextEvent();
            } catch (InterruptedException e){}
            if (ae != null) {
                CJDKIndependent.cJDKGuiIndependent.doDispatch(ae);
                return;
            }
        }
        // Wait in short slices so GUI events keep being processed
        if (waitTimeout > 50) waitTimeout = 50;
        // Object.wait needs the caller to hold syncObj's monitor, or it throws
        // IllegalMonitorStateException; an interrupt just ends the slice early.
        try { syncObj.wait (waitTimeout); } catch (InterruptedException e) {}
        if (pendingException != null) throw pendingException;
    }
    
    /**
     * Takes the remaining milliseconds directly instead of a start time, so 120 waits at most 50
     * ms and 0 throws a timeout at once.
     */
    protected void waitWhileProcessingEvents1 (int waitTimeout) throws IPWorksException {
            if (pendingException != null) throw pendingException;
            if (waitTimeout <= 0) throw new IPWorksException(IPWorksException.MYERR_TIMEOUT);

            if (eq != null && (jdk == 1 || CJDKIndependent.cJDKGuiIndependent.isDispatchThread())) {
               AWTEvent ae = null;
               try {
                    if (eq.peekEvent() != null) ae = eq.getNextEvent();
                } catch (InterruptedException e){}
                if (ae != null) {
                    CJDKIndependent.cJDKGuiIndependent.doDispatch(ae);
                    return;
                }
            }
            if (waitTimeout > 50) waitTimeout = 50;
            try { syncObj.wait (waitTimeout); } catch (InterruptedException e) {}
            if (pendingException != null) throw pendingException;
        }


    void notifyAllAndEventsProcessor () {
        // The posted empty event gives a waiter on the dispatch thread something to dispatch, so
        // its call returns and it re-checks its condition.
        if (eq != null) eq.postEvent(CJDKIndependent.cJDKGuiIndependent.getEmptyEvent(this));
        syncObj.notifyAll();
    }

    protected static final byte[] BYTE0 = new byte[0];
    protected static final String CRS = "\r";
    protected static final String LFS = "\n";
    protected static final String CRLFS = "\r\n";
    protected static final byte[] CRB = CRS.getBytes();
    protected static final byte[] LFB = LFS.getBytes();
    protected static final byte[] CRLFB = CRLFS.getBytes();

    static boolean useJDK12 = false;
    static int jdk = CJDKIndependent.jdk;
    private EventQueue eq;

    protected static final int REPORT_NOTHING = 1;
    protected static final int REPORT_DATA_SENT = 2;
    protected static final int REPORT_BYTES_SENT = 3;
    
    protected Object syncObj;
    protected IPWorksException pendingException;

    protected int timeout = 0;
}
