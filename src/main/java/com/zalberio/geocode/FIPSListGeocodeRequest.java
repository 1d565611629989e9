/*
 * Looks up the county names and FIPS codes for one postal code, over a binary path and a text
 * path. On the binary path, write sends the key byte and postal code, doRequest fills two
 * seven-slot arrays from the engine and streams them back, and getResult(InputStream) reads seven
 * pairs. On the text path, write(StringBuffer) builds URL parameters, doRequest(PrintWriter)
 * formats the client's answer through fillRequest, and getResult(BufferedReader) parses that line
 * layout back into a ReturnResult.
 */
package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

class FIPSListGeocodeRequest extends GeocodeRequest {
	protected String m_postalCode;
	/**
	 * Both arrays have seven slots, matching the seven pairs doRequest writes and
	 * getResult(InputStream) reads; a county and its code share an index.
	 */
	protected String[] countyArray;
	protected String[] fipArray;

	private static int NUM_KEYS = 1;


	FIPSListGeocodeRequest() {
		m_key = FIPS_LIST_VALUE;
		m_httpLabel = "FIPSList";
		m_postalCode = "";
		countyArray = new String[7];
		fipArray = new String[7];
	}

	FIPSListGeocodeRequest(String postalCode) {
		m_key = FIPS_LIST_VALUE;
		m_httpLabel = "FIPSList";
		// A null postal code becomes empty, so writeUTF never gets null and encodeIndexedPair
		// leaves the parameter out.
		m_postalCode = ((postalCode == null) ? "" : postalCode);
		countyArray = new String[7];
		fipArray = new String[7];
	}


	void write(DataOutputStream writer) throws IOException {
		writer.writeByte(m_key);
		writer.writeUTF(m_postalCode);
	}

	/**
	 * For request 2 and postal code 12345 this appends &type2=FIPSList&postalCode2=12345.
	 */
	void write(StringBuffer writer, int requestNumber) throws IOException {
		encodeIndexedPair(writer, "type", m_httpLabel, requestNumber);
		encodeIndexedPair(writer, KEY_POSTALCODE, m_postalCode, requestNumber);
	}

	void read(DataInputStream reader) throws IOException,ClassNotFoundException {
		// Reads only the postal code; the key byte that write puts in front of it is not read
		// here.
		m_postalCode = reader.readUTF();
	}

	void doRequest(DataOutputStream writer, MultiMMServer engine, GeocodingPreferences geoPrefs) throws IOException, MapMarkerException {
		// clear all array elements before the lookup
		for(int i=0; i<7; i++) {
			// Empty strings, not null, so the writeUTF calls below never get null for a slot the
			// lookup leaves unset.
			countyArray[i] = "";
			fipArray[i] = "";
		}

		engine.getEngine().GetCountyFIPSList(m_postalCode, countyArray, fipArray);
		// With the constructor's arrays this is seven, so the reply is fourteen UTF strings,
		// county then code for each pair.
		int arrSize = countyArray.length;

		for(int i=0; i<arrSize; i++) {
			writer.writeUTF(countyArray[i]);
			writer.writeUTF(fipArray[i]);
		}

		writer.flush();
	}

	void doRequest(PrintWriter writer, MapMarkerClient engine, GeocodingPreferences geoPrefs) throws IOException, MapMarkerException, ClassNotFoundException {
		ReturnResult returnResult = engine.getCountyFIPSList(m_postalCode);

		fillRequest(writer,engine, returnResult.getCounties(), returnResult.getFips(), returnResult.getFipNumber());
	}

	void doRequestIntl(PrintWriter writer, IntlMapMarkerClient engine, GeocodingPreferences geoPrefs) throws IOException, MapMarkerException, ClassNotFoundException {
	}

	String getResult(InputStream reader, ReturnResult returnResult) throws IOException, ClassNotFoundException, MapMarkerException {
		DataInputStream dataReader = new DataInputStream(reader);
		// Reads seven pairs in the order doRequest writes them; the data goes into returnResult,
		// so the method returns null.
		for(int i=0; i<7; i++) {
			returnResult.setCounty(i, dataReader.readUTF());
			returnResult.setFip(i, dataReader.readUTF());
		}
		return null;
	}

	String getResult(BufferedReader reader, ReturnResult returnResult) throws MapMarkerException, IOException, ClassNotFoundException {

		String buffer = null;
		buffer = reader.readLine();
		if (OutputMessage.isEnabled()) OutputMessage.trace("checking" + buffer);

		checkException(buffer, reader);

		if (buffer.indexOf("FIP Results") == -1)
			throw new IOException(ServerCommunicator.m_MMRes.getString("INVALID_HTML_HEADER_MSG"));

		buffer = reader.readLine();  // <h2>
		if (OutputMessage.isEnabled()) OutputMessage.trace("skipping " + buffer);
		buffer = reader.readLine();  // return code
		if (OutputMessage.isEnabled()) OutputMessage.trace("read retcode " + buffer);
		// For the header fillRequest writes, this line is "0, ", which gives return code 0.
		parseReturnCode(buffer, returnResult);
		int retCode = returnResult.getReturnCode();
		if (OutputMessage.isEnabled()) OutputMessage.trace("Return code: " + retCode);

		if (retCode != 0)
        	throw new MapMarkerException(returnResult.getMessageString(), retCode);

		buffer = reader.readLine(); // <h2>
		if (OutputMessage.isEnabled()) OutputMessage.trace("Result size: " + buffer);
        buffer = reader.readLine();      // result size
        OutputMessage.trace(buffer.trim());

        returnResult.initCountyArray(7);
        returnResult.initFipArray(7);
        // read the beginning headers
        buffer = reader.readLine(); // <h2>Candidates</h2>, absent when the size is zero
        if (buffer.indexOf("Candidates") != -1)
        	buffer = reader.readLine(); // <pre>
        int i = 0;
        while (true) {

        	buffer = reader.readLine();
        	if (buffer.trim().startsWith("</pre>"))
        		break;
        	// Only seven pairs fit; after that each pass reads and drops a single line, so the
        	// loop still runs to </pre> and leaves the reader past the block.
        	if (i < 7) {
	        	returnResult.setCounty(i,buffer.trim());
	        	returnResult.setFip(i,reader.readLine().trim());
        	}
	        i++;
        }

		return null;
	}

	void fillRequest(PrintWriter writer, MapMarkerClient engine, String[] counties, String[] fips, int numRet ) throws IOException, MapMarkerException {
		// getResult rejects the reply unless this header contains "FIP Results".
		setResultHeader(engine, "FIP Results", writer, String.valueOf(numRet));
		// getResult reads this line only when present, so a zero-size reply drops it and the
		// reader goes straight to <pre>.
		if (numRet > 0)
			writer.println("<h2>Candidates</h2>");
		writer.println("<pre>");
		// County and code go on alternate lines, the order getResult reads them in.
		for (int k=0; k<numRet; k++) {

			writer.println(counties[k]);
			writer.println(fips[k]);
		}
		writer.println("</pre>");
		writer.flush();
	}

	static int getNumKeys() { return NUM_KEYS; }
	static String[] getKeys() {
		String[] retarray = new String[NUM_KEYS];
		retarray[0] = FIPSListGeocodeRequest.KEY_POSTALCODE;
		return(retarray);
	}
}
