package com.zalberio.xmlprot;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * EntityResolver stub used by DOM/SAX processor.
 * @see org.xml.sax.EntityResolver
 */
public class MIEntityResolver implements EntityResolver {
    /**
     * Shared by all instances and keyed by file name only, so same-named entities from different
     * directories share one entry.
     */
    private static Hashtable cache = new Hashtable(16);
    
    /* If resolveByName is false, return a dummy definition for <d> elements. */
    private static char placeholderDtd[] =
            new String("<!ELEMENT d (ANY)>").toCharArray();
    
    /**
     * Defaults to true for the no-argument constructor.
     */
    boolean resolveByName = true;
    
    /**
     * Create MIEntityResolver which resolves entities by name.
     */
    public MIEntityResolver() {}
    
    /**
     * Creates MIEntityResolver which can be configured to
     * return entities by name or a placeholder DTD.
     * @param resolveByName "true" to return named entities.
     */
    public MIEntityResolver(boolean resolveByName) {
        this.resolveByName = resolveByName;
    }
    
    /**
     * Resolve entity either by name or dummy DTD.
     * Entities are resolved by name only if <code>resolveByName</code>
     * was set to "true" at time of construction.
     * In order for this to work, all known entities have to be compiled into
     * a distribution and loaded as resources. Otherwise a dummy
     * definition for <d> elements is sent.
     * @param publicId The public identifier, or null if none is available.
     * @param systemId the relative fully qualified url from the <DOCTYPE> statement
     * @return InputSource representing the public DOM modules.
     * @see #resolveName
     */
    public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException, IOException {
        InputSource is = null;
        if (resolveByName) {
            is = resolveName((new File(systemId)).getName());
        } else {
            is = new InputSource(new CharArrayReader(placeholderDtd));
        }
        // Null when resolving by name and no resource exists, which per SAX lets the parser fall
        // back to its own resolution.
        return is;
    }
    
    private static Class m_class = null;
    
    /**
     * Returns a resource stream which should be one of the
     * compiled public module entities  in the jar file containing this class.
     * @param name of entity to resolve.
     * @return InputSource InputSource representing the public DOM modules.
     */
    public static InputSource resolveName(String name) throws IOException {
        char tmp[] = null;
        InputSource is = null;
        if ((tmp = (char []) cache.get(name)) == null) {
            InputStream inputStream =
                    ((m_class==null)
                    ?m_class=loadClass("com.zalberio.xmlprot.MIEntityResolver")
                    :m_class).getResourceAsStream("/" + name);
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                // Reads the whole resource to its end and caches exactly the chars read.
                CharArrayWriter writer = new CharArrayWriter();
                char buf[] = new char[1024];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    writer.write(buf, 0, n);
                }
                reader.close();
                tmp = writer.toCharArray();
                // Later calls for the same name are served from the cached chars.
                cache.put(name, tmp);
                is = new InputSource(new CharArrayReader(tmp));
            }
        } else {
            is = new InputSource(new CharArrayReader(tmp));
        }
        return is;
    }
    
    
    /**
     * Method to load Class from String
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException exc) {
            // Turns a missing class into an Error, since this class looks up itself.
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
    
}
