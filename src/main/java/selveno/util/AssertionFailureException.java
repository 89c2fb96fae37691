package selveno.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception asserting the occurrence or non-occurrence of something that may or may
 * not be considered an error.
 */
public class AssertionFailureException extends RuntimeException {
	/**
	 * Creates a new instance.
	 *
	 * @param message The message.
	 * @param t The exception that caused the assertion to fail.
	 */
	public AssertionFailureException(String message, Throwable t) {
		// The cause is kept in its own field rather than passed to the superclass. The
		// printStackTrace overrides print it first, then this trace under "Was caught at:".
		super(message);
		this.exception = t;
		// Every construction counts as a failure, even if the exception is never thrown.
		AssertUtil.addAssertionFailure(this);
	}

	public void printStackTrace() {
		if (exception != null) {
			System.err.println("Unexpected exception:");
			exception.printStackTrace();
			System.err.println("Was caught at:");
		}
		super.printStackTrace();
	}

	public void printStackTrace(PrintStream s) {
		if (exception != null) {
			s.println("Unexpected exception:");
			exception.printStackTrace(s);
			s.println("Was caught at:");
		}
		super.printStackTrace(s);
	}

	public void printStackTrace(PrintWriter s) {
		if (exception != null) {
			s.println("Unexpected exception:");
			exception.printStackTrace(s);
			s.println("Was caught at:");
		}
		super.printStackTrace(s);
	}

	private Throwable exception;
}
