/*
 * A linear unit whose display text is looked up in the bundle, keyed by the unit's abbreviation.
 */
package com.zalberio.beans.util;

import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitUtil;

import java.util.ResourceBundle;

/**
 * @undocumented
 */

public class LocalizedLinearUnit extends LinearUnit{
   private final static ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

   public LocalizedLinearUnit(int i){
      super(i);
   }

   public LocalizedLinearUnit(LinearUnit unit){
      super(UnitUtil.getLinearUnitIndex(unit));
   }

   public String toString(){
      // ResourceBundle.getString throws MissingResourceException when the bundle has no such key.
      return resources.getString(this.getAbbreviation());
   }
}
