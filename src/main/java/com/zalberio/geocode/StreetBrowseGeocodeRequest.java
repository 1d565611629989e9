/*
 * Runs a street browse search through a map-marker client, either the plain or the international
 * variant, and writes the outcome to the given writer. A nonzero return code is written through
 * writeExceptionString; otherwise the browse results and their count go to the inherited
 * fillRequest.
 */
package com.zalberio.geocode;

import java.io.IOException;
import java.io.PrintWriter;

class StreetBrowseGeocodeRequest extends BrowseGeocodeRequest
{
    StreetBrowseGeocodeRequest() {
        // Each constructor sets key 2 and label "street", marking the request as a street browse.
        m_key = 2;
        m_httpLabel = "street";
        m_charset = "";
        m_lang = "";
        m_country = "";
    }

    StreetBrowseGeocodeRequest(String searchString, String charset, String lang, String country, String postalCode,
        int maxHits)

    {
        m_key = 2;
        m_httpLabel = "street";
        m_searchString = searchString;
        m_postalCode = postalCode;
        m_charset = charset;
        m_lang = lang;
        m_country = country;
        m_maxCount = maxHits;
    }

    StreetBrowseGeocodeRequest(String requestString[])
    {
        super(requestString);
        // These are assigned after the superclass constructor runs, so this class's key and label
        // are the values left in place.
        m_key = 2;
        m_httpLabel = "street";
    }

    void doRequest(PrintWriter out, MapMarkerClient client, GeocodingPreferences prefs)
        throws IOException, MapMarkerException, ClassNotFoundException
    {
        ReturnResult res = client.browseStreets(m_searchString, m_postalCode, m_maxCount);
        // Only return code 0 leads to filling results; any other code is reported as an error.
        if(res.getReturnCode() != 0)
        {
            writeExceptionString(out, res.getReturnCode(), res.getMessageString());
        } else
        {
            fillRequest(out, client, res.getBrowseResults(), res.getBrowseNumber());
        }
    }

    void doRequestIntl(PrintWriter out, IntlMapMarkerClient client, GeocodingPreferences prefs)
        throws IOException, MapMarkerException, ClassNotFoundException
    {
        // Unlike doRequest, this call also passes charset, language and country.
        ReturnResult res = client.browseStreets(m_searchString, m_charset, m_lang, m_country, m_postalCode, m_maxCount);
        if(res.getReturnCode() != 0)
        {
            writeExceptionString(out, res.getReturnCode(), res.getMessageString());
        } else
        {
            fillRequest(out, client, res.getBrowseResults(), res.getBrowseNumber());
        }
    }
}
