package com.zalberio.dp.util.msf;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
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
import com.zalberio.util.DoublePoint;
import com.zalberio.util.Logger;
import com.zalberio.util.ParamList;
import com.zalberio.util.CoordSysFactory;
import com.zalberio.xmlprot.labeltheme.RenditionXml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;
import java.util.zip.Inflater;

/**
 * A FeatureSet read from an MSF stream.
 *
 * <P>The stream starts with a table header: the table description, the
 * coordinate system, the coordinate scale, the column descriptions, the
 * primary key column indexes, the raster flag and the default rendition.
 * It is followed by renditions, label renditions and features; each feature
 * carries its geometry, its rendition indexes, an optional raster and its
 * attribute values.  Features are read one at a time and the same
 * <code>Feature</code> object is reused for every call to
 * <code>getNextFeature</code>.
 */

public final class MsfFeatureSetReader implements FeatureSet
{
  static final private String RASTER_KEY = "raster";

  /**
   * Zero is tested by bit pattern, so only +0 leads to a null-flag read; -0 and NaN are kept as
   * values with no flag after them.
   */
  static private final int ZERO_FLOAT_BITS = Float.floatToIntBits(0.f);
  static private final long ZERO_DOUBLE_BITS = Double.doubleToLongBits(0.);


  private BitDataInputStream input = null;  
  /**
   * Used only to log compressed and uncompressed byte counts once the end of the stream is
   * reached.
   */
  private Inflater inflater = null;

  // column names and types
  private Vector columnDescs = null;

  private Vector renditions = new Vector();
  private Vector labelRenditions = new Vector();

  /**
   * Coordinates are stored as deltas from the previous coordinate in the whole stream. These sums
   * are never reset between features, so every coordinate must be read in stream order.
   */
  private double runningX = 0;
  private double runningY = 0;

  private Rendition rendition = null;
  /**
   * In version 4 an index whose encoding code is 0 keeps its value from the previous feature; in
   * versions 1 to 3 an inheriting feature reuses this index.
   */
  private int renditionIndex = 0; // MSF 4
  private int labelRenditionIndex = 0; // MSF 4


  // read state
  private TableInfoImpl tableInfo = null;
  /**
   * Divisor for every accumulated coordinate; for example, scale 100 turns a running sum of 12345
   * into 123.45.
   */
  private double scale = 0;

  private double[] coordBuffer = new double[2];  // a resuable buffer for reading in the coordinates

  private DoublePoint labelPoint = new DoublePoint();
  /**
   * Reused for every two-point vector; its four slots hold both endpoints, so the previous
   * feature's geometry is overwritten.
   */
  private PointListImpl pointList = null; // a simplepointlist object	
  private PointListImpl[] pointLists = null;

  /**
   * Reused for every single-list geometry; readPointList replaces its point array each time.
   */
  private PointListImpl labelPointList = null;
  private PointListImpl[] labelPointLists = null;


  private FeatureImpl feature = new FeatureImpl();  // a resuable Feature object
  private PointGeometryImpl pointGeometry = new PointGeometryImpl();
  private VectorGeometryImpl vectorGeometry = new VectorGeometryImpl();

  // used to manage intermediate storage for points
  private Vector freeChunks = new Vector();
  private Vector usedChunks = new Vector();

  private static final class CoordBuffer
  {
    int count = 0;
    /**
     * A chunk's coordinate count is read in 5 bits, so at most 31 points, or 62 doubles, ever go
     * into one chunk.
     */
    double[] coords = new double[62]; // ~ half a kb (31 points)
  }

  /**
   * readAttributes accepts versions 1 to 4; getNextFeature treats 3 and below as the older bit
   * layout.
   */
  private int version; 

  MsfFeatureSetReader(final InputStream stream, int version) 
	throws Exception, IOException, MSFMalformedException
  {
  	this(new BitDataInputStream(stream), null, version);
  }

  /**
   * Header fields are read back to back with no markers, so any change in read order misaligns
   * everything after it.
   */
  MsfFeatureSetReader(final BitDataInputStream source, final Inflater inflater, int version)
    throws Exception, IOException, MSFMalformedException
  {
		input = source;
		this.inflater = inflater;
		this.version = version;

		final ParamList tableDesc = new ParamList(input.readUTF());

		final ParamList coordDesc = new ParamList(input.readUTF());
		final CoordSys coordSys = CoordSysFactory.createCoordSys(coordDesc);
		
		pointGeometry.setCoordSys(coordSys);
		vectorGeometry.setCoordSys(coordSys);

		// read the scale
		scale =	input.readDouble();

		readColumnDescs();

		String[] columnNames = null;
		int[] columnTypes = null;
		int columnCount = 0;
			
		// With no column descriptions the table has zero columns and readAttributes skips the
		// attribute block of every feature.
		if (columnDescs != null)
		{
	    	columnCount = columnDescs.size();

      		columnNames = new String[columnCount];
      		columnTypes = new int[columnCount];

      		// note that we are also going to set attributes in our reused feature
      		Attribute[] attributes = new Attribute[columnCount];

	        ColumnDesc tmpDesc = null;
      		for (int i = 0; i < columnCount; i++)
      		{
       			tmpDesc = (ColumnDesc)columnDescs.elementAt(i);
       			columnNames[i] = tmpDesc.name;
       			columnTypes[i] = tmpDesc.columnType;
       			attributes[i] = new Attribute();
		    }
	    	// These Attribute objects are created once and refilled for every feature; primary
	    	// keys refer to the same objects.
	    	feature.setAttributes(attributes);	
		}

		PrimaryKey primaryKey = null;
    	int primaryKeyCount = input.readInt();

		int[] primaryKeyIndexes = null;

		// Each index selects a header column; an index that is not a valid column position fails
		// here.
		if (primaryKeyCount > 0)
		{
			final Attribute[] pkattribs = new Attribute[primaryKeyCount];
			final Attribute[] attribs = feature.getAttributes();
			primaryKeyIndexes = new int[primaryKeyCount];

			for (int i = 0; i < primaryKeyCount; i++)
			{
				final int index = input.readInt();
				primaryKeyIndexes[i] = index;
				pkattribs[i] = attribs[index];
			}
        	primaryKey = new PrimaryKey(pkattribs);
		}
		// Null when the count is zero or negative.
		feature.setPrimaryKey(primaryKey);

    	boolean hasRaster = input.readBoolean();

      	tableInfo = new TableInfoImpl(tableDesc, coordSys, columnNames, columnTypes,
                                   		columnCount, primaryKeyIndexes, hasRaster);
    	// The default rendition is the last header field; an empty string gives null.
    	rendition = readRendition();
  }

  /**
   * Only the key indexes change. buildPrimaryKey reads them for every later feature, so later keys
   * use the new columns.
   */
  public void setTableInfoPrimaryKeyIndexes(int[] primaryKeyIndexes)
  {
    tableInfo = new TableInfoImpl(tableInfo.getTableDesc(), tableInfo.getCoordSys(),
                                  tableInfo.getColumnNames(), tableInfo.getColumnTypes(),
                                  tableInfo.getColumnCount(), primaryKeyIndexes,
        						  tableInfo.hasRaster());
  }
  
  /**
   * All state is dropped, so any later call on this reader fails.
   */
  public void dispose() throws IOException
  {	
	input.close();

	// drop references so that they can be collected
    input = null;    
    inflater = null;
    columnDescs = null;
    renditions = null;

    rendition = null;
    tableInfo = null;

    coordBuffer = null;

	feature = null;
	pointGeometry = null;
	vectorGeometry = null;
    freeChunks = null;
	usedChunks = null;
  }

  /**
   * Reads one delta-encoded coordinate pair whose bit width is given by the
   * encoding flag (7 means two doubles), adds it to the running position and
   * stores the scaled position in coords[index] and coords[index + 1].
   */
  private void readCoordinate(final byte flag, final double[] coords, final int index)
    		throws IOException, MSFMalformedException
  {      
    	// Flag 6 keeps this 32-bit default.
    	int bits = 32;

    	// Callers pass either masked feature info or a 3-bit chunk header, so only 0 to 7 arrive
    	// from them.
    	switch(flag)
		{
			case 0:	// <int, 4 bits>
				bits = 4;
				break;
    		case 1:	// <int, 6 bits>
				bits = 6;
				break;
			case 2:	// <int, 8 bits>
				bits = 8;
				break;
        	case 3:	// <int, 12 bits>
				bits = 12;
				break;
			case 4:	// <int, 16 bits>
				bits = 16;
				break;
			case 5:	// <int, 24 bits>
				bits = 24;
				break;
			case 6:	// <int, 32 bits>
				break;
			case 7:	// <double, no-reduction>
				bits = 64;			
				break;
			default: // <bad flag>
				throw new MSFMalformedException();
		}

		// Flag 7 stores raw doubles, yet they are still added to the running position like integer
		// deltas.
		if (bits == 64)
		{
		  coords[index] = input.readDouble();
          coords[index + 1] = input.readDouble();
		}
		else
		{
		  coords[index] = input.readSignedBits(bits);
		  coords[index + 1] = input.readSignedBits(bits);
		}
				 
		// Example with scale 100: a running x of 1000 and a delta of -3 give 997, stored as 9.97.
		this.runningX += coords[index];
		this.runningY += coords[index + 1];

		coords[index] = runningX / scale;
		coords[index + 1] = runningY / scale;
  }

	private void readColumnDescs() throws IOException, MSFMalformedException
	{
	 	// Entries run until a byte of -1; a leading -1 leaves columnDescs null. Each entry is a
	 	// byte, an int and a UTF string.
	 	byte b = input.readByte();
    	while (-1 != b)
    	{
    		if (null == columnDescs) 
			{
				columnDescs = new Vector();
			}
    		columnDescs.addElement(new ColumnDesc(b, input.readInt(), input.readUTF()));
		    b = input.readByte();
		}	
	}

	/**
	* Reads the attribute values of one feature into the given array, decoded
	* according to each column's value type and the stream version.
	*/
	private void readAttributes(final Attribute[] attributes)
    								throws MSFMalformedException, IOException
	{	
		// Attributes were built from columnDescs, so both have the same length and element i
		// describes attribute i.
		if (columnDescs == null || attributes == null)
		{
			return;
		}
  		for (int i = 0; i < attributes.length; i++)
    			{
				// Value types: 1 byte, 2 short, 4 int, 5 float, 6 double, 7 string, 9 boolean, 10
				// date. Any other type throws.
				switch(((ColumnDesc)columnDescs.elementAt(i)).valueType)
      				{
                	case 2:  
					{
					short val = input.readShort();

					// all MSF versions will just read in the short and use it
					// only the later MSF version will test for 0/null, in combination
					// with some extra bit information to decide whether the value is
					// null or not					
					switch (version)
					{
						case 1:
						case 2:	
						case 3:		
							attributes[i].set(val);						
							break;
						// Version 4 writes a null as a zero value followed by a boolean that is
						// true for null. The flag exists only after a zero, so it must not be read
						// otherwise.
						case 4:
							if (val == 0)
							{
								if (input.readBoolean())
								{
									attributes[i].set((Integer)null);
								}
								else
								{
									attributes[i].set(val);
								}
							}						
							else
							{
								attributes[i].set(val);	
							}
							break;
						default:
							throw new RuntimeException("Unknown version being read: " + version);
										
					}				
					break;
     	   				}
	            case 1:
			{
   			byte val = input.readByte();

				switch(version)
				{
					case 1:
					case 2:
					case 3:
						attributes[i].set(val);						
						break;
					case 4:
						if (val == 0)
						{
							if (input.readBoolean())
							{
								attributes[i].set((Integer)null);
							}
							else
							{
								attributes[i].set(val);
							}
						}
						else
						{
							attributes[i].set(val);
						}
						break;
					default:
						throw new RuntimeException("Unknown version being read: " + version);											
				}
   				break;
	    			}
    				case 4:              
      				{
					int val = input.readInt(); 

					switch(version)
					{
						case 1:	
						case 2:
						case 3:
							attributes[i].set(val);						
							break;
						case 4:
							if (val == 0)
							{
								if (input.readBoolean())
								{
									attributes[i].set((Integer)null);
								}
								else
								{
									attributes[i].set(val);
								}
							}
							else
							{
								attributes[i].set(val);
							}
							break;
						default:
							throw new RuntimeException("Unknown version being read: " + version);
					}     				      		
        				break;            
					}
    				case 5:  
      				{
					float val = input.readFloat();

					switch (version)
					{
						case 1:
						case 2:
						case 3:
							attributes[i].set(val);							
							break;
						case 4:
							// The && short-circuits, so the flag is consumed only after a +0
							// value.
							if ((Float.floatToIntBits(val) == ZERO_FLOAT_BITS) && input.readBoolean())
							{
								attributes[i].set((Double)null);
							}
							else
							{
								attributes[i].set(val);
							}
							break;
						default:
							throw new RuntimeException("Unknown version being read: " + version);
					}      				      		
        				break;            
	    			}
            case 6: 
          {
    			double val = input.readDouble();

				switch (version)
				{
					case 1:	
					case 2:
					case 3:
						attributes[i].set(val);						
						break;
					case 4:
						if ((Double.doubleToLongBits(val) == ZERO_DOUBLE_BITS) && input.readBoolean())
						{
							attributes[i].set((Double)null);
						}
						else
						{
							attributes[i].set(val);
						}
						break;
					default:
						throw new RuntimeException("Unknown version being read: " + version);
				}      				      		        				
   				break; 
    				}
    			case 7:	
   				{
				switch (version)
				{
					case 1:
					case 2:
						attributes[i].set(input.readUTF());
						break;
					// Version 3 puts a presence flag before the string; false means null and no
					// string follows.
					case 3:
					if (input.readBoolean())
					{
						attributes[i].set(input.readUTF());
					}
					else
					{
						attributes[i].set((String)null);
					}
					break;
				case 4:
					{
					String tmpval = input.readUTF();
					// Version 4 uses the empty string as the zero value; a true flag after it
					// means null.
					if (tmpval.equals("") && input.readBoolean())
					{
						attributes[i].set((String)null);
					}
					else
						attributes[i].set(tmpval);
					}
					break;
				default:
					throw new RuntimeException("Unknown version being read: " + version);
				}
	           		break;
				}
    			case 10:	
      				{
					Date value;

					switch (version)
					{
						case 1:
						case 2:
							attributes[i].set(new Date(input.readLong()));
							break;
						// Same presence flag as strings: false means null and no long follows.
						case 3:
						if (input.readBoolean())
						{
							attributes[i].set(new Date(input.readLong()));
						}
						else
						{
							attributes[i].set((Date)null);
						}
						break;
					case 4:
						value = new Date(input.readLong());
						// Only a date equal to Attribute.DATE_NULL_VALUE is followed by a null
						// flag.
						if (value.equals(Attribute.DATE_NULL_VALUE) && input.readBoolean())
						{
							attributes[i].set((Date)null);
						}
						else
							attributes[i].set(value);
						break;
					default:
						throw new RuntimeException("Unknown version being read: " + version);
					}						
		    			break;
					}
    			case 9: 
					{
					// Boolean columns use one byte in every version and never check the version.
					final byte booleanByte = input.readByte();
        				if (booleanByte == 2)
				            attributes[i].set((Boolean)null);				        
						else
        					attributes[i].set(booleanByte != 0);  // false=0, true otherwise
        				break;
					}
	  			default:
      				throw new MSFMalformedException();
		    		}
    			}
	}

	/**
	 * Rebuilt per feature from tableInfo's indexes, replacing the key set in the constructor; the
	 * key holds the shared Attribute objects.
	 */
	private void buildPrimaryKey(FeatureImpl feat)
	{
		// Build the primary key from the feature's current attributes
		final int[] primaryKeyIndexes = tableInfo.getPrimaryKeyInfo();
    	PrimaryKey primaryKey = null;

		if (null != primaryKeyIndexes)
    	{
    		final Attribute[] masterColumns = feat.getAttributes();
			
			final int primaryKeyLen = primaryKeyIndexes.length;
    		final Attribute[] primaryKeyCols = new Attribute[primaryKeyLen];

    		for (int i = 0; i < primaryKeyLen; i++)
    		{
	    		primaryKeyCols[i] = masterColumns[primaryKeyIndexes[i]];
    		}

    	primaryKey = new PrimaryKey(primaryKeyCols);
    	}	
    	feat.setPrimaryKey(primaryKey);
	}

  // ----------------------------------------------------------------------
  //  methods for FeatureSet
  // ----------------------------------------------------------------------

  public Rendition getRendition() 
  {
    return rendition;
  }

  private Rendition readRendition() throws IOException, MSFMalformedException, Exception
  {
	// An empty string means no rendition; otherwise the XML is the "rendition" entry of a
	// parameter list.
	String renditionXml = input.readUTF();
	
	Rendition r = null;
	
	if (renditionXml.length() > 0)
	{
		ParamList p = new ParamList(renditionXml);
		r = RenditionXml.createRendition(p.getString("rendition"));
	}

	return r;
  }

  /**
   * The count is only checked for the old end marker; it is read so that the stream stays aligned.
   */
  private int readRenditionCount() throws IOException
  {
  	int val = 0;
  
	// Versions 1 to 3 use 15 bits. Version 4 uses a 1-bit width selector followed by 29 or 13
	// bits, for 30 or 14 bits in all.
	if (version <= 3)
	{
		val = input.readBits(15);
	}
	else
	{
		final int bits = input.readBits(1) == 1 ? 29 : 13;
		val = input.readBits(bits);			
	}

  	return val;
  }

  /**
   * Maps a 2-bit code to an index width of 0, 4, 8 or 32 bits; 0 means no index follows.
   */
  private int renditionEncodingBits(final int type) throws IOException, MSFMalformedException
  {
  	int encodingBits = 0;
	switch (type)
	{
		case 0:
			encodingBits = 0;
			break;
		case 1:
			encodingBits = 4;
			break;
		case 2:
			encodingBits = 8;
			break;
		case 3:
			encodingBits = 32;
			break;
		default:
			throw new MSFMalformedException("Invalid rendition encoding: " + type);
	}
	return encodingBits;
  }


  /**
   * Reads rendition records until a feature or the end. Returns null at the end; otherwise returns
   * the shared Feature, refilled in place.
   */
  public Feature getNextFeature() throws IOException, MSFMalformedException, Exception
  {
	boolean finished = false;
	while (! finished)
	{

		int special = -1;

	// Record tag: 0 feature, 1 rendition, 2 label rendition, 3 end. Versions 1 to 3 have a 1-bit
	// tag, so only 0 and 1 occur there.
	if (version <= 3)
	{
		special = input.readBits(1);

	}
	else
	{
		special = input.readBits(2);
	}

	if (special == 0x00000001) // rendition
	{
		int renDesc = readRenditionCount();

		// In versions 1 to 3 the end is a rendition record whose 15-bit count is all ones.
		if ((version <= 3) && (renDesc == 0x7fff))
		{
			// This is the end-of-stream marker
			finished = true;
		}
		else
		{
			Rendition r = null;
			r = readRendition();
			// Renditions are appended in stream order; features refer to them by a 1-based index,
			// with 0 meaning none.
			renditions.addElement(r);
		}
	}
	else if (special == 0x00000002) // label rendition
	{		
		readRenditionCount();

	  	Rendition labelRendition = null;
		labelRendition = readRendition();

		labelRenditions.addElement(labelRendition);
	}
	else if (special == 0x00000003) // end of stream
	{
	  // The version 4 end is tag 3 followed by 14 one bits, 16 bits in all.
	  int endMarker = input.readBits(14);
	  if (endMarker != 0x00003fff)
	  {
		throw new MSFMalformedException("Invalid bits at end of stream");
	  }
	  finished = true;
	}
	else if (special == 0x00000000) // feature follows
	{
		boolean inheritRendition = true;
	    // Only versions 1 to 3 carry this flag; version 4 reads its indexes in
	    // readRenditionIndices.
	    if (version <= 3)
		{
			inheritRendition = (input.readBits(1) == 1);
		}

		DoublePoint lpt = null;

		boolean hasLabelPoint = (input.readBits(1) == 1);
		if (hasLabelPoint)
		{
			// The one shared labelPoint is overwritten for each feature. Without a label point,
			// null is passed and no label coordinate is read.
			lpt = labelPoint;  // if no label point, then actually put null here.
		}				
		
		// 31 means no geometry. With bit 4 clear, bit 3 picks a point or a two-point vector and
		// the low 3 bits give the coordinate encoding; for example, 0x0B is a two-point vector
		// with 12-bit deltas. With bit 4 set, a clear bit 3 means several lists and a set bit 3
		// means one list.
		int featInfo = input.readBits(5);
		if (featInfo == 31)
		{
			// no geometry
			feature.setGeometry(null);	
		}
		else if ((featInfo & 0x00000010) == 0) // single coordinate or two-point geometry
		{
			if ((featInfo & 0x00000008) == 0)
			{
				// single point
				readPointGeometry((byte)(featInfo & 0x7), lpt, pointGeometry);
				feature.setGeometry(pointGeometry);
			}			
			else
			{
				// two-point vector geometry
				vectorGeometry.setType(2);
				readPointVector((byte)(featInfo & 0x7), lpt, vectorGeometry);				
				feature.setGeometry(vectorGeometry);
			}
		} 
		else  // point list geometry
		{
			if ((featInfo & 0x00000008) == 0)
			{
				// several point lists; the low two bits encode the list count
				readMultiPointLists((byte)(featInfo & 0x3), lpt, vectorGeometry);
			}
			else
			{
				// a single point list
				if (this.labelPointLists == null)
				{
					this.labelPointList = new PointListImpl();
					this.labelPointLists = new PointListImpl[] { labelPointList };
				}
				readPointList(lpt, labelPointList);
				vectorGeometry.setPointLists(this.labelPointLists);


				vectorGeometry.setLabelPoint(lpt);
			}
			// bit 2 selects the geometry type
			if
				((featInfo & 0x00000004) == 0)
			{
					vectorGeometry.setType(2);
			}
			else
			{
				vectorGeometry.setType(3);
			}					
			feature.setGeometry(vectorGeometry);
		}
		
		if (version > 3)
		{
			readRenditionIndices();
			// An index larger than the number of renditions read so far throws
			// ArrayIndexOutOfBoundsException.
			final Rendition r = (renditionIndex == 0) ? null : (Rendition)renditions.elementAt(renditionIndex-1);
			final Rendition tr = (labelRenditionIndex == 0) ? null : (Rendition)labelRenditions.elementAt(labelRenditionIndex - 1);
			feature.setRendition(r);
			feature.setLabelRendition(tr);
		}
		else
		{
			int index;
			if (inheritRendition)
			{
				index = renditionIndex;
			}
			else
			{
				// Only a non-inheriting feature reads an index, which then stays in effect for
				// later inheriting features.
				renditionIndex = input.readShort();
				index = renditionIndex;
			}	

			final Rendition r = (index == 0) ? null : (Rendition)renditions.elementAt(index-1);

			feature.setRendition(r);
			feature.setLabelRendition(null);
		}

		// Stops after one feature; rendition records just keep the loop going.
		break;
	}
	} // end of while loop

	if (finished)
	{
		// inflater is null when the reader was built from a plain stream, so nothing is logged
		// then.
		if (this.inflater != null)
		{
			Logger.log("MSF stream was " + inflater.getTotalIn() + " bytes compressed, "
				+ inflater.getTotalOut() + " bytes uncompressed.", Logger.LOG_LEVEL_INFO);
		}
		return null;
	}	


	// ok, so here we read in a raster
	if (tableInfo.hasRaster())
	{

		// With a raster column, every feature carries a parameter string. An empty string means no
		// raster; otherwise the "raster" entry creates a RasterDecoder.
		final String rasterParam = input.readUTF();		

		MIRaster mir = null;

		if (rasterParam.length() > 0)
		{
			final ParamList p = new ParamList(rasterParam);
			final RasterDecoder decoder = (RasterDecoder)p.create(RASTER_KEY);
			mir = decoder.decode();
		}

		feature.setRaster(mir);
	}
	else
	{
		feature.setRaster(null);
	}

	// Attributes follow the raster in the stream, so this order must be kept.
	readAttributes(feature.getAttributes());	    			
	buildPrimaryKey(feature);	
	return feature;
  }  
      
  	private void readPointGeometry(byte encoding, DoublePoint labelPoint, PointGeometryImpl geom) 
						throws IOException, MSFMalformedException
  	{
		// read the label point, if any.
		if (labelPoint != null)
		{
			// The label point comes before the point and uses the same encoding; both are links in
			// the running delta chain.
			readCoordinate(encoding, coordBuffer, 0);
			labelPoint.x = (coordBuffer[0]);
			labelPoint.y = (coordBuffer[1]);
		}
		geom.setLabelPoint( labelPoint );

		// read the point.
    	readCoordinate(encoding, coordBuffer, 0);
    	geom.setPoint(coordBuffer[0], coordBuffer[1]);
  	}

  	private void readPointVector(byte encoding, DoublePoint labelPoint, VectorGeometryImpl vecGeom) 
			throws IOException, MSFMalformedException
  	{
		// read the label point, if any.
		if ( labelPoint != null ){
			readCoordinate(encoding, coordBuffer, 0);
			labelPoint.x = (coordBuffer[0]);
			labelPoint.y = (coordBuffer[1]);
		}
		vecGeom.setLabelPoint( labelPoint );

		// Allocated on first use and then reused, so every two-point geometry shares this array.
		if (pointLists == null)
		{
			pointList = new PointListImpl();
			pointList.m_pts = new double[4];
			pointLists = new PointListImpl[] { pointList };
		}
		readCoordinate(encoding, pointList.m_pts, 0);
		readCoordinate(encoding, pointList.m_pts, 2);
		vecGeom.setPointLists(pointLists);
  	}

  	private void readMultiPointLists(byte encoding, DoublePoint labelPoint,
				VectorGeometryImpl vecGeom) 
					throws IOException, MSFMalformedException
  	{
    	int count = 0;
    	PointListImpl[] pointLists = null;
    	
    	switch(encoding)
    	{
        	case 0:
	            // Each range starts where the previous one ends: 0 gives 2..257, 1 gives
	            // 258..65793, 2 adds 65794 to a 24-bit value, and 3 adds 16843010 to an int.
	            count = 2 + input.readUnsignedByte();
    	        break;
    		case 1:
	            count = 2 + 256 + input.readUnsignedShort();
        		break;
    		case 2:
	            count = 2 + 256 + 256 * 256 + input.readBits(24);
		        break;
        	case 3:
	            count = 2 + 256 + 256 * 256 + 256 * 256 * 256 + input.readInt();
        		break;
        	default:
        		break;
		}

		// Unlike the single-list path, each list here gets a new PointListImpl and array.
		pointLists = new PointListImpl[count];

		for (int i=0; i < count; i++)
		{
			// Only the first list carries the label point.
			pointLists[i] = readPointList((i == 0) ? labelPoint : null, null);
		}
		vecGeom.setPointLists(pointLists);
		vecGeom.setLabelPoint( labelPoint );
  	}

	private PointListImpl readPointList(DoublePoint labelPoint, PointListImpl plist)
   								throws IOException, MSFMalformedException
	{
		int pointCount = 0;
		boolean labelPointDone = false;

		byte encoding;
		int count;
		CoordBuffer chunk;

		if ( plist == null )
		{
			plist = new PointListImpl();  
		}

		// Clears the chunk list left over from the previous call.
		usedChunks.setSize(0);

		while (true)
		{
			// Each chunk starts with a 3-bit encoding and a 5-bit count; a count of 0 ends the
			// list.
			encoding = (byte)input.readBits(3);
			count = input.readBits(5);
			if  (count == 0)
			{
				break;
			}
    		chunk = obtainChunk();
			if ((! labelPointDone) && (labelPoint != null))
			{
				// the first coordinate of the first chunk is the label point,
				// so it does not count as a point of the list
				labelPointDone = true;
				--count;
				readCoordinate(encoding, chunk.coords, 0);
				labelPoint.x = chunk.coords[0];
				labelPoint.y = chunk.coords[1];
			}
			pointCount += count;
			for (int i = 0; i < count; i++)
			{
				readCoordinate(encoding, chunk.coords, 2 * i);
			}
			// Counts doubles, not points.
			chunk.count = 2 * count;
			usedChunks.addElement(chunk);
		}
		
		if (pointCount > 0)
		{
			plist.m_pts = new double[2 * pointCount];
			int posIndex = 0;
			int ctr = 0;
			// Chunks are copied in the order they were read, then returned to the pool.
			for (int i = usedChunks.size(); i > 0; --i)
			{
				ctr++;
				chunk = (CoordBuffer)usedChunks.elementAt(ctr - 1);
				System.arraycopy(chunk.coords, 0, plist.m_pts, posIndex, chunk.count);
				posIndex += chunk.count;
		        releaseChunk(chunk);
			}
		}
		else
		{
			// an empty list falls back to the label point
			if ( labelPoint != null ){
				plist.m_pts = new double[] { labelPoint.x, labelPoint.y };
			}
			else
			{
				throw new MSFMalformedException("Found invalid PointList (length == 0)");
			}
		}
		return plist;
	}	

  private void readRenditionIndices() throws IOException, MSFMalformedException
  {
  	// Starts at 4 to cover the two 2-bit encoding codes.
  	int encodingBits = 4;

	final int linePointEncoding = input.readBits(2);
	final int labelEncoding = input.readBits(2);

	int encNumBits = 0;
	encNumBits = renditionEncodingBits(linePointEncoding);
	if (encNumBits != 0)
	{
		encodingBits += encNumBits;
		renditionIndex = input.readBits(encNumBits);
	}

	encNumBits = renditionEncodingBits(labelEncoding);
	if (encNumBits != 0)
	{
		encodingBits += encNumBits;
		labelRenditionIndex = input.readBits(encNumBits);
	}

	// skip to the next byte boundary
	int x = (72 - encodingBits) % 8;
	// Padding makes the index block a multiple of 8 bits. 72 keeps the difference positive, since
	// the block is at most 4 + 32 + 32 = 68 bits. For example, two 4-bit indexes give 12 bits, so
	// (72 - 12) % 8 = 4 padding bits.
	if (x != 0)
	{
		input.readBits(x);
	}	
	
  }

/**
 * When we're in need of a <code>CoordBuffer</code> to shove some bits
 * into, we first check the <code>freeChunks</code> and if that comes out
 * empty we create a new one. The caller can 'release' the buffer (for
 * 'used' to 'free') by passing it to <code>releaseChunk</code>
 * 
 * @return a <code>CoordBuffer</code> ready for use
 */
  private CoordBuffer obtainChunk()
  {
  	CoordBuffer result = null;  
	int size = freeChunks.size();
	if (size > 0)
	{
		// Takes the most recently released chunk.
		result = (CoordBuffer)freeChunks.elementAt(size - 1);  
		freeChunks.removeElementAt(size - 1);
	}
	else
	{
		result = new CoordBuffer();
	}		
  	return result;
  }

  private void releaseChunk(CoordBuffer chunk)
  {
  	freeChunks.addElement(chunk);  
  }

 	/**
   * Gets the header information.
   */
  public TableInfo getTableInfo()  throws Exception
  {
     return tableInfo;
  }

    /**
     * Indicates if this FeatureSet may be rewound.
     */
	public boolean isRewindable()
	{
		return false;
	}

    /**
     * If this FeatureSet is rewindable, then rewinds to the first record in
     * FeatureSet, otherwise throws an exception.
     */
	public void rewind() throws Exception
	{
		throw new Exception("FeatureSet is not rewindable");
	}
} // end MsfFeatureSetReader
