/*
 * Carries the contents of one context as XML: the context name plus a mixed list of NamedResource
 * entries, where entries marked as contexts stand for subcontexts and the rest stand for
 * resources. toXML splits that list into a ResourceDataSet and a ContextIDSet, and set rebuilds
 * one list from both sets, with resources first and subcontexts after. The include flags only
 * shape the resource data written by toXML; set does not read them back.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.xml.XmlPersistable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ResourceContextFetchResponse implements XmlPersistable
{
    private String m_context;
    private List m_resources;
    private boolean m_bIncludeMetadata;
    private boolean m_bIncludeDTD;
    private boolean m_bIncludeXML;
    
    public ResourceContextFetchResponse(){
    }
    
    public ResourceContextFetchResponse(String context, List namedRes, boolean bIncludeMetadata, boolean bIncludeDTD, boolean bIncludeXML){
        m_context = context;
        m_resources = namedRes;
        m_bIncludeMetadata = bIncludeMetadata;
        m_bIncludeDTD = bIncludeDTD;
        m_bIncludeXML = bIncludeXML;
    }

    public void set(Element obj) throws JDOMException
    {
        // Requires a ContextData child; ContextName is read from inside it.
        Element contextData = obj.getChild("ContextData");
        
        m_context = contextData.getChildText("ContextName");
        m_resources = new ArrayList();
        
        // Retrieve named resources under context, if any.
        Element elem = contextData.getChild("ResourceDataSet");
        // Either set may be absent, which leaves the list empty or holding only the other kind of
        // entry.
        if (elem != null)
        {
            List list = elem.getChildren("ResourceData");
            Iterator i = list.iterator();
            while (i.hasNext())
            {
                NamedResource namedRes = new NamedResource();
                Element elem2 = (Element)i.next();
                namedRes.set(elem2);
                m_resources.add(namedRes);
            }
        }

        // Retrieve subcontexts under context, if any.
        elem = contextData.getChild("ContextIDSet");
        if (elem != null)
        {
            List list = elem.getChildren("ContextID");
            Iterator i = list.iterator();
            while (i.hasNext())
            {
                // Subcontexts carry only a path and a name, and are marked as contexts so that
                // toXML writes them back as ContextID entries.
                NamedResource namedRes = new NamedResource();
                Element elem2 = (Element)i.next();
                namedRes.setPath(elem2.getChildText("ContextPath"));
                namedRes.setName(elem2.getChildText("ContextName"));
                namedRes.setContext(true);
                m_resources.add(namedRes);
            }
        }
    }

    public Element toXML()
    {
        Element element = new Element("ResourceContextFetchResponse");
        Element contextData = new Element("ContextData");
        
        Element elem1 = new Element("ContextName");
        elem1.setText(m_context);
        contextData.addContent(elem1);
        
        // Set up resource data
        Element elem = null;
        Element contextElem = null;
        // One constraint value, derived from the three include flags, applies to every resource
        // entry.
        int nConstraints = NamedResource.computeConstraints(m_bIncludeMetadata, m_bIncludeDTD, m_bIncludeXML, true);
        Iterator i = m_resources.iterator();
        while (i.hasNext())
        {
            NamedResource namedRes = (NamedResource)i.next();
            if (!namedRes.isContext())
            {
                // Sets are created on first need, so an empty list writes only ContextName, and a
                // list holding only resources writes no ContextIDSet.
                if (elem == null)
                {
                    elem = new Element("ResourceDataSet");
                }
                Element resourceData = new Element("ResourceData");
                namedRes.toXML(resourceData, nConstraints);
                elem.addContent(resourceData);
            }
            else
            {
                if (contextElem == null)
                {
                    contextElem = new Element("ContextIDSet");
                }
                Element contextID = new Element("ContextID");
                elem1 = new Element("ContextPath");
                elem1.setText(namedRes.getPath());
                contextID.addContent(elem1);
                elem1 = new Element("ContextName");
                elem1.setText(namedRes.getName());
                contextID.addContent(elem1);
                contextElem.addContent(contextID);
            }
        }
        // ResourceDataSet always goes before ContextIDSet whatever the list order; within each
        // set, entries keep their list order.
        if (elem != null)
        {
            contextData.addContent(elem);
        }
        if (contextElem != null)
        {
            contextData.addContent(contextElem);
        }        
        element.addContent(contextData);
        return element;
    }
    
    /**
     * Returns the held list itself, not a copy, so changes made by the caller show in later toXML
     * output.
     */
    public List getNamedResources()
    {
        return m_resources;
    }
}
