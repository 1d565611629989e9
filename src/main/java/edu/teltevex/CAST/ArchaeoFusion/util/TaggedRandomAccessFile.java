package edu.teltevex.CAST.ArchaeoFusion.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaggedRandomAccessFile extends RandomAccessFile {

    StringBuilder tag = new StringBuilder();
    int payloadSize = 0;
    int payloadIndex = 0;
    byte[] byteArray4 = new byte[4];
    public TaggedRandomAccessFile(File file) throws FileNotFoundException {
        super(file, "rws");
    }
    
    /**
     * Seeks the first instance of the tag in this file.
     * 
     * @param seekingTag
     * @return
     * @throws IOException 
     */
    public boolean seekTag(String seekingTag) throws IOException {
        String tag;
        seek(0);
        payloadSize = 0;
        payloadIndex = 0;
        // Scans tags from the start of the file and returns the first match; if no tag matches, it
        // ends at end of file with false.
        while (!seekingTag.equals(tag = readTag())) {
            if (tag == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the tag at the seek location and leaves the seek location at the
     * first data of the tag's data.
     *
     * @return String of the tag located at the current seek location.
     * @throws IOException
     */
    public String readTag() throws IOException {
        int singleRead;
        //whenever anything is read from a stream check to see if the end was reached.
        tag.delete(0, tag.length());
        skipToTag();
        do {
            // Goes through the overridden read(), so each tag byte is counted against the payload
            // limit that skipToTag loosened.
            singleRead = super.read();
            if ((singleRead != 0) && (singleRead != -1)) {
                tag.append((char) singleRead);
            }
        } while ((singleRead != 0) && (singleRead != -1));

        // End of file before the terminating zero means there are no more tags, and null is
        // returned.
        if (singleRead == -1) {
            return null;
        }

        // Reads the 4-byte big-endian size field that follows the tag name's zero byte.
        super.read(byteArray4, 0, byteArray4.length);
        payloadSize = Converter.bigEndianArray4ToInt(byteArray4);
        payloadIndex = 0; //the next operation will read the first byte of this payload.
        return tag.toString();
    }

    /**
     * Counts the requested length, not the bytes actually read, so a short read still uses up the
     * whole amount.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        payloadIndex += len;
        if (payloadIndex > payloadSize) {
            throw new IOException();
        }
        return super.read(b, off, len);
    }

    public void skipToTag() throws IOException {
        // Moves past the unread rest of the current payload so the next byte is the start of a
        // tag.
        skip(payloadSize - payloadIndex);
        // Sets the size to the index so the tag bytes that follow can be read without tripping the
        // payload check in read().
        payloadSize = payloadIndex;
    }

    public long skip(int numBytes) throws IOException {
        payloadIndex += numBytes;
        return super.skipBytes(numBytes);
    }

    @Override
    public int read() throws IOException {
        payloadIndex++;
        if (payloadIndex > payloadSize) {
            throw new IOException();
        }
        return super.read();
    }
    
    /**
     * Writes the tag to the current location in the file and sets the seek
     * location to the start of the tag's payload.
     * @param tagName
     * @param payloadSize
     * @throws IOException 
     */
    public void writeTag(String tagName, int payloadSize) throws IOException {
        // Pads the rest of the current payload with zeros, as in TaggedOutputStream, so a
        // following tag starts at the right offset.
        if (payloadIndex < this.payloadSize) {
            byte[] fill = new byte[this.payloadSize - payloadIndex];
            super.write(fill);
        } else if (payloadIndex > this.payloadSize) {
            throw new IOException();
        }
        byte[] buffer = tagName.getBytes();
        for (int i = 0; i < buffer.length; i++) {
            super.write(buffer[i]);
        }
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
        len += off;
        for (int i = off; i < len; i++) {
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
        if (payloadIndex > payloadSize) {
            throw new IOException();
        }
        super.write(data);
    }

    public static void main(String[] args) {
        try {
            TaggedRandomAccessFile trs = new TaggedRandomAccessFile(new File("tagtest.out"));
            byte[] byteArray8 = new byte[8];
            double value = 0;
            if (trs.seekTag("payload two")) {
                trs.read(byteArray8, 0, 8);
                value = Converter.bigEndianArray8ToDouble(byteArray8);
                System.out.println(value);
            }
            
            
            if (trs.seekTag("payload two")) {
                // Overwrites the payload in place; the size is unchanged, so the other records
                // stay where they are.
                trs.write(Converter.doubleToBigEndianArray8(value + 1));
            }
            
            
            if (trs.seekTag("payload 3")) {
                trs.read(byteArray8, 0, 8);
                value = Converter.bigEndianArray8ToDouble(byteArray8);
                System.out.println(value);
            }
            

            trs.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }
}
