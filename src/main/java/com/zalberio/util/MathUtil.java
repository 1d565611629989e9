package com.zalberio.util;

/**
 * Mathematical constants and functions.
 */
public class MathUtil
{
	// Constants
	public final static double TWO_PI = 2 * Math.PI;
	
  private MathUtil()
  {}

  /**
   * Clips a value between a minimum and a maximum.
   */
  public static double clip(double value, double min, double max)
  {
    if (value < min)
      return min;
    if (value > max)
      return max;

    return value;
  }

  /**
   * Clips a value between a minimum and a maximum.
   */
  public static int clip(int value, int min, int max)
  {
    if (value < min)
      return min;
    if (value > max)
      return max;

    return value;
  }

  /**
   * Converts degrees to radians.
   */
  public static double degreesToRadians(double value)
  {
    // For example, 180 degrees gives PI.
    return (value * Math.PI) / 180.0;
  }

  /**
   * Converts radians to degrees.
   */
  public static double radiansToDegrees(double value)
  {
    return (value * 180.0) / Math.PI;
  }

  /**
   * Converts degrees to radians and clips the value.
   */
  public static double degreesToRadiansClip(double value,
                                            double min, double max)
  {
    // The clip is applied in degrees before conversion, so min and max are degrees here.
    return degreesToRadians(clip(value, min, max));
  }

  /**
   * Converts radians to degrees and clips the value.
   */
  public static double radiansToDegreesClip(double value,
                                            double min, double max)
  {
    // The clip is applied after conversion, so min and max are degrees here too.
    return clip(radiansToDegrees(value), min, max);
  }

  /**
   * Round numbers to user specified intervals.
   */
  public static double round(double value, double interval)
  {
    // The value is rounded to the nearest multiple of the interval, with halves rounded up. For
    // example, round(7.5, 5) gives 10 and round(-2.5, 5) gives 0. An interval of 0 returns the
    // value unchanged.
    if (interval != 0.0)
      value = Math.floor((value + interval / 2) / interval) * interval;

    return value;
  }

  /**
   * Calculates the cartesian distance between two points.
   */
  public static double cartesianDistance(DoublePoint first, DoublePoint second)
  {
    return cartesianDistance(first.x, first.y, second.x, second.y);
  }

  /**
   * Calculates the cartesian distance between two points.
   */
  public static double cartesianDistance(double x1, double y1,
                                         double x2, double y2)
  {
    double x = x1 - x2, y = y1 - y2;

    return Math.sqrt(x * x + y * y);
  }

  /**
   * Returns the angle of the vector (x, y) in the range [0, 2*PI).
   */
  public static final double atan4(final double x, final double y)  
	{
	  double angle = Math.atan2(y,x);

		// atan2 returns values in (-PI, PI], so adding TWO_PI maps the negatives into [0, 2*PI).
		// Note the argument order: x comes first.
		if(angle < 0.0)
			angle += TWO_PI;

		return angle;
	}
}
