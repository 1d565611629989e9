/*
 * Loads a GPR data cube file into a survey tile. The constructor copies the file into the current
 * project's DataCubes directory when it sits elsewhere, reads the header, and reads one max slice
 * over every depth sample. updateParameters then copies that slice and the header values into a
 * SurveyTileData, so it depends on the constructor having filled both fields.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.GPRDataCube;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;

import java.io.File;
import java.io.IOException;

public class ArchaeoFusionADC extends TileFileParser{
	GPRDataCube.Header header;  //contain necessary info from ADC file
	double[][][] array;  //max slice read from the ADC file
	File file;

	public ArchaeoFusionADC(File file) throws IOException{
	
		String projectDirectoryName = Project.getCurrentProject().getProjectDirectoryName();
		String projectDataCubesDirectoryName = projectDirectoryName + File.separator + "DataCubes";
		String filePath = file.getAbsolutePath();
		// The directory is everything before the last separator. It is compared as a string with
		// the DataCubes path, so any other spelling of the same directory still leads to a copy.
		String fileDirectoryName = filePath.substring(0, filePath.lastIndexOf(File.separator));
		
		//copy the file into the project's DataCubes directory unless it is already there
		File toFile = new File(projectDataCubesDirectoryName + File.separator +file.getName());
		if(!projectDataCubesDirectoryName.equals(fileDirectoryName)){
			System.out.println("copying " + file.getAbsolutePath() + " to " + toFile.getAbsolutePath());
			// copy returns without writing if the target already exists, so an existing project
			// copy is kept and is what gets read below.
			DataUtility.copy(file, toFile);
		}
		
		this.file = toFile;
		header = GPRDataCube.readHeader(this.file);
		int z = header.getSamplesZ();
		// The depth range 0..z-1 covers all z samples (z = 256 gives 0..255). Element 1 of the
		// returned array holds the slice.
		array = (double[][][])GPRDataCube.readMaxSliceWithHeader(this.file.getAbsolutePath(),0,z-1)[1]; 
	
	}
	

	
	
	/** populate the field in TileData
	 * @param tileData
	 */
	@Override
	public void updateParameters(SurveyTileData tileData){
		
		System.out.println("ArchaeoFusionADC::updateParameters");
				
			// The source and current images receive the same array reference.
			tileData.setSourceImage(array);
			tileData.setCurrentImage(array);
			tileData.setDirectionOfFirstTraverse(header.getDirectionOfFirstTraverse());
			tileData.setNumberOfSensors(header.getNumberOfBands());
			tileData.setSourceFileName(file.getName());
			tileData.setStartingCorner(header.getStartingCorner());
			tileData.setTraversePattern(header.getTraversePattern());
			tileData.setDataType(SurveyTileData.TypeOfData.GPR);			
			tileData.setTileSizeX(header.getSizeXMeters());
			tileData.setTileSizeY(header.getSizeYMeters());
			
	}
	
	
	
	
	
	
	public static void main(String[] args) throws IOException{
	
		File fp = new File("C:\\Users\\user\\Documents\\ArchaeoMapper\\Ranefer_House\\DataCubes\\testBill.adc");
		ArchaeoFusionADC x = new ArchaeoFusionADC(fp);

		System.out.println(x.header.getSizeXMeters());
	
	
	}







}
