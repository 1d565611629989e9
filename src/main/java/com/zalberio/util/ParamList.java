package com.zalberio.util;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
* A generic container for string, int, double and bool values.
* <P>
* Keys are case-insensitive and stored as lowercase.
*/
public class
 ParamList implements Cloneable, Serializable	{
    /**
     * Codes returned by getType. A value of a class not tested there, such as a ParamArray, also
     * reports TYPE_NULL.
     */
    public static final int TYPE_NULL = 1;
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_INTEGER = 3;
    public static final int TYPE_DOUBLE = 4;
    public static final int TYPE_PARAMLIST = 5;
    public static final int TYPE_STRING = 6;
    public static final int TYPE_BYTEARRAY = 7;
    /**
     * Line break used by the indented text form. println writes the platform line separator, which
     * the static block captures once.
     */
    private static final String m_lineSeparator;

    /**
     * Keys are always lowercase, because every insertion goes through putValue or a clone of an
     * existing map.
     */
    private HashMap m_ht = new HashMap();

    static {
      StringWriter   lSW = new StringWriter();
      PrintWriter   lPW = new PrintWriter(lSW);

      lPW.println();
      lPW.close();

      m_lineSeparator = lSW.toString();
    }

/**
* Cunstruct an empty ParamList
*/
    public ParamList() {
    }

/**
* Cunstruct a copy of a ParamList.  Note this is a shallow copy.
*/
    public ParamList(final ParamList inPL)
    {
        // A null source leaves the list empty. Values are shared with the source, not copied.
        if (inPL != null)
            m_ht = (HashMap)inPL.m_ht.clone();
    }

/**
* Construct a ParamList by parsing text from an InputStream.
*
* @throws Exception if the correct tokens are not found.
*/
    public ParamList(final InputStream inputStream)
        throws Exception
    {
        read(inputStream);
    }

/**
* Construct a ParamList by parsing text from a string.
*
* @throws Exception if the correct tokens are not found.
*/
    public ParamList(final String toConstruct)
        throws Exception
    {
        read(
                toConstruct
        );
    }

/**
* Construct a ParamList by parsing text from a Tokenizer.
*
* @throws Exception if the correct tokens are not found.
*/
        public ParamList(Tokenizer tk) throws Exception{
		read(tk);
	}

/**
* Construct a ParamList by parsing text from a Reader.
*
* @throws Exception if the correct tokens are not found.
*/
    public ParamList(final Reader inReader)
        throws Exception
    {
        read(inReader);
    }

/**
* Construct a ParamList by parsing text from a Properties.
*
* @param Properties properties to construct ParamList from
*/
    public ParamList(final Properties properties)
    {
        for (Iterator it = properties.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            // Keys are lowercased by put. Values are stored as they are, normally as Strings.
            put((String)entry.getKey(), entry.getValue());
        }
    }

/**
* Construct a ParamList by parsing text from an InputStream.
*
* @throws Exception if the correct tokens are not found.
*/
    public void read(final InputStream inputStream)
        throws Exception
    {
        read(new Tokenizer(inputStream));
   }

/**
* Construct a ParamList by parsing text from from a Reader.
*
* @throws Exception if the correct tokens are not found.
*/
    public void read(final Reader inReader)
        throws Exception
    {
	read (new Tokenizer(inReader));
    }

/**
* Construct a ParamList by parsing text from a string
*
* @throws Exception if the correct tokens are not found.
*/
    public void read(final String toParse)
		throws Exception {
		read( new Tokenizer(toParse));
	}

/**
* Re-construct a ParamList by parsing text from a Tokenizer
*
* @throws Exception if the correct tokens are not found.
*/
 	public void read(Tokenizer tk) throws Exception{
		String name;

		// Expects the form toString writes: an opening token, then entries separated by a
		// separator token, then a closing token. Each entry is a name, optionally followed by an
		// assignment and a value.
		tk.matchtok( 10 );
		while ( !tk.looktok( 11 ) ) {
			tk.matchtok( 3 );
			// Names are lowercased so lookups stay case-insensitive.
			name = tk.getstring().toLowerCase();
			if ( tk.looktok( 12 ) ) {
				tk.gettok();
				// A nested list is parsed recursively by the constructor, which also runs
				// checkForError on that nested list.
				if ( tk.looktok( 10 ) )
					put( name, new ParamList( tk ) );
				else if ( tk.looktok( 17 ) ) {
					tk.gettok();
					Vector values = new Vector();
					for (;;) {
						// Array elements are strings or numbers. Numbers are always stored as
						// Double, even whole ones.
						if ( tk.looktok( 2 ) )
							values.addElement( tk.matchstring() );
						else
							values.addElement( new Double ( tk.matchnum() ) );
						if ( tk.looktok( 18 ) ) {
							tk.gettok();
							break;
					        }
						else
							tk.matchtok( 13 );
					}
					put( name, new ParamArray( values ) );
				} else if ( tk.looktok( 2 ) ) {
					tk.gettok();
					put( name, tk.getstring() );
				} else if (tk.looktok( 1 )) {
				    tk.gettok();
				    double val = tk.getnum();
				    // Whole numbers become Integer and others become Double: 3.0 gives Integer 3,
				    // and 2.5 gives Double 2.5. A value outside the int range, such as 3e10,
				    // saturates in the cast, fails the comparison and stays a Double.
				    if (val == (int)val)
				        put( name, (int)val);
				    else
				        put( name, val);
				} else if (tk.looktok("true")) {
				    tk.gettok();
				    put(name, true);
				} else if (tk.looktok("false")) {
				    tk.gettok();
				    put(name, false);
				} else {
					// Any other value token ends parsing with an exception.
					throw( new Exception( "Expecting string or number value on line " + tk.linenum()));
				}
			}
 else {
				// A bare name is stored as Boolean.TRUE, as put(String) does.
				put( name );
			}
			// Without a separator the entry list ends, and the closing token must follow.
			if ( tk.looktok( 13 ) )
				tk.gettok();
			else
				break;
        	}
		tk.matchtok( 11 );
		// Runs only after the whole list is read, so a list carrying an "exception" entry is
		// thrown as that exception instead of being returned.
		checkForError();
	}

  private void checkForError()
    throws Exception
  {
    // Reverses put(Throwable). The named class is loaded without running its static initialisers.
    // A null msg is passed on as a null message.
    if (containsKey("exception"))
    {
      ParamList exc = getParamList("exception");
      String className = exc.getString("class");
      String msg = exc.getString("msg", null);
      // Make best attempt to reflect exception
      Class excClass = Class.forName(className, false, ParamList.class.getClassLoader());
      // A class that is not an Exception is replaced by a plain Exception carrying the same
      // message.
      if (!Exception.class.isAssignableFrom(excClass))
        throw new Exception(msg);
      // The class needs a public constructor taking one String; otherwise the reflective call
      // throws its own exception instead.
      throw (Exception)excClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{msg});
    }
  }

    private void write(final OutputStream os, boolean utf)
        throws Exception
    {
        String text = "";
        // The trailing " eof" marker follows the list text in both encodings.
        text = toString() + " eof";
        if (utf)
        {
            DataOutputStream dos = new DataOutputStream(os);
            // writeUTF prefixes a two-byte length and fails for text longer than 65535 encoded
            // bytes. The stream is flushed but never closed, so the caller keeps ownership of it.
            dos.writeUTF(text);
	    dos.flush();
        }
        else {
            PrintWriter pw = new PrintWriter(os);
            pw.println(text);
            pw.flush();
        }
    }

/**
* Write text representation of the ParamList to OutputStream
*
* @throws Exception if a stream error occurs
*/
    public void write(final OutputStream os)
        throws Exception
    {
        write(os, false);
    }

/**
* Write UTF text representation of the ParamList to OutputStream
*
* @throws Exception if a stream error occurs
*/
    public void writeUTF(final OutputStream os)
        throws Exception
    {
        write(os, true);
    }

/**
* Get ASCII text representation of the ParamList
*
* @return String ASCII text representation of the ParamList
*/
	public String toString() {
        return toString(false, 0);
	}

/**
* Get indented ASCII text representation of the ParamList
*
* @return String indented ASCII text representation of the ParamList
*/
    public String toIndentedString() {
        return toString(true, 0);
    }

    private String toString(final boolean indent, int indslevel) {
		// first becomes true once an entry has been written, so ", " goes before every entry
		// except the first.
		boolean first = false;
		Object val;
		StringBuffer buf = new StringBuffer( "(" );
		indslevel++;
		String key;
        // HashMap order, so the key order in the output is unspecified.
        Set kset = m_ht.keySet();
        for (Iterator it = kset.iterator(); it.hasNext(); )
        {
            key = (String)it.next();
            if (first)
                buf.append(", ");
            // Each nesting level indents its entries two spaces more than its parent.
            if (indent) {
                buf.append(m_lineSeparator);
	        for (int i = 0; i < indslevel; i++)
		  buf.append("  ");
            }
            buf.append(key);
			buf.append('=');
			val = m_ht.get(key);
			valToString(val, buf, indent, indslevel);
			first = true;
		}
		// The closing parenthesis is indented at the parent's level.
		indslevel--;
        if (indent) {
            buf.append(m_lineSeparator);
	    for (int i = 0; i < indslevel; i++)
	      buf.append("  ");
        }
		buf.append(')');
		return buf.toString();
	}

/**
* Transform ParamList into a Properties object.
*
* @return Properties properties representing the ParamList
*/

    public Properties toProperties()
    {
        Map       keysValues = m_ht;
        Properties   result = new Properties();
        Iterator  it = keysValues.keySet().iterator();
        String    key;

        while ( it.hasNext() ) {
            key = (String)it.next();

            // Values become their toString form, so a nested ParamList becomes its text
            // representation.
            result.put(key, keysValues.get(key).toString());
        }

        return result;
    }

/**
* Converts an object to a string the ParamList way and append to the
* provided string buffer.
*/
    private void valToString(Object val, StringBuffer buf, boolean indent, int indslevel) {
		if (val instanceof String) {
        buf.append( '\"');
            // Strings are quoted and escaped, so read returns them as Strings.
            buf.append(StringEscaper.escape((String)val));
        buf.append( '\"' );
			} else if (val instanceof ParamListPersistence) {
			try {
                // A ParamListPersistence value is written as a nested list with class and init
                // entries, the shape that create reads back.
                ParamList pl = new ParamList();
                pl.put("class", val.getClass().getName());
                pl.put("init", ((ParamListPersistence)val).getParamList());
                buf.append(pl.toString(indent, indslevel));
	        } catch (Exception ex) {
		    System.out.println( "Exception: " + ex );
	        }
        } else  if (val instanceof byte[]) {
        buf.append( '\"');
        // Byte arrays are written as quoted Base64 and are read back as Strings. getByteArray
        // decodes them again.
        buf.append(Base64.encode((byte[])val));
             buf.append( '\"' );
        } else if (val instanceof ParamArray) {
            buf.append( '[' );
            ParamArray pa = (ParamArray)val;
            for ( int i=0; i<pa.length; i++ ) {
                // Array elements are separated by a comma with no space.
                if ( i>0 )
                    buf.append( ',' );
                valToString( (pa.elements.elementAt( i )), buf, indent, indslevel );
            }
            buf.append( ']' );
        }
        else if ( val instanceof ParamList )
            buf.append(((ParamList)val).toString(indent, indslevel));
        else
            buf.append(val);

	}

/**
* Construct a new ParamList that contains the mappings held in the
* current instance.
* <P>
* This is a <em>shallow</em> clone.
*/
    public Object clone()
    {
        ParamList newPL = new ParamList();
        // Shallow: the new map shares the value objects, so nested ParamLists are shared with the
        // original.
        newPL.m_ht = (HashMap)m_ht.clone();
        return newPL;
    }

    private void putValue(final String key, final Object val)
    {
        // Keys are lowercased here. A null key throws NullPointerException.
        m_ht.put(key.toLowerCase(), val);
    }

/**
* Put an exception into the ParamList
*/
    public void put(Throwable exc) {
        ParamList exceptionParams = new ParamList();

        exceptionParams.put("class", exc.getClass().getName());
        // A null message is left out, and checkForError then rebuilds the exception with a null
        // message.
        if (exc.getMessage() != null)
            exceptionParams.put("msg", exc.getMessage());

        put("exception", exceptionParams);
    }

/**
* Put a key that has an arbitrary Object value
* <P>Use of this method is discouraged.  
* Only use String, ParamList, byte[], ParamArray, or ParamListPersistence objects or Objects that have a 
* corresponding get method (e.g. getString) in ParamList.
*
*/
   public void put(final String key, final Object val)
    {
        putValue(key, val);
    }

/**
* Put a key with a boolean value
* <P>A value will be added regardless of the default
* 
* @param key parameter name
* @param val parameter value
*/
    public void put(final String key, final boolean val)
    {
        putValue(key, val?Boolean.TRUE:Boolean.FALSE);
    }

/**
* Put a key with a boolean value
* <P>A value will only be added if value is different than the default 
* 
* @param key parameter name
* @param val parameter value
* @param def default value
*/
    public void put(final String key, final boolean val, final boolean def)
    {
        // Nothing is stored when the value equals the default, so readers must call
        // getBoolean(key, def) with the same default.
        if (val != def)
            putValue(key, val?Boolean.TRUE:Boolean.FALSE);
    }

/**
* Put a key with an int value
*/
    public void put(final String key, final int val)
    {
        putValue(key, new Integer(val));
    }

/**
* Put a key with a double value
*/
    public void put(final String key, final double val)
    {
        putValue(key, new Double(val));
    }

/**
* Put a key with no value.  
* <p>
* This is used by some tools to indicate that only this key is of 
* interest.
*/
    public void put(final String key)
    {
        putValue(key, Boolean.TRUE);
    }

/**
* Remove a key from the ParamList
*/
    public void remove(final String key)
    {
        // keys are stored lowercase
        m_ht.remove(key == null ? null : key.toLowerCase());
    }

    public Object getValue(final String key)
        throws Exception
    {
        // A missing key and a key stored with a null value both throw.
        Object val = m_ht.get(key.toLowerCase());
        if (val == null)
            throw new Exception("Expected <" + key + "> parameter");
        return val;
    }

/**
* Get a key that has a boolean value
*
* @return boolean value associated with key
* @throw Exception if key does not exist or the value is not a boolean
*/
   public boolean getBoolean(final String key)
        throws Exception
    {
        return ((Boolean)getValue(key)).booleanValue();
    }

/**
* Get a key that has a boolean or a default value
*
* @return boolean value associated with key if it exists and is a boolean
*                  default value otherwise
*/
   public boolean getBoolean(final String key, boolean def)
    {
        try
        {
            // Any failure, including a value of another type, yields the default.
            return containsKey(key)?getBoolean(key):def;
        }
        catch (Exception e)
        {
            return def;
        }
    }

/**
* Get a key that has a Boolean value
*
* @return Boolean value associated with key
* @throw Exception if key does not exist or the value is not a Boolean
*/
   public Boolean getBooleanObj(final String key)
        throws Exception
    {
        return (Boolean)getValue(key);
    }

/**
* Get a key that has a double value
*
* @return double value associated with key
* @throw Exception if key does not exist or the value is not a double
*/
   public double getDouble(final String key)
        throws Exception
    {
        // Accepts any Number, so an Integer value also reads as a double.
        return ((Number)getValue(key)).doubleValue();
    }

/**
* Get a key that has a double or a default value
*
* @return double value associated with key if it exists and is a double
*                  default value otherwise
*/
   public double getDouble(final String key, double def)
    {
        try
        {
            return containsKey(key)?getDouble(key):def;
        }
        catch (Exception e)
        {
            return def;
        }
    }

/**
* Get a key that has a float value
*
* @return float value associated with key
* @throw Exception if key does not exist or the value is not a float
*/
   public float getFloat(final String key)
        throws Exception
    {
        return ((Number)getValue(key)).floatValue();
    }

/**
* Get a key that has a float or a default value
*
* @return float value associated with key if it exists and is a float
*                  default value otherwise
*/
   public float getFloat(final String key, float def)
    {
        try
        {
            return containsKey(key)?getFloat(key):def;
        }
        catch (Exception e)
        {
            return def;
        }
    }

/**
* Get a key that has an int value
*
* @return int value associated with key
* @throw Exception if key does not exist or the value is not an int
*/
   public int getInt(final String key)
        throws Exception
    {
        // A Double is truncated toward zero: 2.9 gives 2, and -2.9 gives -2.
        return ((Number)getValue(key)).intValue();
    }

/**
* Get a key that has an Integer value
*
* @return Integer value associated with key
* @throw Exception if key does not exist or the value is not an Integer
*/
   public Integer getInteger(final String key)
        throws Exception
    {
        // A non-Integer Number is converted, so Double 2.9 becomes Integer 2.
        Number value = ((Number)getValue(key));
        return (value == null || value instanceof Integer)?
            (Integer)value:
            new Integer(value.intValue());
    }

/**
* Get a key that has an int or a default value
*
* @return int value associated with key if it exists and is a int
*                  default value otherwise
*/
   public int getInt(final String key, int def)
    {
        try
        {
            return containsKey(key)?getInt(key):def;
        }
        catch (Exception e)
        {
            return def;
        }
    }

/**
* Get a key that has a string value
*
* @return String value associated with key
* @throw Exception if key does not exist
*/
   public String getString(final String key)
        throws Exception
    {
        // Any stored type is accepted and converted with toString, so Integer 5 gives "5".
        return getValue(key).toString();
    }

/**
* Get a key that has a string or a default value
*
* @return String value associated with key if it exists
*                  default value otherwise
*/
   public String getString(final String key, String def)
    {
        try
        {
            return containsKey(key)?getString(key):def;
        }
        catch (Exception e)
        {
            return def;
        }
    }

/**
* Returns a ParamList associated with a key
* <P>
* If the value is of type ParamListPersistence a paremeter list
* representation of the object will be returned.  The inverse of
* this operation is create(ParamList) or create(String)
* <P>
* This can be a handy method to use since a ParamListPersistence object
* could either be passed as the value to the key or the key's ParamList 
* value can be converted back into its initialized object using 
* create(ParamList) or create(String)
* <P>
*
* Throws exception if key does not exist
*/
    public ParamList getParamList(String key)
        throws Exception
    {
        Object o = getValue(key);

        ParamList retVal;
        // The stored ParamList itself is returned, not a copy, so changes to it change this list.
        if (o instanceof ParamList)
            retVal = (ParamList)o;
        else if (o instanceof ParamListPersistence) {
            // Same shape as valToString writes, so create can rebuild the object from it.
            retVal = new ParamList();
            retVal.put("class", o.getClass().getName());
            retVal.put("init", ((ParamListPersistence)o).getParamList());
        }
        else
            throw new Exception("Wrong type");

        return retVal;
    }

/**
* Return a ParamList associated with a key or a default value
* <P>
* This method behaves the same as getParamList(String key) except
* that in the event that <b>key</b> does not exist, no Exception
* is thrown and <b>def</b> is returned.
*
*/
    public ParamList getParamList(String key, ParamList def)
    {
        try
        {
            return containsKey(key)?getParamList(key):def; 
        }
        catch (Exception e)
        {
            return def;
        }
    }

/**
* Gets a byte array associated with a key
* <P>
* Throws Exception if it cannot convert the value to a byte array.
*/
   public byte[] getByteArray(final String key)
        throws Exception
    {
        Object value = getValue(key);
        // A String value is Base64-decoded, which restores byte arrays after a text round trip.
        // Any other non-byte[] type throws ClassCastException.
        return (value instanceof String)?Base64.decode((String)value):(byte[])value;
    }           

/**
* Get an array associated with a key
*
* @return ParamArray value associated with key
* @throw Exception if key does not exist or the value is not a ParamArray
*/
   public ParamArray getParamArray(final String key)
        throws Exception
    {
        return (ParamArray)getValue(key);
    }

/**
* Determines type of value of key
* <P>
* Returns one of the types defined at the top of the class
*/
    public int getType(String key)
        throws Exception
    {
        int type = TYPE_NULL;
        Object obj = getValue(key);

        if (obj == null)
            type = TYPE_NULL;
        else
            if (obj instanceof String)
                type = TYPE_STRING;
            else
                if (obj instanceof Integer)
                    type = TYPE_INTEGER;
                else
                    if (obj instanceof Double)
                        type = TYPE_DOUBLE;
                    else
                        if (obj instanceof ParamList)
                            type = TYPE_PARAMLIST;
                        else
                            if (obj instanceof Boolean)
                                type = TYPE_BOOLEAN;
                            else
                              if (obj instanceof byte[])
                                type = TYPE_BYTEARRAY;
        return type;
    }

    /**
    * Identify if the ParamList contains a key
    */
    public boolean containsKey(String key)
    {
        // A null key throws NullPointerException.
        return m_ht.containsKey(key.toLowerCase());
    }

/**
* Two paramaters lists match if they have identically
* valued keys and are case-insensitively identical.
*/
  public boolean equals(final ParamList compareTo)
  {
    boolean ret = true;

    if (compareTo != this)
    {
      Map thisMap = m_ht;
      Map otherMap = compareTo.m_ht;
      if (thisMap.size() == otherMap.size())
      {
        for (Iterator it = thisMap.keySet().iterator(); it.hasNext() && ret; )
        {
          String key = (String)it.next();
          // Values are compared with equals, so Integer 1 and Double 1.0 differ. A key missing
          // from the other list gives null there and compares unequal.
          ret = thisMap.get(key).equals(otherMap.get(key));
        }
      }
      else
      {
        ret = false;
      }
    }
    return ret;
  }

/**
* Two paramater lists match if they have identically
* valued keys and are case-insensitively identical.
*/
  public boolean equals(final Object compareTo)
  {
    return compareTo instanceof ParamList && equals((ParamList)compareTo);
  }

/**
* Overloaded to return a hash-code for ParamLists with the same values
*/
    public int hashCode() {
    // Only values contribute and keys are ignored, so two equal lists always hash the same.
    int count = 0;

        Iterator iter = m_ht.values().iterator();
        while (iter.hasNext()) {
        count += iter.next().hashCode();
    }
    return count;
    }

  /**
  * Construct an object from a ParamList representation.  If the representation
  * is produced by a conversion of a ParamListPersistence object, create will
  * return an object that represents the same state.
  * <pre>
  *   Class     = &lt;pathed class to instantiate&gt;
  *   Init      = &lt;arguments to pass to the object&gt;
  * </pre>
  */
  public Object create(String key)
	throws Exception
    {
        return create(getParamList(key));
    }

/**
* Construct an object from a ParamList representation.  If the representation
* is produced by a conversion of a ParamListPersistence object, create will
* return an object that represents the same state.
* <pre>
*   Class     = &lt;pathed class to instantiate&gt;
*   Init      = &lt;arguments to pass to the object&gt;
* </pre>
* Only classes intended to be used as Parameter classes should be so used.
*/
    public static Object create(final ParamList paramList)
	throws Exception
    {
        // Lookup is case-insensitive, so "Class" and "Init" match the lowercase "class" and "init"
        // written by getParamList and valToString. The class needs a public no-argument
        // constructor and must implement ParamListPersistence.
        Object instance = Class.forName(paramList.getString("Class")).newInstance();
        // Without an init entry, init receives an empty list.
        if (paramList.containsKey("Init"))
               ((ParamListPersistence)instance).init(paramList.getParamList("Init"));
        else
                ((ParamListPersistence)instance).init(new ParamList());
        
        return instance;
    }
}
