/*
 * Loads one EA_DETAIL_ATTR row by attribute id and, for each parsed row, also fetches its
 * EA_DETAIL_ATTR_PERIOD and EA_DETAIL_ATTR_DOMAIN child rows into two lists. write stores the row
 * and then its children, passing the row's key down as their foreign key. The print, toString,
 * FGDC text and FGDC HTML methods walk the same row and lists to render the record. The row and
 * both lists are shared by every method, so parse, the setters or the add methods must fill them
 * before write or any rendering runs.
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

public class EaDetailAttr implements Serializable {

  /**
   * Column values of the EA_DETAIL_ATTR row, keyed by column name; ATTRIBUTE_ID is the key used
   * for lookups and child queries, and write sets ENTITY_ID.
   */
  DataRow row = new DataRow("EA_DETAIL_ATTR" );
  /**
   * Child objects in the order they were parsed or added; write, print and the string methods all
   * walk them in this order.
   */
  LinkedList eaDetailAttrPeriodList   = new LinkedList();
  LinkedList eaDetailAttrDomainList   = new LinkedList();

  public EaDetailAttr () {
  }

  /**
   * Each matching result row is handed to parse on this same object, so the children of every
   * match are appended to the same two lists.
   */
  public EaDetailAttr read( SQL databaseConnection, String schemaName, int attributeId) {
    SQLResult eaDetailAttrResult = databaseConnection.executeQuery( "select * from " + schemaName + ".EA_DETAIL_ATTR where ATTRIBUTE_ID=" + attributeId );
    while ( eaDetailAttrResult.next() ) {
      parse( databaseConnection, schemaName, eaDetailAttrResult );
    }
    eaDetailAttrResult.close();
    return this;
  }

  public void parse( SQL databaseConnection, String schemaName, SQLResult results) {
    
    // The row must be parsed first, because the child queries below take ATTRIBUTE_ID from it.
    row.parse( results );
    
    // Without an ATTRIBUTE_ID no period rows are queried and the list keeps whatever it already
    // held.
    if ( row.get("ATTRIBUTE_ID") != null) {
      SQLResult eaDetailAttrPeriodResult = databaseConnection.executeQuery( "select * from " + schemaName + ".EA_DETAIL_ATTR_PERIOD where ATTRIBUTE_ID=" + row.get("ATTRIBUTE_ID") );
      while ( eaDetailAttrPeriodResult.next() ) {
        EaDetailAttrPeriod eaDetailAttrPeriod = new EaDetailAttrPeriod();
        eaDetailAttrPeriod.parse( databaseConnection, schemaName, eaDetailAttrPeriodResult );
        eaDetailAttrPeriodList.add( eaDetailAttrPeriod );
      }
      eaDetailAttrPeriodResult.close();
    }

    // Same guard for domain rows; a row without ATTRIBUTE_ID gets no domain children.
    if ( row.get("ATTRIBUTE_ID") != null) {
      SQLResult eaDetailAttrDomainResult = databaseConnection.executeQuery( "select * from " + schemaName + ".EA_DETAIL_ATTR_DOMAIN where ATTRIBUTE_ID=" + row.get("ATTRIBUTE_ID") );
      while ( eaDetailAttrDomainResult.next() ) {
        EaDetailAttrDomain eaDetailAttrDomain = new EaDetailAttrDomain();
        eaDetailAttrDomain.parse( databaseConnection, schemaName, eaDetailAttrDomainResult );
        eaDetailAttrDomainList.add( eaDetailAttrDomain );
      }
      eaDetailAttrDomainResult.close();
    }

  }
  
  /**
   * Returns the key the children were written under. Example: a row holding ATTRIBUTE_ID 42 that
   * already exists is not inserted, and its children are written with 42. A row without
   * ATTRIBUTE_ID is looked up with 0; if no row has key 0 it is inserted, the sequence yields,
   * say, 57, ATTRIBUTE_ID becomes 57 and the children get 57.
   */
  public int write( SQL databaseConnection, String schemaName,int eaForeignKey) {

    int primaryKey = 0;

    // ENTITY_ID is set before insertSQL is built, so the inserted row carries its parent's key.
    row.set( "ENTITY_ID", new Integer(eaForeignKey) );

    if ( row.get("ATTRIBUTE_ID") != null) primaryKey = ((Integer)(row.get("ATTRIBUTE_ID"))).intValue();

    // This lookup alone decides between inserting and skipping; an existing row is left as it is,
    // not updated.
    SQLResult results = databaseConnection.executeQuery( "select * from " + schemaName + "." + row.getTableName() + " where ATTRIBUTE_ID=" + primaryKey);
    if ( !results.next() ) {

      Connection connection = databaseConnection.getConnection();
      if (connection == null) System.out.println("No connection to database");
      try {

        Statement statement = connection.createStatement();
        statement.execute( row.insertSQL() );
        statement.close();

        // read back the key the sequence assigned to the inserted row
        statement = connection.createStatement();
        // currval gives the value the sequence produced in this session, so it is read on the same
        // connection that ran the insert; the sequence name is built from the table name.
        ResultSet id = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
        id.next();
        primaryKey = id.getInt(1);
        id.close();
        statement.close();

        row.set( "ATTRIBUTE_ID", new Integer(primaryKey) );
      }
      catch (  SQLException exception ){
        System.out.println( row.insertSQL() );
        exception.printStackTrace();
        results.close();
        return primaryKey;
      }
      finally {
        // Runs on both the normal and the early-return path, so the borrowed connection always
        // goes back to the pool.
        databaseConnection.returnConnection(connection);
      }

    }
    results.close();

    // Children are written only after the key is known, since it becomes their foreign key.
    for ( int c=0; c<eaDetailAttrPeriodList.size(); c++) {
      EaDetailAttrPeriod eaDetailAttrPeriodRow = (EaDetailAttrPeriod) eaDetailAttrPeriodList.get(c);
      eaDetailAttrPeriodRow.write(databaseConnection,schemaName,primaryKey);
    }

    for ( int c=0; c<eaDetailAttrDomainList.size(); c++) {
      EaDetailAttrDomain eaDetailAttrDomainRow = (EaDetailAttrDomain) eaDetailAttrDomainList.get(c);
      eaDetailAttrDomainRow.write(databaseConnection,schemaName,primaryKey);
    }

    return primaryKey;
  }

  public void print(String prefix) {
    System.out.println(prefix + "EA_DETAIL_ATTR");
    row.print(prefix+"\t");
    
    for ( int c=0; c<eaDetailAttrPeriodList.size(); c++) ((EaDetailAttrPeriod) eaDetailAttrPeriodList.get(c)).print(prefix + "\t");

    for ( int c=0; c<eaDetailAttrDomainList.size(); c++) ((EaDetailAttrDomain) eaDetailAttrDomainList.get(c)).print(prefix + "\t");
  }

  /**
   * Builds the same indented layout as print, but returns it as a string instead of printing it.
   */
  public String toString(String prefix) {
    String value = new String();
    value += prefix + "EA_DETAIL_ATTR\n";
    value += row.toString(prefix+"\t");

    for ( int c=0; c<eaDetailAttrPeriodList.size(); c++) value += ((EaDetailAttrPeriod) eaDetailAttrPeriodList.get(c)).toString(prefix + "\t");

    for ( int c=0; c<eaDetailAttrDomainList.size(); c++) value += ((EaDetailAttrDomain) eaDetailAttrDomainList.get(c)).toString(prefix + "\t");

    return value;
  }

  /**
   * Domains are rendered before periods here, the reverse of print and toString. The accuracy
   * value and explanation are indented one tab deeper than their heading.
   */
  public String toFGDCString(String prefix) {
    String value = new String();
    
    value += SMMSMetadata.line(row,prefix,"Attribute",null,"\n");

    prefix+="\t";

    value += SMMSMetadata.line(row,prefix,"Entity_Label","ATTRIBUTE_NAME","\n");

    value += SMMSMetadata.line(row,prefix,"Entity_Definition","ATTRIBUTE_DEFINITION","\n");

    value += SMMSMetadata.line(row,prefix,"Entity_Definition_Source","ATTRIBUTE_DEFN_SOURCE","\n");
    
    value += SMMSMetadata.line(row,prefix,"Attribute_Domain_Values",null,"\n");

    for ( int c=0; c<eaDetailAttrDomainList.size(); c++) value+=((EaDetailAttrDomain) eaDetailAttrDomainList.get(c)).toFGDCString(prefix);

    for ( int c=0; c<eaDetailAttrPeriodList.size(); c++) value+=((EaDetailAttrPeriod) eaDetailAttrPeriodList.get(c)).toFGDCString(prefix);

    value += SMMSMetadata.line(row,prefix,"Attribute_Value_Accuracy_Information",null,"\n");

    value += SMMSMetadata.line(row,prefix+"\t","Attribute_Value_Accuracy","ACCURACY_ESTIMATE","\n");
    
    value += SMMSMetadata.line(row,prefix+"\t","Attribute_Value_Accuracy_Explanation","ACCURACY_ESTIMATE_DESC","\n");

    value += SMMSMetadata.line(row,prefix,"Attribute_Measurement_Frequency","MEASUREMENT_FREQUENCY","\n");

    return value;
  }

  /**
   * Nesting is shown with UL tags instead of tabs, so the prefix is passed unchanged to every line
   * and child.
   */
  public String toFGDCHTMLString(String prefix) {
    String value = new String();

    value += SMMSMetadata.line(row,prefix,"<B>Attribute</B>",null,"<BR>");
    
    value += "<UL>";
    value += SMMSMetadata.line(row,prefix,"<B>Entity_Label</B>","ATTRIBUTE_NAME","<BR>");
    
    value += SMMSMetadata.line(row,prefix,"<B>Entity_Definition</B>","ATTRIBUTE_DEFINITION","<BR>");
    
    value += SMMSMetadata.line(row,prefix,"<B>Entity_Definition_Source</B>","ATTRIBUTE_DEFN_SOURCE","<BR>");
    
    value += SMMSMetadata.line(row,prefix,"<B>Attribute_Domain_Values</B>",null,"<BR>");

    for ( int c=0; c<eaDetailAttrDomainList.size(); c++) value+=((EaDetailAttrDomain) eaDetailAttrDomainList.get(c)).toFGDCHTMLString(prefix);

    for ( int c=0; c<eaDetailAttrPeriodList.size(); c++) value+=((EaDetailAttrPeriod) eaDetailAttrPeriodList.get(c)).toFGDCHTMLString(prefix);

    value += SMMSMetadata.line(row,prefix,"<B>Attribute_Value_Accuracy_Information</B>",null,"<BR>");
    value += "<UL>";
    value += SMMSMetadata.line(row,prefix,"<B>Attribute_Value_Accuracy</B>","ACCURACY_ESTIMATE","<BR>");

    value += SMMSMetadata.line(row,prefix,"<B>Attribute_Value_Accuracy_Explanation</B>","ACCURACY_ESTIMATE_DESC","<BR>");
    value += "</UL>";

    value += SMMSMetadata.line(row,prefix,"<B>Attribute_Measurement_Frequency</B>","MEASUREMENT_FREQUENCY","<BR>");

    value += "</UL>";

    return value;
  }

  /**
   * Removes ATTRIBUTE_ID from this row and from every child, so the next write looks the row up
   * with key 0 and, when no row has that key, inserts it with a fresh sequence key.
   */
  public void clearPrimaryKeys() {
    row.remove("ATTRIBUTE_ID");
    for ( int c=0; c<eaDetailAttrPeriodList.size(); c++) ((EaDetailAttrPeriod) eaDetailAttrPeriodList.get(c)).clearPrimaryKeys();
    for ( int c=0; c<eaDetailAttrDomainList.size(); c++) ((EaDetailAttrDomain) eaDetailAttrDomainList.get(c)).clearPrimaryKeys();
  }

  public DataRow getRow() {
    return row;
  }

  public Object get( String attributeName ) {
      return row.get(attributeName);
  }

  public void set( String attributeName, Object value ) {
      row.set(attributeName, value);
  }

  public EaDetailAttrPeriod getEaDetailAttrPeriod( int index ) {
    return (EaDetailAttrPeriod) eaDetailAttrPeriodList.get(index);
  }

  public int getEaDetailAttrPeriodListSize() {
    return eaDetailAttrPeriodList.size();
  }

  public void addEaDetailAttrPeriod( EaDetailAttrPeriod eaDetailAttPeriodRow ) {
    eaDetailAttrPeriodList.add( eaDetailAttPeriodRow );
  }

  public EaDetailAttrDomain getEaDetailAttrDomain( int index ) {
    return (EaDetailAttrDomain) eaDetailAttrDomainList.get(index);
  }

  public int getEaDetailAttrDomainListSize() {
    return eaDetailAttrDomainList.size();
  }

  public void addEaDetailAttrDomain( EaDetailAttrDomain eaDetailAttDomainRow ) {
    eaDetailAttrDomainList.add( eaDetailAttDomainRow );
  }

  /**
   * Reads the EaDetail with id 1 from schema smmsmeta, prints it, and then closes the connection
   * pool.
   */
  public static void main( String args[] ) {

    EaDetail eaDetail = new EaDetail();
    SQL databaseConnection = new SQL( "jdbc:oracle:thin:USERNAME/PASSWORD@db.example:1521:SWG1", 1, 1);

    eaDetail.read(databaseConnection, "smmsmeta", 1);
    eaDetail.print("");

    databaseConnection.closePool();
  }

}
