package com.zalberio.xmlprot.labelxml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.AttOperator;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.SearchType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.msf.FeatureSetWriter;
import com.zalberio.graphics.Rendition;
import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.OverrideLabelTheme;
import com.zalberio.labeltheme.RangedLabelTheme;
import com.zalberio.labeltheme.SelectionLabelTheme;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.Bin;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.Base64;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.AttNameOperator;
import com.zalberio.xmlprot.TypicalAction;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.csys.UnitXmlCreator;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;

import org.jdom.Element;

/**
 * This class contains static JDom Element creation methods that are common to both
 * map and feature requests, responses and XML containment objects.
 */

public final class MapCommonElements {
    /**
     * Default Rendition for Labels.
     */
    private static final Rendition defaultLabelRendition = LabelProperties.getDefaultLabelRendition();

    private MapCommonElements() {
    }

    public static final Element createProviderUrl(final String providerUrl) {
        final Element element = new Element("ProviderURL");

        element.addContent(providerUrl);

        return element;
    }

    public static final Element createName(final String name) {
        final Element element = new Element("ResourceName");

        element.addContent(name);

        return element;
    }

    public static final Element createClientGeneratedQuery(final String query)
            throws Exception {
        final Element element = new Element("ClientQuery");
        element.addContent(query);
        return element;
    }

    /**
     * Returns null when there is no column name; an unknown rendition type gives a null Format
     * value.
     */
    public static final Element createStyleColumn(final String feature_style_column,
                                                  final RenditionType rt_type) {
        Element result = null;

        if (feature_style_column != null) {
            result = new Element("StyleColumn");
            result.addContent(feature_style_column);

            String rtype_str = null;

            if (rt_type == RenditionType.mapxtreme) {
                rtype_str = "mapxtreme";
            } else if (rt_type == RenditionType.mapbasic) {
                rtype_str = "mapbasic";
            }

            result.setAttribute("Format", rtype_str);
        }

        return result;
    }

    public static final Element createAttOperator(final AttNameOperator op)
            throws Exception {
        final Element element = new Element("AttOperator");
        element.addContent(op.getXmlString());
        return element;
    }

    public static final Element createAttOperator(final AttOperator op)
            throws Exception {
        final Element element = new Element("AttOperator");
        element.addContent(op.getAbbreviation());
        return element;
    }

    public static final Element createAttOperatorTuple(final List ops)
            throws Exception {
        final Element element = new Element("AttOperatorTuple");
        for (final Iterator it = ops.iterator(); it.hasNext();) {
            final AttOperator op = (AttOperator) it.next();
            element.addContent(createAttOperator(op));
        }
        return element;
    }

    public static final Element createAttOperatorTuple(final AttNameOperator[] op_array)
            throws Exception {
        final Element element = new Element("AttOperatorTuple");

        if (op_array != null) {
            for (int i = 0, len = op_array.length; i < len; i++) {
                element.addContent(createAttOperator(op_array[i]));
            }
        }

        return element;
    }

    public static final Element createNamedResource(final String providerUrl,
                                                    final String path, final String name) {
        final Element element = new Element("ResourceID");
        element.addContent(MapCommonElements.createProviderUrl(providerUrl));
        // An empty or null path leaves ResourcePath out entirely.
        if ((path != null) && (path.length() > 0)) {
            element.addContent(MapCommonElements.createPath(path));
        }
        element.addContent(MapCommonElements.createName(name));
        return element;
    }

    public static final Element createPath(final String path) {
        final Element element = new Element("ResourcePath");
        element.addContent(path);
        return element;
    }

    public static final Element createNamedResource(final Context jndi_context,
                                                    final String map_name) {
        try {
            // The provider URL is read from the JNDI environment and the context's full name is
            // used as the resource path.
            final String prov_url = (String) jndi_context.getEnvironment().get(
                    Context.PROVIDER_URL);

            return createNamedResource(prov_url, jndi_context.getNameInNamespace(),
                    map_name);
        } catch (final NamingException nameEx) {
            // just convert to a runtime exception.
            throw new MapXtremeRuntimeException(nameEx);
        }
    }

    public static final Element createNamedMap(final String providerUrl,
                                               final String map_name) {
        final Element element = new Element("NamedMap");
        final Element resource = createNamedResource(providerUrl, null, map_name);
        element.addContent(resource);
        return element;
    }

    public static final Element createAttName(final String name) {
        final Element element = new Element("AttName");
        // A null name gives an empty AttName element.
        if (name != null) {
            element.addContent(name);
        }
        return element;
    }

    public static final Element createAttNameTyped(final String name,
                                                   final String type) {
        final Element element = new Element("AttNameTyped");

        element.addContent(name);
        element.setAttribute("Type", type);

        return element;
    }

    public static Element createGeoColumnName(final String columnName, final CoordSys coordSys)
            throws Exception {
        Element geoColumnElement = new Element("GeoColumnName");

        geoColumnElement.setAttribute("srsName", coordSys.toMapBasicString());
        geoColumnElement.addContent(columnName);

        return geoColumnElement;
    }

    public static final Element createFeatureThemeList(final Iterator it,
                                                       final TableInfo ti, final boolean isTableQuery)
            throws Exception {
        final Element element = new Element("FeatureThemeList");

        // Level is 1-based and follows the iterator order, counting themes of unrecognised type
        // too, so a skipped theme leaves a gap in the numbering.
        int level = 0;

        while (it.hasNext()) {
            Element theme_elem = null;

            level += 1;

            final Theme theme = (Theme) it.next();

            if (theme instanceof OverrideTheme) {
                theme_elem = createOverrideTheme((OverrideTheme) theme, level);
            } else if (theme instanceof IndividualValueTheme) {
                theme_elem = createIndividualValueTheme((IndividualValueTheme) theme,
                        level);
            } else if (theme instanceof RangedTheme) {
                theme_elem = createRangedTheme((RangedTheme) theme, level);
            } else if (theme instanceof SelectionTheme) {
                theme_elem = createSelectionTheme(ti, (SelectionTheme) theme, level,
                        isTableQuery);
            }

            // Themes of types not handled above, and selection themes dropped for being empty,
            // produce no element.
            if (theme_elem != null) {
                // Visibility constraints are attached only for table queries, and only when
                // createVisibilityConstraints returns an element.
                if (isTableQuery) {
                    final Element cnst = createVisibilityConstraints(theme);

                    if (cnst != null) {
                        theme_elem.addContent(cnst);
                    }
                }

                element.addContent(theme_elem);
            }
        }

        return element;
    }

    public static Element createIndividualValueTheme(
            final IndividualValueTheme theme, final int level) throws Exception {
        Element result;
        final Attribute[] attribute_list = theme.getAttributes();
        // Renditions are looked up per attribute so both arrays share the same index order for
        // createAttValueStyleSet.
        final Rendition[] rendition_list = new Rendition[attribute_list.length];

        for (int i = 0, len = rendition_list.length; i < len; i++) {
            rendition_list[i] = theme.getRendition(attribute_list[i]);
        }

        result = new Element("IndividualValueTheme");
        result.setAttribute("Name", theme.getName());
        result.setAttribute("Level", "" + level);
        result.addContent(createAttName(theme.getThemeColumn()));

        result.addContent(createAttValueStyleSet(attribute_list, rendition_list));

        return result;
    }

    /**
     * Both arrays are walked by the attribute array's length; rendition_list must be at least that
     * long.
     */
    public static Element createAttValueStyleSet(final Attribute[] attribute_list,
                                                 final Rendition[] rendition_list) throws Exception {
        final Element result = new Element("AttValueStyleSet");

        for (int i = 0, len = attribute_list.length; i < len; i++) {
            result.addContent(createAttValueStyle(attribute_list[i], rendition_list[i]));
        }

        return result;
    }

    public static Element createAttValueStyle(final Attribute att, final Rendition rend)
            throws Exception {
        final Element result = new Element("AttValueStyle");

        result.addContent(createAttValue(att));
        result.addContent(RenditionXml.createXmlElement(rend));

        return result;
    }

    /**
     * A null attribute gives an empty AttValue; a null-valued attribute gets IsNull="true" as well
     * as its string form.
     */
    public static Element createAttValue(final Attribute att) {
        final Element result = new Element("AttValue");

        if (att != null) {
            if (att.isNull()) {
                result.setAttribute("IsNull", "true");
            }

            result.addContent(att.getString());
        }

        return result;
    }

    public static Element createOverrideTheme(final OverrideTheme ot, final int level)
            throws Exception {
        final Element result = new Element("OverrideTheme");

        result.setAttribute("Name", ot.getName());
        result.setAttribute("Level", String.valueOf(level));

        final Rendition common_rendition = ot.getCommonRendition();

        // A common rendition, when set, replaces all three per-geometry styles; otherwise each
        // non-null region, line or point rendition gets its own wrapper.
        if (common_rendition == null) {
            final Rendition region_rendition = ot.getRegionRendition();

            if (region_rendition != null) {
                result.addContent(new Element("RegionStyle")
                        .addContent(RenditionXml.createXmlElement(region_rendition)));
            }

            final Rendition line_rendition = ot.getLineRendition();

            if (line_rendition != null) {
                result.addContent(new Element("LineStyle")
                        .addContent(RenditionXml.createXmlElement(line_rendition)));
            }

            final Rendition point_rendition = ot.getPointRendition();

            if (point_rendition != null) {
                result.addContent(new Element("PointStyle")
                        .addContent(RenditionXml.createXmlElement(point_rendition)));
            }
        } else {
            result.addContent(new Element("CommonStyle")
                    .addContent(RenditionXml.createXmlElement(common_rendition)));
        }

        return result;
    }

    public static final Element createSelectionTheme(final TableInfo ti,
                                                     final SelectionTheme st, final int level, final boolean isTableQuery)
            throws Exception {
        final Selection selection = st.getSelection();

        if (!isTableQuery && (selection.size() == 0)) {
            return null;
        } else {
            final PrimaryKey[] key_list = selection.getPrimaryKeys();

            // Column indexes from the primary key info are turned into names, each compared with
            // EQUALS.
            final int[] p_key_columns = ti.getPrimaryKeyInfo();
            final String[] att_name_list = new String[p_key_columns.length];
            final AttNameOperator[] att_op_list = new AttNameOperator[p_key_columns.length];

            for (int i = 0, len = p_key_columns.length; i < len; i++) {
                att_name_list[i] = ti.getColumnName(p_key_columns[i]);
                att_op_list[i] = AttNameOperator.EQUALS;
            }

            final Element result = new Element("SelectionTheme");
            result.setAttribute("Name", st.getName());
            result.setAttribute("Level", String.valueOf(level));

            // The primary-key column count chooses between AttCondition and AttTupleCondition, and
            // the number of selected keys chooses set, single value or empty value. For example,
            // one key column with three keys gives AttCondition with an AttValueSet of three
            // AttValue children.
            final int num_keys = key_list.length;
            if (att_name_list.length == 1) { // Simple primary key selected...
                final Element attCond = new Element("AttCondition");
                result.addContent(attCond);
                attCond.addContent(createAttName(att_name_list[0]));
                attCond.addContent(createAttOperator(att_op_list[0]));

                if (num_keys > 1) { // many keys
                    final Element valSet = new Element("AttValueSet");
                    attCond.addContent(valSet);
                    for (int i = 0; i < num_keys; i++) { // build list
                        final PrimaryKey key = key_list[i];
                        valSet.addContent(createAttValue(key.getAttribute(0)));
                    }
                } else if (num_keys == 1) { // single key
                    final PrimaryKey key = key_list[0];
                    attCond.addContent(createAttValue(key.getAttribute(0)));
                } else { // empty selection
                    // An empty selection still writes an empty AttValue, so the condition keeps
                    // its name, operator and value children.
                    attCond.addContent(createAttValue(null));
                }
            } else { // composite primary key
                final Element attTup = new Element("AttTupleCondition");
                result.addContent(attTup);
                attTup.addContent(createAttNameTuple(att_name_list));
                attTup.addContent(createAttOperatorTuple(att_op_list));
                if (num_keys > 1) { // many keys
                    final Element valSet = new Element("AttValueTupleSet");
                    attTup.addContent(valSet);
                    for (int i = 0; i < num_keys; i++) { // build list
                        final PrimaryKey key = key_list[i];
                        valSet.addContent(createAttValueTuple(key));
                    }
                } else if (num_keys == 1) { // single key
                    final PrimaryKey key = key_list[0];
                    attTup.addContent(createAttValueTuple(key));
                } else { // empty selection
                    // The null key gives an empty AttValueTuple, keeping the tuple condition's
                    // three-part shape for an empty selection.
                    attTup.addContent(createAttValueTuple((PrimaryKey) null));
                }
            }

            final Rendition rend = st.getRendition();
            result.addContent(RenditionXml.createXmlElement(rend));

            return result;
        }
    }

    public static final Element createAttValueTuple(final PrimaryKey key)
            throws Exception {
        final Element attValTup = new Element("AttValueTuple");
        if (key != null) {
            for (final Iterator itr = key.getAttributeIterator(); itr.hasNext();) {
                final Attribute att = (Attribute) itr.next();
                attValTup.addContent(createAttValue(att));
            }
        }
        return attValTup;

    }

    public static final Element createAttValueTuple(final AttTuple tuple)
            throws Exception {
        final Element attValTup = new Element("AttValueTuple");

        Attribute att;
        for (final Iterator itr = tuple.iterator(); itr.hasNext();) {
            att = (Attribute) itr.next();
            attValTup.addContent(createAttValue(att));
        }

        return attValTup;

    }

    public static final Element createAttValueTupleSet(final List values)
            throws Exception {
        final Element element = new Element("AttValueTupleSet");
        for (final Iterator it = values.iterator(); it.hasNext();) {
            element.addContent(createAttValueTuple((AttTuple) it.next()));
        }
        return element;
    }

    public static final Element createAttValueList(final Attribute[] attList)
            throws Exception {
        final Element element = new Element("AttValueList");
        for (int i = 0, len = attList.length; i < len; i++) {
            element.addContent(createAttValue(attList[i]));
        }
        return element;
    }

    public static final Element createAttNameTuple(final List names)
            throws Exception {
        final Element element = new Element("AttNameTuple");
        for (final Iterator it = names.iterator(); it.hasNext();) {
            element.addContent(createAttName((String) it.next()));
        }
        return element;
    }

    public static final Element createAttNameTuple(final String[] nameArray)
            throws Exception {
        final Element element = new Element("AttNameTuple");

        if (nameArray != null) {
            for (int i = 0, len = nameArray.length; i < len; i++) {
                element.addContent(createAttName(nameArray[i]));
            }
        }

        return element;
    }

    public static final Element createRangedTheme(final RangedTheme theme,
                                                  final int level) throws Exception {
        final Element result = new Element("RangedTheme");
        result.setAttribute("Name", theme.getName());
        result.setAttribute("Level", String.valueOf(level));

        result.addContent(createAttName(theme.getThemeColumn()));

        createRangeBins(result, theme);
        return result;
    }

    public static final void createRangeBins(final Element el, final RangedTheme theme)
            throws Exception {
        final Element binset = new Element("RangeBinSet");
        el.addContent(binset);
        final int size = theme.getSize();
        for (int i = 0; i < size; i++) {
            binset.addContent(createRangeBin(theme.elementAt(i)));
        }
        return;
    }

    public static final Element createRangeBin(final Bin bin) throws Exception {
        final Element result = new Element("RangeBin");

        result.addContent(createAttValue(bin.getUpperBound()));
        result.addContent(RenditionXml.createXmlElement(bin.getRendition()));

        return result;
    }

    public static final Element createFeatureBaseStyle(
            final TypicalAction typicalAction, final Rendition defaultRendition)
            throws Exception {
        final Element element = new Element("BaseFeatureStyle");

        if (typicalAction == TypicalAction.NONE) {
            element.setAttribute("Action", "none");
        } else if (typicalAction == TypicalAction.DISCOVER) {
            element.setAttribute("Action", "discover");
        } else if (typicalAction == TypicalAction.USE) {
            element.setAttribute("Action", "use");
            final Element featureStyle = RenditionXml.createXmlElement(defaultRendition);

            element.addContent(featureStyle);
        }

        return element;
    }

    public static Element createConnection(final Layer layer) throws Exception {
        return getLayerXMLHandler(layer).createConnectionElement(layer);
    }

    public static final Element createQuery(final Layer layer) throws Exception {
        return getLayerXMLHandler(layer).createQueryElement(layer);
    }

    public static final Element createConnection(final String jdbcUrl,
                                                 final String username, final String password,
                                                 final Properties driverParameters)
            throws Exception {
        final Element result = new Element("Connection");

        result.addContent(new Element("Url").addContent(jdbcUrl));

        if (username != null) {
            result.addContent(new Element("Username").addContent(username));
        }

        if (password != null) {
            result.addContent(new Element("Password").addContent(password));
        }

        // An empty Properties object adds no PropertySet.
        if ((driverParameters != null) && (driverParameters.size() > 0)) {
            result.addContent(createPropertySet(driverParameters));
        }

        return result;
    }

    public static LayerXMLHandler getLayerXMLHandler(final Layer layer)
            throws Exception {
        // Throws when no handler is registered for the layer's data provider helper.
        final LayerXMLHandler xmlHandler = LayerXMLHandlerFactory
                .getLayerXMLHandler(layer.getDataProviderRef().getDataProviderHelper());
        if (xmlHandler == null) {
            throw new Exception("");
        }

        return xmlHandler;
    }

    public static final Element createTable(final String name,
                                            final String owner, final boolean useQuotes) throws Exception {
        final Element element = new Element("Table");
        if (owner != null) {
            element.setAttribute("Owner", owner);
        }

        if (useQuotes) {
            element.setAttribute("UseQuotes", "true");
        }

        element.addContent(name);
        return element;
    }

    public static final Element createImageConditions(final int width,
                                                      final int height, final String imageFormat, final int numberOfColors,
                                                      final double transparency, final Color backgroundColor)
            throws Exception {
        final Element result = new Element("ImageConditions");

        result.addContent(createImageFormat(imageFormat));
        // Image sizes are always written with one pixel spacing per unit.
        result.addContent(createImageSize(1.0, width, height));
        result.addContent(createNumberOfColors(numberOfColors));
        result.addContent(createTransparency(transparency));
        result.addContent(createBackgroundColor(backgroundColor));

        return result;
    }

    public static final Element createImageFormat(final String formatString) {
        final Element element = new Element("ImageFormat");
        element.addContent(formatString);
        return element;
    }

    public static final Element createMapCoordSys(final CoordSys coordSys) {

        Element coordSysElement = CoordSysXMLCreator.createXML(coordSys);
        final Element result = new Element("MapCoordSys").addContent(coordSysElement);

        createRasterTransform(result, coordSys);

        return result;
    }

    /**
     * The map centre is moved from the numeric to the display coordinate system, copied, and the
     * two points are pushed apart by the zoom distance to form the bounding rectangle.
     */
    public static final Element createMapBounds(final MapJ map) throws Exception {
        final Element result;
        final DoublePoint dplPoint = new DoublePoint();

        final CoordTransform cTrans = new CoordTransform(map.getNumericCoordSys(),
                map.getDisplayCoordSys());
        cTrans.forward(map.getCenter(), dplPoint);
        // Both corners start at the same centre point; adjustPointsUsingDistance then moves them
        // outward.
        final DoublePoint sndDplPoint = new DoublePoint(dplPoint);
        final CoordSys mCoordSys = map.getDisplayCoordSys();
        mCoordSys.adjustPointsUsingDistance(dplPoint, sndDplPoint, map.getZoom(),
                map.getDistanceUnits(), true, true);

        result = createMapBounds(new DoubleRect(dplPoint, sndDplPoint), mCoordSys);
        return result;
    }

    public static final Element createMapBounds(final DoubleRect bounds,
                                                final CoordSys srsName) throws Exception {
        final Element result = new Element("MapBounds");

        result.addContent(GeometryXmlCreator.createBox(bounds, (String) null, srsName));
        createRasterTransform(result, srsName);

        return result;
    }

    public static final Element createMapBounds(final DoublePoint point,
                                                final Distance zoom) throws Exception {
        final Element result = new Element("MapBounds");
        result.addContent(GeometryXmlCreator.createPoint(point, (String) null, null));
        result.addContent(createZoomLevel(zoom));
        return result;
    }

    public static final Element createZoomLevel(final Distance zoom) {
        final Element result = new Element("ZoomLevel");
        result.addContent(UnitXmlCreator.writeLinearUnit(zoom.getLinearUnit()));
        result.addContent(createZoomHeight(((MeasuredQuantity) zoom).getScalarValue()));

        return result;
    }

    public static final Element createZoomHeight(final double zoomHeight) {
        return new Element("ZoomHeight").addContent(Double.toString(zoomHeight));
    }

    public static final Element createImageSize(final double pixelSpacingsPerUnit,
                                                final int imageWidth, final int imageHeight) {
        final Element result = new Element("ImageSize");

        result.addContent(createPixelSpacingUnit(pixelSpacingsPerUnit));
        // Height is written before width.
        result.addContent(createImageHeight(imageHeight));
        result.addContent(createImageWidth(imageWidth));

        return result;
    }

    public static final Element createImageHeight(final int h) {
        return new Element("ImageHeight").addContent(Integer.toString(h));
    }

    public static final Element createImageWidth(final int w) {
        return new Element("ImageWidth").addContent(Integer.toString(w));
    }

    public static final Element createPixelSpacingUnit(
            final double pixelSpacingsPerUnit) {
        final Element result = new Element("PixelSpacingUnit");

        final Element pspu = new Element("pixelSpacingsPerUnit");

        result.addContent(pspu);

        pspu.setText(String.valueOf(pixelSpacingsPerUnit));

        return result;
    }

    public static final Element createIsSelectable(final boolean isSelectable)
            throws Exception {
        final Element element = new Element("IsSelectable");

        if (isSelectable) {
            element.addContent("true");
        } else {
            element.addContent("false");
        }

        return element;
    }

    public static final Element createIsVisible(final boolean isVisible)
            throws Exception {
        final Element element = new Element("IsVisible");

        if (isVisible) {
            element.addContent("true");
        } else {
            element.addContent("false");
        }

        return element;
    }

    public static final Element createZoomConstraints(final boolean isZoomAware)
            throws Exception {
        final Element element = new Element("ZoomConstraints");

        if (isZoomAware) {
            element.addContent("true");
        } else {
            element.addContent("false");
        }

        return element;
    }

    public static final Element createNumberOfColors(final int numberOfColors)
            throws Exception {
        return new Element("NumberOfColors").addContent("" + numberOfColors);
    }

    public static final Element createTransparency(final double transparency)
            throws Exception {
        return new Element("Transparency").addContent("" + transparency);
    }

    public static final Element createBackgroundColor(final Color backgroundColor)
            throws Exception {
        return new Element("BackgroundColor").addContent(XMLUtils.createCssColor(
                backgroundColor, false));
    }

    public static final Element createPropertySet(final Properties properties)
            throws Exception {
        final Element element = new Element("PropertySet");
        final Enumeration enu = properties.propertyNames();
        while (enu.hasMoreElements()) {
            final String key = (String) enu.nextElement();
            final String value = properties.getProperty(key);
            element.addContent(createProperty(key, value));
        }
        return element;
    }

    public static final Element createProperty(final String key,
                                               final String value) throws Exception {
        final Element element = new Element("Property");
        element.setAttribute("Name", key);
        element.setAttribute("Value", value);
        return element;
    }

    /**
     * Returns null when no constraint differs from its default, so callers can drop the element.
     */
    public static final Element createLabelConstraints(
            final LabelProperties labelProperties) {
        Element element = new Element("LabelConstraints");
        Element subElement = createAllowDuplication(labelProperties
                .isDuplicationAllowed());
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = createAllowOverlap(labelProperties.isOverlapAllowed());
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = createPriority(labelProperties);
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = createIntraGroupPriority(labelProperties);
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = createDoPriorityOverride(labelProperties.isOverridePriority());
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = createForceLabelHorizontal(labelProperties
                .isLineLabelHorizontal());
        if (subElement != null) {
            element.addContent(subElement);
        }
        final Integer horizontalAlignment = labelProperties.getHorizontalAlignment();
        final Integer verticalAlignment = labelProperties.getVerticalAlignment();
        if ((horizontalAlignment != null) || (verticalAlignment != null)) {
            element.addContent(createAlignment(horizontalAlignment, verticalAlignment));
        }

        subElement = createLabelGeometryElement(labelProperties);
        if (subElement != null) {
            element.addContent(subElement);
        }

        final DoublePoint offset = labelProperties.getOffset();
        if (offset != null) {
            element.addContent(createOffset(offset));
        }

        if (!element.hasChildren()) {
            element = null;
        }
        return element;
    }

    public static final Element createHorizontalOffset(final double offset) {
        return new Element("HorizontalOffset").addContent(String.valueOf(offset));
    }

    public static final Element createVerticalOffset(final double offset) {
        return new Element("VerticalOffset").addContent(String.valueOf(offset));
    }

    public static final Element createOffset(final DoublePoint offset) {
        final Element element = new Element("Offset");
        element.addContent(createPixelSpacingUnit(1.0));
        // The identity comparison matches only the DEFAULT_OFFSET instance itself; an equal copy
        // is written out as explicit offsets.
        if (offset == LabelProperties.DEFAULT_OFFSET) {
            element.setAttribute("UseDefault", "true");
        } else {
            element.addContent(createHorizontalOffset(offset.x));
            element.addContent(createVerticalOffset(offset.y));
        }
        return element;
    }

    /**
     * Codes 10 to 13 map to named values; any other non-null code becomes "default", and null
     * leaves the element empty.
     */
    public static final Element createVerticalAlignment(final Integer verticalAlignment) {
        String verticalAlignmentString = null;
        if (verticalAlignment != null) {
            switch (verticalAlignment.intValue()) {
                case 11:
                    verticalAlignmentString = "top";
                    break;
                case 12:
                    verticalAlignmentString = "center";
                    break;
                case 13:
                    verticalAlignmentString = "bottom";
                    break;
                case 10:
                    verticalAlignmentString = "baseline";
                    break;
                default:
                    verticalAlignmentString = "default";
                    break;
            }
        }

        final Element element = new Element("VerticalAlignment");
        if (verticalAlignmentString != null) {
            element.addContent(verticalAlignmentString);
        }
        return element;
    }

    /**
     * Codes 1 to 3 map to left, center, right; other non-null codes become "default", and null
     * leaves the element empty.
     */
    public static final Element createHorizontalAlignment(final Integer horizontalAlignment) {
        String horizontalAlignmentString = null;
        if (horizontalAlignment != null) {
            switch (horizontalAlignment.intValue()) {
                case 1:
                    horizontalAlignmentString = "left";
                    break;
                case 2:
                    horizontalAlignmentString = "center";
                    break;
                case 3:
                    horizontalAlignmentString = "right";
                    break;
                default:
                    horizontalAlignmentString = "default";
                    break;
            }
        }

        final Element element = new Element("HorizontalAlignment");
        if (horizontalAlignmentString != null) {
            element.addContent(horizontalAlignmentString);
        }
        return element;
    }

    public static final Element createAlignment(final Integer horizontalAlignment,
                                                final Integer verticalAlignment) {
        final Element element = new Element("Alignment");
        element.addContent(createHorizontalAlignment(horizontalAlignment));
        element.addContent(createVerticalAlignment(verticalAlignment));

        return element;
    }

    /**
     * Creates an XML element for attribute LabelProperties.geometryCalculationMode.
     *
     * @return the XML element, or null if none is needed.
     */
    public static final Element createLabelGeometryElement(
            final LabelProperties labelProperties) {
        Element element = null;

        final Integer int_mode = labelProperties.getGeometryCalculationMode();
        if (int_mode != null) {
            switch (int_mode.intValue()) {
                case 2: // computed geometry
                    element = new Element("LabelGeometry");
                    element.setAttribute("Action", "computed");
                    break;
                default: // no element added
                    break;
            }
        }

        // Path emplacement can be added to the computed-geometry element or create the element
        // alone.
        if (labelProperties.isLabelFollowingPath()) {
            if (element == null) {
                element = new Element("LabelGeometry");
            }

            element.setAttribute("Emplacement", "path");
        }

        return element;
    }

    public static final Element createForceLabelHorizontal(final boolean v) {
        Element element = null;
        if (v) {
            element = new Element("ForceLabelHorizontal");
            element.addContent("true");
        }
        return element;
    }

    public static final Element createDoPriorityOverride(final boolean v) {
        Element element = null;
        if (v) {
            element = new Element("DoPriorityOverride");
            element.addContent("true");
        }
        return element;
    }

    /**
     * Priority is written only when the override is on and the value is nonzero or cumulative;
     * cumulative maps to "relative", otherwise "absolute".
     */
    public static final Element createPriority(final LabelProperties labelProperties) {
        Element element = null;
        final int p = labelProperties.getPriority();
        final boolean cp = labelProperties.isPriorityCumulative();
        if (labelProperties.isOverridePriority() && ((p != 0) || cp)) {
            element = new Element("Priority");
            final String priorityType = (cp) ? "relative" : "absolute";
            element.addContent(String.valueOf(p));
            element.setAttribute("Type", priorityType);
        }
        return element;
    }

    public static final Element createIntraGroupPriority(
            final LabelProperties labelProperties) {
        Element element = null;
        final int p = labelProperties.getIntraGroupPriority();
        final boolean cp = labelProperties.isIntraGroupPriorityCumulative();
        // Unlike createPriority, this does not depend on an override flag.
        if ((p != 0) || cp) {
            element = new Element("IntraGroupPriority");
            final String priorityType = (cp) ? "relative" : "absolute";
            element.addContent(String.valueOf(p));
            element.setAttribute("Type", priorityType);
        }
        return element;
    }

    public static final Element createAllowOverlap(final boolean v) {
        Element element = null;
        if (v) {
            element = new Element("AllowOverlap");
            element.addContent("true");
        }
        return element;
    }

    /**
     * Written only when duplication is turned off, since allowed is the default.
     */
    public static final Element createAllowDuplication(final boolean v) {
        Element element = null;
        if (!v) {
            element = new Element("AllowDuplication");
            element.addContent("false");
        }
        return element;
    }

    /**
     * For DISCOVER no children are added, so the method returns null; NONE and USE always return
     * the element.
     */
    public static final Element createBaseLabelProperties(final Layer layer,
                                                          final boolean isVisible, final int generatedPriority,
                                                          final TypicalAction action) throws Exception {
        final BaseLabelProperties blp = layer.getLabelProperties();
        // Built before the action check but attached only for USE when isVisible is true.
        final Element cntr = createVisibilityConstraints(true, blp.isZoom(),
                blp.getDistanceMin(), blp.getDistanceMax());
        final Element element = new Element("BaseLabelProperties");
        if (action == TypicalAction.DISCOVER) {
            element.setAttribute("Action", "discover");
        } else if (action == TypicalAction.NONE) {
            element.setAttribute("Action", "none");
        } else if (action == TypicalAction.USE) {
            element.setAttribute("Action", "use");

            String labelColumn = null;
            // Any failure resolving the label column falls back to the label expression instead of
            // failing the request.
            try {
                labelColumn = getLabelColumnAsString(layer);
            } catch (final Exception e) {
                labelColumn = null;
            }
            if (labelColumn != null) {
                // This writes back into the layer's own BaseLabelProperties, so the layer is
                // changed as a side effect.
                blp.setLabelColumn(labelColumn);
            } else {
                blp.setLabelExpression(layer.getLabelProperties().getLabelExpression());
            }
            if (isVisible && (cntr != null)) {
                element.addContent(cntr);
            }

            // The generated priority replaces the layer's value unless an override priority is
            // set, and like the label column it is stored on the layer.
            if (!blp.isOverridePriority()) {
                blp.setPriority(generatedPriority);
            }
            // The label column is a name by now, so no table info is needed to write it.
            final Element labelProperties = createLabelProperties(blp, null);
            if (labelProperties != null) {
                element.addContent(labelProperties);
            }
        }

        if (!element.hasChildren() && (action == TypicalAction.DISCOVER)) {
            return null;
        } else {
            return element;
        }
    }

    /**
     * An Integer label column is treated as a column index into the layer's table info; any other
     * value is cast to String, so a different type throws ClassCastException.
     */
    public static final String getLabelColumnAsString(final Layer layer)
            throws Exception {
        final Object labelColumnSpec = layer.getLabelProperties().getLabelColumn();
        final String labelColumn;
        if (labelColumnSpec instanceof Integer) {
            final TableInfo tableInfo = layer.getTableInfo();
            labelColumn = tableInfo.getColumnName(((Integer) labelColumnSpec)
                    .intValue());
        } else {
            labelColumn = (String) labelColumnSpec;
        }
        return labelColumn;
    }

    public static Element createLabelTokenList(
            final LabelProperties labelProperties, final TableInfo ti) throws Exception {
        final Element element = new Element("LabelTokenList");
        final Integer mltm = labelProperties.getMultiLineTextMode();
        String mltmString = null;
        // The comparisons use reference equality against the LabelProperties constants; any other
        // mode leaves the MultiLine attribute off.
        if (mltm == LabelProperties.MULTILINE_TEXT_ON) {
            mltmString = "yes";
        } else if (mltm == LabelProperties.MULTILINE_TEXT_COMPUTE) {
            mltmString = "compute";
        }
        if (mltmString != null) {
            element.setAttribute("MultiLine", mltmString);
        }
        ExpressionTokens expressionTokens = null;
        final LinkedList labelExpressionToks = (LinkedList) labelProperties
                .getLabelExpressionToks();

        // Pre-tokenised expressions are used first; otherwise the label expression, then the label
        // column, is tokenised.
        if (labelExpressionToks == null) {
            String labelSpec = labelProperties.getLabelExpression();
            if (labelSpec == null) {
                // It must be a column if not an expression; an Integer column is an index into ti.
                final Object labelColumn = labelProperties.getLabelColumn();
                labelSpec = (labelColumn instanceof Integer)
                        ? ti.getColumnName(((Integer) labelColumn).intValue()) : (String) labelColumn;
            }
            if (labelSpec != null) {
                expressionTokens = new ExpressionTokens(labelSpec);
            }
        } else {
            expressionTokens = new ExpressionTokens(labelExpressionToks);
        }
        if (expressionTokens != null) {
            createLabelTokenElements(element, expressionTokens);
        } else {
            // Without an expression or column no token list is written, and the caller skips it.
            return null;
        }
        return element;
    }

    public static final void createLabelTokenElements(final Element tokenListElement,
                                                      final ExpressionTokens expressionTokens) {
        String contents;
        while (expressionTokens.hasNext()) {
            contents = expressionTokens.next();
            final Element labelToken = new Element("LabelToken");
            // Token types other than column, text, end of line and tab still produce an empty
            // LabelToken element.
            final Integer type = expressionTokens.getTokenType();
            if (type.equals(ExpressionTokens.TOKEN_TYPE_COLUMN)) {
                labelToken.addContent(createAttName(contents));
            } else if (type.equals(ExpressionTokens.TOKEN_TYPE_TEXT)) {
                labelToken.addContent(createStringLiteral(contents));
            } else if (type.equals(ExpressionTokens.TOKEN_TYPE_EOL)) {
                final Element newLine = new Element("NewLineToken");
                labelToken.addContent(newLine);
            } else if (type.equals(ExpressionTokens.TOKEN_TYPE_TAB)) {
                final Element tab = new Element("TabToken");
                labelToken.addContent(tab);
            }
            tokenListElement.addContent(labelToken);
        }
    }

    public static final Element createStringLiteral(final String contents) {
        final Element element = new Element("Text");
        element.addContent(contents);
        return element;
    }

    public static final Element createLabelProperties(final Layer layer)
            throws Exception {
        return createLabelProperties(layer.getLabelProperties(), layer.getTableInfo());
    }

    /**
     * Returns null when no child is produced, so callers that add the result unchecked may add
     * null.
     */
    public static final Element createLabelProperties(
            final LabelProperties labelProperties, final TableInfo ti) throws Exception {
        Element element = new Element("LabelProperties");
        Element subElement = createLabelTokenList(labelProperties, ti);
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = createLabelConstraints(labelProperties);
        if (subElement != null) {
            element.addContent(subElement);
        }
        subElement = RenditionXml.createXmlElement(labelProperties.getRendition());
        if (subElement != null) {
            element.addContent(subElement);
        }
        if (!element.hasChildren()) {
            element = null;
        }
        return element;
    }

    public static final Element createVisibilityConstraints(final boolean isEnabled,
                                                            final boolean isZoomAware, final double zoomMin,
                                                            final double zoomMax, final LinearUnit lu) {
        return createVisibilityConstraints(isEnabled, buildZoomConstraints(
                isZoomAware, zoomMin, zoomMax, lu));
    }

    public static final Element createVisibilityConstraints(final boolean isEnabled,
                                                            final boolean isZoomAware, final Distance zoomMin,
                                                            final Distance zoomMax) {
        return createVisibilityConstraints(isEnabled, createZoomConstraints(
                isZoomAware, zoomMin, zoomMax));
    }

    /**
     * With zoom constraints the element is always written; without them it appears only when
     * disabled, since enabled with no zoom limits is the default.
     */
    public static final Element createVisibilityConstraints(final boolean isEnabled,
                                                            final Element zoomConstraints) {
        Element result = null;
        if (zoomConstraints != null) {
            result = new Element("VisibilityConstraints");
            final Element isOn = new Element("IsEnabled");
            isOn.addContent(isEnabled ? "true" : "false");
            result.addContent(isOn);
            result.addContent(zoomConstraints);
        } else {
            if (!isEnabled) {
                result = new Element("VisibilityConstraints");
                final Element isOn = new Element("IsEnabled");
                isOn.addContent("false");
                result.addContent(isOn);
            }
        }

        return result;
    }

    public static final Element createVisibilityConstraints(final Theme theme) {
        return createVisibilityConstraints(theme.isEnabled(), theme.isZoom(),
                theme.getZoomMin(), theme.getZoomMax());
    }

    public static final Element createVisibilityConstraints(final LabelTheme ltheme) {
        return createVisibilityConstraints(ltheme.isEnabled(), ltheme.isZoom(),
                ltheme.getZoomMin(), ltheme.getZoomMax());
    }

    public static final Element createZoomConstraints(final boolean isZoomAware,
                                                      final Distance min, final Distance max) {
        // Zoom constraints need zoom awareness and both distances; otherwise null is returned and
        // the caller may omit the element.
        if (isZoomAware && (min != null) && (max != null)) {
            final LinearUnit lu = min.getLinearUnit();
            // The maximum is converted into the minimum's unit so both values are written against
            // the single unit element.
            return buildZoomConstraints(isZoomAware,
                    ((MeasuredQuantity) min).getScalarValue(),
                    max.getScalarValue(lu), lu);
        } else {
            return null;
        }
    }

    private static final Element buildZoomConstraints(final boolean isZoomAware,
                                                      final double min, final double max, final LinearUnit lu) {
        // Without zoom awareness or a unit no ZoomConstraints element is built, so the IsZoomAware
        // text written below is always "true".
        if ((!isZoomAware) || (lu == null)) {
            return null;
        }

        final Element result = new Element("ZoomConstraints");
        final Element isZoom = new Element("IsZoomAware");
        isZoom.addContent(isZoomAware ? "true" : "false");
        result.addContent(isZoom);
        result.addContent(UnitXmlCreator.writeLinearUnit(lu));
        final Element minZoom = new Element("MinZoom");
        minZoom.addContent(String.valueOf(min));
        result.addContent(minZoom);
        final Element maxZoom = new Element("MaxZoom");
        maxZoom.addContent(String.valueOf(max));
        result.addContent(maxZoom);
        return result;
    }

    public static final Element createLabelStyleColumn(final Layer layer)
            throws Exception {
        return createLabelStyleColumn(layer.getTableDescHelper());
    }

    public static final Element createLabelStyleColumn(
            final TableDescHelper tableDescHelper) throws Exception {
        final String elementName = "LabelStyleColumn";
        return createWrapperOfStyleColumn(tableDescHelper, elementName);
    }

    public static final Element createFeatureStyleColumn(final Layer layer)
            throws Exception {
        return createFeatureStyleColumn(layer.getTableDescHelper());
    }

    public static final Element createFeatureStyleColumn(
            final TableDescHelper tableDescHelper) throws Exception {
        final String elementName = "FeatureStyleColumn";
        return createWrapperOfStyleColumn(tableDescHelper, elementName);
    }

    public static final Element createWrapperOfStyleColumn(
            final TableDescHelper tableDescHelper, final String elementName)
            throws Exception {
        String styleColumn = null;
        RenditionType renditionType = null;
        // The element name picks which rendition type and column are read: label styles for
        // "LabelStyleColumn", feature styles for any other name.
        if ("LabelStyleColumn".equals(elementName)) {
            renditionType = tableDescHelper.getLabelRenditionColumnType();
            styleColumn = tableDescHelper.getLabelRenditionColumn();
        } else {
            renditionType = tableDescHelper.getRenditionType();
            styleColumn = tableDescHelper.getRenditionColumn();
        }
        final Element element = new Element(elementName);

        if (renditionType == RenditionType.none) {
            element.setAttribute("Action", "none");
        } else if (renditionType == RenditionType.determine) {
            element.setAttribute("Action", "discover");
        } else if ((renditionType == RenditionType.mapxtreme)
                || (renditionType == RenditionType.mapbasic)) {
            element.setAttribute("Action", "use");

            final Element styleColumnElement = createStyleColumn(styleColumn,
                    renditionType);
            // createStyleColumn returns null for a null column name, in which case null is passed
            // to addContent.
            element.addContent(styleColumnElement);
        }
        return element;
    }

    public static final Element createTableInfo(final TableInfo table_info)
            throws Exception {
        final Element element = new Element("TableInfo");

        // AttNameTypedTuple
        element.addContent(createTableInfoColumnNames(table_info));

        // KeyColumns
        element.addContent(createPrimaryKey(table_info));

        // CoordSys
        Element coordSysElement = CoordSysXMLCreator.createXML(table_info
                .getCoordSys());
        element.addContent(coordSysElement);

        final Element hasRasterElement = new Element("HasRaster");
        hasRasterElement.setText(table_info.hasRaster() ? "true" : "false");
        element.addContent(hasRasterElement);

        if (table_info.getBounds() != null) {
            final Element boundsContainer = new Element("TableBounds");
            final Element boxMIGeometry = GeometryXmlCreator.createBox(table_info
                    .getBounds(), (String) null, table_info.getCoordSys());
            element.addContent(boundsContainer.addContent(boxMIGeometry));
        }
        final String tableName = table_info.getName();
        if (tableName != null) {
            final Element nameElement = new Element("TableName");
            nameElement.setText(tableName);
            element.addContent(nameElement);
        }
        return element;
    }

    public static final Element createTableInfoColumnNames(
            final TableInfo tableInfo) throws Exception {
        final Element attNameTypedTuple = new Element("AttNameTypedTuple");
        final int columnCount = tableInfo.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            attNameTypedTuple.addContent(createAttNameTyped(tableInfo
                    .getColumnName(i), AttTypeNames.getTableInfoType(tableInfo
                    .getColumnType(i))));
        }
        return attNameTypedTuple;
    }

    public static final Element createPrimaryKey(final TableInfo tableInfo)
            throws Exception {
        final Element keyColumns = new Element("KeyColumns");
        final int[] primaryKeyInfo = tableInfo.getPrimaryKeyInfo();
        // A table with no primary key still produces an empty KeyColumns element.
        if ((primaryKeyInfo == null) || (primaryKeyInfo.length == 0)) {
            return keyColumns;
        }
        for (int i = 0; i < primaryKeyInfo.length; i++) {
            keyColumns.addContent(createAttName(tableInfo
                    .getColumnName(primaryKeyInfo[i])));
        }
        return keyColumns;
    }

    public static final Element createKeyColumns(final String[] keyColumns)
            throws Exception {
        final Element keyColumnsElement = new Element("KeyColumns");
        // A null array still produces an empty KeyColumns element.
        if (keyColumns == null) {
            return keyColumnsElement;
        }
        for (int i = 0; i < keyColumns.length; i++) {
            keyColumnsElement.addContent(createAttName(keyColumns[i]));
        }
        return keyColumnsElement;
    }

    /**
     * @param layer -
     *                  an Annotation layer.
     * @return the base64 encoded feature set element, or null if the layer has no table info.
     * @throws Exception
     * @throws IllegalArgumentException if the layer is not an Annotation layer.
     */
    public static final Element createAnnotationBinaryRepresentation(
            final Layer layer) throws Exception {
        // Only annotation layers are accepted; a layer without table info gives null rather than
        // an element.
        if (!layer.isAnnotationLayer()) {
            throw new IllegalArgumentException("Layer " + layer.getName()
                    + " is not an Annotation layer");
        }
        String encodingString = null;

        FeatureSet fs = null;
        try {
            final TableInfo tableInfo = layer.getTableInfo();
            if (tableInfo != null) {
                final int columnCount = tableInfo.getColumnCount();
                final Vector columnNames = new Vector(columnCount);
                for (int i = 0; i < columnCount; i++) {
                    columnNames.add(tableInfo.getColumnName(i));
                }
                // All columns are requested by name, in index order, so the written feature set
                // keeps the table's column order.
                fs = layer.searchAll(columnNames, null);
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                FeatureSetWriter.writeFeatureSet(baos, fs);
                encodingString = Base64.encode(baos.toByteArray());
            }
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }

        Element element = null;
        if (encodingString != null) {
            element = new Element("AnnEncoding");
            element.addContent(encodingString);
            element.setAttribute("Type", "base64");
        }

        return element;
    }

    /**
     * @param layer
     *            - an Annotation layer.
     * @return the annotation feature set element.
     * @throws Exception
     * @throws IllegalArgumentException if the layer is not an Annotation layer.
     */
    public static final Element createAnnotationFeatureSet(final Layer layer)
            throws Exception {
        if (!layer.isAnnotationLayer()) {
            throw new IllegalArgumentException("Layer " + layer.getName()
                    + " is not an Annotation layer");
        }

        Element result = new Element("AnnFeatureSet");

        final TableInfo tableInfo = layer.getTableInfo();
        // Layer table info may be null here, in which case no table-info children are written; the
        // column loop below then throws NullPointerException.
        createAnnotationTableInfo(tableInfo, result);

        FeatureSet fs = null;
        try {
            final int columnCount = tableInfo.getColumnCount();
            final Vector columnNames = new Vector(columnCount);
            for (int i = 0; i < columnCount; i++) {
                columnNames.add(tableInfo.getColumnName(i));
            }

            fs = layer.searchAll(columnNames, null);

            final CoordSys csys = tableInfo.getCoordSys();
            Feature feature;
            while ((feature = fs.getNextFeature()) != null) {
                result.addContent(createAnnotationFeature(feature, csys));
            }
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }

        return result;
    }

    /**
     * @param layerData
     *            - an Annotation data provider.
     * @return the annotation feature set element.
     * @throws Exception
     */
    public static final Element createAnnotationFeatureSet(
            final AnnotationDataProvider layerData) throws Exception {
        Element result = new Element("AnnFeatureSet");

        final TableInfoImpl tableInfo;
        final Enumeration en = layerData.getTableInfos();
        // Only the first table info from the provider is used; an empty enumeration throws
        // NoSuchElementException.
        tableInfo = (TableInfoImpl) en.nextElement();
        createAnnotationTableInfo(tableInfo, result);

        final AnnotationTableDescHelper descHelper = new AnnotationTableDescHelper(
                tableInfo.getName());
        final CoordSys csys = tableInfo.getCoordSys();
        FeatureSet fs = layerData.queryAll(descHelper,
                tableInfo.getColumnNames(), csys, null);

        Feature feature;
        try {
            while ((feature = fs.getNextFeature()) != null) {
                result.addContent(createAnnotationFeature(feature, csys));
            }
        } finally {
            if (fs != null) {
                fs.dispose();
            }
        }

        return result;
    }

    public static final void createAnnotationTableInfo(final TableInfo tableInfo,
                                                       final Element parent) throws Exception {
        if (tableInfo != null) {
            final String tableName = tableInfo.getName();
            if (tableName != null) {
                final Element nameElement = new Element("name");
                nameElement.addContent(tableName);

                parent.addContent(nameElement);
            }

            // Empty bounds element.
            final Element boundsElement = new Element("boundedBy");
            parent.addContent(boundsElement);

            // CoordSys
            Element coordSysElement = CoordSysXMLCreator.createXML(tableInfo
                    .getCoordSys());
            parent.addContent(coordSysElement);

            final Element attNameTypedTuple = createTableInfoColumnNames(tableInfo);
            parent.addContent(attNameTypedTuple);

            // KeyColumns
            final Element keyColumns = createPrimaryKey(tableInfo);
            parent.addContent(keyColumns);
        }
    }

    public static final Element createAnnotationFeature(final Feature feature,
                                                        final CoordSys csys) throws Exception {
        Element element = new Element("AnnFeature");

        final Element attValTuple = new Element("AttValueTuple");
        // Attribute values are written in feature attribute order, matching the AttNameTypedTuple
        // written by createAnnotationTableInfo.
        for (int i = 0, len = feature.getAttributeCount(); i < len; i++) {
            attValTuple.addContent(createAttValue(feature.getAttribute(i)));
        }

        element.addContent(attValTuple);

        final Element geometryElement = GeometryXmlCreator.createGeometryElement(
                feature.getGeometry(), null, csys);
        element.addContent(geometryElement);

        final Rendition feature_style = feature.getRendition();
        if (feature_style != null) {
            Element renditionWrapper = new Element("AnnFeatureStyle");
            final Element styleElement = RenditionXml
                    .createXmlElement(feature_style);
            renditionWrapper.addContent(styleElement);
            element.addContent(renditionWrapper);
        }

        // Add label rendition...
        Rendition label_style = feature.getLabelRendition();
        if (label_style != null) {
            final Element labelElement = RenditionXml
                    .createXmlElement(label_style);
            Element labeStyleContainer = new Element("AnnLabelStyle");
            labeStyleContainer.addContent(labelElement);
            element.addContent(labeStyleContainer);
        }

        return element;
    }

    public static final Element createLabelThemeList(final Iterator it,
                                                     final TableInfo ti, final boolean isTableQuery)
            throws Exception {
        final Element element = new Element("LabelThemeList");
        // Level is 1-based in iterator order; unknown label theme types still use up a level
        // number.
        int level = 0;
        // sltContent is reset per iteration, so an unrecognised theme type produces no element.
        Element sltContent = null;
        while (it.hasNext()) {
            sltContent = null;
            level += 1;
            final LabelTheme theme = (LabelTheme) it.next();
            if (theme instanceof OverrideLabelTheme) {
                sltContent = createOverrideLabelTheme(
                        (OverrideLabelTheme) theme, ti, isTableQuery, level);
            } else if (theme instanceof RangedLabelTheme) {
                sltContent = createRangedLabelTheme(
                        (RangedLabelTheme) theme, ti, isTableQuery, level);
            } else if (theme instanceof IndividualValueLabelTheme) {
                sltContent = createIndividualValueLabelTheme(
                        (IndividualValueLabelTheme) theme, ti, isTableQuery, level);
            } else if (theme instanceof SelectionLabelTheme) {
                sltContent = createSelectionLabelTheme((SelectionLabelTheme) theme,
                        ti, isTableQuery, level);
            }
            if (sltContent != null) {
                if (isTableQuery) {
                    final Element cnst = createVisibilityConstraints(theme);
                    if (cnst != null) {
                        sltContent.addContent(cnst);
                    }
                }
                element.addContent(sltContent);
            }
        }

        return element;
    }

    public static final Element createOverrideLabelTheme(
            final OverrideLabelTheme olt, final TableInfo ti, final boolean isTableQuery, final int level)
            throws Exception {
        Element result = new Element("OverrideLabelTheme");
        result.setAttribute("Name", olt.getName());
        result.setAttribute("Level", String.valueOf(level));
        result.addContent(createLabelProperties(olt.getLabelProperties(), ti));
        return result;
    }

    public static final Element createRangedLabelTheme(
            final RangedLabelTheme rlt, final TableInfo ti, final boolean isTableQuery, final int level)
            throws Exception {
        Element result = new Element("RangedLabelTheme");
        result.setAttribute("Name", rlt.getName());
        result.setAttribute("Level", String.valueOf(level));
        result.addContent(createAttName(rlt.getThemeColumn()));

        Element labelRangeBinSet = new Element("LabelRangeBinSet");
        result.addContent(labelRangeBinSet);

        // Bins are keyed by upper-bound attributes; each one looks up its own label properties.
        final Iterator it = rlt.getUpperBounds().iterator();

        while (it.hasNext()) {
            final Attribute lowerBound = (Attribute) it.next();
            final LabelProperties labelProperties = rlt.getLabelProperties(lowerBound);
            final Element labelRangeBin = new Element("LabelRangeBin");
            labelRangeBin.addContent(createAttValue(lowerBound));
            labelRangeBin.addContent(createLabelProperties(labelProperties, ti));
            labelRangeBinSet.addContent(labelRangeBin);
        }

        return result;
    }

    public static Element createIndividualValueLabelTheme(
            final IndividualValueLabelTheme ivlt, final TableInfo ti, final boolean isTableQuery, final int level)
            throws Exception {
        Element result = new Element("IndividualValueLabelTheme");
        result.setAttribute("Name", ivlt.getName());
        result.setAttribute("Level", String.valueOf(level));
        result.addContent(createAttName(ivlt.getThemeColumn()));
        result.addContent(createAttValuesLabelPropertiesSet(ivlt, ti));
        return result;
    }

    public static Element createSelectionLabelTheme(
            final SelectionLabelTheme slt, final TableInfo ti, final boolean isTableQuery, final int level)
            throws Exception {
        final Selection selection = slt.getSelection();
        // Same rule as createSelectionTheme: map requests drop empty selections, table queries
        // keep them.
        if (!isTableQuery && (selection.size() == 0)) {
            return null;
        } else {
            final PrimaryKey[] key_list = selection.getPrimaryKeys();

            final int[] p_key_columns = ti.getPrimaryKeyInfo();
            final String[] att_name_list = new String[p_key_columns.length];
            final AttNameOperator[] att_op_list = new AttNameOperator[p_key_columns.length];

            for (int i = 0, len = p_key_columns.length; i < len; i++) {
                att_name_list[i] = ti.getColumnName(p_key_columns[i]);
                att_op_list[i] = AttNameOperator.EQUALS;
            }

            final Element result = new Element("SelectionLabelTheme");
            result.setAttribute("Name", slt.getName());
            result.setAttribute("Level", String.valueOf(level));

            final int num_keys = key_list.length;
            if (att_name_list.length == 1) { // Simple primary key selected...
                final Element attCond = new Element("AttCondition");
                result.addContent(attCond);
                attCond.addContent(createAttName(att_name_list[0]));
                attCond.addContent(createAttOperator(att_op_list[0]));

                if (num_keys > 1) { // many keys
                    final Element valSet = new Element("AttValueSet");
                    attCond.addContent(valSet);
                    for (int i = 0; i < num_keys; i++) { // build list
                        final PrimaryKey key = key_list[i];
                        valSet.addContent(createAttValue(key.getAttribute(0)));
                    }
                } else if (num_keys == 1) { // single key
                    final PrimaryKey key = key_list[0];
                    attCond.addContent(createAttValue(key.getAttribute(0)));
                } else { // empty selection
                    attCond.addContent(createAttValue(null));
                }
            } else { // composite primary key
                final Element attTup = new Element("AttTupleCondition");
                result.addContent(attTup);
                attTup.addContent(createAttNameTuple(att_name_list));
                attTup.addContent(createAttOperatorTuple(att_op_list));
                if (num_keys > 1) { // many keys
                    final Element valSet = new Element("AttValueTupleSet");
                    attTup.addContent(valSet);
                    for (int i = 0; i < num_keys; i++) { // build list
                        final PrimaryKey key = key_list[i];
                        valSet.addContent(createAttValueTuple(key));
                    }
                } else if (num_keys == 1) { // single key
                    final PrimaryKey key = key_list[0];
                    attTup.addContent(createAttValueTuple(key));
                } else { // empty selection
                    attTup.addContent(createAttValueTuple((PrimaryKey) null));
                }
            }

            result.addContent(createLabelProperties(slt.getLabelProperties(), ti));

            return result;
        }
    }

    public static final Element createAttValuesLabelPropertiesSet(
            final IndividualValueLabelTheme ivlt, final TableInfo ti) throws Exception {
        final Element attValuesLabelPropertiesSet = new Element("AttValueLabelPropertiesSet");
        final Iterator itValues = ivlt.getAttributes().iterator();
        Attribute attValue;
        while (itValues.hasNext()) {
            attValue = (Attribute) itValues.next();
            final LabelProperties labelProperties = ivlt
                    .getLabelProperties(attValue);

            final Element attValueLabelProperties = new Element("AttValueLabelProperties");
            attValueLabelProperties.addContent(createAttValue(attValue));
            attValueLabelProperties.addContent(createLabelProperties(labelProperties, ti));
            attValuesLabelPropertiesSet.addContent(attValueLabelProperties);
        }
        return attValuesLabelPropertiesSet;
    }

    public static final Element createMapImageFaultResponse(final String message,
                                                            final String code) {
        return createFaultResponse("MapImageFaultResponse", message, code);
    }

    public static final Element createFaultMessage(final String message) {
        return new Element("FaultMessage").addContent(message);
    }

    public static final Element createFaultCode(final String code) {
        return new Element("FaultCode").addContent(code);
    }

    public static final Element createFaultResponse(final String elementName,
                                                    final String message, final String code) {
        final Element faultResponseElement = new Element(elementName);
        faultResponseElement.addContent(createFaultMessage(message));
        if (code != null) {
            faultResponseElement.addContent(createFaultCode(code));
        }
        return faultResponseElement;
    }

    public static final Element createApplicationData(final Properties anyData)
            throws Exception {
        final Element applicationDataElement = new Element("ApplicationData");
        applicationDataElement.addContent(createPropertySet(anyData));
        return applicationDataElement;
    }

    public static final Element createMapServerCapabilitiesResponse(
            final String xmlEncoding) {
        final Element capabilitiesElement = new Element(
                "ServerCapabilitiesResponse");
        // A null encoding yields an empty capabilities response.
        if (xmlEncoding == null) {
            // Add nothing.
        } else {
            final Element XMLEncodingElement = createXmlEncoding(xmlEncoding);
            capabilitiesElement.addContent(XMLEncodingElement);
        }
        return capabilitiesElement;
    }

    public static final Element createXmlEncoding(final String xmlEncoding) {
        return new Element("XMLEncoding").addContent(xmlEncoding);
    }

    public static final Element createEncodedImage(final byte[] byteArray,
                                                   final String mimeType) {
        final String encodedPicture = Base64.encode(byteArray);

        final Element encodedImage = new Element("EncodedImage");
        encodedImage.setAttribute("Encoding", "base64");
        encodedImage.setAttribute("MimeType", mimeType);
        encodedImage.addContent(encodedPicture);
        return encodedImage;
    }

    public static final Element createSpatialConditionElt(final String geoColumn,
                                                          final QueryParams qp, final Element spatialCondition) {
        final Element queryConditions = new Element("QueryConditions");

        final Element geoConditionSet = new Element("GeoConditionSet");
        queryConditions.addContent(geoConditionSet);

        final Element geoCondition = new Element("GeoCondition");
        geoConditionSet.addContent(geoCondition);

        final Element geoColumnElt = new Element("GeoColumn");
        geoColumnElt.addContent(createAttName(geoColumn));
        geoCondition.addContent(geoColumnElt);

        final Element geoOperand = new Element("GeoOperand");
        geoOperand.addContent(spatialCondition);
        geoCondition.addContent(geoOperand);

        final String operator = MapCommonElements.searchTypeToOperator(qp
                .getSearchType());
        geoCondition.setAttribute("Operator", operator);

        return queryConditions;
    }

    public static final Element createAttributeTupleConditionElt(final List names,
                                                                 final List ops, final List values) throws Exception {
        final Element result = new Element("QueryConditions");
        final Element attCond = new Element("AttConditionSet");
        final Element attTup = new Element("AttTupleCondition");

        final Element attName = createAttNameTuple((String[]) names
                .toArray(new String[names.size()]));
        final Element attOp = createAttOperatorTuple(ops);
        final Element attVal = createAttValueTupleSet(values);

        attTup.addContent(attName);
        attTup.addContent(attOp);
        attTup.addContent(attVal);

        attCond.addContent(attTup);
        result.addContent(attCond);

        return result;
    }

    public static final Element createAttributeConditionElt(
            final PrimaryKey[] primKeys) throws Exception {
        // Every key column is named with this placeholder, one per key attribute, so a key with
        // three attributes yields three identical AttName children.
        final String attColumnName = "DISCOVER_PRIM_KEY_COL";
        // primKeys must hold at least one key, and every key is read with the first key's
        // attribute count; an empty array throws ArrayIndexOutOfBoundsException.
        final PrimaryKey key = primKeys[0];
        final int numKeyCols = key.getAttributeCount();
        final boolean isComposite = numKeyCols != 1;
        final Element result = new Element("QueryConditions");
        final Element attCond = new Element("AttConditionSet");
        result.addContent(attCond);
        Element attSubCond = null;
        Element attName = null;
        Element attOp = null;
        if (isComposite) {
            attSubCond = new Element("AttTupleCondition");
            attCond.addContent(attSubCond);
            attOp = new Element("AttOperatorTuple");
            attName = new Element("AttNameTuple");

            for (int i = 0; i < numKeyCols; i++) {
                attOp.addContent(createAttOperator(AttNameOperator.EQUALS));
                attName.addContent(createAttName(attColumnName));
            }
            attSubCond.addContent(attName);
            attSubCond.addContent(attOp);
        } else {
            attSubCond = new Element("AttCondition");
            attCond.addContent(attSubCond);
            attName = createAttName(attColumnName);
            attOp = createAttOperator(AttNameOperator.EQUALS);
            attSubCond.addContent(attName);
            attSubCond.addContent(attOp);
        }

        final int numKeys = primKeys.length;
        Element attVal = null;
        Element tupleVal = null;
        // With a single key the value or tuple is added straight under the condition element, with
        // no Set wrapper.
        if (numKeys == 1) {
            // Add it directly below attSubCond
        } else {
            if (isComposite) { // Composite many keys
                tupleVal = new Element("AttValueTupleSet");
                attSubCond.addContent(tupleVal);
            } else { // Simple value, many keys
                attVal = new Element("AttValueSet");
                attSubCond.addContent(attVal);
            }
        }

        for (int k = 0; k < numKeys; k++) {
            final PrimaryKey key2 = primKeys[k];
            if (isComposite) {
                final Element tuple = new Element("AttValueTuple");
                // Store below tuple or into attSubCond if single
                if (tupleVal != null) {
                    tupleVal.addContent(tuple);
                } else {
                    attSubCond.addContent(tuple);
                }
                for (int n = 0; n < numKeyCols; n++) {
                    final Attribute keyAtt = key2.getAttribute(n);
                    final Element value = createAttValue(keyAtt);
                    tuple.addContent(value);
                }
            } else { // Simple value, perhaps many keys
                final Element value = createAttValue(key2.getAttribute(0));
                // Store into attVal or attSubCond
                if (attVal != null) {
                    attVal.addContent(value);
                } else {
                    attSubCond.addContent(value);
                }
            }
        }

        return result;
    }

    public static final Element createAttributeConditionElt(
            final Attribute attributeValue, final String attributeName)
            throws Exception {
        final Element result = new Element("QueryConditions");
        final Element attConditionSet = new Element("AttConditionSet");
        result.addContent(attConditionSet);

        final Element attCondition = new Element("AttCondition");
        attConditionSet.addContent(attCondition);

        attCondition.addContent(createAttName(attributeName));
        attCondition.addContent(createAttOperator(AttNameOperator.EQUALS));
        attCondition.addContent(createAttValue(attributeValue));

        return result;
    }

    /**
     * SearchType.mbr and any unrecognised or null search type both map to "mbr_intersect".
     */
    private static final String searchTypeToOperator(final SearchType st) {
        String operator = "mbr_intersect";

        if (st == SearchType.mbr) {
            operator = "mbr_intersect";
        } else if (st == SearchType.partial) {
            operator = "intersect";
        } else if (st == SearchType.entire) {
            operator = "inside";
        }

        return operator;
    }

    public static final void createRasterTransform(final Element parent,
                                                   final CoordSys cSys) {
        // The raster transform is added only when the coordinate system needs an affine transform.
        if (CoordSysXMLCreator.needsAffineTransform(cSys)) {
            final Element rasterTransform = CoordSysXMLCreator.addRasterTransform(cSys);
            parent.addContent(rasterTransform);
        }
    }
}
