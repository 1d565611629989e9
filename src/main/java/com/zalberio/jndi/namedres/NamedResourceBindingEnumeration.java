package com.zalberio.jndi.namedres;

import java.util.Hashtable;
import java.util.List;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * This enumeration returns Bindings instead of NameClassPairs.
 */

public class NamedResourceBindingEnumeration extends NamedResourceEnumeration {

    public NamedResourceBindingEnumeration(List c, Context parent) {
        super(c);
        context = parent;

        // A failure to read the environment is only printed, leaving environment and providerUrl
        // null, so later bindings get a null provider URL.
        try {
            environment = context.getEnvironment();
            providerUrl = (String)environment.get(Context.PROVIDER_URL);
        } catch (NamingException ex) {
            ex.printStackTrace();
        }
    }

    public Object next() throws NamingException {
        NamedResource r = (NamedResource)super.iterator.next();
        Object obj;

        /* Plain resources are bound to the parent context and its
         * provider URL; contexts are returned as new
         * NamedResourceContext instances built from the full name and
         * the parent's environment.
         */
        
        if (!r.isContext()) {
            // This changes the listed resource object itself rather than a copy, so the caller's
            // list sees the new provider URL and context.
            r.setProviderURL(providerUrl);
            r.setContext(context);
            obj = r;
        } else {
            // Each subcontext gets a new context object with the parent's environment and store.
            obj = ((NamedResourceContext)context).cloneContext(r.getFullName());
        }
        
        return new Binding(getLeafName(r), getClassName(r), obj, true);
    }

    private Context context;
    private Hashtable environment;
    private String providerUrl;
}
