package com.zalberio.dp;

import java.io.Serializable;

/**
 * A marker interface used to denote
 * those objects that can act as a helper to a DataProvider.
 */
public interface DataProviderHelper extends Serializable
{
}
