/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSeekableStream extends SeekableStream {
    private final File file;
    private final RandomAccessFile randomAccessFile;

    public FileSeekableStream(String fileName) throws IOException {
        this(new File(fileName));
    }

    public FileSeekableStream(File file) throws IOException {
        this.file = file;
        this.randomAccessFile = new RandomAccessFile(file, "r");
    }

    File getFile() {
        return file;
    }

    public int read() throws IOException {
        return randomAccessFile.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return randomAccessFile.read(buffer, offset, length);
    }

    public void seek(long position) throws IOException {
        randomAccessFile.seek(position);
    }

    public long getFilePointer() throws IOException {
        return randomAccessFile.getFilePointer();
    }

    public void close() throws IOException {
        randomAccessFile.close();
    }
}
