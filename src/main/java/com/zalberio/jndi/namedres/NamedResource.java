package com.zalberio.jndi.namedres;

import com.zalberio.graphics.NamedRendition;
import com.zalberio.graphics.Rendition;
import com.zalberio.mapj.Layer;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.labelxml.AttTypeNames;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.labelxml.MapLayerXmlCodec;
import com.zalberio.xmlprot.labelxml.RenditionXml;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NamingException;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Wrapper for a single resource object.
 */
public class NamedResource implements XmlPersistable, Comparable {
  /**
   * Option for XML serialization to specify inclusion of resource ID.
   * @see #toXML(int) toXML(int)
   */
  public static final int INCLUDE_NAME = 0x00000001;

  /**
   * Option for XML serialization to specify inclusion of resource metadata.
   * @see #toXML(int) toXML(int)
   */
  public static final int INCLUDE_METADATA = 0x00000002;

  /**
   * Option for XML serialization to specify inclusion of resource DTD.
   * @see #toXML(int) toXML(int)
   */
  public static final int INCLUDE_DTD = 0x00000004;

  /**
   * Option for XML serialization to specify inclusion of resource XML.
   * @see #toXML(int) toXML(int)
   */
  public static final int INCLUDE_XML = 0x00000008;

  /**
   * Option for XML serialization to specify inclusion of the read-only flag.
   * @see #toXML(int) toXML(int)
   */
  public static final int INCLUDE_READONLY = 0x00000010;

  /**
   * Option for XML serialization to specify inclusion of resource ID,
   * metadata, DTD and XML.
   * @see #toXML(int) toXML(int)
   */
  public static final int INCLUDE_ALL = 0x0000000F;

  /**
   * Default option for XML serialization - include metadata, dtd, xml and
   * the read-only flag.  Does not include resource ID.
   * @see #toXML(int) toXML(int).
   */
  public static final int DEFAULT_INCLUDE = 0x0000001E;

  private String m_providerURL;
  private Context m_context;
  private String m_path = "";

  // description vars
  private String m_name;
  private String m_fullName;
  private Element m_elem;
  private Object m_obj;
  private String m_version;
  private Properties m_metadata;
  private String m_type;
  private String m_formattedVersion;
  private boolean m_bContext = false;
  private boolean m_bReadOnly = false;

  /**
   * Maps a resource's root element name to the DTD reported when no version was set explicitly;
   * other element names yield a null version.
   */
  private static Hashtable RESOURCE_VERSION_MAP = new Hashtable(7);
  static {
    RESOURCE_VERSION_MAP.put("MapDefinition", ProtocolRequestType.mapPersistence.getCurrentDTD());
    RESOURCE_VERSION_MAP.put("MapDefinitionLayer", ProtocolRequestType.mapPersistence.getCurrentDTD());
    RESOURCE_VERSION_MAP.put("Style", ProtocolRequestType.mapCommonElements.getCurrentDTD());
  }

  /**
   * Creates a default instance.
   */
  public NamedResource() {
  }

  /**
   * Creates an instance with the provided path and name.
   * @param path The path portion of the resource's name.
   * @param name The name of the resource.
   */
  public NamedResource(String path, String name) {
    m_path = path;
    m_name = name;
  }

  /**
   * Creates an instance with the provided XML element, version, and metadata.
   * @param elem The XML element representing the resource.
   * @param version The version (DTD) of the resource.
   * @param metadata A Properties object containing metadata for the resource.
   */
  public NamedResource(Element elem, String version, Properties metadata) {
    m_elem = elem;
    m_version = version;
    m_metadata = metadata;
  }

  /**
   * Creates an instance with the provided resource and metadata.
   * @param resource The resource object.
   * @param metadata The metadata for the resource.
   */
  public NamedResource(Object resource, Properties metadata) {
    if (resource instanceof Rendition || resource instanceof Layer) {
      if (resource instanceof NamedRendition) {
        resource = ((NamedRendition)resource).getResolvedRendition();
      }
      m_obj = resource;
    }
    else {
      throw new IllegalArgumentException("'resource' must be a Rendition or a Layer");
    }
    m_metadata = metadata;
  }

  /**
   * Creates an instance of the provided resource object.
   * Calls <code>this(resource, null)</code>.
   * @param resource The resource object.
   * @see #NamedResource(Object, java.util.Properties) NamedResource(Object, java.util.Properties)
   */
  public NamedResource(Object resource) {
    this(resource, null);
  }

  /**
   * Sets the contents of this object using the data provided in the XML argument.
   * @param xml An XML element containing the data.
   * <p>
   * Implementation note: Provider URL, path and name are only retrieved from
   * the XML if they have not already been set.  This means that any
   * setProviderURL, setPath or setName methods should be called before this method.
   * @throws JDOMException Thrown if there is an error referencing the XML
   * document.
   */
  public void set(Element xml) throws JDOMException {
    // Only the presence of these attributes matters; readonly="false" still marks the resource
    // read-only.
    m_bContext = (xml.getAttribute("context") != null);
    m_bReadOnly = (xml.getAttribute("readonly") != null);
    Element res = xml.getChild("ResourceID");
    if (res != null) {
      if (m_providerURL == null)
        m_providerURL = res.getChildText("ProviderURL");
      // An empty path counts as unset, so a path set to "" before this call is replaced by the XML
      // one.
      if (m_path.length() == 0) {
        m_path = res.getChildText("ResourcePath");
        if (m_path == null)
          m_path = "";
      }
      if (m_name == null)
        m_name = res.getChildText("ResourceName");
    }
    res = xml.getChild("ResourceMetadata");
    if (res != null) {
      res = res.getChild("PropertySet");
      if (res != null)
        m_metadata = AttTypeNames.getProperties(res);
    }
    m_version = xml.getChildText("ResourceDTD");
    res = xml.getChild("ResourceXML");
    if (res != null) {
      Iterator it = res.getChildren().iterator();
      // Only the first child of ResourceXML is kept; it is cloned so it can be detached from the
      // source document and held independently.
      if (it.hasNext()) {
        m_elem = (Element)it.next();
        m_elem = (Element)m_elem.clone();
      }
    }
  }

  /**
   * Converts the contained data into XML.
   * @param xml An existing element with which to contain the data.  If the value
   * is null, a new XML node will be created and will contain the data.
   * @param include Bit flags used to specify the data to include when converting to XML.
   * @return The XML containing this object.
   */
  public Element toXML(Element xml, int include) {
    if (xml == null)
      xml = new Element("NamedResource");
    if (isContext())
      xml.setAttribute("context", "true");
    // Flags are tested individually, so INCLUDE_ALL (0x0F) omits the read-only flag while
    // DEFAULT_INCLUDE (0x1E) omits the name.
    if ((include & INCLUDE_READONLY) == INCLUDE_READONLY) {
      if (isReadOnly()) {
        xml.setAttribute("readonly", "true");
      }
    }
    if ((include & INCLUDE_NAME) == INCLUDE_NAME) {
      Element nl = MapCommonElements.createNamedResource(getProviderURL(), getPath(), getName());
      xml.addContent(nl);
    }
    if ((include & INCLUDE_METADATA) == INCLUDE_METADATA) {
      if (getMetadata() != null) {
        Element res = new Element("ResourceMetadata");
        try {
          res.addContent(MapCommonElements.createPropertySet(m_metadata));
          xml.addContent(res);
        }
        catch (Exception mxe) {
          throw new MapXtremeRuntimeException(mxe, "Unable to persist metadata.");
        }
      }
    }
    if ((include & INCLUDE_DTD) == INCLUDE_DTD) {
      if (getVersion() != null) {
        Element res = new Element("ResourceDTD");
        res.setText(getVersion());
        xml.addContent(res);
      }
    }
    if ((include & INCLUDE_XML) == INCLUDE_XML) {
      // getElement may build the XML from the held object on demand; the clone keeps the cached
      // element out of the output tree.
      if (getElement() != null) {
        Element res = new Element("ResourceXML");
        res.addContent((Element)getElement().clone());
        xml.addContent(res);
      }
    }
    return(xml);
  }

  /**
   * Converts the contained data into XML.  The returned XML element will be
   * a child of the provided XML element.
   * Calls <code>toXML(xml, DEFAULT_INCLUDE)</code>.
   * @param xml The XML element to contain the resource data.
   * @return The resulting XML element.
   * @see #toXML(org.jdom.Element, int) toXML(Element, int)
   */
  public Element toXML(Element xml) {
    return(toXML(xml, DEFAULT_INCLUDE));
  }

  /**
   * Converts the contained data into XML.  The returned XML element will be
   * a new node.
   * Calls <code>toXML(null, include)</code>.
   * @param include Bit flags used to specify the data to include when converting to XML.
   * @return The resulting XML element.
   * @see #toXML(org.jdom.Element, int) toXML(Element, int)
   */
  public Element toXML(int include) {
    return(toXML(null, include));
  }

  /**
   * Converts the contained data into XML.  The returned XML element will be
   * a new node. Calls <code>toXML(null, DEFAULT_INCLUDE)</code>.
   * @return The resulting XML element.
   * @see #toXML(org.jdom.Element, int) toXML(Element, int)
   */
  public Element toXML() {
    return(toXML(null, DEFAULT_INCLUDE));
  }

  /**
   * Indicates whether the object is equal to the provided object.
   * @param obj The object to compare to.
   * @return <code>true</code> if the objects are equal, <code>false</code>
   * otherwise.
   */
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof NamedResource) {
      // Equality and hash code both use the full path-plus-name, so a null name makes getFullName
      // fail here.
      result = getFullName().equals(((NamedResource)obj).getFullName());
    }
    return(result);
  }

  /**
   * Returns the hash code of the object.
   * @return The hash code of the object.
   */
  public int hashCode() {
    return(getFullName().hashCode());
  }

  /**
   * Sets the path portion of the resource's name.
   * @param path The path portion of the resource's name.
   */
  public void setPath(String path) {
    m_path = path;
    // Clears the cached full name so the next getFullName recomposes it.
    m_fullName = null;
  }

  /**
   * Gets the path portion of the resource's name.
   * @return The path portion of the resource's name.
   */
  public String getPath() {
    return(m_path);
  }

  /**
   * Sets the <code>Context</code> for this resource.
   * @param ctx The <code>Context</code> for this resource.
   */
  public void setContext(Context ctx) {
    m_context = ctx;
  }

  /**
   * Gets the <code>Context</code> for this resource.
   * @return The <code>Context</code> for this resource.
   */
  public Context getContext() {
    return(m_context);
  }

  /**
   * Sets the (atomic) name portion of the resource's name.
   * @param name The (atomic) name portion of the resource's name.
   * @see #getFullName()
   */
  public void setName(String name) {
    m_name = name;
    m_fullName = null;
  }

  /**
   * Gets the (atomic) name portion of the resource's name.
   * @return The (atomic) name portion of the resource's name.
   * @see #getFullName()
   */
  public String getName() {
    return(m_name);
  }

  /**
   * Gets the full name (including path) of the resource.
   * @return The full name of the resource.
   * @see #getName()
   */
  public String getFullName() {
    if (m_fullName == null) {
      try {
        m_fullName = NamedResourceUtil.composeName(getPath(), getName());
      }
      catch (NamingException nx) {
        nx.printStackTrace();
        // If the path and name cannot be composed, the bare name is used as the full name.
        m_fullName = getName();
      }
    }
    return(m_fullName);
  }

  /**
   * Sets the provider URL component of the resource's name.
   * @param url The provider URL component of the resource's name.
   */
  public void setProviderURL(String url) {
    m_providerURL = url;
  }

  /**
   * Gets the provider URL component of the resource's name.
   * @return The provider URL component of the resource's name.
   */
  public String getProviderURL() {
    return(m_providerURL);
  }

  /**
   * Sets whether or not the resource represents a Context object.
   * @param flag The boolean value specifying whether the resource represents
   * a Context object.
   */
  public void setContext(boolean flag) {
    m_bContext = flag;
  }

  /**
   * Indicates whether the resource represents a context.
   * @return <code>true</code> if the resource represents a context,
   * <code>false</code> otherwise.
   */
  public boolean isContext() {
    return(m_bContext);
  }

  /**
   * Sets whether the resource is read only.
   * @param flag <code>true</code> if the resource is read only,
   * <code>false</code> otherwise.
   */
  public void setReadOnly(boolean flag) {
    m_bReadOnly = flag;
  }

  /**
   * Indicates whether the resource is read-only.
   * @return <code>true</code> if the resource is read only (i.e., cannot be
   * written to), <code>false</code> otherwise.
   */
  public boolean isReadOnly() {
    return(m_bReadOnly);
  }

  /**
   * Sets the XML portion of the resource.
   * @param elem The XML portion of the resource.
   */
  public void setElement(Element elem) {
    m_elem = elem;
  }

  /**
   * Gets the XML portion of the resource.  If the XML portion has not been
   * set via a call to {@link #setElement(Element) setElement}, then the
   * object will be used to retrieve the XML element and return it.
   * @return The XML portion of the resource.
   */
  public Element getElement() {
    if (m_elem == null) {
      if (m_obj != null) {
        if (m_obj instanceof Rendition) {
          // The generated element is cached, so later changes to the object are not reflected.
          m_elem = RenditionXml.createXmlElement((Rendition)m_obj);
        }
        else if (m_obj instanceof Layer) {
          try {
            m_elem = MapLayerXmlCodec.createMapPersistenceLayer((Layer)m_obj, -1, 1);
          }
          catch (Exception lx) {
            throw new MapXtremeRuntimeException(lx,
                                                "Unable to persist layer as a named layer.");
          }
        }
      }
    }
    return(m_elem);
  }

  /**
   * Sets the version (DTD) of the resource.
   * @param version The version (DTD) of the resource.
   */
  public void setVersion(String version) {
    m_version = version;
  }

  /**
   * Gets the version (DTD) of the resource.
   * @return The version (DTD) of the resource.
   */
  public String getVersion() {
    if (m_version == null) {
      if (getElement() != null) {
        // Resolved lazily from the element name and cached after the first non-null lookup.
        m_version = (String)RESOURCE_VERSION_MAP.get(getElement().getName());
      }
    }
    return(m_version);
  }

  /**
   * Sets the metadata associated with the resource.
   * @param metadata The metadata associated with the resource.
   */
  public void setMetadata(Properties metadata) {
    m_metadata = metadata;
  }

  /**
   * Gets the metadata associated with the resource.
   * @return The metadata associated with the resource.
   */
  public Properties getMetadata() {
    return(m_metadata);
  }

  /**
   * Gets the object corresponding to the XML data.  If no object has been
   * created yet, this method will attempt to create it.
   * @return The object corresponding to the XML data.
   * @throws Exception Thrown if an error occurs creating the object.
   */
  public Object getObject() throws Exception {
    // Only "Style" elements become objects; other unrecognised names leave the result null.
    if (m_obj == null && m_elem != null) {
      String name = m_elem.getName();
      if (name.equals("MapDefinition")) {
        throw new UnsupportedOperationException("Retrieving named map objects is not supported.");
      }
      else if (name.equals("MapDefinitionLayer")) {
        throw new UnsupportedOperationException("Retrieving named layer objects is not supported.  To add a named layer to your map, use Layers.add(context, name).");
      }
      else if (name.equals("Style")) {
        m_obj = RenditionXml.createRendition(m_elem);
      }
    }
    return(m_obj);
  }

  /**
   * Computes the bit flags based on the provided values.  The resource ID
   * is always included.
   * @param incMetadata <code>true</code> to include metadata, <code>false</code>
   * otherwise.
   * @param incDTD <code>true</code> to include DTD, <code>false</code>
   * otherwise.
   * @param incXML <code>true</code> to include XML, <code>false</code>
   * otherwise.
   * @param incReadOnly <code>true</code> to include the read-only flag,
   * <code>false</code> otherwise.
   * @return An integer containing the resulting flags.
   * @see #INCLUDE_NAME
   * @see #INCLUDE_METADATA
   * @see #INCLUDE_DTD
   * @see #INCLUDE_XML
   * @see #INCLUDE_READONLY
   */
  public static int computeConstraints(boolean incMetadata,
                                       boolean incDTD,
                                       boolean incXML,
                                       boolean incReadOnly) {
    // Flags are distinct bits, so adding them equals OR-ing; all four true gives 0x1F.
    int constraints = NamedResource.INCLUDE_NAME;
    if (incMetadata) {
      constraints += NamedResource.INCLUDE_METADATA;
    }
    if (incDTD)
      constraints += NamedResource.INCLUDE_DTD;
    if (incXML)
      constraints += NamedResource.INCLUDE_XML;
    if (incReadOnly)
      constraints += NamedResource.INCLUDE_READONLY;
    return(constraints);
  }

  /**
   * Returns the name of the resource.  Default implementation returns
   * the atomic portion of the name.
   * @return The name of the resource.
   */
  public String toString() {
    return(getAtomicName());
  }

  /**
   * Gets the atomic portion of the resource name.
   * @return The atomic portion of the resource name.
   */
  public String getAtomicName() {
    try {
      CompositeName cn = new CompositeName(getName());
      // The last component of the name; for "a/b/c" this is "c".
      return(cn.get(cn.size() - 1));
    }
    catch (NamingException nx) {
      return(getName());
    }
  }

  /**
   * Sets the atomic portion of the resource name.
   * @param name The atomic portion of the resource name.
   */
  public void setAtomicName(String name) {
    try {
      CompositeName cn = new CompositeName(getName());
      int size = cn.size();
      // Replaces only the last component of a multi-part name, e.g. "a/b" with "x" becomes "a/x";
      // single-part names are replaced whole.
      if (size > 1) {
        cn.remove(size - 1);
        cn.add(name);
        setName(cn.toString());
        return;
      }
    }
    catch (NamingException nx) {
      nx.printStackTrace();
    }
    setName(name);
  }

  /**
   * Gets the type of the resource as represented by the name of the
   * XML element containing the resource content.
   * @return The type of the resource.
   */
  public String getType() {
    // Cached on first use; throws NullPointerException if no element can be obtained.
    if (m_type == null)
      m_type = getElement().getName();
    return(m_type);
  }

  /**
   * Gets the formatted version of the resource.  In other words, the
   * digits 0-9 of the version string, with everything else removed and
   * a single period inserted after the first digit.
   * @return The formatted version String.
   */
  public String getFormattedVersion() {
    if (m_formattedVersion == null) {
      char[] dtdChars = getVersion().toCharArray();
      boolean bInsertedPeriod = false;
      StringBuffer sb = new StringBuffer();
      // Keeps only digits with a period after the first: "1.0.3" gives "1.03". getVersion must not
      // be null.
      for (int i = 0; i < dtdChars.length; i++) {
        if (Character.isDigit(dtdChars[i])) {
          sb.append(dtdChars[i]);
          if (!bInsertedPeriod) {
            sb.append('.');
            bInsertedPeriod = true;
          }
        }
      }
      m_formattedVersion = sb.toString();
    }
    return(m_formattedVersion);
  }

  /**
   * Compares another <code>NamedResource</code> to this one by atomic name,
   * ignoring case.  A null argument sorts before this one.
   * @param obj The <code>NamedResource</code> to compare this instance to.
   * @return A positive value if this one sorts after the other (or the other
   * is null), 0 if they are equal, a negative value if this one sorts before
   * the other.
   */
  public int compareTo(Object obj) {
    int compValue = 1;
    if (obj != null) {
      // Throws ClassCastException if obj is not a NamedResource.
      compValue = getAtomicName().compareToIgnoreCase(((NamedResource)obj).getAtomicName());
    }
    return(compValue);
  }

}
