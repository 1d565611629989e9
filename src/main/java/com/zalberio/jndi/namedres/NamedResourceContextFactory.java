package com.zalberio.jndi.namedres;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Is the <code>InitialContextFactory</code> implementation for the
 * named resource JNDI provider.
 * @see com.zalberio.jndi.namedres.NamedResourceContext NamedResourceContext
 */
public class NamedResourceContextFactory implements InitialContextFactory {

  /**
   * A convenience string representing the property added when specifying
   * caching of data.
   * @see com.zalberio.jndi.namedres.NamedResourceContext NamedResourceContext
   */
  public static final String RESOURCE_CACHING = "resource_caching";

  /**
   * The factory class name.
   */
  private static final String FACTORY_CLASS = "com.zalberio.jndi.namedres.NamedResourceContextFactory";

  /**
   * Creates a <code>NamedResourceContextFactory</code> instance.
   */
  public NamedResourceContextFactory() {
    // No state; every context comes from NamedResourceContext.
    super();
  }

  /**
   * Generates the initial context using the specified environment.
   * This method will not modify the parameter <code>environment</code>
   * nor keep a reference to it.
   * @param environment The environment to be used in the
   * creation of the context.
   * @return A non-null <code>javax.naming.Context</code> instance.
   * @throws NamingException Thrown if an initialization error occurs.
   * @see Context
   * @see Context#PROVIDER_URL Context.PROVIDER_URL
   */
  public Context getInitialContext(Hashtable environment) throws NamingException {
    // NamedResourceContext clones the environment, so the caller's table is neither modified nor
    // retained.
    return(new NamedResourceContext(environment));
  }

  /**
   * Convenience method to create the <code>Context</code> instance, given
   * the provider URL and caching specification.
   * @param providerURL The provider URL to use in the creation of the context.
   * This can include a file path or URL.
   * @return A non-null <code>javax.naming.Context</code> instance.
   * @throws NamingException Thrown if an initialization error occurs.
   * @param bCache Indicates whether caching should be enabled.
   * @see Context
   * @see Context#PROVIDER_URL Context.PROVIDER_URL
   */
  public static final Context createInitialContext(String providerURL,
                                                   boolean bCache) throws NamingException {
    Hashtable env = new Hashtable();
    env.put(Context.PROVIDER_URL, providerURL);
    // Stored as "true" or "false"; "false" turns caching off because only a missing value or
    // "true" enables it.
    env.put(RESOURCE_CACHING, String.valueOf(bCache));
    return(new NamedResourceContext(env));
  }

  /**
   * Convenience method to create the <code>Context</code> instance, given
   * the provider URL.  This method calls
   * {@link #createInitialContext(String, boolean) createInitialContext}(providerURL, true).
   * @param providerURL The provider URL to use in the creation of the context.
   * This can include a file path or URL.
   * @return A non-null <code>javax.naming.Context</code> instance.
   * @throws NamingException Thrown if an initialization error occurs.
   * @see Context
   * @see Context#PROVIDER_URL Context.PROVIDER_URL
   * @see #createInitialContext(String, boolean) createInitialContext(String, boolean)
   */
  public static final Context createInitialContext(String providerURL) throws
      NamingException {
    // Caching is on by default.
    return(createInitialContext(providerURL, true));
  }


}
