/*
 * One-dimensional Fourier filter for survey tiles, run as a Matlab operation on the selected
 * bands. The Filter button runs runAction on a worker thread, which sends one band of the prior
 * result image to a Matlab design figure and keeps the mask and band limits returned after the
 * user closes it. When the operation is applied, preOperation places that mask in Matlab,
 * getCommand applies it to each operated band along the traverse direction, and postOperation
 * clears it. getParameters and setParameters move the mask and band limits in and out as strings.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;

public class Operation1D_FOURIER_FILTER extends MatlabOperation {
    JComboBox bandsComboBox = new JComboBox();
    Dispatcher dispatcher = new Dispatcher();
    /**
     * Band limits from the last design session; empty until the user designs a filter or
     * parameters are set.
     */
    double[][] bandLimits = new double[0][0];
    /**
     * Filter mask from the design figure; it is sent to Matlab with every application of the
     * operation.
     */
    double[] mask = {0.0};
    JButton filterButton = new JButton("Filter...");
    
    public Operation1D_FOURIER_FILTER() {
        // True turns on operating on the selected bands only.
        super("1D Fourier Filter", true);
   
        setUserModifiableComponents(filterButton);
        
        // Set up the filter button
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled before the thread starts so a second click cannot launch another design
                // session; it is enabled again on every exit path.
                filterButton.setEnabled(false);
                (new Action()).start();
            }
        });
        
        Box box01 = Box.createHorizontalBox();

        // The three width and height pairs fix the combo box at 50 by 20 and the button at 100 by
        // 20.
        setSize(bandsComboBox, 50, 20, 50, 20, 50, 20);
        setSize(filterButton, 100, 20, 100, 20, 100, 20);
        box01.add(bandsComboBox);
        box01.add(filterButton);
        parametersPanel.add(box01);
    }
    
// The updateBandVariableComponents method is the most basic way to update the operation, that is,
// to reflect the operation versus all bands in a survey and/or selected bands of a survey.  This 
// method will not change the number of parameter-type components.    
    @Override
    public void updateBandVariableComponents() {
        // The current choice is kept so it can be selected again after the list is rebuilt.
        String operatedBand = (String) bandsComboBox.getSelectedItem();
        bandsComboBox.removeAllItems();
        
        // Names run from B1 to Bn, matching the parsing in getOperatedBandNumber.
        for (int bandIndex = 0; bandIndex < Project.getCurrentProject().getActiveSurvey().getNumberOfBands(); bandIndex++)
            bandsComboBox.addItem("B" + (bandIndex + 1));
        
        // With no earlier choice, the first band is selected.
        if (operatedBand == null)
            bandsComboBox.setSelectedIndex(0);
        else
            bandsComboBox.setSelectedItem(operatedBand);
    }    
    
    public int getOperatedBandNumber() {
        String bandString = (String) bandsComboBox.getSelectedItem();
        // Drops the leading "B" and converts to a zero-based index: "B3" gives 2.
        return Integer.parseInt(bandString.substring(1)) - 1;
    }
    
    public class Action extends Thread {
        @Override
        public void run() {
            // The main window stays disabled while the Matlab figure is open; finally enables it
            // again even when runAction throws.
            MainWindow.getMainWindow().setEnabled(false);
            try {
                runAction();
            }
            finally {
                MainWindow.getMainWindow().setEnabled(true);
                filterButton.setEnabled(true);
            }
        }
    }
    
// The runAction method opens a Matlab figure to allow the user to define a one-dimensional filter
    public void runAction() {
        Survey survey = Project.getCurrentProject().getActiveSurvey();
        SurveyTileData surveyTileData = null;
        double[][][] imageIn = null;
        int band = getOperatedBandNumber();
        
        // No design is done for bounding-box filtering; the method just returns with the button
        // enabled.
        if (getFilterType() == FilterType.BOUNDING_BOX) {
            filterButton.setEnabled(true);
            return;
        }
        
        if (getFilterType() == FilterType.SELECTED_TILES) {
            // With selected tiles, the first tile in index order that the operation covers
            // supplies the preview image.
            for (int index = 0; index < survey.getSurveyTileList().size(); index++) {
                if (isOperatesOn(survey.getSurveyTileByTileIndex(index))) {
                    surveyTileData = survey.getSurveyTileByTileIndex(index).getSurveyTileData();
                    imageIn = getPreviousResultImage(this, survey.getSurveyTileByTileIndex(index));
                    break;
                }
            }
        }
        else if (getFilterType() == FilterType.NONE) {
            // With no filter, tile 0 is used.
            surveyTileData = survey.getSurveyTileByTileIndex(0).getSurveyTileData();
            imageIn = getPreviousResultImage(this, survey.getSurveyTileByTileIndex(0));
        }
            
        // Either missing value ends the run with the button enabled and the mask unchanged.
        if (surveyTileData == null) {
            filterButton.setEnabled(true);
            return;
        }
        
        if (imageIn == null) {
            filterButton.setEnabled(true);
            return;
        }
        
        int direction = 2;
        int filterLength = 0;

        // Left or right first traverses give direction 2, up or down give 1, and any other value
        // keeps the default 2; getCommand uses the same rule.
        if (surveyTileData.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT || surveyTileData.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT) {
            direction = 2;
            filterLength = (int) Math.pow(2.0, (int) (Math.log(surveyTileData.getCurrentImage().length) / Math.log(2.0)) + 1);
        }
        if (surveyTileData.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP || surveyTileData.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN) {
            direction = 1;
            filterLength = (int) Math.pow(2.0, (int) (Math.log(surveyTileData.getCurrentImage()[0].length) / Math.log(2.0)) + 1);
        }
     
        if (bandLimits == null || bandLimits.length == 0)
            bandLimits = new double[0][0];

        // Variable names here must match the ones in the dispatched command and the reads below.
        dispatcher.putDouble3DArray("imageIn", imageIn);
        dispatcher.putDouble2DArray("bandLim", bandLimits);
        dispatcher.putDouble1DArray("mask", mask);
        // The band number is one-based for Matlab (band + 1). waitfor(gcf) holds the command until
        // the user closes the design figure.
        dispatcher.dispatch("amDesignFilter1([100 100 700 380]," + 
                "imageIn(:,:," + (band + 1) + ")," + 
                direction + ", " + 
                "bandLim);" +
                "waitfor(gcf);");
        
        // Waiting here means mask and bandLim are read only after the figure has closed and
        // written them back.
        dispatcher.waitForMatlab();
        // Replaces the stored mask and limits with the user's design; both are used by
        // preOperation and getParameters.
        mask = dispatcher.getDouble1DArray("mask");
        bandLimits = dispatcher.getDouble2DArray("bandLim");
        
        if (bandLimits != null) {
        }

        // Removes the temporary variables so they cannot carry into the next Matlab command.
        dispatcher.dispatch("clear imageIn");
        dispatcher.dispatch("clear bandLim");
        dispatcher.dispatch("clear mask");
        
        filterButton.setEnabled(true);
    }

    @Override
    public void preOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
        // Sets "mask" in Matlab, which getCommand refers to by that name.
        dispatcher.putDouble1DArray("mask", mask);
    }
    
    @Override
    public void postOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
        // Runs after the command so the mask does not stay in the Matlab workspace.
        dispatcher.dispatch("clear mask");
    }
    
    @Override
    public String getCommand(String destinationVariableName, String sourceVariableName, SurveyTile surveyTile) {
        String commandString = new String();     
        // Same direction rule as runAction.
        int direction = 2;
        
        if (surveyTile.getSurveyTileData().getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT || surveyTile.getSurveyTileData().getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT) {
            direction = 2;
        }
        if (surveyTile.getSurveyTileData().getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP || surveyTile.getSurveyTileData().getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN) {
            direction = 1;
        }
        
        int numberOfBands = surveyTile.getNumberOfBands();
        
        // Operated bands pass through amApplyFourierMask1, and the rest are copied unchanged. With
        // two bands, only band 1 operated, source "s", destination "d" and direction 2, this
        // produces "operation1DFOURIER1=amApplyFourierMask1(s(:,:,1),mask,2);operation1DFOURIER2 =
        // s(:,:,2);", and the lines below add "d =
        // cat(3,operation1DFOURIER1,operation1DFOURIER2);" and the clears.
        for (int index = 1; index <= numberOfBands; index++) {
            if (isBandOperated(index - 1))
                commandString = commandString + "operation1DFOURIER" + index + "=amApplyFourierMask1(" + sourceVariableName + "(:,:," + index + ")" + ",mask" + "," + direction + ");";
            else
                commandString = commandString + "operation1DFOURIER" + index + " = " + sourceVariableName + "(:,:," + index + ");";
        }
   
        // Joining the per-band results along dimension 3 keeps the bands in their original order.
        commandString = commandString + destinationVariableName + " = cat(3";
        
        for (int index = 1; index <= numberOfBands; index++) {
            commandString = commandString + ",operation1DFOURIER" + index;
        }
        
        commandString = commandString + ");";
        
        // Temporary per-band variables are cleared so only the destination remains.
        for (int index = 1; index <= numberOfBands; index++) {
            commandString = commandString + "clear operation1DFOURIER" + index + ";";
        }
        
        return commandString;
    }

    @Override
    public void setParameters(HashMap<String, String> parameters) {
        // Reads the same two keys that getParameters writes, so the pair round-trips through
        // Converter.
        String maskString = parameters.get("mask");
        String paramsString = parameters.get("bandLim");
        mask = Converter.stringTo1DArray(maskString);
        bandLimits = Converter.stringTo2DArray(paramsString);
    }
    
    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> parameterHash = new HashMap<String, String>();
        parameterHash.put("mask", Converter.arrayToString(mask));
        parameterHash.put("bandLim", Converter.arrayToString(bandLimits));
        return parameterHash;        
    }
    
// The getPreviousResultImage method will retrieve the image created by the previous active operation
// or, if no operations have been performed, will retrieve the uncorrected image of the survey
// tile data.
    public double[][][] getPreviousResultImage(Operation operation, SurveyTile surveyTile) {
        OperationList operationList = Project.getCurrentProject().getActiveSurvey().getOperationList(); 
        SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
        double[][][] image = null;
        // Starts at the nearest earlier active operation and steps back until a scratch file
        // opens.
        int previousOperationIndex = operationList.getPreviousActiveOperationIndex(operation);
        
        while (previousOperationIndex > -1) {
            try {
                // This class's readOperatedTile does not check the written flag; it depends on the
                // file being present.
                image = readOperatedTile(previousOperationIndex, surveyTile);
            }
            catch (FileNotFoundException exception) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
                // A missing file moves to the active operation before this one; -1 means none is
                // left.
                previousOperationIndex = operationList.getPreviousActiveOperationIndex(previousOperationIndex);  
                continue;
            }
            break;
        }
        
        // With no earlier result, the source image is copied element by element, so later changes
        // to the copy leave the source untouched.
        if (previousOperationIndex == -1) {
            image = new double[surveyTileData.getSourceImage().length][surveyTileData.getSourceImage()[0].length][surveyTileData.getSourceImage()[0][0].length];
            
            for (int x = 0; x < image.length; x++) {
                for (int y = 0; y < image[x].length; y++) {
                    for (int band = 0; band < image[x][y].length; band++) {
                        image[x][y][band] = surveyTileData.getSourceImage()[x][y][band];
                    }
                }
            }
        }
        
        return image;
    }
    
    // Read the operated tile
    public double[][][] readOperatedTile(int operationNumber, SurveyTile surveyTile) throws FileNotFoundException {
        // Filled by readData on success; if the open fails, the FileNotFoundException propagates
        // and this value is not returned.
        double[][][] dataArray = new double[1][1][1];
        BufferedInputStream bufferedInputStream = null;
        
        try {
            // Build the path of the scratch file
            String directoryName = Project.getCurrentProject().getProjectDirectoryName() + File.separator + "scratch" + File.separator + Project.getCurrentProject().getActiveSurvey().getName() + File.separator + "Operation" + operationNumber;
            String fileName = directoryName + File.separator + surveyTile.getName();
            File file = new File(fileName);
            
            // Open the file
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            
            dataArray = readData(bufferedInputStream);
        }
        finally {
            try {
                // When the open failed the stream is null; the exception from close is swallowed
                // so the FileNotFoundException reaches the caller.
                bufferedInputStream.close();
            } 
            catch (Exception exception) {
            }
        }
        return dataArray;
    }
    
    public double[][][] readData(BufferedInputStream bufferedInputStream) {
        // Returned as is if reading fails before the header is complete, so callers get a 1 x 1 x
        // 1 array instead of null.
        double[][][] dataArray = new double[1][1][1];
        
        try {
            byte[] byteArray4 = new byte[4];
            byte[] byteArray8 = new byte[8];
            // Same layout as FileOperations.writeData: three big-endian int sizes, then doubles
            // with band changing fastest.
            bufferedInputStream.read(byteArray4, 0, 4);
            int x = Converter.bigEndianArray4ToInt(byteArray4);
            bufferedInputStream.read(byteArray4, 0, 4);
            int y = Converter.bigEndianArray4ToInt(byteArray4);
            bufferedInputStream.read(byteArray4, 0, 4);
            int bands = Converter.bigEndianArray4ToInt(byteArray4);
            
            dataArray = new double[x][y][bands];            
            
            // Read in the data
            for (int column = 0; column < dataArray.length; column++) {
                for (int row = 0; row < dataArray[column].length; row++) {
                    for (int band = 0; band < dataArray[column][row].length; band++) {
                        bufferedInputStream.read(byteArray8, 0, 8);
                        dataArray[column][row][band] = Converter.bigEndianArray8ToDouble(byteArray8);
                    }
                }
            }
        }
        catch (IOException exception) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);  
        }
        
        return dataArray;
    }
}
