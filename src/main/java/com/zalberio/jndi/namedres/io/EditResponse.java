package com.zalberio.jndi.namedres.io;

import com.zalberio.xml.XmlPersistable;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *	EditResponse is the base class that provides binding to XML interface
 *	for named resource edit or resource context edit responses.
 *
*/

public abstract class EditResponse implements XmlPersistable {
    /**
     * m_name is the root tag and m_nameTag the child tag; subclasses fix both in their
     * constructors.
     */
    private String m_name;
    private String m_nameTag;
    private String m_nameOfEdited;
    private String m_action;
    
    public EditResponse(){
    }
    
    public EditResponse(String name, String nameTag, String nameOfEdited, String action){
        m_name = name;
        m_nameTag = nameTag;
        m_nameOfEdited = nameOfEdited;
        m_action = action;
    }
    
    /**
     *	Create an EditResponse object from the XML Element, required by the
     *	XmlPersistable interface.
    */
    public void set(Element respElement) throws JDOMException
    {
        // Uses m_nameTag, which the no-argument constructor leaves null, so set only reads the
        // name correctly after the tag was given.
        m_nameOfEdited = respElement.getChildText(m_nameTag);
        m_action = respElement.getAttributeValue("Action");
    }

    /**
     *	Create an XML Element to represent the response, required by the
     *	XmlPersistable interface.
     *
     * @return	An XML element
    */
    public Element toXML()
    {
        Element element = new Element(m_name);
        Element child = new Element(m_nameTag);
        child.setText(m_nameOfEdited);
        element.addContent(child);
        // The action is written as an attribute, while the edited name is child text; set reads
        // them back the same way.
        element.setAttribute("Action", m_action);
        return element;
    }
}
