/*
 * Describes one address range of a candidate: house and unit bounds, postal codes, place, LACS,
 * carrier route and house parity. Setters and getters fill it, toString and output render it, and
 * write and read move it over a binary stream. Five strings are always sent; unit type, from and
 * to unit, place name and LACS are sent only when non-empty, announced by a bit mask, and the
 * parity short ends the record.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class RangeInfo implements Serializable
{
    private String m_fromHouse;
	private String m_toHouse;
	private String m_unitType;
	private String m_fromUnit;
	private String m_toUnit;
	private String m_postalCode;
    private String m_postalAddOnCode;
	private String m_placeName;
	private String m_lacs;
	private String m_carrRoute;
	/**
	 * Left at zero by the constructor; setHouseParity keeps it within 0 to 2, but read stores
	 * whatever short arrives.
	 */
	private short m_houseParity;

	private static final int HASH_FROMHOUSE_KEY = 1;
	private static final int HASH_TOHOUSE_KEY = 2;
	private static final int HASH_UNITTYPE_KEY = 4;
	private static final int HASH_FROMUNIT_KEY = 8;
	private static final int HASH_TOUNIT_KEY = 16;
	private static final int HASH_POSTALCODE_KEY = 32;
    private static final int HASH_POSTALADDON_KEY = 64;
	private static final int HASH_PLACENAME_KEY = 128;
	private static final int HASH_LACS_KEY = 256;
	private static final int HASH_CARRROUTE_KEY = 512;
	private static final int HASH_PARITY_KEY = 1024;

    public RangeInfo()
    {
		// Strings start empty rather than null because write sends five of them with writeUTF,
		// which throws on null, and isEmpty calls length on four.
		m_fromHouse = "";
		m_toHouse = "";
		m_unitType = "";
		m_fromUnit = "";
		m_toUnit = "";
		m_postalCode = "";
        m_postalAddOnCode = "";
		m_placeName = "";
		m_lacs = "";
		m_carrRoute = "";
    }

	public short getHouseParity()
	{ return m_houseParity; }

    public String getFromHouse ()
    { return m_fromHouse; }

    public String getToHouse ()
    { return m_toHouse; }

    public String getUnitType ()
    { return m_unitType; }

 	public String getFromUnit ()
    { return m_fromUnit; }

    public String getToUnit ()
    { return m_toUnit; }

    public String getPostalCode ()
    { return m_postalCode; }

    public String getPostalAddOnCode ()
    { return m_postalAddOnCode; }

    public String getPlaceName ()
    { return m_placeName; }

    public String getLacs ()
    { return m_lacs; }

    public String getCarrierRoute ()
    { return m_carrRoute; }

    public String toString()
	{ 
		// Fields joined by commas, parity first; an empty field shows as nothing between two
		// commas.
		return (m_houseParity + ", " + m_fromHouse + ", " + m_toHouse + ", " + m_unitType + ", " + m_fromUnit + ", " + m_toUnit + ", " + 
		m_postalCode + ", " + m_postalAddOnCode + ", " + m_placeName + ", " + m_lacs + ", " + m_carrRoute);
	}

    public boolean isEmpty()
    {
        // True only when to-house, to-unit, postal code and place name are all empty; the other
        // fields are not checked, so a range holding only fromHouse "100" still counts as empty.
        if ( (m_toHouse.length() == 0) && (m_toUnit.length() == 0) && (m_postalCode.length() == 0) && (m_placeName.length() == 0) )
            return true;
        else
            return false;
    }

	public void output()
	{
		// The early return skips building the trace strings when tracing is off.
		if ( !OutputMessage.isEnabled() )
			return;

		OutputMessage.trace("House Parity: " + m_houseParity + " " + "From: " + m_fromHouse + " To: " + m_toHouse + " " +
			"Unit Type: " + m_unitType + " " + "From: " + m_fromUnit + " " + "To: " + m_toUnit);
		OutputMessage.trace("postalCode: " + m_postalCode + " " + "postalAddOnCode: " + m_postalAddOnCode + " " + "Place: " + m_placeName);
		OutputMessage.trace("LACS: " + m_lacs + " " + "Carrier Route: " + m_carrRoute);
		OutputMessage.trace();
	}


	// values outside 0..2 are ignored
	public void setHouseParity( int parity )
	{ 
		// Example: setHouseParity(3) returns here, so the earlier value, such as the initial 0,
		// stays.
		if( parity < 0 || parity > 2 )
			return;

		m_houseParity = (short)parity; 
	}
   
    /**
     * Setters accept null; null in any of the five always-sent strings makes write throw, and null
     * in the four fields isEmpty checks makes it throw too.
     */
    public void setFromHouse ( String fromHouse )
    { m_fromHouse = fromHouse; }

    public void setToHouse ( String toHouse )
    { m_toHouse = toHouse; }

    public void setUnitType ( String unitType )
    { m_unitType = unitType; }

 	public void setFromUnit ( String fromUnit )
    { m_fromUnit = fromUnit; }

    public void setToUnit ( String toUnit )
    { m_toUnit = toUnit; }

    public void setPostalCode ( String postalCode )
    { m_postalCode = postalCode; }

    public void setPostalAddOnCode ( String postalAddOnCode )
    { m_postalAddOnCode = postalAddOnCode; }

    public void setPlaceName ( String placeName )
    { m_placeName = placeName; }

    public void setLacs ( String lacs )
    { m_lacs = lacs; }

    public void setCarrierRoute ( String carrierRoute )
    { m_carrRoute = carrierRoute; }


	protected void write(DataOutputStream stream) throws IOException
	{
		// These five are always sent, in this order, and must be non-null.
		stream.writeUTF(m_fromHouse);
        stream.writeUTF(m_toHouse);
        stream.writeUTF(m_postalCode);
        stream.writeUTF(m_postalAddOnCode);
        stream.writeUTF(m_carrRoute);

		int flags = 0;

		boolean unitTypeEmpty = true;
		if( m_unitType != null )
			unitTypeEmpty = (m_unitType.length() == 0);
	
		if( unitTypeEmpty == false )
        {
			flags |= HASH_UNITTYPE_KEY;
        }

		boolean fromUnitEmpty = true;
		if( m_fromUnit != null )
			fromUnitEmpty = (m_fromUnit.length() == 0);
	
		if( fromUnitEmpty == false )
        {
			flags |= HASH_FROMUNIT_KEY;
        }

		boolean toUnitEmpty = true;
		if( m_toUnit != null )
			toUnitEmpty = (m_toUnit.length() == 0);
	
		if( toUnitEmpty == false )
        {
			flags |= HASH_TOUNIT_KEY;
        }

		boolean placeNameEmpty = true;
		if( m_placeName != null )
			placeNameEmpty = (m_placeName.length() == 0);
	
		if( placeNameEmpty == false )
        {
			flags |= HASH_PLACENAME_KEY;
        }

		boolean lacsEmpty = true;
		if( m_lacs != null )
			lacsEmpty = (m_lacs.length() == 0);

		if( lacsEmpty == false )
        {
		    flags |= HASH_LACS_KEY;
        }

        // Example: unit type "APT", units "1" to "9", no place name and no LACS give flags 4 | 8 |
        // 16 = 28, then those three strings follow.
        stream.writeInt(flags);

	    if( !unitTypeEmpty )
            stream.writeUTF(m_unitType);

		if( !fromUnitEmpty )
            stream.writeUTF(m_fromUnit);

		if( !toUnitEmpty )
            stream.writeUTF(m_toUnit);

	    if( !placeNameEmpty )
            stream.writeUTF(m_placeName);

		if( !lacsEmpty )
            stream.writeUTF(m_lacs);

        // Parity closes the record as a two-byte short after the optional strings.
        stream.writeShort(m_houseParity);
    }


	/**
	 * Mirrors write: five strings, the mask, the flagged strings in the same order, then the
	 * short.
	 */
	protected void read(DataInputStream stream) throws IOException, ClassNotFoundException
    {
        m_fromHouse = stream.readUTF();
        m_toHouse = stream.readUTF();
        m_postalCode = stream.readUTF();
        m_postalAddOnCode = stream.readUTF();
        m_carrRoute = stream.readUTF();

        // flags tell which optional fields follow
		int	flags = stream.readInt();

	    // Missing fields become empty strings so nothing from a previous read survives.
	    if( (flags & HASH_UNITTYPE_KEY) == 0 )		// not included
			m_unitType = "";
		else
		   m_unitType = stream.readUTF();

		if( (flags & HASH_FROMUNIT_KEY) == 0 )		// not included
			m_fromUnit = "";
		else
		   m_fromUnit = stream.readUTF();

		if( (flags & HASH_TOUNIT_KEY) == 0 )		// not included
			m_toUnit = "";
		else
		   m_toUnit = stream.readUTF();

		if( (flags & HASH_PLACENAME_KEY) == 0 )		// not included
			m_placeName = "";
		else
		   m_placeName = stream.readUTF();

		if( (flags & HASH_LACS_KEY) == 0 )		// not included
			m_lacs  = "";
		else
		   m_lacs = stream.readUTF();

		// Stored directly, so any short in the stream is kept without the 0 to 2 check of
		// setHouseParity.
		m_houseParity = stream.readShort();

    }

}
