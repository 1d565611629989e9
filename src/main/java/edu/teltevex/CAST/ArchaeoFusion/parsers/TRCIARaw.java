/*
 * Reads a binary resistance grid into a [x][y][1] array of doubles, entirely within the
 * constructor. The file starts with a four-byte tag that must spell RESI, then a fixed header
 * holding width and height, then one little-endian 32-bit integer per cell. The array is returned
 * unchanged as the north-up data, and updateParameters copies it and the file name into the tile.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TRCIARaw extends TileFileParser {
	String magicNumber;
	int width;
	int height;
	double [][][] array;
	File file;
	public TRCIARaw(File f) throws IOException{
		this.file=f;
		String datFileName=f.getAbsolutePath();

		BufferedInputStream in=null;

		try{
			in=new BufferedInputStream(new FileInputStream(datFileName));
			//read MagicNumber
			readMagicNumber(in);
			// On any other tag, the constructor returns without reading the header or the data.
			if(!"RESI".equals(magicNumber)){
				System.out.println("Not a TR/CIA resistance file.");
				return;
			}
			readHeader(in);
			readData(in);
		}finally{
			try{
				in.close();
			}catch (Exception x){

			}
		}
	}
	private void readMagicNumber(BufferedInputStream in) throws IOException {
		byte [] buf=new byte[4];
		in.read(buf);
		magicNumber=new String(buf);
	}
	/**
	 * Header layout after the tag: 6 skipped bytes, width, height, then 242 skipped bytes, so the
	 * data starts at byte 4+6+2+2+242=256.
	 */
	private void readHeader(BufferedInputStream in) throws IOException {
		for(int i=0;i<6;i++){
			in.read();
		}
		//width and height are little-endian 16-bit values
		byte [] twoBytes=new byte[2];
		in.read(twoBytes);
		// Example: bytes 0x34,0x02 give 0x0234 = 564.
		width=(twoBytes[1]&0xFF)<<8|(twoBytes[0]&0xFF)<<0;
		in.read(twoBytes);
		height=(twoBytes[1]&0xFF)<<8|(twoBytes[0]&0xFF)<<0;
		for(int i=0;i<242;i++){
			in.read();
		}
	}
	private void readData(BufferedInputStream in) throws IOException {
		array=new double[width][height][1];


		byte [] array4=new byte[4];

		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				in.read(array4);
				int dataPointInt=Converter.littleEndianArray4ToInt(array4);
				// Integer.MIN_VALUE marks a missing reading and becomes NaN; other values are
				// scaled by 1/1000, so 12345 becomes 12.345.
				if(dataPointInt!=Integer.MIN_VALUE){
					// Rows are stored in reverse order: the first row read lands at y=height-1.
					array[x][height-1-y][0]=dataPointInt/1000.0;
				}else{
					array[x][height-1-y][0]=Double.NaN;
				}

			}
		}
	}
	/**
	 * Returns the grid as read, bypassing the base class reorientation.
	 */
	@Override
	public double[][][] getSurveyNorthUpXYData(SurveyTileData s) {
		return array;
	}
	@Override
	public void updateParameters(SurveyTileData s) {
		s.setSourceFileName(this.file.getName());
		s.setSourceImage(this.getSurveyNorthUpXYData(s));
	}
}
