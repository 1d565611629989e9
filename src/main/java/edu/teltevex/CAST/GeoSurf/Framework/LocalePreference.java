/*
 * Provides a preferences tab where the user picks the program's language from the locales the
 * resource servlet reports, and stores that choice on the server. The constructor fetches the
 * locale list and builds one radio button per locale, naming each button with its locale string.
 * Clicking a button only records a pending choice in newLocale. save posts that choice and, if the
 * server does not answer with an Exception, makes it the current and JVM default locale, while
 * restore drops it. load fetches the saved locale and installs it as the JVM default, and
 * setupStrings relabels every button in the current default locale.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LocalePreference extends JPanel implements PreferencesPanel, AuthenticationListener, PreferencesListener
{
	public static final int width = 400;
	public static final int height = 400;
		
	/**
	 * Login and session code kept from the last authenticationVerified call; load and save take
	 * their own parameters instead.
	 */
	String login = null;
	String sessionCode = null;
	/**
	 * Locale last loaded or saved. It stays null until load gets a non-default reply or save
	 * succeeds, and while null, getData falls back to the JVM default.
	 */
	Locale locale = null;
	/**
	 * Locale picked by a radio button but not yet saved; null means nothing is pending, and then
	 * save does nothing.
	 */
	Locale newLocale = null;
	/**
	 * Reused and cleared on every getData call, so all callers receive the same table.
	 */
	Hashtable localeInformation = new Hashtable();
	JLabel messageLable = new JLabel( "Current language is: " );
	JList localList = new JList();
	/**
	 * Keeps the locale radio buttons mutually exclusive, and is how setupStrings finds them again.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	DBResourceBundle resource = new DBResourceBundle( "STRINGS_LOCALE_PREFERENCE" );
	
	public LocalePreference()
	{
		// Get a list of all the locales currently in the system by querying the resource servlet
		java.io.InputStream in = null;
		ObjectInputStream inObjStrm = null;
		DataOutputStream out = null;
		Object obj;
		
		try
		{
    	// Requests the locale list by posting task=getLocales as a form body to the servlet
    	// address read from Configuration; the reply is one serialized object.
    	URL url = new URL( Configuration.getString( "ResourceServlet" ) );
      URLConnection connection = url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      out = new DataOutputStream(connection.getOutputStream());
      out.writeBytes(URLEncoder.encode( "task", "UTF-8") + "=" + URLEncoder.encode( "getLocales", "UTF-8"));
      out.flush();
			// Closing the output ends the request body before the response is read.
			out.close();
			
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			obj = inObjStrm.readObject();

			// The servlet signals failure by sending an Exception object. Returning here leaves
			// the panel with no widgets, though finally still closes the streams.
			if ( obj instanceof Exception )
			{
				System.out.println( "failed with return " + ((Exception)obj) );
				return;
			} 
			
			// Otherwise the reply is taken to be a list of locale strings in Locale.toString form.
			LinkedList locales = ((LinkedList)obj);
						
			Box b1 = Box.createVerticalBox();
					
			Box b11 = Box.createHorizontalBox();
			b11.add( messageLable );
			b11.add( Box.createHorizontalGlue());
			b1.add( b11 );
			
			Box b12 = Box.createVerticalBox();
			String localeString;
			String language;
			String country;
			String variant;
			for ( ListIterator localesListIterator = locales.listIterator(); localesListIterator.hasNext();)
			{
				localeString = (String)localesListIterator.next();
				language = null;
				country = null;
				variant = null;
				
				// Splits on the first and last underscore. "en_US_WIN" gives en, US and WIN;
				// "en_US" gives en and US; "en" gives only a language. With more underscores the
				// middle stays in the country, so "a_b_c_d" gives a, b_c and d.
				if ( ( localeString.indexOf( '_' ) != -1 ) && ( localeString.lastIndexOf( '_' ) != localeString.indexOf( '_' ) ) )
				{
					language = localeString.substring( 0, localeString.indexOf( '_' ) );
					country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.lastIndexOf( '_' ) );
					variant = localeString.substring( localeString.lastIndexOf( '_' ) + 1, localeString.length() );
				}
				else if ( localeString.indexOf( '_' ) != -1 )
				{
					language = localeString.substring( 0, localeString.indexOf( '_' ) );
					country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.length() );
				}
				else
					language = localeString.substring( 0, localeString.length() );
			
				Locale localeTemp;
				// Picks the Locale constructor by which parts were found, so an absent country or
				// variant is never passed as null.
				if ( ( country == null ) && ( variant == null ) )
					localeTemp = new Locale( language );
				else if ( variant == null )
					localeTemp = new Locale( language, country );
				else
					localeTemp = new Locale( language, country, variant );
				
				// The label is the display name in the current default locale. The button name
				// keeps the locale string, so the listener and setupStrings can rebuild the Locale
				// from it.
				JRadioButton button = new JRadioButton( localeTemp.getDisplayName() );
				if ( localeTemp.equals( Locale.getDefault() ) )
					button.setSelected( true );
				
				buttonGroup.add( button );
				button.setName( localeTemp.toString() );
				button.addActionListener( new ActionListener()
																	{
																		// Rebuilds the Locale from the clicked button's name
																		// with the same split as above and only stores it as
																		// pending; nothing is sent until save.
																		public void actionPerformed( ActionEvent ev )
																		{
																			JRadioButton button = (JRadioButton)ev.getSource();
																			String localeString = button.getName();
																			String language = null;
																			String country = null;
																			String variant = null;
																	
																			if ( ( localeString.indexOf( '_' ) != -1 ) && ( localeString.lastIndexOf( '_' ) != localeString.indexOf( '_' ) ) )
																			{
																				language = localeString.substring( 0, localeString.indexOf( '_' ) );
																				country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.lastIndexOf( '_' ) );
																				variant = localeString.substring( localeString.lastIndexOf( '_' ) + 1, localeString.length() );
																			}
																			else if ( localeString.indexOf( '_' ) != -1 )
																			{
																				language = localeString.substring( 0, localeString.indexOf( '_' ) );
																				country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.length() );
																			}
																			else
																				language = localeString.substring( 0, localeString.length() );
												
																			if ( ( country == null ) && ( variant == null ) )
																				newLocale = new Locale( language );
																			else if ( variant == null )
																				newLocale = new Locale( language, country );
																			else
																				newLocale = new Locale( language, country, variant );
																		}
																	} );
				Box b12n = Box.createHorizontalBox();
				b12n.add( button );
				b12n.add( Box.createHorizontalGlue() );
				b12.add( b12n );
			}
			
			b1.add( b12 );
			b1.add( Box.createVerticalGlue() );
			
			// b1b centres the column horizontally and f1 pads it with 15-pixel struts; the panel's
			// vertical struts pad the top and bottom.
			Box b1b = Box.createHorizontalBox();
			b1b.add( Box.createHorizontalGlue() );
			b1b.add( b1 );
			b1b.add( Box.createHorizontalGlue() );
			
			int inset = 15;
			Box f1 = Box.createHorizontalBox();
			f1.add( Box.createHorizontalStrut( inset ) );
			f1.add( b1b );
			f1.add( Box.createHorizontalStrut( inset ) );
	
			setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	
			add( Box.createVerticalStrut( inset ) );
			add( f1 );
			add( Box.createVerticalStrut( inset ) );

	    // Replaces the label's fixed construction text with the resource-bundle string.
	    setupStrings();

			setVisible( true );			
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			// Each close has its own empty catch, so a stream that fails to close, or was never
			// opened, does not stop the others from closing.
			try { out.close(); } catch ( Exception e ) {}
			try { inObjStrm.close(); } catch ( Exception e ) {}
			try { in.close(); } catch ( Exception e ) {}
		}
		return;
	}
	
	/**
	 * Relabels the panel for the current default locale. The message comes from the resource
	 * bundle, and the selection moves to the button whose name equals
	 * Locale.getDefault().toString(). Each button's text is recomputed with getDisplayName, which
	 * uses the default locale, so running this after the default changes makes the labels follow
	 * it.
	 */
	public void setupStrings()
	{
		messageLable.setText( resource.getString( "Current language is:" ) );
		for ( Enumeration buttonEnumeration = buttonGroup.getElements(); buttonEnumeration.hasMoreElements(); )
		{
			JRadioButton button = (JRadioButton)buttonEnumeration.nextElement();
			String localeString = button.getName();
			String language = null;
			String country = null;
			String variant = null;

			// Selecting here deselects the others through the ButtonGroup; if no name matches, the
			// earlier selection stays.
			if ( localeString.equals( Locale.getDefault().toString() ) )
				button.setSelected( true );

			if ( ( localeString.indexOf( '_' ) != -1 ) && ( localeString.lastIndexOf( '_' ) != localeString.indexOf( '_' ) ) )
			{
				language = localeString.substring( 0, localeString.indexOf( '_' ) );
				country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.lastIndexOf( '_' ) );
				variant = localeString.substring( localeString.lastIndexOf( '_' ) + 1, localeString.length() );
			}
			else if ( localeString.indexOf( '_' ) != -1 )
			{
				language = localeString.substring( 0, localeString.indexOf( '_' ) );
				country = localeString.substring( localeString.indexOf( '_' ) + 1, localeString.length() );
			}
			else
				language = localeString.substring( 0, localeString.length() );
			
			Locale tempLocale;
			if ( ( country == null ) && ( variant == null ) )
				tempLocale = new Locale( language );
			else if ( variant == null )
				tempLocale = new Locale( language, country );
			else
				tempLocale = new Locale( language, country, variant );
							
			button.setText( tempLocale.getDisplayName() );
		}
	}
	
	/**
	 * Relabels on any preference change, which picks up a default locale already set by load or
	 * save.
	 */
	public void preferencesChanged( PreferencesEvent evt )
	{
		setupStrings();
	}
	
	/**
	 * Fetches the user's saved locale by posting login, sessionCode and task=loadPreferences. On
	 * success it installs that locale in the locale field and as the JVM default; it does not
	 * relabel the buttons.
	 */
	public void load( String login, String sessionCode )
	{
		java.io.InputStream in = null;
		ObjectInputStream inObjStrm = null;		
		DataOutputStream out = null;
		Object obj;
		
		try
		{
    	URL url = new URL( Configuration.getString( "ResourceServlet" ) );
      URLConnection connection = url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      out = new DataOutputStream(connection.getOutputStream());
      out.writeBytes(URLEncoder.encode( "login", "UTF-8") + "=" + URLEncoder.encode( login, "UTF-8"));
      out.writeBytes( "&" );
      out.writeBytes(URLEncoder.encode( "sessionCode", "UTF-8") + "=" + URLEncoder.encode( sessionCode, "UTF-8"));
      out.writeBytes( "&" );
			out.writeBytes(URLEncoder.encode( "task", "UTF-8") + "=" + URLEncoder.encode( "loadPreferences", "UTF-8"));
      out.flush();
			out.close();
      
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			obj = inObjStrm.readObject();

			if ( obj instanceof Exception )
			{
				System.out.println( "failed with return " + ((Exception)obj) );
				return;
			} 
			else 
			{
				String result = ((String)obj);
				// DEFAULT_LOCALE means there is no saved choice: locale takes the current JVM
				// default, which is left unchanged.
				if ( "DEFAULT_LOCALE".equals( result ) )
					locale = Locale.getDefault();
				else
				{
					String language = null;
					String country = null;
					String variant = null;
					
					// Splits from the left. The text before the first underscore is the language,
					// the next part the country, and everything after the second underscore the
					// variant, so "a_b_c_d" gives a, b and c_d.
					if ( result.indexOf( '_' ) == -1 )
					{
						locale = new Locale( result );
					}
					else
					{
						language = result.substring( 0, result.indexOf( '_' ) );
						result = result.substring( result.indexOf( '_' ) + 1, result.length() );
						if ( result.indexOf( '_' ) == -1 )
						{
							locale = new Locale( language, result );
						}
						else
						{
							country = result.substring( 0, result.indexOf( '_' ) );
							result = result.substring( result.indexOf( '_' ) + 1, result.length() );
							locale = new Locale( language, country, result );
						}
					}

					Locale.setDefault( locale );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			try { out.close(); } catch ( Exception e ) {}
			try { inObjStrm.close(); } catch ( Exception e ) {}
			try { in.close(); } catch ( Exception e ) {}
		}
		return;
	}
	
	/**
	 * Sends the pending choice, if any, as the locale parameter with task=savePreferences. Only
	 * when the reply is not an Exception and nothing throws does it make the choice current and
	 * the JVM default, then clear it.
	 */
	public void save( String login, String sessionCode )
	{
		if ( newLocale == null )
			return;
		
		java.io.InputStream in = null;
		ObjectInputStream inObjStrm = null;		
		DataOutputStream out = null;
		Object obj;
		
		try
		{
    	URL url = new URL( Configuration.getString( "ResourceServlet" ) );
      URLConnection connection = url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      out = new DataOutputStream(connection.getOutputStream());
      out.writeBytes(URLEncoder.encode( "login", "UTF-8") + "=" + URLEncoder.encode( login, "UTF-8"));
      out.writeBytes( "&" );
      out.writeBytes(URLEncoder.encode( "sessionCode", "UTF-8") + "=" + URLEncoder.encode( sessionCode, "UTF-8"));
      out.writeBytes( "&" );
			out.writeBytes(URLEncoder.encode( "task", "UTF-8") + "=" + URLEncoder.encode( "savePreferences", "UTF-8"));
      out.writeBytes( "&" );
			out.writeBytes(URLEncoder.encode( "locale", "UTF-8") + "=" + URLEncoder.encode( newLocale.toString(), "UTF-8"));
      out.flush();
			
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			obj = inObjStrm.readObject();

			// Returning here, or from the catch, skips the lines after finally, so locale and
			// newLocale keep their values and a later save can send the same choice again.
			if ( obj instanceof Exception )
			{
				System.out.println( "failed with return " + ((Exception)obj) );
				return;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return;
		}
		finally
		{
			try { out.close(); } catch ( Exception e ) {}
			try { inObjStrm.close(); } catch ( Exception e ) {}
			try { in.close(); } catch ( Exception e ) {}
		}
		locale = newLocale;
		newLocale = null;
		Locale.setDefault( locale );
	}
	
	/**
	 * Drops the pending choice and reselects the button for the current default locale, undoing
	 * unsaved clicks; nothing is sent to the server.
	 */
	public void restore( String login, String sessionCode )
	{
		newLocale = null;
		setupStrings();
	}
	
	/**
	 * Returns a single entry, "locale", holding the loaded or saved locale, or the JVM default
	 * while none is known.
	 */
	public Hashtable getData()
	{
		localeInformation.clear();
		if ( locale == null )
			localeInformation.put( "locale", Locale.getDefault() );
		else
			localeInformation.put( "locale", locale );
		
		return localeInformation;
	}
	
	/**
	 * The tab title is looked up in the resource bundle, so it follows the current language.
	 */
	public String getTabTitle() { return resource.getString( "Language" ); }
	
	public String getPanelIdentification() { return "Locale Info"; }
	
	public void authenticationVerified( AuthenticationEvent evt )
	{
		login = evt.getLogin();
		sessionCode = evt.getSessionCode();
	}
	
	/**
	 * The Configuration must exist first, because the constructor reads the servlet address from
	 * it.
	 */
	public static void main( String[] args )
	{
		new Configuration( "client.config" );
		new LocalePreference();
	}
}
