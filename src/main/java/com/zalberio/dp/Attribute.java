package com.zalberio.dp;

import com.zalberio.util.ParamList;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * An attribute value.
 */
public class Attribute
	implements Serializable, Comparable
{
	// Storage fields for the underlying datatypes.
	protected int m_type;
	/**
	 * Only the field matching m_type holds the current value; setters leave the other fields as
	 * they were.
	 */
	protected boolean m_boolean;
	protected int m_integer;
	protected double m_double; // used also for Float
	protected String m_string;
	protected Date m_date;
	/**
	 * When true, each typed getter returns its *_NULL_VALUE constant, while m_type still records
	 * which kind of value is null.
	 */
	protected boolean m_bIsNull;

	// Values to return when the value set is a null value
	public static final int INTEGER_NULL_VALUE = 0;
	public static final float FLOAT_NULL_VALUE = 0.0f;
	public static final double DOUBLE_NULL_VALUE = 0.0;
	public static final byte BYTE_NULL_VALUE = 0;
	public static final short SHORT_NULL_VALUE = 0;

	public static final boolean BOOLEAN_NULL_VALUE = false;
	public static final String STRING_NULL_VALUE = "";
	/**
	 * Every null date shares this one instance, which getDate returns as is.
	 */
	public static final Date DATE_NULL_VALUE = new Date(0L);

	/*
	 * Keys for the parameter list representation.
	 */
	private static final String PL_TYPE_KEY = "type";
	private static final String PL_VALUE_KEY = "value";
	private static final String PL_IS_NULL_KEY = "is_null";

	// Descriptions of the types for use in error messages.
	private static final String STRING_DESCRIPTION = "String";
	private static final String FLOAT_DESCRIPTION =  "float";
	private static final String DOUBLE_DESCRIPTION = "double";
	private static final String BYTE_DESCRIPTION = "byte";
	private static final String SHORT_DESCRIPTION = "short";
	private static final String INTEGER_DESCRIPTION = "int";
	private static final String BOOLEAN_DESCRIPTION = "boolean";
	private static final String DATE_DESCRIPTION = "Date";
	private static final String UNSUPPORTED_DESCRIPTION = "Unsupported";

	/**
	 * Indicates that the Attribute has no type set.
	 */
	public static final int NONE = 0;

	/**
	 * Indicates that the Attribute is of a boolean type.
	 */
	public static final int BOOLEAN = 1;

	/**
	 * Indicates that the Attribute is of an integer type.
	 */
	public static final int INTEGER = 4;

	/**
	 * Indicates that the Attribute is of an floating point double type.
	 */
	public static final int DOUBLE = 6;

	/**
	 * Indicates that the Attribute is of a string type.
	 */
	public static final int STRING = 7;

	/**
	 * Indicates that the Attribute is of a date type.
	 */
	public static final int DATE = 8;

	/**
	 * Creates a NONE Attribute.
	 */
	public Attribute()
	{
		// A NONE attribute equals any other NONE, and toString prints it as "null".
		m_type = NONE;
		m_bIsNull = false;
	}

	/**
	 * Copies field by field, so the Date object is shared between both attributes.
	 */
	public Attribute(Attribute attribute)
	{
		set(attribute);
	}

	public Attribute(ParamList attributeParamList) throws Exception
	{
		set(attributeParamList);
	}

	public Attribute(Object objectValue) throws Exception
	{
		set(objectValue);
	}

	
	public Attribute(Boolean value)
	{
		set(value);
	}

	public Attribute(Double value)
	{
		set(value);
	}

	public Attribute(Float value)
	{
		set(value);
	}

	public Attribute(float value)
	{
		set(value);
	}

	public Attribute(BigInteger value)
	{
		set(value);
	}

	public Attribute(BigDecimal value)
	{
		set(value);
	}

	public Attribute(Integer value)
	{
		set(value);
	}

	public Attribute(boolean value)
	{
		set(value);
	}

	public Attribute(int value)
	{
		set(value);
	}

	public Attribute(long value)
	{
		set(value);
	}

	public Attribute(double value)
	{
		set(value);
	}

	public Attribute(String value)
	{
		set(value);
	}

	public Attribute(Date value)
	{
		set(value);
	}

	/**
	 * Sets this from an object value. Supported are String, Number, Boolean
	 * and Date; Double and Float are stored as doubles, other numbers as integers.
	 */
	public void set(Object objectValue) throws Exception
	{
		// The order of tests matters. Numbers other than Double and Float go through intValue, so
		// a Long of 5000000000 becomes 705032704 here, unlike set(long), which keeps it as a
		// double.
		if (objectValue instanceof String)
		{
			set((String)objectValue);
		}
		else if (objectValue instanceof Number)
		{
			if (objectValue instanceof Double || objectValue instanceof Float)
			{
				set(((Number)objectValue).doubleValue());
			}
			else
			{
				set(((Number)objectValue).intValue());
			}
		}
		else if (objectValue instanceof Boolean)
		{
			set((Boolean)objectValue);
		}
		else if (objectValue instanceof Date)
		{
			set((Date)objectValue);
		}
		else
		{
			// A null argument reaches this line and throws NullPointerException from getClass.
			throw new Exception("Unsupported datatype: " + objectValue.getClass());
		}
	}
	
	/**
	 * Sets the object from a Boolean object.
	 */
	public void set(Boolean value)
	{
		if (value == null)
		{
			set(BOOLEAN_NULL_VALUE);
			// Must follow the set call above, which resets m_bIsNull to false.
			m_bIsNull = true;
		}
		else
		{
			set(value.booleanValue()); 
		}
	}
	
	/**
	 * Sets the object from a BigDecimal object.
	 */
	public void set(BigDecimal value)
	{
		// A null BigDecimal becomes a null DOUBLE; doubleValue may drop precision from large or
		// long-scale values.
		if(value == null)
		{
			set((Double)null);
		}
		else
		{
			set(value.doubleValue()); 
		}
	}
	/**
	 * Sets the object from a Double object.
	 */
	public void set(Double value)
	{
		if(value == null)
		{
			set(DOUBLE_NULL_VALUE);
			// Must follow the set call above, which resets m_bIsNull to false.
			m_bIsNull = true;
		}
		else
		{
			set(value.doubleValue()); 
		}
	}
	/**
	 * Sets the object from a Float object.
	 */
	public void set(Float value)
	{
		// Floats are stored as DOUBLE, and a null Float becomes a null DOUBLE.
		if(value == null)
		{
			set((Double)null);
		}
		else
		{
			set(value.doubleValue()); 
		}
	}
	
	/**
	 * Sets the object from a BigInteger object.
	 */
	public void set(BigInteger value)
	{
		// intValue keeps only the low 32 bits; for example, 2^32 + 1 becomes 1.
		if(value == null)
		{
			set((Integer)null);
		}
		else
		{
			set(value.intValue()); 
		}
	}
 
	/**
	 * Sets the object from an integer object.
	 */
	public void set(Integer value)
	{
		if(value == null)
		{
			set(INTEGER_NULL_VALUE);
			// Must follow the set call above, which resets m_bIsNull to false.
			m_bIsNull = true;
		}
		else
		{
			set(value.intValue()); 
		}
	}

	/**
	 * Sets this from an long. The value is stored as a double precision floating point
	 * value to avoid truncation of the long.
	 */
	public void set(long value)
	{
		set((double)value);
	}

	/**
	 * Sets this from a boolean.
	 */
	public void set(boolean booleanValue)
	{
		// Every primitive setter clears the null flag; the boxed setters set it again afterwards
		// for null input.
		m_type = BOOLEAN;
		m_boolean = booleanValue;
		m_bIsNull = false;
	}

	/**
	 * Sets this from an integer.
	 */
	public void set(int intValue)
	{
		m_type = INTEGER;
		m_integer = intValue;
		m_bIsNull = false;
	}

	/**
	 * Sets this from a double.
	 */
	public void set(double doubleValue)
	{
		m_type = DOUBLE;
		m_double = doubleValue;
		m_bIsNull = false;
	}
	
	/**
	 * Sets this from a float.
	 */
	public void set(float value)
	{
		set((double)value);
	}

	/**
	 * Sets from a string.
	 * String parameter is allowed to be null.
	 */
	public void set(String stringValue)
	{
		// A null string is stored as STRING_NULL_VALUE with the flag set; isNull is the only way
		// to tell it from that stored text.
		m_bIsNull = (stringValue == null);
		if (m_bIsNull)
		{
			stringValue = STRING_NULL_VALUE;
		}
		m_type = STRING;
		m_string = stringValue;
	}
	
	/**
	 * Sets this from a date.
	 * Date parameter is allowed to be null.
	 */
	public void set(Date dateValue)
	{
		m_bIsNull = (dateValue == null);
		if (m_bIsNull)
		{
			dateValue = DATE_NULL_VALUE; 
		}
		m_type = DATE;
		m_date = dateValue;
	}

	/*
	* Setting the value from a parameter list.
	*/
	public void set(ParamList pl) throws Exception
	{
		// The type read here chooses how the value text is parsed. is_null defaults to false when
		// absent.
		m_type = pl.getInt(PL_TYPE_KEY);
		m_bIsNull = pl.getBoolean(PL_IS_NULL_KEY, BOOLEAN_NULL_VALUE);

		String value = pl.getString(PL_VALUE_KEY);

		switch (m_type)
		{
			case BOOLEAN:
				// Only "true" in any case gives true; any other text or null gives false.
				m_boolean = new Boolean(value).booleanValue();
				break;

			case INTEGER:
				// Non-numeric text throws NumberFormatException out of this method.
				m_integer = m_bIsNull? INTEGER_NULL_VALUE : Integer.parseInt(value);
				break;

			case DOUBLE:
				m_double = m_bIsNull? DOUBLE_NULL_VALUE : Double.parseDouble(value);
				break;

			case STRING:
				m_string = value;
				break;

			case DATE:
				// Uses the same default-locale date format that getString writes, so only the date
				// part survives a round trip, and only under the same locale.
				m_date = m_bIsNull? DATE_NULL_VALUE : (value != null? DateFormat.getDateInstance().parse(value) : null);
				break;

			default:
				// NONE and any unknown type code end here.
				throw new UnsupportedTypeException();
		}
	}

	/**
	 * Setting this from an Attribute.
	 */
	public void set(Attribute n)
	{
		// A shallow copy; the Date object is shared, not cloned.
		m_type = n.m_type;
		m_boolean = n.m_boolean;
		m_integer = n.m_integer;
		m_double = n.m_double;
		m_string = n.m_string;
		m_date = n.m_date;
		m_bIsNull = n.m_bIsNull;
	}

	/**
	 * Returns a parameter list representing this Attribute.
	 */
	public ParamList getParamList()
	{
		ParamList pl = new ParamList();

		pl.put(PL_TYPE_KEY, m_type);
		// The value travels as getString text, so DOUBLE uses String.valueOf form and DATE loses
		// its time of day.
		pl.put(PL_VALUE_KEY, getString());
		pl.put(PL_IS_NULL_KEY, m_bIsNull);

		return pl;
	}

	/**
	 * Gets the value type.
	 */
	public int getType()
	{
		return m_type;
	}

	/**
	 * Gets the type of this object as a string.
	 */
	public String getTypeAsString()
	{
		// These names appear in ConversionException messages.
		switch (m_type)
		{
			case BOOLEAN:
				return BOOLEAN_DESCRIPTION;

			case INTEGER:
				return INTEGER_DESCRIPTION;

			case DOUBLE:
				return DOUBLE_DESCRIPTION;

			case STRING:
				return STRING_DESCRIPTION;

			case DATE:
				return DATE_DESCRIPTION;

			default:
				return UNSUPPORTED_DESCRIPTION;
		}
	}

	/**
	 * Gets the value as an Object.
	 */
	public Object get()
	{
		// Ignores the null flag and returns the stored placeholder. For example, a null INTEGER
		// gives Integer 0. NONE gives null.
		switch (m_type)
		{
			case BOOLEAN:
				return m_boolean? Boolean.TRUE : Boolean.FALSE;

			case INTEGER:
				return new Integer(m_integer);

			case DOUBLE:
				return new Double(m_double);

			case STRING:
				return m_string;

			case DATE:
				return m_date;

			default:
				return null;
		}
	}

	/**
	 * Gets the value as a boolean.
	 */
	public boolean getBoolean()
	{
		if(m_bIsNull)
			return BOOLEAN_NULL_VALUE;
		
		switch (m_type)
		{
			case BOOLEAN:
				return m_boolean;

			case STRING:
				// Empty text gives false; otherwise only "true" in any case gives true.
				return (m_string == null || m_string.length() == 0)? false : Boolean.valueOf(m_string).booleanValue();

			default:
				throw new ConversionException(getTypeAsString(), BOOLEAN_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as a byte.
	 */
	public byte getByte()
	{
		if(m_bIsNull)
			return BYTE_NULL_VALUE;
		
		try
		{
			switch (m_type)
			{
				case INTEGER:
					// The narrowing cast keeps the low 8 bits; for example, 300 becomes 44.
					return (byte)m_integer;

				case DOUBLE:
					// Truncates toward zero to int, then narrows; for example, 300.7 becomes 300,
					// then 44.
					return (byte)(int)m_double;

				case STRING:
					// Unlike the casts above, out-of-range text such as "300" fails to parse and
					// becomes a ConversionException.
					return (m_string == null || m_string.length() == 0)? BYTE_NULL_VALUE : Byte.parseByte(m_string); 

				default:
					throw new ConversionException(getTypeAsString(), BYTE_DESCRIPTION);
			}
		}
		catch (NumberFormatException exception)
		{
			throw new ConversionException(STRING_DESCRIPTION, BYTE_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as a short.
	 */
	public short getShort()
	{
		if(m_bIsNull)
			return SHORT_NULL_VALUE;
		
		try
		{
			switch (m_type)
			{
				case INTEGER:
					// Keeps the low 16 bits; for example, 70000 becomes 4464.
					return (short)m_integer;

				case DOUBLE:
					return (short)(int)m_double;

				case STRING:
					return (m_string == null || m_string.length() == 0)? SHORT_NULL_VALUE : Short.parseShort(m_string); 

				default:
					throw new ConversionException(getTypeAsString(), SHORT_DESCRIPTION);
			}
		}
		catch (NumberFormatException exception)
		{
			throw new ConversionException(STRING_DESCRIPTION, SHORT_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as an integer.
	 */
	public int getInt()
	{
		if(m_bIsNull)
			return INTEGER_NULL_VALUE;
		
		try
		{
			switch (m_type)
			{
				case INTEGER:
					return m_integer;

				case DOUBLE:
					// Truncates toward zero. NaN gives 0, and values beyond the int range clamp to
					// Integer.MAX_VALUE or MIN_VALUE.
					return (int)m_double;

				case STRING:
					return (m_string == null || m_string.length() == 0)? INTEGER_NULL_VALUE : Integer.parseInt(m_string);

				default:
					throw new ConversionException(getTypeAsString(), INTEGER_DESCRIPTION);
			}
		}
		catch (NumberFormatException exception)
		{
			throw new ConversionException(STRING_DESCRIPTION, INTEGER_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as a float.
	 */
	public float getFloat()
	{
		if(m_bIsNull)
			return FLOAT_NULL_VALUE;
		
		try
		{
			switch (m_type)
			{
				case INTEGER:
					// Ints above 2^24 in magnitude may round; for example, 16777217 becomes
					// 16777216.0f.
					return m_integer;

				case DOUBLE:
					return (float)m_double;

				case STRING:
					return (m_string == null || m_string.length() == 0)? FLOAT_NULL_VALUE : Float.parseFloat(m_string);

				default:
					throw new ConversionException(getTypeAsString(), FLOAT_DESCRIPTION);
			}
		}
		catch (NumberFormatException exception)
		{
			throw new ConversionException(STRING_DESCRIPTION, FLOAT_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as a double.
	 */
	public double getDouble()
	{
		if(m_bIsNull)
			return DOUBLE_NULL_VALUE;
		
		try
		{
			switch (m_type)
			{
				case INTEGER:
					return (double)m_integer;

				case DOUBLE:
					return m_double;

				case STRING:
					return (m_string == null || m_string.length() == 0)? DOUBLE_NULL_VALUE : Double.parseDouble(m_string);

				default:
					throw new ConversionException(getTypeAsString(), DOUBLE_DESCRIPTION);
			}
		}
		catch (NumberFormatException exception)
		{
			throw new ConversionException(STRING_DESCRIPTION, DOUBLE_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as a string. Dates are formatted in the default locale.
	 */
	public String getString()
	{
		if(m_bIsNull)
			return STRING_NULL_VALUE;
		
		switch (m_type)
		{
			case BOOLEAN:
				return String.valueOf(m_boolean);

			case INTEGER:
				return String.valueOf(m_integer);

			case DOUBLE:
				// Large or small magnitudes use exponent form; for example, 1e10 gives "1.0E10".
				return String.valueOf(m_double);

			case STRING:
				return m_string;

			case DATE:
				// Date only, in the default locale's medium style; set(ParamList) parses this same
				// format.
				return m_date != null? DateFormat.getDateInstance().format(m_date) : null;

			default:
				throw new ConversionException(getTypeAsString(), STRING_DESCRIPTION);
		}
	}

	/**
	 * Gets the value as a string formatted for the specified locale. Double values
	 * are formatted with at most 8 fraction digits.
	 */
	public String getString(Locale locale)
	{
		if(m_bIsNull)
			return STRING_NULL_VALUE;
		
		switch (m_type)
		{
			case BOOLEAN:
				return String.valueOf(m_boolean);

			case INTEGER:
				return NumberFormat.getInstance(locale).format(m_integer);

			case DOUBLE:
			{
				NumberFormat numberFormat = NumberFormat.getInstance(locale);
				// Rounds to 8 decimals and adds grouping; for example, in an English locale
				// 1.123456789 gives "1.12345679" and 1234.5 gives "1,234.5".
				numberFormat.setMaximumFractionDigits(8);
				
				return numberFormat.format(m_double);
			}

			case STRING:
				return m_string;

			case DATE:
				return m_date != null? DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(m_date) : null;
			default:
				throw new ConversionException(getTypeAsString(), STRING_DESCRIPTION);
		}
	}
	
	public String toString()
	{
		String theString = null;

		try
		{
			theString = getString();
		}
		catch(ConversionException ce)
		{
			// Only a NONE attribute swallows the failure; any other type rethrows it.
			if(m_type!=Attribute.NONE)
				throw ce;
		}
		
		return theString!=null?theString:"null";
	}

	/**
	 * Gets the value as a date.
	 */
	public Date getDate()
	{
		if(m_bIsNull)
			return DATE_NULL_VALUE;
		
		try
		{
			switch (m_type)
			{
				case STRING:
					// Empty text gives null rather than failing; unparseable text becomes a
					// ConversionException.
					return m_string != null && m_string.length() != 0 ? DateFormat.getDateInstance().parse(m_string) : null;

				case DATE:
					return m_date;

				default:
					throw new ConversionException(getTypeAsString(), DATE_DESCRIPTION);
			}
		}
		catch (ParseException exception)
		{
			throw new ConversionException(STRING_DESCRIPTION, DATE_DESCRIPTION);
		}
	}

	/**
	 * Gets a double scalar value for the Attribute. The scalar value is defined
	 * in the following manner:<ul>
	 * <LI>null values are 0.
	 * <LI>integer and double scalar values are the numbers.
	 * <LI>string values are the first Unicode character in the string.
	 * <LI>date values are the year relative to 1900 of the date
	 * </ul>
	 * Other types are not supported.
	 * The scalar values are not unique, but serve as a coarse ordering for the values.
	 */
	public double getScalar()
	{
		// Null values score 0, the same as numeric zero and the empty string.
		if(m_bIsNull)
			return 0.0;
		
		double scalar = 0.0;

		switch (m_type)
		{
			case INTEGER:
			case DOUBLE:
				scalar = getDouble();
				break;

			case STRING:
				// Uses the first UTF-16 code unit; for example, "Apple" gives 65.0.
				scalar = m_string.length() != 0? m_string.charAt(0) : 0.0;
				break;

			case DATE:
				if (m_date != null)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(m_date);
					// The year is read in the default time zone. A year Y gives Y - 1900, so years
					// before 1900 are negative.
					scalar = calendar.get(Calendar.YEAR) - 1900;
				}
				break;

			default:
				// BOOLEAN and NONE have no scalar and throw here.
				throw new UnsupportedTypeException();
		}

		return scalar;
	}

	/**
	 * Generates the hash code for the value.
	 */
	public int hashCode()
	{
		String value = m_type == NONE? null : getString();
		// Equal attributes share type and text, so they hash alike. A null INTEGER hashes to 4,
		// because the empty string hashes to 0.
		return value != null? m_type + value.hashCode() : 0;
	}

	/**
	 * Determines whether this Attribute has the same value as the given object. The
	 * given object must be an instance of Attribute to be equal.
	 */
	public boolean equals(Object object)
	{
		return (object instanceof Attribute) && equals((Attribute)object);
	}

	/**
	 * Determines whether this Attribute has the same value as the given Attribute.
	 * Values with different types are not equal, except for the case of the NONE
	 * attribute where any NONE attribute is equal to any other NONE attribute.
	 */
	public boolean equals(Attribute value)
	{
		boolean isEqual = false;

		if (this == value)
		{
			isEqual = true;
		}
		else if (value != null && m_type == value.m_type && m_bIsNull == value.m_bIsNull)
		{
			switch (m_type)
			{
				case NONE:
					isEqual = true;
					break;

				case BOOLEAN:
					isEqual = (m_boolean == value.m_boolean);
					break;

				case INTEGER:
					isEqual = (m_integer == value.m_integer);
					break;

				case DOUBLE:
					isEqual = (m_double == value.m_double);
					break;

				case STRING:
					isEqual = (m_string == value.m_string) || (m_string != null && m_string.equals(value.m_string));
					break;

				case DATE:
					isEqual = (m_date == value.m_date) || (m_date != null && m_date.equals(value.m_date));
					break;

				default:
					throw new UnsupportedTypeException();
			}
		}

		return isEqual;
	}

	/**
	 * Comparable interface implementation.
	 */
	public int compareTo(Object other)
	{
		// A non-Attribute argument throws ClassCastException.
		return compare((Attribute)other);
	}

	/**
	 * Compares an Attribute with this Attribute.
	 *
	 * A null value ( A.m_bIsNull = true ) is always taken as less than a non-null value.
	 * If both are null, they are taken to be equal.
	 *
	 * If both Attributes can be converted to double values, they are compared as
	 * doubles and -1, 0 or 1 is returned.
	 *
	 * Otherwise, if both can be converted to dates, they are compared with
	 * java.util.Date.compareTo().
	 *
	 * Otherwise the values are compared as case sensitive strings with the
	 * String.compareTo() method.
	 */
	public int compare(Attribute other)
	{
		int result = 0;

		if(this == other)
			return 0;
		
		// Nulls sort before every non-null value, whatever their types.
		if(this.m_bIsNull || other.m_bIsNull)
			return this.m_bIsNull == other.m_bIsNull ? 0 : (this.m_bIsNull ? -1 : +1);
					
		try
		{
			// Numbers are tried first, so the STRING values "10" and "9" compare numerically,
			// giving 1, not by text.
			double mine  = this.getDouble();
			double their = other.getDouble();
			if(mine == their)
				return 0;
			else
				return mine < their ? -1 : 1;
		}
		catch (ConversionException exception)
		{
		}

		try
		{
			// Reached when either side is not numeric. Empty text yields a null Date and sorts
			// first.
			Date mine  = this.getDate();
			Date their = other.getDate();
			if(mine == their)
				return 0;
			else
				return mine != null ? (their != null ? mine.compareTo(their) : 1) : -1;
		}
		catch (ConversionException exception)
		{
		}

		// The last resort is case-sensitive; "B" sorts before "a" because 66 < 97.
		String mine  = this.getString();
		String their = other.getString();
		if(mine == their)
			return 0;
		else
			return mine != null ? mine.compareTo(their) : -1;
	}
	
	/**
	 * Returns <CODE>true</CODE> if the value is numeric.
	 */
	public boolean isNumeric()
	{
		// Strings holding digits are not numeric by this test, even though getDouble can parse
		// them.
		return m_type == INTEGER || m_type == DOUBLE;
	}
	
	/**
	 * Returns true if the value is null.
	 *
	 */
	public boolean isNull()
	{
		return m_bIsNull;
	}
}
