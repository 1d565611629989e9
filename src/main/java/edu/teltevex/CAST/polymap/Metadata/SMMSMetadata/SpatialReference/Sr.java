/*
 * Loads one SR row for a dataset and its SrPlanar children from SR_PLANAR, writes them back, and
 * renders them as indented text, FGDC text or FGDC HTML. read runs the SR query and hands each
 * result row to parse, which fills the row and then loads the planar children by the DATASET_ID it
 * just read. write inserts the row only when no SR row has the given key, then passes the same key
 * to every child. The FGDC renderers pick sections by which columns are non-null and by
 * HORIZ_COORD_SYS_TYPE, and for the planar type they delegate to the children.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialReference;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class Sr implements Serializable
{
	/**
	 * Column values of the single SR row, read through get and set by column name and rendered by
	 * every output method.
	 */
	DataRow row;
	/**
	 * Raw list holding SrPlanar objects; every access casts to SrPlanar, so any other element type
	 * fails with ClassCastException when read.
	 */
	LinkedList srPlanarList;

	public Sr ()
	{
		row = new DataRow ("SR");
		srPlanarList = new LinkedList ();
	}

	/**
	 * Each matching SR row is parsed into the same row object and its children are appended, so
	 * several matches or repeated calls add to the children already in the list. Returns this so a
	 * call can be chained after construction.
	 */
	public Sr read (SQL dbase, String owner, int pk)
	{
		SQLResult result = dbase.executeQuery ("select * from " + owner + ".SR where DATASET_ID=" + pk);
		while (result.next ())
			parse (dbase, owner, result);
		result.close ();

		return this;
	}

	public void parse (SQL dbase, String owner, SQLResult result)
	{
		row.parse (result);

		// Children are fetched only when DATASET_ID came back non-null, and the child query uses
		// that column value, not the caller's key.
		if (row.get ("DATASET_ID") != null)
		{
			SQLResult sqlResult = dbase.executeQuery ("select * from " + owner + ".SR_PLANAR where DATASET_ID=" + row.get ("DATASET_ID"));
			while (sqlResult.next ())
			{
				SrPlanar srPlanar = new SrPlanar ();
				srPlanar.parse (dbase, owner, sqlResult);
				srPlanarList.add (srPlanar);
			}
			sqlResult.close ();
		}
	}

	public int write (SQL dbase, String owner, int pk)
	{
		// The key is stored before the existence check so that insertSQL carries the caller's pk
		// as DATASET_ID.
		row.set ("DATASET_ID", new Integer (pk));

		SQLResult result = dbase.executeQuery ("select * from " + owner + "." + row.getTableName () + " where DATASET_ID=" + pk);

		// An existing row is left as it is, with no update issued; only the children are written
		// in that case.
		if (!result.next ())
		{
			Connection dbConn = dbase.getConnection ();
			if (dbConn == null)
				System.out.println ("No connection to database");
			try
			{
				Statement s = dbConn.createStatement ();
				s.execute (row.insertSQL ());
				s.close ();
			}
			catch (SQLException e)
			{
				System.out.println (row.insertSQL ());
				e.printStackTrace ();
				// Closed here because the early return of 0 skips the close below; the children
				// are not written after a failed insert.
				result.close ();
				return 0;
			}
			finally
			{
				// Runs on both the success path and after the catch returns, so the connection
				// goes back to the pool either way.
				dbase.returnConnection (dbConn);
			}
		}
		result.close ();

		// Every child gets the same pk the parent row was written with. For example, write(dbase,
		// owner, 7) stores DATASET_ID 7 here and passes 7 to each SrPlanar.
		for (int i = 0; i < srPlanarList.size (); i++)
		{
			SrPlanar srPlanar = (SrPlanar) srPlanarList.get (i);
			srPlanar.write (dbase, owner, pk);
		}

		return pk;
	}

	/**
	 * Each nesting level adds one tab: the SR heading at tabs, then the row and each child one tab
	 * deeper.
	 */
	public void print (String tabs)
	{
		System.out.println (tabs + "SR");
		row.print (tabs + "\t");
		for (int i = 0; i < srPlanarList.size (); i++)
		{
			SrPlanar srPlanar = (SrPlanar) srPlanarList.get (i);
			srPlanar.print (tabs + "\t");
		}
	}

	/**
	 * Builds the same layout that print writes, as a single string.
	 */
	public String toString (String tabs)
	{
		String str = new String ();

		str += tabs + "SR\n";
		str += row.toString (tabs + "\t");

		for (int i = 0; i < srPlanarList.size (); i++)
		{
			SrPlanar srPlanar = (SrPlanar) srPlanarList.get (i);
			str += srPlanar.toString (tabs + "\t");
		}

		return str;
	}

	public String toFGDCString (String tabs)
	{
		String str = new String ();

		str += SMMSMetadata.line (row, tabs, "Spatial_Reference_Information", null, "\n");
		// From here the section headers sit one tab under Spatial_Reference_Information, and their
		// fields one or two tabs deeper.
		tabs += "\t";

		// The horizontal section appears only if at least one of these nine columns is set.
		// HORIZ_COORD_SYS_TYPE is not among them, so a type code alone yields no horizontal
		// output.
		if (row.get ("LATITUDE_RESOLUTION") != null || row.get ("LONGITUDE_RESOLUTION") != null || row.get ("GEO_COORD_UNITS") != null || row.get ("LOCAL_COORD_SYSTEM") != null || row.get ("LOCAL_GEOREFERENCE") != null || row.get ("HORIZONTAL_DATUM_NAME") != null || row.get ("ELLIPSOID_NAME") != null || row.get ("SEMI_MAJOR_AXIS") != null || row.get ("FLATTENING_RATIO_DENOM") != null)
		{
			str += SMMSMetadata.line (row, tabs, "Horizontal_Coordinate_System_Definition", null, "\n");

			// A missing type stays 0 and matches no branch, so only the header and any geodetic
			// model are written. Type 1 gives geographic fields, 2 gives the planar children, and
			// 3 gives local fields.
			int enumCode = 0;
			if (row.get ("HORIZ_COORD_SYS_TYPE") != null)
				enumCode = ((Integer) row.get ("HORIZ_COORD_SYS_TYPE")).intValue ();
			if (enumCode == 1)
			{
				str += SMMSMetadata.line (row, tabs + "\t", "Geographic", null, "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Latitude_Resolution", "LATITUDE_RESOLUTION", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Longitude_Resolution", "LONGITUDE_RESOLUTION", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Geographic_Coordinate_Units", "GEO_COORD_UNITS", "\n");
			}
			else if (enumCode == 2)
			{
				// With an empty child list, type 2 writes nothing under the horizontal header.
				for (int i = 0; i < srPlanarList.size (); i++)
				{
					SrPlanar srPlanar = (SrPlanar) srPlanarList.get (i);
					str += srPlanar.toFGDCString (tabs + "\t");
				}
			}
			else if (enumCode == 3)
			{
				str += SMMSMetadata.line (row, tabs + "\t", "Local", null, "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Local_Description", "LOCAL_COORD_SYSTEM", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Local_Georeference_Information", "LOCAL_GEOREFERENCE", "\n");
			}
			// The geodetic block needs one of its own four columns to be non-null. The HTML
			// version writes this block whenever the horizontal section appears.
			if (row.get ("HORIZONTAL_DATUM_NAME") != null || row.get ("ELLIPSOID_NAME") != null || row.get ("SEMI_MAJOR_AXIS") != null || row.get ("FLATTENING_RATIO_DENOM") != null)
			{
				str += SMMSMetadata.line (row, tabs + "\t", "Geodetic_Model", null, "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Horizontal_Datum_Name", "HORIZONTAL_DATUM_NAME", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Ellipsoid_Name", "ELLIPSOID_NAME", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Semi-major_Axis", "SEMI_MAJOR_AXIS", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Denominator_of_Flattening_Ratio", "FLATTENING_RATIO_DENOM", "\n");
			}
		}
		// The vertical header shares the horizontal header's indent. Each of the two subsections
		// is written only when one of its own four columns is set.
		if (row.get ("ALTITUDE_DATUM_NAME") != null || row.get ("ALTITUDE_RESOLUTION") != null || row.get ("ALT_MEASURE_UNITS") != null || row.get ("ALT_ENCODING_METHOD") != null || row.get ("DEPTH_DATUM_NAME") != null || row.get ("DEPTH_RESOLUTIONS") != null || row.get ("DEPTH_MEASURE_UNITS") != null || row.get ("DEPTH_ENCODING_METHOD") != null)
		{
			str += SMMSMetadata.line (row, tabs, "Vertical_Coordinate_System_Definition_Model", null, "\n");
			if (row.get ("ALTITUDE_DATUM_NAME") != null || row.get ("ALTITUDE_RESOLUTION") != null || row.get ("ALT_MEASURE_UNITS") != null || row.get ("ALT_ENCODING_METHOD") != null)
			{
				str += SMMSMetadata.line (row, tabs + "\t", "Altitude_Definition_System", null, "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Altitude_Datum_Name", "ALTITUDE_DATUM_NAME", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Altitude_Resolution", "ALTITUDE_RESOLUTION", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Altitude_Distance_Units", "ALT_MEASURE_UNITS", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Altitude_Encoding_Method", "ALT_ENCODING_METHOD", "\n");
			}
			if (row.get ("DEPTH_DATUM_NAME") != null || row.get ("DEPTH_RESOLUTIONS") != null || row.get ("DEPTH_MEASURE_UNITS") != null || row.get ("DEPTH_ENCODING_METHOD") != null)
			{
				str += SMMSMetadata.line (row, tabs + "\t", "Depth_System_Definition", null, "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Depth_Datum_Name", "DEPTH_DATUM_NAME", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Depth_Resolution", "DEPTH_RESOLUTIONS", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Depth_Distance_Units", "DEPTH_MEASURE_UNITS", "\n");
				str += SMMSMetadata.line (row, tabs + "\t" + "\t", "Depth_Encoding_Method", "DEPTH_ENCODING_METHOD", "\n");
			}
		}

		return str;
	}

	/**
	 * Nesting comes from paired UL tags rather than from tabs, which is why the same tabs value
	 * goes to every line call. One outer UL wraps the whole body and is closed just before the
	 * return.
	 */
	public String toFGDCHTMLString (String tabs)
	{
		String str = new String ();

		str += SMMSMetadata.line (row, tabs, "<H2>Spatial_Reference_Information</H2>", null, "");

		str += "<UL>";

		if (row.get ("LATITUDE_RESOLUTION") != null || row.get ("LONGITUDE_RESOLUTION") != null || row.get ("GEO_COORD_UNITS") != null || row.get ("LOCAL_COORD_SYSTEM") != null || row.get ("LOCAL_GEOREFERENCE") != null || row.get ("HORIZONTAL_DATUM_NAME") != null || row.get ("ELLIPSOID_NAME") != null || row.get ("SEMI_MAJOR_AXIS") != null || row.get ("FLATTENING_RATIO_DENOM") != null)
		{
			str += SMMSMetadata.line (row, tabs, "<B>Horizontal_Coordinate_System_Definition</B>", null, "<BR>");

			int enumCode = 0;
			if (row.get ("HORIZ_COORD_SYS_TYPE") != null)
				enumCode = ((Integer) row.get ("HORIZ_COORD_SYS_TYPE")).intValue ();
			if (enumCode == 1)
			{
				str += "<UL>";
				str += SMMSMetadata.line (row, tabs, "<B>Geographic</B>", null, "<BR>");
				str += "<UL>";
				str += SMMSMetadata.line (row, tabs, "<B>Latitude_Resolution</B>", "LATITUDE_RESOLUTION", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Longitude_Resolution</B>", "LONGITUDE_RESOLUTION", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Geographic_Coordinate_Units</B>", "GEO_COORD_UNITS", "<BR>");
				str += "</UL>";
				str += "</UL>";
			}
			else if (enumCode == 2)
			{
				// Each planar child is wrapped in its own UL, giving one nested list per child.
				for (int i = 0; i < srPlanarList.size (); i++)
				{
					str += "<UL>";
					SrPlanar srPlanar = (SrPlanar) srPlanarList.get (i);
					str += srPlanar.toFGDCHTMLString (tabs);
					str += "</UL>";
				}
			}
			else if (enumCode == 3)
			{
				str += "<UL>";
				str += SMMSMetadata.line (row, tabs, "<B>Local</B>", null, "<BR>");
				str += "<UL>";
				str += SMMSMetadata.line (row, tabs, "<B>Local_Description</B>", "LOCAL_COORD_SYSTEM", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Local_Georeference_Information</B>", "LOCAL_GEOREFERENCE", "<BR>");
				str += "</UL>";
				str += "</UL>";
			}
			// This block is written for every horizontal section, even when all four geodetic
			// columns are null.
			str += "<UL>";
			str += SMMSMetadata.line (row, tabs, "<B>Geodetic_Model</B>", null, "<BR>");
			str += "<UL>";
			str += SMMSMetadata.line (row, tabs, "<B>Horizontal_Datum_Name</B>", "HORIZONTAL_DATUM_NAME", "<BR>");
			str += SMMSMetadata.line (row, tabs, "<B>Ellipsoid_Name</B>", "ELLIPSOID_NAME", "<BR>");
			str += SMMSMetadata.line (row, tabs, "<B>Semi-major_Axis</B>", "SEMI_MAJOR_AXIS", "<BR>");
			str += SMMSMetadata.line (row, tabs, "<B>Denominator_of_Flattening_Ratio</B>", "FLATTENING_RATIO_DENOM", "<BR>");
			str += "</UL>";
			str += "</UL>";
		}
		if (row.get ("ALTITUDE_DATUM_NAME") != null || row.get ("ALTITUDE_RESOLUTION") != null || row.get ("ALT_MEASURE_UNITS") != null || row.get ("ALT_ENCODING_METHOD") != null || row.get ("DEPTH_DATUM_NAME") != null || row.get ("DEPTH_RESOLUTIONS") != null || row.get ("DEPTH_MEASURE_UNITS") != null || row.get ("DEPTH_ENCODING_METHOD") != null)
		{
			str += SMMSMetadata.line (row, tabs, "<B>Vertical_Coordinate_System_Definition_Model</B>", null, "<BR>");
			// The UL is opened before both subsections and closed after them, so altitude and
			// depth nest under the vertical header.
			str += "<UL>";
			if (row.get ("ALTITUDE_DATUM_NAME") != null || row.get ("ALTITUDE_RESOLUTION") != null || row.get ("ALT_MEASURE_UNITS") != null || row.get ("ALT_ENCODING_METHOD") != null)
			{
				str += SMMSMetadata.line (row, tabs, "<B>Altitude_Definition_System</B>", null, "<BR>");
				str += "<UL>";
				str += SMMSMetadata.line (row, tabs, "<B>Altitude_Datum_Name</B>", "ALTITUDE_DATUM_NAME", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Altitude_Resolution</B>", "ALTITUDE_RESOLUTION", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Altitude_Distance_Units</B>", "ALT_MEASURE_UNITS", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Altitude_Encoding_Method</B>", "ALT_ENCODING_METHOD", "<BR>");
				str += "</UL>";
			}
			if (row.get ("DEPTH_DATUM_NAME") != null || row.get ("DEPTH_RESOLUTIONS") != null || row.get ("DEPTH_MEASURE_UNITS") != null || row.get ("DEPTH_ENCODING_METHOD") != null)
			{
				str += SMMSMetadata.line (row, tabs, "<B>Depth_System_Definition</B>", null, "<BR>");
				str += "<UL>";
				str += SMMSMetadata.line (row, tabs, "<B>Depth_Datum_Name</B>", "DEPTH_DATUM_NAME", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Depth_Resolution</B>", "DEPTH_RESOLUTIONS", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Depth_Distance_Units</B>", "DEPTH_MEASURE_UNITS", "<BR>");
				str += SMMSMetadata.line (row, tabs, "<B>Depth_Encoding_Method</B>", "DEPTH_ENCODING_METHOD", "<BR>");
				str += "</UL>";
			}
			str += "</UL>";
		}

		str += "</UL>";

		return str;
	}

	/**
	 * Only the children are reset. This row's DATASET_ID is left in place, but write sets it again
	 * from its pk argument before inserting.
	 */
	public void clearPrimaryKeys ()
	{
		for (int i = 0; i < srPlanarList.size (); i++)
		{
			SrPlanar srPlanar = (SrPlanar) srPlanarList.get (i);
			srPlanar.clearPrimaryKeys ();
		}
	}

	/**
	 * Returns the live row, so changes made through it affect later writes and renders.
	 */
	public DataRow getRow ()
	{
		return row;
	}

	public Object get (String columnName)
	{
		return row.get (columnName);
	}

	public void set (String columnName, Object value)
	{
		row.set (columnName, value);
	}

	/**
	 * An index outside 0 to size-1 throws IndexOutOfBoundsException from LinkedList.
	 */
	public SrPlanar getSrPlanar (int index)
	{
		return (SrPlanar) srPlanarList.get (index);
	}

	public int getSrPlanarListSize ()
	{
		return srPlanarList.size ();
	}

	public void addSrPlanar (SrPlanar srPlanar)
	{
		srPlanarList.add (srPlanar);
	}

	/**
	 * Removes by position, shifting later children down by one.
	 */
	public void removeSrPlanar (int index)
	{
		srPlanarList.remove (index);
	}

	/**
	 * Removes the first child equal to data; the list is unchanged if none matches.
	 */
	public void removeSrPlanar (SrPlanar data)
	{
		srPlanarList.remove (data);
	}

	/**
	 * Replaces the children with an empty list, so a later write or render sees no planar entries.
	 */
	public void newSrPlanarList ()
	{
		newSrPlanarList (new LinkedList ());
	}

	/**
	 * The caller's list is stored as is, so later changes to it show up here.
	 */
	public void newSrPlanarList (LinkedList list)
	{
		srPlanarList = list;
	}

	/**
	 * Reads dataset 1 under the smmsmeta owner, prints the plain and FGDC text forms, then closes
	 * the connection pool.
	 */
	public static void main (String[] args)
	{
		Sr sr = new Sr ();

		SQL dbase = new SQL ("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
		sr.read (dbase, "smmsmeta", 1);

		System.out.println (sr.toString (""));

		System.out.println (sr.toFGDCString (""));

		dbase.closePool ();
	}
}
