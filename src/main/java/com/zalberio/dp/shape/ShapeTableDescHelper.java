package com.zalberio.dp.shape;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.util.TableDescHelperImpl;

import java.io.Serializable;

/**
 * Used to create a shape file data provider TableDesc helper.
 */
public class ShapeTableDescHelper extends TableDescHelperImpl implements Serializable {

   /**
    * Constructs a ShapeTableDescHelper object.
    * @param tableName the name for the table
    * @param coordSys the coordinate system of the shape file
    * @param charset the character set
    */
    public ShapeTableDescHelper(String tableName, CoordSys coordSys, String charset) {
        // There is no rendition column, so the type must be none to pass the compatibility check
        // below.
        this(tableName, coordSys, charset, null, RenditionType.none);
    }

   /**
    * Constructs a ShapeTableDescHelper object.
    * @param tableName the name for the table
    * @param coordSys the coordinate system of the shape file
    * @param charset the character set
    * @param renditionColumn the column containing rendition style information
    * @param renditionType the columns rendition type, such as MapBasic
    */
    public ShapeTableDescHelper(String tableName, CoordSys coordSys,
                                String charset, String renditionColumn, RenditionType renditionType) {
        
        // ensure tableName is not null
        if (tableName == null)
            throw new IllegalArgumentException("Required constructor argument tableName cannot be null.");

        // ensure renditionColumn and renditionType are compatible
        if (renditionColumn == null && !RenditionType.none.equals(renditionType))
            throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");
        else if (renditionColumn != null && ( RenditionType.none.equals(renditionType) ||
                                              RenditionType.determine.equals(renditionType)) )
            throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");

        // set the members
        setTableName(tableName);
        // A null coordinate system defaults to datumless longitude/latitude.
        setCoordSys(coordSys == null ? CoordSys.longLatDatumless : coordSys);

        // The charset is recorded only when given, so getCharSet returns null otherwise.
        if(null != charset)
            m_pl.put("charset",charset);
        
        // These are set after validation, so a rejected combination never reaches the parameter
        // list.
        setLabelRenditionColumn(renditionColumn);
        setLabelRenditionColumnType(renditionType);
    }


    /**
     * Constructs a ShapeTableDescHelper object.
     */
    public ShapeTableDescHelper() {

    }

    /**
     * Returns the name of the character set used in the shape file.
     * @return a <CODE>String</CODE> with the character set
     */
    public String getCharSet(){
        return m_pl.getString("charset", null);
    }


}
