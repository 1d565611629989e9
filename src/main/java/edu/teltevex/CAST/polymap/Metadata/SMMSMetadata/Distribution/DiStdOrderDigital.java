package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

/**
 * One Digital Transfer Information record from DI_STD_ORDER_DIGITAL. It holds its standard order
 * options and an optional ID_DI_STD_ORDER_DIGITAL record, and reads and writes them together with
 * the parent row.
 */
public class DiStdOrderDigital implements Serializable 
{
    

    // Members
    DataRow row;
    LinkedList diStdOrderOptionList;
    
    /**
     * Null means no ID_DI_STD_ORDER_DIGITAL record. The write, print and string methods all skip
     * it in that case.
     */
    IdDiStdOrderDigital idDiStdOrderDigital = null;
    
    /** Creates a new instance of DiStdOrderDigital */
    public DiStdOrderDigital() 
    {
        // The table name given here is the one that write() reads back through row.getTableName()
        // to build its queries and the sequence name.
        row = new DataRow("DI_STD_ORDER_DIGITAL");
        diStdOrderOptionList = new LinkedList();
    }

    /**
     * Reads a Digital Transfer Information record from the database
     *
     * @param   database    SQL database object
     * @param   schema      A String object giving the name of the schema
     * @param   idAttribute Integer attribute giving the unique identifier 
     *                      for the Digital Transfer Information to read
     * @param   datasetId   Integer attribute giving an internal unique
     *                      identifier for the dataset that holds this
     *                      digital transfer information
     */
    public DiStdOrderDigital read(SQL database, String schema, int idAttribute, int datasetId) 
    {
        StringBuffer sql;
        SQLResult result;

        sql = new StringBuffer();
        sql.append("select * from ")
            .append(schema)
            .append(".")
            .append("DI_STD_ORDER_DIGITAL")
            .append(" where DIGITAL_TRANSFER_ID=").append(idAttribute);
        result = database.executeQuery(sql.toString());
        // Each matching row is parsed into this same object, so with several rows the options of
        // every row are appended to one list.
        while(result.next())
            parse(database,schema,result,datasetId);
        result.close();
        return this;
    }

    /**
     * Parses the Digital Transfer Information
     *
     * @param   database    SQL database object 
     * @param   schema      A String object giving the name of the schema
     * @param   result      SQLResult object containing Digital Transfer 
     *                      Information attributes to parse
     * @param   datasetId   Integer attribute giving an internal unique
     *                      identifier for the dataset that holds this
     *                      digital transfer information
     */
    public void parse(SQL database, String schema, SQLResult result, int datasetId) 
    {
        StringBuffer sql;
        SQLResult subResult;
        DiStdOrderOption diStdOrderOption;
        
        row.parse(result);
        
        // The child tables are keyed by DIGITAL_TRANSFER_ID, so without an id there is nothing to
        // look up and the list stays empty.
        if(row.get("DIGITAL_TRANSFER_ID") != null)
        {
            sql = new StringBuffer();
            sql.append("select * from ")
                .append(schema)
                .append(".")
                .append("DI_STD_ORDER_OPTION")
                .append(" where DIGITAL_TRANSFER_ID=").append(row.get("DIGITAL_TRANSFER_ID"));
            subResult = database.executeQuery(sql.toString());
            while(subResult.next())
            {
                diStdOrderOption = new DiStdOrderOption();
                diStdOrderOption.parse(database,schema,subResult,datasetId);
                diStdOrderOptionList.add(diStdOrderOption);
            }
            subResult.close();            
        }
        
        // Only rows matching both this transfer id and the given dataset are read.
        if(row.get("DIGITAL_TRANSFER_ID") != null)
        {
            sql = new StringBuffer();
            sql.append("select * from ")
                .append(schema)
                .append(".")
                .append("ID_DI_STD_ORDER_DIGITAL")
                .append(" where DIGITAL_TRANSFER_ID=").append(row.get("DIGITAL_TRANSFER_ID"))
                .append(" and DATASET_ID=").append(datasetId);
            subResult = database.executeQuery(sql.toString());
            // If several ID rows match, each one replaces the last, so only the final row is kept.
            while(subResult.next())
            {
                idDiStdOrderDigital = new IdDiStdOrderDigital();
                idDiStdOrderDigital.parse(database,schema,subResult);
            }
            subResult.close();
        }
    }
    
    /**
     * Binds a non-null value as text to the next statement parameter
     */
    private static int bindText(PreparedStatement statement, int index, Object value) throws SQLException
    {
        if(value != null)
        {
            statement.setString(index, String.valueOf(value));
            return index + 1;
        }
        return index;
    }

    /**
     * Writes out the Digital Transfer Information
     *
     * @param   database        SQL database object 
     * @param   schema          A String object text giving the name of the schema
     * @param   foreignKeyId    Integer attribute giving the foreign key id 
     *                          (STANDARD_ORDER_ID) for this Digital 
     *                          Transfer Information 
     * @param   datasetId       Integer attribute giving an internal unique
     *                          identifier for the dataset that holds this
     *                          digital transfer information
     * @param   writeFlag       Boolean attribute giving whether to insert
     *                          a missing record, or else to look it up by
     *                          its attributes
     */
    public int write(SQL database, String schema, int foreignKeyId, int datasetId, boolean writeFlag) 
    {
        int primaryKeyId = 0;
        SQLResult recordCheckResult;
        SQLResult idResult;
        StringBuffer sql;
        Connection connection;
        Statement tmpstatement;
        ResultSet tmpresultSet;
        
        String formatNameInfo = null;
        String versionDateInfo = null;
        String versionNumberInfo = null;
        String formatSpecNameInfo = null;
        String formatDescriptionInfo = null;
        String fileDecompressDescInfo = null;
        String versionTypeInfo = null; 
        
        // use the foreign key id to fill in the appropriate ids
        row.set("STANDARD_ORDER_ID", new Integer(foreignKeyId));
        
        // pull out the primary key if there is one
        if(row.get("DIGITAL_TRANSFER_ID") != null)
            primaryKeyId = ((Integer) row.get("DIGITAL_TRANSFER_ID")).intValue();

        // check to see if the data is already in the database
        sql = new StringBuffer();
        // When the row has no id, primaryKeyId is still 0, so this checks for
        // DIGITAL_TRANSFER_ID=0.
        sql.append("select * from ").append(schema).append(".").append(row.getTableName()).append(" where DIGITAL_TRANSFER_ID=").append(primaryKeyId);
        recordCheckResult = database.executeQuery(sql.toString());
         
        // If a row with this id already exists, its id is taken as it is and nothing is inserted
        // or looked up.
        if(!recordCheckResult.next())
        {            
            if(writeFlag) // write it
            {
            

                connection = database.getConnection();
                if(connection == null)
                    System.out.println("No connection to database");
                try{
                
                tmpstatement = connection.createStatement();
                tmpstatement.execute(row.insertSQL());
                tmpstatement.close();
                
                tmpstatement = connection.createStatement();
                
                // grabbing the last value of the sequence
               tmpresultSet = tmpstatement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
                tmpresultSet.next();
                primaryKeyId = tmpresultSet.getInt(1);
                tmpresultSet.close();
                tmpstatement.close();
            
                // The generated id is stored back so that a later write finds the row by its key.
                row.set("DIGITAL_TRANSFER_ID", new Integer(primaryKeyId));
            } catch (SQLException e) {
                System.out.println(row.insertSQL());
                e.printStackTrace();                    
                recordCheckResult.close();
                throw new RuntimeException(e);
            } 
            finally
            {
                // The connection goes back to the pool whether or not the statements succeeded.
                database.returnConnection( connection ); 
            }
            }
            else // look the record up by its attributes
            { 
            	// A column that holds a value is compared with a placeholder, and a null column is
            	// tested with "is NULL", because "=NULL" matches no row. Each "=?" written here
            	// needs exactly one bound value below.
            	if( row.get("FORMAT_NAME") != null )
                	formatNameInfo = "=?";
                else
                	formatNameInfo = " is NULL";
        		if( row.get("VERSION_NUMBER") != null )
                	versionNumberInfo = "=?";
                else
                	versionNumberInfo = " is NULL";
                if( row.get("VERSION_DATE") != null )
                	versionDateInfo = "=?";
                else
                	versionDateInfo = " is NULL";
                if( row.get("FORMAT_SPEC_NAME") != null )
                	formatSpecNameInfo = "=?";
                else
                	formatSpecNameInfo = " is NULL";
                if( row.get("FORMAT_DESCRIPTION") != null )
                	formatDescriptionInfo = "=?";
                else
                	formatDescriptionInfo = " is NULL";
                if( row.get("FILE_DECOMPRESS_DESC") != null )
                	fileDecompressDescInfo = "=?";
                else
                	fileDecompressDescInfo = " is NULL";
                if( row.get("VERSION_TYPE") != null )
                	versionTypeInfo = "=?";
                else
                	versionTypeInfo = " is NULL";
                
                sql = new StringBuffer();
                // The order of the columns in this clause fixes the order of the placeholders:
                // FORMAT_NAME, VERSION_TYPE, VERSION_NUMBER, VERSION_DATE, FORMAT_SPEC_NAME,
                // FORMAT_DESCRIPTION, then FILE_DECOMPRESS_DESC.
                sql.append("select DIGITAL_TRANSFER_ID from ")
                    .append(schema)
                    .append(".")
                    .append(row.getTableName())
                    .append(" where ")
                    .append("STANDARD_ORDER_ID=").append(foreignKeyId)
                    .append(" and ").append("FORMAT_NAME").append(formatNameInfo)
                    .append(" and ").append("VERSION_TYPE").append(versionTypeInfo)
                    .append(" and ").append("VERSION_NUMBER").append(versionNumberInfo)
                    .append(" and ").append("VERSION_DATE").append(versionDateInfo)
                    .append(" and ").append("FORMAT_SPEC_NAME").append(formatSpecNameInfo)
                    .append(" and ").append("FORMAT_DESCRIPTION").append(formatDescriptionInfo)
                    .append(" and ").append("FILE_DECOMPRESS_DESC").append(fileDecompressDescInfo);
                
                connection = database.getConnection();
                if(connection == null)
                    System.out.println("No connection to database");
                try
                {
                    PreparedStatement lookupStatement = connection.prepareStatement(sql.toString());
                    // Values are bound in the same column order as the where clause, and only for
                    // the non-null columns. For example, with FORMAT_NAME and VERSION_NUMBER set
                    // and VERSION_TYPE null, they bind to parameters 1 and 2.
                    int index = 1;
                    index = bindText(lookupStatement, index, row.get("FORMAT_NAME"));
                    // VERSION_TYPE is bound with its own object type rather than as text, unlike
                    // the other columns.
                    if( row.get("VERSION_TYPE") != null )
                        lookupStatement.setObject(index++, row.get("VERSION_TYPE"));
                    index = bindText(lookupStatement, index, row.get("VERSION_NUMBER"));
                    index = bindText(lookupStatement, index, row.get("VERSION_DATE"));
                    index = bindText(lookupStatement, index, row.get("FORMAT_SPEC_NAME"));
                    index = bindText(lookupStatement, index, row.get("FORMAT_DESCRIPTION"));
                    index = bindText(lookupStatement, index, row.get("FILE_DECOMPRESS_DESC"));
                    
                    tmpresultSet = lookupStatement.executeQuery();
                    tmpresultSet.next();
                    // The first matching row supplies the id.
                    primaryKeyId = tmpresultSet.getInt("DIGITAL_TRANSFER_ID");
                    tmpresultSet.close();
                    lookupStatement.close();
                } catch (SQLException e) {
                    System.out.println(sql.toString());
                    e.printStackTrace();
                }
                finally
                {
                    database.returnConnection( connection );
                }
            }
        }
        else // retrieve the value
            primaryKeyId = recordCheckResult.getInt("DIGITAL_TRANSFER_ID");
        recordCheckResult.close();
        
        // The options are written after the parent, because they need its final id as their
        // foreign key.
        for(int i=0; i<this.diStdOrderOptionList.size(); ++i)
        {
            ((DiStdOrderOption)this.diStdOrderOptionList.get(i)).write(
              database,schema,primaryKeyId,datasetId,writeFlag);
        }
        
        // The ID record is written under the same parent id and dataset.
        if(idDiStdOrderDigital != null)
            idDiStdOrderDigital.write(database, schema, primaryKeyId, datasetId);        
            
        // This is 0 when no row was found, inserted or looked up, for example when writeFlag is
        // false and nothing matches.
        return primaryKeyId;
    }
    
    

    /**
     * Prints the Digital Transfer Information object
     *
     *  @param  prefix  String giving prefix for print out
     */
    public void print(String prefix) 
    {
        System.out.println(prefix+"DI_STD_ORDER_DIGITAL");
        row.print("\t"+prefix);
        
        for(int i=0; i<this.diStdOrderOptionList.size(); ++i)
        {
            ((DiStdOrderOption)this.diStdOrderOptionList.get(i)).print(prefix+"\t");
        }
        
        if(idDiStdOrderDigital != null)
            idDiStdOrderDigital.print(prefix + "\t");
    }

    /**
     * Returns the Digital Transfer Information object as a string
     *
     *  @param  prefix  String giving prefix for string out
     *  @return the Digital Transfer Information as a string
     */
    public String toString(String prefix)
    {
        String string = new String();
        string += prefix+"DI_STD_ORDER_DIGITAL"+"\n";
        string += row.toString("\t"+prefix);
        
        for(int i=0; i<this.diStdOrderOptionList.size(); ++i)
        {
            string += ((DiStdOrderOption)this.diStdOrderOptionList.get(i)).toString(prefix+"\t");
        }
        
        if(idDiStdOrderDigital != null)
            string += idDiStdOrderDigital.toString(prefix + "\t");
        return string;
    }

    /**
     * Returns the Digital Transfer Information object as an FGDC formatted
     * metadata string
     *
     *  @param  prefix  String giving prefix for string out
     *  @return the FGDC formatted metadata for the Digital Transfer Information
     *          as a string
     */
    public String toFGDCString(String prefix)
    {
        String string = new String();

        int versionType;
        
        // With null as the column, only the element name is written, as a heading for the lines
        // below.
        string += SMMSMetadata.line(row,prefix,"Digital_Transfer_Information",null,"\n");
        
        // The format name and version lines are only written when VERSION_TYPE is set, even if
        // FORMAT_NAME holds a value.
        if( row.get("VERSION_TYPE") != null )
        
	        {
	        
	        string += SMMSMetadata.line(row,prefix+"\t","Format_Name","FORMAT_NAME","\n");
	        
	        // VERSION_TYPE must be an Integer. A value of 1 writes the version number and 2 writes
	        // the version date. Any other value writes neither.
	        versionType = ((Integer)row.get("VERSION_TYPE")).intValue();
	        if(versionType == 1)
	        {
	           	        string += SMMSMetadata.line(row,prefix+"\t","Format_Version_Number","VERSION_NUMBER","\n");
	        }
	        else if(versionType == 2)
	        {
	           	        string += SMMSMetadata.line(row,prefix+"\t","Format_Version_Date","VERSION_DATE","\n");
	        }
	        }
	        	        // The specification, content and decompression lines are written whatever
	        	        // VERSION_TYPE holds.
	        	        string += SMMSMetadata.line(row,prefix+"\t","Format_Specification","FORMAT_SPEC_NAME","\n");
	
	        string += SMMSMetadata.line(row,prefix+"\t","Format_Information_Content","FORMAT_DESCRIPTION","\n");
	        
	        string += SMMSMetadata.line(row,prefix+"\t","File_Decompression_Technique","FILE_DECOMPRESS_DESC","\n");
	        
	        if(idDiStdOrderDigital != null)
	            string += idDiStdOrderDigital.toFGDCString(prefix + "\t");
	        
        for(int i=0; i<this.diStdOrderOptionList.size(); ++i)
        {
            // Options use the caller's prefix rather than the nested one, and they come after the
            // ID record.
            string += ((DiStdOrderOption)this.diStdOrderOptionList.get(i)).toFGDCString(prefix);
        }
        return string;
    }
    
    /**
     * Returns the Digital Transfer Information object as an FGDC formatted
     * metadata HTML string
     *
     *  @param  prefix  String giving prefix for string out
     *  @return the FGDC formatted metadata for the Digital Transfer Information
     *          as an HTML string
     */
    public String toFGDCHTMLString(String prefix)
    {
        String string = new String();
        
        int versionType;
        
        string += SMMSMetadata.line(row,prefix,"<B>Digital_Transfer_Information</B>",null,"<BR>");
        
        // The ID record is written inside this list, but the options are written after it closes.
        string += "<UL>";
        
        if( row.get("VERSION_TYPE") != null )
        {
	        
	        string += SMMSMetadata.line(row,prefix,"<B>Format_Name</B>","FORMAT_NAME","<BR>");
	        
	        versionType = ((Integer)row.get("VERSION_TYPE")).intValue();
	        if(versionType == 1)
	        {
	           	        string += SMMSMetadata.line(row,prefix,"<B>Format_Version_Number</B>","VERSION_NUMBER","<BR>");
	        }
	        else if(versionType == 2)
	        {
	           	        string += SMMSMetadata.line(row,prefix,"<B>Format_Version_Date</B>","VERSION_DATE","<BR>");
	        }
        }

        string += SMMSMetadata.line(row,prefix,"<B>Format_Specification</B>","FORMAT_SPEC_NAME","<BR>");

        string += SMMSMetadata.line(row,prefix,"<B>Format_Information_Content</B>","FORMAT_DESCRIPTION","<BR>");
        
        string += SMMSMetadata.line(row,prefix,"<B>File_Decompression_Technique</B>","FILE_DECOMPRESS_DESC","<BR>");
        
        if(idDiStdOrderDigital != null)
            string += idDiStdOrderDigital.toFGDCHTMLString(prefix);
            
        string += "</UL>";
        
        for(int i=0; i<this.diStdOrderOptionList.size(); ++i)
        {
            string += ((DiStdOrderOption)this.diStdOrderOptionList.get(i)).toFGDCHTMLString(prefix);
        }
        return string;
    }
    



    /**
     * Clears the primary key references from the object, so the row will be
     * written out with unique ids
     */
    public void clearPrimaryKeys()
    {
        // Without an id, write() checks for id 0 and then either inserts a new row or looks one up
        // by its attributes, so a copy gets new ids.
        row.remove("DIGITAL_TRANSFER_ID");    // PK
        
        // The children are cleared too, so that none of them keeps an id from the source record.
        for(int i=0; i<this.diStdOrderOptionList.size(); ++i)
        {
            ((DiStdOrderOption)this.diStdOrderOptionList.get(i)).clearPrimaryKeys();
        }
        
        if(idDiStdOrderDigital!=null)
            idDiStdOrderDigital.clearPrimaryKeys();
    }
    
    

    /**
     * Get the Digital Transfer Information data row
     *
     * @return the Digital Transfer Information row
     */
    public DataRow getRow()
    {
        return row;
    }
    

    /**
     * Get the specified attribute as an object
     *
     * @param   name    String object giving the name of the attribute
     *
     * @return the value of the attribute
     */
    public Object get(String name)
    {
        return row.get(name);
    }
    

    /**
     * Set a specified attribute
     *
     * @param   name    String object giving the name of the attribute
     * @param   value   Object to set the attribute to
     */
    public void set(String name, Object value)
    {
        row.set(name,value);
    }


    /**
     * Get the Digital Options Information specified by index
     *
     * @param   index   Integer index position in the list 
     *
     * @return a DiStdOrderOption object
     */
    public DiStdOrderOption getDiStdOrderOption(int index)
    {
        // Throws IndexOutOfBoundsException when the index is outside 0 to size-1.
        return (DiStdOrderOption)this.diStdOrderOptionList.get(index);
    }

    /**
     * Get the total number of the Digital Options Informations
     *
     * @return an Integer giving the number of the Digital Options Information
     */
    public int getDiStdOrderOptionListSize()
    {
        return this.diStdOrderOptionList.size();
    }

    /**
     * Add Digital Options Information
     *
     * @param  diStdOrderOption   Digital Option Information object
     */
    public void addDiStdOrderOption(DiStdOrderOption diStdOrderOption)
    {
       this.diStdOrderOptionList.add(diStdOrderOption);
    }
    
    public IdDiStdOrderDigital getIdDiStdOrderDigital()
    {
        return idDiStdOrderDigital;
    }
    
    // sets the related ID_DI_STD_ORDER_DIGITAL object
    public void getIdDiStdOrderDigital(IdDiStdOrderDigital idDiStdOrderDigital)
    {
        // Replaces any ID record read by parse(). Passing null stops it from being written or
        // printed.
        this.idDiStdOrderDigital = idDiStdOrderDigital;
    }
    




    /**
    * Static function for simple testing and as an example
    *
    */
    public static void main(String[] args)
    {
        DiStdOrderDigital diStdOrderDigital;
        SQL database;
        
        diStdOrderDigital = new DiStdOrderDigital();
        
     database = new SQL("jdbc:oracle:thin:USERNAME/PASSWORD@db.example:1521:SWG1",1,1);
        
        // Reads transfer id 1 for dataset 1 from the smmsmeta schema.
        diStdOrderDigital.read(database,"smmsmeta",1,1);
        
        
        System.out.println(diStdOrderDigital.toFGDCString(""));
        
        database.closePool();
        
    }
}
