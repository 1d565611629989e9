/*
 * Converts between the XML elements of a labelling protocol and the map engine's attribute,
 * column-type, visibility, rendition, property, named-resource and bounds objects. All methods are
 * static and keep no state, so the utility class can be called in any order. Type conversion runs
 * both ways: numeric TableInfo column codes map to shared lowercase type names and AttNameType
 * values, and element text is parsed into Attribute values either by guessing its type or by using
 * a declared type. The remaining methods read specific child elements and attributes to build
 * value objects, walk expression trees for column names, resolve resources through JNDI, and
 * compute map bounds in a target coordinate system.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordSysFactory;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableInfo;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceContextFactory;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.AttNameType;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.NamingException;

import org.jdom.Element;

public final class AttTypeNames
{
    /**
     * Name of the XML attribute that declares a value's type for elements other than AttValue; its
     * value is matched against the type-name constants below.
     */
    private static final String TYPE_ATTRIBUTE_NAME = "Type";
    /**
     * These type names are shared by getTableInfoType in both directions and by
     * createAttribute(String, String), so changing one changes the XML vocabulary for all of them.
     */
    private static final String BOOLEAN_TYPE = "boolean";
    private static final String STRING_TYPE = "string";
    private static final String DOUBLE_TYPE = "double";
    private static final String INT_TYPE = "int";
    private static final String DATE_TYPE = "date";

    /**
     * Only static methods exist, so instances are not meant to be created.
     */
    private AttTypeNames()
    {
        /* do nothing */
    }

    public static final AttNameType getAttNameType(Attribute attv)
    {
        // Both Attribute.NONE and any type code not listed here map to UNKNOWN.
        int type = attv.getType();
        if (type == Attribute.BOOLEAN) {
            return AttNameType.BOOLEAN;
        } else if (type == Attribute.DATE) {
            return AttNameType.DATE;
        } else if (type == Attribute.DOUBLE) {
            return AttNameType.DOUBLE;
        } else if (type == Attribute.INTEGER) {
            return AttNameType.INT;
        } else if (type == Attribute.NONE) {
            return AttNameType.UNKNOWN;
        } else if (type == Attribute.STRING) {
            return AttNameType.STRING;
        }
        return AttNameType.UNKNOWN;
    }

    public static final AttNameType getAttNameTypeFromTableInfo(int tableInfoType)
    {
        // Several column codes collapse to one protocol type: byte, short and int become INT, and
        // float, double and decimal become DOUBLE. COLUMN_TYPE_NONE and any unlisted code give
        // UNSUPPORTED, unlike getAttNameType, which uses UNKNOWN.
        AttNameType attNameType = null;
        switch(tableInfoType)
        {
            case TableInfo.COLUMN_TYPE_NONE:
                attNameType = AttNameType.UNSUPPORTED;
                break;
            case TableInfo.COLUMN_TYPE_BOOLEAN:
                attNameType = AttNameType.BOOLEAN;
                break;
            case TableInfo.COLUMN_TYPE_BYTE:
            case TableInfo.COLUMN_TYPE_SHORT:
            case TableInfo.COLUMN_TYPE_INT:
                attNameType = AttNameType.INT;
                break;
            case TableInfo.COLUMN_TYPE_FLOAT:
            case TableInfo.COLUMN_TYPE_DOUBLE:
            case TableInfo.COLUMN_TYPE_DECIMAL:
                attNameType = AttNameType.DOUBLE;
                break;
            case TableInfo.COLUMN_TYPE_STRING:
                attNameType = AttNameType.STRING;
                break;
            case TableInfo.COLUMN_TYPE_DATE:
                attNameType = AttNameType.DATE;
                break;
            default:
                attNameType = AttNameType.UNSUPPORTED;
                break;
        }
        return attNameType;
    }

    public static final String getTableInfoType(int tableInfoType)
    {
        // COLUMN_TYPE_NONE yields the name "none" rather than an error; only codes outside the
        // listed cases leave result null and reach the exception below.
        String result = null;
        switch (tableInfoType) {
            case TableInfo.COLUMN_TYPE_NONE:
                result = "none";
                break;
            case TableInfo.COLUMN_TYPE_BOOLEAN:
                result = BOOLEAN_TYPE;
                break;
            case TableInfo.COLUMN_TYPE_BYTE:
                result = "byte";
                break;
            case TableInfo.COLUMN_TYPE_SHORT:
                result = "short";
                break;
            case TableInfo.COLUMN_TYPE_INT:
                result = INT_TYPE;
                break;
            case TableInfo.COLUMN_TYPE_FLOAT:
                result = "float";
                break;
            case TableInfo.COLUMN_TYPE_DOUBLE:
                result = DOUBLE_TYPE;
                break;
            case TableInfo.COLUMN_TYPE_DECIMAL:
                result = "decimal";
                break;
            case TableInfo.COLUMN_TYPE_STRING:
                result = STRING_TYPE;
                break;
            case TableInfo.COLUMN_TYPE_DATE:
                result = DATE_TYPE;
                break;
            default:
                break;
        }
        if(result == null){
            throw new IllegalArgumentException("Unsupported TableInfo type: " + tableInfoType);
        }
        return result;
    }

    public static final int getTableInfoType(String name)
    {
        // Maps each name the int overload can produce to a fixed numeric code; -1 stays only when
        // no name matches, which triggers the exception, so callers never receive -1.
        int result = -1;

        if(name.equals(STRING_TYPE)){
            result = 7;
        } else if(name.equals("byte")){
            result = 2;
        } else
        if(name.equals(INT_TYPE)){
            result = 4;
        } else
        if(name.equals("short")){
            result = 3;
        } else
        if(name.equals("decimal")){
            result = 9;
        } else
        if(name.equals(DOUBLE_TYPE)){
            result = 6;
        } else
        if(name.equals("float")){
            result = 5;
        } else
        if(name.equals(BOOLEAN_TYPE)){
            result = 1;
        } else
        if(name.equals(DATE_TYPE)){
            result = 8;
        } else
        if(name.equals("none")){
            result = 0;
        }
        if(result == -1){
            throw new IllegalArgumentException("Unsupported TableInfo type: " + name);
        }
        return result;
    }

    public static Attribute createAttribute(Element element)
    {
        // An isNull attribute counts as true when present with any value other than "false" (case
        // ignored), so isNull="yes" also marks the value null.
        String val = element.getText();
        String isNull = element.getAttributeValue("isNull");
        boolean flag = isNull != null && !isNull.equalsIgnoreCase("false");
        // AttValue elements carry no declared type, so the type is guessed from the text in the
        // order double, int, boolean, date, then string. Because double is tried first, "12"
        // becomes a double 12.0, "true" becomes a boolean, and unparseable text such as "abc" ends
        // as a string.
        if(element.getName().equals("AttValue")) {
            try {
                double dval = Double.parseDouble(val);
                // With the null flag set, the guessed type is still kept: a null Attribute of that
                // type is created, so "3.5" with isNull="true" gives a null double rather than a
                // null string.
                if(flag) {
                    try {
                        return new Attribute((Double)null);
                    } catch (Exception e) {
                        throw new MapXtremeRuntimeException(e);
                    }
                } else {
                    return new Attribute(dval);
                }

            } catch (NumberFormatException nfe1){
                try {
                    int ival =  Integer.parseInt(val);
                    if(flag) {
                        try {
                            return new Attribute((Integer)null);
                        } catch (Exception e) {
                            throw new MapXtremeRuntimeException(e);
                        }
                    } else {
                        return new Attribute(ival);
                    }
                } catch (NumberFormatException nfe2){
                    if(val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false")) {
                        if(flag) {
                            try {
                                return new Attribute((Boolean)null);
                            } catch (Exception e) {
                                throw new MapXtremeRuntimeException(e);
                            }
                        } else {
                            return new Attribute(Boolean.valueOf(val).booleanValue());
                        }
                    } else {
                        try{
                            // Dates are parsed with the default locale's medium date format, so
                            // which texts count as dates depends on the running JVM's locale.
                            Date date = DateFormat.getDateInstance().parse(val);
                            if(flag) {
                                return new Attribute((Date)null);
                            } else {
                                return new Attribute(date);
                            }
                        }catch (ParseException pe){
                            if(flag) {
                                return new Attribute((String)null);
                            } else {
                                return new Attribute(val);
                            }
                        }
                    }
                }
            }
        }
        // Every element not named AttValue is parsed by its declared Type attribute instead of by
        // guessing.
        return createAttribute(val, element.getAttributeValue(TYPE_ATTRIBUTE_NAME));
    }

    public static Attribute createAttribute(String value, String typeName)
    {
        // Starts from an empty Attribute; a type name matching none of the constants returns it
        // unset rather than failing. Double and int parsing let NumberFormatException escape to
        // the caller.
        Attribute result = new Attribute();
        if (typeName.equals(BOOLEAN_TYPE)) {
            // Boolean.valueOf gives true only for "true" ignoring case, so any other text,
            // including "1" or "yes", becomes false.
            result.set(Boolean.valueOf(value).booleanValue());
        } else if (typeName.equals(STRING_TYPE)) {
            result.set(value);
        } else if (typeName.equals(DOUBLE_TYPE)) {
            result.set(Double.parseDouble(value));
        } else if (typeName.equals(INT_TYPE)) {
            result.set(Integer.parseInt(value));
        } else if (typeName.equals(DATE_TYPE)) {
            // A date that fails to parse is swallowed, leaving the Attribute unset instead of
            // raising an error.
            try {
                Date date = result != null ? DateFormat.getDateInstance().parse(value) : null;
                if (date != null) {
                    result.set(date);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }



    /**
     * Same conversion as the string overload, but driven by a TableInfo column code; the integer
     * and floating codes share one parser each. COLUMN_TYPE_NONE and unknown codes fall through
     * the switch and return an empty Attribute.
     */
    public static Attribute createAttribute(Element element, int attType)
    {
        String val = element.getText();
        Attribute result = new Attribute();
        switch (attType) {
            case TableInfo.COLUMN_TYPE_BOOLEAN:
                result.set(Boolean.valueOf(val).booleanValue());
                break;
            case TableInfo.COLUMN_TYPE_BYTE:
            case TableInfo.COLUMN_TYPE_SHORT:
            case TableInfo.COLUMN_TYPE_INT:
                result.set(Integer.parseInt(val));
                break;
            case TableInfo.COLUMN_TYPE_DECIMAL:
            case TableInfo.COLUMN_TYPE_FLOAT:
            case TableInfo.COLUMN_TYPE_DOUBLE:
                result.set(Double.parseDouble(val));
                break;
            case TableInfo.COLUMN_TYPE_STRING:
                result.set(val);
                break;
            case TableInfo.COLUMN_TYPE_DATE:
                // As in the string overload, an unparseable date leaves the result unset and
                // raises nothing.
                try {
                    Date date = result != null ? DateFormat.getDateInstance().parse(val) : null;
                    if (date != null) {
                        result.set(date);
                    }
                } catch (Exception e) {
                }
                break;
        }

        return result;
    }

    public static int getColumnType(String name, TableInfo info)
    {
        // Any failure from the name lookup or the type lookup is rethrown as
        // IllegalArgumentException naming the column, so callers see one exception type for an
        // unknown column.
        int columnType = -1;
        try {
            columnType = info.getColumnType(info.getColumnIndex(name));
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid Attribute column "+name);
        }
        return columnType;
    }

    public static Set getRequiredColumns(Element expressElement)
    {
        // The TreeSet keeps the names sorted and drops duplicates, so a column referenced twice in
        // an expression appears once. A null element returns an empty set.
        TreeSet columns = new TreeSet();
        if (expressElement != null) {
            List nl = expressElement.getChildren();
            // Only the children are walked; an AttName that is expressElement itself would not be
            // collected.
            for (int n=0; n<nl.size(); ++n) {
                collectAttNames( (Element)nl.get(n), columns);
            }
        }
        return columns;
    }

    public static int[] getPrimaryKeyIndices(Element keyElement, String columnNames[])
    {
        // Each AttName child gives one slot in the result, in document order, holding the position
        // of that name within columnNames. With keys "ID","Code" and columns {"Code","Name","ID"}
        // the result is {2, 0}.
        List pvl = keyElement.getChildren("AttName");
        int nPrimaryKeys = pvl.size();
        int[] pvi = null;
        // With no AttName children the method returns null rather than an empty array.
        if (nPrimaryKeys != 0) {
            pvi = new int[nPrimaryKeys];
        }

        int nColumnNames = columnNames.length;
        for (int i=0; i<nPrimaryKeys; ++i) {
            String primaryKeyName = ( (Element) pvl.get(i)).getText();
            // Matching is exact and case-sensitive, and the first matching column wins; a key with
            // no match keeps the int default of 0 in its slot.
            for (int j=0; j<nColumnNames; ++j) {
                if (primaryKeyName.equals(columnNames[j])) {
                    pvi[i] = j;
                    break;
                }
            }
        }
        return pvi;
    }

    /**
     * Depth-first recursion: an AttName's text is added, and its children are still searched, so
     * AttName elements at any depth are gathered.
     */
    private static void collectAttNames(Element ex, TreeSet ts)
    {
        if (ex.getName().equals("AttName")) {
            ts.add(ex.getText());
        }
        List nl = ex.getChildren();
        for (int n=0; n<nl.size(); ++n) {
            collectAttNames( (Element)nl.get(n), ts);
        }
    }

    public static final RenditionSpec createPerFeatureRenditionInfo(Element elem)
    {
        // A null element, or an Action other than "use" or "none", keeps the determine rendition
        // with no style column.
        RenditionType rendType = RenditionType.determine;
        String styleColumn = null;
        if (elem != null) {
            String action = elem.getAttributeValue("Action");
            // The Action attribute is read with equals on its value, so an element given here must
            // carry Action.
            if (action.equals("use")) {
                Element styleColElem = elem.getChild("StyleColumn");
                if (styleColElem == null) {
                    String msg = "XML ELEMENT " + "StyleColumn" +
                            " must be present when ELEMENT " + elem.getName()
                            + " has ATTRIBUTE " + "Action" + "= \""
                            + action + "\"";
                    throw new IllegalArgumentException(msg);
                }
                styleColumn = styleColElem.getText();
                String styleFormat = styleColElem.getAttributeValue("Format");
                // A Format other than mapbasic or mapxtreme keeps the determine type while still
                // recording the style column name.
                if (styleFormat.equals("mapbasic")) {
                    rendType = RenditionType.mapbasic;
                } else if (styleFormat.equals("mapxtreme")) {
                    rendType = RenditionType.mapxtreme;
                }
            }  else if (action.equals("none")) {
                rendType = RenditionType.none;
            }
        }

        return new RenditionSpec(styleColumn, rendType);
    }

    public static final LabelVisibility getVisibilityInfo(Element visibilityElem)
    {
        // An empty visibility element means labels are always shown: enabled, not zoom sensitive
        // and with no distance limits.
        if (!visibilityElem.hasChildren()) {
            return new LabelVisibility(true, false, null, null);
        }

        String enabledStr = visibilityElem.getChild("IsEnabled").getText();
        // Only the exact text "true" enables labels; "True" or "1" disable them.
        boolean isEnabled = enabledStr.equals("true");
        boolean isZoomSensitive = false;
        Distance minDis = null, maxDis = null;

        Element zoomConstraintsElem = visibilityElem.getChild("ZoomConstraints");
        if (zoomConstraintsElem != null) {
            isZoomSensitive = zoomConstraintsElem.getChildText(
                    "IsZoomAware").equals("true");

            // Zoom distances are built only when a LinearUnit is given, and MinZoom and MaxZoom
            // then share that one unit; without it both distances stay null even if IsZoomAware is
            // true.
            Element lunitElem = zoomConstraintsElem.getChild("LinearUnit");
            if (lunitElem != null) {
                LinearUnit lunit = UnitXmlCreator.createLinearUnit(lunitElem);

                double minZoomVal = Double.parseDouble(zoomConstraintsElem.getChildText("MinZoom"));
                double maxZoomVal = Double.parseDouble(zoomConstraintsElem.getChildText("MaxZoom"));
                minDis = new Distance(minZoomVal, lunit);
                maxDis = new Distance(maxZoomVal, lunit);
            }
        }
        return new LabelVisibility(isEnabled, isZoomSensitive, minDis, maxDis);
    }






    /**
     * get a set of properties from an element, which can be A PropertySet
     * element or an element with children that are Property elements
     */
    public static final Properties getProperties(Element elem)
    {
        Properties props = new Properties();
        List propList = elem.getChildren("Property");
        // Each Property child contributes its Name and Value attributes; if two share a Name, the
        // later one overwrites the earlier.
        for (Iterator it = propList.iterator(); it.hasNext(); ) {
            Element propEl = (Element)it.next();
            String propName = propEl.getAttributeValue("Name");
            String propVal = propEl.getAttributeValue("Value");
            props.setProperty(propName, propVal);
        }
        return props;
    }

    /**
     *  get the application data properties from the PropertySet child of an
     *  element, or null if there is no such child.
     */

    public static final Properties getApplicationDataProperties(Element elem)
    {
        // Only the first PropertySet child is read; returning null rather than empty Properties
        // lets callers tell a missing set from an empty one.
        Properties props = null;
        Element propSetEl = elem.getChild("PropertySet");
        if (propSetEl != null) {
            props = getProperties(propSetEl);
        }
        return props;
    }

    public static final Element resolveNamedResource(Element rsEl) throws NamingException
    {
        //lookup the context
        Context ctx = NamedResourceContextFactory.createInitialContext(
                rsEl.getChildText("ProviderURL"));
        // An absent or empty ResourcePath skips the subcontext step, so ResourceName is looked up
        // directly in the initial context.
        String ctxPath = rsEl.getChildText("ResourcePath");
        if (ctxPath != null && ctxPath.length() > 0) {
            ctx = (Context)ctx.lookup(ctxPath);
        }
        //lookup the object
        String resourceName = rsEl.getChildText("ResourceName");
        // The object bound under ResourceName must be a NamedResource, otherwise the cast throws
        // ClassCastException.
        NamedResource namedRs = (NamedResource)ctx.lookup(resourceName);
        return namedRs.getElement();
    }

    public static DoubleRect getMapBounds(Element rasterElement, CoordSys targetCsys)
    {
        // A Box gives the bounds directly; without one, the bounds are derived from a centre Point
        // and a ZoomLevel height.
        Element boxElement = rasterElement.getChild("Box");
        DoubleRect mapBounds;
        if (boxElement == null) {
            // ZoomLevel element
            Element pointElement = rasterElement.getChild("Point");
            DoublePoint centrePoint = GeometryXmlCreator.parsePoint(pointElement);
            String pointCsysName = pointElement.getAttributeValue("srsName");
            // A Point with no srsName is taken to be in the target system already and is used as
            // is.
            if (pointCsysName != null) {
                CoordSys pointCsys = CoordSysFactory.createCoordSys(pointCsysName);
                // The raster's affine transform is applied to the point's system before comparing,
                // so a raster-adjusted system is never treated as equivalent to the plain target.
                pointCsys= applyRasterTransform(rasterElement, pointCsys);
                if (!pointCsys.equivalent(targetCsys)) {
                    CoordTransform ct = new CoordTransform(pointCsys, targetCsys);
                    // A copy of the centre serves as the source, so the transform writes the
                    // converted coordinates back into centrePoint in place.
                    ct.forward(new DoublePoint(centrePoint), centrePoint);
                }
            }

            Element zoomElement = rasterElement.getChild("ZoomLevel");
            Element linearUnitElement = zoomElement.getChild("LinearUnit");
            Element zoomHeightElement = zoomElement.getChild("ZoomHeight");

            LinearUnit pixelUnit = UnitXmlCreator.createLinearUnit(linearUnitElement);
            double zoomHeight = Double.parseDouble(zoomHeightElement.getTextTrim());
            // The copy starts at the centre and is handed with the zoom height and its unit to
            // adjustPointsUsingDistance on the target system; the rectangle is then formed from
            // centrePoint and the copy as that call leaves them.
            DoublePoint rightBoundsPixel = new DoublePoint(centrePoint);
            targetCsys.adjustPointsUsingDistance(
                    centrePoint, rightBoundsPixel, zoomHeight, pixelUnit, true, true);
            mapBounds = new DoubleRect(centrePoint, rightBoundsPixel);
        } else {
            // Box element
            mapBounds = GeometryXmlCreator.parseBox(boxElement);
            // As with the point, a Box without srsName is assumed to be already in the target
            // system.
            String boundsCsysName = boxElement.getAttributeValue("srsName");
            // do any necessary coord sys transform
            if (boundsCsysName != null) {
                CoordSys boundsCsys = CoordSysFactory.createCoordSys(boundsCsysName);
                boundsCsys = applyRasterTransform(rasterElement, boundsCsys);
                if (!boundsCsys.equivalent(targetCsys)) {
                    CoordTransform ct = new CoordTransform(boundsCsys, targetCsys);
                    // The box is copied first so the transform can read the original corners while
                    // overwriting mapBounds.
                    DoubleRect newBounds = new DoubleRect(mapBounds);
                    ct.forward(newBounds, mapBounds);
                }
            }
        }
        return mapBounds;
    }
    
    public static CoordSys applyRasterTransform(Element rasterElement, CoordSys inputCsys)
    {
        // Without a RasterTransform child the given system is returned unchanged, so callers can
        // always pass their result on.
        CoordSys csys = inputCsys;
        Element rasterTransformElement = rasterElement.getChild("RasterTransform");
        if (rasterTransformElement != null) {
            csys = CoordSysXMLCreator.applyAffineTransform(csys,
                    CoordSysXMLCreator.createRasterTransform(rasterTransformElement));
        }
        return csys;
    }

}
