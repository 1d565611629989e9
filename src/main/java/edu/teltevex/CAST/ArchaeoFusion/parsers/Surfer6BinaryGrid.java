/*
 * Reads a binary grid file whose first four bytes are checked against a fixed tag, then hands its
 * grid to a SurveyTileData. The constructor does all the reading in order: tag, header counts and
 * extents, then one value per node, stored in array as [x][y][0]. updateParameters later passes
 * that array on and derives the tile size from the header extents and node counts.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Surfer6BinaryGrid extends TileFileParser {
	int samplesX;
	int samplesY;

	double minimumX;
	double maximumX;
	double minimumY;
	double maximumY;
	double minimumDataValue;
	double maximumDataValue;

	double[][][] array;

	File file;


	public Surfer6BinaryGrid(File file) throws IOException {
		this.file = file;

		String fileName = file.getAbsolutePath();
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(fileName));

			// Check ID to see if the data is Surfer binary 6 grid data
			if (!"DSBB".equals(readMagicNumber(bufferedInputStream))) {
 				// On a tag mismatch a dialog is shown and the constructor returns without reading
 				// the header or data.
 				JOptionPane.showMessageDialog(null, "Not a Surfer BINARY 6 Grid file.");
				return;
			}

			readHeader(bufferedInputStream);
 			readData(bufferedInputStream);
 		} finally {
	        // Close errors are ignored.
	        try { bufferedInputStream.close(); } catch (Exception ignore) {}
	    }
	}


	private String readMagicNumber(BufferedInputStream bufferedInputStream) throws IOException {
		// Create a byte array from input stream
		byte[] magicNumberBytes = new byte[4];
        bufferedInputStream.read(magicNumberBytes);				
		// The four bytes become a string in the platform default charset before comparison.
		String magicNumber = new String(magicNumberBytes);

		return magicNumber;
	}


	private void readHeader(BufferedInputStream bufferedInputStream) throws IOException {
		byte[] byte2 = new byte[2];
		byte[] byte8 = new byte[8];

 		// Node counts are two-byte values, X before Y.
 		bufferedInputStream.read(byte2);
 		samplesX = (int)Converter.littleEndianArray2ToShort(byte2);

 		bufferedInputStream.read(byte2);
 		samplesY = (int)Converter.littleEndianArray2ToShort(byte2);

 		bufferedInputStream.read(byte8);
 		minimumX = Converter.littleEndianArray8ToDouble(byte8);

 		bufferedInputStream.read(byte8);
 		maximumX = Converter.littleEndianArray8ToDouble(byte8);

 		bufferedInputStream.read(byte8);
 		minimumY = Converter.littleEndianArray8ToDouble(byte8);

 		bufferedInputStream.read(byte8);
 		maximumY = Converter.littleEndianArray8ToDouble(byte8);

 		bufferedInputStream.read(byte8);
 		minimumDataValue = Converter.littleEndianArray8ToDouble(byte8);

 		bufferedInputStream.read(byte8);
 		maximumDataValue = Converter.littleEndianArray8ToDouble(byte8);
	}


	private void readData(BufferedInputStream bufferedInputStream) throws IOException {
		byte[] byte4 = new byte[4];
 		// The third dimension holds a single layer.
 		array = new double[samplesX][samplesY][1];  // At this moment, no time series data
  		// Values run row by row, with X varying fastest, each taken from a four-byte group.
  		for (int j=0; j<samplesY; j++) {
   			for (int i=0; i<samplesX; i++) {
				bufferedInputStream.read(byte4);
				array[i][j][0] = Converter.littleEndianArray4ToDouble(byte4);
   			}
  		}
	}


	@Override
	public double[][][] getSurveyNorthUpXYData(SurveyTileData surveyTileData) {
		return array;
	}


	@Override
	public void updateParameters(SurveyTileData surveyTileData) {
		surveyTileData.setSourceFileName(file.getName());

		//Reorganize the data to north up and XY data
		surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));

		// Extents are the outermost node positions, so spacing divides by samples minus one. With
		// min 0, max 9 and 10 samples the spacing is 1.0, and the tile size becomes 10.0, one
		// spacing wider than the extent.
		double intervalX = (maximumX - minimumX) / (samplesX-1);
		double intervalY = (maximumY - minimumY) / (samplesY-1);

		surveyTileData.setTileSizeX(intervalX * samplesX);
		surveyTileData.setTileSizeY(intervalY * samplesY);
		// A fixed no-data value is set for every file of this format.
		surveyTileData.setNoDataValue(1.70141e+038);
	}
}
