/*
 * Reads the header version from a marker file's first line.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MalaGPRMRK  {

	String headerVersion;

	public MalaGPRMRK(String fileName) throws IOException {
		System.out.println(fileName);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader (new FileReader(fileName));
			String string = reader.readLine();
			// The version is the text after the first colon, trimmed, so "label: 100" gives "100";
			// a line with no colon yields the whole line.
			headerVersion = string.substring(string.indexOf(":")+1, string.length()).trim();
		} finally {
			try {
				reader.close();
			} catch (Exception exception) {
			}
		}
	}

	public String getHeaderVersion() {
		return headerVersion;
	}
}
