package com.zalberio.geocode;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * 	Abstract class that describes information type geocode requests.
**/
abstract class InformationGeocodeRequest extends GeocodeRequest {

    
    /**
     * 	"read" the honest-truth matchresult from serverconn.
     *	@param	serverConn	The stream from where to read the result.
     *	@param	result	Object in which to store the results.
     *	@exception	ClassNotFoundException	if java was unable to find a required class.
     *	@exception 	IOException	if a communication problem occured.
     * 	@exception	MapMarkerException	if a server-detected error occured.
    **/
    String getResult(InputStream serverConn, ReturnResult result) 
	throws IOException, ClassNotFoundException, MapMarkerException {
	MatchResult matchResult = null;
	// This binary form reads a MatchResult and then, when the return code is zero, a fixed run of
	// CandidateInfo records from the same stream.
	DataInputStream inData = new DataInputStream( serverConn);
	matchResult = new MatchResult();
	
	matchResult.read( inData);
	result.setMatchResult(matchResult);

	if (OutputMessage.isEnabled()) {  
	    OutputMessage.trace( "got matchResult code is " + 
				 result.getReturnCode());
	    OutputMessage.trace( "msg is " + 
				 result.getMessageString());
	}
	
	// check for exceptions from the server.
	int code = result.getReturnCode();
	if (OutputMessage.isEnabled())
	    OutputMessage.trace( "Return code: " + code);
	
	// A nonzero code stops the read before any candidates, so the stream is not positioned at the
	// next request.
	if (code != 0) 
	    throw new MapMarkerException( result.getMessageString(), code);

	int candidateArraySize;
	// For this key exactly one candidate record follows, whatever candidates-returned says.
	if (m_key == 4)
	    candidateArraySize = 1;
	else candidateArraySize = result.getCandidatesReturned();
	result.initCandidateArray(candidateArraySize);
	if (OutputMessage.isEnabled())
	    OutputMessage.trace( "retrieving " + 
				 (candidateArraySize) +
				 " candidates" );
	for (int j = 0; j < (candidateArraySize); j++) {
	    CandidateInfo cand = new CandidateInfo();
	    cand.read(inData);
	    result.setCandidate(j, cand);
	}
	return null;
    }



    /**
     * 	"2nd method" that parses the results.
     * @params	inReader	Stream where the result data is read from.
     * @params	result	Object in which to store the results.
     * @returns String 	Always null.
    **/
    String getResult(BufferedReader inReader, ReturnResult result) 
    	throws IOException, ClassNotFoundException, MapMarkerException {
	String htmlLine = null; 
	// The text form expects a header line naming "Geocode Results", then the return code two lines
	// later, then the size line two lines after that.
	htmlLine = inReader.readLine();
	if (OutputMessage.isEnabled()) {
	    OutputMessage.trace( "checking" + htmlLine);
	}
	// Error content is checked before the header test, so a server error page gives its own
	// exception instead of "Improper html header".
	checkException(htmlLine, inReader);
	if (htmlLine.indexOf("Geocode Results") == -1 )
	   throw new IOException( "Improper html header" ); 
	htmlLine = inReader.readLine();
	if (OutputMessage.isEnabled())
	    OutputMessage.trace("skipping " + htmlLine);
	htmlLine = inReader.readLine();
	if (OutputMessage.isEnabled())
	    OutputMessage.trace("read retcode " + htmlLine);
	parseReturnCode(htmlLine, result);
	result.getReturnCode();
	htmlLine = inReader.readLine();
	if (OutputMessage.isEnabled())
	    OutputMessage.trace("skipping " + htmlLine);
	htmlLine = inReader.readLine();
	if (OutputMessage.isEnabled())
	    OutputMessage.trace("result size " + htmlLine);
	parseResultSize(htmlLine, result);
	int candidatesReturned = result.getCandidatesReturned();
	// With zero candidates no candidate lines or closing tag are read, so the next request starts
	// on the following line.
	if (candidatesReturned > 0) {
	    result.initCandidateArray(candidatesReturned);
	
	    htmlLine = inReader.readLine();
	    if (OutputMessage.isEnabled()) 
		OutputMessage.trace("skipping " + htmlLine);
	    htmlLine = inReader.readLine();
	    if (OutputMessage.isEnabled()) 
		OutputMessage.trace("skipping " + htmlLine);
	    if (OutputMessage.isEnabled()) 
		OutputMessage.trace("parsing candidates");
	    // Candidate reading stops at a line starting "</pre>".
	    parseCandidates(inReader, result);

	}
	return null;

    }


    /**
     * 	Parse the integers that follow the return code on the return line. 
     *	total candidates, candidates returned, close matches, ranges/cand, match status (optional)
     *	@params	dataLine	Line containing the integers.
     *	@params	result	Object in which to store the results.
    **/
    protected void parseResultSize(String dataLine, ReturnResult result) {
	String tempString = null;
	int commaIndex = 0;
	int lastIndex = 0;
	int numCand = 0;
	if (OutputMessage.isEnabled()) 
	    OutputMessage.trace("parseResultSize() " + dataLine);
	
	// Fields are comma-separated in this order: total, returned, close matches, ranges per
	// candidate, optional match status; for example "5, 2, 1, 3" or "5, 2, 1, 3, 0".
	commaIndex = dataLine.indexOf(',');
	// A missing comma sets code 10010 and returns, leaving the fields after that point unset; a
	// non-numeric field throws NumberFormatException instead.
	if (commaIndex == -1) {
	    result.setReturnCode(10010);
	    result.setMessageString( ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
	    return;
	}
	tempString = dataLine.substring(lastIndex, commaIndex).trim();
	if (OutputMessage.isEnabled()) 
	    OutputMessage.trace("num cand is " + tempString);
	numCand = (new Integer(tempString)).intValue();
	result.setTotalCandidates(new Integer(numCand));
	
	lastIndex = commaIndex + 1;
	commaIndex = dataLine.indexOf(',', lastIndex);
	if (commaIndex == -1) {
	    result.setReturnCode(10010);
	    result.setMessageString( ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
	    return;
	}
	tempString = dataLine.substring(lastIndex, commaIndex).trim();
	result.setCandidatesReturned(new Integer(tempString));

	
	lastIndex = commaIndex + 1;
	commaIndex = dataLine.indexOf(',', lastIndex);
	if (commaIndex == -1) {
	    result.setReturnCode(10010);
	    result.setMessageString( ServerCommunicator.m_MMRes.getString("HTML_PARSE_ERROR_MSG"));
	    return;
	}
	tempString = dataLine.substring(lastIndex, commaIndex).trim();
	result.setCloseMatches(new Integer(tempString));
	
	lastIndex = commaIndex + 1;
	commaIndex = dataLine.indexOf(',', lastIndex);
	// With no fourth comma, the rest of the line is ranges per candidate and match status stays
	// unset.
	if (commaIndex == -1) //no match status on the line
	    tempString = dataLine.substring(lastIndex).trim();
	else tempString = dataLine.substring(lastIndex, commaIndex).trim();
	result.setRangesPerCandidate(new Integer(tempString));
	
	if (commaIndex != -1) {
	    lastIndex = commaIndex + 1;
	    tempString = dataLine.substring(lastIndex).trim();
	    
	    result.setMatchStatus(new Integer(tempString));
	}
    }
    


    /**
     * 	Parse candidate information from the read stream.
     *	@params	streamReader	Stream containing data.
     *	@params	result		Object in which to store the results.
     * 	@exception	IOException	if a communication problem occured.
    **/
    protected void parseCandidates(BufferedReader streamReader, ReturnResult result) 
	throws IOException {
	String dataLine = null;
	CandidateInfo cand = null;
	int candidateCount = 0;
	int rangeCount = 0;
	int rangesPerCandidate = 0;
	if (OutputMessage.isEnabled()) 
	    OutputMessage.trace("reading candidates");
	
	rangesPerCandidate = result.getRangesPerCandidate();
	
	while(true) {
	    dataLine = streamReader.readLine();
	    // A line starting "</pre>" ends the list; if the stream ends first, readLine returns null
	    // and the check throws NullPointerException.
	    if (dataLine.startsWith("</pre>") ) {
		break;
	    } else if (dataLine.charAt(0) != '\t') {
		result.setCandidate(candidateCount++, parseCandidate(dataLine, rangesPerCandidate));
		cand = result.getCandidate( candidateCount - 1 );
		rangeCount = 0;
	    } else { //they're tabbed
		RangeInfo range = parseRange( dataLine);
		// A range line before any candidate is dropped, not attached.
		if (cand != null)
		    cand.setRange(rangeCount++, range);
		else if (OutputMessage.isEnabled()) 
		    OutputMessage.trace("no current cnadidate, range discarded");
	    }
	}
    }



    /**
     * 	Parse the delimited candidate data into an object.
     *	@params	candLine			The delimited data to parse.
     *	@params	rangesPerCandidate	preference of number of ranges per cand, used to construct
     *								CandidateInfo for LatLong preference
     *	@returns CandidateInfo	Object constructed from the delimited data.
    **/
    private CandidateInfo parseCandidate( String candLine, int rangesPerCandidate) { 
	CandidateInfo cand;
	String fS = null;
		
	cand = new CandidateInfo( rangesPerCandidate );
	// StringTokenizer skips empty fields, so a blank is put between adjacent commas to keep each
	// empty field in its place; it trims to an empty string.
	StringTokenizer st = new StringTokenizer( candLine.replaceAll(",(?=,)", ", "), ",\t\n\r");
	if (OutputMessage.isEnabled())
	    OutputMessage.trace("candidate: " + candLine);
	try {
		fS = st.nextToken().trim();
		// a leading comma means the charset field is empty
		if (candLine.charAt(0) != ',') {
			cand.setCharset( fS );
			fS = st.nextToken().trim();
		}	
		cand.setLanguage( fS );
		cand.setFirm( st.nextToken().trim() ); 
		cand.setStreet( st.nextToken().trim() ); 
		cand.setStreet2( st.nextToken().trim() );
		cand.setCitySubdivision( st.nextToken().trim() );
		cand.setCity( st.nextToken().trim() ); 
		cand.setCountryDivision( st.nextToken().trim() ); 
		cand.setCountry( st.nextToken().trim() ); 
		cand.setPostalCode( st.nextToken().trim() ); 
		cand.setPostalAddOnCode( st.nextToken().trim() ); 
		cand.setCensusBlock( st.nextToken().trim() ); 
		cand.setDeliveryPoint( st.nextToken().trim() ); 
		cand.setCheckDigit( st.nextToken().trim() ); 
		cand.setLacs( st.nextToken().trim() ); 
		cand.setCarrierRoute( st.nextToken().trim() ); 
		fS = st.nextToken().trim();
		cand.setFieldsMatchedValue( new Integer(fS) ); 
		fS = st.nextToken().trim();
		cand.setPrecision( new Integer(fS) );
		fS = st.nextToken().trim();
		cand.setLongitude( new Float(fS) );
		fS = st.nextToken().trim();
		cand.setLatitude( new Float(fS) );
		fS = st.nextToken().trim();
		cand.setScore( new Integer(fS) );

	}
	catch ( NoSuchElementException nsee )  {
	    
	    String msg = ServerCommunicator.m_MMRes.getString("ERROR_TRUNCATED_CANDIDATEINFO_MSG");
	    System.out.println ( msg );
	}
	return cand;
    }


    /**
     * 	Given a list of range data, parse it into a RangeInfo object.
     * 	@params	rangeLine	Range data.
     *	@returns RangeInfo	Object containing parsed range data.
    **/
    protected RangeInfo parseRange( String rangeLine ) {
	RangeInfo range = new RangeInfo ( );
	StringTokenizer st = new StringTokenizer( rangeLine, ",\t\n\r");
	try {
	    range.setHouseParity ( (short) ( (new Integer( st.nextToken().trim()) ).intValue()) ); 	
	    range.setFromHouse ( st.nextToken().trim() );
	    range.setToHouse (st.nextToken().trim() );
	    range.setUnitType (st.nextToken().trim() ); 
	    range.setFromUnit (st.nextToken().trim() ); 
	    range.setToUnit (st.nextToken().trim() ); 
	    range.setPostalCode (st.nextToken().trim() ); 
	    range.setPostalAddOnCode (st.nextToken().trim() );
	    range.setPlaceName (st.nextToken().trim() );
	    range.setLacs (st.nextToken().trim() ); 
	    range.setCarrierRoute (st.nextToken().trim() ); 
	} catch ( NoSuchElementException nsee ) {
	       	String msg = ServerCommunicator.m_MMRes.getString("ERROR_TRUNCATED_RANGEINFO_MSG"	  );
	    System.out.println ( msg );
	}

	return range;

    }


    /**
     * 	Output a range to the specified stream.
     *	@params	out	The stream where to print the range data.
     *	@params	range	The range data to output.
     *	@returns 	True, if this range is null or "empty" (ie, to decide whether to advance to the next one).
    **/
    protected boolean PrintRange(PrintWriter out, RangeInfo range) throws IOException 
    {
	// Returns true, and prints nothing, when the range is null or empty.
	if (( range != null) && (!range.isEmpty()))
	    {
		out.println("\t" + range.toString());
		return false;
	    } else return true;
    }
    
}
