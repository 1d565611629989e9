/*
 * Shows one survey in the survey list and turns the user's choices into display settings. Each
 * band gets a row with a label, three colour buttons and a range slider, and one button group per
 * colour lets only one band carry that colour. Any colour click, View or Sum toggle, or finished
 * slider drag marks the survey for reloading and posts colour-map and repaint messages. Other code
 * reads the choices back through the lists and getters, indexed by band in the order refresh built
 * them.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.util.DoubleBoundedRangeModel;
import edu.teltevex.CAST.ArchaeoFusion.util.Function;
import edu.teltevex.CAST.ArchaeoFusion.util.JDoubleRangeSlider;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The entry of one survey in the survey list: its name, whether it is viewed (active) and summed,
 * and per band a red, green and blue radio button and a slider of the displayed range in standard
 * deviations from the band mean. One band at a time carries each colour.
 */
public class SurveyPanel extends JPanel {

    /**
     * Button i is band i's button for that colour; refresh clears and refills these lists.
     */
    public Vector<JRadioButton> redRadioButtonList = new Vector<JRadioButton>();
    public Vector<JRadioButton> greenRadioButtonList = new Vector<JRadioButton>();
    public Vector<JRadioButton> blueRadioButtonList = new Vector<JRadioButton>();
    /**
     * Slider i belongs to band i; it gives the band's lower and upper range.
     */
    Vector<JDoubleRangeSlider> numberOfStandardDeviationsSliderList = new Vector<JDoubleRangeSlider>();
    Vector<JLabel> bandLabelList = new Vector<JLabel>();

    Survey survey;
    /**
     * Highlight state of the entry, shown as its border colour.
     */
    boolean selected = false;
    JLabel nameLabel = new JLabel();
    JCheckBox activeCheckBox = new JCheckBox("View", true);
    JCheckBox summedCheckBox = new JCheckBox("Sum", false);
    JPanel bandPanel = new JPanel();

    /**
     * Shared by the two check boxes and every colour button, so each of them triggers a reload.
     */
    ActionListener colorListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            displayChanged();
        }
    };
    ChangeListener sliderListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            // the slider hands on its range model's events
            if (!((DoubleBoundedRangeModel) e.getSource()).getValueIsAdjusting())
                displayChanged();
        }
    };

    public SurveyPanel(Survey survey) {
        this.survey = survey;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        Box header = Box.createHorizontalBox();
        header.add(nameLabel);
        header.add(Box.createHorizontalGlue());
        header.add(activeCheckBox);
        header.add(summedCheckBox);
        add(header);
        bandPanel.setLayout(new BoxLayout(bandPanel, BoxLayout.Y_AXIS));
        add(bandPanel);
        activeCheckBox.addActionListener(colorListener);
        summedCheckBox.addActionListener(colorListener);
        // Sets the light-grey border of an unselected entry before the rows are built.
        setSelected(false);
        refresh();
    }

    /**
     * Rebuilds the band rows from the survey: one slider and one red/green/blue trio per band. Band
     * 1 starts red, band 2 green and band 3 blue (a single band is grey, all three).
     */
    public void refresh() {
        nameLabel.setText(survey.getName());
        int numberOfBands = survey.getNumberOfBands();
        String[] bandNames = survey.getBandNames();
        // Old rows, list entries and button groups are dropped, so after a change in band count
        // the lists again hold exactly one entry per band.
        bandPanel.removeAll();
        redRadioButtonList.clear();
        greenRadioButtonList.clear();
        blueRadioButtonList.clear();
        numberOfStandardDeviationsSliderList.clear();
        bandLabelList.clear();
        // New groups each time, so the one-band-per-colour rule covers only the current rows.
        ButtonGroup red = new ButtonGroup();
        ButtonGroup green = new ButtonGroup();
        ButtonGroup blue = new ButtonGroup();
        for (int band = 0; band < numberOfBands; band++) {
            Box row = Box.createHorizontalBox();
            // A missing name array, a short array or a null entry falls back to a 1-based label:
            // band index 0 shows "Band 1".
            String name = (bandNames != null && band < bandNames.length && bandNames[band] != null) ? bandNames[band] : "Band " + (band + 1);
            JLabel label = new JLabel(name);
            label.setPreferredSize(new Dimension(60, 20));
            bandLabelList.add(label);
            row.add(label);
            JRadioButton r = colorButton(Color.RED, red, band == 0, redRadioButtonList);
            // With two bands, band 0 starts red and band 1 green, and no blue button starts
            // selected, since band == 2 never occurs.
            JRadioButton g = colorButton(Color.GREEN.darker(), green, numberOfBands == 1 ? band == 0 : band == 1, greenRadioButtonList);
            JRadioButton b = colorButton(Color.BLUE, blue, numberOfBands == 1 ? band == 0 : band == 2, blueRadioButtonList);
            row.add(r);
            row.add(g);
            row.add(b);
            JDoubleRangeSlider slider = new JDoubleRangeSlider(SwingConstants.HORIZONTAL, -5.0, 5.0, -2.0, 2.0, false, true, true, 0.1);
            // Each slider reports through the shared listener, so only finished drags count.
            slider.addChangeListener(sliderListener);
            numberOfStandardDeviationsSliderList.add(slider);
            row.add(slider);
            bandPanel.add(row);
        }
        // Needed because rows may be replaced while the panel is already on screen.
        revalidate();
        repaint();
    }

    /**
     * The background shows the colour, the group keeps one band per colour, and the list position
     * equals the band because bands are built in order.
     */
    JRadioButton colorButton(Color color, ButtonGroup group, boolean selected, Vector<JRadioButton> list) {
        JRadioButton button = new JRadioButton();
        button.setBackground(color);
        button.setSelected(selected);
        group.add(button);
        button.addActionListener(colorListener);
        list.add(button);
        return button;
    }

    void displayChanged() {
        // The survey is marked before the messages go out, so their handlers find it due for
        // reloading.
        survey.setMarkedForLoading(true);
        UniversalMessenger.post("colorMapChanged");
        UniversalMessenger.post("repaintLandscape");
    }

    public Survey getSurvey() {
        return survey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Two-pixel border: blue when selected, light grey otherwise.
        setBorder(BorderFactory.createLineBorder(selected ? Color.BLUE : Color.LIGHT_GRAY, 2));
        repaint();
    }

    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    public void setActive(boolean active) {
        activeCheckBox.setSelected(active);
    }

    public boolean isSummed() {
        return summedCheckBox.isSelected();
    }

    public void setSummed(boolean summed) {
        summedCheckBox.setSelected(summed);
    }

    public Vector<JRadioButton> getRedRadioButtonList() {
        return redRadioButtonList;
    }

    public Vector<JRadioButton> getGreenRadioButtonList() {
        return greenRadioButtonList;
    }

    public Vector<JRadioButton> getBlueRadioButtonList() {
        return blueRadioButtonList;
    }

    public Vector<JDoubleRangeSlider> getNumberOfStandardDeviationsSliderList() {
        return numberOfStandardDeviationsSliderList;
    }

    /** Lower end of each band's slider, in standard deviations from the mean. */
    public double[] getLowerNumberOfStandardDeviations() {
        // One entry per slider, that is per band, in band order.
        double[] lower = new double[numberOfStandardDeviationsSliderList.size()];
        for (int band = 0; band < lower.length; band++)
            lower[band] = numberOfStandardDeviationsSliderList.get(band).getMinimumValue();
        return lower;
    }

    public double[] getUpperNumberOfStandardDeviations() {
        double[] upper = new double[numberOfStandardDeviationsSliderList.size()];
        for (int band = 0; band < upper.length; band++)
            upper[band] = numberOfStandardDeviationsSliderList.get(band).getMaximumValue();
        return upper;
    }

    /** Lets each band's slider show data values next to its standard deviations. */
    public void setSliderFunction(Vector<Function> functions) {
        // Stops at the shorter of the two lists; extra functions or extra sliders are left alone.
        for (int band = 0; band < functions.size() && band < numberOfStandardDeviationsSliderList.size(); band++)
            numberOfStandardDeviationsSliderList.get(band).setFunction(functions.get(band));
    }

    public boolean isBandSetAsAnyColor(int band) {
        // The band index must be within the current rows; true when the band is red, green or
        // blue.
        return redRadioButtonList.get(band).isSelected() || greenRadioButtonList.get(band).isSelected() || blueRadioButtonList.get(band).isSelected();
    }
}
