/*
 * Holds one geocode request built from charset, language, country, firm, street lines and a single
 * lastline, and moves it between a binary stream, numbered HTTP form pairs and calls on a
 * MapMarkerClient or IntlMapMarkerClient. The stream write and read use the same order, with the
 * lastline after the fields handled by writeBeginning and readBeginning. The constructors fill the
 * same fields from nothing, from arguments, or from a seven-slot array ordered like getKeys.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;

class LastlineAddressGeocodeRequest extends AddressGeocodeRequest
{

  private String m_lastline;

  /**
   * Length of the getKeys array and the minimum array length the String[] constructor reads.
   */
  private static int NUM_KEYS = 7;

  /**
   * m_lastline is not set here, so it stays null until read fills it.
   */
  LastlineAddressGeocodeRequest()
  {
     super();
     m_key = 1;
     // init to empty strings
     m_charset = "";
     m_lang = "";
     m_country = "";
     m_httpLabel = MapMarkerConstants.HTTP_LASTLINEGEOCODE;

  }

  LastlineAddressGeocodeRequest( final String charset,
                                 final String lang,
                                 final String country,
                                 final String firm,
                                 final String street,
                                 final String street2,
                                 final String lastline)
  {
     super();
     m_key = 1;
     m_httpLabel = MapMarkerConstants.HTTP_LASTLINEGEOCODE;
     // Only this constructor passes the firm through stripChars; the array constructor stores it
     // unchanged.
     m_firm = stripChars(firm);
     m_street = street;
     m_street2 = street2;
     m_charset = charset;
     m_lang = lang;
     m_country = country;
     m_lastline = lastline;
  }


  // arrayLength must be >= NUM_KEYS
  LastlineAddressGeocodeRequest(String[] ar) {
     super();
     m_key = 1;
     m_httpLabel = MapMarkerConstants.HTTP_LASTLINEGEOCODE;
     // A null slot becomes the empty string, so an array of seven nulls gives a request with every
     // field empty.
     m_charset = ar[0] == null ? "" : ar[0];
     m_lang = ar[1] == null ? "" : ar[1];
     m_country = ar[2] == null ? "" : ar[2];
     m_firm = ar[3] == null ? "" : ar[3];
     m_street = ar[4] == null ? "" : ar[4];
     m_street2 = ar[5] == null ? "" : ar[5];
     m_lastline = ar[6] == null ? "" : ar[6];
   };


  void write( final DataOutputStream dos) throws java.io.IOException
  {
     writeBeginning(dos);
     // Must follow writeBeginning, because read takes the lastline back only after readBeginning.
     dos.writeUTF(m_lastline);
  }

/* Write to an HTTP request */
   void write (StringBuffer sb, int requestNum)throws java.io.IOException {
      encodeIndexedPair (sb,MapMarkerConstants.HTTP_TYPE, m_httpLabel, requestNum);
      encodeIndexedPair (sb,"Charset", m_charset, requestNum);
      encodeIndexedPair (sb,"Language", m_lang, requestNum);
      encodeIndexedPair (sb,"Country", m_country, requestNum);
      encodeIndexedPair (sb,"firm", m_firm, requestNum);
      encodeIndexedPair (sb,"street", m_street, requestNum);
      encodeIndexedPair (sb,"lastline", m_lastline, requestNum);
   }


  void read( final DataInputStream dis) throws java.io.IOException, java.lang.ClassNotFoundException
  {
     readBeginning(dis);
     m_lastline = dis.readUTF();
  }

 void doRequest( final java.io.DataOutputStream dos, final MultiMMServer multiMM, final GeocodingPreferences prefs)
       throws MapMarkerException, java.io.IOException
  {
     // The five address arguments before the lastline are passed empty.
     fillRequest(dos, multiMM, "", "", "", "", "", m_lastline, prefs);
  }

 void doRequest( final PrintWriter log, final MapMarkerClient mmc, final GeocodingPreferences prefs)
       throws java.io.IOException, MapMarkerException, ClassNotFoundException
  {
     // Replaces the client's stored preferences, which stay in force for later calls on that
     // client.
     mmc.setGeocodingPreferences ( prefs);
     ReturnResult rrslt =
        mmc.geocodeAddress( m_firm, m_street, m_lastline );
     fillRequest(log, mmc, rrslt, prefs);
  }
  
void doRequestIntl( final PrintWriter log, final IntlMapMarkerClient mmc, final GeocodingPreferences prefs)
      throws java.io.IOException, MapMarkerException, ClassNotFoundException
 {
    // prefs has static type GeocodingPreferences, so this binds to the inherited MapMarkerClient
    // setter, not the IntlGeocodingPreferences overload.
    mmc.setGeocodingPreferences ( prefs);
    ReturnResult rrslt =
       mmc.geocodeAddress( m_charset, m_lang, m_country, m_firm, m_street, m_lastline );
    fillRequest(log, mmc, rrslt, prefs);
 }

    static int getNumKeys() {
     return NUM_KEYS;

  }

   static String[] getKeys() {
      String[] keys = new String[NUM_KEYS];
      keys[0] = "Charset";
      keys[1] = "Language";
      keys[2] = "Country";
      keys[3] = "firm";
      keys[4] = "street";
      keys[5] = "street";
      keys[6] = "lastline";
     return keys;
  }

}
