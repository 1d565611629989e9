package com.zalberio.io;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A DataOutputStream that also writes bit fields, most significant bit first. Any byte-level
 * write, and flush, first pads the partly written byte with zero bits to a byte boundary.
 */
public class BitDataOutputStream extends DataOutputStream
{
	public BitDataOutputStream(OutputStream out)
	{
		// All DataOutputStream writes go through BitSink, so every typed write pads the pending
		// bits first.
		super(new BitSink(out));
	}

	/**
	 * Writes the low n bits (0 to 32) of v.
	 */
	public void writeBits(int v, int n) throws IOException
	{
		((BitSink) out).writeBits(v, n);
	}

	/**
	 * The wrapped stream: holds the partly written byte; byte writes pad it out first.
	 */
	private static class BitSink extends FilterOutputStream
	{
		private int bitBuffer;
		private int bitCount;

		BitSink(OutputStream out)
		{
			super(out);
		}

		/**
		 * Bytes written here bypass DataOutputStream's byte counter, so size() does not include
		 * them.
		 */
		void writeBits(int v, int n) throws IOException
		{
			while (n > 0)
			{
				int take = Math.min(n, 8 - bitCount);
				// Example: v 5 and n 3 on an empty buffer store 101 with bitCount 3; nothing is
				// written yet.
				int bits = (v >>> (n - take)) & ((1 << take) - 1);
				bitBuffer = (bitBuffer << take) | bits;
				bitCount += take;
				n -= take;
				if (bitCount == 8)
				{
					out.write(bitBuffer);
					bitBuffer = 0;
					bitCount = 0;
				}
			}
		}

		private void pad() throws IOException
		{
			if (bitCount > 0)
			{
				// Example: pending bits 101 with bitCount 3 are written as 10100000.
				out.write(bitBuffer << (8 - bitCount));
				bitBuffer = 0;
				bitCount = 0;
			}
		}

		public void write(int b) throws IOException
		{
			pad();
			out.write(b);
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			pad();
			out.write(b, off, len);
		}

		/**
		 * FilterOutputStream.close calls flush, so closing also writes the padded last byte.
		 */
		public void flush() throws IOException
		{
			pad();
			out.flush();
		}
	}
}
