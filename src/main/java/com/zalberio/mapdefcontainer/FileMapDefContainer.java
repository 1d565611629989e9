package com.zalberio.mapdefcontainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * A File Based MapDefContainer implementation. Saves MapInfo map definition
 * strings to files on a file system.
 */

public class FileMapDefContainer extends MapDefContainerImpl
{
    /** The directory to be used for file based map storage */
    String m_directory;

    /**
     * Constructs a FileMapDefContainer
     * @param directory
     *        The directory in which the map files are stored.
     */
    public FileMapDefContainer(String directory)
    {
        super();
        m_directory = directory;
    }

    /**
     * Resolves a map name to its file within the map directory.
     *
     * @param mapName The name of the map.
     * @return The file for the map.
     * @throws IOException if the name does not denote a file inside the directory.
     */
    private File resolveMapFile(String mapName) throws IOException
    {
        // The map name is resolved against the directory, and the canonical path must stay inside
        // it; names with ".." or absolute paths that leave it are rejected.
        File file = new File(m_directory, mapName);
        String basePath = new File(m_directory, ".").getCanonicalPath();
        // A trailing separator is added so that a sibling directory whose name starts with the
        // same text does not pass the prefix check.
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException("Map name is outside the map directory: " + mapName);
        }
        return file;
    }

    /**
     * Save a map to this MapDefContainer.
     *
     *
     * @param mapName
     *        A string representing the name of the desired map.
     * @param mapDef
     *        A string representing a MapDefinition.
     * @exception Exception
     *            Thrown if the requested map cannot be saved.
     * @see #load(String)
     */
    @Override
    public void save(String mapName, String mapDef) throws Exception
    {
        File file = resolveMapFile(mapName);

        // first write all the mapdef content to the file
        // using a Writer supports Unicode character set 
        OutputStreamWriter writer =
                new OutputStreamWriter(new FileOutputStream(file));

        writer.write(mapDef, 0, mapDef.length());
      	writer.flush();
        writer.close();
    }

    /**
     * Load a map from this container.
     *
     * @param mapName
     *        A string respresenting the name of the desired map.
     * @exception Exception Thrown if the requested map cannot be loaded.
     * This method will not throw an
     * Exception if the requested map doesn't exist. Instead it will return null.
     * @return The mapDefinition string otherwise null.
     * @see #save(String, String)
     */

    @Override
    public String load(String mapName) throws Exception
    {
        String rc = null;
        File file = resolveMapFile(mapName);

        // A missing file gives null instead of an exception; a name outside the directory still
        // throws.
        if (file.exists())
        {
            // first read all the mapdef content from the file
            // using a Reader supports Unicode character set
            InputStreamReader reader =
                    new InputStreamReader(new FileInputStream(file));

            // The file is read in 1024-character blocks until read returns -1, so files of any
            // length are read whole.
            char buffer[] = new char[1024];
            int blocksize = 0;

            StringBuffer sb = new StringBuffer();
            while( (blocksize = reader.read(buffer)) != -1 )
            	sb.append(buffer, 0, blocksize);
            
            reader.close();
            rc = sb.toString(); // get mapDefinition out of the file

        }
        return rc;
    }

    /**
     * Returns true if the mapName can be used to load a map from this container.
     *
     * @param mapName
     *        A string respresenting the name of a desired map.
     * @return true if the mapName can be used to load a map.
     */
    @Override
    public boolean mapExists(String mapName)
    {
        try
        {
            File file = resolveMapFile(mapName);
            return file.exists();
        }
        catch (IOException e)
        {
            // A name outside the directory is reported as not existing instead of throwing.
            return false;
        }
    }

    /**
      * Nothing to release for this implementation.
      */
    @Override
    public void dispose()
    {

    }

    /**
     * Returns the directory in which the map files are stored.
     */
    public String getDirectory()
    {
        return m_directory;
    }

    /**
     * Standard equals method.
     *
     * @param obj The object to be compared for equality.
     * @return true if the this object is equal to the parameter.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;

        if (obj instanceof FileMapDefContainer)
        {
            FileMapDefContainer other = (FileMapDefContainer) obj;
            // Equality and hashCode depend only on the directory string, so different spellings of
            // the same path are not equal, and a null directory throws here.
            if (this.getDirectory().equals(other.getDirectory()))
            {
                equal = true;
            }
        }

        return equal;
    }

    /**
     * Overridden to be consistent with the overridden equals method.
     *
     * @return the hashCode of the directory.
     */
    @Override
    public int hashCode()
    {
        return this.getDirectory().hashCode();
    }

    /**
     * Overridden toString to return the directory.
     *
     * @return The directory.
     */
    @Override
    public String toString()
    {
        return this.getDirectory();
    }

}
