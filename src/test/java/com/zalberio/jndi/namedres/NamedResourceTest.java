/*
 * Tests a naming context that createInitialContext roots at a folder's file: URI. Styles and
 * layers are bound into it wrapped in NamedResource, and map definitions are saved into it through
 * NamedMapDefContainer. Each test opens its context on the TemporaryFolder, so no test sees
 * another's bindings. Some tests open two contexts on separate folders to show each keeps its own
 * names. Lookups unwrap NamedResource.getObject and cast the result to the type that was bound.
 * What is bound stays reachable through a second context opened later on the same URI.
 */
package com.zalberio.jndi.namedres;

import static org.junit.Assert.*;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapdefcontainer.NamedMapDefContainer;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Maps, layers and styles bound, looked up, listed, renamed and removed in a file:
 * repository.
 */
public class NamedResourceTest {

    /**
     * JUnit gives each test a new, empty folder and deletes it afterwards, so every repository
     * starts with nothing bound.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bindLookupListRenameAndRemoveInAFileRepository() throws Exception {
        // The context is rooted at the temporary folder's file: URI string.
        Context root = NamedResourceContextFactory.createInitialContext(tmp.getRoot().toURI().toString());
        // The map definition is saved into this subcontext as "world". The later load reaches it
        // from a new root context by the compound name "maps/world".
        Context maps = root.createSubcontext("maps");

        MapJ map = new MapJ();
        // Builds one annotation layer named Notes holding a single point at (1, 2) with primary
        // key 1. The layer is bound below and read back by reference.
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper()),
                new AnnotationTableDescHelper("ann"), "Notes");
        layer.addFeature(map.getFeatureFactory().createPoint(new DoublePoint(1, 2), null,
                new Attribute[]{new Attribute(1)}, new PrimaryKey(new Attribute(1))));
        // The container wraps the "maps" subcontext, so the definition is stored there and not at
        // the root.
        map.saveMapDefinition(new NamedMapDefContainer(maps), "world");

        Rendition red = new RenditionImpl();
        red.setValue(Rendition.FILL, Color.red);
        // Bindings take NamedResource wrappers, and lookups hand back the same wrapper type, whose
        // getObject is the style or layer.
        root.bind("red", new NamedResource(red));
        root.bind("notes", new NamedResource(layer));

        MapJ loaded = new MapJ();
        // The load goes through a second context opened on the same URI. This shows the saved
        // definition does not depend on the context instance that wrote it.
        loaded.loadMapDefinition(new NamedMapDefContainer(
                NamedResourceContextFactory.createInitialContext(tmp.getRoot().toURI().toString())), "maps/world");
        assertEquals("Notes", loaded.getLayers().elementAt(0).getName());

        Object style = ((NamedResource) root.lookup("red")).getObject();
        assertEquals(Color.red, ((Rendition) style).getColor(Rendition.FILL));
        assertTrue(((NamedResource) root.lookup("notes")).getObject() instanceof Layer);

        // a named layer is kept in a definition by reference and resolved on load
        MapJ withNamed = new MapJ();
        // Adds the layer by its bound name in root rather than by its data, so the saved
        // definition must name it: the check below looks for the NamedMapLayer element.
        withNamed.getLayers().add(root, "notes");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        withNamed.saveMapDefinition(out);
        assertTrue(out.toString().indexOf("NamedMapLayer") != -1);
        MapJ reloaded = new MapJ();
        reloaded.loadMapDefinition(new ByteArrayInputStream(out.toByteArray()));
        // The reloaded named layer must resolve to the bound layer's data. The first
        // getNextFeature returns its one point, and the second returns null, proving there is
        // exactly one feature.
        FeatureSet notes = reloaded.getLayers().elementAt(0).searchAll(new Vector(), null);
        assertNotNull(notes.getNextFeature());
        assertNull(notes.getNextFeature());

        Set names = new HashSet();
        // containsAll rather than equality, so the check holds even if the listing returns more
        // names than these three.
        for (NamingEnumeration e = root.list(""); e.hasMore(); ) {
            names.add(((NameClassPair) e.next()).getName());
        }
        assertTrue(names.containsAll(java.util.Arrays.asList(new String[]{"maps", "red", "notes"})));

        // After the rename, "red" must be gone; the loop below checks that looking it up, or the
        // unbound "notes", throws NameNotFoundException.
        root.rename("red", "crimson");
        assertNotNull(root.lookup("crimson"));
        root.unbind("notes");
        for (String gone : new String[]{"red", "notes"}) {
            try {
                root.lookup(gone);
                fail(gone + " still bound");
            } catch (NameNotFoundException expected) {
            }
        }
    }

    /**
     * A TreeSet sorts the names and drops duplicates, so toString gives a fixed string such as
     * "[maps]" to compare with a literal.
     */
    private static String names(NamingEnumeration e) throws Exception {
        Set names = new java.util.TreeSet();
        while (e.hasMore()) names.add(((NameClassPair) e.next()).getName());
        return names.toString();
    }

    /** Two repositories open at once: each context, and each subcontext listed, stays on its own. */
    @Test
    public void twoRepositoriesKeepTheirOwnResources() throws Exception {
        // Each newFolder call gives a separate directory, so the two contexts have different
        // roots.
        Context first = NamedResourceContextFactory.createInitialContext(tmp.newFolder("first").toURI().toString());
        first.createSubcontext("maps").bind("style", new NamedResource(new RenditionImpl()));
        Context second = NamedResourceContextFactory.createInitialContext(tmp.newFolder("second").toURI().toString());
        second.bind("other", new NamedResource(new RenditionImpl()));

        // Only "maps" is listed: "style" lives in the subcontext, and "other" is in the second
        // repository.
        assertEquals("[maps]", names(first.list("")));
        // "maps" is the only binding at the first root, so the first element of listBindings is
        // it. Its object is the subcontext, whose listing must hold "style" alone.
        Context maps = (Context) ((javax.naming.Binding) first.listBindings("").next()).getObject();
        assertEquals("[style]", names(maps.list("")));
        assertEquals("[other]", names(second.list("")));
    }

    /** A name bound in two repositories looks up each repository's own resource. */
    @Test
    public void sameNameInTwoRepositoriesLooksUpItsOwn() throws Exception {
        Context first = NamedResourceContextFactory.createInitialContext(tmp.newFolder("a").toURI().toString());
        Context second = NamedResourceContextFactory.createInitialContext(tmp.newFolder("b").toURI().toString());
        Rendition red = new RenditionImpl();
        red.setValue(Rendition.FILL, Color.red);
        Rendition blue = new RenditionImpl();
        blue.setValue(Rendition.FILL, Color.blue);
        first.bind("style", new NamedResource(red));
        second.bind("style", new NamedResource(blue));

        // The same name "style" yields red in the first repository and blue in the second.
        assertEquals(Color.red, ((Rendition) ((NamedResource) first.lookup("style")).getObject()).getColor(Rendition.FILL));
        assertEquals(Color.blue, ((Rendition) ((NamedResource) second.lookup("style")).getObject()).getColor(Rendition.FILL));
    }

    /** A resource looked up after a rename reports its new name. */
    @Test
    public void renamedResourceReportsItsNewName() throws Exception {
        Context root = NamedResourceContextFactory.createInitialContext(tmp.getRoot().toURI().toString());
        root.bind("red", new NamedResource(new RenditionImpl()));
        // Looking the resource up once before renaming makes the later check cover a resource
        // already read under its old name.
        root.lookup("red");
        root.rename("red", "crimson");
        assertEquals("crimson", ((NamedResource) root.lookup("crimson")).getName());
    }

    /** A map definition loaded from a repository has a doctype and a layout as its container is set. */
    @Test
    public void loadedMapDefinitionFollowsTheContainersDoctypeAndLayout() throws Exception {
        NamedMapDefContainer container = new NamedMapDefContainer(
                NamedResourceContextFactory.createInitialContext(tmp.getRoot().toURI().toString()));
        MapJ map = new MapJ();
        Layer layer = map.getLayers().add(new LocalDataProviderRef(new AnnotationDataProviderHelper()),
                new AnnotationTableDescHelper("ann"), "Notes");
        layer.addFeature(map.getFeatureFactory().createPoint(new DoublePoint(1, 2), null,
                new Attribute[]{new Attribute(1)}, new PrimaryKey(new Attribute(1))));
        map.saveMapDefinition(container, "world");

        // load returns the stored definition as text. By default it has a DOCTYPE and indented
        // elements: a newline followed by two spaces before a tag.
        String readable = container.load("world");
        assertTrue(readable.indexOf("<!DOCTYPE") != -1);
        assertTrue(readable.indexOf("\n  <") != -1);

        // Both switches change the text load returns. The load into MapJ below shows the compact
        // form still parses to the same layer.
        container.setDoctypeIncluded(false);
        container.setHumanReadable(false);
        String compact = container.load("world");
        assertEquals(-1, compact.indexOf("<!DOCTYPE"));
        assertEquals(-1, compact.indexOf("\n  <"));
        MapJ loaded = new MapJ();
        loaded.loadMapDefinition(container, "world");
        assertEquals("Notes", loaded.getLayers().elementAt(0).getName());
    }

    private static Rendition filled(Color color) {
        Rendition r = new RenditionImpl();
        r.setValue(Rendition.FILL, color);
        return r;
    }

    /**
     * Looks the name up, unwraps the NamedResource and returns the rendition's fill colour.
     */
    private static Color fillOf(Context ctx, String name) throws Exception {
        return ((Rendition) ((NamedResource) ctx.lookup(name)).getObject()).getColor(Rendition.FILL);
    }

    /** A bind or rename refused because the name is taken leaves both stored resources as they were. */
    @Test
    public void refusedBindOrRenameKeepsTheStoredResources() throws Exception {
        Context root = NamedResourceContextFactory.createInitialContext(tmp.getRoot().toURI().toString());
        root.bind("red", new NamedResource(filled(Color.red)));
        root.bind("blue", new NamedResource(filled(Color.blue)));

        try {
            // Binding a taken name throws NameAlreadyBoundException. The fill read afterwards must
            // still be red, not green.
            root.bind("red", new NamedResource(filled(Color.green)));
            fail("bound twice");
        } catch (NameAlreadyBoundException expected) {
        }
        assertEquals(Color.red, fillOf(root, "red"));

        try {
            // Renaming onto the bound "blue" is refused. Afterwards both entries keep their fills,
            // and "red" still reports its own name.
            root.rename("red", "blue");
            fail("renamed onto a bound name");
        } catch (NameAlreadyBoundException expected) {
        }
        assertEquals(Color.blue, fillOf(root, "blue"));
        assertEquals(Color.red, fillOf(root, "red"));
        assertEquals("red", ((NamedResource) root.lookup("red")).getName());
    }
}
