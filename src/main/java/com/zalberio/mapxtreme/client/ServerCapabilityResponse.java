/*
 * Holds the XML encoding taken from a ServerCapabilitiesResponse element. The constructor is
 * private, so every instance comes from valueOf after the element name has been checked.
 */
package com.zalberio.mapxtreme.client;

import org.jdom.Element;

/**
 * No public constructor - use valueOf(Element) instead.
 */
final class ServerCapabilityResponse {

    //-----------------------------------------------------------------------------
    // ATTRIBUTES

    /**
     * The XML encoding used by the server tier.
     */
    private String xmlEncoding;

    private ServerCapabilityResponse() {

    }

    //-----------------------------------------------------------------------------
    // ACCESSORS

    public String getXmlEcoding() {
        return xmlEncoding;
    }

    public static final ServerCapabilityResponse valueOf(Element response) {
        // Any other element, such as a fault response, is rejected here.
        if (!response.getName().equals("ServerCapabilitiesResponse")) {
            throw new RuntimeException("Unknown tag: " + response.getName());
        }

        ServerCapabilityResponse capabilities = new ServerCapabilityResponse();
        // getChildText yields null when there is no XMLEncoding child, and the accessor then
        // returns null.
        capabilities.xmlEncoding = response.getChildText("XMLEncoding");

        return capabilities;
    }


}
