/*
 * Container request whose XML root tag is ResourceContextEditRequest; parsing, output and
 * processing come from NamedResourceRequestContainer.
 */
package com.zalberio.jndi.namedres.io;

public class ResourceContextEditRequest extends NamedResourceRequestContainer{
    private static final String ROOT_TAG = "ResourceContextEditRequest";

    public ResourceContextEditRequest(){
    }

    public ResourceContextEditRequest(NamedResourceRequest child){
        super(child);
    }

    protected String getRootTagName()
    {
        return ROOT_TAG;
    }
}
