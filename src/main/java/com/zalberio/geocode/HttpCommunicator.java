package com.zalberio.geocode;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 	The HttpCommunicator class allows communication with a remote server via the HTTP protocol.
**/
public class HttpCommunicator extends ServerCommunicator {
    private URL m_url;

    public final static int MMCLIENT_CONNECT_HTTP = 2;

    /**
     * Estimated bytes per request, used only to presize the request buffer; a wrong guess costs
     * reallocation, not correctness.
     */
    private final static int INIT_BUFFER_LENGTH = 64;

/**
 *	Creates a communicator with the specified URL
 *	@param	url	The URL to use for the connection
**/
    public HttpCommunicator( URL url ) { 
	super( ); 
	setConnectionType( MMCLIENT_CONNECT_HTTP ); 
	m_url = url; 
    }

/**
 * 	Creates a communicator a the specified URL
 *	@param	url	String containing the URL to use for the connection
 *	@exception	java.net.MalformedURLException	if url is not a well formed URL
**/
    public HttpCommunicator( String url ) throws MalformedURLException {
	super( ); 
	setConnectionType( MMCLIENT_CONNECT_HTTP );
	m_url = new URL( url );
    }


/**
 *	Set the url to use for the connection.
 *	@param	purl 	The URL to use for the connection.
**/
    public void setURL( URL purl ) {
	m_url = purl;
    }


/**
 *	Set the url to use for the connection.
 *	@param	purl 	String containing the URL to use for the connection.
 *	@exception	java.net.MalformedURLException	if purl doesn't contain a properly formatted URL.
**/
    public void setURL( String purl ) throws MalformedURLException {
	URL tempURL;
	// Keep the current URL so that a malformed string leaves the communicator pointing where it
	// did before.
	tempURL = m_url;
	// Check the URL, throwing the exception if necessary
	try {
	    m_url = new URL(purl);
	} catch (MalformedURLException e) {
	    // restore whatever was there previously
	    m_url = tempURL;
	    throw e;
	}
    }


    
/**
 * 	Get the URL the communicator's currently set to use.
 *	@return 	URL	The URL the communicator's currently set to use.
**/
    public URL getURL( ) { 
	return m_url; 
    }
   

/**
* 	Does the work of processing a geocode request.
 *	@param	requests	The array of geocode requests.
 *	@param	numRequests	The number of valid items in the the requests array.
 *	@param	prefs		If not null, preferences to use for this request.
 *	@param	result		The object that will contain the result of the geocode request.
 *	@exception	IOException	if a communication problem occurred.
 *	@exception	MapMarkerException	if a server-detected error occurred.
 *	@exception	ClassNotFoundException	if java was unable to find a required class
**/
    String _priv_processRequest ( GeocodeRequest[] requests, int numRequests, 
			     GeocodingPreferences prefs, ReturnResult result[])
	throws IOException, MapMarkerException, ClassNotFoundException {
	String		htmlLine = null;
	// Sized from the request count, e.g. 10 requests start at 640 characters; the buffer still
	// grows past that as needed.
	StringBuffer bigString = new StringBuffer( INIT_BUFFER_LENGTH * numRequests);

	
	// Preferences go first, so the server sees the UsePreferences flag before the preference
	// fields themselves.
	if (prefs != null) {
	    encodePair(bigString, "UsePreferences", "1");
	    prefs.write(bigString);
	}

	encodePair(bigString, "sN", getSerialNumber());
	encodePair(bigString, "cID", getClientID());
	
	// NumRequests is written before the requests, and each request is written with its own index.
	encodePair(bigString, "NumRequests", String.valueOf( numRequests ) );
	for (int x = 0 ; x < (numRequests); x++) {
	    requests[x].write(bigString, x);
	}
	// This sends the whole form body; when it returns null, the getInputStream call below throws
	// NullPointerException.
	URLConnection mmclientConnection = sendRequest(bigString);


	BufferedReader inReader = null;
	InputStream inStream = null;
	BufferedInputStream bufInStream = null;
	InputStreamReader isReader = null; //intermediate necessary to take InputStream
	try { 
	    inStream = mmclientConnection.getInputStream();
	    bufInStream = new BufferedInputStream(inStream);
	    isReader = new InputStreamReader( bufInStream );
	    inReader = new BufferedReader( isReader );
	    
	    //first strip off any HTML
	    readToData(inReader);
	    //line after this starts the buffer 
	    String skippedLine = inReader.readLine();	
	    if (OutputMessage.isEnabled())
		OutputMessage.trace("skipping " + skippedLine);
	    inReader.readLine();

	    // A server error for one request is stored in that request's result and reading goes on,
	    // so one failure does not lose the other results.
	    for(int x = 0; x < numRequests; x++) {
		if (OutputMessage.isEnabled())
		    OutputMessage.trace("reading item " + x);
		    try {
			htmlLine = requests[x].getResult(inReader, result[x]);
		    } catch (MapMarkerException e) {
			result[x].setReturnCode(e.getCode());
			result[x].setMessageString(e.getMessage());
		    }
	    }
	} finally { 
	    if ( inReader != null ) 
		inReader.close();
	}

	// Holds the value from the last request that returned normally, or null when numRequests is
	// zero.
	return htmlLine;
    }

    /**
     * skip all up to and including first html line
     */
    private void readToData(BufferedReader inReader) throws IOException {
	// The response must contain a line starting "<html>"; if the stream ends first, readLine
	// returns null and startsWith throws NullPointerException.
	String line = null;
	do {
	    line = inReader.readLine();
	    if (OutputMessage.isEnabled())
		OutputMessage.trace("read line " + line);
        } while (!line.startsWith("<html>"));
    }
    


    // throw ioexception if anything goes wrong

    private URLConnection sendRequest(StringBuffer bigString)
	throws IOException {
	if (OutputMessage.isEnabled()) {
	    OutputMessage.trace( "sending to http servlet");
	    OutputMessage.trace( bigString.toString() );
	}

	// Content-length is taken from the character count, so it matches the byte count only because
	// URL-encoded text is ASCII.
	URLConnection conn = establishConnection(bigString.length());
	if (conn == null) {
	    return conn;
	}

	PrintWriter outWriter = null;
	try {
	    // Opening the output stream sends the request; the body must be fully written and flushed
	    // before the caller asks for the response.
	    outWriter = new PrintWriter( conn.getOutputStream()); 
	    outWriter.print(bigString);
	    outWriter.flush();
	} finally {
	    if (outWriter != null)
	        outWriter.close();
	}
	
	return conn;
    }



    private URLConnection establishConnection(int length) throws IOException{
	URLConnection conn = null;

	if (OutputMessage.isEnabled())
	OutputMessage.trace("url is " + m_url );

	conn = m_url.openConnection();
	// Output is enabled before any request property is set, which is what makes this a POST of the
	// form body.
	conn.setDoOutput(true);

	conn.setRequestProperty("Content-Type",
			   "application/x-www-form-urlencoded"); 
	conn.setUseCaches(false);
	conn.setRequestProperty("Content-length", new Integer(length).toString());

	return conn;
    }


    private void encodePair(StringBuffer buffer, String name, String value) {
	// if value is null or empty then don't encode
	// the pair and quietly return.
	if((value == null) ||
	   (value.equals(""))) {
	    return;
	}
	if (OutputMessage.isEnabled())
	    OutputMessage.trace("encoding " 
				+ name + "=" + value);
	
	// Every pair, including the first, starts with "&"; name and value are encoded with the
	// platform default charset.
	buffer.append("&" + URLEncoder.encode(name) + 
		      "=" + URLEncoder.encode(value));
	
    }

}
