package com.zalberio.util;

import com.zalberio.xmlprot.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class provides a number of convenience methods
 * for working with files.
 */
public class FileUtilities
{

	private final static String FILE_NAME = "addlayerwizard";
	private final static String FILE_EXTENSION = ".properties";

	public final static String RESOURCES_CONFIG_FILE = "resources-config.xml";

	/**
	 * Returns the File object for fileName (placed under parentDir when both
	 * are given) relative to the first element of classPath under which it
	 * exists, or null if it's not found.
	 *
	 * @param classPath list of directories separated by the platform path separator
	 * @param parentDir parent directory
	 * @param fileName the sub-path of interest.  Can be just a simple name or a
	 * full path.
	 */
	public static File FindRelativeFile(String classPath, String parentDir, String fileName) {
		String fullPath = null;

		if ((parentDir != null) && (fileName != null)) {
			// A trailing separator is added only when missing, so "dir" and "dir/" give the same
			// path.
			if (parentDir.lastIndexOf(File.separator) != parentDir.length() - 1) {
				parentDir = parentDir.concat(File.separator);
			}
			fullPath = new String(parentDir + fileName);
		}
		else if (fileName != null) {
			fullPath = fileName;
		}
		else if (parentDir != null) {
			fullPath = parentDir;
		}

		// Both parentDir and fileName null yields null without searching.
		if (fullPath == null) {
			return null;
			}

		// remove leading separator
		if (fullPath.indexOf(File.separator) == 0) {
			fullPath = new String(fullPath.substring(1, fullPath.length()));
			}

		Vector v = tokenizePath(classPath);
		int cnt = v.size();
		for (int i = 0; i < cnt; i++) {
			String base = (String) v.elementAt(i);
			if (base.lastIndexOf(File.separator) != base.length() - 1) {
				base = base.concat(File.separator);
			}
			// Entries are tried in class path order and the first existing match wins; a class
			// path entry that is a jar file yields a path inside it that does not exist as a file.
			File f = new File(base + fullPath);
			if (f.exists()) {
				return f;
			}
		}

		return null;
	}


	/**
	 * This method searches file paths of form str1<separator>str2<separator>...<separator>strN
	 * for a file path element ending with the given string.
	 *
	 * @param pathStr file path in the usual form, using specific path separator
	 * @param elementStr String representing the desired element
	 * @return the element that matches or null if none found.
	 */
	public static File findElementOfPath(String pathStr, String elementStr) {
		if ((pathStr == null) || (elementStr == null))
			return null;
		Vector v = tokenizePath(pathStr);
		int cnt = v.size();
		for (int i = 0; i < cnt; i++) {
			String element = (String) v.elementAt(i);
			// The match is a case-insensitive suffix test, so "lib.jar" also matches "mylib.jar".
			if (element.toLowerCase().endsWith(elementStr.toLowerCase()))
				return new File(element);
		}
		return null;

	}


	/**
	 * This method searches the class path for a element ending with the given string.
	 *
	 * @param elementStr String representing the desired element
	 * @return the element that matches or null if none found.
	 */
	public static File findElementOfClassPath(String elementStr) {
		String classPath = System.getProperty("java.class.path");
		return findElementOfPath(classPath, elementStr);
	}

	/**
     * Attempts to find the root directory of the installation. Returns null if not found.
     *
     * @return the root directory as a String
	 */
	public static String findRootDirectory() {
		String path = null;

        // get the <language>_<country> specific file, if available
		//
		Locale loc = Locale.getDefault();
        String language = loc.getLanguage();
        String country = loc.getCountry();
        // Lookup falls back from language and country (for example
        // addlayerwizard_en_US.properties) to language only, then to the plain file.
        String properties = FILE_NAME + "_" + language + "_" + country + FILE_EXTENSION;

		File propertiesFile = FindRelativeFile(System.getProperty("java.class.path"), null, properties);

        if (propertiesFile == null) {
            properties = FILE_NAME + "_" + language + FILE_EXTENSION;
			propertiesFile = FindRelativeFile(System.getProperty("java.class.path"), null, properties);
        }
        if (propertiesFile == null) {
            properties = FILE_NAME + FILE_EXTENSION; // default
			propertiesFile = FindRelativeFile(System.getProperty("java.class.path"), null, properties);
        }

		if (propertiesFile != null) {
			// The directory containing the first properties file found is taken as the root.
			path = propertiesFile.getParent();
		}

		return path;
	}


	/**
	 * Returns a File for fileName inside the root directory, or null if the
	 * root directory is not found.
	 */
	public static File findRootFile(String fileName) {
		File f = null;
		String root = findRootDirectory();
        if (root != null) {
            f = new File(root, fileName);
        }
        return f;
	}


	/**
	 * Returns an InputStream for a file with the given relative path, or null
	 * if not found.
	 */
	public static InputStream getFileAsStream(String fileName) {
		InputStream is = null;

		is = FileUtilities.class.getResourceAsStream("/" + fileName);

		return is;
	}

	public static URL getFileAsURL(String fileName) {
		URL url = null;

		url = FileUtilities.class.getResource("/" + fileName);

		return url;
	}


	public static String getNamedResourcesProviderURL() {
		String path = null;

		InputStream is = getFileAsStream(RESOURCES_CONFIG_FILE);
		if (is != null) {
			try {
				SAXBuilder sb = XMLUtils.createSAXBuilder(false);
				Document doc = sb.build(is);
				Element e = doc.getRootElement();

				path = e.getChildText("ProviderURL");

			} catch (JDOMException e) {
				Logger.log("Error reading file: " + RESOURCES_CONFIG_FILE, Logger.LOG_LEVEL_ERROR);
			} finally {
				// The stream is closed on every path, including a parse failure; close errors are
				// ignored. An IOException from build is not caught here and propagates through the
				// finally.
				try {
					is.close();
					is = null;
				} catch (IOException e) {
				}
			}
		} else {
			Logger.log("Unable to locate file: " + RESOURCES_CONFIG_FILE, Logger.LOG_LEVEL_ERROR);
		}
		return path;
	}

	private static Vector tokenizePath(String path) {
		// Empty entries between adjacent separators are skipped, since StringTokenizer does not
		// return empty tokens.
		StringTokenizer st = new StringTokenizer(path, File.pathSeparator, false);
		Vector v = new Vector();
		while (st.hasMoreTokens())
		{
			v.addElement(st.nextToken());
		}
		return v;
	}

}
