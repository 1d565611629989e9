/*
 * Loads, stores and renders one ID_DI row for a dataset, together with an optional Di and Tp
 * child. read selects ID_DI by DATASET_ID and hands each result row to parse, which fills the row
 * and then follows its DISTRIBUTION_ID and TIME_PERIOD_ID values into the DI and TP tables to
 * build the children. write works the other way: it writes the children first so that their
 * returned ids can be stored as foreign keys in this row. It then inserts the ID_DI row only if no
 * row with that dataset and distribution id exists. The print, toString and FGDC methods walk the
 * same row-then-children structure, adding indentation or HTML lists at each level.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod.Tp;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class IdDi implements Serializable
{
    /**
     * Column values of this ID_DI record. parse overwrites them, and write sets DATASET_ID and the
     * child foreign keys on this row before inserting it.
     */
    DataRow row = new DataRow("ID_DI");
    
    /**
     * Stays null until parse finds a matching DI row or setDi is called, so every use below checks
     * for null first.
     */
    Di di = null;
    
    /**
     * Only parse fills this field, because the class has no setter for it.
     */
    Tp tp = null;
    
    /**
     * Each matching row goes through parse in turn, so if several ID_DI rows share a DATASET_ID,
     * the row and children end up holding the last one's values.
     */
    public IdDi read(SQL sql, String schema, int id)
    {
        SQLResult result = sql.executeQuery("select * from "+schema+".ID_DI where DATASET_ID="+id);
        while (result.next())
            parse(sql, schema, result);
        result.close();
        return this;
    }

    public void parse(SQL sql, String schema, SQLResult result)
    {
        // The row must be parsed first, because both lookups below read their foreign keys from
        // it.
        row.parse(result);
        // now get the info on the distribution information
        if (row.get("DISTRIBUTION_ID") != null)
        {
            // If several DI rows match, each one builds a fresh Di and replaces the previous one,
            // so the last row wins. This row's DATASET_ID is passed along to the child's parse.
            SQLResult resultDi = sql.executeQuery("select * from "+schema+".DI where DISTRIBUTION_ID="+row.get("DISTRIBUTION_ID"));
            while (resultDi.next())
            {
                di = new Di();
                di.parse(sql, schema, resultDi, (Integer)row.get("DATASET_ID"));
            }
            resultDi.close();
        }
        // now get the info on the available time period
        if (row.get("TIME_PERIOD_ID") != null)
        {
            // Same pattern as the DI lookup: the last matching TP row becomes tp.
            SQLResult resultTp = sql.executeQuery("select * from "+schema+".TP where TIME_PERIOD_ID="+row.get("TIME_PERIOD_ID"));
            while (resultTp.next())
            {
                tp = new Tp();
                tp.parse(sql, schema, resultTp);
            }
            resultTp.close();
        }
    }
    
    public int write(SQL sql, String schema, int datasetId)
    {
        // DATASET_ID is overwritten with the argument, so writing a row that was read from another
        // dataset re-targets it.
        row.set("DATASET_ID", new Integer(datasetId));

        // diId will be the DISTRIBUTION_ID of the DI record, if one gets written
        int diId = 0;
        // Start by trying to write the Di
        if (di != null)
        {
            // The return value is that di's DISTRIBUTION_ID
            diId = di.write(sql, schema, datasetId);
            // Set the DISTRIBUTION_ID value in this row
            row.set("DISTRIBUTION_ID", new Integer(diId));
        }
        
        // tpId will be the TIME_PERIOD_ID of the TP record, if one gets written
        int tpId = 0;
        // try to write the Time Period
        if (tp != null)
        {
            // The return value is the TIME_PERIOD_ID for this tp
            tpId = tp.write(sql, schema);
            // set the TIME_PERIOD_ID value in this row
            row.set("TIME_PERIOD_ID", new Integer(tpId));
        }

        // see if this record exists
        SQLResult diResult = sql.executeQuery("select * from "+schema+"."+row.getTableName()+" where DATASET_ID="+datasetId+" and DISTRIBUTION_ID="+diId);
        // diId stays 0 when there is no Di, so for dataset 5 without a distribution the check
        // looks for DATASET_ID=5 and DISTRIBUTION_ID=0. An existing row is left as it is, not
        // updated.
        if (!diResult.next())
        {
            // The connection is borrowed from sql and handed back in the finally block, so it is
            // returned on both success and SQLException.
            Connection connPts = sql.getConnection();
            if (connPts == null)
                System.out.println("No connection to database");
            // do the SQL
            try
            {
                Statement stmtPts = connPts.createStatement();
                stmtPts.execute(row.insertSQL());
                stmtPts.close();
            }
            catch (SQLException sqle)
            {
                // The failed insert text is printed and the exception is swallowed, so write
                // returns datasetId either way and callers cannot tell from the result whether a
                // row was stored.
                System.out.println(row.insertSQL());
                sqle.printStackTrace();
            }
            finally
            {
                sql.returnConnection(connPts);
            }
        }
        diResult.close();

        // return this datasetId
        return datasetId;
    }

    public void print(String indent)
    {
        System.out.println(indent+"ID_DI");
        row.print("\t"+indent);
        if (di != null)
            di.print(indent+"\t");
        if (tp != null)
            tp.print(indent+"\t");
    }
    
    public String toString(String indent)
    {
        String r = new String();
        r += indent+"ID_DI\n";
        r += row.toString(indent+"\t");
        if (di != null)
            r += di.toString(indent+"\t");
        if (tp != null)
            r += tp.toString(indent+"\t");
        return r;
    }
    
    /**
     * Builds indented FGDC-style text in a fixed order: the heading, the distributor block (only
     * when di and its getCo() are non-null), the resource description, the DI liability, di's own
     * text, the custom order process, the technical prerequisites, and the time period. The
     * Available_Time_Period label is written even when tp is null.
     */
    public String toFGDCString(String indent)
    {
        String r = new String();
        // start with ID_DI
            r += SMMSMetadata.line(row, indent, "Distribution_Information", null, "\n");
        // Child fields sit one tab deeper than the heading, and the distributor and time-period
        // contents sit one tab deeper still.
        String i = indent+"\t";
        // write the distributor
        if (di != null && di.getCo() != null)
            r += SMMSMetadata.line(row, i, "Distributor", null, "\n");
        if (di != null && di.getCo() != null)
            r += di.getCo().toFGDCString(i+"\t");
        r += SMMSMetadata.line(row, i, "Resource_Description", "RESOURCE_DESCRIPTION", "\n");
        // now get the information from DI
        if (di != null)
            r += SMMSMetadata.line(di.getRow(), i, "Distribution_Liability", "LIABILITY_DESCRIPTION", "\n");
        if (di != null)
            r += di.toFGDCString(i);
        if (di != null)
            r += SMMSMetadata.line(di.getRow(), i, "Custom_Order_Process", "CUSTOM_ORDER_DESC", "\n");
        // and continue with the row of ID_DI
        r += SMMSMetadata.line(row, i, "Technical_Prerequisites", "TECHNICAL_PREREQ_DESC", "\n");
        r += SMMSMetadata.line(row, i, "Available_Time_Period", null, "\n");
        if (tp != null)
            r += tp.toFGDCString(i+"\t");
        return r;
    }
    
    /**
     * HTML form of toFGDCString: nesting comes from <UL> blocks instead of tabs, so the indent is
     * not increased. Here the time period label appears only when tp exists.
     */
    public String toFGDCHTMLString(String indent)
    {
        String r = new String();
        // start with ID_DI
            r += SMMSMetadata.line(row, indent, "<H2>Distribution_Information</H2>", null, "");
        r += "<UL>";   
        String i = indent;
        // write the distributor
        if (di != null && di.getCo() != null)
            r += SMMSMetadata.line(row, i, "<B>Distributor</B>", null, "<BR>");
        if (di != null && di.getCo() != null)
        {
            r += "<UL>";   
            r += di.getCo().toFGDCHTMLString(i);
            r += "</UL>";   
        }
        r += SMMSMetadata.line(row, i, "<B>Resource_Description</B>", "RESOURCE_DESCRIPTION", "<BR>");
        // now get the information from DI
        if (di != null)
        {
            r += SMMSMetadata.line(di.getRow(), i, "<B>Distribution_Liability</B>", "LIABILITY_DESCRIPTION", "<BR>");
            r += di.toFGDCHTMLString(i);
            r += SMMSMetadata.line(di.getRow(), i, "<B>Custom_Order_Process</B>", "CUSTOM_ORDER_DESC", "<BR>");
        }
        // and continue with the row of ID_DI
        r += SMMSMetadata.line(row, i, "<B>Technical_Prerequisites</B>", "TECHNICAL_PREREQ_DESC", "<BR>");
        if (tp != null)
        {
            r += SMMSMetadata.line(row, i, "<B>Available_Time_Period</B>", null, "<BR>");
            r += "<UL>";   
            r += tp.toFGDCHTMLString(i);
            r += "</UL>";   
        }
        r += "</UL>";   
        return r;
    }
    
    /**
     * Only di's keys are cleared; this row and tp keep their values.
     */
    public void clearPrimaryKeys()
    {
        if (di != null)
            di.clearPrimaryKeys();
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
    
    public Di getDi()
    {
        return di;
    }
    
    public void setDi(Di di)
    {
        this.di = di;
    }
    
    /**
     * Reads dataset 1 from the smmsmeta schema, prints both text renderings, and closes the pool
     * at the end.
     */
    public static void main(String[] args) 
    {
        IdDi idDi = new IdDi();
        SQL sql = new SQL("jdbc:oracle:thin:USER/PASSWORD@primary-db.example:1521:GSTR",1,1);
        idDi.read(sql, "smmsmeta", 1);
        System.out.println(idDi.toString(""));
        System.out.println(idDi.toFGDCString(""));
        sql.closePool();
    }
}
