/*
 * Reads and writes the XML request for one named resource and runs it against a
 * NamedResourceStore. set fills in the path, the name and three include flags, then derives the
 * name-only flag from them. process passes the path, the name and that flag to fetchResource, and
 * hands the include flags to NamedResourceFetchResponse. Any store failure comes back as a
 * NamedResourceFaultResponse rather than being thrown.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *	NamedResourceFetchRequest binds to the XML interface for fetching
 *	a single named resource from a named resource store.
 *
*/

public class NamedResourceFetchRequest implements NamedResourceRequest {
    private String m_path;
    private String m_name;
    private boolean m_bNameOnly;
    private boolean m_bIncludeMetadata;
    private boolean m_bIncludeDTD;
    private boolean m_bIncludeXML;

    public NamedResourceFetchRequest(){
    }
    
    public NamedResourceFetchRequest(String path, String name, boolean bNameOnly){
        m_path = path;
        m_name = name;
        m_bNameOnly = bNameOnly;
    }
    
    public void set(Element obj) throws JDOMException
    {
        // Requires a ResourceID child; an absent ResourcePath inside it is stored as an empty
        // string.
        Element idElem = obj.getChild("ResourceID");
        m_path = idElem.getChildText("ResourcePath");
        if (m_path == null) 
        {
            m_path = "";
        }
        m_name = idElem.getChildText("ResourceName");
        Element respElem = obj.getChild("ResourceResponseConstraints");
        // Flags default to true, so with no ResourceResponseConstraints element, or with some
        // attributes left out, the full resource is fetched.
        m_bIncludeMetadata = true;
        m_bIncludeDTD = true;
        m_bIncludeXML = true;
        if (respElem!=null)
        {
            m_bIncludeMetadata = getConstraintValue(respElem, "IncludeMetadata");
            m_bIncludeDTD = getConstraintValue(respElem, "IncludeResourceDTD");
            m_bIncludeXML = getConstraintValue(respElem, "IncludeResourceXML");
        }
        // Name-only holds only when all three flags are false; IncludeMetadata="false" alone
        // leaves DTD and XML true, so name-only stays false.
        m_bNameOnly = (!m_bIncludeMetadata) && (!m_bIncludeDTD) && (!m_bIncludeXML);
    }

    public Element toXML()
    {
        Element element = new Element("NamedResourceFetchRequest");
        Element child = MapCommonElements.createNamedResource("", m_path, m_name);
        element.addContent(child);
        // Constraints are written only for name-only requests, all set to false; otherwise they
        // are left out and the reader's true defaults apply.
        if (m_bNameOnly)
        {
            child = new Element("ResourceResponseConstraints");
            child.setAttribute("IncludeMetadata", "false");
            child.setAttribute("IncludeResourceDTD", "false");
            child.setAttribute("IncludeResourceXML", "false");
            element.addContent(child);
        }
        return element;
    }
    
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        try 
        {
            NamedResource res = store.fetchResource(m_path, m_name, m_bNameOnly);
            return new NamedResourceFetchResponse(res, m_bIncludeMetadata, m_bIncludeDTD, m_bIncludeXML);
        }
        catch (Exception e)
        {
            return new FaultResponse("NamedResourceFaultResponse", e.getMessage());
        }
    }
    
    /**
     * A missing attribute reads as true; present text goes through JDOM's boolean conversion,
     * which throws a JDOMException subtype when the text can't be read as a boolean.
     */
    private boolean getConstraintValue(Element respElem, String attrName) throws JDOMException
    {
        boolean val = true;
        Attribute attr = respElem.getAttribute(attrName);
        if (attr != null)
        {
            val = attr.getBooleanValue();

        }
        return val;
    }
}
