package com.zalberio.unit;

import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MathUtil;

import java.util.Hashtable;

/**
 * An Unit representing angular units and conversions.
 * <P>
 * <P>The following units are predefined:&nbsp;radian, degree, minute, second, grad, and gon
 */
public class AngularUnit extends Unit
{
    /** Radians per unit, its inverse, and the valid longitude/latitude ranges in this unit. */
    protected double radiansPerUnit, unitsPerRadian, minX, maxX, minY, maxY;

    /**
     * The index of the AngularUnit 'degree'.
     */
    public static final short INDEX_DEGREE = 13;

    /**
     * These use the private constructor so each carries an EPSG code and codeSpace, which the
     * lookup table below is keyed on.
     */
    public static final AngularUnit radian = new AngularUnit("radian", "rad", 1.0, "9101",
	    "EPSG");
    public static final AngularUnit degree = new AngularUnit("degree", "deg", 0.017453292519943295,
	    "9102", "EPSG");
    public static final AngularUnit minute = new AngularUnit("minute", "min", 0.0002908882086657216,
	    "9103", "EPSG");
    public static final AngularUnit second = new AngularUnit("second", "sec", 4.84813681109536e-06,
	    "9104", "EPSG");
    public static final AngularUnit grad = new AngularUnit("grad", "gr", 0.015707963267948967, "9105",
	    "EPSG");
    /**
     * grad and gon share a factor. Converting between them returns the value unchanged and
     * equivalent() is true, while equals() still tells them apart by abbreviation and code.
     */
    public static final AngularUnit gon = new AngularUnit("gon", "g", 0.015707963267948967, "9106", "EPSG");

    /**
     * Keyed by lowercased getSrsName(). The (code, codeSpace) constructor builds "codespace:code"
     * in lowercase, so a unit is found only if getSrsName() has that same form.
     */
    private static Hashtable unitsByName = new Hashtable(6);
    static {
	// Static initializers run in textual order, so this block must stay after the unit fields are
	// assigned, or it would read nulls and throw.
	unitsByName.put(radian.getSrsName().toLowerCase(), radian);
	unitsByName.put(degree.getSrsName().toLowerCase(), degree);
	unitsByName.put(minute.getSrsName().toLowerCase(), minute);
	unitsByName.put(second.getSrsName().toLowerCase(), second);
	unitsByName.put(grad.getSrsName().toLowerCase(), grad);
	unitsByName.put(gon.getSrsName().toLowerCase(), gon);
    }
    
    /**
     * Setter for radiansPerUnit. Performs some other calculations that depend
     * on radiansPerUnit.
     */
    private void setRadiansPerUnit(double radiansPerUnit) {
	this.radiansPerUnit = radiansPerUnit;
	// The reciprocal is cached so conversions multiply instead of dividing. For degree,
	// unitsPerRadian is about 57.2958, which makes minX..maxX about -360..360.
	this.unitsPerRadian = 1. / this.radiansPerUnit;

	// longitude range is -2*PI..2*PI, latitude range is -PI/2..PI/2 (in radians)
	this.minX = -6.283185307179586 * unitsPerRadian;
	this.maxX = 6.283185307179586 * unitsPerRadian;

	// For degree these come to about -90..90; for radian they are -PI/2..PI/2.
	this.minY = -1.5707963267948966 * unitsPerRadian;
	this.maxY = 1.5707963267948966 * unitsPerRadian;
    }

    /**
     * Create a new AngularUnit to represent angular units such as radians and
     * degrees.
     * 
     * <BR>
     * Use this constructor when providing a displayable Unit name and the
     * Unit's radiansPerUnit value. If this AngularUnit is not intended for
     * display between different web service playform providers, there is no
     * need to identify the SRS-assigned code and codespace (referencing
     * authority) of this AngularUnit.</p>
     * 
     * <BR> <DL> <DT> name </DT> <DD> name for displaying this Unit's
     * measurement.</DD> <DT> radiansPerUnit </DT> <DD> angular value for each
     * Unit of measure.</DD> </DL> </P>
     */
    public AngularUnit(String name, double radiansPerUnit) {
	// Only the name and the conversion factors are set here. Abbreviation, code and codeSpace keep
	// whatever Unit(String) gives them.
	super(name);
	setRadiansPerUnit(radiansPerUnit);
    }

    /**
     * Create a new AngularUnit to represent angular units such as radians and
     * degrees.
     * 
     * <BR>
     * Use this for mathematical purposes. If you do not need all parameter
     * values, use one of the the Unit.predefined objects as a starting
     * point.</p>
     * 
     * <P> <DL> <DT> name </DT> <DD> name for displaying this Unit's
     * measurement.</DD> <DT> abbreviation </DT> <DD> a short name for this
     * specific unit of measure. Example:&nbsp;"mi" for mile.</DD> <DT>
     * radiansPerUnit </DT> <DD> radian value for each Unit of measure. </DD>
     * </DL> </P>
     */
    public AngularUnit(String name, String abbreviation, double radiansPerUnit) {
	initializeWithSrs(name, abbreviation, radiansPerUnit, "", "");
    }

    /**
     * AngularUnit constructor for CoordSys initialization.
     * 
     */
    private AngularUnit(String name, String abbreviation, double radiansPerUnit,
	    String code, String codeSpace) {
	this.initializeWithSrs(name, abbreviation, radiansPerUnit, code,
		codeSpace);
    }

    /**
     * Create an AngularUnit as a copy of the predefined unit with the
     * specified code and codeSpace.
     * 
     * @param code identifier of the unit as defined by the codeSpace
     * @param codeSpace identification of the referencing authority for a code
     * @throws IllegalArgumentException if no predefined unit matches
     */
    public AngularUnit(String code, String codeSpace) {
	AngularUnit u;
	// The lookup ignores case. For example, code "9102" with codeSpace "epsg" gives the key
	// "epsg:9102". A null code or codeSpace throws NullPointerException here.
	String name = codeSpace.toLowerCase() + ":" + code.toLowerCase();

	u = (AngularUnit) unitsByName.get(name);

	if (u != null) {
	    // The fields are copied, so the result is a new object that equals() the predefined unit.
	    this.initializeWithSrs(u.name, u.abbreviation, u.radiansPerUnit, u.code,
		    u.codeSpace);
	} else {
	    throw new IllegalArgumentException("code/codeSpace not found: "
		    + code + "/" + codeSpace);
	}

    }

    void initializeWithSrs(String name, String abbreviation,
	    double radiansPerUnit, String code, String codeSpace) {
	this.setName(name);
	// Every construction path must reach setRadiansPerUnit, since unitsPerRadian and the clip
	// ranges are derived from it.
	this.setRadiansPerUnit(radiansPerUnit);
	this.setAbbreviation(abbreviation);
	this.setIdentifier(code, codeSpace);
    }

    protected AngularUnit() {
	// degree is read at construction time, so this fails if it runs before AngularUnit's static
	// fields are set.
	this(degree.name, degree.radiansPerUnit);
    }

    /** Read-only property, radiansPerUnit. */
    public double getRadiansPerUnit() {
	return this.radiansPerUnit;
    }

    /**
     * Return the WKT string version of this AngularUnit.
     * 
     * @return String containing WKT equivalent to this Unit
     */
    public String getWellKnownText() {
	return "UNIT[\"" + super.name + "\"," + this.radiansPerUnit
		+ "]";
    }

    /**
     * Convert the given value belonging to the specified unit into a double
     * representing this AngularUnit.
     * 
     */
    public double convert(double value, Unit targetUnit) {
	// Despite its name, targetUnit is the unit the value is converted from; the result is in this
	// unit.
	if (targetUnit instanceof LinearUnit) {
	    return this.convert(value, (LinearUnit)targetUnit);
	} else if (targetUnit instanceof AngularUnit) {
	    return this.convert(value, (AngularUnit)targetUnit);
	} else {
	    throw new UnsupportedOperationException(
		    "Conversion not allowed: LinearUnit to "
			    + targetUnit.getName());
	}
    }

    /**
     * Convert the given angular value belonging to the specified
     * AngularUnit into a double representing this AngularUnit.
     */
    public double convert(double value, AngularUnit sourceUnit) {
	// Exact double comparison. Equal factors skip the arithmetic, so the value comes back bit for
	// bit.
	if (sourceUnit.radiansPerUnit == this.radiansPerUnit) {
	    return value;
	} else {
	    // For example, 90 degrees is 90 * 0.017453292519943295, about 1.5708 radians, which is
	    // then scaled into this unit.
	    double valueInRadians = value * sourceUnit.radiansPerUnit;
	    return valueInRadians * this.unitsPerRadian;
	}
    }

    /**
     * Convert the given distance value belonging to a LinearUnit into a
     * double representing this AngularUnit, using a mean Earth radius.
     */
    public double convert(double value, LinearUnit sourceUnit) {
	// Arc length divided by radius gives radians. For example, 6370997 m becomes 1 radian, about
	// 57.3 degrees.
	double m = LinearUnit.meter.convert(value, sourceUnit);
	// mean Earth radius in meters
	double r = m / 6.370997E06;
	return this.convert(r, AngularUnit.radian);
    }

    /*
     * *********** convert(*) to the given AngularUnit, returning translated
     * coordinates in this object.
     */
    public void convert(DoublePoint pt, AngularUnit to) {
	// Source and target may be the same object, because each coordinate is read before its slot is
	// written.
	this.convert(pt, pt, to);
    }

    public void convert(DoublePoint source, DoublePoint target,
	    AngularUnit to) {
	target.x = this.convert(source.x, to);
	target.y = this.convert(source.y, to);
    }

    public void convert(DoubleRect rect, AngularUnit to) {
	this.convert(rect, rect, to);
    }

    public void convert(DoubleRect source, DoubleRect target, AngularUnit to) {
	// Each field is read and written once, so the in-place form works. Min and max are converted
	// independently and are not reordered.
	target.xmin = this.convert(source.xmin, to);
	target.ymin = this.convert(source.ymin, to);
	target.xmax = this.convert(source.xmax, to);
	target.ymax = this.convert(source.ymax, to);
    }

    public void convert(double[] points, int index, int length,
	    AngularUnit targetUnit) {
	this.convert(points, index, points, index, length, targetUnit);
    }

    /**
     * length counts x,y pairs, so 2*length doubles are converted. For example, length 3 from index
     * 0 touches elements 0..5 of both arrays.
     */
    public void convert(double[] source, int sourceIndex, double[] target,
	    int targetIndex, int length, AngularUnit targetUnit) {
	while (length-- > 0) {
	    target[targetIndex++] = this
		    .convert(source[sourceIndex++], targetUnit);
	    target[targetIndex++] = this
		    .convert(source[sourceIndex++], targetUnit);
	}
    }

    /**
     * Convert the given value from the fromUnit to this unit and then clip it
     * using the specified clipping range
     */
    public double convertClip(double value, AngularUnit fromUnit,
	    double minAngle, double maxAngle) {
	// minAngle and maxAngle are given in degrees, not in this unit.
	return this.clip(this.convert(value, fromUnit), minAngle, maxAngle);
    }

    /**
     * Convert the longitude from the fromUnit to this unit and then clip it
     * to the valid longitude range
     */
    public double convertClipX(double value, AngularUnit fromUnit) {
	return this.clipX(this.convert(value, fromUnit));
    }

    /**
     * Convert the latitude from the fromUnit to this unit and then clip it
     */
    public double convertClipY(double value, AngularUnit fromUnit) {
	return this.clipY(this.convert(value, fromUnit));
    }

    /**
     * Clip the given angle within the range of angles.
     * 
     * @param angle
     *            the angle to clip
     * @param min
     *            minimum bound (must be less than maxAngle)
     * @param max
     *            maximum bound (must be greater than minAngle)
     * @return a value in the range min <=&nbsp;angle&nbsp;<=&nbsp;max.
     */
    public double clip(double angle, double min, double max) {
	// The bounds are converted from degrees into this unit first. In radians, for example, bounds
	// of -180..180 become about -PI..PI.
	return MathUtil.clip(angle, this.convert(min, AngularUnit.degree),
		this.convert(max, AngularUnit.degree));
    }

    /**
     * Clip the given longitude to the ordinal range for longitude
     */
    public double clipX(double value) {
	return MathUtil.clip(value, this.minX, this.maxX);
    }

    /**
     * Clip the given latitude to the ordinal range for latitude
     */
    public double clipY(double value) {
	return MathUtil.clip(value, this.minY, this.maxY);
    }

    /**
     * Return true if the given Object is an AngularUnit with the same
     * radiansPerUnit, abbreviation, codeSpace and code as this.
     * 
     */
    public boolean equals(Object that) {
	AngularUnit thatUnit = null;

	// The name is not compared, so units that differ only in name are equal.
	if (that instanceof AngularUnit
		&& (this == (thatUnit = (AngularUnit) that) || (this.radiansPerUnit == thatUnit.radiansPerUnit
			&& this.abbreviation.equals(thatUnit.abbreviation)
			&& this.codeSpace.equals(thatUnit.codeSpace) && this.code
			.equals(thatUnit.code)))) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Returns true if the given AngularUnit has the same radiansPerUnit as
     * this one.
     */
    public boolean equivalent(AngularUnit rhs) {
	boolean result;
	// Only the factor is compared, with exact double equality. Name, abbreviation and code are
	// ignored.
	if (this == rhs || this.radiansPerUnit == rhs.radiansPerUnit) {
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
	// Folds the 64-bit pattern of the factor into an int, as Double.hashCode does.
	long bits = Double.doubleToLongBits(this.radiansPerUnit);
	return super.abbreviation.hashCode()
		+ super.codeSpace.hashCode() + code.hashCode()
		+ (int) (bits ^ (bits >>> 32));
    }
}
