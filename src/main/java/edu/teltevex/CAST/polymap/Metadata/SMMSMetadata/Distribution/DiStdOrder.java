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

/** 
	Contains the information found in the Distribution Order Information section.
	
	<UL>
	<LI> <code> row </code> is the <code> DataRow </code> which contains the information from the <code> DI_STD_ORDER </code> table.
	<LI> <code> diStdOrderDigitalList </code> is a <code> LinkedList </code> which contains the information from the <code> DI_STD_ORDER_DIGITAL </code> table.
	</UL>
	
	@see edu.teltevex.CAST.polymap.SQL.DataRow
	@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital

	@see DiStdOrder#read( SQL, String, int, int)
	@see DiStdOrder#parse( SQL, String, SQLResult, int)
	@see DiStdOrder#write( SQL, String, int, int, boolean)
	@see DiStdOrder#print( String)
	@see DiStdOrder#toString( String)
	@see DiStdOrder#toFGDCString( String)
	@see DiStdOrder#toFGDCHTMLString( String)
	@see DiStdOrder#clearPrimaryKeys()
*/
public class DiStdOrder implements Serializable
{
	/**
		The <code> DataRow </code> holding the contents of the <code> DI_STD_ORDER </code> table.
	*/
	DataRow row= new DataRow( "DI_STD_ORDER");
	
	/** The contents of the <code> DI_STD_ORDER_DIGITAL </code> table.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
	*/
	LinkedList diStdOrderDigitalList= new LinkedList();
	
	
	
	/** Main constructor for the <code> DiStdOrder </code> class.  This constructor does nothing.
	*/
	public DiStdOrder(){}

	/** Reads from keys and does the parsing. This does the initial query to get the data, then calls <code> parse </code> to populate the class.
		@param ses The database connection.
		@param us The username for the database to query.
		@param keyid The key to retrieve data by.
		@param sessionid Passed on to <code> parse </code>.
		@return returns this, but it is mostly for debugging purposes.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
	*/
	public DiStdOrder read( SQL ses, String us, int keyid, int sessionid)
	{
		SQLResult dso= ses.executeQuery( "select * from "+ us +".DI_STD_ORDER where STANDARD_ORDER_ID="+ keyid);
		while ( dso.next()) parse( ses, us, dso, sessionid);
		dso.close();
		
		return this;
	}
	
	/** Parses the given <code> SQLResult </code> and puts it in the given <code> DiStdOrder </code> class.
		@param ses The database connection.
		@param us The username for the database to query.
		@param dso The result of the query.
		@param sessionid Passed on to the parsing of the contained <code> DiStdOrderDigital </code>s.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
	*/
	public void parse( SQL ses, String us, SQLResult dso, int sessionid)
	{
		row.parse( dso);
		
		if ( row.get( "STANDARD_ORDER_ID")!= null)
		{
			SQLResult sod= ses.executeQuery( "select * from "+ us +".DI_STD_ORDER_DIGITAL where STANDARD_ORDER_ID="+ row.get( "STANDARD_ORDER_ID"));
		
			while ( sod.next())
			{
				DiStdOrderDigital dsod= new DiStdOrderDigital();
				dsod.parse( ses, us, sod, sessionid);
				diStdOrderDigitalList.add( dsod);
			}
			
			sod.close();
		}
	}
	
	/** Writes the <code>DiStdOrder</code> class into the given database.
		@param ses The database connection.
		@param us The username for the database to write to.
		@param diInt The <b>DISTRIBUTION_ID</b> to link this <code>DiStdOrder</code> to the <code>Di</code>.
		@param sessionid Passed on to the writing of the contained <code> DiStdOrderDigital </code>s.
		@param stat Whether a missing row is inserted; otherwise its <b>STANDARD_ORDER_ID</b> is looked up by its values.
		@return Returns the <b>STANDARD_ORDER_ID</b>
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
	*/
	public int write( SQL ses, String us, int diInt, int sessionid, boolean stat)
	{
		int dstInt= 0;
		
		// The parent key is set before any insert or lookup so the row is always linked to the Di
		// being written.
		row.set( "DISTRIBUTION_ID", new Integer( diInt));
		if ( row.get( "STANDARD_ORDER_ID")!= null) dstInt= ( ( Integer) row.get( "STANDARD_ORDER_ID")).intValue();
		
		// Only the key is checked here; a row with no key is checked against 0.
		SQLResult check= ses.executeQuery( "select * from "+ us +"."+ row.getTableName() +" where STANDARD_ORDER_ID="+ dstInt);
		
		if ( !check.next())
		{
			// stat comes from the parent: true means the parent was newly inserted, so a missing
			// child is inserted too.
			if( stat)
			{
				Connection con= ses.getConnection();
				if ( con== null) System.out.println("No connection to database");
					
				try
				{
					Statement st= con.createStatement();
					st.execute( row.insertSQL());
					st.close();
					
					st= con.createStatement();
					ResultSet idnum= st.executeQuery( "select SEQ_"+ row.getTableName() +".currval from dual");
					idnum.next();
					dstInt= idnum.getInt( 1);
					
					idnum.close();
					st.close();
					
					row.set( "STANDARD_ORDER_ID", new Integer( dstInt));
				}		
				
				catch( SQLException e)
				{
					System.out.println( row.insertSQL());
					e.printStackTrace();
					check.close();
					throw new RuntimeException( e);
				}
				
				finally { ses.returnConnection( con);}
			}
			
			else
			{
				String[] cols= { "FORM_TYPE", "NON_DIGITAL_DESC", "FEE_DESCRIPTION", "INSTRUCTIONS", "TURNAROUND_DESC"};
				
				// Null columns are matched with "is NULL" and get no placeholder, so the parameter
				// index p must skip them exactly as the query text does.
				String query= "select STANDARD_ORDER_ID from "+ us +"."+ row.getTableName() +" where DISTRIBUTION_ID=?";
				for ( int i= 0; i< cols.length; i++) query+= " and "+ cols[ i] + ( row.get( cols[ i])== null ? " is NULL" : "=?");
				
				Connection con= ses.getConnection();
				if ( con== null) System.out.println("No connection to database");
				
				try
				{
					PreparedStatement ps= con.prepareStatement( query);
					int p= 1;
					ps.setInt( p++, diInt);
					
					for ( int i= 0; i< cols.length; i++)
					{
						Object val= row.get( cols[ i]);
						if ( val== null) continue;
						// FORM_TYPE is bound with its own type; the other columns are bound as
						// text.
						if ( i== 0) ps.setObject( p++, val);
						else ps.setString( p++, String.valueOf( val));
					}
					
					ResultSet matchingOrder= ps.executeQuery();
					// Only the first matching row is used; if none matches, getInt fails, the
					// exception is printed and dstInt keeps its previous value.
					matchingOrder.next();
					dstInt= matchingOrder.getInt( "STANDARD_ORDER_ID");
					
					matchingOrder.close();
					ps.close();
				}
				
				catch( SQLException e)
				{
					System.out.println( query);
					e.printStackTrace();
				}
				
				finally { ses.returnConnection( con);}
			}
		}
			
		else dstInt= check.getInt( "STANDARD_ORDER_ID");
		
		check.close();
		
		// The same stat flag passes down, so children are inserted only under a freshly inserted
		// order.
		for ( int i= 0; i< diStdOrderDigitalList.size(); i++) ( ( DiStdOrderDigital) diStdOrderDigitalList.get( i)).write( ses, us, dstInt, sessionid, stat);
		
		return dstInt;
	}
	
	/** Prints this <code>DiStdOrder</code> class to <code>System.out</code>.
		@param ab Text to put in front of each line.
	*/
	public void print( String ab)
	{
		System.out.println( ab +"DI_STD_ORDER");
		row.print( ab +"\t");
		
		for ( int i= 0; i< diStdOrderDigitalList.size(); i++) ( ( DiStdOrderDigital) diStdOrderDigitalList.get( i)).print( ab +"\t");
	}
	
	/** Prints this <code>DiStdOrder</code> class to a <code>String</code>.
		@param ab Text to put in front of each line.
		@return Returns this as a <code>String</code>.
	*/
	public String toString( String ab)
	{
		String retval= new String();
		retval+= ab +"DI_STD_ORDER\n";
		retval+= row.toString( ab +"\t");
		
		for ( int i= 0; i< diStdOrderDigitalList.size(); i++) retval+= ( ( DiStdOrderDigital) diStdOrderDigitalList.get( i)).toString( ab +"\t");
		
		return retval;
	}
	
	/** Prints this <code>DiStdOrder</code> class to a <code>String</code> in FGDC format.
		@param ab Text to put in front of each line.
		@return Returns this as a <code>String</code>.
	*/
	public String toFGDCString( String ab)
	{
		String retval= new String();
		retval+= SMMSMetadata.line( row, ab, "Standard_Order_Process", null, "\n");
		ab += "\t";
		// FORM_TYPE must be present, since a null value fails on the cast and unboxing here.
		int ftype= ( ( Integer) row.get( "FORM_TYPE")).intValue();
		
		// Value 1 prints one Digital_Form block per digital child, and value 2 prints the
		// non-digital description; other values print neither.
		if ( ftype== 1)
		for( int i= 0; i< diStdOrderDigitalList.size(); i++)
		{
			retval+= SMMSMetadata.line( row, ab, "Digital_Form", null, "\n");
			retval+= ( ( DiStdOrderDigital) diStdOrderDigitalList.get( i)).toFGDCString( ab +"\t");
		}
		
		if ( ftype== 2)  retval+= SMMSMetadata.line( row, ab, "Non-digital_Form", "NON_DIGITAL_DESC", "\n");
		
		retval+= SMMSMetadata.line( row, ab, "Fees", "FEE_DESCRIPTION", "\n");
		retval+= SMMSMetadata.line( row, ab, "Ordering_Instructions", "INSTRUCTIONS", "\n");
		retval+= SMMSMetadata.line( row, ab, "Turnaround", "TURNAROUND_DESC", "\n");
		
		return retval;
	}
	
	/** Prints this <code>DiStdOrder</code> class to a <code>String</code> in FGDC HTML format.
		@param ab Text to put in front of each line.
		@return Returns this as a <code>String</code>.
	*/
	public String toFGDCHTMLString( String ab)
	{
		String retval= new String();
		retval+= SMMSMetadata.line( row, ab, "<B>Standard_Order_Process</B>", null, "<BR>");
		retval+= "<UL>";
		// As in the plain text form, FORM_TYPE must not be null here.
		int ftype= ( ( Integer) row.get( "FORM_TYPE")).intValue();
		
		if ( ftype== 1)
		for( int i= 0; i< diStdOrderDigitalList.size(); i++)
		{
			retval+= SMMSMetadata.line( row, ab, "<B>Digital_Form</B>", null, "<BR>");
			retval+= "<UL>";
			retval+= ( ( DiStdOrderDigital) diStdOrderDigitalList.get( i)).toFGDCHTMLString( ab);
			retval+= "</UL>";
		}
		
		if ( ftype== 2) retval+= SMMSMetadata.line( row, ab, "<B>Non-digital_Form</B>", "NON_DIGITAL_DESC", "<BR>");
		
		retval+= SMMSMetadata.line( row, ab, "<B>Fees</B>", "FEE_DESCRIPTION", "<BR>");
		retval+= SMMSMetadata.line( row, ab, "<B>Ordering_Instructions</B>", "INSTRUCTIONS", "<BR>");
		retval+= SMMSMetadata.line( row, ab, "<B>Turnaround</B>", "TURNAROUND_DESC", "<BR>");
		
		retval+= "</UL>";
		
		return retval;
	}
	
	/** Clears the primary keys from this and all elements in the class.
	*/
	public void clearPrimaryKeys()
	{
		row.remove( "STANDARD_ORDER_ID");
		
		for ( int i= 0; i< diStdOrderDigitalList.size(); i++) ( ( DiStdOrderDigital) diStdOrderDigitalList.get( i)).clearPrimaryKeys();
	}
	
	/** Gets the inner <code>DataRow</code>.
		@return Returns the inner <code>DataRow</code>.
	*/
	public DataRow getRow()
	{
		return row;
	}
	
	/** Gets a named column from the <code>DiStdOrder</code>.
		@param col The name of the column.
		@return Returns the value at the given column.
	*/
	public Object get( String col)
	{
		return row.get( col);
	}
	
	/** Sets a named column to the <code>DiStdOrder</code>.
		@param col The name of the column.
		@param ob The value to put into the given column.
		@see DiStdOrder#get( String)
	*/
	public void set( String col, Object ob)
	{
		row.set( col, ob);
	}
	
	/** Gets an indexed <code>DiStdOrderDigital</code> from the <code>DiStdOrder</code>.
		@param index The index of the <code>DiStdOrderDigital</code> to get.
		@return Returns the <code>DiStdOrderDigital</code> at the given index.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
		@see DiStdOrder#getDiStdOrderDigitalListSize()
		@see DiStdOrder#addDiStdOrderDigital( DiStdOrderDigital)
	*/
	public DiStdOrderDigital getDiStdOrderDigital( int index)
	{
		return ( DiStdOrderDigital) diStdOrderDigitalList.get( index);
	}
	
	/** Gets the size of the <code>DiStdOrderDigital</code> <code>LinkedList</code>.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
		@see DiStdOrder#getDiStdOrderDigital( int)
		@see DiStdOrder#addDiStdOrderDigital( DiStdOrderDigital)
	*/
	public int getDiStdOrderDigitalListSize()
	{
		return diStdOrderDigitalList.size();
	}

	/** Appends a <code>DiStdOrderDigital</code> to the <code>DiStdOrderDigital</code> <code>LinkedList</code>.
		@param stat The <code>DiStdOrderDigital</code> to add to the <code>DiStdOrderDigital</code> <code>LinkedList</code>.
		@see edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.DiStdOrderDigital
		@see DiStdOrder#getDiStdOrderDigital( int)
		@see DiStdOrder#getDiStdOrderDigitalListSize()
	*/
	public void addDiStdOrderDigital( DiStdOrderDigital stat)
	{
		diStdOrderDigitalList.add( stat);
	}
	
	/** A simple <code>main</code> method provided for testing.
	*/
	public static void main(String[] args)
	{
		DiStdOrder ent= new DiStdOrder();
		SQL s= new SQL( "jdbc:oracle:thin:USER/PASSWORD@db2.example:1521:GSTR", 1, 1);
		ent.read( s, "smmsmeta", 1, 1);
		ent.print("");
		
		s.closePool();
		
	}
}
