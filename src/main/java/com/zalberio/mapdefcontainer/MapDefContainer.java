package com.zalberio.mapdefcontainer;

/**
 * Stores and retrieves map definitions, kept as XML strings under a name.
 */
public interface MapDefContainer {
    /**
     * CHUNK_SIZE is a constant shared by all implementations; nothing in this interface uses it.
     */
    final static int CHUNK_SIZE = 1024;

    /**
     * Set whether the mapdef has a doctype tag
     *
     * @param bIncludeDocType flag indicating if the doctype should be included
     */
    public void setDoctypeIncluded(boolean bIncludeDocType);

    /**
     * Get whether the mapdef has a doctype tag
     *
     * @return flag indicating if the doctype should be included
     */
    public boolean isDoctypeIncluded();

    /**
     * Set whether the retrieved XML should be human readable or not (machine readable)
     *
     * @param bHumanReadable indicates whether the XML output is human readable
     */
    public void setHumanReadable(boolean bHumanReadable);

    /**
     * Get whether the retrieved XML is human readable or not (machine readable)
     *
     * @return indicates whether the output XML is human readable
     */
    public boolean isHumanReadable();

    /**
     * Set the encoding of the XML String
     * 
     * @param encoding the name of the encoding - e.g. UTF-8
     */
    public void setEncoding(String encoding);

    /**
     * Get the encoding of the XML Strings
     * 
     * @return encoding the name of the encoding - e.g. UTF-8
     */
    public String getEncoding();

    /**
     * Save the map definition.
     *
     * @param name the name with which to save the MapDef under
     * @param xmlData the Map Definition as an XML String
     * @throws Exception if anything goes wrong saving the map
     */
    public void save(String name, String xmlData) throws Exception;

    /**
     * Loads a map definition for a given name
     *
     * @param name the name for the <code>MapDefinition</code>
     * @return the XML MapDef as a <code>String</code>
     * @throws Exception if any exceptions occur while getting the MapDef
     */
    public String load(String name) throws Exception;

    /**
     * Checks to see if the given Map Definition name exists
     *
     * @param name the name of map definition
     * @return <code>true</code> if the MapDefinition was found and <code>false</code> otherwise
     */
    public boolean mapExists(String name);

    /**
     * Release any connections, or resources allocated by this instance of the MapDef Container
     */
    public void dispose();
}
