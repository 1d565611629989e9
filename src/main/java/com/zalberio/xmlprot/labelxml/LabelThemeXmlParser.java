/*
 * Builds label theme objects from the JDOM elements of a "labels" command. createLabelThemeList
 * reads the LabelThemeList child and orders its level elements by their Level attribute. It passes
 * each one to createTheme, which picks one of four builders by tag name and then applies any
 * visibility constraints. Each builder reads the Name attribute and, where it needs one, a column
 * whose type it looks up in the TableInfo. It then turns value children into attributes paired
 * with LabelProperties from createLabelProperties. The class keeps no state, and the private parse
 * helpers map fixed strings to LabelProperties constants.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.LabelThemeImpl;
import com.zalberio.labeltheme.LabelThemeList;
import com.zalberio.labeltheme.OverrideLabelTheme;
import com.zalberio.labeltheme.RangedLabelTheme;
import com.zalberio.labeltheme.SelectionLabelTheme;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Selection;
import com.zalberio.util.DoublePoint;
import com.zalberio.xmlprot.XMLUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
* A class to create labeltheme objects from XML elements.
* <p><b>Title:</b> LabelThemeXmlParser </p>
*
*/
public class LabelThemeXmlParser
{
    /**
     * The private constructor stops instantiation; the class is used only through its static
     * methods.
     */
    private LabelThemeXmlParser()
    {
    }

    /**
     * Attribute that carries each theme's name on the theme element.
     */
    private static final String nameTag = "Name";
    private static final String columnNameTag = "ColumnName";

	/**
	 * Returns the name of the column used for the per-feature label style.
	 * 
	 * @param labels xml element for the "labels" command
	 * 
	 * @return the name of the style column, or null if no element is given
	 */
    public static String getPerFeatureLabelColumn(Element labels)
    {
    	String colname = null;
    	if ( labels != null )
    	{
    		// The style column comes from the LabelStyleColumn child through AttTypeNames; no
    		// other part of the labels element is read here.
    		colname = AttTypeNames.createPerFeatureRenditionInfo(labels.getChild("LabelStyleColumn")).getRenditionColumn();
    	}
    	return colname;
    }
    
    /**
     * Get a LabelThemeList object from the given Element, using the specified TableInfo object.
     * The Element is assumed to be a "labels" command element.
     *
     * @param labels Element
     * @param table TableInfo
     * @param descendinglevels boolean
     * @return LabelThemeList
     */
    public static LabelThemeList createLabelThemeList(Element labels, TableInfo table, boolean descendinglevels)
    {
        // A null labels element gives null, but a labels element without a LabelThemeList child
        // gives an empty list, so callers can tell the two apart.
        LabelThemeList list = null;
        if (labels == null)
        {
            return list;
        }
        list = new LabelThemeList();

        Element themelevels = labels.getChild("LabelThemeList");
        if (themelevels == null)
        {
            return list;
        }

        // create a list that we can sort...
        List levels = XMLUtils.copyChildren(themelevels.getChildren());
        // find out if this is an already sorted list...
        Iterator li = levels.iterator();
        // Starting at 0 means the first element must have Level 1 for the list to count as sorted;
        // for example, 1,2,3 stays sorted, while 1,3,2 or 2,3 do not. An empty list also counts as
        // sorted.
        int lastLevel = 0;
        boolean sortedAlready = true; // assume the levels are listed as 1, 2, 3, ...
        while (li.hasNext())
        {
            Element l = (Element) li.next();
            try
            {
                // A missing Level attribute makes getAttribute return null and fails here; a
                // non-integer value throws DataConversionException, which is rethrown below as
                // ClassCastException.
                int level = l.getAttribute("Level").getIntValue();
                // Each level must be exactly one above the previous one; the loop stops at the
                // first gap or repeat and leaves sortedAlready false.
                sortedAlready = level == (lastLevel +1);
                if (sortedAlready == false)
                    break;
                lastLevel = level;
            }
            catch (DataConversionException e)
            {
                throw new ClassCastException(e.getMessage());
            }
        }
        // reverse the list if it was already sorted and descending levels are requested,
        // or sort the list if it was not sorted...
        if (sortedAlready == true)
        {
            // A list already in order 1,2,3 only needs reversing to 3,2,1 when descending levels
            // are requested; otherwise document order is kept.
            if ( descendinglevels )
                Collections.reverse(levels);
        }
        else
        {
            // Lists that are out of order, gapped or repeated, such as 2,1,3 or 1,3, get a full
            // sort with LevelOrderComparator instead of a reverse.
            Collections.sort(levels, new LevelOrderComparator(!descendinglevels));
        }

        // Second pass over the ordered copy, so themes enter the result list in level order rather
        // than document order.
        li = levels.iterator();
        while (li.hasNext())
        {
            Element el = (Element) li.next();
            // add the themes in the order of the list
            list.add(LabelThemeXmlParser.createTheme(el, table), false);
        }
        return list;
    }

    /**
     * Returns the requested type of LabelTheme object, based on the Element tag type.
     *
     * @param theme Element
     * @param table TableInfo
     * @return LabelTheme
     */
    public static LabelTheme createTheme(Element theme, TableInfo table)
    {
    	// Stays null when the tag matches none of the four theme kinds; applyVisibilityConstraints
    	// skips null, so an unknown tag returns null.
    	LabelThemeImpl rTheme = null;
        String themeName = theme.getName();

        if (themeName.equals("RangedLabelTheme"))
        {
        	rTheme = LabelThemeXmlParser.createRangedLabelTheme(theme, table);
        }
        else if (themeName.equals("OverrideLabelTheme"))
        {
        	rTheme = LabelThemeXmlParser.createOverrideLabelTheme(theme);
        }
        else if (themeName.equals("IndividualValueLabelTheme"))
        {
        	rTheme = LabelThemeXmlParser.createIndividualValueLabelTheme(theme, table);
        }
        else if (themeName.equals("SelectionLabelTheme"))
        {
        	rTheme = LabelThemeXmlParser.createSelectionLabelTheme(theme, table);
        }
        // Visibility is applied after construction, so it works the same way for every theme kind
        // built above.
        applyVisibilityConstraints( rTheme, theme );
        return rTheme;
    }

    /**
     * Creates and returns an OverrideLabelTheme from the given Element.
     *
     * @param theme Element
     * @return OverrideLabelTheme
     */
    public static OverrideLabelTheme createOverrideLabelTheme(Element theme)
    {
        // The name is read with getAttributeValue, so a missing Name attribute gives a null name
        // rather than an exception.
        String name = theme.getAttributeValue(nameTag);
        // A missing LabelProperties child still gives a default LabelProperties, because
        // createLabelProperties handles null.
        LabelProperties lprop = LabelThemeXmlParser.createLabelProperties(
                    theme.getChild("LabelProperties"));
        return new OverrideLabelTheme(lprop, name);
    }

    /**
     * Creates and returns a BaseLabelProperties from the given Element.
     *
     * @param theme Element
     * @return BaseLabelProperties
     */
    public static BaseLabelProperties createBaseLabelProperties(Element theme)
    {
        // Wraps the parsed properties and copies only the zoom settings from any
        // VisibilityConstraints; the enabled flag is not taken here, unlike
        // applyVisibilityConstraints.
        LabelProperties lprop = LabelThemeXmlParser.createLabelProperties(
                    theme.getChild("LabelProperties"));
        BaseLabelProperties blp = new BaseLabelProperties(lprop);
        Element visibilityEl = theme.getChild("VisibilityConstraints");
        if ( visibilityEl != null )
        {
            LabelVisibility lv = AttTypeNames.getVisibilityInfo(visibilityEl);
            blp.setZoom(lv.isZoomAware());
            blp.setZoomMin(lv.getZoomMin());
            blp.setZoomMax(lv.getZoomMax());
        }
        return blp;
    }

    /**
     * Creates and returns a RangedLabelTheme from the given Element.
     *
     * @param theme Element
     * @param table TableInfo
     * @return RangedLabelTheme
     */
    public static RangedLabelTheme createRangedLabelTheme(Element theme, TableInfo table)
    {
        // The LabelRangeBinSet child is required: without it, the iterator call on the next line
        // fails.
        Element binSet = theme.getChild("LabelRangeBinSet");
        Iterator iter = binSet.getChildren("LabelRangeBin").iterator();

        String colname = theme.getChildText("AttName");
        // A missing Name attribute makes getAttribute return null and fails on getValue.
        String name = theme.getAttribute(nameTag).getValue();

        RangedLabelTheme rlt = new RangedLabelTheme(colname, name);

        // Stays -1 unless both the column index lookup and the type lookup succeed; every bin
        // value is then converted with this same type.
        int fieldTypeID = -1;
        try
        {
            // if the table info is not there, the data type stays unknown so parsing can go on anyways...
            int colindex = table.getColumnIndex(colname);
            fieldTypeID = table.getColumnType(colindex);
        }
        catch(Exception e)
        {
        }


        while (iter.hasNext())
        {
            Element label = (Element) iter.next();

            // Each LabelRangeBin gives one AttValue and its LabelProperties; the pairs are added
            // to the theme in document order.
            Attribute lower = AttTypeNames.createAttribute(
                    label.getChild("AttValue"), fieldTypeID);

            LabelProperties lp = LabelThemeXmlParser.createLabelProperties(
                    label.getChild("LabelProperties"));
            rlt.add(lower, lp);
        }

        return rlt;
    }

    /**
     * Generate an IndividualValueLabelTheme from the given Element.
     *
     * @param element Element
     * @param table TableInfo
     * @return IndividualValueLabelTheme
     */
    public static IndividualValueLabelTheme createIndividualValueLabelTheme(Element element, TableInfo table)
    {
        String colname = element.getChildText( "AttName" );
        // Name is required here, as in the ranged theme: a missing attribute fails on getValue.
        String name = element.getAttribute( nameTag ).getValue();
        IndividualValueLabelTheme theme = new IndividualValueLabelTheme( colname, name );

        int fieldTypeID = -1;
        try
        {
            // if the table info is not there, the data type stays unknown so parsing can go on anyways...
            int colindex = table.getColumnIndex(colname);
            fieldTypeID = table.getColumnType(colindex);
        }
        catch(Exception e)
        {
        }

        // AttValueLabelPropertiesSet is required; each AttValueLabelProperties child inside it
        // becomes one value and properties pair.
        Element avlps = element.getChild("AttValueLabelPropertiesSet");
        Iterator avlpi = avlps.getChildren("AttValueLabelProperties").iterator();
        while ( avlpi.hasNext() )
        {
            Element avlp = (Element)avlpi.next();

            Attribute a;
            LabelProperties rp;

            a = AttTypeNames.createAttribute(
                avlp.getChild("AttValue"), fieldTypeID );
            rp = LabelThemeXmlParser.createLabelProperties(
                avlp.getChild("LabelProperties"));

            // Pairs are added in document order, one per AttValueLabelProperties child.
            theme.add( a, rp );

        }

        return theme;
    }

    /**
     * Generate a SelectionLabelTheme from the given Element.
     *
     * @param element Element
     * @param table TableInfo
     * @return SelectionLabelTheme
     */
    public static SelectionLabelTheme createSelectionLabelTheme(Element element, TableInfo table)
    {
        String name = element.getAttribute( nameTag ).getValue();
        SelectionLabelTheme theme = new SelectionLabelTheme( name );
        // A single Selection gathers primary keys from both the single-column condition and the
        // tuple condition, so both may appear and add to the same selection.
        Selection s = new Selection();
        theme.setSelection(s);

        Element ac = element.getChild("AttCondition");
        if (ac != null)
        {
            String columnName = ac.getChildText("AttName");
            // The column type comes from AttTypeNames for the named column and is used for every
            // value in this condition.
            int type = AttTypeNames.getColumnType(columnName, table);

            // addAttributeToSelection ignores a null element, so the single AttValue may be left
            // out when only an AttValueSet is given.
            Element av = ac.getChild("AttValue");
            SelectionXmlHelper.addAttributeToSelection(av, s, type);

            Element avs = ac.getChild("AttValueSet");
            if (avs != null)
            {
                List l2 = avs.getChildren("AttValue");
                Iterator i2 = l2.iterator();
                while (i2.hasNext())
                {
                    Element v = (Element) i2.next();
                    SelectionXmlHelper.addAttributeToSelection(v, s, type);
                }
            }
        }
        // For tuple conditions, column types are collected in AttName order and each AttValueTuple
        // is matched to them by position; for example, names A,B give types [typeA, typeB], and
        // the second value of every tuple uses typeB.
        Element atc = element.getChild("AttTupleCondition");
        if (atc != null)
        {
            // AttNameTuple is required inside AttTupleCondition. Tuples must not have more
            // AttValue children than there are names, because the helper sizes its array from the
            // types.
            Iterator i = atc.getChild("AttNameTuple").getChildren("AttName").iterator();
            java.util.List attributes = new java.util.ArrayList(3);
            while (i.hasNext())
            {
                Element att = (Element) i.next();
                String columnName = att.getText();
                attributes.add(new Integer(AttTypeNames.getColumnType(columnName, table)));
            }
            // Unboxes the collected types into the int array that SelectionXmlHelper expects.
            int[] types = new int[attributes.size()];
            for (int iv = 0; iv < types.length; iv++)
            {
                types[iv] = ((Integer) attributes.get(iv)).intValue();
            }

            Element av = atc.getChild("AttValueTuple");
            SelectionXmlHelper.addAttributeTupleToSelection(av, s, types);

            Element avs = atc.getChild("AttValueTupleSet");
            if (avs != null)
            {
                List l2 = avs.getChildren("AttValueTuple");
                Iterator i2 = l2.iterator();
                while (i2.hasNext())
                {
                    Element v = (Element) i2.next();
                    SelectionXmlHelper.addAttributeTupleToSelection(v, s, types);
                }
            }
        }

        // The label properties apply to the whole selection; a missing element gives defaults.
        LabelProperties lp = LabelThemeXmlParser.createLabelProperties(
                element.getChild("LabelProperties"));

        theme.setLabelProperties(lp);
        return theme;
    }

    /**
     * Always returns a LabelProperties object; a null element gives the defaults unchanged, and
     * each optional child below overrides only its own settings.
     */
    public static LabelProperties createLabelProperties(Element labelProps)
    {
        LabelProperties props = new LabelProperties();

        if (labelProps == null)
        {
            return props;
        }


        // Tokens are stored as alternating text and type entries. For example, AttName CITY, then
        // NewLineToken, then Text pop gives [CITY, COLUMN, newline, EOL, pop, TEXT]. Each child is
        // checked for AttName, Text, NewLineToken and TabToken in that order, the first match
        // wins, and a child with none of them adds nothing.
        Element labelToks = labelProps.getChild("LabelTokenList");
        if (labelToks != null)
        {
            List ll = new LinkedList();
            List li = labelToks.getChildren();
            Iterator i = li.iterator();
            while (i.hasNext())
            {
                Element tag = (Element) i.next();
                Element tok = tag.getChild("AttName");

                if (tok != null)
                {
                    ll.add(tok.getText());
                    ll.add(ExpressionTokens.TOKEN_TYPE_COLUMN);
                    continue;
                }
                tok = tag.getChild("Text");

                if (tok != null)
                {
                    ll.add(tok.getText());
                    ll.add(ExpressionTokens.TOKEN_TYPE_TEXT);
                    continue;
                }
                tok = tag.getChild("NewLineToken");

                if (tok != null)
                {
                    ll.add("\n");
                    ll.add(ExpressionTokens.TOKEN_TYPE_EOL);
                    continue;
                }
                tok = tag.getChild("TabToken");

                if (tok != null)
                {
                    ll.add("\t");
                    ll.add(ExpressionTokens.TOKEN_TYPE_TAB);
                    continue;
                }
            }
            props.setLabelExpressionToks(ll);

            // handle MultiLine attribute
            Integer mode = LabelProperties.MULTILINE_TEXT_OFF;
            // MultiLine "yes" gives ON and "compute" gives COMPUTE; a missing or other value
            // leaves OFF. The mode is set only when a token list exists.
            String ml = labelToks.getAttributeValue("MultiLine");
            if (ml != null)
            {
                if (ml.equals("yes"))
                {
                    mode = LabelProperties.MULTILINE_TEXT_ON;
                }
                else if (ml.equals("compute"))
                {
                    mode = LabelProperties.MULTILINE_TEXT_COMPUTE;
                }
            }
            props.setMultiLineTextMode(mode);
        }

        // Label constraints are optional; when they are absent, placement settings keep their
        // defaults.
        Element lc = labelProps.getChild("LabelConstraints");
        if (lc != null)
        {
            LabelThemeXmlParser.applyLabelConstraints(props, lc);
        }

        // The rendition is built from children of the LabelProperties element and set only when
        // one is found, so the default rendition otherwise stays.
        Rendition rp =
                RenditionXml.createRenditionFromParent(labelProps);
        if (rp != null)
        {
            props.setRendition(rp);
        }

        return props;
    }

    /**
     * The theme is null when createTheme met an unknown tag; otherwise the enabled flag and zoom
     * range come from VisibilityConstraints when it is present.
     */
    private final static void applyVisibilityConstraints(LabelTheme theme, Element parentElement)
    {
        if ( theme != null )
        {
            Element visibilityEl = parentElement.getChild("VisibilityConstraints");
            if ( visibilityEl != null )
            {
                 LabelVisibility info = AttTypeNames.getVisibilityInfo(visibilityEl);
                 theme.setEnabled( info.isEnabled() );
                 theme.setZoom(info.isZoomAware());
                 theme.setZoomMin(info.getZoomMin());
                 theme.setZoomMax(info.getZoomMax());
            }
        }
    }


    /**
     * Every constraint child is optional, and an absent child leaves that property untouched.
     * Boolean.valueOf treats only "true", in any case, as true, and every other text as false.
     */
    private static void applyLabelConstraints(LabelProperties props, Element constraints)
    {
        Boolean b;
        Integer i;
        String s;
        Element e;

        s = constraints.getChildText("AllowDuplication");
        if (s != null)
        {
            b = Boolean.valueOf(s);
            props.setDuplicationAllowed(b);
        }

        s = constraints.getChildText("AllowOverlap");
        if (s != null)
        {
            b = Boolean.valueOf(s);
            props.setOverlapAllowed(b);
        }

        s = constraints.getChildText("DoPriorityOverride");
        if (s != null)
        {
            b = Boolean.valueOf(s);
            props.setOverridePriority(b);
        }

        // The Priority text must be an integer, or Integer.valueOf throws NumberFormatException.
        // Type "relative" makes it cumulative; for example, Type relative with text 5 sets
        // priority 5, cumulative.
        e = constraints.getChild("Priority");
        if (e != null)
        {
            String t = e.getAttributeValue("Type");
            i = Integer.valueOf(e.getText());
            props.setPriority(i.intValue());
            props.setPriorityCumulative(t != null && t.equals("relative"));
        }
        
        // Same rules as Priority, applied to the priority within a group.
        e = constraints.getChild("IntraGroupPriority");
        if (e != null)
        {
            String t = e.getAttributeValue("Type");
            i = Integer.valueOf(e.getText());
            props.setIntraGroupPriority(i.intValue());
            props.setIntraGroupPriorityCumulative(t != null && t.equals("relative"));
        }
        
        s = constraints.getChildText("ForceLabelHorizontal");
        if (s != null)
        {
            b = Boolean.valueOf(s);
            props.setLineLabelHorizontal(b);
        }

        // An unknown or missing alignment value becomes null from the parse helpers, and that null
        // is passed on to the setter.
        e = constraints.getChild("Alignment");
        if (e != null)
        {
            s = e.getChildText("HorizontalAlignment");
            i = parseHorizontalAlignment(s);
            props.setHorizontalAlignment(i);
            s = e.getChildText("VerticalAlignment");
            i = parseVerticalAlignment(s);
            props.setVerticalAlignment(i);
        }

        // Action picks the geometry mode; only an Emplacement of exactly "path" makes the label
        // follow the path, and anything else sets it to false.
        e = constraints.getChild("LabelGeometry");
        if (e != null)
        {
            s = e.getAttributeValue("Action");
            i = parseGeometryMode(s);
            props.setGeometryCalculationMode(i);

            s = e.getAttributeValue("Emplacement");
            boolean labelOnPath = s != null && s.equals("path");
            props.setLabelFollowingPath(labelOnPath);
        }

        // UseDefault "true" takes the default offset. Otherwise a missing component counts as 0.0,
        // so HorizontalOffset 3 alone gives (3.0, 0.0). When both are missing, the offset is not
        // set at all.
        e = constraints.getChild("Offset");
        if (e != null)
        {
            s = e.getAttributeValue("UseDefault");
            if (s != null && s.equals("true"))
            {
                props.setOffset(LabelProperties.DEFAULT_OFFSET);
            }
            else
            {
                String ofs1 = e.getChildText("HorizontalOffset");
                String ofs2 = e.getChildText("VerticalOffset");
                if (ofs1 != null || ofs2 != null)
                {
                    double xOffset = (ofs1 == null ? 0.0 : Double.parseDouble(ofs1));
                    double yOffset = (ofs2 == null ? 0.0 : Double.parseDouble(ofs2));
                    props.setOffset(new DoublePoint(xOffset, yOffset));
                }
            }
        }
    }

    /**
     * The match is case-sensitive; an unrecognized or null value returns null rather than a
     * default constant.
     */
    private static Integer parseHorizontalAlignment(String val)
    {
        Integer a = null;
        if (val != null)
        {
            if (val.equals("left"))
            {
                a = LabelProperties.HORIZ_ALIGN_LEFT;
            }
            else if (val.equals("center"))
            {
                a = LabelProperties.HORIZ_ALIGN_CENTER;
            }
            else if (val.equals("right"))
            {
                a = LabelProperties.HORIZ_ALIGN_RIGHT;
            }
            else if (val.equals("default"))
            {
                a = LabelProperties.HORIZ_ALIGN_DEFAULT;
            }
        }
        return a;
    }

    /**
     * Same rules as horizontal alignment: an exact, case-sensitive match, and null for anything
     * unrecognized.
     */
    private static Integer parseVerticalAlignment(String val)
    {
        Integer a = null;
        if (val != null)
        {
            if (val.equals("baseline"))
            {
                a = LabelProperties.VERT_ALIGN_BASELINE;
            }
            else if (val.equals("center"))
            {
                a = LabelProperties.VERT_ALIGN_CENTER;
            }
            else if (val.equals("top"))
            {
                a = LabelProperties.VERT_ALIGN_TOP;
            }
            else if (val.equals("bottom"))
            {
                a = LabelProperties.VERT_ALIGN_BOTTOM;
            }
            else if (val.equals("default"))
            {
                a = LabelProperties.VERT_ALIGN_DEFAULT;
            }
        }
        return a;
    }

    /**
     * Maps the LabelGeometry Action attribute; any other value, or a missing one, returns null.
     */
    private static Integer parseGeometryMode(String val)
    {
        Integer i = null;
        if (val != null)
        {
            if (val.equals("computed"))
            {
                i = LabelProperties.GEOMETRY_COMPUTED;
            }
            else if (val.equals("static"))
            {
                i = LabelProperties.GEOMETRY_STATIC;
            }
            else if (val.equals("default"))
            {
                i = LabelProperties.GEOMETRY_DEFAULT;
            }
        }
        return i;
    }

}
