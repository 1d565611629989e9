package com.zalberio.dp.util;

import com.zalberio.util.ParamList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and reads column statistics to persistent store.
 */
public class ColumnStatisticsStore {
    
    /** Extension of statistics file. */
    private static final String STATISTICS_FILE_EXTENSION = ".stx";
    
    /** Reference to persistent store.*/
    protected File file;
    
    /** Contains read-in data.*/
    protected ParamList statistics;
   
    /**
     * Constructor. Opens persistent store.
     * @param persDir the persistent directory
     * @param tableName the name of the table
     * @throws Exception
     */
    public ColumnStatisticsStore(String persDir, String tableName) throws Exception {    
        // Everything from the first dot onward is dropped, so "a.b" and "a.c" share the file
        // "a.stx".
        int pos = tableName.toUpperCase().indexOf(".");
        if (pos != -1) {
            tableName = tableName.substring(0, pos);
        }
        String statFileName = tableName.concat(STATISTICS_FILE_EXTENSION);
        file = new File(persDir, statFileName);
        if (!file.exists()) {
            // Creates an empty file right away so that a directory that cannot be written fails
            // here rather than on the first save.
            new FileOutputStream(file).close(); // create a new file
            if (!file.exists()) {
                throw new IOException("Unable to create column statistics file " + statFileName + " in directory " + persDir);
            }
            statistics = new ParamList();
        } else {
            load();
        }
    }
    
    /**
     * Loads the persistent data.
     * @throws Exception
     */
    private void load()
    throws Exception {
        FileInputStream fis = new FileInputStream(file.getPath());
        try {
            // An unreadable file is treated as empty; its contents are overwritten by the next
            // save.
            statistics = new ParamList(fis); // read in old data
        } catch (Exception e) {
            statistics = new ParamList(); // unreadable file, start empty
        }
        fis.close();    
    }
    
    /**
     * Stores the persistent data.
     * @throws Exception
     */
    private void store() 
    throws Exception {
        FileOutputStream fos = new FileOutputStream(file.getPath());
        // Rewrites the whole file with every column on each save. If write throws, the stream is
        // left open.
        statistics.write(fos);
        fos.close();
    }
    
    /**
     * Retrieves the column statistics.
     * @param columnName name of the column
     * @return column statistics
     * @throws Exception
     */
    public ParamList retrieveColumnStatistics(String columnName)
    throws Exception {
        // Returns null for a column that was never saved, which tells the caller to compute the
        // statistics.
        if (statistics.containsKey(columnName)) {
            return statistics.getParamList(columnName);
        } 
        return null;
    }
    
    /**
     * Save column statistics for a column.
     * @param columnName name of column
     * @param cStats data describing column statistics
     * @throws Exception
     */
    public void saveColumnStatistics(String columnName, ParamList cStats) 
    throws Exception {
        statistics.put(columnName, cStats);
        store();
    }
}
