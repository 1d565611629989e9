package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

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

/**
 * Static helpers that turn map definition XML into attributes, types, visibility, properties and
 * bounds. No instances are created.
 */
public final class MapDefinitionParser  {
    // Attribute type codes: 0 none, 1 boolean, 4 int, 6 double, 7 string, 8 date
    public static final AttNameType getAttNameType(Attribute attribute)  {
    // Only the six codes above are recognised. Any other code maps to UNKNOWN, including those
    // TableInfo uses for byte, short, float or decimal.
    int type = attribute.getType();
        if (type == 1) {
            return AttNameType.BOOLEAN;
        }else if(type == 8){
             return AttNameType.DATE;
         }else if (type == 6){
             return AttNameType.DOUBLE;
         }else if (type == 4){
                   return AttNameType.INT;
         }else if (type == 0){
                        return AttNameType.UNKNOWN;
           }else if (type == 7){
                return AttNameType.STRING;
         }else  {
           return AttNameType.UNKNOWN;
        }
    }

    // TableInfo type codes: 0 none, 1 boolean, 2 byte, 3 short, 4 int,
    // 5 float, 6 double, 7 string, 8 date, 9 decimal
    public static final AttNameType getAttNameTypeFromTableInfo(int attType){
        AttNameType attNameType = null;
        // Narrower integer types map to INT and float or decimal to DOUBLE. Code 0 and unknown
        // codes map to UNSUPPORTED.
        switch (attType) {
          case 1:
              attNameType = AttNameType.BOOLEAN;
              break;
          case 8:
              attNameType = AttNameType.DATE;
              break;
          case 2:
          case 3:
          case 4:
              attNameType = AttNameType.INT;
              break;
          case 5:
          case 6:
          case 9:
              attNameType = AttNameType.DOUBLE;
              break;
          case 7:
              attNameType = AttNameType.STRING;
              break;
           default:
              attNameType = AttNameType.UNSUPPORTED;
              break;
        }
        return attNameType;
    }

    /**
     * Inverse of the String overload: getTableInfoType(getTableInfoType(5)) gives back 5.
     */
    public static final String getTableInfoType(int type) {
        String typeStr=null;
        switch(type){
            case 7:
                  typeStr = "string";
                  break;
            case 2:
                  typeStr = "byte";
                  break;
            case 3:
                  typeStr = "short";
                  break;
            case 4:
                  typeStr = "int";
                  break;
            case 9:
                  typeStr = "decimal";
                  break;
            case 6:
                  typeStr = "double";
                  break;
            case 1:
                  typeStr = "boolean";
                  break;
            case 8:
                  typeStr = "date";
                  break;
            case 5:
                  typeStr = "float";
                  break;
            case 0:
                  typeStr = "none";
                  break;
        }
        if(typeStr == null){
                throw new IllegalArgumentException("Unsupported TableInfo type: " + type);
        }
        return typeStr;
    }

    public static final int getTableInfoType(String typeStr){
          int tabType = -1;
          // Names are matched case-sensitively, so "Int" is rejected. A null name throws
          // NullPointerException.
          if (typeStr.equals("byte")){
            tabType = 2;
          }else if (typeStr.equals("short")){
            tabType = 3;
          }else if (typeStr.equals("int")){
            tabType = 4;
          }else if (typeStr.equals("decimal")){
            tabType = 9;
          }else if (typeStr.equals("double")){
            tabType = 6;
          }else if (typeStr.equals("float")){
            tabType = 5;
          }else if (typeStr.equals("boolean")){
            tabType = 1;
          }else if (typeStr.equals("date")){
            tabType = 8;
          }else if (typeStr.equals("string")){
            tabType = 7;
          }else if (typeStr.equals("none")){
            tabType = 0;
          }
        if(tabType == -1){
                throw new IllegalArgumentException("Unsupported TableInfo type: " + typeStr);
        }
        return tabType;
    }

    private static final String typeAttrName = "Type";
    private static final String booleanType = "boolean";
    private static final String stringType = "string";
    private static final String doubleType = "double";
    private static final String intType = "int";
    private static final String dateType ="date";

    // shouldn't be able to instantiate
    private MapDefinitionParser() {}

    // Returns an Attribute based on either the "Type" attribute or
    // the content type of the element.
    public static Attribute createAttribute(Element element)  {
        String eStr = element.getText();
        String isNull = element.getAttributeValue("isNull");
        // Any isNull value other than "false" (case ignored) marks the attribute null, so "true",
        // "1" or an empty value all do. The text is still parsed below to pick the typed null.
        boolean isNullVal = (isNull != null && (!isNull.equalsIgnoreCase("false")));
        if(element.getName().equals("AttValue")){
            double dblVal;
            int intVal;
            //1) try to convert to double type
            try {
              // Types are tried in order: double, int, boolean, date, then string. Text such as
              // "12" or "1e3" already parses here and yields a double Attribute.
              dblVal = Double.parseDouble(eStr);
              if (isNullVal) {
                    try {
                      return (new Attribute( (Double)null));
                    } catch (Exception ex2) {
                      throw new MapXtremeRuntimeException(ex2);
                    }
              }
              return (new Attribute(dblVal));
            }
            catch (NumberFormatException e) {
                //2) try to convert to int type
                try {
                       intVal = Integer.parseInt(eStr);
                       if(isNullVal) {
                          try {
                              return(new Attribute((Integer)null));
                            } catch (Exception ex2) {
                                throw new MapXtremeRuntimeException(ex2);
                            }
                        }
                        return( new Attribute(intVal));
                }catch (NumberFormatException ex) {
                    //3) try to convert to a Boolean Type
                    if (eStr.equalsIgnoreCase("true") || eStr.equalsIgnoreCase("false")){
                        if(isNullVal)
                          try {
                              return(new Attribute((Boolean)null));
                            } catch (Exception ex2) {
                                throw new MapXtremeRuntimeException(ex2);
                            }
                         else
                          return(new Attribute(Boolean.valueOf(eStr).booleanValue()));

                    }else{
                        //4) Try to convert to a date
                        try {
                            // The date format follows the default locale, so the same text may
                            // become a date on one machine and fall through to a string on
                            // another.
                            Date dt = DateFormat.getDateInstance().parse(eStr);
                            if(isNullVal){
                              return(new Attribute((Date)null));
                              }
                            else{
                              return(new Attribute(dt));
                             }
                        } catch (ParseException ex3) {
                              //5) At this point the attribute is a string
                              if(isNullVal)
                                return(new Attribute((String)null));
                              else
                                return(new Attribute(eStr));
                        }
                    }
                }
            }
        }else
            return createAttribute(eStr, element.getAttributeValue(typeAttrName));
    }

    /** Returns an Attribute based on the specified string and type name.
     * @param attValue     the String to evaluate.
     * @param url          the type name ("boolean", "string", "double", "int" or "date").
     */
    public static Attribute createAttribute(String attValue, String url)  {
        Attribute attr = new Attribute();
        // Type names are compared case-sensitively. An unknown name returns an Attribute with no
        // value set. Bad numeric text throws NumberFormatException, while unparseable date text
        // leaves the Attribute unset.
        if (url.equals(booleanType)) {
            // Any text other than "true" (case ignored) gives false.
            attr.set(Boolean.valueOf(attValue).booleanValue());
        } else if (url.equals(stringType)) {
            attr.set(attValue);
        } else if (url.equals(doubleType)) {
            attr.set(Double.parseDouble(attValue));
        } else if (url.equals(intType)) {
            attr.set(Integer.parseInt(attValue));
        } else if(url.equals(dateType)){
            try {
            Date dt = attr != null
                      ? DateFormat.getDateInstance().parse(attValue)
                      : null;
             if (dt != null) {
                 attr.set(dt);
               }
            }catch (Exception ex1) {}
        }
        return attr;
    }

    /** Returns an Attribute based on the text of the specified element and TableInfo type.
     * @param attValueElement     the element whose text is evaluated.
     * @param attType             the TableInfo column type.
     */
    public static Attribute createAttribute(Element attValueElement, int attType)  {
        String eStr = attValueElement.getText();
        Attribute attr = new Attribute();
        // Byte and short columns are stored as int; float and decimal as double. Code 0 and
        // unknown codes return an Attribute with no value set.
        switch (attType) {
          case 1:
              attr.set(Boolean.valueOf(eStr).booleanValue());
              break;
          case 8:
              try {
                  Date dt = attr != null ? DateFormat.getDateInstance().parse(eStr) : null;
                  if (dt != null) {
                      attr.set(dt);
                  }
              } catch (Exception ex1) {}
              break;
          case 2:
          case 3:
          case 4:
              attr.set(Integer.parseInt(eStr));
              break;
          case 5:
          case 6:
          case 9:
              attr.set(Double.parseDouble(eStr));
              break;
          case 7:
              attr.set(eStr);
              break;
          default:
              break;
        }
        return attr;
    }

    /**
     * Returns the column type of the specified Attribute column from
     * the specified table.
     *
     */
    public static int getColumnType(String columnName, TableInfo tableInfo)  {
        int type = -1;
        try {
            // Any failure in the lookup, including an unknown column name, becomes an
            // IllegalArgumentException. The original cause is not kept.
            type = tableInfo.getColumnType(tableInfo.getColumnIndex(columnName));
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Invalid Attribute column " + columnName);
        }
        return type;
    }

    /** Returns all AttName values that can be found anywhere within any element
     *  under an Attributes element.  Returns an empty Set if Attributes is null,
     *  or if there are no AttNames found.
     */
    public static Set getRequiredColumns(Element attributes)  {
        // A TreeSet keeps names sorted and collapses duplicates.
        TreeSet rv = new TreeSet();

        if (attributes != null) {
            List kiddies = attributes.getChildren();
            Iterator it = kiddies.iterator();
            // Only descendants are searched; the Attributes element itself is never added,
            // whatever its name.
            while (it.hasNext()) {
                Element child = (Element) it.next();
                collectAttNames(child, rv);
            }
        }
        return rv;
    }

    /** Return the index in columnNames of each AttName child of keyElement.  This
     * is useful when metadata for the columns is needed.
     *
     * @param keyElement a PrimaryKey, DeletedKey, or AddedKey XML element
     * @param columnNames an array of String column names
     * @return an array of the indices of the AttName values in columnNames,
     *  or null if there are no AttName children
     */
    public static int[] getPrimaryKeyIndices(Element keyElement, String[] columnNames)   {
        List attNames = keyElement.getChildren("AttName");
        int numAtts = attNames.size();
        // With no AttName children the result is null, not an empty array.
        int[] indices = (numAtts==0)?null:new int[numAtts];
        int numCols = columnNames.length;
        for (int i = 0; i < numAtts; i++) {
            Element att = (Element)attNames.get(i);
            String attName = att.getText();
            // find its index in columnNames
            for (int j = 0; j < numCols; j++) {
                String colName = columnNames[j];
                if (attName.equals(colName)) {
                    // The first matching column wins when columnNames holds duplicates. An AttName
                    // with no match keeps index 0.
                    indices[i] = j;
                    break;
                }
            }
        }
        return  indices;
    }

    /** Collect element content of all AttName elements anywhere within this element
     * and deposite them in theSet.
     */
    private static void collectAttNames(Element elem, TreeSet theSet) {
        String eName = elem.getName();
        if (eName.equals("AttName")) {
            theSet.add(elem.getText());
        }
        List kiddies = elem.getChildren();
        Iterator it = kiddies.iterator();
        while (it.hasNext()) {
            Element child = (Element) it.next();
            collectAttNames(child, theSet);
        }
    }

    /** @return a RenditionSpec based on the XML element */
    public static final RenditionSpec createPerFeatureRenditionInfo(Element prElem) {
        String columnName = null;
        RenditionType type = RenditionType.determine;
        // With no element the result has no column and the determine type.
        if (prElem != null) {
            String actionName = prElem.getAttributeValue("Action");
            if (actionName.equals("use")) {
                Element scolElem = prElem.getChild("StyleColumn");
                if (scolElem == null) {
                    throw new IllegalArgumentException("XML ELEMENT StyleColumn must be present "
                                                      + "when ELEMENT " + prElem.getName() + " has "
                                                      + "ATTRIBUTE " + "Action" + "= \"" + actionName + "\"");
                }
                columnName = scolElem.getText();
                String format = scolElem.getAttributeValue("Format");
                // Any other Format keeps the determine type, but the column name is still used.
                if (format.equals("mapbasic")) {
                    type = RenditionType.mapbasic;
                } else if (format.equals("mapxtreme")) {
                    type = RenditionType.mapxtreme;
                }
            } else if (actionName.equals("none")) {
                type = RenditionType.none;
            }
        }
        return new RenditionSpec(columnName, type);
    }

    /** @return a LabelVisibility based on the XML element */
    public static final LabelVisibility getVisibilityInfo(Element visElem)  {
        // An empty element means enabled, not zoom-aware and without limits.
        if (!visElem.hasChildren()) {
            return new LabelVisibility(true, false, null, null);
        }
        // IsEnabled
        Element enableElem = visElem.getChild("IsEnabled");
        String enableStr = enableElem.getText();
        // Only the exact text "true" enables; "TRUE" or " true" give false.
        boolean enable = enableStr.equals("true");

        // ZoomConstraints
        Element zoomElem = visElem.getChild("ZoomConstraints");
        // all defaultes
        boolean isZoomAware = false;
        Distance min = null;
        Distance max = null;

        if (zoomElem != null) {
            String zoomAwareStr = zoomElem.getChildText("IsZoomAware");
            isZoomAware = zoomAwareStr.equals("true");
            Element linearUnitElem = zoomElem.getChild("LinearUnit");
            // MinZoom and MaxZoom are read only when a LinearUnit is given, and both share that
            // unit.
            if (linearUnitElem != null) {
                LinearUnit unit = UnitXmlCreator.createLinearUnit(linearUnitElem);
                double minVal = Double.parseDouble(zoomElem.getChildText("MinZoom"));
                double maxVal = Double.parseDouble(zoomElem.getChildText("MaxZoom"));
                min = new Distance(minVal, unit);
                max = new Distance(maxVal, unit);
            }
        }
        return new LabelVisibility(enable, isZoomAware, min, max);
    }

    /**
     * Return a Properties object based on one or more Property elements in
     * the XML document.
     */
    public static final Properties getProperties (Element parent) {
        List properties = parent.getChildren("Property");
        Properties props = new Properties();
        for (Iterator i = properties.iterator(); i.hasNext(); ) {
            Element property = (Element)i.next();
            // A later Property with the same Name replaces an earlier one. A missing Name or Value
            // makes setProperty throw NullPointerException.
            props.setProperty(property.getAttributeValue("Name"), property.getAttributeValue("Value"));
        }
        return props;
    }

    /**
     * Return a Properties object based on the PropertySet child element, or
     * null if there is none.
     */
    public static final Properties getApplicationDataProperties(Element appData) {
        // Null means no PropertySet at all, whereas an empty Properties means a PropertySet with
        // no Property children.
        Properties properties = null;
        Element propSet = appData.getChild("PropertySet");
        if (propSet != null) {
            properties = getProperties(propSet);
        }
        return properties;
    }

    /**
     * Resolves a NamedResource element to a normal element by traversing the JNDI
     * tree and extracting it.
     *
     * @param namedResourceElement the NamedResource element.
     * @return the resolved element. Don't modify the element.
     */
    public static final Element resolveNamedResource(Element namedResourceElement) throws NamingException {
        Context context =  NamedResourceContextFactory.createInitialContext((namedResourceElement.getChildText("ProviderURL")));
        String resourceRoot = namedResourceElement.getChildText("ResourcePath");
        // An empty ResourcePath counts as absent, so ResourceName is looked up from the initial
        // context.
        if (resourceRoot != null && resourceRoot.length() > 0) {
            context = (Context)context.lookup(resourceRoot);
        }
        NamedResource nr = (NamedResource)context.lookup(namedResourceElement.getChildText("ResourceName"));

        return nr.getElement();
    }

    /**
     * Returns bounds to use for mapping.
     * @param mapElement the map element.
     * @param cs CoordSys for map. transforms coordinates to this coordsys.
     * @return bounds to use for mapping.  This is either specified in mapElement's
     * Box child, or is derived from mapElement's Point and ZoomLevel.
     */
    public static DoubleRect getMapBounds (Element mapElement, CoordSys cs) {
        DoubleRect mapRect;
        Element boxElement = mapElement.getChild("Box");
        // A Box takes precedence. Point and ZoomLevel are read only when there is no Box.
        if (boxElement == null) {
            Element pointElement = mapElement.getChild("Point");
            DoublePoint mapPoint = GeometryXmlCreator.parsePoint(pointElement);
            String srsName = pointElement.getAttributeValue("srsName");
            if (srsName != null) {
                CoordSys boxCS = CoordSysFactory.createCoordSys(srsName);
                // Any RasterTransform under the map element is applied to the srsName system
                // before comparing it with cs. Without srsName the coordinates are taken to be in
                // cs already.
                boxCS = applyRasterTransform (mapElement, boxCS);
                if (!boxCS.equivalent(cs)) {
                    CoordTransform trans = new CoordTransform(boxCS, cs);
                    // The source is a copy because forward writes its result into mapPoint.
                    trans.forward(new DoublePoint(mapPoint), mapPoint);
                }
            }
            //the zoom is a height
            Element zoomElement = mapElement.getChild("ZoomLevel");
            Element unitElement = zoomElement.getChild("LinearUnit");
            Element hElement = zoomElement.getChild("ZoomHeight");
            LinearUnit lunit = UnitXmlCreator.createLinearUnit(unitElement);
            double height = Double.parseDouble(hElement.getTextTrim());
            DoublePoint mapPoint2 = new DoublePoint(mapPoint);
            // Both points start at the center already converted into cs. The height is taken in
            // lunit and applied in cs, and the rectangle is built from the two adjusted points.
            cs.adjustPointsUsingDistance(mapPoint, mapPoint2, height, lunit, true, true);
            mapRect = new DoubleRect(mapPoint, mapPoint2);
        } else {
            mapRect = GeometryXmlCreator.parseBox(boxElement);
            String srsName = boxElement.getAttributeValue("srsName");
            if (srsName != null) {
                CoordSys boxCS = CoordSysFactory.createCoordSys(srsName);
                boxCS = applyRasterTransform (mapElement, boxCS);
                if (!boxCS.equivalent(cs)) {
                    CoordTransform trans = new CoordTransform(boxCS, cs);
                    // The source is a copy because forward writes its result into mapRect.
                    trans.forward(new DoubleRect(mapRect), mapRect);
                }
            }
        }
        return mapRect;
    }

    /**
     * Returns cs unchanged when parent has no RasterTransform child.
     */
    public static CoordSys applyRasterTransform (Element parent, CoordSys cs) {
        CoordSys boxCS = cs;
        Element rasterTransElement = parent.getChild("RasterTransform");
        if (rasterTransElement != null) {
            boxCS = CoordSysXMLCreator.applyAffineTransform(boxCS, CoordSysXMLCreator.createRasterTransform(rasterTransElement));
        }
        return boxCS;
    }
}
