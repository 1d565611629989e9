/*
 * Reads a plain list of numbers in collection order and cuts it into traverses whose length
 * depends on the first-traverse direction, leaving the north-up reorientation to the base class.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DirectionOfFirstTraverse;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

public class Z_Only_ASCII extends TileFileParser{
	private File f;
	private Vector<Double> array=new Vector<>();
	public Z_Only_ASCII(File f) throws IOException {
		this.f=f;
		Scanner s=new Scanner(f);
		s.useLocale(Locale.US);
		// Reading stops at the first non-numeric token.
		while(s.hasNextDouble()){
			double nextDouble = s.nextDouble();
			array.add(nextDouble);
		}
	}
	@Override
	public double[][][] getTSData(SurveyTileData s) {
		//x: number of traverses, y: stations per traverse
		int x=0;
		int y=0;
		// Horizontal traverses hold samplesX values each, and there are samplesY of them. For
		// example, 20 by 10 gives 10 traverses of 20, with value k going to traverse k/20, sample
		// k%20.
		if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.LEFT||s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.RIGHT){
			x=s.getSourceSamplesY();
			y=s.getSourceSamplesX();
		}else{
			x=s.getSourceSamplesX();
			y=s.getSourceSamplesY();
		}
		double [][][] data=new double[x][y][1];
		for(int traverse=0;traverse<x;traverse++){
			for(int sample=0;sample<y;sample++){
				// A short file leaves the remaining cells at 0.0; surplus values are ignored.
				if((traverse*y)+sample>=array.size()){
					return data;
				}
				data[traverse][sample][0]=array.get((traverse*y)+sample);
			}
		}
		return data;
	}
	@Override
	public void updateParameters(SurveyTileData s) {
		s.setSourceFileName(f.getName());
		s.setSourceImage(this.getSurveyNorthUpXYData(s));
	}
}
