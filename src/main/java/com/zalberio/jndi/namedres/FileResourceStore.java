/*
 * Stores each named resource as an XML file under a base directory, and represents each context as
 * a subdirectory. Every name is resolved against the base directory by containedFileFor, which
 * rejects names that lead outside it, and most operations first call ensureParentExists so that a
 * missing intermediate context fails early. Resources are written by the shared outputter and read
 * back by the shared builder. The subcontext flag, the outputter and the encoding are static, so
 * all instances share them.
 */
package com.zalberio.jndi.namedres;

import com.zalberio.util.Logger;
import com.zalberio.xmlprot.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NotContextException;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A store in which NamedResources are persisted into files in a
 * filesystem.  Contexts are represented as directories.
 *
 * @see com.zalberio.jndi.namedres.NamedResourceStore
 */

public class FileResourceStore implements NamedResourceStore {

    /* To be instantiated with the location in a file system where
     * resources are to be stored */

    public FileResourceStore(String rootResourcesPath) throws IOException {
        // Uses the encoding returned by XMLUtils.getXmlEncoding() as the default.
        this(rootResourcesPath, XMLUtils.getXmlEncoding());
    }

    public FileResourceStore(String rootResourcesPath, String encoding) throws IOException {
        // The root is given as a URL and only its path part is kept, so "file:/data/res" becomes
        // "/data/res".
        baseDirectory = new URL(rootResourcesPath).getFile();

        // The root directory is never created here; a missing root makes the constructor fail.
        if (!new File(baseDirectory).exists()) {
            throw new FileNotFoundException("The root resources dir must already exist: " + rootResourcesPath);
        } else {
            // outputter and encoding are static, so the last store constructed sets
            // them for every instance.
            outputter.setEncoding(encoding);
            this.encoding = encoding;
        }
    }


    /** Add a NamedResource with the associated name to the resource
     * store.  If 'override' is set, then that means we will
     * overwrite what's in there.  Otherwise an exception will be
     * thrown.
     */

    public void addResource(NamedResource nr, boolean override) throws NamingException {
        String name = nr.getFullName();
        ensureParentExists(name);
        File file = containedFileFor(name);
        // Writes when override is set or no file exists yet; FileOutputStream truncates an
        // existing file, so an override replaces the old content completely.
        if (override || !file.exists()) {
            OutputStream w = null;
            try {
                w = new FileOutputStream(file);
                // The resource's XML element becomes the root of a new document, written with the
                // shared outputter and this store's encoding.
                XMLUtils.output(new Document(nr.toXML()), w, outputter, encoding);
            } catch (IOException ex) {
                // Only the message of the I/O error is kept in the NamingException.
                throw new NamingException(ex.getMessage());
            } finally {
                if (w != null) {
                    // Errors from close are ignored, so an exception from the write is not
                    // replaced by one from close.
                    try { w.close(); } catch (IOException ex) {}
                }
            }
        } else {
            throw new NameAlreadyBoundException(name + " is already bound. Use rebind(Name, Object) to override.");
        }
    }

    /* When 'nameOnly' is set, the content of a resource's file is not
     * read; only the name is returned.
     */

    public NamedResource fetchResource(String parentName, String leafName, boolean nameOnly) throws NamingException {
        String fullName = NamedResourceUtil.composeName(parentName, leafName);
        File file = containedFileFor(fullName);
        // A name that exists as a plain file is a resource, and one that exists as a directory is
        // a context; any other name gives NameNotFoundException.
        if (file.exists()) {
            NamedResource nr = new NamedResource(parentName, leafName);
            if (!file.isDirectory()) {
                if (!nameOnly) {
                    InputStream r = null;
                
                    try {
                        r = new FileInputStream(file);
                        // The builder is static and shared by every instance, so parsing is
                        // serialized on it.
                        synchronized (builder) {
                            nr.set(builder.build(r).getRootElement());
                        }
                        // The resource is read-only when its file can't be written.
                        nr.setReadOnly(!file.canWrite());
                    } catch (Exception ex) {
                        // Any failure here, including a missing file or an XML parse error, is
                        // reported as a NamingException that keeps only the message.
                        throw new NamingException("An error occurred while retrieving the resource:" + ex.getMessage());
                    } finally {
                        if (r != null) { try { r.close(); r = null; } catch (IOException ex) {} }
                    }
                }
            } else if (allowFetchSubcontext) {
                // The returned resource carries no content, only its name and the context flag.
                nr.setContext(true);
            } else {
                throw new InvalidNameException(parentName + " does not refer to a valid named resource.");
            }
            return nr;
        } else {
            throw new NameNotFoundException(fullName + " not found.");
        }
    }

    /**
     * If set to 'true', then NamedResource instances will be returned that
     * represent another context, instead of returning a
     * InvalidNameException.
     */

    public void setAllowFetchSubcontext(boolean f) {
        // The field is static, so this setting changes the behaviour of every FileResourceStore,
        // not only this one.
        allowFetchSubcontext = f;
    }

    public List fetchResources(String parentName, String leafName, boolean nameOnly) throws NamingException {
        String fullName = NamedResourceUtil.composeName(parentName, leafName);
        File file = containedFileFor(fullName);
        if (file.exists()) {
            if (file.isDirectory()) {
                // Each directory entry is fetched as a resource by appending its name to leafName
                // with composeName, while parentName stays unchanged.
                String[] c = file.list();
                List result = new ArrayList();
                for (int i = 0; i < c.length; ++i) {
                    String compoundLeafName = NamedResourceUtil.composeName(leafName, c[i]);
                    try {
                        result.add(fetchResource(parentName, compoundLeafName, nameOnly));
                    } catch (Exception ex) {
                        Logger.log("Error retrieving resource: fullPath=" + fullName + ", fullName=" + compoundLeafName, ex, Logger.LOG_LEVEL_ERROR);
                    }
                }
                return result;
            } else {
                throw new InvalidNameException(fullName + " is not a valid context");
            }
        } else {
            throw new NameNotFoundException(fullName + " not found");
        }
    }

    public void renameResource(String parentName, String oldName, String newLeafName) throws NamingException {
        String fullNewName = NamedResourceUtil.composeName(parentName, newLeafName);
        // The target name is checked first, so an existing target gives NameAlreadyBoundException
        // even when the old name is missing.
        ensureParentExists(fullNewName);
        File newFile = containedFileFor(fullNewName);
        if (!newFile.exists()) {
            String fullName = NamedResourceUtil.composeName(parentName, oldName);
            ensureParentExists(fullName);
            File oldFile = containedFileFor(fullName);
            if (oldFile.exists()) {
                if (!oldFile.isDirectory()) {
                    oldFile.renameTo(newFile);
                } else {
                    // Only plain resources can be renamed; a directory (context) is refused.
                    throw new NamingException("Can't rename context: " + fullName);
                }
            } else {
                throw new NameNotFoundException(fullName + " not found");
            }
        } else {
            throw new NameAlreadyBoundException(fullNewName + " is already bound.");
        }
    }

    public void transformResource(NamedResource res) throws NamingException {
        // No-op for this store.
    }
    
    public void removeResource(String parentName, String leafName) throws NamingException {
        String fullName = NamedResourceUtil.composeName(parentName, leafName);
        // A missing intermediate context still throws, while a missing resource under an existing
        // context is ignored.
        ensureParentExists(fullName);
        File file = containedFileFor(fullName);
        if (file.exists()) {
            if (!file.isDirectory()) {
                file.delete();
            } else {
                /* Attempts to removeResource() a context should be done via
                   destroySubcontext().
                */
                throw new NamingException("Can't remove context: " + fullName + ".  Use destroySubcontext(name) to remove a context.");
            }
        } else {
            // does nothing if resource doesn't exist
        }
    }

    public void addResourceContext(String fullName) throws NamingException {
        ensureParentExists(fullName);
        File file = containedFileFor(fullName);

        if (!file.exists()) {
            // mkdir creates only the last directory, which is why the parent must already exist.
            if (!file.mkdir()) throw new NamingException("Unable to create new context.");
        } else {
            throw new NameAlreadyBoundException("The given context already exists.");
        }
    }

    public void removeResourceContext(String fullName) throws NamingException {
        File file = containedFileFor(fullName);
        if (file.exists()) {
            if (file.isDirectory()) {
                // A directory that still has entries can't be deleted.
                if (!file.delete()) throw new ContextNotEmptyException(fullName + " is not empty.");
            } else {
                /* Resources are removed with unbind(), not as contexts.
                 */                
                throw new NotContextException("Can't remove resource: " + fullName + ".  Use unbind(name) to remove a resource.");
            }
        } else {
            throw new NameNotFoundException(fullName + " not found");
        }
    }

    private File fileFor(String name) {
        // Joins the name to the base directory without any check; callers that touch files use
        // containedFileFor instead.
        return new File(baseDirectory, name);
    }

    private File containedFileFor(String name) throws InvalidNameException {
        File file = fileFor(name);
        try {
            // Both paths are made canonical, so "." and ".." parts are resolved before they are
            // compared.
            String base = new File(baseDirectory).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is added so that a sibling such as "/data/res2" does not match the
            // base "/data/res"; a base that already ends with a separator, such as "/", is used as
            // it is.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // For example, "../other" resolves to "/data/other", which does not start with
            // "/data/res/", and is rejected.
            if (path.equals(base) || path.startsWith(prefix)) {
                return file;
            }
        } catch (IOException ex) {
        }
        // Reached when the path lies outside the base directory or cannot be made canonical.
        throw new InvalidNameException(name + " is not a valid name in this resource store.");
    }

    private void ensureParentExists(String fullName) throws NameNotFoundException {
        // Resolves the parent with fileFor, without the containment check.
        File parentFile = fileFor(fullName).getParentFile();
        if (!parentFile.exists()) {
            throw new NameNotFoundException("Intermediate context does not exist: " + parentFile);
        }
    }

    private String baseDirectory;
    /**
     * The default of true lets fetchResource return directories as context resources.
     */
    private static boolean allowFetchSubcontext = true;
    /**
     * Indents nested elements by two spaces and puts each on a new line.
     */
    private static final XMLOutputter outputter = new XMLOutputter("  ", true);
    private static final SAXBuilder builder = XMLUtils.createSAXBuilder(false); 
    /**
     * Static, so the encoding set by the most recently constructed store is the one every instance
     * writes with.
     */
    private static String encoding;
}
