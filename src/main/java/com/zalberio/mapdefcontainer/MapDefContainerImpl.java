package com.zalberio.mapdefcontainer;

import com.zalberio.xmlprot.XMLUtils;

/**
 * Base implementation of MapDefContainer holding the XML output settings.
 */
public abstract class MapDefContainerImpl implements MapDefContainer {
    //
    // CLASS FIELDS
    //
    // XML-related flags
    private boolean m_bDoctypeIncluded = true;

    private boolean m_bHumanReadable = true;

    /**
     * The default encoding is read once per instance at construction from XMLUtils; changing it
     * later affects only that container.
     */
    private String m_encoding = XMLUtils.getXmlEncoding();

    //
    // ACCESSOR / MUTATOR METHODS
    //
    /**
     * Sets whether the mapdef has a doctype tag 
     *
     */
    public void setDoctypeIncluded(boolean bIncludeDocType) {
        m_bDoctypeIncluded = bIncludeDocType;
    }

    /**
     * Whether the mapdef has a doctype tag 
     *
     */
    public boolean isDoctypeIncluded() {
        return m_bDoctypeIncluded;
    }

    /**
     * Set whether the mapdef XML is human readable or not (machine readable) 
     *
     */
    public void setHumanReadable(boolean bHumanReadable) {
        m_bHumanReadable = bHumanReadable;
    }

    /**
     * Get whether the mapdef XML is human readable or not (machine readable)
     *
     */
    public boolean isHumanReadable() {
        return m_bHumanReadable;
    }

    /**
     * Set the encoding of the XML String
     * 
     * @param encoding the name of the encoding - e.g. UTF-8
     */
    public void setEncoding(String encoding) {
        // The value is not checked here; an unknown name only fails where the encoding is used.
        m_encoding = encoding;
    }

    /**
     * Get the encoding of the XML Strings
     * 
     * @return encoding the name of the encoding - e.g. UTF-8
     */
    public String getEncoding() {
        return m_encoding;
    }

    //
    // UTIL METHODS
    //
    /**
     * Save the map definition.
     *
     * @param name the name with which to save the MapDef under
     * @param xmlData the Map Definition as an XML String
     * @throws Exception if anything goes wrong saving the map
     */
    public abstract void save(String name, String xmlData) throws Exception;

    /**
     * Loads a map definition for a given name
     *
     * @param name the name for the <code>MapDefinition</code>
     * @return the XML MapDef as a <code>String</code>
     * @throws Exception if any exceptions occur while getting the MapDef
     */
    public abstract String load(String name) throws Exception;

    /**
     * Checks to see if the given Map Definition name exists
     *
     * @param name the name of map definition
     * @return <code>true</code> if the MapDefinition was found and <code>false</code> otherwise
     */
    public abstract boolean mapExists(String name);

    /**
     * Release any connections, or resources allocated by this instance of the MapDef Container
     */
    public abstract void dispose();
}
