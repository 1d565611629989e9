package com.zalberio.unit;

import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.util.Hashtable;

/**
 * An Unit representing Distance units and conversions.
 * <P>
 * <P>The following units are predefined:&nbsp;mile, kilometer, inch, foot, yard, millimeter,
 * centimeter, meter, US Survey foot, nautical mile, twip, point, pica, link, chain, rod</p>
 *
 * Angles are converted to lengths using a mean Earth radius of 6370997 meters.
 */
public class LinearUnit extends Unit
{
    /** Meters per unit. */
    protected double metersPerUnit;
    /** Units per meter. */
    protected double unitsPerMeter;

    /**
     * Indexes 0..12 and 30..32 are the public numbering. In the tables below, 30..32 are stored
     * right after 12, at positions 13..15.
     */
    public static final short INDEX_MILE = 0;
    public static final short INDEX_KILOMETER = 1;
    public static final short INDEX_INCH = 2;
    public static final short INDEX_FOOT = 3;
    public static final short INDEX_YARD = 4;
    public static final short INDEX_MILLIMETER = 5;
    public static final short INDEX_CENTIMETER = 6;
    public static final short INDEX_METER = 7;
    public static final short INDEX_SURVEY_FOOT = 8;
    public static final short INDEX_NAUTICAL_MILE = 9;
    public static final short INDEX_TWIP = 10;
    public static final short INDEX_POINT = 11;
    public static final short INDEX_PICA = 12;
    public static final short INDEX_LINK = 30;
    public static final short INDEX_CHAIN = 31;
    public static final short INDEX_ROD = 32;

    /**
     * This table, unitNames, unitAbbreviations and srsCodes are parallel. A new unit must go at
     * the same position in all four. srsCodes holds two entries per unit, codeSpace at 2*i and
     * code at 2*i+1.
     */
    private static final double[] metersPerUnitTable =
        new double[] {
            1609.344,  			// mile
            1000.0,    			// kilometer
            0.0254,    			// inch
            0.3048,    			// foot
            0.9144,    			// yard
            0.001,     			// millimeter
            0.01,      			// centimeter
            1.0,       			// meter (SI meter)
            0.30480060960121924,	// surveyFoot
            1852.0,    			// nauticalMile
            1.763888888888889e-05, 	// Twip = 1/20 point
            0.00035277777777777776, 	// Point (1/72 inch)
            0.004233333333333333, 	// Pica (12 points)
            0.201168, 			// link
            20.1168,			// chain
            5.0292 				// rod
    };

    private static final String[] unitNames =
        new String[] {"mile", "kilometer", "inch", "foot", "yard", "millimeter",
                      "centimeter", "meter", "US Survey foot", "nautical mile",
                      "twip", "point", "pica",
                      "link", "chain", "rod",
        };

    private static final String[] unitAbbreviations =
        new String[] {
            "mi", "km", "in", "ft", "yd", "mm", "cm", "m", "survey ft", "nmi",
            "twip", "pt", "pica",
            "li", "ch", "rd",
        };

    // pairs of codeSpace, code
    private static final String[] srsCodes =
        new String[] {
            "EPSG", "9093",		// mile
            "EPSG", "9036", 	// kilometer
            "MAPINFO", "linearunit2", // inch
            "EPSG", "9002",		// foot
            "MAPINFO", "linearunit4",	// yard
            "MAPINFO", "linearunit5",	// millimeter
            "MAPINFO", "linearunit6",	// centimeter
            "EPSG", "9001", 	// meter
            "EPSG", "9003", // US Survey foot
            "EPSG", "9030", // nautical mile
            "MAPINFO", "linearunit10", // twip
            "MAPINFO", "linearunit11",	// point
            "MAPINFO", "linearunit12",	// pica
            "EPSG", "9034",		// link
            "EPSG", "9033",		// chain
            "MAPINFO", "linearunit32", // rod
        };

    /**
     * These must come after the tables, since static initializers run in order and this
     * constructor reads them.
     */
    public static final LinearUnit mile = new LinearUnit(INDEX_MILE);
    public static final LinearUnit kilometer = new LinearUnit(INDEX_KILOMETER);
    public static final LinearUnit inch = new LinearUnit(INDEX_INCH);
    public static final LinearUnit foot = new LinearUnit(INDEX_FOOT);
    public static final LinearUnit yard = new LinearUnit(INDEX_YARD);
    public static final LinearUnit millimeter = new LinearUnit(INDEX_MILLIMETER);
    public static final LinearUnit centimeter = new LinearUnit(INDEX_CENTIMETER);
    public static final LinearUnit meter = new LinearUnit(INDEX_METER);
    public static final LinearUnit surveyFoot = new LinearUnit(INDEX_SURVEY_FOOT);
    public static final LinearUnit nauticalMile = new LinearUnit(INDEX_NAUTICAL_MILE);
    public static final LinearUnit twip = new LinearUnit(INDEX_TWIP);
    public static final LinearUnit point = new LinearUnit(INDEX_POINT);
    public static final LinearUnit pica = new LinearUnit(INDEX_PICA);
    public static final LinearUnit link = new LinearUnit(INDEX_LINK);
    public static final LinearUnit chain = new LinearUnit(INDEX_CHAIN);
    public static final LinearUnit rod = new LinearUnit(INDEX_ROD);

    /**
     * The key format and ordering rules are the same as in AngularUnit: lowercased getSrsName(),
     * and this block must follow the unit fields.
     */
    private static Hashtable unitsByName = new Hashtable(16);
    static {
	unitsByName.put(mile.getSrsName().toLowerCase(), mile);
	unitsByName.put(kilometer.getSrsName().toLowerCase(), kilometer);
	unitsByName.put(inch.getSrsName().toLowerCase(), inch);
	unitsByName.put(foot.getSrsName().toLowerCase(), foot);
	unitsByName.put(yard.getSrsName().toLowerCase(), yard);
	unitsByName.put(millimeter.getSrsName().toLowerCase(), millimeter);
	unitsByName.put(centimeter.getSrsName().toLowerCase(), centimeter);
	unitsByName.put(meter.getSrsName().toLowerCase(), meter);
	unitsByName.put(surveyFoot.getSrsName().toLowerCase(), surveyFoot);
	unitsByName.put(nauticalMile.getSrsName().toLowerCase(), nauticalMile);
	unitsByName.put(twip.getSrsName().toLowerCase(), twip);
	unitsByName.put(point.getSrsName().toLowerCase(), point);
	unitsByName.put(pica.getSrsName().toLowerCase(), pica);
	unitsByName.put(link.getSrsName().toLowerCase(), link);
	unitsByName.put(chain.getSrsName().toLowerCase(), chain);
	unitsByName.put(rod.getSrsName().toLowerCase(), rod);

    }

    /**
     * Create a displayable LinearUnit for a name and an intended number of
     * meter(s) per Unit of measure.
     * <BR>
     * <DL>
     * <DT>name</DT>&nbsp;&nbsp;<DD>String name intended to be displayed when this Unit is chosen</DD>
     * <DT>meters per unit</DT>&nbsp;&nbsp;<DD>double number of meters to a Unit of measure</DD>
     * </DL>
     * The abbreviation is taken from the predefined unit with the same
     * number of meters per unit, if any.
     * </p>
     */
    public LinearUnit(String name, double metersPerUnit) {
	// The abbreviation is found by exact factor. For example, 0.3048 gives "ft", and an unmatched
	// factor leaves it null. No code or codeSpace is set.
	this.initializeNamed(name, metersPerUnit);
    }

    /**
     * Public constructor, which creates a LinearUnit with a displayable
     * measurement, a short display abbreviation, and the number of meters per
     * Unit to be recorded.
     */
    public LinearUnit(String name, String abbreviation, double metersPerUnit) {
	this.initializeUnit(name, abbreviation, metersPerUnit);
    }
    
    /**
     * Create an LinearUnit with the specified code and codeSpace.
     * 
     * @param code - identifier of a coordinate reference system, vertical datum, temporal datum, engineering datum, parameter,
     * 				coordinate system axis, or unit of measure - as defined by the codeSpace referencing authority
     * @param codeSpace - identification of the referencing authority for a code.
     */
    public LinearUnit(String code, String codeSpace) { 
    	LinearUnit u;
    	// The lookup ignores case. A null code or codeSpace throws NullPointerException.
    	String name = codeSpace.toLowerCase() + ":" + code.toLowerCase();
    	
    	u = (LinearUnit)unitsByName.get(name);
    	
    	if (u != null) {
    		// The copy is a new object that equals() the predefined unit.
    		this.initializeWithSrs(u.name, u.abbreviation, u.metersPerUnit, u.code, u.codeSpace);
    	} 
    	else {
            throw new IllegalArgumentException
                ("code/codeSpace not found: " + code + "/" + codeSpace);
    	}
    }   

    /**
     * LinearUnit constructor for Linear Unit initialization.
     * @param index int index to the predefined units; invalid indexes yield meter.
     */
    protected LinearUnit(int index) {
	// Invalid indexes such as 20 or 40 quietly become meter.
	this.initializeFromIndex(index);
    }

    /**
     * LinearUnit constructor for Linear Unit initialization.
     * @param abbreviation String abbreviation for display purposes.
     */
    LinearUnit(String abbreviation) {
	// Only exact, case-sensitive abbreviations are accepted; anything else throws
	// IllegalArgumentException.
	this.initializeFromAbbreviation(abbreviation);
    }

    /**
     * Copy constructor for Linear Unit initialization from another LinearUnit.
     */
    private LinearUnit(LinearUnit source) {
	this.initializeWithSrs(source.name, source.abbreviation,
			       source.metersPerUnit, source.code, source.codeSpace);
    }

    protected LinearUnit() {
    }
    
    static boolean isValidIndex(int index) {
    	// Valid indexes are 0..12 and 30..32.
    	if (index < 0 || 
    			((index > 12) && (index < 30)) ||
    			index > 32) {
    		return false;
    	} else {
    		return true;
    	}
    }

    int getIndex() {
    	// Returns the first entry with exactly this factor, mapped back to public numbering. For
    	// example, chain's 20.1168 at position 14 gives 31. A custom factor gives -1.
    	for (int i = 0; i < metersPerUnitTable.length; i++) {
    		if (metersPerUnit == metersPerUnitTable[i]) {
    			return (i <= 12 ? i : i + 17);
    		}
    	}
    	return -1;
 
    }

    /** Read-only property, metersPerUnit. */
    public double getMetersPerUnit() {
	return this.metersPerUnit;
    }

    /**
     * Return the WKT string version of this LinearUnit.
     * <BR><P>
     * @return String containing WKT equivalent to this Unit
     */
    public String getWellKnownText() {
	return "UNIT[\"" + super.name + "\"," + this.metersPerUnit + "]";
    }

    /**
     * Convert the given value belonging to the specified unit into a
     * double representing this LinearUnit.
     */
    public double convert(double value, Unit targetUnit) {
	// Despite its name, targetUnit is the source unit; the result is in this unit.
	if (targetUnit instanceof LinearUnit) {
	    return this.convert(value, (LinearUnit) targetUnit);
	} else if (targetUnit instanceof AngularUnit) {
	    return this.convert(value, (AngularUnit) targetUnit);
	} else {
	    throw new UnsupportedOperationException(
		    "Conversion not allowed: LinearUnit to "
			    + targetUnit.getName());
	}
    }

    /**
     * Convert the given angular value belonging to the specified
     * AngularUnit into a double representing this LinearUnit.
     * An angle is treated as a length here through the use of a
     * discrete approximate "Earth radius" measurement.
     */
    public double convert(double value, AngularUnit angularSourceUnit) {
	// Radian*EarthRadius=length
	double radValue = AngularUnit.radian.convert(value, angularSourceUnit);
	// mean Earth radius in meters
	double earthRadialUnits = radValue * 6.370997E06;

	// For example, 1 degree is about 0.017453 rad; times 6370997 that is about 111195 m, which is
	// then converted into this unit.
	double targetUnits = this.convert(earthRadialUnits,
		LinearUnit.meter);
	return targetUnits;
    }

    /**
     * Convert the given linear value belonging to another LinearUnit into a
     * double representing this LinearUnit.
     */
    public double convert(double value, LinearUnit sourceUnit) {
	// Exact comparison. Foot (0.3048) and US Survey foot (0.30480060960121924) differ, so they are
	// converted.
	if (sourceUnit.metersPerUnit == this.metersPerUnit) {
	    return value;
	} else {
	    // For example, 1 mile is 1609.344 m; times kilometer's unitsPerMeter of 0.001 that gives
	    // 1.609344.
	    double valueInMeters = value * sourceUnit.metersPerUnit;
	    return valueInMeters * this.unitsPerMeter;
	}
    }

    /*
     * *********** Convert an incoming point to the indicated unit.
     */
    public void convert(DoublePoint pt, LinearUnit to) {
	this.convert(pt, pt, to);
    }

    public void convert(DoublePoint source, DoublePoint target, LinearUnit to) {
	target.x = this.convert(source.x, to);
	target.y = this.convert(source.y, to);
    }

    /**
     * Convert the DoubleRect in-place to the indicated linear unit
     * @param rect the DoubleRect to convert
     * @param to the LinearUnit to convert to
     */
    public void convert(DoubleRect rect, LinearUnit to) {
	this.convert(rect, rect, to);
    }

    /**
     * Convert a DoubleRect to the indicated linear unit.
     * @param source the source DoubleRect
     * @param target the target DoubleRect
     * @param to the LinearUnit to convert the source DoubleRect to
     */
    public void convert(DoubleRect source, DoubleRect target, LinearUnit to) {
	target.xmin = this.convert(source.xmin, to);
	target.ymin = this.convert(source.ymin, to);
	target.xmax = this.convert(source.xmax, to);
	target.ymax = this.convert(source.ymax, to);
    }

    public void convert(double[] points, int index, int length,
	    LinearUnit targetUnit) {
	this.convert(points, index, points, index, length, targetUnit);
    }

    public void convert(double[] source, int sourceIndex, double[] target,
	    int targetIndex, int length, LinearUnit targetUnit) {
	// length counts x,y pairs, so 2*length doubles are read and written.
	while (length-- > 0) {
	    target[targetIndex++] = this
		    .convert(source[sourceIndex++], targetUnit);
	    target[targetIndex++] = this
		    .convert(source[sourceIndex++], targetUnit);
	}
    }

    /**
     * Return true if the given Object is a LinearUnit with the same
     * metersPerUnit, name, code, codeSpace and abbreviation as this.
     */
    public boolean equals(Object that) {
	LinearUnit thatUnit = null;

	// Unlike AngularUnit.equals, the name is compared here too.
	if (that instanceof LinearUnit
		&& (this == (thatUnit = (LinearUnit) that) || (this.metersPerUnit == thatUnit.metersPerUnit
			&& this.name.equals(thatUnit.name)
			&& this.code.equals(thatUnit.code)
			&& this.codeSpace.equals(thatUnit.codeSpace)
			&& this.abbreviation.equals(thatUnit.abbreviation)))) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Returns true if the given LinearUnit has the same metersPerUnit as
     * this one.
     */
    public boolean equivalent(LinearUnit rhs) {
	boolean result;
	// Foot and US Survey foot are not equivalent, since their factors differ slightly.
	if (this == rhs || this.metersPerUnit == rhs.metersPerUnit) {
	    result = true;
	} else {
	    result = false;
	}
	return result;
    }

    /**
     * Return a hash code for this object.
     */
    public int hashCode() {
	long bits =	Double.doubleToLongBits(this.metersPerUnit);
	return super.name.hashCode()
		+ super.abbreviation.hashCode()
		+ super.codeSpace.hashCode()
		+ code.hashCode()
		+ (int)(bits ^ (bits >>> 32)) ;
    }

    /**
     * Initialize the values for this LinearUnit based on the source unit.
     * 
     */
    void initializeWithSrs(String name, String abbreviation,
	    double metersPerUnit, String code, String codeSpace) {
	this.initializeUnit(name, abbreviation, metersPerUnit);
	this.setIdentifier(code, codeSpace);
    }

    void initializeFromIndex(int index) {
		if (!isValidIndex(index)) {
			index = INDEX_METER;
		}
		// indexes 30..32 are stored right after index 12
		if (index >= 30) {
			index -= 17;
		}
        // setIdentifier takes code first, so odd srsCodes slots come before even ones. For
        // position 14 that is srsCodes[29] "9033" and srsCodes[28] "EPSG".
        this.initializeWithSrs(unitNames[index], unitAbbreviations[index],
                metersPerUnitTable[index],
			       srsCodes[index*2 + 1], srsCodes[index*2]);
    }

    void initializeFromAbbreviation(String abbreviation) {
	// i is a table position, not a public index.
	for (int i = 0; i < LinearUnit.unitAbbreviations.length; i++) {
	    if (abbreviation.equals(LinearUnit.unitAbbreviations[i])) {
		this.initializeWithSrs(LinearUnit.unitNames[i],
			LinearUnit.unitAbbreviations[i],
			LinearUnit.metersPerUnitTable[i], LinearUnit.srsCodes[i*2 + 1],
					LinearUnit.srsCodes[i*2]);
		return;
	    }
	}
	throw new IllegalArgumentException(
		"Unable to initialize with abbreviation: " + abbreviation);
    }

    private void initializeNamed(String name, double meters_per_unit) {
	this.initializeUnit(name, findAbbreviation(meters_per_unit),
		meters_per_unit);
    }

    private void initializeUnit(String name, String abbreviation,
	    double meters_per_unit) {
	this.setName(name);
	this.setAbbreviation(abbreviation);
	this.metersPerUnit = meters_per_unit;
	// A factor of 0 makes unitsPerMeter infinite.
	this.unitsPerMeter = 1. / this.metersPerUnit;
    }

    private String findAbbreviation(double metersPerUnit) {
	// The first exact match wins; null is returned when there is none.
	for (int i = 0; i < LinearUnit.metersPerUnitTable.length; i++) {
	    if (metersPerUnit == LinearUnit.metersPerUnitTable[i]) {
		return unitAbbreviations[i];
	    }
	}
	return null;
    }
}
