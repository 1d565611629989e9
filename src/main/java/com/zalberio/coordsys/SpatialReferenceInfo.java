package com.zalberio.coordsys;

import java.io.Serializable;

// Base class of the named, identified parts of a spatial reference (ellipsoids, prime meridians,
// datums, projections, transforms and coordinate systems): a name plus an authority code.


public abstract class SpatialReferenceInfo implements Serializable
{
	/**
	 * Fields start as empty strings so getters and getSrsName never return null; the setters below
	 * ignore null arguments to keep that rule.
	 */
	protected String name = "";
	/**
	 * Subclass equals methods call code.equals and codeSpace.equals directly, so they rely on
	 * these fields never being null.
	 */
	protected String code = "";
	protected String codeSpace = "";

	protected SpatialReferenceInfo()
	{
	}

	protected SpatialReferenceInfo(String name)
	{
		setName(name);
	}

	public String getName()
	{
		return this.name;
	}

	protected void setName(String name)
	{
		if (name != null)
			this.name = name;
	}

	public String getCode()
	{
		return this.code;
	}

	protected void setCode(String code)
	{
		if (code != null)
			this.code = code;
	}

	public String getCodeSpace()
	{
		return this.codeSpace;
	}

	protected void setCodeSpace(String codeSpace)
	{
		if (codeSpace != null)
			this.codeSpace = codeSpace;
	}

	/**
	 * @return "codeSpace:code", or "" unless both are set.
	 */
	public String getSrsName()
	{
		// Example: codeSpace "EPSG" and code "8901" give "EPSG:8901". If either one is empty, the
		// result is "".
		if ((codeSpace.length() != 0) && (code.length() != 0))
			return codeSpace + ":" + code;
		return "";
	}

	/**
	 * Each subclass writes its own WKT element. GeographicCoordinateSystem nests the WKT of its
	 * parts inside its own.
	 */
	public abstract String getWellKnownText();
}
