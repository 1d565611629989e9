package com.zalberio.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;

import org.junit.Test;

/**
 * Bit fields mixed with byte-level values (MSF streams) and little-endian grid headers (NADCON).
 */
public class UtilBitStreamsTest
{
	@Test
	public void bitFieldsAndBytesShareOneStream() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BitDataOutputStream out = new BitDataOutputStream(bytes);
		out.writeBits(1, 1);
		out.writeBits(-3, 5);          // low five bits: 11101
		out.writeInt(0x01020304);      // pads 101110 to a byte first
		out.writeBits(0x12345, 20);
		out.flush();                   // pads the last four bits
		assertEquals(1 + 4 + 3, bytes.size());
		assertEquals(0xF4, bytes.toByteArray()[0] & 0xFF);

		BitDataInputStream in = new BitDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(1, in.readBits(1));
		assertEquals(-3, in.readSignedBits(5));
		assertEquals(0x01020304, in.readInt());   // drops the two padding bits
		assertEquals(0x12345, in.readBits(20));
		assertEquals(0, in.readBits(4));
		assertEquals(-1, in.read());
	}

	@Test
	public void littleEndianValues() throws Exception
	{
		byte[] data = {4, 3, 2, 1, 0, 0, (byte) 0xC0, 0x3F, 9};
		DataInput in = new LittleEndianDataInputStream(new ByteArrayInputStream(data));
		assertEquals(0x01020304, in.readInt());
		assertEquals(1.5f, in.readFloat(), 0f);
		assertEquals(9, in.readUnsignedByte());
	}
}
