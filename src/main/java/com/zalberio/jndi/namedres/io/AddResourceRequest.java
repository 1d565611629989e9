package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceStore;

import javax.naming.NamingException;

/**
 *	AddResourceRequest deals with the XML interface to add a named
 *	resource into a named resource store
 *
*/

public class AddResourceRequest extends ResourceEditRequest {
    /**
     * Shares the "add" action with AddResourceContextRequest; the response element type tells
     * resource edits from context edits.
     */
    private static final String ROOT_TAG = "AddResource";
    private static final String ACTION = "add";
    
    public AddResourceRequest(){
    }
    
    public AddResourceRequest(NamedResource namedRes){
        super(namedRes);
    }
    
    /**
     *	Get name of the root tag of the XML Element used by this class.
    */
    protected String getRootTagName()
    {
        return ROOT_TAG;
    }
    
    /** Perform the intended edit to the store*/
    protected void editResource(NamedResourceStore store) throws NamingException
    {
        // The false flag sets this apart from UpdateResourceRequest, which passes true to the same
        // store call.
        store.addResource(getNamedResource(), false);
    }

    /** Get the intented edit action */
    protected String getAction()
    {
        return ACTION;
    }
}
