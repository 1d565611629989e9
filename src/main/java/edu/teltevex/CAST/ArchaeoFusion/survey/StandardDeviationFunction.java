/*
 * Maps a count of standard deviations to a value: calculate reads only parameters[0] and returns
 * mean plus standardDeviation times that count, using the values from the constructor or the
 * package-private setters.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.util.Function;

public class StandardDeviationFunction implements Function{
	
	double mean = 0;
	double standardDeviation = 0;
	
	public StandardDeviationFunction(double mean, double standardDeviation) {
		this.mean = mean;
		this.standardDeviation = standardDeviation;
	}
	
	@Override
	public double calculate(double... parameters) {
		double numberOfStandardDeviations = parameters[0];
		// Example: mean 10, standardDeviation 2 and parameters[0] of -1.5 give 10 + 2 * -1.5 = 7.
		double calculation = mean + (standardDeviation * numberOfStandardDeviations);
	
		return calculation;
	}	
	
	void setMean(double mean) {
		this.mean = mean;
	}
	
	void setStandardDeviation(double standardDeviation) {
		this.standardDeviation = standardDeviation;
	}

}
