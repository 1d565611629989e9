/*
 * Turns an MIRaster into an EncodedRaster that FeatureSetWriter stores per feature.
 */
package com.zalberio.dp.util.msf;

import com.zalberio.dp.MIRaster;

public interface RasterEncoder 
{
	EncodedRaster encode (MIRaster mirRaster) throws Exception;
}
