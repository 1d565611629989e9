/*
 * Reads a binary GPR sample file into a float grid indexed by trace and then sample, after
 * checking the file size against the header's counts.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.util.Converter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MalaGPRRD3  {

	float data [][]; 

	public MalaGPRRD3(String fileName, int lastTrace, int samples) throws IOException {
		// For example, 100 traces of 512 samples need 102400 bytes; the long cast stops that
		// product from overflowing int, and a sample count of 0 is checked as 1.
		File file = new File(fileName);
		//each trace holds the given number of 16-bit samples
		if (lastTrace < 0 || samples < 0
				|| (long) lastTrace * Math.max(samples, 1) * 2 > file.length()) {
			throw new IOException("Trace count " + lastTrace + " and sample count "
					+ samples + " do not match the size of " + fileName);
		}
		BufferedInputStream bufferedInputStream =
			new BufferedInputStream(new FileInputStream(file));

		try {
			data = new float [lastTrace][samples];
			//each sample is a little-endian 16-bit value
			byte [] byte2 = new byte[2];
			for (int trace = 0; trace < lastTrace; trace++) {
				for (int sample = 0; sample < samples; sample++) {
					bufferedInputStream.read(byte2);
					data[trace][sample] = Converter.littleEndianArray2ToShort(byte2);
				}
			}
		} finally {
			bufferedInputStream.close();
		}
	}

	public float[][] getData() {
		return data;
	}
}
