/*
 * Decodes a bit-packed MSF feature stream into features, one at a time. The constructor reads the
 * header: table description, coordinate system, coordinate scale, column descriptors, primary key
 * indices, raster flag and a default rendition. getNextFeature then reads records in order, adding
 * rendition records to lists and returning when it reads a feature record. The feature, its
 * geometries and its point lists are reused objects that each call overwrites. Coordinates are
 * deltas accumulated in currentX and currentY across the whole stream, so records must be read
 * strictly in sequence. The stream's version selects the record, rendition and null encodings.
 */
package com.zalberio.dp.util.msf;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.io.BitDataInputStream;
import com.zalberio.util.CoordSysParams;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.Logger;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.RenditionXml;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;
import java.util.zip.Inflater;

/**
 * Implementation of FeatureSet that reads data from an encoded MSF bit packed stream.
 * The MSF stream header will have been read and passed
 * to the constructor.
 *
 */
public final class MsfFeatureSet implements FeatureSet
{
  private static final String RASTER_TYPE_NAME = "raster";

  /**
   * Bit patterns of positive zero. v4 attributes compare raw bits, so only +0.0 is followed by a
   * null suppression flag, and -0.0 is read as a plain value.
   */
  private static final int ZERO_FLOAT_BITS  = Float.floatToIntBits(0.0f);
  private static final long ZERO_DOUBLE_BITS = Double.doubleToLongBits(0.0d);

  private BitDataInputStream bitInput;
  private Inflater inflater;
  private Vector attributeInfos;  //list of AttributeInfo objects describing the stream attributes
  private Vector renditions;  // renditions received to date at feature level
  private Vector labelRenditions;  // label renditions received to date at feature level
  /**
   * Running totals of the coordinate deltas, in scaled units. They are set only in the
   * constructor, so every decoded point depends on all earlier points in the stream.
   */
  private double currentX;
  private double currentY;
  private Rendition rendition;  // rendition read from the stream header
  private int renditionIndex;  //index of last rendition used
  private int labelRenditionIndex;   //index of last label rendition used - v4 only
  private TableInfoImpl tableInfo;
  /**
   * Divisor that turns the accumulated totals into the coordinates stored in geometries.
   */
  private double coordScale;
  private double[] coordBuffer;  // preallocated buffer for decoding points
  /**
   * Shared label point, filled for each feature that has one and handed to its geometry; the next
   * feature overwrites it.
   */
  private DoublePoint labelPoint;

  /**
   * Storage for two-point lines, created on first use and refilled in place.
   */
  private PointListImpl pointList;
  private PointListImpl[] pointLists;
  /**
   * Holder for single point list geometries; readPointList gives it a new array for each feature.
   */
  private PointListImpl labelPointList;
  private PointListImpl[] labelPointLists;

  /**
   * Returned by every getNextFeature call, so callers must copy what they need before the next
   * call.
   */
  private FeatureImpl feature;
  private PointGeometryImpl pointGeometry;
  private VectorGeometryImpl vectorGeometry;

  /**
   * Free PointBuffer objects that readPointList reuses instead of allocating new chunk storage for
   * each list.
   */
  private Vector bufferPool;
  /**
   * Buffers filled while reading the current point list, in stream order.
   */
  private Vector activeBuffers;

  private int version;

  /**
   * Reads an uncompressed stream; with no inflater, end of stream logs no compression figures.
   */
  MsfFeatureSet(InputStream input, int version) throws Exception, IOException, MSFMalformedException
  {
    this(new BitDataInputStream(input), null, version);
  }
  
  
  /**
   * Reads the header in the fixed order the format needs. Throws MSFMalformedException when the
   * key count exceeds the column count or a key index falls outside the columns.
   */
  MsfFeatureSet(BitDataInputStream bitInput, Inflater inflater, int version) throws Exception, IOException, MSFMalformedException
  {
    attributeInfos = null;
    renditions = new Vector();
    labelRenditions = new Vector();
    currentX = currentY = 0.0d;
    rendition = null;
    labelPoint = new DoublePoint();
    renditionIndex = labelRenditionIndex = 0;
    coordBuffer = new double[2];
    this.tableInfo = null;
    this.bitInput = bitInput;

    pointList = null;
    pointLists = null;
    labelPointList = null;
    labelPointLists = null;
    this.feature = new FeatureImpl();
    this.pointGeometry = new PointGeometryImpl();
    this.vectorGeometry = new VectorGeometryImpl();
    this.bufferPool = new Vector();
    this.activeBuffers = new Vector();
    
    this.inflater = inflater;

    this.version = version;

    // extract header data
    ParamList tableDesc = new ParamList(((DataInputStream) bitInput).readUTF());

    // The coordinate system is shared by both reusable geometries.
    CoordSys coordSys = CoordSysParams.createCoordSys(new ParamList(((DataInputStream) bitInput).readUTF()));
    this.pointGeometry.setCoordSys(coordSys);
    this.vectorGeometry.setCoordSys(coordSys);
    coordScale = ((DataInputStream) bitInput).readDouble();

    String[] fieldNames = null;
    int[] fieldTypes = null;

    int fieldCount = 0;
    // When the first marker is -1, attributeInfos stays null, so the table has zero columns and
    // the feature has no attributes.
    readAttributeInfos();
    if (attributeInfos != null)
    {
      fieldCount = attributeInfos.size();
      fieldNames = new String[fieldCount];
      fieldTypes = new int[fieldCount];
      // One Attribute per column, reused for every feature; readAttributeValues overwrites their
      // values.
      Attribute[] reusableAttributes = new Attribute[fieldCount];
      for (int i=0; i<fieldCount; i++)
      {
        AttributeInfo attributeInfo = (AttributeInfo) attributeInfos.elementAt(i);
        fieldNames[i] = attributeInfo.name;
        fieldTypes[i] = attributeInfo.columnType;
        reusableAttributes[i] = new Attribute();
      }
      feature.setAttributes(reusableAttributes);
    }

    //read key information
    PrimaryKey primaryKey = null;
    int[] primaryKeyIndices = null;
    int primaryKeyCount = ((DataInputStream) bitInput).readInt();
    if (primaryKeyCount > 0)
    {
      // Example: a count of 3 with 2 columns fails here, before any index is read.
      if (primaryKeyCount > fieldCount)
      {
        throw new MSFMalformedException("Invalid primary key count: " + primaryKeyCount);
      }
      Attribute[] keyAttributes = new Attribute[primaryKeyCount];
      Attribute[] attributes = feature.getAttributes();
      primaryKeyIndices = new int[primaryKeyCount];
      for (int i=0; i<primaryKeyCount; i++)
      {
         int keyIndex = ((DataInputStream) bitInput).readInt();
         if (attributes == null || keyIndex < 0 || keyIndex >= attributes.length)
         {
           throw new MSFMalformedException("Invalid primary key index: " + keyIndex);
         }
         primaryKeyIndices[i] = keyIndex;
         // Key attributes are the same objects as the feature's columns, so the key reflects the
         // current feature's values.
         keyAttributes[i] = attributes[keyIndex];
      }
      primaryKey = new PrimaryKey(keyAttributes);
    }
    feature.setPrimaryKey(primaryKey);

    //raster
    boolean hasRaster = ((DataInputStream) bitInput).readBoolean();

    // tableInfo keeps the key indices so that applyPrimaryKey can rebuild the key for each
    // feature.
    this.tableInfo = new TableInfoImpl(tableDesc, coordSys, fieldNames, fieldTypes, fieldCount, primaryKeyIndices, hasRaster);
    // A rendition string follows the header. It is returned by getRendition and is not added to
    // the renditions list.
    this.rendition = readRendition();
  }

  /**
   * Replaces the table info with one that differs only in its key indices. applyPrimaryKey uses
   * them for every later feature, so each index must lie within the column count.
   */
  public void setTableInfoPrimaryKeyIndexes(int[] primaryKeyIndices)
  {
    this.tableInfo = new TableInfoImpl(this.tableInfo.getTableDesc(), this.tableInfo.getCoordSys(),
            this.tableInfo.getColumnNames(), this.tableInfo.getColumnTypes(),
            this.tableInfo.getColumnCount(), primaryKeyIndices, this.tableInfo.hasRaster());
  }


  /**
   * Closes the underlying stream and drops references; the set cannot be read afterwards.
   */
  public void dispose() throws IOException
  {
    ((FilterInputStream) this.bitInput).close();
    this.bitInput = null;
    this.inflater = null;
    this.attributeInfos = null;
    this.renditions = null;
    this.rendition = null;
    this.tableInfo = null;
    this.coordBuffer = null;
    this.feature = null;
    this.pointGeometry = null;
    this.vectorGeometry = null;
    this.bufferPool = null;
    this.activeBuffers = null;
  }

  /**
   * Encodings 0 to 7 select widths of 4, 6, 8, 12, 16, 24, 32 or 64 bits; 64 uses two readDouble
   * calls. Each value read is a delta added to currentX or currentY, and the total divided by
   * coordScale is stored. Example: coordScale 100, currentX 1000 and a delta of 25 give currentX
   * 1025 and an ordinate of 10.25. Encodings above 7 throw MSFMalformedException.
   */
  private void decodeCoordinate(byte encoding, double[] ordinates, int start) throws IOException,
      MSFMalformedException
  {
    int precision;
    switch (encoding)
    {
      case 0:
        precision = 4;
        break;
      case 1:
        precision = 6;
        break;
      case 2:
        precision = 8;
        break;
      case 3:
        precision = 12;
        break;
      case 4:
        precision = 16;
        break;
      case 5:
        precision = 24;
        break;
      case 6:
        precision = 32;
        break;
      case 7:
        precision = 64;
        break;
      default:
        throw new MSFMalformedException();
    }
    if(precision ==64)
    {
      ordinates[start] = ((DataInputStream) bitInput).readDouble();
      ordinates[start +1] = ((DataInputStream) bitInput).readDouble();
    }
    else
    {
      ordinates[start] = (double) bitInput.readSignedBits(precision);
      ordinates[start + 1] = (double) bitInput.readSignedBits(precision);
    }

    // Deltas are relative to the previous point read anywhere in the stream, label points
    // included.
    currentX += ordinates[start];
    currentY += ordinates[start + 1];

    ordinates[start] = currentX / coordScale;
    ordinates[start+1] = currentY / coordScale;    
  }

  /**
   * Reads column descriptors until a -1 marker byte. Each other marker is followed by an int and a
   * UTF string, and becomes one AttributeInfo, in stream order.
   */
  private void readAttributeInfos() throws IOException, MSFMalformedException
  {
    byte columnMarker = ((DataInputStream) bitInput).readByte();
    while (-1 != columnMarker)
    {
      if (null == attributeInfos)
      {
        attributeInfos = new Vector();
      }

      AttributeInfo attributeInfo =
          new AttributeInfo(columnMarker, ((DataInputStream) bitInput).readInt(), ((DataInputStream) bitInput).readUTF());
      attributeInfos.addElement(attributeInfo);
      columnMarker = ((DataInputStream) bitInput).readByte();
    }
  }

  /**
   * Reads one value per attribute, in column order. The AttributeInfo data type picks the width
   * and the version picks the null encoding. In v4, a zero, an empty string or
   * Attribute.DATE_NULL_VALUE is followed by a boolean that makes the value null when true; other
   * values carry no flag. v3 strings and dates are preceded by a presence boolean, and v1 and v2
   * values are always present. Unknown types throw MSFMalformedException; unknown versions throw
   * RuntimeException.
   */
  private void readAttributeValues(Attribute[] attributes) throws MSFMalformedException, IOException
  {
    if ((attributeInfos == null) || (attributes == null))
    {
      return;
    }

    for (int i=0; i < attributes.length; i++)
    {
      AttributeInfo attributeInfo = (AttributeInfo) attributeInfos.elementAt(i);
      switch (attributeInfo.dataType)
      {
        case 9:
        {
          // Boolean column: one byte, where 2 means null, 0 means false and any other value means
          // true.
          byte value =  ((DataInputStream) bitInput).readByte();
          if (value == 2)
          {
            attributes[i].set((java.lang.Boolean)null);
          }
          else
          {
            attributes[i].set(value != 0);
          }
          break;
        }
        case 1:
        {
          byte value = ((DataInputStream) bitInput).readByte();
          switch (this.version)
          {
            case 1:
            case 2:
            case 3:
              attributes[i].set(value);
              break;

            case 4:
              // Example: byte 0 then true gives null; byte 0 then false gives 0; byte 5 reads no
              // flag.
              if (value == 0)
              {
                boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                if (suppressionBit)
                {
                  attributes[i].set((java.lang.Integer)null);
                  break;
                }
              }
              attributes[i].set(value);
              break;
            default:
              throw new RuntimeException("Unknown version being read: " + this.version);
          }
          break;
        }
        case 2:
        {
            short value = ((DataInputStream) bitInput).readShort();
            switch (this.version)
            {
              case 1:
              case 2:
              case 3:
                attributes[i].set(value);
                break;

              case 4:
                if (value == 0)
                {
                  boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                  if (suppressionBit)
                  {
                    attributes[i].set((java.lang.Integer)null);
                    break;
                  }
                }
                attributes[i].set(value);
                break;
              default:
                throw new RuntimeException("Unknown version being read: " + this.version);
            }
            break;
          }
          case 4:
          {
              int value = ((DataInputStream) bitInput).readInt();
              switch (this.version)
              {
                case 1:
                case 2:
                case 3:
                  attributes[i].set(value);
                  break;

                case 4:
                  if (value == 0)
                  {
                    boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                    if (suppressionBit)
                    {
                      attributes[i].set((java.lang.Integer)null);
                      break;
                    }
                  }
                  attributes[i].set(value);
                  break;
                default:
                  throw new RuntimeException("Unknown version being read: " + this.version);
              }
              break;
            }
            case 5:
            {
                float value = ((DataInputStream) bitInput).readFloat();
                switch (this.version)
                {
                  case 1:
                  case 2:
                  case 3:
                    attributes[i].set(value);
                    break;

                  case 4:
                    if (Float.floatToIntBits(value) == ZERO_FLOAT_BITS)
                    {
                      boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                      if (suppressionBit)
                      {
                        // Float and double nulls are both stored as a null Double.
                        attributes[i].set((java.lang.Double)null);
                        break;
                      }
                    }
                    attributes[i].set(value);
                    break;
                  default:
                    throw new RuntimeException("Unknown version being read: " + this.version);
                }
              break;
            }
            case 6:
            {
                double value = ((DataInputStream) bitInput).readDouble();
                switch (this.version)
                {
                  case 1:
                  case 2:
                  case 3:
                    attributes[i].set(value);
                    break;

                  case 4:
                    if (Double.doubleToLongBits(value) == ZERO_DOUBLE_BITS)
                    {
                      boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                      if (suppressionBit)
                      {
                        attributes[i].set((java.lang.Double)null);
                        break;
                      }
                    }
                    attributes[i].set(value);
                    break;
                  default:
                    throw new RuntimeException("Unknown version being read: " + this.version);
                }
                break;
              }

          case 7:
          {
              switch (this.version)
              {
                case 1:
                case 2:
                  attributes[i].set(((DataInputStream) bitInput).readUTF());
                  break;

                case 3:
                  // In v3, a false presence flag means null, and no string follows.
                  boolean hasValue =   ((DataInputStream) bitInput).readBoolean();
                  if (hasValue)
                  {
                    attributes[i].set(((DataInputStream) bitInput).readUTF());
                  }
                  else
                  {
                    attributes[i].set((String) null);
                  }
                  break;

                case 4:
                  String value = ((DataInputStream) bitInput).readUTF();
                  if (value.equals(""))
                  {
                    boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                    if (suppressionBit)
                    {
                      attributes[i].set((String)null);
                      break;
                    }
                  }
                  attributes[i].set(value);
                  break;
                default:
                  throw new RuntimeException("Unknown version being read: " + this.version);
              }
              break;
            }
        case 10:
         {
             switch (this.version)
            {
              case 1:
              case 2:
                attributes[i].set(new Date(((DataInputStream) bitInput).readLong()));
                break;

              case 3:
                boolean hasValue =   ((DataInputStream) bitInput).readBoolean();
                if (hasValue)
                {
                  attributes[i].set(new Date(((DataInputStream) bitInput).readLong()));
                }
                else
                {
                  attributes[i].set((java.util.Date)null);
                }
                break;

              case 4:
                Date value = new Date(((DataInputStream) bitInput).readLong());
                if (value.equals(Attribute.DATE_NULL_VALUE))
                {
                  boolean suppressionBit =   ((DataInputStream) bitInput).readBoolean();
                  if (suppressionBit)
                  {
                    attributes[i].set((java.util.Date)null);
                    break;
                  }
                }
                attributes[i].set(value);
                break;
              default:
                throw new RuntimeException("Unknown version being read: " + this.version);
            }
            break;
          }

          default:
            throw new MSFMalformedException();
      }
    }
  }


  //applies primary key info to the feature.
  private void applyPrimaryKey(FeatureImpl feature)
  {
      // Rebuilds the key from the table info's indices for every feature, so indices set by
      // setTableInfoPrimaryKeyIndexes take effect. Null indices give a feature without a key.
      int[] primaryKeyIndices = this.tableInfo.getPrimaryKeyInfo();
      PrimaryKey primaryKey = null;
      if (primaryKeyIndices != null)  // key exists
      {
        Attribute[] attributes = feature.getAttributes();
        int primaryKeyCount = primaryKeyIndices.length;
        Attribute[] keyAttributes = new Attribute[primaryKeyCount];
        for (int i=0; i<primaryKeyCount; i++)
        {
           keyAttributes[i] = attributes[primaryKeyIndices[i]];
        }
        primaryKey = new PrimaryKey(keyAttributes);
      }
      feature.setPrimaryKey(primaryKey);
  }

  public Rendition getRendition()
  {
    return this.rendition;
  }


  /**
   * Reads a UTF parameter list. An empty string yields null; otherwise its rendition entry is
   * parsed by RenditionXml.
   */
  private Rendition readRendition() throws IOException, MSFMalformedException, Exception
  {
    Rendition rendition = null;
    String renditionParamList = ((DataInputStream) bitInput).readUTF();
    if (renditionParamList.length() > 0)
    {
      ParamList params = new ParamList(renditionParamList);
      rendition = RenditionXml.createRendition(params.getString("rendition"));
    }
    return rendition;
  }


  /**
   * Read a rendition count. This method will work with
   * both v1 - v3 and >=v4 renditions.
   */
  private int readRenditionCount() throws IOException
  {
    boolean longCount;
    int recordCount = 0;
    // v1-v3 use a fixed 15-bit count, where 0x7FFF (all bits set) marks end of stream for the
    // caller. v4 uses one flag bit that selects a 29-bit or a 13-bit count.
    if (this.version<=3)
    {
      recordCount = this.bitInput.readBits(15);
    }
    else
    {
      longCount = (this.bitInput.readBits(1)==1);
      recordCount = this.bitInput.readBits(longCount ? 29 : 13);
    }
    return recordCount;
  } //readRenditionCount()


  /**
   * Maps a 2-bit encoding to the width of a rendition index: 0 means no index follows, and 1 to 3
   * give 4, 8 or 32 bits.
   */
  private int renditionBitsFor(int encoding) throws IOException, MSFMalformedException
  {
    int bits = 0;
    switch (encoding)
    {
      case 0:
        // no rendition (bits = 0)
        break;
      case 1:
        bits = 4;
        break;
      case 2:
        bits = 8;
        break;
      case 3:
        bits = 32;
        break;
      default:
        throw new MSFMalformedException("Invalid rendition encoding: "+encoding);
    }
    return bits;
  } //renditionBitsFor()


  /**
   * Reads records until it reaches a feature or the end of the stream. Rendition records are added
   * to the renditions or label renditions list and the loop continues. A feature record fills and
   * returns the shared feature, and end of stream returns null. Rendition records must come before
   * the features whose indices refer to them.
   */
  public Feature getNextFeature() throws IOException, MSFMalformedException, Exception
  {
    boolean endOfStream = false;

    loop:
    for (;;)
    {
      int recordType = -1;
      boolean reuseRendition = false;

      // v1-v3 use a one bit record type, v4 a two bit one
      if (this.version<=3)
      {
        // In v1-v3, 0 is a feature and 1 a rendition record. In v4, 0 is a feature, 1 a rendition,
        // 2 a label rendition and 3 end of stream.
        recordType = (this.bitInput.readBits(1)==1)?1:0;
      }
      else
      {
        recordType = this.bitInput.readBits(2);
      }
      switch (recordType)
      {
        case 0:
        {
          if (this.version<=3)
          {
            // In v1-v3, a set bit means the feature reuses the previous rendition index, and no
            // short index follows.
            reuseRendition = (this.bitInput.readBits(1)==1);
          }
          break;
        }
        case 1:
          {
            int recordCount = readRenditionCount();
            // The count itself is used only as the v1-v3 end marker.
            if ((this.version>3) || (recordCount!=0X7FFF))
            {
              Rendition renderable = readRendition();
              this.renditions.addElement(renderable);
            }
            else
            {
              endOfStream = true;
              break loop;
            }
            break;
          }
        case 2:
          {
            // The count is read to keep the bit position and is then ignored.
            readRenditionCount();
            Rendition label = readRendition();
            this.labelRenditions.addElement(label);
            break;
          }
        case 3:
          {
            // The end record must carry 14 set bits; otherwise the stream is rejected.
            int eos = this.bitInput.readBits(14);
            if (eos!=0x3FFF) throw new MSFMalformedException("Invalid bits at end of stream");
            endOfStream = true;
            break loop;
          }
      }

      if (recordType==0)
      {

        // A set bit means the geometry data begins with a label point, decoded into the shared
        // labelPoint.
        DoublePoint labelPoint = (this.bitInput.readBits(1)==1)?this.labelPoint:null;

        // In the 5-bit geometry code, 31 means none. With bit 16 clear, it is a point (bit 8
        // clear) or a two-point line (bit 8 set), and the low 3 bits give the coordinate encoding.
        // With bit 16 set, it is several point lists (bit 8 clear, low 2 bits as the part count
        // encoding) or one list (bit 8 set), and bit 4 chooses region over line. Example: 20 gives
        // several parts, part encoding 0, region.
        int primaryGeometryType = this.bitInput.readBits(5);

        if (primaryGeometryType==31)
        {
          this.feature.setGeometry(null);
        }
        else
        {
          if ((primaryGeometryType&16)==0)
          {
            if ((primaryGeometryType&8)==0)  // point
            {
              byte encoding = (byte)(primaryGeometryType&7);
              this.readPointGeometry(encoding, labelPoint, this.pointGeometry);
              this.feature.setGeometry(this.pointGeometry);
            }
            else  // two-point line
            {
              this.vectorGeometry.setType(Geometry.TYPE_LINE);
              byte encoding = (byte)(primaryGeometryType&7);
              this.readLineGeometry(encoding, labelPoint, this.vectorGeometry);
              this.feature.setGeometry(this.vectorGeometry);
            }
          }
          else  // geometry made of point lists
          {
            if ((primaryGeometryType&8)==0)  // several point lists
            {
              byte encoding = (byte)(primaryGeometryType&3);
              this.readMultiPartGeometry(encoding, labelPoint, this.vectorGeometry);
            }
            else  // single point list
            {
              // The single list holder is created once and reused.
              if (this.labelPointLists == null)
              {
                this.labelPointList = new PointListImpl();
                this.labelPointLists = new PointListImpl[]{this.labelPointList};
              }
              this.readPointList(labelPoint, this.labelPointList);
              this.vectorGeometry.setPointLists(this.labelPointLists);
              this.vectorGeometry.setLabelPoint(labelPoint);
            }

            if ((primaryGeometryType&4)==0)
            {
              this.vectorGeometry.setType(Geometry.TYPE_LINE);
            }
            else
            {
              this.vectorGeometry.setType(Geometry.TYPE_REGION);
            }
            this.feature.setGeometry(this.vectorGeometry);
          }
        }

        if (this.version>3)
        {
          // v4 indices are 1-based positions in the lists received so far, and 0 means no
          // rendition. Example: index 2 picks the second rendition record read.
          this.readRenditionIndices();
          this.feature.setRendition((this.renditionIndex==0)?null:
                                    (Rendition)this.renditions.elementAt(this.renditionIndex-1));
          this.feature.setLabelRendition((this.labelRenditionIndex==0)?null:
                                         (Rendition)this.labelRenditions.elementAt(this.labelRenditionIndex-1));
        }
        else
        {
          // Get the rendition from the previous feature
          // These were starting from 1 so decrement to get an index in the vector
          int index = reuseRendition?this.renditionIndex:(this.renditionIndex=((DataInputStream)this.bitInput).readShort());
          // The short is kept in renditionIndex, so a later feature with the reuse bit gets the
          // same rendition.
          this.feature.setRendition((index==0)?null:(Rendition)this.renditions.elementAt(index-1));
          this.feature.setLabelRendition(null);
        }

        break;
      }

    }  // end for

    // Compression totals are logged only for streams read through an inflater.
    if (endOfStream)
    {
        if (this.inflater != null)
        {
            Logger.log("MSF stream was " + this.inflater.getTotalIn() + " bytes compressed, " + this.inflater.getTotalOut() + " bytes uncompressed.", Logger.LOG_LEVEL_INFO);
        }
      return (FeatureImpl)null;
    }

    // With a raster column, each feature carries a raster parameter string after its rendition
    // data. An empty string means no raster; otherwise its raster entry is created as an
    // EncodedRaster and decoded.
    if (this.tableInfo.hasRaster())
    {
      String rasterParamList = ((DataInputStream) bitInput).readUTF();
      MIRaster raster = null;
      if (rasterParamList.length()>0)
      {
        ParamList params = new ParamList(rasterParamList);
        EncodedRaster encoded = (EncodedRaster) params.create(RASTER_TYPE_NAME);
        raster = encoded.decode();
      }
      feature.setRaster(raster);
    }
    else
    {
      feature.setRaster(null);
    }

    // Attributes come last in a feature record, after any raster string.
    readAttributeValues(feature.getAttributes());
    applyPrimaryKey(feature);
    return this.feature;
  }


  // Reads geometry which is known to be a point.
  // Part info has already been extracted from stream
  private void readPointGeometry(byte encoding, DoublePoint labelPoint, PointGeometryImpl geometry)
          throws IOException, MSFMalformedException
  {
    // The label point comes before the point and uses the same encoding and the same running
    // totals.
    if (labelPoint!=null)
    {
      decodeCoordinate(encoding, this.coordBuffer, 0);
      labelPoint.x = this.coordBuffer[0];
      labelPoint.y = this.coordBuffer[1];
    }
    geometry.setLabelPoint(labelPoint);
    decodeCoordinate(encoding, this.coordBuffer, 0);
    geometry.setPoint(this.coordBuffer[0],this.coordBuffer[1]);
  }

  // Reads geometry which is known to be a two-point line.
  // Part info has already been extracted from stream
  private void readLineGeometry(byte encoding, DoublePoint labelPoint, VectorGeometryImpl geometry)
          throws IOException, MSFMalformedException
  {
    if (labelPoint!=null)
    {
      decodeCoordinate(encoding, this.coordBuffer, 0);
      labelPoint.x = this.coordBuffer[0];
      labelPoint.y = this.coordBuffer[1];
    }
    geometry.setLabelPoint(labelPoint);

    // The four-double array is created once and overwritten for each line, so every line geometry
    // shares it.
    if (this.pointLists==null)
    {
      this.pointList = new PointListImpl();
      this.pointList.m_pts = new double[4];
      this.pointLists = new PointListImpl[]{pointList};
    }

    decodeCoordinate(encoding, this.pointList.m_pts, 0);
    decodeCoordinate(encoding, this.pointList.m_pts, 2);

    geometry.setPointLists(this.pointLists);
  }

  // Reads geometry which is known to consist of several point lists.
  // Part info has already been extracted from stream
  private void readMultiPartGeometry(byte encoding, DoublePoint labelPoint, VectorGeometryImpl geometry)
          throws IOException, MSFMalformedException
  {
    PointListImpl[] lists = null;
    int partCount = 0;

    // Each wider encoding starts where the narrower one ends. A byte + 2 covers 2 to 257, a short
    // + 258 covers 258 to 65793, and 24 bits + 65794 covers 65794 to 16843009. An int + 16843010
    // continues from there.
    switch (encoding)
    {
      case 0:
        partCount = ((DataInputStream) bitInput).readUnsignedByte() + 2;
        break;
      case 1:
        partCount = ((DataInputStream) bitInput).readUnsignedShort() + 258;
        break;
      case 2:
        partCount = bitInput.readBits(24) + 65794;
        break;
      case 3:
        partCount = ((DataInputStream) bitInput).readInt() + 16843010;
        break;
    }

    // A large enough int makes the sum overflow to a negative value, which is rejected here.
    if (partCount < 0)
    {
      throw new MSFMalformedException("Invalid part count: " + partCount);
    }

    // parts are collected as they are read, so storage grows with the stream content
    Vector parts = new Vector();

    for (int i=0; i<partCount; i++)
    {
      // Only the first part may begin with the label point, and each part gets a new
      // PointListImpl.
      parts.addElement(readPointList((i==0)?labelPoint:null, null));
    }

    lists = new PointListImpl[parts.size()];
    parts.copyInto(lists);

    geometry.setPointLists(lists);
    geometry.setLabelPoint(labelPoint);
  }

  //Reads a PointList from a the stream
  private PointListImpl readPointList(DoublePoint labelPoint, PointListImpl list) throws IOException, MSFMalformedException
  {
    // Reads chunks, each a 3-bit coordinate encoding and a 5-bit point count (1 to 31), until a
    // count of 0. It then joins their coordinates into one new array on list; offset counts
    // points, not ordinates. When labelPoint is given, the first chunk's first point is the label
    // point and is not part of the list. Example: chunks of 31 and 5 points give 36 points in a
    // 72-double array.
    int offset = 0;
    int paramIndex = 0;

    if (list==null) list = new PointListImpl();
    // Clears buffers left from earlier reads, so that only this list's chunks are joined.
    this.activeBuffers.setSize(0);

    for (;;) // loop until we hit params==0 (terminating)
    {
      byte encoding = (byte)this.bitInput.readBits(3);
      int params = this.bitInput.readBits(5);

      if (params==0) break;

      PointBuffer buffer = obtainBuffer();

      if (paramIndex==0 && labelPoint!=null)
      {
        // The label point uses up one of the chunk's counted points.
        --params;
        decodeCoordinate(encoding, buffer.coords, 0);
        labelPoint.x = buffer.coords[0];
        labelPoint.y = buffer.coords[1];
        paramIndex = 1;
      }

      offset += params;

      for (int i=0; i<params; i++) decodeCoordinate(encoding, buffer.coords, i*2);

      // Ordinates, two per point, for the copy below.
      buffer.count = params*2;

      this.activeBuffers.addElement(buffer);
    }

    if (offset>0)
    {
      list.m_pts = new double[offset*2];
      offset=0;
      for (int bufferIdx=0, bufferCount=this.activeBuffers.size(); bufferIdx<bufferCount; bufferIdx++)
      {
        PointBuffer buffer = (PointBuffer)this.activeBuffers.elementAt(bufferIdx);
        System.arraycopy(buffer.coords, 0, list.m_pts, offset, buffer.count);
        offset+=buffer.count;
        // Each buffer goes back to the pool once copied.
        recycleBuffer(buffer);
      }
      return list;
    }
    else
    {
      // A list with no points becomes just the label point, or throws when there is no label
      // point.
      if (labelPoint!=null)
      {
        list.m_pts = new double[]{labelPoint.x,labelPoint.y};
        return list;
      }
      else throw new MSFMalformedException("Found invalid PointList (length == 0)");
    }
  }

  /**
   * Reads two 2-bit encodings, then the rendition and label rendition indices they call for. An
   * encoding of 0 keeps the previous index, and padding rounds the bits read here up to whole
   * bytes.
   */
  private void readRenditionIndices() throws IOException, MSFMalformedException
  {
    int recordBits = 4;
    int renditionEncoding = this.bitInput.readBits(2);
    int labelEncoding = this.bitInput.readBits(2);
    int renditionBits = this.renditionBitsFor(renditionEncoding);
    if (renditionBits!=0) recordBits += renditionBits;
    int labelRenditionBits = this.renditionBitsFor(labelEncoding);
    if (labelRenditionBits!=0) recordBits += labelRenditionBits;

    // without index bits the rendition of the previous feature is kept
    if (renditionBits!=0)
    {
      this.renditionIndex = this.bitInput.readBits(renditionBits);
    }

    if (labelRenditionBits!=0)
    {
      labelRenditionIndex = this.bitInput.readBits(labelRenditionBits);
    }
    // Example: index widths of 4 and 8 give 16 bits and no padding, while 4 and 4 give 12 bits and
    // 4 padding bits. recordBits is at most 68, so the value before the modulo stays positive.
    int padding = (((8*9)-recordBits)%8);
    if (padding!=0) this.bitInput.readBits(padding);
  } //readRenditionIndices()



  /**
   * Takes the last pooled buffer, or a new one when the pool is empty.
   */
  private PointBuffer obtainBuffer()
  {
    PointBuffer buffer = null;
    int size = this.bufferPool.size();
    if (size>0)
    {
      buffer =(PointBuffer)this.bufferPool.elementAt(size-1); 
      this.bufferPool.removeElementAt(size-1);
    }
    else
    {
      buffer = new PointBuffer();
    }
    return buffer;
  } //obtainBuffer()


  private void recycleBuffer(PointBuffer buffer)
  {
    this.bufferPool.addElement(buffer);
  } //recycleBuffer()


  // holds the ordinates of up to 31 points
  private final class PointBuffer
  {
    /**
     * 62 doubles hold the 31 points that a 5-bit count allows.
     */
    int count = 0;
    double[] coords = new double[62];
  }


  public TableInfo getTableInfo() throws Exception
  {
    return this.tableInfo;
  }


  /**
   * Features can be read only once, in stream order.
   */
  public boolean isRewindable()
  {
    return false;
  }


  public void rewind() throws Exception
  {
    throw new Exception("FeatureSet is not rewindable");
  }
}
