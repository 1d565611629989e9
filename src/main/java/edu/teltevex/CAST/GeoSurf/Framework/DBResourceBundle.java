/*
 * Looks up localized resources for a ResourceBundle by asking a remote servlet, whose URL comes
 * from Configuration, rather than reading local files. Both getKeys and handleGetObject send a
 * form-encoded POST naming a task and a resource table, then read one Java-serialized object back
 * through RESPONSE_FILTER. Values fetched per key are cached per locale in localeHash, and the
 * locale is chosen by getDesiredLocale each time a value is looked up. The static getLocale turns
 * a locale string back into a Locale.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class DBResourceBundle extends ResourceBundle {
	String resourceTableName = new String( "Language_Resource" );
	Locale desiredLocale = null;
	/**
	 * Read once when each instance is built, so Configuration has to be set up before any bundle
	 * is constructed, as main does.
	 */
	String resourceServlet = Configuration.getString( "ResourceServlet" );
	/**
	 * Maps each Locale to its own Hashtable of key to value, so a switch of locale through
	 * Preferences finds a separate cache instead of earlier-language values.
	 */
	Hashtable localeHash = new Hashtable();
	/**
	 * Only the listed classes may be deserialized from a response, and the trailing "!*" rejects
	 * every other class, which makes readObject throw and the caller take its error path.
	 */
	static final ObjectInputFilter RESPONSE_FILTER = ObjectInputFilter.Config.createFilter( "java.lang.String;java.util.HashSet;java.util.Map$Entry;java.lang.Exception;java.lang.Throwable;java.lang.StackTraceElement;java.util.Collections$EmptyList;!*" );

	public DBResourceBundle( ) {
	}

	public DBResourceBundle( String tableName ) {
		resourceTableName = tableName;
	}

	public DBResourceBundle( String tableName, Locale desiredLocale ) {
		resourceTableName = tableName;
		this.desiredLocale = desiredLocale;
	}


	public Enumeration getKeys() {
		HashSet keys = null;
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;
		try {
			URL url = new URL( resourceServlet );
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

			String content = URLEncoder.encode( "task", "UTF-8" ) + "=" + URLEncoder.encode( "getKeys", "UTF-8" );
			// The body is built as task=getKeys&resourceTableName=<table>, each name and value
			// URL-encoded in UTF-8.
			out.writeBytes( content );

			content = "&";
			out.writeBytes( content );

			content = URLEncoder.encode( "resourceTableName", "UTF-8" ) + "=" + URLEncoder.encode( resourceTableName, "UTF-8" );
			out.writeBytes( content );

			out.flush ();
			// The request body is closed before the response is read, since the connection sends
			// the POST when the input stream is first requested.
			out.close ();
			in = urlConn.getInputStream();
			inObjStrm = new ObjectInputStream( in );
			inObjStrm.setObjectInputFilter( RESPONSE_FILTER );
			Object obj = inObjStrm.readObject();
			// The servlet reports a failure by sending an Exception object instead of the key set;
			// that case, like any thrown exception below, yields an empty enumeration rather than
			// an error.
			if( obj instanceof Exception ) {
				System.out.println( "failed with return " + (Exception)obj );
				inObjStrm.close();
				in.close();
				return Collections.enumeration( new HashSet() );
			}
			else {
				keys = (java.util.HashSet)obj;
			}
		} catch( Exception e ) {
			e.printStackTrace();
			return Collections.enumeration( new HashSet() );
		} finally {
			// Each close is guarded on its own because a stream may still be null if an earlier
			// step threw, or already closed on the early-return path.
			try { out.close(); } catch( Exception e ) { }
			try { inObjStrm.close(); } catch( Exception e ) { }
			try { in.close(); } catch( Exception e ) { }
		}
		// This enumeration is used up by the print loop, so a fresh one is built for the return
		// value.
		Enumeration keyEnumeration = Collections.enumeration( keys );
		while( keyEnumeration.hasMoreElements() ) {
			String key = (String)keyEnumeration.nextElement();
			System.out.println( key );
		}
		return Collections.enumeration( keys );
	}

	public Object handleGetObject( String key ){
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;
		Locale locale = getDesiredLocale();
		Object object = null;

		// The per-locale table is created and stored even if the fetch below fails, so later calls
		// for that locale reuse it.
		Hashtable valueHash = (Hashtable)localeHash.get( locale );
		if( valueHash == null ) {
			valueHash = new Hashtable();
			localeHash.put( locale, valueHash );
		}

		object = valueHash.get( key );

		if( object == null ) {
			try {
				URL url = new URL( resourceServlet );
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

				String content = URLEncoder.encode( "task", "UTF-8" ) + "=" + URLEncoder.encode( "handleGetObject", "UTF-8" );
				out.writeBytes( content );

				content = "&";
				out.writeBytes( content );

				content = URLEncoder.encode( "key", "UTF-8" ) + "=" + URLEncoder.encode( key, "UTF-8" );
				out.writeBytes( content );

				content = "&";
				out.writeBytes( content );

				content = URLEncoder.encode( "resourceTableName", "UTF-8" ) + "=" + URLEncoder.encode( resourceTableName, "UTF-8" );
				out.writeBytes( content );

				content = "&";
				out.writeBytes( content );

				// The locale is sent in its toString form, for example "en_US", the same
				// underscore format that getLocale parses.
				content = URLEncoder.encode( "locale", "UTF-8" ) + "=" + URLEncoder.encode( locale.toString(), "UTF-8" );
				out.writeBytes( content );

				out.flush ();
				out.close ();
				in = urlConn.getInputStream();
				inObjStrm = new ObjectInputStream( in );
				inObjStrm.setObjectInputFilter( RESPONSE_FILTER );
				Object obj = inObjStrm.readObject();
				if( obj instanceof Exception ) {
					System.out.println( "failed with return " + (Exception)obj + " Key=" + key + " in table " + resourceTableName );
					inObjStrm.close();
					in.close();
					// A marker string is returned instead of null so that ResourceBundle.getObject
					// does not throw MissingResourceException; it is not cached, so the next
					// lookup of this key asks the servlet again.
					return new String( "XnullX" );
				}
				else {
					object = obj;
					// Only successful answers are cached, so each key is fetched at most once per
					// locale as long as the servlet answers.
					valueHash.put( key, object );
				}
			} catch( Exception e ) {
				e.printStackTrace();
				return new String( "XnullX" );
			} finally {
				try { out.close(); } catch( Exception e ) { }
				try { inObjStrm.close(); } catch( Exception e ) { }
				try { in.close(); } catch( Exception e ) { }
			}
		}
		return object;
	}

	public Locale getDesiredLocale() {
		// The locale saved in Preferences wins, then the one passed to the constructor, then the
		// JVM default.
		Locale locale = (Locale)Preferences.getData( "Locale Info", "locale" );
		if( locale == null ) {
			locale = desiredLocale;
		}
		if( locale == null ) {
			locale = Locale.getDefault();
		}
		return locale;
	}

	public static Locale getLocale( String localeString ) {
		String language = null;
		String country = null;
		String variant = null;
		Locale locale;

		// Two different underscore positions mean three parts: "en_US_WIN" has its first '_' at 2
		// and last at 5, giving language "en", country "US", variant "WIN". With more underscores,
		// the middle ones stay in the country, so "a_b_c_d" gives country "b_c".
		if( localeString.indexOf( '_' ) != -1 &&
				localeString.lastIndexOf( '_' ) != localeString.indexOf( '_' ) ) {
			// There should be a toString in locale
			language = localeString.substring( 0, localeString.indexOf( '_' ) );
			country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.lastIndexOf( '_' ) );
			variant = localeString.substring( localeString.lastIndexOf( '_' ) + 1, localeString.length() );
		}
		else if( localeString.indexOf( '_' ) != -1 ) {
			language = localeString.substring( 0, localeString.indexOf( '_' ) );
			// One underscore, as in "en_US", splits into language "en" and country "US"; with none
			// the whole string is the language.
			country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.length() );
		}
		else {
			language = localeString.substring( 0, localeString.length() );
		}
		if( country == null && variant == null ) {
			locale = new Locale( language );
		}
		else if( variant == null ) {
			locale = new Locale( language, country );
		}
		else {
			locale = new Locale( language, country, variant );
		}
		return locale;
	}

	public void print() {
		// This is the inherited no-argument ResourceBundle.getLocale, not the static parser below
		// or getDesiredLocale.
		Locale local = getLocale();
		System.out.println( "Locale " + local.toString() );
		System.out.println( "Country: " + local.getCountry() );
		System.out.println( "Language: " + local.getLanguage() );
		System.out.println( "Variant: " + local.getVariant() );
		System.out.println( "ISO3 Country: " + local.getISO3Country() );
		System.out.println( "ISO3 Language: " + local.getISO3Language() );
		System.out.println( "Display Country: " + local.getDisplayCountry() );
		System.out.println( "Display Language: " + local.getDisplayLanguage() );
		System.out.println( "Display Name: " + local.getDisplayName() );
		System.out.println( "Display Variant: " + local.getDisplayVariant() );
	}

	public static void main( String args[] ) {

		// Configuration is built first so the servlet URL is available to the bundle's field
		// initializer.
		new Configuration( "client.config" );

		DBResourceBundle localeResource = new DBResourceBundle();
		System.out.println( localeResource.getDesiredLocale() );
		System.out.println( localeResource.handleGetObject( "testKey" ) );
		System.out.println( localeResource.getLocale() );
	}
}
