package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *	RenameResourceRequest deals with the XML interface to renmae an existing
 *	resource within a named resource store.
 *
*/

public class RenameResourceRequest implements NamedResourceRequest {
    private String m_path;
    private String m_oldName;
    private String m_newName;
    
    public RenameResourceRequest(){
    }
    
    public RenameResourceRequest(String path, String oldName, String newName){
        m_path = path;
        m_oldName = oldName;
        m_newName = newName;
    }
    
    /**
     *	Create a RenameResourceRequest object from the XML element.
    */
    public void set(Element obj) throws JDOMException
    {
        // The old name comes from inside ResourceID and the new name from a ResourceName directly
        // under the root; the two same-named tags sit at different levels.
        Element idElem = obj.getChild("ResourceID");
        m_path = idElem.getChildText("ResourcePath");
        if (m_path == null) 
        {
            m_path = "";
        }
        m_oldName = idElem.getChildText("ResourceName");
        m_newName = obj.getChildText("ResourceName");
    }

    /**
     *	Produce an XML representation for the object.
    */
    public Element toXML()
    {
        Element element = new Element("RenameResource");
        Element child = MapCommonElements.createNamedResource("", m_path, m_oldName);
        element.addContent(child);
        child = new Element("ResourceName");
        child.setText(m_newName);
        element.addContent(child);
        return element;
    }
    
    /**
     *	Process the objects against a named resource store.
    */
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        try 
        {
            // Path stays the same; only the name changes.
            store.renameResource(m_path, m_oldName, m_newName);
        }
        catch (Exception e)
        {
            return new FaultResponse("NamedResourceFaultResponse", e.getMessage());
        }

        // The response reports the new name, not the old one.
        return new NamedResourceEditResponse(m_newName, "rename");
    }
}
