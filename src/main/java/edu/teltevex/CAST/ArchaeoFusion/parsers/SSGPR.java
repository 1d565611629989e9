/*
 * Reads a radar profile kept as a text header file and a binary trace file that share one root
 * name. readFiles derives both names and calls readHeaderFile, which keeps the header text for key
 * lookups such as the nominal frequency, and then readDataFile. readDataFile walks the binary file
 * as alternating TraceHeader records and sample blocks until end of file. The trace headers, the
 * count of nonzero-numbered traces and the sample rows go into shared fields, which the position,
 * sampling and print methods read afterwards. Those methods therefore need the readers to have run
 * first.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.util.ParserInputStream;
import edu.teltevex.CAST.ArchaeoFusion.util.PopImage;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSGPR {
	/**
	 * One header per trace in file order, appended by readDataFile, including traces whose trace
	 * number is zero.
	 */
	Vector<TraceHeader> traceHeaders = new Vector<TraceHeader>();
	/**
	 * Count of headers with a nonzero trace number; the profile length, print and the data copy
	 * use it to bound their indexing.
	 */
	int validTraceCount = 0;
	/**
	 * One row per counted trace, each holding that trace's samples as floats.
	 */
	float[][] data;
	/**
	 * Whole header file text with a newline after every line, searched by key in
	 * getCenterFrequencyInMegahertz.
	 */
	String headerFile;


	public SSGPR() {

	}


	public SSGPR(String fileName) throws IOException {
		readFiles(fileName);
	}


	public SSGPR(File file) throws IOException {
		String fileName = file.getAbsolutePath();
		readFiles(fileName);
	}


	public float[][] getData() {
		return data;
	}


	public void readFiles(String fileName) throws IOException {
		// The suffix keeps the dot. For "G1-02.dt1" it is ".dt1" and the root is "G1-02", and both
		// G1-02.HD and G1-02.DT1 are then opened, whichever of the two was passed.
		String suffix = fileName.substring(fileName.lastIndexOf("."),fileName.length());
		String rootFileName = fileName.substring(0,fileName.lastIndexOf("."));
		// The extension is compared upper-cased, so .dt1, .Dt1 and .hd are all accepted.
		if (".DT1"     .equals(suffix.toUpperCase()) || ".HD"  .equals(suffix.toUpperCase())) {

		} else {
			// Any other extension prints a message and returns with nothing read.
			System.out.println("Wrong file type.");
			return;
		}

		readHeaderFile(rootFileName + ".HD");
		readDataFile(rootFileName + ".DT1");
	}


	public void readHeaderFile (String fileName) throws IOException {
		headerFile = new String();
		BufferedReader reader = null;

		try{
			reader = new BufferedReader(new FileReader(fileName));
			// Lines are read while the reader reports ready, and each gets a newline appended so
			// later key lookups can find where a value ends.
			while(reader.ready()){
				headerFile = headerFile + reader.readLine() + "\n";
			}


		} finally {
			if(reader!=null){
				try{
					// Close errors are swallowed; the text already read stays in headerFile.
					reader.close();
				}		
				catch(IOException ex){
				}
			}
		}
	}

	public void readDataFile(String readFileName) throws IOException {
		Vector<float[]> traceVector = new Vector<float[]>();
		
		//Read the data from the file
		ParserInputStream parserInputStream = null;
		try {
			parserInputStream = new ParserInputStream(new FileInputStream(readFileName));
			// Each pass reads one trace header and then the number of samples it declares. The
			// loop ends only when a read hits end of file and throws EOFException, which is caught
			// below.
			while (true) {
				TraceHeader traceHeader = new TraceHeader(parserInputStream);
				traceHeaders.add(traceHeader);

				// The point count arrives as a double and is truncated to an int for the array
				// size.
				float[] trace = new float[(int)traceHeader.numberOfPointsPerTrace];
				for (int i=0; i<traceHeader.numberOfPointsPerTrace; i++) {
					// Each sample comes from a two-byte read and is stored as a float.
					trace[i] = parserInputStream.readLittleEnding2ByteToShort();
				}

				traceVector.add(trace);
			}

		} catch (EOFException ex) {
		// Catch the end of file exception.
		} catch (IOException ex) {
			// Other read errors are logged, and the traces gathered so far are still used below.
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE,null,ex);
		} finally {
			try {
				parserInputStream.close();
			} catch (IOException ex) {
				Logger.getLogger("ArchaeoFusion").log(Level.SEVERE,null,ex);
			}
		}

		//Check the trace data, if zero, nothing collected
		for (int i=0; i<traceVector.size(); i++) {
			// A trace number of zero marks a trace with nothing collected, and such a trace is not
			// counted.
			if (traceHeaders.get(i).traceNumber != 0) {
				validTraceCount++;
			}
		}

		// Rows are sized from the first header's point count, but each is then replaced by a trace
		// array, so a row's length is that trace's own count. The first validTraceCount traces are
		// copied in file order.
		data = new float[validTraceCount][(int)traceHeaders.get(0).numberOfPointsPerTrace];
		for (int i=0; i<validTraceCount; i++) {
			data[i] = traceVector.get(i);
		}
	}



	/**
	 * No mark spacing is derived from these files; callers always get NaN.
	 */
	public double getMetersPerMark() {
		return Double.NaN;
	}


	public double getProfileLengthInMeters(){
		// The difference of the recorded positions of the first and the last counted trace, e.g.
		// 2.0 and 14.5 give 12.5.
		double startPosition = traceHeaders.get(0).position;
		double endPosition   = traceHeaders.get(validTraceCount-1).position;
		return endPosition - startPosition;
	}

	
	public double getSamplesPerNanosecond() {
		// Points per trace divided by the time window, from the first trace's header only, e.g.
		// 500 points in a window of 100 give 5.0.
		return traceHeaders.get(0).numberOfPointsPerTrace / traceHeaders.get(0).timeWindow;
	}


	/**
	 * The nominal center frequency of the GPR unit in MHz
	 * @return center frequency in MHz
	 */
	public double getCenterFrequencyInMegahertz() {
		int nominalFrequencyIndex = headerFile.indexOf("NOMINAL FREQUENCY");
		// Skips the '=' and the one character after it. Thus "NOMINAL FREQUENCY = 250\n" yields
		// the substring "250", read up to the newline and parsed as 250.0.
		int numberIndex = headerFile.indexOf("=", nominalFrequencyIndex) + 2;
		int newlineIndex = headerFile.indexOf("\n", numberIndex);
		String number = headerFile.substring(numberIndex, newlineIndex);
		double frequency = Double.parseDouble(number);
		return frequency;
	}


	public void print(){
		// Prints the header text, then each counted trace header, then passes data to PopImage
		// with the label "Slice".
		System.out.println(headerFile);
		for (int i=0; i<validTraceCount; i++) {
			traceHeaders.get(i).print();
			System.out.println();
		}

		new PopImage().setImage("Slice", data);
	}


	/**
	 * Values of one trace record, filled in the order they are read; some record fields are read
	 * and dropped.
	 */
	public class TraceHeader {
		double traceNumber;
		double position;
		double numberOfPointsPerTrace;
		double topographicData;
		double bytesPerPoint;
		double traceNumber2;
		double numberOfStacks;
		double timeWindow;
		double receiverPositionX;
		double receiverPositionY;
		double receiverPositionZ;
		double transmitterPositionX;
		double transmitterPositionY;
		double transmitterPositionZ;
		double timeZeroAdjustment;
		double zeroFlag;
		double timeOfDayInSeconds;
		double commentFlag;
		String comment;


		/**
		 * Makes 25 numeric reads and then readString(28), leaving the stream at the first sample.
		 * The read order is the record layout, so removing any unlabelled read shifts every later
		 * field.
		 */
		public TraceHeader(ParserInputStream inputStream) throws IOException {
			traceNumber           = inputStream.readLittleEnding4ByteToDouble();
			position              = inputStream.readLittleEnding4ByteToDouble();
			numberOfPointsPerTrace= inputStream.readLittleEnding4ByteToDouble();
			topographicData       = inputStream.readLittleEnding4ByteToDouble();
			inputStream.readLittleEnding4ByteToDouble(); // extra data
			bytesPerPoint         = inputStream.readLittleEnding4ByteToDouble();
			traceNumber2          = inputStream.readLittleEnding4ByteToDouble();
			numberOfStacks        = inputStream.readLittleEnding4ByteToDouble();
			timeWindow            = inputStream.readLittleEnding4ByteToDouble();
			// Five reads whose values are dropped only to keep the stream aligned with the record.
			inputStream.readLittleEnding4ByteToDouble();
			inputStream.readLittleEnding4ByteToDouble();
			inputStream.readLittleEnding4ByteToDouble();
			inputStream.readLittleEnding4ByteToDouble();
			inputStream.readLittleEnding4ByteToDouble();
			receiverPositionX     = inputStream.readLittleEnding4ByteToDouble();
			receiverPositionY     = inputStream.readLittleEnding4ByteToDouble();
			receiverPositionZ     = inputStream.readLittleEnding4ByteToDouble();
			transmitterPositionX  = inputStream.readLittleEnding4ByteToDouble();
			transmitterPositionY  = inputStream.readLittleEnding4ByteToDouble();
			transmitterPositionZ  = inputStream.readLittleEnding4ByteToDouble();
			timeZeroAdjustment    = inputStream.readLittleEnding4ByteToDouble();
			zeroFlag              = inputStream.readLittleEnding4ByteToDouble();
			// Read and dropped for alignment.
			inputStream.readLittleEnding4ByteToDouble();
			timeOfDayInSeconds    = inputStream.readLittleEnding4ByteToDouble();
			commentFlag           = inputStream.readLittleEnding4ByteToDouble();
			comment               = inputStream.readString(28);
		}


		public void print() {
			System.out.println("traceNumber "           + traceNumber           );
			System.out.println("position "              + position              );
			System.out.println("numberOfPointsPerTrace "+ numberOfPointsPerTrace);
			System.out.println("topographicData "       + topographicData       );
			System.out.println("bytesPerPoint "         + bytesPerPoint         );
			System.out.println("traceNumber2 "          + traceNumber2          );
			System.out.println("numberOfStacks "        + numberOfStacks        );
			System.out.println("timeWindow "            + timeWindow            );
			System.out.println("receiverPositionX "     + receiverPositionX     );
			System.out.println("receiverPositionY "     + receiverPositionY     );
			System.out.println("receiverPositionZ "     + receiverPositionZ     );
			System.out.println("transmitterPositionX "  + transmitterPositionX  );
			System.out.println("transmitterPositionY "  + transmitterPositionY  );
			System.out.println("transmitterPositionZ "  + transmitterPositionZ  );
			System.out.println("timeZeroAdjustment "    + timeZeroAdjustment    );
			System.out.println("zeroFlag "              + zeroFlag              );
			System.out.println("timeOfDayInSeconds "    + timeOfDayInSeconds    );
			System.out.println("commentFlag "           + commentFlag           );
			System.out.println("comment "               + comment               );
		}

	}


	/**
	 * Reads a sample file by relative path and prints its headers and image; read errors are
	 * logged.
	 */
	public static void main(String[] args) {
		try {
			SSGPR ssGPR = new SSGPR();
			ssGPR.readFiles("..\\FileSamples\\GPR_S&S\\G1-02.dt1");
			ssGPR.print();
		} catch (IOException ex) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE,null,ex);
		}
	}

}
