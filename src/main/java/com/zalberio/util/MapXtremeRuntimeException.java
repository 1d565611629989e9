package com.zalberio.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class MapXtremeRuntimeException extends RuntimeException {
	/**
	 * One shared exception backs every no-argument instance, so their stack traces are all those
	 * of the shared object.
	 */
	private static final Exception EMPTY_EXCEPTION = new Exception();
	private Exception m_exception;
	private String m_msg;

	public MapXtremeRuntimeException() {
		super();
		init(EMPTY_EXCEPTION, EMPTY_EXCEPTION.getMessage());
	}

	public MapXtremeRuntimeException(Exception e) {
		super();
		// e must be non-null, since its message is read here.
		init(e, e.getMessage());
	}

	// this constructor uses a default exception, basically views
	// the message as a new exception message.
	public MapXtremeRuntimeException(String msg) {
		this(new Exception(msg));
	}

	// this constructor allows you to substitute a new msg for
	// the exception message
	public MapXtremeRuntimeException(Exception e, String msg) {
		super();
		init(e, msg);
	}

	private void init(Exception e, String msg) {
		m_exception = e;
		m_msg = msg;
	}

	/**
	 * The stack trace is recorded on the wrapped exception rather than this one, so the
	 * printStackTrace methods show where the wrapped exception was last filled in. During
	 * construction m_exception is still null when this is first called.
	 */
	public Throwable fillInStackTrace() {
		if (m_exception != null) {
			m_exception.fillInStackTrace();
		}
		return this;
	}

	public String getLocalizedMessage() {
		// getLocalizedMessage comes from the wrapped exception and can differ from getMessage when
		// a replacement message was given.
		return m_exception.getLocalizedMessage();
	}

	public String getMessage() {
		return m_msg;
	}

	public void printStackTrace() {
		m_exception.printStackTrace();
	}

	public void printStackTrace(PrintStream s) {
		m_exception.printStackTrace(s);
	}

	public void printStackTrace(PrintWriter s) {
		m_exception.printStackTrace(s);
	}

	public String toString() {
		return "[MapXtremeRuntimeException: " + m_exception.toString() + "]";
	}
}
