package com.zalberio.dp.util;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.util.ParamList;

/**
 * Persistent version of column staistics generation.
 */
public class PersistentColumnStatistics extends ColumnStatisticsImpl {

    /**
     * Constructor. Reads column statistics from persistent storage if available, otherwise calculate.
     * @param provider data provider
     * @param persistentDir name of directory used for persistent storage
     * @param tableDesc table description
     * @param columnName name of column
     * @param queryParams query parameters
     * @throws Exception
     */
    public PersistentColumnStatistics(
    	DataProvider provider,
    	String persistentDir,
        TableDescHelper tableDesc,
        String columnName,
        QueryParams queryParams) throws Exception {
        // Statistics are kept per table in a single file, and each column's entry is keyed by the
        // column name.
        ColumnStatisticsStore cStatsStore = new ColumnStatisticsStore(persistentDir, tableDesc.getTableName());
        ParamList cStatsParamList = cStatsStore.retrieveColumnStatistics(columnName);
        if (cStatsParamList != null) {
            init(cStatsParamList);
        } else {
            set(new BruteForceColumnStatistics(provider, tableDesc, columnName, queryParams));
            // A newly computed result is written to disk at once, so later instances read it
            // instead of computing again.
            cStatsStore.saveColumnStatistics(columnName, getParamList());
        }
    }

}
