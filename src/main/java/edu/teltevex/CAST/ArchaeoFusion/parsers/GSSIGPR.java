/*
 * Parses a binary trace file into a set of header fields and a float[trace][sample] matrix.
 * readFile opens the shared bufferedInputStream field and reads the fixed header through the
 * little-endian read helpers. It then reads traces of samplesPerScan samples until a helper throws
 * DoneException at end of input, or readFile throws it for an unsupported word size. The helpers
 * share the stream and their scratch buffers, so they work only while readFile has the stream
 * open. The getters derive sample density and a centre frequency from the header, and print dumps
 * the header and shows the matrix.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.util.Converter;
import edu.teltevex.CAST.ArchaeoFusion.util.PopImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

// Reads a GSSI DZT file: a 1024 byte header followed by traces of samplesPerScan
// little endian samples, 8 or 16 bits each.
public class GSSIGPR {
    // Header Data
    int tag;
    int dataOffset;
    int samplesPerScan;
    /**
     * Selects the sample decoder in readFile: 16 reads two bytes per sample, 8 reads one, and any
     * other value stops reading before the first trace is stored.
     */
    int bitsPerDataWord;
    int binaryOffset;
    double scansPerSecond;
    double scansPerMeter;
    double metersPerMark;
    double position;
    /**
     * Divisor in getSamplesPerNanosecond.
     */
    double range;
    int scansPerPass;
    Calendar dateCreated;
    Calendar dateModified;
    int offsetToRangeGainFunction;
    int sizeOfRangeGameFuction;
    int offsetToText;
    int sizeOfText;
    int offsetToProcessingHistory;
    int sizeOfProcessingHistory;
    int numberOfChannels;
    double averageDiaelectricConstant;
    double topPositionInMeters;
    double rangeInMeters;
    String reserved;
    int dataType;
    /**
     * Compared verbatim against the fixed names in getCenterFrequencyInMegahertz.
     */
    String antennaName;
    int channelMask;
    String fileName;
    int headerChecksum;
    /**
     * Holds the 896 bytes that bring the header to 1024 bytes; each readFile call replaces it.
     */
    String variable = new String();
    // Data
    float data[][];

    /**
     * Leaves every field at its default, with data null, until readFile is called.
     */
    public GSSIGPR() { }
    /**
     * Parses at once, so a missing or unreadable path surfaces as an IOException from
     * construction.
     */
    public GSSIGPR(String fileName) throws IOException {
        readFile(fileName);
    }
    public GSSIGPR(File file) throws IOException {
        readFile(file.getAbsolutePath());
    }
    /**
     * Returns the field itself rather than a copy; it is null until readFile has run.
     */
    public float[][] getData() { return data; }

    /**
     * Acts as a stop signal, not an error: the read helpers throw it at end of input, readFile
     * throws it for an unknown word size, and readFile catches it to end reading.
     */
    public class DoneException extends Exception {}

    /**
     * Collects traces in a growable vector because the trace count is known only once the stream
     * runs out, then copies them into data.
     */
    public void readFile(String readFileName) throws IOException {
        Vector<float[]> traceVector = new Vector<float[]>();
        try {
            // Open file for read
            bufferedInputStream = new BufferedInputStream(new FileInputStream(readFileName));
            // Header fields are read strictly in file order and each helper advances the stream,
            // so adding, removing or reordering a call shifts every later field.
            tag = readLittleEnding2ByteToInt();
            dataOffset = readLittleEnding2ByteToInt();
            samplesPerScan = readLittleEnding2ByteToInt();
            bitsPerDataWord = readLittleEnding2ByteToInt();
            binaryOffset = readLittleEnding2ByteToInt();
            scansPerSecond = readLittleEnding4ByteToDouble();
            scansPerMeter = readLittleEnding4ByteToDouble();
            metersPerMark = readLittleEnding4ByteToDouble();
            position = readLittleEnding4ByteToDouble();
            range = readLittleEnding4ByteToDouble();
            scansPerPass = readLittleEnding2ByteToInt();
            // Two 4-byte fields are consumed and discarded here, which keeps the following fields
            // aligned.
            readString(4);
            readString(4);
            offsetToRangeGainFunction = readLittleEnding2ByteToInt();
            sizeOfRangeGameFuction = readLittleEnding2ByteToInt();
            offsetToText = readLittleEnding2ByteToInt();
            sizeOfText = readLittleEnding2ByteToInt();
            offsetToProcessingHistory = readLittleEnding2ByteToInt();
            sizeOfProcessingHistory = readLittleEnding2ByteToInt();
            numberOfChannels = readLittleEnding2ByteToInt();
            averageDiaelectricConstant = readLittleEnding4ByteToDouble();
            topPositionInMeters = readLittleEnding4ByteToDouble();
            rangeInMeters = readLittleEnding4ByteToDouble();
            reserved = readString(31);
            dataType = readLittleEnding1ByteToInt();
            antennaName = readString(14);
            channelMask = readLittleEnding2ByteToInt();
            fileName = readString(12);
            channelMask = readLittleEnding2ByteToInt();
            // Header total: 5×2 + 5×4 + 2 + 4 + 4 + 7×2 + 3×4 + 31 + 1 + 14 + 2 + 12 + 2 + 896 =
            // 1024 bytes, so after this read the stream sits at the first sample.
            variable = readString(896);

            // Runs until DoneException. If input ends mid-trace, that partial trace is dropped
            // because add is never reached. Example: 10,000 bytes of 16-bit samples at 512 per
            // scan give 9 full traces (9,216 bytes), and the last 784 bytes are discarded.
            while(true) {
                float trace[] = new float[samplesPerScan];
                for (int t=0; t<samplesPerScan; t++) {
                    // The word size is checked for every sample; an unsupported size throws on the
                    // first sample, so the vector stays empty.
                    if (bitsPerDataWord == 16) {
                        trace[t] = readLittleEnding2ByteToInt();
                    } else {
                        if (bitsPerDataWord == 8) {
                            trace[t] = readLittleEnding1ByteToInt();
                        } else {
                            System.out.println("Error: data word size unknown.");
                            throw new DoneException();
                        }
                    }
                    
                }
                traceVector.add(trace);
            }
        } catch (DoneException ex) {
            // Do nothing. We are done.
        } finally {
            // A failure to close is only logged, so a finished read still builds data.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException ex) { Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex); }
        }

        // Rows are allocated and then replaced by the stored trace arrays. With no traces the
        // result is a zero-row array, not null.
        data = new float[traceVector.size()][samplesPerScan];
        for (int i=0; i<traceVector.size(); i++) {
            data[i] = traceVector.get(i);
        }
    }

    /**
     * Shared state for the read helpers: the open stream, one reusable scratch buffer per width,
     * and the byte count of the latest read.
     */
    BufferedInputStream bufferedInputStream = null;
    byte byte1[] = new byte[1];
    byte byte2[] = new byte[2];
    byte byte4[] = new byte[4];
    byte byte8[] = new byte[8];
    int bytes;

    /**
     * Every helper follows one pattern: a read count of -1 becomes DoneException, while an
     * IOException is logged and the default (0 or an empty string) is returned so parsing
     * continues.
     */
    public int readLittleEnding1ByteToInt() throws DoneException {
        int value = 0;
        try {
            bytes = bufferedInputStream.read(byte1);
            if (bytes == -1) throw new DoneException();
            value = Converter.littleEndianArray1ToInt(byte1);
        } catch (IOException ex) { Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex); }
        return value;
    }

    public int readLittleEnding2ByteToInt() throws DoneException {
        int value = 0;
        try {
            bytes = bufferedInputStream.read(byte2);
            if (bytes == -1) throw new DoneException();
            value = Converter.littleEndianArray2ToInt(byte2);
        } catch (IOException ex) { Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex); }
        return value;
    }

    public double readLittleEnding4ByteToDouble() throws DoneException {
        double value = 0;
        try {
            bytes = bufferedInputStream.read(byte4);
            if (bytes == -1) throw new DoneException();
            value = Converter.littleEndianArray4ToDouble(byte4);
        } catch (IOException ex) { Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex); }
        return value;
    }

    /**
     * Allocates a fresh buffer of the requested size and turns it into text with
     * Converter.arrayToString.
     */
    public String readString(int numberOfBytes) throws DoneException {
        byte array[] = new byte[numberOfBytes];
        String value = "";
        try {
            bytes = bufferedInputStream.read(array);
            if (bytes == -1) throw new DoneException();
            value = Converter.arrayToString(array);
        } catch (IOException ex) { Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex); }
        return value;
    }

    public double getMetersPerMark() { return metersPerMark; }
    public double getScansPerMeter() { return scansPerMeter; }
    /**
     * An int divided by a double is floating-point division: 512 samples over a range of 50 give
     * 10.24. A zero range gives Infinity, or NaN if samplesPerScan is also 0.
     */
    public double getSamplesPerNanosecond() { return samplesPerScan / range; }
    /**
     * Exact, case-sensitive lookup of antennaName in a fixed table, where several names map to one
     * frequency. An unlisted or null name falls through to 0.
     */
    public double getCenterFrequencyInMegahertz() {
        if ("2500MHz".equals(antennaName)) {
            return 2500.0;
        }
        if ("2500HS".equals(antennaName)) {
            return 2500.0;
        }
        if ("2500HHR".equals(antennaName)) {
            return 2500.0;
        }
        if ("1500MHz".equals(antennaName)) {
            return 1500.0;
        }
        if ("1500".equals(antennaName)) {
            return 1500.0;
        }
        if ("1500_2".equals(antennaName)) {
            return 1500.0;
        }
        if ("1000MHz".equals(antennaName)) {
            return 1000.0;
        }
        if ("1000HS".equals(antennaName)) {
            return 1000.0;
        }
        if ("1000HHR".equals(antennaName)) {
            return 1000.0;
        }
        if ("1000TAD".equals(antennaName)) {
            return 1000.0;
        }
        if ("1000TAS".equals(antennaName)) {
            return 1000.0;
        }
        if ("900TAVD".equals(antennaName)) {
            return 900.0;
        }
        if ("900MHz".equals(antennaName)) {
            return 900.0;
        }
        if ("900TAD".equals(antennaName)) {
            return 900.0;
        }
        if ("900TAS".equals(antennaName)) {
            return 900.0;
        }
        if ("500MHz".equals(antennaName)) {
            return 500.0;
        }
        if ("500D".equals(antennaName)) {
            return 500.0;
        }
        if ("500S".equals(antennaName)) {
            return 500.0;
        }
        if ("500DPH".equals(antennaName)) {
            return 500.0;
        }
        if ("500DPL".equals(antennaName)) {
            return 500.0;
        }
        if ("400MHz".equals(antennaName)) {
            return 400.0;
        }
        if ("400D".equals(antennaName)) {
            return 400.0;
        }
        if ("400S".equals(antennaName)) {
            return 400.0;
        }
        if ("300MHz".equals(antennaName)) {
            return 300.0;
        }
        if ("300D".equals(antennaName)) {
            return 300.0;
        }
        if ("300S".equals(antennaName)) {
            return 300.0;
        }
        if ("200MHz".equals(antennaName)) {
            return 200.0;
        }
        if ("200D".equals(antennaName)) {
            return 200.0;
        }
        if ("200S".equals(antennaName)) {
            return 200.0;
        }
        if ("120D".equals(antennaName)) {
            return 120.0;
        }
        if ("120S".equals(antennaName)) {
            return 120.0;
        }
        if ("100MHz".equals(antennaName)) {
            return 100.0;
        }
        if ("100D".equals(antennaName)) {
            return 100.0;
        }
        if ("100S".equals(antennaName)) {
            return 100.0;
        }
        if ("100HP".equals(antennaName)) {
            return 100.0;
        }
        if ("100VHP".equals(antennaName)) {
            return 100.0;
        }
        if ("80MHz".equals(antennaName)) {
            return 80.0; }
        // The LF names map by the table value, not by the number in the name: LF120CM gives 80 and
        // LF600CM gives 25.
        if ("LF120CM".equals(antennaName)) {
            return 80.0;
        }
        if ("LF240CM".equals(antennaName)) {
            return 45.0;
        }
        if ("LF360CM".equals(antennaName)) {
            return 30.0;
        }
        if ("LF480CM".equals(antennaName)) {
            return 20.0;
        }
        if ("LF600CM".equals(antennaName)) {
            return 25.0;
        }
        if ("BH120".equals(antennaName)) {
            return 120.0;
        }
        if ("BH300".equals(antennaName)) {
            return 300.0;
        }
        return 0;
    }

    /**
     * Writes the header fields to standard output and passes data to PopImage, so readFile should
     * have filled data first.
     */
    public void print() {
        System.out.println("tag " + tag);
        System.out.println("dataOffset " + dataOffset);
        System.out.println("samplesPerScan " + samplesPerScan);
        System.out.println("bitsPerDataWord " + bitsPerDataWord);
        System.out.println("binaryOffset " + binaryOffset);
        System.out.println("scansPerSecond " + scansPerSecond);
        System.out.println("scansPerMeter " + scansPerMeter);
        System.out.println("metersPerMark " + metersPerMark);
        System.out.println("position " + position);
        System.out.println("range " + range);
        System.out.println("scansPerPass " + scansPerPass);
        System.out.println("offsetToRangeGainFunction " + offsetToRangeGainFunction);
        System.out.println("sizeOfRangeGainFuction " + sizeOfRangeGameFuction);
        System.out.println("offsetToText " + offsetToText);
        System.out.println("sizeOfText " + sizeOfText);
        System.out.println("offsetToProcessingHistory " + offsetToProcessingHistory);
        System.out.println("sizeOfProcessingHistory " + sizeOfProcessingHistory);
        System.out.println("numberOfChannels " + numberOfChannels);
        System.out.println("averageDiaelectricConstant " + averageDiaelectricConstant);
        System.out.println("topPositionInMeters " + topPositionInMeters);
        System.out.println("rangeInMeters " + rangeInMeters);
        System.out.println("reserved " + reserved);
        System.out.println("dataType " + dataType);
        System.out.println("antennaName " + antennaName + "   frequency " + getCenterFrequencyInMegahertz());
        System.out.println("channelMask " + channelMask);
        System.out.println("fileName " + fileName);
        System.out.println("headerChecksum " + headerChecksum);
        new PopImage().setImage("Slice", data);
    }

    /**
     * Demo entry point that parses a sample at a relative path and prints it; any IOException is
     * logged.
     */
    public static void main(String[] args) {
        try {
            GSSIGPR gssiGPR = new GSSIGPR();
            gssiGPR.readFile("..\\FileSamples\\GPRLosAdaes\\GPR04\\FILE____001.DZT");
            gssiGPR.print();
        } catch (IOException ex) { Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex); }
    }
}
