package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *	RemoveResourceRequest deals with the XML interface to remove a resource
 *	from a named resource store.
 *
*/

public class RemoveResourceRequest implements NamedResourceRequest {
    private String m_path;
    private String m_name;
    
    public RemoveResourceRequest(){
    }
    
    public RemoveResourceRequest(String path, String name){
        m_path = path;
        m_name = name;
    }
    
    /** Read the path and name of the resource to remove from the XML element */
    public void set(Element obj) throws JDOMException
    {
        // A missing ResourceID element makes the next line throw, since getChild returns null.
        Element idElem = obj.getChild("ResourceID");
        // A missing path becomes "", matching the other resource requests.
        m_path = idElem.getChildText("ResourcePath");
        if (m_path == null) 
        {
            m_path = "";
        }
        m_name = idElem.getChildText("ResourceName");
    }

    /** Produce the XML representation of the remove request */
    public Element toXML()
    {
        Element element = new Element("RemoveResource");
        Element child = MapCommonElements.createNamedResource("", m_path, m_name);
        element.addContent(child);
        return element;
    }
    
    /**
     *	Remove the named resource from a named resource store.
    */
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        try 
        {
            // The success response is built after the try, so it is returned only when the store
            // call did not throw.
            store.removeResource(m_path, m_name);
        }
        catch (Exception e)
        {
            return new FaultResponse("NamedResourceFaultResponse", e.getMessage());
        }

        // The response carries only the name, not the path.
        return new NamedResourceEditResponse(m_name, "remove");
    }
}
