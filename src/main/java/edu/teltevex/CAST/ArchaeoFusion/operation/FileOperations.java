/*
 * Saves each operation's result for a tile as a binary scratch file and reads it back, so later
 * steps can start from an earlier result. writeOperatedTile builds the path from project, survey,
 * operation number and tile name, writes the tile's current image through writeData, then flags
 * the operation as written. readOperatedTile returns nothing unless that flag is set, and readData
 * reverses writeData's layout.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

// The files are written to a scratch directory under the project directory.
// The files are written with the following naming convention:  scratch\surveyName\OperationN\tileName
// The files have the following format:
// Number of Columns (int): Number of Rows (int): Number of Bands(int): (Column1Band1 (double) Column1Band2, ..., Column1BandN,... ColumnNBandM)
public class FileOperations {
    /**
     * Writes only the tile's current image. Any IO failure is logged and the written flag is left
     * unset.
     */
    public static void writeOperatedTile(int operationNumber, SurveyTile surveyTile) {
        BufferedOutputStream bufferedOutputStream = null;
        
        try {
            // Create the scratch directory if it does not exist
            String directoryName = Project.getCurrentProject().getProjectDirectoryName() + File.separator + "scratch" + File.separator + Project.getCurrentProject().getActiveSurvey().getName() + File.separator + "Operation" + operationNumber;
            String fileName = directoryName + File.separator + surveyTile.getName();
            File file = new File(directoryName);
            // Creates every missing folder in the scratch path.
            file.mkdirs();
            
            // Delete the file if it exists and create the file
            file = new File(fileName);
            // The old file is deleted first, so the new one starts empty.
            file.delete();
            file.createNewFile();
        
            // Open the file
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        
            // Write the data to the file
            writeData(bufferedOutputStream, surveyTile.getSurveyTileData().getCurrentImage());
            // Flushed before the written flag is set, so the flag is never set for data still in
            // the buffer.
            bufferedOutputStream.flush();
            
            // Record that the file has been written
            Project.getCurrentProject().getActiveSurvey().getOperationList().get(operationNumber).setWrittenToFile(true);
        }
        catch (IOException | UncheckedIOException exception) {
            // UncheckedIOException comes from writeData, which wraps its IOException.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);  
        } finally {
            try {
                // Closing in finally releases the file on both success and failure; a failed open
                // leaves the stream null.
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();
            }
            catch (IOException exception) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);  
            }
        }
    }
    
    /**
     * Sizes come from the first column and first cell, so the array needs at least one column and
     * one row, and every cell must match for the reader to line up. File size is 12 header bytes
     * plus 8 per value: a 100 x 50 x 3 tile gives 12 + 8 * 15000 = 120012 bytes.
     */
    public static void writeData(BufferedOutputStream bufferedOutputStream, double[][][] dataArray) {
        try {
            int x = dataArray.length;
            int y = dataArray[0].length;
            int bands = dataArray[0][0].length;
            
            bufferedOutputStream.write(Converter.intToBigEndianArray4(x), 0, 4);
            bufferedOutputStream.write(Converter.intToBigEndianArray4(y), 0, 4);
            bufferedOutputStream.write(Converter.intToBigEndianArray4(bands), 0, 4);
            
            // Band changes fastest, then row, then column; readData must use the same order.
            for (int column = 0; column < dataArray.length; column++) {
                for (int row = 0; row < dataArray[column].length; row++) {
                    for (int band = 0; band < dataArray[column][row].length; band++) {
                        bufferedOutputStream.write(Converter.doubleToBigEndianArray8(dataArray[column][row][band]), 0, 8);
                    }
                }
            }
        }
        catch (IOException exception) {
            // Wrapped so the method needs no checked exception; writeOperatedTile catches it.
            throw new UncheckedIOException(exception);
        }
    }
    
    // Read the operated tile
    public static double[][][] readOperatedTile(int operationNumber, SurveyTile surveyTile) {
        // A null return means the operation has no saved result for this survey.
        if (!Project.getCurrentProject().getActiveSurvey().getOperationList().get(operationNumber).isWrittenToFile())
            return null;

        double[][][] dataArray = null;
        BufferedInputStream bufferedInputStream = null;
        String fileName = null;
        
        try {
            // Build the path of the scratch file
            String directoryName = Project.getCurrentProject().getProjectDirectoryName() + File.separator + "scratch" + File.separator + Project.getCurrentProject().getActiveSurvey().getName() + File.separator + "Operation" + operationNumber;
            fileName = directoryName + File.separator + surveyTile.getName();
            File file = new File(fileName);
            
            // Open the file
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            
            dataArray = readData(bufferedInputStream);
        }
        catch (FileNotFoundException exception) {
        }
        finally {
            // If the file could not be opened the stream is null; the exception from close is
            // swallowed and null is returned.
            try {
                bufferedInputStream.close();
            } 
            catch (Exception exception) {
            }
        }
        return dataArray;
    }
    
    /**
     * Reads three big-endian ints (columns, rows, bands), then that many doubles. Any failure is
     * logged; the result is null if the header failed and partly filled if data failed.
     */
    public static double[][][] readData(BufferedInputStream bufferedInputStream) {
        double[][][] dataArray = null;
        
        try {
            byte[] byteArray4 = new byte[4];
            byte[] byteArray8 = new byte[8];
            bufferedInputStream.read(byteArray4, 0, 4);
            int x = Converter.bigEndianArray4ToInt(byteArray4);
            bufferedInputStream.read(byteArray4, 0, 4);
            int y = Converter.bigEndianArray4ToInt(byteArray4);
            bufferedInputStream.read(byteArray4, 0, 4);
            int bands = Converter.bigEndianArray4ToInt(byteArray4);
            
            // A bad header can make this allocation fail, and that failure is logged below.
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
        catch (Exception exception) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);  
        }
        
        return dataArray;
    }
}
