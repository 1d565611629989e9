package com.zalberio.coordsys;

import com.zalberio.unit.LinearUnit;

import java.util.Hashtable;

/**
 * Specifies the Ellipsoid used to model a geodetically referenced coordinate system.
 */
public class Ellipsoid extends SpatialReferenceInfo
{
    /**
     * Constructs an Ellipsoid instance. Although This constructor is used by sub-classes, most Ellipsoids are
     * already defined in th' static variables.
     * @param semiMajorAxis The semi major axis.
     * @param inverseFlattening The inverse flattening.
     * @param axisUnit The Linear axis unit
     * @see #getInverseFlattening
     */
    public Ellipsoid(String name, double semiMajorAxis, double inverseFlattening, LinearUnit axisUnit)
    {
        // Named ellipsoids built here get code and code space "" rather than a table entry, so
        // equals() compares them against "". The ignore flag is always cleared.
        super(name);
        set(semiMajorAxis, inverseFlattening, axisUnit, false, "", "");
    }

    /**
     * Constructs a pre-defined Ellipsoid from its code and code space.
     * @param code The key of the Ellipsoid (e.g. "7001").
     * @param codeSpace The source of the ellipsoid defn (e.g. "Epsg").
     */
    public Ellipsoid(String code, String codeSpace)
    {
        // No name is passed to the superclass here. An unknown code/codeSpace pair throws
        // IllegalArgumentException, and a null code or codeSpace throws NullPointerException from
        // toLowerCase().
        init(code, codeSpace);
    }
    
    // package constructor for unnamed ellipsoids
    Ellipsoid(double semiMajorAxis, double inverseFlattening, LinearUnit axisUnit)
    {
        set(semiMajorAxis, inverseFlattening, axisUnit, false, "", "");
    }
    
    // package constructor for unnamed ellipsoids measured in meters
    Ellipsoid(double semiMajorAxis, double inverseFlattening)
    {
        set(semiMajorAxis, inverseFlattening, LinearUnit.meter, false, "", "");
    }

    // This is used to create static instances readable by subclasses.
    Ellipsoid(String name, int index)
    {
        super(name);
        set(index);
    }

    // protected default constructor
    protected Ellipsoid()
    {
    }
    
    /**
     * Constructs an Ellipsoid from the index of a pre-defined ellipsoid in the static array of Ellipsoids.
     */
    public Ellipsoid(int index)
    {
        set(index);
    }
    
    
    private void init(String code, String codeSpace)
    {
        // The key must be built exactly like the static table keys: lower-cased "codeSpace:code".
        // For example ("7001", "EPSG") becomes "epsg:7001", which maps to index 9 (Airy).
        String key = new StringBuffer().append(codeSpace.toLowerCase()).append(":").append(code.toLowerCase()).toString();
        Integer idx = (Integer)m_internalCodes.get(key);
        if (idx == null)
        {
            // On success the caller's code and codeSpace are stored as given, not lower-cased, so
            // equals() is case-sensitive even though lookup is not.
            throw new IllegalArgumentException(new StringBuffer().append("Invalid code/codeSpace: ").append(code).append("/").append(codeSpace).toString());
        }
        set(idx.intValue(), code, codeSpace);
    }
    
    /**
     * Every derived field is recomputed from a and 1/f. For WGS84 (6378137, 298.257223563) this
     * gives f ≈ 0.0033528107, b ≈ 6356752.314 and e2 ≈ 0.00669438.
     */
    protected void set(double semiMajorAxis, double inverseFlattening, LinearUnit axisUnit, boolean bIgnore, String code, String codeSpace)
    {
        m_SemiMajorAxis     = semiMajorAxis;
        m_InverseFlattening = inverseFlattening;
        // An inverse flattening of 0 marks a sphere. It gives f = 0, b = a and e = 0 instead of
        // the Infinity that 1/0 would produce.
        m_Flattening        = m_InverseFlattening == 0 ? 0 : 1/m_InverseFlattening;
        m_SemiMinorAxis     = m_SemiMajorAxis * (1-m_Flattening);
        m_EccentricitySquared   = m_Flattening * (2-m_Flattening);
        m_Eccentricity      = Math.sqrt(m_EccentricitySquared);
        m_AxisUnit          = axisUnit;
        m_bIgnore           = bIgnore;
        setCode(code);
        setCodeSpace(codeSpace);
    }
    
    // internal setting of the values
    protected void init(double semiMajorAxis, double inverseFlattening, LinearUnit axisUnit, String code, String codeSpace)
    {
        // This repeats the derivation in set() and must stay in step with it. Unlike set(), it
        // always clears the ignore flag.
        m_SemiMajorAxis     = semiMajorAxis;
        m_InverseFlattening = inverseFlattening;
        m_Flattening        = m_InverseFlattening == 0 ? 0 : 1/m_InverseFlattening;
        m_SemiMinorAxis     = m_SemiMajorAxis * (1-m_Flattening);
        m_EccentricitySquared   = m_Flattening * (2-m_Flattening);
        m_Eccentricity      = Math.sqrt(m_EccentricitySquared);
        m_AxisUnit          = axisUnit;
        m_bIgnore           = false;
        setCode(code);
        setCodeSpace(codeSpace);
    }

    // internal setting of the values for constructor use
    private void set(int index)
    {
        set(index, null, null);
    }
    
    private void set(int index, String code, String codeSpace)
    {
        // The index is checked before any array access. Out-of-range values throw
        // IllegalArgumentException rather than ArrayIndexOutOfBoundsException.
        if (!isValidIndex(index))
        {
            throw new IllegalArgumentException(new StringBuffer().append("Invalid Index: ").append(index).toString());
        }
        // m_codeValues stores pairs as (codeSpace, code), so the code is at 2*index+1 and the
        // space at 2*index. If either argument is null, both come from the table. Only
        // INDEX_IGNORE sets the ignore flag.
        if (code == null || codeSpace == null)
        {
            set( m_Constants[2*index], m_Constants[2*index + 1], LinearUnit.meter, index == INDEX_IGNORE,
                 m_codeValues[2*index+1], m_codeValues[2*index]
                );
        }
        else
        {
            set( m_Constants[2*index], m_Constants[2*index + 1], LinearUnit.meter, index == INDEX_IGNORE,
                 code, codeSpace
                );
        }
    }
    
    static public boolean isValidIndex(int index)
    {
        // Each ellipsoid takes two doubles (a, 1/f). Valid indices are therefore 0 up to half the
        // array length minus one, which is 0..51 here.
        return (index >= 0) && (index*2 < m_Constants.length);
    }

    /**
     * This is a reverse lookup by exact double equality on the raw a and 1/f, ignoring the axis
     * unit. An ignored ellipsoid always yields INDEX_IGNORE, as does one matching no row.
     */
    public int getIndex()
    {
        if (m_bIgnore)
        {
            return INDEX_IGNORE;
        }
        // The first matching row wins, so ellipsoids with duplicate rows report the lower index.
        // Hayford gives 4 (International), Ignore gives 28 (WGS84), South American gives 2
        // (Australian), NWL 9D gives 27 and NWL 10D gives 1.
        for (int i = 0; i < m_Constants.length; i += 2)
        {
            if (     (m_SemiMajorAxis == m_Constants[i])
                  && (m_InverseFlattening == m_Constants[i+1])
                )
            {
                return i/2;
            }
        }
        return INDEX_IGNORE;
    }
    
    public double a()
    {
        return m_SemiMajorAxis;
    }
    public double b()
    {
        return m_SemiMinorAxis;
    }
    public double e()
    {
        return m_Eccentricity;
    }
    public double e2()
    {
        return m_EccentricitySquared;
    }
    public double f()
    {
        return m_Flattening;
    }
    public double getSemiMajorAxis()
    {
        return m_SemiMajorAxis;
    }
    public double getSemiMinorAxis()
    {
        return m_SemiMinorAxis;
    }
    public double getInverseFlattening()
    {
        return m_InverseFlattening;
    }
    public LinearUnit getAxisUnit()
    {
        return m_AxisUnit;
    }
    public double getEccentricity()
    {
        return m_Eccentricity;
    }
    protected double getFlattening()
    {
        return m_Flattening;
    }
    protected double getEccentricitySquared()
    {
        return m_EccentricitySquared;
    }
    public boolean isIgnored()
    {
        return m_bIgnore;
    }
    
    /**
     * Two Ellipsoids are equal if they are equivalent and their names, codes and code spaces are equal.
     * @param o The Ellipsoid to compare to.
     * @return If equal.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Ellipsoid)
        {
            return equals((Ellipsoid)o);
        }
        else
        {
            return false;
        }
    }

    public boolean equals(Ellipsoid o)
    {
        if (this == o) { return true; }
        // Equality requires equivalence plus matching name, code and code space. The ignore flag
        // itself is not compared.
        return (    equivalent(o) 
                 && name.equals(o.name)
                 && code.equals(o.code)
                 && codeSpace.equals(o.codeSpace)
               );
    }
    
    public boolean equivalent(Ellipsoid o)
    {
        // a is compared as a raw number, so both ellipsoids need equivalent axis units for a
        // match. Flattening is compared instead of 1/f; the two agree because f is derived from
        // 1/f.
        return ( (m_SemiMajorAxis == o.m_SemiMajorAxis)
                 &&
                 (m_Flattening == o.m_Flattening)
                 &&
                 (m_AxisUnit.equivalent(o.m_AxisUnit))
               );
    }
    
    public String getWellKnownText()
    {
        // A sphere is written with an inverse flattening of 0, as stored.
        return new StringBuffer().append("SPHEROID[\"").append(name).append("\",")
                    .append(LinearUnit.meter.convert(m_SemiMajorAxis, m_AxisUnit)).append(",")
                    .append(m_InverseFlattening).append("]").toString();
    }

    private double m_SemiMajorAxis;
    private double m_SemiMinorAxis;
    private double m_Flattening;
    private double m_InverseFlattening;
    private double m_Eccentricity;
    private double m_EccentricitySquared;
    private LinearUnit m_AxisUnit;
    private boolean m_bIgnore;
    /**
     * These indices are row numbers in m_Constants and m_codeValues. A new ellipsoid needs a
     * constant, a constant pair and a code pair, all at the same position.
     */
    static public final short INDEX_GRS80      =  0;
    static public final short INDEX_WGS72      =  1;
    static public final short INDEX_AUSTRALIAN =  2;
    static public final short INDEX_KRASSOVSKY =  3;
    static public final short INDEX_INTERNATIONAL = 4;
    static public final short INDEX_HAYFORD    = 5;
    static public final short INDEX_CLARKE80   = 6;
    static public final short INDEX_CLARKE66   = 7;
    static public final short INDEX_MOD_CLARKE66= 8;
    static public final short INDEX_AIRY       = 9;
    static public final short INDEX_BESSEL     = 10;
    static public final short INDEX_EVEREST    = 11;
    static public final short INDEX_SPHERE     = 12;
    static public final short INDEX_MOD_AIRY   = 13;           // Internal Use Only
    static public final short INDEX_MOD1_BESSEL= 14;           // Internal Use Only
    static public final short INDEX_MOD1_CLARKE80=15;           // Internal Use Only
    static public final short INDEX_MOD2_CLARKE80=16;           // Internal Use Only
    static public final short INDEX_MOD1_EVEREST=17;            // Internal Use Only
    static public final short INDEX_FISCHER60  = 18;
    static public final short INDEX_MOD_FISCHER60=19;           // Internal Use Only
    static public final short INDEX_FISCHER68  =20;
    static public final short INDEX_GRS67      =21;
    static public final short INDEX_HELMERT    =22;
    static public final short INDEX_HOUGH      =23;
    static public final short INDEX_SOUTH_AMERICAN=24;
    static public final short INDEX_WAR_OFFICE =25;
    static public final short INDEX_WGS60      =26;
    static public final short INDEX_WGS66      =27;
    static public final short INDEX_WGS84      =28;
    /**
     * Its constants are identical to WGS84's. Only the ignore flag set by this index tells the two
     * apart.
     */
    static public final short INDEX_IGNORE     =29;             // Internal Use Only
    static public final short INDEX_CLARKE80_IGN=30;         // Internal Use Only
    static public final short INDEX_IAG75      =31;
    static public final short INDEX_MERIT83    =32;
    static public final short INDEX_NEW_INTL67 =33;
    static public final short INDEX_WALBECK    =34;
    static public final short INDEX_MOD2_BESSEL=35;            // Internal Use Only
    static public final short INDEX_CLARKE58   =36;     /* Clarke 1958     */
    static public final short INDEX_MOD3_CLARKE80=37;            // Internal Use Only
    static public final short INDEX_MOD4_CLARKE80=38;            // Internal Use Only
    static public final short INDEX_MOD2_EVEREST=39;     /* Everest :  Brunei & E Malaysia        
                                                                (WGS 84)     */
    static public final short INDEX_MOD3_EVEREST=40;            // Internal Use Only
    static public final short INDEX_INDONESIAN =41;     /* Indonesian 1974 */
    static public final short INDEX_NWL_9D     =42;
    static public final short INDEX_NWL_10D    =43;         // Internal Use Only
    static public final short INDEX_OSU86F     =44;
    static public final short INDEX_OSU91A     =45;
    static public final short INDEX_PLESSIS    =46;
    static public final short INDEX_STRUVE     =47;     
    static public final short INDEX_MOD4_EVEREST=48;             // Internal Use Only
    static public final short INDEX_IRISH_WOFO =49;         //                WOFO
    static public final short INDEX_EVEREST_PAKISTAN=50;    //                (Cote d'Ivoire)
    static public final short INDEX_ATS77      =51;
    
    // constants {a, 1/f} for the ellipsoids.
    static private final double[] m_Constants =
    {
        /* GRS 80         */6378137.0,       298.257222101,
        /* WGS 72         */6378135.0,       298.26,
        /* Australian     */6378160.0,       298.25,
        /* Krassovsky     */6378245.0,       298.30,
        /* International  */6378388.0,       297.0,
        /* Hayford        */6378388.0,       297.0,
        /* Clarke80       */6378249.145,     293.465,
        /* Clarke66       */6378206.4,       294.9786982,
        /* ModClarke66    */6378450.047484481,294.9786982,
        /* Airy           */6377563.396,     299.3249646,
        /* Bessel         */6377397.155,     299.1528128,
        /* Everest        */6377276.345,     300.8017,
        /* Sphere         */6370997.0,       0.0,
        /* ModAiry        */6377340.189,     299.3249646,         // Internal Use only
        /* Mod1Bessel     */6377483.865,     299.1528128,         // Internal Use Only
        /* Mod1Clarke80   */6378249.145326,  293.4663076,         // Internal Use Only
        /* Mod2Clarke80   */6378249.2,       293.46598,
        /* Mod1Everest    */6377304.063,     300.8017,            // Internal Use Only
        /* Fischer60      */6378166.0,       298.3,
        /* ModFischer60   */6378155.0,       298.3,               // Internal Use Only
        /* Fischer68      */6378150.0,       298.3,
        /* GRS67          */6378160.0,       298.247167427,
        /* Helmert        */6378200.0,       298.3,
        /* Hough          */6378270.0,       297.0,
        /* South American */6378160.0,       298.25,
        /* WarOffice      */6378300.583,     296.0,
        /* WGS60          */6378165.0,       298.3,
        /* WGS66          */6378145.0,       298.25,
        /* WGS84          */6378137.0,       298.257223563,
        /* Ignore         */6378137.0,       298.257223563,    // Internal Use Only, WGS84
        /* Clarke80_Ign   */6378249.2,       293.4660213,      // Internal Use Only
        /* IAG75          */6378140.0,       298.257222,
        /* Merit83        */6378137.0,       298.257,
        /* new_intl67     */6378157.5,       298.25,
        /* walbeck        */6376896.0,       302.78,
        /* mod2bessel     */6377492.0176,    299.15281,           // Internal Use Only
        /* clarke58       */6378293.639     ,294.26068, 
        /* mod3Clarke80   */6378249.136     ,293.46631 ,          // Internal Use Only            
        /* mod4Clarke80   */6378300.79      ,293.46623,           // Internal Use Only
        /* mod2Everest    */6377298.556,300.8017,                 // Internal Use Only
        /* mod3Everest    */6377301.243,300.80174,                // Internal Use Only
        /* Indonesian 1974*/6378160.0,       298.24700,  
        /* NWL 9D         */6378145.0,       298.25,
        /* mnwl10d        */6378135.0       ,298.26,              // Internal Use only
        /* osu86f         */6378136.2       ,298.25722,
        /* osu91a         */6378136.3       ,298.25722,
        /* plessis        */6376523.0       ,308.64,
        /* struve         */6378297.0       ,294.73,        
        /* mod4Everest    */6377295.664     ,300.8017,             // Internal Use only
        /* Irish WOFO     */6377542.178     ,299.325,
        /* Everest (Pak & cote d'Ivoire) */6377309.613, 300.8017,
        /* ATS77          */6378135.0       ,298.257,
    };
    
    // An array of (codeSpace, code) pairs for the Constants array.
    private static final String[] m_codeValues =
    {
        "epsg", "7019",      // GRS80
        "epsg", "7043",      // WGS 72
        "epsg", "7003",      // Australian
        "epsg", "7024",      // Krassovsky
        "epsg", "7022",      // International
        "mapinfo", "ellipsoid5",// Hayford
        "epsg", "7012",      // Clarke80
        "mapinfo", "ellipsoid7",// Clarke66
        "epsg", "7008",      // ModClarke66
        "epsg", "7001",      // Airy
        "epsg", "7004",      // Bessel
        "epsg", "7015",      // Everest
        "mapinfo", "ellipsoid12",// Sphere
        "epsg", "7002",      // ModAiry    = Internal Use only
        "epsg", "7006",      // Mod1Bessel = Internal Use Only
        "epsg", "7013",      // Mod1Clarke80= Internal Use Only
        "epsg", "7014",      // Mod2Clarke80
        "epsg", "7018",      // Mod1Everest= Internal Use Only
        "mapinfo", "ellipsoid18",// Fischer60
        "mapinfo", "ellipsoid19",// ModFischer60
        "mapinfo", "ellipsoid20",// Fischer68
        "epsg", "7036",      // GRS67
        "epsg", "7020",      // Helmert
        "mapinfo", "ellipsoid23",// Hough
        "mapinfo", "ellipsoid24",// SouthAmerican
        "epsg", "7029",      // WarOffice
        "mapinfo", "ellipsoid26",// WGS60
        "mapinfo", "ellipsoid27",// WGS66
        "epsg", "7030",      // WGS84
        "mapinfo", "ellipsoid29",// Ignore
        "epsg", "7011",      // Clarke80_Ign
        "mapinfo", "ellipsoid31",// Iag75
        "mapinfo", "ellipsoid32",// merit83
        "mapinfo", "ellipsoid33",// new_intl67
        "mapinfo", "ellipsoid34",// walbeck
        "mapinfo", "ellipsoid35",// mod2bessel
        "mapinfo", "ellipsoid36",// clarke58
        "mapinfo", "ellipsoid37",// mod3Clarke80
        "mapinfo", "ellipsoid38",// mod4Clarke80
        "epsg", "7016",      // mod2Everest
        "mapinfo", "ellipsoid40",// mod3Everest
        "epsg", "7021",      // indonesian74
        "epsg", "7025",      // Nwl9d
        "mapinfo", "ellipsoid43",// Nwl10d
        "epsg", "7032",      // osu86f
        "epsg", "7033",      // osu91a
        "epsg", "7027",      // plessis
        "mapinfo", "ellipsoid47",// struve
        "mapinfo", "ellipsoid48",// mod4Everest
        "mapinfo", "ellipsoid49",// Irish WOFO
        "mapinfo", "ellipsoid50",// Everest (Pakistan)
        "epsg", "7041"       // ATS77
    };

    /**
     * m_codeValues must hold exactly as many pairs as m_Constants. With fewer, the static block
     * throws ArrayIndexOutOfBoundsException; with more, the extra codes are never registered.
     */
    static private int constantsSize = m_Constants.length / 2;
    static private Hashtable m_internalCodes = new Hashtable(constantsSize); // maps key (codeSpace:code) to int index for ellipsoid
    
    /**
     * Static initializers run in textual order. The table, the code map and this block must stay
     * above the static Ellipsoid instances below, whose constructors read m_Constants.
     */
    static
    {
        for (int i = 0; i < constantsSize; ++i)
        {
            // Keys are lower-cased here and in init(String, String), which makes lookup
            // case-insensitive. A duplicate key would silently overwrite the earlier index.
            String key = new StringBuffer().append(m_codeValues[2*i].toLowerCase()).append(":").append(m_codeValues[2*i+1].toLowerCase()).toString();
            m_internalCodes.put(key, new Integer(i));
        }
    }
    
    /** Constant for a Non Earth unit */
    static public final Ellipsoid none  = new Ellipsoid("none", INDEX_IGNORE);
    
    /** Global constant for referencing Spatial Reference System Info */
    static public final Ellipsoid GRS80     = new Ellipsoid("GRS80",       INDEX_GRS80);
    /** Global constant for referencing Spatial Reference System Info */
    static public final Ellipsoid WGS84     = new Ellipsoid("WGS84",       INDEX_WGS84);
    /** Global constant for referencing Spatial Reference System Info */
    static public final Ellipsoid sphere    = new Ellipsoid("Sphere",      INDEX_SPHERE);
    /** Global constant for referencing Spatial Reference System Info */
    static public final Ellipsoid clarke66  = new Ellipsoid("Clarke 1866", INDEX_CLARKE66);
    /** Global constant for referencing Spatial Reference System Info */
    static public final Ellipsoid modClarke66  = new Ellipsoid("Modified Clarke 1866", INDEX_MOD_CLARKE66);
}
