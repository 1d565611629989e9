/*
 * Offers a fixed list of length units in a drop-down, each shown by its localized name, and
 * selects an entry by matching a unit's index.
 */
package com.zalberio.beans.util;

import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitUtil;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class UnitComboBox extends JComboBox {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

	public UnitComboBox() {
			// The order of these calls is the order shown in the list, not the order of the unit
			// indices.
			addItem(new LinearUnitItem(1));
			addItem(new LinearUnitItem(7));
			addItem(new LinearUnitItem(6));
			addItem(new LinearUnitItem(5));
			addItem(new LinearUnitItem(0));
			addItem(new LinearUnitItem(4));
			addItem(new LinearUnitItem(3));
			addItem(new LinearUnitItem(2));
			addItem(new LinearUnitItem(8));
			addItem(new LinearUnitItem(9));
			addItem(new LinearUnitItem(10));
			addItem(new LinearUnitItem(11));
			addItem(new LinearUnitItem(12));
			addItem(new LinearUnitItem(30));
			addItem(new LinearUnitItem(31));
			addItem(new LinearUnitItem(32));
	}

	/**
		* Set the item in the drop down
		* Return the index in case we need it
		* @param unit to set as the currently listed entry.
		*/
	public int setSelectedUnit(LinearUnit unit) {
		// Starting at 0 means a unit missing from the list selects the first entry instead.
		int index = 0;
		int linearUnitIndex = UnitUtil.getLinearUnitIndex(unit);

		for (int i = 0; i < getItemCount(); i++) {
			// The cast holds because every entry added in the constructor is a LinearUnitItem.
			if (linearUnitIndex == UnitUtil.getLinearUnitIndex((LinearUnit)(getItemAt(i)))) {
				index = i;
				break;
			}
		}
		setSelectedIndex(index);
		return index;
	}

}
