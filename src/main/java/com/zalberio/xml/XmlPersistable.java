package com.zalberio.xml;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Marks a class as being able to be persisted as XML.
 * 
 */
public interface XmlPersistable {
 /**
  * Returns this object's state as a JDOM element.
  */
 public Element toXML();
 public void set(final Element element) throws JDOMException;
}
