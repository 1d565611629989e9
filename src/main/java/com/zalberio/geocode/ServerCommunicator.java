package com.zalberio.geocode;

import java.io.IOException;
import java.util.ResourceBundle;

/**
 * Base for the ways of reaching a geocoding server; subclasses supply only _priv_processRequest,
 * and each public call here builds one request object and a fresh ReturnResult for it to fill.
 * m_result is a single shared field, so an instance must not run two calls at once.
 */
public abstract class ServerCommunicator implements MapMarkerConstants {

    /**
     * unique client ID
     */
    private String m_clientID;
    /**
     * Current results, either geocode, browse, or other info.
     */
    private ReturnResult m_result;
    /**
     * resource bundle holding the strings of the MMStrings properties file.
     */
    static ResourceBundle m_MMRes = ResourceBundle.getBundle(
        "MMStrings");

    /**
     * Set by the owner and only stored here; this class never reads it to choose how requests are
     * sent.
     */
    private int m_connectionType;
    private String m_serialNumber;

    /**
     * Constructor.
     */
    ServerCommunicator() {
        // Both identifiers start empty rather than null, so getters return a usable string before
        // any setter is called.
        m_serialNumber = "";
        m_clientID = "";
    }

    /**
     * set the client ID number
     */
    void setClientID(String clientID) {
        m_clientID = clientID;
    }

    /**
     * get the client ID number
     */
    String getClientID() {
        return m_clientID;
    }

    /**
     * set the serial number
     */
    void setSerialNumber(String theSN) {
        m_serialNumber = theSN;
    }

    /**
     * get the SN
     * @return  String
     */
    String getSerialNumber() {
        return m_serialNumber;
    }

    public int getConnectionType() {
        return m_connectionType;
    }

    void setConnectionType(int connectiontype) {
        m_connectionType = connectiontype;
    }

    /***********************Browse Methods*********************************/

    /**
     * Browses a list of streets.
     *
     * @param firm       the firm field to search on
     * @param street       the street to search on
     * @param street2 the second street to search on
     * @param city   the city field to search on
     * @param ctryDiv the country div to search on
     * @param numberOfRequests
     *        the number of results to return.
     *
     * @throws MapMarkerException if the request fails.
     *
     * @returns ReturnResult
     */
    ReturnResult browseStreets(String firm, String street,
                                   String street2, String city, String ctryDiv,
                                   int numberOfRequests) throws MapMarkerException,
        IOException, ClassNotFoundException {
        // numberOfRequests both goes into the request and sizes the browse array below, so the two
        // always agree on how many results fit.
        GeocodeRequest brGeoReq =
            new StreetBrowseGeocodeRequest(firm, street, street2,
                                     city, ctryDiv, numberOfRequests);
        // A new ReturnResult is made before every call so nothing from the previous request leaks
        // into this one's answer.
        m_result = new ReturnResult();
        // The browse array must be sized before the request runs, since the request fills it in
        // place.
        m_result.initBrowseArray(numberOfRequests);
        _priv_singleRequest(brGeoReq, null);
        return m_result;
    }

    /**
     * Browses a list of places.
     *
     * @param firm       the firm field to search on
     * @param street       the street to search on
     * @param street2 the second street to search on
     * @param city   the city field to search on
     * @param ctryDiv the country div to search on
     * @param numberOfRequests
     *        the number of results to return.
     *
     * @throws MapMarkerException if the request fails.
     *
     * @returns ReturnResult
     */
    ReturnResult browsePlaces(String firm, String street,
                                   String street2, String city, String ctryDiv,
                                   int numberOfRequests) throws MapMarkerException,
        IOException, ClassNotFoundException {
        GeocodeRequest brGeoReq = new PlaceBrowseGeocodeRequest(firm, street, street2,
                                                              city, ctryDiv, numberOfRequests);
        m_result = new ReturnResult();
        m_result.initBrowseArray(numberOfRequests);
         // The returned string is ignored; browse answers arrive through m_result.
         _priv_singleRequest(brGeoReq, null);

        return m_result;
    }

    /************************Geocode methods*********************************/
    /**
     * Geocodes an address
     *
     * @param infoRequest the request holding the address info
     * @param geocPref the geocoding preferences
     *
     * @throws MapMarkerException if the request fails.
     *
     * @returns ReturnResult
     */
    ReturnResult geocodeAddress(InformationGeocodeRequest infoRequest,
            GeocodingPreferences geocPref) throws MapMarkerException, IOException, ClassNotFoundException {

        // No browse array is set up here; the address request fills the match result on its own.
        m_result = new ReturnResult();
        _priv_singleRequest(infoRequest, geocPref);
        return m_result;
    }

    /**
     * Geocodes an array of addresses
     *
     * @param infoRequests the request holding the address info
     * @param numRequests the number of requests to process
     * @param geocPref the geocoding preferences
     *
     * @throws MapMarkerException if the request fails.
     *
     * @returns one ReturnResult per request
     */
    ReturnResult[] geocodeAddress(InformationGeocodeRequest[] infoRequests,
            int numRequests, GeocodingPreferences geocPref) throws MapMarkerException,
        IOException, ClassNotFoundException {
        // One result slot per request; numRequests must not exceed infoRequests.length, or the
        // subclass may index past the end.
        ReturnResult[] results = new ReturnResult[numRequests];
        for (int i = 0; i < numRequests; i ++) {
            results[i] = new ReturnResult();
        }
            // The subclass fills each results[i] in place, so the array returned is the one passed
            // in.
            _priv_processRequest(infoRequests, numRequests, geocPref, results);
        return results;
    }

   /**
     * @throws MapMarkerException when the server returns a non-zero return code.
     * @returns the version level of the server.
     */
    double getServerVersion() throws MapMarkerException, IOException, ClassNotFoundException {
        GeocodeRequest infoRequest = new ServerVersionGeocodeRequest();
        m_result = new ReturnResult();
        // The answer comes back as text; the return code lands in m_result during the same call,
        // so it is checked only after it.
        String res = _priv_singleRequest(infoRequest, null);
        if (m_result.getReturnCode() != 0) {
            throw new MapMarkerException(m_result.getMessageString(),
                    m_result.getReturnCode());
        }
        // The server's text is parsed as a number, so "3.5" gives 3.5; text that is not a number
        // makes this throw NumberFormatException.
        return (new Double(res)).doubleValue();
    }

    /**
     * @throws MapMarkerException when the server returns a non-zero return code.
     * @returns the maximum candidate count per request.
     */
    int getServerMaxCandidateCount() throws MapMarkerException,
        IOException, ClassNotFoundException {
        GeocodeRequest infoRequest = new ServerMaxCandidatesGeocodeRequest();
        m_result = new ReturnResult();
        String res = _priv_singleRequest(infoRequest, null);
        if (m_result.getReturnCode() != 0) {
            throw new MapMarkerException(m_result.getMessageString(),
                    m_result.getReturnCode());
        }
        // Parsed as a whole number; "100" gives 100, while "100.0" or empty text throws
        // NumberFormatException.
        return (new Integer(res)).intValue();
    }

    /**
     * @throws MapMarkerException when the server returns a non-zero return code.
     * @returns the maximum range count per candidate.
     */
    int getServerMaxRangePerCandidateCount() throws MapMarkerException,
        IOException, ClassNotFoundException {
        GeocodeRequest infoRequest =
            new ServerMaxRangesGeocodeRequest();
        m_result = new ReturnResult();
        String res = _priv_singleRequest(infoRequest, null);
        if (m_result.getReturnCode() != 0) {
            throw new MapMarkerException(m_result.getMessageString(),
                    m_result.getReturnCode());
        }
        // Same parse as the other counts: decimal integer text only.
        return (new Integer(res)).intValue();
    }

    /**
     * @throws MapMarkerException when the server returns a non-zero return code.
     * @returns the maximum browse count per browse request.
     */
    int getServerMaxBrowseCount() throws MapMarkerException, IOException,
        ClassNotFoundException {
        GeocodeRequest infoRequest =
            new ServerMaxBrowseGeocodeRequest();
        m_result = new ReturnResult();
        String res = _priv_singleRequest(infoRequest, null);
        if (m_result.getReturnCode() != 0) {
            throw new MapMarkerException(m_result.getMessageString(),
                    m_result.getReturnCode());
        }
        // Same parse as the other counts: decimal integer text only.
        return (new Integer(res)).intValue();
    }

    /**
     * @throws MapMarkerException when the server returns a non-zero return code.
     * @returns the areas that the server has been licensed.
     */
    String getAreasLicensed() throws MapMarkerException, IOException,
        ClassNotFoundException {
        GeocodeRequest infoRequest = new AreasLicensedGeocodeRequest();
        m_result = new ReturnResult();
        String res = _priv_singleRequest(infoRequest, null);
        if (m_result.getReturnCode() != 0) {
            throw new MapMarkerException(m_result.getMessageString(),
                    m_result.getReturnCode());
        }
        // Returned as text unchanged, with no parsing.
        return res;
    }

    /**
     * @throws MapMarkerException when the server returns a non-zero return code.
     * @returns the areas found.
     */
    String getAreasFound() throws MapMarkerException, IOException,
        ClassNotFoundException {
        GeocodeRequest infoRequest = new AreasFoundGeocodeRequest();
        m_result = new ReturnResult();
        String res = _priv_singleRequest(infoRequest, null);
        if (m_result.getReturnCode() != 0) {
            throw new MapMarkerException(m_result.getMessageString(),
                    m_result.getReturnCode());
        }
        return res;
    }

    /**
     * Gets the county names and FIPS codes for the given list.
     * @param cList the county list to look up
     * @returns ReturnResult holding the county and FIPS arrays
     */
    ReturnResult getCountyFIPSList(String cList) throws
        MapMarkerException, IOException, ClassNotFoundException {
        GeocodeRequest infoRequest = new FIPSListGeocodeRequest(cList);
        m_result = new ReturnResult();
        // Seven slots are set up for counties and FIPS codes before the request fills them.
        m_result.initCountyArray(7);
        m_result.initFipArray(7);
        _priv_singleRequest(infoRequest, null);
        return m_result;
    }


    /********************Priv Methods***************************************/
    /**
     * This executes a single request, filling m_result.
     */
    String _priv_singleRequest(GeocodeRequest geoReq,
                                         GeocodingPreferences geocPref) throws IOException,
        MapMarkerException, ClassNotFoundException {
        // A single request is wrapped as one-element arrays so the single and batch paths share
        // one processing routine. The shared m_result is passed as the slot, so the caller reads
        // its answer from m_result afterwards.
        ReturnResult[] res = new ReturnResult[1];
        res[0] = m_result;
        GeocodeRequest[] geoReqList = new GeocodeRequest[1];
        geoReqList[0] = geoReq;
        return _priv_processRequest(geoReqList, 1, geocPref, res);
    }

    /** Processes geocode requests.
     * @param geoReq the requests
     * @param size the number of requests
     * @param geocPref the geocoding preferences
     * @param res the results to fill, one per request
     * @throws IOException from the connection
     * @throws MapMarkerException if the request fails
     */
    abstract String _priv_processRequest(GeocodeRequest[] geoReq,
                                      int size, GeocodingPreferences geocPref, ReturnResult[] res) throws IOException,
        MapMarkerException, ClassNotFoundException;

}
