/*
 * Wizard page where the user picks a ranged or individual-values feature theme, with a start and
 * end colour for ranged and a live legend preview. A card panel holds both previews under the keys
 * in themeTypeKeys. The list selection switches cards and enables the colour picker only for
 * ranged. finishInitializing reads geomtype from the wizard so the previews can draw. validatePage
 * then stores the theme type and either column statistics with the preview's end renditions or the
 * distinct column values, and setPageLinks picks the next page.
 */
package com.zalberio.beans.theme;

import com.zalberio.beans.util.ColorChangeListener;
import com.zalberio.beans.util.ColorEvent;
import com.zalberio.beans.util.ColorRangePanel;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.mapj.Layer;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ThemeTypePage extends ThemeWizardPage {
    private static final ResourceBundle strings;
    private static final String fetchFailedMessage;
    private static final String fetchFailedTitle;
    private static final String computeFailedMessage;
    private static final String computeFailedTitle;
    private static final String[] themeTypeNames;
    private static final String[] themeTypeKeys;
    /**
     * List entries follow themeTypeNames order, and the same index selects both the card key and
     * the theme type constant.
     */
    DefaultListModel themeTypeModel;
    JList themeTypeList;
    ColorRangePanel colorPicker;
    JPanel cardPanel;
    RangedLegendPreview rangedPreview;
    IndividualLegendPreview individualPreview;

    public ThemeTypePage(String name, String title, int type, String helpManPage, String helpHelpSet) {
        super(name, title, type, helpManPage, helpHelpSet);
        this.themeTypeModel = new DefaultListModel();
        this.themeTypeList = new JList(this.themeTypeModel);
        this.colorPicker = new ColorRangePanel();
        this.cardPanel = new JPanel(new CardLayout());
        this.rangedPreview = new RangedLegendPreview();
        this.individualPreview = new IndividualLegendPreview();
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 0));
        JPanel out = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.WEST;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.insets = new Insets(5, 5, 1, 5);
        out.add(new JLabel(strings.getString("Theme_Type")), con);
        for(int i = 0; i < themeTypeNames.length; ++i) {
            this.themeTypeModel.addElement(themeTypeNames[i]);
        }

        // The listener is added afterwards, so this selection does not fire it; the ranged card
        // still shows because CardLayout first shows the first card added.
        this.themeTypeList.setSelectedIndex(0);
        JScrollPane jsp = new JScrollPane(this.themeTypeList);
        this.themeTypeList.setVisibleRowCount(3);
        this.themeTypeList.setFixedCellWidth(120);
        con.insets = new Insets(1, 5, 5, 5);
        out.add(jsp, con);
        this.themeTypeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // The index maps straight into themeTypeKeys, so the list order and the key order
                // must agree. If the selection is cleared, the lead entry is selected again so a
                // theme type is always chosen.
                if(ThemeTypePage.this.themeTypeList.getSelectedIndex() < 0) {
                    ThemeTypePage.this.themeTypeList.setSelectedIndex(ThemeTypePage.this.themeTypeList.getLeadSelectionIndex());
                    return;
                }
                String key = ThemeTypePage.themeTypeKeys[ThemeTypePage.this.themeTypeList.getSelectedIndex()];
                ((CardLayout)ThemeTypePage.this.cardPanel.getLayout()).show(ThemeTypePage.this.cardPanel, key);
                ThemeTypePage.this.updateEnabledState();
            }
        });
        // Each colour button pairs its new colour with the other button's current colour, so the
        // whole ranged preview is respread whenever either end changes.
        this.colorPicker.getStartColorButton().addColorChangeListener(new ColorChangeListener() {
            public void colorChange(ColorEvent event) {
                ThemeTypePage.this.rangedPreview.setColors(event.getColor(), ThemeTypePage.this.colorPicker.getEndColorButton().getColor());
            }
        });
        this.colorPicker.getEndColorButton().addColorChangeListener(new ColorChangeListener() {
            public void colorChange(ColorEvent event) {
                ThemeTypePage.this.rangedPreview.setColors(ThemeTypePage.this.colorPicker.getStartColorButton().getColor(), event.getColor());
            }
        });
        con.insets = new Insets(5, 5, 5, 5);
        out.add(this.colorPicker, con);
        this.add(out);
        // out is reused for a second column, which holds the preview heading and the card panel
        // beside the form under the FlowLayout.
        out = new JPanel(new GridBagLayout());
        con.insets = new Insets(5, 5, 1, 5);
        out.add(new JLabel(strings.getString("Preview")), con);
        // The card names must be the same keys the selection listener looks up by index.
        this.cardPanel.add(this.rangedPreview, themeTypeKeys[0]);
        this.cardPanel.add(this.individualPreview, themeTypeKeys[1]);
        con.insets = new Insets(1, 5, 5, 5);
        out.add(this.cardPanel, con);
        this.add(out);
        this.setName("Select Theme Type Feature");
        this.themeTypeList.setName("Theme Type:");
    }

    /**
     * Index 0 is the ranged type, and the colour picker has no effect on individual values.
     */
    private void updateEnabledState() {
        boolean ranged = this.themeTypeList.getSelectedIndex() == 0;
        this.colorPicker.setEnabled(ranged);
    }

    /**
     * Sets the geometry type before the colours, because setColors2 skips drawing while the type
     * is still -1; the reverse order would leave the ranged swatches undrawn until the next colour
     * change. The individual preview already holds its fixed colours from its constructor, so
     * setting the type alone draws it.
     */
    public void finishInitializing(Wizard2 wiz) {
        int geometryType = wiz.getIntValue("geomtype");
        this.rangedPreview.setGeometryType(geometryType);
        this.rangedPreview.setColors(this.colorPicker.getStartColorButton().getColor(), this.colorPicker.getEndColorButton().getColor());
        this.individualPreview.setGeometryType(geometryType);
    }

    /**
     * The themetype value is written before validating, so it is set even when the page then
     * fails.
     */
    public boolean validatePage(Wizard2 wiz) {
        String errorMessage = null;
        String errorTitle = null;
        int themeType = this.themeTypeList.getSelectedIndex();
        wiz.setIntValue("themetype", themeType);
        Layer themeLayer = (Layer)wiz.getValue("layer");
        String themeColumn = (String)wiz.getValue("colname");
        switch(themeType) {
            case Wizard2.RANGED_THEME:
                try {
                    wiz.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    wiz.setValue("colstats", themeLayer.fetchColumnStatistics(themeColumn));
                    // The first and last preview swatch renditions become the range ends, so this
                    // relies on finishInitializing having drawn them.
                    wiz.setValue("startrend", this.rangedPreview.getStartRendition());
                    wiz.setValue("endrend", this.rangedPreview.getEndRendition());
                    return true;
                } catch (Exception ex) {
                    errorMessage = fetchFailedMessage;
                    errorTitle = fetchFailedTitle;
                } finally {
                    wiz.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                break;
            case Wizard2.INDIVIDUAL_VALUES_THEME:
                // A null result means either an exception or a column with no values, and both
                // lead to the compute warning.
                Vector columnValues = this.loadThemeValues(themeLayer, themeColumn);
                if(columnValues != null) {
                    wiz.setValue("values", columnValues);
                    return true;
                }

                errorMessage = computeFailedMessage;
                errorTitle = computeFailedTitle;
        }

        JOptionPane.showMessageDialog(this, errorMessage, errorTitle, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Ranged leads to the breakpoints page and individual values to the value selection page; any
     * other index leaves the link unchanged.
     */
    public void setPageLinks(Wizard2 wiz) {
        switch(this.themeTypeList.getSelectedIndex()) {
            case Wizard2.RANGED_THEME:
                this.setNextPageName("breakpoints");
                break;
            case Wizard2.INDIVIDUAL_VALUES_THEME:
                this.setNextPageName("selectvalues");
        }

    }

    /**
     * Collects the distinct values of one column in first-seen order; for example, A, B, A, C
     * gives A, B, C. The column position is looked up in the result's table info rather than
     * assumed. Any exception, or no values at all, yields null.
     */
    private Vector loadThemeValues(Layer layer, String columnName) {
        Vector colNam = new Vector();
        colNam.addElement(columnName);

        Vector columnValues = null;
        try {
            FeatureSet featureSet = layer.searchAll(colNam, null);
            int columnNumber = featureSet.getTableInfo().getColumnIndex(columnName);
            if(featureSet != null) {
                columnValues = new Vector();

                for(Feature feature = featureSet.getNextFeature(); feature != null; feature = featureSet.getNextFeature()) {
                    Attribute value = new Attribute(feature.getAttribute(columnNumber));
                    // Vector.contains uses Attribute's equals, so each value scans the list built
                    // so far.
                    if(!columnValues.contains(value)) {
                        columnValues.addElement(value);
                    }
                }

                featureSet.dispose();
            }
        } catch (Exception ex) {
            return null;
        }

        return columnValues != null && columnValues.size() == 0?null:columnValues;
    }

    static {
        // themeTypeNames and themeTypeKeys are parallel arrays, and the entries at each index name
        // the same theme type.
        strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
        fetchFailedMessage = strings.getString("Unable_to_fetch_statistics");
        fetchFailedTitle = strings.getString("Error_Fetching_Statistics");
        computeFailedMessage = strings.getString("Cant_compute_individual_values");
        computeFailedTitle = strings.getString("Error_Computing_Values");
        themeTypeNames = new String[]{strings.getString("Ranged_Theme"), strings.getString("Individual_Values_Theme")};
        themeTypeKeys = new String[]{"ranged", "values"};
    }
}
