package com.zalberio.geocode;

/**
 * The server side of the MapMarker protocol as the request classes see it: the geocoding engine a
 * request runs on, the server's count limits, and its request counters. Each request's
 * doRequest(DataOutputStream, MultiMMServer, GeocodingPreferences) answers through it; the client
 * classes reach a server over HTTP and never call it.
 */
public interface MultiMMServer {

    /** The geocoding engine; results come back in the arrays and the MatchResult passed in. */
    interface Engine {
        void GeocodeAddress(boolean hashCharset, GeocodingPreferences prefs, String charset, String lang,
                String country, String firm, String street, String street2, String locality,
                String citySubdivision, String provinceCode, String postalCode, String countrySex,
                String cbsa, CandidateInfo[] candidates, int maxRanges, MatchResult result);

        /**
         * Unlike GeocodeAddress, this fills a single CandidateInfo rather than an array.
         */
        void GeocodePostalCentroid(String charset, String lang, String country, String postalCode,
                String postalAddOnCode, CandidateInfo candidate, MatchResult result);

        void BrowseName(boolean place, String searchString, String charset, String lang, String country,
                String postalCode, String[] names, MatchResult result);

        void GetCountyFIPSList(String stateFips, String[] counties, String[] fips);

        double getServerVersion();

        String getAreasFound();

        String getAreasLicensed();
    }

    /**
     * Apart from the three getters, engine methods return nothing and answer through the arrays
     * and MatchResult passed in.
     */
    Engine getEngine();

    /**
     * These limits are server-wide and take no request argument.
     */
    int getServerMaxCandidateCount();

    int getServerMaxRangesPerCandidateCount();

    int getServerMaxBrowseCount();

    void incrementGeocodeCount();

    void incrementCentroidCount();

    void incrementBrowseCount();
}
