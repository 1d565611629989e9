package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class BartingtonHDR {

	String indexTime, 
	date,
	gridNumber, 
	numberOfSensors, 
	gridSize,
	methodOfCollection, 
	startingDirection, 
	dataRange, 
	lineSpacing, 
	sampling,
	sensorSpacing, 
	mean, 
	maximum, 
	minimum;
	
	//each header line has the form name = value; the line before mean is skipped
	public BartingtonHDR(File file) throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			
			String line = in.readLine();  
			indexTime = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			date = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			gridNumber = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			numberOfSensors = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			gridSize = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			methodOfCollection = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			startingDirection = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			dataRange = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			lineSpacing = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			sampling = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			sensorSpacing = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			line = in.readLine();
			mean = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			maximum = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
			line = in.readLine();
			minimum = line.substring(line.indexOf("=") + 1, line.length()).trim();
			
		} finally {
			in.close();
		}
	}

	public double getMax(){
		return Double.parseDouble(maximum);
	}
	
	public double getMin(){
		return Double.parseDouble(minimum);
	}
	
	//gridSize has format 40m x 40m, return 40
	public double getDataDistanceX(){
		return getNumber(gridSize.substring(0, gridSize.indexOf('x')));
	}
	
	//gridSize has format 40m x 40m, return 40
	public double getDataDistanceY(){
		return getNumber(gridSize.substring(gridSize.indexOf('x')+1, gridSize.length()));
	}
	
	//lineSpacing has format .5m, return .5
	public double getSampleDistanceY(){
		return getNumber(lineSpacing); //convert the text to number, ignore units
	}
	
	//return the inverse of the sampling value
	public double getSampleDistanceX(){
		return 1 / getNumber(sampling); //convert the text to number, ignore units
	}
	
	public int getNumberOfSensors(){
		return (int) getNumber(numberOfSensors); //convert the text to number, ignore units
	}
	
	public boolean isZigZag(){
		if("ZigZag".equals(methodOfCollection)){
			return true;
		}
		else{
			return false;
		}
	}
	
	//convert the text to number, ignore units
	public double getNumber (String number){
		//get rid of all non-decimal chars
		for(char i = '\u0000'; i < '-'; i++){
			number = number.replace(i,' ');
		}
		number = number.replace('/',' ');	
		//get rid of all non-decimal chars
		for(char i = ':'; i < '\u00FF'; i++){
			number = number.replace(i,' ');
		}
		return Double.parseDouble(number.trim());
	}
	
	@Override
	public String toString(){
		StringBuilder string = new StringBuilder();	
		string.append("IndexTime " + indexTime + "\n");
		string.append("Date " + date + "\n");
		string.append("GridNumber " + gridNumber + "\n");
		string.append("NumberOfSensors " + numberOfSensors + "\n");
		string.append("GridSize " + gridSize + "\n");
		string.append("MethodOfCollection " + methodOfCollection + "\n");
		string.append("Starting Direction " + startingDirection + "\n");
		string.append("DataRange " + dataRange + "\n");
		string.append("LineSpacing " + lineSpacing + "\n");
		string.append("Sampling " + sampling + "\n");
		string.append("SensorSpacing " + sensorSpacing + "\n");
		string.append("Mean " + mean + "\n");
		string.append("Maximum " + maximum + "\n");
		string.append("Minimum " + minimum + "\n");
		return string.toString();
	}
	
}
