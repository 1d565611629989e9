package com.zalberio.geocode;

/**
 * 	Class used to input address information.
**/
public class InputAddress implements MapMarkerConstants {

    /**
     *
     * @params	theCharset		The character set.
     * @params	theLang			The language.
     * @params	theCountry			The country.
     * @params	theFirm			Company name or the name of the street.
     * @params	theStreet			The name, abbreviation, or route direction of the street.
     * @params	theStreet2			Second street line.
     * @params	theCity			City name or locality.
     * @params	theCountryDivision		State or province.
     * @params	thePostalCode			The postal code.
     * @params	thePostalAddOnCode	Additional number assigned to add on mail.
    **/
    public InputAddress(String theCharset, String theLang, String theCountry, String theFirm, String theStreet, 
						String theStreet2, String theCity, String theCountryDivision, 
						String thePostalCode,
						String thePostalAddOnCode) {
	// Street form: the sub-city field is set to empty, and the lastline field is left null.
	m_type = TYPE_STREET;
	m_charset = theCharset;
	m_lang = theLang;
	m_country = theCountry;
	// The firm goes through stripChars on every address form that takes one, so a null firm throws
	// NullPointerException here.
	m_firm = stripChars(theFirm);
	m_street = theStreet;
	m_street2 = theStreet2;
	m_citySubdivision = "";
	m_city = theCity;
	m_countryDivision = theCountryDivision;
	m_postalCode = thePostalCode;
	m_postalAddOnCode = thePostalAddOnCode;
    }
	    

    /**
   *

     * @params	theFirm			Company name or the name of the street.
     * @params	theStreet			The name, abbreviation, or route direction of the street.
     * @params	theStreet2			Second street line.
     * @params	theCity			City name or locality.
     * @params	theCountryDivision		State or province.
     * @params	thePostalCode			The postal code.
     * @params	thePostalAddOnCode	Additional number assigned to add on mail.
    **/
    public InputAddress(String theFirm, String theStreet, String theStreet2, String theCity, 
						String theCountryDivision, String thePostalCode,
						String thePostalAddOnCode) {
	m_type = TYPE_STREET;
	// In the short forms charset, language and country are empty strings, never null.
	m_charset = "";
	m_lang = "";
	m_country = "";
	m_firm = stripChars(theFirm);
	m_street = theStreet;
	m_street2 = theStreet2;
	m_citySubdivision = "";
	m_city = theCity;
	m_countryDivision = theCountryDivision;
	m_postalCode = thePostalCode;
	m_postalAddOnCode = thePostalAddOnCode;
    }

    /**
   *

     * @params	theCharset		The character set.
     * @params	theLang			The language.
     * @params	theCountry			The country.
     * @params	theFirm			Company name or the name of the street.
     * @params	theStreet			The name, abbreviation, or route direction of the street.
     * @params	theStreet2			Second street line.
     * @params	theCitySubdivision			Examples of a subdivision include, sector, district, block, etc.
     * @params	theCity			City name or locality.
     * @params	theCountryDivision		State or province.
     * @params	thePostalCode			The postal code.
     * @params	thePostalAddOnCode	Additional number assigned to add on mail.
    **/
    public InputAddress(String theCharset, String theLang, String theCountry, String theFirm, String theStreet, 
						String theStreet2, String theCitySubdivision, String theCity, 
						String theCountryDivision, String thePostalCode, 
						String thePostalAddOnCode) {
	m_type = TYPE_STREET;
	m_charset = theCharset;
	m_lang = theLang;
	m_country = theCountry;
	m_firm = stripChars(theFirm);
	m_street = theStreet;
	m_street2 = theStreet2;
	m_citySubdivision = theCitySubdivision;
	m_city = theCity;
	m_countryDivision = theCountryDivision;
	m_postalCode = thePostalCode;
	m_postalAddOnCode = thePostalAddOnCode;
    }

    /**
   *

     * @params	theCharset		The character set.
     * @params	theLang			The language.
     * @params	theCountry			The country.
     * @params	theFirm			Company name or the name of the street.
     * @params	theStreet			The name, abbreviation, or route direction of the street.
     * @params	theLastline			The line containing the city, country division and postal code.
    **/
    public InputAddress(String theCharset, String theLang, String theCountry, String theFirm, String theStreet, 
						String theLastline ) {
	// Lastline form: the city, division and postal fields are left null and only the lastline
	// carries them.
	m_type = TYPE_LASTLINE;
	m_charset = theCharset;
	m_lang = theLang;
	m_country = theCountry;
	m_firm = stripChars(theFirm);
	m_street = theStreet;
	m_street2 = "";
	m_lastline = theLastline;
	}

    /**
   *

     * @params	theFirm			Company name or the name of the street.
     * @params	theStreet			The name, abbreviation, or route direction of the street.
     * @params	theLastline			The line containing the city, country division and postal code.
    **/
    public InputAddress(String theFirm, String theStreet, String theLastline) {
	m_type = TYPE_LASTLINE;
	m_charset = "";
	m_lang = "";
	m_country = "";
	m_firm = stripChars(theFirm);
	m_street = theStreet;
	m_street2 = "";
	m_lastline = theLastline;
	}
    
 /**
    *

     * @params	theCharset		The character set.
     * @params	theLang			The language.
     * @params	theCountry			The country.
     * @params	thePostalCode			The postal code.
     * @params	thePostalAddOnCode	Additional number assigned to add on mail.
    **/
    public InputAddress(String theCharset, String theLang, String theCountry, String thePostalCode, String thePostalAddOnCode) {
	// Postal-code form sets no firm or street fields; they stay null and are not passed to the
	// request built from it.
	m_type = TYPE_POSTALCODE;
	m_charset = theCharset;
	m_lang = theLang;
	m_country = theCountry;
	m_postalCode = thePostalCode;
	m_postalAddOnCode = thePostalAddOnCode;
    }
    
     /**
   *

     * @params	thePostalCode			The postal code.
     * @params	thePostalAddOnCode	Additional number assigned to add on mail.
    **/
    public InputAddress(String thePostalCode, String thePostalAddOnCode) {
	m_type = TYPE_POSTALCODE;
	m_charset = "";
	m_lang = "";
	m_country = "";
	m_postalCode = thePostalCode;
	m_postalAddOnCode = thePostalAddOnCode;
    }

    InformationGeocodeRequest createGeocodeRequest() throws MapMarkerException {
	InformationGeocodeRequest infoRequest = null;
	
	// The type chosen by the constructor decides which request subclass is built, and only that
	// subclass's fields are used.
	switch (m_type) {
	case TYPE_STREET:
	    infoRequest = new StreetAddressGeocodeRequest(m_charset, m_lang, m_country, 
							  m_firm, m_street, m_street2, m_citySubdivision, m_city, 
							  m_countryDivision, m_postalCode, m_postalAddOnCode);
	    break;
	case TYPE_LASTLINE:
	    infoRequest = new LastlineAddressGeocodeRequest(m_charset, m_lang, m_country, 
							    m_firm, m_street, m_street2, m_lastline);
	    break;
	case TYPE_POSTALCODE:
	    infoRequest = new PostalCentroidGeocodeRequest(m_charset, m_lang, m_country, 
							   m_postalCode, m_postalAddOnCode);
	    break;
	default:
	    String msg = ServerCommunicator.m_MMRes.getString("ILLEGAL_GEOCODE_REQUEST_TYPE_MSG");
	    throw new MapMarkerException( msg);
	}
	return infoRequest;
    }
    
    public int getType() { return m_type; }
    public String getCountry() { return m_country; }
    public String getLanguage() { return m_lang; }
    public String getCharset() { return m_charset; }
    public String getFirm() { return m_firm; }
    public String getStreet() { return m_street; }
    public String getStreet2() { return m_street2; }
    public String getCitySubdivision() { return m_citySubdivision; }    
    public String getCity() { return m_city; }
    public String getCountryDivision() { return m_countryDivision; }
    public String getPostalCode() { return m_postalCode; }
    public String getPostalAddOnCode() { return m_postalAddOnCode; }
    public String getLastline() { return m_lastline; }
    
    /**
     * Commas, tabs and line breaks become spaces, because they delimit fields in the server's
     * candidate lines; for example "A,B" becomes "A B".
     */
    protected String stripChars(String firm)
    {
	char remove[] = (",\t\n\r").toCharArray();
	String ans = firm;
	for(int i = 0; i < remove.length; i++) {
	    ans = ans.replace(remove[i], ' ');
	}
	return ans;
    }
    
    private int m_type;
    private String m_charset;
    private String m_lang;
    private String m_country;
    private String m_firm;
    private String m_street;
    private String m_street2;
    private String m_lastline;
    private String m_citySubdivision;
    private String m_city;
    private String m_countryDivision;
    private String m_postalCode;
    private String m_postalAddOnCode;
    
    public static final int TYPE_STREET = 0;
    public static final int TYPE_LASTLINE = 1;
    public static final int TYPE_POSTALCODE = 2;

}
