/*
 * Loads one EA_DETAIL_ATTR_DOMAIN record by ATTRIBUTE_DOMAIN_ID together with its
 * EA_DETAIL_ATTR_ENUM child records, and holds them as a DataRow plus a list of EaDetailAttrEnum
 * objects that can be printed, written back or rendered as FGDC text or HTML. read runs the query
 * and hands each matching row to parse, which fills the shared row and, when that row carries a
 * domain key, queries and appends the enum children. write stores the parent first under the given
 * attribute ID, then writes each child with the parent's key, so the parent key is settled before
 * any child is written. clearPrimaryKeys removes the keys from the parent and from every child, so
 * a later write looks up key 0 and, when that finds nothing, inserts new records.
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
import java.util.LinkedList;

/** This class reads information from the EA_DETAIL_ATTR_DOMAIN table and
  * the related EA_DETAIL_ATTR_ENUM tables into a structure of DataRows.
  * This structure can then be output as FGDC text or HTML.
  */

public class EaDetailAttrDomain implements Serializable {
  /**
   * Column values of the single domain record; parse fills it, and write adds ATTRIBUTE_ID and the
   * generated ATTRIBUTE_DOMAIN_ID.
   */
  DataRow row;
  /**
   * EaDetailAttrEnum children in the order parse or addEaDetailAttrEnum appended them; write and
   * every output method walk it in that order.
   */
  LinkedList eaDetailAttrEnumList;

  public EaDetailAttrDomain() {
    row = new DataRow("EA_DETAIL_ATTR_DOMAIN");
    eaDetailAttrEnumList = new LinkedList();
  }

  /**
   * If the query matches several rows, each one is parsed into the same row in turn and each pass
   * appends its own enum children, so the list grows across passes; returns this so the call can
   * be chained.
   */
  public EaDetailAttrDomain read(SQL db, String schema, int eaDetailAttrDomainID) {
    SQLResult result = db.executeQuery(
        "select * from " + schema +".EA_DETAIL_ATTR_DOMAIN where ATTRIBUTE_DOMAIN_ID=" +
        eaDetailAttrDomainID);
    while(result.next()) {
      parse(db,schema,result);
    }
    result.close();
    return this;
  }

  public void parse(SQL db, String schema, SQLResult result) {
    row.parse(result);
    // Children are loaded only when the parsed row has a domain key; with none, the list is left
    // as it was.
    if (row.get("ATTRIBUTE_DOMAIN_ID") != null) {
      SQLResult result2 = db.executeQuery(
          "select * from " + schema + ".EA_DETAIL_ATTR_ENUM where ATTRIBUTE_DOMAIN_ID=" +
          row.get("ATTRIBUTE_DOMAIN_ID"));
      while(result2.next()) {
        EaDetailAttrEnum eaDetailAttrEnum = new EaDetailAttrEnum();
        eaDetailAttrEnum.parse(db,schema,result2);
        eaDetailAttrEnumList.add(eaDetailAttrEnum);
      }
      result2.close();
    }
  }

  public int write(SQL db, String schema, int eaDetailAttrID) {
    // Links the domain to its parent attribute before the lookup and insert, so an inserted row
    // carries that foreign key.
    row.set("ATTRIBUTE_ID",new Integer(eaDetailAttrID));
    int eaDetailAttrDomainID = 0;
    // A null key stays 0, so the lookup below searches for ATTRIBUTE_DOMAIN_ID=0.
    if (row.get("ATTRIBUTE_DOMAIN_ID") != null) { eaDetailAttrDomainID = ((Integer)row.get("ATTRIBUTE_DOMAIN_ID")).intValue(); }
    SQLResult result = db.executeQuery(
        "select * from " + schema + "." + row.getTableName() + " where ATTRIBUTE_DOMAIN_ID=" + 
        eaDetailAttrDomainID);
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
        // Reads the sequence's current value on the same connection that ran the insert, because
        // Oracle's currval is per session; e.g. if the insert drew 42, currval returns 42 and that
        // becomes the key stored in the row.
        ResultSet rset = stmt.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual" );
        rset.next();
        eaDetailAttrDomainID = rset.getInt(1);
        rset.close();
        stmt.close();
        row.set("ATTRIBUTE_DOMAIN_ID",new Integer(eaDetailAttrDomainID));
      } catch (SQLException e) {
        System.out.println(row.insertSQL());
        e.printStackTrace();
        result.close();
        // The pending lookup result is closed here because the rethrow skips the close below; the
        // finally block still returns the connection to the pool.
        throw new RuntimeException(e);
      } finally {
        db.returnConnection(connection);
      }
    }
    result.close();

    // Runs whether or not an insert happened, so each child is written under the existing or the
    // new domain key, e.g. 42.
    for (int i = 0; i < eaDetailAttrEnumList.size(); i++) {
      EaDetailAttrEnum eaDetailAttrEnum = (EaDetailAttrEnum)eaDetailAttrEnumList.get(i);
      eaDetailAttrEnum.write(db,schema,eaDetailAttrDomainID);
    }
    return eaDetailAttrDomainID;
  }

  public void print(String prefix) {
    System.out.println(prefix+"EA_DETAIL_ATTR_DOMAIN");
    row.print("\t"+prefix);
    for (int i = 0; i < eaDetailAttrEnumList.size(); i++) {
      ((EaDetailAttrEnum)eaDetailAttrEnumList.get(i)).print(prefix + "\t");
    }
  }

  public String toString(String prefix) {
    String s = new String();
    s += prefix + "EA_DETAIL_ATTR_DOMAIN\n";
    s += row.toString("\t" + prefix);
    for (int i = 0; i < eaDetailAttrEnumList.size(); i++) {
      s += ((EaDetailAttrEnum)eaDetailAttrEnumList.get(i)).toString(prefix + "\t");
    }
    return s;
  }

  /**
   * DOMAIN_TYPE must be set, since it is cast to Integer and unboxed; e.g. type 2 yields a
   * Range_Domain line followed by four lines one tab deeper, and a type outside 1 to 4 yields an
   * empty string.
   */
  public String toFGDCString(String prefix) {
    String s = new String();
    // Every line of this domain sits one tab deeper than the caller's prefix, and the enum
    // children add one more tab themselves.
    prefix += "\t";
    int domaintype = ((Integer)row.get("DOMAIN_TYPE")).intValue();
    if (domaintype == 1) {
      s += SMMSMetadata.line(row, prefix, "Enumerated_Domain", null,"\n");
      for (int i = 0; i < eaDetailAttrEnumList.size(); i++) {
        s += ((EaDetailAttrEnum)eaDetailAttrEnumList.get(i)).toFGDCString(prefix);
      }
    } else if (domaintype == 2) {
      s += SMMSMetadata.line(row, prefix, "Range_Domain",null,"\n");
      s += SMMSMetadata.line(row, prefix + "\t", "Range_Domain_Maximum","RANGE_MAXIMUM_VALUE","\n");
      s += SMMSMetadata.line(row, prefix + "\t", "Range_Domain_Minimum","RANGE_DOMAIN_MINIMUM","\n");
      s += SMMSMetadata.line(row, prefix + "\t", "Attribute_Units_of_Measure","MEASUREMENT_UNITS","\n");
      s += SMMSMetadata.line(row, prefix + "\t", "Attribute_Measurement_Resolution","MEASUREMENT_RESOLUTION","\n");
    } else if (domaintype == 3) {
      s += SMMSMetadata.line(row, prefix, "Codeset_Domain", null,"\n");
      s += SMMSMetadata.line(row, prefix + "\t", "Codeset_Name","CODESET_NAME","\n");
      s += SMMSMetadata.line(row, prefix + "\t", "Codeset_Source","CODESET_SOURCE","\n");
    } else if (domaintype == 4) {
      s += SMMSMetadata.line(row, prefix, "Unrepresentable_Domain","UNREPRESENTABLE","\n");
    }
    return s;
  }

  /**
   * Mirrors toFGDCString but nests UL lists instead of adding tabs; the whole output is wrapped in
   * one UL, which stays empty for a DOMAIN_TYPE outside 1 to 4.
   */
  public String toFGDCHTMLString(String prefix) {
    String s = new String();
    s += "<UL>";
    int domaintype = ((Integer)row.get("DOMAIN_TYPE")).intValue();
    if (domaintype == 1) {
      s += SMMSMetadata.line(row, prefix, "<B>Enumerated_Domain</B>", null, "<BR>");
      for (int i = 0; i < eaDetailAttrEnumList.size(); i++) {
        s += ((EaDetailAttrEnum)eaDetailAttrEnumList.get(i)).toFGDCHTMLString(prefix);
      }
    } else if (domaintype == 2) {
      s += SMMSMetadata.line(row, prefix, "<B>Range_Domain</B>", null, "<BR>");
      s += "<UL>";
      s += SMMSMetadata.line(row, prefix, "<B>Range_Domain_Maximum</B>", "RANGE_MAXIMUM_VALUE", "<BR>");
      s += SMMSMetadata.line(row, prefix, "<B>Range_Domain_Minimum</B>", "RANGE_DOMAIN_MINIMUM", "<BR>");
      s += SMMSMetadata.line(row, prefix, "<B>Attribute_Units_of_Measure</B>", "MEASUREMENT_UNITS", "<BR>");
      s += SMMSMetadata.line(row, prefix, "<B>Attribute_Measurement_Resolution</B>", "MEASUREMENT_RESOLUTION","<BR>");
      s += "</UL>";
    } else if (domaintype == 3) {
      s += SMMSMetadata.line(row, prefix, "<B>Codeset_Domain</B>", null, "<BR>");
      s += "<UL>";
      s += SMMSMetadata.line(row, prefix, "<B>Codeset_Name</B>", "CODESET_NAME", "<BR>");
      s += SMMSMetadata.line(row, prefix, "<B>Codeset_Source</B>", "CODESET_SOURCE", "<BR>");
      s += "</UL>";
    } else if (domaintype == 4) {
      s += SMMSMetadata.line(row, prefix, "<B>Unrepresentable_Domain</B>", "UNREPRESENTABLE", "<BR>");
    }
    s += "</UL>";
    return s;
  }

  public void clearPrimaryKeys() {
    row.remove("ATTRIBUTE_DOMAIN_ID");
    for (int i = 0; i < eaDetailAttrEnumList.size(); i++) {
      ((EaDetailAttrEnum)eaDetailAttrEnumList.get(i)).clearPrimaryKeys();
    }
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
   * The index must lie between 0 and getEaDetailAttrEnumListSize() minus 1, or LinkedList.get
   * throws IndexOutOfBoundsException.
   */
  public EaDetailAttrEnum getEaDetailAttrEnum (int index) {
    return (EaDetailAttrEnum)eaDetailAttrEnumList.get(index);
  }

  public int getEaDetailAttrEnumListSize () {
    return eaDetailAttrEnumList.size();
  }

  public void addEaDetailAttrEnum(EaDetailAttrEnum eaDetailAttrEnum) {
    eaDetailAttrEnumList.add(eaDetailAttrEnum);
  }

  /**
   * Manual check: reads domain 1 from the smmsmeta schema, prints it with its children, then
   * closes the pool.
   */
  public static void main(String[] args) {
    EaDetailAttrDomain eaDetailAttrDomain = new EaDetailAttrDomain();
    SQL db = new SQL("jdbc:oracle:thin:USERNAME/PASSWORD@db.example:1521:SWG1", 1, 1);

    eaDetailAttrDomain.read(db,"smmsmeta",1);
    eaDetailAttrDomain.print("");

    db.closePool();
  }
}
