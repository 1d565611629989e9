package com.zalberio.jndi.namedres.io;

import com.zalberio.jndi.namedres.NamedResourceStore;

import javax.naming.NamingException;

/**
 *	RemoveResourceContextRequest deals with the XML interface to remove a
 *	resource context from a named resource store.
*/

public class RemoveResourceContextRequest extends ContextEditRequest {
    /**
     * The action string is echoed in the ResourceContextEditResponse on success.
     */
    private static final String ROOT_TAG = "RemoveResourceContext";
    private static final String ACTION = "remove";
    
    public RemoveResourceContextRequest(){
    }
    
    public RemoveResourceContextRequest(String context){
        super(context);
    }
    
    /**
     *	Get the name of the root tag for the XML Element.
    */
    protected String getRootTagName()
    {
        return ROOT_TAG;
    }
    
    /**
     *	Perform the edit action against the store.
    */
    protected void editContext(NamedResourceStore store) throws NamingException
    {
        // Any exception here becomes a fault response in ContextEditRequest.process.
        store.removeResourceContext(getContext());
    }

    /**
     *	Get the intended edit action.
    */
    protected String getAction()
    {
        return ACTION;
    }
}
