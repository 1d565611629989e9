/*
 * Postal-code centroid lookup that travels both as a binary request and as web form pairs. A
 * client builds it from arguments or a keyValues array and serialises it with
 * write(DataOutputStream) or write(StringBuffer); the receiving side fills it with read and
 * answers with doRequest on a stream, while the PrintWriter variants call a client and print the
 * first candidate as HTML. Optional fields are announced by a bit mask, so write and read must
 * agree on bit values and field order.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

class PostalCentroidGeocodeRequest extends InformationGeocodeRequest 
{
    /**
     * Size and order of the keyValues array, matching getKeys: charset, language, country, postal
     * code, add-on code.
     */
    private static int NUM_KEYS = 5;
    private String m_charset;
    private String m_lang;
    private String m_country;
    private String m_postalCode;
    private String m_postalAddOnCode;

    private static final int HASH_CHARSET_KEY = 1;
    private static final int HASH_LANG_KEY = 2;
    private static final int HASH_COUNTRY_KEY = 4;
    private static final int HASH_POSTALADDONCODE_KEY = 8;

	// constructor
	PostalCentroidGeocodeRequest()
	{
		m_key = 4;
    	m_httpLabel = "Centroid";
   	}

    PostalCentroidGeocodeRequest(String charset, String lang, String country, String postalCode, String postalAddOnCode)
    {
		m_key = 4;
    	m_httpLabel = "Centroid";
		m_charset = charset;
		m_lang = lang;
		m_country = country;
		m_postalCode = postalCode;
        m_postalAddOnCode = postalAddOnCode;
    }

  	/**
  	 * Needs at least five entries, indexed as in getKeys; a null entry becomes the empty string,
  	 * so write later leaves that field out.
  	 */
  	PostalCentroidGeocodeRequest(String keyValues[])
  	{
    	m_key = 4;
    	m_httpLabel = "Centroid";

		m_charset = (keyValues[0] == null) ? "" : keyValues[0];

		m_lang = (keyValues[1] == null) ? "" : keyValues[1];

		m_country = (keyValues[2] == null) ? "" : keyValues[2];

		m_postalCode = (keyValues[3] == null) ? "" : keyValues[3];

		m_postalAddOnCode = (keyValues[4] == null) ? "" : keyValues[4];
   	}


	void write(DataOutputStream stream) throws IOException
	{
		// The key byte comes first; read begins after it, with the postal code.
		stream.writeByte(m_key);

		// The postal code is always written and so must be non-null; only the four optional fields
		// may be null or empty.
		stream.writeUTF(m_postalCode);

		boolean countryEmpty = true;
		int flags = 0;

		if( m_country != null )
			countryEmpty = (m_country.length() == 0);

		if( countryEmpty == false )
        {
			flags |= HASH_COUNTRY_KEY;
        }

		boolean langEmpty = true;
		if( m_lang != null )
			langEmpty = (m_lang.length() == 0);

		if( langEmpty == false )
        {
			flags |= HASH_LANG_KEY;
        }

		boolean charsetEmpty = true;
		if( m_charset != null )
			charsetEmpty = (m_charset.length() == 0);

		if( charsetEmpty == false )
        {
			flags |= HASH_CHARSET_KEY;
        }

	    boolean postalAddOnEmpty = true;
	    if( m_postalAddOnCode != null )
	       postalAddOnEmpty = (m_postalAddOnCode.length() == 0);
	
	    if( postalAddOnEmpty == false )
        {
		    flags |= HASH_POSTALADDONCODE_KEY;
        }

		// Example: country "US" and a charset set, language and add-on empty, gives flags 4 | 1 =
		// 5, followed by the country then the charset.
		stream.writeInt(flags);		// explicitly send the flags 

		// Optional strings follow in the order country, language, charset, add-on, the same order
		// read tests the bits in.
		if( !countryEmpty )
			stream.writeUTF(m_country);

		if( !langEmpty )
			stream.writeUTF(m_lang);

		if( !charsetEmpty )
			stream.writeUTF(m_charset);

	    if( !postalAddOnEmpty )
            stream.writeUTF(m_postalAddOnCode);
    }

    void write( StringBuffer strbuf, int key) throws IOException
    {
        // Appends the type label and then the five fields under the same names getKeys returns,
        // each passed with the given key.
        encodeIndexedPair( strbuf, "type", m_httpLabel, key );
        encodeIndexedPair( strbuf, "Charset", m_charset, key );
        encodeIndexedPair( strbuf, "Language", m_lang, key );
        encodeIndexedPair( strbuf, "Country", m_country, key );
        encodeIndexedPair( strbuf, "postalCode", m_postalCode, key );
        encodeIndexedPair( strbuf, "postalAddOnCode", m_postalAddOnCode, key );
    }

    void read(DataInputStream stream) throws IOException, ClassNotFoundException
    {
		m_postalCode = stream.readUTF();

		// flags tell which optional fields follow
		int	flags = stream.readInt();
	
        // get country
		if( (flags & HASH_COUNTRY_KEY) == 0 )		// not included
			m_country = "";
		else
			m_country = stream.readUTF();

        // get lang
		if( (flags & HASH_LANG_KEY) == 0 )		// not included
			m_lang = "";
		else
			m_lang = stream.readUTF();

        // get charset
		if( (flags & HASH_CHARSET_KEY) == 0 )		// not included
			m_charset = "";
		else
			m_charset = stream.readUTF();

		// Absent fields are reset to empty strings, so a reused object keeps nothing from an
		// earlier read.
		if( (flags & HASH_POSTALADDONCODE_KEY) == 0 )		// not included
			m_postalAddOnCode = "";
		else
			m_postalAddOnCode = stream.readUTF();
    }

    void doRequest(DataOutputStream stream,  MultiMMServer server, GeocodingPreferences preferences) throws IOException, MapMarkerException
  	{
		CandidateInfo candidate = new CandidateInfo(0);
		MatchResult result = new MatchResult();

		// The engine fills candidate and result in place.
		server.getEngine().GeocodePostalCentroid(m_charset, m_lang, m_country, m_postalCode, m_postalAddOnCode, candidate, result);

		// A nonzero return code throws before anything is written, so this method puts either a
		// full reply on the stream or nothing.
		if (result.getReturnCode() != 0) 
		{
	       	throw new MapMarkerException(result.getMessageString(), result.getReturnCode());
        }
	
		// The result goes before the candidate; whoever reads the reply must take them in that
		// order.
		result.write(stream);
		candidate.write(stream);
		stream.flush();
		
		server.incrementCentroidCount();

		candidate.output();
	}


	// master function to do the centroid request
    void doRequest(PrintWriter writer, MapMarkerClient mapMarkerClient, GeocodingPreferences preferences)
    throws IOException, MapMarkerException, ClassNotFoundException
  	{
		// Only the postal code and add-on code reach the client here; charset, language and
		// country are ignored.
		ReturnResult results;
		CandidateInfo candidate;

		try
		{
			results = mapMarkerClient.geocodeAddress(m_postalCode, m_postalAddOnCode);
        }
		catch (MapMarkerException e)
		{
 			// A client exception becomes an error string on the page instead of propagating.
 			writeExceptionString(writer, e.getCode(), e.getMessage());
			return;
		}

		if (results.getReturnCode() != 0) 
       	{
	        writeExceptionString(writer, results.getReturnCode(), results.getMessageString());
			return;
		}

		// Only the first candidate is shown, and the result header is printed even when that
		// candidate is null.
		candidate = results.getCandidate(0);

		String formatString = writeResultString( 1, 1, 0, 0, 0);
		setResultHeader(mapMarkerClient, "Geocode Results", writer, formatString );

		if (candidate != null)
		{
		    writer.println("<h2>Candidates</h2>");
            writer.println("<pre>");
		    writer.println(candidate.toString());
            writer.println("</pre>");
       	}

		writer.flush();
    }

	void doRequestIntl(PrintWriter writer, IntlMapMarkerClient mapMarkerClient, GeocodingPreferences preferences)
	throws IOException, MapMarkerException, ClassNotFoundException
  	{
		ReturnResult results;
		CandidateInfo candidate;

		try
		{
			results = mapMarkerClient.geocodeAddress(m_charset, m_lang, m_country, m_postalCode, m_postalAddOnCode);
        }
		catch (MapMarkerException e)
		{
 			writeExceptionString(writer, e.getCode(), e.getMessage());
			return;
		}

		if (results.getReturnCode() != 0) 
       	{
	        writeExceptionString(writer, results.getReturnCode(), results.getMessageString());
			return;
		}

		candidate = results.getCandidate(0);

		String formatString = writeResultString( 1, 1, 0, 0, 0);
		setResultHeader(mapMarkerClient, "Geocode Results", writer, formatString );

		if (candidate != null)
		{
		    writer.println("<h2>Candidates</h2>");
            writer.println("<pre>");
		    writer.println(candidate.toString());
            writer.println("</pre>");
       	}

		writer.flush();
    }

    static int getNumKeys()
    { return NUM_KEYS; }

    static String[] getKeys()
    {
        // Order must match the keyValues constructor, which reads index 0 as charset through index
        // 4 as add-on code.
        String ret[] = new String[NUM_KEYS];
        ret[0] = "Charset";
        ret[1] = "Language";
        ret[2] = "Country";
        ret[3] = "postalCode";
        ret[4] = "postalAddOnCode";
        return ret;
    }

}
