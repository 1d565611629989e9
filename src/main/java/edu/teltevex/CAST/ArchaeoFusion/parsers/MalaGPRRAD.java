/*
 * Parses a Mala GPR header file into fields and exposes the few values MalaGPR needs: sample
 * count, trace count, time window, antenna text and profile positions. Each line is treated as a
 * label and value split at the first colon, but fields are filled by line position alone, so the
 * file's line order decides which field gets which value. Only header version "100" is accepted.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MalaGPRRAD  {

	/**
	 * Holds the header values in file line order; samples is the number of 16-bit samples per
	 * trace that MalaGPRRD3 reads.
	 */
	int samples;
	double frequency;
	int frequencySteps;
	double signalPosition;
	int rawSignalPosition;
	boolean distanceFlag;
	boolean timeFlag;
	boolean programFlag;
	boolean externalFlag;
	double timeInterval;
	double distanceInterval;
	String operator;
	String customer;
	String site;
	String antennas;
	String antennaOrientation;
	double antennaSeparation;
	String comment;
	double timeWindow;
	int stacks;
	int stackExponent;
	double stackingTime;
	/**
	 * lastTrace is the trace count that becomes the first dimension of the RD3 sample grid.
	 */
	int lastTrace;
	double stopPosition;
	double systemCalibration;
	double startPosition;
	boolean shortFlag;
	boolean intermediateFlag;
	boolean longFlag;
	int preprocessing;
	int high;
	int low;
	double fixedIncrement;
	int fixedMovesUp;
	int fixedMovedDown;
	double fixedPosition;
	double wheelCalibration;
	int positiveDirection;
	
	/**
	 * Reads exactly the first 38 lines of the file, one per field, and ignores any lines after
	 * them.
	 */
	public MalaGPRRAD(String fileName, String headerVersion) throws IOException {
		
		// Any version other than "100", null included, fails here before the file is opened, with
		// an IOException that carries no message.
		if (!"100".equals(headerVersion)) {
			throw new IOException();
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader (new FileReader(fileName));
			// Each value is the text after the first colon, trimmed, so "label: 512" gives 512. If
			// the file ends early, readLine returns null and the next indexOf call throws
			// NullPointerException; a non-numeric value throws NumberFormatException. Either
			// escapes the constructor after the reader is closed.
			String string = reader.readLine();
			samples = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                            string.length()).trim());
	
			string = reader.readLine();
			frequency = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                string.length()).trim());
	
			string = reader.readLine();
			frequencySteps = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                                   string.length()).trim());
	
			string = reader.readLine();
			signalPosition = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                     string.length()).trim());
	
			string = reader.readLine();
			rawSignalPosition = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                                      string.length()).trim());
	
			string = reader.readLine();
			// A flag is false only when its trimmed value is exactly "0"; "1", "-1" or an empty
			// value all give true.
			distanceFlag = !"0".equals(string.substring(string.indexOf(":")+1,
			                                             string.length()).trim());

			string = reader.readLine();
			timeFlag = !"0".equals(string.substring(string.indexOf(":")+1,
			                                         string.length()).trim());

			string = reader.readLine();
			programFlag = !"0".equals(string.substring(string.indexOf(":")+1,
		                                                string.length()).trim());

			string = reader.readLine();
			externalFlag = !"0".equals(string.substring(string.indexOf(":")+1,
			                                             string.length()).trim());

			string = reader.readLine();
			timeInterval = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                   string.length()).trim());
	
			string = reader.readLine();
			distanceInterval = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                       string.length()).trim());
	
			string = reader.readLine();
			// Text fields keep their trimmed value with inner spaces intact; MalaGPR takes the
			// antenna text before its first space as a frequency.
			operator = string.substring(string.indexOf(":")+1, string.length()).trim();
	
			string = reader.readLine();
			customer = string.substring(string.indexOf(":")+1, string.length()).trim();
	
			string = reader.readLine();
			site = string.substring(string.indexOf(":")+1, string.length()).trim();
	
			string = reader.readLine();
			antennas = string.substring(string.indexOf(":")+1, string.length()).trim();
	
			string = reader.readLine();
			antennaOrientation = string.substring(string.indexOf(":")+1,
			                                      string.length()).trim();
	
			string = reader.readLine();
			antennaSeparation = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                        string.length()).trim());
			string = reader.readLine();
			comment = string.substring(string.indexOf(":")+1, string.length()).trim();
	
			string = reader.readLine();
			// timeWindow is the divisor in MalaGPR.getSamplesPerNanosecond, so 0 here makes that
			// result infinite, or NaN when samples is also 0.
			timeWindow = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                 string.length()).trim());
	
			string = reader.readLine();
			stacks = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                           string.length()).trim());
	
			string = reader.readLine();
			stackExponent = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                                  string.length()).trim());
	
			string = reader.readLine();
			stackingTime = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                   string.length()).trim());
	
			string = reader.readLine();
			// MalaGPRRD3 rejects this count when it is negative or when the data file is too small
			// to hold that many traces.
			lastTrace = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                              string.length()).trim());
	
			string = reader.readLine();
			// Start and stop positions are stored as read; nothing checks that stop lies beyond
			// start.
			stopPosition = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                   string.length()).trim());
	
			string = reader.readLine();
			systemCalibration = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                               string.length()).trim());
	
			string = reader.readLine();
			startPosition = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                    string.length()).trim());
	
			string = reader.readLine();
			shortFlag = !"0".equals(string.substring(string.indexOf(":")+1,
			                                          string.length()).trim());
	
			string = reader.readLine();
			intermediateFlag = !"0".equals(string.substring(string.indexOf(":")+1,
			                                                 string.length()).trim());
	
			string = reader.readLine();
			longFlag = !"0".equals(string.substring(string.indexOf(":")+1,
			                                         string.length()).trim());

			string = reader.readLine();
			preprocessing = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                                  string.length()).trim());
	
			string = reader.readLine();
			high = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                         string.length()).trim());
	
			string = reader.readLine();
			low = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                        string.length()).trim());
	
			string = reader.readLine();
			fixedIncrement = Double.parseDouble(string.substring(string.indexOf(":")+1, string.length()).trim());

			string = reader.readLine();
			fixedMovesUp = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                                 string.length()).trim());

			string = reader.readLine();
			fixedMovedDown = Integer.parseInt(string.substring(string.indexOf(":")+1,
			                                                   string.length()).trim());
	
			string = reader.readLine();
			fixedPosition = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                    string.length()).trim());
	
			string = reader.readLine();
			wheelCalibration = Double.parseDouble(string.substring(string.indexOf(":")+1,
			                                                       string.length()).trim());
	
			string = reader.readLine();
			positiveDirection = Integer.parseInt(string.substring(string.indexOf(":")+1,
		                                                          string.length()).trim());
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	public int getSamples () {
		return samples;
	}

	public int getLastTrace() {
		return lastTrace;
	}

	public double getTimeWindow() {
		return timeWindow;
	}

	/**
	 * From here on the getters are package-private, so only classes in this package, such as
	 * MalaGPR, can call them.
	 */
	String getAntennas() {
		return antennas;
	}

	double getStopPosition() {
		return stopPosition;
	}

	double getStartPosition() {
		return startPosition;
	}

	double getDistanceInterval() {
		return distanceInterval;
	}
}
