package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod;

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
 * Class to interact with the FGDC TP and associated tables.
 */
public class Tp implements Serializable {

	/** Standard TP row.*/
	DataRow row = new DataRow("TP");

	/** List to hold TP_DATE rows.*/
	LinkedList tpDateList = new LinkedList();
	
	/** Constructor that does nothing.  (Does not initialize anything.) */
	public Tp() {}

	/** 
	 * Reads the object and its children from the database given its key.
	 * Passes the query responsibility of its child tables to the appropriate 
	 * class's method.
	 * 
	 * @param database Database connection.
	 * @param schema Database schema.
	 * @param foreignKey TIME_PERIOD_ID of the record to read.
	 * 
	 * @return Tp Completely bound instance of this class.
	 */
	public Tp read(SQL database, String schema, int foreignKey) {

		// Reading fills this instance in place and returns it, rather than building a new object.
		Tp timePeriod = this;

		// TP
		String sql = new String();
		sql = sql.concat("select * from ");
		sql = sql.concat(schema);
		sql = sql.concat(".TP where TIME_PERIOD_ID=");
		sql = sql.concat(foreignKey+"");

		SQLResult sqlResult = database.executeQuery(sql);
		// Every matching row is parsed into this same object, so its row fields hold the last
		// record while the date lists of all records pile up.
		while (sqlResult.next()) {
			timePeriod.parse(database, schema, sqlResult);
		}
		sqlResult.close();

		return timePeriod;
	}
	
	/**
	 * Creates the class from the SQL output.
	 * Note: It is assumed that the result is already on a record.
	 * (No need hitting the first result.)
	 * 
	 * @param database Database connection.
	 * @param schema Database schema.
	 * @param result SQL results.
	 */
	public void parse(SQL database, String schema, SQLResult result) {
		
		// TP and child record(s) MUST have a key before they can be loaded.
		this.row.parse(result);
		// Child dates are loaded only when the parsed row carries a key, since TP_DATE rows are
		// matched on TIME_PERIOD_ID.
		if(this.row.get("TIME_PERIOD_ID") != null) {
			// TP_DATE
			String sql = new String();
			sql = sql.concat("select * from ");
			sql = sql.concat(schema);
			sql = sql.concat(".TP_DATE where TIME_PERIOD_ID=");
			sql = sql.concat(this.row.get("TIME_PERIOD_ID")+"");
			SQLResult sqlResult = database.executeQuery(sql);
			while (sqlResult.next()) {
				TpDate tpDate = new TpDate();
				tpDate.parse(database, schema, sqlResult);
				// Children are appended, so parsing twice into the same object duplicates the date
				// list.
				tpDateList.add(tpDate);
			}
			sqlResult.close();
		}
	}
	
	/** 
	 * Writes the object to the database if it does not exist.  
	 * Passes the write responsibility of its child tables to the appropriate 
	 * class's method.
	 * 
	 * @param database Database connection.
	 * @param schema Database schema.
	 * @return int Key of the record.
	 */
	public int write(SQL database, String schema) {
		
		int keyOfRecord = 0;
		
		// TP
		if(this.row.get("TIME_PERIOD_ID") != null) {
			// Any key already set on the row is used to look the record up; a fresh row searches
			// for key 0, which is treated as absent and leads to an insert.
			keyOfRecord = ((Integer)this.row.get("TIME_PERIOD_ID")).intValue();
		}
		String sql = new String();
		sql = sql.concat("select * from ");
		sql = sql.concat(schema);
		sql = sql.concat(".");
		sql = sql.concat(this.row.getTableName());
		sql = sql.concat(" where TIME_PERIOD_ID=");
		sql = sql.concat(keyOfRecord+"");
		SQLResult sqlResult = database.executeQuery(sql);
		// An insert happens only when no row with this key exists; an existing record is left
		// untouched and its key is returned unchanged.
		if (!sqlResult.next()) {
			Connection connection = database.getConnection();
			if(connection == null) {
				System.out.println("No connection to database");
				sqlResult.close();
				throw new IllegalStateException("No connection to database");
			}
			try {
				Statement statement = connection.createStatement();
				statement.execute(this.row.insertSQL());
				statement.close();
				statement = connection.createStatement();
				// The new key is read back from the table's sequence current value, so this query
				// must run after the insert, where the sequence has just been advanced.
				ResultSet resultSet = statement.executeQuery("select SEQ_"+this.row.getTableName()+".currval from dual");
				resultSet.next();
				keyOfRecord = resultSet.getInt(1);
				resultSet.close();
				statement.close();
				// Storing the generated key on the row lets a later write find the record instead
				// of inserting it again.
				this.row.set("TIME_PERIOD_ID", new Integer(keyOfRecord));
			}
			catch(SQLException sqle) {
				System.out.println(this.row.insertSQL());
				sqle.printStackTrace();
				sqlResult.close();
				throw new RuntimeException(sqle);
			}
			finally {
				// The connection goes back to the pool on success and on failure alike.
				database.returnConnection(connection);
			}
		}
		sqlResult.close();

		// Children are written after the parent so they receive its key.
		for(int i=0;i<tpDateList.size();i++) {
			((TpDate)tpDateList.get(i)).write(database,schema,keyOfRecord);
		}
		
		return keyOfRecord;
	}
	
	/**
	 * Prints output to command line.  Useful for debugging.
	 * @param prefix Tab seperator.
	 */
	public void print(String prefix) {

		System.out.println(prefix +"TP");
		this.row.print(prefix+"\t");

		for(int i=0;i<tpDateList.size();i++) {
			((TpDate)tpDateList.get(i)).print(prefix+"\t");
		}
	}
	
	/** Returns a text dump of this record and its children. */
	public String toString(String prefix) {
		
		String log = new String();
		
		log = log.concat(prefix +"TP\n");
		// The tab goes before the prefix here, while the child dates append it after.
		log = log.concat(this.row.toString("\t"+prefix));

		for(int i=0;i<tpDateList.size();i++) {
			log = log.concat(((TpDate)tpDateList.get(i)).toString(prefix+"\t"));
		}

		return log;
	}
	
	/**
	 * Creates the metadata data file.
	 * 
	 * @param prefix Tab seperator.
	 * @return String Data file in FGDC format.
	 */
	public String toFGDCString(String prefix) {
		
		String fgdc = new String();
		
		fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
				"Time_Period_Information",null,"\n"));
		prefix = prefix+"\t";

		// A missing DATE_TYPE counts as 0, which prints no date heading but still passes 0 to each
		// child.
		int dateType = 0;
		if(this.row.get("DATE_TYPE") != null) {
			dateType = ((Integer)this.row.get("DATE_TYPE")).intValue();
		}
		// Codes 1, 2 and 3 select the single, multiple and range headings; any other value prints
		// no heading.
		if(dateType == 1) {
			fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
					"Single_Date/Time",null,"\n"));
		}
		else if(dateType == 2) {
			fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
					"Multiple_Date/Times",null,"\n"));
		}
		else if(dateType == 3) {
			fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
					"Range_of_Dates/Times",null,"\n"));
		}
		
		for(int i=0;i<tpDateList.size();i++) {
			// Each child gets the date type so it can format itself to match the heading above it.
			fgdc = fgdc.concat(((TpDate)tpDateList.get(i)).toFGDCString(prefix+"\t",dateType));
		}

		return fgdc;
	}
	
	/**
	 * Creates the metadata information file in HTML.
	 * 
	 * @param prefix Tab seperator.
	 * @return String HTML formated metadata file information.
	 */
	public String toFGDCHTMLString(String prefix) {
		
		String fgdc = new String();
		
		fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
				"<B>Time_Period_Information</B>",null,"<BR>"));
		fgdc = fgdc.concat("<UL>");

		int dateType = 0;
		if(this.row.get("DATE_TYPE") != null) {
			dateType = ((Integer)this.row.get("DATE_TYPE")).intValue();
		}
		if(dateType == 1) {
			fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
					"<B>Single_Date/Time</B>",null,"<BR>"));
		}
		else if(dateType == 2) {
			fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
					"<B>Multiple_Date/Times</B>",null,"<BR>"));
		}
		else if(dateType == 3) {
			fgdc = fgdc.concat(SMMSMetadata.line(this.row,prefix,
					"<B>Range_of_Dates/Times</B>",null,"<BR>"));
		}
		
		for(int i=0;i<tpDateList.size();i++) {
			// Each child date is wrapped in its own list so it is indented one level deeper than
			// the heading.
			fgdc = fgdc.concat("<UL>");
			fgdc = fgdc.concat(((TpDate)tpDateList.get(i)).toFGDCHTMLString(prefix,dateType));
			fgdc = fgdc.concat("</UL>");
		}

		fgdc = fgdc.concat("</UL>");
		return fgdc;
	}
	
	/** Recursive.  Clears the primary keys of the tree. */
	public void clearPrimaryKeys() {
		// Removing the parent key makes the next write insert a new record; the children are
		// cleared as well so they are inserted under the new key.
		this.row.remove("TIME_PERIOD_ID");
		for(int i=0;i<tpDateList.size();i++) {
			((TpDate)tpDateList.get(i)).clearPrimaryKeys();
		}
	}
	
	/** Getter method. */
	public DataRow getRow() {return row;}
	/** Getter method. */
	public Object get(String columnName) {return this.row.get(columnName);}
	/** Setter method. */
	public void set(String columnName, Object dataObject) {this.row.set(columnName,dataObject);}
	/** Getter method. */
	public TpDate getTpDate(int i) {return (TpDate) tpDateList.get(i);}
	/** Size of list. */
	public int getTpDateListSize() {return tpDateList.size();}
	/** Add TpDate. */
	public void addTpDate(TpDate tpDate) {tpDateList.add(tpDate);}

	// Test cases
	public static void main(String[] args) {
		
		String schema = new String("smmsmeta");
		Tp timePeriod = new Tp();
		SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);	
		
		timePeriod.read(database,schema,6);	
		timePeriod.print("");
		
		System.out.println(timePeriod.toFGDCString(""));
		
		database.closePool();
	}
}
