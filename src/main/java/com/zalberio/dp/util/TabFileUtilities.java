package com.zalberio.dp.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Helpers for MapInfo .TAB files.
 */
public class TabFileUtilities {
    private TabFileUtilities() {
    }

    /**
     * Whether the .TAB header declares a raster table (<code>Type "RASTER"</code>). An unreadable
     * file gives false.
     */
    public static boolean tabReferencesRaster(String fileName) {
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Only the first line whose first word is Type decides; quotes are stripped, so
                // Type RASTER and Type "RASTER" both match, in any case.
                String[] words = line.trim().split("\\s+");
                if (words.length >= 2 && words[0].equalsIgnoreCase("Type")) {
                    return words[1].replace("\"", "").equalsIgnoreCase("RASTER");
                }
            }
        } catch (IOException e) {
        }
        return false;
    }
}
