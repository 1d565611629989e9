package com.zalberio.mapdefcontainer;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.xmlprot.XMLUtils;

import java.io.StringReader;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A Map definition container that saves map definitions as
 * named objects in a named resource context. A named object in this
 * context is a MapDef that has been saved as a NamedResource.
 */
public class NamedMapDefContainer extends MapDefContainerImpl {
    //
    // CLASS FIELDS
    //
    private static final SAXBuilder XML_IN = XMLUtils.createSAXBuilder(false); // don't use schema validation
    /**
     * Shared across all instances and threads since it is static.
     */
    private static final XMLOutputter XML_OUT = new XMLOutputter();

    //
    // FIELDS
    //
    private Context m_context;

    //
    // CONSTRUCTORS
    //
    /**
     * Construct a <code>NamedMapDefContainer</code> instance with
     * a name resource context
     *
     * @param ctx the name resource context to save MapDefinitions to
     */
    public NamedMapDefContainer(Context ctx) {
        m_context = ctx;
    }

    /**
     * Construct a <code>NamedMapDefContainer</code> instance.
     *
     * @param url the provider url for named resources
     * @param contextId the name of the initial context in <code>url</code>. MapDefs will be saved and retrieved
     *	relative to this context.
     * @throws NamingException if a problem occurs getting one of the specified contexts
     */
    public NamedMapDefContainer(String url, String contextId) throws NamingException {
        Hashtable env = new Hashtable(3);
        // The factory class must be on the classpath; InitialContext fails with NamingException
        // otherwise.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.zalberio.jndi.namedres.NamedResourceContextFactory");
        env.put(Context.PROVIDER_URL, url);
        m_context = new InitialContext(env);

        // A null contextId keeps the root context for this provider URL.
        if (contextId != null) {
            m_context = (Context) m_context.lookup(contextId);
        }
    }

    //
    // METHODS
    //
    /**
     * Save the Map Definition in the name resources context
     *
     * @param name the name with which to save the MapDef under
     * @param xmlData the Map Definition as an XML String
     * @throws Exception if anything goes wrong while saving the MapDef
     */
    public void save(String name, String xmlData) throws Exception {
        // Turn the XML string into a NamedResource
        Element elem;
        synchronized (XML_IN) {
            elem = XML_IN.build(new StringReader(xmlData)).getRootElement();
        }
        NamedResource res = new NamedResource(elem, null, null);

        // Save the named resource
        m_context.rebind(name, res);
    }

    /**
     * Loads a map definition for a given name from the name resources context
     *
     * @param name the name for the <code>MapDefinition</code>
     * @return the map definition as a <code>String</code>
     * @throws Exception if anything goes wrong while loading the MapDef
     */
    public String load(String name) throws Exception {
        // A missing name throws NamingException; a bound object of another type throws
        // ClassCastException.
        NamedResource res = (NamedResource) m_context.lookup(name);

        // Clone the stored element before placing it in a new document
        Element mapDefElem = (Element) res.getElement().clone();

        // Construct an XML string, with a doctype and human readable layout as this container is set
        DocType doctype = isDoctypeIncluded() ? new DocType(mapDefElem.getName(), res.getVersion()) : null;
        Document doc = new Document(mapDefElem, doctype);
        return XMLUtils.outputString(doc, getEncoding(), isHumanReadable());
    }

    /**
     * Checks to see if the given Map Definition name exists in the name resource context
     *
     * @param name the name of map definition
     * @return <code>true</code> if the MapDefinition was found and <code>false</code> otherwise
     */
    public boolean mapExists(String name) {
        try {
            m_context.lookup(name);
            return true;
        } catch (NamingException e) {
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Release any connections, or resources allocated by this instance of the
     * MapDef Container. This method will only set the NameContext reference to null.
     * The NameContext can be closed by the user.
     */
    public void dispose() {
        // The context is not closed; after this, load and save throw NullPointerException.
        m_context = null;
    }

    /**
     * Get the internal naming context
     *
     * @return a <code>Context</code>
     */
    public Context getContext() {
        return m_context;
    }
}
