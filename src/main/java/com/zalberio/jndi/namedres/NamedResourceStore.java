/*
 * Defines the operations that each resource backend must provide. These cover binding, fetching,
 * listing, renaming and removing resources, and creating and removing contexts. Names are passed
 * either as a parent name with a leaf name or as a full name.
 */
package com.zalberio.jndi.namedres;

import java.util.List;

import javax.naming.NamingException;

/**
 * This interface abstracts access to the underlying representation of
 * the resource store.
 *
 * @see com.zalberio.jndi.namedres.FileResourceStore
 * @see com.zalberio.jndi.namedres.RemoteNamedResourceStore
 */

public interface NamedResourceStore {

    /**
     * RemoteNamedResourceStore sends this key with the value "true" as a request property on fetch
     * requests.
     */
    final String ALLOW_FETCH_SUBCONTEXT = "allow_fetch_subcontext";

    void addResource(NamedResource nRes, boolean override) throws NamingException;

    /**
     * When nameOnly is set, only the name is needed and the content may be left unread.
     */
    NamedResource fetchResource(String parentName, String leafName, boolean nameOnly) throws NamingException;
    List fetchResources(String parentName, String leafName, boolean nameOnly) throws NamingException;

    void renameResource(String parentName, String oldLeafName, String newLeafName) throws NamingException;
    void transformResource(NamedResource nRes) throws NamingException;

    void removeResource(String parentName, String leafName) throws NamingException;

    void addResourceContext(String fullName) throws NamingException;
    void removeResourceContext(String fullName) throws NamingException;
}
