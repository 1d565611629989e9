package com.zalberio.geocode;

/**
 *	Class for specifying international geocoding preferences.
**/
public class IntlGeocodingPreferences extends GeocodingPreferences {

   


/**
 *	Constructor
**/
    public IntlGeocodingPreferences( ) { 
	commonConstruct();
    }
    

   /** Constructor

	* @param	justRefine	Attribute of GeocodingPreferences
	* @param 	noInterpolation	Attribute of GeocodingPreferences
	* @param 	noUnitCheck 	Attribute of GeocodingPreferences
	* @param	doStreetCorner	Attribute of GeocodingPreferences
	* @param	miscIntlPreferenceString  	Attribute of GeocodingPreferencs
	* @param	useCassPrefs	Boolean whether to use Cass defaults for this object
*/
    public IntlGeocodingPreferences( boolean justRefine,
 				     boolean noInterpolation,
				     boolean noUnitCheck,
				     boolean doStreetCorner,
				     String miscIntlPreferenceString,
				     boolean useCassPrefs) {
	// Defaults are applied first, so the arguments below override them.
	commonConstruct();
 	m_miscIntlPreferenceString = miscIntlPreferenceString; 
	// With CASS defaults the boolean arguments are ignored, but the preference string set above is
	// kept.
	if (!useCassPrefs) {
		// check parameters and set
		setFlag( 2, noInterpolation );
		setFlag( 4, noUnitCheck );
		
		setFlag( 1, justRefine );
		setFlag( 8, doStreetCorner );
		
	} else {
		setCASSDefaults();
	}
    }
   

   /** Constructor

	* @param	justRefine	Attribute of GeocodingPreferences
	* @param 	noInterpolation	Attribute of GeocodingPreferences
	* @param 	noUnitCheck 	Attribute of GeocodingPreferences
	* @param	doStreetCorner	Attribute of GeocodingPreferences
	* @param	useCassPrefs	Boolean whether to use Cass defaults or prefs passed into remaining parameters
	* @param	matchFirm	Attribute of GeocodingPreferences
	* @param	returnCity	Attribute of GeocodingPreferences
	* @param	returnLocality	Attribute of GeocodingPreferences
	* @param	expandRadius	Attribute of GeocodingPreferences
	* @param	distanceUnit	Attribute of GeocodingPreferences
	* @param	linearOffset	Attribute of GeocodingPreferences
	* @param	perpendicularSetBack	Attribute of GeocodingPreferences
	* @param	miscIntlPreferenceString  	Attribute of GeocodingPreferencs
	* @param	checkCountry            Attribute of GeocodingPreferences
	* @param	checkCountryDivision 	Attribute of GeocodingPreferences
    *     @param	oldReliability			Attribute of GeocodingPreferences
	* @param    checkPostalCodes        Attribute of GeocodingPreferences
	* @param    maxPostalCodeChars      Attribute of GeocodingPreferencs
*/
    public IntlGeocodingPreferences( boolean justRefine,
 				     boolean noInterpolation,
				     boolean noUnitCheck,
				     boolean doStreetCorner,
  				     boolean useCassPrefs,
    				boolean matchFirm,
    				boolean returnCity,
    				boolean returnLocality,
				     short	expandRadius,
				     short	distanceUnit,
				     double	linearOffset,
				     double	perpendicularSetBack,
				     String	miscIntlPreferenceString,
    				     boolean	checkCountry,
    				     boolean	checkCountryDivision,
   				     boolean	oldReliability,
   				     boolean	checkPostalCodes,
   				     boolean	maxPostalCodeChars)
    throws MapMarkerException
    {
	// Defaults are applied first so that unset fields have known values before any flags are set.
	commonConstruct();

	if (!useCassPrefs) {
		// check parameters and set
		setFlag( 2, noInterpolation );
		setFlag( 4, noUnitCheck );
		
		setFlag( 1, justRefine );
		setFlag( 8, doStreetCorner );
		
		setFlag( 128, matchFirm );
		setFlag( 32, returnCity );
		setFlag( 64, returnLocality );


		setFlag( 256, checkCountry );
		setFlag( 512, checkCountryDivision );
		setFlag( 1024, oldReliability );
		setFlag( 2048, checkPostalCodes );
		setFlag( 4096, maxPostalCodeChars );
		
		// The expand radius is applied only when CASS defaults are not used.
		setExpandRadius(expandRadius);
	} else 
	    setCASSDefaults();
	// this overrides values set by setCASSDefaults
	setDistanceUnit( distanceUnit );
	setLinearOffset( linearOffset );
	setPerpendicularSetback( perpendicularSetBack );
	m_miscIntlPreferenceString = miscIntlPreferenceString;
    }


    /**
        Constructor
        @params    givenPreferences    An array of the preferences to set, in the typical string format. 
    **/
    IntlGeocodingPreferences( String[] givenPreferences )
    {
        // Builds from the preference strings through the superclass only; commonConstruct is not
        // called here, and the misc preference string stays null.
        super(givenPreferences);
    }


/**
 * 	Sets the miscellaneous international preferences string.
 * 	See SDK documentation for details on the format of this string.
 *	@param	prefs	String containing international preferences.
**/
    public void setPrefString( String prefs) { 
	m_miscIntlPreferenceString = prefs; 
    }

 
   
/**
 *	Get the miscellaneous international preference string.
 *	return	The international preference string.
**/
    public String getPrefString() { 
	return m_miscIntlPreferenceString; 
    }


/**
 * 	Returns a string representation of the object.
 *	@return	A String containing string representations of the object's data fields.
**/
    public String toString() {
		StringBuffer buff = new StringBuffer(512);
		// Each line ends with the platform line separator, appended after the superclass's own
		// lines.
		String lineSep = System.getProperties().getProperty("line.separator");
		
		buff.append(super.toString());
		buff.append("\tMiscellaneous Preference String: " + m_miscIntlPreferenceString + lineSep);
		return buff.toString();
    }

}
