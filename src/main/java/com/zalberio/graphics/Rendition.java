package com.zalberio.graphics;

import com.zalberio.unit.Distance;
import com.zalberio.util.ParamList;
import com.zalberio.util.ParamListPersistence;
import com.zalberio.xmlprot.labelxml.RenditionXml;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A Rendition is a collection of properties related to rendering.
 * Renditions can be fully defined (all properties are non-null)
 * or empty (all properties are null), or some combination of
 * the two. Renditions can be used to store default values or
 * rendering directives.
 */
public abstract class Rendition
        implements Serializable, ParamListPersistence {

    /**
     * Fixed so that serialized renditions stay readable while the class layout matches.
     */
    private static final long serialVersionUID = -1959648927573680666L;

    /**
     * Each Property constructor registers itself in Property.m_properties. Its position there
     * becomes its index and sets the iteration order for equals, merge, subtract and set, so
     * reordering these declarations renumbers every property.
     */
    public static final Property FILL = new Property("FILL");

    /**
     * Fill opacity of a feature.
     */
    public static final Property FILL_OPACITY = new Property("FILL_OPACITY");
    /**
     * Visual effect applied to text before rendering
     */
    public static final Property FILTER_EFFECTS = new Property("FILTER_EFFECTS");
    public static final Property FONT_FAMILY = new Property("FONT_FAMILY");
    public static final Property FONT_SIZE = new Property("FONT_SIZE");
    public static final Property FONT_STYLE = new Property("FONT_STYLE");
    public static final Property FONT_WEIGHT = new Property("FONT_WEIGHT");
    public static final Property STROKE = new Property("STROKE");
    public static final Property STROKE_DASHARRAY = new Property("STROKE_DASHARRAY");

    /**
     * Starting position of dashing pattern.
     */
    public static final Property STROKE_DASHOFFSET = new Property("STROKE_DASHOFFSET");
    /**
     * Shape to use at ends of line.
     */
    public static final Property STROKE_LINECAP = new Property("STROKE_LINECAP");
    /**
     * Shape to use for line joins.
     */
    public static final Property STROKE_LINEJOIN = new Property("STROKE_LINEJOIN");
    /**
     * Array of markers.
     */
    public static final Property STROKE_MARKERARRAY = new Property("STROKE_MARKERARRAY");
    /**
     * Miter limit value for line joins.
     */
    public static final Property STROKE_MITERLIMIT = new Property("MITER_LIMIT");
    /**
     * Stroke opacity of a feature.
     */
    public static final Property STROKE_OPACITY = new Property("STROKE_OPACITY");

    /**
     * Defines the renditions to apply to parallel lines along a polygon or line feature.
     */
    public static final Property STROKE_PARALLELARRAY = new Property("STROKE_PARALLELARRAY");

    /**
     * Line width for boundaries.
     */
    public static final Property STROKE_WIDTH = new Property("STROKE_WIDTH");
    public static final Property SYMBOL_BACKGROUND = new Property("SYMBOL_BACKGROUND");
    public static final Property SYMBOL_FOREGROUND = new Property("SYMBOL_FOREGROUND");
    public static final Property SYMBOL_MODE = new Property("SYMBOL_MODE");

    /**
     * Transparency of a symbol
     */
    public static final Property SYMBOL_OPACITY = new Property("SYMBOL_OPACITY");

    /**
     * Shape to use for symbol style.
     */
    public static final Property SYMBOL_SHAPE = new Property("SYMBOL_SHAPE");
    public static final Property SYMBOL_STRING = new Property("SYMBOL_STRING");
    public static final Property SYMBOL_SIZE = new Property("SYMBOL_SIZE");
    public static final Property SYMBOL_TRANSFORM = new Property("SYMBOL_TRANSFORM");
    public static final Property SYMBOL_URL = new Property("SYMBOL_URL");
    public static final Property TEXT_DECORATIONS = new Property("TEXT_DECORATIONS");

    /**
     * Transparency of a symbol string's foreground color
     */
    public static final Property SYMBOL_FOREGROUND_OPACITY = new Property("SYMBOL_FOREGROUND_OPACITY");

    /**
     * Transparency of a symbol string's background color
     */
    public static final Property SYMBOL_BACKGROUND_OPACITY = new Property("SYMBOL_BACKGROUND_OPACITY");

    protected static final int getPropertyCount() {
        return Property.getPropertyCount();
    }

    private static final String SPACE_CHAR_STRING = " ";

    /**
     * Shared empty sentinels. copyValue returns them as they are, without cloning, so identity
     * checks such as == DASHARRAY_NONE keep working.
     */
    public static final float[] DASHARRAY_NONE = new float[0];
    public static final Marker[] MARKERARRAY_NONE = new Marker[0];
    public static final ParallelLine[] PARALLELARRAY_NONE = new ParallelLine[0];

    /**
     * Determines if the Object is equivalent to this object.
     * Two Renditions are equivalent if all Properties of both Renditions
     * have the same value.
     *
     * @param renCompare The Object to compare to this Rendition.
     * @return true if the Objects are equivalent, false otherwise.
     */
    public boolean equals(Object renCompare) {
        if (renCompare == this) {
            return true;
        }
        if (!(renCompare instanceof Rendition)) {
            return false;
        }
        Rendition renDest = (Rendition) renCompare;

        Iterator iteProp = getPropertyIterator();
        while (iteProp.hasNext()) {
            if (!equals((Property) iteProp.next(), renDest)) {
                return false;
            }
        }

        return true;
    }

    private boolean equals(Property renProp, Rendition renComp) {
        // FONT_SIZE is read through getDistance, which casts the value to Distance. A FONT_SIZE
        // holding any other type throws ClassCastException.
        Object obSource = (renProp != FONT_SIZE) ? getValue(renProp) : getDistance(renProp);
        Object obComp = (renProp != FONT_SIZE) ? renComp.getValue(renProp) : renComp.getDistance(renProp);

        if (obSource == null) {
            if (obComp == null) {
                return true;
            }
            return false;
        }

        // Test if obSource Object is equal to obComp.
        if (obComp == null) {
            return false;
        }
        // Arrays fall into this branch because arrays use identity equals. Same-typed arrays are
        // then compared element by element; for Marker and ParallelLine this goes through their
        // own equals.
        if (!obSource.equals(obComp)) {
            // Test if equality information is wrapped by a subtype.
            // For subtypes, access to super member information varies
            // based on the specific needs of the type.
            if (obSource instanceof float[]) {
                // float array does not implement equals by value.
                if (obSource.getClass() != obComp.getClass()) {
                    return false;
                }
                float[] adrSource = (float[]) obSource;
                float[] adrComp = (float[]) obComp;
                return Arrays.equals(adrSource, adrComp);
            }

            if (obSource instanceof Object[]) {
                // Array does not implement equals by value.
                if (obSource.getClass() != obComp.getClass()) {
                    return false;
                }
                Object[] adrSource = (Object[]) obSource;
                Object[] adrComp = (Object[]) obComp;
                return Arrays.equals(adrSource, adrComp);
            }

            // Any other unequal non-array values count as different.
            return false;
        }
        return true;
    }

    /**
     * Merges the provided Rendition into this Rendition.
     * If the provided Rendition's associated Property's value is
     * non-null then this Rendition's value is overwritten by
     * the provided Rendition. A null Rendition is interpreted to
     * be a "don't care" condition for all values of
     * all its Properties for a merge operation.
     *
     * @param renDest The Rendition to merge with this Rendition.
     */
    public void merge(Rendition renDest) {
        // Merging into an existing rendition overwrites its values by default.
        merge(renDest, true);
    }

    /**
     * Merges the provided Rendition into this Rendition and overwrites 
     * any value if renDest has some values defined <br><br>
     * Merge operations are similar to the addition of syntactic terms.
     * A merge operation can be considered commutative if and only
     * if every property in the ren specified as a parameter
     * is not null and is the same as the property in this ren 
     *
     * @param renDest The Rendition to merge with this Rendition.
     * @param bOverwrite if true, overwrite, otherwise no.
     */
    public void merge(Rendition renDest, boolean bOverwrite) {
        if (renDest == null) {
            return;
        }

        Iterator iteProp = getPropertyIterator();
        while (iteProp.hasNext()) {
            merge((Property) iteProp.next(), renDest, bOverwrite);
        }
    }

    private void merge(Rendition.Property renProp, Rendition renComp, boolean bOverwrite) {
        // A null in renComp leaves this property alone, so merging an all-null rendition changes
        // nothing. Values are assigned without copyValue, so mutable values such as arrays become
        // shared with renComp.
        Object obCompare = (renProp != FONT_SIZE) ? renComp.getValue(renProp) : renComp.getDistance(renProp);
        if (obCompare == null) {
            // We don't care what values we have, as the incoming
            // object doesn't operate on that property.
            return;
        }

        Object obSource = (renProp != FONT_SIZE) ? getValue(renProp) : getDistance(renProp);
        // With bOverwrite false, only properties that are still null are filled in. For example,
        // merging FILL=red into FILL=blue keeps blue.
        if (bOverwrite || (null == obSource)) {
            setValue(renProp, obCompare);
        }
    }

    /**
     * Subtracts from this Rendition all values common to the provided Rendition.
     * so that when a <br><br>
     * <code><pre>
     * Rendition source;
     * source.subtract(source);
     * </pre></code><br><br>
     * <code>source</code> will have a value of <code>null</code> for each Property
     * except float array values.
     *
     * @param renDest The Rendition to subtract from this Rendition.
     */
    public void subtract(Rendition renDest) {
        if (renDest == null) {
            return;
        }

        Iterator iteProp = getPropertyIterator();
        while (iteProp.hasNext()) {
            subtract((Property) iteProp.next(), renDest);
        }
    }

    private void subtract(Rendition.Property renProp, Rendition renDest) {
        Object obSource = (renProp != FONT_SIZE) ? getValue(renProp) : getDistance(renProp);

        // Null value is irrelevant, as subtracting anything from null
        // is still null.
        if (obSource == null) {
            return;
        }

        Object obComp = (renProp != FONT_SIZE) ? renDest.getValue(renProp) : renDest.getDistance(renProp);

        // Common value was specified, therefore the associated
        // given Property must be set to a value of null.
        if (obSource.equals(obComp)) {
            // For a float array we cannot verify if the arrays are the same.
            if (obComp instanceof float[]) return;
            setValue(renProp, null);
        }
    }

    /**
     * Sets the value of this Rendition's Properties to be the same as
     * the provided Rendition's Properties.
     *
     * @param renDest The Rendition to assign to this Rendition.
     */
    public void set(Rendition renDest) {
        // A null argument clears every property. In set, passing null resets the rendition; in
        // merge and subtract, null means no change.
        if (renDest == null) {
            Iterator iteProp = getPropertyIterator();
            while (iteProp.hasNext()) {
                setValue((Property) iteProp.next(), null);
            }
            return;
        }

        Iterator iteProp = getPropertyIterator();
        while (iteProp.hasNext()) {
            set((Property) iteProp.next(), renDest);
        }
    }

    private void set(Rendition.Property renProp, Rendition renComp) {
        if (renProp == FONT_SIZE) {
            // copyValue deep-copies mutable values, so unlike merge, later edits to renComp do not
            // show through this rendition.
            setValue(renProp, copyValue(renComp.getDistance(renProp)));
        } else {
            setValue(renProp, copyValue(renComp.getValue(renProp)));
        }
    }

    /**
     * Get a Number value from this Rendition. Null is returned if the Rendition stores a null value.
     *
     * @param renProp The Property to get the value from.
     * @return The value stored in the specified Property.
     */
    public Number getNumber(Property renProp) {
        return (Number) getValue(renProp);
    }

    /**
     * Get an Integer value from this Rendition. Null is returned if the Rendition stores a null value.
     *
     * @param renProp The Property to get the value from.
     * @return The value stored in the specified Property.
     */
    public Integer getInteger(Property renProp) {
        Number nValue = getNumber(renProp);
        // Non-Integer numbers are narrowed by intValue, which truncates; for example, 2.9 gives 2.
        if (!(nValue instanceof Integer) && nValue != null) {
            nValue = new Integer(nValue.intValue());
        }
        return (Integer) nValue;
    }

    public Distance getDistance(Rendition.Property renProp) {
        return (Distance) getValue(renProp);
    }

    public Rendition getRendition(Rendition.Property renProp) {
        return (Rendition) getValue(renProp);
    }

    /**
     * Get an double value from this Rendition.
     *
     * @param renProp The Property to get the value from.
     * @return The value stored in the specified Property.
     */
    public double getDouble(Property renProp) {
        // Unlike the other getters, this one throws NullPointerException when the property is
        // unset.
        return getNumber(renProp).doubleValue();
    }

    /**
     * Get an String value from this Rendition. Null is returned if the Rendition stores a null value.
     *
     * @param renProp The Property to get the value from.
     * @return The value stored in the specified Property.
     */
    public String getString(Property renProp) {
        return (String) getValue(renProp);
    }

    /**
     * Get an Float value from this Rendition. Null is returned if the Rendition stores a null value.
     *
     * @param renProp The Property to get the value from.
     * @return The value stored in the specified Property.
     */
    public Float getFloat(Property renProp) {
        Number nValue = getNumber(renProp);
        if (!(nValue instanceof Float) && nValue != null) {
            nValue = new Float(nValue.floatValue());
        }
        return (Float) nValue;
    }

    /**
     * Get an Color value from this Rendition. Null is returned if the Rendition stores a null value.
     *
     * @param renProp The Property to get the value from.
     * @return The value stored in the specified Property.
     */
    public Color getColor(Property renProp) {
        return (Color) getValue(renProp);
    }


    public void setValue(Property prop, int i) {
        setValue(prop, new Integer(i));
    }

    public void setValue(Property prop, double d) {
        setValue(prop, new Double(d));
    }

    public void setValue(Property prop, float f) {
        setValue(prop, new Float(f));
    }

    /**
     * Create a copy of the provided object, if necessary.
     */
    private static final Object copyValue(Object obValue) {
        Object obCopyValue;

        // Check if mutable Objects.
        if (obValue instanceof Rendition) {
            obCopyValue = ((Rendition) obValue).getCopy();
        } else if (obValue instanceof float[]) {
            // Empty sentinels are kept by identity. Other arrays are cloned so that both
            // renditions can change independently.
            obCopyValue = (obValue == DASHARRAY_NONE) ?
                    obValue : ((float[]) obValue).clone();
        } else if (obValue instanceof ParallelLine[]) {
            obCopyValue = (obValue == PARALLELARRAY_NONE) ?
                    obValue : makeCopy((ParallelLine[]) obValue);
        } else if (obValue instanceof Marker[]) {
            obCopyValue = (obValue == MARKERARRAY_NONE) ?
                    obValue : makeCopy((Marker[]) obValue);
        } else if (obValue instanceof SymbolShape) {
            // Copies both the shape, as a new GeneralPath, and its rendition.
            obCopyValue = new SymbolShape((SymbolShape) obValue);
        } else {
            // Immutable values such as strings, numbers, colors and enumeration constants are
            // shared.
            obCopyValue = obValue;
        }

        return obCopyValue;
    }

    private static final ParallelLine[] makeCopy(ParallelLine[] paaDest) {
        int count = paaDest.length;
        ParallelLine[] paaCopy = new ParallelLine[count];
        for (int i = 0; i < count; i++) {
            paaCopy[i] = new ParallelLine(paaDest[i]);
        }
        return paaCopy;
    }

    private static final Marker[] makeCopy(Marker[] paaDest) {
        int count = paaDest.length;
        Marker[] paaCopy = new Marker[count];
        for (int i = 0; i < count; i++) {
            paaCopy[i] = new Marker(paaDest[i]);
        }
        return paaCopy;
    }

    /**
     * Every call returns a new iterator over all registered properties in declaration order.
     * remove is not supported.
     */
    public static final Iterator getPropertyIterator() {
        return new Iterator() {
            private int m_index = 0;

            public boolean hasNext() {
                return m_index < Property.getPropertyCount();
            }

            public Object next() {
                // Reads past the end throw IndexOutOfBoundsException instead of
                // NoSuchElementException.
                return Property.m_properties.get(m_index++);
            }

            public void remove() {
                throw new UnsupportedOperationException("Unable to remove Rendition properties.");
            }

        };
    }

    /**
     * Makes a copy of this Rendition. The particular subtype
     * defines the form of the Rendition.
     */
    public abstract Rendition getCopy();

    /**
     * Get the value associated with the specified Rendition Property.
     *
     * @param renProp The Property to query.
     * @return The object specified by the Property.
     */
    public abstract Object getValue(Property renProp);

    /**
     * Set a value in this Rendition.
     *
     * @param renProp The property to be changed.
     * @param obValue The incoming Object defining the value to be set
     *                to the set property.
     */
    public abstract void setValue(Property renProp, Object obValue);

    /**
     * Determines if this Rendition is null.<br><br>
     * A null Rendition is defined as a Rendition where all Properties are set to null.
     */
    public abstract boolean isNull();

    /*****
     * ParamListPersistence implementation
     ********************************************************************************************************************/

    /**
     * Initializes this rendition. 'rendition' attribute is the xml format string of the rendition to use for
     * initializing.
     *
     * @param pl a ParamList
     */
    public void init(ParamList pl) throws Exception {
        // Replaces every property, including clearing those missing from the XML, through set.
        Rendition rTemp = RenditionXml.createRendition(pl.getString("rendition"));

        set(rTemp);
    }

    /**
     * Returns the ParamList representation of this Rendition.
     */
    public ParamList getParamList() {
        ParamList pl = new ParamList();
        try {
            // If serialization fails, an empty string is stored rather than an exception being
            // raised.
            pl.put("rendition", RenditionXml.createXmlString(this));
        } catch (Exception err) {
            pl.put("rendition", "");
        }
        return pl;
    }

    public static final class Property
            implements Serializable {

        private static final long serialVersionUID = -6905693957360725100L;
        /**
         * Index registry filled by the Property constructors during class initialization.
         * readResolve relies on every constant being registered in the same order in each JVM.
         */
        private static ArrayList m_properties = new ArrayList();

        /**
         * Transient: only m_index is serialized, and the name is taken back from the canonical
         * instance.
         */
        private final transient String m_name;
        private final int m_index;

        private Property() {
            throw new RuntimeException("Creating an empty property is not allowed.");
        }

        private Property(String strName) {
            m_name = strName;
            m_properties.add(this);
            m_index = m_properties.size() - 1;
        }

        public String toString() {
            return m_name;
        }

        public int getIndex() {
            return m_index;
        }

        /**
         * Swaps the deserialized copy for the registered constant, so identity comparisons such as
         * renProp != FONT_SIZE still hold after deserialization.
         */
        Object readResolve() throws ObjectStreamException {
            return m_properties.get(m_index);
        }

        public static final int getPropertyCount() {
            return m_properties.size();
        }
    }

    public static final class FilterEffects implements Serializable {
        private final transient String m_name;

        /**
         * No effect.
         * Valid for FILTER_EFFECTS Property.
         */

        public static final FilterEffects NONE = new FilterEffects("NONE");
        /**
         * Put a box aroung text.
         * Valid for FILTER_EFFECTS Property.
         */

        public static final FilterEffects BOX = new FilterEffects("BOX");
        /**
         * Put a diffusing ring of color behind text.
         * Valid for FILTER_EFFECTS Property.
         */

        public static final FilterEffects HALO = new FilterEffects("HALO");
        /**
         * Put an outline around text
         * Valid for FILTER_EFFECTS Property.
         */

        public static final FilterEffects OUTLINE = new FilterEffects("OUTLINE");
        private static final long serialVersionUID = -6439904782470827507L;

        /**
         * Static fields initialize in textual order. The constants above must come before
         * m_nextIndex so that their indexes match their positions in FILTER_EFFECTS; moving a
         * constant or this counter breaks readResolve.
         */
        private static int m_nextIndex = 0;

        private final int m_index = m_nextIndex++;

        /**
         * Order must match the declaration order above, because readResolve picks the instance by
         * m_index.
         */
        private static final FilterEffects[] FILTER_EFFECTS = new FilterEffects[]{NONE, BOX, HALO, OUTLINE};

        private FilterEffects() {
            throw new RuntimeException("Empty FilterEffects are not allowed.");
        }

        private FilterEffects(String value) {
            m_name = value;
        }

        public String toString() {
            return m_name;
        }

        /**
         * Restores the canonical constant so that deserialized values still compare equal by
         * identity.
         */
        Object readResolve() throws ObjectStreamException {
            return FILTER_EFFECTS[m_index];
        }

    }

    public static final class FontStyle implements Serializable {
        private final transient String m_name;

        /**
         * Normal style rendering.  Value for FONT_STYLE Property.
         */

        public static final FontStyle NORMAL = new FontStyle("NORMAL");
        /**
         * Italic style rendering.  Value for FONT_STYLE Property.
         */

        public static final FontStyle ITALIC = new FontStyle("ITALIC");
        private static final long serialVersionUID = -6281651612984535140L;

        private static int m_nextIndex = 0;

        private final int m_index = m_nextIndex++;

        /**
         * Must list the constants in declaration order; readResolve indexes into it with m_index.
         */
        private static final FontStyle[] FONT_STYLES = new FontStyle[]{NORMAL, ITALIC};

        private FontStyle() {
            throw new RuntimeException("Empty FontStyles are not allowed.");
        }

        private FontStyle(String value) {
            m_name = value;
        }

        public String toString() {
            return m_name;
        }

        Object readResolve() throws ObjectStreamException {
            return FONT_STYLES[m_index];
        }

    }

    public static final class LineCap
            implements Serializable {
        private final transient String m_name;

        /**
         * Butt cap enumerated type for STROKE_LINECAP property.
         */

        public static final LineCap BUTT = new LineCap("BUTT");
        /**
         * Round cap enumerated type for STROKE_LINECAP property.
         */

        public static final LineCap ROUND = new LineCap("ROUND");
        /**
         * Square cap enumerated type for STROKE_LINECAP property.
         */
        public static final LineCap SQUARE = new LineCap("SQUARE");
        private static final long serialVersionUID = 1901658048706706903L;

        private static int m_nextIndex = 0;

        private final int m_index = m_nextIndex++;

        /**
         * Position in this array must equal each constant's m_index, which follows declaration
         * order.
         */
        private static final LineCap[] LINE_CAPS = new LineCap[]{BUTT, ROUND, SQUARE};

        private LineCap() {
            throw new RuntimeException("Empty LineCaps are not allowed.");
        }

        private LineCap(String value) {
            m_name = value;
        }

        public String toString() {
            return m_name;
        }

        Object readResolve() throws ObjectStreamException {
            return LINE_CAPS[m_index];
        }

    }


    public static final class LineJoin
            implements Serializable {
        private final transient String m_name;

        /**
         * Bevel line join enumerated type for STROKE_LINEJOIN property.
         */

        public static final LineJoin BEVEL = new LineJoin("BEVEL");
        /**
         * Miter line join enumerated type for STROKE_LINEJOIN property.
         */

        public static final LineJoin MITER = new LineJoin("MITER");
        /**
         * Round line join enumerated type for STROKE_LINEJOIN property.
         */
        public static final LineJoin ROUND = new LineJoin("ROUND");
        private static final long serialVersionUID = 5561494687499784004L;

        private static int m_nextIndex = 0;

        private final int m_index = m_nextIndex++;

        /**
         * Position in this array must equal each constant's m_index, which follows declaration
         * order.
         */
        private static final LineJoin[] LINE_JOINS = new LineJoin[]{BEVEL, MITER, ROUND};

        private LineJoin() {
            throw new RuntimeException("Empty LineJoins are not allowed.");
        }

        private LineJoin(String value) {
            m_name = value;
        }

        public String toString() {
            return m_name;
        }

        Object readResolve() throws ObjectStreamException {
            return LINE_JOINS[m_index];
        }

    }


    public static final class Marker
            implements Serializable {
        private static final long serialVersionUID = 5529643498449508401L;

        private Rendition m_rendition;

        private Marker() {
        }

        /**
         * Deep-copies the rendition. A source with a null rendition throws NullPointerException.
         */
        public Marker(Marker mrkSource) {
            m_rendition = mrkSource.m_rendition.getCopy();
        }

        public Marker(Rendition renStyle) {
            m_rendition = renStyle;
        }

        public boolean equals(Object obCompare) {
            if (this == obCompare) {
                return true;
            }
            if (!(obCompare instanceof Marker)) {
                return false;
            }
            Marker mrkDest = (Marker) obCompare;
            // Throws NullPointerException if this marker's rendition is null.
            return m_rendition.equals(mrkDest.m_rendition);
        }

        public Rendition getRendition() {
            return m_rendition;
        }

    }

    public static final class ParallelLine implements Serializable {
        private static final long serialVersionUID = -8562707298366091473L;
        private Rendition m_rendition;
        private float m_offset;

        private ParallelLine() {
        }

        /**
         * Deep-copies the rendition, so copies made by copyValue can be edited independently.
         */
        public ParallelLine(ParallelLine lineSource) {
            m_rendition = lineSource.m_rendition.getCopy();
            m_offset = lineSource.m_offset;
        }

        public ParallelLine(float fOffset, Rendition renStyle) {
            m_rendition = renStyle;
            m_offset = fOffset;
        }

        public float getOffset() {
            return m_offset;
        }

        public boolean equals(Object ob) {
            if (this == ob) {
                return true;
            }
            if (!(ob instanceof ParallelLine)) {
                return false;
            }

            ParallelLine plrCompare = (ParallelLine) ob;
            // Compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ.
            if (Float.floatToIntBits(m_offset) != Float.floatToIntBits(plrCompare.m_offset)) {
                return false;
            }

            // Throws NullPointerException if the other line's rendition is null.
            return (plrCompare.m_rendition.equals(m_rendition));
        }

        public Rendition getRendition() {
            return m_rendition;
        }
    }

    public static final class SymbolMode
            implements Serializable {
        private final transient String m_name;

        public static final SymbolMode NONE = new SymbolMode("NONE");
        public static final SymbolMode FONT = new SymbolMode("FONT");
        public static final SymbolMode IMAGE = new SymbolMode("IMAGE");
        public static final SymbolMode OVERLAY_IMAGE = new SymbolMode("OVERLAY_IMAGE");
        public static final SymbolMode SHAPE = new SymbolMode("SHAPE");
        private static final long serialVersionUID = -6268860720417686105L;

        private static int m_nextIndex = 0;

        private final int m_index = m_nextIndex++;

        // Ordered like the declarations above, so that m_index selects the matching instance
        private static final SymbolMode[] SYMBOL_MODES = new SymbolMode[]{NONE, FONT, IMAGE, OVERLAY_IMAGE, SHAPE};

        private SymbolMode() {
            throw new RuntimeException("Empty SymbolModes are not allowed.");
        }

        private SymbolMode(String value) {
            m_name = value;
        }

        public String toString() {
            return m_name;
        }

        Object readResolve() throws ObjectStreamException {
            return SYMBOL_MODES[m_index];
        }

    }

    /**
     * Has no equals override, so Rendition.equals treats two separate SymbolShape values as
     * different even when their content is the same.
     */
    public static final class SymbolShape implements Serializable {

        private static final long serialVersionUID = 6946505625854260691L;

        private Shape m_shape;

        private Rendition m_rendition;

        private SymbolShape() {
        }

        /**
         * Any Shape is copied into a GeneralPath, so the copy's getShape may return a different
         * class than the source's.
         */
        public SymbolShape(SymbolShape shpSource) {
            m_shape = new GeneralPath(shpSource.m_shape);
            m_rendition = shpSource.m_rendition.getCopy();
        }

        public SymbolShape(Shape shp, Rendition ren) {
            m_shape = shp;
            m_rendition = ren;
        }

        public Rendition getRendition() {
            return m_rendition;
        }

        public Shape getShape() {
            return m_shape;
        }

    }


    public static final class TextDecorations implements Serializable {
        /**
         * Decoration mask for no decorations.
         */
        public static final int NONE = 0;
        /**
         * Decoration mask for underlining text.
         */

        public static final int UNDERLINE = 1;

        private static final long serialVersionUID = -3315173123198830158L;

        private TextDecorations() {
        }

    }


}
