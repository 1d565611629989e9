package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;

import javax.naming.NamingException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *	ContextEditRequest is the abstract base class that provides bindings to
 *	the XML interface for editing a named resource context (add or remove).
 *
*/

public abstract class ContextEditRequest implements NamedResourceRequest {
    /**
     * Null until set or the one-argument constructor supplies it; set leaves it null when
     * ContextName is absent.
     */
    private String m_context;
    
    protected ContextEditRequest(){
    }
    
    protected ContextEditRequest(String context){
        m_context = context;
    }
    
    /**
     *	Read the context name from the XML Element, required by
     *	the XmlPersistable interface.
    */
    public void set(Element respElement) throws JDOMException
    {
        // Reads the child element text, not an attribute, which mirrors what toXML writes.
        m_context = respElement.getChildText("ContextName");
    }

    /**	Create an XML Element to represent the request, required by
     *	the XmlPersistable interface.
    */
    public Element toXML()
    {
        Element element = new Element(getRootTagName());
        
        Element child = new Element("ContextName");
        child.setText(m_context);
        element.addContent(child);
        return element;
    }
    
    /**
     *	Process the request against a named resource store.
     *
     *	@param	store	The store needs to be modified
     *
     *	@return The response to the request with success or fault.
     *
     *	@exception Exception Exception thrown by store
    */
    public XmlPersistable process(NamedResourceStore store) throws Exception
    {
        // Store failures never propagate: they come back as a ResourceContextFaultResponse
        // carrying the exception message, so callers must inspect the response type.
        try 
        {
            editContext(store);
            return new ResourceContextEditResponse(m_context, getAction());
        }
        catch (Exception e)
        {
            return new FaultResponse("ResourceContextFaultResponse", e.getMessage());
        }
    }
    
    /**
     * Subclasses pass this name to the store in editContext.
     */
    protected String getContext()
    {
        return m_context;
    }
    
    /**
     *	Get the name of the XML root tag.
    */
    abstract protected String getRootTagName();
    
    /**
     *	Perform the intented edit to a store
    */
    abstract protected void editContext(NamedResourceStore store) throws NamingException;

    /**
     * Query the intended action
    */
    abstract protected String getAction();
}
