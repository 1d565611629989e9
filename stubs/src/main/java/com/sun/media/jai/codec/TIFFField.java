/*
 * STAND-IN for Java Advanced Imaging 1.1.3 (javax.media.jai / com.sun.media.jai.codec), which is not
 * downloadable from Maven Central. Written from the calls in ArchaeoFusion (parsers.TIFF/GeoTIFF,
 * output.TIFF/GeoTIFF, surface.ImportSurface); only the called members exist. TIFF pixels are read and
 * written by the JDK's javax.imageio TIFF plugin; directories (IFDs) are read from the file here.
 */
package com.sun.media.jai.codec;

/**
 * One TIFF directory entry. The data array has the type's Java form (BYTE/SBYTE/UNDEFINED byte[],
 * ASCII String[], SHORT char[], SSHORT short[], LONG long[], SLONG int[], RATIONAL long[][2],
 * SRATIONAL int[][2], FLOAT float[], DOUBLE double[]); the getAs methods also convert between
 * numeric forms.
 */
public class TIFFField {
    public static final int TIFF_BYTE = 1;
    public static final int TIFF_ASCII = 2;
    public static final int TIFF_SHORT = 3;
    public static final int TIFF_LONG = 4;
    public static final int TIFF_RATIONAL = 5;
    public static final int TIFF_SBYTE = 6;
    public static final int TIFF_UNDEFINED = 7;
    public static final int TIFF_SSHORT = 8;
    public static final int TIFF_SLONG = 9;
    public static final int TIFF_SRATIONAL = 10;
    public static final int TIFF_FLOAT = 11;
    public static final int TIFF_DOUBLE = 12;

    private final int tag;
    private final int type;
    private final int count;
    private final Object data;

    public TIFFField(int tag, int type, int count, Object data) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.data = data;
    }

    public int getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    Object getData() {
        return data;
    }

    public String getAsString(int index) {
        return ((String[]) data)[index];
    }

    /** Value i as a double, whatever the stored form. */
    double value(int index) {
        if (data instanceof byte[]) {
            byte b = ((byte[]) data)[index];
            return (type == TIFF_SBYTE) ? b : (b & 0xff);
        } else if (data instanceof char[]) {
            return ((char[]) data)[index];
        } else if (data instanceof short[]) {
            return ((short[]) data)[index];
        } else if (data instanceof int[]) {
            return ((int[]) data)[index];
        } else if (data instanceof long[]) {
            return ((long[]) data)[index];
        } else if (data instanceof float[]) {
            return ((float[]) data)[index];
        } else if (data instanceof double[]) {
            return ((double[]) data)[index];
        } else if (data instanceof long[][]) {
            long[] r = ((long[][]) data)[index];
            return (double) r[0] / r[1];
        } else if (data instanceof int[][]) {
            int[] r = ((int[][]) data)[index];
            return (double) r[0] / r[1];
        }
        throw new ClassCastException("TIFF field " + tag + " is not numeric");
    }

    /**
     * Other field types are converted here. JAI's TIFFField throws ClassCastException unless the
     * field already has the matching type, and so do the getAs array methods below.
     */
    public byte[] getAsBytes() {
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        byte[] values = new byte[count];
        for (int i = 0; i < count; i++) {
            values[i] = (byte) value(i);
        }
        return values;
    }

    public char[] getAsChars() {
        if (data instanceof char[]) {
            return (char[]) data;
        }
        char[] values = new char[count];
        for (int i = 0; i < count; i++) {
            values[i] = (char) value(i);
        }
        return values;
    }

    public short[] getAsShorts() {
        if (data instanceof short[]) {
            return (short[]) data;
        }
        short[] values = new short[count];
        for (int i = 0; i < count; i++) {
            values[i] = (short) value(i);
        }
        return values;
    }

    public long[] getAsLongs() {
        if (data instanceof long[]) {
            return (long[]) data;
        }
        long[] values = new long[count];
        for (int i = 0; i < count; i++) {
            values[i] = (long) value(i);
        }
        return values;
    }

    public float[] getAsFloats() {
        if (data instanceof float[]) {
            return (float[]) data;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = (float) value(i);
        }
        return values;
    }

    public double[] getAsDoubles() {
        if (data instanceof double[]) {
            return (double[]) data;
        }
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = value(i);
        }
        return values;
    }

    public double getAsDouble(int index) {
        return value(index);
    }

    public long[][] getAsRationals() {
        return (long[][]) data;
    }

    public int[][] getAsSRationals() {
        return (int[][]) data;
    }
}
