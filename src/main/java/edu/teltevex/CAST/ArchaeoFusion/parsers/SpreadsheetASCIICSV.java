package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

/**
 * Reads a text grid with one row per line, values split by commas and/or whitespace.
 */
public class SpreadsheetASCIICSV extends TileFileParser {
	private File file;
	Vector<Vector<Double>> array = new Vector<Vector<Double>>();


	public SpreadsheetASCIICSV(File file) throws IOException {
		this.file = file;

		Scanner scanner = new Scanner(file);
		scanner.useLocale(Locale.US); // Load numbers use ".", otherwise "," will be used
		while( scanner.hasNextLine() ) {
			Vector<Double> vector = new Vector<Double>();

            String nextLine = scanner.nextLine();
			Scanner sl = new Scanner(nextLine).useDelimiter("\\s*,\\s*|\\s+");
            // Stops at the first token that is not a number, so a header line yields an empty row,
            // which is not kept.
            while( sl.hasNextDouble() ){
            	double value = sl.nextDouble();
				vector.add(value);
            }
			sl.close();

			if (!vector.isEmpty()) {
				array.add(vector);
			}
		}
		scanner.close();
	}


	@Override
	public double[][][] getTSData(SurveyTileData surveyTileData) {
		return (double[][][])null;
	}


	@Override
	public double[][][] getSurveyNorthUpXYData(SurveyTileData surveyTileData) {
		// Width comes from the first row; a shorter later row throws when indexed, and extra
		// values are ignored.
		int sizeY = array.size();
		int sizeX = array.get(0).size();

		double[][][] data = new double[sizeX][sizeY][1];
		for (int i=0; i<sizeY; i++) {
			Vector<Double> vector = array.get(i);
			for (int j=0; j<sizeX; j++) {
				// The first line becomes the largest Y index, so the top of the file ends up
				// north.
				data[j][sizeY-1-i][0] = vector.get(j);
			}
		}

		return data;
	}


	@Override
	public void updateParameters(SurveyTileData surveyTileData) {
		surveyTileData.setSourceFileName(file.getName());

		//Reorganize the data to north up and XY data
		surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));
	}


	public static void main(String[] args) throws IOException {
		new SpreadsheetASCIICSV(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples\\Sample_CSV\\Book1.csv"));
	}
}
