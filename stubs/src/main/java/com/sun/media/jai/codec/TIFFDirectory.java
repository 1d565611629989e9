/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The entries of one TIFF directory (IFD) and the offset of the next one (0 at the end). */
public class TIFFDirectory {
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    private final TIFFField[] fields;
    private final long nextIFDOffset;

    /**
     * Reads the directory at ifdOffset; an offset of 0 means the first directory of the file.
     */
    public TIFFDirectory(SeekableStream stream, long ifdOffset) throws IOException {
        // Here the single long argument is a byte offset, and 0 means the first directory. JAI's
        // two-argument constructor takes a directory index instead, and its offset constructor
        // takes a third, index argument. An int index passed here is widened to long and used as
        // an offset, so an index other than 0 makes the reader seek to that byte rather than to
        // that directory.
        boolean bigEndian = isBigEndian(stream);
        if (ifdOffset == 0) {
            ifdOffset = firstIFDOffset(stream);
        }
        stream.seek(ifdOffset);
        int entries = readUnsignedShort(stream, bigEndian);
        List<TIFFField> list = new ArrayList<TIFFField>();
        for (int entry = 0; entry < entries; entry++) {
            long entryStart = ifdOffset + 2 + 12L * entry;
            stream.seek(entryStart);
            int tag = readUnsignedShort(stream, bigEndian);
            int type = readUnsignedShort(stream, bigEndian);
            long count = readUnsignedInt(stream, bigEndian);
            if (type < 1 || type >= TYPE_SIZES.length) {
                continue; // unknown types are skipped, as the TIFF specification asks
            }
            long size = count * TYPE_SIZES[type];
            if (size > 4) {
                stream.seek(readUnsignedInt(stream, bigEndian));
            }
            list.add(readField(stream, bigEndian, tag, type, (int) count));
        }
        stream.seek(ifdOffset + 2 + 12L * entries);
        nextIFDOffset = readUnsignedInt(stream, bigEndian);
        fields = list.toArray(new TIFFField[0]);
    }

    public TIFFField[] getFields() {
        return fields;
    }

    public long getNextIFDOffset() {
        return nextIFDOffset;
    }

    public static int getNumDirectories(SeekableStream stream) throws IOException {
        return directoryOffsets(stream).size();
    }

    /** The offsets of all directories of the file, in chain order. */
    static List<Long> directoryOffsets(SeekableStream stream) throws IOException {
        List<Long> offsets = new ArrayList<Long>();
        long offset = firstIFDOffset(stream);
        while (offset != 0 && !offsets.contains(offset)) {
            offsets.add(offset);
            offset = new TIFFDirectory(stream, offset).getNextIFDOffset();
        }
        return offsets;
    }

    static long firstIFDOffset(SeekableStream stream) throws IOException {
        boolean bigEndian = isBigEndian(stream);
        if (readUnsignedShort(stream, bigEndian) != 42) {
            throw new IOException("Not a TIFF file");
        }
        return readUnsignedInt(stream, bigEndian);
    }

    private static boolean isBigEndian(SeekableStream stream) throws IOException {
        stream.seek(0);
        int b0 = stream.read();
        int b1 = stream.read();
        if (b0 == 'M' && b1 == 'M') {
            return true;
        }
        if (b0 == 'I' && b1 == 'I') {
            return false;
        }
        throw new IOException("Not a TIFF file");
    }

    private static TIFFField readField(SeekableStream stream, boolean bigEndian, int tag, int type, int count) throws IOException {
        switch (type) {
            case TIFFField.TIFF_BYTE:
            case TIFFField.TIFF_SBYTE:
            case TIFFField.TIFF_UNDEFINED: {
                byte[] data = new byte[count];
                for (int i = 0; i < count; i++) {
                    data[i] = (byte) stream.read();
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_ASCII: {
                byte[] bytes = new byte[count];
                for (int i = 0; i < count; i++) {
                    bytes[i] = (byte) stream.read();
                }
                List<String> strings = new ArrayList<String>();
                int start = 0;
                for (int i = 0; i < count; i++) {
                    if (bytes[i] == 0) {
                        strings.add(new String(bytes, start, i - start, "ISO-8859-1"));
                        start = i + 1;
                    }
                }
                if (start < count) {
                    strings.add(new String(bytes, start, count - start, "ISO-8859-1"));
                }
                return new TIFFField(tag, type, strings.size(), strings.toArray(new String[0]));
            }
            case TIFFField.TIFF_SHORT: {
                char[] data = new char[count];
                for (int i = 0; i < count; i++) {
                    data[i] = (char) readUnsignedShort(stream, bigEndian);
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_SSHORT: {
                short[] data = new short[count];
                for (int i = 0; i < count; i++) {
                    data[i] = (short) readUnsignedShort(stream, bigEndian);
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_LONG: {
                long[] data = new long[count];
                for (int i = 0; i < count; i++) {
                    data[i] = readUnsignedInt(stream, bigEndian);
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_SLONG: {
                int[] data = new int[count];
                for (int i = 0; i < count; i++) {
                    data[i] = (int) readUnsignedInt(stream, bigEndian);
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_RATIONAL: {
                long[][] data = new long[count][2];
                for (int i = 0; i < count; i++) {
                    data[i][0] = readUnsignedInt(stream, bigEndian);
                    data[i][1] = readUnsignedInt(stream, bigEndian);
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_SRATIONAL: {
                int[][] data = new int[count][2];
                for (int i = 0; i < count; i++) {
                    data[i][0] = (int) readUnsignedInt(stream, bigEndian);
                    data[i][1] = (int) readUnsignedInt(stream, bigEndian);
                }
                return new TIFFField(tag, type, count, data);
            }
            case TIFFField.TIFF_FLOAT: {
                float[] data = new float[count];
                for (int i = 0; i < count; i++) {
                    data[i] = Float.intBitsToFloat((int) readUnsignedInt(stream, bigEndian));
                }
                return new TIFFField(tag, type, count, data);
            }
            default: {
                double[] data = new double[count];
                for (int i = 0; i < count; i++) {
                    long high = readUnsignedInt(stream, bigEndian);
                    long low = readUnsignedInt(stream, bigEndian);
                    long bits = bigEndian ? (high << 32) | low : (low << 32) | high;
                    data[i] = Double.longBitsToDouble(bits);
                }
                return new TIFFField(tag, type, count, data);
            }
        }
    }

    private static int readUnsignedShort(SeekableStream stream, boolean bigEndian) throws IOException {
        int b0 = stream.read();
        int b1 = stream.read();
        if ((b0 | b1) < 0) {
            throw new IOException("Unexpected end of TIFF file");
        }
        return bigEndian ? (b0 << 8) | b1 : (b1 << 8) | b0;
    }

    private static long readUnsignedInt(SeekableStream stream, boolean bigEndian) throws IOException {
        long b0 = stream.read();
        long b1 = stream.read();
        long b2 = stream.read();
        long b3 = stream.read();
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new IOException("Unexpected end of TIFF file");
        }
        return bigEndian ? (b0 << 24) | (b1 << 16) | (b2 << 8) | b3 : (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }
}
