package com.zalberio.dp;

import com.zalberio.util.FileUtilities;
import com.zalberio.util.Logger;

import java.io.InputStream;
import java.util.Properties;

public class RasterHandlerFactory {
	public static DataProvider createRasterHandler(String connStr) throws Exception {
		Properties props = new Properties();
		InputStream stream = FileUtilities.getFileAsStream("rasterhandlerfactory.properties");
		if(stream == null)
			Logger.log("rasterhandlerfactory.properties not found, raster layers cannot be used", Logger.LOG_LEVEL_ERROR);
		props.load(stream);
		return RasterHandlerFactory.createRasterHandler(connStr, props);
	}

	public static DataProvider createRasterHandler(String connStr, Properties props) throws Exception {
		// get prop value for key handlers
		String classNames = props.getProperty(
			"com.zalberio.dp.RasterHandlerFactory.handlers");

		// loop through list of classnames in list and create one
		RasterHandler theHandler = null;
		// Tries the comma-separated class names in order and keeps the first handler whose
		// rasterInit returns true.
		while(true) {
			String className;
			try {
				// When there is no comma left, indexOf gives -1 and substring throws. The catch
				// then takes the whole remainder as the last name.
				className = classNames.substring(0, classNames.indexOf(","));
			}catch(java.lang.StringIndexOutOfBoundsException se) {
				className = classNames;
				classNames = "";
			}

			// instantiate the class given the classname
			theHandler = (RasterHandler) Class.forName(className).newInstance();

			// call method to see if it works
			if( !theHandler.rasterInit(connStr) ) {
				// if not, cut the string down and continue, else break out of loop
				int idxNext = classNames.indexOf(",");
				theHandler = null;
				if(idxNext != -1) {
					// Removes the name that just failed. For example "A,B" becomes "B" after A
					// fails.
					classNames = classNames.substring(idxNext + 1);
				} else {
					break;
				}
			} else break;
		} // end loop
		// Null when every handler fails. A handler that succeeds must also implement DataProvider,
		// or this cast throws.
		return (DataProvider)theHandler;
	}
}
