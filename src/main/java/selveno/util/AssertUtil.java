package selveno.util;

import java.awt.Frame;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Utility to help during development - detect and handle logically unexpected exceptions.
 * Also, various safety check predicates can be asserted to ensure they are true, and report errors if not.
 */
public class AssertUtil {

    /**
     * Counts every AssertionFailureException constructed, since its constructor calls
     * addAssertionFailure. resetAssertionCount sets it back to zero.
     */
    private static int exceptions = 0;

    /**
     * Asserts that the status is true, otherwise triggers an assertion failure.
     */
    public static void assertTrue(boolean status, String message) {
        // The failure is thrown and caught here so it passes through handleAssertionFailure before
        // being rethrown to the caller.
        try {
            if (!status) {
                throw new AssertionFailureException(message, null);
            }
        }
        catch (AssertionFailureException e) {
            handleAssertionFailure(e);
            throw e;
        }
    }

    /**
     * Public entry point for the exception handler to handle an unexpected exception.
     *
     * @param t The exception.
     */
    public static void handleUnexpectedException(Throwable t) {
        // It was already counted when it was constructed, so it is rethrown unchanged instead of
        // being wrapped and counted a second time.
        if (t instanceof AssertionFailureException) {
            throw (AssertionFailureException) t;
        }
        try {
            // Only the message of t goes into the new message. t itself is kept as the cause that
            // printStackTrace prints first.
            throw new AssertionFailureException("Unexpected exception: " + t.getMessage(), t);
        }
        catch (AssertionFailureException e) {
            handleAssertionFailure(e);
            throw e;
        }
    }

    /**
     * Public entry point for the exception handler to handle an unexpected case - a
     * logically unreachable code block was entered.
     *
     * @param msg The informative message about the nature of the case.
     */
    public static void handleUnexpectedCase(String msg) {
        try {
            throw new AssertionFailureException("Unexpected case: " + msg, null);
        }
        catch (AssertionFailureException e) {
            handleAssertionFailure(e);
            throw e;
        }
    }

    /**
     * Sets up the exception handling - must be called before any exceptions occur.
     */
    public static void setupUncaughtExceptionHandler() {
        // AWT reads this property, creates the named class through its public no-argument
        // constructor and calls handle(Throwable) for exceptions thrown on the event dispatch
        // thread.
        System.setProperty("sun.awt.exception.handler", "selveno.util.AssertUtil");
    }

    /**
     * Must be public - called internally by java.
     */
    public void handle(Throwable t) {
        try {
            // handleUnexpectedException always ends by throwing. Catching that here keeps the
            // failure from escaping back into the event dispatch thread.
            handleUnexpectedException(t);
        }
        catch (Exception e) { }
    }

    public static int getAssertionCount() {
        return exceptions;
    }

    static void addAssertionFailure(AssertionFailureException e) {
        exceptions++;
    }

    public static void resetAssertionCount() {
        exceptions = 0;
    }

    private static Action saveAction;
    private static Frame rootFrame;

    public static void setSaveAction(Action action) {
        saveAction = action;
    }

    public static void setRootFrame(Frame root) {
        rootFrame = root;
    }

    public static Frame getRootFrame() {
        return rootFrame;
    }

    /**
     * Handles an assertion failure exception: it is printed, with the exception that caused it,
     * from the event queue.
     *
     * @param e The exception.
     */
    private static void handleAssertionFailure(AssertionFailureException e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                e.printStackTrace();
            }
        });
    }

}
