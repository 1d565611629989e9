package com.zalberio.dp;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamList;

/** Provides information about the table that is open in a DataProvider.
 */
public interface TableInfo {
   /** Column type none.*/
   public final static int COLUMN_TYPE_NONE=0;
   /** Column type boolean.*/
   public final static int COLUMN_TYPE_BOOLEAN=1;
   /** Column type byte.*/
   public final static int COLUMN_TYPE_BYTE=2;
   /** Column type short.*/
   public final static int COLUMN_TYPE_SHORT=3;
   /** Column type int.*/
   public final static int COLUMN_TYPE_INT=4;
   /** Column type float.*/
   public final static int COLUMN_TYPE_FLOAT=5;
   /** Column type double.*/
   public final static int COLUMN_TYPE_DOUBLE=6;
   /** Column type string.*/
   public final static int COLUMN_TYPE_STRING=7;
   /** Column type date.*/
   public final static int COLUMN_TYPE_DATE=8;
   /** Column type decimal.*/
   public final static int COLUMN_TYPE_DECIMAL=9;
   
   /** The name of the table being referenced.
    *  @return Table name.
    */
   public String getName() throws Exception; 
   
   /** Get a ParamList representation of this tables description.
    * The ParamList class is a mapinfo defined data. */
   public ParamList getTableDesc();
   
   /** Returns the projection coordinate system of the data in the table
    *  @return coordinate system for this table.
    */
   public CoordSys getCoordSys() throws Exception;

   /** Returns a count of the number of columns in a table.
    * @return number of columns
    */
   public int getColumnCount() throws Exception;

   /** Returns the name for the column.
    *  @param index the column index (0 based).
    *  @return name of the column.
    */
   public String getColumnName(int index) throws Exception;

   /** Returns the index of the column.
    * @param name The name of a column.
    * @return The index of the column.
    */
   public int getColumnIndex(String name) throws Exception;

   /** Returns the type for the column.
    *  @param index the column index (0 based).
    *  @return type of the column (see COLUMN_TYPE_* constants).
    */
   public int getColumnType(int index) throws Exception;

   /**
     * Returns the columns that make up the primary key.  It is up to the caller to interpret this.
     * @return indicies of columns that make up the primary key.
     */
    public int[] getPrimaryKeyInfo() throws Exception;
   
   /** Returns whether raster data is associated with the table or not.
    * @return true if table contains raster data.
    */
   public boolean hasRaster() throws Exception;
   
   /** Returns the bounds of the table.
    *  @return bounds of the table.
    */
    public DoubleRect getBounds() throws Exception;
    
}
