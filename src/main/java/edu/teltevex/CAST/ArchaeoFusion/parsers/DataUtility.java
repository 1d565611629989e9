/*
 * Wraps a 2-D grid of doubles, taken either directly or from channel 0 of each Sample, and offers
 * inspection helpers: printed statistics, printed values, and ShowPanel, which draws the grid as a
 * grayscale window. Cells equal to any given no-data value are left out of the statistics and
 * drawn fully transparent. Static helpers find the extensions of files sharing a name root and
 * copy a file, and two formatters render an int as bit strings.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.TileEditor.Sample;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DataUtility {
	double[][] array;

	public DataUtility(double[][] d){
		array = d;
	}
	
	/**
	 * Requires at least one row, because p[0] sets the second dimension. Only channel 0 of each
	 * Sample is kept, and the first index stays the first index.
	 */
	public DataUtility(Sample[][] p){
		int sizeX = p.length;
		int sizeY = p[0].length;
		array = new double[sizeX][sizeY];
		for(int i = 0; i < sizeX; i++)
		for(int j = 0; j < sizeY; j++){
			array[i][j] = p[i][j].getData()[0];
		}
	}
	
	
	
/** Print statistical info for all data points except those containing one of the listed "no data" values.
 * @param noData
 */
public void printStatistics(double... noData){
	// Two passes: the mean first, then the population variance (dividing by count). Example: 1, 2,
	// 3 give mean 2 and variance (1+0+1)/3 ≈ 0.667. If every cell is no-data, count is 0 and 0.0/0
	// makes the mean NaN.
	double total = 0.0;
	double variance = 0.0;
	int count = 0;
	for(int i = 0; i < array.length; i++)
    for(int j = 0; j < array[i].length; j++){
    	boolean isNoData = false;
    	for(double noDatum:noData){
	    	// The match is exact double equality. A NaN no-data value never matches, because NaN
	    	// != NaN.
	    	if(array[i][j] == noDatum){
	    		isNoData = true;
	    		break;
	    	}
    	}
    	if(!isNoData){
	    	total = total + array[i][j];
	    	count++;
    	}
    }
	double mean = total/count;
	for(int i = 0; i < array.length; i++)
    for(int j = 0; j < array[i].length; j++){
    	boolean isNoData = false;
    	for(double noDatum:noData){
	    	if(array[i][j] == noDatum){
	    		isNoData = true;
	    		break;
	    	}
    	}
    	if(!isNoData){
	    	variance = variance + ((array[i][j] - mean)*(array[i][j] - mean));
    	}
    }
	variance = variance / count;
	double standardDeviation = Math.sqrt(variance);
	
	System.out.println(total + "  mean:" + mean + "  variance:" + variance + "  standard deviation:" + standardDeviation );
}

/**  Print the array of data to stdout, little opportunity for formatting
 */
public void printData (){
	
	// Output is transposed: each printed line holds one second-index value across all first
	// indices. The row length is taken from array[0], so the grid is assumed rectangular.
	for(int j = 0; j < array[0].length; j++){
		for(int i = 0; i < array.length; i++){
			System.out.print(array[i][j] + " ");
		}
		System.out.println();
	}
	
}


public void showData (int sizeX, int sizeY, double... noData){
	// The panel opens its own frame in its constructor, so creating it is enough to show it.
	new ShowPanel(sizeX,sizeY, noData);
}

/**  Show an array of geophysical data as a grayscale image, clipped at mean +- 2std
 *
 */
public class ShowPanel extends JPanel {
	JFrame frame = new JFrame();
	public BufferedImage image;
	int sizeX = 0;
	int sizeY = 0;

	public ShowPanel(double nullData){
	  this(100,100, nullData);
	}

	public ShowPanel(int sizeX, int sizeY, double... noData) {
			// The icon is loaded as a resource located beside the ArchaeoFusion class.
			frame.setIconImage(new ImageIcon(ArchaeoFusion.class.getResource("ArchaeoFusionIcon16.png")).getImage() );
			this.sizeX = sizeX;
			this.sizeY = sizeY;

			double max = Double.NEGATIVE_INFINITY;
			double min = Double.POSITIVE_INFINITY;
			
			for(int i = 0; i < array.length; i++)
	        for(int j = 0; j < array[i].length; j++){
	        	boolean isNoData = false;
	        	for(double noDatum:noData){
	        		
	   	    	if(array[i][j] == noDatum){
		    		isNoData = true;
		    		break;
		    	}
	    	}
	        if(!isNoData){
	        	if(array[i][j] < min){
	        		min = array[i][j];
	        	}
	        	if(array[i][j] > max){
	        		max = array[i][j];
	        	}
	    	}
	    }
			
			double total = 0.0;
			double variance = 0.0;
			int count = 0;
			for(int i = 0; i < array.length; i++)
	        for(int j = 0; j < array[i].length; j++){
	        	boolean isNoData = false;
	        	for(double noDatum:noData){
	        		
	   	    	if(array[i][j] == noDatum){
		    		isNoData = true;
		    		break;
		    	}
	    	}
	        if(!isNoData){
	        	total = total + array[i][j];
	        	count++;
	    	}
	    }
			double mean = total/count;
			for(int i = 0; i < array.length; i++)
	        for(int j = 0; j < array[i].length; j++){
	        	boolean isNoData = false;
	        	for(double noDatum:noData){
	        		
		        	if(array[i][j] == noDatum){
			    		isNoData = true;
			    		break;
			    	}
		    	}
	        if(!isNoData){
	        	variance = variance + ((array[i][j] - mean)*(array[i][j] - mean));
	    	}
	    }
			variance = variance / count;
			double standardDeviation = Math.sqrt(variance);
			// Gray levels span mean ± 2 standard deviations. Example: mean 10 and std 2 give low 6
			// and high 14. A value of 12 maps to (6*255)/8 = 191, and 4 clamps to 0.
			double high = mean + standardDeviation*2;
			double low = mean - standardDeviation*2;

			frame.setLayout(new BorderLayout());
			this.setMaximumSize(new java.awt.Dimension(sizeX,sizeY));
			this.setMinimumSize(new java.awt.Dimension(sizeX,sizeY));
			this.setPreferredSize(new java.awt.Dimension(sizeX,sizeY));
			this.setBackground(java.awt.Color.RED);

			frame.getContentPane().add( this, BorderLayout.CENTER );			 
			frame.pack();
			// The frame is shown before the image below is filled in.
			frame.setVisible(true);

			// The first index becomes the image x and the second the image y.
			image = new BufferedImage(array.length,array[0].length,BufferedImage.TYPE_INT_ARGB);
			for(int i = 0; i < array.length; i++)
	        for(int j = 0; j < array[i].length; j++){
	        	int dataValue = (int)(((array[i][j] - low) * 255)/(high - low));
	        	if(dataValue < 0 ){
	        		dataValue = 0;
	        	}
	        	if(dataValue > 255 ){
	        		dataValue = 255;
	        	}
	        	// No-data cells get alpha 0, so the red fill drawn in paint shows through them.
	        	int alpha = 0;
	        	boolean isNoData = false;
	        	for(double noDatum:noData){
	        		
		        	if(array[i][j] == noDatum){
			    		isNoData = true;
			    		break;
			    	}
		    	}
	        	if(!isNoData){
	        		alpha = 255;
		    	}
	        	// Packs ARGB with the same gray in red, green and blue.
	        	image.setRGB(i, j, ((alpha & 0xFF) << 24) | ((dataValue & 0xFF) << 16) | ((dataValue & 0xFF) << 8) | ((dataValue & 0xFF) << 0));
	        }
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(Color.RED);
		// The image is scaled to fill sizeX by sizeY over the red fill.
		g.fillRect(0,0,sizeX, sizeY);
		g.drawImage(image,0,0,sizeX, sizeY,this);
 	}

	}
		/*
		 * Scan the location's pathname and return a list of files matching the name root.
	 * There may be a smarter way to do this, to avoid dealing with the path elements.
	 * Return a map from upper-case file extension to the extension as found, for files matching the name root.
	 */
	public static HashMap<String, String> getFileExtensions(String base){
		
		String pathName;
		// A base without a separator is looked up in the current directory.
		if(base.lastIndexOf(File.separator) == -1){
			pathName = ".";
		}
		else{
			pathName = base.substring(0,base.lastIndexOf(File.separator));
		}
		String rootName;
		if(base.lastIndexOf(File.separator) == -1){
			rootName = base;
		}
		else{
			rootName = base.substring(base.lastIndexOf(File.separator) + 1, base.length());
		}
		HashMap<String, String> fileExtensions = new HashMap<String, String>();
	    File[] files = new File(pathName).listFiles();
	    for (File file : files){
	        // This is a substring match, so root "grid1" also matches "grid10.dat". A later file
	        // with the same upper-case extension overwrites the earlier entry. For a name with no
	        // dot, the whole name becomes the extension.
	        if (file.getName().contains(rootName)){
	        	
	        	String s = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
	            fileExtensions.put(s.toUpperCase(), s);
	        }
	    }
		return fileExtensions;
	}
	
	
	/** Copy a file from one place to another on one disk.
	 * @param inPath
	 * @param outPath
	 * @throws IOException
	 */
	public static void copy(File inPath, File outPath) throws IOException {
		// A missing source returns silently with nothing copied.
		if(!inPath.exists()){
			return;
		}
		
		String newFileDirPath = outPath.getAbsolutePath().substring(0,outPath.getAbsolutePath().lastIndexOf(File.separator));
		File newFileDir = new File(newFileDirPath);
		newFileDir.mkdirs();
		
		// createNewFile is false when the target exists, so an existing file is never overwritten.
		if(!outPath.createNewFile()){
			return;
		}
		FileInputStream fis = new FileInputStream(inPath);
	    FileOutputStream fos = new FileOutputStream(outPath);
	    byte[] buf = new byte[10000];
	    int i = 0;
	    while ((i = fis.read(buf)) != -1) {
	    	
	    	// Only the i bytes actually read are written, so a short last block is not padded.
	    	fos.write(buf, 0, i);
	    }
	    fos.close();
	    fis.close();
	}

	/**
	 * Emits all 32 bits, most significant first, with a space after every 8, including a trailing
	 * one. Example: 5 gives "00000000 00000000 00000000 00000101 ".
	 */
	public String intTo8Bits(int ii){
		
		String bitString = new String();
		
		int k = 31;
		int space = 1;
		while(k > -1){
			bitString = bitString + ((ii >>> k)&1);
			if(space == 8){
				bitString = bitString + " ";
				space = 0;
			}
			k--;
			space++;
		}
		
		return bitString;
	}
	
	public String intToFloatBits(int ii){
		String s2 = new String();
		
		int k = 31;
		
		while(k > -1){
			s2 = s2 + ((ii >>> k)&1);
			// Spaces after bit 31 and bit 23 split the IEEE 754 sign, 8-bit exponent and 23-bit
			// mantissa. Example: 0x3F800000 gives "0 01111111 000…0    1.0".
			if(k == 31 || k == 23){
				s2 = s2 + " ";
			}
			k--;
		}
		
		s2 = s2 + "    " + Float.intBitsToFloat(ii);
		
		return s2;
		
	}
	
}
