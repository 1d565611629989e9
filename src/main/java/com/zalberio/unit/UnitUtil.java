/*
 * Static helpers that delegate linear index checks to LinearUnit and convert between distances and
 * angles using a fixed earth radius.
 */
package com.zalberio.unit;

public class UnitUtil
{
   private UnitUtil()
   {
   }

   public static int getLinearUnitIndex(LinearUnit unit)
   {
      return unit.getIndex();
   }

   public static boolean isValidLinearUnitIndex(int unitIndex)
   {
      return LinearUnit.isValidIndex(unitIndex);
   }

   public static int getAngularUnitIndex(AngularUnit unit)
   {
      // Returns 13 for any unit, and isValidAngularUnitIndex accepts only 13, ignoring its unit
      // argument.
      return 13;
   }

   public static boolean isValidAngularUnitIndex(AngularUnit unit, int index)
   {
      return index == 13;
   }

   // 6.370997E06 is the earth radius in meters used to relate distances and angles
   public static double convert(double fromValue, LinearUnit fromUnit, AngularUnit toUnit)
   {
      // Meters divided by the radius give radians, so 6.370997E06 meters maps to 1 radian.
      return toUnit.convert(LinearUnit.meter.convert(fromValue, fromUnit) / 6.370997E06, AngularUnit.radian);
   }

   public static double convert(double fromValue, AngularUnit fromUnit, LinearUnit toUnit)
   {
      return toUnit.convert(AngularUnit.radian.convert(fromValue, fromUnit) * 6.370997E06, LinearUnit.meter);
   }
}
