/*
 * Reads and writes the XML request that lists the contents of one context, and runs it through
 * fetchResources. Unlike the single-resource fetch, the include flags default to false, so by
 * default only names come back. process joins the path and the name into the context name for a
 * ResourceContextFetchResponse. It turns any store failure into a ResourceContextFaultResponse.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.jndi.namedres.NamedResourceUtil;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

public class ResourceContextFetchRequest implements NamedResourceRequest {
    private String m_path;
    private String m_name;
    private boolean m_bNameOnly;
    private boolean m_bIncludeMetadata;
    private boolean m_bIncludeDTD;
    private boolean m_bIncludeXML;

    public ResourceContextFetchRequest(){
    }
    
    public ResourceContextFetchRequest(String path, String name, boolean bNameOnly){
        m_path = path;
        m_name = name;
        m_bNameOnly = bNameOnly;
    }
    
    public void set(Element obj) throws JDOMException
    {
        Element idElem = obj.getChild("ResourceID");
        m_path = idElem.getChildText("ResourcePath");
        // A missing ResourcePath becomes an empty string before it reaches composeName and the
        // store.
        if (m_path == null) 
        {
            m_path = "";
        }
        m_name = idElem.getChildText("ResourceName");
        
        Element respElem = obj.getChild("ContextResponseConstraints");
        // All flags start false, so with no ContextResponseConstraints element the request is
        // name-only.
        m_bIncludeMetadata = false;
        m_bIncludeDTD = false;
        m_bIncludeXML = false;
        if (respElem!=null)
        {
            m_bIncludeMetadata = getConstraintValue(respElem, "IncludeMetadata");
            m_bIncludeDTD = getConstraintValue(respElem, "IncludeResourceDTD");
            m_bIncludeXML = getConstraintValue(respElem, "IncludeResourceXML");
        }
        // Any single attribute set to true, such as IncludeResourceDTD="true", makes name-only
        // false, so the store is asked for full entries while the three flags go on to the
        // response separately.
        m_bNameOnly = (!m_bIncludeMetadata) && (!m_bIncludeDTD) && (!m_bIncludeXML);
    }

    public Element toXML()
    {
        Element element = new Element("ResourceContextFetchRequest");
        Element child = MapCommonElements.createNamedResource("", m_path, m_name);
        element.addContent(child);
        // Outside name-only mode all three attributes are written as true, so a parsed copy asks
        // for every part, not only those set in this object.
        if (!m_bNameOnly)
        {
            child = new Element("ContextResponseConstraints");
            child.setAttribute("IncludeMetadata", "true");
            child.setAttribute("IncludeResourceDTD", "true");
            child.setAttribute("IncludeResourceXML", "true");
            element.addContent(child);
        }
        return element;
    }
    
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        try 
        {
            List list = store.fetchResources(m_path, m_name, m_bNameOnly);
            String context = NamedResourceUtil.composeName(m_path, m_name);

            return new ResourceContextFetchResponse(context, list, m_bIncludeMetadata, m_bIncludeDTD, m_bIncludeXML);
        }
        catch (Exception e)
        {
            return new FaultResponse("ResourceContextFaultResponse", e.getMessage());
        }
    }
    
    private boolean getConstraintValue(Element respElem, String attrName) throws JDOMException
    {
        // A missing attribute reads as false here, the opposite default from the single-resource
        // fetch request.
        boolean val = false;
        Attribute attr = respElem.getAttribute(attrName);
        if (attr != null)
        {
            val = attr.getBooleanValue();

        }
        return val;
    }
}
