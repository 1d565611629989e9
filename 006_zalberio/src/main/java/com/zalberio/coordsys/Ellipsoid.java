package com.zalberio.coordsys;

import java.util.Hashtable;

/**
 * Holds a semi-major axis and an inverse flattening and derives flattening, semi-minor axis and
 * eccentricity from them. A predefined entry is named by codeSpace and code.
 */
public class Ellipsoid extends SpatialReferenceInfo {

  /**
   * The semi-major axis of the ellipsoid, in the axis unit
   */
  private double m_SemiMajorAxis;
  
  /**
   * The semi-minor axis of the ellipsoid, in the axis unit
   */
  private double m_SemiMinorAxis;
  
  /**
   * flattening value
   */
  private double m_Flattening;
  
  /**
   * inverse of the flattening value
   */
  private double m_InverseFlattening;
  
  /**
   * Eccentricity 
   */
  private double m_Eccentricity;
  
  /**
   * Squared eccentricity
   */
  private double m_EccentricitySquared;

  /**
   * Unit associated with axis
   */
  private com.zalberio.unit.LinearUnit m_AxisUnit;

  /**
   * True if the ellipsoid is ignored
   */
  private boolean m_bIgnore;

  // the following constants are the indices to the various ellipsoids supported.
  public static final short INDEX_GRS80 = 0;			// epsg::7019
  public static final short INDEX_WGS72 = 1;			// epsg::7043
  public static final short INDEX_AUSTRALIAN = 2; 		// epsg::7003
  public static final short INDEX_KRASSOVSKY = 3;  		// epsg::7024
  public static final short INDEX_INTERNATIONAL = 4;	// epsg::7022
  /**
   * Same constants as INDEX_INTERNATIONAL, so getIndex returns 4 for this ellipsoid.
   */
  public static final short INDEX_HAYFORD = 5;			// mapinfo::ellipsoid5
  public static final short INDEX_CLARKE80 = 6;			// epsg::7012
  public static final short INDEX_CLARKE66 = 7;			// mapinfo::ellipsoid7
  public static final short INDEX_MOD_CLARKE66 = 8;		// epsg::7008
  public static final short INDEX_AIRY = 9;				// epsg::7001
  public static final short INDEX_BESSEL = 10;			// epsg::7004
  public static final short INDEX_EVEREST = 11;			// epsg::7015
  public static final short INDEX_SPHERE = 12;			// mapinfo::ellipsoid12
  public static final short INDEX_MOD_AIRY = 13;		// epsg::7002
  public static final short INDEX_MOD1_BESSEL = 14;		// epsg::7006
  public static final short INDEX_MOD1_CLARKE80 = 15;	// epsg::7013
  public static final short INDEX_MOD2_CLARKE80 = 16;	// epsg::7014
  public static final short INDEX_MOD1_EVEREST = 17;	// epsg::7018
  public static final short INDEX_FISCHER60 = 18;		// mapinfo::ellipsoid18
  public static final short INDEX_MOD_FISCHER60 = 19;	// mapinfo::ellipsoid19
  public static final short INDEX_FISCHER68 = 20;		// mapinfo::ellipsoid20
  public static final short INDEX_GRS67 = 21;			// epsg::7036
  public static final short INDEX_HELMERT = 22;			// epsg::7020
  public static final short INDEX_HOUGH = 23;			// mapinfo::ellipsoid23
  /**
   * Same constants as INDEX_AUSTRALIAN, so getIndex returns 2 for this ellipsoid.
   */
  public static final short INDEX_SOUTH_AMERICAN = 24;	// mapinfo::ellipsoid24
  public static final short INDEX_WAR_OFFICE = 25;		// epsg::7029
  public static final short INDEX_WGS60 = 26;			// mapinfo::ellipsoid26
  public static final short INDEX_WGS66 = 27;			// mapinfo::ellipsoid27
  public static final short INDEX_WGS84 = 28;			// epsg::7030
  /**
   * Only this index marks an ellipsoid ignored. Its constants equal those of WGS84, so getIndex on
   * values alone returns INDEX_WGS84.
   */
  public static final short INDEX_IGNORE = 29; 			// mapinfo::ellipsoid29
  public static final short INDEX_CLARKE80_IGN = 30;	// epsg::7011
  public static final short INDEX_IAG75 = 31;			// mapinfo::ellipsoid31
  public static final short INDEX_MERIT83 = 32;			// mapinfo::ellipsoid32
  public static final short INDEX_NEW_INTL67 = 33;		// mapinfo::ellipsoid33
  public static final short INDEX_WALBECK = 34;			// mapinfo::ellipsoid34
  public static final short INDEX_MOD2_BESSEL = 35;		// mapinfo::ellipsoid35
  public static final short INDEX_CLARKE58 = 36;		// mapinfo::ellipsoid36
  public static final short INDEX_MOD3_CLARKE80 = 37;	// mapinfo::ellipsoid37
  public static final short INDEX_MOD4_CLARKE80 = 38;	// mapinfo::ellipsoid38
  public static final short INDEX_MOD2_EVEREST = 39;	// epsg::7016
  public static final short INDEX_MOD3_EVEREST = 40;	// mapinfo::ellipsoid40
  public static final short INDEX_INDONESIAN = 41;		// epsg::7021
  /**
   * Same constants as INDEX_WGS66, so getIndex returns 27 for this ellipsoid.
   */
  public static final short INDEX_NWL_9D = 42;			// epsg::7025
  /**
   * Same constants as INDEX_WGS72, so getIndex returns 1 for this ellipsoid.
   */
  public static final short INDEX_NWL_10D = 43;			// mapinfo::ellipsoid43
  public static final short INDEX_OSU86F = 44;			// epsg::7032
  public static final short INDEX_OSU91A = 45;			// epsg::7033
  public static final short INDEX_PLESSIS = 46;			// epsg::7027
  public static final short INDEX_STRUVE = 47;			// mapinfo::ellipsoid47
  public static final short INDEX_MOD4_EVEREST = 48;	// mapinfo::ellipsoid48
  public static final short INDEX_IRISH_WOFO = 49;		// mapinfo::ellipsoid49
  public static final short INDEX_EVEREST_PAKISTAN = 50;	// mapinfo::ellipsoid50
  public static final short INDEX_ATS77 = 51;			// epsg::7041
  
  /**
   * One row per INDEX_ value: semi-major axis in meters, then inverse flattening. An inverse
   * flattening of 0 gives flattening 0, a sphere. Rows must stay in INDEX_ order and in step with
   * m_codeValues.
   */
  private static final double[] m_Constants = {
    6378137.0, 298.257222101,		// epsg::7019  INDEX_GRS80
    6378135.0, 298.26,		    	// epsg::7043  INDEX_WGS72
    6378160.0, 298.25,				// epsg::7003  INDEX_AUSTRALIAN
    6378245.0, 298.3,				// epsg::7024  INDEX_KRASSOVSKY
    6378388.0, 297.0,  		// epsg::7022  INDEX_INTERNATIONAL
    6378388.0, 297.0,				// mapinfo::ellipsoid5    INDEX_HAYFORD
    6378249.145, 293.465,			// epsg::7012  INDEX_CLARKE80
    6378206.4, 294.9786982,			// mapinfo::ellipsoid7    INDEX_CLARKE66
    6378450.047484481, 294.9786982,	// epsg::7008  INDEX_MOD_CLARKE66
    6377563.396, 299.3249646,		// epsg::7001  INDEX_AIRY
    6377397.155, 299.1528128,		// epsg::7004  INDEX_BESSEL
    6377276.345, 300.8017, 			// epsg::7015  INDEX_EVEREST
    6370997.0, 0.0,					// mapinfo::ellipsoid12   INDEX_SPHERE
    6377340.189, 299.3249646,		// epsg::7002  INDEX_MOD_AIRY
    6377483.865, 299.1528128,		// epsg::7006  INDEX_MOD1_BESSEL
    6378249.145326, 293.4663076,	// epsg::7013  INDEX_MOD1_CLARKE80
    6378249.2, 293.46598,			// epsg::7014  INDEX_MOD2_CLARKE80
    6377304.063, 300.8017, 			// epsg::7018  INDEX_MOD1_EVEREST
    6378166.0, 298.3,				// mapinfo::ellipsoid18   INDEX_FISCHER60
    6378155.0, 298.3,				// mapinfo::ellipsoid19   INDEX_MOD_FISCHER60
    6378150.0, 298.3,				// mapinfo::ellipsoid20   INDEX_FISCHER68
    6378160.0, 298.247167427,		// epsg::7036  INDEX_GRS67
    6378200.0, 298.3, 				// epsg::7020  INDEX_HELMERT
    6378270.0, 297.0, 				// mapinfo::ellipsoid23   INDEX_HOUGH
    6378160.0, 298.25,				// mapinfo::ellipsoid24   INDEX_SOUTH_AMERICAN
    6378300.583, 296.0,	 			// epsg::7029  INDEX_WAR_OFFICE
    6378165.0, 298.3,				// mapinfo::ellipsoid26   INDEX_WGS60
    6378145.0, 298.25,				// mapinfo::ellipsoid27   INDEX_WGS66
    6378137.0, 298.257223563,		// epsg::7030  INDEX_WGS84
    6378137.0, 298.257223563,		// mapinfo::ellipsoid29   INDEX_IGNORE
    6378249.2, 293.4660213,			// epsg::7011  INDEX_CLARKE80_IGN
    6378140.0, 298.257222,			// mapinfo::ellipsoid31   INDEX_IAG75
    6378137.0, 298.257,				// mapinfo::ellipsoid32   INDEX_MERIT83
    6378157.5, 298.25,				// mapinfo::ellipsoid33   INDEX_NEW_INTL67
    6376896.0, 302.78,				// mapinfo::ellipsoid34   INDEX_WALBECK
    6377492.0176, 299.15281,		// mapinfo::ellipsoid35   INDEX_MOD2_BESSEL
    6378293.639, 294.26068,			// mapinfo::ellipsoid36   INDEX_CLARKE58
    6378249.136, 293.46631,			// mapinfo::ellipsoid37   INDEX_MOD3_CLARKE80
    6378300.79, 293.46623,			// mapinfo::ellipsoid38   INDEX_MOD4_CLARKE80
    6377298.556, 300.8017,			// epsg::7016  INDEX_MOD2_EVEREST
    6377301.243, 300.80174,			// mapinfo::ellipsoid40   INDEX_MOD3_EVEREST
    6378160.0, 298.247,				// epsg::7021  INDEX_INDONESIAN
    6378145.0, 298.25,				// epsg::7025  INDEX_NWL_9D
    6378135.0, 298.26,				// mapinfo::ellipsoid43   INDEX_NWL_10D
    6378136.2, 298.25722,			// epsg::7032  INDEX_OSU86F
    6378136.3, 298.25722,			// epsg::7033  INDEX_OSU91A
    6376523.0, 308.64,				// epsg::7027  INDEX_PLESSIS
    6378297.0, 294.73,				// mapinfo::ellipsoid47   INDEX_STRUVE
    6377295.664, 300.8017,			// mapinfo::ellipsoid48   INDEX_MOD4_EVEREST
    6377542.178, 299.325,			// mapinfo::ellipsoid49   INDEX_IRISH_WOFO
    6377309.613, 300.8017,			// mapinfo::ellipsoid50   INDEX_EVEREST_PAKISTAN
    6378135.000, 298.257,			// epsg::7041  INDEX_ATS77
    };

  /**
   * codeSpace then code for each index, parallel to m_Constants. The static block builds the
   * lookup keys from these.
   */
  private static final String[] m_codeValues = {
  	"epsg",      "7019",		// INDEX_GRS80
  	"epsg",      "7043",		// INDEX_WGS72
  	"epsg",      "7003",		// INDEX_AUSTRALIAN
  	"epsg",      "7024",		// INDEX_KRASSOVSKY
  	"epsg",      "7022",		// INDEX_INTERNATIONAL
  	"mapinfo",   "ellipsoid5",	// INDEX_HAYFORD
  	"epsg",      "7012",		// INDEX_CLARKE80
  	"mapinfo",   "ellipsoid7",	// INDEX_CLARKE66
  	"epsg",      "7008",		// INDEX_MOD_CLARKE66
  	"epsg",      "7001",		// INDEX_AIRY
  	"epsg",      "7004",		// INDEX_BESSEL
  	"epsg",      "7015",		// INDEX_EVEREST
  	"mapinfo",   "ellipsoid12",	// INDEX_SPHERE
  	"epsg",      "7002",		// INDEX_MOD_AIRY
  	"epsg",      "7006",		// INDEX_MOD1_BESSEL
  	"epsg",      "7013",		// INDEX_MOD1_CLARKE80
  	"epsg",      "7014",		// INDEX_MOD2_CLARKE80
  	"epsg",      "7018",		// INDEX_MOD1_EVEREST
  	"mapinfo",   "ellipsoid18",	// INDEX_FISCHER60
  	"mapinfo",   "ellipsoid19",	// INDEX_MOD_FISCHER60
  	"mapinfo",   "ellipsoid20",	// INDEX_FISCHER68
  	"epsg",      "7036",		// INDEX_GRS67
  	"epsg",      "7020",		// INDEX_HELMERT
  	"mapinfo",   "ellipsoid23",	// INDEX_HOUGH
  	"mapinfo",   "ellipsoid24",	// INDEX_SOUTH_AMERICAN
  	"epsg",      "7029",		// INDEX_WAR_OFFICE
  	"mapinfo",   "ellipsoid26",	// INDEX_WGS60
  	"mapinfo",   "ellipsoid27",	// INDEX_WGS66
  	"epsg",      "7030",		// INDEX_WGS84
  	"mapinfo",   "ellipsoid29",	// INDEX_IGNORE
  	"epsg",      "7011",		// INDEX_CLARKE80_IGN
  	"mapinfo",   "ellipsoid31",	// INDEX_IAG75
  	"mapinfo",   "ellipsoid32",	// INDEX_MERIT83
  	"mapinfo",   "ellipsoid33",	// INDEX_NEW_INTL67
  	"mapinfo",   "ellipsoid34",	// INDEX_WALBECK
  	"mapinfo",   "ellipsoid35",	// INDEX_MOD2_BESSEL
  	"mapinfo",   "ellipsoid36",	// INDEX_CLARKE58
  	"mapinfo",   "ellipsoid37",	// INDEX_MOD3_CLARKE80
  	"mapinfo",   "ellipsoid38",	// INDEX_MOD4_CLARKE80
  	"epsg",      "7016",		// INDEX_MOD2_EVEREST
  	"mapinfo",   "ellipsoid40",	// INDEX_MOD3_EVEREST
  	"epsg",      "7021",		// INDEX_INDONESIAN
  	"epsg",      "7025",		// INDEX_NWL_9D
  	"mapinfo",   "ellipsoid43",	// INDEX_NWL_10D
  	"epsg",      "7032",		// INDEX_OSU86F
  	"epsg",      "7033",		// INDEX_OSU91A
  	"epsg",      "7027",		// INDEX_PLESSIS
  	"mapinfo",   "ellipsoid47",	// INDEX_STRUVE
  	"mapinfo",   "ellipsoid48",	// INDEX_MOD4_EVEREST
  	"mapinfo",   "ellipsoid49",	// INDEX_IRISH_WOFO
  	"mapinfo",   "ellipsoid50",	// INDEX_EVEREST_PAKISTAN
  	"epsg",      "7041",		// INDEX_ATS77
  };

  /**
   * An ellipsoid that is ignored in CRS calculations.
   * "none"
   */
  public static final Ellipsoid none = new Ellipsoid("none", INDEX_IGNORE);

  /**
   * The Geodetic Reference System 1980 (GRS80) ellipsoid.
   */
  public static final Ellipsoid GRS80 = new Ellipsoid("GRS80", INDEX_GRS80);

  /**
   * Ellipsoid of the World Geodetic System 1984 (WGS84).
   */
  public static final Ellipsoid WGS84 = new Ellipsoid("WGS84", INDEX_WGS84);

  /**
   * An ellipsoid in the shape of a sphere.
   */
  public static final Ellipsoid sphere = new Ellipsoid("Sphere", INDEX_SPHERE);

  /**
   * The Clarke 1866 ellipsoid.
   */
  public static final Ellipsoid clarke66 = new Ellipsoid("Clarke 1866", INDEX_CLARKE66);

  /**
   * The modified Clarke 1866 ellipsoid.
   */
  public static final Ellipsoid modClarke66 = new Ellipsoid("Modified Clarke 1866", INDEX_MOD_CLARKE66);   // epsg::7008

  /**
   * Static fields initialize in textual order. The named ellipsoids above read only m_Constants
   * and m_codeValues, so those tables must stay declared before them. m_internalCodes is empty
   * until the static block runs.
   */
  private static int constantsSize = m_Constants.length/2;

  private static Hashtable m_internalCodes = new Hashtable(constantsSize);

  static {
     // Compute Ellipsoid.m_internalCodes for use in the init() method, which
     // must be able to take a string code and codeSpace and obtain the
  	 // corresponding index.
  	 // The m_internalCodes table takes a lowercase codeSpace:codeValue identifier
  	 // and returns the corresponding index.
     for(int i=0;i < constantsSize;i++) {
    	// Keys are lowercased codeSpace:code, e.g. "epsg:7030" maps to 28. If two rows ever shared
    	// a key, the later row would win.
    	String myDefine =  m_codeValues[i*2].toLowerCase() + ":" + m_codeValues[i*2+1].toLowerCase();
    	m_internalCodes.put(myDefine, new Integer(i));
     }

  }

  /**
   * Creates an ellipsoid
   *
   * @param name Name of Ellipsoid
   * @param semiMajorAxis Ellipsoids semi major axis
   * @param invFlattening Ellipsoid inverse flattening
   * @param axisUnit Axis Unit
   */
  public Ellipsoid(String name, double semiMajorAxis, double invFlattening, com.zalberio.unit.LinearUnit axisUnit) {
		super(name);
		set(semiMajorAxis, invFlattening, axisUnit, false, "", "");
  }

	/**
	 * Creates an ellipsoid using a String code and codeSpace.
	 *
 	 * @param code String name of the code value
	 * @param codeSpace String name of the codeSpace
	 */
     public Ellipsoid(String code, String codeSpace) {
        // The code comes first and the codeSpace second. An unknown pair throws
        // IllegalArgumentException.
        super();
        init(code, codeSpace);
    }

  /**
   * Creates an ellipsoid
   *
   * @param semiMajorAxis Ellipsoids semi major axis
   * @param invFlattening Ellipsoid inverse flattening
   * @param axisUnit Axis Unit
   */
  Ellipsoid(double semiMajorAxis, double invFlattening, com.zalberio.unit.LinearUnit axisUnit) {
		super();
		set(semiMajorAxis, invFlattening, axisUnit, false, "", "");
  }

  /**
   * Creates an ellipsoid
   *
   * @param semiMajorAxis Ellipsoids semi major axis
   * @param invFlattening Ellipsoid inverse flattening
   */
  Ellipsoid(double semiMajorAxis, double invFlattening) {
		super();
		set(semiMajorAxis, invFlattening, com.zalberio.unit.LinearUnit.meter, false, "", "");
  }

  /**
   * Creates an ellipsoid using an index.
   *
   * @param name Name of ellipsoid
   * @param index Index value that contains the ellipsoid constants.
 */
  Ellipsoid(String name, int index) {
		super(name);
		set(index);
  }

  /**
   * Default Ellipsoid constructor for subclasses.
   */
  protected Ellipsoid() {
  }

  /**
   * Constructor that takes an ellipsoid index and sets values for
   * the parameters major axis, flattening, linear unit, code and codeSpace.
   * @param index - entry in ellipsoid data.
   */
  public Ellipsoid(int index) {
    super();
    set(index);
  }

  	/**
	 * Sets the parameters of the ellipsoid; the ellipsoid is not ignored.
	 * @param semiMajorAxis semi major axis length
	 * @param invFlattening inverse flattening
	 * @param axisUnit linear unit
	 * @param code String name of the code value
	 * @param codeSpace String name of the codeSpace
	 */
  	protected void init(double semiMajorAxis, double invFlattening, com.zalberio.unit.LinearUnit axisUnit, String code, String codeSpace) {
  		// Same derivation as set(...), except the ellipsoid is always marked not ignored.
  		m_SemiMajorAxis = semiMajorAxis;
		m_InverseFlattening = invFlattening;
		// An inverse flattening of 0 stands for a sphere: flattening 0, so b equals a and
		// eccentricity is 0. For WGS84, 1/298.257223563 gives f ≈ 0.0033528, b ≈ 6356752.3 m and
		// e2 = f(2 − f) ≈ 0.0066944.
		m_Flattening = (m_InverseFlattening == 0.0) ? 0.0 : 1.0 / m_InverseFlattening;
		m_SemiMinorAxis = m_SemiMajorAxis * (1.0 - m_Flattening);
		m_EccentricitySquared = m_Flattening * (2.0 - m_Flattening);
		m_Eccentricity = Math.sqrt(m_EccentricitySquared);
		m_AxisUnit = axisUnit;
		m_bIgnore = false;
		setCode(code);
		setCodeSpace(codeSpace);
  	}


  /**
   * Initializes an Ellipsoid to the values in the ellipsoid collection.
 	 * @param code String name of the code value
 	 * @param codeSpace String name of the codeSpace
 	 * @throws IllegalArgumentException if the code or codeSpace does not match
 	 * a set of ellipsoid values.
   */
   private void init(String code, String codeSpace) {
     	// The lookup is case-insensitive, but set receives the caller's strings, so the stored
     	// code and codeSpace keep their original case. A null code or codeSpace throws
     	// NullPointerException here.
     	String tempDefine = codeSpace.toLowerCase() + ":" + code.toLowerCase();
     	Integer temp = (Integer) m_internalCodes.get(tempDefine);
     	int ellipsoidIndex = -1;

     	if (temp == null) {
          	throw new IllegalArgumentException("Invalid code/codeSpace: " + code + "/" + codeSpace);
        } else {
        	ellipsoidIndex = temp.intValue( );
          	set(ellipsoidIndex, code, codeSpace);
        }
     }

	 /**
	  * Sets the parameters of the ellipsoid.
	  * @param semiMajorAxis semi major axis length
	  * @param invFlattening inverse flattening
	  * @param axisUnit linear unit
	  * @param bIgnore true if the ellipsoid is to be ignored
	  * @param code String name of the code value
	  * @param codeSpace String name of the codeSpace
	  */
	 protected void set(double semiMajorAxis, double invFlattening, com.zalberio.unit.LinearUnit axisUnit, boolean bIgnore, String code, String codeSpace) {
	   m_SemiMajorAxis = semiMajorAxis;
	   m_InverseFlattening = invFlattening;
	   m_Flattening = (m_InverseFlattening == 0.0) ? 0.0 : 1.0 / m_InverseFlattening;
	   m_SemiMinorAxis = m_SemiMajorAxis * (1.0 - m_Flattening);
	   m_EccentricitySquared = m_Flattening * (2.0 - m_Flattening);
	   m_Eccentricity = Math.sqrt(m_EccentricitySquared);
	   m_AxisUnit = axisUnit;
	   m_bIgnore = bIgnore;
	   setCode(code);
	   setCodeSpace(codeSpace);
	 }

  /**
   * Sets the ellipsoid constants
   * @param index ellipsoid constant index
   */
  private void set(int index) {
    set(index, null, null);
  }

	/*
	 * @param index ellipsoid constant index
	 * @param code String name of the code value
	 * @param codeSpace String name of the codeSpace
	 */
	private void set(int index, String code, String codeSpace) {
		// The valid range follows the table length, currently 0 to 51.
		if(!isValidIndex(index))
			throw new IllegalArgumentException("Invalid Index: " + index);

		// Without both string codes, use the predefined code and codeSpace of the index.
		if ((code == null) || (codeSpace == null)) {
			// A missing string replaces both, so code and codeSpace always come from the same row.
			// The meter unit and the ignored flag (INDEX_IGNORE only) are set from the index.
			code = m_codeValues[index * 2 + 1];
			codeSpace = m_codeValues[index * 2];
		}

		set(m_Constants[index * 2], m_Constants[index * 2 + 1], com.zalberio.unit.LinearUnit.meter, index == INDEX_IGNORE, code, codeSpace);
	}

	/**
	 * check if the indexed ellipsoid constant is valid
	 * @param index ellipsoid constant index
	 */
	public static boolean isValidIndex(int index) {
		return ( index >= 0 && (index * 2) < m_Constants.length );
	}

  /**
   * Returns index of an Ellipsoid. INDEX_IGNORE if not in list of predefined Ellipsoids.
   *
   */
  public int getIndex() {
    // An ignored ellipsoid reports INDEX_IGNORE even though its values match the WGS84 row.
    if (m_bIgnore) {
      return INDEX_IGNORE;
    }

    // Rows are matched by exact double equality and the first match wins. The axis unit is not
    // compared. If no row matches, the result is also INDEX_IGNORE.
    for (int i = 0; i < m_Constants.length; i += 2) {
      if ((m_SemiMajorAxis == m_Constants[i]) && (m_InverseFlattening == m_Constants[i + 1]))
        return i / 2;
    }
    return INDEX_IGNORE;
  }
  /**
   * Short forms for formulas: a is the semi-major axis, b the semi-minor axis, e the eccentricity,
   * e2 its square and f the flattening.
   */
  public double a() { return m_SemiMajorAxis; }
  public double b() { return m_SemiMinorAxis; }
  public double e() { return m_Eccentricity; }
  public double e2() { return m_EccentricitySquared; }
  public double f() { return m_Flattening; }
  public double getSemiMajorAxis() { return m_SemiMajorAxis; }
  public double getSemiMinorAxis() { return m_SemiMinorAxis; }
  public double getInverseFlattening() {   return m_InverseFlattening; }
  public com.zalberio.unit.LinearUnit getAxisUnit() { return m_AxisUnit; }
  public double getEccentricity() { return m_Eccentricity; }
  protected double getFlattening() { return m_Flattening; }
  protected double getEccentricitySquared() { return m_EccentricitySquared; }

  /**
   * Returns true if the ellipsoid is ignored
   */
  public boolean isIgnored() {
    return this.m_bIgnore;
  }

  public boolean equals(Object rhs) {
    if (rhs instanceof Ellipsoid)
      return equals((Ellipsoid)rhs);
    else
      return false;
  }

  /**
   * Equality requires equivalence plus identical name, code and codeSpace.
   */
  public boolean equals(Ellipsoid rhs) {
    if (this == rhs)
      return true;
    else
      return equivalent(rhs) &&
      				this.name.equals(rhs.name) &&
      				this.code.equals(rhs.code) &&
       				this.codeSpace.equals(rhs.codeSpace);
  }

  /**
   * Only shape and unit are compared, by exact double equality. Name, codes and the ignored flag
   * do not count, so none and WGS84 are equivalent.
   */
  public boolean equivalent(Ellipsoid rhs) {
    return (this.m_SemiMajorAxis == rhs.m_SemiMajorAxis) &&
    				(this.m_Flattening == rhs.m_Flattening) &&
    				this.m_AxisUnit.equivalent(rhs.m_AxisUnit);
  }

  /**
   * The semi-major axis is written in meters whatever the axis unit. Inverse flattening has no
   * unit, and a sphere writes 0.0.
   */
  public String getWellKnownText() {
    String wkt = "SPHEROID[" +"\"" + name + "\"" + ","
              	+ com.zalberio.unit.LinearUnit.meter.convert(m_SemiMajorAxis, m_AxisUnit) + ","
              	+ m_InverseFlattening
              	+ "]";
    return wkt;
  }
}
