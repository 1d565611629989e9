package com.zalberio.labeltheme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.ParamList;
import com.zalberio.util.ParamListPersistence;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The SimpleLabelTheme is a LabelTheme implementation built from a set of
 * LabelProperties.
 *
 * The SimpleLabelTheme class can be used as a LabelTheme on a Layer.
 *
 * The SimpleLabelTheme provides basic labelling, where the label text is taken
 * from the label column or label expression of the layer.
 *
 *
 * @see com.zalberio.labeltheme.LabelThemeImpl
 */
public class SimpleLabelTheme extends LabelThemeImpl implements ParamListPersistence, Serializable {

    protected Rendition rendition = null;
    protected LabelPriority priority = null;
    protected DoublePoint offset = null;

    protected Integer horizontalAlignment;
    protected Integer verticalAlignment;

    protected Integer multiLineTextMode;

    protected Integer geometryCalculationMode;

    protected boolean lineLabelHorizontal;

    protected boolean labelFollowingPath;

    protected boolean overlapAllowed;
    protected boolean duplicationAllowed;

    protected String labelColumn;

    /**
     * LabelProperties this theme was built from.
     */
    private LabelProperties properties = null;

    /**
     * List of indexes for the expression columns.
     */
    private int[] expressionColumnIndexes = null;

    /**
     * Index of the label column, or -1 while not yet resolved.
     */
    private int columnIndex = -1;


    /**
     * Constructor to create a SimpleLabelTheme from a LabelProperties object, which controls
     * the values assigned herein.
     *
     * @param props Label Properties for the LabelTheme information.
     */
    public SimpleLabelTheme(LabelProperties props) {
        super();
        // Priority is built from four separate property values, so later changes to the properties
        // object do not affect it.
        priority = new LabelPriority(props.getPriority(), props.getIntraGroupPriority(), props.isPriorityCumulative(), props.isIntraGroupPriorityCumulative());
        rendition = props.getRendition();
        offset = props.getOffset();
        horizontalAlignment = props.getHorizontalAlignment();
        verticalAlignment = props.getVerticalAlignment();
        lineLabelHorizontal = props.isLineLabelHorizontal();
        labelFollowingPath = props.isLabelFollowingPath();
        multiLineTextMode = props.getMultiLineTextMode();
        geometryCalculationMode = props.getGeometryCalculationMode();
        //set label column
        labelColumn = (String) props.getLabelColumn();
        overlapAllowed = props.isOverlapAllowed();
        duplicationAllowed = props.isDuplicationAllowed();
        this.properties = props;
    }


    /**
     * Standard clone method.
     *
     * @return An Object which is a clone of this instance of the
     * SimpleLabelTheme class.
     */
    @Override
    public Object clone() {

        // The properties are copied before a new theme is built, so the clone does not share the
        // LabelProperties object with this theme. Resolved column indexes are not carried over and
        // are looked up again on first use.
        LabelProperties props = new LabelProperties(this.properties);
        SimpleLabelTheme theme = new SimpleLabelTheme(props);
        copySettingsTo(theme);
        return theme;
    }

    /**
     * This gives an iterator across the names of the columns in the underlying table
     * that the labelling depends upon, that is to tell a Cursor to add the column(s).
     *
     * @return iterator containing names of columns required by the label theme.
     */
    @Override
    public Iterator getColumnNames() {
        // The label column, or else the columns of the label expression, as the other label themes
        // report them.
        return collectColumnNames(properties).iterator();
    }

    /**
     * This gives the name of the type of label theme.
     *
     * @return String containing the name of this LabelTheme.
     */
    @Override
    public String getName() {
        return "simple";
    }

    /**
     * This returns the theme's parameters as a ParamList.
     *
     * @return ParamList containing the parameters for this LabelTheme.
     */
    @Override
    public ParamList getParamList() {

        ParamList pl = new ParamList();

        pl.put("priority", priority.getParamList());
        // Rendition and priority must be non-null here; both are set from LabelProperties in the
        // constructor.
        pl.put("rendition", rendition.getParamList());
        pl.put(SimpleLabelTheme.KEY_LABEL_COL, labelColumn); //get the label column
        // Offset, horizontal and vertical alignment are written only when set, so a reader must
        // treat their keys as optional.
        if (offset != null) {
            pl.put("offsetx", offset.x);
            pl.put("offsety", offset.y);
        }

        if (horizontalAlignment != null) pl.put("horiz", horizontalAlignment);
        if (verticalAlignment != null) pl.put("vert", verticalAlignment);

        pl.put("hzline", lineLabelHorizontal);

        return pl;
    }


    // ParamList Keys
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_RENDITION = "rendition";
    private static final String KEY_OFFSET_X = "offsetx";
    private static final String KEY_OFFSET_Y = "offsety";
    private static final String KEY_HORIZ = "horiz";
    private static final String KEY_VERT = "vert";
    private static final String KEY_HZLINE = "hzline";
    private static final String KEY_LABEL_COL = "labelcol";

    /**
     * This method computes an individual label, for a feature and table, returning the
     * label as a LabelInfo object.
     *
     * @param feature Feature for which we want a label.
     * @param tableInfo TableInfo for the Cursor containing the feature.
     * @param label LabelInfo object which may be reused to publish the label definition.
     * @param locale Locale which may affect the formatting/adaptation of label values.
     * @return A LabelInfo object.
     * @throws Exception if this fails.
     */
    @Override
    public LabelInfo lookup(Feature feature, TableInfo tableInfo, LabelInfo label, Locale locale) throws Exception {

        // The label column index is resolved once, on the first lookup, and then cached; a theme
        // instance therefore assumes every later lookup uses a table with the same column layout.
        // With a null label column the index stays -1.
        if ((labelColumn != null) && (columnIndex == -1)) {
            columnIndex = tableInfo.getColumnIndex(labelColumn);
        }

        List toks = properties.getLabelExpressionToks();
        // Expression column indexes are resolved once and cached, like the column index, so a
        // later table with a different layout gets the first table's indexes.
        if (expressionColumnIndexes == null) {
            expressionColumnIndexes = resolveColumnIndexes(toks, tableInfo);
        }

        // The label column passed here is read from the stored LabelProperties, not from the
        // labelColumn field; both come from the same props in the constructor.
        String text = buildLabelText(feature,
                                        toks,
                                        (String)properties.getLabelColumn(),
                                        tableInfo,
                                        locale);

        // The null argument is passed in place of a value this theme never sets; all other
        // settings are the ones copied from LabelProperties at construction.
        label.init(this.rendition, this.priority, this.offset,
                   this.horizontalAlignment,
                   this.verticalAlignment,
                   this.multiLineTextMode,
                   this.geometryCalculationMode,
                   null,
                   this.lineLabelHorizontal,
                   this.labelFollowingPath,
                   this.overlapAllowed,
                   this.duplicationAllowed,
                   text
        );

        return label;
    }

}
