package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.parsers.GeoTIFF;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystem;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystemList;
import edu.teltevex.CAST.ArchaeoFusion.projection.Reprojector;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.framework.HourGlass;
import edu.teltevex.CAST.framework.MainWindow;

import geotrans3.exception.CoordinateConversionException;

import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.Raster;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.ImageLayout;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 *
 * Import a GeoTIFF formatted file to be used as a surface layer in the current
 * project.
 *
 */
public class ImportSurface {

    static JMenuItem importSurfaceMenuItem = new JMenuItem();

    static {

        importSurfaceMenuItem = new JMenuItem("Import Surface...");
        // Loading runs on the event thread, so the UI waits until it finishes. The hourglass is
        // cancelled in finally even if loading throws.
        importSurfaceMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (Project.getCurrentProject() == null) {
                    JOptionPane.showMessageDialog(null, "There is no project.");
                } else {
                    HourGlass hourGlass = new HourGlass(MainWindow.getMainWindow(), "Loading GeoTIFF Surface...");
                    try {
                        ImportSurface.load();
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                    } finally {
                        hourGlass.cancel();
                    }
                }
            }
        });

    }

    public static JMenuItem getMenuItem() {
        return importSurfaceMenuItem;
    }

    /**
     * Runs the same load from its own thread. Errors are only logged.
     */
    public static class Load extends Thread {

        public Load() {
        }

        public void run() {
            try {
                ImportSurface.load();
            } catch (FileNotFoundException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Let the user pick an .llh or GeoTIFF file and add it as a surface to the
     * current project.
     */
    public static void load() throws FileNotFoundException, IOException {
        Project project = Project.getCurrentProject();
        if (project == null) {
            return;
        }

        JFileChooser fileChooser = new JFileChooser();

        int result = fileChooser.showDialog(importSurfaceMenuItem, "Select Surface Mesh");
        // Any other result falls through to the check on the selected file below.
        if (result == JFileChooser.CANCEL_OPTION || result == JOptionPane.CANCEL_OPTION) {
            return;
        }

        File file = fileChooser.getSelectedFile();
        if (file == null || (!file.isFile())) {
            return;
        }

        // Takes the text after the last dot and lower-cases it, so "Site.TIF" gives "tif". A name
        // with no dot yields the whole name.
        String postfix = file.getName().substring(file.getName().lastIndexOf('.') + 1, file.getName().length()).toLowerCase();

        double points[][][] = (double[][][]) null;
        if ("llh".equals(postfix)) {
            points = loadArchaeoFusionLLH(file.getAbsolutePath());
        } else if ("tif".equals(postfix)|| "tiff".equals(postfix)) {
                points = loadArchaeoFusionGeoTIFF(file.getAbsolutePath());
        } else {
            JOptionPane.showMessageDialog(null, "File type (" + postfix + ") is not supported.", "File Type Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (points == null) {
            return;
        }

        SurfaceShard landSurfaceShard = new SurfaceShard(points);
        // The surface is named after the file without its extension, so site.tif gives "site".
        Surface surface = new Surface(file.getName().substring(0, file.getName().lastIndexOf(".")));
        surface.addShard(landSurfaceShard);

        SurfaceList surfaceList = project.getSurfaceList();
        surfaceList.addSurface(surface);

    }

    /**
     * Load an .llh file: a size line followed by one "x y height" line per point,
     * each converted from geodetic coordinates to x, y, z.
     */
    public static double[][][] loadArchaeoFusionLLH(String fileName) throws FileNotFoundException, IOException {
        BufferedReader fileReader = new BufferedReader(new FileReader(fileName));
        String size = fileReader.readLine();
        int x = Integer.parseInt(size.substring(size.indexOf(" "), size.length()).trim());
        int y = Integer.parseInt(size.substring(0, size.indexOf(" ")).trim());

        double points[][][] = new double[x][y][3];
        for (x = 0; x < points.length; x++) {
            for (y = 0; y < points[x].length; y++) {
                String line = fileReader.readLine();
                // Fields are split at the first and last space, so each line needs three values.
                // Extra spaces are removed by trim. A shorter line, or running out of lines,
                // throws.
                double xl = Double.parseDouble(line.substring(0, line.indexOf(' ')).trim());
                double yl = Double.parseDouble(line.substring(line.indexOf(' '), line.lastIndexOf(' ')).trim());
                double height = Double.parseDouble(line.substring(line.lastIndexOf(' '), line.length()).trim());

                Coordinate coordinate = Coordinate.createCoordinateGeodeticLLA(xl, yl, height);
                points[x][y][0] = coordinate.getX();
                points[x][y][1] = coordinate.getY();
                points[x][y][2] = coordinate.getZ();

            }
        }
        return points;
    }

    /**
     * Load a GeoTIFF formatted file.
     */ 
    public static double[][][] loadArchaeoFusionGeoTIFF(String fileName) throws FileNotFoundException, IOException {

        GeoTIFF geoTiff = new GeoTIFF();
        geoTiff.load(fileName);

        /** Check to see if the GeoTIFF has a geographic coordinate system */
        if (geoTiff.getModelType() == null) {
            JOptionPane.showMessageDialog(null, "There is no geographic model in this TIFF file. No surface will be created.", "No Geographic Model", JOptionPane.ERROR_MESSAGE);
            return (double[][][]) null;
        }

        /** Check to see if we're able to support this transformation. There is a large
         number of transformations specified for GeoTIFFs but not all of them are implemented
         in this methodology. */

        double[][] transform = geoTiff.getTransform();
        // A null transform means the GeoTIFF's raster-to-model mapping is not one this code
        // handles.
        if (transform == null) {
            JOptionPane.showMessageDialog(null, "I can't handle this GeoTIFF.", "No Transform Matrix", JOptionPane.ERROR_MESSAGE);
            return (double[][][]) null;
        }

        /** Instantiate a coordinate system projection transformation object to convert between the
         GeoTIFF coordinate system, which we don't know, to ArchaeoFusion's LLA coordinate system which
         we do know. */
        Reprojector reprojector = new Reprojector();

        /** Look up the coordinate system described by the GeoTIFF. */
        ArchaeoFusion.getCoordinateSystemList();
        CoordinateSystem sourceCoordinateSystem = CoordinateSystemList.getCoordinateSystem(geoTiff);
        if (sourceCoordinateSystem == null) {
            JOptionPane.showMessageDialog(null, "I can't handle this GeoTIFF's coordinate system.", "Unknown Projection", JOptionPane.ERROR_MESSAGE);
            return (double[][][]) null;
        }

        /** Set the coordinate system for coordinate system transformation. */
        try {
            reprojector.setNewSourceCoordinateSystem(sourceCoordinateSystem);
        } catch (Exception exception) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "Can't Set Coordinate System", exception);
            JOptionPane.showMessageDialog(null, "Something unusual has gone wrong.", "Can't Set Coordinate System", JOptionPane.ERROR_MESSAGE);
            return (double[][][]) null;
        }

        /** Reproject the data set */
        Raster raster = geoTiff.getRaster();
        int width = raster.getWidth();
        int height = raster.getHeight();
        raster.getNumBands();
            /** Build the dataset */
            double points[][][] = new double[geoTiff.getXSize()][geoTiff.getYSize()][3];

            /** @verbatim
             * Apply the transform to each pixel's column and row to get its x,y location
             * ([0][1]); the first band's sample becomes its z value [2]. Rows are stored
             * bottom-up.
             *
             * Also note that the pixel location are multiplied by their x and y scale, arranged
             * in the GeoTIFF transformation matrix, an then translated by the ofsets in the
             * raster transform, stored in the last colum of the GeoTIFF transformation matrix.
             * @endverbatim
             */
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // Affine step. For example, with transform[0][0] = 2, transform[0][1] = 0 and
                    // transform[0][3] = 500, pixel column 3 gives x = 506.
                    double x = (i * transform[0][0] + j * transform[0][1] + transform[0][3]);
                    double y = (i * transform[1][0] + j * transform[1][1] + transform[1][3]);
                    // Only band 0 is read; it supplies the height.
                    double z = raster.getSampleDouble(i, j, 0);

                    //x, y and z are in the GeoTIFF's coordinate system
                    points[i][height - 1 - j][0] = x;
                    points[i][height - 1 - j][1] = y;
                    points[i][height - 1 - j][2] = z;
                }
            }

            //reproject into the world geodetic system.
            try {
                // The reprojected values are read back from this same array below.
                reprojector.reprojectSourceToTarget(points);
            } catch (CoordinateConversionException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

                //fall back to a flat unit square
                return createVertex();
            }

            //convert the geodetic coordinates to x, y, z

            for (int i = 0; i < points.length; i++) {
                for (int j = 0; j < points[i].length; j++) {
                    // Each point leaves this step as x, y, z rather than geodetic values, matching
                    // what loadArchaeoFusionLLH returns.
                    Coordinate c = Coordinate.createCoordinateGeodeticLLA(points[i][j][0], points[i][j][1], points[i][j][2]);
                    points[i][j][0] = c.getX();
                    points[i][j][1] = c.getY();
                    points[i][j][2] = c.getZ();
                }
            }

        return points;
    }

    /**
     * The corners (0,0), (0,1), (1,0) and (1,1) are given as raw x, y; z stays 0 and is not
     * converted from geodetic values.
     */
    private static double[][][] createVertex() {

        double[][][] points = new double[2][2][3];

        //set the corners of a unit square
        points[0][0][0] = 0;
        points[0][0][1] = 0;
        points[0][1][0] = 0;
        points[0][1][1] = 1;
        points[1][0][0] = 1;
        points[1][0][1] = 0;
        points[1][1][0] = 1;
        points[1][1][1] = 1;

        return points;
    }

    /**
     * This method is used to apply JAI's "format" command. It's a way to reformat
     * the image by applying a different tile size.
     */
            
    public static RenderedOp reformatImageTiles(PlanarImage img, Dimension tileDim) {
        // Get the tile size.
        int tileWidth = tileDim.width;
        int tileHeight = tileDim.height;

        // Create a new image layout based on the above image
        ImageLayout tileLayout = new ImageLayout(img);

        // Configure the layout to use your tile size
        tileLayout.setTileWidth(tileWidth);
        tileLayout.setTileHeight(tileHeight);

        // Create a rendering hints table and put the tilelayout in it
        HashMap m = new HashMap();
        m.put(JAI.KEY_IMAGE_LAYOUT, tileLayout);
        RenderingHints tileHints = new RenderingHints(m);

        // Create a ParameterBlock to send
        ParameterBlock pb = new ParameterBlock();

        // Add your source image to the source
        pb.addSource(img);

        // Return the operation with reformat, using tileHints for rendering
        return JAI.create("format", pb, tileHints);
    }

    public static void main(String[] args) throws FileNotFoundException, IOException {
        load();
        loadArchaeoFusionGeoTIFF("C:\\Documents and Settings\\user.EXAMPLE\\Desktop\\ArchaeoFusionProjects\\test\\test-30-2.tif");
    }
}
