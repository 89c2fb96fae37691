/*
 * Captures standard error to check two things: a failed AssertUtil.assertTrue throws and reports
 * its message, and handle reports an exception both as itself and wrapped as an unexpected one.
 */
package selveno.util;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AssertUtilTest {
    @Test
    void failedAssertionsAndUncaughtExceptionsAreReported() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush puts each printed line into out, and the finally block restores the real
        // stream even when a step fails.
        System.setErr(new PrintStream(out, true));
        try {
            assertThrows(AssertionFailureException.class, () -> AssertUtil.assertTrue(false, "Lines differ."));
            new AssertUtil().handle(new IllegalStateException("boom"));
            // Waits for work queued on the event thread before this point, so that any report
            // handle posts there is in out before the checks.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("AssertionFailureException: Lines differ."));
        assertTrue(out.toString().contains("java.lang.IllegalStateException: boom"));
        assertTrue(out.toString().contains("AssertionFailureException: Unexpected exception: boom"));
    }
}
