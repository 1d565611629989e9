/*
 * Exposes the DataInput reads on a filter stream. Every DataInput method is forwarded to a
 * LittleEndianDataInput built over a DataInputStream on the wrapped stream. The read, skip and
 * available methods inherited from FilterInputStream go straight to that same stream.
 */
package com.zalberio.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that reads little-endian (Intel order) binary values.
 */
public class LittleEndianDataInputStream extends FilterInputStream implements DataInput
{
	/**
	 * Built once in the constructor and used by every DataInput method, so those reads all pass
	 * through one wrapper.
	 */
	private LittleEndianDataInput input;

	public LittleEndianDataInputStream(InputStream in)
	{
		super(in);
		// Wraps the same stream the superclass holds, so bytes taken by the inherited read methods
		// and by the DataInput methods come from one shared position.
		input = new LittleEndianDataInput(new DataInputStream(in));
	}

	public void readFully(byte[] b) throws IOException
	{
		input.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException
	{
		input.readFully(b, off, len);
	}

	public int skipBytes(int n) throws IOException
	{
		return input.skipBytes(n);
	}

	public boolean readBoolean() throws IOException
	{
		return input.readBoolean();
	}

	public byte readByte() throws IOException
	{
		return input.readByte();
	}

	public int readUnsignedByte() throws IOException
	{
		return input.readUnsignedByte();
	}

	public short readShort() throws IOException
	{
		return input.readShort();
	}

	public int readUnsignedShort() throws IOException
	{
		return input.readUnsignedShort();
	}

	public char readChar() throws IOException
	{
		return input.readChar();
	}

	public int readInt() throws IOException
	{
		return input.readInt();
	}

	public long readLong() throws IOException
	{
		return input.readLong();
	}

	public float readFloat() throws IOException
	{
		return input.readFloat();
	}

	public double readDouble() throws IOException
	{
		return input.readDouble();
	}

	/**
	 * Kept deprecated to match DataInput.readLine; the text returned is whatever the wrapper
	 * produces.
	 */
	@Deprecated
	public String readLine() throws IOException
	{
		return input.readLine();
	}

	public String readUTF() throws IOException
	{
		return input.readUTF();
	}
}
