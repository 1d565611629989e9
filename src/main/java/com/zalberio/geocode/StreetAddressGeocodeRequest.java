/*
 * Carries one street-address geocode request and moves it between three forms.
 * write(DataOutputStream) emits the key byte, then an int presence mask, then only the non-empty
 * fields in bit order; read(DataInputStream) takes the mask and those fields back in the same
 * order, with absent fields set to "". write(StringBuffer, int) emits indexed name/value pairs
 * under the names getKeys lists, and the String[] constructor takes values in that same index
 * order. doRequest and doRequestIntl hand the fields to a server or client and pass what comes
 * back to the inherited fillRequest.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Geocode request for a street address.
 */
class StreetAddressGeocodeRequest extends AddressGeocodeRequest {

    /**
     * Address parts held only by this request; m_firm, m_street, m_street2, m_charset, m_lang and
     * m_country come from the superclass chain and are set alongside them.
     */
    private String m_citySubdivision;
    private String m_city;
    private String m_countryDivision;
    private String m_postalCode;
    private String m_postalAddOnCode;

    /**
     * One per request field: it sizes getKeys and matches the 11 slots the String[] constructor
     * reads; write(StringBuffer, int) sends these 11 plus a leading "type" pair.
     */
    private static int NUM_KEYS = 11;

    /** Constructor to init the vars */
    StreetAddressGeocodeRequest() {
        // Key 0 is the first byte written by write(DataOutputStream), and "Geocode" is sent as the
        // "type" value in the indexed form; this constructor leaves every field empty rather than
        // null.
        m_key = 0;
        m_httpLabel = "Geocode";
        m_firm = "";
        m_street = "";
        m_street2 = "";
        m_citySubdivision = "";
        m_city = "";
        m_countryDivision = "";
        m_postalCode = "";
        m_postalAddOnCode = "";
        m_charset = "";
        m_lang = "";
        m_country = "";
    }

     /** Constructor to init the vars, including charset, language and country.
      * The city subdivision is left empty.
      */
    StreetAddressGeocodeRequest(String charset, String lang, String country, String firm, String street, String street2,
                          String city, String countryDivision, String postalCode, String postalAddOnCode) {
        m_key = 0;
        m_httpLabel = "Geocode";
        m_charset = charset;
        m_lang = lang;
        m_country = country;
        // Only the firm goes through stripChars; the other arguments are stored as given and may
        // be null, which the writers treat as absent.
        m_firm = stripChars(firm);
        m_street = street;
        m_street2 = street2;
        // Left empty so bit 6 of the presence mask stays clear and no subdivision is written.
        m_citySubdivision = "";
        m_city = city;
        m_countryDivision = countryDivision;
        m_postalCode = postalCode;
        m_postalAddOnCode = postalAddOnCode;
     }

      /** Constructor to init the vars, including charset, language and country.
      */
    StreetAddressGeocodeRequest(String charset, String lang, String country, String firm, String street, String street2,
                          String citySubdivision, String city, String countryDivision, String postalCode,
                          String postalAddOnCode) {
        m_key = 0;
        m_httpLabel = "Geocode";
        m_charset = charset;
        m_lang = lang;
        m_country = country;
        m_firm = stripChars(firm);
        m_street = street;
        m_street2 = street2;
        m_citySubdivision = citySubdivision;
        m_city = city;
        m_countryDivision = countryDivision;
        m_postalCode = postalCode;
        m_postalAddOnCode = postalAddOnCode;
     }


    /**
     * The array must have at least 11 entries or indexing throws; null entries become "". Unlike
     * the other constructors, the firm is not passed through stripChars.
     */
    StreetAddressGeocodeRequest(String[] requests) {
        m_key = 0;
        m_httpLabel = "Geocode";
        m_charset = requests[0] == null ? "" : requests[0];
        m_lang = requests[1] == null ? "" : requests[1];
        m_country = requests[2] == null ? "" : requests[2];
        m_firm = requests[3] == null ? "" : requests[3];
        m_street =  requests[4] == null ? "" : requests[4];
        m_street2 = requests[5] == null ? "" : requests[5];
        m_citySubdivision = requests[6] == null ? "" : requests[6];
        m_city = requests[7] == null ? "" : requests[7];
        m_countryDivision = requests[8] == null ? "" : requests[8];
        m_postalCode = requests[9] == null ? "" : requests[9];
        m_postalAddOnCode = requests[10] == null ? "" : requests[10];
    }

    /**
     * Writes the request out.
     * @param dos the output stream
     * @throws IOException if the stream has a problem
     */
    void write (DataOutputStream dos)  throws IOException {
        dos.writeByte(m_key);

        // bit 0 charset is absent if TRUE
        boolean isCharsetAbsent = (m_charset == null || m_charset.length() == 0);
        // Each field counts as present only when it is non-null and non-empty. Example: with only
        // street and city set, bits 4 and 7 give pres = 16 + 128 = 144.
        int pres = 0;
        if (!isCharsetAbsent) {
           // The first present field assigns its bit and later ones add theirs; since every bit is
           // distinct, adding gives the same result as OR.
           pres = (1 << 0);
        }

          //bit 1 language is absent if TRUE
        boolean isLangAbsent = (m_lang == null || m_lang.length() == 0);
         if (!isLangAbsent) {
            pres += (1 << 1);
        }

         //bit 2 country is absent if TRUE
        boolean isCountryAbsent = (m_country == null || m_country.length() == 0);
         if (!isCountryAbsent) {
            pres += (1 << 2);
        }

        //bit 3 firm is absent if TRUE
         boolean isFirmAbsent = (m_firm == null || m_firm.length() == 0);
         if (!isFirmAbsent) {
            pres += (1 << 3);
        }

         //bit 4 street is absent if TRUE
         boolean isStreetAbsent = (m_street == null || m_street.length() == 0);
         if (!isStreetAbsent) {
            pres += (1 << 4);
        }

        //bit 5 street 2 is absent if TRUE
        boolean isStreet2Absent = (m_street2 == null || m_street2.length() == 0);
         if (!isStreet2Absent) {
            pres += (1 << 5);
        }

        //bit 6 citySubdivision is absent if TRUE
        boolean isCitySubdivAbsent = (m_citySubdivision == null || m_citySubdivision.length() == 0);
         if (!isCitySubdivAbsent) {
            pres += (1 << 6);
        }

        //bit 7 city is absent if TRUE
        boolean isCityAbsent = (m_city == null || m_city.length() == 0);
         if (!isCityAbsent) {
            pres += (1 << 7);
        }

        //bit 8 countrySubdivision is absent if TRUE
        boolean isCountryDivAbsent = (m_countryDivision == null || m_countryDivision.length() == 0);
         if (!isCountryDivAbsent) {
            pres += (1 << 8);
        }

        //bit 9 Postal code is absent if TRUE
        boolean isPostalAbsent = (m_postalCode == null || m_postalCode.length() == 0);
         if (!isPostalAbsent) {
            pres += (1 << 9);
        }

         //bit 10 PostalAddon is absent if TRUE
        boolean isPostalAddonAbsent = (m_postalAddOnCode == null || m_postalAddOnCode.length() == 0);
         if (!isPostalAddonAbsent) {
            pres += (1 << 10);
        }

         // presence flags, one bit per field, followed by the present fields
        dos.writeInt(pres);
        // Present fields follow the mask in bit order, and absent ones write nothing, so read must
        // consume them in exactly this order; writeUTF throws UTFDataFormatException if a field
        // encodes to more than 65535 bytes.
        if (!isCharsetAbsent) {
            dos.writeUTF(m_charset);
        }
         if (!isLangAbsent) {
            dos.writeUTF(m_lang);
        }
         if (!isCountryAbsent) {
            dos.writeUTF(m_country);
        }
         if (!isFirmAbsent) {
            dos.writeUTF(m_firm);
        }
          if (!isStreetAbsent) {
            dos.writeUTF(m_street);
        }
           if (!isStreet2Absent) {
            dos.writeUTF(m_street2);
        }
           if (!isCitySubdivAbsent) {
            dos.writeUTF(m_citySubdivision);
        }
           if (!isCityAbsent) {
            dos.writeUTF(m_city);
        }
           if (!isCountryDivAbsent) {
            dos.writeUTF(m_countryDivision);
        }
           if (!isPostalAbsent) {
            dos.writeUTF(m_postalCode);
        }
            if (!isPostalAddonAbsent) {
            dos.writeUTF(m_postalAddOnCode);
        }
    }

       /**
     * Writes the request out with indices
     * @param dos the output buffer
     * @param reqNo the number request.
     * @throws IOException if encoding has a problem
     */
    void write (StringBuffer dos, int reqNo)  throws IOException {
        // The type pair comes first, then the fields in getKeys order under the same names; the
        // country division is sent under the key "state".
        encodeIndexedPair(dos, "type", m_httpLabel, reqNo);
        encodeIndexedPair(dos, "Charset", m_charset, reqNo);
        encodeIndexedPair(dos, "Language", m_lang, reqNo);
        encodeIndexedPair(dos, "Country", m_country, reqNo);
        encodeIndexedPair(dos, "firm", m_firm, reqNo);
        encodeIndexedPair(dos, "street", m_street, reqNo);
        encodeIndexedPair(dos, "street2", m_street2, reqNo);
        encodeIndexedPair(dos, "citySubdivision", m_citySubdivision, reqNo);
        encodeIndexedPair(dos, "city", m_city, reqNo);
        encodeIndexedPair(dos, "state", m_countryDivision, reqNo);
        encodeIndexedPair(dos, "postalCode", m_postalCode, reqNo);
        encodeIndexedPair(dos, "postalAddOnCode", m_postalAddOnCode, reqNo);
    }

    /**
     * Reads the request in. Fields whose presence bit is not set become empty.
     * @param dataInState the input stream
     * @throws IOException if the stream has a problem
     * @throws ClassNotFoundException declared by the base class
     */
    void read(DataInputStream dataInState) throws IOException, ClassNotFoundException {
        // The mask written by write(DataOutputStream); the key byte that precedes it there is not
        // read by this method.
        int pres = dataInState.readInt();
        // A clear bit means nothing was written for that field, so no string is consumed. Example:
        // pres = 144 reads only the street and city strings and sets the other nine fields to "".
        if ((pres & (1 << 0)) == 0) {
            m_charset = "";
        } else {
           m_charset =  dataInState.readUTF();
        }
         if ((pres & (1 << 1)) == 0) {
            m_lang = "";
        } else {
          m_lang =  dataInState.readUTF();
        }
         if ((pres & (1 << 2)) == 0) {
            m_country = "";
        } else {
           m_country =  dataInState.readUTF();
        }
         if ((pres & (1 << 3)) == 0) {
             m_firm = "";
        } else {
           m_firm =  dataInState.readUTF();
        }
         if ((pres & (1 << 4)) == 0) {
            m_street = "";
        } else {
            m_street =  dataInState.readUTF();
        }
         if ((pres & (1 << 5)) == 0) {
            m_street2 = "";
        } else {
            m_street2 =  dataInState.readUTF();
        }

         if ((pres & (1 << 6)) == 0) {
            m_citySubdivision = "";
        } else {
            m_citySubdivision = dataInState.readUTF();
        }

         if ((pres & (1 << 7)) == 0) {
            m_city = "";
        } else {
            m_city = dataInState.readUTF();
        }

         if ((pres & (1 << 8)) == 0) {
            m_countryDivision = "";
        } else {
            m_countryDivision = dataInState.readUTF();
        }

         if ((pres & (1 << 9)) == 0) {
            m_postalCode = "";
        } else {
            m_postalCode = dataInState.readUTF();
        }

         if ((pres & (1 << 10)) == 0) {
            m_postalAddOnCode = "";
        } else {
            m_postalAddOnCode = dataInState.readUTF();
        }
    }

     void doRequest(DataOutputStream dos, MultiMMServer smc, GeocodingPreferences geocPref) throws
         MapMarkerException,
        IOException {
        // Passes the subdivision, city, country division, postal code, add-on, an empty string and
        // the preferences to the inherited fillRequest, which works against the server smc and
        // writes to dos.
        fillRequest(dos, smc, m_citySubdivision, m_city, m_countryDivision,  m_postalCode,m_postalAddOnCode, "", geocPref);
    }

  	 void doRequest(PrintWriter out, MapMarkerClient theClient, GeocodingPreferences geocPref)  throws
                IOException, MapMarkerException, ClassNotFoundException {
        // The preferences are set on the client before geocodeAddress so that call uses them; its
        // ReturnResult is then written to out by fillRequest.
        theClient.setGeocodingPreferences(geocPref);
        ReturnResult rr =
        theClient.geocodeAddress(m_firm, m_street, m_street2, m_citySubdivision, m_city, m_countryDivision,
        m_postalCode, m_postalAddOnCode);
        fillRequest(out, theClient, rr, geocPref);
    }

  	 void doRequestIntl(PrintWriter out, IntlMapMarkerClient theClient, GeocodingPreferences geocPref)  throws
                IOException, MapMarkerException, ClassNotFoundException {
        // Same as doRequest but calls the client that also takes charset, language and country.
        theClient.setGeocodingPreferences(geocPref);
        ReturnResult rr =
        theClient.geocodeAddress(m_charset, m_lang, m_country, m_firm, m_street, m_street2,
        m_citySubdivision, m_city, m_countryDivision,
        m_postalCode, m_postalAddOnCode);
        fillRequest(out, theClient, rr, geocPref);

    }

     /** Gets the number of keys. They must match the getKeys() method
     */
    static int getNumKeys() {
        // Must equal the length of the array getKeys returns.
        return NUM_KEYS;
    }

    /** Gets the indexed keys.
     */
    static String[] getKeys() {
        // The index order matches the slots the String[] constructor reads, so a value array built
        // from these keys maps each value to the right field.
        String[] res = new String[NUM_KEYS];
        res[0] = "Charset";
        res[1] = "Language";
        res[2] = "Country";
        res[3] = "firm";
        res[4] = "street";
        res[5] = "street2";
        res[6] = "citySubdivision";
        res[7] = "city";
        res[8] = "state";
        res[9] = "postalCode";
        res[10] = "postalAddOnCode";
        return res;
    }
}
