/*
 * Wizard page for a label theme where the user picks ranged or individual values and, for ranged,
 * whether to spread label colour and font size between a start and an end value. The list
 * selection drives updateEnabledState, and each checkbox enables its own picker. validatePage
 * reads the layer and column the wizard already holds and stores the chosen theme type. For ranged
 * it puts column statistics and start and end label renditions back into the wizard, and for
 * individual values it stores the distinct column values. setPageLinks then routes to the matching
 * next page.
 */
package com.zalberio.beans.theme;

import com.zalberio.beans.util.ColorRangePanel;
import com.zalberio.beans.util.FontSizeRangePanel;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.graphics.Rendition;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LabelStylePage extends ThemeWizardPage {
    private static final ResourceBundle strings;
    private static final String fetchFailedMessage;
    private static final String fetchFailedTitle;
    private static final String computeFailedMessage;
    private static final String computeFailedTitle;
    private static final String[] themeTypeNames;
    private static final String[] themeTypeKeys;
    /**
     * Holds the display names in themeTypeNames order, and the list index is used directly as the
     * theme type.
     */
    DefaultListModel themeTypeModel;
    JList themeTypeList;
    ColorRangePanel colorPicker;
    FontSizeRangePanel fontSizePicker;
    JCheckBox colorCheckBox;
    JCheckBox fontSizeCheckBox;

    public LabelStylePage(String name, String title, int type, String helpManPage, String helpHelpSet) {
        super(name, title, type, helpManPage, helpHelpSet);
        this.themeTypeModel = new DefaultListModel();
        this.themeTypeList = new JList(this.themeTypeModel);
        this.colorPicker = new ColorRangePanel();
        this.fontSizePicker = new FontSizeRangePanel();
        this.colorCheckBox = new JCheckBox(strings.getString("spread_color"), true);
        this.fontSizeCheckBox = new JCheckBox(strings.getString("spread_font_size"), true);
        // The form sits in one centred column: REMAINDER gives every component added to out its
        // own row, and the small bottom and top insets keep each heading close to what follows it.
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

        // The listener is added later, so this selection does not call updateEnabledState; the
        // controls start enabled, which suits index 0, the ranged type.
        this.themeTypeList.setSelectedIndex(0);
        JScrollPane jsp = new JScrollPane(this.themeTypeList);
        this.themeTypeList.setVisibleRowCount(3);
        this.themeTypeList.setFixedCellWidth(120);
        con.insets = new Insets(1, 5, 5, 5);
        out.add(jsp, con);
        this.themeTypeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                LabelStylePage.this.updateEnabledState();
            }
        });
        // Unticking a checkbox disables only its picker, and validatePage skips that property, so
        // the picker's values are then ignored.
        this.colorCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                boolean selected = LabelStylePage.this.colorCheckBox.isSelected();
                LabelStylePage.this.colorPicker.setEnabled(selected);
            }
        });
        this.fontSizeCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                boolean selected = LabelStylePage.this.fontSizeCheckBox.isSelected();
                LabelStylePage.this.fontSizePicker.setEnabled(selected);
            }
        });
        JPanel colorPickSection = new JPanel();
        colorPickSection.setLayout(new BorderLayout());
        colorPickSection.add(this.colorCheckBox, "Center");
        colorPickSection.add(this.colorPicker, "South");
        con.insets = new Insets(5, 5, 5, 5);
        out.add(colorPickSection, con);
        JPanel fontSizePickSection = new JPanel();
        fontSizePickSection.setLayout(new BorderLayout());
        fontSizePickSection.add(this.fontSizeCheckBox, "Center");
        fontSizePickSection.add(this.fontSizePicker, "South");
        con.insets = new Insets(10, 5, 5, 5);
        out.add(fontSizePickSection, con);
        this.add(out);
        this.setName("Select Theme Type Label");
        this.themeTypeList.setName("Theme Type:");
    }

    /**
     * Only index 0, the ranged type, uses the checkboxes and pickers, and any other selection
     * disables all four. Reselecting index 0 enables both pickers whatever their checkbox state.
     */
    private void updateEnabledState() {
        boolean ranged = this.themeTypeList.getSelectedIndex() == 0;
        this.colorCheckBox.setEnabled(ranged);
        this.fontSizeCheckBox.setEnabled(ranged);
        this.colorPicker.setEnabled(ranged);
        this.fontSizePicker.setEnabled(ranged);
    }

    public void finishInitializing(Wizard2 wiz) {
        wiz.getIntValue("geomtype");
    }

    /**
     * Returns true once the wizard holds what the next page needs; otherwise it shows a warning
     * and returns false. The selected index is saved as themetype first, even when validation then
     * fails.
     */
    public boolean validatePage(Wizard2 wiz) {
        String errorMessage = null;
        String errorTitle = null;
        int themeType = this.themeTypeList.getSelectedIndex();
        wiz.setIntValue("themetype", themeType);
        Layer layer = (Layer)wiz.getValue("layer");
        String columnName = (String)wiz.getValue("colname");
        switch(themeType) {
            // The case labels compare the list index with Wizard2's constants, so the order of
            // themeTypeNames has to match them.
            case Wizard2.RANGED_THEME:
                try {
                    // The wait cursor covers the statistics fetch, and the finally block restores
                    // the default cursor both on return and on exception.
                    wiz.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    wiz.setValue("colstats", layer.fetchColumnStatistics(columnName));
                    // The start and end renditions each come from their own getLabelProperties
                    // call and begin as the default label rendition.
                    LabelProperties labelProps = layer.getLabelProperties();
                    Rendition startRendition = labelProps.getDefaultLabelRendition();
                    LabelProperties secondLabelProps = layer.getLabelProperties();
                    Rendition endRendition = secondLabelProps.getDefaultLabelRendition();
                    // Only ticked properties are overridden, so an unticked one keeps whatever the
                    // default rendition holds at both ends.
                    if(this.colorCheckBox.isSelected()) {
                        startRendition.setValue(Rendition.SYMBOL_FOREGROUND, this.colorPicker.getStartColorButton().getColor());
                        endRendition.setValue(Rendition.SYMBOL_FOREGROUND, this.colorPicker.getEndColorButton().getColor());
                    }

                    if(this.fontSizeCheckBox.isSelected()) {
                        startRendition.setValue(Rendition.FONT_SIZE, this.fontSizePicker.getStartFontSize());
                        endRendition.setValue(Rendition.FONT_SIZE, this.fontSizePicker.getEndFontSize());
                    }

                    wiz.setValue("startrend", startRendition);
                    wiz.setValue("endrend", endRendition);
                    return true;
                } catch (Exception ex) {
                    errorMessage = fetchFailedMessage;
                    errorTitle = fetchFailedTitle;
                } finally {
                    wiz.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                break;
            case Wizard2.INDIVIDUAL_VALUES_THEME:
                // A null result covers both an exception and a column with no values.
                Vector columnValues = this.loadThemeValues(layer, columnName);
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
     * An index outside the two cases leaves the next page name as it was.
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
     * Collects the distinct values of one column across all of the layer's features, in first-seen
     * order; for example, values A, B, A, C give A, B, C. Only that one column is requested, so
     * its attribute sits at index 0. Returns null on any exception and also turns an empty result
     * into null, so the caller treats no values as a failure.
     */
    private Vector loadThemeValues(Layer layer, String columnName) {
        Vector colNam = new Vector();
        colNam.addElement(columnName);
        Vector columnValues = null;
        try {
            FeatureSet featureSet = layer.searchAll(colNam, null);
            if(featureSet != null) {
                columnValues = new Vector();
                for(Feature feature = featureSet.getNextFeature(); feature != null; feature = featureSet.getNextFeature()) {
                    Attribute value = new Attribute(feature.getAttribute(0));
                    // Vector.contains compares with Attribute's equals, so each new value scans
                    // the whole list built so far.
                    if(!columnValues.contains(value)) {
                        columnValues.addElement(value);
                    }
                }
                featureSet.dispose();
            }
        }
        catch (Exception ex) {
            return null;
        }
        return columnValues != null && columnValues.size() == 0?null:columnValues;
    }

    static {
        // The strings are read from the shared theme bundle once per class load, and a missing key
        // fails class initialization.
        strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
        fetchFailedMessage = strings.getString("Unable_to_fetch_statistics");
        fetchFailedTitle = strings.getString("Error_Fetching_Statistics");
        computeFailedMessage = strings.getString("Cant_compute_individual_values");
        computeFailedTitle = strings.getString("Error_Computing_Values");
        themeTypeNames = new String[]{strings.getString("Ranged_Theme"), strings.getString("Individual_Values_Theme")};
        themeTypeKeys = new String[]{"ranged", "values"};
    }
}
