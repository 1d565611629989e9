package com.zalberio.geocode;

/** <p>
  * MapMarkerClient simplifies the code required when using one of the
  * MapMarker products. The MapMarker server is the application which
  * does the actual work of assigning x,y values to an address.  Clients
  * make requests to the server, either through socket protocols or over the
  * HTTP protocol. MapMarkerClient translates the clients request into the
  * internal protocol, the actual client doesent' have to worry about how
  * the request is made, or worry about different methods to call, depending
  * on how the server is being accessed.</p>
  */

public class MapMarkerClient {

   /**
    * This stays null until setServerCommunicator is called, and every request method checks it
    * first.
    */
   protected ServerCommunicator   m_serverCommunicator;
   protected String               m_clientID;
   protected String               m_serialNumber;
   protected GeocodingPreferences m_preferences;


/** Default constructor for the MapMarkerClient. This uses default values
  * on all options. The MapMarkerServer administrator may set up for each
  * serial number, client pairs restrictions on what is allowed and what
  * is not allowed. Some of these options include usable server modes, result
  * sizes, option settings, concurrent use, custom API use, etc. In addition
  * the MapMarker serial number may be an instance of MMWORKER, MMOEM, or
  * MMSERVER. The default constructor uses null strings (which will only work
  * in the MMWORKER and MMSERVER temporary key modes. To connect in MMOEM
  * mode use the full argument constructor.
  * By default there is no permission requested gaining access to the server.
  */
   public MapMarkerClient() {
      // Both values become empty strings through chkString.
      this (null, null);
   }

/** Constructor for the MapMarkerClient
  * @param clientID The clients ID, overriding the client machines TCP/IP
  * address. Asserted into the null string if not supplied.
  */
   public MapMarkerClient(String clientID) {
      this (null, clientID);
   }

/** Constructor for the MapMarkerClient
  * @param serial The MapMarker Server serial number. If given, the server
  * connection will not ask permission to gain access to the server.
  * @param clientID The clients ID, overriding the client machines TCP/IP
  * address. Asserted into the null string if not supplied.
  */
   public MapMarkerClient(String serial, String clientID){
      OutputMessage.trace("MapMarkerClient()");
     // A null clientID or serial becomes the empty string.
      m_clientID   = chkString (clientID);
      m_serialNumber = chkString (serial);
      m_serverCommunicator = null;
      // The plain preferences object created here is replaced by the subclass constructor in
      // IntlMapMarkerClient.
      m_preferences = new GeocodingPreferences ();
  }

/** Sets the client id for this connection. The client Id is a string attribute
  * specific to the connection, (unique for sockets connections). The server
  * (and ssl) always prepend the server connection clients TCP/IP address to
  * this attribute, followed by a colon and the subsystem when creating
  * the clientID for each request, overriding the clients TCP/IP address
  * given by the socket trace. Using this attribute allows a program having
  * multiple clients, making requests, to better separate and distinguish these
  * requests. For example if this value was set to "CLIENT_CREDIT_CARD" and the
  * client address was "127.0.0.1", with the sockets version of protocol
  * (request type MMSERVER), and the request came from SSL preload worker port
  * the clientID would become "127.0.0.1:PRELOAD_MMWORKER:CLIENT_CREDIT_CARD".
  * Note, the subsystem is
  * different for each communication type (or port) SERVER, WORKER, OEM.
  * @param id The clients ID.
 */
   public void setClientID(String id) {
      // The id is stored even when no communicator is attached yet; setServerCommunicator pushes
      // it to the communicator later.
      m_clientID = chkString (id);
      if (m_serverCommunicator != null) {
          m_serverCommunicator.setClientID(m_clientID);
      }
   }


/** Sets the serial number for this connection. When a serial number is
  * set using this method, the
  * server does not ask permission from the user to use the serial number.
  * The serial number can be for: MMSERVER - the socket version of the server,
  * (2-32 machines supported), MMOEM - a OEM socket version of the server,
  * unlimited machines, MMWORKER - the socket version of the server,
  * one non-tuplicatable requesting worker.
  * @param sn The serial number
  */
   public void setSerialNumber(String sn) {
      // The serial number is stored even when no communicator is attached yet;
      // setServerCommunicator pushes it to the communicator later.
      m_serialNumber = chkString (sn);
      if (m_serverCommunicator != null) {
          m_serverCommunicator.setSerialNumber(m_serialNumber);
      }
   }


/** Returns the serial number being used to connect to the server. This string
  * depending on the server type being used, will either be the actual serial
  * number, or one of the "special" strings:
  * "preload_MMSERVER", "preload_MMWORKER", "preload_MMOEM",
  * "demolimit_MMSERVER", "demolimit_MMWORKER", or "demolimit_MMOEM",
  * @return The serial.
 */
    public String getSerialNumber() {
       return this.m_serialNumber;
    }

/** Set the application domain geocoding preferences. By default calling
  * geocodeAddress uses preferences, such as requiring the postal code matches,
  * returning the maximum number of candidates, etc. preset by the MapMarker
  * Server administrator. Applications can override the preset
  * preferences to implement certain decision requirements.
  * Each request contains  a state specifying wheither to use the server preset
  * application domain preferences, or to use the application domain preferences
  * set by the application.  By default server preset preferences are used.
  * To remove all preferences call setGeocodingPreferences with an empty
  * GeocodingPreferences object..
  * @param prefs The application domain geocoding preferences.
 */
   public void setGeocodingPreferences (GeocodingPreferences prefs) {
        // A null argument is stored as given and then passed to the communicator with each geocode
        // request.
        m_preferences =  prefs;
        return;
   }


/** Get the application domain geocoding preferences.
  * @return The geocoding preferences object.
 */
   public GeocodingPreferences getGeocodingPreferences () {
         return m_preferences;
    }



/** This allows the attachment of a low-level server communicator to be passed
  * in. This allows for the interception of communications that may be needed
  * for handling unique situations. For example if a customer needs a full
  * logging ability this ServerCommunicator could subclass one of the existing
  * communicator classes and implement a full logging mechanism. This method
  * brings in the SerialNumber and ClientID from the client and sets them
  * in the communicator. The MapMarkerClient is the one for doing this work,
  * because it is the MapMarkerClient (or IntlMapMarkerClient) that
  * genreates the connection and is shared.
  * @param communicator ServerCommunicator, which talks to the server.
 */
   public void setServerCommunicator(ServerCommunicator communicator) {
      // A null communicator throws NullPointerException on the next line, after the field has
      // already been set to null.
      m_serverCommunicator = communicator;
      // The stored serial number and client id are copied in, so values set before attaching are
      // not lost.
      m_serverCommunicator.setSerialNumber(m_serialNumber);
      m_serverCommunicator.setClientID(m_clientID);
   }

/** Gets a reference to the communicator set by setServerCommunicator.
  * @return The ServerCommunicator object used for server communication.
  */
   public ServerCommunicator getServerCommunicator() {
       return m_serverCommunicator;
   }


/** Geocodes a US street address using default server geocoding preferences.
  * @param firm The firm of the address to geocode.
  * @param street_pre The street prefix of the address to geocode.
  * @param street The street of the address to geocode.
  * @param street_suff The street suffix of the address to geocode.
  * @param primary_no The primary number of the address to geocode.
  * @param extra_no Optional secondary number: "APT 1" "Suite 123" etc
  * @param county The county of the address to geocode
  * @return The ReturnResult of the request.
  */
   public ReturnResult geocodeAddress (String firm, String street_pre,
    String street, String street_suff, String primary_no,
    String extra_no, String county) throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }

     // The charset, language and country slots are always empty on these US entry points.
     StreetAddressGeocodeRequest greq = new StreetAddressGeocodeRequest(chkString(""),
                                                                        chkString(""),
                                                                        chkString(""),
                                                                        chkString(firm),
                                                                        chkString(street_pre),
                                                                        chkString(street),
                                                                        chkString(street_suff),
                                                                        chkString(primary_no),
                                                                        chkString(extra_no),
                                                                        chkString(county));

      return m_serverCommunicator.geocodeAddress (greq, m_preferences);

   }

/** Geocodes a US street address using default server geocoding preferences.
  * @param firm The firm of the address to geocode.
  * @param street_pre The street prefix of the address to geocode.
  * @param street The street of the address to geocode.
  * @param street_suff The street suffix of the address to geocode.
  * @param primary_no The primary number of the address to geocode.
  * @param extra_no Optional secondary number: "APT 1" "Suite 123" etc
  * @param county The county of the address to geocode
  * @param intersection - If not the null string, then this is the street
  * name of one of the streets in an intersection (street and
  * intersection are the two streets
  * defining the intersection. The primary_no and extra_no arguments which
  * in this case represent the street address values
  * (primary_no = 112, extra_no = A, caused MapMarker to
  * find the intersection. Then the intersection is geocoded and returned.
  * but if no intersection is found then the primary adress is geocoded.)
  * Non-US countries always return the intersection, because they are geocoded
  * only to city or postal code levels.
  * @return The ReturnResult of the request.
  */
   public ReturnResult geocodeAddress (String firm, String street_pre,
    String street, String street_suff, String primary_no,
    String extra_no, String county, String intersection) throws MapMarkerException, java.io.IOException, java.lang.ClassNotFoundException {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }

     // The charset, language and country slots are always empty; this call adds the intersection
     // street as the eleventh argument.
     StreetAddressGeocodeRequest greq = new StreetAddressGeocodeRequest(chkString(""),
                                                                        chkString(""),
                                                                        chkString(""),
                                                                        chkString(firm),
                                                                        chkString(street_pre),
                                                                        chkString(street),
                                                                        chkString(street_suff),
                                                                        chkString(primary_no),
                                                                        chkString(extra_no),
                                                                        chkString(county),
                                                                        chkString(intersection));

      return m_serverCommunicator.geocodeAddress (greq, m_preferences);

   }

/** Geocodes a lastline address, using default server geocoding preferences.
  * An empty second street line is used.
  * @param firm The firm of the address to geocode.
  * @param street The street address line.
  * @param lastline The last address line - must pack cities, counties, states
  * and all remaining address information into this field.
  * @return The ReturnResult of the request.
  */
   public ReturnResult geocodeAddress (String firm, String street,
                      String lastline)
                      throws MapMarkerException, java.io.IOException,
                      java.lang.ClassNotFoundException {
     if (m_serverCommunicator == null) {
        throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
     }
     // The charset, language and country slots are empty, and the second street line is always
     // empty.
     LastlineAddressGeocodeRequest greq =
      new LastlineAddressGeocodeRequest(chkString(""),
                                        chkString(""),
                                        chkString(""),
                                        chkString(firm),
                                        chkString(street),
                                        chkString(""),
                                        chkString(lastline));

     return m_serverCommunicator.geocodeAddress (greq, m_preferences);
   }


   
/** Geocodes a North American address to its postal centroid. This is used
  * for requests that are postal code or city requests only. The postal code
  * and/or city values are packaged as a lastline. No intelligent parsing is
  * done to discern which is the postal code and which is the city name.
  * No geocoding preferences are sent with this request.
  * @param firm The firm of the address to geocode.
  * @param lastline The lastline to geocode to its postal centroid.
  * @return The ReturnResult of the request.
  */
   public ReturnResult geocodeAddress (String firm,
         String lastline) throws MapMarkerException, java.io.IOException,
         java.lang.ClassNotFoundException {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }
      PostalCentroidGeocodeRequest greq = new
                                          PostalCentroidGeocodeRequest(
                                                                       chkString(""),
                                                                       chkString(""),
                                                                       chkString(""),
                                                                       chkString(firm),
                                                                       chkString(lastline)
                                                                      );

      // No preferences are sent for a postal centroid request, whatever setGeocodingPreferences
      // has stored.
      return m_serverCommunicator.geocodeAddress (greq,null);
}



/** Geocodes an address, using default server geocoding preferences.
  * The request packaged here is InputAddress - a generic information class.
  * When processing of worker
  * requests differ significantly from the direct socket version of MapMarker
  * this method insulates the class from the differences.
  * @param addr The information geocode request. Addr contains an
  * InformationRequest object, which is either a AddressGeocodeRequest
  * (in either a US or Intl version) or a PostalCentroidGeocodeRequest
  * (in either a US or Intl version).
  * @return The ReturnResult of the request.
  */
   public ReturnResult geocodeAddress (InputAddress addr) throws
          MapMarkerException, java.io.IOException,
          java.lang.ClassNotFoundException  {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }
      return m_serverCommunicator.geocodeAddress (addr.createGeocodeRequest(), m_preferences);
    }


/** Geocodes an array of addresses, using default server geocoding preferences.
  * The request packaged here is InputAddress - a generic information class.
  * When processing of worker
  * requests differ significantly from the direct socket version of MapMarker
  * this method insulates the class from the differences.
  * @param addrs  The array of addresses to geocode.
  * @param num The number of addresses to geocode (may be less than array
  * size).
  * @return The ReturnResult for each entry in the array.
  */
    public ReturnResult[] geocodeAddress (InputAddress[] addrs, int num) throws
          MapMarkerException, java.io.IOException,
          java.lang.ClassNotFoundException  {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }

      // Only the first num entries are converted; a num larger than addrs.length throws
      // ArrayIndexOutOfBoundsException.
      InformationGeocodeRequest greqs[] = new InformationGeocodeRequest[num];
      for( int i=0; i<num; i++ ) {
        OutputMessage.trace("creating greq " + i);
        greqs[i] = addrs[i].createGeocodeRequest();
      }
      return m_serverCommunicator.geocodeAddress (greqs, num, m_preferences);
    }


 /** Browses for a streetname in the US-MapMarker database.
   * @param streetname The name of the street to search for in the US-MapMarker
   * database.
   * @param state The US state to use to narrow the search.
   * @param rsize The size of the results array.
   * @return The ReturnResult of the request.
   */
    public ReturnResult browseStreets (String streetname, String state, int rsize)
      throws MapMarkerException, java.io.IOException,
      java.lang.ClassNotFoundException
    {

       if (m_serverCommunicator == null) {
          throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
       }
       // The charset, language and country slots are sent empty, so only the street name, the
       // state and rsize narrow the search.
       return m_serverCommunicator.browseStreets (chkString(streetname),
                                                  chkString(""), chkString(""),
                                                  chkString(""), chkString(state),
                                                  rsize);
    }


 /** Browses for a place (city, state, postcode, county) in the US-MapMarker database.
   * @param place The name of the place to search for in the US-MapMarker
   * database.
   * @param state The US state to use to narrow the search.
   * @param rsize The size of the results array. The actual number of returned
   * results may be less.
   * @return The ReturnResult of the request.
   */
    public ReturnResult browsePlaces (String place, String state, int rsize)
      throws MapMarkerException, java.io.IOException,
    java.lang.ClassNotFoundException  {

       if (m_serverCommunicator == null) {
           throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
       }
       // The charset, language and country slots are sent empty, so only the place, the state and
       // rsize narrow the search.
       return m_serverCommunicator.browsePlaces (chkString(place),
                                                 chkString(""), chkString(""),
                                                 chkString(""),
                                                 chkString(state), rsize);
    }


/**
 Retrieves the list of countries/languages/charsets licensed.
  * @return A string listing all areas licensed.
  */
   public String getAreasLicensed () throws MapMarkerException,
          java.io.IOException, java.lang.ClassNotFoundException  {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }

      return m_serverCommunicator.getAreasLicensed ();
   }


/**
 Retrieves the list of countries/languages/charsets for which dataset are found.
  * @return A string listing all areas found.
  */
   public String getAreasFound () throws MapMarkerException,
          java.io.IOException,
          java.lang.ClassNotFoundException  {
      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }
      return m_serverCommunicator.getAreasFound ();
   }


/**
  Retrieves the server version.
  * @return The MapMarkerServer version.
  */
   public double getServerVersion () throws MapMarkerException,
          java.io.IOException, java.lang.ClassNotFoundException  {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return m_serverCommunicator.getServerVersion ();
   }


/**
 * Retrieves the server maximum candidates.
 * @return The max number of candidate server allows.
 */
   public int getServerMaxCandidateCount () throws MapMarkerException,
          java.io.IOException,  java.lang.ClassNotFoundException {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return m_serverCommunicator.getServerMaxCandidateCount ();
   }


/**
 * Retrieves the server maximum ranges per candidate.
 * @return The max number of ranges server returns per candidate found.
 */
   public int getServerMaxRangePerCandidateCount() throws MapMarkerException,
          java.io.IOException,
          java.lang.ClassNotFoundException {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }

    return m_serverCommunicator.getServerMaxRangePerCandidateCount ();
   }


/**
 * Retrieves the maximum number of entries returned on a browse request.
 * @return The max browse count.
 */
   public int getServerMaxBrowseCount() throws MapMarkerException,
          java.io.IOException,
          java.lang.ClassNotFoundException {
    if (m_serverCommunicator == null) {
       throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
    }
    return m_serverCommunicator.getServerMaxBrowseCount ();
   }


/** Retrieves the mappings of county FIPS numbers-Names for a State FIP number
  * @param stFIP The state FIP number to retrieve the mapping for.
  * @return A FIPS list
  */
   public ReturnResult getCountyFIPSList (String stFIP) throws MapMarkerException,java.io.IOException,java.lang.ClassNotFoundException
    {

      if (m_serverCommunicator == null) {
         throw new MapMarkerException (ServerCommunicator.m_MMRes.getString ("ERR_SERVER_NOT_INITIALIZED"));
      }
      // A null stFIP is sent to the communicator as an empty string.
      return  m_serverCommunicator.getCountyFIPSList (chkString(stFIP));
   }



/** A local conveinience method to safely initalize strings. This method is
  * used internally to turn a null string into the empty string */
    protected String chkString (final String val) {
       if (val == null) {
          return ( "" );
       }else
         return val;
    }

}
