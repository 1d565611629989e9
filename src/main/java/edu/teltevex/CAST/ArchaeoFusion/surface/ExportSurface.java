/*
 * Writes each shard of a surface to its own .llh file in the current project directory. The
 * shard's offsets are first added to its mesh points, then writeLLH converts each point from x, y,
 * z to geodetic longitude, latitude and altitude. Each file is named after the surface plus a
 * running shard count.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the shards of a surface to .llh files in the current project directory.
 */

public class ExportSurface {
    public static void writeSurface(Surface surface) {
        int count = 0;
        for (SurfaceShard shard : surface.getShards()) {
            double[][][] points = shard.getMeshPoints();

            double offsetX = shard.getShardOffsetX();
            double offsetY = shard.getShardOffsetY();
            double offsetZ = shard.getShardOffsetZ();

                // The offsets are added in place into the array getMeshPoints returned; no copy is
                // made here.
                for (int x = 0; x < points.length; x++) {
                    for (int y = 0; y < points[ x].length; y++) {
                        points[ x][ y][ 0] += offsetX;
                        points[ x][ y][ 1] += offsetY;
                        points[ x][ y][ 2] += offsetZ;
                    }
                }
            
            String name = surface.getName();
            // A surface named Hill gives files Hill0.llh, Hill1.llh and so on, in shard order.
            name += "" + count++;
            try {
                writeLLH(name, points);
            } catch (IOException ex) {
                // A failed write is logged, and the loop goes on with the next shard.
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }
        }
    }

    public static void writeLLH(String name, double[][][] points) throws IOException {
        String projectDirectoryName = Project.getCurrentProject().getProjectDirectoryName();
        String fileName = projectDirectoryName + File.separator + name + ".llh";
        BufferedWriter fileWriter = new BufferedWriter(new FileWriter(fileName));
        // The header holds the first and second array sizes. An empty outer array makes points[0]
        // throw after the file is created but before anything is written to it.
        fileWriter.write(points.length + " " + points[0].length + "\n");
        for (int x = 0; x < points.length; x++) {
            for (int y = 0; y < points[x].length; y++) {
                Coordinate coord = Coordinate.createCoordinateXYZ(points[x][y][0], points[x][y][1], points[x][y][2]);
                fileWriter.write(coord.getGeodeticLongitude() + " " + coord.getGeodeticLatitude() + " " + coord.getAltitude() + "\n");
            }
        }
        fileWriter.close();
    }
}
