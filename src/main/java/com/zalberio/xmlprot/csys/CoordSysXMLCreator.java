/*
 * Converts between coordinate reference system XML held as JDOM elements and CoordSys objects, and
 * between CoordSys objects and srs names or MapBasic text. Reading usually takes two calls:
 * createHorizontalDatum first turns a CoordinateTransformationDefinition and the first
 * CoordinateReferenceSystem child into a datum and an affine transform. createCoordSys(Element,
 * HorizontalDatum, AffineTransform) then dispatches on ProjectedCRS, Geographic2dCRS or a bare
 * Identifier, reading projection parameters through small readers that share one iterator. Writing
 * a whole CoordSys emits only an Identifier whose srs name comes from constructSrsName. A static
 * Hashtable, filled once from the micsys.txt resource when the class initializes, maps lowercased
 * srs names to MapBasic definitions and back, and the srs name methods consult it.
 */
package com.zalberio.xmlprot.csys;

import com.zalberio.coordsys.AffineTransform;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordSysFactory;
import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.HorizontalDatum;
import com.zalberio.coordsys.PrimeMeridian;
import com.zalberio.coordsys.ProjectedCoordinateSystem;
import com.zalberio.coordsys.Projection;
import com.zalberio.coordsys.proj.AlbersEqualAreaConic;
import com.zalberio.coordsys.proj.AzimuthalEquidistant;
import com.zalberio.coordsys.proj.CylindricalEqualArea;
import com.zalberio.coordsys.proj.EckertIV;
import com.zalberio.coordsys.proj.EckertVI;
import com.zalberio.coordsys.proj.EquidistantConic;
import com.zalberio.coordsys.proj.Gall;
import com.zalberio.coordsys.proj.HotineObliqueMercator;
import com.zalberio.coordsys.proj.LambertAzimuthalEqualArea;
import com.zalberio.coordsys.proj.LambertConformalConic;
import com.zalberio.coordsys.proj.Mercator;
import com.zalberio.coordsys.proj.Miller;
import com.zalberio.coordsys.proj.Mollweide;
import com.zalberio.coordsys.proj.NewZealandMapGrid;
import com.zalberio.coordsys.proj.Robinson;
import com.zalberio.coordsys.proj.Sinusoidal;
import com.zalberio.coordsys.proj.Stereographic;
import com.zalberio.coordsys.proj.SwissObliqueMercator;
import com.zalberio.coordsys.proj.TransverseMercator;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.unit.UnitFactory;
import com.zalberio.util.DoublePoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * This class contains methods for creating coordinate systems from XML and writing them as XML.
 */
public final class CoordSysXMLCreator
{

    /**
     * Root element name: writeCoordSys creates an element with this name, and
     * createHorizontalDatum, resolveEllipsoid and createProjectedCoordSys look up children with
     * it.
     */
    public static final String COORDINATEREFERENCESYSTEM = "CoordinateReferenceSystem";
    /**
     * The tag and parameter names below are matched with JDOM getChild and getChildText, which
     * compare names exactly, so the XML must use the same spelling and case.
     */
    private static final String projectedCrsTag = "ProjectedCRS";
    private static final String transformationDefinitionTag = "CoordinateTransformationDefinition";
    private static final String parameterizedTransformationTag = "ParameterizedTransformation";
    private static final String concatenatedTransformationTag = "ConcatenatedTransformation";
    private static final String affineTransformationTag = "AffineGeneralParametricTransformation";
    private static final String transformationMethodTag = "TransformationMethod";
    private static final String positionVector7Tag = "PositionVector7Parameter";
    private static final String nameSetTag = "NameSet";
    private static final String parameterTag = "Parameter";
    private static final String geographic2dCrsTag = "Geographic2dCRS";
    private static final String geodeticDatumTag = "GeodeticDatum";
    private static final String ellipsoidTag = "Ellipsoid";
    private static final String semiMajorAxisTag = "semiMajorAxis";
    private static final String inverseFlatteningTag = "inverseFlattening";
    private static final String linearUnitTag = "LinearUnit";
    private static final String metersPerUnitAttr = "metersPerUnit";
    private static final String metresPerUnitAttr = "metresPerUnit";
    private static final String unitsPerMeterAttr = "unitsPerMeter";
    private static final String identifierTag = "Identifier";
    private static final String codeTag = "code";
    private static final String cartesianCsTag = "CartesianCoordinateSystem";
    private static final String centralMeridianParam = "central_meridian";
    private static final String standardParallel1Param = "standard_parallel_1";
    private static final String standardParallel2Param = "standard_parallel_2";
    private static final String falseEastingParam = "false_easting";
    private static final String falseNorthingParam = "false_northing";
    private static final String latitudeOfOriginParam = "latitude_of_origin";
    private static final String scaleFactorParam = "scale_factor";
    private static final String codeSpaceTag = "codeSpace";
    private static final String dimensionsTag = "dimensions";
    private static final String primeMeridianTag = "PrimeMeridian";
    private static final String semiMinorAxisTag = "semiMinorAxis";
    private static final String longitudeOfCenterParam = "longitude_of_center";
    private static final String codeNameTag = "codeName";
    private static final String latitudeOfCenterParam = "latitude_of_center";
    private static final String rangeTag = "range";
    private static final String greenwichLongitudeTag = "greenwichLongitude";
    private static final String angularUnitTag = "AngularUnit";
    private static final String radiansPerUnitAttr = "radiansPerUnit";
    private static final String unitsPerRadianAttr = "unitsPerRadian";
    private static final String sourceDimensionsTag = "sourceDimensions";
    private static final String targetDimensionsTag = "targetDimensions";
    private static final String ellipsoidalCsTag = "EllipsoidalCoordinateSystem";
    private static final String azimuthParam = "azimuth";
    private static final String coordinateAxisTag = "CoordinateAxis";
    private static final String valueTag = "value";
    private static final String descriptionTag = "description";

    //custom tags and attrs
    private static final String mapInfoAuthority = "MapInfo";
    /**
     * Lower-case authority: compared ignoring case against a TransformationMethod codeSpace,
     * prefixed to MapInfo-string srs names in constructSrsName, and tested with startsWith against
     * lowercased input in createCoordSys(String).
     */
    private static final String mapInfoAuthorityLower = "mapinfo";
    /**
     * writeEllipsoid sets this attribute to "true" on every Ellipsoid it writes; createEllipsoid
     * does not read attributes.
     */
    private static final String flatteningDefinitiveAttr = "flatteningDefinitive";
    private static final String trueValue = "true";
    /**
     * Used in the exception messages of projectionCodeFor and createCoordSys(String).
     */
    private static final String unsupportedProjectionMessage = "Unsupported Projection";
    private static final String unsupportedUnitsMessage = "Unsupported Units";

    /**
     * Children of a NameSet element, read in this order by createNameSet and written in the same
     * order by buildNameSetElement.
     */
    private static final String nameTag = "name";
    private static final String abbreviationTag = "abbreviation";
    private static final String aliasTag = "alias";
    private static final String remarksTag = "remarks";

    //for coord sys dimensions
    private static final String dimensionsCountValue = "2";

    private static final String compoundCrsTag = "CompoundCRS";
    private static final String localCrsTag = "LocalCRS";


    /**
     * Compared ignoring case against the codeSpace of an EllipsoidalCoordinateSystem identifier in
     * createGeographicCoordSys.
     */
    private static final String epsgAuthority = "EPSG";
    private static final String epsgPrefix = "epsg:";

    /**
     * Lower-case prefix tested by createCoordSys(String) against its lowercased argument.
     */
    private static final String mapBasicPrefix = "mapinfo:mapbasic:";

    /**
     * Joins an authority and a code into an srs name, so codeSpace "EPSG" and code "4326" give
     * "EPSG:4326".
     */
    private static final String colonSeparator = ":";


    private CoordSysXMLCreator() //prevent instantiation
    {
    }

    /**
     * Builds a CoordSys from the Identifier child alone and ignores any explicit definition. If
     * the codeSpace is MapInfo and the code contains a comma, the code is treated as PRJ text and
     * parsed directly. Any other pair is looked up as "authority:code" in the micsys table. With
     * no entry, CoordSysFactory resolves the pair and its exceptions propagate. With an entry, the
     * PRJ text is rebuilt in the table's line format. Failures of createFromPRJ are swallowed and
     * end in the IllegalArgumentException below.
     */
    public static final CoordSys createCoordSys(Element csys)
    {
        Element child = csys.getChild(identifierTag);
        if (child != null)
        {
            // Placeholder for the error message that grows as parts are found: a missing codeSpace
            // reports "Identifier Error", and a missing code reports just the authority.
            String srsName = "Identifier Error";
            String authority = child.getChildText(codeSpaceTag);
            if (authority != null)
            {
                srsName = authority;
                String code = child.getChildText(codeTag);
                if (code != null)
                {
                    srsName = srsName + colonSeparator + code;
                    // Both conditions are needed; a MapInfo code without a comma, or a comma code
                    // from another authority, goes to the table lookup instead.
                    if (authority.equalsIgnoreCase(mapInfoAuthority) && code.indexOf(",") != -1)
                    {
                        try
                        {
                            return CoordSys.createFromPRJ(code);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {
                        // getMapBasic lowercases its key and the table keys were lowercased at
                        // load time, so "EPSG:1000" and "epsg:1000" find the same entry.
                        String mapBasic = getMapBasic(authority + colonSeparator + code);
                        if (mapBasic == null)
                        {
                            // This call sits outside any try, so an exception from CoordSysFactory
                            // reaches the caller instead of the IllegalArgumentException below.
                            return CoordSysFactory.createCoordSys(authority + colonSeparator + code);
                        }
                        else
                        {
                            try
                            {
                                // Rebuilds a line in micsys.txt form: for codeSpace EPSG, code
                                // 4326 and table value M, the PRJ text is a double quote,
                                // backslash-p, EPSG:4326, a double quote, a comma, then M.
                                return CoordSys.createFromPRJ("\"\\p" + authority + colonSeparator + code + "\"," + mapBasic);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                }
            }
            // Reached when codeSpace or code is absent or createFromPRJ threw; the message carries
            // whatever srsName collected.
            throw new IllegalArgumentException("Unsupported Projection:" + srsName);
        }
        else
        {
            throw new IllegalArgumentException("Identifier missing");
        }
    }

    /**
     * Dispatches on the first matching child: ProjectedCRS, then Geographic2dCRS, then a bare
     * Identifier. The projected and geographic paths use hd and at, normally the pair returned by
     * createHorizontalDatum, and stamp the CRS Identifier's code and codeSpace on the result. The
     * Identifier-only path ignores hd and at. Both of the first two paths catch exceptions from
     * their final CoordSys construction and return null in that case.
     */
    public static final CoordSys createCoordSys(Element csys, HorizontalDatum hd, AffineTransform at)
    {
        CoordSys retvalCs = null;

        // Get the CRS Identifier (if any)
        Element child = csys.getChild(identifierTag);
        // Entry 0 of the identifier pair is the code and entry 1 the codeSpace, the order used
        // throughout this class and passed to the CoordSys constructors.
        String identifier[] = UnitXmlCreator.getIdentifierParams(child);

        if (csys.getChild(projectedCrsTag) != null)
        {
            retvalCs = createProjectedCoordSys(csys, hd, at, identifier);
        }
        else
        {
            Element geo2dCrs = null;
            if ((geo2dCrs = csys.getChild(geographic2dCrsTag)) != null)
            {
                retvalCs = createGeographicCoordSys(geo2dCrs, hd, at, identifier);
            }
            else
            {
                // With neither definition form present, the Identifier is the whole definition and
                // the single-argument createCoordSys resolves it.
                if ((csys.getChild(identifierTag)) != null)
                {
                    retvalCs = createCoordSys(csys);
                }
                else
                {
                    throw new UnsupportedOperationException("CoordSys definition not projected or geographic2dCRS");
                }
            }
        }

        return retvalCs;
    }


    public static final Element createXML(CoordSys cs)
    {
        return writeCoordSys(cs);
    }


    /**
     * Writes only an Identifier, never an explicit definition, so a reader of the output must
     * resolve that srs name to rebuild the system. If createIdentifierElementFromSrsName returns
     * null, the root element is left empty.
     */
    public static final Element writeCoordSys(CoordSys cs)
    {
        Element xml = new Element(COORDINATEREFERENCESYSTEM);
        Element tmp = UnitXmlCreator.createIdentifierElementFromSrsName(constructSrsName(cs));
        if (tmp != null)
            xml.addContent(tmp);
        return xml;
    }


    /**
     * Returns a two-element array: index 0 holds the HorizontalDatum and index 1 the
     * AffineTransform, which stays identity unless a ConcatenatedTransformation supplies one. The
     * CoordinateTransformationDefinition child is required. An Identifier naming a known datum
     * short-circuits everything else. An IllegalArgumentException from that lookup falls through
     * to the explicit form, which takes the ellipsoid from the first CoordinateReferenceSystem
     * child and seven position-vector values from a ParameterizedTransformation.
     */
    public static final Object[] createHorizontalDatum(Element xml)
    {

        HorizontalDatum hd = null;
        AffineTransform at = AffineTransform.identity;

        Object[] retval = null;

        Element transformationEl = xml.getChild(transformationDefinitionTag);

        // A datum given by its identifier is used as is
        Element temp;
        if ((temp = transformationEl.getChild(identifierTag)) != null)
        {
            String code = temp.getChildText(codeTag);
            String codeSpace = temp.getChildText(codeSpaceTag);
            HorizontalDatum tempHd = null;
            try
            {
                // A constructor result is never null, so once the constructor returns, the
                // identified datum goes back with the identity transform.
                if ((tempHd = new HorizontalDatum(code, codeSpace)) != null)
                {
                    retval = new Object[2];
                    retval[0] = tempHd;
                    retval[1] = at;
                    return retval;
                }
            }
            catch (IllegalArgumentException ex)
            {
                // Keep going! Look for explicit datum definition
            }
        }

        // The first CoordinateReferenceSystem child supplies the ellipsoid; if there is none,
        // iterator().next() throws NoSuchElementException.
        List cs = xml.getChildren(COORDINATEREFERENCESYSTEM);
        Ellipsoid e = resolveEllipsoid((Element) cs.iterator().next());


        // The definition's Identifier names the explicitly built datum: entry 0 becomes its code
        // and entry 1 its codeSpace.
        String parms[] = UnitXmlCreator.getIdentifierParams(transformationEl.getChild(identifierTag));

        Element pt = null;

        // Build the datum from the ellipsoid, the position vector and the affine transform
        Element tmpEl = transformationEl.getChild(concatenatedTransformationTag);

        if (tmpEl != null)
        {
            // One of the two definitions holds the affine transform, the other the position vector
            List ctList = tmpEl.getChildren(transformationDefinitionTag);
            // Exactly two definitions are accepted: one must carry the affine transform and the
            // other the position vector parameters.
            if (ctList.size() != 2)
                throw new IllegalArgumentException("Only two elements allowed in a ConcatenatedTransformation");

            Element et;
            et = (Element) ctList.get(0);
            // Each definition must have a ParameterizedTransformation child. If the first holds
            // the affine element, the second supplies the position vector. Otherwise the second
            // must hold the affine element and the first supplies the position vector.
            if ((pt = et.getChild(parameterizedTransformationTag).getChild(affineTransformationTag)) != null)
            {
                at = createAffineTransform(pt);
                pt = ((Element) ctList.get(1)).getChild(parameterizedTransformationTag);
            }
            else
            {
                pt = ((Element) ctList.get(1)).getChild(parameterizedTransformationTag).getChild(affineTransformationTag);
                at = createAffineTransform(pt);
                pt = et.getChild(parameterizedTransformationTag);
            }

        }
        else         // Use values as is
        {
            pt = transformationEl.getChild(parameterizedTransformationTag);
        }

        // The position vector element and all seven children are required. Each value goes through
        // readLinearValue, which converts only when a LinearUnit child is attached, so rotations
        // and the scale difference pass through as written unless the XML gives them a LinearUnit.
        Element pv7P = pt.getChild(positionVector7Tag);
        double tx = readLinearValue(pv7P.getChild("XaxisTranslation"));
        double ty = readLinearValue(pv7P.getChild("YaxisTranslation"));
        double tz = readLinearValue(pv7P.getChild("ZaxisTranslation"));
        double rx = readLinearValue(pv7P.getChild("XaxisRotation"));
        double ry = readLinearValue(pv7P.getChild("YaxisRotation"));
        double rz = readLinearValue(pv7P.getChild("ZaxisRotation"));
        double sc = readLinearValue(pv7P.getChild("ScaleDifference"));

        // Arguments go in this order: three translations, three rotations, the scale difference,
        // then the code and codeSpace of the definition's Identifier.
        hd = new HorizontalDatum(e,
                tx, ty, tz,
                rx, ry, rz,
                sc,
                parms[0],
                parms[1]);

        retval = new Object[2];
        retval[0] = hd;
        retval[1] = at;

        return retval;
    }


    /**
     * Children A0, A1, A2, B0, B1, B2 are parsed in that order into the six constructor arguments,
     * the order writeAffineTransform emits. A missing child gives null text, and
     * Double.parseDouble then throws NullPointerException.
     */
    public static final AffineTransform createAffineTransform(Element ke)
    {
        return new AffineTransform(Double.parseDouble(ke.getChildText("A0")),
                Double.parseDouble(ke.getChildText("A1")),
                Double.parseDouble(ke.getChildText("A2")),
                Double.parseDouble(ke.getChildText("B0")),
                Double.parseDouble(ke.getChildText("B1")),
                Double.parseDouble(ke.getChildText("B2")));
    }


    /**
     * Expects a wrapper element holding an AffineGeneralParametricTransformation child, such as
     * the RasterTransform element addRasterTransform builds, so the two methods round-trip.
     */
    public static final AffineTransform createRasterTransform(Element ke)
    {
        return createAffineTransform(ke.getChild(affineTransformationTag));
    }


    /**
     * Emits an empty description, then A0 to B2 from getCoefficients in the order
     * createAffineTransform reads them. Double.toString output parses back to the same double, so
     * the coefficients survive a round trip exactly.
     */
    public static final Element writeAffineTransform(AffineTransform at)
    {
        Element kal = new Element(affineTransformationTag);
        kal.addContent(new Element(descriptionTag));

        double[] coefs = new double[6];
        at.getCoefficients(coefs);

        kal.addContent(new Element("A0").addContent(Double.toString(coefs[0])));
        kal.addContent(new Element("A1").addContent(Double.toString(coefs[1])));
        kal.addContent(new Element("A2").addContent(Double.toString(coefs[2])));
        kal.addContent(new Element("B0").addContent(Double.toString(coefs[3])));
        kal.addContent(new Element("B1").addContent(Double.toString(coefs[4])));
        kal.addContent(new Element("B2").addContent(Double.toString(coefs[5])));
        return kal;
    }


    /**
     * Returns 0.0 when the value child is missing or empty. Only when a LinearUnit child is
     * present is the number passed through LinearUnit.meter.convert with that unit; without one it
     * is returned unchanged. A null valEl throws NullPointerException at the first line.
     */
    private static final double readLinearValue(Element valEl)
    {
        double val = 0.0;
        String s = valEl.getChildText(valueTag);
        if (s != null && !s.equals(""))
            val = Double.parseDouble(s);
        Element luE = valEl.getChild(linearUnitTag);
        LinearUnit lu = null;
        if (luE != null)
        {
            lu = UnitXmlCreator.createLinearUnit(luE);
            LinearUnit targetLu = LinearUnit.meter;
            val = targetLu.convert(val, lu);
        }
        return val;
    }


    /**
     * Finds the ellipsoid under a CoordinateReferenceSystem element in one of five shapes: a
     * Geographic2dCRS with a GeodeticDatum; a Geographic2dCRS whose nested CRS has an Identifier;
     * a ProjectedCRS whose nested CRS has a Geographic2dCRS; a ProjectedCRS whose nested CRS has
     * an Identifier; or a bare Identifier. Each identifier case builds a whole CoordSys through
     * CoordSysFactory only to take its datum's ellipsoid.
     */
    private static final Ellipsoid resolveEllipsoid(Element csys)
    {
        Element geo2dCrs = null;
        Ellipsoid e = null;
        if ((geo2dCrs = csys.getChild(geographic2dCrsTag)) != null)
        {
            Element tmp = null;
            if ((tmp = geo2dCrs.getChild(geodeticDatumTag)) != null)
            {
                e = createEllipsoid(tmp.getChild(ellipsoidTag));
            }
            else
            {
                // The nested CoordinateReferenceSystem child must exist here; only a missing
                // Identifier inside it reaches the exception below.
                if ((tmp = geo2dCrs.getChild(COORDINATEREFERENCESYSTEM).getChild(identifierTag)) != null)
                {
                    String[] identifier = UnitXmlCreator.getIdentifierParams(tmp);
                    CoordSys cs = CoordSysFactory.createCoordSys(identifier[0], identifier[1]);
                    e = cs.getGeographicCoordinateSystem().getHorizontalDatum().getEllipsoid();
                }
                else
                {
                    throw new IllegalArgumentException("Can't get ellipsoid from Geographic2DCRS");
                }
            }
        }
        else
        {
            Element tmp = null;
            if ((tmp = csys.getChild(projectedCrsTag)) != null)
            {
                Element geog = null;
                if ((geog = tmp.getChild(COORDINATEREFERENCESYSTEM).getChild(geographic2dCrsTag)) != null)
                {
                    // The GeodeticDatum child is required here; unlike the Geographic2dCRS case
                    // above, no Identifier fallback is tried when it is absent.
                    e = createEllipsoid(geog.getChild(geodeticDatumTag).getChild(ellipsoidTag));
                }
                else
                {
                    if ((geo2dCrs = tmp.getChild(COORDINATEREFERENCESYSTEM).getChild(identifierTag)) != null)
                    {
                        String[] identifier = UnitXmlCreator.getIdentifierParams(geo2dCrs);
                        CoordSys cs = CoordSysFactory.createCoordSys(identifier[0], identifier[1]);
                        e = cs.getGeographicCoordinateSystem().getHorizontalDatum().getEllipsoid();
                    }
                    else
                    {
                        throw new IllegalArgumentException("Can't get ellipsoid from ProjectedCRS");
                    }
                }
            }
            else
            {
                if ((geo2dCrs = csys.getChild(identifierTag)) != null)
                {
                    String[] identifier = UnitXmlCreator.getIdentifierParams(geo2dCrs);
                    CoordSys cs = CoordSysFactory.createCoordSys(identifier[0], identifier[1]);
                    e = cs.getGeographicCoordinateSystem().getHorizontalDatum().getEllipsoid();
                }
                else
                {
                    throw new IllegalArgumentException("CRS must be defined by Geographic2dCRS or ProjectedCRS");
                }
            }
        }

        return e;
    }


    /**
     * An empty srs name selects the explicit form, which writes the axis unit, semi-major axis,
     * semi-minor axis and inverse flattening; otherwise only an Identifier from code and codeSpace
     * is written. createEllipsoid reads back the semi-major axis and inverse flattening but not
     * the semi-minor axis. The element name literal equals ellipsoidTag.
     */
    public static final Element writeEllipsoid(Ellipsoid e)
    {
        Element retval = new Element("Ellipsoid");
        retval.setAttribute(flatteningDefinitiveAttr, trueValue);

        if (e.getSrsName().equals(""))
        {
            retval.addContent(UnitXmlCreator.writeLinearUnit(e.getAxisUnit()));
            retval.addContent(new Element(semiMajorAxisTag)
                    .addContent(Double.toString(e.getSemiMajorAxis())));
            retval.addContent(new Element(semiMinorAxisTag)
                    .addContent(Double.toString(e.getSemiMinorAxis())));
            retval.addContent(new Element(inverseFlatteningTag)
                    .addContent(Double.toString(e.getInverseFlattening())));
        }
        else
        {
            retval.addContent(UnitXmlCreator.createIdentifierElement(e.getCode(), e.getCodeSpace()));
        }

        return retval;
    }


    /**
     * The factory is used only when both identifier entries are non-null, and an empty string
     * still counts as present; createPrimeMeridian, by contrast, also treats empty entries as
     * absent. The explicit ellipsoid gets an empty name, the parsed semi-major axis and inverse
     * flattening, and the unit from entries 0 and 1. A missing semiMajorAxis or inverseFlattening
     * makes Double.parseDouble throw.
     */
    public static final Ellipsoid createEllipsoid(Element el)
    {
        String s[] = getEllipsoidParams(el);
        if (s[5] == null || s[6] == null)
        {
            return new Ellipsoid("",
                    Double.parseDouble(s[2]),
                    Double.parseDouble(s[4]),
                    UnitFactory.createLinearUnit(s[0], s[1]));
        }
        else
        {
            return CoordSysFactory.createEllipsoid(s[5], s[6]);
        }
    }


    /**
     * Entries 0 and 1 are entries 3 and 4 of the linear unit params, the pair
     * UnitFactory.createLinearUnit takes. Entry 2 is the semi-major axis, 3 the semi-minor axis
     * and 4 the inverse flattening. Entries 5 and 6 are the identifier code and codeSpace. Absent
     * children leave nulls, and getIdentifierParams is called even when the Identifier child is
     * null.
     */
    public static final String[] getEllipsoidParams(Element el)
    {
        String[] params = new String[7];
        Element le = el.getChild(linearUnitTag);
        if (le != null)
            System.arraycopy(UnitXmlCreator.getLinearUnitParams(le), 3, params, 0, 2);

        params[2] = el.getChildText(semiMajorAxisTag);
        params[3] = el.getChildText(semiMinorAxisTag);
        params[4] = el.getChildText(inverseFlatteningTag);

        System.arraycopy(UnitXmlCreator.getIdentifierParams(el.getChild(identifierTag)), 0, params, 5, 2);

        return params;
    }


    /**
     * Returns null for any meridian whose longitude is exactly 0.0, whatever its name or
     * identifier, so callers must handle a null element; createPrimeMeridian reads an absent
     * element back as Greenwich. An empty srs name writes the name, longitude and angular unit;
     * otherwise only an Identifier is written.
     */
    public static final Element writePrimeMeridian(PrimeMeridian pm)
    {
        if (pm.getLongitude() == 0.0)
            return null;

        Element retval = new Element(primeMeridianTag);
        if (pm.getSrsName().equals(""))
        {
            retval.addContent(buildNameSetElement2(pm.getName()));
            retval.addContent(new Element(greenwichLongitudeTag)
                    .addContent(Double.toString(pm.getLongitude())));
            retval.addContent(UnitXmlCreator.writeAngularUnit(pm.getAngularUnit()));
        }
        else
        {
            retval.addContent(UnitXmlCreator.createIdentifierElement(pm.getCode(),
                    pm.getCodeSpace()));
        }

        return retval;
    }


    /**
     * A null element, as left when writePrimeMeridian omitted a zero-longitude meridian, gives
     * Greenwich. The explicit branch needs greenwichLongitude, whose text is parsed as a double,
     * and builds the angular unit from entries 2 and 3.
     */
    public static final PrimeMeridian createPrimeMeridian(Element el)
    {
        if (el == null)
            return PrimeMeridian.greenwich;

        String s[] = getPrimeMeridianParams(el);

        // Entries 4 and 5 stay null when there is no Identifier child, which selects the explicit
        // branch just as empty entries do.
        if (s[4] == null || s[5] == null || s[4].length() == 0 || s[5].length() == 0)
        {
            return new PrimeMeridian(s[0],
                    Double.parseDouble(s[1]),
                    UnitFactory.createAngularUnit(s[2], s[3]));
        }
        else
        {
            return CoordSysFactory.createPrimeMeridian(s[4], s[5]);
        }
    }


    /**
     * Entry 0 is the NameSet name, the first entry of createNameSet, and entry 1 is the
     * greenwichLongitude text. Entries 2 and 3 are entries 3 and 4 of the angular unit params.
     * Entries 4 and 5 are the identifier code and codeSpace, filled only when an Identifier child
     * exists.
     */
    public static String[] getPrimeMeridianParams(Element el)
    {
        String[] params = new String[6];

        Element ne = el.getChild(nameSetTag);
        if (ne != null)
            System.arraycopy(createNameSet(ne), 0, params, 0, 1);

        params[1] = el.getChildText(greenwichLongitudeTag);

        Element ue = el.getChild(angularUnitTag);
        if (ue != null)
            System.arraycopy(UnitXmlCreator.getAngularUnitParams(ue), 3, params, 2, 2);

        Element ie = el.getChild(identifierTag);
        if (ie != null)
            System.arraycopy(UnitXmlCreator.getIdentifierParams(ie), 0, params, 4, 2);

        return params;
    }


    /**
     * With a GeodeticDatum child, the system is built from the hd argument and the datum's
     * PrimeMeridian, and the datum element's own ellipsoid is not read here. An
     * EllipsoidalCoordinateSystem child, when present, must identify EPSG code 6402. Without a
     * GeodeticDatum, an Identifier child is resolved through CoordSysFactory, and hd and at are
     * ignored.
     */
    private static final CoordSys createGeographicCoordSys(Element gcsys, HorizontalDatum hd, AffineTransform at, String[] identifier)
    {
        CoordSys retval = null;

        Element gd = gcsys.getChild(geodeticDatumTag);
        if (gd != null)
        {
            PrimeMeridian pm = createPrimeMeridian(gd.getChild(primeMeridianTag));

            Element ecs = gcsys.getChild(ellipsoidalCsTag);
            if (ecs != null)
            {
                String s[] = UnitXmlCreator.getIdentifierParams(ecs.getChild(identifierTag));
                // Code and codeSpace are compared ignoring case; any other pair throws with both
                // in the message.
                if (!(s[0].equalsIgnoreCase("6402") && s[1].equalsIgnoreCase(epsgAuthority)))
                {
                    throw new IllegalArgumentException("Unsupported EllipsoidalCoordinateSystem: " + s[1] + ":" + s[0]);
                }
            }

            try
            {
                // createProjectedCoordSys passes null here for its base system, which then gets an
                // empty code and codeSpace.
                if (identifier == null)
                {
                    identifier = new String[2];
                    identifier[0] = identifier[1] = "";
                }
                // Exceptions from building the reference system or the CoordSys are swallowed,
                // leaving retval null.
                retval = new CoordSys(CoordSys.createReferenceSystem(1, (LinearUnit) null,
                        hd, pm, (double[]) null),
                        at,
                        identifier[0],
                        identifier[1]);

            }
            catch (Exception e)
            {
            }
        }
        else
        {
            Element tmp = null;
            if ((tmp = gcsys.getChild(identifierTag)) != null)
            {
                String[] parms = UnitXmlCreator.getIdentifierParams(tmp);
                retval = CoordSysFactory.createCoordSys(parms[0], parms[1]);
            }
            else
            {
                throw new IllegalArgumentException("Improperly formed Geographic2dCRS");
            }
        }

        return retval;
    }


    /**
     * Entries 0 and 1 are the identifier code and codeSpace, and getIdentifierParams is called
     * even on a null Identifier. Entry 2 is the className child's text, or null.
     */
    public static String[] getProjectionParams(Element el)
    {
        String[] params = new String[3];

        Element ie = el.getChild(identifierTag);
        System.arraycopy(UnitXmlCreator.getIdentifierParams(ie), 0, params, 0, 2);
        params[2] = el.getChildText("className");
        return params;
    }


    public static final AngularUnit createAngularUnit(Element el)
    {
        return UnitXmlCreator.createAngularUnit(el);
    }


    public static final Element angularUnit(AngularUnit acs)
    {
        return UnitXmlCreator.writeAngularUnit(acs);
    }


    public static final LinearUnit createLinearUnit(Element el)
    {
        return UnitXmlCreator.createLinearUnit(el);
    }

    /**
     * Returns the identifier pair with the code at index 0 and the codeSpace at index 1.
     */
    public static String[] createIdentifier(Element el)
    {
        return UnitXmlCreator.getIdentifierParams(el);
    }


    public static final Element linearUnit(LinearUnit alu)
    {
        return UnitXmlCreator.writeLinearUnit(alu);
    }


    /**
     * Each entry is the text of the matching child, or null when that child is absent;
     * getPrimeMeridianParams keeps only the name.
     */
    public static final String[] createNameSet(Element ne)
    {
        // { name, abbreviation, alias, remarks }
        String s[] = new String[4];
        s[0] = ne.getChildText(nameTag);
        s[1] = ne.getChildText(abbreviationTag);
        s[2] = ne.getChildText(aliasTag);
        s[3] = ne.getChildText(remarksTag);
        return s;
    }


    /**
     * The name element is always added; abbreviation, alias and remarks are added only when
     * non-null, in the order createNameSet reads them.
     */
    private static final Element buildNameSetElement(String name, String abbreviation, String alias, String remarks)
    {
        Element retval = new Element(CoordSysXMLCreator.nameSetTag);
        retval.addContent(new Element(nameTag).addContent(name));
        if (abbreviation != null)
            retval.addContent(new Element(abbreviationTag).addContent(abbreviation));
        if (alias != null)
            retval.addContent(new Element(aliasTag).addContent(alias));
        if (remarks != null)
            retval.addContent(new Element(remarksTag).addContent(remarks));
        return retval;
    }


    private static final Element buildNameSetElement(String name)
    {
        return buildNameSetElement(name, null, null, null);
    }


    private static final Element buildNameSetElement(String name, String abbreviation)
    {
        return buildNameSetElement(name, abbreviation, null, null);
    }


    private static final Element buildNameSetElement(String name, String abbreviation, String alias)
    {
        return buildNameSetElement(name, abbreviation, alias, null);
    }


    /**
     * Identical to the one-argument buildNameSetElement; writePrimeMeridian calls this form.
     */
    private static final Element buildNameSetElement2(String name)
    {
        return buildNameSetElement(name, null, null, null);
    }


    /**
     * Consumes exactly one Parameter element from the shared iterator and passes its value through
     * LinearUnit.meter.convert with the element's LinearUnit. A missing value child makes parsing
     * throw.
     */
    private static final double readMetersValue(Iterator i)
    {
        double retval = Double.NaN;
        Element oe = (Element) i.next();
        LinearUnit lu = UnitXmlCreator.createLinearUnit(oe.getChild(linearUnitTag));
        retval = LinearUnit.meter.convert(Double.parseDouble(oe.getChildText(valueTag)), lu);
        return retval;
    }


    /**
     * Consumes one element and parses its value, ignoring any unit child; the projection branches
     * use it for unitless parameters.
     */
    private static final double readPlainValue(Iterator i)
    {
        return Double.parseDouble(((Element) i.next()).getChildText(valueTag));
    }


    /**
     * Consumes one element and keeps its unit, so the caller can use the first distance's unit as
     * the projection's linear unit.
     */
    private static final Distance readDistance(Iterator i)
    {
        Element oe = (Element) i.next();
        return new Distance(Double.parseDouble(oe.getChildText(valueTag)),
                UnitXmlCreator.createLinearUnit(oe.getChild(linearUnitTag)));
    }


    /**
     * Consumes one element and passes its value through AngularUnit.degree.convert with the
     * element's AngularUnit, matching the AngularUnit.degree that every MapInfo projection
     * constructor receives.
     */
    private static final double readDegreesValue(Iterator i)
    {
        double retval = Double.NaN;
        Element e = (Element) i.next();
        AngularUnit au = UnitXmlCreator.createAngularUnit(e.getChild(angularUnitTag));
        retval = AngularUnit.degree.convert(Double.parseDouble(e.getChildText(valueTag)), au);
        return retval;
    }


    /**
     * Consumes one element and keeps its unit. An AngularUnit child, checked first, gives an
     * Angle; otherwise a LinearUnit child gives a Distance. With neither, the quantity has a null
     * unit. Units are built from entries 3 and 4 of the unit params.
     */
    private static final MeasuredQuantity readMeasuredQuantity(Iterator i)
    {
        Element e = (Element) i.next();
        double val = Double.parseDouble(e.getChildText(valueTag));

        Element tmp = null;
        String params[];
        if ((tmp = e.getChild(angularUnitTag)) != null)
        {
            params = UnitXmlCreator.getAngularUnitParams(tmp);
            return new Angle(val, UnitFactory.createAngularUnit(params[3], params[4]));
        }
        else
        {
            if ((tmp = e.getChild(linearUnitTag)) != null)
            {
                params = UnitXmlCreator.getLinearUnitParams(tmp);
                return new Distance(val, UnitFactory.createLinearUnit(params[3], params[4]));
            }
            else
            {
                return new MeasuredQuantity(val, null);
            }
        }
    }


    /**
     * Maps an exact, case-sensitive projection name to a number, so "Mercator" gives 10. These
     * numbers match the projectionN identifiers handled in createProjectedCoordSys; for example,
     * projection10 builds a Mercator. A name not in the list is parsed as an integer, so "25"
     * gives 25, and anything else throws UnsupportedOperationException.
     */
    private static final int projectionCodeFor(String name)
    {
        int val = -1;
        if (name.equals("Albers Equal-Area Conic"))
            val = 9;
        else if (name.equals("Azimuthal Equidistant"))
            val = 5;
        else if (name.equals("Cylindrical Equal-Area"))
            val = 2;
        else if (name.equals("Eckert IV"))
            val = 14;
        else if (name.equals("Eckert VI"))
            val = 15;
        else if (name.equals("Equidistant Conic"))
            val = 6;
        else if (name.equals("Gall"))
            val = 17;
        else if (name.equals("Hotine Oblique Mercator"))
            val = 7;
        else if (name.equals("Lambert Azimuthal Equal Area"))
            val = 4;
        else if (name.equals("Lambert Conformal Conic"))
            val = 3;
        else if (name.equals("Mercator"))
            val = 10;
        else if (name.equals("Miller"))
            val = 11;
        else if (name.equals("Mollweide"))
            val = 13;
        else if (name.equals("New Zealand Map Grid"))
            val = 18;
        else if (name.equals("Robinson"))
            val = 12;
        else if (name.equals("Sinusoidal"))
            val = 16;
        else if (name.equals("Stereographic"))
            val = 20;
        else if (name.equals("SwissObliqueMercator"))
            val = 25;
        else if (name.equals("Transverse Mercator"))
            val = 8;
        else
        {
            try
            {
                val = Integer.parseInt(name);
            }
            catch (Exception e)
            {
                throw new UnsupportedOperationException(name + ":" + unsupportedProjectionMessage);
            }
        }

        return val;
    }


    /**
     * The base geographic system comes from the nested CRS: a Geographic2dCRS goes through
     * createGeographicCoordSys with hd and at, and otherwise its Identifier goes through
     * CoordSysFactory. The projection is read from the ProjectedCRS's
     * CoordinateTransformationDefinition. Every projection takes its ellipsoid from hd, so hd must
     * not be null on that path. If no projection is built, the final construction fails inside the
     * try and the method returns null, as it does on any other failure there.
     */
    private static final CoordSys createProjectedCoordSys(Element pcsys, HorizontalDatum hd, AffineTransform at, String[] identifier)
    {
        CoordSys cs = null;

        Element tmp = pcsys.getChild(projectedCrsTag);
        Element geog = tmp.getChild(COORDINATEREFERENCESYSTEM).getChild(geographic2dCrsTag);

        // Get the base coord sys which this is based on
        CoordSys baseCs = null;

        if (geog != null)
        {
            baseCs = createGeographicCoordSys(geog,
                    hd,
                    at,
                    null);
        }
        else
        {
            tmp = tmp.getChild(COORDINATEREFERENCESYSTEM);
            if ((geog = tmp.getChild(identifierTag)) != null)
            {
                String s[] = UnitXmlCreator.getIdentifierParams(geog);
                baseCs = CoordSysFactory.createCoordSys(s[0], s[1]);
            }
            else
            {
                throw new IllegalArgumentException("ProjectedCRS defined improperly");
            }
        }

        // Create Projection
        Projection proj = null;
        // The CoordinateTransformationDefinition child is required; without it the next line
        // throws NullPointerException.
        Element ct = pcsys.getChild(projectedCrsTag).getChild(transformationDefinitionTag);
        Element pt = null;
        pt = ct.getChild(parameterizedTransformationTag);

        Element tEl = null;
        if (pt != null)
        {
            List params = null;
            Iterator iter = null;
            // Without a TransformationMethod, proj stays null and the method ends up returning
            // null.
            if ((tEl = pt.getChild(transformationMethodTag)) != null)   // extract parameters, units
            {
                // One iterator over all Parameter elements is shared by the read helpers. Each
                // call consumes the next element, so parameters must appear in the order each
                // branch reads them.
                params = pt.getChildren(parameterTag);
                iter = params.iterator();

                String p[] = UnitXmlCreator.getIdentifierParams(tEl.getChild(identifierTag));
                // A MapInfo codeSpace, in any case, selects the fixed projectionN layouts below;
                // any other codeSpace goes to CoordSysFactory.
                if (p[1].equalsIgnoreCase(mapInfoAuthorityLower))
                {
                    if (p[0].equalsIgnoreCase("projection2"))
                    {
                        // Two angles in degrees, read in document order; the linear unit is fixed
                        // to meters.
                        proj = new CylindricalEqualArea(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection3"))
                    {
                        // Java evaluates arguments left to right, so the first Parameter becomes
                        // the point's first coordinate and the second its second. Two more angles
                        // and two distances follow, and the first distance also supplies the
                        // projection's linear unit.
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val10 = readDegreesValue(iter);
                        double val11 = readDegreesValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        // The trailing integer equals the branch's projection number, 3 here and
                        // 19 in the projection19 branch, so one class serves both codes.
                        proj = new LambertConformalConic(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val10,
                                val11,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                3);
                    }
                    else if (p[0].equalsIgnoreCase("projection4"))
                    {
                        // Three angles: the first two form the point and the third is passed on;
                        // units are fixed to degrees and meters.
                        proj = new LambertAzimuthalEqualArea(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                new DoublePoint(readDegreesValue(iter), readDegreesValue(iter)),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection5"))
                    {
                        proj = new AzimuthalEquidistant(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                new DoublePoint(readDegreesValue(iter), readDegreesValue(iter)),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection6"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val10 = readDegreesValue(iter);
                        double val11 = readDegreesValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new EquidistantConic(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val10,
                                val11,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue());
                    }
                    else if (p[0].equalsIgnoreCase("projection7"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val19 = readDegreesValue(iter);
                        // The fourth value is read with readPlainValue, so any unit attached to it
                        // is ignored.
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new HotineObliqueMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val19,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue());
                    }
                    else if (p[0].equalsIgnoreCase("projection8"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        // Two angles for the point, one unitless value, then two distances.
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        // The trailing integer is the projection number; projections 8 and 21
                        // through 24 all build a TransverseMercator and differ only in it.
                        proj = new TransverseMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                8);
                    }
                    else if (p[0].equalsIgnoreCase("projection9"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val10 = readDegreesValue(iter);
                        double val11 = readDegreesValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new AlbersEqualAreaConic(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val10,
                                val11,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue());
                    }
                    else if (p[0].equalsIgnoreCase("projection10"))
                    {
                        // The single-angle projections, from here through projection17, read one
                        // angle in degrees and fix the linear unit to meters.
                        proj = new Mercator(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection11"))
                    {
                        proj = new Miller(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection12"))
                    {
                        proj = new Robinson(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection13"))
                    {
                        proj = new Mollweide(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection14"))
                    {
                        proj = new EckertIV(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection15"))
                    {
                        proj = new EckertVI(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection16"))
                    {
                        proj = new Sinusoidal(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection17"))
                    {
                        proj = new Gall(AngularUnit.degree,
                                LinearUnit.meter,
                                hd.getEllipsoid(),
                                readDegreesValue(iter));
                    }
                    else if (p[0].equalsIgnoreCase("projection18"))
                    {
                        // Two angles for the point and two distances; no further angles are read.
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new NewZealandMapGrid(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue());
                    }
                    else if (p[0].equalsIgnoreCase("projection19"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val10 = readDegreesValue(iter);
                        double val11 = readDegreesValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new LambertConformalConic(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val10,
                                val11,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                19);
                    }
                    else if (p[0].equalsIgnoreCase("projection20"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        // Same layout as the TransverseMercator branches: point, one unitless
                        // value, two distances.
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new Stereographic(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue());
                    }
                    else if (p[0].equalsIgnoreCase("projection21"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new TransverseMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                21);
                    }
                    else if (p[0].equalsIgnoreCase("projection22"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new TransverseMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                22);
                    }
                    else if (p[0].equalsIgnoreCase("projection23"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new TransverseMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                23);
                    }
                    else if (p[0].equalsIgnoreCase("projection24"))
                    {
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        double val1A = readPlainValue(iter);
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new TransverseMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                val1A,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue(),
                                24);
                    }
                    else if (p[0].equalsIgnoreCase("projection25"))
                    {
                        // Same layout as projection18: point and two distances.
                        DoublePoint pt3 = new DoublePoint(readDegreesValue(iter), readDegreesValue(iter));
                        Distance tmpD = readDistance(iter);
                        MeasuredQuantity tmpD1 = readDistance(iter);
                        proj = new SwissObliqueMercator(AngularUnit.degree,
                                tmpD.getLinearUnit(),
                                hd.getEllipsoid(),
                                pt3,
                                tmpD.getScalarValue(),
                                tmpD1.getScalarValue());
                    }
                    else
                    {
                        // Any other MapInfo projection identifier, such as projection1 or
                        // projection26, ends here.
                        throw new UnsupportedOperationException("Custom mapinfo codes not implemented yet");
                    }
                }
                else
                {
                    // CoordSysFactory creates the projection from code and codeSpace. init then
                    // receives every Parameter element as a MeasuredQuantity in document order,
                    // with degrees and meters as the working units.
                    proj = CoordSysFactory.createProjection(p[0], p[1]);

                    // Sizing the array to the Parameter list means the loop consumes the shared
                    // iterator exactly once per element.
                    MeasuredQuantity mqs[] = new MeasuredQuantity[params.size()];
                    for (int i = 0; i < mqs.length; i++)
                        mqs[i] = readMeasuredQuantity(iter);

                    proj.init(AngularUnit.degree,
                            LinearUnit.meter,
                            hd.getEllipsoid(),
                            mqs);
                }
            }
        }

        try
        {
            // A failure here, including a null proj or baseCs, is swallowed and leaves cs null.
            cs = new CoordSys(new ProjectedCoordinateSystem(baseCs.getGeographicCoordinateSystem(),
                    proj.getLinearUnit(),
                    proj),
                    at,
                    identifier[0],
                    identifier[1]);
        }
        catch (Exception e)
        {
        }

        return cs;
    }


    // Reads micsys.txt and maps each srs name to its MapBasic definition and back
    private final static void loadEpsgTable()
    {
        // Each line containing backslash-p is split in two parts. The text after the marker up to
        // the line's last double quote, lowercased, is the srs name. The text starting two
        // characters after that quote is the MapBasic definition. A line of a quote, \pEPSG:1000,
        // a quote, a comma and "A B" gives "epsg:1000" mapped to "A B" and "A B" mapped back to
        // "epsg:1000". Later lines overwrite earlier ones with the same key, and lines without the
        // marker are skipped.
        try
        {
            if (coordSysClass == null)
                coordSysClass = classForName("com.zalberio.xmlprot.csys.CoordSysXMLCreator");
            // The leading slash makes getResourceAsStream look for micsys.txt at the classpath
            // root.
            InputStream is = coordSysClass.getResourceAsStream("/micsys.txt");

            // After the message, the null stream reaches the InputStreamReader constructor, which
            // throws. The catch below swallows it and the table stays empty, so getMapBasic then
            // returns null for every code.
            if (is == null)
                System.out.println("micsys.txt not found, epsg values cannot be used");

            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String s = br.readLine();
            while (s != null)
            {
                int index = s.indexOf("\\p");
                if (index != -1)
                {
                    int lastIndex = s.lastIndexOf("\"");

                    // If the last quote comes before the marker, substring throws; because the
                    // catch is outside the loop, loading stops and keeps only the lines read so
                    // far.
                    String prefix = s.substring(index + 2, lastIndex);
                    // The offset of two skips the closing quote and the one character after it,
                    // the comma in micsys.txt lines.
                    String mapBasic = s.substring(lastIndex + 2);

                    mapBasicLookup.put(prefix.toLowerCase(), mapBasic);
                    // The reverse key is trimmed but the forward value is not, so getSrsName must
                    // be given trimmed MapBasic text.
                    mapBasicLookup.put(mapBasic.trim(), prefix.toLowerCase());
                }
                s = br.readLine();
            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Filled on the first table load and null until then.
     */
    static Class coordSysClass;

    /**
     * One table holds both directions, srs name to MapBasic and MapBasic to srs name, so the two
     * kinds of key share one map.
     */
    private static Hashtable mapBasicLookup = new Hashtable();

    /**
     * Static initializers run in textual order, so mapBasicLookup exists before this block fills
     * it. Moving the block above that field would make the puts fail into the catch and leave the
     * table empty.
     */
    static
    {
        loadEpsgTable();
    }


    /**
     * The key is lowercased to match the stored srs names. An unknown name returns null, and a
     * null argument throws NullPointerException.
     */
    public static final String getMapBasic(String epsgCode)
    {
        return (String) mapBasicLookup.get(epsgCode.toLowerCase());
    }


    /**
     * Looks up the MapBasic text exactly, without lowercasing, and returns the lowercased srs name
     * or null.
     */
    public static final String getSrsName(String mapBasic)
    {
        String retVal = (String) mapBasicLookup.get(mapBasic);
        if (retVal == null)
            return null;
        else
            return retVal;
    }


    /**
     * The system's own srs name wins. Only a null or empty one falls back to a reverse lookup of
     * its MapInfo string, computed with the flags false and true, and that lookup may still give
     * null.
     */
    public static final String getSrsName(CoordSys cs)
    {
        String retval = null;

        if ((retval = cs.getSrsName()) == null || retval.equals(""))
            retval = getSrsName(cs.computeMapInfoString(false, true));

        return retval;
    }


    /**
     * Uses the one-argument computeMapInfoString, the same form constructSrsName appends.
     */
    public static final String getMapInfoString(CoordSys cs)
    {
        return cs.computeMapInfoString(false);
    }


    /**
     * Any failure of createFromPRJ yields null instead of an exception.
     */
    public static final CoordSys createFromMapInfoString(String prj)
    {
        CoordSys retval = null;
        try
        {
            retval = CoordSys.createFromPRJ(prj);
        }
        catch (Exception e)
        {
        }

        return retval;
    }


    /**
     * A name from the system or the table is used as is. Otherwise the result is "mapinfo:"
     * followed by the MapInfo string, a form createCoordSys(String) can parse when that string
     * contains a comma.
     */
    public static final String constructSrsName(CoordSys cs)
    {
        String srsName = getSrsName(cs);
        if (srsName == null)
            srsName = mapInfoAuthorityLower + colonSeparator + cs.computeMapInfoString(false);
        return srsName;
    }


    /**
     * Creates a CoordSys from the input srsName.
     */
    public static final CoordSys createCoordSys(String srsName)
    {
        CoordSys retval = null;
        // The lowercased text is used for matching. It is also what reaches createFromPRJ: all of
        // it in the first branch, and the srs name part in the second.
        String tmp = srsName.toLowerCase();
        try
        {
            // A name with either MapInfo prefix that contains a comma is taken as PRJ text after
            // its last colon, so "mapinfo:mapbasic:A,B" parses "a,b".
            if ((tmp.startsWith(mapBasicPrefix) || tmp.startsWith(mapInfoAuthorityLower)) &&
                    tmp.indexOf(",") != -1)
            {
                retval = CoordSys.createFromPRJ(tmp.substring(tmp.lastIndexOf(colonSeparator) + 1));
            }
            else
            {
                // Any other name must be in the micsys table; a miss throws here and is reported
                // as unsupported below.
                String mapBasic = getMapBasic(tmp);

                if (mapBasic != null)
                    retval = CoordSys.createFromPRJ("\"\\p" + tmp + "\"," + mapBasic);
                else
                    throw new Exception();
            }
        }
        catch (Exception e)
        {
            // Every failure, including those from createFromPRJ, is reported with the caller's
            // original srsName.
            throw new IllegalArgumentException(unsupportedProjectionMessage + ":" + srsName);
        }
        return retval;
    }


    public static CoordSys createCSFrom30XML(String xml)
    {
        // Reads the map_basic, affine_transform, quadrant and precision elements from the raw XML text
        try
        {
            // Each field is found by the literal tags below, first occurrence only, so a tag
            // carrying attributes or different spacing is not found. Any exception while slicing
            // or parsing makes the method return null.
            String mapBasic = xml.substring(xml.indexOf(mapBasicOpenTag) + mapBasicOpenTag.length(),
                    xml.indexOf(mapBasicCloseTag));

            // Translate &quot; entities to "
            int idx = -1;
            // Only the &quot; entity is translated; other entities remain in the MapBasic text.
            while ((idx = mapBasic.indexOf("&quot;")) != -1)
            {
                // The entity is six characters long, and each pass replaces one occurrence, so
                // "&quot;a&quot;" becomes a quoted "a" after two passes.
                mapBasic = mapBasic.substring(0, idx) +
                        "\"" +
                        mapBasic.substring(idx + 6);
            }

            String affxfm = xml.substring(xml.indexOf(affineTransformOpenTag) + affineTransformOpenTag.length(),
                    xml.indexOf(affineTransformCloseTag));

            double[] coefs = new double[6];
            // Each pass parses up to the next comma. When no comma is left, the remainder is
            // parsed and substring(0) keeps it. So "1,0,0,0,1,0" gives those six values, while a
            // shorter list such as "1,2" gives 1,2,2,2,2,2.
            for (int i = 0; i < 6; i++)
            {
                int j = affxfm.indexOf(",");
                if (j == -1)
                    coefs[i] = Double.parseDouble(affxfm);
                else
                    coefs[i] = Double.parseDouble(affxfm.substring(0, j));
                affxfm = affxfm.substring(j + 1);
            }

            // The quadrant text must parse as an int and the precision text as a double.
            String quadrant = xml.substring(xml.indexOf(quadrantOpenTag) + quadrantOpenTag.length(),
                    xml.indexOf(quadrantCloseTag));

            String precision = xml.substring(xml.indexOf(precisionOpenTag) + precisionOpenTag.length(),
                    xml.indexOf(precisionCloseTag));

            return new CoordSys(CoordSys.createFromMapBasic(mapBasic),
                    new AffineTransform(coefs),
                    Integer.parseInt(quadrant),
                    Double.parseDouble(precision));
        }
        catch (Exception ex)
        {
            return null;
        }
    }


    private static final String misspelledParameterizedTransformationTag = "PararmeterizedTransformation";
    /**
     * Literal tag text searched for by createCSFrom30XML.
     */
    private static final String mapBasicOpenTag = "<map_basic>";
    private static final String mapBasicCloseTag = "</map_basic>";
    private static final String quadrantOpenTag = "<quadrant>";
    private static final String quadrantCloseTag = "</quadrant>";
    private static final String precisionOpenTag = "<precision>";
    private static final String precisionCloseTag = "</precision>";
    private static final String affineTransformOpenTag = "<affine_transform>";
    private static final String affineTransformCloseTag = "</affine_transform>";

    /**
     * Builds a new CoordSys from the given system's reference system, code and codeSpace with the
     * supplied transform; any failure returns null.
     */
    public static CoordSys applyAffineTransform(CoordSys cs, AffineTransform at)
    {
        try
        {
            return new CoordSys(cs.getReferenceSystem(),
                    at,
                    cs.getCode(),
                    cs.getCodeSpace());
        }
        catch (Exception e)
        {
        }
        return null;
    }


    /**
     * True when the system's transform is not equivalent to identity, the case in which
     * addRasterTransform has something to write.
     */
    public static boolean needsAffineTransform(CoordSys cs)
    {
        return !cs.getAffineTransform().equivalent(AffineTransform.identity);
    }


    /**
     * Wraps writeAffineTransform output in a RasterTransform element, which createRasterTransform
     * reads back.
     */
    public static Element addRasterTransform(CoordSys cs)
    {
        Element e = new Element("RasterTransform");
        e.addContent(writeAffineTransform(cs.getAffineTransform()));

        return e;
    }


    private static void printXml(Element e)
    {
        try
        {
            // The two-argument XMLOutputter constructor takes the indent and whether to add new
            // lines. Output goes to standard output, and errors are printed, not thrown.
            XMLOutputter xo = new XMLOutputter(" ", true);
            xo.output(e, System.out);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Loads a class by name.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // NoClassDefFoundError is an Error, not an Exception, so the catch in loadEpsgTable
            // does not intercept it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
