package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co;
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
	Contains the information found in the Distribution Information section.
	
	<UL>
	<LI> <code> row </code> is the <code> DataRow </code> which contains the information from the <code> DI </code> table.
	<LI> <code> diStdOrderList </code> is a <code> LinkedList </code> which contains the information from the <code> DI_STD_ORDER </code> table.
	<LI> <code> co </code> is the <code> Co </code> containing contact information.
	</UL>
	
	@see edu.teltevex.CAST.polymap.SQL.DataRow
	@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
	@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
	
	@see Di#read( SQL, String, int, int)
	@see Di#parse( SQL, String, SQLResult, int)
	@see Di#write( SQL, String, int)
	@see Di#print( String)
	@see Di#toString( String)
	@see Di#toFGDCString( String)
	@see Di#toFGDCHTMLString( String)
	@see Di#clearPrimaryKeys()
*/
public class Di implements Serializable
{
	/**
		The <code> DataRow </code> holding the contents of the <code> DI </code> table.
	*/
	DataRow row= new DataRow( "DI");
	
	/** The contents of the <code> DI_STD_ORDER </code> table.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
	*/
	LinkedList diStdOrderList= new LinkedList();
	
	/** Contact information.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
	*/
	Co co= null;
	
	/** Main constructor for the <code> Di </code> class.  This constructor does nothing.
	*/
	public Di(){}

	/** Reads from keys and does the parsing. This does the initial query to get the data, then calls <code> parse </code> to populate the class.
		@param ses The database connection.
		@param us The username for the database to query.
		@param keyid The key to retrieve data by.
		@param sessionid Passed on to <code> parse </code>.
		@return returns this, but it is mostly for debugging purposes.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
	*/
	public Di read( SQL ses, String us, int keyid, int sessionid)
	{
		// Each matching row is parsed into this same object, so a second row overwrites the row
		// values but adds its children to the existing list.
		SQLResult di= ses.executeQuery( "select * from "+ us +".DI where DISTRIBUTION_ID="+ keyid);
		while ( di.next()) parse( ses, us, di, sessionid);
		di.close();
		
		return this;
	}
	
	/** Parses the given <code> SQLResult </code> and puts it in the given <code> Di </code> class.
		@param ses The database connection.
		@param us The username for the database to query.
		@param di The result of the query.
		@param sessionid Passed on to the parsing of the contained <code> DiStdOrder </code>s.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
	*/
	public void parse( SQL ses, String us, SQLResult di, int sessionid)
	{
		row.parse( di);
		
		// The child queries run only when the parsed row carries a key, so a row without
		// DISTRIBUTION_ID yields an empty list.
		if ( row.get( "DISTRIBUTION_ID")!= null)
		{
			// Every DI_STD_ORDER row with this DISTRIBUTION_ID is appended to the list; calling
			// parse twice on the same object appends the children a second time.
			SQLResult dso= ses.executeQuery( "select * from "+ us +".DI_STD_ORDER where DISTRIBUTION_ID="+ row.get( "DISTRIBUTION_ID"));
			
			while ( dso.next())
			{
				DiStdOrder dStord= new DiStdOrder();
				dStord.parse( ses, us, dso, sessionid);
				diStdOrderList.add( dStord);
			}
			
			dso.close();
		}
		
		if ( row.get( "CONTACT_ID")!= null)
		{
			// If the query returns several rows, each builds a new Co and only the last one is
			// kept.
			SQLResult c= ses.executeQuery( "select * from "+ us +".CO where CONTACT_ID="+ row.get( "CONTACT_ID"));
			
			while( c.next())
			{
				co = new Co();
				co.parse( ses, us, c);
			}
			
			c.close();
		}
	}
	
	/** Writes the <code>Di</code> class into the given database.
		@param ses The database connection.
		@param us The username for the database to write to.
		@param sessionid Passed on to the writing of the contained <code> DiStdOrder </code>s.
		@return Returns the <b>DISTRIBUTION_ID</b>
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
	*/
	public int write( SQL ses, String us, int sessionid)
	{
		int diInt= 0;
		boolean diStdChange= true;
		
		// The contact is written first so that its returned key can be stored in this row before
		// the row itself is inserted.
		if ( co!= null)
		{
			int contactId= co.write( ses, us);
			row.set( "CONTACT_ID", new Integer( contactId));
		}
		
		// With no stored key the lookup uses 0, so the name match decides whether a row already
		// exists.
		if ( row.get( "DISTRIBUTION_ID")!= null) diInt= ( ( Integer) row.get( "DISTRIBUTION_ID")).intValue();
		
		String name= null;
		if ( row.get( "DISTRIBUTION_NAME")!= null) name= (String) row.get( "DISTRIBUTION_NAME");
		// single quotes are doubled inside the SQL literal
		SQLResult check= ses.executeQuery( "select * from "+ us +"."+ row.getTableName() +" where DISTRIBUTION_ID="+ diInt +" or DISTRIBUTION_NAME='"+ ( name== null ? null : name.replace( "'", "''")) +"'");
		
		if ( !check.next())
		{
			Connection con= ses.getConnection();
			if ( con== null) System.out.println("No connection to database");
			
			try
			{
				Statement st= con.createStatement();
				st.execute( row.insertSQL());
				st.close();
				
				st= con.createStatement();
				// currval returns the value the sequence last gave on this same connection, so it
				// has to run on the connection that performed the insert.
				ResultSet idnum= st.executeQuery( "select SEQ_"+ row.getTableName() +".currval from dual");
				idnum.next();
				diInt= idnum.getInt( 1);
				idnum.close();
				st.close();
				
				// Storing the new key means a later write of this object finds the row by key and
				// does not insert it again.
				row.set( "DISTRIBUTION_ID", new Integer( diInt));
			}
			
			catch( SQLException e)
			{
				// On failure the write stops here, so no children are written and no key is returned.
				System.out.println( row.insertSQL());
				e.printStackTrace();
				check.close();
				throw new RuntimeException( e);
			}
			
			finally{ ses.returnConnection( con);}
		}
		
		else
		{
			// When the row already exists, children are only linked by lookup and never inserted,
			// which is why diStdChange becomes false.
			diInt= check.getInt( "DISTRIBUTION_ID");
			diStdChange= false;
		}
		
		check.close();
		
		// Children are written after the parent so they receive its DISTRIBUTION_ID.
		for( int i= 0; i< diStdOrderList.size(); i++) ( (DiStdOrder) diStdOrderList.get( i)).write( ses, us, diInt, sessionid, diStdChange);
		
		return diInt;
	}
	
	/** Prints this <code>Di</code> class to <code>System.out</code>.
		@param ab Text to put in front of each line.
	*/
	public void print( String ab)
	{
		System.out.println( ab +"DI");
		row.print( ab +"\t");
		if ( co!= null) co.print( ab +"\t");
		
		for( int i= 0; i< diStdOrderList.size(); i++) ( (DiStdOrder) diStdOrderList.get( i)).print( ab +"\t");
	}
	
	/** Prints this <code>Di</code> class to a <code>String</code>.
		@param ab Text to put in front of each line.
		@return Returns this as a <code>String</code>.
	*/
	public String toString( String ab)
	{
		String retVal= new String();
		retVal+= ab +"DI\n";
		retVal+= row.toString( ab +"\t");
		if ( co!= null) retVal+= co.toString( ab +"\t");
		
		for( int i= 0; i< diStdOrderList.size(); i++) retVal+= ( (DiStdOrder) diStdOrderList.get( i)).toString( ab +"\t");
		
		return retVal;
	}
	
	/** Prints this <code>Di</code> class to a <code>String</code> in FGDC format.
		@param ab Text to put in front of each line.
		@return Returns this as a <code>String</code>.
	*/
	public String toFGDCString( String ab)
	{
		String retVal= new String();
		// Only the standard orders produce FGDC text; the row and the contact add nothing here.
		for( int i= 0; i< diStdOrderList.size(); i++) retVal+= ( (DiStdOrder) diStdOrderList.get( i)).toFGDCString( ab);
		
		return retVal;
	}
	
	/** Prints this <code>Di</code> class to a <code>String</code> in FGDC HTML format.
		@param ab Text to put in front of each line.
		@return Returns this as a <code>String</code>.
	*/
	public String toFGDCHTMLString( String ab)
	{
		String retVal= new String();
		for( int i= 0; i< diStdOrderList.size(); i++) retVal+= ( (DiStdOrder) diStdOrderList.get( i)).toFGDCHTMLString( ab);
		
		return retVal;
	}
	
	/** Clears the primary keys from this and all elements in the class.
	*/
	public void clearPrimaryKeys()
	{
		// With the key removed, a later write finds no key match and relies on the name check or
		// inserts a new row.
		row.remove( "DISTRIBUTION_ID");
		if ( co!= null) co.clearPrimaryKeys();
		
		for( int i= 0; i< diStdOrderList.size(); i++) ( (DiStdOrder) diStdOrderList.get( i)).clearPrimaryKeys();
	}
	
	/** Gets the inner <code>DataRow</code>.
		@return Returns the inner <code>DataRow</code>.
	*/
	public DataRow getRow()
	{
		return row;
	}
	
	/** Gets a named column from the <code>Di</code>.
		@param col The name of the column.
		@return Returns the value at the given column.
	*/
	public Object get( String col)
	{
		return row.get( col);
	}
	
	/** Sets a named column to the <code>Di</code>.
		@param col The name of the column.
		@param ob The value to put into the given column.
		@see Di#get( String)
	*/
	public void set( String col, Object ob)
	{
		row.set( col, ob);
	}
	
	/** Gets an indexed <code>DiStdOrder</code> from the <code>Di</code>.
		@param index The index of the <code>DiStdOrder</code> to get.
		@return Returns the <code>DiStdOrder</code> at the given index.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
		@see Di#getDiStdOrderListSize()
		@see Di#addDiStdOrder( DiStdOrder)
	*/
	public DiStdOrder getDiStdOrder( int index)
	{
		return ( DiStdOrder) diStdOrderList.get( index);
	}
	
	/** Gets the size of the <code>DiStdOrder</code> <code>LinkedList</code>.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
		@see Di#getDiStdOrder( int)
		@see Di#addDiStdOrder( DiStdOrder)
	*/
	public int getDiStdOrderListSize()
	{
		return diStdOrderList.size();
	}

	/** Appends a <code>DiStdOrder</code> to the <code>DiStdOrder</code> <code>LinkedList</code>.
		@param stat The <code>DiStdOrder</code> to add to the <code>DiStdOrder</code> <code>LinkedList</code>.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrder
		@see Di#getDiStdOrder( int)
		@see Di#getDiStdOrderListSize()
	*/
	public void addDiStdOrder( DiStdOrder stat)
	{
		diStdOrderList.add( stat);
	}
	
	/** Gets the inner <code>Co</code>.
		@return Returns the inner <code>Co</code>.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
		@see Di#setCo( Co)
	*/
	public Co getCo()
	{
		return co;
	}
	
	/** Sets the inner <code>Co</code>.
		@param c The <code>Co</code> to set.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co
		@see Di#getCo()
	*/
	public void setCo( Co c)
	{
		co= c;
	}
	
	/** A simple <code>main</code> method provided for testing.
	*/
	public static void main(String[] args)
	{
		Di ent= new Di();
		SQL s= new SQL( "jdbc:oracle:thin:USER/PASSWORD@db1.example:1521:SWG1", 1, 1);
		ent.read( s, "smmsmeta", 2, 1);
		ent.print("");
		System.out.println(ent.toFGDCString( ""));
		
		s.closePool();
		
	}
}
