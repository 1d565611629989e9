package com.zalberio.geocode;

/** <p>
  * IntlMapMarkerClient simplifies the code required when using one of the
  * MapMarker products. The MapMarker server is the application which
  * does the actual work of assigning x,y values to an address.  Clients
  * make requests to the server, either through socket protocols or over the
  * HTTP protocol. IntlMapMarkerClient translates the clients request into the
  * internal protocol, the actual client doesent' have to worry about how
  * the request is made, or worry about different methods to call, depending
  * on how the server is being accessed. IntlMapMarkerClient generates the Intl
  * versions of the InformationGeocode requests.</p>
 */
public class IntlMapMarkerClient extends MapMarkerClient
{

  /** Constructor for the IntlMapMarkerClient
   * @param serial The MapMarker Server serial number. If given, the server
   * connection will not ask permission to gain access to the server.
   * @param clientID The clients ID, overriding the client machines TCP/IP
   * address. Asserted into the null string if not supplied
   */
 public IntlMapMarkerClient (String serial, String clientID) {
    // The superclass constructor already sets these same fields; they are set again here so that
    // the preferences end up as an IntlGeocodingPreferences instance rather than the plain
    // GeocodingPreferences the superclass creates.
    super (serial, clientID);
    OutputMessage.trace("IntlMapMarkerClient()");
    m_clientID   = chkString (clientID);
    m_serialNumber = chkString (serial);
    // No communicator exists yet, so every request method throws MapMarkerException until
    // setServerCommunicator is called.
    m_serverCommunicator = null;
    m_preferences = new IntlGeocodingPreferences ();
 }


/** Set the application domain geocoding preferences. By default calling
  * geocodeAddress uses preferences, such as requiring the postal code matches,
  * returning the maximum number of candidates, etc. preset by the IntlMapMarker
  * Server administrator. Applications can override the preset
  * preferences to implement certain decision requirements.
  * Each request contains  a state specifying wheither to use the server preset
  * application domain preferences, or to use the application domain preferences
  * set by the application.  By default server preset preferences are used.
  * To remove all preferences call setGeocodingPreferences with an empty
  * IntlGeocodingPreferences object..
  * @param preferences The application domain geocoding preferences.
  */
 public void setGeocodingPreferences (IntlGeocodingPreferences preferences) {
    // A null argument is stored as given, and the geocode methods then pass null preferences on to
    // the communicator.
    m_preferences = preferences;
    return;
 }


/** Get the application domain geocoding preferences.
  * @return The geocoding preferences object.
  */
 public GeocodingPreferences getGeocodingPreferences () {
    return m_preferences;
 }


/** Geocodes a street address.
  * @param charset The character set of the address strings.
  * @param lang The language of the address.
  * @param country The country of the address to geocode.
  * @param firm The firm of the address to geocode.
  * @param street_pre The street prefix of the address to geocode.
  * @param street The street of the address to geocode.
  * @param street_suff The street suffix of the address to geocode.
  * @param primary_no The primary number od the address to geocode.
  * @param extra_no Optional secondary number: "APT 1" "Suite 123" etc
  * @param county The county of the address to geocode
  * @param intersection Optional street name for intersection: if this is a
  * non-empty string, (street,street_pre,street_suf) is geocoded as the primary
  * street. If intersection, primary_no, and extra_no make an intersection
  * that MM can geocode, the intersection is returned, otherwise the primary
  * street is geocoded. Note - primary_no and extra_num are used to find the
  * intersection, BUT NOT USED in the event that the primary
  * geocode is done.
  * @return The ReturnResult of the request..
  */
 public ReturnResult geocodeAddress ( String charset,
                                      String lang,
                                      String country,
                                      String firm,
                                      String street_pre,
                                      String street,
                                      String street_suff,
                                      String primary_no,
                                      String extra_no,
                                      String county,
                                      String intersection )
   throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {

    // Every request method begins with this check, so a client that was never attached to a server
    // fails with a localized error before any request object is built.
    if (m_serverCommunicator == null) {
      throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    // Each argument goes through chkString, so null fields travel to the server as empty strings
    // and never as null.
    StreetAddressGeocodeRequest greq = new StreetAddressGeocodeRequest(
      chkString (charset),
      chkString (lang),
      chkString (country),
      chkString (firm),
      chkString (street_pre),
      chkString (street),
      chkString (street_suff),
      chkString (primary_no),
      chkString (extra_no),
      chkString (county),
      chkString (intersection) );
    // The preferences current at call time are sent, so a later setGeocodingPreferences call does
    // not affect a request that has already been sent.
    return  m_serverCommunicator.geocodeAddress (greq, m_preferences);
 }

/** Geocodes a street address.
  * @param charset The character set of the address strings.
  * @param lang The language of the address.
  * @param country The country of the address to geocode.
  * @param firm The firm of the address to geocode.
  * @param street_pre The street prefix of the address to geocode.
  * @param street The street of the address to geocode.
  * @param street_suff The street suffix of the address to geocode.
  * @param primary_no The primary number od the address to geocode.
  * @param extra_no Optional secondary number: "APT 1" "Suite 123" etc
  * @param county The county of the address to geocode
  * @return The ReturnResult of the request..
  */
 public ReturnResult geocodeAddress ( String charset,
                                      String lang,
                                      String country,
                                      String firm,
                                      String street_pre,
                                      String street,
                                      String street_suff,
                                      String primary_no,
                                      String extra_no,
                                      String county )
   throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {

    if (m_serverCommunicator == null) {
      throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    // This overload builds the request without an intersection street, so the primary street is
    // always the one geocoded.
    StreetAddressGeocodeRequest greq = new StreetAddressGeocodeRequest(
      chkString (charset),
      chkString (lang),
      chkString (country),
      chkString (firm),
      chkString (street_pre),
      chkString (street),
      chkString (street_suff),
      chkString (primary_no),
      chkString (extra_no),
      chkString (county) );
    return  m_serverCommunicator.geocodeAddress (greq, m_preferences);
 }

/** Geocodes a lastline address. The lastline consists of
  * city,county,region name and postal code, as one entity. An empty
  * second street line is used.
  * @param charset The character set of the address strings.
  * @param lang The language of the address.
  * @param country The country of the address to geocode.
  * @param firm The firm of the address to geocode.
  * @param street The street address line.
  * @param lastline The lastline of the address to geocode.
  * @return The ReturnResult of the request.
  */
 public ReturnResult geocodeAddress ( String charset,
                                      String lang,
                                      String country,
                                      String firm,
                                      String street,
                                      String lastline )
   throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {

    if (m_serverCommunicator == null) {
      throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    // The second street line is always empty here; the street and lastline arguments fill the
    // first street line and the lastline slot.
    LastlineAddressGeocodeRequest greq = new LastlineAddressGeocodeRequest(
      chkString (charset),
      chkString (lang),
      chkString (country),
      chkString (firm),
      chkString (street),
      chkString (""),
      chkString (lastline) );
    return  m_serverCommunicator.geocodeAddress (greq, m_preferences);
 }


/** Geocodes an address to its postal centroid. This is used for requests
  * that are postal code or city requests only. No intelligent parsing is
  * done to discern which is a postal code and which is a city name.
  * No geocoding preferences are sent with this request.
  * @param charset The character set of the address strings.
  * @param lang The language of the address.
  * @param country The country of the address to geocode.
  * @param firm The firm of the address to geocode.
  * @param lastline The postal code and/or city to geocode to its postal centroid.
  * @return The ReturnResult of the request.
  */
 public ReturnResult geocodeAddress ( String charset,
                                      String lang,
                                      String country,
                                      String firm,
                                      String lastline )
   throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {

    if (m_serverCommunicator == null) {
      throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    PostalCentroidGeocodeRequest greq = new PostalCentroidGeocodeRequest(
      chkString (charset),
      chkString (lang),
      chkString (country),
      chkString (firm),
      chkString (lastline) );
    // Postal centroid requests are always sent with null preferences, whatever
    // setGeocodingPreferences has stored.
    return  m_serverCommunicator.geocodeAddress (greq, null);
 }


/** Geocodes an Intl address, using the serial number and client given in
  * the constructor.
  * @param addr The information geocode request sent to the server.
  * @return The ReturnResult of the request.
  */
 public ReturnResult geocodeAddress (InputAddress addr) throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException  {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    // The InputAddress chooses the request type, and a null addr throws NullPointerException after
    // the communicator check.
    return  m_serverCommunicator.geocodeAddress (addr.createGeocodeRequest (), m_preferences);
 }


/** Geocodes an Array of Intl addresses, using the serial number and client
  * id given in the constructor.
  * @param addrs  The array of addresses to geocode.
  * @param size The number of addresses to geocode (may be less than array
  * size).
  * @return The ReturnResult for each entry in the array.
  */
 public ReturnResult[] geocodeAddress (InputAddress[] addrs, int size) throws
  MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException  {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    // Only the first size entries are converted; for example, with an array of 10 and size 3,
    // entries 3 to 9 are ignored. A size larger than addrs.length throws
    // ArrayIndexOutOfBoundsException, and a null entry within range throws NullPointerException.
    InformationGeocodeRequest greqs[] = new InformationGeocodeRequest[size];
    for ( int i=0; i<size; i++ ) {
        OutputMessage.trace("creating greq " + i);
        greqs[i] = addrs[i].createGeocodeRequest();
    }
    // The same size is passed on so the communicator handles exactly as many requests as were
    // built.
    return  m_serverCommunicator.geocodeAddress (greqs, size, m_preferences);
}


 /**
  * Browses streets using the full Intl keys (charset, language, country, state); size is passed on
  * unchanged as the requested result count.
  */
 public ReturnResult browseStreets (String streetname,
                                    String charset,
                                    String lang,
                                    String country,
                                    String state,
                                    int size )
   throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {

    if (m_serverCommunicator == null) {
      throw new MapMarkerException (ServerCommunicator.m_MMRes.getString( "ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.browseStreets (
      chkString (streetname),
      chkString (charset),
      chkString (lang),
      chkString (country),
      chkString (state),
      size);
 }


 /**
  * Browses places using the full Intl keys; size is passed on unchanged as the requested result
  * count.
  */
 public ReturnResult browsePlaces (String place,
                                   String charset,
                                   String lang,
                                   String country,
                                   String state,
                                   int size )
   throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException  {

    if (m_serverCommunicator == null) {
      throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.browsePlaces (
      chkString (place),
      chkString (charset),
      chkString (lang),
      chkString (country),
      chkString (state),
      size );
 }


/**
 Retrieves the list of countries/languages/charsets licensed.
  * @return A string listing all areas licensed.
  */
 public String getAreasLicensed () throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException  {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.getAreasLicensed ();
 }


/**
 Retrieves the list of countries/languages/charsets for which dataset are found.
  * @return A string listing all areas found.
  */
 public String getAreasFound () throws MapMarkerException,java.io.IOException,java.lang.ClassNotFoundException  {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.getAreasFound ();
}


/**
  Retrieves the server version.
  * @return The IntlMMServer version.
  */
 public double getServerVersion () throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException  {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.getServerVersion ();
 }


/**
 * Retrieves the server maximum candidates.
 * @return The max number of candidate server allows.
 */
public int getServerMaxCandidateCount() throws MapMarkerException, java.io.IOException,  java.lang.ClassNotFoundException {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.getServerMaxCandidateCount ();
}


/**
 * Retrieves the server maximum ranges per candidate.
 * @return The max number of ranges server returns per candidate found.
 */
 public int getServerMaxRangePerCandidateCount() throws MapMarkerException, java.io.IOException,
  java.lang.ClassNotFoundException {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.getServerMaxRangePerCandidateCount ();
 }


/**
 * Retrieves the maximum number of entries returned on a browse request.
 * @return The max browse count.
 */
 public int getServerMaxBrowseCount() throws MapMarkerException, java.io.IOException,
  java.lang.ClassNotFoundException {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return  m_serverCommunicator.getServerMaxBrowseCount ();
 }


/** A local conveinience method to safely initalize strings. This method is
  * used internally to turn a null string into the empty string */
 protected String chkString (final String val) {
    // Returns the empty string for null and otherwise returns the same reference unchanged.
    if (val == null) {
       return ( "" );
    }
    else {
       return  val;
    }
 }

}
