package com.zalberio.xmlprot.labelxml;

import com.zalberio.xmlprot.MIEntityResolver;

import java.io.File;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the xml protocol DTD entities
 */
public class DtdEntityResolver implements EntityResolver {

    private MIEntityResolver entityResolver;

    /** marker contained in the system ids of local data files */
    private static final String dataMarker = "MI_DATA";

    /**
     * Creates an instance of the resolver
     */
    public DtdEntityResolver(boolean validating) {
        this.entityResolver = new MIEntityResolver(validating);
    }


    /**
     * Resolves protocol DTDs through the MI resolver and local data
     * files by their file name
     */
    public InputSource resolveEntity(String pubId, String sysId) throws SAXException, IOException {
        // Protocol DTDs, recognised by their system id, are resolved by the MI resolver.
        if (sysId.indexOf("MI_XML_Protocol_")!=-1) {
            return entityResolver.resolveEntity(pubId, sysId);
        }
        else if (sysId.indexOf("MI_DATA")!=-1) {
            // Local data entities are looked up by file name only; the directory part of the
            // system id is dropped.
            return MIEntityResolver.resolveName(new File(sysId).getName());
        }
        // Returning null lets the SAX parser fall back to its default resolution.
        return null;
    }
}
