/*
 * Lets the user design a 2D frequency-domain mask in MATLAB on one tile's current image, then
 * applies that mask to each operated band when the operation runs. Clicking the button starts a
 * background thread that picks a tile, loads the image left by the nearest earlier active
 * operation (or the tile's source image), and sends it to the MATLAB designer with the stored
 * params and mask. It then waits for the design window to close and reads the new mask and params
 * back. The mask and params fields are shared state: the command from getCommand refers to a
 * MATLAB variable named mask, which preOperation puts into the workspace and postOperation clears.
 * getParameters and setParameters save and restore both arrays as strings.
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

public class Operation2D_FOURIER_FILTER extends MatlabOperation {
  /**
   * Holds labels "B1" to "Bn". The selected label picks the band that is shown to the designer.
   */
  JComboBox bandsComboBox = new JComboBox();
  Dispatcher dispatcher = new Dispatcher();
  /**
   * Stays 0-by-0 until a design is read back or setParameters restores it. It is sent back to the
   * designer on each run, so a later design receives the values the previous one returned.
   */
  double[][] params = new double[0][0];
  /**
   * A 1-by-1 mask holding zero until a design or setParameters replaces it.
   */
  double[][] mask = {{0.}};

  JButton filterButton = new JButton("Filter...");
  

  public Operation2D_FOURIER_FILTER() {
    super("2D Fourier Filter ", true);
    setUserModifiableComponents(filterButton);
    
// Any user specified parameters can be added to the panel here  

    filterButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Disabling the button stops a second design thread from starting while one is
            // running. It is re-enabled by Action's finally block and on each early return in
            // runAction.
            filterButton.setEnabled(false);
            Action action = new Action();
            action.start();
        }
      }
    );

    Box box01 = Box.createHorizontalBox();
    
    setSize(bandsComboBox, 50, 20, 50, 20, 50, 20);
    setSize(filterButton, 100, 20, 100, 20, 100, 20);

    box01.add(bandsComboBox);
    box01.add(filterButton);

    parametersPanel.add(box01);
  }

  /**
   * Rebuilds the band labels from the active survey's current band count and keeps the previous
   * selection by its label. On the first call nothing is selected yet, so the first band is
   * chosen.
   */
  public void updateBandVariableComponents() {
    String operatedBand = (String) bandsComboBox.getSelectedItem();
    bandsComboBox.removeAllItems();
    for(int bandIndex = 0; bandIndex < Project.getCurrentProject().getActiveSurvey().getNumberOfBands(); bandIndex++) {
      bandsComboBox.addItem("B" + (bandIndex + 1));
    }
    if(operatedBand == null) {
      bandsComboBox.setSelectedIndex(0);
    }
    else {
      bandsComboBox.setSelectedItem(operatedBand);
    }
  }

  public int getOperatedBandNumber() {
    String bandString = (String) bandsComboBox.getSelectedItem();
    // Strips the leading "B" and converts to a zero-based index. For example, "B3" becomes 3 - 1 =
    // 2.
    return (Integer.parseInt(bandString.substring(1)) - 1);
  }
  
  /**
   * Runs the filter design in the background while the main window is disabled.
   */
  public class Action extends Thread {
      public void run() {
          // The main window stays disabled while the design runs. The finally block re-enables it
          // and the button even if runAction throws.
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
    
    public void runAction() {
    Survey survey = Project.getCurrentProject().getActiveSurvey();
    SurveyTileData surveyTileData = null;
    double[][][] imageIn = (double[][][]) null;
    int band = getOperatedBandNumber();

    // With a bounding-box selection no tile is chosen, so no design is started.
    if(getFilterType() == FilterType.BOUNDING_BOX) {
      filterButton.setEnabled(true);
      return;
    }
    else if(getFilterType() == FilterType.SELECTED_TILES) {
      // Uses the first tile for which isOperatesOn is true and stops there. If no tile matches,
      // surveyTileData stays null and the method returns below.
      for(int index = 0; index < survey.getSurveyTileList().size(); index++) {
        if(isOperatesOn(survey.getSurveyTileByTileIndex(index))) {
          surveyTileData = survey.getSurveyTileByTileIndex(index).getSurveyTileData();
          imageIn = getPreviousResultImage(this, survey.getSurveyTileByTileIndex(index));
          break;
        }
      }
    }
    else if(getFilterType() == FilterType.NONE) {
      surveyTileData = survey.getSurveyTileByTileIndex(0).getSurveyTileData();
      imageIn = getPreviousResultImage(this, survey.getSurveyTileByTileIndex(0));
    }

    if(surveyTileData == null) {
      filterButton.setEnabled(true);
      return;
    }

    if(imageIn == null) {
      filterButton.setEnabled(true);
      return;
    }

    int rowSamples = surveyTileData.getCurrentSamplesX();
    int colSamples = surveyTileData.getCurrentSamplesY();

    dispatcher.putDouble3DArray("imageIn", imageIn);
    dispatcher.putDouble2DArray("params", params);
    dispatcher.putDouble2DArray("mask", mask);

    // MATLAB band indices start at 1, hence band + 1. The waitfor(gcf) call holds the dispatched
    // command until the design figure is closed.
    dispatcher.dispatch("amDesignFilter2([100 100 580 700],imageIn(:,:," + (band + 1) + "), " + rowSamples + "," + colSamples + ", params);waitfor(gcf);");

    // Blocks this thread until MATLAB has finished, so the mask and params read next are the ones
    // the designer left in the workspace.
    dispatcher.waitForMatlab();

    mask = dispatcher.getDouble2DArray("mask");
    params = dispatcher.getDouble2DArray("params");

    // Removes the three transfer variables so they are not left in the MATLAB workspace.
    dispatcher.dispatch("clear imageIn");
    dispatcher.dispatch("clear params");
    dispatcher.dispatch("clear mask");

    filterButton.setEnabled(true);
  }
  
  
  public void preOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
    // Puts the current mask under the name mask before each tile's command runs, because the
    // string from getCommand reads that variable.
    dispatcher.putDouble2DArray("mask", mask);
  }

  public void postOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
    dispatcher.dispatch("clear mask");
  }

  /**
   * For each band, an operated band is passed with mask to amApplyFourierMask2 and any other band
   * is copied. The results are joined along the third dimension and the temporaries are cleared.
   * Example with two bands, only band 1 operated, source s and destination d:
   * "operation2DFOURIER1=amApplyFourierMask2(s(:,:,1),mask);operation2DFOURIER2 = s(:,:,2);d =
   * cat(3,operation2DFOURIER1,operation2DFOURIER2);clear operation2DFOURIER1;clear
   * operation2DFOURIER2;".
   */
  public String getCommand(String destinationVariableName, String sourceVariableName, SurveyTile surveyTile) {
    String string = new String();

    int numberOfBands = surveyTile.getNumberOfBands();

        for(int index = 1; index <= numberOfBands; index++) {
          if(isBandOperated(index - 1)) {
              string = string + "operation2DFOURIER" + index + "=amApplyFourierMask2(" + sourceVariableName + "(:,:," + index + "),mask);";
          }
          else {
            string = string + "operation2DFOURIER" + index + " = " + sourceVariableName + "(:,:," + index + ");";
          }
        }
      string = string + destinationVariableName + " = cat(3";
      for(int index = 1; index <= numberOfBands; index++) {
        string = string + ",operation2DFOURIER" + index;
      }
      string = string + ");";

      for(int index = 1; index <= numberOfBands; index++) {
        string = string + "clear operation2DFOURIER" + index + ";";
      }

    return string;
  }

  public void setParameters(HashMap<String, String> parameters) {
    // The keys match the ones written by getParameters, so a saved operation restores both arrays.
    String maskString = parameters.get("mask");
    String paramsString = parameters.get("params");
    mask = Converter.stringTo2DArray(maskString);
    params = Converter.stringTo2DArray(paramsString);
  }

  public HashMap<String, String> getParameters() {
    HashMap<String, String> parameterHash = new HashMap<String, String>();

    parameterHash.put("mask", Converter.arrayToString(mask));
    parameterHash.put("params", Converter.arrayToString(params));

    return parameterHash;
  }
  
      /**
      * Returns the image saved by the nearest previous active operation that has a readable result file
      * for this tile. If there is none, a copy of the tile's source image is returned.
      */
      public double[][][] getPreviousResultImage(Operation operation, SurveyTile surveyTile) {
        OperationList operationList = Project.getCurrentProject().getActiveSurvey().getOperationList();

        SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

        double[][][] image = (double[][][]) null;
        // Steps back through the active operations. When a result file is missing, the error is
        // logged and the operation before it is tried, until a file is read or -1 signals that
        // none remain.
        int previousOperationIndex = operationList.getPreviousActiveOperationIndex(operation);
        while(previousOperationIndex > -1) {
            try {
                image = readOperatedTile(previousOperationIndex, surveyTile);
            }
            catch(FileNotFoundException exception) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
                previousOperationIndex = operationList.getPreviousActiveOperationIndex(previousOperationIndex);
                continue;
            }
            break;
        }
        if(previousOperationIndex == -1) {
            // No earlier result was found, so a new array of the source image's dimensions is
            // filled element by element. Changes to the returned image therefore leave the source
            // image untouched.
            image = new double[surveyTileData.getSourceImage().length][surveyTileData.getSourceImage()[0].length][surveyTileData.getSourceImage()[0][0].length];

            for(int x = 0; x < image.length; x++) {
                for(int y = 0; y < image[x].length; y++) {
                    for(int band = 0; band < image[x][y].length; band++) {
                        image[x][y][band] = surveyTileData.getSourceImage()[x][y][band];
                    }
                }
            }
        }
        return image;
    }

    /**
     * Reads the result file at <project dir>/scratch/<survey name>/Operation<n>/<tile name>. A
     * FileNotFoundException from opening it passes to the caller, which then tries an earlier
     * operation.
     */
    public double[][][] readOperatedTile(int operationNumber, SurveyTile surveyTile)
        throws FileNotFoundException
    {
        double[][][] fileData = new double[1][1][1];
        BufferedInputStream bufferedInputStream = null;
        try {
            String directoryName = Project.getCurrentProject().getProjectDirectoryName() + File.separator +
                                                        "scratch" + File.separator + 
                                                        Project.getCurrentProject().getActiveSurvey().getName() + File.separator +
                                                        "Operation" + operationNumber;
            String fileName = directoryName + File.separator + surveyTile.getName();

            File file = new File(fileName);
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            fileData = readData(bufferedInputStream);
        }
        finally {
            try {
                // Any exception raised while closing is ignored, so a read that has already
                // produced data still returns it.
                bufferedInputStream.close();
            }
            catch(Exception exception) {}
        }
        
        return fileData;
    }
    
    /**
     * Reads big-endian width, height and depth ints followed by the doubles of the image.
     */
    public double[][][] readData(BufferedInputStream bufferedInputStream) {
        double[][][] dataArray = new double[1][1][1];
        try {
            int width, height, depth;

            byte byteArray4[] = new byte[4];
            byte byteArray8[] = new byte[8];
            bufferedInputStream.read(byteArray4, 0, 4);
            width = Converter.bigEndianArray4ToInt(byteArray4);
            bufferedInputStream.read(byteArray4, 0, 4);
            height = Converter.bigEndianArray4ToInt(byteArray4);
            bufferedInputStream.read(byteArray4, 0, 4);
            depth = Converter.bigEndianArray4ToInt(byteArray4);
            
            // The doubles follow in x, then y, then band order, with band changing fastest. For
            // example, a 2-by-1-by-3 image is a 12-byte header followed by 6 * 8 = 48 bytes.
            dataArray = new double[width][height][depth];
            for(int x = 0; x < dataArray.length; x++) {
                for(int y = 0; y < dataArray[x].length; y++) {
                    for(int bandNumber = 0; bandNumber < dataArray[x][y].length; bandNumber++) {
                        bufferedInputStream.read(byteArray8, 0, 8);
                        dataArray[x][y][bandNumber] = Converter.bigEndianArray8ToDouble(byteArray8);
                    }
                }
            }
        }
        catch(IOException exception) {
            // After an IOException the array allocated so far is returned. It is partly filled, or
            // the 1-by-1-by-1 default if the header failed.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
        }
      return dataArray;
  }

}
