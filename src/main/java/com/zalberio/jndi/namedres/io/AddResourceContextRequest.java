package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;

import javax.naming.NamingException;

/**
 *	AddResourceContextRequest deals with the XML interface to add a new
 *	resource context into a named resource store.
 *
*/

public class AddResourceContextRequest extends ContextEditRequest {
    /**
     * The root tag names this element on output; the action string is echoed in the
     * ResourceContextEditResponse on success.
     */
    private static final String ROOT_TAG = "AddResourceContext";
    private static final String ACTION = "add";
    
    public AddResourceContextRequest(){
    }
    
    public AddResourceContextRequest(String context){
        super(context);
    }
    
    /**
     *	Get the name of the root tag of the XML Element
    */
    protected String getRootTagName()
    {
        return ROOT_TAG;
    }
    
    /**
     *	Perform the intended edit to the store
    */
    protected void editContext(NamedResourceStore store) throws NamingException
    {
        // Any exception from the store here is turned into a fault response by
        // ContextEditRequest.process.
        store.addResourceContext(getContext());
    }

    /**
     *	Get the intented edit action
    */
    protected String getAction()
    {
        return ACTION;
    }
}
