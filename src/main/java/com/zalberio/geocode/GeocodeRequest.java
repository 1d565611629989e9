/*
 * Serves as the base for geocoding requests: each kind has a key byte, is built from that byte by
 * createGeocodeRequest, and implements write/read, doRequest and getResult for a binary stream
 * path and a line-based text path. The text path uses a fixed layout: setResultHeader and
 * writeExceptionString write header lines and a "code, message" line, which checkException and
 * parseReturnCode parse on the reading side. Helpers for URL encoding, character cleanup and
 * result formatting are shared with the subclasses.
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

abstract class GeocodeRequest
implements MapMarkerConstants {

    /**
     * Set in the subclass constructor; FIPSListGeocodeRequest writes it as the first byte on the
     * binary path.
     */
    protected byte m_key;
    protected String m_httpLabel;

	protected final static byte GEOCODE_ADDRESS_VALUE = (byte) 0;
	protected final static byte GEOCODE_ADDRESS_LASTLINE_VALUE = (byte) 1;
	protected final static byte BROWSE_STREET_VALUE = (byte) 2;
	protected final static byte BROWSE_PLACE_VALUE = (byte) 3;
	protected final static byte GEOCODE_POSTAL_CENTROID_VALUE = (byte) 4;
	protected final static byte SERVER_VERSION_VALUE = (byte) 5;
	protected final static byte AREAS_LICENSED_VALUE = (byte) 6;
	protected final static byte AREAS_FOUND_VALUE = (byte) 7;
	protected final static byte SERVER_MAX_CAND = (byte) 8;
	protected final static byte SERVER_MAX_RANGE = (byte) 9;
	protected final static byte SERVER_MAX_BROWSE = (byte) 10;
	protected final static byte FIPS_LIST_VALUE = (byte) 11;

	/**
	 * The keys run without gaps from 0 to 11, and these two name the ends of that range.
	 */
	protected final static byte MIN_GEOCODE_CALL_VALUE = GEOCODE_ADDRESS_VALUE;
	protected final static byte MAX_GEOCODE_CALL_VALUE = FIPS_LIST_VALUE;

	// maps a request key to its geocode category
	protected static byte getGeocodeCategory(byte geocodeKey) {
		// Both address keys give 0, postal centroid gives 1, both browse keys give 2; any other
		// byte, such as FIPS_LIST_VALUE (11) or an unknown value, gives 3.
		switch (geocodeKey) {
			case GEOCODE_ADDRESS_VALUE:
			case GEOCODE_ADDRESS_LASTLINE_VALUE:
				return 0;
			case BROWSE_STREET_VALUE:
			case BROWSE_PLACE_VALUE:
				return 2;
			case GEOCODE_POSTAL_CENTROID_VALUE:
				return 1;
			default:
				return 3;
		}
	}

	abstract void write(DataOutputStream writer) throws IOException;
	abstract void write(StringBuffer writer, int requestNumber) throws IOException;
	abstract void read(DataInputStream reader) throws IOException,ClassNotFoundException;
	abstract void doRequest(DataOutputStream writer, MultiMMServer engine, GeocodingPreferences geoPrefs) throws IOException, ClassNotFoundException, MapMarkerException;
	abstract void doRequest(PrintWriter writer, MapMarkerClient engine, GeocodingPreferences geoPrefs) throws IOException, MapMarkerException, ClassNotFoundException;
	abstract void doRequestIntl(PrintWriter writer, IntlMapMarkerClient engine, GeocodingPreferences geoPrefs) throws IOException, MapMarkerException, ClassNotFoundException;
	abstract String getResult(InputStream reader, ReturnResult returnResult) throws IOException, MapMarkerException, ClassNotFoundException;
	abstract String getResult(BufferedReader reader, ReturnResult returnResult) throws IOException, MapMarkerException, ClassNotFoundException;


	protected int min(int numA, int numB) { return numA < numB ? numA : numB; }

	// URL encoding helper routines
	protected void encodeIndexedPair(StringBuffer target, String label, String value, int index) {
		// Null or empty values add nothing, so unset fields drop out of the query; label and index
		// are joined before encoding, so label "city", index 3 and value "Paris" give
		// &city3=Paris.
		if ((value != null) && (!value.equals(""))) {
	        if (OutputMessage.isEnabled()) OutputMessage.trace("encoding " + label + index + "=" + value);
        	target.append("&"+URLEncoder.encode(label+index)+"="+URLEncoder.encode(value));
		}
	}

 	protected void parseReturnCode(String value, ReturnResult returnResult) {

		String message = null;
		// set return code and message here

    	int index = value.indexOf(',');

    	// A line without a comma can't be split, so code 10010 and a parse error message are
    	// stored instead of throwing.
    	if (index == -1) {
           	returnResult.setReturnCode(10010);
            returnResult.setMessageString(ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
       		return;
    	}

    	// else split the string apart to get the code and message
       	String value1 = value.substring(0, index);
    	// the code is the part before the comma
       	returnResult.setReturnCode(new Integer(value1));

    	// The message is stored only for a nonzero code and keeps the space after the comma, so
    	// "12, Bad input" stores " Bad input".
    	if (returnResult.getReturnCode() != 0) {
    		returnResult.setMessageString((value.substring(index+1)));
    	}
    }


	protected void setResultHeader(MapMarkerClient engine, String header, PrintWriter writer, String resultSize) throws IOException, MapMarkerException {
		writer.println("<h2>"+header+"</h2>");   // "FIP Results", etc.
		writer.println("<h2>Return Code</h2>");
		// Success is written as "0, ", which parseReturnCode reads as code 0 without storing a
		// message.
		writer.println(0+", ");
		writer.println("<h2>Result Size</h2>");
		writer.println(resultSize);
	}

	protected void writeExceptionString(PrintWriter writer, int code, String message) {
    	// This is the layout checkException reads: a first line with Exception, a header line it
    	// skips, then "code, message".
    	writer.println("<h2>Exception</h2>");
    	writer.println("<h2>Return Code</h2>");
		writer.println(code+", "+message);
		writer.flush();
	}

	protected String writeResultString(int results, int error, int exact,
									 int rangeMin, int rangeMax) {
		// Arguments 3, 0, 1, 10, 20 give "3, 0, 1, 10, 20".
		return results+", "+error+", "+exact+", "+rangeMin+", "+rangeMax;
	}


	// throws a MapMarkerException if the first line announces an exception
	protected void checkException(String firstLine, BufferedReader reader) throws MapMarkerException, IOException {

		String buffer = null;

		// first, check for exceptions
		if (firstLine.indexOf("Exception") == -1) {
			return;
		}

		buffer = reader.readLine();  // <h2>, consume
        if (OutputMessage.isEnabled()) OutputMessage.trace("skipping " + buffer);
		buffer = reader.readLine();  // return code
        if (OutputMessage.isEnabled()) OutputMessage.trace("read retcode " + buffer);

		// else split the string apart to get the code and message
    	int index = buffer.indexOf(',');
    	// Once Exception is seen the method throws in every case: code 10010 if the line has no
    	// comma, otherwise the parsed code with the text after the comma as message.
    	if (index == -1) {
    		throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"),
    										10010);
    	}

       	String value = buffer.substring(0, index);
    	int code = new Integer(value).intValue();
       	throw new MapMarkerException(buffer.substring(index+1), code);
	}


	// return "" if string is null.
	static String assignStringValue(String value) {
		if (value == null)
			return("");

		return value;
	}


	/**
	 * Each request is built with its no-argument constructor, so its fields start empty; a byte
	 * with no case, such as 12, gives null.
	 */
	static GeocodeRequest createGeocodeRequest(byte type) {

		switch (type) {

			case FIPS_LIST_VALUE:
				return (new FIPSListGeocodeRequest());
			case GEOCODE_ADDRESS_VALUE:
				return (new StreetAddressGeocodeRequest());
			case GEOCODE_ADDRESS_LASTLINE_VALUE:
				return (new LastlineAddressGeocodeRequest());
			case GEOCODE_POSTAL_CENTROID_VALUE:
				return (new PostalCentroidGeocodeRequest());
			case BROWSE_STREET_VALUE:
				return (new StreetBrowseGeocodeRequest());
			case BROWSE_PLACE_VALUE:
				return (new PlaceBrowseGeocodeRequest());
			case SERVER_VERSION_VALUE:
				return (new ServerVersionGeocodeRequest());
			case AREAS_LICENSED_VALUE:
				return (new AreasLicensedGeocodeRequest());
			case AREAS_FOUND_VALUE:
				return (new AreasFoundGeocodeRequest());
			case SERVER_MAX_CAND:
				return (new ServerMaxCandidatesGeocodeRequest());
			case SERVER_MAX_RANGE:
				return (new ServerMaxRangesGeocodeRequest());
			case SERVER_MAX_BROWSE:
				return (new ServerMaxBrowseGeocodeRequest());
			default:
				return null;
		}
	}

	// replaces commas, tabs and line breaks with spaces
	protected String stripChars(String chars) {

		String marker = chars;
		char[] invalidChars = { ',', '\t','\n','\r' };

		// Each listed character becomes a space, so "A,B\tC" becomes "A B C" and the length stays
		// the same.
		for (int i = 0; i < invalidChars.length; i++) {
			marker = marker.replace(invalidChars[i], ' ');
		}

		return(marker);
	}

	// parameter keys used in HTTP requests

	protected static final String KEY_CHARSET = "Charset";
	/**
	 * encodeIndexedPair appends the request number to these keys, so postalCode for request 1 is
	 * sent as postalCode1.
	 */
	protected static final String KEY_LANG = "Language";
	protected static final String KEY_COUNTRY = "Country";
	protected static final String KEY_FIRM = "firm";
	protected static final String KEY_STREET = "street";
	protected static final String KEY_STREET2 = "street2";
	protected static final String KEY_CITYSUBDIVISION = "citySubdivision";
	protected static final String KEY_CITY = "city";
	protected static final String KEY_STATE = "state";
	protected static final String KEY_POSTALCODE = "postalCode";
	protected static final String KEY_POSTALADDONCODE = "postalAddOnCode";
	protected static final String KEY_LASTLINE = "lastline";

}
