package com.zalberio.theme;

import com.zalberio.dp.Attribute;
import com.zalberio.graphics.Rendition;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.RenditionXml;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
* Represents a bin in a ranged theme.
*/
public class Bin implements Externalizable
{
    /**
     * RangedTheme.lookup treats this bound as inclusive: a value equal to it falls in this bin.
     */
    protected Attribute m_upperBound;
    protected Rendition m_rend;

    // The serialVersionUID prevents different compilers from
    // changing the serializable id independently.
    private static final short EXTERNAL_VERSION = 110;
    static final long serialVersionUID = 4464092090164446783L;

    /**
    * Creates an uninitialized bin.
    */
    public Bin()
    {}

    /**
    * Creates a bin from a value and a rendition.
    * @param upperBound  The upper bound of the bin.
    * @param rend The rendition for the bin.
    */
    public Bin(Attribute upperBound, Rendition rend)
    {
        m_upperBound = upperBound;
        m_rend = rend;
    }

    /**
    * Creates a bin from a value and a rendition.
    * @param upperBound  The upper bound of the bin.
    * @param rend The rendition for the bin.
    */
    public Bin(double upperBound, Rendition rend)
    {
        this(new Attribute(upperBound), rend);
    }

    /**
    * Creates and initializes a bin from a ParamList.
    * @param pList  The ParamList.
    */
    public Bin(ParamList pList) throws Exception
    {
        // The bin is only usable after init succeeds. If init throws, the exception leaves this
        // constructor.
        init(pList);
    }

    /**
    * Initializes a bin from a ParamList.
    * @param pList  The ParamList.
    */
    public void init(ParamList pList) throws Exception
    {
        // pList must hold "value" and "rendition" sub-lists. The rendition sub-list must itself
        // hold a "rendition" string.
        m_upperBound = new Attribute(pList.getParamList("value"));

        // If this throws, m_upperBound has already been replaced but m_rend keeps its old value.
        Rendition rend = RenditionXml.createRendition(pList.getParamList("rendition").getString("rendition"));

        m_rend = rend;
    }

    /**
    * Returns a ParamList representation of a bin.
    */
    public ParamList getParamList()
    {
        // Both fields must be set. A bin from the no-argument constructor throws
        // NullPointerException here.
        ParamList pList = new ParamList();
        pList.put("value", m_upperBound.getParamList());
        pList.put("rendition", m_rend.getParamList());
        return pList;
    }

    /**
    * Sets the upper bound of the bin.
    * @param upperBound The new upper bound of the bin.
    */
    public void setUpperBound(Attribute upperBound)
    {
        m_upperBound = upperBound;
    }

    /**
    * Gets the upper bound of the bin.
    * @return The current upper bound of the bin.
    */
    public Attribute getUpperBound()
    {
        return m_upperBound;
    }

    /**
    * Sets the rendition for the bin.
    * @param rend The new rendition for the bin.
    */
    public void setRendition(Rendition rend)
    {
        m_rend = rend;
    }

    /**
    * Gets the the rendition for the bin.
    * @return The current rendition for the bin.
    */
    public Rendition getRendition()
    {
        return m_rend;
    }

    /**
    * Creates a version string.
    * This method is part of the Externalizable interface.
    *
    * @param out The ObjectOutput object to write to.
    * @exception IOException  Thrown by errors in writing to the ObjectOutput.
    */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        // The version goes first so readExternal can reject a newer format before parsing.
        // writeUTF fails once the encoded text passes 65535 bytes.
        out.writeShort(EXTERNAL_VERSION);
        out.writeUTF(getParamList().toString());
    }

    /**
    * Reads a String.
    * This method is part of the Externalizable interface.
    *
    * @param in  The ObjectInput object to read from.
    * @exception IOException  Thrown by errors in reading from the ObjectInput.
    */
    public void readExternal(ObjectInput in)
        throws IOException
    {
        short version = in.readShort();

        // Only newer versions are refused. Any version at or below EXTERNAL_VERSION is parsed as
        // the current format.
        if ( version > EXTERNAL_VERSION )
        {
            throw new InvalidClassException("Unsupported version: " + version + " encountered");
        }

        try
        {
            init(new ParamList(in.readUTF()));
        }
        catch (Exception e)
        {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new IOException(e.getMessage());
        }
    }

}
