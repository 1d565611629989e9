/*
 * Reads a binary grid file identified by a four-byte tag and loads its node values into array as
 * [x][y][0]. The constructor reads the tag, header and data in one pass. The header fills the node
 * counts, origin, spacing and no-data value that readData and updateParameters then use. Byte
 * groups are decoded by two local little-endian helpers. A wrong tag shows a dialog and throws
 * IOException, so no object is returned for such a file.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Surfer7BinaryGrid extends TileFileParser {
	private int samplesX;
	private int samplesY;
	private double xLL;
	private double yLL;
	private double intervalX;
	private double intervalY;
	private double noDataValue;

	double array[][][];

	File file;

	
	public Surfer7BinaryGrid(File file) throws IOException {
        this.file = file;

		String fileName = file.getAbsolutePath();
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(fileName));

			// Check ID to see if the data is Surfer binary 7 grid data
			if (!"DSRB".equals(readMagicNumber(bufferedInputStream))) {
 				JOptionPane.showMessageDialog(null, "Not a Surfer BINARY 7 Grid file.");
 				// Throwing ends construction; the finally block still closes the stream.
 				throw new IOException();
			}

			readHeader(bufferedInputStream);
 			readData(bufferedInputStream);
 		} finally {
	        // Close errors are ignored, including when the stream was never opened.
	        try { bufferedInputStream.close(); } catch (Exception ignore) {}
	    }
	}


	private String readMagicNumber(BufferedInputStream bufferedInputStream) throws IOException {
		byte[] magicNumberBytes = new byte[4];
		bufferedInputStream.read(magicNumberBytes);				
		String magicNumber = new String(magicNumberBytes);

		return magicNumber;
	}

	
	private void readHeader(BufferedInputStream input) throws IOException {
		byte[] longBytes = new byte[4];
		byte[] doubleBytes = new byte[8];
 		
 		// Skips sixteen bytes after the tag as four four-byte reads.
 		for (int i=0; i<4; i++) {
 			input.read(longBytes);
		}

 		// The row count is read before the column count, so Y comes first.
 		input.read(longBytes);
 		samplesY = bytesToLong(longBytes);

 		input.read(longBytes);
 		samplesX = bytesToLong(longBytes);

 		// Origin X and Y, then node spacing in X and Y.
 		input.read(doubleBytes);
 		xLL = bytesToDouble(doubleBytes);

 		input.read(doubleBytes);
 		yLL = bytesToDouble(doubleBytes);

 		input.read(doubleBytes);
 		intervalX = bytesToDouble(doubleBytes);

 		input.read(doubleBytes);
 		intervalY = bytesToDouble(doubleBytes);

 		// Four doubles are read in turn and only the last stays in doubleBytes, becoming the
 		// no-data value.
 		input.read(doubleBytes);
 		input.read(doubleBytes);
 		input.read(doubleBytes);
 		input.read(doubleBytes);

 		noDataValue = bytesToDouble(doubleBytes);
	}
	
	
	private void readData(BufferedInputStream input) throws IOException {
		byte[] longBytes = new byte[4];
		byte[] doubleBytes = new byte[8];
 		array = new double[samplesX][samplesY][1];
 		
 		// Eight bytes ahead of the values are skipped.
 		input.read(longBytes);
 		input.read(longBytes);

  		// Values are stored row by row with X varying fastest, each an eight-byte double.
  		for (int j=0; j<samplesY; j++) {
   			for (int i=0; i<samplesX; i++) {
   				input.read(doubleBytes);
				array[i][j][0] = bytesToDouble(doubleBytes);
			}
 		}
	}
	
	
	private int bytesToLong(byte[] _longBytes) {
		// Little-endian assembly: bytes {0x10, 0x27, 0, 0} give 0x2710 = 10000. Masking with 0xFF
		// stops negative bytes from sign-extending into the higher bits.
		int longNumber = ((_longBytes[3] & 0xFF) << 24) | ((_longBytes[2] & 0xFF) << 16) | ((_longBytes[1] & 0xFF) << 8) | ((_longBytes[0] & 0xFF) << 0);
		
		return longNumber;
	}
	

	private double bytesToDouble(byte[] _doubleBytes) {
		// The same little-endian assembly into 64 bits, then reinterpreted as an IEEE 754 double.
		// Bytes 00 00 00 00 00 00 F0 3F give 0x3FF0000000000000, which is 1.0. The 0xFFL masks
		// keep shifts beyond 31 in long arithmetic.
		long longNumber = ((_doubleBytes[7] & 0xFFL) << 56) |
			((_doubleBytes[6] & 0xFFL) << 48) |
			((_doubleBytes[5] & 0xFFL) << 40) |
			((_doubleBytes[4] & 0xFFL) << 32) |
			((_doubleBytes[3] & 0xFFL) << 24) |
			((_doubleBytes[2] & 0xFFL) << 16) |
			((_doubleBytes[1] & 0xFFL) << 8) |
			((_doubleBytes[0] & 0xFFL) << 0);
		
		return Double.longBitsToDouble(longNumber);
	}


	@Override
	public double[][][] getTSData(SurveyTileData surveyTileData) {
		// No time-series layer exists here; null is returned.
		return (double[][][])null;
	}


	@Override
	public double[][][] getSurveyNorthUpXYData(SurveyTileData surveyTileData) {
		return array;
	}


	@Override
	public void updateParameters(SurveyTileData surveyTileData) {
		surveyTileData.setSourceFileName(file.getName());

		//Reorganize the data to north up and XY data
		//Force the data to Lower Left corner, unidirectional traverse pattern 
		SurveyTileData.StartingCorner holdStartingCorner = surveyTileData.getStartingCorner();  
		SurveyTileData.DirectionOfFirstTraverse holdDirectionOfFirstTraverse = surveyTileData.getDirectionOfFirstTraverse();  
		SurveyTileData.TraversePattern holdTraversePattern = surveyTileData.getTraversePattern();
		surveyTileData.setStartingCorner(SurveyTileData.StartingCorner.LOWER_LEFT);  
		surveyTileData.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.RIGHT);  
		surveyTileData.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
		surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));
		surveyTileData.setStartingCorner(holdStartingCorner);  
		surveyTileData.setDirectionOfFirstTraverse(holdDirectionOfFirstTraverse);  
		surveyTileData.setTraversePattern(holdTraversePattern);
		
		// Tile size is spacing times node count, e.g. 0.5 spacing with 40 nodes gives 20.0.
		surveyTileData.setTileSizeX(intervalX * samplesX);
		surveyTileData.setTileSizeY(intervalY * samplesY);
		surveyTileData.setNoDataValue(noDataValue);
	}
}
