/*
 * Turns a theme list element into a ThemeList by sorting its children on Level and building one
 * theme for each recognised child name. createTheme is the common path: it hands the element to a
 * builder for its kind, then copies any VisibilityConstraints onto the result. Builders that read
 * attribute values get the column type through AttTypeNames with the optional TableInfo, so the
 * same XML text becomes typed Attribute values; renditions come from RenditionXml.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.Bin;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;
import com.zalberio.xmlprot.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Reads a <code>FeatureThemeList</code> element, as written by
 * <code>MapCommonElements.createFeatureThemeList</code>, into a ThemeList: Override,
 * IndividualValue, Ranged and Selection themes, in ascending <code>Level</code> order, each with
 * its VisibilityConstraints.
 */
public class ThemeXmlParser {

    /**
     * Attribute holding each theme's name; every theme constructor receives its value.
     */
    private static final String nameTag = "Name";

    private ThemeXmlParser() {
    }

    /**
     * @param themeList the FeatureThemeList element; null gives an empty list
     * @param table the layer's table, used for the column types of theme values; may be null
     */
    public static ThemeList createThemeList(Element themeList, TableInfo table) {
        // Created first so that a null element still returns an empty, usable ThemeList.
        ThemeList list = new ThemeList();
        if (themeList == null) {
            return list;
        }
        // The sort runs on the list that XMLUtils.copyChildren returns rather than on
        // getChildren() itself; e.g. children at Levels 3, 1, 2 are built in the order 1, 2, 3. A
        // non-integer Level makes the comparator throw ClassCastException out of the sort.
        List levels = XMLUtils.copyChildren(themeList.getChildren());
        Collections.sort(levels, new LevelOrderComparator(true));
        for (Iterator it = levels.iterator(); it.hasNext();) {
            Theme theme = createTheme((Element) it.next(), table);
            // Children with an unrecognised name give null and are skipped without error.
            if (theme != null) {
                list.add(theme, false);
            }
        }
        return list;
    }

    /**
     * The theme for an element by its name; an unknown element gives null.
     */
    public static Theme createTheme(Element element, TableInfo table) {
        String themeName = element.getName();
        Theme theme = null;
        // Names are matched exactly, with case; any other name leaves theme null.
        if (themeName.equals("OverrideTheme")) {
            theme = createOverrideTheme(element);
        } else if (themeName.equals("IndividualValueTheme")) {
            theme = createIndividualValueTheme(element, table);
        } else if (themeName.equals("RangedTheme")) {
            theme = createRangedTheme(element, table);
        } else if (themeName.equals("SelectionTheme")) {
            theme = createSelectionTheme(element, table);
        }
        if (theme != null) {
            // Without VisibilityConstraints the theme keeps the enabled and zoom settings its
            // constructor gave it; with it, all four settings are overwritten, null zoom ends
            // included.
            Element visibilityEl = element.getChild("VisibilityConstraints");
            if (visibilityEl != null) {
                LabelVisibility info = AttTypeNames.getVisibilityInfo(visibilityEl);
                theme.setEnabled(info.isEnabled());
                theme.setZoom(info.isZoomAware());
                theme.setZoomMin(info.getZoomMin());
                theme.setZoomMax(info.getZoomMax());
            }
        }
        return theme;
    }

    /**
     * A CommonStyle gives a common rendition; otherwise RegionStyle, LineStyle and PointStyle.
     */
    public static OverrideTheme createOverrideTheme(Element element) {
        String name = element.getAttributeValue(nameTag);
        Element common = element.getChild("CommonStyle");
        // CommonStyle takes precedence: when it is present, RegionStyle, LineStyle and PointStyle
        // are not read at all.
        if (common != null) {
            return new OverrideTheme(RenditionXml.createRenditionFromParent(common), name);
        }
        // Each missing wrapper passes a null rendition for that geometry kind.
        return new OverrideTheme(getWrappedRendition(element, "RegionStyle"),
                getWrappedRendition(element, "LineStyle"),
                getWrappedRendition(element, "PointStyle"), name);
    }

    public static IndividualValueTheme createIndividualValueTheme(Element element, TableInfo table) {
        String colname = element.getChildText("AttName");
        IndividualValueTheme theme = new IndividualValueTheme(colname, element.getAttributeValue(nameTag));
        // The type is looked up once from AttName and applied to every AttValue in the set.
        int type = AttTypeNames.getColumnType(colname, table);
        // Without an AttValueStyleSet the theme has a column but no values; styles are added in
        // document order.
        Element set = element.getChild("AttValueStyleSet");
        if (set != null) {
            for (Iterator it = set.getChildren("AttValueStyle").iterator(); it.hasNext();) {
                Element avs = (Element) it.next();
                Attribute a = AttTypeNames.createAttribute(avs.getChild("AttValue"), type);
                theme.add(a, RenditionXml.createRenditionFromParent(avs));
            }
        }
        return theme;
    }

    /**
     * Each RangeBin holds its upper bound and its rendition.
     */
    public static RangedTheme createRangedTheme(Element element, TableInfo table) {
        String colname = element.getChildText("AttName");
        int type = AttTypeNames.getColumnType(colname, table);
        // bounds and renditions are parallel lists: index i of each comes from the i-th RangeBin,
        // so their sizes always match.
        List bounds = new ArrayList();
        List renditions = new ArrayList();
        Element binSet = element.getChild("RangeBinSet");
        if (binSet != null) {
            for (Iterator it = binSet.getChildren("RangeBin").iterator(); it.hasNext();) {
                Element bin = (Element) it.next();
                bounds.add(AttTypeNames.createAttribute(bin.getChild("AttValue"), type));
                renditions.add(RenditionXml.createRenditionFromParent(bin));
            }
        }
        return new RangedTheme(colname, bounds, renditions, element.getAttributeValue(nameTag));
    }

    /**
     * The selected keys come from an AttCondition (one key column) or an AttTupleCondition
     * (several key columns); empty values, written for an empty selection, are left out.
     */
    public static SelectionTheme createSelectionTheme(Element element, TableInfo table) {
        SelectionTheme theme = new SelectionTheme(element.getAttributeValue(nameTag));
        Selection s = new Selection();

        // AttCondition and AttTupleCondition are independent; when both appear, keys from each go
        // into the same Selection.
        Element ac = element.getChild("AttCondition");
        if (ac != null) {
            int type = AttTypeNames.getColumnType(ac.getChildText("AttName"), table);
            // A lone AttValue and the values of an AttValueSet are both accepted, in that order.
            addValue(ac.getChild("AttValue"), s, type);
            Element avs = ac.getChild("AttValueSet");
            if (avs != null) {
                for (Iterator it = avs.getChildren("AttValue").iterator(); it.hasNext();) {
                    addValue((Element) it.next(), s, type);
                }
            }
        }
        Element atc = element.getChild("AttTupleCondition");
        if (atc != null) {
            // An AttTupleCondition must contain an AttNameTuple; each AttName gives the column
            // type for the same position, e.g. two names fill types[0] and types[1] for every
            // tuple.
            List names = atc.getChild("AttNameTuple").getChildren("AttName");
            int[] types = new int[names.size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = AttTypeNames.getColumnType(((Element) names.get(i)).getText(), table);
            }
            addTuple(atc.getChild("AttValueTuple"), s, types);
            Element avs = atc.getChild("AttValueTupleSet");
            if (avs != null) {
                for (Iterator it = avs.getChildren("AttValueTuple").iterator(); it.hasNext();) {
                    addTuple((Element) it.next(), s, types);
                }
            }
        }
        theme.setSelection(s);
        theme.setRendition(RenditionXml.createRenditionFromParent(element));
        return theme;
    }

    private static void addValue(Element value, Selection s, int type) {
        // An empty AttValue without an IsNull attribute is skipped; an empty one carrying IsNull
        // is still added, and any value with text is added.
        if (value != null && (value.getText().length() > 0 || value.getAttributeValue("IsNull") != null)) {
            SelectionXmlHelper.addAttributeToSelection(value, s, type);
        }
    }

    private static void addTuple(Element tuple, Selection s, int[] types) {
        // A tuple with no AttValue children, as written for an empty selection, adds nothing.
        if (tuple != null && tuple.getChildren("AttValue").size() > 0) {
            SelectionXmlHelper.addAttributeTupleToSelection(tuple, s, types);
        }
    }

    private static Rendition getWrappedRendition(Element theme, String wrapper) {
        Element el = theme.getChild(wrapper);
        // A missing wrapper gives null rather than an empty rendition.
        return el == null ? null : RenditionXml.createRenditionFromParent(el);
    }
}
