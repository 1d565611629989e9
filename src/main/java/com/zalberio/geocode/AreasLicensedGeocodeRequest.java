/*
 * Defines request type 6, labelled "AreasLicensed", which reports the areas the engine is licensed
 * for. On the server the engine's getAreasLicensed result is passed straight to the inherited
 * stream fillRequest. The plain-client and Intl-client paths both fetch the same list from their
 * client object and render it with the "AreasLicensed" title.
 */
package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/*
***********************************************************************
*
* Class name:   AreasLicensedGeocodeRequest
*
* Description:  A simple class that extends SimpleGeocodeRequest
*               This class uses the engine's getAreasLicensed() to report the licensed areas
*
***********************************************************************
*/
class AreasLicensedGeocodeRequest extends SimpleGeocodeRequest {
    AreasLicensedGeocodeRequest() {
        // Key 6 and this label replace the inherited values, so they are the only place where this
        // request type is identified.
        m_key = 6;
        m_httpLabel = "AreasLicensed";
    }

    void doRequest(DataOutputStream ds, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(ds, server.getEngine().getAreasLicensed());
    }

    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, "AreasLicensed", client.getAreasLicensed());
    }

    /**
     * Behaves exactly like the plain-client overload; the two differ only in the client class they
     * accept.
     */
    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, "AreasLicensed", client.getAreasLicensed());
    }
}
