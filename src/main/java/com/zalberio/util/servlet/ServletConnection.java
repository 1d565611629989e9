package com.zalberio.util.servlet;

import com.zalberio.xmlprot.ProtocolRequestType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A wrapper for an HttpUrlConnection. Send and receive bytes to and from a servlet.
 * 
 */
public class ServletConnection {

	/**
	 * Sent as the Content-Type of every request made by open().
	 */
	private static final String CONTENT_TYPE_XML = "text/xml";

	private static final boolean DEFAULT_KEEP_ALIVE = true;

	private String m_urlString;

	private String m_requestName;

	private String m_protocolVersion;

	private boolean m_bKeepAlive;

	private InputStream m_is;

	private OutputStream m_os;

	private HttpURLConnection m_connection;

	/**
	 * Create a new ServletConnection with this URL It does not make the connection until open() is called.
	 * 
	 * @param urlString
	 * @param requestName
	 * @param protocolVersion
	 * @param bKeepAlive
	 */
	public ServletConnection(String urlString, String requestName, String protocolVersion, boolean bKeepAlive) {
		m_urlString = urlString;
		m_requestName = requestName;
		m_protocolVersion = protocolVersion;
		m_bKeepAlive = bKeepAlive;
	}

	/**
	 * Create a new ServletConnection with this URL. It does not make the connection until open() is called.
	 * 
	 * @param urlString
	 * @param type
	 * @param bKeepAlive
	 */
	public ServletConnection(String urlString, ProtocolRequestType type, boolean bKeepAlive) {
		m_urlString = urlString;
		// type must be non-null. Both header values are read from it once, here, and never again.
		m_requestName = type.getTypeHeader();
		m_protocolVersion = type.getCurrentVersionHeader();
		m_bKeepAlive = bKeepAlive;
	}

	/**
	 * Create a new ServletConnection with this URL. It does not make the connection until open() is called.
	 * @param urlString
	 * @param requestName
	 * @param protocolVersion
	 */
	public ServletConnection(String urlString, String requestName, String protocolVersion) {
		this(urlString, requestName, protocolVersion, DEFAULT_KEEP_ALIVE);
	}

	/**
	 * Create a new ServletConnection with this URL. It does not make the connection until open() is called.
	 * @param urlString
	 * @param type
	 */
	public ServletConnection(String urlString, ProtocolRequestType type) {
		this(urlString, type, DEFAULT_KEEP_ALIVE);
	}

	/**
	 * Create a new ServletConnection with this URL. It does not make the connection until open() is called.
	 * @param urlString
	 * @param bKeepAlive
	 */
	public ServletConnection(String urlString, boolean bKeepAlive) {
		// With this form no request name or version headers are sent.
		this(urlString, null, null, bKeepAlive);
	}

	/**
	 * Create a new ServletConnection with this URL. It does not make the connection until open() is called.
	 * @param urlString
	 */
	public ServletConnection(String urlString) {
		this(urlString, DEFAULT_KEEP_ALIVE);
	}

	/**
	 * Test method: connects to the URL, reads the response code and closes the connection.
	 */
	public void test() throws IOException {
		// This is a default request without the protocol headers. getResponseCode forces the round
		// trip, so connection failures surface as IOException. The code itself is discarded.
		try {
			final URL url = new URL(m_urlString);
			m_connection = (HttpURLConnection) url.openConnection();
			m_connection.connect();
			m_connection.getResponseCode();
		}
		finally {
			// Clears m_connection, so a later open() builds a fresh POST connection instead of
			// reusing this one.
			close();
		}
	}

	/**
	 * Open or reopen a connection This allows for the servlet connection to be reused.
	 * @return HttpURLConnection
	 * @see HttpURLConnection
	 */
	public HttpURLConnection open() throws MalformedURLException, IOException {
		return open(null);
	}

	/**
	 * Open or reopen a connection This allows for the servlet connection to be reused.
	 * @param transactionId = the transaction id, sent as a request header if not null
	 * @return HttpURLConnection
	 * @see HttpURLConnection
	 */
	public HttpURLConnection open(String transactionId) throws MalformedURLException, IOException {
		// Headers are applied only when the connection is created. On later calls transactionId is
		// ignored until close() clears the connection.
		if (m_connection == null) {
			URL url = new URL(m_urlString);
			m_connection = (HttpURLConnection) url.openConnection();

			// Request properties must be set before the connection is made; HttpURLConnection
			// rejects them afterwards with IllegalStateException.
			m_connection.setDoOutput(true);
			m_connection.setDoInput(true);
			m_connection.setRequestMethod("POST");
			m_connection.setRequestProperty("Content-Type", CONTENT_TYPE_XML);
			// With keep-alive on, no Connection header is sent and the platform default applies.
			if (!m_bKeepAlive) {
				m_connection.setRequestProperty("Connection", "close");
			}
			if (m_requestName != null) {
				m_connection.setRequestProperty("MI_XMLProtocolRequest", m_requestName);
			}
			if (m_protocolVersion != null) {
				m_connection.setRequestProperty("MI_XMLProtocolVersion", m_protocolVersion);
			}
			if (transactionId != null) {
				m_connection.setRequestProperty("MI_XMLProtocolTransactionId", transactionId);
			}
		}
		// just return the connection
		return m_connection;
	}

	/**
	 * Close a connection.
	 */
	public void close() {
		// A second close() does nothing because the field is nulled here.
		if (m_connection != null) {
			m_connection.disconnect();
			m_connection = null;
			m_is = null;
			m_os = null;
		}
	}

	/**
	 * Get the content type for this connection
	 * @return String
	 */
	public String getContentType() {
		// Valid only between open() and close(); m_connection is null otherwise.
		return m_connection.getContentType();
	}

	/**
	 * Get the content encoding for this connection
	 * @return String
	 */
	public String getContentEncoding() {
		return m_connection.getContentEncoding();
	}

	/**
	 * Get the content length for this connection
	 * @return int
	 */
	public int getContentLength() {
		return m_connection.getContentLength();
	}

	/**
	 * Get the OutputStream for this connection
	 * @return OutputStream
	 * @exception IOException
	 */
	public OutputStream getOutputStream() throws IOException {
		// Opens without a transaction id, so a caller that needs one must call open(transactionId)
		// first.
		open();
		if (m_os == null) {
			m_os = m_connection.getOutputStream();
		}
		return m_os;
	}

	/**
	 * Get the InputStream for this connection
	 * @return InputStream
	 * @exception IOException
	 */
	public InputStream getInputStream() throws IOException {
		open();
		if (m_is == null) {
			// The request is sent here at the latest, so all output must already be written.
			// HttpURLConnection throws IOException here for error status codes.
			m_is = m_connection.getInputStream();
		}
		return m_is;
	}

}
