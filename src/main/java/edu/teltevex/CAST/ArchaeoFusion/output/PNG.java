/*
 * Writes the [x][y][band] array as an 8-bit RGB PNG. The channel mapping is chosen per cell from
 * its band count, and rows are flipped so array y = 0 becomes the bottom image row. Write failures
 * are logged, not thrown.
 */
package edu.teltevex.CAST.ArchaeoFusion.output;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class PNG {

	public static void writePNGImage(String fileName, double[][][] dataArray) {

		int width = dataArray.length;
		int height = dataArray[0].length;
		int depth = dataArray[0][0].length;

		// TYPE_INT_RGB, TYPE_INT_ARGB, TYPE_INT_ARGB_PRE, TYPE_INT_BGR,
		// TYPE_3BYTE_BGR, TYPE_4BYTE_ABGR, TYPE_4BYTE_ABGR_PRE, TYPE_USHORT_565_RGB,
		// TYPE_USHORT_555_RGB, TYPE_BYTE_GRAY, TYPE_USHORT_GRAY, TYPE_BYTE_BINARY,
		// TYPE_BYTE_INDEXED, and TYPE_CUSTOM
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		for(int x = 0; x < width; x++) {
			for(int y = 0; y < height; y++) {
				int color = 0;
				// Bands are expected in the range 0 to 1; each is scaled by 255 and truncated, so
				// 0.5 gives 127. One band is copied into red, green and blue to give gray, and
				// three or more bands use only the first three.
				if(dataArray[x][y].length == 1) {
					color = (( (int)(dataArray[x][y][0] * 255)) << 16) | (( (int)(dataArray[x][y][0] * 255)) << 8) | (( (int)(dataArray[x][y][0] * 255)) << 0);
				}
				if(dataArray[x][y].length == 2) {
					// Two bands are written into green and blue.
					color = ((int)(dataArray[x][y][0] * 255) << 8) | ((int)(dataArray[x][y][1] * 255) << 0);
				}
				if(dataArray[x][y].length >= 3) {
					color = (( (int)(dataArray[x][y][0] * 255)) << 16) | (( (int)(dataArray[x][y][1] * 255)) << 8) | (( (int)(dataArray[x][y][2] * 255)) << 0);
				}
				// Example with height 100: array row y = 0 is drawn at image row 99.
				bufferedImage.setRGB(x, height - y - 1, color); // revert y
			}
		}

		ImageIO.getReaderFormatNames();
		try {
			File surveySourceTileFile = new File(fileName);
			ImageIO.write(bufferedImage, "png", surveySourceTileFile);

		}
		catch(IOException ioException) {
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ioException);
		}
	}

}
