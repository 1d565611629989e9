/*
 * Builds, for each survey tile, a text command that contrast-stretches the chosen bands between an
 * input minimum and maximum with a gamma. The limits are typed in, taken from the data's per-band
 * minimum and maximum, or set at the mean plus or minus a number of standard deviations. The
 * constructor lays out one parameter box per mode, and the combo box listener swaps which box is
 * shown, tracking it in currentMehod. globalPreOperation fills the shared statistics from the
 * tiles' current images, and getCommand reads them in the min-max and standard deviation modes.
 * getCommand clamps the limits into 0..1, emits one line per band, stacks the results and clears
 * the temporaries.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class defines a contrast stretch of the data
 * The user can choose between manual, min-max or standard deviation limits
 * The user can set the parameter of the stretch
 * 
 */



public class OperationSTRETCH extends MatlabOperation{
    
      
    /**
     * The three mode names are compared as literals in the listener and in getCommand, so renaming
     * one here needs the same change in both places.
     */
    String[] methods = { "manual", "min-max", "standard deviation" };
    JComboBox methodsComboBox = new JComboBox(methods);
    Box manualBox = Box.createVerticalBox();

    JTextField inputMinimumField = new JTextField("0");
    JTextField inputMaximumField = new JTextField("1");
    JTextField gammaFieldManual = new JTextField("1");

    Box standardDeviationBox = Box.createVerticalBox();
    JTextField standardDeviationTextField = new JTextField("2");
    JTextField gammaFieldStandardDeviation = new JTextField("1");

    Box minMaxBox = Box.createVerticalBox();
    JTextField gammaFieldMinMax = new JTextField("1");

    /**
     * Holds the mode whose box is on the panel. It starts as "manual" because the constructor adds
     * manualBox first, and the listener reads its old value to remove that box before taking the
     * new selection.
     */
    String currentMehod = "manual";
    
    double calculatedMin = 0;
    double calculatedMax = 1;

    /**
     * One accumulator per band. It is only created in globalPreOperation, so the min-max and
     * standard deviation modes of getCommand need that call to have run first.
     */
    Statistics statistics;
    
    public OperationSTRETCH() {

        super("Stretch", true);

        setUserModifiableComponents(methodsComboBox, inputMinimumField, inputMaximumField, gammaFieldManual,
        standardDeviationTextField, gammaFieldStandardDeviation, gammaFieldMinMax);

        // Setting a new document drops the text given in the field's initializer, so each field's
        // default is set again right after its filter is installed. The filter is given digits,
        // the minus sign and the decimal point.
        inputMinimumField.setDocument(new JTextFieldFilter("-0123456789."));
        inputMinimumField.setText("0");
        inputMaximumField.setDocument(new JTextFieldFilter("-0123456789."));
        inputMaximumField.setText("1");
        gammaFieldManual.setDocument(new JTextFieldFilter("-0123456789."));
        gammaFieldManual.setText("1");

        standardDeviationTextField.setDocument(new JTextFieldFilter("-0123456789."));
        standardDeviationTextField.setText("2");
        gammaFieldStandardDeviation.setDocument(new JTextFieldFilter("-0123456789."));
        gammaFieldStandardDeviation.setText("1");
        gammaFieldMinMax.setDocument(new JTextFieldFilter("-0123456789."));
        gammaFieldMinMax.setText("1");
        
        methodsComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
       
                //remove the current parameter box
                if ("manual".equals(currentMehod)) {
                    // Removal must use the previous mode, before currentMehod is overwritten, or
                    // the old box would stay on the panel beside the new one.
                    parametersPanel.remove(manualBox);
                } else if ("min-max".equals(currentMehod)) {

                    parametersPanel.remove(minMaxBox);

                } else if ("standard deviation".equals(currentMehod)) {
                    parametersPanel.remove(standardDeviationBox);
                }

                //get new method
                currentMehod = (String) (methodsComboBox.getSelectedItem());

                //add new method box
                if ("manual".equals(currentMehod)) {

                    parametersPanel.add(manualBox);
                } else if ("min-max".equals(currentMehod)) {

                    parametersPanel.add(minMaxBox);
                } else if ("standard deviation".equals(currentMehod)) {
                    
                    parametersPanel.add(standardDeviationBox);
                }

                //refresh
                parametersPanel.revalidate();
                // Without the revalidate just above, the panel would not lay out again. Repainting
                // then shows the swapped box at once instead of at the next layout.
                parametersPanel.repaint();

            } // actionPerformed(ActionEvent)
        });

        
        setSize(methodsComboBox, 50, 20, 100, 20, 200, 20);

        //for manual
        Box p1 = Box.createHorizontalBox();
        JLabel outputMinimum = new JLabel("Input Minimum");
        setSize(outputMinimum, 50, 20, 100, 20, 100, 20);
        p1.add(outputMinimum);
        setSize(inputMinimumField, 50, 20, 80, 20, 80, 20);
        p1.add(inputMinimumField);

        Box p2 = Box.createHorizontalBox();
        JLabel outputMaximum = new JLabel("Input Maximum");
        setSize(outputMaximum, 50, 20, 100, 20, 100, 20);
        p2.add(outputMaximum);
        setSize(inputMaximumField, 50, 20, 80, 20, 80, 20);
        p2.add(inputMaximumField);

        Box p3 = Box.createHorizontalBox();
        JLabel gammaManual = new JLabel("Gamma");
        setSize(gammaManual, 50, 20, 100, 20, 100, 20);
        p3.add(gammaManual);
        setSize(gammaFieldManual, 50, 20, 80, 20, 80, 20);
        p3.add(gammaFieldManual);

        manualBox.add(p1);
        manualBox.add(p2);
        manualBox.add(p3);
        
         //for minMax
        Box p4 = Box.createHorizontalBox();
        // Only gamma is asked for in this mode, since its limits come from the collected
        // statistics.
        JLabel gammaMinMax = new JLabel("Gamma");
        setSize(gammaMinMax, 50, 20, 100, 20, 100, 20);
        p4.add(gammaMinMax);
        setSize(gammaFieldMinMax, 50, 20, 80, 20, 80, 20);
        p4.add(gammaFieldMinMax);

        minMaxBox.add(p4);
        
        //for standard deviation
        Box p5 = Box.createHorizontalBox();
        JLabel standardDeviationLabel = new JLabel("# of Standard Deviations");
        setSize(standardDeviationLabel, 50, 20, 100, 20, 100, 20);
        p5.add(standardDeviationLabel);
        setSize(standardDeviationTextField, 50, 20, 80, 20, 80, 20);
        p5.add(standardDeviationTextField);

        Box p6 = Box.createHorizontalBox();
        JLabel gammaStandardDeviation = new JLabel("Gamma");
        setSize(gammaStandardDeviation, 50, 20, 100, 20, 100, 20);
        p6.add(gammaStandardDeviation);
        setSize(gammaFieldStandardDeviation, 50, 20, 80, 20, 80, 20);
        p6.add(gammaFieldStandardDeviation);

        standardDeviationBox.add(p5);
        standardDeviationBox.add(p6);
        
        

        //add everything to the parameter panel
        parametersPanel.add(methodsComboBox);
        // The manual box goes in by default to match the initial value of currentMehod.
        parametersPanel.add(manualBox);

    } // constructor
    
    
    
    @Override
    public void globalPreOperation(Survey survey) {

        // Created fresh on each call, so values from an earlier run are not mixed in. It is sized
        // by the survey's band count, while each tile's band count is read from its first pixel
        // below.
        statistics = new Statistics(survey.getNumberOfBands());

        for (SurveyTile surveyTile : survey.getSurveyTileList()) {

            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

            // Width and height come from the current image, which the loops read and which an
            // earlier resampling may have made a different size from the source image.
            int width = surveyTileData.getCurrentImage().length;
            int height = surveyTileData.getCurrentImage()[0].length;
            int ix = 0;
            int iy = 0;
            int sx = 0;
            int sy = 0;

            // Boundary coordinates map to pixel indices as (coordinate - tile offset) / tile size
            // * pixels. For offset 0, tile size 10, width 100 and a boundary from 2.5 to 5, ix is
            // 2.5/10*100+1 = 26 and sx is 50, so columns 26 to 49 are read.
            if (FilterType.BOUNDING_BOX == getFilterType()) {

                ix = (int) ((getBoundary().getMinX() - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX() * width + 1);
                iy = (int) ((getBoundary().getMinY() - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY() * height + 1);

                sx = (int) ((getBoundary().getMaxX() - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX() * width);
                sy = (int) ((getBoundary().getMaxY() - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY() * height);

                // Clamping keeps the box inside the image, so the loops below never index past its
                // edges.
                if (ix < 0) {
                    ix = 0;
                }

                if (iy < 0) {
                    iy = 0;
                }

                if (sx > width) {
                    sx = width;
                }

                if (sy > height) {
                    sy = height;
                }

                // Tiles the box misses, or where it leaves no pixel after clamping, add nothing to
                // the statistics.
                if (sy < 0 | sx < 0 | ix > width | iy > height | ix >= sx | iy >= sy) {
                    continue;
                }

                int boundarySizeX = sx - ix;
                int boundarySizeY = sy - iy;

                int bands = surveyTileData.getCurrentImage()[0][0].length;
                
                // Loop counters run from zero over the box size and are shifted by ix and iy, so
                // the reads cover the half-open range [ix, sx) by [iy, sy).
                for (int x = 0; x < boundarySizeX; x++) {
                    for (int y = 0; y < boundarySizeY; y++) {
                        for (int band = 0; band < bands; band++) {
                            statistics.update(band, surveyTileData.getCurrentImage()[x + ix][y + iy][band]);
                        }
                    }
                }

            } else if (FilterType.SELECTED_TILES == getFilterType() && isOperatesOn(surveyTile)) {

                // With selected tiles, only tiles for which isOperatesOn is true are counted, and
                // each counts in full. A filter type matched by none of these branches counts no
                // tile.
                sx = surveyTileData.getCurrentImage().length;
                sy = surveyTileData.getCurrentImage()[0].length;

                int boundarySizeX = surveyTileData.getCurrentImage().length;
                int boundarySizeY = surveyTileData.getCurrentImage()[0].length;

                int bands = surveyTileData.getCurrentImage()[0][0].length;
                
                for (int x = 0; x < boundarySizeX; x++) {
                    for (int y = 0; y < boundarySizeY; y++) {
                        for (int band = 0; band < bands; band++) {
                            statistics.update(band, surveyTileData.getCurrentImage()[x][y][band]);
                        }
                    }
                }
            } else if (FilterType.NONE == getFilterType()) {

                // With no filter, every pixel of every tile feeds the statistics.
                sx = surveyTileData.getCurrentImage().length;
                sy = surveyTileData.getCurrentImage()[0].length;

                int boundarySizeX = surveyTileData.getCurrentImage().length;
                int boundarySizeY = surveyTileData.getCurrentImage()[0].length;

                int bands = surveyTileData.getCurrentImage()[0][0].length;
                
                for (int x = 0; x < boundarySizeX; x++) {
                    for (int y = 0; y < boundarySizeY; y++) {
                        for (int band = 0; band < bands; band++) {
                            statistics.update(band, surveyTileData.getCurrentImage()[x][y][band]);
                        }
                    }
                }

            }

        }

    }
    
    @Override
    public String getCommand(String destinationVariableName, String sourceVariableName ,SurveyTile surveyTile){

        // The arrays are sized by this tile's band count, and the same band index picks the
        // statistic for that band.
        int numberOfBands = surveyTile.getNumberOfBands();

        double[] inputMinimum = new double[numberOfBands];
        double[] inputMaximum = new double[numberOfBands];
        double[] gamma = new double[numberOfBands];

        // In manual mode every band gets the same three values. A blank field keeps the default 0,
        // 1 or 1, and text that Double.parseDouble rejects throws NumberFormatException out of
        // getCommand.
        if ("manual".equals(currentMehod)) {

            for (int index = 0; index < numberOfBands; index++) {

                inputMinimum[index] = 0;
                inputMaximum[index] = 1;
                gamma[index] = 1;

                String minString = inputMinimumField.getText().trim();
                String maxString = inputMaximumField.getText().trim();
                String gammaString = gammaFieldManual.getText().trim();

                if (minString.length() > 0) {
                    inputMinimum[index] = Double.parseDouble(inputMinimumField.getText().trim());
                }

                if (maxString.length() > 0) {
                    inputMaximum[index] = Double.parseDouble(inputMaximumField.getText().trim());

                }

                if (gammaString.length() > 0) {
                    gamma[index] = Double.parseDouble(gammaString);
                }

            }
        } else if ("min-max".equals(currentMehod)) {

            for (int index = 0; index < numberOfBands; index++) {

                inputMinimum[index] = 0;
                inputMaximum[index] = 1;
                gamma[index] = 1;

                String gammaString = gammaFieldMinMax.getText().trim();

                // These limits come from the minimum and maximum gathered over all counted pixels
                // of the whole survey, not just this tile.
                inputMinimum[index] = statistics.getMin(index);
                inputMaximum[index] = statistics.getMax(index);

                if (gammaString.length() > 0) {
                    gamma[index] = Double.parseDouble(gammaString);
                }

            }
        } else if ("standard deviation".equals(currentMehod)) {

            for (int index = 0; index < numberOfBands; index++) {

                inputMinimum[index] = 0;
                inputMaximum[index] = 1;
                gamma[index] = 1;

                String numberOfstandardDeviationsString = standardDeviationTextField.getText().trim();
                String gammaString = gammaFieldStandardDeviation.getText().trim();

                // The limits are the mean minus and plus k standard deviations; with mean 0.5,
                // deviation 0.1 and k 2 they are 0.3 and 0.7. A blank k keeps 0 and 1.
                if (numberOfstandardDeviationsString.length() > 0) {

                    double numberOfstandardDeviations = Double.parseDouble(numberOfstandardDeviationsString);

                    inputMinimum[index] = statistics.getMean(index) - statistics.getStandardDeviation(index) * numberOfstandardDeviations;
                    inputMaximum[index] = statistics.getMean(index) + statistics.getStandardDeviation(index) * numberOfstandardDeviations;

                }

                if (gammaString.length() > 0) {
                    gamma[index] = Double.parseDouble(gammaString);
                }

            }

        }

        // Limits are pulled into the 0..1 range, so standard deviation limits of -0.1 and 0.9
        // become 0 and 0.9.
        for (int index = 0; index < numberOfBands; index++) {

            if (inputMinimum[index] < 0) {
                inputMinimum[index] = 0;
            }

            if (inputMaximum[index] > 1) {
                inputMaximum[index] = 1;
            }

        }

        String string = "";

        // The command's band numbers start at 1, while the arrays and isBandOperated use 0-based
        // indexes, hence index - 1.
        for (int index = 1; index <= numberOfBands; index++) {

            if(this.isBandOperated(index-1)){
                
                // For source A, band 2, limits 0.3 and 0.7 and gamma 1, this gives
                // operationSTRETCH2 = amStretch(A(:,:,2),[ 0.3 0.7 ],[ 0 1 ],1.0); with the output
                // range fixed at 0 to 1.
                string += "operationSTRETCH" + index + " = amStretch(" + sourceVariableName  + "(:,:," + index + "),[ " + inputMinimum[index - 1]
                        + " " + inputMaximum[index - 1] + " ],[ 0 1 ]," + gamma[index - 1] + ");";
            }else{
                
                // Bands not operated on are copied unchanged, so the stack below still holds every
                // band in order.
                string += "operationSTRETCH" + index + " = " + sourceVariableName  + "(:,:," + index + ");";
            }      
        }

        // The per-band results are joined along the third dimension into the destination, in band
        // order.
        string += destinationVariableName + " = cat(3";

        for (int index = 1; index <= numberOfBands; index++) {
            string += ",operationSTRETCH" + index;
        }

        string += ");";
            
        // Each temporary is cleared after the stack, so none is left behind once the command has
        // run.
        for (int index = 1; index <= numberOfBands; index++) {
            string += "clear operationSTRETCH" + index +";";
        }    
                
        return string;

    }
    
    @Override
    public void setParameters(HashMap<String, String> parameters) {
       
        // The keys match those written by getParameters, and only the six text fields are
        // restored.
        inputMinimumField.setText(parameters.get("inputMinimum"));
        inputMaximumField.setText(parameters.get("inputMaximum"));
        gammaFieldManual.setText(parameters.get("gammaManual"));
        standardDeviationTextField.setText(parameters.get("standardDeviation"));
        gammaFieldStandardDeviation.setText(parameters.get("gammaStandardDeviation"));
        gammaFieldMinMax.setText(parameters.get("gammaMinMax"));
         
    };
    
    @Override
    public HashMap<String, String> getParameters() {
       
        HashMap<String, String> parameters = new HashMap<String, String>();
            // Values are trimmed, the same trimming that getCommand applies before parsing.
            parameters.put("inputMinimum",inputMinimumField.getText().trim());
            parameters.put("inputMaximum",inputMaximumField.getText().trim());
            parameters.put("gammaManual",gammaFieldManual.getText().trim());
            parameters.put("standardDeviation",standardDeviationTextField.getText().trim());
            parameters.put("gammaStandardDeviation",gammaFieldStandardDeviation.getText().trim());
            parameters.put("gammaMinMax",gammaFieldMinMax.getText().trim());
        return parameters;
         
    };
    
}
