/*
 * A request persisted as XML that runs against a NamedResourceStore and returns a persistable
 * response.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.xml.XmlPersistable;

public interface NamedResourceRequest extends XmlPersistable {
    public XmlPersistable process(NamedResourceStore store) throws Exception;
}
