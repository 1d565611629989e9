/*
 * Abstract base for data provider helpers that adds nothing to the DataProviderHelper interface.
 */
package com.zalberio.dp.util;

import com.zalberio.dp.DataProviderHelper;

public abstract class DataProviderHelperImpl implements DataProviderHelper
{

}
