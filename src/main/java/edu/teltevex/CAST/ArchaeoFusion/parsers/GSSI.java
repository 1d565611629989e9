/*
 * Parses a comma-separated GSSI survey export into header values and a grid of readings, then lets
 * the user choose which of twelve measurement channels go into the tile raster. The constructor
 * runs the steps in a fixed order. readHeader must consume every header line up to and including
 * the column line after "$$$" before readData treats each remaining line as one DataRow. Only
 * after that are the band dialogs shown. readData groups rows into survey lines by y coordinate,
 * and the overridden TileFileParser hooks getTSData and updateParameters read that shared array,
 * the chosen bandNames and the header extents.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Read GSSI geophysical data ASCII files. 
 */
public class GSSI extends TileFileParser{
	/**
	 * Header text values; readHeader takes each one from whatever follows the first comma on its
	 * labelled line, trimmed.
	 */
	String version;
	String firmwareVersion;
	String projectName; 
	String date;
	String units;
	String gpsStatus;
	String collectionMode;
	String gridType;
	double lineSpacing;
	double stationSpacing;
	double markSpacing;
	double xMin;
	double yMin;
	double xMax;
	double yMax;
	String instrumentOrientation;
	/**
	 * Frequencies and InPhase zero levels each come from a single header line holding three
	 * comma-separated numbers.
	 */
	double frequency1;
	double frequency2;
	double frequency3;
	double inPhaseLevel1;
	double inPhaseLevel2;
	double inPhaseLevel3;
	double quadZeroLevel1;
	double quadZeroLevel2;
	double quadZeroLevel3;
	double swCalibration;
	String userNotes;
	/**
	 * The raw column-title line that follows "$$$", stored untrimmed.
	 */
	String columns;
	/**
	 * One inner list per survey line, filled by readData; getTSData uses the outer index as the
	 * traverse and the inner index as the station.
	 */
	ArrayList<ArrayList<DataRow>> array;
	
	//Variables for band selection
	private int numberOfBands=0;
	/**
	 * One chosen band name per output band, in dialog order; entries are set only when the dialog
	 * is confirmed with OK.
	 */
	private String[] bandNames;
	/**
	 * The order of these names matches the indices of DataRow.data, so a name's position here
	 * selects the value to copy.
	 */
	private String[] bandNameSet={"InPhase[1]","InPhase[2]","InPhase[3]","Quad[1]","Quad[2]","Quad[3]",
			"Conductivity[1]","Conductivity[2]","Conductivity[3]","Susceptibility[1]","Susceptibility[2]","Susceptibility[3]"};
	/**
	 * The combo boxes are kept so the constructor can read their selections after the dialog
	 * closes.
	 */
	private JComboBox[] bandComboBox;

	File file;

	/**
	 * Opens the file, parses the header and reads the 
	 * ASCII data, then asks the user which bands to use.
	 * @param file  file to open.
	 * @throws IOException  thrown if file has problems opening or reading
	 */
	public GSSI(File file) throws IOException {
		super();
		this.file=file;
		String fileName=file.getAbsolutePath();
		
		// get file ready to open
		FileInputStream fstream = null;
		BufferedInputStream bis = null;
		Scanner scanner = null;

		try {
			// Open the file and send to  a Scanner
			fstream = new FileInputStream(fileName);
			bis = new BufferedInputStream(fstream);
			scanner = new Scanner(bis);
			// Make sure US locale is used so '.' shows up for decimal place
			scanner.useLocale(Locale.US);
			// With only a comma as delimiter, tokens do not end at line breaks, so each field is
			// followed by skip(",") and the rest of a line is read with nextLine.
			scanner.useDelimiter(",");

			readHeader(scanner);
			readData(scanner);
			// The number entered sets the depth of the raster that getTSData returns.
			this.numberOfBands=Integer.parseInt(JOptionPane.showInputDialog("Number of Bands: "));
			
				this.bandNames=new String[numberOfBands];
				this.bandComboBox=new JComboBox[numberOfBands];
				int reply = JOptionPane.showOptionDialog(null, new Object[] {this.createBandsBox()},
					      "Choose Bands", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
					      null, null, null);
			// If the dialog is not confirmed with OK, bandNames keeps only nulls, so getTSData
			// matches no name and leaves every band value at zero.
			if (reply==JOptionPane.OK_OPTION){
				for(int i=0;i<numberOfBands;i++)
					this.bandNames[i]=(String)this.bandComboBox[i].getSelectedItem();
			}
			
			
		} finally {
			// Closing the buffered stream also closes the FileInputStream it wraps.
			if (bis != null) {
				bis.close();
			}
		}
	}
	
	/**
	 * Builds one combo box per requested band, each offering all twelve names, and stacks their
	 * rows vertically. It also stores the boxes in bandComboBox, so numberOfBands and the array
	 * must be set before this is called.
	 */
	private Box createBandsBox(){
		Box allBands = Box.createVerticalBox();
		for(int i=0;i<numberOfBands;i++){
			this.bandComboBox[i] = new JComboBox(bandNameSet);
			allBands.add(this.createSingleBand(i, bandComboBox[i]));
		}	
		
		return allBands; 
	}
	
	/**
	 * Lays out a label numbered from 0, a 10-pixel gap and the combo box in one row, with a
	 * 2-pixel gap below to separate it from the next row.
	 */
	private Box createSingleBand(int i, JComboBox b){
		Box band = Box.createHorizontalBox();

		band.add(new JLabel("Band "+Integer.toString(i)));
		band.add(Box.createHorizontalStrut(10));
		band.add(b);

		Box everything = Box.createVerticalBox();
		everything.add(band);
		everything.add(Box.createVerticalStrut(2));
		return everything;
	}


	/**
	 * reads the header part of the file
	 * @param scanner  The scanner to the file.
	 */
	public void readHeader(Scanner scanner) {
		scanner.next(); // skip the label and its comma
		scanner.skip(",");
		version = scanner.nextLine().trim(); // reads rest of line after commas
		scanner.next();
		scanner.skip(",");
		firmwareVersion = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		projectName = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		date = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		units = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		gpsStatus = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		collectionMode = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		gridType = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		lineSpacing = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		stationSpacing = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		markSpacing = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		xMin = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		yMin = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		xMax = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		yMax = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		instrumentOrientation = scanner.nextLine().trim();
		scanner.next();
		scanner.skip(",");
		// nextDouble reads each frequency up to the next comma; the final nextLine discards
		// whatever remains after the third value, such as a trailing comma, and the line break.
		frequency1 = scanner.nextDouble();
		scanner.skip(",");
		frequency2 = scanner.nextDouble();
		scanner.skip(",");
		frequency3 = scanner.nextDouble();
		scanner.nextLine();
		// InPhase zero levels
		scanner.next();
		scanner.skip(",");
		inPhaseLevel1 = scanner.nextDouble();
		scanner.skip(",");
		inPhaseLevel2 = scanner.nextDouble();
		scanner.skip(",");
		inPhaseLevel3 = scanner.nextDouble();
		scanner.nextLine(); // gets the rest of the InPhase Zero Levels line
		scanner.nextLine(); // skips the Quad Zero Levels line
		scanner.next();
		scanner.skip(",");
		swCalibration = Double.parseDouble(scanner.nextLine().trim());
		scanner.next();
		scanner.skip(",");
		// The first notes line is kept untrimmed. Each later line is appended after a newline
		// until a line whose trimmed text is "$$$", which is not included. If "$$$" never appears,
		// nextLine throws NoSuchElementException at the end of input.
		userNotes = scanner.nextLine();
		String nLine = scanner.nextLine();
		while (!(nLine.trim().equals("$$$"))) {
			userNotes += "\n" + nLine;
			nLine = scanner.nextLine();
		}
		columns = scanner.nextLine();
	}

	/**
	 * reads the data, placing values in rows and each row in an array.
	 * @param scanner  the scanner to the data.
	 */
	public void readData(Scanner scanner) {
		// The starting values of -1 make the first row open a new line at the front of the array.
		// For example, rows (x,y) (0,0),(1,0),(1,1),(0,1) give the lines
		// [[(0,1),(1,1)],[(0,0),(1,0)]]: the higher y comes first and each line is ordered by
		// ascending x.
		array = new ArrayList<ArrayList<DataRow>>();

		double lastXpos = -1, // starter values for the previous position
		lastYpos = -1;
		ArrayList<DataRow> tempList = new ArrayList<DataRow>();
		while (scanner.hasNextLine()) {
			DataRow dRow = new DataRow(scanner);
			// if the Ypos is different than the last Y position, need a new
			// line
			if (dRow.yCoord > lastYpos) {
				tempList = new ArrayList<DataRow>();
				// A larger y goes to index 0 and a smaller y is appended, so a survey that only
				// moves up or only moves down ends up with the largest y first. Rows with an equal
				// y keep filling the current list.
				array.add(0, tempList);
			}
			if (dRow.yCoord < lastYpos) {
				tempList = new ArrayList<DataRow>();
				array.add(tempList);
			}
			// add the row at the start or end depending on the x direction
			if (dRow.xCoord < lastXpos) {
				tempList.add(0, dRow);
			}
			// A row with the same x as the previous row is appended only when it starts a new
			// line. When the list already holds rows, neither branch runs and that row is not
			// stored.
			if (dRow.xCoord > lastXpos || tempList.isEmpty()) {
				tempList.add(dRow);
			}
			lastXpos = dRow.xCoord; // update the last Xpositon
			lastYpos = dRow.yCoord; // update the last Ypositon
		}
	}

	/**
	 * Class to hold information of a given row of data.
	 */
	class DataRow {
		int recordNumber;
		double xCoord, yCoord;
		String time;
		double inPhase1, quad1, conductivity1, susceptibility1, inPhase2, quad2,
				conductivity2, susceptibility2, inPhase3, quad3, conductivity3,
				susceptibility3;
		String remark;
		double temperature1, temperature2, temperature3;
		String mark, tilt, errors;
		double[] data;

		/**
		 * constructor method.
		 * @param scanner  Scanner is used to provide the data.
		 */
		DataRow(Scanner scanner) {
			// This array is sized to match bandNameSet, so each index of data corresponds to one
			// band name.
			data=new double[bandNameSet.length];
			// Double.parseDouble ignores surrounding whitespace but Integer.parseInt does not, so
			// only the record number token is trimmed.
			recordNumber = Integer.parseInt(scanner.next().trim());
			scanner.skip(",");
			xCoord = Double.parseDouble(scanner.next());
			scanner.skip(",");
			yCoord = Double.parseDouble(scanner.next());
			scanner.skip(",");
			time = scanner.next();
			scanner.skip(",");
			inPhase1 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			quad1 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			conductivity1 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			susceptibility1 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			inPhase2 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			quad2 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			conductivity2 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			susceptibility2 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			inPhase3 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			quad3 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			conductivity3 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			susceptibility3 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			remark = scanner.next();
			scanner.skip(",");
			temperature1 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			temperature2 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			temperature3 = Double.parseDouble(scanner.next());
			scanner.skip(",");
			mark = scanner.next();
			scanner.skip(",");
			tilt = scanner.next();
			scanner.skip(",");
			// The errors field takes the rest of the line, which leaves the scanner at the start
			// of the next record for the following DataRow.
			errors = scanner.nextLine();
			// The file groups values by frequency, but data groups them by quantity to follow
			// bandNameSet. For example, "Quad[2]" is bandNameSet[4], and data[4] holds quad2.
			this.data[0]=this.inPhase1;
			this.data[1]=this.inPhase2;
			this.data[2]=this.inPhase3;
			this.data[3]=this.quad1;
			this.data[4]=this.quad2;
			this.data[5]=this.quad3;
			this.data[6]=this.conductivity1;
			this.data[7]=this.conductivity2;
			this.data[8]=this.conductivity3;
			this.data[9]=this.susceptibility1;
			this.data[10]=this.susceptibility2;
			this.data[11]=this.susceptibility3;

		}

		/**
		 * Prints the values of this row, comma separated.
		 */
		void print() {
			System.out
					.println(Integer.toString(recordNumber) + ", "
							+ Double.toString(xCoord) + ", "
							+ Double.toString(yCoord) + ", " + time + ", "
							+ Double.toString(inPhase1) + ", "
							+ Double.toString(quad1) + ", "
							+ Double.toString(conductivity1) + ", "
							+ Double.toString(susceptibility1) + ", "
							+ Double.toString(inPhase2) + ", "
							+ Double.toString(quad2) + ", "
							+ Double.toString(conductivity2) + ", "
							+ Double.toString(susceptibility2) + ", "
							+ Double.toString(inPhase3) + ", "
							+ Double.toString(quad3) + ", "
							+ Double.toString(conductivity3) + ", "
							+ Double.toString(susceptibility3) + ", " + remark
							+ ", " + Double.toString(temperature1) + ", "
							+ Double.toString(temperature2) + ", "
							+ Double.toString(temperature3) + ", " + mark
							+ ", " + tilt + ", " + errors);
		}
	}

	/**
	 * Output the header information.  For verification purposes.
	 */
	public void printHeader() {
		System.out.println("GSSI Profiler Ver.#, " + version);
		System.out.println("GSSI Profiler Firmware Ver.#, " + firmwareVersion);
		System.out.println("Project Name, " + projectName);
		System.out.println("Date, " + date);
		System.out.println("Units, " + units);
		System.out.println("Gps Status, " + gpsStatus);
		System.out.println("Collection Mode, " + collectionMode);
		System.out.println("Grid Type, " + gridType);
		System.out.println("Line Spacing,     " + lineSpacing);
		System.out.println("Station Spacing,     " + stationSpacing);
		System.out.println("Mark Spacing,    " + markSpacing);
		System.out.println("Xmin,     " + xMin);
		System.out.println("Ymin,     " + yMin);
		System.out.println("Xmax,    " + xMax);
		System.out.println("Ymax,    " + yMax);
		System.out.println("Instrument Orientation, " + instrumentOrientation);
		System.out.println("Frequencies:," + frequency1 + "," + frequency2 + ","
				+ frequency3 + ",");
		System.out.println("InPhase Zero Levels:," + inPhaseLevel1 + ","
				+ inPhaseLevel2 + "," + inPhaseLevel3 + ",");
		System.out.println("Quad Zero Levels:, N/A");
		System.out.println("SW Calibration, " + swCalibration);
		System.out.println("User Notes," + userNotes);
		System.out.println("$$$");
		System.out.println(this.columns);

	}

	/**
	 * output the data information, for verification purposes.
	 */
	public void printData() {

		// Prints rows in stored order: all of the first line, then the next, matching the raster
		// order used by getTSData.
		Iterator<ArrayList<DataRow>> iList = array.iterator();
		while (iList.hasNext()) // iterate through each Arraylist
		{
			Iterator<DataRow> iRow = (iList.next()).iterator();
			while (iRow.hasNext()) // iterate through each row of data
			{
				iRow.next().print();
			}
		}
	}

	@Override
	public double[][][] getTSData(SurveyTileData std) {
		// file has 3-D raster  Length = traverse, Width = stations, depth = selected bands
	 
		int width = this.getWidth();
		int length = array.size();
		 
		// The depth is at least 1, so a band count of zero still yields one all-zero layer. Lines
		// shorter than the widest line leave their trailing stations at zero.
		double[][][] retData = new double[length][width][Math.max(1, numberOfBands)];

		for (int z = 0; z < length; z++) { // traverse
			ArrayList<DataRow> line = array.get(z);
			for (int x = 0; x < line.size(); x++) { // stations
				DataRow row = line.get(x);
				for(int i=0;i<numberOfBands;i++)
					for(int j=0;j<bandNameSet.length;j++){
						// For example, with bands "Conductivity[1]" and "Quad[3]", slot 0 receives
						// data[6] and slot 1 receives data[5].
						if(this.bandNameSet[j].equals(this.bandNames[i])){
							retData[z][x][i] = row.data[j]; 
						}
					}
			}
		}

		return retData;
	}

	@Override
	public void updateParameters(SurveyTileData tile) {
		
		tile.setSourceFileName(this.file.getName());
		
		double resampleUnit = 1.0;
		
		// The comparison is exact and case-sensitive against the trimmed header value, so any
		// other spelling keeps the factor at 1.0.
		if("ENGLISH".equals(units)){
			resampleUnit = 0.3048; // feet to meters
		}
		
		tile.setSourceImage(getSurveyNorthUpXYData(tile));

		// The size comes from the header extents, not the parsed rows. For example, with xMin 0,
		// xMax 100 and ENGLISH units, the tile width is 100 × 0.3048 = 30.48.
		tile.setTileSizeX((xMax-xMin)*resampleUnit);
		tile.setTileSizeY((yMax-yMin)*resampleUnit);

	}
	
	/**
	 * Returns the length of the longest survey line, or 0 when the array holds no lines; getTSData
	 * uses it as the station dimension.
	 */
	public int getWidth() {
		int max = 0;

		Iterator<ArrayList<DataRow>> iList = array.iterator();
		while (iList.hasNext()) // iterate through each Arraylist
		{

			ArrayList<DataRow> currentList = iList.next();
			if(currentList.size()>max)
				max=currentList.size();
		}
		return max;
	}

}
