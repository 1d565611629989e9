/*
 * Holds one EA_DETAIL_ATTR_ENUM record, an enumerated value belonging to an attribute domain, in a
 * DataRow and reads, stores, prints and renders it. read selects by DOMAIN_VALUE_ID and parse
 * copies the columns into the row, while EaDetailAttrDomain calls parse directly on rows from its
 * own child query. write attaches the row to the given domain ID, inserts it when its key is not
 * found, and returns the existing or sequence-generated key.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.EntityAttributes;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** This class reads information from the EA_DETAIL_ATTR_ENUM table
  * into a DataRow.
  * This structure can then be output as FGDC text or HTML.
  */

public class EaDetailAttrEnum implements Serializable {
  DataRow row;

  public EaDetailAttrEnum() {
    row = new DataRow("EA_DETAIL_ATTR_ENUM");
  }

  public EaDetailAttrEnum read(SQL db, String schema, int domainValueId) {
    SQLResult result = db.executeQuery(
        "select * from " + schema + ".EA_DETAIL_ATTR_ENUM where DOMAIN_VALUE_ID=" +
        domainValueId);
    while(result.next()) {
      parse(db,schema,result);
    }
    result.close();
    return this;
  }

  /**
   * db and schema are not used here; only the current result row is copied into the DataRow.
   */
  public void parse(SQL db, String schema, SQLResult result) {
    row.parse(result);
  }

  /**
   * Sets ATTRIBUTE_DOMAIN_ID first so the parent link is part of any inserted row.
   */
  public int write(SQL db, String schema, int eaDetailAttrDomainID) {
    row.set("ATTRIBUTE_DOMAIN_ID",new Integer(eaDetailAttrDomainID));
    int domainValueId = 0;
    // Without a key the lookup searches for DOMAIN_VALUE_ID=0.
    if (row.get("DOMAIN_VALUE_ID") != null) { domainValueId = ((Integer)row.get("DOMAIN_VALUE_ID")).intValue(); }
    SQLResult result = db.executeQuery(
        "select * from " + schema + "." + row.getTableName() + " where DOMAIN_VALUE_ID=" + 
        domainValueId);
    // Insert only when no record with this key exists; the new key comes from the table's sequence
    if (! result.next()) {
      Connection connection = db.getConnection();
      if (connection == null) {
        System.out.println("No connection to database");
      }
      try {
        Statement stmt = connection.createStatement();
        stmt.execute(row.insertSQL());
        stmt.close();
        stmt = connection.createStatement();
        ResultSet rset = stmt.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual" );
        rset.next();
        domainValueId = rset.getInt(1);
        rset.close();
        stmt.close();
        row.set("DOMAIN_VALUE_ID",new Integer(domainValueId));
      } catch (SQLException e) {
        System.out.println(row.insertSQL());
        e.printStackTrace();
      } finally {
        db.returnConnection(connection);
      }
    }
    result.close();
    return domainValueId;
  }

  public void print(String prefix) {
    System.out.println(prefix+"EA_DETAIL_ATTR_ENUM");
    row.print(prefix+"\t");
  }

  public String toString(String prefix) {
    String s = new String();
    s += prefix + "EA_DETAIL_ATTR_ENUM\n";
    s += row.toString(prefix + "\t");
    return s;
  }

  /**
   * Adds one tab to the caller's prefix, so under a domain rendered at prefix P the three lines
   * appear at P plus two tabs.
   */
  public String toFGDCString(String prefix) {
    String s = new String();
    prefix += "\t";
    s += SMMSMetadata.line(row, prefix, "Enumerated_Domain_Value","DOMAIN_VALUE","\n");
    s += SMMSMetadata.line(row, prefix, "Enumerated_Domain_Value_Definition","DOMAIN_VALUE_DEFN","\n");
    s += SMMSMetadata.line(row, prefix, "Enumerated_Domain_Value_Definition_Source","DOMAIN_VALUE_DEFN_SRC","\n");
    return s;
  }

  /**
   * Renders the same three fields inside one UL; the prefix is passed through without extra tabs
   * because the list tags give the nesting.
   */
  public String toFGDCHTMLString(String prefix) {
    String s = new String();
    s += "<UL>";
    s += SMMSMetadata.line(row, prefix, "<B>Enumerated_Domain_Value</B>", "DOMAIN_VALUE", "<BR>");
    s += SMMSMetadata.line(row, prefix, "<B>Enumerated_Domain_Value_Definition</B>", "DOMAIN_VALUE_DEFN", "<BR>");
    s += SMMSMetadata.line(row, prefix, "<B>Enumerated_Domain_Value_Definition_Source</B>", "DOMAIN_VALUE_DEFN_SRC", "<BR>");
    s += "</UL>";
    return s;
  }

  /**
   * Only this record's own key is removed; ATTRIBUTE_DOMAIN_ID stays and is overwritten by the
   * next write.
   */
  public void clearPrimaryKeys() {
    row.remove("DOMAIN_VALUE_ID");
  }

  public DataRow getRow() {
    return row;
  }
  
  public Object get(String key) {
    return row.get(key);
  }
  
  public void set(String key, Object value) {
    row.set(key,value);
  }

  /**
   * Manual check: reads enum value 1 from the smmsmeta schema, prints it, then closes the pool.
   */
  public static void main(String[] args) {
    EaDetailAttrEnum eaDetailAttrEnum = new EaDetailAttrEnum();
    SQL db = new SQL("jdbc:oracle:thin:USERNAME/PASSWORD@db.example:1521:SWG1", 1, 1);

    eaDetailAttrEnum.read(db,"smmsmeta",1);
    eaDetailAttrEnum.print("");

    db.closePool();
  }
}
