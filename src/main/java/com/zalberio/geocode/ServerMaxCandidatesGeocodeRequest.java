package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Asks for the largest candidate count per request, under key 8 and the label "ServerMaxCands".
 * Both must stay in step with the reading side.
 */
class ServerMaxCandidatesGeocodeRequest extends SimpleGeocodeRequest {
    /** Constructor */
    ServerMaxCandidatesGeocodeRequest() {
        m_key = 8;
        m_httpLabel = "ServerMaxCands";
    }

    /** Does a request.
     * @param dos the output stream
     * @param smc the server
     * @throws IOException the stream will give this
     */
    void doRequest(DataOutputStream dos, MultiMMServer smc, GeocodingPreferences geocPref) throws
        IOException {
        // The count goes out as decimal text after an empty MatchResult, which the reading side
        // treats as success.
        fillRequest(dos, String.valueOf(smc.getServerMaxCandidateCount()));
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
        // The label heads the page, and the reading side checks for it before it takes the next
        // line as the count.
        fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerMaxCandidateCount()));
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
        fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerMaxCandidateCount()));
    }

}
