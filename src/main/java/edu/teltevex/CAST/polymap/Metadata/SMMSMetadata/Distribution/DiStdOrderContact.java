/*
 * Loads, stores and renders one DI_STD_ORDER_CONTACT record together with its child
 * IdDiStdOrderContact records for a dataset, all kept in the shared row and list fields. read runs
 * a query and hands each result to parse, which fills the row and, when the row links to a
 * transfer option, appends the dataset's child records. write finds or creates the parent row
 * first, because each child is then written with the COMPUTER_CONTACT_ID it returns. print,
 * toString, toFGDCString and toFGDCHTMLString walk the same row-then-children structure, and the
 * two FGDC forms choose their layout from CONTACT_TYPE.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class DiStdOrderContact implements Serializable
{
  /**
   * Column values for this record; its table name also builds the SEQ_ sequence name that write
   * reads after an insert.
   */
  DataRow          row                   =new DataRow("DI_STD_ORDER_CONTACT");
  /**
   * Child records in the order they were parsed or added; write, print and the string methods all
   * visit them in this order.
   */
  LinkedList       idDiStdOrderContactList  =new LinkedList();

  public DiStdOrderContact()
  {
  }

  /**
   * Each row matching computerContactId goes through parse in turn, so children from every match
   * build up in the same list; returns this so a call can be chained right after construction.
   */
  public DiStdOrderContact read(SQL database,String qualifier,int computerContactId,int datasetId)
  {
    SQLResult result;

    result=database.executeQuery("select * from "+qualifier+".DI_STD_ORDER_CONTACT where COMPUTER_CONTACT_ID="+computerContactId);
    while(result.next() )
    {
      parse(database,qualifier,result,datasetId);
    }    
    result.close();
    return this;
  }

  /**
   * Children are read only when the parsed row has a TRANSFER_OPTION_ID, and only those whose
   * DATASET_ID equals datasetId.
   */
  public void parse(SQL database,String qualifier,SQLResult result,int datasetId)
  {
    SQLResult    recordResult;
    IdDiStdOrderContact     idDiStdOrderContact;

    row.parse(result);

    if(row.get("TRANSFER_OPTION_ID")!=null)
    {
      //read ID_DI_STD_ORDER_CONTACT
      recordResult=database.executeQuery("select * from "+qualifier+".ID_DI_STD_ORDER_CONTACT where COMPUTER_CONTACT_ID="+row.get("COMPUTER_CONTACT_ID")+" and DATASET_ID="+datasetId);
      while(recordResult.next() )
      {
        idDiStdOrderContact=new IdDiStdOrderContact();
        idDiStdOrderContact.parse(database,qualifier,recordResult);
        idDiStdOrderContactList.add(idDiStdOrderContact);
      }
      recordResult.close();
    }
  }

  /**
   * Returns the COMPUTER_CONTACT_ID that the children are then written under: the stored id if
   * that row exists, otherwise a newly assigned id when insert is true, otherwise the id of an
   * existing row with identical attribute values.
   */
  public int write(SQL database,String qualifier,int foriegnKeyId,int datasetId,boolean insert)
  {
    SQLResult      recordResult;
    SQLResult      idResult;
    Connection     connection;
    Statement      statement;
    PreparedStatement preparedStatement;
    ResultSet      resultSet;
    int            id=0;
    int            index;

    int   a;
    String   parity=null;
    String   compressionName=null;
    String   phoneNumberList=null;
    String   contactType=null;
    String   lowestBps=null;
    String   highestBps=null;
    String   dataBits=null;
    String   stopBits=null;

    // The row is tied to the given parent before any lookup or insert, so the inserted row and the
    // attribute match below both use foriegnKeyId.
    row.set("TRANSFER_OPTION_ID",new Integer(foriegnKeyId));
    if(row.get("COMPUTER_CONTACT_ID")!=null)
    {
      // With no stored key, id stays 0, and the lookup below runs for COMPUTER_CONTACT_ID=0.
      id=((Integer)row.get("COMPUTER_CONTACT_ID")).intValue();
    }
    recordResult=database.executeQuery("select * from "+qualifier+"."+row.getTableName()+" where COMPUTER_CONTACT_ID="+id);
    if(!recordResult.next() )
    {
      if(insert)
      {
        //Insert row
        connection=database.getConnection();
        if(connection==null)
        {
          System.out.println("No connection to database");
        }
        try
        {
          statement=connection.createStatement();
          statement.execute(row.insertSQL());
          statement.close();
          //Row has been inserted
        
          //Get the id which was assigned by DB system
          statement=connection.createStatement();
          // currval gives the value the sequence last handed out in this session, so it must run
          // on the same connection that did the insert.
          resultSet=statement.executeQuery("select SEQ_"+row.getTableName()+".currval from dual");
          resultSet.next();
          id=resultSet.getInt(1);
          resultSet.close();
          statement.close();
          // The new key is stored in the row so that a later write finds this row through the id
          // lookup above.
          row.set("COMPUTER_CONTACT_ID",new Integer(id));
        }
        catch(SQLException exception)
        {
          System.out.println(row.insertSQL());
          exception.printStackTrace();
          recordResult.close();
          throw new RuntimeException(exception);
        }
        finally
        {
          database.returnConnection(connection);
        }
      }
      else
      {
        //Non-null values are bound as statement parameters
        if(row.get("PARITY")!=null)
        {
          parity="=?";
        }
        else
        {
          parity=" is NULL";
        }
        if(row.get("COMPRESSION_NAME")!=null)
        {
          compressionName="=?";
        }
        else
        {
          compressionName=" is NULL";
        }
        if(row.get("PHONE_NUMBERS")!=null)
        {
          phoneNumberList="=?";
        }
        else
        {
          phoneNumberList=" is NULL";
        }
        if(row.get("CONTACT_TYPE")!=null)
        {
          contactType="=?";
        }
        else
        {
          contactType=" is NULL";
        }
        if(row.get("LOWEST_BPS")!=null)
        {
          lowestBps="=?";
        }
        else
        {
          lowestBps=" is NULL";
        }
        if(row.get("HIGHEST_BPS")!=null)
        {
          highestBps="=?";
        }
        else
        {
          highestBps=" is NULL";
        }
        if(row.get("DATA_BITS")!=null)
        {
          dataBits="=?";
        }
        else
        {
          dataBits=" is NULL";
        }
        if(row.get("STOP_BITS")!=null)
        {
          stopBits="=?";
        }
        else
        {
          stopBits=" is NULL";
        }
        connection=database.getConnection();
        if(connection==null)
        {
          System.out.println("No connection to database");
        }
        try
        {
          // The column order here sets the order of the placeholders, and the bindValue calls
          // below must follow it.
          preparedStatement=connection.prepareStatement("select COMPUTER_CONTACT_ID from "+qualifier+"."+row.getTableName()+" where "+
                                     "TRANSFER_OPTION_ID=? and "+
                                     "CONTACT_TYPE"+contactType+" and "+
                                     "LOWEST_BPS"+lowestBps+" and "+
                                     "HIGHEST_BPS"+highestBps+" and "+
                                     "DATA_BITS"+dataBits+" and "+
                                     "STOP_BITS"+stopBits+" and "+
                                     "PARITY"+parity+" and "+
                                     "COMPRESSION_NAME"+compressionName+" and "+
                                     "PHONE_NUMBERS"+phoneNumberList
                                     );
          index=1;
          // Example: if only PARITY is null, TRANSFER_OPTION_ID takes index 1, CONTACT_TYPE
          // through STOP_BITS take 2 to 6, PARITY is skipped, and COMPRESSION_NAME and
          // PHONE_NUMBERS take 7 and 8.
          preparedStatement.setInt(index++,foriegnKeyId);
          index=bindValue(preparedStatement,index,row.get("CONTACT_TYPE"));
          index=bindValue(preparedStatement,index,row.get("LOWEST_BPS"));
          index=bindValue(preparedStatement,index,row.get("HIGHEST_BPS"));
          index=bindValue(preparedStatement,index,row.get("DATA_BITS"));
          index=bindValue(preparedStatement,index,row.get("STOP_BITS"));
          // These three columns are bound as their String form, while the five above are bound as
          // the objects the row holds.
          index=bindValue(preparedStatement,index,row.get("PARITY")!=null?String.valueOf(row.get("PARITY")):null);
          index=bindValue(preparedStatement,index,row.get("COMPRESSION_NAME")!=null?String.valueOf(row.get("COMPRESSION_NAME")):null);
          index=bindValue(preparedStatement,index,row.get("PHONE_NUMBERS")!=null?String.valueOf(row.get("PHONE_NUMBERS")):null);
          resultSet=preparedStatement.executeQuery();
          // Only the first matching row is used; if there is no match, id keeps the value it had
          // before this query.
          if(resultSet.next())
          {
            id=resultSet.getInt("COMPUTER_CONTACT_ID");
          }
          resultSet.close();
          preparedStatement.close();
        }
        catch(SQLException exception)
        {
          exception.printStackTrace();
          recordResult.close();
          throw new RuntimeException(exception);
        }
        finally
        {
          database.returnConnection(connection);
        }
      }
    }
    else
    {
      // The record already exists under the stored id, so that id is reused and nothing is
      // inserted.
      id=recordResult.getInt("COMPUTER_CONTACT_ID");
    }
    recordResult.close();

    //write ID_DI_STD_ORDER_CONTACT
    for(a=0;a<idDiStdOrderContactList.size();a++)
    {
      ((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).write(database,qualifier,id,datasetId);
    }
    return id;
  }

  /**
   * Binds value at index and returns index+1, or returns index unchanged for null, which keeps the
   * numbering in step with the placeholders left out for " is NULL" columns.
   */
  private static int bindValue(PreparedStatement preparedStatement,int index,Object value) throws SQLException
  {
    if(value!=null)
    {
      preparedStatement.setObject(index,value);
      index++;
    }
    return index;
  }

  /**
   * Each nesting level is printed one more tab deep than the level above it.
   */
  public void print(String tab)
  {
    int    a;

    System.out.println(tab+"DI_STD_ORDER_CONTACT");
    row.print(tab+"\t");

    for(a=0;a<idDiStdOrderContactList.size();a++)
    {
      ((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).print(tab+"\t");
    }
  }

  /**
   * Builds the same text layout as print, but returns it instead of writing it to standard output.
   */
  public String toString(String tab)
  {
    int    a;
    String s="";

    s=s+tab+"DI_STD_ORDER_CONTACT\n";
    s=s+row.toString(tab+"\t");

    for(a=0;a<idDiStdOrderContactList.size();a++)
    {
      s=s+((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).toString(tab+"\t");
    }
    return s;
  }

  /**
   * CONTACT_TYPE must hold an Integer; 1 gives a Network_Address block, 2 gives dialup settings,
   * and any other value yields only the Computer_Contact_Information heading.
   */
  public String toFGDCString(String tab)
  {
    int   a;
    String s="";
    int   connectionType;

    s=s+SMMSMetadata.line(row,tab,"Computer_Contact_Information",null,"\n");
    // Tab grows by one level per nested FGDC element, so children under Network_Address are
    // indented two levels below the heading.
    tab=tab+"\t";

    connectionType=((Integer)row.get("CONTACT_TYPE")).intValue();
    if(connectionType==1)
    {
      s=s+SMMSMetadata.line(row,tab,"Network_Address",null,"\n");
      tab=tab+"\t";

      for(a=0;a<idDiStdOrderContactList.size();a++)
      {
        // The connection type is passed on so each child can render its part to match the parent's
        // layout.
        s=s+((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).toFGDCString(tab,connectionType);
      }
    }
    else if(connectionType==2)
    {
      s=s+SMMSMetadata.line(row,tab,"Dialup_Instructions",null,"\n");
      tab=tab+"\t";

      s=s+SMMSMetadata.line(row,tab,"Lowest_BPS","LOWEST_BPS","\n");
      s=s+SMMSMetadata.line(row,tab,"Highest_BPS","HIGHEST_BPS","\n");
      s=s+SMMSMetadata.line(row,tab,"Number_DataBits","DATA_BITS","\n");
      s=s+SMMSMetadata.line(row,tab,"Number_StopBits","STOP_BITS","\n");
      s=s+SMMSMetadata.line(row,tab,"Parity","PARITY","\n");
      s=s+SMMSMetadata.line(row,tab,"Compression_Support","COMPRESSION_NAME","\n");
      s=s+SMMSMetadata.line(row,tab,"Dialup_Telephone","PHONE_NUMBERS","\n");

      for(a=0;a<idDiStdOrderContactList.size();a++)
      {
        s=s+((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).toFGDCString(tab,connectionType);
      }
      // Dialup_File_Name comes after the children's output, so it follows them in the dialup
      // block.
      s=s+SMMSMetadata.line(row,tab,"Dialup_File_Name","FILE_NAME","\n");
    }
    return s;
  }

  /**
   * Nesting is shown with <UL> lists rather than tabs; tab is passed through unchanged, and every
   * <UL> opened here is closed before return.
   */
  public String toFGDCHTMLString(String tab)
  {
    int   a;
    String s="";
    int   connectionType;

    s=s+SMMSMetadata.line(row,tab,"<B>Computer_Contact_Information</B>",null,"<BR>");
    s=s+"<UL>";

    connectionType=((Integer)row.get("CONTACT_TYPE")).intValue();
   
    if(connectionType==1)
    {
      s=s+SMMSMetadata.line(row,tab,"<B>Network_Address</B>",null,"<BR>");
      s=s+"<UL>";
        
      for(a=0;a<idDiStdOrderContactList.size();a++)
      {
        s=s+((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).toFGDCHTMLString(tab,connectionType);
      }
      s=s+"</UL>";
    }
    
    else if(connectionType==2)
    {
      s=s+SMMSMetadata.line(row,tab,"<B>Dialup_Instructions</B>",null,"<BR>");
      s=s+"<UL>";
      s=s+SMMSMetadata.line(row,tab,"<B>Lowest_BPS</B>","LOWEST_BPS","<BR>");
      s=s+SMMSMetadata.line(row,tab,"<B>Highest_BPS</B>","HIGHEST_BPS","<BR>");
      s=s+SMMSMetadata.line(row,tab,"<B>Number_DataBits</B>","DATA_BITS","<BR>");
      s=s+SMMSMetadata.line(row,tab,"<B>Number_StopBits</B>","STOP_BITS","<BR>");
      s=s+SMMSMetadata.line(row,tab,"<B>Parity</B>","PARITY","<BR>");
      s=s+SMMSMetadata.line(row,tab,"<B>Compression_Support</B>","COMPRESSION_NAME","<BR>");
      s=s+SMMSMetadata.line(row,tab,"<B>Dialup_Telephone</B>","PHONE_NUMBERS","<BR>");
     
      for(a=0;a<idDiStdOrderContactList.size();a++)
      {
        s=s+((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).toFGDCHTMLString(tab,connectionType);
      }
      s=s+SMMSMetadata.line(row,tab,"<B>Dialup_File_Name</B>","FILE_NAME","<BR>");
      s=s+"</UL>";
    }
    // Closes the list opened under the Computer_Contact_Information heading; this happens for
    // every CONTACT_TYPE value.
    s=s+"</UL>";
    return s;
  }

  /**
   * Removes this record's key and the keys of all children, so a following write looks up id 0
   * and, with insert set and no row 0, stores them as new rows.
   */
  public void clearPrimaryKeys()
  {
    row.remove("COMPUTER_CONTACT_ID");
    for(int a=0;a<idDiStdOrderContactList.size();a++)
    {
      ((IdDiStdOrderContact)idDiStdOrderContactList.get(a)).clearPrimaryKeys();
    }
  }

  //Access methods
  public DataRow getRow()
  {
    return row;
  }
  public Object get(String key)
  {
    return row.get(key);
  }
  public void set(String key,Object object)
  {
    row.set(key,object);
  }

  public IdDiStdOrderContact getIdDiStdOrderContact(int a)
  {
    // Throws IndexOutOfBoundsException when a is outside 0 to size-1.
    return (IdDiStdOrderContact)idDiStdOrderContactList.get(a);
  }
  public int getIdDiStdOrderContactListSize()
  {
    return idDiStdOrderContactList.size();
  }
  public void addIdDiStdOrderContact(IdDiStdOrderContact idDiStdOrderContact)
  {
    idDiStdOrderContactList.add(idDiStdOrderContact);
  }

  /**
   * Reads contact 1 for dataset 1 under the smmsmeta qualifier, prints it, and closes the
   * connection pool.
   */
  public static void main(String args[])
  {
    SQL                  database;
    DiStdOrderContact    diStdOrderContact;
    int                  d=1;

    diStdOrderContact=new DiStdOrderContact();

    database=new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);

    diStdOrderContact.read(database,"smmsmeta",d,d);

    diStdOrderContact.print("");

    database.closePool();
  }
}
