package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialReference;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Planar spatial reference row: reads, parses, writes, prints and converts it to text.
public class SrPlanar implements Serializable
{
    DataRow row = new DataRow("SR_PLANAR");
    
    public SrPlanar read(final SQL database, final String schema, final int primaryKey) {
        final SQLResult result = database.executeQuery("select * from " + schema + ".SR_PLANAR where PLANAR_ID=" + primaryKey);
        while (result.next()) {
            this.parse(database, schema, result);
        }
        result.close();
        return this;
    }
    
    public void parse(final SQL database, final String schema, final SQLResult result) {
        this.row.parse(result);
    }
    
    public int write(final SQL database, final String schema, final int foreignKey) {
        int topID = 0;
        this.row.set("DATASET_ID", new Integer(foreignKey));
        if (this.row.get("PLANAR_ID") != null) {
            topID = (Integer)this.row.get("PLANAR_ID");
        }
        SQLResult counter = database.executeQuery("select * from " + schema + "." + this.row.getTableName() + " where PLANAR_ID=" + topID);
        if (!counter.next()) {
            final Connection db = database.getConnection();
            if (db == null) {
                System.out.println("No connection to database");
            }
            try {
                Statement sql = db.createStatement();
                sql.execute(this.row.insertSQL());
                sql.close();
                sql = db.createStatement();
                // read back the key the sequence just assigned to the new row
                final ResultSet result = sql.executeQuery("select SEQ_" + this.row.getTableName() + ".currval from dual");
                result.next();
                topID = result.getInt(1);
                result.close();
                sql.close();
                this.row.set("PLANAR_ID", new Integer(topID));
            }
            catch (SQLException e) {
                System.out.println(this.row.insertSQL());
                e.printStackTrace();
            }
            finally {
                database.returnConnection(db);
            }
        }
        counter.close();
        return topID;
    }
    
    public void print(final String treehead) {
        System.out.println(treehead + "SR_PLANAR");
        this.row.print(treehead + "\t");
    }
    
    public void clearPrimaryKeys() {
        this.row.remove("PLANAR_ID");
    }
    
    public String toString(final String treehead) {
        String whole = new String();
        whole += treehead + "SR_PLANAR\n";
        whole += this.row.toString(treehead + "\t");
        
        return whole;
    }
}
