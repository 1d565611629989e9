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

/**
 * One EA_DETAIL row plus the EA_DETAIL_ATTR children that share its ENTITY_ID. The row is written
 * under a dataset key passed in by the caller, and each child is written under this row's
 * ENTITY_ID.
 */
public class EaDetail implements Serializable {
  DataRow row = new DataRow("EA_DETAIL");
  LinkedList<EaDetailAttr> eaDetailAttrList = new LinkedList<EaDetailAttr>();

  /**
   * EaDetail Constructor
   * 
   */
  public EaDetail() {
    //DO NOTHING
  }

  /**
   * Reads an object from the database.  Calls parse().
   * 
   * @param SQL database connection
   * @param String schema
   * @param int entityId
   */
  public EaDetail read(SQL database, String schema, int entityId) {
    String sqlString = "select * from "+schema+".EA_DETAIL where ENTITY_ID="+entityId;
    SQLResult result = database.executeQuery(sqlString);
    // Every matching row is parsed into the same row object and appends to the same list. A
    // repeated read, or several rows for one ID, therefore adds attributes rather than replacing
    // them.
    while (result.next() == true)
      parse(database, schema, result);
    result.close();

    return this;
  }

  /**
   * Parses an object from the database.  Called by read().
   * 
   * @param SQL database connection
   * @param String schema
   * @param SQLResult result
   */
  public void parse(SQL database, String schema, SQLResult result) {
    row.parse(result);

    // Attributes are fetched only when the parsed row has an ENTITY_ID; otherwise the list is left
    // as it was.
    if (row.get("ENTITY_ID") != null) {
      String sqlString = "select * from "+schema+".EA_DETAIL_ATTR where ENTITY_ID="+row.get("ENTITY_ID");
      SQLResult innerResult = database.executeQuery(sqlString);
      while (innerResult.next() == true) {
        EaDetailAttr eaDetailAttr = new EaDetailAttr();
        eaDetailAttr.parse(database, schema, innerResult);
        eaDetailAttrList.add(eaDetailAttr);
      }
      innerResult.close();
    }
  }

  /**
   * Writes an object to the database.
   * 
   * @param SQL database connection
   * @param String schema
   * @param int foreignKeyId
   */
  public int write(SQL database, String schema, int foreignKeyId) {
    int primaryKeyId = 0;
    Statement statement;
    ResultSet resultSet;

    // The caller's dataset key always replaces any DATASET_ID read from the database.
    row.set("DATASET_ID", new Integer(foreignKeyId));

    // Without an ENTITY_ID the check below looks for key 0, so a new row is inserted unless a row
    // with ENTITY_ID 0 already exists.
    if (row.get("ENTITY_ID") != null)
      primaryKeyId = ((Integer)row.get("ENTITY_ID")).intValue();

    String sqlString = "select * from "+schema+"."+row.getTableName()+" where ENTITY_ID="+primaryKeyId;
    SQLResult result = database.executeQuery(sqlString);
    // Only a key with no matching row is inserted. An existing row is left unchanged, but its
    // attributes are still written under its key.
    if (result.next() == false) {
      Connection connection = database.getConnection();
      if (connection == null) System.out.println("No connection to database");
      try {
        statement = connection.createStatement();
        statement.execute(row.insertSQL());

        //Retrieve primary key of last insert
        statement.close();
        statement = connection.createStatement();
        // currval gives the value this session's sequence last produced, so it is read on the same
        // connection as the insert, and after it.
        resultSet = statement.executeQuery("select SEQ_"+row.getTableName()+".currval from dual");
        resultSet.next();
        primaryKeyId = resultSet.getInt(1);
        resultSet.close();
        statement.close();
        
        //Update primary key value in object
        row.set("ENTITY_ID", new Integer(primaryKeyId));
      } catch (SQLException e) {
        System.out.println(row.insertSQL());
        e.printStackTrace();
        result.close();
        return 0;
      } finally {
        database.returnConnection(connection);
      }
    }
    result.close();

    // Attributes are written after the row so each one receives its final key.
    for (int i=0; i<eaDetailAttrList.size(); i++)
      eaDetailAttrList.get(i).write(database, schema, primaryKeyId);

    return primaryKeyId;
  }

  /**
   * Prints the object and its contents to the console.
   * 
   * @param String prefix
   */
  public void print(String prefix) {
    System.out.println(prefix + "EA_DETAIL");
    row.print("\t" +prefix);
    for (int i=0; i<eaDetailAttrList.size(); i++)
      eaDetailAttrList.get(i).print(prefix + "\t");
  }

  /**
   * Appends the object and its contents in human-readable form to a String for return.
   * 
   * For displaying the object within GUI components or for printing
   * 
   * @param String prefix
   * @return String toString representation of the object
   */
  public String toString (String prefix) {
    String string = new String();

    string += (prefix + "EA_DETAIL\n");
    string += (row.toString("\t" +prefix));
    for (int i=0; i<eaDetailAttrList.size(); i++)
      string += eaDetailAttrList.get(i).toString(prefix + "\t");

    return string;
  }

  /**
   * Appends the object and its contents in FGDC format to a String for return.
   * 
   * For returning the object to a calling servlet
   * 
   * @param String prefix
   * @return String FGDCString representation of the object
   */
  public String toFGDCString (String prefix) {
    String string = new String();

    // With an empty prefix, Detailed_Description has no tab and Entity_Type one. Its label,
    // definition and source have two. Each attribute starts at one tab, beside Entity_Type rather
    // than under it.
    string += (SMMSMetadata.line(row, prefix, "Detailed_Description", null, "\n"));
    prefix += "\t";
    string += (SMMSMetadata.line(row, prefix, "Entity_Type", null, "\n"));
    string += (SMMSMetadata.line(row, prefix + "\t", "Entity_Type_Label", "ENTITY_NAME", "\n"));
    string += (SMMSMetadata.line(row, prefix + "\t", "Entity_Type_Definition", "ENTITY_DEFINITION", "\n"));
    string += (SMMSMetadata.line(row, prefix + "\t", "Entity_Type_Definition_Source", "ENTITY_DEFN_SOURCE", "\n"));
    for (int i=0; i<eaDetailAttrList.size(); i++)
      string += eaDetailAttrList.get(i).toFGDCString(prefix);

    return string;
  }

  /**
   * Appends the object and its contents in FGDC HTML format to a String for return.
   * 
   * For returning the object to a calling servlet
   * 
   * @param String prefix
   * @return String FGDCString representation of the object
   */
  public String toFGDCHTMLString (String prefix) {
    String string = new String();

    string += (SMMSMetadata.line(row, prefix, "<B>Detailed_Description</B>", null, "<BR>"));
    // This first UL holds Entity_Type and all attributes and is closed at the end. The second UL
    // holds only the three entity lines and is closed before the attributes.
    string += ("<UL>");
    string += (SMMSMetadata.line(row, prefix, "<B>Entity_Type</B>", null, "<BR>"));
    string += ("<UL>");
    string += (SMMSMetadata.line(row, prefix, "<B>Entity_Type_Label</B>", "ENTITY_NAME", "<BR>"));
    string += (SMMSMetadata.line(row, prefix, "<B>Entity_Type_Definition</B>", "ENTITY_DEFINITION", "<BR>"));
    string += (SMMSMetadata.line(row, prefix, "<B>Entity_Type_Definition_Source</B>", "ENTITY_DEFN_SOURCE", "<BR>"));
    string += ("</UL>");
    for (int i=0; i<eaDetailAttrList.size(); i++)
      string += eaDetailAttrList.get(i).toFGDCHTMLString(prefix);
    string += ("</UL>");

    return string;
  }

  /**
   * Removes all primary key values; for building objects that will be written to
   * the database for the first time.
   * 
   * 
   */
  public void clearPrimaryKeys() {
    // DATASET_ID is kept, because write replaces it with the caller's key anyway.
    row.remove("ENTITY_ID");

    for (int i=0; i<eaDetailAttrList.size(); i++)
      eaDetailAttrList.get(i).clearPrimaryKeys();
  }

  /**
   * Get a reference to the object's DataRow
   * 
   * @return DataRow
   */
  public DataRow getRow() { return row; }

  /**
   * Get a reference to a DataRow element
   * 
   * For including a DataRow's data in GUI components
   * 
   * @param String columnName
   * @return Object
   */
  public Object get (String columnName) {
    return row.get(columnName);
  }

  /**
   * Set a DataRow element
   * 
   * For setting data entered in GUI components in a DataRow
   * 
   * @param String columnName
   * @param Object value
   */
  public void set (String columnName, Object value) {
    row.set(columnName, value);
  }

  /**
   * Get a reference to an EaDetailAttr by its index in the list
   * 
   * @return EaDetailAttr
   */
  public EaDetailAttr getEaDetailAttr (int index) {
    return eaDetailAttrList.get(index);
  }

  /**
   * Get the number of EaDetailAttrs in the list
   * 
   * @return int
   */
  public int getEaDetailAttrListSize() {
    return eaDetailAttrList.size();
  }
  
  /**
   * Add an EaDetailAttr to the list
   *
   * @param EaDetailAttr
   */
  public void addEaDetailAttr (EaDetailAttr eaDetailAttr) {
    eaDetailAttrList.add(eaDetailAttr);
  }
  
  /*====================
   * Test method main
   *====================*/
  public static void main (String[] args) {
    // Reads entity 1 from the smmsmeta schema, prints it and closes the pool.
    EaDetail ead = new EaDetail();
    SQL database = new SQL("jdbc:oracle:thin:DB_USER/DB_PASSWORD@db.example:1521:SWG1", 1, 1);

    ead.read(database, "smmsmeta", 1);
    System.out.println(ead.toString(""));

    database.closePool();
  }

}
