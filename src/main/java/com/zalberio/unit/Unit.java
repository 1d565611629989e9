package com.zalberio.unit;

import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.io.Serializable;

// Base class which all units extend, so code that deals with units generically can declare
// a single parameter type instead of duplicating code for each type of unit.


public abstract class Unit implements Serializable
{


	/**
	 * Fields start as empty strings so getters and getSrsName never return null; the setters below
	 * ignore null arguments to keep that rule.
	 */
	protected String name = "";
	protected String abbreviation = "";
	protected String codeSpace = "";
	protected String code = "";
	static final long serialVersionUID = -3050214289448399938L;
	protected final static String epsgAuthority = "EPSG";
	protected final static String mapinfoAuthority = "MAPINFO";

	protected Unit(String name)
	{
		this.name = name;
	}

	protected Unit()
	{
		this("");
	}
	/**
	 *
	 * @return the unit name
	 */
	public String getName()
	{
		return this.name;
	}
	/**
	 * Sets the name of a Unit.  Should be done during unit creation
	 * @param name The name of the unit.
	 */
	protected void setName(String name)
	{
		if (name != null)
			this.name = name;
	}

	/**
	 * Get the abbreviated name of the unit
	 *
	 * @return the unit abbreviation
	 */
	public String getAbbreviation()
	{
		return this.abbreviation;
	}
	/**
	 * Sets the abbreviation of a Unit.  Should be done during unit creation
	 * @param abbreviation The abbreviation of the unit.
	 */
	protected void setAbbreviation(String abbreviation)
	{
		if (abbreviation != null)
			this.abbreviation = abbreviation;
	}



	/**
	 * Get the CodeSpace value
	 *
	 * @return the codeSpace
	 */
	public String getCodeSpace()
	{
		return this.codeSpace;
	}

	/**
	 * Get the Code value
	 *
	 * @return the Code
	 */
	public String getCode()
	{
		return this.code;
	}
	/**
	 * Sets the Identifier of a Unit.  Should be done during unit creation
	 * @param code The code of the unit ("6023", "9003")
	 * @param codeSpace the codespace of the unit("epsg");
	 */
	protected void setIdentifier(String code, String codeSpace)
	{
		if ((code != null) && (codeSpace != null))
		{
			// Code and codeSpace are stored in lower case, so getSrsName yields keys like
			// "epsg:9003" that match the lower-cased lookup keys UnitFactory builds.
			this.code = code.toLowerCase();
			this.codeSpace = codeSpace.toLowerCase();
		}
	}



	/**
	 *
	 * @return The srsname of the unit.   returns "" when both code and codeSpace are not set.
	 */
	public String getSrsName()
	{
		// should always be both code and codeSpace set, only one just won't be valid.
		if ((codeSpace.length() != 0) && (code.length() != 0))
		{
			// Produces "codeSpace:code", e.g. codeSpace "epsg" and code "9001" give "epsg:9001";
			// the result is empty unless both parts are non-empty.
			StringBuffer strbuf = new StringBuffer(codeSpace);
			strbuf.append(":");
			strbuf.append(code);
			return strbuf.toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Converts specified value from this unit to the specified unit
	 *
	 * <p>Override in derived class
	 *
	 * @param toUnit The unit to convert to
	 * @param value The value to convert
	 *
	 * @throws IllegalArgumentException If the specified unit can not be converted
	 */
	public abstract double convert(double value, Unit toUnit);

	public void convert(DoublePoint aPoint, Unit toUnit)
	{
		// Converts in place: the point is both source and destination.
		convert(aPoint, aPoint, toUnit);
	}

	public void convert(DoublePoint fromPt, DoublePoint toPt, Unit toUnit)
	{
		// Each coordinate is converted on its own, so the conversion must not depend on the other
		// axis.
		toPt.x = convert(fromPt.x, toUnit);
		toPt.y = convert(fromPt.y, toUnit);
	}

	public void convert(DoubleRect aRect, Unit toUnit)
	{
		// Converts in place: the rectangle is both source and destination.
		convert(aRect, aRect, toUnit);
	}

	public void convert(DoubleRect fromRect, DoubleRect toRect, Unit toUnit)
	{
		toRect.xmin = convert(fromRect.xmin, toUnit);
		toRect.ymin = convert(fromRect.ymin, toUnit);
		toRect.xmax = convert(fromRect.xmax, toUnit);
		toRect.ymax = convert(fromRect.ymax, toUnit);
	}

	/**
	 * Converts in place within one buffer.
	 */
	public void convert(double[] buffer, int offset, int length, Unit toUnit)
	{
		convert(buffer, offset, buffer, offset, length, toUnit);
	}

	public void convert(double[] fromBuffer, int fromOffset, double[] toBuffer, int toOffset, int length, Unit toUnit)
	{
		// The length counts coordinate pairs, not doubles: each pass reads and writes two values,
		// so length 3 touches six entries from the offset. A length of zero or less converts
		// nothing.
		while (length-- > 0)
		{
			toBuffer[toOffset++] = convert(fromBuffer[fromOffset++], toUnit);
			toBuffer[toOffset++] = convert(fromBuffer[fromOffset++], toUnit);
		}
	}






}
