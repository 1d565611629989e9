/*
 * Holds one TP_DATE record in a DataRow and moves it between the database and text. read selects
 * by DATE_ID and hands each result to parse, which fills the shared row. write stamps
 * TIME_PERIOD_ID, inserts the row only when no record with its DATE_ID exists, and takes the new
 * key from the table's sequence. The FGDC methods build zero-padded YYYYMMDD dates and HHMMSS
 * times from the row's columns, then emit labelled lines chosen by formatOption and by each date
 * or time type code. clearPrimaryKeys removes DATE_ID so that the next write looks the record up
 * by 0 instead of the old key.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod;

import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;

public class TpDate implements Serializable {

	/**
	 * Column values for TP_DATE; every method reads or writes through this one row, so read, set
	 * and write all act on the same state.
	 */
	DataRow row;
	
	public TpDate( ) {
		row = new DataRow("TP_DATE");
	}

	/**
	 * The schema and id are spliced into the query text. parse runs once per matching result, all
	 * into the same row, and with no match the row keeps whatever it held. Returns this so calls
	 * can chain, as main does.
	 */
	public TpDate read(SQL smms, String schema, int date_id) {
		SQLResult tpDate = smms.executeQuery(
			"select * from "+schema+".TP_DATE where DATE_ID="+date_id);
		while(tpDate.next()) {
			parse(smms, schema,tpDate);
		}
		tpDate.close();
		return this;
	}
	
	/**
	 * smms and schema are not used here; only the result reaches row.parse.
	 */
	public void parse(SQL smms, String schema, SQLResult result) {
		row.parse(result);
	}

	/**
	 * Returns the DATE_ID of an existing record, or the newly generated key after an insert. When
	 * a record with that id is found, nothing is written and its id is returned unchanged.
	 */
	public int write(SQL database, String schema, int time_period_id) {
		int id=0;
		
		// Set before the lookup so the value is part of the row that insertSQL builds.
		row.set("TIME_PERIOD_ID",new Integer(time_period_id));
		
		// With no DATE_ID in the row, id stays 0 and the lookup asks for DATE_ID=0.
		if (row.get("DATE_ID")!=null)
			id = ((Integer) row.get("DATE_ID")).intValue();

		SQLResult result = database.executeQuery(
			"select * from "+schema+"."+row.getTableName()+" where DATE_ID="+id);
				
		if (!result.next()) {
			//	there is no record with this DATE_ID in the database yet

			Connection connection = database.getConnection();
			// The open result is closed before throwing, since the normal close further down is
			// never reached.
			if (connection==null) {
				System.out.println("No connection to database");
				result.close();
				throw new IllegalStateException("No connection to database");
			}
							
			try {
				//	insert the row, then read back the sequence value used as its primary key
				Statement statement = connection.createStatement();
				statement.execute(row.insertSQL());
				
				statement.close();
				statement = connection.createStatement();
				// currval is scoped to the database session, so this select must run on the same
				// connection as the insert; returning the connection between the two would break
				// the read-back.
				ResultSet rs = statement.executeQuery("select SEQ_"+row.getTableName()+".currval from dual");
				rs.next();
				id = rs.getInt(1);
				
				rs.close();
				statement.close();
				// Storing the key means later calls on this object look up this record rather than
				// DATE_ID 0.
				row.set("DATE_ID",new Integer(id));
				
			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
				result.close();
				// The failing SQL is printed, then the checked exception is rethrown unchecked;
				// the finally block still returns the connection.
				throw new RuntimeException(e);
			} finally {
				// Runs after both success and failure, so the pooled connection is always handed
				// back once taken.
				database.returnConnection(connection);	
			}
		}
		result.close();
		return id;
	}
				
	public void print(String pre) {
		System.out.println(pre+"TP_DATE");
		row.print(pre+"\t");
	}

	public String toString(String pre) {
		String str = new String();
		str += (pre+"TP_DATE\n");
		str += row.toString(pre+"\t");
		return str;
	}
		
	/**
	 * The four type columns are unboxed without null checks, so each must hold an Integer or this
	 * throws NullPointerException. For each item, type 1 prints the built value if it is
	 * non-empty, type 2 prints Unknown, and any other code prints nothing.
	 */
	public String toFGDCString(String pre, int formatOption) {
		String str = new String();
		
		int beginningDateType = ((Integer) row.get("BEGINNING_DATE_TYPE")).intValue();
		int endingDateType = ((Integer) row.get("ENDING_DATE_TYPE")).intValue();
		int beginningTimeType = ((Integer) row.get("BEGINNING_TIME_TYPE")).intValue();
		int endingTimeType = ((Integer) row.get("ENDING_TIME_TYPE")).intValue();
		// Parts are concatenated only when present: year 2003, month 7, day 4 gives "20030704",
		// while a year alone gives "2003".
		String beginningDate = new String();
		if (row.get("BEGINNING_DATE_YEAR")!=null)
			beginningDate+=row.get("BEGINNING_DATE_YEAR");
		if (row.get("BEGINNING_DATE_MONTH")!=null) {
			// Months below 10 get a leading zero so each part keeps two digits, e.g. 7 becomes
			// "07".
			if (((Integer) row.get("BEGINNING_DATE_MONTH")).intValue()<10)
				beginningDate+="0";
			beginningDate+=row.get("BEGINNING_DATE_MONTH");
		}
		if (row.get("BEGINNING_DATE_DAY")!=null) {
			if (((Integer) row.get("BEGINNING_DATE_DAY")).intValue()<10)
				beginningDate+="0";
			beginningDate+=row.get("BEGINNING_DATE_DAY");
		}

		String endingDate = new String();
		if (row.get("ENDING_DATE_YEAR")!=null)
			endingDate+=row.get("ENDING_DATE_YEAR");
		if (row.get("ENDING_DATE_MONTH")!=null) {
			if (((Integer) row.get("ENDING_DATE_MONTH")).intValue()<10)
				endingDate+="0";
			endingDate+=row.get("ENDING_DATE_MONTH");
		}
		if (row.get("ENDING_DATE_DAY")!=null) {
			if (((Integer) row.get("ENDING_DATE_DAY")).intValue()<10)
				endingDate+="0";
			endingDate+=row.get("ENDING_DATE_DAY");
		}

		String beginningTime = new String();
		// The null check is on BEGINNING_TIME_TIME, the value that is formatted.
		if (row.get("BEGINNING_TIME_TIME")!=null) {
			// Uses the default time zone; a time of 9:05:03 gives h="9", m="5", s="3", each padded
			// to "090503".
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) row.get("BEGINNING_TIME_TIME"));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			
			String h = Integer.toString(hour);
			String m = Integer.toString(minute);
			String s = Integer.toString(second);
			if (h.length()==1)
				h = "0"+h;
			if (m.length()==1)
				m = "0"+m;
			if (s.length()==1)
				s = "0"+s;
			beginningTime+=(h+m+s);
		}

		String endingTime = new String();
		if (row.get("ENDING_TIME_TIME")!=null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) row.get("ENDING_TIME_TIME"));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			
			String h = Integer.toString(hour);
			String m = Integer.toString(minute);
			String s = Integer.toString(second);
			if (h.length()==1)
				h = "0"+h;
			if (m.length()==1)
				m = "0"+m;
			if (s.length()==1)
				s = "0"+s;
			endingTime+=(h+m+s);
		}
		// Options 1 and 2 describe a single point using only the beginning values; option 3
		// describes a range with both ends; any other option returns an empty string.
		if ((formatOption==1)||(formatOption==2)) {
			if (beginningDateType==1&&(!beginningDate.equals("")))
				str += (pre+"Calendar_Date: "+beginningDate+"\n");
			else if (beginningDateType==2)
				str += (pre+"Calendar_Date: Unknown"+"\n");
			if (beginningTimeType==1&&(!beginningTime.equals("")))
				str += (pre+"Time_of_Day: "+beginningTime+"\n");
			else if (beginningTimeType==2)
				str += (pre+"Time_of_Day: Unknown"+"\n");
		} else if (formatOption==3) {
			if (beginningDateType==1&&(!beginningDate.equals("")))
				str += (pre+"Beginning_Date: "+beginningDate+"\n");
			else if (beginningDateType==2)
				str += (pre+"Beginning_Date: Unknown"+"\n");
			if (beginningTimeType==1&&(!beginningTime.equals("")))
				str += (pre+"Beginning_Time: "+beginningTime+"\n");
			else if (beginningTimeType==2)
				str += (pre+"Beginning_Time: Unknown"+"\n");
			
			// The ending values are built for every option but only used in this branch.
			if (endingDateType==1&&(!endingDate.equals("")))
				str += (pre+"Ending_Date: "+endingDate+"\n");
			else if (endingDateType==2)
				str += (pre+"Ending_Date: Unknown"+"\n");
			if (endingTimeType==1&&(!endingTime.equals("")))
				str += (pre+"Ending_Time: "+endingTime+"\n");
			else if (endingTimeType==2)
				str += (pre+"Ending_Time: Unknown"+"\n");
		}
		
		return str;	
	}


	/**
	 * Same rules as toFGDCString, but each label is wrapped in <B> tags and each line ends with a
	 * newline followed by <BR>.
	 */
	public String toFGDCHTMLString(String pre, int formatOption) {
		String str = new String();
		
		// These unboxings need non-null Integer type columns, as in the plain-text version.
		int beginningDateType = ((Integer) row.get("BEGINNING_DATE_TYPE")).intValue();
		int endingDateType = ((Integer) row.get("ENDING_DATE_TYPE")).intValue();
		int beginningTimeType = ((Integer) row.get("BEGINNING_TIME_TYPE")).intValue();
		int endingTimeType = ((Integer) row.get("ENDING_TIME_TYPE")).intValue();
		String beginningDate = new String();
		if (row.get("BEGINNING_DATE_YEAR")!=null)
			beginningDate+=row.get("BEGINNING_DATE_YEAR");
		if (row.get("BEGINNING_DATE_MONTH")!=null) {
			if (((Integer) row.get("BEGINNING_DATE_MONTH")).intValue()<10)
				beginningDate+="0";
			beginningDate+=row.get("BEGINNING_DATE_MONTH");
		}
		if (row.get("BEGINNING_DATE_DAY")!=null) {
			if (((Integer) row.get("BEGINNING_DATE_DAY")).intValue()<10)
				beginningDate+="0";
			beginningDate+=row.get("BEGINNING_DATE_DAY");
		}

		String endingDate = new String();
		if (row.get("ENDING_DATE_YEAR")!=null)
			endingDate+=row.get("ENDING_DATE_YEAR");
		if (row.get("ENDING_DATE_MONTH")!=null) {
			if (((Integer) row.get("ENDING_DATE_MONTH")).intValue()<10)
				endingDate+="0";
			endingDate+=row.get("ENDING_DATE_MONTH");
		}
		if (row.get("ENDING_DATE_DAY")!=null) {
			if (((Integer) row.get("ENDING_DATE_DAY")).intValue()<10)
				endingDate+="0";
			endingDate+=row.get("ENDING_DATE_DAY");
		}

		String beginningTime = new String();
		if (row.get("BEGINNING_TIME_TIME")!=null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) row.get("BEGINNING_TIME_TIME"));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			
			String h = Integer.toString(hour);
			String m = Integer.toString(minute);
			String s = Integer.toString(second);
			if (h.length()==1)
				h = "0"+h;
			if (m.length()==1)
				m = "0"+m;
			if (s.length()==1)
				s = "0"+s;
			beginningTime+=(h+m+s);
		}

		String endingTime = new String();
		if (row.get("ENDING_TIME_TIME")!=null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) row.get("ENDING_TIME_TIME"));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			
			String h = Integer.toString(hour);
			String m = Integer.toString(minute);
			String s = Integer.toString(second);
			if (h.length()==1)
				h = "0"+h;
			if (m.length()==1)
				m = "0"+m;
			if (s.length()==1)
				s = "0"+s;
			endingTime+=(h+m+s);
		}
		// A type code of 1 with an empty built value emits no line, the same as an unknown code.
		if ((formatOption==1)||(formatOption==2)) {
			if (beginningDateType==1&&(!beginningDate.equals("")))
				str += (pre+"<B>Calendar_Date</B>: "+beginningDate+"\n"+"<BR>");
			else if (beginningDateType==2)
				str += (pre+"<B>Calendar_Date</B>: Unknown"+"\n"+"<BR>");

			if (beginningTimeType==1&&(!beginningTime.equals("")))
				str += (pre+"<B>Time_of_Day</B>: "+beginningTime+"\n"+"<BR>");
			else if (beginningTimeType==2)
				str += (pre+"<B>Time_of_Day</B>: Unknown"+"\n"+"<BR>");

		} else if (formatOption==3) {
			if (beginningDateType==1&&(!beginningDate.equals("")))
				str += (pre+"<B>Beginning_Date</B>: "+beginningDate+"\n"+"<BR>");
			else if (beginningDateType==2)
				str += (pre+"<B>Beginning_Date</B>: Unknown"+"\n"+"<BR>");
	
			if (beginningTimeType==1&&(!beginningTime.equals("")))
				str += (pre+"<B>Beginning_Time</B>: "+beginningTime+"\n"+"<BR>");
			else if (beginningTimeType==2)
				str += (pre+"<B>Beginning_Time</B>: Unknown"+"\n"+"<BR>");
	
			if (endingDateType==1&&(!endingDate.equals("")))
				str += (pre+"<B>Ending_Date</B>: "+endingDate+"\n"+"<BR>");
			else if (endingDateType==2)
				str += (pre+"<B>Ending_Date</B>: Unknown"+"\n"+"<BR>");
	
			if (endingTimeType==1&&(!endingTime.equals("")))
				str += (pre+"<B>Ending_Time</B>: "+endingTime+"\n"+"<BR>");
			else if (endingTimeType==2)
				str += (pre+"<B>Ending_Time</B>: Unknown"+"\n"+"<BR>");
		}
		
		return str;	
	}

	/**
	 * Returns "" when field is named but absent from the row. With a null field it returns only
	 * pre, label, ": " and post. A Time value is written as HHMMSS, e.g. 14:30:00 gives "143000".
	 */
	public String line(String pre, String label, String field, String post) {
		if (field!=null&&row.get(field)==null)
			return "";
		
		String str = new String();
		str += pre;
		str += label;
		str += ": ";
		if (field!=null&&row.get(field)!=null) {
			if (row.get(field) instanceof java.sql.Date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime((Date) row.get(field));
				str += calendar.toString();
			}
			// Each part is padded to two digits, so 8:07:09 gives "080709".
			if (row.get(field) instanceof Time) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime((Date) row.get(field));
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				int second = calendar.get(Calendar.SECOND);
				
				String h = Integer.toString(hour);
				String m = Integer.toString(minute);
				String s = Integer.toString(second);
				if (h.length()==1)
					h = "0"+h;
				if (m.length()==1)
					m = "0"+m;
				if (s.length()==1)
					s = "0"+s;
				str+=(h+m+s);
			} else
				str += row.get(field);
		}
		str += post;
		return str;
	}
	
	/**
	 * After this the row has no key, so a following write looks up DATE_ID 0 and inserts if no
	 * such record exists.
	 */
	public void clearPrimaryKeys() {
		row.remove("DATE_ID");
	}

	/**
	 * Hands out the live row rather than a copy, so changes made through it affect this object.
	 */
	public DataRow getRow() {
		return row;
	}
	
	public Object get(String column) {
		return row.get(column);
	}
	
	public void set(String column, Object val) {
		row.set(column,val);
	}

	/**
	 * Reads DATE_ID 1 from the smmsmeta schema, prints the row, then prints its FGDC text for
	 * option 1 before closing the pool.
	 */
	public static void main(String [] argv) {
		TpDate tp = new TpDate();

		SQL smms = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);

		tp.read(smms,"smmsmeta",1);
		tp.print("");
		System.out.println(tp.toFGDCString("",1));

		smms.closePool();
	}
}
