package com.zalberio.jndi.namedres.io;

/**
 *	NamedResourceEditResponse binds to the XML interface for the result of
 *	editing a single named resource.
 *
*/

public class NamedResourceEditResponse extends EditResponse {

    public NamedResourceEditResponse(){
        super("NamedResourceEditResponse", "ResourceName", (String) null, (String) null);
    }
    
    public NamedResourceEditResponse(String resourceName, String action){
        // Fixes root tag and name tag so set can read ResourceName back.
        super("NamedResourceEditResponse", "ResourceName", resourceName, action);
    }
}
