/*
 * Reads little-endian integers, shorts, doubles and fixed-length strings from the wrapped stream.
 * Each read fills a reused byte array of the needed size and passes it to Converter for decoding.
 * Every multi-byte read goes through readAll, so a value is decoded only once its array is full;
 * bytes keeps the count of the last read.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ParserInputStream extends BufferedInputStream {
	byte[] byte1 = new byte[1];
	byte[] byte2 = new byte[2];
	byte[] byte4 = new byte[4];
	byte[] byte8 = new byte[8];
	int bytes;
	
	public ParserInputStream(InputStream in) { super(in); }
	
	public int readLittleEnding1ByteToInt() throws IOException {
		// A read into a one-byte array returns either 1 or -1, so no loop is needed here.
		bytes = in.read(byte1);
		if(bytes == -1) throw new EOFException();
		return Converter.littleEndianArray1ToInt(byte1);
	}
	
	public int readLittleEnding2ByteToInt() throws IOException {
		
		bytes = readAll(byte2);
		return Converter.littleEndianArray2ToInt(byte2);
	}
	
	public short readLittleEnding2ByteToShort() throws IOException {
		bytes = readAll(byte2);
		return Converter.littleEndianArray2ToShort(byte2);
	}
	
	public double readLittleEnding4ByteToDouble() throws IOException {
		bytes = readAll(byte4);
		return Converter.littleEndianArray4ToDouble(byte4);
	}
	
	/**
	 * Reads exactly numberOfBytes bytes; fails with EOFException if the stream ends before that.
	 */
	public String readString(int numberOfBytes) throws IOException {
		byte[] byteArray = new byte[numberOfBytes];
		bytes = readAll(byteArray);
		return Converter.arrayToString(byteArray);
	}
	
	/**
	 * Loops because read may return fewer bytes than requested. An end of stream in the middle of
	 * a value throws EOFException and discards the partial bytes. Returns buffer.length, or 0 at
	 * once for an empty buffer.
	 */
	private int readAll(byte[] buffer) throws IOException {
		int off = 0;
		while(off < buffer.length) {
			int n = in.read(buffer, off, buffer.length - off);
			if(n == -1) throw new EOFException();
			off += n;
		}
		return off;
	}

}
