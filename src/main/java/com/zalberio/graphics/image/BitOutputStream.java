/*
 * Packs values of any width up to 32 bits into bytes, filling each byte from its low bit upward,
 * and writes them to the stream as blocks of at most 255 bytes, each preceded by its length byte.
 * WriteBits sends a full 255-byte block before it writes more bits, and Flush sends whatever
 * remains as a shorter block.
 */
package com.zalberio.graphics.image;

import java.io.IOException;
import java.io.OutputStream;

class BitOutputStream {

    OutputStream out;
    byte[] buffer;
    int bytePos;
    /**
     * Free bits left in buffer[bytePos]: 8 means the byte is empty, 0 means it is full.
     */
    int bitPos;

    public BitOutputStream(OutputStream stream) {
        out = stream;
        buffer = new byte[256];
        bytePos = 0;
        bitPos = 8;
    }

    public void Flush() throws IOException {
        int len = bytePos;
        if (bitPos != 8) {
            len++;
        }
        if (len > 0) {
            out.write(len);
            out.write(buffer,0,len);
            buffer[0] = 0;
            bytePos = 0;
            bitPos = 8;
        }
    }

    public void WriteBits(int val, int bitCount) throws IOException {
        int count = 0;
        int bytesOut = 255;
        do {
            // The block is full when byte 254 (the 255th) has no free bits left.
            if ((bytePos == 254) && (bitPos == 0) ||
                    (bytePos > 254)) {
                out.write(bytesOut);
                out.write(buffer,0,bytesOut);
                buffer[0] = 0;
                bytePos = 0;
                bitPos = 8;
            }
            if (bitCount <= bitPos) {
                buffer[bytePos] |=
                        ((val & ((1 << bitCount) - 1)) << (8 - bitPos));
                count += bitCount;
                bitPos -= bitCount;
                bitCount = 0;
            } else {
                buffer[bytePos] |=
                        ((val & ((1 << bitPos) - 1)) << (8 - bitPos));
                count += bitPos;
                val >>= bitPos;
                bitCount -= bitPos;
                // The next byte is zeroed here because bits are ORed into it. Example: bitPos 5
                // and a 6-bit value puts its low 5 bits in the top of this byte and 1 bit at the
                // bottom of the next.
                buffer[++bytePos] = 0;
                bitPos = 8;
            }
        } while (bitCount != 0);
    }

}
