/*
 * Builds label theme objects from a JDOM element tree describing label definitions.
 * createLabelThemeList takes the "LabelThemeList" child, puts its groups in level order and passes
 * each one to createTheme. createTheme picks one of four builders by element name and then applies
 * any visibility constraints. The builders read the theme name, look up column types through
 * TableInfo where typed attribute values must be built, and call createLabelProperties for each
 * set of properties. createLabelProperties reads the label token list, the constraints and the
 * rendition, and small parsers turn keyword strings into LabelProperties constants; every method
 * is static and no state is shared between calls.
 */
package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

public class LabelThemeParser
{
    /**
     * Attribute holding the theme name, read by every theme builder.
     */
    private final static String nameAttr = "Name";
    private final static String columnNameAttr = "ColumnName";

    /**
     * The private constructor keeps callers to the static methods only.
     */
    private LabelThemeParser()
    {
    }


    /**
     * Returns null when no element is given. Otherwise the LabelStyleColumn child is passed to
     * AttTypeNames as found, even if it is absent, and the rendition column of the resulting info
     * is returned.
     */
    static public String getPerFeatureLabelColumn(Element labelDefnElem)
    {
        String result = null;
        if (labelDefnElem != null)
        {
            Element styleColElem = labelDefnElem.getChild("LabelStyleColumn");
            result = AttTypeNames.createPerFeatureRenditionInfo(styleColElem).getRenditionColumn();
        }
        return result;
    }


    /**
     * Create a LabelThemeList from an Element.
     */
    static public LabelThemeList createLabelThemeList(Element labelDefnElem,
                                                      TableInfo info,
                                                      boolean levelsIncreaseTowardsMCR)
    {
        // Stays null only for a null definition element; a definition without a LabelThemeList
        // child yields an empty list.
        LabelThemeList result = null;
        if (labelDefnElem != null)
        {
            result = new LabelThemeList();
            Element list = labelDefnElem.getChild("LabelThemeList");
            if (list == null)
                return result;
            else
            {
                //The groups in a label theme list may not be in order by level number.  If the level
                //numbers are sequential, the groups are simply reversed when needed; otherwise they
                //are sorted by level.
                List groups = XMLUtils.copyChildren(list.getChildren());
                // level and prevlevel start at 0, so a run only counts as sequential if the first
                // group has Level 1.
                int level = 0;
                int prevlevel = 0;
                boolean levelNumbersInIncreasingOrder = true;
                //We might have problems if the list did not have level attributes on the groups.
                try
                {
                    // The update clause copies level into prevlevel after each pass, and the loop
                    // stops at the first gap. For example, levels 1,2,3 keep the flag true, while
                    // 1,3,2 clear it at 3, and 0,1,2 clear it on the very first group. An empty
                    // group list leaves the flag true.
                    for (Iterator it = groups.iterator(); it.hasNext() && levelNumbersInIncreasingOrder; prevlevel = level)
                    {
                        Element grp = (Element)it.next();
                        Attribute clvl = grp.getAttribute("Level");
                        level = clvl.getIntValue();
                        levelNumbersInIncreasingOrder = level == prevlevel + 1;
                    }

                }
                catch (DataConversionException e)
                {
                    // A Level value that is not an integer surfaces as a ClassCastException
                    // carrying the conversion message.
                    throw new ClassCastException(e.getMessage());
                }
                // Sequential groups already run from lowest to highest level, so reversing them is
                // enough to get the opposite order. Any other arrangement needs a full sort, and
                // the comparator receives the negated flag.
                if (levelNumbersInIncreasingOrder)
                {
                    //reverse levels if level numbers were in sequential order
                    if (levelsIncreaseTowardsMCR)
                        Collections.reverse(groups);
                } else
                {
                    //use general purpose sort otherwise
                    Collections.sort(groups, new LevelOrderComparator(!levelsIncreaseTowardsMCR));
                }
                // Themes are added in the order settled above, so the list order follows the
                // chosen level direction.
                for (Iterator it = groups.iterator(); it.hasNext();)
                {
                    Element theme = (Element)it.next();
                    LabelTheme lt = LabelThemeParser.createTheme(theme, info);
                    result.add(lt, false);
                }
            }
        }
        return result;
    }

    /**
     * Chooses the builder by the element's own name. Any other name leaves result null, and the
     * null is returned. Only the override builder needs no TableInfo, because it builds no typed
     * attribute values.
     */
    static public LabelTheme createTheme(Element theme, TableInfo info)
    {
        LabelThemeImpl result = null;
        String themeName = theme.getName();
        if (themeName.equals("RangedLabelTheme"))
        {
            result = createRangedLabelTheme(theme, info);
        } else if (themeName.equals("OverrideLabelTheme"))
        {
            result = createOverrideLabelTheme(theme);
        } else if (themeName.equals("IndividualValueLabelTheme"))
        {
            result = createIndividualValueLabelTheme(theme, info);
        } else if (themeName.equals("SelectionLabelTheme"))
        {
            result = createSelectionLabelTheme(theme, info);
        }
        // Visibility is applied in one place for all four kinds; a null result is skipped inside
        // the helper.
        applyVisibilityConstraints(result, theme);
        return result;
    }

    public static OverrideLabelTheme createOverrideLabelTheme(Element theme)
    {
        String name = theme.getAttributeValue(nameAttr);
        LabelProperties lp = createLabelProperties(theme.getChild("LabelProperties"));
        return new OverrideLabelTheme(lp, name);
    }
    
    /**
     * Wraps properties built from the nested LabelProperties child. Only the zoom flag and the
     * zoom range are copied from VisibilityConstraints; the enabled flag that
     * applyVisibilityConstraints sets is not used here.
     */
    public static BaseLabelProperties createBaseLabelProperties(Element lpElem)
      {
        LabelProperties lp = createLabelProperties(lpElem.getChild("LabelProperties"));
        BaseLabelProperties blp = new BaseLabelProperties(lp);
        Element visElem = lpElem.getChild("VisibilityConstraints");
        if (visElem!=null)
        {
            LabelVisibility vi = AttTypeNames.getVisibilityInfo(visElem);
            blp.setZoom(vi.isZoomAware());
            blp.setZoomMin(vi.getZoomMin());
            blp.setZoomMax(vi.getZoomMax());
        }
        return blp;
    }
    

    /**
     * Each LabelRangeBin contributes one AttValue, typed by the theme's column, paired with its
     * own label properties, and bins are added in document order.
     */
    public static RangedLabelTheme createRangedLabelTheme(Element theme, TableInfo info)
    {

        Element items = theme.getChild("LabelRangeBinSet");
        List rangeBins = items.getChildren("LabelRangeBin");
        Iterator iter = rangeBins.iterator();
        String columnName = theme.getChildText("AttName");
        // getAttribute returns null for an absent attribute, so this builder needs a Name
        // attribute, while the override builder reads it with getAttributeValue and accepts its
        // absence.
        String name = theme.getAttribute(nameAttr).getValue();
        RangedLabelTheme result = new RangedLabelTheme(columnName, name);
        // -1 is kept when the column lookup throws for any reason, such as a column missing from
        // the table, and that value is then passed on to createAttribute.
        int columnType = -1;
        try
        {
            columnType = info.getColumnType(info.getColumnIndex(columnName));
        } catch (Exception e)
        {
        }

        while (iter.hasNext())
        {
            Element item = (Element)iter.next();
            com.zalberio.dp.Attribute low = AttTypeNames.createAttribute(item.getChild("AttValue"), columnType);
            LabelProperties lp = createLabelProperties(item.getChild("LabelProperties"));
            result.add(low, lp);
        }
        return result;
    }


    /**
     * Follows the same pattern as the ranged builder: each AttValueLabelProperties child pairs one
     * typed value with its properties.
     */
    public static IndividualValueLabelTheme createIndividualValueLabelTheme(Element theme, TableInfo info)
    {
        String columnName = theme.getChildText("AttName");
        String name = theme.getAttribute(nameAttr).getValue();
        IndividualValueLabelTheme result = new IndividualValueLabelTheme(columnName, name);
        int columnType = -1;
        try
        {
            columnType = info.getColumnType(info.getColumnIndex(columnName));
        } catch (Exception e)
        {
        }

        // The AttValueLabelPropertiesSet child must be present, since its children are read
        // without a null check.
        Element valuesElem = theme.getChild("AttValueLabelPropertiesSet");
        Iterator iter = valuesElem.getChildren("AttValueLabelProperties").iterator();
        while (iter.hasNext())
        {
            Element value = (Element)iter.next();
            com.zalberio.dp.Attribute attribute = AttTypeNames.createAttribute(value.getChild("AttValue"), columnType);
            LabelProperties lp = createLabelProperties(value.getChild("LabelProperties"));
            result.add(attribute, lp);
        }
        return result;
    }

    public static SelectionLabelTheme createSelectionLabelTheme(Element theme, TableInfo info)
    {
        String name = theme.getAttribute(nameAttr).getValue();
        // The selection is attached before it is filled, so every value added below lands in the
        // same object the theme holds.
        SelectionLabelTheme result = new SelectionLabelTheme(name);

        Selection selection = new Selection();
        result.setSelection(selection);
        // AttCondition
        Element attCondition = theme.getChild("AttCondition");
        if (attCondition != null)
        {
            String colName = attCondition.getChildText("AttName");
            // For a single-column condition one column type is used both for the lone AttValue and
            // for every entry of the optional AttValueSet.
            int colType = AttTypeNames.getColumnType(colName, info);
            SelectionXmlHelper.addAttributeToSelection(attCondition.getChild("AttValue"), selection, colType);
            Element valueSet = attCondition.getChild("AttValueSet");
            if (valueSet != null)
            {
                Iterator it = valueSet.getChildren("AttValue").iterator();
                while (it.hasNext())
                    SelectionXmlHelper.addAttributeToSelection((Element)it.next(), selection, colType);
            }
        }
        // A tuple condition types values by position: the i-th AttName fixes the type of the i-th
        // value in each tuple.
        Element attTupleCondition = theme.getChild("AttTupleCondition");
        if (attTupleCondition != null)
        {
            Element attNameTuple = attTupleCondition.getChild("AttNameTuple");
            Iterator it = attNameTuple.getChildren("AttName").iterator();
            // The capacity of 3 is only an initial size; the list grows for longer tuples.
            List attNameList = new ArrayList(3);
            while (it.hasNext())
            {
                String colName = (((Element)it.next())).getText();
                attNameList.add(new Integer(AttTypeNames.getColumnType(colName, info)));
            }
            // The boxed types are unboxed into an array in AttName order, so column order and
            // value order stay aligned.
            int[] colTypes = new int[attNameList.size()];
            for (int i = 0; i < colTypes.length; i++)
                colTypes[i] = ((Integer)attNameList.get(i)).intValue();
            SelectionXmlHelper.addAttributeTupleToSelection(attTupleCondition.getChild("AttValueTuple"), selection, colTypes);
            Element valueTupleSet = attTupleCondition.getChild("AttValueTupleSet");
            if (valueTupleSet != null)
            {
                Iterator iterator = valueTupleSet.getChildren("AttValueTuple").iterator();
                while (iterator.hasNext())
                    SelectionXmlHelper.addAttributeTupleToSelection((Element)iterator.next(), selection, colTypes);
            }
        }

        // LabelProperties
        LabelProperties lp = createLabelProperties(theme.getChild("LabelProperties"));
        // The theme's single LabelProperties child applies to every feature the selection matches.
        result.setLabelProperties(lp);
        return result;
    }

    /**
     * A null element yields a LabelProperties with its own defaults. The token list is flat,
     * holding a value followed by its token type; for example AttName City then Text ", " gives
     * [City, COLUMN, ", ", TEXT].
     */
    public static LabelProperties createLabelProperties(Element lpElem)
    {
        LabelProperties result = new LabelProperties();

        if (lpElem == null)
        {
            return result;
        }

        Element labelTokenListElem = lpElem.getChild("LabelTokenList");

        if (labelTokenListElem != null)
        {
            List tokensList = new LinkedList();
            Iterator it = labelTokenListElem.getChildren().iterator();
            while (it.hasNext())
            {
                // The checks run in the order AttName, Text, NewLineToken, TabToken, and the first
                // match wins through continue. A token child with none of these adds nothing.
                Element tok = (Element)it.next();
                Element attNameElem = tok.getChild("AttName");
                if (attNameElem != null)
                {
                    String columnName = attNameElem.getText();
                    tokensList.add(columnName);
                    tokensList.add(ExpressionTokens.TOKEN_TYPE_COLUMN);
                    continue;
                }
                // getChildText returns null only when the child is absent, so an empty Text
                // element still adds an empty text token.
                String text = tok.getChildText("Text");
                if (text != null)
                {
                    tokensList.add(text);
                    tokensList.add(ExpressionTokens.TOKEN_TYPE_TEXT);
                    continue;
                }
                Element eol = tok.getChild("NewLineToken");
                if (eol != null)
                {
                    tokensList.add("\n");
                    tokensList.add(ExpressionTokens.TOKEN_TYPE_EOL);
                    continue;
                }
                Element tab = tok.getChild("TabToken");
                if (tab != null)
                {
                    tokensList.add("\t");
                    tokensList.add(ExpressionTokens.TOKEN_TYPE_TAB);
                }
            }

            // MultiLine
            Integer multiLine = LabelProperties.MULTILINE_TEXT_OFF;
            // Only "yes" and "compute" change the mode; any other value, or no attribute, leaves
            // it off. Matching is case-sensitive.
            String multiTextAtt = labelTokenListElem.getAttributeValue("MultiLine");
            if (multiTextAtt != null)
            {
                if (multiTextAtt.equals("yes"))
                    multiLine = LabelProperties.MULTILINE_TEXT_ON;
                else if (multiTextAtt.equals("compute"))
                    multiLine = LabelProperties.MULTILINE_TEXT_COMPUTE;
            }


            // The expression and mode are set only when a LabelTokenList exists; otherwise the
            // defaults stay.
            result.setLabelExpressionToks(tokensList);
            result.setMultiLineTextMode(multiLine);
        }

        Element constraintsElem = lpElem.getChild("LabelConstraints");
        if (constraintsElem != null)
            applyLabelConstraints(result, constraintsElem);

        // The rendition is read from lpElem as the parent element, and a null result leaves the
        // default rendition in place.
        Rendition rnd = RenditionXml.createRenditionFromParent(lpElem);
        if (rnd != null)
            result.setRendition(rnd);
        return result;
    }

    /**
     * Copies the enabled flag and the zoom settings onto the theme. A null theme or a missing
     * VisibilityConstraints element leaves things unchanged.
     */
    private static final void applyVisibilityConstraints(LabelTheme lt, Element theme)
    {
        if (lt != null)
        {
            Element visibilityInfo = theme.getChild("VisibilityConstraints");
            if (visibilityInfo != null)
            {
                LabelVisibility vi = AttTypeNames.getVisibilityInfo(visibilityInfo);
                lt.setEnabled(vi.isEnabled());
                lt.setZoom(vi.isZoomAware());
                lt.setZoomMin(vi.getZoomMin());
                lt.setZoomMax(vi.getZoomMax());
            }
        }
    }


    /**
     * Every constraint is applied only when its element is present, so absent entries keep the
     * current values. Boolean.valueOf gives true only for "true" in any letter case, and false for
     * any other text.
     */
    private static void applyLabelConstraints(LabelProperties lp, Element constraintsElem)
    {
        String dup = constraintsElem.getChildText("AllowDuplication");
        if (dup != null)
            lp.setDuplicationAllowed(Boolean.valueOf(dup));

        String overlapAllowed = constraintsElem.getChildText("AllowOverlap");
        if (overlapAllowed != null)
            lp.setOverlapAllowed(Boolean.valueOf(overlapAllowed));

        String overridePriority = constraintsElem.getChildText("DoPriorityOverride");
        if (overridePriority != null)
            lp.setOverridePriority(Boolean.valueOf(overridePriority));

        Element priority = constraintsElem.getChild("Priority");
        if (priority != null)
        {
            Attribute typeAtt = priority.getAttribute("Type");
            String type = null;
            if (typeAtt != null)
                type = typeAtt.getValue();
            // Integer.parseInt throws NumberFormatException for text that is not a plain integer,
            // including text padded with spaces. Cumulative is true only when Type is exactly
            // "relative"; any other value, or none, gives false.
            lp.setPriority(Integer.parseInt(priority.getText()));
            lp.setPriorityCumulative(
                    type != null && type.equals("relative"));
        }
        Element intraGroupPriority = constraintsElem.getChild("IntraGroupPriority");
        if (intraGroupPriority != null)
        {
            Attribute typeAtt = intraGroupPriority.getAttribute("Type");
            String type = null;
            if (typeAtt != null)
                type = typeAtt.getValue();
            // Uses the same rules as Priority: integer text is required, and only Type "relative"
            // makes it cumulative.
            lp.setIntraGroupPriority(Integer.parseInt(intraGroupPriority.getText()));
            lp.setIntraGroupPriorityCumulative(
                    type != null && type.equals("relative"));
        }


        String forceHorizontal = constraintsElem.getChildText("ForceLabelHorizontal");
        if (forceHorizontal != null)
            lp.setLineLabelHorizontal(Boolean.valueOf(forceHorizontal));


        Element alignment = constraintsElem.getChild("Alignment");
        if (alignment != null)
        {
            String horizontal = alignment.getChildText("HorizontalAlignment");
            // A missing or unknown HorizontalAlignment or VerticalAlignment child gives null, and
            // that null is still passed to the setter.
            lp.setHorizontalAlignment(parseHorizontalAlignment(horizontal));
            String vertical = alignment.getChildText("VerticalAlignment");
            lp.setVerticalAlignment(parseVerticalAlignment(vertical));
        }

        Element geom = constraintsElem.getChild("LabelGeometry");
        if (geom != null)
        {
            Attribute actionAtt = geom.getAttribute("Action");
            String action = null;
            if (actionAtt != null)
                action = actionAtt.getValue();
            // An absent or unrecognised Action attribute gives null, which is still set as the
            // mode.
            Integer geomCalcMode = parseGeometryMode(action);
            lp.setGeometryCalculationMode(geomCalcMode);

            Attribute emplacementAtt = geom.getAttribute("Emplacement");
            String emplacement = null;
            if (emplacementAtt != null)
                emplacement = emplacementAtt.getValue();
            // Only an Emplacement of exactly "path" makes labels follow the path; an absent or
            // other value gives false.
            boolean followPath = emplacement == null ? false :
                    emplacement.equals("path");
            lp.setLabelFollowingPath(followPath);
        }

        Element offsetElem = constraintsElem.getChild("Offset");
        if (offsetElem != null)
        {
            Attribute defaultFlagAtt = offsetElem.getAttribute("UseDefault");
            String defaultFlag = null;
            if (defaultFlagAtt != null)
                defaultFlag = defaultFlagAtt.getValue();
            // Unlike the Boolean.valueOf checks above, UseDefault must be exactly "true" in lower
            // case.
            if (defaultFlag != null && defaultFlag.equals("true"))
            {
                lp.setOffset(LabelProperties.DEFAULT_OFFSET);
            } else
            {
                String horOffset = offsetElem.getChildText("HorizontalOffset");
                String verOffset = offsetElem.getChildText("VerticalOffset");
                // The offset is set if at least one component is given, and a missing one counts
                // as 0.0; for example HorizontalOffset 5 alone gives (5.0, 0.0). With neither
                // component, the offset is left unchanged.
                if (horOffset != null || verOffset != null)
                {
                    double horOff = horOffset == null ? 0.0 : Double.parseDouble(horOffset);
                    double verOff = verOffset == null ? 0.0 : Double.parseDouble(verOffset);
                    lp.setOffset(new com.zalberio.util.DoublePoint(horOff, verOff));
                }
            }
        }
    }


    /**
     * Maps left, center, right or default to the matching constant by case-sensitive match; null
     * or any other text gives null.
     */
    private static Integer parseHorizontalAlignment(String alignment)
    {
        Integer result = null;
        if (alignment != null)
        {
            if (alignment.equals("left"))
                result = LabelProperties.HORIZ_ALIGN_LEFT;
            else if (alignment.equals("center"))
                result = LabelProperties.HORIZ_ALIGN_CENTER;
            else if (alignment.equals("right"))
                result = LabelProperties.HORIZ_ALIGN_RIGHT;
            else if (alignment.equals("default"))
                result = LabelProperties.HORIZ_ALIGN_DEFAULT;
        }
        return result;
    }


    /**
     * Maps baseline, center, top, bottom or default to the matching vertical constant; null or any
     * other text gives null.
     */
    private static Integer parseVerticalAlignment(String alignment)
    {
        Integer result = null;
        if (alignment != null)
        {
            if (alignment.equals("baseline"))
                result = LabelProperties.VERT_ALIGN_BASELINE;
            else if (alignment.equals("center"))
                result = LabelProperties.VERT_ALIGN_CENTER;
            else if (alignment.equals("top"))
                result = LabelProperties.VERT_ALIGN_TOP;
            else if (alignment.equals("bottom"))
                result = LabelProperties.VERT_ALIGN_BOTTOM;
            else if (alignment.equals("default"))
                result = LabelProperties.VERT_ALIGN_DEFAULT;
        }
        return result;
    }


    /**
     * Maps computed, static or default to a geometry mode constant; null or any other text gives
     * null.
     */
    private static Integer parseGeometryMode(String action)
    {
        Integer result = null;
        if (action != null)
        {
            if (action.equals("computed"))
                result = LabelProperties.GEOMETRY_COMPUTED;
            else if (action.equals("static"))
                result = LabelProperties.GEOMETRY_STATIC;
            else if (action.equals("default"))
                result = LabelProperties.GEOMETRY_DEFAULT;
        }
        return result;
    }
}
