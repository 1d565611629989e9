/*
 * Base for requests that carry a whole NamedResource and apply it to a store; subclasses choose
 * the root tag, the store call and the action word. process runs the edit and answers with a
 * NamedResourceEditResponse naming the resource, or with a NamedResourceFaultResponse holding the
 * exception message on any failure.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;

import javax.naming.NamingException;

import org.jdom.Element;
import org.jdom.JDOMException;

public abstract class ResourceEditRequest implements NamedResourceRequest {
    private NamedResource m_namedRes;
    
    protected ResourceEditRequest(){
    }
    
    protected ResourceEditRequest(NamedResource namedRes){
        m_namedRes = namedRes;
    }

    public void set(Element obj) throws JDOMException
    {
        // The resource is read from the request element itself, not from a child, which matches
        // toXML writing into the root element.
        m_namedRes = new NamedResource();
        m_namedRes.set(obj);
    }

    public Element toXML()
    {
        Element element = new Element(getRootTagName());
        m_namedRes.toXML(element, 15);
        return element;
    }
    
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        try 
        {
            editResource(store);
            return new NamedResourceEditResponse(m_namedRes.getName(), getAction());
        }
        catch (Exception e)
        {
            return new FaultResponse("NamedResourceFaultResponse", e.getMessage());
        }
    }
    
    protected NamedResource getNamedResource()
    {
        return m_namedRes;
    }
    
    abstract protected String getRootTagName();
    abstract protected void editResource(NamedResourceStore store) throws NamingException;
    abstract protected String getAction();
}
