/*
 * Writes a three-dimensional array of cell values, indexed [x][y][band], to a georeferenced TIFF
 * with a one-bit transparency mask, storing the bands either as scaled 8-bit samples or as 32-bit
 * floats. Each write method builds the band image from the array, builds a mask image from the
 * same array, attaches the mask and its own encode parameters to the main parameters as an extra
 * image, and then encodes to the file. The georeferencing is carried only by extra TIFF fields.
 * These are either a list of tie points or, in the overload, one upper-left tie point plus a pixel
 * size or an azimuth-rotated affine matrix, and each set ends with the same key directory. Rows
 * are flipped, so array y = 0 becomes the bottom raster row.
 */
package edu.teltevex.CAST.ArchaeoFusion.output;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;
import com.sun.media.jai.codecimpl.TIFFImageEncoder;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

public class GeoTIFF {

	/**
	 * Writes the data as 8-bit bands, with the mask taken from createBitMaskRenderedOpForImage.
	 * Each cell therefore needs at least four bands, and a cell is opaque only where its fourth
	 * band is non-zero.
	 */
	public static void writeGeoTIFFImage(String fileName, double[][][] dataArray, Vector<Export.TiePoint> tiePoints) {

		RenderedOp allBands = createImageRenderedOp(dataArray);
		
		TIFFEncodeParam tiffEncodeParam = getGeoTIFFEncodeParam(tiePoints);

		// create alpha channel mask
		RenderedOp bitmaskRenderedOp = createBitMaskRenderedOpForImage(dataArray);
		TIFFEncodeParam bitmaskTIFFEncodeParam = getBitMaskEncodeParam();

		// The encoder takes extra images as an iterator over two-element arrays of {image, encode
		// parameters}; the only entry here is the mask, so it is stored as an additional image in
		// the same file.
		Object[] bitmaskPackage = new Object[] {bitmaskRenderedOp, bitmaskTIFFEncodeParam};
		HashSet extraImages = new HashSet();
		extraImages.add(bitmaskPackage);
		tiffEncodeParam.setExtraImages(extraImages.iterator());

		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileName));
			ImageEncoder encoder = ImageCodec.createImageEncoder("tiff", bufferedOutputStream, tiffEncodeParam);

			try {
				// A RuntimeException from the encoder is swallowed and the method returns
				// normally, so callers get no signal of it; only IOExceptions, such as one from
				// opening the file, are logged.
				encoder.encode(allBands);
			}
			catch(RuntimeException runtimeException) {
				// runtime errors during encoding are ignored
			}
		}
		catch(IOException ioException) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ioException);
		}
		// Closes the stream whenever it was opened, including after a swallowed encoding error or
		// a logged IOException.
		try {
			if(bufferedOutputStream != null) {
				bufferedOutputStream.close();
			}
		}
		catch(IOException ioException) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ioException);
		}

	}

	/**
	 * Same flow as writeGeoTIFFImage, but it keeps the values as 32-bit floats and uses the mask
	 * from createBitMaskRenderedOp, where a cell is opaque if any of its bands is not NaN; it also
	 * builds the TIFF encoder directly and closes the stream in a finally.
	 */
	public static void writeGeoTIFFData(String fileName, double[][][] dataArray, Vector<Export.TiePoint> tiePoints) {

		RenderedOp allBands = createAllBandsRenderedOp(dataArray);
		
		TIFFEncodeParam tiffEncodeParam = getGeoTIFFEncodeParam(tiePoints);

		// create bit mask
		RenderedOp bitMaskRenderedOp = createBitMaskRenderedOp(dataArray);
		TIFFEncodeParam bitMaskTIFFEncodeParam = getBitMaskEncodeParam();

		Object[] bitmaskPackage = new Object[] {bitMaskRenderedOp, bitMaskTIFFEncodeParam};
		HashSet extraImages = new HashSet();
		extraImages.add(bitmaskPackage);
		tiffEncodeParam.setExtraImages(extraImages.iterator());

		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileName));
			TIFFImageEncoder tiffImageEncoder = new TIFFImageEncoder(bufferedOutputStream, tiffEncodeParam);
			try {
				tiffImageEncoder.encode(allBands);
			}
			catch(RuntimeException runtimeException) {
				// runtime errors during encoding are ignored
			}
		}
		catch(IOException ioException) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ioException);
		}
		finally {
			try {
				if(bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
			}
			catch(IOException ioException) {
				Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ioException);
			}
		}

	}

	/**
	 * Expects a non-empty rectangular array where dataArray[x][y] holds the band values of one
	 * cell: width is the first dimension, height the second, and the band count is read from cell
	 * [0][0]. Each band becomes its own single-band gray image, and the bands are then merged, so
	 * the output band order follows the array's last index.
	 */
	public static RenderedOp createAllBandsRenderedOp(double[][][] dataArray) {

		int width = dataArray.length;
		int height = dataArray[0].length;
		int bands = dataArray[0][0].length;

		Vector bandImages = new Vector();
		for(int bandNumber = 0; bandNumber < bands; bandNumber++) {
			ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);

			// Samples are 32-bit floats, so values are stored without scaling.
			ComponentColorModel colorModel = new ComponentColorModel(colorSpace, new int[] {32}, false, false, Transparency.OPAQUE, DataBuffer.TYPE_FLOAT);

			WritableRaster writableRaster = colorModel.createCompatibleWritableRaster(width, height);

			SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, height);

			DataBuffer dataBuffer = writableRaster.getDataBuffer();

			for(int x = 0; x < width; x++)
				for(int y = 0; y < height; y++) {
					// Example with height 100: array row y = 0 is written to raster row 99, and y
					// = 99 to row 0.
					sampleModel.setSample(x, height - 1 - y, 0, dataArray[x][y][bandNumber], dataBuffer); // revert y axis from image coordinates to raster coordinates
				}
			BufferedImage bandImage = new BufferedImage(colorModel, writableRaster, false, null);
			bandImages.add(bandImage);

		}

		RenderedOp allBands = null;
		ParameterBlock parameterBlock = new ParameterBlock();
		// A single band is passed through the no-op "null" operation so the result is still a
		// RenderedOp; two or more bands are combined by BandMerge in the order they were added.
		if(bandImages.size() == 1) {
			parameterBlock.addSource(bandImages.get(0));
			allBands = JAI.create("null", parameterBlock);
		}
		else {
			parameterBlock.setSources(bandImages);
			allBands = JAI.create("BandMerge", parameterBlock);
		}

		return(allBands);

	}

	/**
	 * Same construction as createAllBandsRenderedOp, but with 8-bit unsigned samples, so input
	 * values are expected in the range 0 to 1.
	 */
	public static RenderedOp createImageRenderedOp(double[][][] dataArray) {

		int width = dataArray.length;
		int height = dataArray[0].length;
		int bands = dataArray[0][0].length;

		Vector bandImages = new Vector();
		for(int bandNumber = 0; bandNumber < bands; bandNumber++) {
			ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);

			ComponentColorModel colorModel = new ComponentColorModel(colorSpace, new int[] {8}, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);

			WritableRaster writableRaster = colorModel.createCompatibleWritableRaster(width, height);

			SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, height);

			DataBuffer dataBuffer = writableRaster.getDataBuffer();

			for(int x = 0; x < width; x++)
				for(int y = 0; y < height; y++) {
					// Worked values: 0.5 gives 127.5, which is narrowed to 127. 1.0 gives 255,
					// which the byte cast turns into -1 and the byte buffer reads back as 255. NaN
					// becomes 0. Values above 1 wrap: 1.2 gives 306, which is stored as 50.
					sampleModel.setSample(x, height - 1 - y, 0, (byte)(dataArray[x][y][bandNumber] * 255.0), dataBuffer); // revert y axis from image coordinates to raster coordinates
				}
			BufferedImage bandImage = new BufferedImage(colorModel, writableRaster, false, null);
			bandImages.add(bandImage);

		}

		RenderedOp image = null;
		ParameterBlock parameterBlock = new ParameterBlock();
		if(bandImages.size() == 1) {
			parameterBlock.addSource(bandImages.get(0));
			image = JAI.create("null", parameterBlock);
		}
		else {
			parameterBlock.setSources(bandImages);
			image = JAI.create("BandMerge", parameterBlock);
		}

		return(image);

	}

	/**
	 * Builds a one-bit mask the size of the array: a pixel is 1 when at least one band of its cell
	 * is not NaN, and 0 when every band is NaN.
	 */
	public static RenderedOp createBitMaskRenderedOp(double[][][] dataArray) {
		int width = dataArray.length;
		int height = dataArray[0].length;
		int bands = dataArray[0][0].length;

		// A two-entry, one-bit palette with entries 0 and 1 gives a packed binary raster.
		IndexColorModel colorModel = new IndexColorModel(1, 2, new byte[] {0, 1}, new byte[] {0, 1}, new byte[] {0, 1}, 2);
		WritableRaster writableRaster = colorModel.createCompatibleWritableRaster(width, height);
		SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, height);
		DataBuffer dataBuffer = writableRaster.getDataBuffer();

		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++) {
				// Clears every pixel; this pass covers the whole raster, so the unflipped y makes
				// no difference here.
				sampleModel.setSample(x, y, 0, 0, dataBuffer);
			}

		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
				for(int band = 0; band < bands; band++)
					if(!Double.isNaN(dataArray[x][y][band])) {
						// A cell is set to 1 as soon as any of its bands is a number; later bands
						// only set it again.
						sampleModel.setSample(x, height - 1 - y, 0, 1, dataBuffer); // revert y axis from image coordinates to raster coordinates
					}

		BufferedImage bitMask = new BufferedImage(colorModel, writableRaster, false, null);

		ParameterBlock bitMaskParameterBlock = new ParameterBlock();
		bitMaskParameterBlock.addSource(bitMask);
		bitMaskParameterBlock.add(1.0);

		// Binarize with threshold 1.0 maps pixels at or above 1 to 1 and all others to 0, so the
		// 0/1 values are kept while the result becomes a bilevel RenderedOp the encoder can write
		// as a mask.
		RenderedOp bitmaskRenderedOp = JAI.create("binarize", bitMaskParameterBlock);
		return(bitmaskRenderedOp);
	}

	/**
	 * Like createBitMaskRenderedOp, but a cell also needs a non-zero fourth band (index 3). With
	 * fewer than four bands, the index 3 access throws ArrayIndexOutOfBoundsException at the first
	 * cell that has a non-NaN band.
	 */
	public static RenderedOp createBitMaskRenderedOpForImage(double[][][] dataArray) {
		int width = dataArray.length;
		int height = dataArray[0].length;
		int bands = dataArray[0][0].length;

		IndexColorModel colorModel = new IndexColorModel(1, 2, new byte[] {0, 1}, new byte[] {0, 1}, new byte[] {0, 1}, 2);
		WritableRaster writableRaster = colorModel.createCompatibleWritableRaster(width, height);
		SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, height);
		DataBuffer dataBuffer = writableRaster.getDataBuffer();

		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++) {
				sampleModel.setSample(x, y, 0, 0, dataBuffer);
			}

		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
				for(int band = 0; band < bands; band++)
					if(!Double.isNaN(dataArray[x][y][band])) {
						// Examples: a cell {0.2, 0.4, 0.1, 0.0} stays 0, while {NaN, NaN, NaN,
						// 0.8} becomes 1, because its fourth band is both the non-NaN band and
						// non-zero.
						if((dataArray[x][y][3] != 0.0)) { // cells whose fourth band is zero stay masked
							sampleModel.setSample(x, height - 1 - y, 0, 1, dataBuffer); // revert y axis from image coordinates to raster coordinates
						}
					}

		BufferedImage bitMask = new BufferedImage(colorModel, writableRaster, false, null);

		ParameterBlock bitMaskParameterBlock = new ParameterBlock();
		bitMaskParameterBlock.addSource(bitMask);
		bitMaskParameterBlock.add(1.0);

		RenderedOp bitmaskRenderedOp = JAI.create("binarize", bitMaskParameterBlock);
		return(bitmaskRenderedOp);

	}

	/**
	 * Encode parameters for the mask image: a single LONG extra field with tag 254 and value 4,
	 * plus the transparency-mask flag, so the encoder treats this one-bit image as a transparency
	 * mask.
	 */
	public static TIFFEncodeParam getBitMaskEncodeParam() {
		TIFFField[] tiffFields = new TIFFField[1];
		long data254[] = new long[] {4};
		TIFFField tiffField254 = new TIFFField(254, TIFFField.TIFF_LONG,data254.length, data254);
		tiffFields[0] = tiffField254;

		TIFFEncodeParam tiffEncodeParam = new TIFFEncodeParam();
		tiffEncodeParam.setExtraFields(tiffFields);
		tiffEncodeParam.setTransparencyMask(true);
		return tiffEncodeParam;
	}

	/**
	 * Each tie point adds six doubles to the ModelTiepointTag: raster x, raster y and 0, then
	 * longitude, latitude and 0. Two tie points give a 12-element field; an empty vector gives a
	 * zero-length field.
	 */
	public static TIFFEncodeParam getGeoTIFFEncodeParam(Vector<Export.TiePoint> tiePoints) {
		TIFFField[] tiffFields = new TIFFField[2];

		// ModelTiepointTag: one (raster x, raster y, 0, longitude, latitude, 0) entry per tie point
		double data33922[] = new double[6 * tiePoints.size()];
		for(int index = 0; index < tiePoints.size(); index++) {
			data33922[index * 6 + 0] = tiePoints.get(index).rasterX;
			data33922[index * 6 + 1] = tiePoints.get(index).rasterY;
			data33922[index * 6 + 2] = 0;
			data33922[index * 6 + 3] = tiePoints.get(index).longitude;
			data33922[index * 6 + 4] = tiePoints.get(index).latitude;
			data33922[index * 6 + 5] = 0;
		}

		TIFFField tiffField33922 = new TIFFField(33922, TIFFField.TIFF_DOUBLE, data33922.length, data33922);
		tiffFields[0] = tiffField33922;

		// GeoKeyDirectoryTag entries
		Vector<char[]> data34735Vector = new Vector();
		// Each key entry is four unsigned 16-bit values: the key ID, a location of 0 so the value
		// is held inline, a count of 1, and then the value. The entries are char because char is
		// Java's unsigned 16-bit type, which matches TIFF_SHORT.
		char[] dataElement1024 = new char[4];
		dataElement1024[0] = 1024;
		dataElement1024[1] = 0;
		dataElement1024[2] = 1;
		dataElement1024[3] = 2;
		data34735Vector.add(dataElement1024);
		char[] dataElement1025 = new char[4];
		dataElement1025[0] = 1025;
		dataElement1025[1] = 0;
		dataElement1025[2] = 1;
		dataElement1025[3] = 2;
		data34735Vector.add(dataElement1025);
		char[] dataElement2048 = new char[4];
		dataElement2048[0] = 2048;
		dataElement2048[1] = 0;
		dataElement2048[2] = 1;
		dataElement2048[3] = 4326;
		data34735Vector.add(dataElement2048);
		char[] dataElement2054 = new char[4];
		dataElement2054[0] = 2054;
		dataElement2054[1] = 0;
		dataElement2054[2] = 1;
		dataElement2054[3] = 9102;
		data34735Vector.add(dataElement2054);
		// The field holds four header values plus four per key: with the four keys here it has 4 +
		// 16 = 20 shorts, and NumberOfKeys is 4.
		char[] data34735 = new char[4 + 4 * (data34735Vector.size())];
		int dataIndex = 0;
		data34735[dataIndex++] = 1; // GeoKeyDirectoryVersion
		data34735[dataIndex++] = 1; // KeyRevision
		data34735[dataIndex++] = 0; // MinorRevision
		data34735[dataIndex++] = (char)data34735Vector.size(); // NumberOfKeys
		for(char[] element : data34735Vector) {
			data34735[dataIndex++] = element[0];
			data34735[dataIndex++] = element[1];
			data34735[dataIndex++] = element[2];
			data34735[dataIndex++] = element[3];
		}
		TIFFField tiffField34735 = new TIFFField(34735, TIFFField.TIFF_SHORT, data34735.length, data34735);
		tiffFields[1] = tiffField34735;

		TIFFEncodeParam tiffEncodeParam = new TIFFEncodeParam();
		tiffEncodeParam.setExtraFields(tiffFields);
		return tiffEncodeParam;
	}

	/**
	 * Overload for a grid described by its upper-left tie point and pixel size in degrees,
	 * optionally rotated by an azimuth in degrees. The field array is sized to exactly what the
	 * chosen branch adds: three fields when the azimuth is zero and two otherwise, with the key
	 * directory always last.
	 */
	public static TIFFEncodeParam getGeoTIFFEncodeParam(Export.TiePoint tiePointUL, double pixelSizeXDegrees, double pixelSizeYDegrees, double azimuthDegrees) {
		TIFFField[] tiffFields;
		if(azimuthDegrees == 0) {
			tiffFields = new TIFFField[3];
		}
		else {
			tiffFields = new TIFFField[2];
		}
		int tiffFieldIndex = 0;

		double azimuthRadians = azimuthDegrees * Math.PI / 180.0;
		// 0 degrees converts to exactly 0 radians, so this test agrees with the one used to size
		// the array.
		if(azimuthRadians == 0) {
			// ModelTiepointTag and ModelPixelScaleTag

			double data33922[] = new double[6];
			data33922[0] = tiePointUL.rasterX;
			data33922[1] = tiePointUL.rasterY;
			data33922[2] = 0;
			data33922[3] = tiePointUL.longitude;
			data33922[4] = tiePointUL.latitude;
			data33922[5] = 0;

			TIFFField tiffField33922 = new TIFFField(33922, TIFFField.TIFF_DOUBLE, data33922.length, data33922);
			tiffFields[tiffFieldIndex++] = tiffField33922;

			// Pixel sizes are stored as given. This branch uses the tie point's raster x and y,
			// while the rotated branch below ignores them and ties raster (0, 0) to the tie
			// point's longitude and latitude.
			double data33550[] = new double[3];
			data33550[0] = pixelSizeXDegrees;
			data33550[1] = pixelSizeYDegrees;
			data33550[2] = 0;

			TIFFField tiffField33550 = new TIFFField(33550, TIFFField.TIFF_DOUBLE, data33550.length, data33550);
			tiffFields[tiffFieldIndex++] = tiffField33550;
		}
		else {

			/**
			 * Something approaching Transformation Matrix Tag Class/OGC Affine Matrix
			 * Implementation
			 */
			double xDistance = pixelSizeXDegrees;
			// The y step is negated so that latitude decreases as the raster row index increases.
			double yDistance = -pixelSizeYDegrees;
			double cosAzimuth = Math.cos(azimuthRadians);
			double sinAzimuth = Math.sin(azimuthRadians);
			// Row-major 4x4 matrix: longitude = m0*col + m1*row + lon and latitude = m4*col +
			// m5*row + lat. Example with azimuth 90 and both pixel sizes 0.001: cos is about 0 and
			// sin is 1, so one column lowers latitude by 0.001 and one row lowers longitude by
			// 0.001.
			double data34264[] = new double[16];
			data34264[0] = cosAzimuth * xDistance;
			data34264[1] = sinAzimuth * yDistance;
			data34264[2] = 0;
			data34264[3] = tiePointUL.longitude;
			data34264[4] = -sinAzimuth * xDistance;
			data34264[5] = cosAzimuth * yDistance;
			data34264[6] = 0;
			data34264[7] = tiePointUL.latitude;
			data34264[8] = 0;
			data34264[9] = 0;
			data34264[10] = 1;
			data34264[11] = 0;
			data34264[12] = 0;
			data34264[13] = 0;
			data34264[14] = 0;
			data34264[15] = 1;
			TIFFField tiffField34264 = new TIFFField(34264, TIFFField.TIFF_DOUBLE, data34264.length, data34264);
			tiffFields[tiffFieldIndex++] = tiffField34264;
		}

		// GeoKeyDirectoryTag entries
		Vector<char[]> data34735Vector = new Vector();
		// Uses the same four keys and header as the tie-point-list overload, so both produce
		// identical key directories.
		char[] dataElement1024 = new char[4];
		dataElement1024[0] = 1024;
		dataElement1024[1] = 0;
		dataElement1024[2] = 1;
		dataElement1024[3] = 2;
		data34735Vector.add(dataElement1024);
		char[] dataElement1025 = new char[4];
		dataElement1025[0] = 1025;
		dataElement1025[1] = 0;
		dataElement1025[2] = 1;
		dataElement1025[3] = 2;
		data34735Vector.add(dataElement1025);
		char[] dataElement2048 = new char[4];
		dataElement2048[0] = 2048;
		dataElement2048[1] = 0;
		dataElement2048[2] = 1;
		dataElement2048[3] = 4326;
		data34735Vector.add(dataElement2048);
		char[] dataElement2054 = new char[4];
		dataElement2054[0] = 2054;
		dataElement2054[1] = 0;
		dataElement2054[2] = 1;
		dataElement2054[3] = 9102;
		data34735Vector.add(dataElement2054);
		char[] data34735 = new char[4 + 4 * (data34735Vector.size())];
		int dataIndex = 0;
		data34735[dataIndex++] = 1; // GeoKeyDirectoryVersion
		data34735[dataIndex++] = 1; // KeyRevision
		data34735[dataIndex++] = 0; // MinorRevision
		data34735[dataIndex++] = (char)data34735Vector.size(); // NumberOfKeys
		for(char[] element : data34735Vector) {
			data34735[dataIndex++] = element[0];
			data34735[dataIndex++] = element[1];
			data34735[dataIndex++] = element[2];
			data34735[dataIndex++] = element[3];
		}
		TIFFField tiffField34735 = new TIFFField(34735, TIFFField.TIFF_SHORT, data34735.length, data34735);
		tiffFields[tiffFieldIndex++] = tiffField34735;

		TIFFEncodeParam tiffEncodeParam = new TIFFEncodeParam();
		tiffEncodeParam.setExtraFields(tiffFields);
		return tiffEncodeParam;
	}

}
