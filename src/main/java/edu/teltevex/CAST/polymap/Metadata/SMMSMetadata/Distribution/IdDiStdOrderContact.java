/*
 * Holds one ID_DI_STD_ORDER_CONTACT row, identified by ID_COMPUTER_ID together with DATASET_ID.
 * read selects by both keys and parse copies the result into the row. write stamps the contact and
 * dataset ids, inserts the row when no row with its current key exists, and then reads the
 * generated key back from the table's sequence. The FGDC methods emit FILE_NAME under one of two
 * labels chosen by a type code, and clearPrimaryKeys drops the key so that a later write creates a
 * new row.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class IdDiStdOrderContact implements Serializable
{
    DataRow row = new DataRow("ID_DI_STD_ORDER_CONTACT");
    
    public IdDiStdOrderContact read(SQL sql, String schema, int id, int datasetId)
    {
        SQLResult result = sql.executeQuery("select * from "+schema+".ID_DI_STD_ORDER_CONTACT where ID_COMPUTER_ID="+id+" and DATASET_ID="+datasetId);
        while (result.next())
            parse(sql, schema, result);
        result.close();
        return this;
    }
    
    public void parse(SQL sql, String schema, SQLResult result)
    {
        row.parse(result);
    }
    
    /**
     * rowId starts from the row's existing ID_COMPUTER_ID, or 0 when it has none. A row with key 7
     * that already exists returns 7 without writing. A cleared row checks for key 0, finds
     * nothing, inserts itself and returns the new key.
     */
    public int write (SQL sql, String schema, int contactId, int datasetId)
    {
        // set the values on this row
        int rowId = 0;
        row.set("COMPUTER_CONTACT_ID", new Integer(contactId));
        row.set("DATASET_ID", new Integer(datasetId));
        if (row.get("ID_COMPUTER_ID") != null)
            rowId = ((Integer)row.get("ID_COMPUTER_ID")).intValue();
        // see if this record exists
        SQLResult result = sql.executeQuery("select * from "+schema+"."+row.getTableName()+" where ID_COMPUTER_ID="+rowId+" and DATASET_ID="+datasetId);
        if (!result.next())
        {
            Connection conn = sql.getConnection();
            if (conn == null)
                System.out.println("No connection to database");
            // do the SQL
            try
            {
                Statement stmt = conn.createStatement();
                stmt.execute(row.insertSQL());
                stmt.close();
                stmt = conn.createStatement();
                // Oracle's currval gives the last value this session drew from the sequence, so
                // this query must run on the same connection as the insert and before that
                // connection is returned. The value becomes ID_COMPUTER_ID on the row.
                ResultSet rs = stmt.executeQuery("select SEQ_"+row.getTableName()+".currval from dual");
                rs.next();
                rowId = rs.getInt(1);
                rs.close();
                stmt.close();
                // set the primary key
                row.set("ID_COMPUTER_ID", new Integer(rowId));
            }
            catch (SQLException sqle)
            {
                System.out.println(row.insertSQL());
                sqle.printStackTrace();
                // result is closed here because the throw skips the close after the block.
                // Rethrowing as a RuntimeException makes an insert failure reach the caller
                // instead of returning a key.
                result.close();
                throw new RuntimeException(sqle);
            }
            finally
            {
                // Runs on both paths, so the connection goes back even when the exception is
                // rethrown.
                sql.returnConnection(conn);
            }
        }
        result.close();
        // return our primary key
        return rowId;
    }
    
    public void print(String indent)
    {
        System.out.println(indent+"ID_DI_STD_ORDER_CONTACT");
        row.print(indent+"\t");
    }
    
    public String toString(String indent)
    {
        String r = new String();
        r += indent+"ID_DI_STD_ORDER_CONTACT\n";
        r += row.toString(indent+"\t");
        return r;
    }
    
    public String toFGDCString(String indent,int type)
    {
        String r = new String();
        // Type 1 gives Network_Resource_Name and type 2 gives Dialup_File_Name; any other value
        // yields an empty string.
        if (type == 1)
            r += SMMSMetadata.line(row, indent, "Network_Resource_Name", "FILE_NAME", "\n");
        else if (type == 2)
            r += SMMSMetadata.line(row, indent, "Dialup_File_Name", "FILE_NAME", "\n");
        return r;
    }
    
    public String toFGDCHTMLString(String indent,int type)
    {
        String r = new String();
        // Same type codes as toFGDCString, but each line ends with <BR> instead of a newline.
        if (type == 1)
            r += SMMSMetadata.line(row, indent, "<B>Network_Resource_Name</B>", "FILE_NAME", "<BR>");
        else if (type == 2)
            r += SMMSMetadata.line(row, indent, "<B>Dialup_File_Name</B>", "FILE_NAME", "<BR>");
        return r;
    }
    
    /**
     * Without ID_COMPUTER_ID, the next write uses rowId 0 for its existence check and inserts a
     * fresh row with a new sequence value.
     */
    public void clearPrimaryKeys()
    {
        // clear the primary key
        row.remove("ID_COMPUTER_ID");
    } 
    
    public DataRow getRow()
    {
        return row;
    }
    
    public Object get(String name)
    {
        return row.get(name);
    }
    
    public void set(String name,Object value)
    {
        row.set(name,value);
    }
    
    /**
     * Reads contact 1 of dataset 1 from the smmsmeta schema and prints it.
     */
    public static void main(String[] args) 
    {
        IdDiStdOrderContact idDiStdOrderContact = new IdDiStdOrderContact();
        SQL sql = new SQL("jdbc:oracle:thin:USER/PASSWORD@secondary-db.example:1521:SWG1",1,1);
        idDiStdOrderContact.read(sql, "smmsmeta", 1, 1);
        idDiStdOrderContact.print("");
        sql.closePool();
    }
}
