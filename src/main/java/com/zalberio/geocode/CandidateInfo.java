package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The CandidateInfo class contains a list of descriptive
 * fields containing information about a candidate address.
 *
 * <p>
 * Instances of CandidateInfo are created internally
 * by the Geocoder class. A CandidateInfo object represents a
 * single address candidate and contains descriptive data about
 * that candidate address. For example, it may contain the parsed
 * address as well as the latitude and longitude coordinates.
 *
 * <p>
 * The fields contained in the CandidateInfo object are set according
 * to each Candidate object contained in the MatchInfo return object.
 * If only one address matches the given input, there is one Candidate
 * element at position zero in the MatchInfo candidates array. If the given
 * address is ambiguous, the array may contain more than one candidate
 * address, ordered by score.
 *
 * <p>
 * Methods are provided for returning descriptive data about the address
 * matched to an input address or an intersection description.
 *
 * @see    Geocoder
 * @see    MatchInfo
 */

public class CandidateInfo implements Serializable {

    // The candidate attribute fields
    protected String m_firm;
    protected String m_street = "";
    protected String m_street2;
    protected String m_city;
    protected String m_citySubdivision;
    protected String m_countryDivision;
    protected String m_country;
    protected String m_lang;
    protected String m_charset;
    protected String m_postalCode;
    protected String m_postalAddOnCode;
    protected String m_censusBlock;
    protected String m_deliveryPoint;
    protected String m_checkDigit;
    protected String m_lacs;
    protected String m_carrierRoute;
    protected int    m_fieldsMatchedValue;
    protected int    m_precision;
    protected float  m_longitude;
    protected float  m_latitude;
    protected int    m_score;
    protected int    m_maxNumRanges;
    protected RangeInfo[] m_rangeArray;
    protected int    m_rangeCount;

    /** @hidden*/
    static final int SINGLE_MATCH = 0;
    /** @hidden*/
    static final int MULTIPLE_MATCHES = 1;
    /** @hidden*/
    static final int NO_MATCHES = 2;
    /** @hidden*/
    static final int NO_CANDIDATES = 3;
    /** @hidden*/
    static final int SINGLE_INTERSECT_MATCH = 4;
    /** @hidden*/
    static final int MULTIPLE_INTERSECT_MATCH = 5;
    /** @hidden*/
    static final int NO_INTERSECT_MATCHES = 6;
    /** @hidden*/
    static final int NO_INTERSECT_CANDIDATES = 7;
    /** @hidden*/
    static final int POSSIBLE_INTERSECTION = 8;
    /** @hidden*/
    public static final int CENTROID_MATCH = 999;
    /** @hidden*/
    static final int NON_CLOSE_MATCH = 1;
    /** @hidden*/
    static final int CLOSE_MATCH = 2;
    /** @hidden*/
    static final int PREDIR_MATCH = 4;
    /** @hidden*/
    static final int NAME_EXACT_MATCH = 8;
    /** @hidden*/
    static final int POSTDIR_MATCH = 16;
    /** @hidden*/
    static final int TYPE_MATCH = 32;
    /** @hidden*/
    static final int POSTAL_CODE_MATCH = 64;
    /** @hidden*/
    static final int HOUSE_NUMBER_MATCH = 128;
    /** @hidden*/
    static final int USER_DICT_MATCH = 256;
    /** @hidden*/
    static final int CITY_MATCH = 512;

    /**
     *  Input Address was too ambiguous and we could not determine 
     *  the coordinates to return.
     */
    public static final int NO_CENTROID = 0;

    /**
     *  There could be multiple addresses associated with a zipcode.
     *  The coordinates returned represent a point that should roughly 
     *  align with the center of the zipcode polygon.
     */
    public static final int ZIPCODE_CENTROID = 1;
    /**
     *  This is an enhancement of the zipcode centroid definition.
     *  It represents a point roughly at the center of the largest
     *  spherical zipplus2 polygon.
     */
    public static final int ZIPPLUS2_CENTROID = 2;
    /**
     *  The input address is ambiguous, having multiple candidate
     *  addresses, but all within 1 or 2 zipplus4 codes. The latitude 
     *  and longitude coordinates returned represent a point roughly
     *  at the center of the largest spherical zipplus4 polygon.
     */
    public static final int ZIPPLUS4_CENTROID = 3;
    /**
     *  The input address contains a route number.
     *  This is an enhancement of the zipplus2 definition in rural areas.
     *  It represents a point roughly at the center of the largest
     *  spherical routename polygon in the matched delivery area.
     */
    public static final int SHAPE_PATH_CENTER_COORDS = 10;
    /**
     *  Address except for the predir/postdir, type, etc were valid, but 
     *  a geometry exists for the candidate that is located a distance equal
     *  to a range midpoint from the start of the range geometry.
     *  Sometimes street spelling variations are considered, too. 
     */
    public static final int STREET_ADDRESS_COORDS = 20;
    /**
     *  The input address was an intersection of two streets, and a 
     *  valid intersection point was calculated. 
     */
    public static final int STREET_INTERSECT_COORDS = 30;

    // have we written the firm field
    private static final int HASH_FIRM_KEY 		 	  = 0x01;
    // have we written the street field
    private static final int HASH_STREET_KEY 			= 0x02;
    // have we written the street2 field
    private static final int HASH_STREET2_KEY		  = 0x04;
    // have we written the citySubdivision field
    private static final int HASH_CITYSUBDIVISION_KEY = 0x08;
    // have we written the city field
    private static final int HASH_CITY_KEY				= 0x10;
    // have we written the countryDivision field
    private static final int HASH_COUNTRYDIVISION_KEY = 0x20;
    // have we written the country field
    private static final int HASH_COUNTRY_KEY		  = 0x40;
    // have we written the lang field
    private static final int HASH_LANG_KEY		  	  = 0x80;
    // have we written the charset field
    private static final int HASH_CHARSET_KEY		  = 0x100;
    // have we written the postalCode field
    private static final int HASH_POSTALCODE_KEY		= 0x200;
    // have we written the zip4 field
    private static final int HASH_POSTALADDON_KEY 	= 0x400;
    // have we written the census block id field
    private static final int HASH_CENSUS_KEY		  = 0x800;
    // have we written the delivery point field
    private static final int HASH_DELIVERYPT_KEY 	  = 0x1000;
    // have we written the checkDigit field
    private static final int HASH_CHECKDIGIT_KEY	  = 0x2000;
    // have we written the lacs field
    private static final int HASH_LACS_KEY		      = 0x4000;
    // have we written the carrier route field
    private static final int HASH_CARRIERRTE_KEY	  = 0x8000;
    // have we written the fields matched value field
    private static final int HASH_FIELDSMATCHED_KEY	= 0x10000;
    // have we written the precision value field
    private static final int HASH_PRECISION_KEY 	  = 0x20000;
    // have we written the score value field
    private static final int HASH_SCORE_KEY 			= 0x40000;
    // have we written the maxNumRanges value
    private static final int HASH_MAXRANGE_KEY 		= 0x80000;
    // have we written the rangeCount value
    private static final int HASH_RANGECT_KEY 		= 0x100000;
    // have we written the longitude value
    private static final int HASH_LONGITUDE_KEY 		= 0x200000;
    // have we written the latitude value
    private static final int HASH_LATITUDE_KEY 	  = 0x400000;

    /**
     * Creates a new instance of a CandidateInfo object.
     */
    public CandidateInfo() {
        // With zero ranges the range array stays null.
        this(0);
    }

    /**
     * Creates a new instance of a CandidateInfo object with
     * a reference to RangeInfo objects contained in the candidate.
     * @param numRanges Number of RangeInfo objects
     */
    public CandidateInfo(int numRanges) {
        // All strings except street2 start as "", so the getters return "" rather than null until
        // a setter assigns something else. m_street is already "" from its declaration.
        m_firm = "";
        m_city = "";
        m_citySubdivision = "";
        m_countryDivision = "";
        m_country = "";
        m_lang = "";
        m_charset = "";
        m_postalCode = "";
        m_postalAddOnCode = "";
        m_censusBlock = "";
        m_deliveryPoint = "";
        m_checkDigit = "";
        m_lacs = "";
        m_carrierRoute = "";

        m_maxNumRanges = numRanges;
        // A zero or negative count leaves m_rangeArray null instead of allocating an empty array.
        if (m_maxNumRanges > 0) {
            m_rangeArray = new RangeInfo[m_maxNumRanges];
        }

        m_fieldsMatchedValue  = 0;
        m_precision           = 0;
        m_longitude           = 0;
        m_latitude            = 0;
        m_score               = 0;
        m_rangeCount          = 0;
    }

    /**
     * Returns the RangeInfo object for a candidate address.
     *
     * <p>
     * If there is geometry data for more than one side of
     * a candidate, there is one RangeInfo object for each
     * side of that candidate.
     *
     * @param index  Zero-based index into RangeInfo array
     * @return       RangeInfo object
     *
     */
    public RangeInfo getRange(int index) {
        // Slots are created lazily, and each new slot is counted once. Repeated calls for the same
        // index return the same object without changing the count. If the array was never
        // allocated because numRanges was 0 or less, this throws NullPointerException.
        if (m_rangeArray[index] == null) {
            m_rangeArray[index] = new RangeInfo();
            m_rangeCount++;
        }
        return m_rangeArray[index];
    }

    /**
     * Returns the number of RangeInfo objects.
     * @return Number of RangeInfo objects.
     */
    public int getNumRanges() {
        // This counts slots filled through getRange, setRange or read(). It is not the capacity
        // passed to the constructor.
        return m_rangeCount;
    }

    /**
     * Sets the range information for a candidate.
     * @param index  Zero-based index into RangeInfo array
     * @param ri     Range information to assign to a specific candidate
     */
    public void setRange(int index, RangeInfo ri) {
        // A slot is counted the first time it is filled. The placeholder is replaced by ri
        // straight away, so replacing an existing slot leaves the count unchanged. If ri is null,
        // the slot is stored as null but stays counted.
        if (m_rangeArray[index] == null) {
            m_rangeArray[index] = new RangeInfo();
            m_rangeCount++;
        }
        m_rangeArray[index] = ri;
    }

    /**
     * Returns the candidate's address as a single, comma-
     * delimited string. This string has the following attributes:
     * <p>
     * <ul>
     *     <li>char set,
     *     <li>language code,
     *     <li>the firm name,
     *     <li>address (street), 
     *     <li>address2 (for a 2nd or 3rd line of street address), 
     *     <li>city subdivision, 
     *     <li>city, 
     *     <li>country subdivision,
     *     <li>country, 
     *     <li>postal code, 
     *     <li>postal add-on code, 
     *     <li>census block, 
     *     <li>delivery point code, 
     *     <li>check digit, 
     *     <li>LACS status code, 
     *     <li>carrier route code,
     *     <li>fields match code, 
     *     <li>precision code, 
     *     <li>longitude, 
     *     <li>latitude, and 
     *     <li>score.
     * </ul>
     *
     * @return the complete Candidate address as a single, comma-delimited string
     */
    public String toString() {

        // This replaces a null street2 with "" on the field itself, so calling toString changes
        // the object's state. Other fields set to null through setters still print as "null".
        if (m_street2 == null) {
            m_street2 = "";
        }

        // The field order here differs from the order used by write(). Floats print through Java's
        // default float formatting.
        return (m_charset + ", " + m_lang + ", " + m_firm + ", " + m_street
                + ", " + m_street2 + ", " + m_citySubdivision + ", " + m_city + ", "
                + m_countryDivision + ", " + m_country + ", " + m_postalCode + ", " + m_postalAddOnCode
                + ", " + m_censusBlock + ", " + m_deliveryPoint + ", " + m_checkDigit + ", " + m_lacs
                + ", " + m_carrierRoute + ", " + m_fieldsMatchedValue + ", "
                + m_precision + ", " + m_longitude + ", " + m_latitude + ", " + m_score);
    }

    /**
     * This is a helper method meant to make it easier on the programmer
     * to tell what the results are coming back from a geocoding
     * result.
     *
     * The method traces all the major labeled fields of the
     * CandidateInfo object when trace output is enabled.
     */
    void output() {
        // Detailed output
        if (!OutputMessage.isEnabled()) {
            // When trace output is disabled, none of the trace strings are built.
            return;
        }

        OutputMessage.trace("Charset:" + m_charset + " Language: " + m_lang + " Firm: " + m_firm + " Street: "
                + m_street + " City Subdivision: " + m_citySubdivision + " City: " + m_city + " CountryDivision: "
                + m_countryDivision + " Country: " + m_country + " postalCode: "
                + m_postalCode + " postalAddOnCode: " + m_postalAddOnCode);
        OutputMessage.trace("Census: " + m_censusBlock + " DelPt: " + m_deliveryPoint
                + " Dig: " + m_checkDigit + " LACS: " + m_lacs + " Carr: " + m_carrierRoute);
        OutputMessage.trace("Fields Val: " + m_fieldsMatchedValue + " Prec: " + m_precision
                + " Long: " + m_longitude + " Lat: " + m_latitude + " Score: " + m_score);
        // The trailing call with no message separates one candidate's trace block from the next.
        OutputMessage.trace();
    }

    /**
     * Returns the firm name.
     *
     * @return Candidate firm name
     */
    public String getFirm() { return m_firm; }

    /**
     * Returns the candidate house number and street name.
     * @return Candidate street address
     */
    public String getStreet() { return m_street; }

    /**
     * Returns the second-line street address.
     * @return Second-line street address
     */
    public String getStreet2() { return m_street2; }

    /**
     * Returns the city subdivision.
     * @return Candidate city subdivision
     */
    public String getCitySubdivision() { return m_citySubdivision; }

    /**
     * Returns the candidate city name or locality.
     * @return Candidate city name
     */
    public String getCity() { return m_city; }

    /**
     * Returns the candidate state, country subdivision or administrative district.
     * @return Candidate state
     */
    public String getCountryDivision() { return m_countryDivision; }

    /**
     * Returns the candidate zip code or postal code.
     * @return Candidate zip code
     */
    public String getPostalCode() { return m_postalCode; }

    /**
     * Returns the candidate zip plus 4 code or postal add-on code.
     * @return Candidate zip plus 4 code
     */
    public String getPostalAddOnCode() { return m_postalAddOnCode; }

    /**
     * Returns the candidate census block id.
     *
     * @return Candidate census block ID.
     */
    public String getCensusBlock() { return m_censusBlock; }

    /**
     * Returns the candidate delivery point.
     *
     * @return Candidate delivery point.
     */
    public String getDeliveryPoint() { return m_deliveryPoint; }

    /**
     * Returns the check digit.
     *
     * @return Check digit.
     */
    public String getCheckDigit() { return m_checkDigit; }

    /**
     * Returns the LACS status code.
     *
     * @return LacsStatus Code
     */
    public String getLacs() { return m_lacs; }

    /**
     * Returns the carrier route code.
     *
     * @return Carrier route code
     */
    public String getCarrierRoute() { return m_carrierRoute; }

    /**
     * Returns the fields matched value, a bit mask of the
     * address fields that matched.
     *
     * @return Fields matched value
     */
    public int getFieldsMatchedValue() { return m_fieldsMatchedValue; }

    /**
     * Returns the match precision.
     * @return Match precision
     */
    public int getPrecision() { return m_precision; }

    /**
     * Returns the longitude value for a candidate.
     *
     * @return Longitude value
     */
    public float getLongitude() { return m_longitude; }

    /**
     * Returns the latitude value for a candidate.
     *
     * @return Latitude value
     */
    public float getLatitude() { return m_latitude; }

    /**
     * Returns the candidate's score.
     *
     * @return Candidate score
     */
    public int getScore() { return m_score; }

    /**
     * Returns the candidate's country code.
     *
     * @return Candidate country code
     * @see IsoCountryCode
     */
    public String getCountry() { return m_country; }

    /**
     * Returns the candidate's language code.
     *
     * @return Candidate language code
     * @see Geocoder#setLanguage
     */
    public String getLanguage() { return m_lang; }

    /**
     * Returns the candidate's charset specification.
     *
     * @return Candidate charset specification
     * @see Geocoder#setCharset
     */
    public String getCharset() { return m_charset; }

    /**
     * Returns the result of the geocoding process according to input address match code.
     *
     * @param inputCode match status code of the input address
     * @return match code
     */
    public String buildGeoResult(int inputCode) {
        // The result is a short code: a match prefix, a precision digit, then eight match flags.
        // For example, SINGLE_MATCH with precision 20 and fields matched 0xC8 (house number, name,
        // postal code) gives "S5H-N---ZA", which is 10 characters.
        StringBuffer resultSB = new StringBuffer(11);
        // This checks the code that was originally sent into the
        // getMatch coding routine.
        switch (inputCode) {
            // The intersection outcomes return a two-letter code at once. Precision and field
            // flags are never added for them.
            case CandidateInfo.SINGLE_INTERSECT_MATCH:
                resultSB.append("SX");
                return resultSB.toString();
            case CandidateInfo.MULTIPLE_INTERSECT_MATCH:
                resultSB.append("SX");
                return resultSB.toString();
            case CandidateInfo.NO_INTERSECT_MATCHES:
                resultSB.append("SX");
                return resultSB.toString();
            case CandidateInfo.NO_INTERSECT_CANDIDATES:
                resultSB.append("NX");
                return resultSB.toString();
            // For a centroid match the precision number is appended as it stands. For example,
            // precision 3 gives "Z3", and no flags follow.
            case CandidateInfo.CENTROID_MATCH:
                // In this case, the precision is a zip code precision
                resultSB.append("Z");
                resultSB.append(m_precision);
                return resultSB.toString();
            case CandidateInfo.NO_CANDIDATES:
                resultSB.append("N");
                return resultSB.toString();
            case CandidateInfo.NO_MATCHES:
            // Only these three codes get the "S" prefix and continue on to the precision and flag
            // section.
            case CandidateInfo.MULTIPLE_MATCHES:
            case CandidateInfo.SINGLE_MATCH:
                // Continue with the precision calculating code
                resultSB.append("S");
                break;
            // Any other code, including POSSIBLE_INTERSECTION, gets no prefix. Precision and flags
            // are still appended.
            default:
        }

        // Append the precision code
        switch (m_precision) {
            case STREET_ADDRESS_COORDS:
                // 5: Street address precision
                resultSB.append("5");
                break;

            case SHAPE_PATH_CENTER_COORDS:
                // 4: Shape path center precision
                resultSB.append("4");
                break;

            case CandidateInfo.ZIPPLUS4_CENTROID:
                // 3: ZIP+4 precision
                resultSB.append("3");
                break;

            case CandidateInfo.ZIPPLUS2_CENTROID:
                // 2: ZIP+2 precision
                resultSB.append("2");
                break;

            case CandidateInfo.ZIPCODE_CENTROID:
                // 1: ZIP precision
                resultSB.append("1");
                break;

            case CandidateInfo.NO_CENTROID:
                // 0: No centroid
                resultSB.append("0");
                break;

            // An unlisted precision adds no digit, so the flags directly follow the prefix.
            default:
        }

        // The masks here equal the hidden match constants: HOUSE_NUMBER_MATCH 0x80, PREDIR_MATCH
        // 0x04, NAME_EXACT_MATCH 0x08, TYPE_MATCH 0x20, POSTDIR_MATCH 0x10, CITY_MATCH 0x200,
        // POSTAL_CODE_MATCH 0x40 and USER_DICT_MATCH 0x100. Each adds one character, so the flag
        // part is always eight characters long.
        if ((m_fieldsMatchedValue & 0x0080) != 0) {
            resultSB.append("H");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0004) != 0) {
            resultSB.append("P");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0008) != 0) {
            resultSB.append("N");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0020) != 0) {
            resultSB.append("T");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0010) != 0) {
            resultSB.append("S");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0200) != 0) {
            resultSB.append("C");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0040) != 0) {
            resultSB.append("Z");
        } else {
            resultSB.append("-");
        }
        if ((m_fieldsMatchedValue & 0x0100) != 0) {
            // The last flag is never "-": it is "U" when the user-dictionary bit is set, and "A"
            // otherwise.
            resultSB.append("U");
        } else {
            resultSB.append("A");
        }
        return resultSB.toString();
    }

    /**
     * Assigns the firm name for a candidate.
     *
     * @param firm Firm or company name
     */
    public void setFirm(String firm) { m_firm = firm; }

    /**
     * Assigns the candidate house number and street name.
     *
     * @param street Candidate address
     */
    public void setStreet(String street) { m_street = street; }

    /**
     * Assigns the second-line candidate house number and street name.
     *
     * @param street2 Second-line candidate address
     */
    public void setStreet2(String street2) { m_street2 = street2; }

    /**
     * Assigns a new city subdivision.
     *
     * @param citySubdivision New city subdivision name.
     */
    public void setCitySubdivision(String citySubdivision) { m_citySubdivision = citySubdivision; }

    /**
     * Assigns the candidate city name or locality.
     *
     * @param city Candidate city name or locality
     */
    public void setCity(String city) { m_city = city; }

    /**
     * Assigns the candidate state, country subdivision, or administrative district.
     *
     * @param countryDivision Candidate state, country subdivision, or administrative district
     */
    public void setCountryDivision(String countryDivision) { m_countryDivision = countryDivision; }

    /**
     * Assigns the candidate zip code or postal code.
     *
     * @param postalCode Candidate zip code or postal code
     */
    public void setPostalCode(String postalCode) { m_postalCode = postalCode; }

    /**
     * Assigns the candidate zip plus four code or postal add-on code.
     *
     * @param postalAddOnCode Candidate zip plus four code or postal add-on code
     */
    public void setPostalAddOnCode(String postalAddOnCode) { m_postalAddOnCode = postalAddOnCode; }

    /**
     * Assigns a new census block ID.
     *
     * @param censusBlock New census block ID
     */
    public void setCensusBlock(String censusBlock) { m_censusBlock = censusBlock; }

    /**
     * Assigns a new delivery point.
     *
     * @param deliveryPoint New delivery point
     */
    public void setDeliveryPoint(String deliveryPoint) { m_deliveryPoint = deliveryPoint; }

    /**
     * Assigns a new check digit.
     *
     * @param checkDigit New check digit
     */
    public void setCheckDigit(String checkDigit) { m_checkDigit = checkDigit; }

    /**
     * Assigns an LACS status code.
     *
     * @param lacs New LACS status code
     */
    public void setLacs(String lacs) { m_lacs = lacs; }

    /**
     * Assigns a new carrier route code.
     *
     * @param carrierRoute New carrier route code
     */
    public void setCarrierRoute(String carrierRoute) { m_carrierRoute = carrierRoute; }

    /**
     * Assigns a new fields match criterion.
     *
     * @param fieldsMatchedValue the new match criterion
     */
    public void setFieldsMatchedValue(int fieldsMatchedValue) { m_fieldsMatchedValue = fieldsMatchedValue; }

    /**
     * Assigns a new matching precision.
     *
     * @param precision New matching precision
     */
    public void setPrecision(int precision) { m_precision = precision; }

    /**
     * Assigns a new longitude.
     *
     * @param longitude New longitude
     */
    public void setLongitude(float longitude) { m_longitude = longitude; }

    /**
     * Assigns a new latitude.
     *
     * @param latitude New latitude
     */
    public void setLatitude(float latitude) { m_latitude = latitude; }

    /**
     * Assigns a new score.
     *
     * @param score New score
     */
    public void setScore(int score) { m_score = score; }

    /**
     * Assigns a new ISO country code.
     *
     * @param country New country code
     * @see IsoCountryCode
     */
    public void setCountry(String country) { m_country = country; }

    /**
     * Assigns a new language code.
     *
     * @param language New language code
     * @see Geocoder#setLanguage
     */
    public void setLanguage(String language) { m_lang = language; }

    /**
     * Assigns a new charset specification.
     *
     * @param charset New charset specification
     * @see Geocoder#setCharset
     */
    public void setCharset(String charset) { m_charset = charset; }

    /**
     * Writes the candidate fields to the given output stream.
     * @param output Output destination
     */
    protected void write(DataOutputStream output) throws IOException {
        // Writes a presence mask followed by only the non-empty strings. The write order here must
        // match the read order in read(), or every later field in the stream shifts.
        boolean isFirmEmpty = true;
        boolean isStreetEmpty = true;
        boolean isCityEmpty = true;
        boolean isCountryDivisionEmpty = true;
        boolean isPostalCodeEmpty = true;
        boolean isPostalAddOnCodeEmpty = true;
        boolean isCensusBlockEmpty = true;
        boolean isDeliveryPointEmpty = true;
        boolean isCheckDigitEmpty = true;
        boolean isLacsEmpty = true;
        boolean isCarrierRouteEmpty = true;
        boolean isCitySubdivisionEmpty = true;
        boolean isStreet2Empty = true;
        boolean isCountryEmpty = true;
        boolean isLangEmpty = true;
        boolean isCharsetEmpty = true;
        // Null and empty strings are treated alike: neither sets its mask bit, and neither is
        // written. After a round trip through read(), both come back as "".
        if ((m_firm != null) && (m_firm.length() != 0)) {
            isFirmEmpty = false;
        }
        if ((m_street != null) && (m_street.length() != 0)) {
            isStreetEmpty = false;
        }
        if ((m_street2 != null) && (m_street2.length() != 0)) {
            isStreet2Empty = false;
        }
        if ((m_citySubdivision != null) && (m_citySubdivision.length() != 0)) {
            isCitySubdivisionEmpty = false;
        }
        if ((m_city != null) && (m_city.length() != 0)) {
            isCityEmpty = false;
        }
        if ((m_countryDivision != null) && (m_countryDivision.length() != 0)) {
            isCountryDivisionEmpty = false;
        }
        if ((m_country != null) && (m_country.length() != 0)) {
            isCountryEmpty = false;
        }
        if ((m_postalCode != null) && (m_postalCode.length() != 0)) {
            isPostalCodeEmpty = false;
        }
        if ((m_postalAddOnCode != null) && (m_postalAddOnCode.length() != 0)) {
            isPostalAddOnCodeEmpty = false;
        }
        if ((m_censusBlock != null) && (m_censusBlock.length() != 0)) {
            isCensusBlockEmpty = false;
        }
        if ((m_deliveryPoint != null) && (m_deliveryPoint.length() != 0)) {
            isDeliveryPointEmpty = false;
        }
        if ((m_checkDigit != null) && (m_checkDigit.length() != 0)) {
            isCheckDigitEmpty = false;
        }
        if ((m_carrierRoute != null) && (m_carrierRoute.length() != 0)) {
            isCarrierRouteEmpty = false;
        }
        if ((m_lacs != null) && (m_lacs.length() != 0)) {
            isLacsEmpty = false;
        }
        if ((m_lang != null) && (m_lang.length() != 0)) {
            isLangEmpty = false;
        }
        if ((m_charset != null) && (m_charset.length() != 0)) {
            isCharsetEmpty = false;
        }

        // Each key is a distinct single bit, so adding keys gives the same result as OR-ing them.
        // For example, a non-empty firm and city give 0x01 + 0x10 = 0x11. Each key must stay a
        // distinct bit, or the sums would collide and read() would test the wrong fields.
        int infoHashKeys = 0x0;

        if (!isFirmEmpty) {
            infoHashKeys += HASH_FIRM_KEY;
        }
        if (!isStreetEmpty) {
            infoHashKeys += HASH_STREET_KEY;
        }
        if (!isStreet2Empty) {
            infoHashKeys += HASH_STREET2_KEY;
        }
        if (!isCitySubdivisionEmpty) {
            infoHashKeys += HASH_CITYSUBDIVISION_KEY;
        }
        if (!isCityEmpty) {
            infoHashKeys += HASH_CITY_KEY;
        }
        if (!isCountryDivisionEmpty) {
            infoHashKeys += HASH_COUNTRYDIVISION_KEY;
        }
        if (!isCountryEmpty) {
            infoHashKeys += HASH_COUNTRY_KEY;
        }
        if (!isPostalCodeEmpty) {
            infoHashKeys += HASH_POSTALCODE_KEY;
        }
        if (!isPostalAddOnCodeEmpty) {
            infoHashKeys += HASH_POSTALADDON_KEY;
        }
        if (!isCensusBlockEmpty) {
            infoHashKeys += HASH_CENSUS_KEY;
        }
        if (!isDeliveryPointEmpty) {
            infoHashKeys += HASH_DELIVERYPT_KEY;
        }
        if (!isCheckDigitEmpty) {
            infoHashKeys += HASH_CHECKDIGIT_KEY;
        }
        if (!isCarrierRouteEmpty) {
            infoHashKeys += HASH_CARRIERRTE_KEY;
        }
        if (!isLacsEmpty) {
            infoHashKeys += HASH_LACS_KEY;
        }
        if (!isLangEmpty) {
            infoHashKeys += HASH_LANG_KEY;
        }
        if (!isCharsetEmpty) {
            infoHashKeys += HASH_CHARSET_KEY;
        }

        // add the HASH KEYS to the output stream

        output.writeInt(infoHashKeys);

        // for any non-empty values write the strings out to the output stream
        if (infoHashKeys != 0) {
            // The strings follow the mask in a fixed order, and that order, not the bit values,
            // decides the layout. City is written before city subdivision even though its bit is
            // higher, and read() uses the same sequence. writeUTF throws UTFDataFormatException if
            // a string's modified UTF-8 form exceeds 65535 bytes.
            if (!isFirmEmpty) {
                output.writeUTF(m_firm);
            }
            if (!isStreetEmpty) {
                output.writeUTF(m_street);
            }
            if (!isStreet2Empty) {
                output.writeUTF(m_street2);
            }
            if (!isCityEmpty) {
                output.writeUTF(m_city);
            }
            if (!isCitySubdivisionEmpty) {
                output.writeUTF(m_citySubdivision);
            }
            if (!isCountryDivisionEmpty) {
                output.writeUTF(m_countryDivision);
            }
            if (!isCountryEmpty) {
                output.writeUTF(m_country);
            }
            if (!isPostalCodeEmpty) {
                output.writeUTF(m_postalCode);
            }
            if (!isPostalAddOnCodeEmpty) {
                output.writeUTF(m_postalAddOnCode);
            }
            if (!isCensusBlockEmpty) {
                output.writeUTF(m_censusBlock);
            }
            if (!isDeliveryPointEmpty) {
                output.writeUTF(m_deliveryPoint);
            }
            if (!isCheckDigitEmpty) {
                output.writeUTF(m_checkDigit);
            }
            if (!isCarrierRouteEmpty) {
                output.writeUTF(m_carrierRoute);
            }
            if (!isLacsEmpty) {
                output.writeUTF(m_lacs);
            }
            if (!isLangEmpty) {
                output.writeUTF(m_lang);
            }
            if (!isCharsetEmpty) {
                output.writeUTF(m_charset);
            }
        }

        // These seven numeric values are always written, whatever the mask holds, and read() reads
        // them back unconditionally in this same order.
        output.writeInt(m_fieldsMatchedValue);
        output.writeInt(m_precision);
        output.writeInt(m_score);
        output.writeInt(m_maxNumRanges);
        output.writeInt(m_rangeCount);
        output.writeFloat(m_longitude);
        output.writeFloat(m_latitude);

        // Only the first m_rangeCount slots are written, so those slots must all be non-null. If
        // ranges were filled through getRange or setRange at higher indexes while lower ones
        // stayed empty, this loop reaches a null slot and throws NullPointerException.
        for (int i = 0; i < m_rangeCount; i++) {
            m_rangeArray[i].write(output);
        }
    }

    /** Read an input stream of candidate fields.
     * @param input Input source.
     */
    protected void read(DataInputStream input) throws IOException, ClassNotFoundException {
        // The mask written by write() decides which strings are present. Any field whose bit is
        // clear is reset to "", so values left from before the read never survive.
        int infoHashKeys = input.readInt();

        if ((infoHashKeys & HASH_FIRM_KEY) == 0) {
            m_firm = "";
        } else {
            m_firm = input.readUTF();
        }
        if ((infoHashKeys & HASH_STREET_KEY) == 0) {
            m_street = "";
        } else {
            m_street = input.readUTF();
        }
        if ((infoHashKeys & HASH_STREET2_KEY) == 0) {
            m_street2 = "";
        } else {
            m_street2 = input.readUTF();
        }
        // City is read before city subdivision to mirror the write order, not the bit order.
        if ((infoHashKeys & HASH_CITY_KEY) == 0) {
            m_city = "";
        } else {
            m_city = input.readUTF();
        }
        if ((infoHashKeys & HASH_CITYSUBDIVISION_KEY) == 0) {
            m_citySubdivision = "";
        } else {
            m_citySubdivision = input.readUTF();
        }
        if ((infoHashKeys & HASH_COUNTRYDIVISION_KEY) == 0) {
            m_countryDivision = "";
        } else {
            m_countryDivision = input.readUTF();
        }
        if ((infoHashKeys & HASH_COUNTRY_KEY) == 0) {
            m_country = "";
        } else {
            m_country = input.readUTF();
        }
        if ((infoHashKeys & HASH_POSTALCODE_KEY) == 0) {
            m_postalCode = "";
        } else {
            m_postalCode = input.readUTF();
        }
        if ((infoHashKeys & HASH_POSTALADDON_KEY) == 0) {
            m_postalAddOnCode = "";
        } else {
            m_postalAddOnCode = input.readUTF();
        }
        if ((infoHashKeys & HASH_CENSUS_KEY) == 0) {
            m_censusBlock = "";
        } else {
            m_censusBlock = input.readUTF();
        }
        if ((infoHashKeys & HASH_DELIVERYPT_KEY) == 0) {
            m_deliveryPoint = "";
        } else {
            m_deliveryPoint = input.readUTF();
        }
        if ((infoHashKeys & HASH_CHECKDIGIT_KEY) == 0) {
            m_checkDigit = "";
        } else {
            m_checkDigit = input.readUTF();
        }
        if ((infoHashKeys & HASH_CARRIERRTE_KEY) == 0) {
            m_carrierRoute = "";
        } else {
            m_carrierRoute = input.readUTF();
        }
        if ((infoHashKeys & HASH_LACS_KEY) == 0) {
            m_lacs = "";
        } else {
            m_lacs = input.readUTF();
        }
        if ((infoHashKeys & HASH_LANG_KEY) == 0) {
            m_lang = "";
        } else {
            m_lang = input.readUTF();
        }
        if ((infoHashKeys & HASH_CHARSET_KEY) == 0) {
            m_charset = "";
        } else {
            m_charset = input.readUTF();
        }
        // The numeric fields come in the same order write() emitted them.
        m_fieldsMatchedValue = input.readInt();
        m_precision = input.readInt();
        m_score = input.readInt();
        // m_maxNumRanges is restored from the stream, but the array built below has only
        // m_rangeCount slots. Afterwards getRange or setRange with an index at or above
        // m_rangeCount throws ArrayIndexOutOfBoundsException.
        m_maxNumRanges = input.readInt();
        m_rangeCount = input.readInt();
        m_longitude = input.readFloat();
        m_latitude = input.readFloat();
        // With a count of zero or less, no range data is consumed and m_rangeArray keeps whatever
        // it held before the read.
        if (m_rangeCount > 0) {
            // grow the list as ranges are actually read from the stream
            List<RangeInfo> ranges = new ArrayList<RangeInfo>();
            for (int i = 0; i < m_rangeCount; i++) {
                RangeInfo rangeInfo = new RangeInfo();
                // Each RangeInfo consumes its own part of the stream. The ranges must be read in
                // index order, right after the latitude, to line up with write().
                rangeInfo.read(input);
                ranges.add(rangeInfo);
            }
            m_rangeArray = ranges.toArray(new RangeInfo[ranges.size()]);
        }
    }
}
