/*
 * Maps LinearUnit and AngularUnit objects to and from JDOM elements. Reading goes through the
 * get*Params methods, which flatten an element into a five-slot string array of name,
 * abbreviation, conversion factor, code and codeSpace. The create* methods then build a unit from
 * that factor, or ask UnitFactory to resolve the code and codeSpace when the factor is zero.
 * UnitFactory also calls the get*Params methods directly when filling its caches. Writing emits an
 * Identifier when the unit has both code and codeSpace, otherwise a NameSet plus a factor element.
 */
package com.zalberio.xmlprot.csys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitFactory;

import org.jdom.Element;

public class UnitXmlCreator
{
	private static final String angularUnitElement = "AngularUnit";
	private static final String linearUnitElement = "LinearUnit";
	private static final String nameSetElement = "NameSet";
	private static final String nameElement = "name";
	private static final String abbreviationElement = "abbreviation";
	private static final String aliasElement = "alias";
	private static final String remarksElement = "remarks";
	private static final String identifierElement = "Identifier";
	private static final String codeElement = "code";
	private static final String codeSpaceElement = "codeSpace";
	private static final String radiansPerUnitElement = "radiansPerUnit";
	private static final String unitsPerRadianElement = "unitsPerRadian";
	/**
	 * Four spellings of the linear factor are accepted; the unitsPer forms hold the reciprocal of
	 * metres per unit.
	 */
	private static final String metersPerUnitElement = "metersPerUnit";
	private static final String metresPerUnitElement = "metresPerUnit";
	private static final String unitsPerMeterElement = "unitsPerMeter";
	private static final String unitsPerMetreElement = "unitsPerMetre";


	private UnitXmlCreator()
	{

	}

	public static final LinearUnit createLinearUnit(Element xmlUnit)
	{
		String[] unitParams = getLinearUnitParams(xmlUnit);
		// to see if we have an identifier element, test to see the metersPerUnit
		double metersPerUnit = 0;
		// getLinearUnitParams always fills slot 2 via Double.toString, so this parse yields 0.0
		// when the element carried no factor at all.
		if (unitParams[2] != null) metersPerUnit = Double.parseDouble(unitParams[2]);
		// A zero factor with a code present defers to UnitFactory, which returns null when the
		// code is unknown; a zero factor with no code still builds a unit whose factor is 0.
		if ((metersPerUnit == 0)&& (unitParams[3] != null))
			return UnitFactory.createLinearUnit(unitParams[3], unitParams[4]);
		else
			return new LinearUnit(unitParams[0], unitParams[1], metersPerUnit);
	}

	public static String[] getLinearUnitParams(Element xmlUnit)
	{
		// Slots 0 and 1 stay null without a NameSet, and slots 3 and 4 stay null without an
		// Identifier.
		String[] paramArray = new String[5];
		// returns an array of strings.  0,1 = name, abbreviation   2 = metersPerUnit  3,4 = code, codespace
		Element nameSetElt = xmlUnit.getChild(nameSetElement);
		if (nameSetElt != null)
		{
			paramArray[0] = nameSetElt.getChildText(nameElement);
			paramArray[1] = nameSetElt.getChildText(abbreviationElement);
		}
		double metersPerUnit = 0;
		// The factor elements are checked in order and each one found overwrites the last, so
		// unitsPerMetre wins over unitsPerMeter, which wins over either metresPerUnit or
		// metersPerUnit; unparsable text throws NumberFormatException to the caller.
		String meterValue = xmlUnit.getChildText(metersPerUnitElement);
		if (meterValue != null)
			metersPerUnit = Double.parseDouble(meterValue);

		String meterValueAlt = xmlUnit.getChildText(metresPerUnitElement);
		if (meterValueAlt != null)
			metersPerUnit = Double.parseDouble(meterValueAlt);

		String meterAlt = xmlUnit.getChildText(unitsPerMeterElement);
		// For example, unitsPerMeter of 4 gives metersPerUnit 1/4 = 0.25.
		if (meterAlt != null)
			metersPerUnit = (1.0/Double.parseDouble(meterAlt));

		String meterAltRevised = xmlUnit.getChildText(unitsPerMetreElement);
		if (meterAltRevised != null)
			metersPerUnit = (1.0/Double.parseDouble(meterAltRevised));

		paramArray[2] = Double.toString(metersPerUnit);
		// the unit identifier is needed if the meters per unit is not included
		String[] idParams = getIdentifierParams(xmlUnit.getChild(identifierElement));
		System.arraycopy(idParams, 0, paramArray, 3, 2);
		return paramArray;
	}

	public static final Element writeLinearUnit(LinearUnit unit)
	{
		// Writes <LinearUnit> with an <Identifier> if the unit has one,
		// otherwise with a <NameSet> and <metresPerUnit>.
		Element returnElt = new Element(linearUnitElement);
		// getSrsName is non-empty only when both code and codeSpace are set, and setIdentifier
		// stores both lowercase.
		if (unit.getSrsName().length() != 0)
		{
			// the unit we have has an identifier.  Write it out preferentially.
			returnElt.addContent(createIdentifierElement(unit.getCode(), unit.getCodeSpace()));
		}
		else
		{
			returnElt.addContent(createNameSetElementWithAbbreviation(unit.getName(), unit.getAbbreviation()));
			// The metresPerUnit spelling is one that getLinearUnitParams reads back, so the
			// element round-trips.
			returnElt.addContent(new Element(metresPerUnitElement).addContent(Double.toString(unit.getMetersPerUnit())));
		}
		return returnElt;
	}


	public static final AngularUnit createAngularUnit(Element xmlUnit)
	{
		String[] unitParams = getAngularUnitParams(xmlUnit);
		// to see if we have an identifier element, test to see the radiansPerUnit
		double radiansPerUnit = 0;
		// Slot 2 is always set by getAngularUnitParams, so a unit without a factor parses to 0.0
		// here and falls to the identifier lookup below.
		if (unitParams[2] != null) radiansPerUnit = Double.parseDouble(unitParams[2]);

		if ((radiansPerUnit == 0) && (unitParams[3] != null))
			return UnitFactory.createAngularUnit(unitParams[3], unitParams[4]);
		else
			return new AngularUnit(unitParams[0], unitParams[1], radiansPerUnit);
	}

	public static final String[] getAngularUnitParams(Element xmlUnit)
	{
		// returns an array of strings.  0,1 = name, abbreviation   2 = radiansPerUnit  3,4 = code, codespace
		String[] paramArray = new String[5];
		String radianValue = null;
		Element nameSetElt = xmlUnit.getChild(nameSetElement);
		if (nameSetElt != null)
		{
			paramArray[0] = nameSetElt.getChildText(nameElement);
			paramArray[1] = nameSetElt.getChildText(abbreviationElement);
		}

		String radianString = xmlUnit.getChildText(radiansPerUnitElement);
		double radiansPerUnit = 0;
		if (radianString != null)
			radiansPerUnit = Double.parseDouble(radianString);

		String radianAlt = xmlUnit.getChildText(unitsPerRadianElement);
		// unitsPerRadian overrides radiansPerUnit when both are present; a value of 2 gives
		// radiansPerUnit 0.5.
		if (radianAlt != null)
			radiansPerUnit = (1.0/Double.parseDouble(radianAlt));

		paramArray[2] = Double.toString(radiansPerUnit);

		// the unit identifier is needed if the units per radian is not included
		String[] idParams = getIdentifierParams(xmlUnit.getChild(identifierElement));
		System.arraycopy(idParams, 0, paramArray, 3, 2);
		return paramArray;
	}

	public static final Element writeAngularUnit(AngularUnit unit)
	{
		// Writes <AngularUnit> with an <Identifier> if the unit has one,
		// otherwise with a <NameSet> and <radiansPerUnit>.
		Element returnElt = new Element(angularUnitElement);
		if (unit.getSrsName().length() != 0)
		{
			// the unit we have has an identifier.  Write it out preferentially.
			returnElt.addContent(createIdentifierElement(unit.getCode(), unit.getCodeSpace()));
		}
		else
		{
			returnElt.addContent(createNameSetElementWithAbbreviation(unit.getName(), unit.getAbbreviation()));
			// Written as radiansPerUnit, which getAngularUnitParams reads back directly.
			returnElt.addContent(new Element(radiansPerUnitElement).addContent(Double.toString(unit.getRadiansPerUnit())));
		}
		return returnElt;
	}


	// helper functions
	static String[] getIdentifierParams(Element xmlIdentifier)
	{
		// Both slots are null when the Identifier element is absent, and either is null when its
		// child element is missing.
		String[] returnParams = new String[2];
		// if xmlIdentifier is non-null, put its contents into the return params.
		if (xmlIdentifier != null)
		{
			returnParams[0] = xmlIdentifier.getChildText(codeElement);
			returnParams[1] = xmlIdentifier.getChildText(codeSpaceElement);
		}
		return returnParams;
	}

	static final Element createIdentifierElement(String code, String codeSpace)
	{
		Element idReturnElt = new Element(identifierElement);
		Element codeElt = new Element(codeElement);
		codeElt.addContent(code);
		idReturnElt.addContent(codeElt);
		Element spaceElt = new Element(codeSpaceElement);
		spaceElt.addContent(codeSpace);
		idReturnElt.addContent(spaceElt);
		return idReturnElt;
	}
	static final Element createIdentifierElementFromSrsName(String srsName)
	{
		// Splits at the first colon, so "epsg:9001" gives code 9001 and codeSpace epsg; without a
		// colon, indexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
		int colonidx = srsName.indexOf(":");
		return createIdentifierElement(srsName.substring(colonidx+1), srsName.substring(0, colonidx));
	}
	static final Element createNameSetElement(String name, String abbreviation, String alias, String remarks)
	{
		// The name child is always added; abbreviation, alias and remarks follow in that order,
		// each only when non-null.
		Element nameSetReturn = new Element(nameSetElement);
		Element nameElt = new Element(nameElement);
		nameElt.addContent(name);
		nameSetReturn.addContent(nameElt);
		if (abbreviation != null)
		{
			Element abbElt = new Element(abbreviationElement);
			abbElt.addContent(abbreviation);
			nameSetReturn.addContent(abbElt);
		}
		if (alias != null)
		{
			Element aliasElt = new Element(aliasElement);
			aliasElt.addContent(alias);
			nameSetReturn.addContent(aliasElt);
		}
		if (remarks != null)
		{
			Element remElt = new Element(remarksElement);
			remElt.addContent(remarks);
			nameSetReturn.addContent(remElt);
		}
		return nameSetReturn;
	}
	static final Element createSimpleNameSetElement(String name)
	{
		return(createNameSetElement(name, null, null, null));
	}
	static final Element createNameSetElementWithAbbreviation(String name, String abbreviation)
	{
		return(createNameSetElement(name, abbreviation, null, null));
	}
	static final Element createNameSetElementWithAlias(String name, String abbreviation, String alias)
	{
		return(createNameSetElement(name, abbreviation, alias, null));
	}
}
