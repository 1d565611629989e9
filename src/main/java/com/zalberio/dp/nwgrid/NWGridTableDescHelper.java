package com.zalberio.dp.nwgrid;

import com.zalberio.dp.util.TableDescHelperImpl;

import java.io.Serializable;

/**
 * Used to create a grid TableDesc helper. 
 */
public class NWGridTableDescHelper extends TableDescHelperImpl implements Serializable {

    /**
     * Constructs an NWGridTableDescHelper object.
     */
    public NWGridTableDescHelper() {
    }

    /**
     * Constructs an NWGridTableDescHelper object.
     * @param tableName the name for the table
     */
    public NWGridTableDescHelper(String tableName) {
        setTableName(tableName);
        // A grid table exposes a single value column under this fixed name.
        m_pl.put("columnname", "GridCellValue");
        m_pl.put("columncount", 1);
    }
}
