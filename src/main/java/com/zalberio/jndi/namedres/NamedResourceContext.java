package com.zalberio.jndi.namedres;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;

/**
 * Implementation of the Java Naming and Directory Interface (JNDI) that
 * provides access to named resources in a hierarchical structure.
 * <br>
 * The NamedResourceContext is the class used for maintaining a particular
 * named resource context.  Its constructor requires that an environment be
 * passed in.  The implementation requires that the
 * {@link javax.naming.Context#PROVIDER_URL PROVIDER_URL} environment
 * property be set.  Provider URLs starting with "http" are served by a
 * remote store, all others by a local store.
 * @see NamedResourceContext#NamedResourceContext(java.util.Hashtable) NamedResourceContext.NamedResourceContext(Hashtable)
 * @see #PROVIDER_URL PROVIDER_URL
 */
public class NamedResourceContext implements Context {

  private static final NameParser m_parser = new ResourceNameParser();

  private String m_providerURL;
  private String m_path = "";
  private Hashtable m_env = new Hashtable(7);
  /**
   * The store of this context; clones share the store of the context they were made from.
   */
  private NamedResourceStore m_nrm;
  /**
   * The store most recently created by a full initialisation, used by contexts built from a path.
   */
  private static volatile NamedResourceStore s_lastStore;

  /**
   * Creates a context for the given path, using a copy of the given
   * environment.  The resource store is not re-initialized.
   * @param path The path to the context.
   * @param env The environment for the context.
   */
  public NamedResourceContext(String path, Hashtable env) {
    m_path = path;
    // A null env makes the following lookup throw NullPointerException.
    m_env = (env != null) ? (Hashtable)env.clone() : null;
    // This constructor does not call init; it takes the store of the last full initialisation.
    m_nrm = s_lastStore;
    m_providerURL = (String)m_env.get(Context.PROVIDER_URL);
  }

  /**
   * Constructs a new instance of NamedResourceContext. Requires that
   * <code>javax.naming.Context.PROVIDER_URL</code>
   * be set in the environment.  Unless the "resource_caching" property is
   * set to something other than "true", the resources are cached.
   * @throws javax.naming.NamingException Thrown if the environment does not
   * specify a provider URL or the resource store cannot be opened.
   * @param env The environment for this context.
   * @see javax.naming.InitialContext
   * @see #PROVIDER_URL PROVIDER_URL
   */
  public NamedResourceContext(Hashtable env) throws NamingException {
    m_env = (env != null) ? (Hashtable)env.clone() : null;
    init();
  }

  /**
   * Initializes the object.
   * @throws NamingException Thrown if an error occurs during initialization.
   * @see #NamedResourceContext(java.util.Hashtable) NamedResourceContext(Hashtable)
   */
  private void init() throws NamingException {
    m_providerURL = (String)m_env.get(Context.PROVIDER_URL);
    if (m_providerURL == null)
      throw new NamingException("You must specify a Context.PROVIDER_URL.");
    try {
      if (m_providerURL.toLowerCase().startsWith("http")) {
        m_nrm = new RemoteNamedResourceStore(m_providerURL);
      }
      else {
        m_nrm = new FileResourceStore(m_providerURL);
      }

      String cachingSetting = (String)m_env.get("resource_caching");
      // Caching is on when the setting is missing or "true" in any case; any other value disables
      // it.
      if ((cachingSetting == null)
          || cachingSetting.equalsIgnoreCase("true")) {
        m_nrm = new CachingResourceStore(m_nrm);
      }
      s_lastStore = m_nrm;
    }
    catch (IOException iox) {
      throw new NamingException(iox.getMessage());
    }
  }

  /**
   * Adds a new property to the environment.  This works just like
   * <code>java.util.Hashtable.put</code>.  Does not persist changes
   * to provider URL (no re-initialization performed).
   * @throws javax.naming.NamingException If a naming exception was encountered.
   * @param propName The name of the property to add.
   * @param propVal The value of the property to add.
   * @return The previous value of the property, if any.  Returns null if
   * the property previously did not exist.
   */
  public Object addToEnvironment(String propName, Object propVal) throws NamingException {
    return(m_env.put(propName, propVal));
  }

  /**
   * Binds a name to an object.  The object must be a NamedResource.
   * Use {@link #rebind(javax.naming.Name, java.lang.Object) rebind()} to
   * create/overwrite a name binding.
   * @throws javax.naming.NamingException If a naming exception was encountered.
   * @param name The name to bind the object to; cannot be empty
   * @param obj The object to bind
   * @see #rebind(javax.naming.Name, java.lang.Object) Context.rebind(Name, Object)
   * @see #rebind(java.lang.String, java.lang.Object) Context.rebind(String, Object)
   * @see NamedResource
   */
  public void bind(Name name, Object obj) throws NamingException {
    bind(name.toString(), obj);
  }

  /**
   * Binds a name to an object.  The object must be a NamedResource.
   * Use {@link #rebind(java.lang.String, java.lang.Object) rebind()} to
   * create/overwrite a name binding.
   * @throws javax.naming.NamingException If a naming exception was encountered.
   * @param name The name to bind the object to; cannot be empty
   * @param obj The object to bind
   * @see #rebind(javax.naming.Name, java.lang.Object) Context.rebind(Name, Object)
   * @see #rebind(java.lang.String, java.lang.Object) Context.rebind(String, Object)
   * @see NamedResource
   */
  public void bind(String name, Object obj) throws NamingException {
    bind(name, obj, false);
  }

  /**
   * Binds a name to a NamedResource in this context, optionally replacing
   * any previous binding.
   * @throws javax.naming.InvalidNameException If the name is empty.
   * @throws javax.naming.NamingException If the object is not a NamedResource
   * or another naming exception was encountered.
   * @param name The name to bind the object to; cannot be empty
   * @param obj The object to bind
   * @param bOverwrite Whether an existing binding may be overwritten.
   * @see #bind(javax.naming.Name, java.lang.Object) bind(Name, Object)
   * @see #bind(java.lang.String, java.lang.Object) bind(String, Object)
   * @see NamedResource
   */
  protected void bind(String name, Object obj, boolean bOverwrite) throws NamingException {
    checkName(name);
    if (!(obj instanceof NamedResource))
      throw new NamingException("obj must be a NamedResource.");
    NamedResource ires = (NamedResource)obj;
    // The resource is stamped with this context's URL, path and name before storing, overwriting
    // whatever it carried.
    ires.setProviderURL(m_providerURL);
    ires.setPath(m_path);
    ires.setContext(this);
    ires.setName(name);
    m_nrm.addResource(ires, bOverwrite);
  }

  /**
   * Closes this Context, clearing its path and environment.
   * @throws javax.naming.NamingException If a naming error occurs.
   */
  public void close() throws NamingException {
    m_path = null;
    // After close, methods that use the environment or path fail with NullPointerException.
    m_env.clear();
    m_env = null;
  }

  /**
   * Composes the name of this context with a name relative to this
   * context.  If <code>name</code> is an empty Name object, then
   * <code>prefix</code> is returned.
   * @throws NamingException Thrown if name, or prefix is not valid.
   * @param name A name relative to this context.
   * @param prefix An absolute name of this context.
   * @return The composed name.
   */
  public Name composeName(Name name, Name prefix) throws NamingException {
    return new CompositeName(
        composeName(name.toString(), prefix.toString()));
  }

  /**
   * Composes the name of this context with a name relative to this
   * context.  If <code>name</code> is an empty Name object, then
   * <code>prefix</code> is returned.
   * @throws NamingException Thrown if name, or prefix is not valid.
   * @param name A name relative to this context.
   * @param prefix An absolute name of this context.
   * @return The composed name.
   */
  public String composeName(String name, String prefix) throws NamingException {
    // Appends the components of name to those of prefix; an empty name returns the prefix
    // unchanged.
    return new CompositeName(prefix)
        .addAll(new CompositeName(name))
        .toString();
  }

  /**
   * Creates and binds a new context with the given name below this context.
   * @param name The name for the new context; cannot be empty.
   * @throws javax.naming.NamingException Thrown if a naming exception was encountered.
   * @return The newly created context.
   */
  public Context createSubcontext (Name name) throws NamingException {
    return(createSubcontext(name.toString()));
  }

  /**
   * Creates and binds a new context with the given name below this context.
   * @param name The name for the new context; cannot be empty.
   * @throws javax.naming.NamingException Thrown if a naming exception was encountered.
   * @return The newly created context.
   */
  public Context createSubcontext(String name) throws NamingException {
    checkName(name);
    String path = composeName(name, m_path);
    m_nrm.addResourceContext(path);
    return(cloneContext(path));
  }

  /**
   * Destroys the named context below this context and removes it from
   * the namespace.
   * @param name The name of the context; cannot be empty.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   */
  public void destroySubcontext(Name name) throws NamingException {
    destroySubcontext(name.toString());
  }

  /**
   * Destroys the named context below this context and removes it from
   * the namespace.
   * @param name The name of the context; cannot be empty.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   */
  public void destroySubcontext(String name) throws NamingException {
    checkName(name);
    m_nrm.removeResourceContext(composeName(name, m_path));
  }

  /**
   * Retrieves the environment in effect for this context.
   * @throws javax.naming.NamingException If a naming exception is encountered.
   * @return The environment of this context; never null.
   */
  public Hashtable getEnvironment() throws NamingException {
    return((m_env != null) ? m_env : new Hashtable(3));
  }

  /**
   * Retrieves the full name of this context within its namespace.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   */
  public String getNameInNamespace() throws NamingException {
    return(m_path);
  }

  /**
   * Retrieves the name parser.  The same parser is returned for every name.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @param name The name of a context (ignored).
   * @return The shared NameParser.
   */
  public NameParser getNameParser(Name name) throws NamingException {
    return(getNameParser(name.toString()));
  }

  /**
   * Retrieves the name parser.  The same parser is returned for every name.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @param name The name of a context (ignored).
   * @return The shared NameParser.
   */
  public NameParser getNameParser(String name) throws NamingException {
    return(m_parser);
  }

  /**
   * Enumerates the names bound in a named context. The enumeration's
   * elements are of type NameClassPair.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return An enumeration of the names and the class names of the objects
   * bound in the named context.
   */
  public NamingEnumeration list(Name name) throws NamingException {
    return(list(name.toString()));
  }

  /**
   * Enumerates the names bound in a named context. The enumeration's
   * elements are of type NameClassPair.
   * If the name is empty, then the list is for this context.  Otherwise
   * the name is looked up and must resolve to a context.
   * @throws javax.naming.NotContextException Thrown if the name is not bound
   * to a context.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return An enumeration of the names and the class names of the objects
   * bound in the named context.
   */
  public NamingEnumeration list(String name) throws NamingException {
    if (name.length() == 0) {
      // Passing true asks the store for the list form; listBindings passes false for the binding
      // form.
      List l = m_nrm.fetchResources(m_path, name, true);
      return(new NamedResourceEnumeration(l));
    }
    else {
      Object obj = lookup(name);
      if (obj instanceof Context) {
        try {
          // The looked-up context is a fresh clone, so closing it after listing does not affect
          // this context.
          return(((Context)obj).list(""));
        }
        finally {
          ((Context)obj).close();
        }
      }
      else {
        throw new NotContextException(new StringBuffer().append(name).append(" is not a context").toString());
      }
    }
  }

  /**
   * Enumerates the bindings in a named context. The enumeration's elements
   * are of type Binding.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return An enumeration of the bindings in the named context.
   */
  public NamingEnumeration listBindings(Name name) throws NamingException {
    return(listBindings(name.toString()));
  }

  /**
   * Enumerates the bindings in a named context. The enumeration's elements
   * are of type Binding.
   * If the name is empty, then the list is for this context.  Otherwise
   * the name is looked up and must resolve to a context.
   * @throws javax.naming.NotContextException Thrown if the name is not bound
   * to a context.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return An enumeration of the bindings in the named context.
   */
  public NamingEnumeration listBindings(String name) throws NamingException {
    if (name.length() == 0) {
      List l = m_nrm.fetchResources(m_path, name, false);
      return(new NamedResourceBindingEnumeration(l, this));
    }
    else {
      Object obj = lookup(name);
      if (obj instanceof Context) {
        try {
          return(((Context)obj).listBindings(""));
        }
        finally {
          ((Context)obj).close();
        }
      }
      else {
        throw new NotContextException(new StringBuffer().append(name).append(" is not a context").toString());
      }
    }
  }

  /**
   * Retrieves the named object. If name is empty, returns a new instance of
   * this context (which represents the same naming context as this context,
   * but with its own copy of the environment).
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return The object bound to name.
   */
  public Object lookup(Name name) throws NamingException {
    return lookup(name.toString());
  }

  /**
   * Retrieves the named object. If name is empty, returns a new instance of
   * this context (which represents the same naming context as this context,
   * but with its own copy of the environment).
   * If the name refers to a context, a new context for that path is
   * returned; otherwise the NamedResource is returned.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return The object bound to name.
   */
  public Object lookup(String name) throws NamingException {
    Object result = null;
    if (name.length() == 0) {
      result = cloneContext(m_path);
    }
    else {
      NamedResource ires = m_nrm.fetchResource(m_path, name, false);
      // The fetched resource is assumed non-null; context entries are returned as new contexts for
      // the composed path instead.
      if (!ires.isContext()) {
        ires.setProviderURL(m_providerURL);
        ires.setContext(this);
        result = ires;
      }
      else {
        // The child context's path is this path plus name, and it gets its own copy of the
        // environment.
        result = cloneContext(composeName(name, m_path));
      }
    }
    return result;
  }

  /**
   * Retrieves the named object.  Links are not supported, so this is the
   * same as {@link #lookup(javax.naming.Name) lookup}.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return The object bound to name.
   */
  public Object lookupLink(Name name) throws NamingException {
    return(lookup(name));
  }

  /**
   * Retrieves the named object.  Links are not supported, so this is the
   * same as {@link #lookup(java.lang.String) lookup}.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @return The object bound to name.
   */
  public Object lookupLink(String name) throws NamingException {
    return(lookup(name));
  }

  /**
   * Binds a name to a NamedResource, overwriting any existing binding.
   * @throws javax.naming.NamingException Thrown if a naming exception
   * is encountered.
   * @param name Name of binding.
   * @param obj Object to bind.
   */
  public void rebind(Name name, Object obj) throws NamingException {
    rebind(name.toString(), obj);
  }

  /**
   * Binds a name to a NamedResource, overwriting any existing binding.
   * @throws javax.naming.NamingException Thrown if a naming exception
   * is encountered.
   * @param name Name of binding.
   * @param obj Object to bind.
   */
  public void rebind(String name, Object obj) throws NamingException {
    bind(name, obj, true);
  }

  /**
   * Removes the specified property from this context's environment.
   * @throws javax.naming.NamingException Thrown if a naming exception is
   * encountered.
   * @param propName The name of the property to remove
   * @return The previous value of the property, or null if the property was
   * not in the environment.
   */
  public Object removeFromEnvironment(String propName) throws NamingException {
    return(m_env.remove(propName));
  }

  /**
   * Binds a new name to the object bound to an old name, and unbinds the
   * old name. Both names are relative to this context.
   * @throws javax.naming.NamingException Thrown if a naming exception
   * is encountered.
   * @param oldName The name of the existing binding; cannot be empty.
   * @param newName The name of the new binding; cannot be empty.
   */
  public void rename(Name oldName, Name newName) throws NamingException {
    rename(oldName.toString(), newName.toString());
  }

  /**
   * Binds a new name to the object bound to an old name, and unbinds the
   * old name. Both names are relative to this context.
   * @throws javax.naming.NamingException Thrown if a naming exception
   * is encountered.
   * @param oldName The name of the existing binding; cannot be empty.
   * @param newName The name of the new binding; cannot be empty.
   */
  public void rename(String oldName, String newName) throws NamingException {
    checkName(oldName);
    checkName(newName);
    m_nrm.renameResource(m_path, oldName, newName);
  }

  /**
   * Unbinds the named object from this context.
   * @throws javax.naming.NamingException Thrown if a naming exception
   * is encountered.
   * @param name The name to unbind; may not be empty.
   */
  public void unbind(Name name) throws NamingException {
    unbind(name.toString());
  }

  /**
   * Unbinds the named object from this context.
   * @throws javax.naming.NamingException Thrown if a naming exception
   * is encountered.
   * @param name The name to unbind; may not be empty.
   */
  public void unbind(String name) throws NamingException {
    checkName(name);
    m_nrm.removeResource(m_path, name);
  }

  /**
   * Gets string representation of this context's name.
   */
  public String toString() {
    try {
      CompositeName cn = new CompositeName(m_path);
      // the root context has an empty path
      if (cn.size() == 0)
        return(m_path);
      return(cn.get(cn.size() - 1));
    }
    catch (NamingException nx) {
      return(m_path);
    }
  }

  /**
   * Gets a new instance with the same environment, but a different
   * path.
   */
  Context cloneContext(String path) {
    NamedResourceContext ctx = new NamedResourceContext(path, m_env);
    ctx.m_nrm = m_nrm;
    return(ctx);
  }

  /**
   * Gets the path to this context.
   */
  protected String getPath() {
    return(m_path);
  }

  /**
   * Checks to be sure that the string is not empty.
   * @param name The string to check.
   * @throws InvalidNameException Thrown if the 'name' parameter has a length
   * of zero.
   */
  private void checkName(String name) throws InvalidNameException {
    if (name.length() == 0)
      throw new InvalidNameException("name can't be empty.");
  }

}
