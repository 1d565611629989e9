package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Asks for the largest browse count. The binary key 10 and the label "ServerMaxBrowse" must match
 * what the reading side expects.
 */
class ServerMaxBrowseGeocodeRequest extends SimpleGeocodeRequest {
    /** Constructor */
    ServerMaxBrowseGeocodeRequest() {
        m_key = 10;
        m_httpLabel = "ServerMaxBrowse";
    }

    /** Does a request.
     * @param dos the output stream
     * @param smc the server
     * @throws IOException the stream will give this
     */
    void doRequest(DataOutputStream dos, MultiMMServer smc, GeocodingPreferences geocPref) throws
        IOException {
       // On the server side the answer is the local limit written as decimal text, which the
       // caller later parses back with Integer.
       fillRequest(dos, String.valueOf(smc.getServerMaxBrowseCount()));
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
       // Each answer is wrapped in a page headed by m_httpLabel; getResult rejects any header that
       // lacks that label.
       fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerMaxBrowseCount()));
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
       fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerMaxBrowseCount()));
    }
}
