/*
 * Resolves linear and angular unit objects from three kinds of keys: a numeric code or an
 * abbreviation matched against a fixed table of linear units, and a name plus authority pair. For
 * the pair, the unit constructor is tried first, and only when it rejects the pair with
 * IllegalArgumentException is a per-kind lookup table consulted. That table is built on first need
 * from an XML resource on the classpath. Both tables are static, shared by all callers, and stay
 * filled for the life of the class.
 */
package com.zalberio.unit;

import com.zalberio.util.Logger;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.UnitXmlCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class UnitFactory {

    /**
     * Both tables stay null until the constructor first rejects a pair of that kind; after that
     * their keys are the lowercased srs names of the units read from XML.
     */
    private static Hashtable angularUnitCache = null;
    private static Hashtable linearUnitCache = null;

    private UnitFactory() {}

    public static AngularUnit createAngularUnit(String sName,
        String sAuthority) {

        AngularUnit angUnit = null;

        try {
            angUnit = new AngularUnit(sName, sAuthority);
        } catch (IllegalArgumentException iae) {
            // The table is created before loading, so loading is attempted at most once; if it
            // adds nothing, later misses return null without another attempt.
            if (angularUnitCache == null) {
                angularUnitCache = new Hashtable();
                loadUnitsFromXml("angularunits.xml", angularUnitCache);
            }
            // Lookup ignores case on both parts, e.g. authority "Auth" and name "Deg" give key
            // "auth:deg"; a key absent from the table yields null.
            String key = sAuthority.toLowerCase() + ":" + sName.toLowerCase();
            angUnit = (AngularUnit) angularUnitCache.get(key);
        }
        return angUnit;
    }

    /**
     * Position in this table is the numeric code read by createLinearUnit(int): for example 3
     * gives foot and 33 gives chain; the table holds 35 entries, ending with rod at 34.
     */
    private static final LinearUnit[] linearUnits = {
        LinearUnit.mile,
        LinearUnit.kilometer,
        LinearUnit.inch,
        LinearUnit.foot,
        LinearUnit.yard,
        LinearUnit.millimeter,
        LinearUnit.centimeter,
        LinearUnit.meter,
        LinearUnit.surveyFoot,
        LinearUnit.nauticalMile,
        LinearUnit.twip,
        LinearUnit.point,
        LinearUnit.pica,
        LinearUnit.meter, // indices 13 to 31 all default to meter
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.meter,
        LinearUnit.link,
        LinearUnit.chain,
        LinearUnit.rod
    };

    public static LinearUnit createLinearUnit(int nLinearUnitIndex) {
        // Codes past the end, such as 35 or 100, fall back to meter rather than failing.
        if (nLinearUnitIndex >= linearUnits.length) {
            return LinearUnit.meter;
        }
        return linearUnits[nLinearUnitIndex];
    }

    public static LinearUnit createLinearUnit(String sAbbreviation) {
        int nLength = linearUnits.length;
        // The scan returns the first entry whose abbreviation matches ignoring case, so the
        // repeated meter entries after index 7 are never the ones returned; a null or unmatched
        // abbreviation falls through to meter.
        for (int i = 0; i < nLength; i++) {
            LinearUnit lu = linearUnits[i];
            if (lu.getAbbreviation().equalsIgnoreCase(sAbbreviation)) {
                return lu;
            }
        }
        return LinearUnit.meter;
    }

    public static LinearUnit createLinearUnit(String sName,
        String sAuthority) {

        LinearUnit linearUnit = null;

        try {
            // Only IllegalArgumentException from the constructor sends the lookup to the
            // XML-backed table; any other exception propagates to the caller.
            linearUnit = new LinearUnit(sName, sAuthority);
        } catch (IllegalArgumentException iae) {
            if (linearUnitCache == null) {
                linearUnitCache = new Hashtable();
                loadUnitsFromXml("linearunits.xml", linearUnitCache);
            }
            String key = sAuthority.toLowerCase() + ":" + sName.toLowerCase();
            linearUnit = (LinearUnit) linearUnitCache.get(key);
        }
        return linearUnit;
    }

    /**
     * The file name decides which parameter reader and unit type are used; each child element of
     * the root becomes one unit keyed by its lowercased srs name, a later duplicate replacing an
     * earlier one. Any exception stops the loop and is dropped, leaving the entries added so far
     * in place.
     */
    private static void loadUnitsFromXml(String fileName, Hashtable cache) {
        try {
            Element xmlRoot = loadXmlRoot(fileName);
            List units = xmlRoot.getChildren();
            for (Iterator iter = units.iterator(); iter.hasNext(); ) {
                Element xmlRef = (Element) iter.next();
                if (fileName.equals("linearunits.xml")) {
                    String [] params = com.zalberio.xmlprot.csys.UnitXmlCreator.
                        getLinearUnitParams(xmlRef);
                    LinearUnit unit = new LinearUnit();
                    unit.a(params[0], params[1], Double.parseDouble(params[2]),
                        params[3], params[4]);
                    cache.put(unit.getSrsName().toLowerCase(), unit);
                } else if (fileName.equals("angularunits.xml")) {
                    String [] params = com.zalberio.xmlprot.csys.UnitXmlCreator.
                        getAngularUnitParams(xmlRef);
                    AngularUnit unit = new AngularUnit();
                    unit.a(params[0], params[1], Double.parseDouble(params[2]),
                        params[3], params[4]);
                    cache.put(unit.getSrsName().toLowerCase(), unit);
                }
            }
        } catch (Exception exception) { }
    }

    private static Element loadXmlRoot(String fileName)
        throws IOException, JDOMException {

        Document document = null;
        // The leading slash makes the name absolute, so the resource is looked up at the root of
        // the classpath rather than beside this class's package.
        InputStream inputStream = UnitFactory.class.getResourceAsStream
            ("/" + fileName);
        SAXBuilder builder = XMLUtils.createSAXBuilder(false);
        try {
            document = builder.build(inputStream);
        } catch (Exception exception) {
            // Parse failures are reported through Logger at error level.
            Logger.log("Unable to load " + fileName + " from the CLASSPATH:",
                exception, Logger.LOG_LEVEL_ERROR);
        }
        return document.getRootElement();
    }
}
