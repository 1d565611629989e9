/*
 * Coordinate system built by parsing a PRJ-style string, which it keeps along with a
 * caller-supplied category. Equality is decided on generated MapBasic strings, by default with the
 * affine-units tail cut from both sides.
 */
package com.zalberio.util;

import com.zalberio.coordsys.CoordSys;

public class PrjCoordSys extends CoordSys {

	String prjString;
	String category;

	public PrjCoordSys(String prjString, String category) throws Exception {
		// The private constructor copies the parsed system's reference system, affine transform,
		// quadrant and precision; a parse failure throws before the two fields below are set.
		this (CoordSys.createFromPRJ(prjString));

		this.prjString = prjString;
		this.category = category;
	}

	private PrjCoordSys (CoordSys cs) throws Exception {
		super(cs.getReferenceSystem(), cs.getAffineTransform(),
			cs.getQuadrant(), cs.getPrecision());
	}

	/**
	 * Unless forServer is set, both strings are trimmed of their Affine Units.
	 */
	public boolean equals(CoordSys cs, boolean forServer) {

		String csString = createMapBasicString();
		String cs1String = null;

		if (forServer) {
			cs1String = cs.createMapBasicString();
		} else {
			csString = createMapBasicStringTrimmed(this);
			cs1String = createMapBasicStringTrimmed(cs);
		}

		return csString.equals(cs1String);
	}

	public boolean equals(CoordSys cs) {
		return equals(cs, false);
	}

	public String getPrjString() {
		return prjString;
	}

	public String getCategory() {
		return category;
	}

	public String toString() {
		// The text starts at index 1 and ends before a backslash-p pair if one exists, otherwise
		// before the next double quote, e.g. "\"Name\" 1, 2" gives Name.
		int lastQuote = prjString.indexOf("\\p");
		if (lastQuote == -1)
			lastQuote = prjString.indexOf('\"', 1);
		return prjString.substring(1, lastQuote);
	}

	protected static String createMapBasicStringTrimmed(CoordSys cs) {
		String s = cs.createMapBasicString();

		// Everything from the first " Affine Units" on is dropped, e.g. "ABC Affine Units XYZ"
		// becomes "ABC"; a string without it is returned whole.
		int x = s.indexOf(" Affine Units");
		if (x != -1)
			s = s.substring(0, x);
		return s;
	}
}
