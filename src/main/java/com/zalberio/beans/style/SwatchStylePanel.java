/*
 * Swing panel that lists style renditions as swatches in a scrolling SwatchTable on the west and
 * shows a preview swatch with color, size and unit controls on the east. Picking a swatch fires a
 * "Selected" property change to swatchListener. That listener loads the swatch's rendition into
 * baseRendition and the preview, refreshes the controls through updateValueControls, and publishes
 * a NamedResource through setSelectedResource. Edits in the color button, value field or unit
 * combo call labelStyleAsCustom and updateRendition, which rebuild resultRendition from
 * baseRendition and show it on the preview. getSelectedRendition then returns either a
 * NamedRendition looked up by name or the preview's own rendition. modelChanged rebuilds the list
 * from the model and relies on buildLayout having created scrollPane.
 */
package com.zalberio.beans.style;

import com.zalberio.beans.util.ColorButton;
import com.zalberio.beans.util.ColorEvent;
import com.zalberio.beans.util.ColorChangeListener;
import com.zalberio.beans.util.DecimalDocument;
import com.zalberio.beans.util.UnitComboBox;
import com.zalberio.dp.util.RenditionFactory;
import com.zalberio.graphics.NamedRendition;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.explorer.ResourceBrowserPanel;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  <p>SwatchStylePanel is a ResourceBrowserPanel subclass that shows the
 *  named style resources of its model as a list of swatches.  During
 *  initialization it is passed both a List of Rendition objects and an initial
 *  sample Rendition.  The selected style can be shown as a fill, symbol or line
 *  sample, and its color and size can be changed, which makes it a custom style.</p>
 */

public class SwatchStylePanel extends ResourceBrowserPanel implements ActionListener
{

    // Static members & properties

    private static final ResourceBundle bundle =
            ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");

    // Private members

    // format components
    private BorderLayout borderLayout = new BorderLayout();
    /**
     * westPanel holds the scrolling style list; eastPanel holds selectedStylePanel at its north
     * edge; southPanel is added to the south edge empty.
     */
    private JPanel westPanel = new JPanel();
    private JPanel eastPanel = new JPanel(borderLayout);
    private JPanel selectedStylePanel = new JPanel(new GridBagLayout());
    private JPanel southPanel = new JPanel();
    private JLabel showSampleAsLabel = new JLabel(bundle.getString("explorer.label.style.show_sample_as"));
    /**
     * Items are added in buildLayout in the order default, fill, symbol, line, and actionPerformed
     * maps each index to a geometry type, so that order must stay in step with the switch there.
     */
    private JComboBox overrideCombo = new JComboBox();
    public static final String BTN_DEFAULT = "Default Style";
    public static final String BTN_POINT = "Symbol Style";
    public static final String BTN_LINE =  "Line Style";
    public static final String BTN_REGION = "Fill Style";
    private static final String symbolColorLabelText =
            bundle.getString("explorer.label.style.symbol_color");
    private static final String symbolSizeLabelText =
            bundle.getString("explorer.label.style.symbol_size");
    private static final String fillColorLabelText =
            bundle.getString("explorer.label.style.fill_color");
    private static final String lineColorLabelText =
            bundle.getString("explorer.label.style.line_color");
    private static final String lineThicknessLabelText =
            bundle.getString("explorer.label.style.line_thickness");
    private static final String defaultStyleLabelText =
            bundle.getString("explorer.label.style.default_style");
    private static final String fillStyleLabelText =
            bundle.getString("explorer.label.style.fill_style");
    private static final String symbolStyleLabelText =
            bundle.getString("explorer.label.style.symbol_style");
    private static final String lineStyleLabelText =
            bundle.getString("explorer.label.style.line_style");
    private static final String customStyleLabelText =
            bundle.getString("explorer.label.style.custom_style");
    /**
     * Replaced with a new table each time modelChanged runs; the "Selected" listener is registered
     * again on every new table.
     */
    private SwatchTable styleList = null;
    /**
     * Set by labelStyleAsCustom and reset when a list swatch is chosen; getSelectedRendition uses
     * it to choose between a named lookup and the preview's rendition.
     */
    private boolean customSelected = false;
    /**
     * Cleared while updateValueControls sets the unit in code, so the unit combo's listener
     * redraws the sample without marking the style as custom.
     */
    private boolean updatingUnit = true;
    private JLabel sizeLabel = new JLabel(symbolSizeLabelText);
    /**
     * Holds the symbol size for type 1 and the line thickness for the other types, read and
     * written with getNumberFormat.
     */
    private JTextField valueField = new JTextField(4);
    private JLabel colorLabel = new JLabel(symbolColorLabelText);
    private ColorButton colorChooser = new ColorButton(null);
    private UnitComboBox unitCombo = new UnitComboBox();
    /**
     * defaultUnit is static, so it is already set when this instance field is initialized, even
     * though it is declared further down.
     */
    private LinearUnit selectedUnit = defaultUnit;
    private JPanel detailPanel = new JPanel(new GridBagLayout());
    /**
     * Preview swatch; for custom styles its rendition is what getSelectedRendition returns.
     */
    private Swatch sampleSwatch = null;
    /**
     * baseRendition receives every edit; resultRendition is a fresh copy of it, with the pen
     * applied, built on each updateRendition.
     */
    private Rendition resultRendition = null;
    private Rendition baseRendition = null;
    /**
     * Text of the chosen swatch, parsed by parsePenIndex inside applyPen to pick a pen code.
     */
    private String penName = null;
    /**
     * scale is the chosen rendition's STROKE_WIDTH (or 1), and applyPen divides entered widths by
     * it; lineWidth is the last width passed to applyPen and is shown in the value field for
     * non-symbol types.
     */
    private float scale = 1.0f;
    private float lineWidth = 1;
    /**
     * When false, buildLayout skips the preview and all editing controls.
     */
    private boolean showDetails = true;
    private boolean largeSample = false;
    private String title = null;
    /**
     * Any key typed in the value field marks the current style as custom.
     */
    private KeyAdapter keyListener = new KeyAdapter() {
        public void keyTyped(KeyEvent e){
            labelStyleAsCustom();
        }
    };
    /**
     * Every text change redraws the sample, including changes made by setText in
     * updateValueControls.
     */
    private DocumentListener documentListener = new DocumentListener() {

        public void changedUpdate(DocumentEvent e) {updateRendition();}
        public void insertUpdate(DocumentEvent e)  {updateRendition();}
        public void removeUpdate(DocumentEvent e)  {updateRendition();}
    };
    /**
     * Reacts to a new selection in the style table; a null new value (no selection) is ignored.
     */
    private PropertyChangeListener swatchListener = new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent evt){
            Swatch s = (Swatch)evt.getNewValue();
            if(s != null) {
                // The swatch's rendition becomes both the preview's rendition and, through
                // getCopy, the new base that later edits are written into.
                originalRendition = s.getRendition();
                sampleSwatch.setSymbolTrueType(s.isSymbolTrueType());
                sampleSwatch.setRendition(originalRendition);
                baseRendition = originalRendition.getCopy();
                penName = s.getText();
                // A stroke width of 2.0, for example, gives scale 2 and lineWidth 2, so the value
                // field shows 2 for line and fill types.
                if (originalRendition != null &&
                        originalRendition.getFloat(Rendition.STROKE_WIDTH) != null)
                    scale = originalRendition.getFloat(Rendition.STROKE_WIDTH).floatValue();
                else
                    scale = 1;
                lineWidth = scale;
                // Controls are refreshed from the new preview before the resource is published.
                updateValueControls();
                // The published resource wraps the chosen rendition under the swatch's name, and
                // customSelected is reset so getSelectedRendition can look the style up by that
                // name.
                currentResource = new NamedResource(originalRendition);
                currentResource.setName(sampleSwatch.getText());
                setSelectedResource(currentResource);
                customSelected = false;
            }
        }
    };
    private Swatch selectedSwatch = null;
    /**
     * Taken from the first resource in modelChanged; getSelectedRendition uses it to build a
     * NamedRendition.
     */
    private javax.naming.Context context = null;

    Swatch[] swatches = null;

    private static final String OVERRIDE_ACTION = "override";
    private static final String OK_ACTION = "ok";
    private static final String CANCEL_ACTION = "cancel";
    private static final String CUSTOMIZE_ACTION = "customize";

    /**
     * Size handed to the preview swatch at creation; buildLayout later sets its preferred size to
     * 120 wide and 58 or 78 high.
     */
    private static final int SAMPLE_WIDTH = 100;
    private static final int SAMPLE_HEIGHT = 48;

    private static final LinearUnit defaultUnit = LinearUnit.point;
    private javax.swing.JScrollPane scrollPane = null;
    private NamedResource currentResource = null;
    private Rendition originalRendition = null;
    /**
     * Created lazily by getNumberFormat.
     */
    private NumberFormat numberFormat = null;

    /**
     *  Constructor
     *
     * @param swatchList renditions to show as swatches
     * @param sampleRendition initial rendition of the sample swatch
     * @param title panel title
     * @param largeSample whether swatches are drawn large
     */

    public SwatchStylePanel(List swatchList, Rendition sampleRendition,
                            String title, boolean largeSample)
    {
        // With no sample rendition, an empty RenditionImpl becomes the editing base.
        if (sampleRendition != null) {
            baseRendition = sampleRendition.getCopy();
        } else {
            baseRendition = new RenditionImpl();
        }
        this.largeSample = largeSample;
        this.title = title;

        int styleCount = 0;
        if (swatchList != null) {
            styleCount = swatchList.size();
        }

        Swatch[] tmpSwatches = new Swatch[styleCount];

        if (swatchList != null) {
            int i = 0;
            for (Iterator iter = swatchList.iterator(); iter.hasNext();) {
                Rendition rendition = (Rendition)iter.next();
                // The array index is evaluated before i is read for the name, so the swatch at
                // index 0 is named "style #1", index 1 "style #2", and so on.
                tmpSwatches[i++] = new Swatch("style #" + i,
                        rendition,
                        Swatch.guessGeometryType(rendition), largeSample);
            }
        }
        Rendition selectedRendition = sampleRendition;

        // initialize to some default values
        if (selectedRendition == null) {
            selectedRendition = new RenditionImpl();
        }

        // This local shadows the field and is stored in it at the end of the constructor.
        Swatch selectedSwatch = new Swatch("Selected...", selectedRendition,
                Swatch.guessGeometryType(selectedRendition), largeSample);
        // The preview starts with an empty rendition and type 0, then takes text, rendition and
        // geometry type from the "Selected..." swatch.
        sampleSwatch = new Swatch("", new RenditionImpl(), 0, false,
                new Dimension(SAMPLE_WIDTH, SAMPLE_HEIGHT));
        swatches = tmpSwatches;
        sampleSwatch.setText(selectedSwatch.getText());
        sampleSwatch.setRendition(selectedSwatch.getRendition());
        sampleSwatch.setGeometryType(selectedSwatch.getGeometryType());
        this.selectedSwatch = selectedSwatch;

        // A layout failure is printed and the constructor still returns a panel.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // handle notices of model changes

    public void modelChanged()
    {
        // rebuild created swatches from resources in current model.
        List tmpModel = getModel();
        // Sorts the model list in place by natural order, so swatches appear in sorted order; the
        // elements must be mutually comparable.
        Collections.sort(tmpModel);
        int styleCount = tmpModel.size();
        swatches = new Swatch[styleCount];

        if (styleCount > 0) {
            Iterator iter = tmpModel.iterator();
            // The context is reset and then taken from the first resource in the model.
            context = null;
            int loc = 0;
            while (iter.hasNext()) {
                NamedResource resource = (NamedResource)iter.next();

                if (context == null)
                    context = resource.getContext();

                Rendition rendition = null;
                // If a resource's object cannot be read, the error is printed and an empty
                // rendition is used for its swatch.
                try {
                    rendition = (Rendition)resource.getObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rendition == null) {
                    rendition = new RenditionImpl();
                }
                // A resource named "brush_002" gets a gray fill when it has none.
                if (resource.getAtomicName().equals("brush_002")) {
                    if(rendition.getValue(Rendition.FILL) == null) {
                        rendition.setValue(Rendition.FILL, Color.gray);
                    }
                }
                // A name like "pen_071" gives 71; if that passes isPenCode, the rendition is drawn
                // as that pen with width 1 in red, and any name that parses to a pen index gets
                // geometry type 2.
                int pen = parsePenIndex(resource.getAtomicName());
                if (pen >=0 && isPenCode(pen))
                    RenditionFactory.renderizePen(pen, rendition, 1, Color.red);
                swatches[loc++] = new Swatch(resource.getAtomicName(),
                        rendition,
                        (pen >= 0) ? 2 :
                                Swatch.guessGeometryType(rendition), largeSample);
            }
        }
        // Needs scrollPane from buildLayout; the new table's view replaces the old one.
        styleList = new SwatchTable(swatches, sampleSwatch, largeSample);
        styleList.addPropertyChangeListener("Selected", swatchListener);
        scrollPane.setViewportView(styleList);
    }


    //  Update sample based on selections, etc
    void updateRendition() {

        // A failed parse, such as an empty field, leaves -2; any value of 0 or less counts as no
        // size, which clears FONT_SIZE for symbols and falls back to scale for other types.
        double symbolSize = -1;
        try {
            symbolSize =
                    getNumberFormat().parse(valueField.getText()).doubleValue();
        } catch (Exception e) {
           symbolSize = -2; // value will be used for a line thickness also...
        }

        Color symbolColor = colorChooser.getColor();

        if (baseRendition == null) {
            baseRendition = new RenditionImpl();
        }

        // The geometry-type values match the override combo: 1 is handled as a symbol, 3 as a
        // fill, and every other value as a line.
        switch (sampleSwatch.getGeometryType()) {
        case 1:
            // For example, "12" with point selected stores a Distance of 12 points as the font
            // size.
            if(symbolSize > 0){
                selectedUnit = (LinearUnit)unitCombo.getSelectedItem();
                Distance symbolSizeDist = new Distance(symbolSize, selectedUnit);
                baseRendition.setValue(Rendition.FONT_SIZE, symbolSizeDist);
            } else {
                baseRendition.setValue(Rendition.FONT_SIZE, null);
            }
            baseRendition.setValue(Rendition.SYMBOL_FOREGROUND, symbolColor);
            resultRendition = baseRendition.getCopy();
            break;

        case 3:
            Rendition fillRendition;

            // A nested fill rendition is merged into a new RenditionImpl, which gets the chosen
            // color as its foreground; a plain fill is replaced by the color itself.
            if (baseRendition.getValue(Rendition.FILL) instanceof Rendition) {
                Rendition origFillRendition = (Rendition)baseRendition.getValue(Rendition.FILL);
                fillRendition = new RenditionImpl();
                fillRendition.merge(origFillRendition);
                fillRendition.setValue(Rendition.SYMBOL_FOREGROUND, symbolColor);
                baseRendition.setValue(Rendition.FILL, fillRendition);
            } else {
                baseRendition.setValue(Rendition.FILL, symbolColor);
            }
            resultRendition = baseRendition.getCopy();
            // For fills, the stroke keeps its existing color, and only its width comes from the
            // field or scale.
            Color stroke = (Color)resultRendition.getValue(Rendition.STROKE);
            applyPen(penName, resultRendition, symbolSize > 0 ? (float)symbolSize: scale, stroke);
            break;

        // Types 0, 2 and any other value set the stroke color and apply the pen in that same
        // color.
        default:
            baseRendition.setValue(Rendition.STROKE, symbolColor);
            resultRendition = baseRendition.getCopy();
            applyPen(penName, resultRendition, symbolSize > 0 ? (float)symbolSize: scale, symbolColor);
        }
        sampleSwatch.setRendition(resultRendition);
    }

    // build the panel

    private void buildLayout() throws Exception {

        // swing layout stuff

        Insets indentedLabelInsets = new Insets(4, 2, 0, 2);

        Insets indentedControlInsets = new Insets(0, 2, 4, 2);

        Insets controlInsets = new Insets(0, 2, 0, 2);

        add(westPanel, BorderLayout.WEST);
        add(eastPanel, BorderLayout.EAST);
        add(southPanel, BorderLayout.SOUTH);

        // detail panel stuff

        GridBagConstraints controlC = new GridBagConstraints();
        selectedStylePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString(
                "explorer.label.style.selected_style")));
        if (showDetails) {

            // A color pick marks the style custom first and then redraws the sample.
            colorChooser.addColorChangeListener(new ColorChangeListener() {

                public void colorChange(ColorEvent e) {
                    labelStyleAsCustom();
                    updateRendition();
                }
            });

            // populate the selected style panel (labels & entry widgets are placed at creation)

            sampleSwatch.setPreferredSize(new Dimension(120, largeSample ? 78 : 58));

            // The sample spans two columns on row 0; the label and combo go on rows 1 and 2.
            controlC.gridx = 0;

            controlC.gridy = 0;

            controlC.gridwidth = 2;

            controlC.gridheight = 1;

            controlC.anchor = GridBagConstraints.WEST;

            controlC.insets = indentedControlInsets;

            selectedStylePanel.add(sampleSwatch, controlC);
            overrideCombo.addItem(defaultStyleLabelText);
            overrideCombo.addItem(fillStyleLabelText);
            overrideCombo.addItem(symbolStyleLabelText);
            overrideCombo.addItem(lineStyleLabelText);
            overrideCombo.setActionCommand(OVERRIDE_ACTION);
            overrideCombo.addActionListener(this);
            controlC.gridy++;
            controlC.gridwidth = 1;
            controlC.insets = indentedLabelInsets;
            selectedStylePanel.add(showSampleAsLabel, controlC);
            controlC.gridy++;
            controlC.insets = indentedControlInsets;
            selectedStylePanel.add(overrideCombo, controlC);
            // One constraints object is reused for every add; GridBagLayout stores a copy on each
            // add, so later changes do not move earlier components. Rows 3 to 6 go into
            // detailPanel, and detailPanel itself sits on row 7.
            controlC.gridy++;
            controlC.gridwidth = 2;
            controlC.insets = indentedLabelInsets;
            detailPanel.add(colorLabel, controlC);
            controlC.gridy++;
            controlC.insets = indentedControlInsets;
            detailPanel.add(colorChooser, controlC);
            controlC.gridy++;
            controlC.insets = indentedLabelInsets;
            detailPanel.add(sizeLabel, controlC);
            controlC.gridy++;
            controlC.insets = controlInsets;
            controlC.gridwidth = 1;
            detailPanel.add(valueField, controlC);
            controlC.gridx++;
            detailPanel.add(unitCombo, controlC);
            controlC.gridx--;
            controlC.gridy++;
            // The listener must be added after setDocument; added earlier, it would stay on the
            // replaced document and never fire.
            valueField.setDocument(new DecimalDocument(false, true));
            valueField.addKeyListener(keyListener);
            valueField.getDocument().addDocumentListener(documentListener);
            selectedStylePanel.add(detailPanel, controlC);
            eastPanel.add(selectedStylePanel, BorderLayout.NORTH);
        }

        // populate the style lists panel

        styleList = new SwatchTable(swatches, sampleSwatch, largeSample);
        styleList.addPropertyChangeListener("Selected", swatchListener);
        scrollPane = new JScrollPane(styleList);
        scrollPane.setPreferredSize(new Dimension(210, 242));
        westPanel.add(scrollPane);

        unitCombo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {

                // Each unit change sends a DESELECTED and a SELECTED event, and skipping
                // DESELECTED redraws once per change.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;
                if(updatingUnit)
                    labelStyleAsCustom();
                updateRendition();
            }
        });
        // The controls stay disabled until updateValueControls enables them after a selection or
        // an override.
        valueField.setEnabled(false);
        colorChooser.setEnabled(false);
        unitCombo.setEnabled(false);
    }

    /**
     *  Invoked when the sample type is chosen in the override combo box.
     *
     * @param evt
     */

    public void actionPerformed(ActionEvent evt) {
        String action = evt.getActionCommand();

        if (action.equals(OVERRIDE_ACTION)) {
            int newGeomType = 0;
            boolean showSelected = true;

            // Index 1 (fill) maps to type 3, index 2 (symbol) to 1, and index 3 (line) to 2; index
            // 0 uses the list's selected type, or a guess from the preview's rendition when that
            // is 0.
            switch (overrideCombo.getSelectedIndex()) {
            case 1:
                newGeomType = 3;
                break;

            case 2:
                newGeomType = 1;
                break;

            case 3:
                newGeomType = 2;
                break;

            default:
                showSelected = false;
                newGeomType = styleList.getSelectedGeomType();
                if (newGeomType == 0)
                    newGeomType = Swatch.guessGeometryType(sampleSwatch.getRendition());
            }
            // The preview is unlocked so its type can change, then locked only when an explicit
            // override is chosen; Default leaves it unlocked.
            sampleSwatch.setLocked(false);
            sampleSwatch.setGeometryType(newGeomType);
            sampleSwatch.setLocked(showSelected);
            updateValueControls();
        }
    }

    void updateValueControls() {
        int symbolType = sampleSwatch.getGeometryType();
        Color foreColor = null;
        Rendition r = sampleSwatch.getRendition();
        if (r == null)
            r =  new RenditionImpl();
        NumberFormat nf = getNumberFormat();
        switch (symbolType) {
        case 1:
            colorLabel.setText(symbolColorLabelText);
            foreColor = (Color)r.getValue(Rendition.SYMBOL_FOREGROUND);
            colorChooser.setColor(foreColor);
            sizeLabel.setText(symbolSizeLabelText);
            // A size of 12 points, for example, shows "12" and selects point, with updatingUnit
            // cleared so the change is not marked custom.
            if(r.getDistance(Rendition.FONT_SIZE) != null) {
                Distance sz = r.getDistance(Rendition.FONT_SIZE);
                LinearUnit lu = sz.getLinearUnit();
                valueField.setText(nf.format(sz.getScalarValue(lu)));
                updatingUnit = false;
                unitCombo.setSelectedUnit(lu);
                updatingUnit = true;
            } else {
                // With no font size, the field is emptied and the unit returns to defaultUnit.
                valueField.setText("");
                updatingUnit = false;
                unitCombo.setSelectedUnit(defaultUnit);
                updatingUnit = true;
            }
            break;
        case 0:
        case 2:
            colorLabel.setText(lineColorLabelText);
            foreColor = (Color)r.getValue(Rendition.STROKE);
            colorChooser.setColor(foreColor);
            sizeLabel.setText(lineThicknessLabelText);
            // A lineWidth of 0 or less shows an empty field.
            if (lineWidth > 0) {
                valueField.setText(nf.format(lineWidth));
            } else {
                valueField.setText("");
            }
            break;
        default:
            colorLabel.setText(fillColorLabelText);
            // The fill color comes either from a Color fill or from a nested rendition's
            // SYMBOL_FOREGROUND; a failed cast is printed.
            try {
                if (r.getValue(Rendition.FILL) instanceof Color)
                    foreColor = (Color)r.getValue(Rendition.FILL);
                else if (r.getValue(Rendition.FILL) instanceof Rendition)
                        foreColor =
                                (Color)(((Rendition)r.getValue(Rendition.FILL))
                                        .getValue(Rendition.SYMBOL_FOREGROUND));
                else
                    foreColor = null;
                colorChooser.setColor(foreColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (foreColor != null) {
                colorChooser.setColor(foreColor);
            }
             sizeLabel.setText(lineThicknessLabelText);
            if (lineWidth > 0) {
                valueField.setText(nf.format(lineWidth));
            } else {
                valueField.setText("");
            }
        }
        valueField.setEnabled(true);
        colorChooser.setEnabled(true);
        // The unit combo is enabled only for symbols; other types reset it to point without
        // marking the style custom.
        if(symbolType == 1) {
            unitCombo.setEnabled(true);
        } else {
            updatingUnit = false;
            unitCombo.setSelectedUnit(LinearUnit.point);
            updatingUnit = true;
            unitCombo.setEnabled(false);
        }
    }


    public void setSelectedGeomType(int type) {
        styleList.setSelectedGeomType(type);
    }


    public void clearSelection() {
        styleList.clearSelection();
    }

    /**
     * Returns the panel to its no-selection state: default override, disabled controls, the
     * preview showing r, and a null published resource.
     */
    public void cleanupAfterCancel(Rendition r) {
        clearSelection();
        overrideCombo.setSelectedIndex(0);
        colorChooser.setColor(null);
        colorChooser.setEnabled(false);
        valueField.setText("");
        valueField.setEnabled(false);
        sampleSwatch.setRendition(r);
        currentResource = null;
        setSelectedResource(currentResource);
    }

    /**
     * Drops the list selection and publishes a resource named with the custom-style label that
     * wraps the last chosen rendition.
     */
    public void labelStyleAsCustom() {
        clearSelection();
        customSelected = true;
        currentResource = new NamedResource(originalRendition);
        currentResource.setName(customStyleLabelText);
        setSelectedResource(currentResource);
    }

    public Swatch getSelectedSwatch() {
        return sampleSwatch;
    }

    /**
     * With customSelected false, currentResource must be non-null, that is, a swatch must have
     * been chosen.
     */
    public Rendition getSelectedRendition() {
        Rendition rendition = null;
        if (!customSelected &&
                !currentResource.getName().equals("brush_002") &&
                !isPenCode(parsePenIndex(currentResource.getName())) ) {
            // Listed styles are returned by name through the context, except "brush_002" and pen
            // codes, which return the preview's rendition because their look was built here.
            rendition = new NamedRendition(context, currentResource.getName());
        } else {
            rendition = sampleSwatch.getRendition();
        }
        // if we're a font thingy, modify the rendition in place.
        if(sampleSwatch.isSymbolTrueType()){
            rendition.setValue(Rendition.SYMBOL_MODE, Rendition.SymbolMode.FONT);
            rendition.setValue(Rendition.SYMBOL_URL, null);
        }
        return rendition;
    }

    /**
     * Records the requested width in lineWidth and passes it on divided by scale; with scale 2, an
     * entered 4 reaches renderizePen as 2. A non-pen name gives pen code -1.
     */
    private void applyPen(String penName, Rendition sampleRendition,
                          float penWidth, Color color) {
        lineWidth = penWidth;
        int penCode = -1;
        penCode = parsePenIndex(penName);
        if(scale > 0){
            penWidth = penWidth / scale;
        }
        RenditionFactory.renderizePen(penCode, sampleRendition,
                penWidth, color);
    }

    /**
     * The length check keeps substring(4,7) in range: "pen_071" gives 71, while "pen_ab" or
     * "pen_x1y" gives -1.
     */
    private int parsePenIndex(String name) {
        int ret = -1;
        if ((name != null) && (name.length() >= 7) &&
                                    (name.startsWith("pen_"))) {
            try {
                ret = Integer.parseInt(name.substring(4, 7));
            } catch (Exception e) {
                // not a numbered pen name
            }
        }
        return ret;

    }

    /**
     * True only for codes in the listed ranges; for example, 82, 90 and -1 all return false.
     */
    private boolean isPenCode(int penCode) {
        return (((penCode >= 63) && (penCode <= 81)) ||
                ((penCode >= 83) && (penCode <= 89)) ||
                ((penCode >= 91) && (penCode <= 97)) ||
                ((penCode >= 99) && (penCode <= 105)) ||
                ((penCode >= 107) && (penCode <= 109)) ||
                penCode == 118);
    }

    /**
     * Created once with the default locale and shared by parsing and formatting, so a value
     * written to the field parses back the same way.
     */
    private NumberFormat getNumberFormat()
    {
        if (numberFormat==null) {
            numberFormat = NumberFormat.getNumberInstance();
        }
        return numberFormat;
    }
}
