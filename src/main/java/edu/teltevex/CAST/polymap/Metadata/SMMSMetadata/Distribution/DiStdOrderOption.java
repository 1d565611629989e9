package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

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
 *
 * <p><b>OVERVIEW:</b> DiStdOrderOption is a class that represents a SMMS metadata 
 * object, as defined in the SMMS documentation, or the FGDC metadata element,
 * Standard Order Option.
 */
public class DiStdOrderOption implements Serializable
{
 //Abstraction Function
 DataRow row;
 /**
  * Holds DiStdOrderContact objects, filled by parse() and addDiStdOrderContact(). They are written
  * after this row so each one receives this row's TRANSFER_OPTION_ID as its parent key.
  */
 LinkedList diStdOrderContactList;

 //Rep invariant
 // true

 //Constructor
 public DiStdOrderOption()
 {
  // The table name given here drives write(): both existence queries use getTableName(), and the
  // new key is read from the sequence SEQ_DI_STD_ORDER_OPTION.
  row = new DataRow("DI_STD_ORDER_OPTION");
  diStdOrderContactList = new LinkedList();
 }

  /**
   * This method queries the database for an object with a key equal to the passed 
   * key, and builds this object from the results of the query.
   * @param database
   * @param schema
   * @param transferOptionId
   * @param datasetId
   * @return 
   * @pre schema.DI_STD_ORDER_OPTION, is the table in database.
   * @pre There exists a row such that DI_STD_ORDER_OPTION.TRANSFER_OPTION_ID = transferOptionId.
   * @post for all schema tables assocaited with this one are read.
   */
  public DiStdOrderOption read(SQL database,String schema,int transferOptionId,int datasetId){
    // Every matching row is parsed into this same object. datasetId is not part of this query; it
    // is only passed on to the contacts.
    SQLResult diStdOrderOptionResult=database.executeQuery("select * from "+schema+".DI_STD_ORDER_OPTION "+
                                        "where TRANSFER_OPTION_ID="+transferOptionId);
    while(diStdOrderOptionResult.next())
      parse(database,schema,diStdOrderOptionResult,datasetId);
    diStdOrderOptionResult.close();
    // Returns this for chaining. When no row matches, the object is left as it was.
    return this;
  }


  /**
   * This method parses the current row of the passed resultset into the object,
   * and also calls the parse method for any sub-objects or associated objects.
   * @param database
   * @param schema
   * @param result
   * @param datasetId
   * @pre transferOptionId is set, and DI_STD_ORDER_OPTION, is the table in database.
   * @post the row corresponding to transferOptionId has been parsed into the 
   *       object, and for all schema tables assocaited with this one are read.
   */
  public void parse(SQL database,String schema,SQLResult result,int datasetId){
    // Contacts are looked up only when the parsed row carries TRANSFER_OPTION_ID; without it the
    // contact list stays as it is.
    row.parse(result);
    if(row.get("TRANSFER_OPTION_ID")!=null){
      SQLResult diStdOrderContactResult=database.executeQuery("select * from "+schema+".DI_STD_ORDER_CONTACT "+
                                              "where TRANSFER_OPTION_ID="+row.get("TRANSFER_OPTION_ID"));
      // Contacts are appended, so parsing into the same object twice lists each contact twice.
      while(diStdOrderContactResult.next()){
        DiStdOrderContact diStdOrderContact=new DiStdOrderContact();
        diStdOrderContact.parse(database,schema,diStdOrderContactResult,datasetId);
        diStdOrderContactList.add(diStdOrderContact);
      }
      diStdOrderContactResult.close();
    }
  }


  /**
   * This method writes the values of this object and any sub-objects to the database.
   * @param database
   * @param schema
   * @param digitalTransferId
   * @param datasetId
   * @param primaryDataset
   * @return
   * @pre schema.DI_STD_ORDER_OPTION, is the table in database.
   * @post for all schema tables assocaited with this one are written.
   */
  public int write(SQL database,String schema,int digitalTransferId,int datasetId,boolean primaryDataset){
    // 0 stands for "no key yet", so a row without TRANSFER_OPTION_ID makes the existence check
    // below search for id 0.
    int transferOptionId=0;

    // The parent key is set before the insert so that insertSQL() includes it.
    row.set("DIGITAL_TRANSFER_ID",new Integer(digitalTransferId));

    //Get the transferOptionId
    if(row.get("TRANSFER_OPTION_ID")!=null)
      transferOptionId=((Integer)row.get("TRANSFER_OPTION_ID")).intValue();

    // An existing row with this primary key is reused as is; only a missing row leads to an insert
    // or a lookup by content.
    SQLResult recordCheckResult=database.executeQuery("select * from "+schema+"."+row.getTableName()+" "+
                                                      "where TRANSFER_OPTION_ID="+transferOptionId);
    //If there is no record for this primary key write one
    if(recordCheckResult.next()==false){
      // Only the primary dataset inserts a new row. Any other dataset must find an existing row
      // whose descriptive columns all match this one.
      if(primaryDataset){
        Connection connection=database.getConnection();
        if(connection==null){
          System.out.println("No connection to database");
        }
        try{
          // The insert and the currval read use one connection and run before it is returned,
          // because an Oracle sequence's currval is tied to the session that advanced it.
          Statement statement=connection.createStatement();
          statement.execute(row.insertSQL());
          statement.close();

          //Get the current value of the sequence
          statement=connection.createStatement();
          ResultSet resultSet=statement.executeQuery("select SEQ_"+row.getTableName()+".currval from dual");
          resultSet.next();
          transferOptionId=resultSet.getInt(1);
          resultSet.close();
          statement.close();

          // Storing the new key means a later write() finds this row by key instead of inserting
          // it again.
          row.set("TRANSFER_OPTION_ID",new Integer(transferOptionId));
        }
        catch(SQLException exception){
          System.out.println(row.insertSQL());
          exception.printStackTrace();
          recordCheckResult.close();
          // On failure the method returns the id held before the insert (0 if none), and the
          // contacts are not written.
          return transferOptionId;
        }
        finally{
          // The connection is handed back on every path, including the early return from the catch
          // block.
          database.returnConnection(connection);
        }
      }
      //Find the appropriate transferOptionId
      else{
        // Each value becomes either "='text'" or " is NULL", because "= NULL" never matches in
        // SQL. For example, O'Hara becomes ='O''Hara'.
        String offlineMediaName=null,recordFormatNames=null,computerSystemsDesc=null;
        String recordingDensities=null,measurmentUnits=null,compatibilityDesc=null;
        String accessDescription=null,optionType=null;

        //Quotes inside values are doubled for the SQL literals
        if(row.get("OFFLINE_MEDIA_NAME")!=null)
          offlineMediaName="='"+String.valueOf(row.get("OFFLINE_MEDIA_NAME")).replace("'","''")+"'";
        else
          offlineMediaName=" is NULL";
        if(row.get("RECORD_FORMAT_NAMES")!=null)
          recordFormatNames="='"+String.valueOf(row.get("RECORD_FORMAT_NAMES")).replace("'","''")+"'";
        else
          recordFormatNames=" is NULL";
        if(row.get("COMPUTER_SYSTEMS_DESC")!=null)
          computerSystemsDesc="='"+String.valueOf(row.get("COMPUTER_SYSTEMS_DESC")).replace("'","''")+"'";
        else
          computerSystemsDesc=" is NULL";
        if(row.get("RECORDING_DENSITIES")!=null)
          recordingDensities="='"+String.valueOf(row.get("RECORDING_DENSITIES")).replace("'","''")+"'";
        else
          recordingDensities=" is NULL";
        if(row.get("MEASUREMENT_UNITS")!=null)
          measurmentUnits="='"+String.valueOf(row.get("MEASUREMENT_UNITS")).replace("'","''")+"'";
        else
          measurmentUnits=" is NULL";
        if(row.get("COMPATIBILITY_DESC")!=null)
          compatibilityDesc="='"+String.valueOf(row.get("COMPATIBILITY_DESC")).replace("'","''")+"'";
        else
          compatibilityDesc=" is NULL";
        if(row.get("ACCESS_DESCRIPTION")!=null)
          accessDescription="='"+String.valueOf(row.get("ACCESS_DESCRIPTION")).replace("'","''")+"'";
        else
          accessDescription=" is NULL";
        if(row.get("OPTION_TYPE")!=null)
          optionType="="+row.get("OPTION_TYPE")+"";
        else
          optionType=" is NULL";

        //Find the appropriate transferOptionId
        SQLResult idResult=database.executeQuery("select TRANSFER_OPTION_ID from "+schema+"."+row.getTableName()+" where "+
                                                 "DIGITAL_TRANSFER_ID="+digitalTransferId+" and "+
                                                 "OFFLINE_MEDIA_NAME"+offlineMediaName+" and "+
                                                 "RECORD_FORMAT_NAMES"+recordFormatNames+" and "+
                                                 "COMPUTER_SYSTEMS_DESC"+computerSystemsDesc+" and "+
                                                 "RECORDING_DENSITIES"+recordingDensities+" and "+
                                                 "MEASUREMENT_UNITS"+measurmentUnits+" and "+
                                                 "COMPATIBILITY_DESC"+compatibilityDesc+" and "+
                                                 "ACCESS_DESCRIPTION"+accessDescription+" and "+
                                                 "OPTION_TYPE"+optionType);
        // Only the first matching row's id is taken when several rows have identical content.
        idResult.next();
        transferOptionId=idResult.getInt("TRANSFER_OPTION_ID");
        idResult.close();
      }
    }
    //If there is a record then check to see if it has the appropriate id
    else{
      // This queries the same key again; a hit only confirms the id already held.
      SQLResult idResult=database.executeQuery("select TRANSFER_OPTION_ID from "+schema+"."+row.getTableName()+" where "+
                                               "TRANSFER_OPTION_ID="+transferOptionId);
      if(idResult.next())
        transferOptionId=idResult.getInt("TRANSFER_OPTION_ID");
      if(idResult!=null)
        idResult.close();
    }
    recordCheckResult.close();

    //Write the diStdOrderContacts
    for(int i=0;i<diStdOrderContactList.size();i++)
      ((DiStdOrderContact)diStdOrderContactList.get(i)).write(database,schema,transferOptionId,datasetId,primaryDataset);

    return transferOptionId;
  }


  /**
   * This method prints the DI_STD_ORDER_OPTION table, and all subtables, to the 
   * console.  This is for debugging purposes.
   * @param prefix
   * @pre DI_STD_ORDER_OPTION table is the table.
   * @post NONE
   */
  public void print(String prefix){
    System.out.println(prefix+"DI_STD_ORDER_OPTION");
    row.print(prefix+"\t");

    for(int i=0;i<diStdOrderContactList.size();i++)
      ((DiStdOrderContact)diStdOrderContactList.get(i)).print(prefix+"\t");
  }


  /**
   * This method returns a printable toString representation of the object, and 
   * its subobjects.
   * @param prefix
   * @pre DI_STD_ORDER_OPTION table is the table.
   * @post NONE
   */
  public String toString(String prefix){
    String string=new String();
    string+=prefix+"DI_STD_ORDER_OPTION\n";
    string+=row.toString(prefix+"\t");

    for(int i=0;i<diStdOrderContactList.size();i++)
      string+=((DiStdOrderContact)diStdOrderContactList.get(i)).toString(prefix+"\t");
    return string;
  }



  /**
   * The method creates a string of the object and all of its subobjects containing
   * all meaningful information for Users using the FGDC format.
   * @param prefix
   * @return
   * @pre OPTION_TYPE is set
   * @post A string for the row is returned
   */
  public String toFGDCString(String prefix){
    String string=new String();
    string+=SMMSMetadata.line(row,prefix,"Digital_Transfer_Option",null,"\n");
    prefix+="\t";
    // OPTION_TYPE must be a set Integer; unboxing null throws NullPointerException. 1 gives the
    // online block, 2 the offline block, and any other value only the header line.
    int optionType=((Integer)row.get("OPTION_TYPE")).intValue();
    if(optionType==1){
      string+=SMMSMetadata.line(row,prefix,"Online_Option",null,"\n");
      prefix+="\t";
      // Contacts appear only under the online option.
      for(int i=0;i<diStdOrderContactList.size();i++)
        string+=((DiStdOrderContact)diStdOrderContactList.get(i)).toFGDCString(prefix);
      string+=SMMSMetadata.line(row,prefix,"Access_Instructions","ACCESS_DESCRIPTION","\n");
      string+=SMMSMetadata.line(row,prefix,"Online_Computer_and_Operating_System","COMPUTER_SYSTEMS_DESC","\n");
    }
    if(optionType==2){
      string+=SMMSMetadata.line(row,prefix,"Offline_Option",null,"\n");
      prefix+="\t";
      string+=SMMSMetadata.line(row,prefix,"Offline_Media","OFFLINE_MEDIA_NAME","\n");
      string+=SMMSMetadata.line(row,prefix,"Recording_Capacity",null,"\n");
      // The density lines take one extra tab so they nest under Recording_Capacity.
      string+=SMMSMetadata.line(row,prefix+"\t","Recording_Density","RECORDING_DENSITIES","\n");
      string+=SMMSMetadata.line(row,prefix+"\t","Recording_Density_Units","MEASUREMENT_UNITS","\n");
      string+=SMMSMetadata.line(row,prefix,"Recording_Format","RECORD_FORMAT_NAMES","\n");
      string+=SMMSMetadata.line(row,prefix,"Compatibility_Information","COMPATIBILITY_DESC","\n");
    }
    return string;
  }



  /**
   * The method creates a string of the object and all of its subobjects containing
   * all meaningful information for html using the FGDC standard.
   * @param prefix
   * @return
   * @pre OPTION_TYPE is set
   * @post A string for the row is returned
   */
  public String toFGDCHTMLString(String prefix){
    String string=new String();
    string+=SMMSMetadata.line(row,prefix,"<B>Digital_Transfer_Option</B>",null,"<BR>");
    // Every <UL> opened here is closed in the same branch or at the end, keeping the nesting
    // balanced for any OPTION_TYPE.
    string+="<UL>";
    int optionType=((Integer)row.get("OPTION_TYPE")).intValue();
    if(optionType==1){
      string+=SMMSMetadata.line(row,prefix,"<B>Online_Option</B>",null,"<BR>");
      string+="<UL>";
      for(int i=0;i<diStdOrderContactList.size();i++)
        string+=((DiStdOrderContact)diStdOrderContactList.get(i)).toFGDCHTMLString(prefix);
      string+=SMMSMetadata.line(row,prefix,"<B>Access_Instructions</B>","ACCESS_DESCRIPTION","<BR>");
      string+=SMMSMetadata.line(row,prefix,"<B>Online_Computer_and_Operating_System</B>","COMPUTER_SYSTEMS_DESC","<BR>");
      string+="</UL>";
    }
    if(optionType==2){
      string+=SMMSMetadata.line(row,prefix,"<B>Offline_Option</B>",null,"<BR>");
      string+="<UL>";
      string+=SMMSMetadata.line(row,prefix,"<B>Offline_Media</B>","OFFLINE_MEDIA_NAME","<BR>");
      string+=SMMSMetadata.line(row,prefix,"<B>Recording_Capacity</B>",null,"<BR>");
      string+="<UL>";
      string+=SMMSMetadata.line(row,prefix,"<B>Recording_Density</B>","RECORDING_DENSITIES","<BR>");
      string+=SMMSMetadata.line(row,prefix,"<B>Recording_Density_Units</B>","MEASUREMENT_UNITS","<BR>");
      string+="</UL>";
      string+=SMMSMetadata.line(row,prefix,"<B>Recording_Format</B>","RECORD_FORMAT_NAMES","<BR>");
      string+=SMMSMetadata.line(row,prefix,"<B>Compatibility_Information</B>","COMPATIBILITY_DESC","<BR>");
      string+="</UL>";
    }
    string+="</UL>";
    return string;
  }


  /**
   * With the key removed, the next write() finds no row for id 0 and takes the insert or lookup
   * path; the removal cascades to every contact.
   */
  public void clearPrimaryKeys(){
    row.remove("TRANSFER_OPTION_ID");
    for(int i=0;i<diStdOrderContactList.size();i++)
      ((DiStdOrderContact)diStdOrderContactList.get(i)).clearPrimaryKeys();
  }

  /** List Abstraction Functions **/
  public DataRow getRow(){return row;}

  public Object get(String column){return row.get(column);}
  public void set(String column,Object value){row.set(column,value);}

  /**
   * An index outside 0..size-1 throws IndexOutOfBoundsException from LinkedList.
   */
  public DiStdOrderContact getDiStdOrderContact(int index){return (DiStdOrderContact)diStdOrderContactList.get(index);}
  public int getDiStdOrderContactListSize(){return diStdOrderContactList.size();}
  public void addDiStdOrderContact(DiStdOrderContact diStdOrderContact){diStdOrderContactList.add(diStdOrderContact);}

  /**
   * Reads option 1 for dataset 1 and prints it, then closes the connection pool.
   */
  public static void main(String[] args){
    DiStdOrderOption diStdOrderOption=new DiStdOrderOption();
    SQL database=new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);
    diStdOrderOption.read(database,"smmsmeta",1,1);
    diStdOrderOption.print("");
    database.closePool();
  }
}
