package com.zalberio.jndi.namedres;

import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;

import javax.naming.CompositeName;
import javax.naming.NamingException;

import org.jdom.Element;

/**
 * Helpers for creating persistable objects from XML and for composing names.
 */
public final class NamedResourceUtil {

  private static String packagePrefix;
  static Class requestClassCache;
  static {
    // Only the package of this request class is needed, to resolve element names to class names in
    // createPersistable.
    Class cls = requestClassCache == null ? (requestClassCache = loadClass("com.zalberio.jndi.namedres.io.NamedResourceRequest")) :requestClassCache;
    String className = cls.getName();
    int lastDot = className.lastIndexOf('.');
    // Keeps the trailing dot, so packagePrefix plus a simple class name forms a fully qualified
    // class name.
    packagePrefix = className.substring(0, lastDot + 1);
  }

  /**
   * Creates an object of type <code>XmlPersistable</code> based on
   * the XML <code>elem</code> and appending the <code>suffix</code>
   * string to the name of the XmlPersistable class.  Elements whose name
   * contains "FaultResponse" produce a <code>FaultResponse</code>.
   * @param elem The element whose name must resolve to an
   * XmlPersistable class.
   * @param suffix The suffix to append to the element name (ex.
   * 'Request').
   * @throws java.lang.Exception If an error occurs creating the persistable.
   */
  public final static XmlPersistable createPersistable(Element elem,
                                                       String suffix) throws
      Exception {
    XmlPersistable persistable;

    // Any element name containing "FaultResponse" bypasses reflective lookup and becomes a
    // FaultResponse.
    if (elem.getName().indexOf("FaultResponse") == -1) {
      Class cls = Class.forName(new StringBuffer(packagePrefix)
                                .append(elem.getName())
                                .append(suffix)
                                .toString());
      // The resolved class needs a public no-argument constructor and must implement
      // XmlPersistable, or this throws.
      persistable = (XmlPersistable)cls.newInstance();
    }
    else {
      persistable = new FaultResponse();
    }
    persistable.set(elem);
    return(persistable);
  }

  /**
   * Creates an object of type <code>XmlPersistable</code> based on
   * the XML <code>elem</code>.
   * @param elem The XML element whose name must resolve to an
   * XmlPersistable class.
   * @throws java.lang.Exception If an error occurs creating the persistable.
   * @see #createPersistable(Element, String)
   */
  public final static XmlPersistable createPersistable(Element elem) throws
      Exception {
    return(createPersistable(elem, ""));
  }

  /**
   * Composes a pair of names into a single name by appending the
   * components of <code>name</code> to those of <code>path</code>.
   * @throws javax.naming.NamingException If a naming exception occurs.
   * @param path The path of a name.
   * @param name The name that will be added to the path.
   * @return The name that corresponds to the <code>name</code>
   * String with the <code>path</code> prepended.
   */
  public final static String composeName(String path,
                                         String name) throws
      NamingException {
    return new CompositeName(path)
          .addAll(new CompositeName(name))
          .toString();
  }

  /**
   * Loads the Class with the given classname.
   * @param className The class name.
   * @return The specified Class.
   * @throws NoClassDefFoundError If the specified class cannot be found.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // A missing class is rethrown as an error so static initialisation fails at once.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
