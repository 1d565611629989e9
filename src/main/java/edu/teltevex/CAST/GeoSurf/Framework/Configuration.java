/*
 * Loads key/value configuration from a local file, an applet-relative URL or a given URL into one
 * static table, then answers typed lookups from it. Each constructor fills a fresh table through
 * parseFile and then swaps it into configurationDataTable, so the most recently built instance
 * decides what the static getters see. A lookup that misses the table posts the key to a servlet
 * whose address is itself read from the table, and caches the reply. reload rereads the remembered
 * source, choosing it by the static mode.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

public class Configuration {

	/**
	 * Shared by every static getter; values are Double, String or a Vector of those. It is null
	 * until a constructor has run, so the getters need one to run first.
	 */
	public static Hashtable configurationDataTable;
	private Hashtable newHash;
	private String configurationFileName;
	private URL configurationURL;
	public static JApplet applet = null;
	/**
	 * mode records which kind of source the last constructor used, and reload branches on it.
	 */
	static int URL_MODE = 0;
	static int FILE_MODE = 1;
	private static int mode;

	// Constructor using java.io

	public Configuration( String configFile ) {
		InputStream is = null;

		configurationFileName = configFile;
		mode = FILE_MODE;
		newHash = new Hashtable();

		try {
			is = new FileInputStream( configFile );
			parseFile( is );
			is.close();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		// Assigned even when opening or parsing threw, so a missing file leaves an empty or partly
		// filled table rather than the previous one.
		configurationDataTable = newHash;
	}

	public Configuration( String configFile, JApplet applet ) {
		InputStream is = null;

		Configuration.applet = applet;
		newHash = new Hashtable();
		try {
			URL source = applet.getCodeBase();
			// The name is resolved against the applet's code base, so "client.config" is read from
			// beside the applet's classes.
			URL url = new URL( source, configFile );
			configurationURL = url;
			mode = URL_MODE;
			is = url.openStream();
			parseFile( is );
			is.close();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		configurationDataTable = newHash;
	}

	public Configuration( URL url ) {
		InputStream is = null;

		applet = applet;
		configurationURL = url;
		mode = URL_MODE;
		newHash = new Hashtable();
		try {
			is = url.openStream();
			parseFile( is );
			is.close();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		configurationDataTable = newHash;
	}

	/**
	 * Reads tokens in pairs, key then value. '*' starts a comment running to the end of the line.
	 * ':', '/', '@' and '_' are made word characters so that values containing them stay one word
	 * token. A repeated key turns into a Vector: "Host a" then "Host b" stores ["a", "b"], and a
	 * third "Host c" appends to it.
	 */
	private void parseFile( InputStream is ) {
		try {
			StreamTokenizer st = new StreamTokenizer( new BufferedReader( new InputStreamReader( is ) ) );
			st.commentChar( '*' );
			st.wordChars( ':' , ':' );
			st.wordChars( '/' , '/' );
			st.wordChars( '@' , '@' );
			st.wordChars( '_' , '_' );

			while( st.nextToken() != StreamTokenizer.TT_EOF ) {
				String key = null;
				// A number in key position stops parsing, and the pairs read so far stay in the
				// table.
				if( st.ttype == StreamTokenizer.TT_NUMBER ) {
					System.out.println( "Number not expected" );
					return;
				}
				if( st.ttype == StreamTokenizer.TT_WORD ) {
					// A key that is not a word (a quoted string, for example) leaves key null, and
					// the Hashtable lookup below then throws, ending the parse in the catch.
					key = new String( st.sval );
				}
				// A key with no value after it ends parsing with a message.
				if( st.nextToken() == StreamTokenizer.TT_EOF ) {
					System.out.println( "Unexpected End Of File" );
					return;
				}
				if( st.ttype == StreamTokenizer.TT_NUMBER ) {
					if( newHash.containsKey( key ) ) {
						Object value = newHash.get( key );
						if( value instanceof java.util.Vector ) {
							((Vector)value).add( new Double( st.nval ) );
						} else {
							Vector newValue = new Vector();
							newValue.add( value );
							newValue.add( new Double( st.nval ) );
							newHash.put( key, newValue );
						}
					} else {
						// Numbers are stored as Double: "Port 8080" stores 8080.0.
						newHash.put( key, new Double(st.nval ) );
					}
				}
				else if( st.ttype == StreamTokenizer.TT_WORD ||
						st.ttype == '\"' ) {
					if( newHash.containsKey( key ) ) {
						Object value = newHash.get( key );
						if( value instanceof java.util.Vector ) {
							((Vector)value).add( new String( st.sval ) );
						} else {
							Vector newValue = new Vector();
							newValue.add( value );
							newValue.add( new String( st.sval ) );
							newHash.put( key, newValue );
						}
					} else {
						newHash.put( key, new String( st.sval ) );
					}
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * On a miss, sends the form task=getValue&key=<key>, plus password when one is configured, to
	 * ConfigurationServlet and reads back one serialized object. Any non-null result is stored in
	 * the table, so later calls for the same key skip the network.
	 */
	public static Object get( Object key ) {
		Object object = configurationDataTable.get( key );

		if( object == null ) {
			String configurationServlet = (String)configurationDataTable.get( "ConfigurationServlet" );
			String configurationPassword = (String)configurationDataTable.get( "ConfigurationPassword" );
			if( configurationServlet != null ) {
				DataOutputStream out = null;
				InputStream in = null;
				ObjectInputStream result = null;
				try {
					URL url = new URL( configurationServlet);
					// URL connection channel.
					URLConnection urlConn = url.openConnection();
					// Let the run-time system (RTS) know that we want input.
					urlConn.setDoInput (true);
					// Let the RTS know that we want to do output.
					urlConn.setDoOutput (true);
					// No caching, we want the real thing.
					urlConn.setUseCaches (false);
					// Specify the content type.
					urlConn.setRequestProperty
					("Content-type", "application/x-www-form-urlencoded");
					// Send POST output.
					out = new DataOutputStream (urlConn.getOutputStream ());

					String content = URLEncoder.encode( "task", "UTF-8" ) + "=" + URLEncoder.encode( "getValue", "UTF-8" ) + "&" +
					URLEncoder.encode( "key", "UTF-8" ) + "=" + URLEncoder.encode((String)key, "UTF-8" );
					if( configurationPassword != null ) {
						content = content + "&" + URLEncoder.encode( "password", "UTF-8" ) + "=" + URLEncoder.encode( configurationPassword, "UTF-8" );
					}
					out.writeBytes( content );

					out.flush ();
					out.close ();
					in = urlConn.getInputStream();
					result = new ObjectInputStream( in );
					// Deserialization accepts only the listed classes, and "!*" rejects every
					// other class.
					result.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "java.lang.String;java.lang.Double;java.lang.Number;java.util.Vector;java.lang.Object;java.lang.Exception;java.lang.Throwable;java.lang.StackTraceElement;java.util.Collections$EmptyList;!*" ) );
					object = result.readObject();
					// The servlet reports errors as a serialized Exception, which is printed and
					// treated as not found.
					if( object instanceof Exception ) {
						System.out.println( "Error: " + (Exception)object );
						object = null;
					}
				} catch( Exception e ) {
					e.printStackTrace();
				} finally {
					// Any stream may still be null if an earlier step failed; the empty catches
					// absorb that.
					try { out.close(); } catch( Exception e ) { }
					try { result.close(); } catch( Exception e ) { }
					try { in.close(); } catch( Exception e ) { }
				}
			}
		}
		if( object == null ) {
			System.out.println( "Failed to find configuration information for " + key );
		}
		// A one-element Vector is unwrapped before caching, so a reply of ["x"] is stored and
		// returned as "x".
		if( object instanceof Vector && ((Vector)object).size() == 1 ) {
			object = ((Vector)object).get(0);
		}
		if( key != null && object != null )
			configurationDataTable.put( key, object );
		return object;
	}

	/**
	 * Returns null when the key is missing or the value is neither String nor Double.
	 */
	public static String getString( Object key ) {
		String string = null;
		Object keyedObject = get( key );
		if( keyedObject instanceof Vector ) {
			string = new String();
			Vector vector = (Vector)keyedObject;
			Object object;
			if( vector != null ) {
				if( vector.size() > 1 ) {
					String comma = "";
					// Joins the elements with ", ": ["a", 2.0] gives "a, 2.0". Elements of other
					// types add nothing, but the separator still appears before the next element.
					for( int i = 0; i < vector.size(); i++ ) {
						object = vector.get(i);
						if( object instanceof String ) {
							string = string + comma + (String)object;
						} else if( object instanceof Double ) {
							string = string + comma + ((Double)object).toString();
						}
						comma = ", ";
					}
				} else {
					object = vector.get(0);
					if( object instanceof String ) {
						string = (String)object;
					} else if( object instanceof Double ) {
						string = ((Double)object).toString();
					}
				}
			}
		} else {
			if( keyedObject instanceof String ) {
				string = (String)keyedObject;
			} else if( keyedObject instanceof Double ) {
				string = ((Double)keyedObject).toString();
			}
		}
		return string;
	}

	/**
	 * Returns 0.0 for a missing key, so a stored 0 cannot be told apart from absence.
	 */
	public static double getDouble( Object key ) {
		double doubleOut = 0.0;
		Object keyedObject = get( key );
		try {
			if( keyedObject instanceof Vector ) {
				Vector vector = (Vector)keyedObject;
				Object object;
				if( vector != null ) {
					// Only the first element of a Vector is used.
					object = vector.get(0);
					if( object instanceof String ) {
						doubleOut = Double.parseDouble( (String)object );
					} else if( object instanceof Double ) {
						doubleOut = ((Double)object).doubleValue();
					}
				}
			} else {
				if( keyedObject instanceof String ) {
					doubleOut = Double.parseDouble( (String)keyedObject );
				} else if( keyedObject instanceof Double ) {
					doubleOut = ((Double)keyedObject).doubleValue();
				}
			}
		} catch( NumberFormatException nfe ) {
			nfe.printStackTrace();
			doubleOut = 0.0;
		}
		return doubleOut;
	}

	/**
	 * Never returns null: a missing key gives an empty Vector and a single value is wrapped. A
	 * stored Vector is returned as the table's own object, so changing it changes the
	 * configuration.
	 */
	public static Vector getVector( Object key ) {
		Vector vectorOut = null;
		Object object = get( key );
		if( !(object instanceof Vector) ) {
			vectorOut = new Vector();
			if( object != null ) {
				vectorOut.add( object );
			}
		} else {
			vectorOut = (Vector)object;
		}
		return vectorOut;
	}

	public static JApplet getApplet() {
		return applet;
	}

	public static void print() {
		Object key;
		Object value;

		Enumeration values = configurationDataTable.elements();
		Enumeration keys = configurationDataTable.keys();

		// Advances both enumerations together, pairing each key with the value at the same
		// position. Vector values print one line per element with a "V:" prefix.
		while( values.hasMoreElements() ) {
			key = keys.nextElement();
			value = values.nextElement();
			if( value instanceof Vector ) {
				for( int i = 0; i < ((Vector)value).size(); i++ ) {
					Object vectorValue = ((Vector)value).get( i );
					if( vectorValue instanceof String ) {
						System.out.println( "V:" + (String)key + "  " + (String)vectorValue );
					} else if( vectorValue instanceof Double ) {
						System.out.println( "V:" + (String)key + "  " + (Double)vectorValue );
					}
				}
			} else {
				System.out.println( (String)key + "  " + value );
			}
		}
	}

	/**
	 * The table is replaced only after the source opened and parsing returned, so a failed open
	 * keeps the old configuration.
	 */
	public void reload() {
		InputStream is = null;
		if( mode == FILE_MODE ) {
			newHash = new Hashtable();
			try {
				is = new FileInputStream( configurationFileName );
				parseFile( is );
				is.close();
				configurationDataTable = newHash;
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} else if( mode == URL_MODE ) {
			newHash = new Hashtable();
			try {
				is = configurationURL.openStream();
				parseFile( is );
				is.close();
				configurationDataTable = newHash;
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} else {
			System.out.println( "Error: Not yet initialized" );
		}
	}

	/**
	 * Loads client.config from the working directory and prints the servlet address, which may
	 * trigger the remote lookup if it is absent.
	 */
	public static void main( String args[] ) {
		new Configuration( "client.config" );
		System.out.println( getString( "ConfigurationServlet" ) );
	}
}
