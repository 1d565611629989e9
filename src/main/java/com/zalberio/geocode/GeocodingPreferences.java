package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * Preferences which affect geocoding.
 */
public class GeocodingPreferences implements Serializable, MapMarkerConstants {

    protected int m_flags;
    protected short m_expandRadius;
    protected double m_linearOffset;
    protected double m_perpendicularSetback;
    protected short m_distUnit;
    protected int m_maxNumCandidates;
    protected int m_maxNumRangesPerCandidate;
    protected String m_miscIntlPreferenceString;

    protected static final int EXACT_HOUSE                  =   1;
    protected static final int EXACT_STREET                 =   2;
    protected static final int EXACT_POSTALCODE             =   4;
    protected static final int MATCH_INTERSECTIONS          =   8;
    protected static final int USE_CASS_MODE                =  16;
    protected static final int EXPAND_SEARCH                =  32;
    protected static final int LIMIT_EXPANDED_SEARCH        =  64;
    protected static final int CLOSE_MATCHES_ONLY           = 128;
    protected static final int RETURN_FIRM                  = 256;
    protected static final int RETURN_STREETS               = 512;
    protected static final int RETURN_LASTLINE_INFO         = 1024;
    protected static final int RETURN_POSTAL_INFO           = 2048;
    protected static final int RETURN_CENSUS                = 4096;


    public static final short DIST_UNIT_FOOT = 0;
    public static final short DIST_UNIT_DEGREE = 1;
    public static final short DIST_UNIT_INCH = 2;
    public static final short DIST_UNIT_LINK = 3;
    public static final short DIST_UNIT_SURVEY_FOOT = 4;
    public static final short DIST_UNIT_YARD = 5;
    public static final short DIST_UNIT_ROD = 6;
    public static final short DIST_UNIT_CHAIN = 7;
    public static final short DIST_UNIT_MILE = 8;
    public static final short DIST_UNIT_NAUTICAL_MILE = 9;
    public static final short DIST_UNIT_MILLIMETER = 10;
    public static final short DIST_UNIT_CENTIMETER = 11;
    public static final short DIST_UNIT_METER = 12;
    public static final short DIST_UNIT_KILOMETER = 13;

    protected static final String KEY_EXACTMATCHHOUSENUMBER = "exactHouse";
    protected static final String KEY_EXACTMATCHSTREETNAME = "exactStreetName";
    protected static final String KEY_EXACTMATCHPOSTALCODE = "exactPostalCode";
    protected static final String KEY_MATCHINTERSECTIONS = "matchIntersections";
    protected static final String KEY_USECASSMODE = "useCASSMode";
    protected static final String KEY_DOEXPANDSEARCH = "doExpandSearch";
    protected static final String KEY_LIMITEXPANDEDSEARCH = "limitExpandedSearch";
    protected static final String KEY_EXPANDRADIUS = "expandRadius";
    protected static final String KEY_DISTUNIT = "distUnit";
    protected static final String KEY_OFFSET = "offset";
    protected static final String KEY_SETBACK = "setback";
    protected static final String KEY_CLOSEMATCHESONLY = "closeMatchesOnly";
    protected static final String KEY_RETURN_FIRM = "returnFirm";
    protected static final String KEY_RETURN_STREETS = "returnStreets";
    protected static final String KEY_RETURN_LASTLINE_INFO = "returnLastlineInfo";
    protected static final String KEY_RETURN_CENSUS         = "returnCensus";
    protected static final String KEY_RETURN_POSTAL_INFO    = "returnPostalInfo";
    protected static final String KEY_MISCPREF = "MiscPreferences";
    protected static int NUM_KEYS = 20;


    /**
     * Creates a GeocodingPreferences object with the default settings.
     * @see #GeocodingPreferences(boolean, boolean, boolean, boolean, boolean, boolean, boolean, boolean, boolean, boolean, boolean)
     * @see #GeocodingPreferences(GeocodingPreferences)
     */
    public GeocodingPreferences() {
        commonConstruct();
    }

    /**
     * Creates a GeocodingPreferences object with parameters.
     */
    public GeocodingPreferences(
                 boolean exactMatchHouseNumber,
                 boolean exactMatchStreetName,
                 boolean exactMatchPostalCode,
                 boolean matchIntersections,
                 boolean CASSMode,
                 boolean closeMatchesOnly,
                 boolean returnFirm,
                 boolean returnStreets,
                 boolean returnLastLineInfo,
                 boolean returnPostalInfo,
                 boolean returnCensus
                 ) {
        commonConstruct();
        // In CASS mode every caller-supplied flag is ignored and the fixed CASS set is used
        // instead.
        if (!CASSMode) { //CASS only allows for default values
            setFlag(EXACT_STREET, exactMatchStreetName);
            setFlag(EXACT_POSTALCODE, exactMatchPostalCode);
            setFlag(EXACT_HOUSE, exactMatchHouseNumber);
            setFlag(MATCH_INTERSECTIONS, matchIntersections);

            setFlag(CLOSE_MATCHES_ONLY,closeMatchesOnly);
            setFlag(RETURN_FIRM,returnFirm);
            setFlag(RETURN_STREETS,returnStreets);
            setFlag(RETURN_LASTLINE_INFO,returnLastLineInfo);
            setFlag(RETURN_POSTAL_INFO,returnPostalInfo);
            setFlag(RETURN_CENSUS,returnCensus);
        }
        else
            setCASSDefaults();
    }

    /**
     * Creates a GeocodingPreferences object with parameters.
     */
    public GeocodingPreferences(
                 boolean exactMatchHouseNumber,
                 boolean exactMatchStreetName,
                 boolean exactMatchPostalCode,
                 boolean matchIntersections,
                 boolean CASSMode,
                 boolean closeMatchesOnly,
                 boolean expandSearch,
                 boolean limitedExpandedSearch,
                 short expandRadius,
                 short distanceUnit,
                 double linearOffset,
                 double perpendicularSetback,
                 boolean returnFirm,
                 boolean returnStreets,
                 boolean returnLastlineInfo,
                 boolean returnPostalInfo,
                 boolean returnCensus) throws MapMarkerException {
        commonConstruct();
        // In CASS mode the flags and expand radius keep their defaults, but the unit, offset and
        // setback below are still applied.
        if (!CASSMode) { //CASS only allows for default values
            setFlag(EXACT_STREET, exactMatchStreetName);
            setFlag(EXACT_POSTALCODE, exactMatchPostalCode);
            setFlag(EXACT_HOUSE, exactMatchHouseNumber);
            setFlag(MATCH_INTERSECTIONS, matchIntersections);
            setFlag(EXPAND_SEARCH, expandSearch);
            setFlag(LIMIT_EXPANDED_SEARCH, limitedExpandedSearch);

            setFlag(CLOSE_MATCHES_ONLY,closeMatchesOnly);
            setFlag(RETURN_FIRM,returnFirm);
            setFlag(RETURN_STREETS,returnStreets);
            setFlag(RETURN_LASTLINE_INFO,returnLastlineInfo);
            setFlag(RETURN_POSTAL_INFO,returnPostalInfo);
            setFlag(RETURN_CENSUS,returnCensus);
            setExpandRadius(expandRadius);
        } else
            setCASSDefaults();

        // An out-of-range unit is ignored and the default foot stays; a negative offset or setback
        // throws after the flags are already set.
        setDistanceUnit(distanceUnit);
        setLinearOffset(linearOffset);
        setPerpendicularSetback(perpendicularSetback);
    }

    /**
     * Creates a GeocodingPreferences object from an existing GeocodingPreferences object.
     */
    public GeocodingPreferences(GeocodingPreferences geopref) {
        copy(geopref);
    }

    /**
     * Builds preferences from values indexed in the same order as getKeys(): index 0 is the house
     * flag, 11 and 12 are the candidate and range counts, 19 is the misc string. The array must
     * hold at least 20 entries or indexing throws; a null entry leaves that field at its Java
     * default rather than the commonConstruct defaults, since commonConstruct is never called
     * here.
     */
    GeocodingPreferences(String[] address) {
        try {

            if (address[0] != null)
                setExactMatchHouseNumber(address[0].equals("1"));
            if (address[1] != null)
                setExactMatchStreetName(address[1].equals("1"));
            if (address[2] != null)
                setExactMatchPostalCode(address[2].equals("1"));
            if (address[3] != null)
                setMatchIntersections(address[3].equals("1"));
            if (address[4] != null)
                setUseCASSMode(address[4].equals("1"));
            if (address[5] != null)
                setExpandSearch(address[5].equals("1"));
            if (address[6] != null)
                setLimitExpandedSearch(address[6].equals("1"));
            if (address[7] != null)
                setExpandRadius(new Integer(address[7]).shortValue());
            if (address[8] != null)
                setDistanceUnit(new Integer(address[8]).shortValue());
            if (address[9] != null)
                setLinearOffset((new Double(address[9])).doubleValue());
            if (address[10] != null)
                setPerpendicularSetback((new Double(address[10])).doubleValue());
            if (address[11] != null)
                setMaxNumCandidates(new Integer(address[11]).intValue());
            if (address[12] != null)
                setMaxNumRangesPerCandidate(new Integer(address[12]).intValue());

            if (address[13] != null)
                setCloseMatchesOnly(address[13].equals("1"));
            if (address[14] != null)
                setReturnFirm(address[14].equals("1"));
            if (address[15] != null)
                setReturnStreets(address[15].equals("1"));
            if (address[16] != null)
                setReturnLastlineInfo(address[16].equals("1"));
            if (address[17] != null)
                setReturnPostalInfo(address[17].equals("1"));
            if (address[18] != null)
                setReturnCensus(address[18].equals("1"));

            m_miscIntlPreferenceString = assignStringValue(address[19]);
        }
        catch (MapMarkerException e) {} //stop processing when exception encountered
        // Runs after all indices so that a CASS flag read at index 4 overrides the flags read
        // later at 13 to 18.
        validate();
    }

    /**
     * Defaults: exact house match and firm, street, lastline and census returns on; radius 0, unit
     * foot, offset 25.0, setback 20.0, 5 candidates, 0 ranges per candidate, empty misc string.
     */
    protected void commonConstruct() {
        m_flags = EXACT_HOUSE | RETURN_FIRM |
                  RETURN_STREETS | RETURN_LASTLINE_INFO |
                  RETURN_CENSUS;
        m_expandRadius = 0;
        m_distUnit = DIST_UNIT_FOOT;
        m_linearOffset = 25.0;
        m_perpendicularSetback = 20.0;
        m_maxNumRangesPerCandidate = 0;
        m_maxNumCandidates = 5;
        m_miscIntlPreferenceString = "";
    }

    /**
     * Binary layout read back by readPreferences; the field order must match there exactly.
     * writeUTF throws if the misc string is null.
     */
    protected void write(DataOutputStream dos) throws IOException {

        dos.writeInt(m_flags);
        dos.writeInt(m_maxNumRangesPerCandidate);
        dos.writeInt(m_maxNumCandidates);
        dos.writeShort(m_expandRadius);
        dos.writeShort(m_distUnit);
        dos.writeDouble(m_linearOffset);
        dos.writeDouble(m_perpendicularSetback);
        dos.writeUTF(m_miscIntlPreferenceString);

    }

    /**
     * Reads fields in the order write produced them; flags are taken as the full 32 bits written,
     * with no CASS validation.
     */
    protected void readPreferences(DataInputStream dis) throws IOException {

        m_flags = 0;
        m_flags = dis.readInt();
        m_maxNumRangesPerCandidate = dis.readInt();
        m_maxNumCandidates = dis.readInt();
        m_expandRadius = dis.readShort();
        m_distUnit = dis.readShort();
        m_linearOffset = dis.readDouble();
        m_perpendicularSetback = dis.readDouble();
        m_miscIntlPreferenceString = dis.readUTF();

    }
    
    /**
     * Clears every flag first, so caller choices such as exact street or intersections are
     * dropped, then sets the fixed CASS set, which also includes postal info unlike
     * commonConstruct.
     */
    protected void setCASSDefaults() {
        //Reset all to false then set to defaults
        m_flags = 0;
        // Several bits can be passed at once because setFlag ORs the whole mask in.
        setFlag(EXACT_HOUSE | USE_CASS_MODE | RETURN_FIRM |
                  RETURN_STREETS | RETURN_LASTLINE_INFO |
                  RETURN_POSTAL_INFO | RETURN_CENSUS, true);
    }
    /**
     * Indicates whether the geocoding should take the address' house number into consideration.
     * @param value true if the house numbers will be considered.
     */
    public void setExactMatchHouseNumber(boolean value) {
        setFlag(EXACT_HOUSE, value);
    }
    /**
     * Indicates whether the geocoding should take the address' street name into consideration.
     * @param value true if the street names will be considered.
     */
    public void setExactMatchStreetName(boolean value) {
        setFlag(EXACT_STREET, value);
    }
    /**
     * Indicates whether the postal code associated with the match to the address must match exactly.
     * @param value true if the postal codes will be considered.
     */
    public void setExactMatchPostalCode(boolean value) {
        setFlag(EXACT_POSTALCODE, value);
    }
    /**
     * Indicates whether the cross streets of the address should be matched against the
     * ranges in the centerline database.
     * @param value true if the cross streets will be matched.
     */
    public void setMatchIntersections(boolean value) {
        setFlag(MATCH_INTERSECTIONS, value);
    }

    /**
     * Forces the server to perform geocoding using the Coding Accuracy Support
     * System (CASS) mode. 
     * @param value true if CASS should be used.
     */
    public void setUseCASSMode(boolean value) {
        setFlag(USE_CASS_MODE, value);
        // Turning CASS on resets all other flags to the CASS set right away; turning it off leaves
        // the current flags as they are.
        validate();
    }

    public void setCloseMatchesOnly(boolean value) {
        setFlag(CLOSE_MATCHES_ONLY,value);
    }

    public void setReturnFirm(boolean value) {
        setFlag(RETURN_FIRM,value);
    }

    public void setReturnStreets(boolean value) {
        setFlag(RETURN_STREETS,value);
    }

    public void setReturnLastlineInfo(boolean value) {
        setFlag(RETURN_LASTLINE_INFO,value);
    }

    public void setReturnPostalInfo(boolean value) {
        setFlag(RETURN_POSTAL_INFO,value);
    }

    public void setReturnCensus(boolean value) {
        setFlag(RETURN_CENSUS,value);
    }


    /** Determine if the search area will be expanded beyond the faces of the block
     * when expandRadius is set to non-zero.
     * @param value true if search area should be expanded.
     */
    public void setExpandSearch(boolean value) {
        setFlag(EXPAND_SEARCH, value);
    }

    /** Disables expanded search (EXPAND_SEARCH)that start from the center of the range
     * and go out.
     * This limits expanded searches to areas beyond known ranges.
     * This mode must also be enabled with EXPAND_SEARCH.
     * @param value true if expanded search should be limited.
     */
    public void setLimitExpandedSearch(boolean value) {
        setFlag(LIMIT_EXPANDED_SEARCH, value);
    }

    /**
     * Defines the distance within which to extend searches
     * beyond the faces of the block when geocoding to ranges
     * or when centering a matched point within a range if
     * no house number match was found.
     * The value is clamped to the range 0 to 99.
     */
    public void setExpandRadius(short expandRadius) {
        // Clamped rather than rejected: -5 becomes 0 and 150 becomes 99.
        if (expandRadius < 0)
            m_expandRadius = 0;
        else if (expandRadius > 99)
            m_expandRadius = 99;
        else
            m_expandRadius = expandRadius;
    }

    public void setDistanceUnit(short distUnit) {
        // Values outside 0 to 13 are silently ignored and the previous unit stays.
        if (distUnit < DIST_UNIT_FOOT || distUnit > DIST_UNIT_KILOMETER)
            return;
        m_distUnit = distUnit;
    }
    
    /**
     * Offset from the ends of a range when a house number is not matched.
     */
    public void setLinearOffset(double d) throws MapMarkerException {
       // Zero is accepted; only negative values throw.
       if (d < 0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("ERR_NEGATIVE_NUMBER_MSG"));
        else
            m_linearOffset = d;
    }

    /**
     * Offset (along a line perpendicular to the range) of the geocoded point
     * from the range when a house number is not matched.
     * @param d perpendicular setback; must not be negative.
     */
    public void setPerpendicularSetback(double d) throws MapMarkerException {
        if (d < 0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("ERR_NEGATIVE_NUMBER_MSG"));
        else
            m_perpendicularSetback = d;
    }

    /** Retrieves whether the geocoding is performed on exact house number matches
     * @return true if the house numbers will be considered.
     */
    public boolean getExactMatchHouseNumber() {
        return isFlagSet(EXACT_HOUSE);
    }
    /** Retrieves whether the geocoding is performed on exact street name matches
     * @return true if the street names will be considered.
     */
    public boolean getExactMatchStreetName() {
        return isFlagSet(EXACT_STREET);
    }
    /** Retrieves whether the geocoding is performed on exact postal code matches
     * @return true if the postal codes will be considered.
     */
    public boolean getExactMatchPostalCode() {
        return isFlagSet(EXACT_POSTALCODE);
    }
    /** Retrieves whether the geocoding is performed using the cross streets in the address
     * @return true if the cross streets are used in geocoding.
     */
    public boolean getMatchIntersections() {
        return isFlagSet(MATCH_INTERSECTIONS);
    }
    /** Retrieves whether the geocoding is performed in CASS mode
     * @return true if CASS mode is used.
     */
    public boolean getUseCASSMode() {
        return isFlagSet(USE_CASS_MODE);
    }
    public boolean getCloseMatchesOnly() {
        return isFlagSet(CLOSE_MATCHES_ONLY);
    }
    public boolean getReturnFirm() {
        return isFlagSet(RETURN_FIRM);
    }
    public boolean getReturnStreets() {
        return isFlagSet(RETURN_STREETS);
    }
    public boolean getReturnLastlineInfo() {
        return isFlagSet(RETURN_LASTLINE_INFO);
    }
    public boolean getReturnPostalInfo() {
        return isFlagSet(RETURN_POSTAL_INFO);
    }
    public boolean getReturnCensus() {
        return isFlagSet(RETURN_CENSUS);
    }
    /** Retrieves whether the search for all candidates will be expanded beyond the faces of the block
     * when expandRadius is set to non-zero.
     * @return true if expanded search is allowed to be expanded.
     */
    public boolean getExpandSearch() {
        return isFlagSet(EXPAND_SEARCH);
    }

    /** Retrieves whether the expanded searches (getExpandSearch) that start from the center of
     * the range and go out are disabled.
     * @return returns true if expanded search is disabled.
     */
    public boolean getLimitExpandedSearch() {
        return isFlagSet(LIMIT_EXPANDED_SEARCH);
    }

    /**
     * Returns the distance within which to extend searches
     * beyond the faces of the block when geocoding to ranges
     * or when centering a matched point within a range if
     * no house number match was found.
     */
    public short getExpandRadius() {
        return m_expandRadius;
    }

    public short getDistanceUnit() {
        return m_distUnit;
    }

    /**
     * Any unit outside the known constants yields an empty string rather than a resource lookup.
     */
    public String getDistanceUnitString() {
        switch(m_distUnit) {
        case DIST_UNIT_FOOT:
            return ServerCommunicator.m_MMRes.getString("DU_FOOT");
        case DIST_UNIT_DEGREE:
            return ServerCommunicator.m_MMRes.getString("DU_DEGREE");
        case DIST_UNIT_INCH:
            return ServerCommunicator.m_MMRes.getString("DU_INCH");
        case DIST_UNIT_LINK:
            return ServerCommunicator.m_MMRes.getString("DU_LINK");
        case DIST_UNIT_SURVEY_FOOT:
            return ServerCommunicator.m_MMRes.getString("DU_SURVEYFOOT");
        case DIST_UNIT_YARD:
            return ServerCommunicator.m_MMRes.getString("DU_YARD");
        case DIST_UNIT_ROD:
            return ServerCommunicator.m_MMRes.getString("DU_ROD");
        case DIST_UNIT_CHAIN:
            return ServerCommunicator.m_MMRes.getString("DU_CHAIN");
        case DIST_UNIT_MILE:
            return ServerCommunicator.m_MMRes.getString("DU_MILE");
        case DIST_UNIT_NAUTICAL_MILE:
            return ServerCommunicator.m_MMRes.getString("DU_NAUTICALMILE");
        case DIST_UNIT_MILLIMETER:
            return ServerCommunicator.m_MMRes.getString("DU_MILLIMETER");
        case DIST_UNIT_CENTIMETER:
            return ServerCommunicator.m_MMRes.getString("DU_CENTIMETER");
        case DIST_UNIT_METER:
            return ServerCommunicator.m_MMRes.getString("DU_METER");
        case DIST_UNIT_KILOMETER:
            return ServerCommunicator.m_MMRes.getString("DU_KILOMETER");
        default:
            return "";
        }
    }

    /**
     *  Returns the offset from the ends of a range used when a house number is not matched.
     */
    public double getLinearOffset() {
        return m_linearOffset;
    }

    /**
     *  Offset of the resulting matched position from the location on the face associated with the matched house number.
     *  The offset is perpendicular to the face.
     */

    public double getPerpendicularSetback() {
        return m_perpendicularSetback;
    }

    /**
     * Zero is accepted; negatives throw and leave the old value.
     */
    public void setMaxNumCandidates(int maxNumCandidates) throws MapMarkerException {
        if (maxNumCandidates < 0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("ERR_NEGATIVE_NUMBER_MSG"));
        m_maxNumCandidates = maxNumCandidates;
    }
     public void setMaxNumRangesPerCandidate(int maxNumRangesPerCandidate) throws MapMarkerException {
        if (maxNumRangesPerCandidate < 0)
            throw new MapMarkerException(ServerCommunicator.m_MMRes.getString("ERR_NEGATIVE_NUMBER_MSG"));
        m_maxNumRangesPerCandidate = maxNumRangesPerCandidate;
    }

    /**
    * Returns the maximum number of candidates to return.
    */
    public int getMaxNumCandidates() {
        return m_maxNumCandidates;
    }
    /**
      * Returns the maximum number of range addresses to return for each candidate.
      */
    public int getMaxNumRangesPerCandidate() {
        return m_maxNumRangesPerCandidate;
     }

     /**
      * Copies every field, including the misc string reference, and runs no CASS validation.
      */
     public void copy(GeocodingPreferences geopref) {
         m_flags = geopref.m_flags;
         m_expandRadius = geopref.m_expandRadius;
         m_distUnit = geopref.m_distUnit;
         m_linearOffset = geopref.m_linearOffset;
         m_perpendicularSetback = geopref.m_perpendicularSetback;
         m_maxNumCandidates = geopref.m_maxNumCandidates;
         m_maxNumRangesPerCandidate = geopref.m_maxNumRangesPerCandidate;
         m_miscIntlPreferenceString = geopref.m_miscIntlPreferenceString;
     }

    public String toString() {
        StringBuffer sb = new StringBuffer(512);
        // Uses the platform line separator, so output differs between systems.
        String NL = System.getProperties().getProperty("line.separator");
        sb.append("\tExact match house: " + getExactMatchHouseNumber() + NL +
                  "\tExact match street: " + getExactMatchStreetName() + NL +
                  "\tExact match postalCode: " + getExactMatchPostalCode() + NL);
        sb.append("\tCASS mode: " + getUseCASSMode() + NL);
        sb.append("\tClose Matches Only: " + getCloseMatchesOnly() + NL);
        sb.append("\tReturn the following candidate information: ");
        if (getReturnFirm())
            sb.append("Firm ");
        if (getReturnStreets())
            sb.append("Streets ");
        if (getReturnLastlineInfo())
            sb.append("Lastline ");
         if (getReturnPostalInfo())
            sb.append("Postal information ");
        if (getReturnCensus())
            sb.append("Census");
        sb.append(NL);
        sb.append("\tMatch Intersections: " + getMatchIntersections() + NL);
        sb.append("\tExpand Search: " + getExpandSearch() + NL +
                  "\tLimit Expanded Search: " + getLimitExpandedSearch() + NL +
                  "\tExpand Radius: " + m_expandRadius + NL);
        sb.append("\tUnit: " + m_distUnit + NL +
                  "\tLinear Offset: " + m_linearOffset + NL +
                  "\tPerpendicular setback: " + m_perpendicularSetback + NL);

       sb.append("\tMax Number of Candidates: " + m_maxNumCandidates + NL +
                  "\tMax Number of Ranges per Candidate: " + m_maxNumRangesPerCandidate + NL);
        return sb.toString();
    }

    void validate() {
        if (getUseCASSMode())
            setCASSDefaults();
    }

    protected boolean isFlagSet(int flag) {
        // True if any bit of the given mask is set, not all of them.
        if ((m_flags & flag) == 0) return false;
        else return true;
    }

    protected void setFlag(int flag, boolean state) {
        if (state)
            m_flags |= flag;
        else
            m_flags &= flag ^ 0xffff; // clearing also drops any bits above the low 16
    }

    /**
     * Must equal the length of getKeys() and the index count used by the String[] constructor.
     */
    static int getNumKeys() {
        return NUM_KEYS;
    }

    /**
     * The order here defines the indices the String[] constructor reads; moving a key shifts which
     * setter gets which value.
     */
    static String[] getKeys() {
        String[] keys = new String[NUM_KEYS];
        keys[0] = KEY_EXACTMATCHHOUSENUMBER;
        keys[1] = KEY_EXACTMATCHSTREETNAME;
        keys[2] = KEY_EXACTMATCHPOSTALCODE;
        keys[3] = KEY_MATCHINTERSECTIONS;
        keys[4] = KEY_USECASSMODE;
        keys[5] = KEY_DOEXPANDSEARCH;
        keys[6] = KEY_LIMITEXPANDEDSEARCH;
        keys[7] = KEY_EXPANDRADIUS;
        keys[8] = KEY_DISTUNIT;
        keys[9] = KEY_OFFSET;
        keys[10] = KEY_SETBACK;

        // These two keys are literals with no constant, and write uses the same literals; both
        // places must change together.
        keys[11] = "candSz";
        keys[12] = "rangeSz";

        keys[13] = KEY_CLOSEMATCHESONLY;
        keys[14] = KEY_RETURN_FIRM;
        keys[15] = KEY_RETURN_STREETS;
        keys[16] = KEY_RETURN_LASTLINE_INFO;
        keys[17] = KEY_RETURN_POSTAL_INFO;
        keys[18] = KEY_RETURN_CENSUS;
        keys[19] = KEY_MISCPREF;
        return keys;
    }


    /**
     * Writes pairs in key order as "&key=value"; the misc pair is left out when its string is
     * empty.
     */
    void write(StringBuffer sb) {

        encodePair(sb, KEY_EXACTMATCHHOUSENUMBER, getExactMatchHouseNumber() ? "1" : "0");
        encodePair(sb, KEY_EXACTMATCHSTREETNAME, getExactMatchStreetName() ? "1" : "0");
        encodePair(sb, KEY_EXACTMATCHPOSTALCODE, getExactMatchPostalCode() ? "1" : "0");
        encodePair(sb, KEY_MATCHINTERSECTIONS, getMatchIntersections() ? "1" : "0");
        encodePair(sb, KEY_USECASSMODE, getUseCASSMode() ? "1" : "0");
        encodePair(sb, KEY_DOEXPANDSEARCH, getExpandSearch() ? "1" : "0");
        encodePair(sb, KEY_LIMITEXPANDEDSEARCH, getLimitExpandedSearch() ? "1" : "0");
        encodePair(sb, KEY_EXPANDRADIUS, new Integer(getExpandRadius()).toString());
        encodePair(sb, KEY_DISTUNIT, new Integer(getDistanceUnit()).toString());
        encodePair(sb, KEY_OFFSET, new Double(getLinearOffset()).toString());
        encodePair(sb, KEY_SETBACK, new Double(getPerpendicularSetback()).toString());

        encodePair(sb, "candSz", new Integer(getMaxNumCandidates()).toString());
        encodePair(sb, "rangeSz", new Integer(getMaxNumRangesPerCandidate()).toString());

        encodePair(sb, KEY_CLOSEMATCHESONLY, getCloseMatchesOnly() ? "1" : "0");
        encodePair(sb, KEY_RETURN_FIRM, getReturnFirm() ? "1" : "0");
        encodePair(sb, KEY_RETURN_STREETS, getReturnStreets() ? "1" : "0");
        encodePair(sb, KEY_RETURN_LASTLINE_INFO, getReturnLastlineInfo() ? "1" : "0");
        encodePair(sb, KEY_RETURN_POSTAL_INFO, getReturnPostalInfo() ? "1" : "0");
        encodePair(sb, KEY_RETURN_CENSUS, getReturnCensus() ? "1" : "0");

        encodePair(sb,KEY_MISCPREF, m_miscIntlPreferenceString);
    }

    protected void encodePair(StringBuffer sb, String arg, String value) {
        // Empty and null values are skipped, so an empty misc string sends no pair and the reader
        // sees that key as absent.
        if (value == null || value.equals(""))
            return;
        if (OutputMessage.isEnabled()) {
            OutputMessage.trace("encoding " + arg + "=" + value);
        }
        // Uses the one-argument URLEncoder.encode, which depends on the platform default encoding.
        sb.append("&" + URLEncoder.encode(arg) + "=" + URLEncoder.encode(value));
    }

    /**
     * Maps null to an empty string so the misc field is never null, which write(DataOutputStream)
     * needs.
     */
    static String assignStringValue(String str) {
        String outStr;
        if (str == null)
            outStr = "";
        else
            outStr = str;
        return outStr;
    }

}
