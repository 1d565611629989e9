/*
 * Builds demonstration surveys from the image file survey.jpg, or from a given path, by copying
 * pixels into double arrays indexed [x][y][channel] with the picture flipped vertically, so that y
 * = 0 is its bottom row. Each loader wraps those arrays in SurveyTileData tiles with offsets and
 * sizes, pairs them with SurveyData holding azimuth and geodetic position, builds a Survey and
 * posts it under "newSurveyCreated" through UniversalMessenger for whatever listens to that
 * message. The constructor ties the Test Survey 1, 100 and 101 menu items to their loaders, and
 * the getters hand the items out for placement in menus. Each loader prints a message and returns
 * without posting when its first image read throws an IOException.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;

/**
 * A demo class that loads test surveys into the system for testing or development purposes.
 */
public class TestSurveyLoader
{
    private JMenuItem menuItem1Big = new JMenuItem("Escondido");
    private JMenuItem menuItem1 = new JMenuItem("Load Test Survey 1");
    private JMenuItem menuItem100 = new JMenuItem("Load Test Survey 100");
    private JMenuItem menuItem101 = new JMenuItem("Load Test Survey 101");
    
    private World world = new World();
  
    /**
     * Creates a new TestSurveyLoader and connects the menu items to the proper load methods.
     */
    public TestSurveyLoader()
    {
        // Swing delivers menu actions on the event dispatch thread, so the chosen loader,
        // including its file read and pixel loops, runs there before the survey is posted.
        menuItem1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                loadTestSurvey1();
            }
        });
    
        menuItem100.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                loadTestSurvey100();
            }
        });
        
        menuItem101.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                loadTestSurvey101();
            }
        });
    }
    
    /**
     * The default menu item for this TestSurveyLoader, the same one as getMenuItem1().
     * @return a JMenuItem for loading this test survey
     */
    public JMenuItem getMenuItem()
    {
        // Returns the same object as getMenuItem1; a Swing component has a single parent, so
        // adding both results to different menus leaves the item only in the last one.
        return menuItem1;
    }
    
    /**
     * The Escondido menu item for this TestSurveyLoader.
     * @return a JMenuItem for the Escondido survey
     */
      public JMenuItem getMenuItem1Big()
  {
    return menuItem1Big;
  } 
    
    /**
     * The menu item for Test Survey 1.
     * @return a JMenuItem for loading this test survey
     */
    public JMenuItem getMenuItem1()
    {
        return menuItem1;
    }
    
    /**
     * The defined menu item for this TestSurveyLoader.
     * @return a JMenuItem for loading this test survey
     */
    public JMenuItem getMenuItem100()
    {
        return menuItem100;
    }

    /**
     * The defined menu item for this TestSurveyLoader.
     * @return a JMenuItem for loading this test survey
     */
    public JMenuItem getMenuItem101()
    {
        return menuItem101;
    }

    /**
     * Loads the given image as a single-tile, single-channel survey built from its blue channel
     * and posts it as a new survey.
     */
    public void loadImage(String imagePath)
      {
    	BufferedImage survey = null;
    	try
        {
           // Only an IOException, such as one for a missing file, leads to the early return below.
           survey = ImageIO.read(new File(imagePath));
        }
        catch (IOException e)
        {
           System.out.println(imagePath+" not found");
           return;
        }
        int width = survey.getWidth();
        int height = survey.getHeight();
    	// The third dimension has length 1 because only one channel is kept.
    	double[][][] image1 = new double[width][height][1]; 
    
        SurveyData data1 = new SurveyData();
        data1.setAzimuth(0.0);
        data1.setGeodeticLongitude(0);
        data1.setGeodeticLatitude(0);
        for (int y=0; y<height; y++)
        {
            for (int x=0; x<width; x++)
            {
               // Array row y takes image row height-y-1; for an image 970 pixels high, y = 0 reads
               // row 969, the bottom of the picture.
               int pixel = survey.getRGB(x,height-y-1);
               // The low byte of the packed ARGB value is the blue component, scaled to 0..1; for
               // pixel 0xFF336699 the byte is 0x99 = 153, giving 0.6.
               image1[x][y][0] = (double)((pixel>>0) & 0xff)/255;
            }
        }
        Vector<SurveyTileData> tiles1 = new Vector<SurveyTileData>();
        
        SurveyTileData tile1 = new SurveyTileData();
        tile1.setSurveyOffsetX(0);
        tile1.setSurveyOffsetY(0);
        tile1.setTileSizeX(1166);
        tile1.setTileSizeY(970);
        tile1.setSourceImage(image1);
        tile1.setCurrentImage(image1);
        tiles1.add(tile1);
        // The name is the plain concatenation "Test Survey 1Big".
        Survey test_survey1 = new Survey("Test Survey 1"+"Big", data1, tiles1);
        UniversalMessenger.post("newSurveyCreated", test_survey1);
      }
    
    /**
     * Loads Test Survey 1: two tiles, each holding survey.jpg twice (side by side and stacked),
     * with a square of NaN values in the center of the second copy.
     */
    public void loadTestSurvey1()
    {
        BufferedImage survey = null;
        try
        {
           survey = ImageIO.read(new File("survey.jpg"));
        }
        catch (IOException e)
        {
           System.out.println("survey.jpg not found");
           return;
        }
        int width = survey.getWidth();
        int height = survey.getHeight();
        
        // The array is twice as wide: columns 0..width-1 hold the image and columns
        // width..2*width-1 hold a second copy.
        double[][][] image1 = new double[2*width][height][3]; 
        for (int y=0; y<height; y++)
        {
            for (int x=0; x<width; x++)
            {
               int pixel = survey.getRGB(x,height-y-1);
               // Unlike the other loaders, channel values stay in the raw 0..255 range instead of
               // being divided by 255.
               double R = (double)((pixel>>16) & 0xff);
               double G = (double)((pixel>>8) & 0xff);
               double B = (double)((pixel>>0) & 0xff);
               
               image1[x][y][0] = R;
               image1[x][y][1] = G;
               image1[x][y][2] = B;
               
               image1[width+x][y][0] = R;
               image1[width+x][y][1] = G;
               image1[width+x][y][2] = B;
               
               // The strict bounds select 39 values on each axis around the integer center; for
               // height 400, y runs from 181 to 219. Only the right-hand copy at width+x is
               // overwritten, so the left copy keeps its pixels, and an image under 40 pixels in a
               // dimension has the square clipped by the loop bounds.
               if(y>height/2-20 && y<height/2+20 && x>width/2-20 && x<width/2+20)
               {
                    image1[width+x][y][0] = Double.NaN;
                    image1[width+x][y][1] = Double.NaN;
                    image1[width+x][y][2] = Double.NaN;
               }
            }
        }
        
        SurveyTileData tile1 = new SurveyTileData();
        tile1.setSourceFileName("survey.jpg");
        // Tile 1 sits at survey position (0, 200) with a 400 by 400 extent, recorded as two
        // sensors traversing DOWN first from the upper-left corner.
        tile1.setSurveyOffsetX(0.);
        tile1.setSurveyOffsetY(200.);
        tile1.setTileSizeX(400.);
        tile1.setTileSizeY(400.);
        tile1.setSourceImage(image1);
        tile1.setCurrentImage(image1);
        tile1.setNumberOfSensors(2);
        tile1.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.DOWN);
        tile1.setStartingCorner(SurveyTileData.StartingCorner.UPPER_LEFT);
        
        
        // Here the copy is stacked vertically instead: rows 0..height-1 hold the image and rows
        // height..2*height-1 hold the copy that receives the NaN square.
        double[][][] image2 = new double[width][2*height][3]; 
        for (int y=0; y<height; y++)
        {
            for (int x=0; x<width; x++)
            {
               int pixel = survey.getRGB(x,height-y-1);
               double R = (double)((pixel>>16) & 0xff);
               double G = (double)((pixel>>8) & 0xff);
               double B = (double)((pixel>>0) & 0xff);
               
               image2[x][y][0] = R;
               image2[x][y][1] = G;
               image2[x][y][2] = B;
               
               image2[x][height+y][0] = R;
               image2[x][height+y][1] = G;
               image2[x][height+y][2] = B;
               
               if(y>height/2-20 && y<height/2+20 && x>width/2-20 && x<width/2+20)
               {
                    image2[x][height+y][0] = Double.NaN;
                    image2[x][height+y][1] = Double.NaN;
                    image2[x][height+y][2] = Double.NaN;
               }
            }
        }
        
        SurveyTileData tile2 = new SurveyTileData();
        tile2.setSourceFileName("survey.jpg");
        // Offset x = 400 equals tile 1's width, so tile 2 starts where tile 1's x range ends; it
        // differs from tile 1 by traversing UP first.
        tile2.setSurveyOffsetX(400.);
        tile2.setSurveyOffsetY(0);
        tile2.setTileSizeX(400.);
        tile2.setTileSizeY(400.);
        tile2.setSourceImage(image2);
        tile2.setCurrentImage(image2);
        tile2.setNumberOfSensors(2);
        tile2.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.UP);
        tile2.setStartingCorner(SurveyTileData.StartingCorner.UPPER_LEFT);
        
        
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        tiles.add(tile1);
        tiles.add(tile2);
        
        SurveyData data = new SurveyData();
        data.setAzimuth(0.);
        data.setGeodeticLongitude(-94.28524484949044);
        data.setGeodeticLatitude(36.069214202136735);
        
        Survey test_survey = new Survey("Test Survey 1", data, tiles);
        
        UniversalMessenger.post("newSurveyCreated", test_survey);
    }
    
    /**
     * Loads Test Survey 100 and posts it as a new survey.
     * This survey is a square tiled grid of 9 tiles, each a reference to the same image.
     */
    public void loadTestSurvey100()
    {
        SurveyData data = new SurveyData();
        data.setAzimuth(30.0);
        data.setGeodeticLongitude(45.0);
        data.setGeodeticLatitude(45.0);
        
        BufferedImage buff_img = null;
        try
        {
           buff_img = ImageIO.read(new File("survey.jpg"));
        }
        catch (IOException e)
        {
           System.out.println("survey.jpg not found");
           return;
        }
        int width = buff_img.getWidth();
        int height = buff_img.getHeight();
        
        double[][][] image = new double[width][height][3]; 
        for (int y=0; y<height; y++)
        {
            for (int x=0; x<width; x++)
            {
               int pixel = buff_img.getRGB(x,height-y-1);
               // Channels are scaled to 0..1 here, e.g. a byte of 255 becomes 1.0.
               double R = (double)((pixel>>16) & 0xff) / 255.0;
               double G = (double)((pixel>>8) & 0xff) / 255.0;
               double B = (double)((pixel>>0) & 0xff) / 255.0;
               
               image[x][y][0] = R;
               image[x][y][1] = G;
               image[x][y][2] = B;
            }
        }
        

        double width_val = 20.0;
        double height_val = 20.0;
        double tile_width = width_val;
        double tile_height = height_val;
        Vector<SurveyTileData> tiles_vector = new Vector<SurveyTileData>();
        // Three columns (a) by three rows (b) at a 20-unit step give offsets 0, 20 and 40 on each
        // axis, covering a 60 by 60 area.
        for(int a = 0; a < 3; ++a)
        {
            for(int b = 0; b < 3; ++b)
            {
                try
                {
                    buff_img = ImageIO.read(new File("survey.jpg"));
                }
                catch (IOException e)
                {
                } 
                SurveyTileData cell = new SurveyTileData();
                // Multiplication binds before concatenation, so a*10 and b are appended
                // separately: a = 2, b = 1 gives "survey.jpg201", and a = 0, b = 1 gives
                // "survey.jpg01".
                cell.setSourceFileName("survey.jpg"+a*10+b);
                cell.setSurveyOffsetX(a*tile_width);
                cell.setSurveyOffsetY(b*tile_height);
                cell.setTileSizeX(width_val);
                cell.setTileSizeY(height_val);
                cell.setSourceImage(image);
                cell.setCurrentImage(image);
                tiles_vector.add(cell);
            }
        }
        
        Survey test_survey = new Survey("Test Survey 100", data, tiles_vector);
        
        UniversalMessenger.post("newSurveyCreated", test_survey);
    }

    /**
     * Loads Test Survey 101 and posts it as a new survey.
     * This survey is a single tile of one image and a grid of 100 smaller tiles placed to the right of it.
     */
    public void loadTestSurvey101()
    {
        SurveyData data = new SurveyData();
        data.setAzimuth(70.0);
        data.setGeodeticLongitude(5.0);
        data.setGeodeticLatitude(5.0);
        
        BufferedImage buff_img = null;
        try
        {
           buff_img = ImageIO.read(new File("survey.jpg"));
        }
        catch (IOException e)
        {
           System.out.println("survey.jpg not found");
           return;
        }
        int width = buff_img.getWidth();
        int height = buff_img.getHeight();
        
        double[][][] image = new double[width][height][3]; 
        for (int y=0; y<height; y++)
        {
            for (int x=0; x<width; x++)
            {
               int pixel = buff_img.getRGB(x,height-y-1);
               double R = (double)((pixel>>16) & 0xff) / 255.0;
               double G = (double)((pixel>>8) & 0xff) / 255.0;
               double B = (double)((pixel>>0) & 0xff) / 255.0;
               
               image[x][y][0] = R;
               image[x][y][1] = G;
               image[x][y][2] = B;
            }
        }

        Vector<SurveyTileData> tiles_vector = new Vector<SurveyTileData>();

        SurveyTileData cell = new SurveyTileData();
        // The large tile sits at the origin with a 200 by 200 extent, and its width is read back
        // below to place the small tiles.
        cell.setSurveyOffsetX(0);
        cell.setSurveyOffsetY(0);
        cell.setTileSizeX(200.0);
        cell.setTileSizeY(200.0);
        cell.setSourceImage(image);
        cell.setCurrentImage(image);

        tiles_vector.add(cell);

        double width_val = 20.0;
        double height_val = 20.0;
        for(int a = 0; a < 10; ++a)
        {
            for(int b = 0; b < 10; ++b)
            {
                try
                {
                    buff_img = ImageIO.read(new File("survey.jpg"));
                }
                catch (IOException e)
                {
                } 
                SurveyTileData tile = new SurveyTileData();
                // Small tiles start at the large tile's width; with that width at 200, a = 3, b =
                // 4 gives offset (260, 80), and the 10 by 10 grid spans x 200..400 and y 0..200.
                tile.setSurveyOffsetX(a*width_val+cell.getTileSizeX());
                tile.setSurveyOffsetY(b*height_val);
                tile.setTileSizeX(width_val);
                // Tiles are 25 units tall while rows step by 20, so vertically neighbouring tiles
                // overlap by 5 units and the top row (b = 9, y = 180) reaches 205.
                tile.setTileSizeY(height_val+5);
                tile.setSourceImage(image);
                tile.setCurrentImage(image);
                tiles_vector.add(tile);
            }
        }

        Survey test_survey = new Survey("Test Survey 101", data, tiles_vector);
        
        UniversalMessenger.post("newSurveyCreated", test_survey);
    }
    
    /**
     * Prints the values on one line, each padded by a space on both sides; {1.0, 2.5} prints "[
     * 1.0  2.5 ]", and an empty array prints "[]".
     */
    public void print(double[] arr)
    {
        System.out.print("[");
        for(double a : arr)
        {
            System.out.print(" "+a+" ");
        }
        System.out.println("]");
    }
    
    /**
     * Prints one bracketed line per inner array through the one-dimensional overload; an empty
     * outer array prints nothing.
     */
    public void print(double[][] arr)
    {
        for(double[] cluster : arr)
        {
            print(cluster);
        }
    }
}
