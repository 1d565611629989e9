/*
 * Re-runs a survey's chain of image operations on its own thread, starting from the first
 * operation flagged as modified. It restores each tile's current image from the nearest earlier
 * stage written to file, or from the source image, and then replays each active operation from
 * there in list order. For each tile the operation gets a filtered section padded with a buffer of
 * neighbouring survey pixels. That section goes to Matlab (all tiles in one command, or tile by
 * tile) or to Java code, and the result is pasted back without its buffer and written to file as
 * that stage. A canceled flag shared with an optional modal dialog is checked between tiles and
 * operations, and at the end the survey is marked for loading and "surveyChanged" and
 * "finishedRunningOperationStack" are posted.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.framework.UniversalMessenger;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The constructor calls start(), so creating an instance is enough to run the stack; the fields
 * below are set before the thread begins and are then read by run.
 */
public class RunOperationStack extends Thread {
    /**
     * One Dispatcher serves the whole run, so the Matlab workspace variables it holds
     * (imageSection, resultImageSection and their numbered forms) are shared by all operations and
     * cleared after use.
     */
    Dispatcher dispatcher = new Dispatcher();
    /**
     * run overwrites this with the index of the first operation marked modified, so the value
     * passed in matters only when the operation list is empty.
     */
    int startingIndex;
    /**
     * Built by the CancelDialog constructor and disposed either by its Cancel button or by
     * cancelDialogCancel.
     */
    JDialog cancelDialog;
    /**
     * Set by the dialog's Cancel button and by cancelDialogCancel, reset by cancelDialogStart, and
     * read by run between tiles and between operations.
     */
    boolean canceled = false;
    Survey survey;
    /**
     * When null, no cancel dialog is shown; otherwise the Frame that encloses it owns the dialog.
     */
    JComponent interfaceComponent;

    /**
     * setShowCommands is called before start so the worker thread already has command echo off at
     * its first dispatch.
     */
    public RunOperationStack (Survey survey, int startingIndex, JComponent interfaceComponent) {
        this.survey = survey;
        this.interfaceComponent = interfaceComponent;
        this.startingIndex = startingIndex;
        dispatcher.setShowCommands(false);
        start();
    }

    /**
     * Runs without a cancel dialog, because interfaceComponent stays null.
     */
    public RunOperationStack (Survey survey, int startingIndex) {
        this (survey, startingIndex, null);
    }

    /**
     * The order of steps matters: each operation reads the tiles' current images left by the one
     * before it, so the image state just before the first modified operation must be rebuilt
     * before any operation is replayed.
     */
    public void run () {
        if (survey == null)
            return;
        // If this is the first time through
        if (survey.getOperationList() == null) {
            // With no operation list the current image is just a copy of the source image, and the
            // messages are still posted so listeners reload the survey.
            copySourceImageToCurrentImage(survey);
            survey.setMarkedForLoading(true);
            UniversalMessenger.post("surveyChanged");
            UniversalMessenger.post("finishedRunningOperationStack");
            return;
        }

        // cancelDialogStart returns only once the dialog is visible.
        if (interfaceComponent != null)
            cancelDialogStart();

        // Set up operation index loop
        int operationIndex;
        // -1 stands for "source images" in the searches below, and any other value is an operation
        // index whose written file is read back.
        int startingImageIndex = -1;
        boolean noModification = true;
        // Example: for operations [A, B (modified), C], startingIndex becomes 1 and
        // startingImageIndex 0, so the search below starts at A's stored output.
        for (operationIndex = 0; operationIndex < survey.getOperationList().size(); ++operationIndex) {
            Operation operation = survey.getOperationList().get(operationIndex);
            if (operation.isModified()) {
                startingIndex = operationIndex;
                startingImageIndex = startingIndex - 1;
                noModification = false;
                break;
            }
        }
        // When nothing is modified there is nothing to replay, so the dialog is closed and nothing
        // is posted. An empty list falls through instead: startingImageIndex stays -1, the source
        // image is copied and the completion messages are posted.
        if (noModification && survey.getOperationList().size() != 0) {            if ((!canceled) && (interfaceComponent != null))
                cancelDialogCancel();
            return;
        }

        // Search down from startingIndex to find the nearest earlier stage at which an operated version of the file exists.  If no versions exist, use the source images
        for (operationIndex = startingImageIndex; operationIndex >= -1; --operationIndex) {
            // Reaching -1 means no earlier stage qualified, so the source images are used.
            if (operationIndex == -1) {
                startingImageIndex = operationIndex;
                break;
            }
            Operation operation = survey.getOperationList().get(operationIndex);
            // Only a stage that is both active and written to file can serve as a restart point.
            // Example: for [A written, B inactive, C modified], the search starts at B, skips it
            // and settles on A.
            if (operation.isActive() && operation.isWrittenToFile()) {
                startingImageIndex = operationIndex;
                break;
            }
        }

        // If no written versions exist, just use the source images as the start of the operation list
        if (startingImageIndex == -1) {
            copySourceImageToCurrentImage(survey);
        }
        // Otherwise, read the file with the highest index this side of startingIndex
        else {
            // Each tile's current image is replaced by a copy of that stage's file, sized from the
            // file rather than from the source image.
            for (SurveyTile surveyTile : survey.getSurveyTileList()){
                SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
                double fileData[][][] = FileOperations.readOperatedTile(startingImageIndex, surveyTile);
                surveyTileData.setCurrentImage(new double[fileData.length][fileData[0].length][fileData[0][0].length]);
                for (int i = 0; i < surveyTileData.getCurrentImage().length; ++i)
                    for (int j = 0; j < surveyTileData.getCurrentImage()[0].length; ++j)
                        for (int k = 0; k < surveyTileData.getCurrentImage()[0][0].length; ++k)
                            surveyTileData.getCurrentImage()[i][j][k] = fileData[i][j][k];
            }
        }


        // Loop through operation indexes
        FilteredSection filteredSection;
        // Reused for each tile in turn; nothing here is carried from one tile to the next.
        BufferedSection bufferedSection;
        double bufferedImageSection[][][];

        // The label lets a failure found inside the nested tile loops stop the whole replay; the
        // run still marks the survey for loading and posts the completion messages afterwards.
        operationLoop:
        for (operationIndex = startingIndex; operationIndex < survey.getOperationList().size(); operationIndex++) {
            // The modified flag is cleared as soon as the operation is reached, before it runs.
            Operation operation = survey.getOperationList().get(operationIndex);
            // Set the modification flag to false
            operation.setModified(false);
            // Show this operation's output
            survey.getOperationList().setOperationOutputToView(operation);

            // If the operation is switched off, then move on to the next operation in the list
            if (!operation.isActive()) {
                // Inactive operations leave the current images as they are and write no file, but
                // still honour a cancel.
                if (canceled)
                    break;
                continue;
            }

            // Start the global pre-operation
            operation.globalPreOperation(survey);

            // Set up list to hold filtered and buffered images
            Vector <ResultImageInfo> resultImageInfoList = new Vector <ResultImageInfo> ();

            // All tiles with data go into the Matlab workspace under numbered names and are
            // handled by a single command, so the operation can work across tiles.
            if (operation instanceof AllAtOnceMatlabOperation) {
                AllAtOnceMatlabOperation allAtOnceMatlabOperation = (AllAtOnceMatlabOperation) operation;

                // Set up what we need for Matlab pre-Operation
                Vector <String> imageSectionNames = new Vector <String> ();
                Vector <String> resultImageSectionNames = new Vector <String> ();
                Vector <SurveyTile> surveyTilesIn = new Vector <SurveyTile> ();
                Vector <FilteredSection> filteredSectionsIn = new Vector <FilteredSection> ();
                Vector <BufferedSection> bufferedSectionsIn = new Vector <BufferedSection> ();

                // Loop through the tiles
                int sectionCounter = 0;
                // sectionCounter grows for every tile, skipped ones included, so names can have
                // gaps such as imageSection0 and imageSection2; the name lists stay aligned with
                // surveyTilesIn because all of them are appended together.
                for (SurveyTile surveyTile : survey.getSurveyTileList()){
                    // Set up names for Matlab buffered and result image holders
                    String imageSectionName = "imageSection" + sectionCounter;
                    String resultImageSectionName = "resultImageSection" + sectionCounter;
                    sectionCounter++;

                    // Fetch filtered surveyTile section
                    filteredSection = getFilteredSection(operation, surveyTile);

                    // Skip this surveyTile if there is no data in the filtered area
                    if (filteredSection == null) {
                        // A tile outside the filter keeps its current image, but that image is
                        // still written as this stage's file so the tile has output for this
                        // operation index.
                        FileOperations.writeOperatedTile(operationIndex, surveyTile);
                        continue;
                    }

                    // Fetch buffered section from the filtered section surveyTile data
                    bufferedSection = getBufferedSection(operation, surveyTile, filteredSection);

                    // Put the data into variables in the Matlab workspace
                    dispatcher.putDouble3DArray(imageSectionName, bufferedSection.bufferedImageSection);
                    // The result variable is set to a null array before the command runs; reading
                    // a null back afterwards is treated as failure.
                    dispatcher.putDouble3DArray(resultImageSectionName, (double[][][]) null);

                    // Record the names of the image holding variables in Matlab
                    imageSectionNames.add(imageSectionName);
                    resultImageSectionNames.add(resultImageSectionName);

                    // Save the surveyTile information
                    surveyTilesIn.add(surveyTile);
                    filteredSectionsIn.add(filteredSection);
                    bufferedSectionsIn.add(bufferedSection);
                }

                // Perform any necessary pre-Operation operations in Matlab
                
                allAtOnceMatlabOperation.preOperation(dispatcher, surveyTilesIn);
                
                // Perform actual operation in Matlab
                dispatcher.dispatch(allAtOnceMatlabOperation.getCommand(resultImageSectionNames, imageSectionNames, surveyTilesIn));
                // Blocks until the dispatched command has finished, so postOperation and the
                // result reads below see its output.
                dispatcher.waitForMatlab();
                
                // Perform any necessary post-Operation operations in Matlab
                
                allAtOnceMatlabOperation.postOperation(dispatcher, surveyTilesIn);

                // Empty Matlab source images and prepare to pull out result images
                for (int index = 0; index < imageSectionNames.size(); index++)
                    dispatcher.dispatch("clear " + imageSectionNames.get(index));

                // Loop through result images from the last operation and prepare them to be written to the survey tile
                for (int index = 0; index < resultImageSectionNames.size(); index++) {
                    // Pull out result images (3 dimensional)
                    bufferedImageSection = dispatcher.getDouble3DArray(resultImageSectionNames.get(index));

                    // Check for failure
                    if (bufferedImageSection == null) {
                        // On failure the message goes to standard error and a dialog, and the
                        // whole replay stops; results already gathered for this operation are not
                        // written.
                        System.err.println("\n\n\n\n\n\n");
                        System.err.println("ALERT!!!! Operation " + operation.getOperationName() + " failed to produce a result.");
                        System.err.println("\n\n\n\n\n\n");
                        JOptionPane.showMessageDialog(null, "ALERT!!!! Operation " + operation.getOperationName() + " failed to produce a result.");
                        break operationLoop;
                    }

                    // Check to make sure that output images the right size
                    int sectionWidth = bufferedSectionsIn.get(index).bufferedImageSection.length;
                    int sectionHeight = bufferedSectionsIn.get(index).bufferedImageSection[0].length;
                    if ((bufferedImageSection.length != sectionWidth) || (bufferedImageSection[0].length != sectionHeight)) {
                        System.err.println("\n\n\n\n\n\n");
                        System.err.println("ALERT!!!! Output image size doesn't match input image size.");
                        System.err.println(bufferedImageSection.length + " =?= " + sectionWidth + " "  + "     " + bufferedImageSection[0].length + " =?= " + sectionHeight);
                        System.err.println("\n\n\n\n\n\n");
                        JOptionPane.showMessageDialog(null, "ALERT!!!! Output image size doesn't match input image size.");
                        break operationLoop;
                    }

                    // Add operation results to list to be saved
                    resultImageInfoList.add(new ResultImageInfo (surveyTilesIn.get(index), filteredSectionsIn.get(index).imageSection.length, filteredSectionsIn.get(index).imageSection[0].length, filteredSectionsIn.get(index).imageSection[0][0].length,filteredSectionsIn.get(index).minX, filteredSectionsIn.get(index).minY, bufferedImageSection, bufferedSectionsIn.get(index).bufferSizeX, bufferedSectionsIn.get(index).bufferSizeY));

                    // Empty Matlab result images, which are saved in a separate place
                    dispatcher.dispatch("clear " + resultImageSectionNames.get(index));
                }
            }

            // Otherwise, run a Matlab or Java operation tile by tile
            else if ((operation instanceof MatlabOperation) || (operation instanceof JavaOperation)) {
                
                // Loop through survey tiles
                for (SurveyTile surveyTile : survey.getSurveyTileList()){
                
                    // Fetch filtered surveyTile section
                    filteredSection = getFilteredSection(operation, surveyTile);

                    // Skip this surveyTile if there is no data in the filtered area
                    if (filteredSection == null) {
                        // As in the all-at-once branch, a tile with no data in the filter still
                        // has its unchanged image written for this stage.
                        FileOperations.writeOperatedTile(operationIndex, surveyTile);
                        continue;
                    }

                    // Fetch filter boundary indexes from filtered surveyTile
                    int minX = filteredSection.minX;
                    int minY = filteredSection.minY;
                    int maxX = filteredSection.maxX;
                    int maxY = filteredSection.maxY;
                    double[][][] imageSection = filteredSection.imageSection;

                    // Fetch numbers of cells to be buffered by
                    bufferedSection = getBufferedSection(operation, surveyTile, filteredSection);
                    // The buffer sizes are the offsets needed later to find the unbuffered centre
                    // inside the result.
                    int bufferSizeX = bufferedSection.bufferSizeX;
                    int bufferSizeY = bufferedSection.bufferSizeY;
                    bufferedImageSection = bufferedSection.bufferedImageSection;

                    // Perform operation
                    if (operation instanceof MatlabOperation) {
                        // Fixed variable names are reused for every tile, and they are cleared
                        // after each tile so the next tile starts from a fresh workspace.
                        MatlabOperation matlabOperation = (MatlabOperation)operation;
                        
                        
                        // Matlab
                        int sectionWidth = bufferedImageSection.length;
                        int sectionHeight = bufferedImageSection[0].length;
                        dispatcher.putDouble3DArray("imageSection", bufferedImageSection);
                        dispatcher.putDouble3DArray("resultImageSection", (double[][][]) null);
                        matlabOperation.preOperation(dispatcher, surveyTile);
                        dispatcher.dispatch(matlabOperation.getCommand("resultImageSection", "imageSection", surveyTile));
                        dispatcher.waitForMatlab();
                        matlabOperation.postOperation(dispatcher, surveyTile);
                        dispatcher.dispatch("clear imageSection");
                        bufferedImageSection = dispatcher.getDouble3DArray("resultImageSection");
                        if (bufferedImageSection == null) {
                            System.err.println("\n\n\n\n\n\n");
                            System.err.println("ALERT!!!! Operation " + operation.getOperationName() + " failed to produce a result.");
                            System.err.println("\n\n\n\n\n\n");
                            JOptionPane.showMessageDialog(null, "ALERT!!!! Operation " + operation.getOperationName() + " failed to produce a result.");
                            break operationLoop;
                        }
                        if ((bufferedImageSection.length != sectionWidth) || (bufferedImageSection[0].length != sectionHeight)) {
                            System.err.println("\n\n\n\n\n\n");
                            System.err.println("ALERT!!!! Output image size doesn't match input image size.");
                            System.err.println(bufferedImageSection.length + " =?= " + sectionWidth + " "  + "     " + bufferedImageSection[0].length + " =?= " + sectionHeight);
                            System.err.println("\n\n\n\n\n\n");
                            JOptionPane.showMessageDialog(null, "ALERT!!!! Output image size doesn't match input image size.");
                            break operationLoop;
                        }
                        resultImageInfoList.add(new ResultImageInfo (surveyTile, imageSection.length, imageSection[0].length, imageSection[0][0].length, minX, minY, bufferedImageSection, bufferSizeX, bufferSizeY));

                        dispatcher.dispatch("clear resultImageSection");
                    }

                    // Java
                    else if (operation instanceof JavaOperation) {
                        JavaOperation javaOperation = (JavaOperation)operation;
                        // The Java operation's return value replaces the buffered section and is
                        // pasted back with the same buffer offsets.
                        bufferedImageSection = javaOperation.perform(bufferedImageSection, surveyTile);
                        resultImageInfoList.add(new ResultImageInfo (surveyTile, imageSection.length, imageSection[0].length, imageSection[0][0].length, minX, minY, bufferedImageSection, bufferSizeX, bufferSizeY));
                    }

                    // Handle cancelation
                    if (canceled)
                        break;
                }
            }

            // Handle cancelation
            if (canceled)
                break;


            // Iterate through each image that was changed, and 1) if necessary, "cut out" buffer and 2) write results to file
            for (ResultImageInfo resultImageInfo : resultImageInfoList) {
                // If an instance of the "resampling" operation, then nothing to be removed, just save result
                if (operation instanceof OperationRESAMPLE) {
                    // A resampling result replaces the whole current image, buffer included, so
                    // the tile's dimensions can change at this stage.
                    resultImageInfo.surveyTile.getSurveyTileData().setCurrentImage(resultImageInfo.bufferedImageSection);
                }
                // Otherwise, cut off the stuf we buffered with
                else {
                    // Paste-back example: with minX 10 and bufferSizeX 3, result cell [3][..]
                    // lands at current image [10][..]; looping only to sectionX, the filtered
                    // width, drops the three buffer cells on each side.
                    for (int i = 0; i < resultImageInfo.sectionX; i++)
                        for (int j = 0; j < resultImageInfo.sectionY; j++)
                            for (int k = 0; k < resultImageInfo.sectionBands; k++)
                                resultImageInfo.surveyTile.getSurveyTileData().getCurrentImage()[i + resultImageInfo.minX][j + resultImageInfo.minY][k] = resultImageInfo.bufferedImageSection[i + resultImageInfo.bufferSizeX][j + resultImageInfo.bufferSizeY][k];
                }
                // Write the result of this stage to file
                FileOperations.writeOperatedTile(operationIndex, resultImageInfo.surveyTile);
            }

            // Clear out the new lists
            resultImageInfoList.clear();

            // Call garbage collection
            System.gc();

            // Handle cancelation
            if (canceled)
                break;
        }

        // Reached on normal completion, on cancel and after a failed operation alike, so listeners
        // always hear that the run ended.
        survey.setMarkedForLoading(true);
        UniversalMessenger.post("surveyChanged");
        UniversalMessenger.post("finishedRunningOperationStack");

        // On a normal finish the worker waits for Matlab before the dialog is closed; on cancel
        // the dialog was already disposed by its button.
        if (!canceled)
            dispatcher.waitForMatlab();
        if ((!canceled) && (interfaceComponent != null))
            cancelDialogCancel();
    }

    /**
     * Each tile's current image becomes a full copy of its source image, shaped from the source,
     * so the operations that follow never write into the source array.
     */
    public void copySourceImageToCurrentImage(Survey survey) {
        for (SurveyTile surveyTile : survey.getSurveyTileList()){
            SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
            surveyTileData.setCurrentImage(new double[surveyTileData.getSourceImage().length][surveyTileData.getSourceImage()[0].length][surveyTileData.getSourceImage()[0][0].length]);	
            for (int i = 0; i < surveyTileData.getCurrentImage().length; ++i)
                for (int j = 0; j < surveyTileData.getCurrentImage()[0].length; ++j)
                    for (int k = 0; k < surveyTileData.getCurrentImage()[0][0].length; ++k)
                        surveyTileData.getCurrentImage()[i][j][k] = surveyTileData.getSourceImage()[i][j][k];
        }
    }

    // Class to hold one filtered image
    public class FilteredSection {
        public int minX = 0;
        public int minY = 0;
        public int maxX = 0;
        public int maxY = 0;
        public double imageSection[][][] = null;
    }

    /**
     * Returns null when the tile has nothing to operate on: a bounding box that misses its pixels,
     * or a tile not selected for a SELECTED_TILES operation. Otherwise the section is a copy of
     * the current image, not a view of it.
     */
    public FilteredSection getFilteredSection(Operation op, SurveyTile surveyTile) {
        FilteredSection fs = new FilteredSection();
        SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

        // Find filtering mode
        int width = surveyTileData.getCurrentImage().length;
        int height = surveyTileData.getCurrentImage()[0].length;
        if (op.getFilterType() == Operation.FilterType.BOUNDING_BOX) {
            // Fetch boundary indexes
            fs.minX = (int)(((op.getBoundary().getMinX() - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX() * width) + 1);
            fs.minY = (int)(((op.getBoundary().getMinY() - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY() * height) + 1);
            fs.maxX = (int)(((op.getBoundary().getMaxX() - surveyTileData.getSurveyOffsetX()) / surveyTileData.getTileSizeX() * width));
            fs.maxY = (int)(((op.getBoundary().getMaxY() - surveyTileData.getSurveyOffsetY()) / surveyTileData.getTileSizeY() * height));
            // Clamping keeps the copy loop inside the current image when the box reaches past the
            // tile edges.
            if (fs.minX < 0)
                fs.minX = 0;
            if (fs.minY < 0)
                fs.minY = 0;
            if (fs.maxX > width)
                fs.maxX = width;
            if (fs.maxY > height)
                fs.maxY = height;
            // Check to make sure filtered region overlaps with data.  If not, set filtered section to null
            if ((fs.maxX < 0) |
                (fs.maxY < 0) |
                (fs.minX > width) |
                (fs.minY > height) |
                (fs.minX >= fs.maxX) |
                (fs.minY >= fs.maxY))
                return null;
            // Make a section of the image to be operated
            fs.imageSection = new double[fs.maxX-fs.minX][fs.maxY-fs.minY][surveyTileData.getCurrentImage()[0][0].length];
            for (int i = 0; i < fs.imageSection.length; ++i)
                for (int j = 0; j < fs.imageSection[0].length; ++j)
                    for (int k = 0; k < fs.imageSection[0][0].length; ++k)
                        fs.imageSection[i][j][k] = surveyTileData.getCurrentImage()[i+fs.minX][j+fs.minY][k];
        } else if (op.getFilterType() == Operation.FilterType.SELECTED_TILES) {
            // If surveyTile is not an affected surveyTile, then return null
            if (!(op.isOperatesOn(surveyTile)))
                return null;

            fs.maxX = surveyTileData.getCurrentImage().length;
            fs.maxY = surveyTileData.getCurrentImage()[0].length;

            fs.imageSection = new double[surveyTileData.getCurrentImage().length][surveyTileData.getCurrentImage()[0].length][surveyTileData.getCurrentImage()[0][0].length];
            for (int i = 0; i < fs.imageSection.length; ++i)
                for (int j = 0; j < fs.imageSection[0].length; ++j)
                    for (int k = 0; k < fs.imageSection[0][0].length; ++k)
                        fs.imageSection[i][j][k] = surveyTileData.getCurrentImage()[i][j][k];
        } else if (op.getFilterType() == Operation.FilterType.NONE) {
            // With no filter every tile is used whole, with bounds 0 to its full width and height.
            fs.maxX = surveyTileData.getCurrentImage().length;
            fs.maxY = surveyTileData.getCurrentImage()[0].length;

            fs.imageSection = new double[surveyTileData.getCurrentImage().length][surveyTileData.getCurrentImage()[0].length][surveyTileData.getCurrentImage()[0][0].length];
            for (int i = 0; i < fs.imageSection.length; ++i)
                for (int j = 0; j < fs.imageSection[0].length; ++j)
                    for (int k = 0; k < fs.imageSection[0][0].length; ++k)
                        fs.imageSection[i][j][k] = surveyTileData.getCurrentImage()[i][j][k];
        }

        return fs;
    }

    // Class to hold filtered image with buffer in x and y dimensions
    public class BufferedSection {
        public int bufferSizeX = 0;
        public int bufferSizeY = 0;
        public double bufferedImageSection[][][] = null;
    }

    /**
     * Builds an array larger than the filtered section by a buffer on every side, copies the
     * section into the centre and fills the ring from the survey's current images by position in
     * metres, so neighbouring tiles can supply the edge pixels.
     */
    public BufferedSection getBufferedSection(Operation op, SurveyTile surveyTile, FilteredSection filteredSection) {
        BufferedSection bs = new BufferedSection();
        SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

        // Set buffer sizes
        bs.bufferSizeX = op.getBufferSizeX(surveyTile);
        bs.bufferSizeY = op.getBufferSizeY(surveyTile);
        // Example: a 19 by 20 by 1 section with buffer sizes 3 and 2 gives a 25 by 24 by 1 array.
        bs.bufferedImageSection = new double[filteredSection.imageSection.length + (2 * bs.bufferSizeX)][filteredSection.imageSection[0].length + (2 * bs.bufferSizeY)][filteredSection.imageSection[0][0].length];

        // Put filtered image where it belongs in buffered image
        for (int i = 0; i < filteredSection.imageSection.length; ++i)
            for (int j = 0; j < filteredSection.imageSection[0].length; ++j)
                for (int k = 0; k < filteredSection.imageSection[0][0].length; ++k)
                    bs.bufferedImageSection[i + bs.bufferSizeX][j + bs.bufferSizeY][k] = filteredSection.imageSection[i][j][k];
        // Put buffer around image
        double surveyMetersX;
        double surveyMetersY;
        // The loops cover the full buffered extent, but the test below lets only ring cells
        // through; the centre was filled above.
        for (int i = 0 - bs.bufferSizeX; i < filteredSection.imageSection.length + bs.bufferSizeX; i++)
            for (int j = 0 - bs.bufferSizeY; j < filteredSection.imageSection[0].length + bs.bufferSizeY; j++)
                for (int k = 0; k < filteredSection.imageSection[0][0].length; k++)
                    if ((i < 0) || (filteredSection.imageSection.length <= i) || (j < 0) || (filteredSection.imageSection[0].length <= j)) {
                        // Metre position of the section's first pixel, taken as the tile offset
                        // plus minX times the current pixel interval.
                        double minXMeters = surveyTileData.getSurveyOffsetX() + (filteredSection.minX * surveyTileData.getCurrentIntervalX());
                        double minYMeters = surveyTileData.getSurveyOffsetY() + (filteredSection.minY * surveyTileData.getCurrentIntervalY());
                        // Example: offset 0, minX 11 and interval 0.5 give minXMeters 5.5, so i =
                        // -2 looks up 4.5.
                        surveyMetersX = minXMeters + (i * surveyTileData.getCurrentIntervalX());
                        surveyMetersY = minYMeters + (j * surveyTileData.getCurrentIntervalY());
                        double v = survey.getCurrentImageNearestPixel(surveyMetersX, surveyMetersY, k);
                        // When there is no pixel at this position, mirror the position back across the section edge.
                        if (Double.isNaN(v)) {
                            if (i < 0)
                                surveyMetersX = minXMeters - (i * surveyTileData.getCurrentIntervalX());
                            if (j < 0)
                                surveyMetersY = minYMeters - (j * surveyTileData.getCurrentIntervalY());
                            if (i >= filteredSection.imageSection.length) {
                                // Past the far edge, the distance beyond maxX in metres is
                                // reflected back by the same amount.
                                double maxXMeters = surveyTileData.getSurveyOffsetX() + (filteredSection.maxX * surveyTileData.getCurrentIntervalX());
                                double diff = surveyMetersX - maxXMeters;
                                surveyMetersX = maxXMeters - diff;
                            }
                            if (j >= filteredSection.imageSection[0].length) {
                                double maxYMeters = surveyTileData.getSurveyOffsetY() + (filteredSection.maxY * surveyTileData.getCurrentIntervalY());
                                double diff = surveyMetersY - maxYMeters;
                                surveyMetersY = maxYMeters - diff;
                            }
                            v = survey.getCurrentImageNearestPixel(surveyMetersX,surveyMetersY,k);
                        }
                        // The stored value is looked up at the final position, which is the
                        // mirrored one whenever the first lookup gave NaN.
                        bs.bufferedImageSection[i + bs.bufferSizeX][j + bs.bufferSizeY][k] = survey.getCurrentImageNearestPixel(surveyMetersX,surveyMetersY,k);
                    }

        return bs;
    }

    /**
     * The constructor runs on the calling thread and builds a modal dialog; run shows it on this
     * separate thread because a modal setVisible blocks until the dialog is disposed.
     */
    public class CancelDialog extends Thread {
        public CancelDialog() {
            Container frame = interfaceComponent;
            // Walks up the parent chain until it finds a Frame to own the dialog.
            while (!(frame instanceof Frame))
                frame = frame.getParent();

            cancelDialog = new JDialog((Frame)frame, true);
            cancelDialog.setIconImages(ArchaeoFusion.icons);

            JPanel message = new JPanel();
            message.add(new Label("Working..."));

            JPanel buttons = new JPanel();
            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Only the flag changes here; the worker notices it at its next check between
                    // tiles or operations.
                    canceled = true;
                    cancelDialog.dispose();
                }
            });
            buttons.add(cancelButton);

            cancelDialog.getContentPane().add(message, "Center");
            cancelDialog.getContentPane().add(buttons, "South");
            cancelDialog.pack();
            cancelDialog.setLocationRelativeTo(frame);
        }
        public void run() {
            cancelDialog.setVisible(true);
        }
    }
    /**
     * Resets the flag, starts the dialog thread and polls every 2 ms until the dialog is visible,
     * so a later dispose from cancelDialogCancel comes after it is showing.
     */
    public void cancelDialogStart () {
        canceled = false;
        new CancelDialog().start();
        while (!cancelDialog.isVisible()) {
            try {Thread.sleep(2);} catch (InterruptedException e) {}
        }
    }
    /**
     * Also used at the normal end of a run; disposing the modal dialog lets its thread's
     * setVisible call return.
     */
    public void cancelDialogCancel () {
        canceled = true;
        cancelDialog.dispose();
    }

    /**
     * sectionX, sectionY and sectionBands are the unbuffered filtered dimensions, minX and minY
     * are where they go in the tile, and the buffer sizes are the offsets that skip the padding
     * inside bufferedImageSection.
     */
    public class ResultImageInfo {
        public SurveyTile surveyTile;
        public int sectionX;
        public int sectionY;
        public int sectionBands;
        public int minX;
        public int minY;
        public double bufferedImageSection[][][];
        public int bufferSizeX;
        public int bufferSizeY;
        public ResultImageInfo (SurveyTile surveyTile, int sectionX, int sectionY, int sectionBands, int minX, int minY, double bufferedImageSection[][][], int bufferSizeX, int bufferSizeY) {
            this.surveyTile = surveyTile;
            this.sectionX = sectionX;
            this.sectionY = sectionY;
            this.sectionBands = sectionBands;
            this.minX = minX;
            this.minY = minY;
            this.bufferedImageSection = bufferedImageSection;
            this.bufferSizeX = bufferSizeX;
            this.bufferSizeY = bufferSizeY;
        }
    }
}
