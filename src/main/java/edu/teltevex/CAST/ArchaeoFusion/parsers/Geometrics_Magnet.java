package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

public class Geometrics_Magnet extends TileFileParser{
	private File file;
	
	/**
	 * Indexes into each point array; dataColumn 4 selects the vertical gradient.
	 */
	int xCoordColumn=0, yCoordColumn=1, dataColumn=4;
	
	//vector to store all of the line records in, each is a double[] of stored data
	Vector<double[]> locations = new Vector<double[]>();
	
	/**
	 * Reads the whole file up front. The first line is a header, and each following line holds
	 * whitespace-separated fields: x, y, top reading, bottom reading, vertical gradient, time,
	 * date, line and mark.
	 */
	public Geometrics_Magnet(File file) throws IOException{
		this.file=file;
		 
		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader=new BufferedReader(fileReader);
		
		Scanner scanner=new Scanner(bufferedReader);
		// US locale makes nextDouble expect '.' as the decimal separator whatever the default
		// locale is.
		scanner.useLocale(Locale.US);
		
		//skip the header line
		scanner.nextLine();		
		while(scanner.hasNextLine()){
			//grab the needed variables from the line
			double x = scanner.nextDouble();
			double y = scanner.nextDouble();
			double topRdg = scanner.nextDouble();
			double bottomeRdg = scanner.nextDouble();;
			double vrtGrad = scanner.nextDouble();;
			String timeString = scanner.next();
				// Time is split at the first and last colon, so "13:05:22" gives hour 13, minute
				// 05 and second 22.
				String hourString=timeString.substring(0,timeString.indexOf(":"));
				String minuteString=timeString.substring(timeString.indexOf(":")+1,timeString.lastIndexOf(":"));
				String secondString=timeString.substring(timeString.lastIndexOf(":")+1,timeString.length());		
			String dateString = scanner.next();
				// Date is read as month/day/year, split at the first and last slash.
				String monthString=dateString.substring(0,dateString.indexOf("/"));
				String dayString=dateString.substring(dateString.indexOf("/")+1,dateString.lastIndexOf("/"));
				String yearString=dateString.substring(dateString.lastIndexOf("/")+1,dateString.length());
			double line = scanner.nextDouble();;
			double mark = scanner.nextDouble();;
			
			//compile into a double[] for adding to the vector
			double[] point = new double[13];
			// Point layout is 0 x, 1 y, 2 top, 3 bottom, 4 vertical gradient, 5-7
			// hour/minute/second, 8-10 month/day/year, 11 line and 12 mark.
			point[0]=x;
			point[1]=y;
			point[2]=topRdg;
			point[3]=bottomeRdg;
			point[4]=vrtGrad;
			// If a time or date part fails to parse, the parts before it keep their values and the
			// rest stay 0.
			try{
				point[5]=Double.parseDouble(hourString);
				point[6]=Double.parseDouble(minuteString);
				point[7]=Double.parseDouble(secondString);
			} catch(Exception e){}
			try{
				point[8]=Double.parseDouble(monthString);
				point[9]=Double.parseDouble(dayString);
				point[10]=Double.parseDouble(yearString);
			} catch (Exception e){}
			point[11]=line;
			point[12]=mark;
			
			//add the point to the vector for parsing later on
			locations.add(point);
			
			Calendar calendar = Calendar.getInstance();
			calendar.set((int) point[10], (int) point[8], (int) point[9], (int) point[5], (int) point[6], (int) point[7]);
			calendar.getTimeInMillis();
			
			//move to the next line of data
			if(scanner.hasNextLine())
				scanner.nextLine();
		}
		
		bufferedReader.close();
	}
		
	/**
	 * Bins and averages the stored source data into an array for the database 
	 * @param xSize the number of samples in the x direction
	 * @param ySize the number of samples in the y direction
	 * @param azimuth the rotation (in degrees) of the data
	 * @param nodata the no-data value (which is substituted into the array when there is no data for that probe)
	 * @param newSize array to pass back the size (in meters) of the resulting array to the user
	 */
	public double[][][] buildArray(int xSize, int ySize, double azimuth, double nodata, double[] newSize){
		//rotate the locations to match the given azimuth (so they can be put into the source sample array correctly)
		Vector<double[]> newLocations = new Vector<double[]>();
		for(double[] point: locations){
			double[] newPoint = new double[point.length];
			newLocations.add(newPoint);
			
			//deep copy the data array
			for(int i=0;i<point.length;i++)
				newPoint[i]=point[i];
			
			//rotate the image							(degrees to radians)
			double azi = (azimuth/180)*Math.PI;
			// Counterclockwise rotation by azimuth, so at 90 degrees the point (1,0) becomes
			// (0,1).
			double newX= (Math.cos(azi)*newPoint[xCoordColumn])-(Math.sin(azi)*newPoint[yCoordColumn]);
			double newY= (Math.sin(azi)*newPoint[xCoordColumn])+(Math.cos(azi)*newPoint[yCoordColumn]);
			newPoint[xCoordColumn]=newX;
			newPoint[yCoordColumn]=newY;
		}
		
		//find the outer bounds of the image
		double minX=Double.POSITIVE_INFINITY;
		double maxX=Double.NEGATIVE_INFINITY;
		double minY=Double.POSITIVE_INFINITY;
		double maxY=Double.NEGATIVE_INFINITY;
		for(double[] newPoint: newLocations){
			if(newPoint[xCoordColumn]<minX)
				minX=newPoint[xCoordColumn];
			if(newPoint[yCoordColumn]<minY)
				minY=newPoint[yCoordColumn];
			if(newPoint[xCoordColumn]>maxX)
				maxX=newPoint[xCoordColumn];
			if(newPoint[yCoordColumn]>maxY)
				maxY=newPoint[yCoordColumn];
		}
		
		//find the locations of the center probe points
		double centerCornerX=minX;
		double centerCornerY=minY;
		double centerToCenterSizeXMeters=maxX-minX;
		double centerToCenterSizeYMeters=maxY-minY;
		// The point extremes become bin centres. With a 10 m span and xSize 20: interval 0.5,
		// corner min-0.25, size 10.5 m and 1.905 samples/m. The max point then scales to 19.52
		// (bin 19) and the min point to 0.48 (bin 0).
		double intervalX = centerToCenterSizeXMeters/xSize;
		double intervalY = centerToCenterSizeYMeters/ySize;

		//find the outer limits of the resulting array
		double cornerX=centerCornerX-intervalX/2;
		double cornerY=centerCornerY-intervalY/2;
		double sizeXMeters=centerToCenterSizeXMeters+intervalX;
		double sizeYMeters=centerToCenterSizeYMeters+intervalY;
		
		//just to send the data back to the user so the metadata will be available later
		newSize[0]=sizeXMeters;
		newSize[1]=sizeYMeters;
		
		//collect the probe reads for each location into a vector so they can be averaged
		Vector<Double>[][] arrayVector = new Vector[xSize][ySize];
		double[][][] array = new double[xSize][ySize][1];
		
		//determine how many samples are in each meter (sample/meter)
		double pixPerMetX=(double) xSize/sizeXMeters;
		double pixPerMetY=(double) ySize/sizeYMeters;
		
		// newSize is already written here, so with no points it holds NaN.
		if(locations.size()<2)
			return new double[1][1][1];
		
		//for each point read, add the data to the grid vector (if there is enough data to create anything)
		for(double[] newPoint: newLocations){
			//shift relative to the corner of the source image
			double shiftedX = newPoint[xCoordColumn] - cornerX;
			double shiftedY = newPoint[yCoordColumn] - cornerY;
			//							probe location		 * samples per meter
			double scaledX = shiftedX * pixPerMetX;
			double scaledY = shiftedY * pixPerMetY;
			
			//Find the pixel (and bin number) to save it in
			int x=(int) scaledX;
			int y=(int) scaledY;
			
			//points outside the grid are ignored
			if(x<xSize && y<ySize && x>=0 && y>=0){
				//read the data from the vector of data
				double dataPoint = newPoint[dataColumn];
				//add the data point to the vector
				Vector<Double> vector = arrayVector[x][y];
				//generate a new vector if needed
				if(vector==null){
					vector=new Vector<Double>();
					arrayVector[x][y]=vector;
				}
				vector.add(dataPoint);
			}
		}
		//turn the vector into an array and return it to the user (locations with no data get the no-data value)
		for(int x=0;x<xSize;x++){
			for(int y=0;y<ySize;y++){
				Vector<Double> vector = arrayVector[x][y];
				//flag locations with no data
				if(vector==null){
					array[x][y][0]=nodata;
				}
				else{
					int count=0;
					double sum=0;
					for(double value: vector){
						//ignore flagged values
						if(value==nodata || Double.isNaN(value))
							continue;
						sum+=value;
						count++;
					}
					//note the averaging of multiple cells
					array[x][y][0]=sum/count;
				}
			}
		}
		return array;
	}
		
	@Override
	public double[][][] getTSData(SurveyTileData surveyTile) {
		// No time-series data is produced; callers get null.
		return null;
	}
	
	@Override
	public double[][][] getSurveyNorthUpXYData(SurveyTileData surveyTile) {
		//get parameters from the sampled data object
		int xSize=surveyTile.getSourceSamplesX();
		int ySize=surveyTile.getSourceSamplesY();
		// Zero means no rotation, so coordinates are binned as stored.
		double azimuth=0;
		double nodata=surveyTile.getNoDataValue();
		
		double[] newSize = new double[2];
		double[][][] buildArray = buildArray(xSize, ySize, azimuth, nodata, newSize);
		
		//save the size of the tile for metadata purposes for the sampled tile
		surveyTile.setTileSizeX(newSize[0]);
		surveyTile.setTileSizeY(newSize[1]);
		
		return buildArray;
	}
	
	@Override
	public void updateParameters(SurveyTileData surveyTile){
		//setup the metadata to be later saved in the source data database:
		//save the source file name
		surveyTile.setSourceFileName(file.getName());
		
		// Building the image also sets the tile size on surveyTile.
		surveyTile.setSourceImage(this.getSurveyNorthUpXYData(surveyTile));
	}
	
	public static void main(String arg[]){
		try {
			new Geometrics_Magnet(new File("..\\FileSamples\\Sample_Geometrics_Magnet\\dataset2.dat"));
		} catch (IOException e) {
		}
	}
}
