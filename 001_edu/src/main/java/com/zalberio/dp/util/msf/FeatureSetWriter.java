package com.zalberio.dp.util.msf;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.graphics.Rendition;
import com.zalberio.io.BitDataOutputStream;
import com.zalberio.util.CoordSysParamUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.MathUtil;
import com.zalberio.util.ParamList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class FeatureSetWriter
{
  private static final int MIN_VERSION     = 2;

  // Current Version
  // 2 - Original MSF version
  // 3 - Support for Nulls in all data types
  // 4 - Optimized storage for all data types
  private static final int CURRENT_VERSION = 4;

  private static final String EMPTY_STRING = new String();
  private static final String rasterKey    = "raster";

  private static final int ZERO_FLOAT_BITS = Float.floatToIntBits(0.0f);
  private static final long ZERO_DOUBLE_BITS = Double.doubleToLongBits(0.0);

  private static final int BATCH_SIZE = 128;

  private BitDataOutputStream output = null;
  private double              scale = 1.0;

  private Vector renditions = new Vector();
  private Vector labelRenditions = new Vector();

  // these are needed across all geometries (including multi-pointlist geometries)
  private double lastX = 0.0;
  private double lastY = 0.0;

  private DoublePoint scratchPoint = new DoublePoint();
  private double[] pointBuffer = null;
  private ByteArrayOutputStream bodyBuffer = null;
  private BitDataOutputStream bodyBits = null;
  private boolean         hasRaster = false;
  private RasterEncoder         rasterEncoder = null;

  private int version;

  public static int getCurrentVersion()
  {
    return CURRENT_VERSION;
  }

  public static int getMinimumVersionSupported()
  {
    return MIN_VERSION;
  }


  public static void writeFeatureSet(OutputStream out, FeatureSet fSet) throws Exception
  {
    FeatureSetWriter writer = new FeatureSetWriter();
    writer.writeFeatures(out, fSet, null, true, CURRENT_VERSION);
  }

  public static void writeFeatureSet(OutputStream out, FeatureSet fSet, RasterEncoder rasterHandler, boolean zip, int version) throws Exception
  {
    // version must be from MIN_VERSION to CURRENT_VERSION

    // write
    FeatureSetWriter writer = new FeatureSetWriter();
    writer.writeFeatures(out, fSet, rasterHandler, zip, version);
  }

  private void writeFeatures(OutputStream out, FeatureSet fSet, RasterEncoder rasterHandler, boolean zip, int version) throws Exception
  {
    if (version < MIN_VERSION || version > CURRENT_VERSION)
      throw new IllegalArgumentException("Unsupported Version");

    this.version = version;

    DeflaterOutputStream deflaterStream = null;

    // first write the "header" uncompressed
    writeHeader(out, zip);

    // write the feature table data
    if(zip)
    {
      // compress the raw output
      Deflater def = new Deflater(Deflater.BEST_COMPRESSION, false); // create compressor
      deflaterStream = new DeflaterOutputStream(out, def); // wrap output stream

      output = new BitDataOutputStream(deflaterStream);
    }
    else
    {
      output = new BitDataOutputStream(out);
    }

    // start writing!
    Object nextObject = null;

    // write the table
    TableInfo ti = fSet.getTableInfo();
    ti.getTableDesc().writeUTF(output);

    // write the coordsys
    CoordSys cs = ti.getCoordSys();
    ParamList csParams = CoordSysParamUtil.createParamList(cs);
    csParams.writeUTF(output);
    
    // Precalculate precision divide
    scale = 1/cs.getPrecision();

    // Write out the precision so we can recalc it on read
    output.writeDouble(scale);

    // write the column descriptors
    writeColumnDescriptors(ti);

    // write the primary key information
    int[] pk = ti.getPrimaryKeyInfo();

    if (pk != null)
    {
      // write out the number of primary keys, and each one

      output.writeInt(pk.length);

      for (int i = 0; i < pk.length; i++)
      {
        output.writeInt(pk[i]);
      }
    }
    else
    {
      output.writeInt(0);
    }

    // write whether the table has raster
    // (only when there is an encoder for it)
    rasterEncoder = rasterHandler;
    hasRaster = ti.hasRaster();
    // Raster data is written only if there is an encoder; otherwise the table is marked as having
    // none.
    if (hasRaster && rasterEncoder == null)
      hasRaster = false;
    output.writeBoolean(hasRaster);

    // write the fset's canonical rendition
    writeRendition(fSet.getRendition());

    // write all the features
    DoublePoint lastP = new DoublePoint(); // reused to receive each feature's label point

    // -1 never matches a returned index, so the first feature always writes its style.
    int lastFeatureStyle = -1;
    int lastLabelStyle = -1;
    int lastGeomType = 0;
    boolean reuseLastStyle = false;
    boolean reuseLastLabelStyle = false;
    int styleToWrite = -1;
    int labelStyleToWrite = -1;

    Feature feature;
    while ((feature = fSet.getNextFeature()) != null)
    {
      Rendition featureRendition;
      Rendition labelRendition;

      if (this.version <= 3) {
        featureRendition = feature.getRendition();

        // see if this rendition is new, then just write one bit to reuse an old one if possible
        styleToWrite = writeStyleIndex(featureRendition, true);
        output.writeBits(0, 1);   // no label rendition in this version
        reuseLastStyle = (styleToWrite == lastFeatureStyle);
        output.writeBits(reuseLastStyle ? 1 : 0, 1); // write out the bit specifying re-using the last style
      } else {
        // re-use previous rendition(s) if they haven't changed
        featureRendition = feature.getRendition();
        styleToWrite = writeStyleIndex(featureRendition, true);
        reuseLastStyle = (styleToWrite == lastFeatureStyle);
        labelRendition = feature.getLabelRendition();
        labelStyleToWrite = writeStyleIndex(labelRendition, false);
        reuseLastLabelStyle = (labelStyleToWrite == lastLabelStyle);
        // Both rendition definitions, if new, are written before these two bits; the style indices
        // come after the geometry in writeSizeFields.
        output.writeBits(0, 2);
      }

      Geometry geom = feature.getGeometry();
      // determine if we can write a smaller header
      DoublePoint myLabelPoint = null;
      if (geom != null)
        myLabelPoint = geom.getLabelPoint(lastP);

      output.writeBits((myLabelPoint == null) ? 0 : 1, 1);

      // write the geomfeature
      int type = (geom == null) ? 0 : geom.getType();
      // Geometry type 1 is a point, 2 a region and 3 a line; anything else, including a null
      // geometry, is written as empty.
      switch (type)
      {
        case 1: // point
          {
            // write the type of geometry
            output.writeBits(0, 2);
            // write the point
            writePointGeometry((PointGeometry) geom, myLabelPoint);
          }
          break;
        case 2:
        case 3:
          {
            boolean isRegion = (type == 2);
            // write the geometry with delta points + label point
            writeVectorGeometry((VectorGeometry) geom, isRegion, myLabelPoint);
          }
          break;
        default:
          {
            // empty geometry
            output.writeBits(31, 5);
          } break;
      }

      // Flush before the size fields and attributes so the geometry bits end on a byte boundary.
      output.flush();

      // The reuse comparison uses the index, so a null rendition (index 0) after another null is
      // written as reused.
      if (this.version <= 3) {
        if (!reuseLastStyle)
        {
          // write out the indicator that the style is not reused
          output.writeBits(0, 1);
          // write out the style index
          output.writeBits(styleToWrite, 15); // allow 32k
          lastFeatureStyle = styleToWrite;
        }
      } else {
        writeSizeFields(reuseLastStyle, styleToWrite, reuseLastLabelStyle, labelStyleToWrite);
        if (!reuseLastStyle)
        {
          lastFeatureStyle = styleToWrite;
        }
        if (!reuseLastLabelStyle)
        {
          lastLabelStyle = labelStyleToWrite;
        }
      }

      if (hasRaster)
      {
        MIRaster r = feature.getRaster();
        if (r == null)
        {
          // write small empty string for null raster
          output.writeUTF(EMPTY_STRING);
        }
        else
        {
          ParamList rasterref = new ParamList();
          rasterref.put(rasterKey, rasterEncoder.encode(r));
          rasterref.writeUTF(output);
        }
      }

      // write the attributes
      writeAttributes(feature, ti);
    }

    // write the end marker
    output.writeInt(-1);

    output.flush();

    // finish writes the rest of the compressed data without closing the caller's stream.
    if (zip)
    {
      // finish the compressed stream
      deflaterStream.finish();
      deflaterStream.flush();
    }
  }

  private void writeHeader(OutputStream out, boolean zip) throws Exception
  {
    // make a paramlist of basic properties of MSF package
    // ie., msf version #, etc
    ParamList msfheader = new ParamList();
    msfheader.put("msf", version);
    msfheader.put("ZipCompression", zip);
    DataOutputStream dos = new DataOutputStream(out);
    msfheader.writeUTF(dos);
    dos.flush();
  }

  private void writeColumnDescriptors(TableInfo ti) throws Exception
  {
    int numColumns = ti.getColumnCount();

    // write the fields
    for (int i = 0; i < numColumns; i++)
    {
      int currentFieldType = ti.getColumnType(i);
      int newFieldType = 0;

      switch (currentFieldType)
      {
        case 7: // string
          newFieldType = 7;
          break;
        case 6: // double
          newFieldType = 6;
          break;
        case 4: // int
          newFieldType = 4;
          break;
        case 2: // byte
          newFieldType = 1;
          break;
        case 1: // boolean
          newFieldType = 9;
          break;
        case 8: // date
          newFieldType = 10;
          break;
        case 9:
          newFieldType = 6;
          break;
        case 5: // float
          newFieldType = 5;
          break;
        case 3: // short
          newFieldType = 2;
          break;
      }

      // write out the type
      //
      // write the new type byte first, followed by the 'raw' (old) type int
      //
      output.writeByte(newFieldType);
      output.writeInt(currentFieldType);

      // write the column name
      output.writeUTF(ti.getColumnName(i));
    }

    // this marks the end of the column descriptors
    output.writeByte(0xFF);
  }

  private void writeAttributes(Feature f, TableInfo ti) throws Exception
  {
    int fieldCount = ti.getColumnCount();

    for (int i = 0; i < fieldCount; i++)
    {
      Attribute a = f.getAttribute(i);
      boolean isNull = a.isNull();
      int colType = ti.getColumnType(i);
      switch (colType)
      {
        // In version 4 a boolean is one byte: 0 or 1, or 2 for null.
        case 1: // boolean
          switch (version)
          {
            case 1:
            case 2:
            case 3:
              if (isNull)
                throw new Exception("Cannot remote NULL boolean.");
              output.writeBoolean(a.getBoolean());
              break;
            case 4:
              // write null info as first byte
              if (isNull)
              {
                output.writeByte(2);
              }
              else
              {
                byte b = (byte) ((a.getBoolean()) ? 1 : 0);
                output.writeByte(b);
              }
              break;
            default:
              throw new Exception("Unknown version: "+version);
          }
          break;
        case 2: // byte
          {
            byte att = a.getByte();
            switch (version)
            {
              case 1:
              case 2:
              case 3:
                if (isNull)
                  throw new Exception("Cannot remote NULL byte.");
                output.writeByte(att);
                break;
              case 4:
                // a zero value is followed by its null flag
                output.writeByte(att);
                if (att == (byte) 0)
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
        case 3: // short
          {
            short att = a.getShort();
            switch (version)
            {
              case 1:
              case 2:
              case 3:
                if (isNull)
                  throw new Exception("Cannot remote NULL short.");
                output.writeShort(att);
                break;
              case 4:
                output.writeShort(att);
                if (att == (short) 0)
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
        case 4: // int
          {
            int att = a.getInt();
            switch (version)
            {
              case 1:
              case 2:
              case 3:
                if (isNull)
                  throw new Exception("Cannot remote NULL int.");
                output.writeInt(att);
                break;
              case 4:
                output.writeInt(att);
                if (att == 0)
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
        case 5: // float
          {
            float att = a.getFloat();
            switch (version)
            {
              case 1:
              case 2:
              case 3:
                if (isNull)
                  throw new Exception("Cannot remote NULL float.");
                output.writeFloat(att);
                break;
              case 4:
                output.writeFloat(att);
                // Bit comparison matches only +0.0, so -0.0 writes no null flag.
                if (Float.floatToIntBits(att) == ZERO_FLOAT_BITS)
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
        case 6:
        case 9: // double
          {
            double att = a.getDouble();
            switch (version)
            {
              case 1:
              case 2:
              case 3:
                if (isNull)
                  throw new Exception("Cannot remote NULL double.");
                output.writeDouble(att);
                break;
              case 4:
                output.writeDouble(att);
                if (Double.doubleToLongBits(att) == ZERO_DOUBLE_BITS)
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
        case 7: // string
          {
            String att = a.getString();
            switch (version)
            {
              case 1:
              case 2:
                if (isNull)
                  throw new Exception("Cannot remote NULL string.");
                output.writeUTF(att);
                break;
              // Version 3 writes a presence flag before each string; version 2 and below cannot
              // hold nulls and throw.
              case 3:
                output.writeBoolean(! isNull);
                if ( !isNull)
                  output.writeUTF(att);
                break;
              case 4:
                output.writeUTF(att);
                if (att.equals(""))
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
        case 8: // date
          {
            Date att = a.getDate();
            switch (version)
            {
              case 1:
              case 2:
                if (isNull)
                  throw new Exception("Cannot remote NULL date.");
                output.writeLong(att.getTime());
                break;
              case 3:
                output.writeBoolean(! isNull);
                if ( !isNull)
                  output.writeLong(att.getTime());
                break;
              case 4:
                output.writeLong(att.getTime());
                // Only a date equal to DATE_NULL_VALUE is followed by a null flag.
                if (att.equals(Attribute.DATE_NULL_VALUE))
                  output.writeBoolean(isNull);
                break;
              default:
                throw new Exception("Unknown version: "+version);
            }
          }
          break;
      }
    }
  }

  private void writeRendition(Rendition r) throws Exception
  {
    // A null rendition is written as an empty string.
    if (r == null || r.isNull())
    {
      output.writeUTF(EMPTY_STRING);
    }
    else
    {
      ParamList p = r.getParamList();

      // call paramlist implementation
      p.writeUTF(output);
    }
  }

  /**
   * Returns the 1-based index of the rendition in its table, or 0 for a null rendition. A new
   * rendition is added as a copy and defined inline in the stream the first time it appears, so
   * the reader builds the same table in the same order. Feature and label renditions keep separate
   * tables.
   */
  private int writeStyleIndex(Rendition rendition, boolean isFeatureRendition) throws Exception
  {
    int ret = 0;
    Rendition inStyleArray = null;
    Vector styleArray = null;

    if (isFeatureRendition)
      styleArray = renditions;
    else
      styleArray = labelRenditions;

    if (rendition != null && !rendition.isNull())
    {
      int numExistingStyles = styleArray.size();

      for (int i = 0; i < numExistingStyles; i++)
      {
        // get the style
        inStyleArray = (Rendition) styleArray.elementAt(i);

        if (rendition.equals(inStyleArray))
        {
          // Indices are 1-based so that 0 can stand for no rendition.
          return i + 1; // already have it
        }
      }

      // record the rendition
      styleArray.addElement(rendition.getCopy());
      ret = styleArray.size();

      if (this.version <= 3) {
        output.writeBits(1, 1);
        output.writeBits(ret, 15); // allow 32k
      } else {
        // version 4 or greater
        // 2 bits: 1 for feature styles, 2 for label styles
        output.writeBits(isFeatureRendition?1:2, 2);
        // Indices up to 8190 fit in 13 bits; a larger count switches to 29 bits, flagged by the
        // preceding bit.
        boolean useLongStyleNum = (ret > 8190); // represent with 13 bits, or 29 bits if greater than 8190
        output.writeBits(useLongStyleNum ? 1 : 0, 1);
        if (useLongStyleNum)
          output.writeBits(ret, 29);
        else
          output.writeBits(ret, 13);
      }

      // write it out
      writeRendition(rendition);
    }

    return ret;
  }

  private void writePointGeometry(PointGeometry p, DoublePoint labelPoint) throws Exception
  {
    byte headerEncodingSize = 0;
    double labelDeltaX = 0, labelDeltaY = 0;
    if (labelPoint != null)
    {
      // first write the label point, then the true point
      double labelX = quantize(labelPoint.x);
      double labelY = quantize(labelPoint.y);

      labelDeltaX = labelX - lastX;
      labelDeltaY = labelY - lastY;

      // set the next point
      lastX = labelX;
      lastY = labelY;

      // The label delta is measured from the previous geometry's last point, and the true point is
      // then measured from the label point; one shared width covers both.
      headerEncodingSize = magnitudeCode(labelDeltaX, labelDeltaY); // get the byte encoding size
    }

    // read the point from the geometry
    p.getPoint(scratchPoint);

    double x = quantize(scratchPoint.x);
    double y = quantize(scratchPoint.y);

    double deltaX = x - lastX;
    double deltaY = y - lastY;

    // set the next point
    lastX = x;
    lastY = y;

    // combine tp and lp encoding size to get max
    byte tpEncodingSize = magnitudeCode(deltaX, deltaY);
    // One 3-bit code covers all deltas of this point, so the widest delta decides it.
    byte maxEncodingSize = (byte) Math.max(tpEncodingSize, headerEncodingSize);

    // If we don't have a label pt make sure we don't use encoding 1.
    if (labelPoint == null && maxEncodingSize == 1)
      maxEncodingSize = 2;

    // ok now write out the actual encoding size
    output.writeBits(maxEncodingSize, 3);

    // write out the deltas based on label point size
    if(labelPoint!=null)
    {
      writeDelta(output,maxEncodingSize,labelDeltaX,labelDeltaY);
    }
    writeDelta(output, maxEncodingSize, deltaX, deltaY);
  }

  private void writePointList(PointList pList, DoublePoint labelPoint) throws Exception
  {
    byte headerEncodingSize = 0;
    double labelDeltaX = 0, labelDeltaY = 0;
    if (labelPoint != null)
    {
      // first write the label point, then the true point
      double labelX = quantize(labelPoint.x);
      double labelY = quantize(labelPoint.y);

      labelDeltaX = labelX - lastX;
      labelDeltaY = labelY - lastY;

      // set the next point
      lastX = labelX;
      lastY = labelY;

      headerEncodingSize = magnitudeCode(labelDeltaX, labelDeltaY); // get the byte encoding size
    }

    if (pointBuffer == null)
    {
      pointBuffer = new double[2 * BATCH_SIZE];
    }
    // Reads two points into the buffer, four doubles.
    pList.getNextPoints(pointBuffer, 0, 2); // only read first 2 points

    double x1 = quantize(pointBuffer[0]);
    double y1 = quantize(pointBuffer[1]);

    double deltaX = x1 - lastX;
    double deltaY = y1 - lastY;

    // set the next point
    lastX = x1;
    lastY = y1;

    // combine tp and lp encoding size to get max
    byte tpEncodingSize1 = magnitudeCode(deltaX, deltaY);
    byte maxEncodingSize = (byte) Math.max(tpEncodingSize1, headerEncodingSize);

    // read the second point from the geometry
    double x2 = quantize(pointBuffer[2]);
    double y2 = quantize(pointBuffer[3]);

    double deltaX2 = x2 - lastX;
    double deltaY2 = y2 - lastY;

    // set the next point
    lastX = x2;
    lastY = y2;

    // combine tp and lp encoding size to get max
    byte tpEncodingSize2 = magnitudeCode(deltaX2, deltaY2);
    maxEncodingSize = (byte) Math.max(tpEncodingSize2, maxEncodingSize);

    // If we have a label pt make sure we don't use encoding 1.
    if (labelPoint != null && maxEncodingSize == 1)
      maxEncodingSize = 2;

    // write the encoding size, then the deltas
     output.writeBits(maxEncodingSize, 3);

     // write out the deltas based on label point size
     if (labelPoint != null)
     {
       writeDelta(output, maxEncodingSize, labelDeltaX, labelDeltaY);
     }
     writeDelta(output, maxEncodingSize, deltaX, deltaY);
     writeDelta(output, maxEncodingSize, deltaX2, deltaY2);
  }

  private void writeVectorGeometry(VectorGeometry g, boolean region, DoublePoint labelPoint) throws Exception
  {
    int numPartitions = g.getPointListCount();

    // A vector geometry must have at least one point list.
    if (numPartitions == 0)
    {
      throw new Exception("Invalid Vector Geometry!");
    }

    if (numPartitions !=1)
    {
      // write out the complex geometry
      int headerCode = region ? 4 : 5;
      output.writeBits(headerCode, 3);

      // Counts are offset by the lower bound of each band so no value is wasted: 2..257 fit in 8
      // bits, 258..65793 in 16 bits, 65794..16843009 in 24 bits. Example: 300 lists give sizetype
      // 1 and 300 - 258 = 42.
      if (numPartitions < 258)
      {
        // use 8 bits to write the size
        // offset by the minimum partition count of 2
        output.writeBits(0, 2); // sizetype
        output.writeBits(numPartitions - 2, 8);
      }
      else if (numPartitions < 65794)
      {
        // use 16 bits to write size
        output.writeBits(1, 2); // sizetype
        output.writeBits(numPartitions - 258, 16);
      }
      else if (numPartitions < 16843010)
      {
        output.writeBits(2, 2); // sizetype
        output.writeBits(numPartitions - 65794, 24);
      }
      else
      {
        output.writeBits(3, 2); // sizetype
        output.writeBits(numPartitions - 16843010, 24);
      }

      // now write out the points
      for (int i = 0; i < numPartitions; i++)
      {
        PointList pList = g.getNextPointList();
        // Only the first list carries the label point.
        writeLinePoints(pList, (i == 0) ? labelPoint : null);
      }
    }
    else
    {
      // write as a single list
      PointList pList = g.getNextPointList();
      // A region given as one list of exactly two points takes the short 2-bit header and
      // writePointList, which always reads exactly two points.
      if (pList.getPointCount() == 2 && region)
      {
        // region with one list of two points: write as a 2-point rectangle
        output.writeBits(1, 2);
        writePointList(pList, labelPoint);
      }
      else
      {
        // write out the complex geometry
        output.writeBits(region ? 24 : 28, 5);
        writeLinePoints(pList, labelPoint);
      }
    }
  }

  /**
   * Scales by the precision and rounds to a whole number.
   *
   * @param c double
   * @return double
   */
  private double quantize(double c)
  {
    // scale is the inverse of the coordinate system precision, so each coordinate becomes a whole
    // count of precision steps. Example: precision 0.01 gives scale 100, and 1.234 becomes 123.
    return MathUtil.round(c * scale, 1.0);
  }

  /**
   * Determine size to use to encode.
   *
   * @return byte - 0-7
   */
  private static byte magnitudeCode(double deltaX, double deltaY)
  {
    // Picks the narrowest signed width for both deltas: below 8 fits 4 bits, below 32 fits 6,
    // below 128 fits 8, below 2048 fits 12, below 32768 fits 16, below 8388608 fits 24, below 2^31
    // fits 32, else 64. Example: deltas 100 and -20 give code 2 (8 bits).
    double deltaMax = Math.max(Math.abs(deltaX), Math.abs(deltaY));
    int magnCode;
    if (deltaMax < 8.0)
    {
      magnCode = 0x0;
    }
    else if (deltaMax < 32.0)
    {
      magnCode = 0x1;
    }
    else if (deltaMax < 128.0)
    {
      magnCode = 0x2;
    }
    else if (deltaMax < 2048.0)
    {
      magnCode = 0x3;
    }
    else if (deltaMax < 32768.0)
    {
      magnCode = 0x4;
    }
    else if (deltaMax < 8388608.0)
    {
      magnCode = 0x5;
    }
    else if (deltaMax < 2147483648.0)
    {
      magnCode = 0x6;
    }
    else
    {
      magnCode = 0x7;
    }
    return (byte) magnCode;
  }

  private void writeSizeFields(boolean reuseStyle, int style, boolean reuseLabelStyle, int labelStyle) throws IOException
  {
    int styleBits = sizeBits(reuseStyle, style);
    int styleFlag = widthCode(styleBits);
    int labelBits = sizeBits(reuseLabelStyle, labelStyle);
    int labelFlag = widthCode(labelBits);
    output.writeBits(styleFlag, 2);
    output.writeBits(labelFlag, 2);
    if (styleFlag != 0)
      output.writeBits(style, styleBits);
    if (labelFlag != 0)
      output.writeBits(labelStyle, labelBits);
    // Pads the style fields plus their preceding bits to a byte boundary. Example: a new 4-bit
    // feature style and a reused label style give (68 - 4 - 0) % 8 = 0, so no padding; 8 and 4
    // bits give 56 % 8 = 0; 32 and 4 give 32 % 8 = 0.
    int padBits = (68 - styleBits - labelBits) % 8; // pad to a byte boundary
    if (padBits != 0)
      output.writeBits(0, padBits);
  }

  /**
   * Returns 0 when the index is reused, else the narrowest of 4, 8 or 32 bits that holds it; idx
   * 15 needs 4 bits, idx 16 needs 8.
   */
  private int sizeBits(boolean isReusing, int idx)
  {
    if (isReusing)  // nothing written
      return 0;
    else if (idx < 16) // 4 bit style num
      return 4;

    else if (idx < 256) // 8 bit style num
      return 8;

    return 32; // 32 bits for style number
  }

  /**
   * Maps a width from sizeBits to the 2-bit code written ahead of the value; 0 means nothing
   * follows.
   */
  private int widthCode(int widthBits)
  {
    switch (widthBits)
    {
      case 0:
        return 0;
      case 4:
        return 1;
      case 8:
        return 2;
      case 32:
        return 3;
    }
    return 0;
  }

  private void writeDelta(BitDataOutputStream out, byte enc, double dx, double dy) throws Exception
  {
    int bs[] =
      {
      4, 6, 8, 12, 16, 24, 32, 64,
    };

    int deltasize = 0;
    switch (enc) {
      case TI_XDENCODE_8BYTE:
        deltasize = 1;
        break;
      case TI_XDENCODE_16BYTE:
        deltasize = 2;
        break;
      case TI_XDENCODE_32BYTE:
        deltasize = 3;
        break;
      case TI_XDENCODE_64BYTE:
        deltasize = 4;
        break;
      case TI_XDENCODE_128BYTE:
        deltasize = 5;
        break;
      case TI_XDENCODE_256BYTE:
        deltasize = 6;
        break;
      case TI_XDENCODE_512BYTE:
        deltasize = 7;
        break;
      case TI_XDENCODE_1KBYTE:
        deltasize = 8;
        break;
      default: throw new Exception("Unknown Encoding");
    }

    // bit width of each delta
    int regDeltaSize = bs[deltasize - 1];

    if (64 == regDeltaSize)
    {
      // full-width deltas are written as doubles
      out.writeDouble(dx);
      out.writeDouble(dy);
    }
    else
    {
      // The cast truncates toward zero; the chosen width holds the delta only when magnitudeCode
      // picked it for this value.
      out.writeBits((int) dx, regDeltaSize);
      out.writeBits((int) dy, regDeltaSize);
    }
  }

  private void writeLinePoints(PointList pList, DoublePoint labelPoint) throws Exception
  {
    if (pointBuffer == null)
    {
      pointBuffer = new double[2 * BATCH_SIZE];
    }
    if (bodyBuffer == null)
    {
      // Deltas for the current run collect here first, because the run header (encoding and
      // length) must be written before its body and the length is only known when the run ends.
      bodyBuffer = new ByteArrayOutputStream(496); // initial size of the run body buffer
      bodyBits = new BitDataOutputStream(bodyBuffer);
    }

    int numPoints = pList.getPointCount();
    if (labelPoint != null)
      ++numPoints; // include the label point in the point count
    // A list with no points and no label point cannot be written.
    if (numPoints < 1)
      throw new Exception("Invalid PointList!");

    byte runEncoding = -1;
    int runLength = 0;
    int buf = 0;
    int numRemainingPoints;
    int numPointsToRead;

    for (int i = 0; i < numPoints; ++i)
    {
      // read points in batches of up to BATCH_SIZE
      if ((i == 0) || (buf >= 2 * BATCH_SIZE))
      {
        numRemainingPoints = numPoints - i;
        // The label point takes one slot of numPoints but is not read from the list, so the first
        // batch reads one point fewer.
        if ((i == 0) && (labelPoint != null))
          numRemainingPoints--;
        numPointsToRead = (numRemainingPoints < BATCH_SIZE) ? numRemainingPoints : BATCH_SIZE;
        pList.getNextPoints(pointBuffer, 0, numPointsToRead);
        buf = 0;
      }

      double x, y;
      if ((0 == i) && (labelPoint != null))
      {
        // the label point is written as the first point
        x = labelPoint.x;
        y = labelPoint.y;
        x = quantize(x);
        y = quantize(y);
      }
      else
      {
        x = quantize(pointBuffer[buf++]);
        y = quantize(pointBuffer[buf++]);
      }

      double dx = x - lastX; // relative X value
      double dy = y - lastY; // relative Y value

      double intdx = Math.floor(dx);
      double intdy = Math.floor(dy);

      // do not store more locations if rounding of deltas is ZERO, except for the first pt in a list
      if ((0.0 == intdx) && (0.0 == intdy) && (0 != i))
        continue;

      // remember this point for the next delta
      lastX = x;
      lastY = y;

      // determine type of encoding
      byte encoding = magnitudeCode(dx, dy);
      // Encoding 1 is never used inside point runs; deltas that would need 6 bits are widened to 8
      // bits.
      if (encoding == TI_XDENCODE_16BYTE)
        encoding = TI_XDENCODE_32BYTE; // encoding 1 is not used for point runs

      // A run header holds a 5-bit length, so a run is cut at 31 points; a change of encoding also
      // starts a new run, because every delta in a run shares one width.
      if ((31 == runLength) || (runEncoding != encoding)) // new header if max run length reached
      {
        // Nothing is buffered before the first point, so the first header is deferred until a
        // second run starts or the loop ends.
        if (i != 0) // flush, emitting header
          flushRun(runEncoding, runLength);

        runLength = 0;
        runEncoding = encoding;
      }

      writeDelta(bodyBits, runEncoding, dx, dy);

      runLength++;
    }

    // flush rest of buffer
    if (runLength > 0)
    {
      flushRun(runEncoding, runLength);
    }

    // end-of-list marker byte
    output.write(0x0);

  } // end writeLinePoints


  private void flushRun(byte encoding, int runLength) throws IOException
  {
    output.writeBits(encoding, 3); // encoding of the run
    output.writeBits(runLength, 5); // length of the run

    // copy body bits data to main output
    bodyBits.flush();
    bodyBuffer.writeTo(output);
    bodyBuffer.reset();
  }

  // delta encoding keys, 3 bits (0-7)

  private static final byte TI_XDENCODE_8BYTE = 0;  // 4 bit width
  private static final byte TI_XDENCODE_16BYTE = 1;  // 6 bit width
  private static final byte TI_XDENCODE_32BYTE = 2;  // 8 bit width
  private static final byte TI_XDENCODE_64BYTE = 3;  // 12 bit width
  private static final byte TI_XDENCODE_128BYTE = 4; // 16 bit width
  private static final byte TI_XDENCODE_256BYTE = 5; // 24 bit width
  private static final byte TI_XDENCODE_512BYTE = 6; // 32 bit width
  private static final byte TI_XDENCODE_1KBYTE = 7; // 64 bit width

}
