/*
 * Opens an MSF stream. It reads a UTF parameter list that gives the format version and
 * compression, checks the version, and wraps the rest of the input in a bit reader. The bit reader
 * reads through a zlib inflater unless ZipCompression is false. getFeatureSet then passes the
 * reader, inflater and version to MsfFeatureSet, which reads the header and the features.
 */
package com.zalberio.dp.util.msf;

import com.zalberio.io.BitDataInputStream;
import com.zalberio.util.ParamList;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class MsfStreamReader
{
  private static final int MIN_VERSION = 2;
  private static final int CURRENT_VERSION = 4;

  //Stream properties
  private BitDataInputStream bitInput;
  private Inflater inflater;
  private boolean zipCompressed;
  private int version;


  /**
   * Creates a reader and reads the stream properties
   *
   * @param input MSF data stream
   */
  public MsfStreamReader (InputStream input) throws IOException, Exception
  {
    DataInputStream dataInput = new DataInputStream(input);

    ParamList params = new ParamList(dataInput.readUTF());
    version = params.getInt("msf");

    // Only versions 2 to 4 are accepted.
    if (version < MIN_VERSION || version > getCurrentVersion())
    {
      throw new Exception("Unsupported Version!");
    }

    zipCompressed = params.getBoolean("ZipCompression", true);  // true = compressed
    if (zipCompressed)
    {
      // A nowrap of false means zlib headers and checksum are expected.
      this.inflater = new Inflater(false);  //Zlib format not nowrap
      this.bitInput = new BitDataInputStream(new InflaterInputStream(input, this.inflater));
    }
    else
    {
      this.inflater = null;
      this.bitInput = new BitDataInputStream(input);
    }
  }

  public static int getCurrentVersion()
  {
    return CURRENT_VERSION;
  }

  /*
   * Get the minimum Version supported
   */
  public static int getMinimumVersionSupported()
  {
    return MIN_VERSION;
  }

  public MsfFeatureSet getFeatureSet() throws Exception
  {
    MsfFeatureSet featureSet = new MsfFeatureSet(bitInput, inflater, version);
    // The feature set now owns the stream; the reader keeps no reference to it.
    this.bitInput = null;
    return featureSet;
  }

  public void dispose()
  {
  }
}
