/*
 * Asks a server tier for its capabilities over a servlet connection and keeps the XML encoding it
 * reports, one cached entry per URL string. getXMLEncoding looks in the shared map, calls
 * fetchCapabilities on a miss and stores the parsed ServerCapabilityResponse. The image renderer
 * calls getXMLEncoding before writing each map request.
 */
package com.zalberio.mapxtreme.client;

import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.servlet.ServletConnection;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.labelxml.ServerCapabilitiesComposer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Class to get information about a specific servertier.
 */
public final class ServerCapability {

    private static final boolean USE_CACHE = false;

    /**
     * A plain HashMap is shared by every caller; access locks on the map. Callers on different threads can
     * reach it at the same time.
     */
    private static final HashMap encodingCache = new HashMap(11);

    private ServerCapability() {

    }

    //-----------------------------------------------------------------------------
    // FUNCTIONS

    /**
     * Returns the XML encoding used by server.
     */
    public static final String getXMLEncoding(String urlString) throws Exception {
        ServerCapabilityResponse response;
        // The lock covers only the lookup and the later store, not the network request. Two
        // threads that miss on the same URL may therefore both fetch, and the later put replaces
        // the earlier entry.
        synchronized (encodingCache) {
            response = (ServerCapabilityResponse) encodingCache.get(urlString);
        }
        if (response == null) {
            // If the fetch throws, nothing is stored, so the next call for that URL tries the
            // server again.
            response = fetchCapabilities(urlString);
            synchronized (encodingCache) {
                encodingCache.put(urlString, response);
            }
        }

        return response.getXmlEcoding();
    }

    /**
     * Requests the capabilities of the server at the given URL.
     */
    private static final ServerCapabilityResponse fetchCapabilities(String urlString)
            throws Exception {
        ServletConnection handler = new ServletConnection(urlString,
                ProtocolRequestType.serverCapabilities);
        OutputStream o = handler.getOutputStream();
        ServerCapabilitiesComposer request = new ServerCapabilitiesComposer();
        // The capabilities request is always written as UTF-8, whatever encoding the server later
        // reports.
        request.toStream(o, "UTF-8", false, true);
        o.close();

        InputStream in = handler.getInputStream();
        Document doc;
        try {
            doc = XMLUtils.createSAXBuilder(false).build(in);
        } catch (JDOMException e) {
            throw new MapXtremeRuntimeException(e, "Unable to get server encoding.");
        }
        in.close();
        Element root = doc.getRootElement();

        // A normal reply has ServerCapabilitiesResponse directly under the root. When that child
        // is absent, the reply is handled as a fault.
        Element response = root.getChild("ServerCapabilitiesResponse");

        if (response == null) {
            response = root.getChild("ServerCapabilitiesFaultResponse");
            throw new RuntimeException("Error getting server capabilities:" + response.getChild("FaultMessage"));
        }

        // valueOf checks the element name again and reads only the encoding text.
        return ServerCapabilityResponse.valueOf(response);
    }

}
