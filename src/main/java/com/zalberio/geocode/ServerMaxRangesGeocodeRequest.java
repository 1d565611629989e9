package com.zalberio.geocode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Asks for the largest number of ranges per candidate, under key 9 and the label
 * "ServerMaxRanges". Both must stay in step with the reading side.
 */
class ServerMaxRangesGeocodeRequest extends SimpleGeocodeRequest {
    /** Constructor */
    ServerMaxRangesGeocodeRequest() {
        m_key = 9;
        m_httpLabel = "ServerMaxRanges";
    }

    /** Does a request.
     * @param dos the output stream
     * @param smc the server
     * @throws IOException the stream will give this
     */
    void doRequest(DataOutputStream dos, MultiMMServer smc, GeocodingPreferences geocPref) throws
        IOException {
           // The count goes out as decimal text, and the caller parses it back with Integer.
           fillRequest(dos, String.valueOf(smc.getServerMaxRangesPerCandidateCount()));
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
            // The label heads the page, and the reading side checks for it before it takes the
            // next line as the count.
            fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerMaxRangePerCandidateCount()));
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
           fillRequest(out, m_httpLabel, String.valueOf(theClient.getServerMaxRangePerCandidateCount()));
  }
}
