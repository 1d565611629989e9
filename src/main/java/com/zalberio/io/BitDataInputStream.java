package com.zalberio.io;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream that also reads bit fields, most significant bit first. Any byte-level read
 * drops the bits left over from the last partly read byte, so it starts on a byte boundary.
 */
public class BitDataInputStream extends DataInputStream
{
	public BitDataInputStream(InputStream in)
	{
		// All DataInputStream reads go through BitSource, so every typed read drops leftover bits
		// first.
		super(new BitSource(in));
	}

	/**
	 * Reads n bits (0 to 32) as an unsigned value.
	 */
	public int readBits(int n) throws IOException
	{
		return ((BitSource) in).readBits(n);
	}

	/**
	 * Reads n bits (1 to 32) as a two's complement value.
	 */
	public int readSignedBits(int n) throws IOException
	{
		int value = readBits(n);
		if (n < 32 && n > 0)
		{
			// Shifting left then arithmetic right copies bit n-1 into the high bits. Example: n 4,
			// bits 1010 (10) gives -6. n 32 needs no change and n 0 gives 0.
			value = (value << (32 - n)) >> (32 - n);
		}
		return value;
	}

	/**
	 * The wrapped stream: holds the partly read byte; byte reads drop it.
	 */
	private static class BitSource extends FilterInputStream
	{
		private int bitBuffer;
		private int bitCount;

		BitSource(InputStream in)
		{
			super(in);
		}

		int readBits(int n) throws IOException
		{
			int value = 0;
			while (n > 0)
			{
				if (bitCount == 0)
				{
					// A new byte is read only when all bits of the last one are used. EOF in the
					// middle of a field throws and loses the bits already taken.
					int b = in.read();
					if (b < 0)
						throw new java.io.EOFException();
					bitBuffer = b;
					bitCount = 8;
				}
				int take = Math.min(n, bitCount);
				// Example: buffer 10110000 with 8 bits left and take 3 gives 101, leaving 5 bits.
				int bits = (bitBuffer >>> (bitCount - take)) & ((1 << take) - 1);
				value = (value << take) | bits;
				bitCount -= take;
				n -= take;
			}
			return value;
		}

		public int read() throws IOException
		{
			bitCount = 0;
			return in.read();
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			bitCount = 0;
			return in.read(b, off, len);
		}

		public long skip(long n) throws IOException
		{
			bitCount = 0;
			return in.skip(n);
		}

		public int available() throws IOException
		{
			// Counts whole bytes of the underlying stream, not bits still held.
			return in.available();
		}

		public boolean markSupported()
		{
			// Mark and reset are reported unsupported, as they would not restore bitBuffer and
			// bitCount.
			return false;
		}
	}
}
