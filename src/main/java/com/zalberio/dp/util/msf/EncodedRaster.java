/*
 * Encoded raster, storable through parameter lists, that decodes back into an MIRaster.
 */
package com.zalberio.dp.util.msf;

import com.zalberio.dp.MIRaster;
import com.zalberio.util.ParamListPersistence;

public interface EncodedRaster extends ParamListPersistence
{
	MIRaster decode () throws Exception;
}
