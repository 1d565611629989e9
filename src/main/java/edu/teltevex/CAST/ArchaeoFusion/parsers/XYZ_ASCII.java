/*
 * Reads scattered x,y,value points from a text file and bins them onto a regular grid sized by the
 * tile's sample counts. The constructor only stores the points; each call to
 * getSurveyNorthUpXYData regrids them through buildArray. buildArray also records the tile's
 * extent in meters in size, and updateParameters relies on that side effect, copying size into the
 * tile after the grid is built.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.PopImage;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

public class XYZ_ASCII extends TileFileParser{
	private File f;
	int xCoordColumn=0;
	int yCoordColumn=1;
	int dataColumn=2;
	Vector<double[]> locations=new Vector<double[]>();
	double[] size=new double[2];//size of tile in meters
	public XYZ_ASCII(File f) throws IOException {
		//read it in
		this.f=f;
		// Values may be separated by a comma with optional spaces or by whitespace; Locale.US
		// makes the decimal separator a period.
		Scanner s=new Scanner(f).useDelimiter("\\s*,\\s*|\\s+");
		s.useLocale(Locale.US);
		// Reading stops at the first line whose first token is not a number, so a text header line
		// yields no points; any columns after the third are dropped by nextLine.
		while(s.hasNextLine()&&s.hasNextDouble()){
			double [] p=new double[3];//x,y,z
			p[0]=s.nextDouble();
			p[1]=s.nextDouble();
			p[2]=s.nextDouble();
			locations.add(p);
			if(s.hasNextLine()){
				s.nextLine();
			}
		}
		s.close();
	}
	/**
	 * Rotates a copy of each point by azimuth degrees counterclockwise about the origin, leaving
	 * the stored points untouched.
	 */
	public double [][][] buildArray(int resX, int resY, double azimuth, double nodatavalue, double[] size){
		Vector<double[]> rotatedDataPoints=new Vector<double[]>();
		for(double [] p:locations){
			double [] p2=new double[p.length];
			rotatedDataPoints.add(p2);
			for(int i=0;i<p.length;i++){
				p2[i]=p[i];
			}
			//rotate by azimuth
			double theta=azimuth/180.0*Math.PI;
			double xRot=Math.cos(theta)*p2[this.xCoordColumn]-Math.sin(theta)*p2[this.yCoordColumn];
			double yRot=Math.sin(theta)*p2[this.xCoordColumn]+Math.cos(theta)*p2[this.yCoordColumn];
			p2[this.xCoordColumn]=xRot;
			p2[this.yCoordColumn]=yRot;
		}
		double minX=Double.POSITIVE_INFINITY;
		double maxX=Double.NEGATIVE_INFINITY;
		double minY=Double.POSITIVE_INFINITY;
		double maxY=Double.NEGATIVE_INFINITY;
		for(double [] p:rotatedDataPoints){
			if(p[this.xCoordColumn]<minX){
				minX=p[this.xCoordColumn];
			}
			if(p[this.yCoordColumn]<minY){
				minY=p[this.yCoordColumn];
			}
			if(p[this.xCoordColumn]>maxX){
				maxX=p[this.xCoordColumn];
			}
			if(p[this.yCoordColumn]>maxY){
				maxY=p[this.yCoordColumn];
			}
		}

		// Extreme points are treated as the centres of the edge cells, so the grid extends half a
		// cell beyond them. Example: x from 0 to 19 with resX=20 gives interval 0.95,
		// cornerX=-0.475 and a width of 19.95 m.
		double centerCornerX=minX;
		double centerCornerY=minY;
		double centerToCenterSizeXMeters=maxX-minX;
		double centerToCenterSizeYMeters=maxY-minY;
		double intervalx=centerToCenterSizeXMeters/resX;
		double intervaly=centerToCenterSizeYMeters/resY;
		double cornerX=centerCornerX-intervalx/2.0;
		double cornerY=centerCornerY-intervaly/2.0;
		double sizeXMeters=centerToCenterSizeXMeters+intervalx;
		double sizeYMeters=centerToCenterSizeYMeters+intervaly;

		size[0]=sizeXMeters;
		size[1]=sizeYMeters;

		Vector<Double>[][] arrayVector=new Vector[resX][resY];
		double [][][] array=new double[resX][resY][1];

		// Cells per meter. In the example this is 20/19.95, so x=19 maps to 19.475*1.0025, about
		// 19.52, which is cell 19, and x=0 maps to cell 0.
		double calculatedresX=(double)resX/sizeXMeters;
		double calculatedresY=(double)resY/sizeYMeters;
		// Fewer than two points give a single cell of 0.0; size has already been written from the
		// bounds by then.
		if(locations.size()<2){
			return new double[1][1][1];
		}
		for(double [] p:rotatedDataPoints){
			//go through the data points
			double xf=p[this.xCoordColumn]-cornerX;
			double yf=p[this.yCoordColumn]-cornerY;

			double xm=xf*calculatedresX;
			double ym=yf*calculatedresY;
			int x=(int)xm;
			int y=(int)ym;
			// Points falling outside the grid are dropped; truncation toward zero picks the cell.
			if(x<resX&&y<resY&&x>=0&&y>=0){
				double n=p[this.dataColumn];
				Vector<Double> pointsToAveraege=arrayVector[x][y];
				if(pointsToAveraege==null){
					pointsToAveraege=new Vector<Double>();
					arrayVector[x][y]=pointsToAveraege;
				}
				pointsToAveraege.add(n);
			}

		}
		for(int x=0;x<resX;x++){
			for(int y=0;y<resY;y++){
				Vector<Double> pointsToAveraege=arrayVector[x][y];
				// Cells that received no point take the no-data value.
				if(pointsToAveraege==null){
					array[x][y][0]=nodatavalue;
				}else{
					int n=0;
					double sum=0.0;
					for(double d:pointsToAveraege){
						// Readings equal to the no-data value, or NaN, are excluded; if a cell
						// holds only such readings, n is 0 and the cell becomes 0/0 = NaN.
						if(d!=nodatavalue&&!Double.isNaN(d)){
							sum+=d;
							n++;
						}
					}
					array[x][y][0]=(sum/n);
				}
			}
		}
		return array;
	}
	@Override
	public double[][][] getSurveyNorthUpXYData(SurveyTileData s) {
		System.out.println(s);
		int resX=s.getSourceSamplesX();
		int resY=s.getSourceSamplesY();
		// Points are gridded without rotation.
		double azimuth=0;
		double nodatavalue=s.getNoDataValue();
		return this.buildArray(resX, resY, azimuth, nodatavalue, this.size);
	}
	@Override
	public void updateParameters(SurveyTileData surveyTileData) {
		// Must run before size is read, because buildArray fills it.
		double[][][] d=getSurveyNorthUpXYData(surveyTileData);
		surveyTileData.setSourceFileName(f.getName());
		surveyTileData.setSourceImage(d);
		
		surveyTileData.setTileSizeX(size[0]);
		surveyTileData.setTileSizeY(size[1]);
	}
	/**
	 * Manual run that grids a comma-separated sample file with no-data value 2047.5 and passes the
	 * result to PopImage.
	 */
	public static void main(String[] args) throws IOException {
		XYZ_ASCII xyz=new XYZ_ASCII(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples\\Sample_XYZ\\Fargo20x20_XYZ-comma.csv"));
		SurveyTileData s=new SurveyTileData();
		s.setSourceImage(new double[79][79][0]);
		s.setNoDataValue(2047.5);
		xyz.updateParameters(s);
		PopImage im=new PopImage();
		im.setImage("auto fix", s.getSourceImage());
		System.out.println(s);
		System.out.println("done");
	}
}
