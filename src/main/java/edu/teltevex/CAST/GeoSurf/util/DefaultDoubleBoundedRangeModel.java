package edu.teltevex.CAST.GeoSurf.util;

/**
 * The bounded double range model of util.Coordinate: the same model as ArchaeoFusion's
 * util.DoubleBoundedRangeModel, which has every member of this package's interface.
 */
public class DefaultDoubleBoundedRangeModel extends edu.teltevex.CAST.ArchaeoFusion.util.DoubleBoundedRangeModel
		implements DoubleBoundedRangeModel
{
		public DefaultDoubleBoundedRangeModel(double value, double extent, double min, double max)
		{
			// Passes value, extent, min and max to the superclass in the same order, unchanged.
			super(value, extent, min, max);
		}
}
