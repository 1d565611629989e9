package com.zalberio.graphics;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceContextFactory;
import com.zalberio.util.MapXtremeRuntimeException;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * A NamedRendition is a reference to a Rendition object bound in a JNDI Namespace. It stores the JNDI Context, its
 * providerUrl, a path and a name used to resolve the resource.<br><br> When accessing the values associated with a
 * Rendition, a cached copy of the associated rendition is reused. If the cached copy of the rendition has not yet been
 * fetched from the Context, then the rendition is fetched. Note: If a named Rendition is modified, the cached rendition
 * will NOT update when the actual Rendition changes - it will be inconsistent with the named rendition on the
 * server.<br><br> The reference to the rendition is replaced after the underlying rendition has been resolved. If the
 * NamedRendition is referenced by multiple threads then it is possible that two or more threads will get different
 * renditions back, even though only one underlying rendition exists. All renditions represent the same underlying
 * object, but some may reflect stale values in different threads.
 *
 * @see Rendition
 */

public class NamedRendition extends Rendition {
    /**
     * Set once by bind or the copy constructor; lookups for the rendition go through this Context,
     * so it must be non-null before resolve runs.
     */
    private Context context;

    private String providerUrl;

    private String path;

    private String name;

    /**
     * Local working copy of source. Null means not yet resolved; every getter and setter calls
     * resolve first, so after any access it is non-null.
     */
    private Rendition resolved;

    /**
     * The rendition as fetched from the Context. It is shared between copies and is never written
     * here, so isDirty can compare against it.
     */
    private Rendition source;

    /**
     * Leaves every field null. Any instance made this way would fail in resolve and in equals.
     */
    private NamedRendition() {
    }

    /**
     * Creates a Named Rendition using the given providerUrl as a reference to a JNDI Context. The path used to reach the
     * Rendition is assumed to be the root.
     *
     * @param providerUrl     a provider URL referring to a JNDI Context.
     * @param srRenditionName The name bound to the rendition in the Context.
     * @throws NamingException
     */
    public NamedRendition(String providerUrl, String srRenditionName) throws NamingException {
        // A null path makes the three-argument constructor bind to the provider's root Context.
        this(providerUrl, null, srRenditionName);
    }

    /**
     * Creates a Named Rendition using the given providerUrl and path as a reference a JNDI Context.
     *
     * @param providerURL     a provider URL referring to a JNDI Context.
     * @param path            Pathname to relative to the root of the name space identified by the providerURL.
     * @param srRenditionName The name bound to the Rendition in the Context.
     * @throws NamingException
     */
    public NamedRendition(String providerURL, String path, String srRenditionName) throws NamingException {
        if (providerURL == null) {
            throw new IllegalArgumentException("null providerUrl provided but not allowed.");
        }
        if (srRenditionName == null) {
            throw new IllegalArgumentException("null name provided but not allowed.");
        }

        // A Context that cannot be created or looked up surfaces as a NamingException from this
        // constructor; failures inside bind become MapXtremeRuntimeException.
        Context ctxProvider = NamedResourceContextFactory.createInitialContext(providerURL);
        if (path == null) {
            bind(ctxProvider, srRenditionName);
        } else {
            // The lookup result is cast to Context, so a path that names a non-Context object
            // throws ClassCastException.
            bind((Context) ctxProvider.lookup(path), srRenditionName);
        }
    }

    /**
     * Creates a Named Rendition using an existing JNDI Context.
     *
     * @param ctxt            A Context containing renditions.
     * @param srRenditionName The name bound to the Rendition in the Context.
     */
    public NamedRendition(Context ctxt, String srRenditionName) {
        if (ctxt == null) {
            throw new IllegalArgumentException("null context provided but not allowed.");
        }
        if (srRenditionName == null) {
            throw new IllegalArgumentException("null name provided but not allowed.");
        }
        bind(ctxt, srRenditionName);
    }

    /**
     * Creates a copy of a NamedRendition. If the provided rendition has been resolved, then the underlying resolved
     * rendition will be copied. The rendition fetched from the Context is shared, not copied.
     *
     * @param renRend The rendition to copy.
     */
    public NamedRendition(NamedRendition renRend) {
        // Context and location are shared. Only resolved is deep-copied, so local edits on the
        // copy do not leak back into this instance.
        context = renRend.context;
        path = renRend.path;
        providerUrl = renRend.providerUrl;
        name = renRend.name;
        if (renRend.resolved != null) {
            resolved = renRend.resolved.getCopy();
        }
        // source is shared rather than copied. Both instances then report dirty against the same
        // fetched rendition.
        source = renRend.source;
    }

    /**
     * Records the Context's own provider URL and full name, so getProviderUrl and getPath reflect
     * the Context actually used, not the caller's strings. It also clears resolved, so the next
     * access fetches again.
     */
    private void bind(Context ctxt, String srName) {
        context = ctxt;
        try {
            // getEnvironment may not contain PROVIDER_URL, in which case providerUrl stays null
            // and equals will throw NullPointerException.
            providerUrl = (String) context.getEnvironment().get(Context.PROVIDER_URL);
            path = context.getNameInNamespace();
        } catch (Exception err) {
            throw new MapXtremeRuntimeException(err, "Unable to create named rendition.");
        }
        name = srName;
        resolved = null;
    }

    public String toString() {
        StringBuffer srBuff = new StringBuffer();
        srBuff.append("[NamedRendition: providerUrl=").append(providerUrl);
        srBuff.append(", path=").append(path);
        srBuff.append(", name=").append(name);
        srBuff.append(", resolved=").append(isResolved());
        srBuff.append(", dirty=").append(isDirty());
        return srBuff.toString();
    }

    /**
     * Determines if the object is equivalent to the provided object. Only NamedRenditions with the same provider URL
     * and name can be equivalent. If comparisons are necessary between resolved NamedRenditions and unresolved
     * NamedRenditions, then the unresolved NamedRendition is resolved and the resolved rendition is compared.
     *
     * @param obj The Object to compare to the current NamedRendition.
     * @return true if the objects are equal, false otherwise.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NamedRendition)) {
            return false;
        }

        NamedRendition compare = (NamedRendition) obj;

        // A null providerUrl on this instance throws NullPointerException here.
        if (!providerUrl.equals(compare.providerUrl)) {
            return false;
        }
        if (!name.equals(compare.name)) {
            return false;
        }

        // If exactly one side is resolved, the other side is resolved first, which can trigger a
        // lookup and throw MapXtremeRuntimeException. When neither side is resolved, only
        // providerUrl and name decide equality.
        if (resolved != compare.resolved) {
            if (resolved == null) {
                resolve();
            } else {
                compare.resolve();
            }
        }
        if (resolved != null) {
            // The argument is the NamedRendition itself, not its resolved copy. Rendition.equals
            // then reads each property through compare.getValue, which works on compare's resolved
            // copy.
            if (!resolved.equals(compare)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get the name of this Rendition.
     *
     * @return The name of the Rendition.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the path in the JNDI namespace to which this Rendition is bound.
     *
     * @return Path in the JNDI namespace.
     */
    public String getPath() {
        return path;
    }

    /**
     * Get the provider URL of the JNDI namespace to which this Rendition is bound.
     *
     * @return The provider URL of the JNDI namespace.
     */
    public String getProviderUrl() {
        return (providerUrl);
    }

    /**
     * Returns true if the named rendition has been mutated locally. Returns false if no changes have been made or the
     * renditions have been set to the same values found in the context, or if the named rendition has not been resolved
     * (that is, if no values have been fetched from the Context).
     */
    public boolean isDirty() {
        // Compares by property value, so setting a property back to the fetched value makes the
        // rendition clean again.
        return (resolved != null && !resolved.equals(source));
    }

    /**
     * Set the value of a Property in this Rendition.
     * <p/>
     * NamedRenditions, if necessary, will be resolved to set values into a local copy.
     *
     * @param renProp The Property to set.
     * @param obVal   The value to set into the Property.
     */
    public void setValue(Rendition.Property renProp, Object obVal) {
        if (renProp == null) {
            throw new IllegalArgumentException("null Property not allowed.");
        }

        // Setting a value forces a fetch, and only the local copy is changed; the bound rendition
        // on the server is untouched.
        resolve();
        resolved.setValue(renProp, obVal);
    }

    /**
     * Determines if the Rendition is null or empty.
     * <p/>
     * If the Rendition has not been resolved, then the Rendition from the JNDI Context is resolved. The underlying
     * resolved Rendition is then tested for null.
     * <p/>
     * A null Rendition is defined as a Rendition where all Properties are set to null.
     * <p/>
     * If the Rendition is null then true is returned, otherwise false is returned.
     */
    public boolean isNull() {
        resolve();
        return resolved.isNull();
    }

    /**
     * Get a copy of this NamedRendition. If the rendition has been resolved then the underlying Rendition will copy.
     *
     * @return A Rendition copied from the NamedRendition.
     */
    public Rendition getCopy() {
        return new NamedRendition(this);
    }

    /**
     * Get a value from this Rendition.
     * <p/>
     * NamedRenditions, if necessary, will be resolved when a value is requested.
     *
     * @param renProp The Property to acquire.
     * @return The value stored in the Property.
     */
    public Object getValue(Rendition.Property renProp) {
        if (renProp == null) {
            throw new IllegalArgumentException("NULL Property not allowed.");
        }

        resolve();
        return resolved.getValue(renProp);
    }

    private boolean isResolved() {
        return (resolved != null);
    }

    /**
     * Acquires a Rendition from the JNDI Context specified by this NamedRendition.
     *
     * @return Resolved rendition that represents this NamedRendition.
     */
    public Rendition getResolvedRendition() {
        resolve();
        // Returns the live local copy, not a snapshot. Changes to it affect this NamedRendition
        // and its isDirty result.
        return resolved;
    }

    /**
     * Not synchronized: concurrent first calls may each fetch and each install their own copy,
     * which is the inconsistency the class comment describes.
     */
    private final void resolve() {
        if (resolved != null) {
            return;
        }
        try {
            // The bound object must be a NamedResource wrapping a Rendition; anything else raises
            // ClassCastException, which is wrapped as MapXtremeRuntimeException.
            source = (Rendition) ((NamedResource) context.lookup(name)).getObject();
        } catch (Exception err) {
            throw new MapXtremeRuntimeException(err,
                    "Unable to resolve named rendition: " + this);
        }
        // Works on a copy, so local setValue calls never change source, and isDirty has a baseline
        // to compare with.
        resolved = source.getCopy();
    }

} // NamedRendition class
