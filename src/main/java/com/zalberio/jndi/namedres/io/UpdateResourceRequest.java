/*
 * Update request for a whole named resource, tagged UpdateResource with the action update. It
 * differs from AddResourceRequest only in passing true instead of false as the second argument to
 * addResource; XML handling and responses come from ResourceEditRequest.
 */
package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceStore;

import javax.naming.NamingException;

public class UpdateResourceRequest extends ResourceEditRequest {
    private static final String ROOT_TAG = "UpdateResource";
    private static final String ACTION = "update";
    
    public UpdateResourceRequest(){
    }
    
    public UpdateResourceRequest(NamedResource namedRes){
        super(namedRes);
    }
    
    protected String getRootTagName()
    {
        return ROOT_TAG;
    }
    
    protected void editResource(NamedResourceStore store) throws NamingException
    {
        store.addResource(getNamedResource(), true);
    }

    protected String getAction()
    {
        return ACTION;
    }
}
