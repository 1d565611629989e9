package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;

/**
 * Reads a Bartington .DAT file into a [Y][X][1] array, either as plain values or as x y value
 * triples.
 */
public class BartingtonDAT {

	boolean xyzFormat = false;
	double[][][] array;  //[Y][X][sensor]
	/* We assume that the points in a BartingtonXYZ file are gridded. If there are missing points in the middle,
	there is nothing we can do.
	 */
 
	public BartingtonDAT(File file, int dataPointX, int dataPointY) throws IOException{
	
		
		//find out the format of the .DAT file
		BufferedReader in = null;
		// A first line that parses as a single number marks the plain grid format. Any other line,
		// such as "0 0 12.3", is treated as XYZ.
		try {//read top line, if it can be converted to a number, then its grid else its xyz
			in = new BufferedReader(new FileReader(file));
			String s = in.readLine();
			try{
				Double.parseDouble(s.trim());
				xyzFormat = false;
			}
			catch (NumberFormatException numberEx){
				xyzFormat = true;
			}
		} finally {
			in.close();
		}
	
		//then fill the array based on the format of .DAT file
		
		try {
			in = new BufferedReader(new FileReader(file));
			Scanner scanner = new Scanner(in);
			// The US locale makes '.' the decimal separator whatever the system locale is.
			scanner.useLocale(Locale.US);
			array = new double[dataPointY][dataPointX][1];  //there is only one sensor
			int row, col;
			// Values fill row by row, X fastest. A file with too few values throws from
			// nextDouble.
			for(row = 0; row < dataPointY; row++){
				for(col=0; col < dataPointX; col++){
					if(xyzFormat){
						scanner.nextDouble();  //skip x
						scanner.nextDouble();  //skip y
					}
					array[row][col][0] = scanner.nextDouble();
				}
			}
			
			
		} finally {
			in.close();
		}
	
	
	}
	
	
	
	
	public double[][][] getArray(){
        return array;
    }


	public boolean isXYZFormat(){
		return(xyzFormat);
	}
}
