/*
 * Edit response for contexts: a ResourceContextEditResponse element with a ContextName child and
 * an Action attribute, built by EditResponse.
 */
package com.zalberio.jndi.namedres.io;

public class ResourceContextEditResponse extends EditResponse {

    public ResourceContextEditResponse(){
        super("ResourceContextEditResponse", "ContextName", (String) null, (String) null);
    }
    
    public ResourceContextEditResponse(String contextName, String action){
        super("ResourceContextEditResponse", "ContextName", contextName, action);
    }
}
