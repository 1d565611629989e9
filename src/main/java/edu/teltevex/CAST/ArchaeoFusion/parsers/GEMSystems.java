/*
 * Reads a GEM Systems survey file and turns its points into gridded images. The file must start
 * with the single byte 0xC5, followed by text: a header naming the columns, then one row of
 * numbers per point. The constructor does all the reading, keeping the first five values of each
 * row in locations and tracking the X/Y extents in the min/max fields. Each buildArray overload
 * bins those points into a width by height grid and averages the gradient column in each cell,
 * writing noDataValue where no point lands. updateParameters asks the user for an azimuth, grids
 * the rotated data and stores the image and its size on a SurveyTileData; plot and Viewer draw the
 * raw points as gray dots.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.PopImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Parses one file completely in the constructor; every later call only reads the fields filled in
 * then.
 */
public class GEMSystems extends TileFileParser {

   /** the first byte of the file */
   byte magicNumber;

   /** height of bitmap array */
   int height=0;

   /** width of bitmap array */
   int width=0;

   /** if true, zigzag order to balance bidirectional data */
   boolean zigzag=true;

   /**
    * Each entry is an 11-slot array in which readData fills slots 0 to 4 (X, Y, elevation, nT,
    * nT/m) and leaves slots 5 to 10 at zero, so a column index from the header yields real values
    * only when it is below 5.
    */
   Vector<double[]> locations = new Vector<double[]>();

   /**
    * The extents start at the opposite infinities so the first point sets both bounds; they stay
    * infinite if no row is read.
    */
   double maxX = Double.NEGATIVE_INFINITY;
   double minX = Double.POSITIVE_INFINITY;
   double maxY = Double.NEGATIVE_INFINITY;
   double minY = Double.POSITIVE_INFINITY;

   /**
    * Every index defaults to 0, so a name missing from the header maps to slot 0.
    */
   int xCoordColumn=0;
   int yCoordColumn=0;
   int zCoordColumn=0;
   int magneticColumn=0;
   int gradientColumn=0;
   int sqColumn=0;
   int corNT=0;
   int sat=0;
   int time=0;
   int xPicket=0;
   int yPicket=0;

   /**
    * Kept so updateParameters can label the dialog and the tile with the file name.
    */
   File file;

   /** setup this parser to read in block data */
   public GEMSystems( File file ) throws IOException {
      this.file = file;
      String datFileName = file.getAbsolutePath();
      BufferedInputStream inputStream = null;
      try {
         inputStream = new BufferedInputStream( new FileInputStream( datFileName ) );
         //// first read the binary magic number if it is there

         readMagicNumber( inputStream );

         // The byte is masked because Java bytes are signed and 0xC5 is negative as a byte; an
         // empty file makes read() return -1, which casts to 0xFF and also fails this test.
         if( ( magicNumber & 0xFF ) != 0xC5 ) {
            System.out.println("Not a GEM Systems file. "+(char)(magicNumber & 0XFF));
            // Returning here still yields an object, but locations stays empty, so the buildArray
            // overloads return a 1x1x1 array.
            return;
         }

         //// looks like we have a GEM Systems file, the rest is text.
         Scanner scanner = new Scanner(inputStream);
         // US locale makes nextDouble accept '.' as the decimal point whatever the machine's
         // default locale is.
         scanner.useLocale(Locale.US);

         // skip the rest of the first line
         scanner.nextLine();

         // The Scanner reads sequentially, so the header must be consumed before readData starts
         // on the rows.
         readHeader(scanner);

         readData(scanner);

      }
      finally {
         if( inputStream != null ) {
            inputStream.close();
         }
      }
   }

   private void readMagicNumber( BufferedInputStream inputStream ) throws IOException {
      magicNumber = (byte)inputStream.read();
   }

   /**
    * Skips three lines, then reads eleven whitespace-separated column names and hands each to
    * setColumn with its position.
    */
   private void readHeader( Scanner scanner ) throws IOException {
      scanner.nextLine();
      scanner.nextLine();
      scanner.nextLine();

      // The first name token has its leading character dropped before it is matched.
      setColumn(scanner.next().substring(1),0);
      setColumn(scanner.next(),1);
      setColumn(scanner.next(),2);
      setColumn(scanner.next(),3);
      setColumn(scanner.next(),4);
      setColumn(scanner.next(),5);
      setColumn(scanner.next(),6);
      setColumn(scanner.next(),7);
      setColumn(scanner.next(),8);
      setColumn(scanner.next(),9);
      setColumn(scanner.next(),10);

      // The first call ends the line holding the names; the second skips one more line before the
      // data.
      scanner.nextLine();
      scanner.nextLine();
   }

   /**
    * Records position i for a recognised name; unknown names are ignored, and if a name repeats,
    * its last position wins.
    */
   private void setColumn(String next, int i) {
      if("X".equals(next))                xCoordColumn=i;
      else if("Y".equals(next))           yCoordColumn=i;
      else if("elevation".equals(next))   zCoordColumn=i;
      else if("nT".equals(next))          magneticColumn=i;
      else if("nT/m".equals(next))        gradientColumn=i;
      else if("sq".equals(next))          sqColumn=i;
      else if("cor-nT".equals(next))      corNT=i;
      else if("sat".equals(next))         sat=i;
      else if("time".equals(next))        time=i;
      else if("picket-x".equals(next))    xPicket=i;
      else if("picket-y".equals(next))    yPicket=i;
   }

   /**
    * Each remaining line must start with at least five numbers, otherwise nextDouble throws and
    * the constructor fails.
    */
   private void readData(Scanner scanner) throws IOException {

      while(scanner.hasNextLine()){
         double x = scanner.nextDouble();
         double y = scanner.nextDouble();
         double z = scanner.nextDouble();
         double nT = scanner.nextDouble();
         double nTpM = scanner.nextDouble();
         if(x>maxX)maxX=x;
         if(x<minX)minX=x;
         if(y>maxY)maxY=y;
         if(y<minY)minY=y;

         // Sized for the eleven header columns, although only the first five are stored.
         double[] point = new double[11];
         point[0] = x;
         point[1] = y;
         point[2] = z;
         point[3] = nT;
         point[4] = nTpM;

         locations.add(point);

         // Discards the rest of the row (the columns after the fifth) so the next loop starts on a
         // fresh line.
         scanner.nextLine();
      }
   }

   /**
    * Scales the full X/Y extent onto the grid; e.g. minX 0, maxX 10, width 5 gives scaleX 0.5, so
    * x 3.9 lands in cell 1 and x 10 gives 5, clamped to 4.
    */
   public  double[][][] buildArray( int width, int height, double noDataValue ) {
      Vector<Double>[][] arrayVector = new Vector[width][height];
      double[][][] array = new double[width][height][1];
      double scaleX = width/(maxX-minX);
      double scaleY = height/(maxY-minY);

      // Returns early when there are fewer than two points.
      if( locations.size()<2 ) {
         return new double[1][1][1];
      }

      for( double[] newPoint : locations ) {  // cycle through the new data
         int x = (int)( ( newPoint[xCoordColumn] - minX ) * scaleX );
         int y = (int)( ( newPoint[yCoordColumn] - minY ) * scaleY );
         if( x >= width )x = width - 1;
         if( y >= height )y = height - 1;
         double dataPoint = newPoint[gradientColumn];
         // The read loop below uses the same height - y - 1 index, so the two flips cancel:
         // array[x][y] ends up averaging the points whose scaled y is y.
         Vector<Double> vector = arrayVector[x][height - y -1];  // remember that the image has y=0 at the top.
         if( vector == null ) {  // no data yet at this point
            vector = new Vector<Double>();
            arrayVector[x][height - y -1] = vector;
         }
         vector.add( dataPoint );
      }

      //go through the arrayVector and make the results into an array.
      for( int x = 0; x < width; x++ ) {
         for( int y = 0; y < height; y++ ) {
            Vector<Double> vector = arrayVector[x][height - y -1]; ///remember y=0 is the top for images
            if( vector == null ) {
               array[x][y][0] = noDataValue;
            }
            else {
               double sum = 0;
               for( double value : vector ) {
                  sum += value;
               }
               // Plain mean of every value in the cell; noDataValue and NaN are not filtered here.
               array[x][y][0] = sum / vector.size();
            }
         }
      }

      return array;
   }

   /**
    * Shifts each point by the given corner, rotates it counterclockwise by azimuthDegrees (e.g. 90
    * degrees turns shifted (1,0) into (0,1)), then scales meters to cells using the given tile
    * size.
    */
   public  double[][][] buildArray(int width, int height, double cornerX, double cornerY,
         double sizeXMeters, double sizeYMeters, double azimuthDegrees, double noDataValue) {
      Vector<Double>[][] arrayVector = new Vector[width][height];
      double[][][] array = new double[width][height][1];
      double scaleX = width/sizeXMeters;
      double scaleY = height/sizeYMeters;

      // Only an empty point list returns early here; a single point is still binned.
      if( locations.size()==0 ) {
         return new double[1][1][1];
      }

      for( double[] newPoint : locations ) {  // cycle through the new data
         double shiftedX = newPoint[xCoordColumn]-cornerX;
         double shiftedY = newPoint[yCoordColumn]-cornerY;
         double azimuthRadians = azimuthDegrees/180D*Math.PI;
         //now, rotate along the southwest corner so results are still in meters
         double rotatedX = Math.cos(azimuthRadians)*shiftedX - Math.sin(azimuthRadians)*shiftedY;
         double rotatedY = Math.sin(azimuthRadians)*shiftedX + Math.cos(azimuthRadians)*shiftedY;
         //now, scale so the results are pixels.
         double scaledX = rotatedX*scaleX;
         double scaledY = rotatedY*scaleY;

         // The cast truncates toward zero, so a scaled value of -0.5 becomes 0 and is kept, while
         // -1.2 becomes -1 and is skipped.
         int x = (int)scaledX;
         int y = (int)scaledY;
         if(x>=width || y>=height || x<0 || y<0) continue;
         double dataPoint = newPoint[gradientColumn];
         Vector<Double> vector = arrayVector[x][y];
         if( vector == null ) {  // no data yet at this point
            vector = new Vector<Double>();
            arrayVector[x][y] = vector;
         }
         vector.add( dataPoint );
      }

      //go through the arrayVector and make the results into an array.
      for( int x = 0; x < width; x++ ) {
         for( int y = 0; y < height; y++ ) {
            Vector<Double> vector = arrayVector[x][y]; // y is now north along the image top
            if( vector == null ) {
               array[x][y][0] = noDataValue;
            }
            else {
               double sum = 0;
               for( double value : vector ) {
                  sum += value;
               }
               array[x][y][0] = sum / vector.size();
            }
         }
      }

      return array;
   }

  /**
   * Rotates copies of the points about the origin, fits a grid to their new bounding box and
   * reports that grid's size in meters through sizeOut, which must hold at least two elements.
   */
  public  double[][][] buildArray(int width, int height, double azimuthDegrees,
         double noDataValue, double[] sizeOut){
     // rotate a copy of the data by the azimuth
    Vector<double[]> newLocations = new Vector<double[]>();
    for(double[] point: locations){
       // Copying leaves locations untouched, so every call starts again from the coordinates read
       // from the file.
       double[] newPoint = new double[point.length];
       newLocations.add(newPoint);
       for(int i=0; i<point.length; i++){
          newPoint[i] = point[i];
       }
       double azimuthRadians = azimuthDegrees/180D*Math.PI;
       double rotatedX = Math.cos(azimuthRadians)*newPoint[xCoordColumn] - Math.sin(azimuthRadians)*newPoint[yCoordColumn];
       double rotatedY = Math.sin(azimuthRadians)*newPoint[xCoordColumn] + Math.cos(azimuthRadians)*newPoint[yCoordColumn];
       newPoint[xCoordColumn]=rotatedX;
       newPoint[yCoordColumn]=rotatedY;
    }

    //fit the data to the cube:
    // get new range
     double newMinX=Double.POSITIVE_INFINITY;
     double newMaxX=Double.NEGATIVE_INFINITY;
     double newMinY=Double.POSITIVE_INFINITY;
     double newMaxY=Double.NEGATIVE_INFINITY;

     for( double[] newPoint : newLocations ) {  // cycle through the new data
        if( newPoint[xCoordColumn] < newMinX )newMinX = newPoint[xCoordColumn];
        if( newPoint[yCoordColumn] < newMinY )newMinY = newPoint[yCoordColumn];
        if( newPoint[xCoordColumn] > newMaxX )newMaxX = newPoint[xCoordColumn];
        if( newPoint[yCoordColumn] > newMaxY )newMaxY = newPoint[yCoordColumn];
     }

     double centerCornerX = newMinX;
     double centerCornerY = newMinY;
     double centerToCenterSizeXMeters = (newMaxX - newMinX);
     double centerToCenterSizeYMeters = (newMaxY - newMinY);

     //pad the cube so cxc goes to the outermost corners instead:
      double intervalX = centerToCenterSizeXMeters / width;
      double intervalY = centerToCenterSizeYMeters / height;

      double cornerX = centerCornerX-intervalX/2D;
      double cornerY = centerCornerY-intervalY/2D;
      double sizeXMeters = centerToCenterSizeXMeters+intervalX;
      double sizeYMeters = centerToCenterSizeYMeters+intervalY;

       // These are written before the point-count check, so they are set even when the 1x1x1 array
       // is returned.
       sizeOut[0] = sizeXMeters;
       sizeOut[1] = sizeYMeters;

     //done with initial cube fit, so now the normal fit:
      Vector<Double>[][] arrayVector = new Vector[width][height];
      double[][][] array = new double[width][height][1];
      double scaleX = width/sizeXMeters;
      double scaleY = height/sizeYMeters;

      // newLocations has as many points as locations, so checking either count gives the same
      // result.
      if( locations.size()<2 ) {
         return new double[1][1][1];
      }

      for( double[] newPoint : newLocations ) {  // cycle through the new data
         double shiftedX = newPoint[xCoordColumn]-cornerX;
         double shiftedY = newPoint[yCoordColumn]-cornerY;
         //now, scale so the results are pixels.
         double scaledX = shiftedX*scaleX;
         double scaledY = shiftedY*scaleY;

         int x = (int)scaledX;
         int y = (int)scaledY;
         if(x>=width || y>=height || x<0 || y<0) continue;
         double dataPoint = newPoint[gradientColumn];
         Vector<Double> vector = arrayVector[x][y];
         if( vector == null ) {  // no data yet at this point
            vector = new Vector<Double>();
            arrayVector[x][y] = vector;
         }
         vector.add( dataPoint );
      }


      //go through the arrayVector and make the results into an array.
      for( int x = 0; x < width; x++ ) {
         for( int y = 0; y < height; y++ ) {
            Vector<Double> vector = arrayVector[x][y]; // y is now north along the image top
            if( vector == null ) {
               array[x][y][0] = noDataValue;
            }
            else {
               double sum = 0;
               int count=0;
               for( double value : vector ) {
                  // Values equal to noDataValue or NaN are skipped; if every value in a cell is
                  // skipped, count is 0 and the cell becomes 0/0, which is NaN.
                  if(value==noDataValue || Double.isNaN(value))continue;
                  sum += value;
                  count++;
               }
               array[x][y][0] = sum / count;
            }
         }
      }

      return array;
  }


  /**
   * Asks for the survey azimuth in a dialog that defaults to 0. Cancel returns null, and
   * value.trim() then throws inside the try, so a cancelled or unparsable answer leaves the
   * azimuth at 0. The points are gridded to the tile's source sample counts.
   */
  @Override
  public void updateParameters(SurveyTileData surveyTileData) {
     int samplesX = surveyTileData.getSourceSamplesX();
     int samplesY = surveyTileData.getSourceSamplesY();
     double noDataValue = surveyTileData.getNoDataValue();
     double azimuth=0;
     { // get azimuth
           String value =
           JOptionPane.showInputDialog( "What is tile "+file.getName()+" survey's azimuth", "0");
         try{
            azimuth = Double.parseDouble(value.trim());
         } catch(Exception e){ }
     }


     // Receives the padded tile width and height in the same units as the file's coordinates.
     double[] size = new double[2];
     double[][][] array = buildArray(samplesX, samplesY, azimuth, noDataValue, size);

     surveyTileData.setSourceFileName(file.getName());
     surveyTileData.setSourceImage(array);
     surveyTileData.setTileSizeX(size[0]);
     surveyTileData.setTileSizeY(size[1]);
  }

  /**
   * Shows the raw points in a 400x400 window drawn by Viewer.
   */
  void plot() {
     JFrame frame = new JFrame();
     frame.setIconImages(ArchaeoFusion.icons);
     Viewer panel = new Viewer();

     panel.setPreferredSize(new Dimension(400,400));
     panel.setBackground(Color.BLUE);
     frame.getContentPane().add(panel);
     frame.pack();
     frame.setVisible(true);
  }

  /**
   * Paints each point as a gray oval whose shade comes from its gradient value, scaled to the
   * panel's current size on every repaint.
   */
  class Viewer extends JPanel{

     @Override
     public void paint(Graphics graphics) {
        super.paint(graphics);

        double upperBound = Double.NEGATIVE_INFINITY;
        double lowerBound = Double.POSITIVE_INFINITY;

        // Finds the gradient range, ignoring NaN values, so the gray scale spans the actual data.
        for( double[] newPoint : locations ) {
           if(Double.isNaN(newPoint[gradientColumn])) continue;
           if(newPoint[gradientColumn]<lowerBound)lowerBound = newPoint[gradientColumn];
           if(newPoint[gradientColumn]>upperBound)upperBound = newPoint[gradientColumn];
        }

        double scaleX = getWidth()/(maxX-minX);
        double scaleY = getHeight()/(maxY-minY);

        if( locations.size()<2 ) {
           return;
        }

        for( double[] newPoint : locations ) {  // cycle through the new data
           double x2 = ( newPoint[xCoordColumn] - minX ) * scaleX;
           double y2 = ( newPoint[yCoordColumn] - minY ) * scaleY;

           // Maps upperBound to 0 (black) and lowerBound to 255 (white); e.g. bounds 0 and 10 with
           // value 2.5 give -(2.5-10)*255/10 = 191.25, truncated to 191.
           int dataPoint = (int) (-(newPoint[gradientColumn]-(upperBound))*255/(upperBound-lowerBound));
           if(dataPoint<0)dataPoint = 0;
           if(dataPoint>255)dataPoint = 255;
           graphics.setColor(new Color(dataPoint,dataPoint,dataPoint));

           // The vertical expression works out to about y2 + scaleY/2; e.g. panel height 400, y2 0
           // and scaleY 8 give 400 - 395 - 1 = 4.
           graphics.fillOval( (int)(x2-scaleX/2D), getHeight()-(int)(getHeight() -1-y2-scaleY/2D)-1, (int)scaleX, (int)scaleY );
        }

     }

  }


  /**
   * Parses a sample file, opens the plot window, runs updateParameters on a new tile, then shows
   * the resulting grid with PopImage and prints the tile data.
   */
  public static void main(String[] args) throws IOException{
      GEMSystems gemsystems = new GEMSystems(new File("..\\FileSamples\\Sample_GEM_Systems\\gem_systems_survey_9-mod.txt"));
      gemsystems.plot();

      SurveyTileData surveyTileData = new SurveyTileData();
      surveyTileData.setSourceImage(new double[100][100][0]);

      gemsystems.updateParameters(surveyTileData);
      new PopImage().setImage( "auto fix", surveyTileData.getSourceImage());

      System.out.println(surveyTileData);
      System.out.println("done");

  }

}
