package com.zalberio.dp.geotiff;

import com.zalberio.dp.util.DataProviderHelperImpl;
import com.zalberio.util.ParamList;

/**
 * The GeoTIFFDataProviderHelper is used to construct the GeoTIFFDataProvider.
 *
 * The ParamList returned by {@link #getParamList} holds an empty
 * initialization ParamList under the key "init".
 *
 * @see GeoTIFFDataProvider
 */
public class GeoTIFFDataProviderHelper
extends DataProviderHelperImpl
implements java.io.Serializable
{

	/**
	 * Initialization <code>ParamList</code>.
	 */
	private ParamList m_pl;

	/**
	 * Constructor.
	 */
	public GeoTIFFDataProviderHelper() {
		// The "init" entry exists as soon as the object is built, so getParamList never returns
		// null.
		init();
	}

	/**
	 * This method is used to retrieve the initialization parameters required
	 * for creating a GeoTIFFDataProvider.
	 *
	 * @return the ParamList with the information for the GeoTIFFDataProvider
	 */
	public ParamList getParamList() {
		// The stored list itself is returned, so changes a caller makes to it show up in this
		// helper.
		return m_pl;
	}

	/**
	 * Common initializer for the DataProviderHelper.
	 */
	private void init() {
		m_pl = new ParamList();
		ParamList initPl = new ParamList();
		m_pl.put("init", initPl);
	}
}
