package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Asks for the server version, under key 5 and the label "ServerVersion". The answer is parsed as
 * a double, so it may carry a fraction.
 */
class ServerVersionGeocodeRequest extends SimpleGeocodeRequest {
    /** Constructor */
    ServerVersionGeocodeRequest() {
        m_key = 5;
        m_httpLabel = "ServerVersion";
    }

    /** Does a request.
     * @param dos the output stream
     * @param smc the server
     * @throws IOException the stream will give this
     */
    void doRequest(DataOutputStream dos, MultiMMServer smc, GeocodingPreferences geocPref) throws
        IOException {
           // The engine version goes out as text; the caller reads it with Double, so for example
           // "4.0" gives 4.0.
           fillRequest(dos, String.valueOf(smc.getEngine().getServerVersion()));
        }

    /** Does a request with the client given
     * @param out the output stream
     * @param theClient the Client
     * @param geocPref the geocoding preferences
     * @throws IOException the stream will give this
     * @throws MapMarkerException the client may give this
     * @throws ClassNotFoundException the client may give this
     */
    void doRequest(PrintWriter out, MapMarkerClient theClient, GeocodingPreferences geocPref)  throws
        IOException, MapMarkerException, ClassNotFoundException {
            // The version is wrapped under the label heading so getResult can check it.
            fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerVersion()));
   }

   /** Does a request with the client given
    * @param out the output stream
    * @param theClient the IntlClient
    * @param geocPref the geocoding preferences
    * @throws IOException the stream will give this
    * @throws MapMarkerException the client may give this
    * @throws ClassNotFoundException the client may give this
    */
   void doRequestIntl(PrintWriter out, IntlMapMarkerClient theClient, GeocodingPreferences geocPref)  throws
       IOException, MapMarkerException, ClassNotFoundException {
           // Same as the other client path, but through the international client.
           fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerVersion()));
  }
}
