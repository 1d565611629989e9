package com.zalberio.beans.util;

import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitUtil;

import java.util.ResourceBundle;

// this inherits LinearUnit
public class LinearUnitItem extends LinearUnit {

	/**
	 * Entries are shown by name looked up from this bundle.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

	/** Creates the unit with the given linear unit index. */
	public LinearUnitItem(int linearUnitIndex) {
		super(linearUnitIndex);
	}

	/**
		* Copy constructor
		* @param unit a unit to be copied
		*/
	public LinearUnitItem(LinearUnit unit) {
		super(UnitUtil.getLinearUnitIndex(unit));
	}

	/**
		* Returns the localized name of this unit, looked up by its abbreviation.
		* @return a string representation.
		*/
	public String toString() {
		// The unit abbreviation is the bundle key, so every listed unit needs an entry there or
		// this throws.
		return bundle.getString(getAbbreviation());
	}
}
