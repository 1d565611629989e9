package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.xml.XmlPersistable;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *	NamedResourceFetchResponse binds to the XML interface for the result of
 *	fetching a named resource from a named resource store.
 *
*/

public class NamedResourceFetchResponse implements XmlPersistable
{
    private NamedResource m_namedRes;
    private boolean m_bIncludeMetadata;
    private boolean m_bIncludeDTD;
    private boolean m_bIncludeXML;
    
    public NamedResourceFetchResponse(){
    }
    
    public NamedResourceFetchResponse(NamedResource namedRes, boolean bIncludeMetadata, boolean bIncludeDTD, boolean bIncludeXML){
        m_namedRes = namedRes;
        m_bIncludeMetadata = bIncludeMetadata;
        m_bIncludeDTD = bIncludeDTD;
        m_bIncludeXML = bIncludeXML;
    }

    /**
     *	Create a NamedResourceFetchResponse object from the XML element, required
     *	by the XmlPersistable interface.
    */
    public void set(Element respElement) throws JDOMException
    {
        // The include flags are not read back, so toXML on a parsed response uses all false.
        m_namedRes = new NamedResource();
        m_namedRes.set(respElement.getChild("ResourceData"));
    }

    /**
     *	Create an XML element to represent the response, required by the
     *	XmlPersistable interface.
     *
     * @return	An XML Element
    */
    public Element toXML()
    {
        Element element = new Element("NamedResourceFetchResponse");
        Element child = new Element("ResourceData");
        // Constraints are built from the request's include flags; the last argument is always true
        // here.
        int nConstraints = NamedResource.computeConstraints(m_bIncludeMetadata, m_bIncludeDTD, m_bIncludeXML, true);
        m_namedRes.toXML(child, nConstraints);
        element.addContent(child);
        return element;
    }
    
    public NamedResource getNamedResource()
    {
        return m_namedRes;
    }
}
