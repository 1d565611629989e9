package com.zalberio.util;

import com.zalberio.coordsys.CoordSys;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * This class loads and parses the micsys.txt file in a background thread.
 * It stores the ProjectionCoordSys objects it contains in a Hashtable
 * and in one list model per category.
 *
 */
public class ProjectionLoaderThread extends Thread {

  private static final String FILE_NAME = "micsys.txt";
  private static final String CATEGORY_SEPARATOR = "---";
  private static final String DEFAULT_DATA = "\"" + CATEGORY_SEPARATOR + " Longitude / Latitude " + CATEGORY_SEPARATOR + "\", 0, 0, 0, 0., 0., 0., 0., 0., 0., 0., 0.\n" +
                                             "\"Longitude / Latitude\\pMAPINFO:coordsys1\", 1, 0\n" +
                                             "\"Longitude / Latitude (NAD 27 for Continental US)\\pEPSG:4267\", 1, 62\n" +
                                             "\"Longitude / Latitude (NAD 83)\\pEPSG:4269\", 1, 74\n" +
                                             "\"Longitude / Latitude (WGS 84)\\pEPSG:4326\", 1, 104\n";
  Hashtable projectionsByName = new Hashtable();
  Vector categories = new Vector();
  Vector projectionModels = new Vector();

  protected ProjectionLoaderThread() {
    setPriority(Thread.MIN_PRIORITY);
  }

  public void run() {
    InputStream stream = FileUtilities.getFileAsStream(FILE_NAME);
  
    BufferedReader reader = null;
    try {
      if (stream != null)
        reader = new BufferedReader(new InputStreamReader(stream));
      else {
        System.out.println("Unable to locate file:  " + FILE_NAME);
        // Without the file, a built-in list with a single Longitude / Latitude category is parsed
        // instead.
        reader = new BufferedReader(new StringReader(DEFAULT_DATA));
      }

      String prjString;
      String currentCategory = "";
      DefaultListModel categoryModel = new DefaultListModel();
      String line = "";
      int i = 0;
      while ((prjString = reader.readLine()) != null) {

        // avoid malformed lines
        if (prjString.indexOf("\"") != -1) {
          // CATEGORY HEADER found
          if (prjString.indexOf(CATEGORY_SEPARATOR) != -1) {

            // A category is stored only if it got at least one projection, so empty headers are
            // dropped; i > 0 keeps a header on the first line from storing anything.
            if (i > 0 && categoryModel.size() > 0) {
              categories.add(currentCategory);
              projectionModels.add(categoryModel);
              categoryModel = new DefaultListModel();
            }
            // the +3 and -1 excludes the leading and trailing --- and white space from the category name
            currentCategory = prjString.substring(prjString.indexOf(CATEGORY_SEPARATOR)+3, prjString.lastIndexOf(CATEGORY_SEPARATOR)-1);
          }
          // PROJECTION FOUND
          else {
            line = prjString;
            // the line may not parse as a projection
            try {
              // get and store in each of the datastructures
              ProjectionCoordSys projection = new ProjectionCoordSys(line, currentCategory);
              // A projection is listed under its category even when its MapBasic string is a
              // duplicate.
              categoryModel.addElement(projection);
              String mapBasicStr = projection.createMapBasicString();
              // The first projection with a given MapBasic string wins, so lookups return the
              // earliest entry in the file.
              if (projectionsByName.get(mapBasicStr) == null)
                projectionsByName.put(mapBasicStr, projection);
            }
            catch (Exception e) {
              // lines that don't parse are ignored
            }
          }
        }
        i++;
      }
      // this adds the last category
      if (categoryModel.size() > 0) {
        categories.add(currentCategory);
        projectionModels.add(categoryModel);
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (reader != null)
        try { reader.close(); } catch (IOException e) {}
    }
  }

  /**
   * These collections are filled by run() in the background and may be incomplete until the thread
   * has finished.
   */
  public Vector getCategories() {
    return categories;
  }

  public Hashtable getProjections() {
    return projectionsByName;
  }

  /**
   * For JList display purposes
   */
  public DefaultListModel getProjectionsForCategory(int index) {
    // The index matches getCategories(), since a category and its model are always added together.
    return (DefaultListModel)projectionModels.elementAt(index);
  }

  /**
   * If the argument cs is a ProjectionCoordSys, then it is returned.
   * Otherwise it is looked up by its MapBasic string without affine units.
   * If it is not found in the file data, null is returned.
   *
   */
  public ProjectionCoordSys getPrjCoordSys(CoordSys cs) {
    ProjectionCoordSys projection = null;
    if (cs instanceof ProjectionCoordSys)
      projection = (ProjectionCoordSys)cs;
    else {
      String affineCS = ProjectionCoordSys.stripAffineUnits(cs);
      // The table keys are full MapBasic strings, so a projection whose string has Affine Units is
      // not found by this lookup.
      projection = (ProjectionCoordSys)projectionsByName.get(affineCS);
    }
    return projection;
  }

  /**
   * Convenience method
   */
  public String getCoordSysName(CoordSys cs) {
    ProjectionCoordSys projection = getPrjCoordSys(cs);
    if (projection == null)
      return "Unknown";
    else
      return projection.toString();
  }

}
