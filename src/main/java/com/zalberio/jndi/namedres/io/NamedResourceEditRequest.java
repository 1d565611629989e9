package com.zalberio.jndi.namedres.io;

/**
 *	NamedResourceEditRequest binds to the XML interface that edits a single
 *	named resource.
 *
*/

public class NamedResourceEditRequest extends NamedResourceRequestContainer{
    /**
     * Wraps exactly one child request under this root tag.
     */
    private static final String ROOT_TAG = "NamedResourceEditRequest";

    public NamedResourceEditRequest(){
    }

    public NamedResourceEditRequest(NamedResourceRequest child){
        super(child);
    }

    protected String getRootTagName()
    {
        return ROOT_TAG;
    }
}
