package edu.teltevex.CAST.ArchaeoFusion.util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each record is the tag name's bytes, a zero byte, a 4-byte big-endian payload size, then exactly
 * that many payload bytes.
 */
public class TaggedOutputStream extends BufferedOutputStream {

    StringBuilder tag = new StringBuilder();
    int payloadSize = 0;
    int payloadIndex = 0;

    public TaggedOutputStream(FileOutputStream fileOutputStream) {
        super(fileOutputStream);
    }
    
    /**
     * Writes the tag to the current location in the file and sets the seek
     * location to the start of the tag's payload.
     * @param tagName
     * @param payloadSize
     * @throws IOException 
     */
    public void writeTag(String tagName, int payloadSize) throws IOException {
        // Pads an unfilled previous payload with zero bytes so the next tag starts where the size
        // field said; e.g. size 10 with 8 written adds 2 zeros.
        if (payloadIndex < this.payloadSize) {
            byte[] fill = new byte[this.payloadSize - payloadIndex];
            super.write(fill);
        } else if (payloadIndex > this.payloadSize) {
            throw new IOException();
        }
        byte[] buffer = tagName.getBytes();
        for (int i = 0; i < buffer.length; i++) {
            // Tag and header bytes go through super.write so they are not counted against the
            // payload limit.
            super.write(buffer[i]);
        }
        // The zero byte ends the tag name, so a tag name must not contain a zero byte.
        super.write(0);
        buffer = Converter.intToBigEndianArray4(payloadSize);
        for (int i = 0; i < buffer.length; i++) {
            super.write(buffer[i]);
        }

        this.payloadSize = payloadSize;
        payloadIndex = 0;
    }

    /**
     * Writes len bytes of data from array data starting at the seek location.
     *
     * @param data
     * @param off
     * @param len
     * @throws IOException
     */
    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        if (data == null) {
            throw new NullPointerException();
        } else if ((off < 0) || (off > data.length) || (len < 0)
                || ((off + len) > data.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        // len becomes the end index; the earlier check rejects off + len overflowing.
        len += off;
        for (int i = off; i < len; i++) {
            // Goes byte by byte through write(byte) so every byte is checked against the payload
            // size.
            write(data[i]);
        }
    }

    /**
     *
     * Writes an array of data to the seek location
     *
     * @param data
     * @throws IOException
     */
    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    /**
     * Writes a single byte of data to the seek location
     *
     * @param data
     * @throws IOException
     */
    public void write(byte data) throws IOException {
        payloadIndex++;
        // Writing past the declared payload size fails before the byte is written.
        if (payloadIndex > payloadSize) {
            throw new IOException();
        }
        super.write(data);
    }

    public static void main(String[] args) {
        try {
            TaggedOutputStream tos = new TaggedOutputStream(new FileOutputStream("tagtest.out"));
            
            tos.writeTag("payload one", 10);
            tos.write(Converter.doubleToBigEndianArray8(Math.PI));
            tos.writeTag("payload two", 16);
            tos.write(Converter.doubleToBigEndianArray8(Math.PI));
            tos.writeTag("payload 3", 16);
            tos.write(Converter.doubleToBigEndianArray8(Math.PI));
            tos.write(Converter.doubleToBigEndianArray8(Math.PI));
            tos.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }
}
