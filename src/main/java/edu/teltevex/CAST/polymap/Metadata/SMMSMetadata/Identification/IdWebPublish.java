package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification;

import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds the single ID_WEB_PUBLISH row for one dataset.
 */
public class IdWebPublish implements Serializable
   {
   //ID_WEB_PUBLISH
   DataRow row = new DataRow("ID_WEB_PUBLISH");
   
   /**
    * Returns this so a new instance can be read and used in one expression.
    */
   public IdWebPublish read(SQL database, String schemaName, int datasetID)
      {
      //Read the row for ID_WEB_PUBLISH
      SQLResult idResult = database.executeQuery("select * from " + schemaName + ".ID_WEB_PUBLISH where DATASET_ID="+datasetID);
      // Every matching row is parsed into the same row object, so with several rows only what the
      // last parse leaves is kept; with none, the row is left unchanged.
      while (idResult.next())
      {
	      this.parse(database, schemaName, idResult);
      }
      
      idResult.close();
      
      return this;
      }
   
   public void parse(SQL database, String schemaName, SQLResult idResult)
      {
      //Parse the row for ID_WEB_PUBLISH
      row.parse(idResult);
      }
   
   public int write(SQL database, String schemaName, int datasetId)
      {
      //Never changed; this table's id is not read back
      int idInsert=0;
      
      //set the dataset id of this object
      row.set("DATASET_ID", new Integer(datasetId));
         
      //Read the web publish value of this object, -1 if unset
      int webPublish = -1;
      // The existence check matches on both DATASET_ID and WEBPUBLISH, with an unset value
      // searched as -1. A stored row for this dataset with a different WEBPUBLISH therefore does
      // not stop a second row being inserted.
      if (row.get("WEBPUBLISH") != null)
         {
         // WEBPUBLISH must be held as an Integer; any other type throws ClassCastException.
         webPublish = ((Integer)row.get("WEBPUBLISH")).intValue();
         }
         
      //Does the row for ID_WEB_PUBLISH already exist in the database?
      SQLResult recordCheckResult = database.executeQuery("select * from " + schemaName + "." + row.getTableName() + " where DATASET_ID=" + datasetId + " and WEBPUBLISH=" + webPublish);
      
      //If the row doesn't exist, insert it
      if (recordCheckResult.next() == false)
         {
         //Connect to the database
         Connection connection = database.getConnection();
         
         if (connection == null)
            System.out.println("No connection to database");
         
         //Write this object out to the web publish table
         try
            {
            //Insert this object's row
            Statement statement = connection.createStatement();
            statement.execute(row.insertSQL());
            statement.close();
            }
         catch (SQLException sqle)
            {
            // Insert failures are only logged with the failing SQL; the caller still gets 0.
            System.out.println(row.insertSQL());
            sqle.printStackTrace();
            }
         finally
            {
            //Return the database connection to the connection pool
            database.returnConnection(connection);
            }
         }
   
      //Close the record check result
      recordCheckResult.close();
      
      //Always 0
	   return idInsert;
      }
   
   public void print(String sIndent)
      {
      System.out.println(sIndent + "ID_WEB_PUBLISH");
      row.print(sIndent+"\t");
      }
   
   public Object get(String sColumn)
      {
      return row.get(sColumn);
      }
   
   public void set(String sColumn, Object oValue)
      {
      row.set(sColumn, oValue);
      }
   
   public void clearPrimaryKeys()
      {
      //DATASET_ID is set again on write
      row.remove("DATASET_ID");
      }
   
   /**
    * Same layout as print, with lines separated by newlines.
    */
   public String toString(String sIndent)
      {
      String returnString = new String();
      returnString += sIndent + "ID_WEB_PUBLISH\n";
      returnString += row.toString(sIndent+"\t");
      
      return returnString;
      }
   
   public DataRow getRow()
      {
      return row;
      }
   
   public static void main(String[] args)
      {
      IdWebPublish idWebPublish = new IdWebPublish();

      SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
      idWebPublish.read(database, "smmsmeta", 1);
      idWebPublish.print("");
      database.closePool();
      }
   }
