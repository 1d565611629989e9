/*
 * Carries out each store operation as an XML request to a remote server. Each method wraps a
 * specific request object, such as an add, rename or fetch request, inside a resource edit,
 * context edit or fetch request, and passes it to sendRequest. sendRequest posts it in a
 * RequestEnvelope document, parses the reply and turns fault replies into NamingExceptions. The
 * outputter, builder and envelope DocType are static and shared by all instances.
 */
package com.zalberio.jndi.namedres;

import com.zalberio.jndi.namedres.io.AddResourceContextRequest;
import com.zalberio.jndi.namedres.io.AddResourceRequest;
import com.zalberio.jndi.namedres.io.NamedResourceEditRequest;
import com.zalberio.jndi.namedres.io.NamedResourceFetchRequest;
import com.zalberio.jndi.namedres.io.NamedResourceFetchResponse;
import com.zalberio.jndi.namedres.io.NamedResourceRequest;
import com.zalberio.jndi.namedres.io.RemoveResourceContextRequest;
import com.zalberio.jndi.namedres.io.RemoveResourceRequest;
import com.zalberio.jndi.namedres.io.RenameResourceRequest;
import com.zalberio.jndi.namedres.io.ResourceContextEditRequest;
import com.zalberio.jndi.namedres.io.ResourceContextFetchRequest;
import com.zalberio.jndi.namedres.io.ResourceContextFetchResponse;
import com.zalberio.jndi.namedres.io.ResourceEditRequest;
import com.zalberio.jndi.namedres.io.UpdateResourceRequest;
import com.zalberio.mapxtreme.client.ServerCapability;
import com.zalberio.util.servlet.ServletConnection;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.ProtocolRequestType;
import com.zalberio.xmlprot.XMLUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * This class provides an interface from the Java API into a remote
 * resource store kept in a remote server.
 *
 */

public class RemoteNamedResourceStore implements NamedResourceStore {
    /**
     * The URL is stored before the test, and a failed test makes the constructor throw an
     * IOException.
     */
    public RemoteNamedResourceStore(String serverUrl) throws IOException {
        this.serverUrl = serverUrl;

        /* Test the connection to the URL so that the constructor
         * throws an exception if the connection cannot be established.
         */
        ServletConnection sc = new ServletConnection(serverUrl);
        // The test connection is used only once and is then dropped; every request later opens its
        // own connection.
        sc.test();
    }

    public void addResource(NamedResource newResource, boolean override) throws NamingException {
        // An override is sent as an update request, and anything else is sent as an add request.
        ResourceEditRequest resourceEdit = override
                ? (ResourceEditRequest)new UpdateResourceRequest(newResource)
                : (ResourceEditRequest)new AddResourceRequest(newResource);
        NamedResourceEditRequest request = new NamedResourceEditRequest(resourceEdit);
        sendRequest(request);
    }

    public NamedResource fetchResource(String parentName, String leafName, boolean nameOnly) throws NamingException {
        NamedResourceFetchRequest request = new NamedResourceFetchRequest(parentName, leafName, nameOnly);
        // The reply is cast to the response type that matches the request; a reply of another type
        // makes the cast fail, and that failure surfaces as a NamingException from sendRequest.
        return ((NamedResourceFetchResponse)sendRequest(request)).getNamedResource();
    }

    public List fetchResources(String parentName, String leafName, boolean nameOnly) throws NamingException {
        ResourceContextFetchRequest  request = new ResourceContextFetchRequest(parentName, leafName, nameOnly);
        return ((ResourceContextFetchResponse)sendRequest(request)).getNamedResources();
    }

    public void renameResource(String parentName, String oldLeafName, String newLeafName) throws NamingException {
        RenameResourceRequest resourceEdit = new RenameResourceRequest(parentName, oldLeafName, newLeafName);
        NamedResourceEditRequest request = new NamedResourceEditRequest(resourceEdit);
        sendRequest(request);
    }

    /**
     * Nothing is sent to the server.
     */
    public void transformResource(NamedResource nRes) throws NamingException {
        // No-op for this store.
    }

    public void removeResource(String parentName, String leafName) throws NamingException {
        RemoveResourceRequest resourceEdit = new RemoveResourceRequest(parentName, leafName);
        NamedResourceEditRequest request = new NamedResourceEditRequest(resourceEdit);
        sendRequest(request);
    }

    public void addResourceContext(String fullName) throws NamingException {
        AddResourceContextRequest resourceEdit = new AddResourceContextRequest(fullName);
        ResourceContextEditRequest request = new ResourceContextEditRequest(resourceEdit);
        sendRequest(request);
    }

    public void removeResourceContext(String contextName) throws NamingException {
        RemoveResourceContextRequest  resourceEdit = new RemoveResourceContextRequest (contextName);
        ResourceContextEditRequest request = new ResourceContextEditRequest(resourceEdit);
        sendRequest(request);
    }

    /**
     * Opens a new ServletConnection for each call, named after the request's root element and
     * carrying the current protocol version header, and closes it when done.
     */
    private XmlPersistable sendRequest(NamedResourceRequest request) throws NamingException {
        Element requestElement = request.toXML();
        ServletConnection conn = new ServletConnection(serverUrl, requestElement.getName(),
                                                       ProtocolRequestType.namedResourceEdit.getCurrentVersionHeader(), false);
        try {
            // Fetch requests are recognised by their root element name and ask the server to
            // return subcontexts as well.
            if (requestElement.getName().equals("NamedResourceFetchRequest")) {
                conn.open().setRequestProperty(NamedResourceStore.ALLOW_FETCH_SUBCONTEXT, "true");
            }

            Element requestEnvelope = new Element("RequestEnvelope");
            requestEnvelope.addContent(requestElement);
            OutputStream os = conn.getOutputStream();

            /* We need to send a document that has the custom DOCTYPE of
             * a RequestEnvelope.  So here we're creating a document
             * instead of just outputting the root RequestEnvelope
             * element alone.
             */
            String encoding = ServerCapability.getXMLEncoding(serverUrl);
            // The encoding comes from the server's reported capability and is set on the shared
            // outputter before each write.
            outputter.setEncoding(encoding);
            // The DocType is cloned because in JDOM a DocType can belong to only one Document at a
            // time.
            XMLUtils.output(new Document(requestEnvelope, (DocType)envelopeDocType.clone()), os, outputter, encoding);
            os.flush();

            /* Get the response data and parse it
             */

            Document doc;
            synchronized (builder) {
                // The builder is static and shared, so parsing is serialized on it.
                doc = builder.build(conn.getInputStream());
            }
            Element e = doc.getRootElement();
            Iterator it = e.getChildren().iterator();
            // Only the first child of the reply's root element is read.
            XmlPersistable r = NamedResourceUtil.createPersistable((Element)it.next());
            if (r instanceof FaultResponse) {
                throw new NamingException(((FaultResponse)r).getMessage());
            } else {
                return r;
            }
        } catch (Exception ex) {
            // Every failure, including the fault thrown just above, is wrapped in a new
            // NamingException that keeps only the message.
            throw new NamingException(ex.getMessage());
        } finally {
            // The connection is closed on every path, whether the request succeeded or failed.
            conn.close();
        }

    }

    /* These static members are used by the send/receive methods.
     * builder is for XML parsing using JDOM.
     *
     * envelopeDocType is a special DocType for the RequestEnvelope.
     */
    private static final DocType envelopeDocType = new DocType("RequestEnvelope", ProtocolRequestType.namedResourceEdit.getCurrentDTD());
    private static final XMLOutputter outputter = new XMLOutputter();
    private static final SAXBuilder builder = XMLUtils.createSAXBuilder(false);
    private String serverUrl;
}
