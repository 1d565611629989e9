/*
 * Turns any DataInput into a little-endian reader. Multi-byte numbers are built from unsigned
 * bytes read one at a time, lowest byte first. Single bytes, booleans, skips, lines and UTF
 * strings go straight to the wrapped source.
 */
package com.zalberio.io;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads little-endian (Intel order) binary values from a DataInput such as a RandomAccessFile,
 * starting at the source's current position; strings and bytes are read as the source reads them.
 */
public class LittleEndianDataInput implements DataInput
{
	protected DataInput in;

	public LittleEndianDataInput(DataInput in)
	{
		this.in = in;
	}

	public void readFully(byte[] b) throws IOException
	{
		in.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException
	{
		in.readFully(b, off, len);
	}

	public int skipBytes(int n) throws IOException
	{
		return in.skipBytes(n);
	}

	public boolean readBoolean() throws IOException
	{
		return in.readBoolean();
	}

	public byte readByte() throws IOException
	{
		return in.readByte();
	}

	public int readUnsignedByte() throws IOException
	{
		return in.readUnsignedByte();
	}

	public short readShort() throws IOException
	{
		// Narrows the unsigned value, so bytes 00 80 give 0x8000 and then -32768.
		return (short) readUnsignedShort();
	}

	public int readUnsignedShort() throws IOException
	{
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		// Bytes 0x34 then 0x12 give 0x1234.
		return (b1 << 8) | b0;
	}

	public char readChar() throws IOException
	{
		return (char) readUnsignedShort();
	}

	public int readInt() throws IOException
	{
		int b0 = in.readUnsignedByte();
		int b1 = in.readUnsignedByte();
		int b2 = in.readUnsignedByte();
		int b3 = in.readUnsignedByte();
		// Shifting b3 by 24 can set the sign bit, which gives the two's complement value directly.
		return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
	}

	public long readLong() throws IOException
	{
		// The mask stops the low int's sign extension from filling the high half.
		long low = readInt() & 0xFFFFFFFFL;
		long high = readInt() & 0xFFFFFFFFL;
		return (high << 32) | low;
	}

	public float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}

	public double readDouble() throws IOException
	{
		return Double.longBitsToDouble(readLong());
	}

	public String readLine() throws IOException
	{
		return in.readLine();
	}

	public String readUTF() throws IOException
	{
		// The length prefix follows the DataInput contract's big-endian order, not this class's
		// order.
		return in.readUTF();
	}
}
