/*
 * Table information for grid tables: everything TableInfoImpl keeps, plus an inflection table.
 * Every constructor leads into set or init. Both call the superclass version first and then store
 * the inflection table. getParamList adds the inflection table under its own key to the superclass
 * list, which is the entry init reads back.
 */
package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.util.grid.InflectionTable;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamList;

/**
 * Extends TableInfo with grid info.
 */
public class GridTableInfoImpl extends TableInfoImpl
{
    /**
     * Key of the nested inflection table ParamList, used by both init and getParamList.
     */
    private String INFLECTION_TABLE = "inflectiontable";

    private InflectionTable m_inflectionTable;

    public GridTableInfoImpl()
    {
    }
    /**
     * Creates a TableInfo with the given ParamList as table description.
     */
    public GridTableInfoImpl(ParamList pl, CoordSys coordSys, String[] columnNames, int[] columnTypes,
                             int columnCount, int[] primaryKeyInfo, boolean containsRasters, DoubleRect bounds,
                             InflectionTable inflectionTable)
    {
        set(pl, coordSys, columnNames, columnTypes, columnCount, primaryKeyInfo, containsRasters, bounds,inflectionTable);
    }

    /**
     * Creates a TableInfo whose table description holds the table name
     * under "tablename".
     */
    public GridTableInfoImpl(String tableName, CoordSys coordSys, String[] columnNames, int[] columnTypes,
                             int columnCount, int[] primaryKeyInfo, boolean containsRasters, DoubleRect bounds,
                             InflectionTable inflectionTable)
    {
        // The table name is wrapped in a one-entry ParamList so that both constructors can go
        // through the same set path.
        ParamList pl = new ParamList();
        pl.put("tablename", tableName);

        set(pl, coordSys, columnNames, columnTypes, columnCount, primaryKeyInfo, containsRasters, bounds,inflectionTable);
    }

    /**
     * Copy contructor.
     */
    public GridTableInfoImpl(GridTableInfoImpl source)
        throws Exception
    {
        // Column names and types are copied one by one into new arrays. The table description,
        // coordinate system, key info, bounds and inflection table are passed on exactly as the
        // source returns them.
        int numberOfColumns = source.getColumnCount();
        String[] colName = new String[numberOfColumns];
        int[] colType = new int[numberOfColumns];
        for (int i = 0; i < numberOfColumns; i++)
        {
            colName[i] = source.getColumnName(i);
            colType[i] = source.getColumnType(i);
        }

        set(source.getTableDesc(), source.getCoordSys(),
            colName, colType,
            numberOfColumns, source.getPrimaryKeyInfo(),
            source.hasRaster(), source.getBounds(), source.getInflectionTable());
    }
    /**
     * Create from paramlist.
     */
    public GridTableInfoImpl(ParamList pl) throws Exception {
		init(pl);
	}

    protected void set(ParamList pl, CoordSys coordSys, String[] columnNames, int[] columnTypes,
                       int columnCount, int[] primaryKeyInfo, boolean containsRasters, DoubleRect bounds,
                       InflectionTable inflectionTable)
    {
        super.set(pl, coordSys, columnNames, columnTypes, columnCount, primaryKeyInfo, containsRasters,bounds);
        // The inflection table is stored by reference, so the copy constructor shares it with its
        // source.
        m_inflectionTable = inflectionTable;
    }

    public void init(ParamList pl)
        throws Exception
    {
        super.init(pl);
        // Reads the superclass fields first, then the nested inflection table list that
        // getParamList writes.
        m_inflectionTable = new InflectionTable(pl.getParamList(INFLECTION_TABLE));
    }

    public ParamList getParamList()
        throws Exception
    {
        ParamList pl = super.getParamList();
        // The superclass list is extended in place, so one ParamList carries both the table fields
        // and the inflection table.
        pl.put(INFLECTION_TABLE, m_inflectionTable.getParamList());
        return pl;
    }

    public InflectionTable getInflectionTable()
    {
        return m_inflectionTable;
    }

}
