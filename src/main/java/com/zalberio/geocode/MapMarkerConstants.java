package com.zalberio.geocode;

/** This interface is just a collection of global MapMarker defintions.
  */
public interface MapMarkerConstants {
   /********************************************************** Return Codes */

      /** The return code indicating a successful request */
   int SUCCESS                     = 0;

      /** The return code indicating the server is unknown */
   int SERVER_UNKNOWN              = 10000;

      /** The return code indicating the server is busy */
   int SERVER_BUSY                 = 10001;

      /** The communications http/socket stream has an error */
   int SERVER_STREAM_ERROR         = 10002;

      /** For a socket, a wrong handshake value was received */
   int SERVER_HANDSHAKE_ERROR      = 10003;

      /** The server does not recognize the clients request */
   int UNKNOWN_CLIENT_REQUEST      = 10004;

      /** An IO Exception happened while trying to communicate with the server
       */
   int IO_ERROR_CLIENT_REQUEST     = 10005;

      /* Common errors, HTTP protocol */
   int HTTP_COMMUNICATION_ERROR    = 10006;
   /**
    * The HTTP error codes continue the same 10000-based numbering, so all client-side failure
    * codes stay distinct from SUCCESS (0).
    */
   int HTTP_SERVER_UNKNOWN         = 10007;
   int HTTP_CONNECT_ERROR          = 10008;
   int HTTP_PROTOCOL_ERROR         = 10009;

   int HTML_PARSE_ERROR            = 10010; // bad html string

   int BAD_SERIAL_NUMBER_ERROR     = 10011; // bad Serial Number

   /********************************************************** Globals */

   /** The maximum number of FIP numbers in FIPs request */
   int MAX_FIPS_COUNTY = 7;
   /** Prefix to the templog files */
   java.lang.String MM_TEMPLOG_PREFIX = "templog.";
   /** Indicates the network address where the server is running */
   java.lang.String MM_HOST = "host";
   /** Indicates the network port where the server is waiting for client
       requests */
   java.lang.String MM_PORT = "port";
   /** A token value, used internally */
   java.lang.String MM_TAB_STRING = "\t";
    /** A token value, used internally */
    java.lang.String MM_WORKERGROUP_STRING = "WorkerGroup";

   /** The default name of the logfiles */
   java.lang.String MM_DEFAULT_LOGFILE_NAME = "mmserver.log";

   /********************************************************** HTTP Protocol */
   java.lang.String HTTP_CONTENTTYPE = "Content-Type";

   java.lang.String HTTP_CONTENTTYPEVALUE = "text/html";

   java.lang.String HTTP_CONTENTAPPL = "application/x-www-form-urlencoded";

   java.lang.String HTTP_CONTENTLENGTH = "Content-length";

   java.lang.String HTTP_SECTIONBEGINNING = "<pre>";

   java.lang.String HTTP_SECTIONENDING = "</pre>";

   java.lang.String HTTP_HTMLTAG = "<html>";

   java.lang.String HTTP_BODYTAG = "<body>";

   /**
    * This string holds the delimiter characters used to split HTTP response text: comma, tab,
    * newline and carriage return.
    */
   java.lang.String HTTP_TOKEN = ",\t\n\r";

   java.lang.String HTTP_CANDIDATESECTION = "<h2>Candidates</h2>";

   java.lang.String HTTP_ENDING = "</body></html>";

   java.lang.String HTTP_TITLE_START = "<head><title>";

   java.lang.String HTTP_TITLE_END = "</title></head>";

   java.lang.String HTTP_BOLD_START = "<h2>";

   java.lang.String HTTP_BOLD_END = "</h2>";

   java.lang.String HTTP_RETURNCODE = "<h2>Return Code</h2>";

   java.lang.String HTTP_RESULTSIZE = "<h2>Result Size</h2>";

   /**
    * The type value written by LastlineAddressGeocodeRequest; changing it changes what HTTP
    * requests carry for that request type.
    */
   java.lang.String HTTP_LASTLINEGEOCODE = "LastlineGeocode";

   java.lang.String HTTP_GEOCODE = "Geocode";

   java.lang.String HTTP_CENTROID = "Centroid";

   java.lang.String HTTP_BROWSE = "Browse";

   java.lang.String HTTP_GEOCODERESULTS = "Geocode Results";

   java.lang.String HTTP_BROWSERESULTS = "Browse Results";

   java.lang.String HTTP_SERVERVERSION = "ServerVersion";

   java.lang.String HTTP_AREASLICENSED = "AreasLicensed";

   java.lang.String HTTP_AREASFOUND = "AreasFound";

   java.lang.String HTTP_SERVERMAXCANDS = "ServerMaxCands";

   java.lang.String HTTP_SERVERMAXRANGES = "ServerMaxRanges";

   java.lang.String HTTP_SERVERMAXBROWSE = "ServerMaxBrowse";

   java.lang.String HTTP_FIPSLIST = "FIPSList";

   java.lang.String HTTP_FIPRESULTS = "FIP Results";

   java.lang.String HTTP_EXCEPTION = "Exception";

   // HTTP keys
   java.lang.String KEY_USE_PREFERENCES = "UsePreferences";

   java.lang.String KEY_NUM_REQUESTS = "NumRequests";

   /**
    * These short key names are the parameter names sent in HTTP requests, so changing them changes
    * the request format.
    */
   java.lang.String KEY_SERIAL_NUMBER = "sN";

   java.lang.String KEY_CLIENT_ID = "cID";

   java.lang.String HTTP_BROWSE_STREET = "street";

   java.lang.String HTTP_BROWSE_PLACE = "place";

   /**
    * The HTTP_TYPE key is paired with labels such as HTTP_LASTLINEGEOCODE for each indexed request
    * in an HTTP form.
    */
   java.lang.String HTTP_TYPE = "type";

   java.lang.String HTTP_SEARCHSTRING = "searchString";

   java.lang.String HTTP_CANDSZ = "candSz";

   java.lang.String HTTP_RANGESZ = "rangeSz";

   java.lang.String HTTP_BROWSESZ = "browseSz";


}
