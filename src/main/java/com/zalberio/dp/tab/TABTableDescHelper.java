package com.zalberio.dp.tab;

import com.zalberio.dp.RenditionType;
import com.zalberio.dp.util.TableDescHelperImpl;
import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * Used to create a TABTableDesc helper. 
 */
public class TABTableDescHelper extends TableDescHelperImpl implements Serializable {

    /**
     * Constructs a TABTableDescHelper object.
     * @param tableName the name for the table
     */
    public TABTableDescHelper(String tableName){
        // With no rendition column the type is left as determine, which is allowed only when the
        // column is null.
        this(tableName, null, RenditionType.determine);
    }

    /**
     * Constructs a TABTableDescHelper object.
     * @param tableName the name for the table
     * @param renditionColumn the column containing rendition style information
     * @param renditionType the columns rendition type, such as MapBasic
     */
    public TABTableDescHelper(String tableName, String renditionColumn, RenditionType renditionType){

        // ensure tableName is not null
        if (tableName == null)
            throw new IllegalArgumentException("Required constructor argument tableName cannot be null.");

        // ensure renditionColumn and renditionType are compatible
        if (renditionColumn == null &&( RenditionType.mapxtreme.equals(renditionType) ||
                                        RenditionType.mapbasic.equals(renditionType) ) )
                throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");
        else if (renditionColumn != null && ( RenditionType.none.equals(renditionType) ||
                                              RenditionType.determine.equals(renditionType)) )
                throw new IllegalArgumentException("Invalid renditionColumn/renditionType combination.");


        // set the members
        setTableName(tableName);
        // The allowed pairs are: a null column with none or determine, and a non-null column with
        // mapxtreme or mapbasic.
        setLabelRenditionColumn(renditionColumn);
        setLabelRenditionColumnType(renditionType);
    }
    
    public TABTableDescHelper() {
        
    }
    
    /**
     * The parameter list goes straight to the superclass, so none of the checks above are applied
     * to it.
     */
    public TABTableDescHelper(ParamList pl) {
        super(pl);
    }

}
