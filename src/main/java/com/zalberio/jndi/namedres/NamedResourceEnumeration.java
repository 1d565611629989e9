package com.zalberio.jndi.namedres;

import java.util.Iterator;
import java.util.List;

import javax.naming.CompositeName;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * This class allows enumeration over NamedResources using classes from
 * the JNDI API.  Instead of enumerating over NamedResource instances,
 * this class returns NameClassPair instances.
 *
 * @see javax.naming.NameClassPair
 * @see javax.naming.NamingEnumeration
 * @see javax.naming.Context#list(String)
 */

public class NamedResourceEnumeration implements NamingEnumeration {

    /**
     * The first use calls classForName, caches the Class in contextClass and takes its name; a
     * missing class surfaces as NoClassDefFoundError during class initialisation.
     */
    private static final String CONTEXT_CLASS_NAME = NamedResourceEnumeration.contextClass == null
            ? ((NamedResourceEnumeration.contextClass = NamedResourceEnumeration.classForName("com.zalberio.jndi.namedres.NamedResourceContext")).getName())
            : NamedResourceEnumeration.contextClass.getName();

    private static final String RESOURCE_CLASS_NAME = NamedResourceEnumeration.resourceClass == null
            ? ((NamedResourceEnumeration.resourceClass = NamedResourceEnumeration.classForName("com.zalberio.jndi.namedres.NamedResource")).getName())
            : NamedResourceEnumeration.resourceClass.getName();

    /**
     * Set to null by close(), after which hasMore() and next() throw NullPointerException.
     */
    protected Iterator iterator; 

    public NamedResourceEnumeration(List c) { iterator = c.iterator(); }

    public void close() throws NamingException { iterator = null; }

    public boolean hasMore() throws NamingException {
        return (iterator.hasNext());
    }

    public boolean hasMoreElements() {
        // Adapts the JNDI method to java.util.Enumeration, which cannot throw NamingException, so
        // it is rethrown unchecked with only its message.
        try { return hasMore(); } catch (NamingException e) { throw new RuntimeException(e.getMessage()); }
    }

    public Object next() throws NamingException {
        NamedResource r = (NamedResource)iterator.next();
        // The final true marks the class name as relative to the listed context.
        return new NameClassPair(getLeafName(r), getClassName(r), true);        
     }

    public Object nextElement() {
        try { return next(); } catch (NamingException e) { throw new RuntimeException(e.getMessage()); }
    }

    /*
     * Helpers for the last name component and the class name of a
     * resource.  Subclass as needed.
     */

    protected String getLeafName(NamedResource r) throws NamingException {
        // Takes the last component of the full name, for example "maps/world/layer" gives "layer";
        // an empty name has size 0 and the index becomes -1.
        Name name = new CompositeName(r.getFullName());
        return name.get(name.size() - 1);        
    }

    protected String getClassName(NamedResource r) {
        // Contexts report the context class name and everything else the resource class name; it
        // depends only on isContext().
        return r.isContext() ? CONTEXT_CLASS_NAME : RESOURCE_CLASS_NAME;
    }

    /**
     * This method eliminates the need for multiple try/catches when
     * initializing class variables on the fly.
     */

    static Class classForName(String s) {
        Class result;
        
        // Converts the checked ClassNotFoundException into an Error so that it can be called from
        // static field initialisers.
        try { result = Class.forName(s); }
        catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }

        return result;
    }

    static Class contextClass, resourceClass;


}
