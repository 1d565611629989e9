package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.TableInfo;
import com.zalberio.util.CoordSysParams;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamArray;
import com.zalberio.util.ParamList;
import com.zalberio.util.ParamListPersistence;

import java.io.Serializable;

/**
 * An implementation of <b>TableInfo</b> and <b>ParamListPersistence</b>.
 */
public class TableInfoImpl implements TableInfo, ParamListPersistence, Serializable {
    protected String      m_name;
    protected ParamList   m_tableDesc;
    protected CoordSys    m_cs;
    protected String[]    m_columnNames;
    protected int[]       m_columnTypes;
    protected int[]       m_primaryKeyColumns;
    protected int         m_nColumns;
    protected boolean     m_bHasRaster;
    protected DoubleRect  m_bounds;

    /** Empty constructor.  Call init to finish intialization. */
    public TableInfoImpl() {
    }

    /**
     * Constructor.
     * @param tableDesc 	  the ParamList representation of the table description
     * @param cs              coordinate system
     * @param columnNames     an arary of column names
     * @param columnTypes     an array of column types
     * @param nColumns        number of columns
     * @param primaryKeyColumns  an array of columns in the primary key
     * @param hasRaster       true if the table has raster, false otherwise
     * @throws IllegalArgumentException if a column type is 0 (none) or not supported
     */
    public TableInfoImpl(ParamList tableDesc, CoordSys cs, String[] columnNames, int[] columnTypes, 
        int nColumns, int[] primaryKeyColumns,  boolean hasRaster) {
        this(tableDesc, cs, columnNames, columnTypes, nColumns, primaryKeyColumns, hasRaster, null);
    }

    /** 
     * Constructor.
     * @param tableDesc 	  the ParamList representation of the table description
     * @param cs              coordinate system
     * @param columnNames     an arary of column names
     * @param columnTypes     an array of column types
     * @param nColumns        number of columns
     * @param primaryKeyColumns  an array of columns in the primary key
     * @param hasRaster       true if the table has raster, false otherwise
     * @param bounds          bounds
     * @throws IllegalArgumentException if a column type is 0 (none) or not supported
     */
    public TableInfoImpl(ParamList tableDesc, 
		       CoordSys cs, String[] columnNames,
                       int[] columnTypes, int nColumns,
                       int[] primaryKeyColumns, boolean hasRaster, DoubleRect bounds) {
    	
    	set(tableDesc, cs, columnNames, columnTypes, nColumns, primaryKeyColumns, hasRaster, bounds);
    }
    
    /**
     * Constructor.
     * @param tableName 	  the name of the table
     * @param cs              coordinate system
     * @param columnNames     an arary of column names
     * @param columnTypes     an array of column types
     * @param nColumns        number of columns
     * @param primaryKeyColumns  an array of columns in the primary key
     * @param hasRaster       true if the table has raster, false otherwise
     * @throws IllegalArgumentException if a column type is 0 (none) or not supported
     */
    public TableInfoImpl(String tableName, CoordSys cs, String[] columnNames, int[] columnTypes,  int nColumns,
                         int[] primaryKeyColumns,  boolean hasRaster) {
        this(tableName, cs, columnNames, columnTypes, nColumns, primaryKeyColumns, hasRaster, null);
    }

    /** 
     * Constructor.
     * @param tableName 	  the name of the table
     * @param cs              coordinate system
     * @param columnNames     an arary of column names
     * @param columnTypes     an array of column types
     * @param nColumns        number of columns
     * @param primaryKeyColumns  an array of columns in the primary key
     * @param hasRaster       true if the table has raster, false otherwise
     * @param bounds          bounds
     * @throws IllegalArgumentException if a column type is 0 (none) or not supported
     */
    public TableInfoImpl(String tableName, 
		       CoordSys cs, String[] columnNames,
                       int[] columnTypes, int nColumns,
                       int[] primaryKeyColumns, boolean hasRaster, DoubleRect bounds) {
    	// The description holds only the table name, so getTableDesc returns a one-entry ParamList
    	// for tables built this way.
    	ParamList pl = new ParamList();
    	pl.put("tablename", tableName);
    	set(pl, cs, columnNames, columnTypes, nColumns, primaryKeyColumns, hasRaster, bounds);
    }

    /**
     * Constructor
     * @param tableInfo
     * @throws Exception
     */
    public TableInfoImpl(TableInfo tableInfo)
    throws Exception {
        // Columns are copied one at a time through the TableInfo accessors, so this works for any
        // implementation, not just TableInfoImpl.
        int nColumns = tableInfo.getColumnCount();
        String[] columnNames = new String[nColumns];
        int[] columnTypes = new int[nColumns];
        for(int i=0; i < nColumns; i++) {
            columnNames[i] = tableInfo.getColumnName(i);
            columnTypes[i] = tableInfo.getColumnType(i);
        }
        set(tableInfo.getTableDesc(), tableInfo.getCoordSys(), columnNames, columnTypes, nColumns,
        		tableInfo.getPrimaryKeyInfo(), tableInfo.hasRaster(), tableInfo.getBounds());
    }
    
    /**
     * Constructor.
     * @param paramList
     * @throws Exception
     */
    public TableInfoImpl(ParamList paramList)
    throws Exception {
        init(paramList);
    }

    /** 
     * Sets table description info.
     * @param tableDesc       params containing table description
     * @param cs              coordinate system
     * @param columnNames     an arary of column names
     * @param columnTypes     an array of column types
     * @param nColumns        number of columns
     * @param primaryKeyColumns  an array of columns in the primary key
     * @param hasRaster       true if the table has raster, false otherwise
     * @param bounds          bounds
     * @throws IllegalArgumentException if a column type is 0 (none) or not supported
     */
    protected void set(ParamList tableDesc, 
		       CoordSys cs, String[] columnNames,
                       int[] columnTypes,  int nColumns,
                       int[] primaryKeyColumns, boolean hasRaster, DoubleRect bounds) {
        // throw an exception is a 0 (none) type is found
        validateColumnTypes(columnTypes);
        // The arrays are stored as given, not copied, so later changes by the caller show through
        // this object and through getColumnNames and getColumnTypes.
        m_tableDesc = tableDesc;
        // The name is read from the "tablename" entry of the description, so setName changes are
        // lost on the next set call; a null tableDesc throws NullPointerException here after
        // validation has passed.
        m_name = tableDesc.getString("tablename", null);
        m_cs = cs;
        m_columnNames = columnNames;
        m_columnTypes = columnTypes;
        // nColumns is stored independently of the array lengths; getParamList loops up to it, so
        // it must not exceed columnNames.length or columnTypes.length.
        m_nColumns = nColumns;
        m_primaryKeyColumns = primaryKeyColumns;
        m_bHasRaster = hasRaster;
        m_bounds = bounds;
    }
    
    /**
     * Accepts only types 1 through 9; 0 and anything else throw. A null array is accepted, so a
     * table built with no types skips validation entirely.
     */
    private void validateColumnTypes(int[] columnTypes) throws IllegalArgumentException {
        if (columnTypes == null) {
            return;
        }
        for (int i = 0; i < columnTypes.length; i++) {
            switch (columnTypes[i]) {
            	case TableInfo.COLUMN_TYPE_NONE:
            	    throw new IllegalArgumentException("TableInfo could not be created with COLUMN_TYPE_NONE.");
            	case TableInfo.COLUMN_TYPE_BOOLEAN:
            	case TableInfo.COLUMN_TYPE_BYTE:
            	case TableInfo.COLUMN_TYPE_SHORT:
            	case TableInfo.COLUMN_TYPE_INT:
            	case TableInfo.COLUMN_TYPE_FLOAT:
            	case TableInfo.COLUMN_TYPE_DOUBLE:
            	case TableInfo.COLUMN_TYPE_STRING:
            	case TableInfo.COLUMN_TYPE_DATE:
            	case TableInfo.COLUMN_TYPE_DECIMAL:
            		break;
            	default:
            		throw new IllegalArgumentException("Column (" + i + ") type not supported.");            		
            }
        }
    }

    
    /** 
     * Sets table description info.
     * @param paramList  ParamList version of table description
     */
    public void init(ParamList paramList)
    throws Exception {
        // Unlike set, this path does not validate column types, so a ParamList can restore types
        // that the constructors would reject.
        m_tableDesc = paramList.getParamList("tabledesc");
        m_name = (m_tableDesc == null) ? null : m_tableDesc.getString("tablename", null);
        m_cs = CoordSysParams.createCoordSys(paramList.getParamList("coordsys"));
        m_nColumns = paramList.getInt("columncount", 0);
        // With a count of 0 or a missing count, the name and type arrays and the primary key stay
        // null, even if a "primarykey" entry is present.
        if (m_nColumns > 0) {
            m_columnNames = new String[m_nColumns];
            m_columnTypes = new int[m_nColumns];
            for (int i = 0; i < m_nColumns; i++) {
                m_columnNames[i] = paramList.getString("columnname" + i);
                m_columnTypes[i] = paramList.getInt("columntype" + i);
            }
            if (paramList.containsKey("primarykey")) {
                ParamArray keyCols = paramList.getParamArray("primarykey");
                m_primaryKeyColumns = new int[keyCols.length];
                for(int i=0; i < m_primaryKeyColumns.length; i++) {
                    m_primaryKeyColumns[i] = keyCols.getInt(i);
                }
            }
        }
        // Bounds are only assigned when present, so reusing an instance through init keeps any
        // earlier bounds when the ParamList has none.
        m_bHasRaster = paramList.getBoolean("hasRaster", false);
        if (paramList.containsKey("bounds")) {
        	m_bounds = CoordSysParams.createDoubleRect(paramList.getParamList("bounds"));
        }
    }

    /**
     * Creates a ParamList representation of this object.
     * @return ParamList representation
     * @throws Exception
     */
    public ParamList getParamList()
    throws Exception {
        ParamList paramList = new ParamList();
        paramList.put("tabledesc", m_tableDesc);
        paramList.put("coordsys", CoordSysParams.createParamList(m_cs));
        // Columns are stored as numbered keys, e.g. 2 columns give columnname0, columntype0,
        // columnname1, columntype1, which init reads back using the same count.
        paramList.put("columncount", m_nColumns);
        for (int i = 0; i < m_nColumns; i++) {
            paramList.put("columnname" + i, m_columnNames[i]);
            paramList.put("columntype" + i, m_columnTypes[i]);
        }
        if (m_primaryKeyColumns != null) {
            paramList.put("primarykey", new ParamArray(m_primaryKeyColumns));
        }
        // The trailing false is passed as the default value, matching the default init uses when
        // reading "hasRaster".
        paramList.put("hasRaster", m_bHasRaster, false);
        if (m_bounds != null) {
            paramList.put("bounds", CoordSysParams.createParamList(m_bounds));
        }
        return paramList;
    }

    /**
     * Set name of this table.
     * @param name name of table
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * Get the name of this table.
     * @return  name of this table
     */
    public String getName() {
        return m_name;
    }

    /**
     * Set the table description.  The table description is a ParamList
     * representation of a DataProvider-defined table's parameters.
     * @param tableDesc ParamList representation of the table's parameters
     */
    public void setTableDesc(ParamList tableDesc) {
        m_tableDesc = tableDesc;
    }

    /**
     * Get the ParamList version of the table description.
     * @return ParamList version of the table description
     */
    public ParamList getTableDesc() {
        return m_tableDesc;
    }

    /**
     * Set the coordinate system of this table.
     * @param cs coordinate system of this table
     */
    public void setCoordSys(CoordSys cs) {
        m_cs = cs;
    }

    /**
     * Get the coordinate system of this table.
     * @return coordinate system of this table
     */
    public CoordSys getCoordSys() {
        return m_cs;
    }

    /**
     * Get the number of columns in this table.
     * @return number of columns in this table
     */
    public int getColumnCount() {
        return m_nColumns;
    }

    /**
     * Get the name of the column at the given index.
     * @param colIndex column index
     * @return the name of the column at the given index
     */
    public String getColumnName(int colIndex) {
        // Throws if the index is out of range or the names array is null, as it is when init read
        // a column count of 0.
        return m_columnNames[colIndex];
    }

    /**
     * Get the array of column names for this table.
     * @return array of column names for this table
     */
    public String[] getColumnNames() {
        return m_columnNames;
    }

    /**
     * Get the index of a named column in the table
     * @param columnName name of column
     * @return the index of the named column
     */
    public int getColumnIndex(String columnName) {
        // A null name array counts as zero columns, giving -1 instead of an exception; a null
        // columnName still throws once there is at least one column.
        int nCols = (m_columnNames==null) ? 0 : m_columnNames.length;
        for(int i=0; i < nCols; i++) {
            // Matching ignores case and returns the first hit, so two names differing only in case
            // resolve to the lower index.
            if(columnName.equalsIgnoreCase(m_columnNames[i]))
                return i;
        }
        // not found
        return -1;
    }

    /**
     * Get the column type of the column at the given index.
     * @param colIndex column index
     * @return column type of the column at the given index
     */
    public int getColumnType(int colIndex) {
        return m_columnTypes[colIndex];
    }

    /**
     * Get the array of column types for this table.
     * @return the array of column types for this table
     */
    public int[] getColumnTypes() {
        return m_columnTypes;
    }

    /**
     * Get the primary key column information.
     * @return the primary key column information
     */
    public int[] getPrimaryKeyInfo() {
    	return m_primaryKeyColumns;
    }

    /**
     * Set if the table has raster.
     * @param hasRaster true if table has raster, false otherwise.
     */
    public void setHasRaster(boolean hasRaster) {
    	m_bHasRaster = hasRaster;
    }
    
    /**
     * Check if the table has raster.
     * @return true if the table has raster
     */
    public boolean hasRaster() {
        return m_bHasRaster;
    }

	public DoubleRect getBounds() {
		return m_bounds;
	}
}
