package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.TileEditor.Sample;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logic to parse Geonics EM file formats.
 */
class Geonics_EM_old extends TileFileParser {

	/**
	 * Fixed grid size in stations and lines; any station index or line count of 500 or more
	 * overflows data and lineName.
	 */
	public static int MAX_DIMENSION = 500;
	private File file;
	/**
	 * Replaced in the constructor by the tile's no-data value before any cell is filled.
	 */
	private double no_data = Double.MAX_VALUE;
	private int numberOfBands = 1;
	private double[][][] data;
	private String[] lineName = new String[MAX_DIMENSION];
	private int max_station = 0;
	/**
	 * Starts at -1 so the first "L" line moves it to 0; parsers store traces under the current
	 * line, so a trace before any "L" line would index -1.
	 */
	private int line = -1;
	private String fileExtension = ".";

	/**
	 * Constructor configures the file parser to handle a Geonics EM file.
	 * @param _file File to be interpreted by the parser.
	 * @param tile Additional information about the tile. Its "no data" value
	 * marks missing data points.
	 */
	Geonics_EM_old(File _file, SurveyTileData tile) throws IOException {
		file = _file;

		//get the file extension and set the number of bands for it
		String fileName = _file.getAbsolutePath();
		// Extension matching is case-sensitive; a lower-case extension keeps one band and falls
		// through to the p38/r38 parser.
		if (fileName.lastIndexOf('.') != -1) {
			fileExtension = fileName.substring(fileName.lastIndexOf('.'));
			if (fileExtension.equals(".P38")) {
				numberOfBands = 2;
			}
			if (fileExtension.equals(".R38")) {
				numberOfBands = 1;
			}
			if (fileExtension.equals(".B38")) {
				numberOfBands = 2;
			}
			if (fileExtension.equals(".M38")) {
				numberOfBands = 4;
			}
			if (fileExtension.equals(".N38")) {
				numberOfBands = 4;
			}
		}

		//initialize data array
		data = new double[MAX_DIMENSION][MAX_DIMENSION][numberOfBands];
				
		//use the no-data value of the tile
		no_data = tile.getNoDataValue();

		//fill the z-array with no-data values in case a value is missing
		for (int i = 0; i < MAX_DIMENSION; i++) {
			for (int j = 0; j < MAX_DIMENSION; j++) {
				for (int k = 0; k < numberOfBands; k++) {
					data[i][j][k] = no_data;
				}
			}
		}

		//load the data
		try {
			// Any parse error thrown below is not caught here and escapes the constructor; I/O
			// errors, such as a missing file, are logged and then thrown on.
			FileReader fr = new FileReader(file);
			BufferedReader in = new BufferedReader(fr);
			//b38 format
			if (fileExtension.equals(".B38")) {
				b38File(in);
			//m38 format
			} else if (fileExtension.equals(".M38")) {
				m38File(in);
			//p38, r38 and other formats
			} else {
				p38_r38File(in);
			}
			in.close(); //close the inputfile
		} catch (FileNotFoundException exception) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
			throw exception;
		} catch (IOException exception) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
			throw exception;
		}
	}

	/**
	 * Returns the tile data.
	 * @return the tile data.
	 */
	public double[][][] getData() {
		// Station 0 is dropped unless some line has a reading there, since p38/r38 files can start
		// counting at 1. Example: max_station 10 with column 0 empty gives 9 stations, copied from
		// indices 1 to 9.
		int startStation = 1;
		for (int j = 0; j< line+1; j++) {
			if (data[0][j][0] != no_data) {
				startStation = 0;
			}
		}
		double[][][] dataWithCorrectDimension = 
			new double[max_station-startStation][line+1][numberOfBands];
		for (int i = 0; i < max_station-startStation; i++) {
			for (int j = 0; j < line+1; j++) {
				for (int k = 0; k < numberOfBands; k++) {
					dataWithCorrectDimension[i][j][k] = data[i+startStation][j][k];
				}
			}
		}

		return dataWithCorrectDimension;
	}
		
	/**
	 * Returns the tile data trimmed to the parsed stations and lines.
	 * @return the tile data.
	 */
	@Override
	public double[][][] getTSData(SurveyTileData surveyTileData) {
		// Same trimming as getData; the tile argument is not used.
		int startStation = 1;
		for (int j = 0; j< line+1; j++) {
			if (data[0][j][0] != no_data) {
				startStation = 0;
			}
		}
		double[][][] dataWithCorrectDimension = 
			new double[max_station-startStation][line+1][numberOfBands];
		for (int i = 0; i < max_station-startStation; i++) {
			for (int j = 0; j < line+1; j++) {
				for (int k = 0; k < numberOfBands; k++) {
					dataWithCorrectDimension[i][j][k] = data[i+startStation][j][k];
				}
			}
		}

		return dataWithCorrectDimension;
	}

	/**
	 * Returns a object with tile data.
	 * @return a Sample array with measurement data (station, line, line name
	 * and readings).
	 */
	public Sample[][] getSamples() {
		// Unlike getData, station 0 is always kept, so the first index here is the raw station
		// number.
		Sample[][] samples = new Sample[max_station][line+1];
		for (int i = 0; i < max_station; i++) {
			for (int j = 0; j < line+1; j++) {
				// Band counts other than 2 or 4 produce single-reading samples.
				if (numberOfBands == 2) {
				samples[i][j] = new Sample(i, j, lineName[j],
										   data[i][j][0], data[i][j][1]);
				}
				else if (numberOfBands == 4) {
				samples[i][j] = new Sample(i, j, lineName[j],
										   data[i][j][0], data[i][j][1],
						                   data[i][j][2], data[i][j][3]);
				}
				else {
					samples[i][j] = new Sample(i, j, lineName[j],
											   data[i][j][0]);
				}
			}
		}
		return samples;
	}

	/**
	 * Parses incoming data. Data is assumed to correspond to the *.p38 or
	 * *.r38 file format.
	 * @param _in DataStream for incoming data.
	 * @throws FileNotFoundException exception to be thrown.
	 * @throws IOException exception to be thrown.
	 */
	private void p38_r38File(BufferedReader _in)
	throws FileNotFoundException, IOException {
		String s;
		boolean increase = true;
		int x = 0;

		while ((s = _in.readLine()) != null) {
			//logic to handle the trace description line
			if (s.startsWith("T")) {
				// Prints every trace position to standard output.
				System.out.println("x="+x+"   line="+line);
				if (numberOfBands == 2) {
					//if there are two values, read them
					String value1 = s.substring(2, 7);
					double a = Double.parseDouble(value1);
					// Readings are stored sign-inverted.
					data[x][line][0] = a*(-1.0);
					// The second value runs from column 7 to the first space, so the line must
					// contain a space after it.
					String value2 = s.substring(7, s.indexOf(" "));
					a = Double.parseDouble(value2);
					data[x][line][1] = a*(-1.0);
				}
				else {
					//read measurement reading from line
					String value = s.substring(2, s.indexOf("  "));
					double a = Double.parseDouble(value);
					data[x][line][0] = a*(-1.0);
				}
				if ((x+1) > max_station)
					max_station = x+1;
				//increase horizontal position
				if (increase) {
					// Station moves after storing, so for increasing lines max_station ends one
					// past the last written index, matching the b38/m38 convention of x+1.
					x++;
				}
				else {
					// With downward counting, starting below 1 drives x negative and the next
					// trace fails on the array index.
					x--;
				}
				//check whether this is the largest station so far
				if (x > max_station)
					max_station = x;
			}
			//logic to handle line description line
			else if (s.startsWith("L")) {
				line++;
				//read line name
				String value=s.substring(0, s.indexOf("  "));
				lineName[line] = value;
			}
			//logic to handle block description line
			else if (s.startsWith("B")) {
				//read station number
				String value = s.substring(7, 9);
				value = value.trim();
				// Station number comes from fixed columns 7 to 8, so only up to two digits are
				// read.
				x = Integer.parseInt(value);
			}
			//logic to handle setup summary dataview
			else if (s.startsWith("A")) {
				//read the station direction value
				String value = s.substring(13, 15);
				//if it is -1, stations are counted downwards
				if (value.equals("-1")) {
					// Direction applies to every later trace until the next "A" line.
					increase = false;
				} else {
					increase = true;
				}
			}
		}
	}

	/**
	 * Parses incoming data. Data is assumed to correspond to the *.b38 file
	 * format.
	 * @param _in DataStream for incoming data.
	 * @throws FileNotFoundException exception to be thrown.
	 * @throws IOException exception to be thrown.
	 */
	private void b38File(BufferedReader _in)
	throws FileNotFoundException, IOException {
		String s;
		int x = 0;

		while ((s = _in.readLine()) != null) {
			//logic to handle line description line
			if (s.startsWith("L")) {
				line++;
				// Drops the four-character line tag before cutting the name at the first double
				// space.
				s = s.substring(4);
				lineName[line] = s.substring(0, s.indexOf("  "));
			}
			//logic to handle data line
			else if (s.startsWith("SV10")) {
				// determin separator: space or tab?
				String separator=" ";
				// A line containing no space is treated as tab-separated.
				if (s.indexOf(separator) == -1) {
					separator="\t";
				}
				//get rid of "SV10"
				s = s.substring(s.indexOf(separator)).trim();
				//read station number
				String x_string = s.substring(0, s.indexOf(separator));
				// Fractional station numbers are truncated toward zero, e.g. "12.5" becomes
				// station 12.
				if (x_string.indexOf(".") != -1) {
					x_string = x_string.substring(0,x_string.indexOf("."));
				}
				x = Integer.valueOf(x_string);
				//there are two values per line; read both of them
				for (int i = 0; i < 2; i++) {
					s = s.substring(s.indexOf(separator)).trim();
					String value;

					// if its last value of line, there is no " "  at the end.
					try {
						// The last value has no trailing separator, so indexOf returns -1 and
						// substring throws; the rest of the line is taken instead.
						value = s.substring(0, s.indexOf(separator));
					} catch (StringIndexOutOfBoundsException ex) {
						value = s;
					}

					// A repeated station on the same line overwrites the earlier readings.
					data[x][line][i] = Double.valueOf(value);
				}
				//check if the station is the highest yet
				if ((x+1) > max_station)
					max_station = x+1;
			}
		}
	}

	/**
	 * Parses incoming data. Data is assumed to correspond to the *.m38 file
	 * format.
	 * @param _in DataStream for incoming data.
	 * @throws FileNotFoundException exception to be thrown.
	 * @throws IOException exception to be thrown.
	 */
	private void m38File(BufferedReader _in)
	throws FileNotFoundException, IOException {
		String s;
		int x = 0;

		while ((s = _in.readLine()) != null) {
			//logic to handle line description
			if (s.startsWith("L")) {
				line++;
				s = s.substring(4).trim();
				lineName[line] = s.substring(0, s.indexOf("  ")).trim();
			}
			//logic to handle data line
			else if (s.startsWith("SV01")) {
				//get rid of "SV01"
				s = s.substring(s.indexOf("  ")).trim();
				//read station number
				String x_string = s.substring(0, s.indexOf("."));
				x = Integer.valueOf(x_string);
				//four values with this format
				for (int i = 0; i < 4; i++) {
					s = s.substring(s.indexOf("  ")).trim();
					// Each of the four values must be followed by a comma.
					String value = s.substring(0, s.indexOf(","));
					data[x][line][i] = Double.valueOf(value);
				}
				if ((x+1) > max_station)
					max_station = x+1;
			}
		}
	}

	/**
	 * For Geonics EM the direction of first traverse translates into the
	 * expected tile size in X and Y direction.
	 * @param model the tile model.
	 */
	@Override
	public void updateParameters(SurveyTileData model) {
		// Up or down traverses swap the tile's X and Y sizes, since stations then run along Y.
		if (model.getDirectionOfFirstTraverse()
		.equals(SurveyTileData.DirectionOfFirstTraverse.UP) ||
				model.getDirectionOfFirstTraverse()
		.equals(SurveyTileData.DirectionOfFirstTraverse.DOWN)) {
			double sizeY = model.getTileSizeX();
			model.setTileSizeX(model.getTileSizeY());
			model.setTileSizeY(sizeY);
		}
	}

	public static void main(String[] _args) throws IOException {
		new Geonics_EM_old(new File("..\\FileSamples\\n570e430b.N38"), new SurveyTileData());
	}
}
