/*
 * Reads one Mala GPR profile from three files that share a base name: a marker file for the header
 * version, a header file for acquisition settings and a binary file of trace samples. The
 * constructor must run in this order, since the marker's version gates the header parse and the
 * header's trace and sample counts size the binary read. Accessors then delegate to the parsed
 * header or the sample grid.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MalaGPR  {

	MalaGPRMRK malaGPRMRK;
	MalaGPRRAD malaGPRRAD;
	MalaGPRRD3 malaGPRRD3;

	public MalaGPR(File file) throws IOException {

		String fileNamePart = file.getAbsolutePath();
		if (fileNamePart.lastIndexOf('.') != -1) {
			// Strips the extension so sibling files can be rebuilt as base plus "." plus mapped
			// extension; a path without a dot is used whole.
			fileNamePart = fileNamePart.substring(0, fileNamePart.lastIndexOf('.'));
		}
		HashMap fileExtensions = DataUtility.getFileExtensions(fileNamePart);

		String headerVersion = null;
		try {
			malaGPRMRK = new MalaGPRMRK(fileNamePart+ "." + fileExtensions.get("MRK"));
			headerVersion = malaGPRMRK.getHeaderVersion();
		} catch (IOException exception) {
			// An unreadable marker file falls back to "100", the only version MalaGPRRAD accepts.
			headerVersion = "100";
		}

		malaGPRRAD = new MalaGPRRAD(fileNamePart + "." + fileExtensions.get("RAD"),
				headerVersion);	

		int lastTrace = malaGPRRAD.getLastTrace();
		int samples = malaGPRRAD.getSamples();

		malaGPRRD3 = new MalaGPRRD3(fileNamePart + "." + fileExtensions.get("RD3"),
				lastTrace, samples);
	}

	public double getCenterFrequencyInMegahertz() {
		String antennas = malaGPRRAD.getAntennas();
		// The frequency is the antenna text before its first space, for example "500 MHz" gives
		// 500.0; text with no space makes substring throw StringIndexOutOfBoundsException.
		String frequencyString = antennas.substring(0, antennas.indexOf(' '));
		double centerFrequency = Double.parseDouble(frequencyString.trim());
		return centerFrequency;
	}
	
	public double getSamplesPerNanosecond() {
		// An int divided by a double gives a double, so 512 samples over a window of 100 yield
		// 5.12.
		return malaGPRRAD.getSamples() / malaGPRRAD.getTimeWindow();
	}
	
	public double getMetersPerMark() {
		// The RAD header holds no mark spacing (its stop position is where the profile ends), so
		// it is unknown, as for SSGPR.
		return Double.NaN;
	}
	
	public double getStopPosition() {
		return malaGPRRAD.getStopPosition();
	}
	
	public double getDistanceInterval() {
		return malaGPRRAD.getDistanceInterval();
	}
	
	public double getStartPosition() {
		return malaGPRRAD.getStartPosition();
	}
	
	public float[][] getData() {
		return malaGPRRD3.getData();
	}

	public static void main(String[] args) throws IOException {
		MalaGPR malaGPR = new MalaGPR(new File(
			"Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples\\GPR_Mala_X3M\\MALAGS\\DAT_0358_A1.cor"));
		System.out.println(malaGPR.getSamplesPerNanosecond());
		System.out.println(malaGPR.malaGPRRAD.getTimeWindow());

		
		float[][] data = malaGPR.getData(); 

		for (int depth = 0; depth < data[0].length; depth++) {
			System.out.println(data[0][depth]);
		}
	}
}
