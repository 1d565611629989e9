/*
 * Browse request for place names: it carries a search string, postal code, maximum count and, for
 * the international path, charset, language and country. It asks a client for matching places and
 * passes the browse list and count to fillRequest, or writes an error string when the return code
 * is nonzero.
 */
package com.zalberio.geocode;

import java.io.IOException;
import java.io.PrintWriter;

class PlaceBrowseGeocodeRequest extends BrowseGeocodeRequest
{
  	PlaceBrowseGeocodeRequest()
    {
    	m_key = 3;
		m_httpLabel = "place";
		m_charset = "";
		m_lang = "";
		m_country = "";
    }

  	PlaceBrowseGeocodeRequest(String placeName, String charset, String lang, 
                              String country, String postalCode, int max)
    {
    	m_key = 3;
		m_httpLabel = "place";
		m_searchString = placeName; 
		m_postalCode = postalCode;
		m_charset = charset;
		m_lang = lang;
		m_country = country;
    	m_maxCount = max;
    }

  	/**
  	 * The superclass constructor parses keyValues first; key and label are assigned afterwards, so
  	 * these values win over whatever it set.
  	 */
  	PlaceBrowseGeocodeRequest(String keyValues[])
    {
    	super(keyValues);
    	m_key = 3;
		m_httpLabel = "place";
    }

    void doRequest(PrintWriter writer, MapMarkerClient mapMarkerClient, GeocodingPreferences preferences) 
    	throws IOException, MapMarkerException, ClassNotFoundException
    {
		ReturnResult results;

		// Charset, language and country are not sent on this path, and exceptions from
		// browsePlaces propagate to the caller instead of being written to the page.
		results = mapMarkerClient.browsePlaces(m_searchString, m_postalCode, m_maxCount);

		if (results.getReturnCode() != 0) 
        {
			writeExceptionString(writer, results.getReturnCode(), results.getMessageString());
       	} 
        else 
        {
           	fillRequest(writer, mapMarkerClient, results.getBrowseResults(), results.getBrowseNumber() ); 
        }
    }

    void doRequestIntl(PrintWriter writer, IntlMapMarkerClient mapMarkerClient, GeocodingPreferences preferences) 
    	throws IOException, MapMarkerException, ClassNotFoundException
    {
		ReturnResult results;

		results = mapMarkerClient.browsePlaces(m_searchString, m_charset, m_lang, m_country, m_postalCode, m_maxCount);

		if (results.getReturnCode() != 0) 
        {
			writeExceptionString(writer, results.getReturnCode(), results.getMessageString());
       	} 
        else 
        {
           	fillRequest(writer, mapMarkerClient, results.getBrowseResults(), results.getBrowseNumber() ); 
        }
    }

}
