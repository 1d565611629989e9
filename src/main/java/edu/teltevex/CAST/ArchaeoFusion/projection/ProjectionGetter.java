package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * This class will merely go to the given web site and read in the OGC WKT for
 * each projection. This may take a while.
 *
 */
public class ProjectionGetter {

    /**
     * Downloads the WKT for each EPSG code in the range and appends it to one file, epsg.ogcwkt.
     * The process exits with code 666 if that file cannot be opened.
     */
    public static void main(String args[]) {
        BufferedInputStream is;
        BufferedOutputStream os = null;
        URL url;
        int c = -1;
        int x = 0;

        try {
            os = new BufferedOutputStream(new FileOutputStream("epsg.ogcwkt"));
        } catch (FileNotFoundException ex) {
            System.exit(666);
        }

        for (int epsg = 2_000; epsg <= 37260; epsg++) {
            // bad ones at 5818, 7423,...

            if (epsg == 5818) {
                // Jumps over codes 5818 to 7399. After the jump, the loop carries on from 7400.
                epsg = 7400;
            }

            if (epsg == 7423) {
                // Jumps from 7423 straight to 20004.
                epsg = 20004;
            }

            is = null;

            try {
                url = new URL("http://spatialreference.org/ref/epsg/" + epsg + "/ogcwkt/");
                is = new BufferedInputStream(url.openStream());

                // Goal here is to create a single file with all ogc
                // instead of saving them to individual files.

                x = 0;
                while ((c = is.read()) != -1) {
                    x++;
                    os.write((byte) c);
                }

                is.close();
                // A line break is written only after a response longer than 10 bytes, so a short
                // or empty reply is not separated from the next entry.
                if (x > 10) {
                    os.write('\r');
                    os.write('\n');
                }
                if (epsg % 100 == 0) {
                    System.out.println(epsg);
                }
            } catch (IOException e) {
                // Any IOException for a code only skips that code. The stream is closed again in
                // finally, and close failures are ignored.
                try {
                    is.close();
                } catch (Exception u) {
                }
            } finally {
                try {
                    is.close();
                } catch (Exception u) {
                }
            }
        }
        try {
            os.close();
        } catch (IOException ex) {
            // do nothing
        }
    }
}
