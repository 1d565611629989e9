/*
 * Parses a Bartington survey grid stored as a header/data file pair that share one base name. The
 * constructor reads the header first, because the grid size and sample spacing it gives decide the
 * width and height used to read the data file. getTSData returns that raw grid. updateParameters
 * copies header values onto the tile and builds the tile's source image from the grid.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class Bartington extends TileFileParser {
    BartingtonDAT bartingtonDAT;
    BartingtonHDR bartingtonHDR;
	File file;
	int width;
	int height;
	
	
	
	
	public Bartington(File sourceFile) throws IOException {
		file = sourceFile;
		String fileNamePart = file.getAbsolutePath();
		if(fileNamePart.lastIndexOf('.') != -1){
			// Only the last extension is stripped. A path without a dot is used whole as the base.
			fileNamePart = fileNamePart.substring(0, fileNamePart.lastIndexOf('.'));	
		}
		HashMap<String, String> ext = DataUtility.getFileExtensions(fileNamePart);
		// The map is keyed by the upper-case extension, so "grid.hdr" and "grid.HDR" are both
		// found. If no file matches, get returns null and the name ends in ".null", which then
		// fails the exists check below.
		File headerFile= new File(fileNamePart + "." + ext.get("HDR"));
		File dataFile = new File(fileNamePart + "." + ext.get("DAT"));
		if(!headerFile.exists()){
			System.out.println("Header file does not exist.");
			throw new FileNotFoundException(headerFile.getName());
		}
		if(!dataFile.exists()){
			System.out.println("Data file does not exist.");
			throw new FileNotFoundException(dataFile.getName());
		}
		
		bartingtonHDR = new BartingtonHDR(headerFile);
		
		//the header gives the size of the .DAT grid. The .DAT file may be in traverse order or XYZ format.
		
		width = (int) (bartingtonHDR.getDataDistanceX() / bartingtonHDR.getSampleDistanceX());
		height = (int) (bartingtonHDR.getDataDistanceY() / bartingtonHDR.getSampleDistanceY());	
		
		bartingtonDAT = new BartingtonDAT(dataFile, width, height);
	 
	}
	

			
	@Override
	public double[][][] getTSData(SurveyTileData tile){
		
		return bartingtonDAT.getArray();
		
	}
	
	
	
	@Override
	public void updateParameters(SurveyTileData tileData){
		
		tileData.setSourceFileName(file.getName());
		tileData.setNumberOfSensors(bartingtonHDR.getNumberOfSensors());
		tileData.setTileSizeX(bartingtonHDR.getDataDistanceX());
		tileData.setTileSizeY(bartingtonHDR.getDataDistanceY());
		// The north-up image is built while the pattern is unidirectional. The pattern from the
		// header is set only after the image exists.
		tileData.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
		
		tileData.setSourceImage(getSurveyNorthUpXYData(tileData));
														
		if(bartingtonHDR.isZigZag()){
			tileData.setTraversePattern(SurveyTileData.TraversePattern.ZIGZAG);
		}
		else{
			tileData.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
		}
		
	}
}
