/*
 * Defines request type 7, labelled "AreasFound", which reports the areas the engine has found. On
 * the server the engine's getAreasFound result is handed to the inherited stream fillRequest. Both
 * client paths, the plain client and the Intl client, fetch the same data from their client object
 * and render it under the "AreasFound" title.
 */
package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/*
***********************************************************************
*
* Class name:   AreasFoundGeocodeRequest
*
* Description:  A simple class that extends SimpleGeocodeRequest
*               This class uses the engine's getAreasFound() to report the areas found
*
***********************************************************************
*/
class AreasFoundGeocodeRequest extends SimpleGeocodeRequest {
    AreasFoundGeocodeRequest() {
        // The key and label are set only here, and the inherited code uses them to tell this
        // request apart from the others.
        m_key = 7;
        m_httpLabel = "AreasFound";
    }

    void doRequest(DataOutputStream ds, MultiMMServer server, GeocodingPreferences prefs) throws IOException
    {
        fillRequest(ds, server.getEngine().getAreasFound());
    }

    void doRequest(PrintWriter pw, MapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, "AreasFound", client.getAreasFound());
    }

    /**
     * Matches the plain-client overload above line for line; only the client type differs.
     */
    void doRequestIntl(PrintWriter pw, IntlMapMarkerClient client, GeocodingPreferences prefs) throws IOException, MapMarkerException, ClassNotFoundException
    {
        fillRequest(pw, "AreasFound", client.getAreasFound());
    }
}
