/*
 * Holds one ID_DI_STD_ORDER_DIGITAL row, keyed by DIGITAL_TRANSFER_ID and DATASET_ID. read selects
 * by both keys and parse copies the result into the row. write stamps both keys from its arguments
 * and inserts only when no row with that pair exists, returning the dataset id rather than a
 * generated key. The FGDC output is a single Transfer_Size line taken from FILE_TRANSFER_SIZE.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class IdDiStdOrderDigital implements Serializable
{
    DataRow row = new DataRow("ID_DI_STD_ORDER_DIGITAL");
    
    public IdDiStdOrderDigital read(SQL sql, String schema, int id, int datasetId)
    {
        SQLResult result = sql.executeQuery("select * from "+schema+".ID_DI_STD_ORDER_DIGITAL where DIGITAL_TRANSFER_ID="+id+" and DATASET_ID="+datasetId);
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
     * The key comes entirely from the arguments, with no sequence involved. For diId 3 and
     * datasetId 10, an existing row (3, 10) means nothing is written; otherwise the row is
     * inserted. In both cases 10 is returned.
     */
    public int write (SQL sql, String schema, int diId, int datasetId)
    {
        // set the value on this row
        row.set("DIGITAL_TRANSFER_ID", new Integer(diId));
        row.set("DATASET_ID", new Integer(datasetId));
        // see if this record exists
        SQLResult result = sql.executeQuery("select * from "+schema+"."+row.getTableName()+" where DIGITAL_TRANSFER_ID="+diId+" and DATASET_ID="+datasetId);
        // Only the existence of a row is checked, so the column values of an existing row are
        // never updated.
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
            }
            catch (SQLException sqle)
            {
                // The failing statement is printed and the exception is swallowed, so the return
                // value is the same whether or not the insert succeeded.
                System.out.println(row.insertSQL());
                sqle.printStackTrace();
            }
            finally
            {
                // Returns the borrowed connection on both success and failure.
                sql.returnConnection(conn);
            }
        }
        result.close();
        // return the dataset id
        return datasetId;
    }
    
    public void print(String indent)
    {
        System.out.println(indent+"ID_DI_STD_ORDER_DIGITAL");
        row.print("\t"+indent);
    }
    
    public String toString(String indent)
    {
        String r = new String();
        r += indent+"ID_DI_STD_ORDER_DIGITAL\n";
        r += row.toString(indent+"\t");
        return r;
    }
    
    public String toFGDCString(String indent)
    {
        String r = new String();
        r += SMMSMetadata.line(row, indent, "Transfer_Size", "FILE_TRANSFER_SIZE", "\n");
        return r;
    }
    
    public String toFGDCHTMLString(String indent)
    {
        String r = new String();
        r += SMMSMetadata.line(row, indent, "<B>Transfer_Size</B>", "FILE_TRANSFER_SIZE", "<BR>");
        return r;
    }
    
    /**
     * write sets DIGITAL_TRANSFER_ID again from its diId argument, so the value written always
     * comes from the caller rather than from this field.
     */
    public void clearPrimaryKeys()
    {
        // clear the primary key
        row.remove("DIGITAL_TRANSFER_ID");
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
     * Reads transfer 1 of dataset 1 from the smmsmeta schema and prints it.
     */
    public static void main(String[] args) 
    {
        IdDiStdOrderDigital idDiStdOrderDigital = new IdDiStdOrderDigital();
        SQL sql = new SQL("jdbc:oracle:thin:USER/PASSWORD@secondary-db.example:1521:SWG1",1,1);
        idDiStdOrderDigital.read(sql, "smmsmeta", 1, 1);
        idDiStdOrderDigital.print("");
        sql.closePool();
    }
}
