/*
 * Wraps one inner request under a root tag chosen by the subclass, rebuilds it from XML, and
 * forwards processing to it unchanged.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.jndi.namedres.NamedResourceUtil;
import com.zalberio.xml.XmlPersistable;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public abstract class NamedResourceRequestContainer implements NamedResourceRequest {
    private NamedResourceRequest m_childRequest;
    
    protected NamedResourceRequestContainer(){
    }
    
    protected NamedResourceRequestContainer(NamedResourceRequest childRequest){
        m_childRequest = childRequest;
    }

    public void set(Element respElement) throws JDOMException {
        List list = respElement.getChildren();
        Iterator i = list.iterator();
        // Only the first child element is read and any further children are ignored; an element
        // with no children makes next() throw NoSuchElementException, which is not caught here.
        Element child = (Element)(i.next());
        try {
            m_childRequest = (NamedResourceRequest)NamedResourceUtil.createPersistable(child, "Request");
        }
        catch (Exception e)
        {
            // Any failure to build or cast the inner request is reported as a JDOMException
            // carrying the original message.
            throw new JDOMException(e.getMessage());
        }
    }

    public Element toXML()
    {
        Element element = new Element(getRootTagName());
        Element child = m_childRequest.toXML();
        element.addContent(child);
        return element;
    }
    
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        return m_childRequest.process(store);
    }
    
    abstract protected String getRootTagName();
}
