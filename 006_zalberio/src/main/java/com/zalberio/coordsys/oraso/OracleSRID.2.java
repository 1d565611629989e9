package com.zalberio.coordsys.oraso;

import com.zalberio.coordsys.CoordSys;

import java.util.Hashtable;

/**
 * a helper class which provides a mapping tool to allow tab coordsys to be converted to oracle srids and
 * vice versa. Coordinate systems are keyed by their MapBasic string.
 */
public class OracleSRID
{
    /**
     * One table holds both directions: String keys give Integer SRIDs and Integer keys give
     * MapBasic strings. The casts in the lookups rely on this, so every entry must go through
     * addSridEntry.
     */
    private static Hashtable sridLookup = new Hashtable();
    /**
     * Used as a set. Only the keys are read and the values are never looked at.
     */
    private static Hashtable geodeticSrids = new Hashtable();
    /**
     * A shared placeholder value for geodeticSrids entries. Its number has no meaning.
     */
    private static final Integer ZERO = new Integer(0);

    // registers the oracle srids that are treated as geodetic
    private static void loadGeodeticSrids()
    {
        geodeticSrids.put(new Integer(8192),ZERO);
        geodeticSrids.put(new Integer(8193),ZERO);
        geodeticSrids.put(new Integer(8194),ZERO);
        geodeticSrids.put(new Integer(8195),ZERO);
        geodeticSrids.put(new Integer(8196),ZERO);
        geodeticSrids.put(new Integer(8197),ZERO);
        geodeticSrids.put(new Integer(8198),ZERO);
        geodeticSrids.put(new Integer(8199),ZERO);
        geodeticSrids.put(new Integer(8200),ZERO);
        geodeticSrids.put(new Integer(8201),ZERO);
        geodeticSrids.put(new Integer(8202),ZERO);
        geodeticSrids.put(new Integer(8203),ZERO);
        geodeticSrids.put(new Integer(8204),ZERO);
        geodeticSrids.put(new Integer(8205),ZERO);
        geodeticSrids.put(new Integer(8206),ZERO);
        geodeticSrids.put(new Integer(8207),ZERO);
        geodeticSrids.put(new Integer(8208),ZERO);
        geodeticSrids.put(new Integer(8209),ZERO);
        geodeticSrids.put(new Integer(8210),ZERO);
        geodeticSrids.put(new Integer(8211),ZERO);
        geodeticSrids.put(new Integer(8212),ZERO);
        geodeticSrids.put(new Integer(8213),ZERO);
        geodeticSrids.put(new Integer(8214),ZERO);
        geodeticSrids.put(new Integer(8215),ZERO);
        geodeticSrids.put(new Integer(8216),ZERO);
        geodeticSrids.put(new Integer(8217),ZERO);
        geodeticSrids.put(new Integer(8218),ZERO);
        geodeticSrids.put(new Integer(8219),ZERO);
        geodeticSrids.put(new Integer(8220),ZERO);
        geodeticSrids.put(new Integer(8221),ZERO);
        geodeticSrids.put(new Integer(8222),ZERO);
        geodeticSrids.put(new Integer(8223),ZERO);
        geodeticSrids.put(new Integer(8224),ZERO);
        geodeticSrids.put(new Integer(8225),ZERO);
        geodeticSrids.put(new Integer(8226),ZERO);
        geodeticSrids.put(new Integer(8227),ZERO);
        geodeticSrids.put(new Integer(8228),ZERO);
        geodeticSrids.put(new Integer(8229),ZERO);
        geodeticSrids.put(new Integer(8230),ZERO);
        geodeticSrids.put(new Integer(8231),ZERO);
        geodeticSrids.put(new Integer(8232),ZERO);
        geodeticSrids.put(new Integer(8233),ZERO);
        geodeticSrids.put(new Integer(8234),ZERO);
        geodeticSrids.put(new Integer(8235),ZERO);
        geodeticSrids.put(new Integer(8236),ZERO);
        geodeticSrids.put(new Integer(8237),ZERO);
        geodeticSrids.put(new Integer(8238),ZERO);
        geodeticSrids.put(new Integer(8239),ZERO);
        geodeticSrids.put(new Integer(8240),ZERO);
        geodeticSrids.put(new Integer(8241),ZERO);
        geodeticSrids.put(new Integer(8242),ZERO);
        geodeticSrids.put(new Integer(8243),ZERO);
        geodeticSrids.put(new Integer(8244),ZERO);
        geodeticSrids.put(new Integer(8245),ZERO);
        geodeticSrids.put(new Integer(8246),ZERO);
        geodeticSrids.put(new Integer(8247),ZERO);
        geodeticSrids.put(new Integer(8248),ZERO);
        geodeticSrids.put(new Integer(8249),ZERO);
        geodeticSrids.put(new Integer(8250),ZERO);
        geodeticSrids.put(new Integer(8251),ZERO);
        geodeticSrids.put(new Integer(8252),ZERO);
        geodeticSrids.put(new Integer(8253),ZERO);
        geodeticSrids.put(new Integer(8254),ZERO);
        geodeticSrids.put(new Integer(8255),ZERO);
        geodeticSrids.put(new Integer(8256),ZERO);
        geodeticSrids.put(new Integer(8257),ZERO);
        geodeticSrids.put(new Integer(8258),ZERO);
        geodeticSrids.put(new Integer(8259),ZERO);
        geodeticSrids.put(new Integer(8260),ZERO);
        geodeticSrids.put(new Integer(8261),ZERO);
        geodeticSrids.put(new Integer(8262),ZERO);
        geodeticSrids.put(new Integer(8263),ZERO);
        geodeticSrids.put(new Integer(8264),ZERO);
        geodeticSrids.put(new Integer(8265),ZERO);
        geodeticSrids.put(new Integer(8266),ZERO);
        geodeticSrids.put(new Integer(8267),ZERO);
        geodeticSrids.put(new Integer(8268),ZERO);
        geodeticSrids.put(new Integer(8269),ZERO);
        geodeticSrids.put(new Integer(8270),ZERO);
        geodeticSrids.put(new Integer(8271),ZERO);
        geodeticSrids.put(new Integer(8272),ZERO);
        geodeticSrids.put(new Integer(8273),ZERO);
        geodeticSrids.put(new Integer(8274),ZERO);
        geodeticSrids.put(new Integer(8275),ZERO);
        geodeticSrids.put(new Integer(8276),ZERO);
        geodeticSrids.put(new Integer(8277),ZERO);
        geodeticSrids.put(new Integer(8278),ZERO);
        geodeticSrids.put(new Integer(8279),ZERO);
        geodeticSrids.put(new Integer(8280),ZERO);
        geodeticSrids.put(new Integer(8281),ZERO);
        geodeticSrids.put(new Integer(8282),ZERO);
        geodeticSrids.put(new Integer(8283),ZERO);
        geodeticSrids.put(new Integer(8284),ZERO);
        geodeticSrids.put(new Integer(8285),ZERO);
        geodeticSrids.put(new Integer(8286),ZERO);
        geodeticSrids.put(new Integer(8287),ZERO);
        geodeticSrids.put(new Integer(8288),ZERO);
        geodeticSrids.put(new Integer(8289),ZERO);
        geodeticSrids.put(new Integer(8290),ZERO);
        geodeticSrids.put(new Integer(8291),ZERO);
        geodeticSrids.put(new Integer(8292),ZERO);
        geodeticSrids.put(new Integer(8293),ZERO);
        geodeticSrids.put(new Integer(8294),ZERO);
        geodeticSrids.put(new Integer(8295),ZERO);
        geodeticSrids.put(new Integer(8296),ZERO);
        geodeticSrids.put(new Integer(8297),ZERO);
        geodeticSrids.put(new Integer(8298),ZERO);
        geodeticSrids.put(new Integer(8299),ZERO);
        geodeticSrids.put(new Integer(8300),ZERO);
        geodeticSrids.put(new Integer(8301),ZERO);
        geodeticSrids.put(new Integer(8302),ZERO);
        geodeticSrids.put(new Integer(8303),ZERO);
        geodeticSrids.put(new Integer(8304),ZERO);
        geodeticSrids.put(new Integer(8305),ZERO);
        geodeticSrids.put(new Integer(8306),ZERO);
        geodeticSrids.put(new Integer(8307),ZERO);
        geodeticSrids.put(new Integer(8308),ZERO);
        geodeticSrids.put(new Integer(8309),ZERO);
        geodeticSrids.put(new Integer(8310),ZERO);
        geodeticSrids.put(new Integer(524288),ZERO);
    }


    /**
     * return the oracle srid corresponding to the supplied coordsys object. If no corresponding
     * oracle srid equivalent exist then this method will return 0.
     * @param coordSys the coordinate system whose oracle srid analog should be returned.
     * @return the oracle srid equivalent of the supplied coordsys.
     */
    public static int getSRIDFromCS(CoordSys coordSys)
    {
        // 0 means no equivalent. 0 is not a geodetic key, so isGeodetic(CoordSys) gives false for
        // unmapped systems.
        int ret = 0;
        // The lookup matches on the exact MapBasic string. Two systems that are equal but render
        // different strings will not match.
        String key = coordSys.createMapBasicString();
        if(sridLookup.containsKey(key))
        {
            // A String key always maps to an Integer, so this cast holds.
            ret = ((Integer)sridLookup.get(key)).intValue();
        }
        return ret;
    }

    /**
     * return the coordsys equivalent of the specified oracle srid. If there is no coordsys equivalent
     * registered, or it cannot be created, then this method will return a null.
     * @param SRID the oracle srid whose TAB coordsys equivalent should be returned.
     * @return the tab/java coordsys equivalent of the supplied Oracle srid
     */
    public static CoordSys getCSFromSRID(int SRID)
    {
        CoordSys ret = null;
        Integer key = new Integer(SRID);
        // An Integer key always maps to the MapBasic string stored by addSridEntry.
        if(sridLookup.containsKey(key))
        {
            try{
                ret = CoordSys.createFromMapBasic((String)sridLookup.get(key));
            } catch (Exception cse)
            {
                // Any failure to build the system from the stored string is reported as null, the
                // same as an unregistered SRID. Callers cannot tell the two cases apart.
                ret = null;
            }
        }
        return ret;
    }

    /**
     * returns true if the two srids are equal or form one of the known pairs of srids
     * that are functionally equivalent.
     * @param SRID1 first oracle srid identifier.
     * @param SRID2 second oracle srid identifer.
     * @return true if the srids are functionally equivalent for instance matching SRIDs implies true.
     */
    public static boolean areSRIDsEquivalent(int SRID1,int SRID2)
    {
        boolean ret = SRID1==SRID2;
        if(!ret)
        {
            // Ordering the pair makes the test symmetric, so each pair is listed once. For
            // example, (8244, 8221) gives min 8221 and max 8244, which matches.
            int min = Math.min(SRID1,SRID2);
            int max = Math.max(SRID1,SRID2);
            // there are several corresponding sets of sdo_srid values that represent the same coordinate system
            ret = min==8221 && max == 8244;
            ret= ret || (min==8219 && max == 8250);
            ret= ret || (min==8259 && max == 8263);
            ret= ret || (min==8220 && max == 8281);
            ret= ret || (min==8220 && max == 8289);
            ret= ret || (min==8281 && max == 8289);
            ret= ret || (min==8231 && max == 8283);
            ret= ret || (min==8192 && max == 8307);
        }
        return ret;
    }

    /**
     * returns true if this srid is one of the registered geodetic srids and false otherwise.
     * @param SRID the oracle srid to test.
     * @return true of this SRID is one of the oracle datum values. false otherwise.
     */
    public static boolean isGeodetic(int SRID)
    {
        // Only membership of the key is tested. Any SRID outside the registered set, including 0,
        // gives false.
        return geodeticSrids.containsKey(new Integer(SRID));
    }


    /**
     * returns true if the oracle srid of this coordinate system is one of the registered geodetic
     * srids and false otherwise. Coordinate systems without an equivalent oracle srid return false.
     * @param coordSys the coordinate system to test.
     * @return true if the SRID of this coordinate system is one of the oracle datum values. false otherwise.
     */
    public static boolean isGeodetic(CoordSys coordSys)
    {
        // Unmapped systems give 0 here and therefore false. A null coordSys fails inside
        // getSRIDFromCS.
        return isGeodetic(getSRIDFromCS(coordSys));
    }

    // registers the mapping in both directions
    private static void addSridEntry(String csString,Integer SRID)
    {
        // If the same string is registered again with another SRID, this forward entry is replaced
        // by the later SRID.
        sridLookup.put(csString, SRID);
        // If the same SRID is registered again with another string, the reverse entry keeps only
        // the last string. The earlier string still maps forward to this SRID, so a round trip can
        // return a different MapBasic string.
        sridLookup.put(SRID,csString);
    }
}
