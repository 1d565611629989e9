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

/**
 * Static factory for creating common instances of units
 *
 */
public class UnitFactory
{
	/**
	 * Both caches are built lazily on first use by the create methods; the unsynchronized null
	 * check means two threads may each build one.
	 */
	private static Hashtable angularUnitCache = null;
	private static Hashtable linearUnitCache = null;

	/**
	 * Position in this array is the unit index used by createLinearUnit(int); the run of repeated
	 * meter entries keeps link, chain and rod at their fixed indexes, so entries must not be
	 * reordered or removed.
	 */
	private static final LinearUnit[] predefinedLinearUnits =
	{
		LinearUnit.mile, LinearUnit.kilometer, LinearUnit.inch,
		LinearUnit.foot, LinearUnit.yard, LinearUnit.millimeter,
		LinearUnit.centimeter, LinearUnit.meter, LinearUnit.surveyFoot,
		LinearUnit.nauticalMile, LinearUnit.twip, LinearUnit.point,
		LinearUnit.pica,
		LinearUnit.meter, LinearUnit.meter, LinearUnit.meter,
		LinearUnit.meter, LinearUnit.meter, LinearUnit.meter,
		LinearUnit.meter, LinearUnit.meter, LinearUnit.meter,
		LinearUnit.meter, LinearUnit.meter,	LinearUnit.meter,
		LinearUnit.meter, LinearUnit.meter, LinearUnit.meter,
		LinearUnit.meter, LinearUnit.meter,
		LinearUnit.link, LinearUnit.chain, LinearUnit.rod
	};

	/**
	 * Private constructor
	 */
	private UnitFactory()
	{
	}

	public static AngularUnit createAngularUnit(String code, String codeSpace)
	{
		AngularUnit unit = null;
		try
		{
			// The constructor throws IllegalArgumentException for codes it does not know itself;
			// only then is the XML table consulted.
			unit = new AngularUnit(code, codeSpace);
		}
		catch(IllegalArgumentException iae)
		{
			if(angularUnitCache == null)
			{
				angularUnitCache = new Hashtable();
				loadUnitTable("angularunits.xml", angularUnitCache);
			}

			StringBuffer strbuf = new StringBuffer(20);
			// The key is built as lower-case "codespace:code" to match the keys stored by
			// loadUnitTable. A null code or codeSpace throws NullPointerException here.
			strbuf.append(codeSpace.toLowerCase());
			strbuf.append(":");
			strbuf.append(code.toLowerCase());
			String key = strbuf.toString();
			unit = (AngularUnit)angularUnitCache.get(key);
		}
		// Returns null when neither the constructor nor the table knows the unit.
		return unit;
	}

	/**
	 * Convenience method for getting one of predefined LinearUnits.
	 *
	 * @param index The index of the desired unit
	 *
	 * @return The <code>LinearUnit</code> or <code>meter</code> if the index is invalid.
	 */
	public static LinearUnit createLinearUnit(int index)
	{
		// Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException
		// instead of falling back to meter.
		return (index < predefinedLinearUnits.length) ? predefinedLinearUnits[index] : LinearUnit.meter;
	}

	/**
	 * Convenience method for getting one of predefined LinearUnits.
	 *
	 * @param abbrev The abbreviation of the desired unit
	 *
	 * @return The <code>LinearUnit</code> or <code>meter</code> if no predefined unit has the abbreviation.
	 */
	public static LinearUnit createLinearUnit(String abbrev)
	{
		for(int i = 0, len = predefinedLinearUnits.length; i < len; ++i)
		{
			LinearUnit unit = predefinedLinearUnits[i];
			// The first match in array order wins. A null abbreviation matches nothing and yields
			// meter.
			if(unit.getAbbreviation().equalsIgnoreCase(abbrev))
			{
				return unit;
			}
		}
		return LinearUnit.meter;
	}

	/**
	 * Creates a <code>LinearUnit</code> instance from a code and authority
	 *
	 * @param code The code of the desired unit
	 * @param codeSpace The authority of the unit (EPSG, MAPINFO, etc.)
	 *
	 * @return The desired <code>LinearUnit</code> or <code>null</code> if the unit can't be found.
	 */
	public static LinearUnit createLinearUnit(String code, String codeSpace)
	{
		LinearUnit unit = null;
		try
		{
			unit = new LinearUnit(code, codeSpace);
		}
		catch(IllegalArgumentException iae)
		{
			if(linearUnitCache == null)
			{
				linearUnitCache = new Hashtable();
				// The table is loaded once. If loading fails the empty cache stays in place and is
				// not retried, so later lookups return null.
				loadUnitTable("linearunits.xml", linearUnitCache);
			}

			StringBuffer strbuf = new StringBuffer(20);
			strbuf.append(codeSpace.toLowerCase());
			strbuf.append(":");
			strbuf.append(code.toLowerCase());
			String key = strbuf.toString();
			unit = (LinearUnit)linearUnitCache.get(key);
		}
		return unit;
	}

	// loads unittable into the correct table
	private static void loadUnitTable(String unitXmlName, Hashtable unitCache)
	{
		try
		{
			Element rootElement = loadXmlRoot(unitXmlName);

			List allUnits = rootElement.getChildren();
			Iterator unitEnum = allUnits.iterator();

			while (unitEnum.hasNext())
			{
				Element currentUnitElement = (Element) unitEnum.next();
				// The file name decides which parser and unit type are used; any other name adds
				// nothing.
				if (unitXmlName.equals("linearunits.xml"))
				{
					String[] unitParams = UnitXmlCreator.getLinearUnitParams(currentUnitElement);
					LinearUnit unit = new LinearUnit();
					unit.initializeWithSrs(unitParams[0], unitParams[1], Double.parseDouble(unitParams[2]), unitParams[3], unitParams[4]);
					// Units are keyed by their srsName, so an entry without both code and
					// codeSpace is stored under "" and later entries overwrite it.
					unitCache.put(unit.getSrsName().toLowerCase(), unit);
				}
				else if (unitXmlName.equals("angularunits.xml"))
				{
					String[] unitParams = UnitXmlCreator.getAngularUnitParams(currentUnitElement);
					AngularUnit unit = new AngularUnit();
					unit.initializeWithSrs(unitParams[0], unitParams[1], Double.parseDouble(unitParams[2]), unitParams[3], unitParams[4]);
					unitCache.put(unit.getSrsName().toLowerCase(), unit);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

static Class unitFactoryClass;
	// loads root element for linearunits.xml or angularunits.xml
	private static Element loadXmlRoot(String unitXmlName)
		throws IOException, JDOMException
	{
		Document xmlDoc = null;
		if (unitFactoryClass == null) unitFactoryClass = loadClass("com.zalberio.unit.UnitFactory");
		// The leading slash makes the name absolute, so the file is looked up at the root of the
		// classpath.
		InputStream unitTableStream = unitFactoryClass.getResourceAsStream("/"+unitXmlName);


		SAXBuilder parser = XMLUtils.createSAXBuilder(false);
		try
		{
			xmlDoc = parser.build(unitTableStream);
		}
		catch (Exception exc)
		{
			Logger.log("Unable to load " + unitXmlName + " from the CLASSPATH:", exc, Logger.LOG_LEVEL_ERROR);
		}

		// If parsing failed, xmlDoc is still null and this throws NullPointerException, which
		// loadUnitTable catches.
		return xmlDoc.getRootElement();

	}
static Class loadClass(String name)
{
	try
	  {
	      return Class.forName(name);
	  }
	  catch(ClassNotFoundException cnfe)
	  {
	      // The checked exception is rethrown as an Error so callers need no throws clause.
	      throw new NoClassDefFoundError(cnfe.getMessage());
	  }

}

}
