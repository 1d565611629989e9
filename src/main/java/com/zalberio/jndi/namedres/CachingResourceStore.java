package com.zalberio.jndi.namedres;

import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingException;

/**
 * This decorator caches NamedResources so that
 * fetchResource(String, String, boolean) doesn't have to be repeatedly
 * called on the underlying store.
 */

public class CachingResourceStore implements NamedResourceStore {

    public CachingResourceStore(NamedResourceStore delegate) {
        this.delegate = delegate;
    }

    public void addResource(NamedResource nRes, boolean override) throws NamingException {
        // The cache is updated only after the delegate has stored the resource, so a rejected
        // resource is not cached.
        delegate.addResource(nRes, override);
        cache.put(nRes.getFullName(), nRes);
    }

    public NamedResource fetchResource(String parentName, String leafName, boolean nameOnly) throws NamingException {
        String fullName = NamedResourceUtil.composeName(parentName, leafName);
        NamedResource result = (NamedResource)cache.get(fullName);

        if (result != null) {
            // An entry loaded with nameOnly has no element, so a full fetch goes back to the
            // delegate.
            if (!nameOnly && (result.getElement() == null)) {
                result = null;
            }
        }

        if (result == null) {
            result = delegate.fetchResource(parentName, leafName, nameOnly);
            // The entry is stored under the name the returned resource reports, which may differ
            // in case from the requested name.
            cache.put(result.getFullName(), result);
        }

        return result;
    }

    public List fetchResources(String parentName, String leafName, boolean nameOnly) throws NamingException {
        return delegate.fetchResources(parentName, leafName, nameOnly);
    }

    public void renameResource(String parentName, String oldName, String newLeafName) throws NamingException {
        String fullName = NamedResourceUtil.composeName(parentName, oldName);
        delegate.renameResource(parentName, oldName, newLeafName);
        // The cached entry is moved to the new key and takes the new name.
        NamedResource nRes = (NamedResource)cache.remove(fullName);
        if (nRes != null) {
            nRes.setName(newLeafName);
            fullName = NamedResourceUtil.composeName(parentName, newLeafName);
            cache.put(fullName, nRes);
        }
    }

    public void transformResource(NamedResource nRes) throws NamingException {
        cache.put(nRes.getFullName(), nRes);
        delegate.transformResource(nRes);
    }

    public void removeResource(String parentName, String leafName) throws NamingException {
        cache.remove(NamedResourceUtil.composeName(parentName, leafName));
        delegate.removeResource(parentName, leafName);
    }

    public void addResourceContext(String fullName) throws NamingException {
        delegate.addResourceContext(fullName);
    }

    public void removeResourceContext(String fullName) throws NamingException {
        delegate.removeResourceContext(fullName);
    }

    /**
     * Each instance keeps its own delegate and its own cache.
     */
    private NamedResourceStore delegate;
    private Hashtable cache = new Hashtable();
}
