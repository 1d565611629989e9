package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification;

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
 * One ID_THESAURUS_LOOKUP row with its ID_KEYWORD_LOOKUP children. IdThesaurus writes this first
 * and stores the returned key in its own row.
 */
public class IdThesaurusLookup implements Serializable
   {
   //ID_THESAURUS_LOOKUP
   DataRow row = new DataRow("ID_THESAURUS_LOOKUP");
   
   //ID_KEYWORD_LOOKUP
   LinkedList idKeywordLookupList = new LinkedList();
   
   public IdThesaurusLookup read(SQL database, String schemaName, int thesaurusLookupID)
      {
      //Read the row for the thesaurus lookup
      SQLResult idKeywordLookupResult = database.executeQuery("select * from " + schemaName + ".ID_THESAURUS_LOOKUP where THESAURUS_LOOKUP_ID="+thesaurusLookupID);
      // Every matching row is parsed into this object, so keyword lookups from all of them collect
      // in one list.
      while (idKeywordLookupResult.next())
      {
	      this.parse(database, schemaName, idKeywordLookupResult);
      }
      
      idKeywordLookupResult.close();
      
      return this;
      }
   
   public void parse(SQL database, String schemaName, SQLResult idKeywordLookupResult)
      {
      //The idThesaurusLookup read in from the thesaurus lookup row
      int idThesaurusLookup=0;
      
      //Parse the row for the thesaurus lookup
      row.parse(idKeywordLookupResult);
      
      //Parse the idThesaurusLookup
      if (row.get("THESAURUS_LOOKUP_ID") != null)
         {
         // The column must come back as an Integer, or the cast throws ClassCastException.
         // Children are read only when the key is present.
         idThesaurusLookup = ((Integer)row.get("THESAURUS_LOOKUP_ID")).intValue();
         
         //Parse/read the rows for IdKeywordLookup
         SQLResult idThesaurusLookupResult = database.executeQuery("select * from " + schemaName + ".ID_KEYWORD_LOOKUP where THESAURUS_LOOKUP_ID="+idThesaurusLookup);
         while (idThesaurusLookupResult.next())
            {
            IdKeywordLookup idKeywordLookup = new IdKeywordLookup();
            idKeywordLookup.parse(database, schemaName, idThesaurusLookupResult);
            idKeywordLookupList.add(idKeywordLookup);
            }
         
         idThesaurusLookupResult.close();
         }
      }
   
   public int write(SQL database, String schemaName)
      {
      //The id just used in the insert
      int idInsert=0;
      
      //Take the thesaurus lookup id of this object, if it has one
      if (row.get("THESAURUS_LOOKUP_ID") != null)
         {
         // Stays 0 when the row has no key. The children are then written with 0 unless the insert
         // below assigns a new id.
         idInsert = ((Integer)row.get("THESAURUS_LOOKUP_ID")).intValue();
         } 
      
      //Does the row for THESAURUS LOOKUP already exist in the database?
      SQLResult recordCheckResult = database.executeQuery("select * from " + schemaName + "." + row.getTableName() + " where THESAURUS_LOOKUP_ID=" + row.get("THESAURUS_LOOKUP_ID"));
      
      //If the row doesn't exist, insert it
      if (recordCheckResult.next() == false)
         {
         //Connect to the database
         Connection connection = database.getConnection();
         
         if (connection == null)
            System.out.println("No connection to database");
         
         //Write this object out to the thesaurus lookup table
         try
            {
            //Insert this object's row
            Statement statement = connection.createStatement();
            // The insert has to come before the currval query, because currval is only defined
            // after the sequence has been used in this session.
            statement.execute(row.insertSQL());
            statement.close();
            
   		   //Get the id the sequence assigned to the insert
            statement = connection.createStatement();
   		   // Must use the same connection as the insert so that currval gives the id of this row.
   		   // For this table the query reads SEQ_ID_THESAURUS_LOOKUP.currval.
   		   ResultSet thesaurusLookupIDResultSet = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
            thesaurusLookupIDResultSet.next();
            idInsert = thesaurusLookupIDResultSet.getInt(1);
            thesaurusLookupIDResultSet.close();
            statement.close();
            
            //Update the thesaurus lookup id
            row.set("THESAURUS_LOOKUP_ID", new Integer(idInsert));
            }
         catch (SQLException sqle)
            {
            System.out.println(row.insertSQL());
            sqle.printStackTrace();
            recordCheckResult.close();
            // Unlike IdThesaurus.write, a failure here throws. The parent's own insert is
            // therefore never reached, and no children are written.
            throw new RuntimeException(sqle);
            }
         finally
            {
            //Return the database connection to the connection pool
            database.returnConnection(connection);
            }
         }
   
      //Close the record check result
      recordCheckResult.close();
      
      //Write this object's children
      for (int j=0; j < idKeywordLookupList.size(); j++)
      	{
      	((IdKeywordLookup)idKeywordLookupList.get(j)).write(database, schemaName, idInsert);
      	}
   	
      //Return the id just used on the insert
	   return idInsert;
      }
   
   public void print(String sIndent)
      {
      System.out.println(sIndent + "ID_THESAURUS_LOOKUP");
      row.print(sIndent+"\t");
      for (int j=0; j < idKeywordLookupList.size(); j++)
      	{
      	((IdKeywordLookup)idKeywordLookupList.get(j)).print("\t"+sIndent);
      	}
      }
   
   public String toString(String sIndent)
      {
      String returnString = new String();
      returnString += sIndent + "ID_THESAURUS_LOOKUP\n";
      returnString += row.toString(sIndent+"\t");
      for (int j=0; j < idKeywordLookupList.size(); j++)
      	{
      	returnString += ((IdKeywordLookup)idKeywordLookupList.get(j)).toString(sIndent+"\t");
      	}
      
      return returnString;
      }
   
   public void clearPrimaryKeys()
      {
      // Once the key is removed, the next write builds its existence check without an id and takes
      // its key from the sequence.
      row.remove("THESAURUS_LOOKUP_ID");
      for (int j=0; j < idKeywordLookupList.size(); j++)
      	{
      	((IdKeywordLookup)idKeywordLookupList.get(j)).clearPrimaryKeys();
      	}
      }
   
   public DataRow getRow()
      {
      return row;
      }
   
   public Object get(String sColumn)
      {
      return row.get(sColumn);
      }
   
   public void set(String sColumn, Object oValue)
      {
      row.set(sColumn, oValue);
      }
   
   public IdKeywordLookup getIdKeywordLookup(int idIdKeywordLookup) 
      {
      return (IdKeywordLookup)idKeywordLookupList.get(idIdKeywordLookup);
      }
   
   public int getIdKeywordLookupListSize() 
      {
      return idKeywordLookupList.size();
      }
   
   public void addIdKeywordLookup(IdKeywordLookup idKeywordLookup) 
      {
      idKeywordLookupList.add(idKeywordLookup);
      }
   
   public static void main(String[] args)
      {
      IdThesaurusLookup idThesaurusLookup = new IdThesaurusLookup();

      SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
      idThesaurusLookup.read(database, "smmsmeta", 1);
      idThesaurusLookup.print("");
      database.closePool();
      }
   }
