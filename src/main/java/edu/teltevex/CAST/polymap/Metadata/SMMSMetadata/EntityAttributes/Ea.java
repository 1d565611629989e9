package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.EntityAttributes;

import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.util.LinkedList;

public class Ea implements Serializable {
  LinkedList<EaDetail> eaDetailList = new LinkedList<EaDetail>();
  LinkedList eaOverviewList = new LinkedList();

  /**
   * Ea Constructor
   * 
   */
  public Ea() {
    //DO NOTHING
  }

  /**
   * Reads an object from the database.  Calls parse().
   * 
   * @param SQL database connection
   * @param String schema
   * @param int datasetId
   */
  public Ea read(SQL database, String schema, int datasetId) {
    parse(database, schema, datasetId);

    return this;
  }

  /**
   * Parses an object from the database.  Called by read().
   * 
   * @param SQL database connection
   * @param String schema
   * @param int datasetId
   */
  public void parse(SQL database, String schema, int datasetId) {
    {
      String sqlString = "select * from "+schema+".EA_DETAIL where DATASET_ID="+datasetId;
      SQLResult result = database.executeQuery(sqlString);
      while (result.next() == true) {
        EaDetail eaDetail = new EaDetail();
        eaDetail.parse(database, schema, result);
        eaDetailList.add(eaDetail);
      }
      result.close();
    }
    {
      String sqlString = "select * from "+schema+".EA_OVERVIEW where DATASET_ID="+datasetId;
      SQLResult result = database.executeQuery(sqlString);
      while (result.next() == true) {
        EaOverview eaOverview = new EaOverview();
        eaOverview.parse(database, schema, result);
        eaOverviewList.add(eaOverview);
      }
      result.close();
    }
  }

  /**
   * Writes an object to the database.
   * 
   * @param SQL database connection
   * @param String schema
   * @param int datasetId
   */
  public int write(SQL database, String schema, int datasetId) {
    for (int i=0; i<eaDetailList.size(); i++)
      eaDetailList.get(i).write(database, schema, datasetId);
    for (int i=0; i<eaOverviewList.size(); i++)
      ((EaOverview)eaOverviewList.get(i)).write(database, schema, datasetId);

    return datasetId;
  }

  /**
   * Prints the object and its contents to the console.
   * 
   * @param String prefix
   */
  public void print(String prefix) {
    System.out.println(prefix + "EA");
    for (int i=0; i<eaDetailList.size(); i++)
      eaDetailList.get(i).print(prefix + "\t");
    for (int i=0; i<eaOverviewList.size(); i++)
      ((EaOverview)eaOverviewList.get(i)).print(prefix + "\t");
  }

  /**
   * Removes all primary key values; for building objects that will be written to
   * the database for the first time.
   * 
   * 
   */
  public void clearPrimaryKeys() {
    for (int i=0; i<eaDetailList.size(); i++)
      eaDetailList.get(i).clearPrimaryKeys();
    for (int i=0; i<eaOverviewList.size(); i++)
      ((EaOverview)eaOverviewList.get(i)).clearPrimaryKeys();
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

    string += (prefix + "EA\n");

    for (int i=0; i<eaDetailList.size(); i++)
      string += eaDetailList.get(i).toString(prefix + "\t");
    for (int i=0; i<eaOverviewList.size(); i++)
      string += ((EaOverview)eaOverviewList.get(i)).toString(prefix + "\t");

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

    string += (prefix + "Entity_and_Attribute_Information: \n");
    prefix += "\t";
    for (int i=0; i<eaDetailList.size(); i++)
      string += eaDetailList.get(i).toFGDCString(prefix);
    for (int i=0; i<eaOverviewList.size(); i++)
      string += ((EaOverview)eaOverviewList.get(i)).toFGDCString(prefix);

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

    string += (prefix + "<H2>Entity_and_Attribute_Information</H2>: \n" + "");
    string += ("<UL>");
    for (int i=0; i<eaDetailList.size(); i++)
      string += eaDetailList.get(i).toFGDCHTMLString(prefix);
    for (int i=0; i<eaOverviewList.size(); i++)
      string += ((EaOverview)eaOverviewList.get(i)).toFGDCHTMLString(prefix);
    string += ("</UL>");

    return string;
  }

  /**
   * Get a reference to an EaDetail by its index in the list
   * 
   * @return EaDetail
   */
  public EaDetail getEaDetail (int index) {
    return eaDetailList.get(index);
  }

  /**
   * Get the number of EaDetails in the list
   * 
   * @return int
   */
  public int getEaDetailListSize() {
    return eaDetailList.size();
  }
  
  /**
   * Add an EaDetail to the list
   *
   * @param EaDetail
   */
  public void addEaDetail (EaDetail eaDetail) {
    eaDetailList.add(eaDetail);
  }
  
  /**
   * Get an EaOverview by its index in the list
   * 
   * @return EaOverview
   */
  public EaOverview getEaOverview (int index) {
    return ((EaOverview)eaOverviewList.get(index));
  }

  /**
   * Get the number of entries in the overview list
   * 
   * @return int
   */
  public int getEaOverviewListSize() {
    return eaOverviewList.size();
  }
  
  /**
   * Add an EaDetail to the detail list
   *
   * @param EaDetail
   */
  public void getEaOverview (EaDetail eaDetail) {
    eaDetailList.add(eaDetail);
  }

  /*====================
   * Test method main
   *====================*/
  public static void main (String[] args) {
    Ea eas = new Ea();
    SQL database = new SQL("jdbc:oracle:thin:DB_USER/DB_PASSWORD@db.example:1521:SWG1", 1, 1);

    eas.read(database, "smmsmeta", 1);
    System.out.println(eas.toString(""));
    System.out.println(eas.toFGDCString(""));

    database.closePool();
  }

}
