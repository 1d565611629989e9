/*
 * Serializes a FeatureSet into an MSF stream. The stream starts with an uncompressed header
 * parameter list. It continues, optionally deflated, with the table description, coordinate-system
 * parameters, coordinate scale, columns, primary key, raster flag and default rendition, then one
 * bit-packed record per feature and a 0xFFFFFFFF terminator. Each record carries inline
 * definitions of newly seen renditions, geometry as scaled integer deltas, rendition index fields,
 * an optional encoded raster and the attributes. Deltas are taken against lastX/lastY across the
 * whole stream, and rendition indexes point into tables that grow as features arrive, so each
 * static entry point builds a fresh writer per call.
 */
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
import com.zalberio.util.CoordSysParams;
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

/**
 * Class to encode a <code>FeatureSet</code> into the MSF format.
 */
public final class FeatureSetWriter {

	/**
	 * writeFeatures accepts only versions in this range; the version decides how rendition indexes
	 * are coded and how null attributes are represented.
	 */
	static final private int MIN_VERSION = 2;
	static final private int MAX_VERSION = 4;

	/**
	 * Get the current version of the MSF format supported by this class.
	 * @return current version supported.
	 */
	static public int getCurrentVersion() { return MAX_VERSION; }
	/**
	 * Get the minimum version of the MSF format supported by this class.
	 * @return minimum version supported.
	 */
	static public int getMinimumVersionSupported() { return MIN_VERSION; }

	/**
	 * Written where a rendition or raster parameter list would go when there is none, so every
	 * record keeps the same field order.
	 */
	static final private String EMPTY_STRING = new String();
	static final private String RASTER_KEY = "raster";

	/**
	 * Zero is detected by bit pattern, so -0.0 does not match and gets no null flag in version 4
	 * attributes.
	 */
	static final private int ZERO_FLOAT_BITS = Float.floatToIntBits(0f);
	static final private long ZERO_DOUBLE_BITS = Double.doubleToLongBits(0.0);

	/**
	 * pointBuffer holds this many x,y pairs, which is 256 doubles, and vector point lists are
	 * pulled in batches of this size.
	 */
	static final private int MAX_BATCH_POINTS = 128;

	/**
	 * Destination of every bit-level write after the header; it wraps either the deflater or the
	 * raw output stream.
	 */
	private BitDataOutputStream		bitOut = null;
	private double					coordScale = 1.0;
	/**
	 * Renditions seen so far, stored as copies; a rendition's index is its position plus one, and
	 * 0 means no rendition.
	 */
	private Vector          		featureRenditions = new Vector();
	private Vector          		labelRenditions = new Vector();
	/**
	 * Previous scaled coordinate emitted; every point or label delta is taken from here and then
	 * stored back, starting at (0,0) for the first geometry.
	 */
	private double					lastX = 0.0;
	private double					lastY = 0.0;
	private DoublePoint				scratchPoint = new DoublePoint();
	private double[]                pointBuffer = null;
	/**
	 * Staging area for one run of point deltas, so the run length is known before its header goes
	 * to bitOut.
	 */
	private ByteArrayOutputStream 	pointBytes = null;
	private BitDataOutputStream 	pointBits = null;
	private boolean                 hasRaster = false;
	private RasterEncoder			rasterEncoder = null;
	private int						version;

	/**
	 * Encode or write a <code>FeatureSet</code> to an <code>OutputStream</code>
	 * @param out the stream to encode the features into.
	 * @param fs contains the features to be encoded.
	 */
	static public void writeFeatureSet(OutputStream out, FeatureSet fs) throws Exception
	{
		// Uses compression and the newest version, and passes no raster encoder, so no per-feature
		// raster data is written even if the table has rasters.
		FeatureSetWriter writer = new FeatureSetWriter();
		writer.writeFeatures(out, fs, null, true, MAX_VERSION);
	}

	/**
	 * A version outside 2..4 raises IllegalArgumentException before anything is written.
	 */
	static public void writeFeatureSet(OutputStream out, FeatureSet fs, RasterEncoder encoder, boolean compress,int version) throws Exception
	{
		FeatureSetWriter writer = new FeatureSetWriter();
		writer.writeFeatures(out, fs, encoder, compress,version);
	}

	private void writeFeatures(OutputStream out, FeatureSet fs, RasterEncoder encoder, boolean compress, int version) throws Exception
	{
		if (version < MIN_VERSION || version > MAX_VERSION) {
			throw new IllegalArgumentException("Unsupported Version");
		}
		this.version = version;

		// The header goes straight to out before any deflater wraps it, so the compression flag
		// can be read without inflating.
		writeHeader(out,compress);

		DeflaterOutputStream zip = null;
		if (compress)
		{
			// BEST_COMPRESSION with nowrap false, so the deflated part carries the zlib header and
			// checksum.
			final Deflater def = new Deflater(Deflater.BEST_COMPRESSION, false);
			zip = new DeflaterOutputStream(out, def);
			bitOut = new BitDataOutputStream(zip);
		}
		else
		{
			bitOut = new BitDataOutputStream(out);
		}

		TableInfo info = fs.getTableInfo();
		info.getTableDesc().writeUTF(bitOut);

		CoordSys cs = info.getCoordSys();
		ParamList params = CoordSysParams.createParamList(cs);
		params.writeUTF(bitOut);

		// Converts coordinates into integer steps of the coordinate system's precision; for
		// example, precision 0.01 gives scale 100, so x = 12.34 becomes 1234.
		this.coordScale = 1.0 / cs.getPrecision();
		bitOut.writeDouble(coordScale);

		writeColumns(info);

		// Written as a count followed by the column indexes; a table without primary key info
		// writes a count of 0.
		final int[] pkey = info.getPrimaryKeyInfo();
		if (pkey != null)
		{
			bitOut.writeInt(pkey.length);
			for (int cnt=0; cnt<pkey.length; ++cnt)
			{
				bitOut.writeInt(pkey[cnt]);
			}
		}
		else
		{
			bitOut.writeInt(0);
		}

		rasterEncoder = encoder;
		// Rasters are written only when the table has them and an encoder was supplied; the flag
		// tells the decoder whether each record has a raster field.
		hasRaster = info.hasRaster() && rasterEncoder != null;
		bitOut.writeBoolean(hasRaster);

		writeRendition(fs.getRendition());

		final DoublePoint scratch = new DoublePoint();
		int		          lastID = -1;
		int		          lastLabelID = -1;

		boolean labelsCompressed = false;
		boolean renditionsCompressed = false;
		int		          renID = -1;
		int		          labelID = -1;
		Feature feature;

		while ((feature = fs.getNextFeature()) != null)
		{
			// renditionIndex must run before the trailing bits are written, because a newly seen
			// rendition is emitted inline as a record starting with a 1 bit; the 0 bit then closes
			// that sequence.
			if (version<=3)
			{
				renID = renditionIndex(feature.getRendition(), true);
				//reserved conditional flags here
				bitOut.writeBits(0, 1);
				// Same index as the previous feature means the index field is left out later;
				// lastID starts at -1, so the first feature always writes it.
				renditionsCompressed = renID == lastID;
				bitOut.writeBits(renditionsCompressed ? 1 : 0, 1);
			}
			else
			{
				renID = renditionIndex(feature.getRendition(), true);
				renditionsCompressed = renID == lastID;
				// Version 4 tracks the label rendition separately, with its own table and its own
				// "same as previous" test.
				labelID = renditionIndex(feature.getLabelRendition(), false);
				labelsCompressed = labelID == lastLabelID;
				// Records written by renditionIndex start with code 1 or 2, so this zero code
				// marks that no more definitions follow.
				bitOut.writeBits(0,2);

			}

			Geometry geom = feature.getGeometry();

			DoublePoint labelPt = null;
			if (geom != null)
			{
				labelPt = geom.getLabelPoint(scratch);
			}
			bitOut.writeBits(labelPt == null ? 0 : 1, 1);

			switch (geom == null ? 0 : geom.getType())
			{
				case Geometry.TYPE_POINT:
				{
					//writing geometry identifying type then geometry bits
					bitOut.writeBits(0,2);
					writePointGeometry((PointGeometry) geom, labelPt);
				}
				break;

				case Geometry.TYPE_REGION:
				{
					writeVectorGeometry((VectorGeometry) geom, false, labelPt);
				}
				break;

				case Geometry.TYPE_LINE:
				{
					writeVectorGeometry((VectorGeometry) geom, true, labelPt);
				}
				break;

				default:
				{
					bitOut.writeBits(0x1F, 5);
				}
				break;

			}

			bitOut.flush();

			// Version 3 and earlier write a 0 bit plus a 15-bit index only when the rendition
			// changed; version 4 hands both indexes to writeLengthFields.
			if (this.version<=3)
			{
				if (!renditionsCompressed)
				{
					bitOut.writeBits(0, 1);
					bitOut.writeBits(renID, 15);
				}

			}
			else
			{
				writeLengthFields(renditionsCompressed, renID, labelsCompressed, labelID);
			}

			// The previous index changes only when a new one was actually written, so the
			// comparison always refers to the last value the stream holds.
			if (! renditionsCompressed) lastID = renID;
			if (! labelsCompressed) lastLabelID = labelID;

			if (hasRaster)
			{
				MIRaster raster = feature.getRaster();
				// A feature without a raster gets an empty string in place of the parameter list
				// holding the encoded raster under the "raster" key.
				if (raster == null)
				{
					bitOut.writeUTF(EMPTY_STRING);
				}
				else
				{
					final ParamList rasParams = new ParamList();
					final EncodedRaster er = rasterEncoder.encode(raster);
					rasParams.put(RASTER_KEY, er);
					rasParams.writeUTF(bitOut);
				}
			}

			writeAttributes(feature, info);
		}

		//write a terminator.
		bitOut.writeInt(0xFFFFFFFF);

		bitOut.flush();

		// finish writes the remaining deflated data and trailer without closing out, which stays
		// open for the caller.
		if (compress)
		{
			zip.finish();
			zip.flush();
		}
	}

	private void writeHeader(OutputStream out, boolean compress) throws Exception
	{
		// Holds only the format version and the compression flag.
		final ParamList header = new ParamList();
		header.put("msf", version);
		header.put("ZipCompression", compress);
		final DataOutputStream dos = new DataOutputStream(out);
		header.writeUTF(dos);
		dos.flush();
	}

	/**
	 * Each column is written as a one-byte code mapped from its type, the type as an int, then the
	 * column name; a 0xFF byte ends the list. For example, type 1 maps to 9, types 6 and 9 both
	 * map to 6, and unknown types map to 0.
	 */
	private void writeColumns(TableInfo info) throws Exception
	{
		final int columnCount = info.getColumnCount();
		int guess;
		for (int cnt=0; cnt<columnCount; ++cnt)
		{
			final int typ = info.getColumnType(cnt);
			switch (typ)
			{
				case 1:
					guess = 9;
					break;

				case 2:
					guess = 1;
					break;

				case 3:
					guess = 2;
					break;

				case 4:
					guess = 4;
					break;

				case 5:
					guess = 5;
					break;

				case 6:
				case 9:
					guess = 6;
					break;

				case 7:
					guess = 7;
					break;

				case 8:
					guess = 10;
					break;

				default:
					guess = 0;
					break;
			}

			bitOut.writeByte(guess);
			bitOut.writeInt(typ);
			bitOut.writeUTF(info.getColumnName(cnt));
		}
		bitOut.writeByte(0xFF);
	}

	/**
	 * One value per column, in column order. Versions 2 and 3 throw on null booleans and numbers,
	 * and versions 2 and 3 throw on null strings and dates. Version 3 writes a presence boolean
	 * before strings and dates. Version 4 writes the value and adds a null flag only when the
	 * value equals the type's default. Column types not listed write nothing.
	 */
	private void writeAttributes(Feature feature, TableInfo info) throws Exception
	{
		final int columnCount = info.getColumnCount();
		Attribute attr;
		for (int cnt=0; cnt<columnCount; ++cnt)
		{
			attr = feature.getAttribute(cnt);
			final boolean isNull = attr.isNull();

			switch (info.getColumnType(cnt))
			{
				case 1: // boolean
				{
					switch (version)
					{
						case 1:
						case 2:
						case 3:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL boolean.");
							}
							bitOut.writeBoolean(attr.getBoolean());
						}
						break;

						case 4:
						{
							if( isNull)
							{
								// Version 4 booleans use one byte: 0 is false, 1 is true, 2 is
								// null.
								bitOut.writeByte(2);
							}
							else
							{
								final int n = attr.getBoolean() ? 1 : 0;
								bitOut.writeByte(n);
							}
						}
						break;

						default:
						{
						    throw new Exception("Unknown version: "+version);
						}
					}
				}
				break;

				case 2: // byte
				{
	    			final byte val = attr.getByte();
					switch (version)
					{
						case 1:
						case 2:
						case 3:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL byte.");
							}
							bitOut.writeByte(val);
						}
						break;

						case 4:
						{
							bitOut.writeByte(val);
							// The extra flag appears only after a zero value, which is what a null
							// byte reads as; nonzero values cost no extra byte.
							if (val == 0)
							{
								bitOut.writeBoolean(isNull);
							}
						}
						break;

						default:
						{
						    throw new Exception("Unknown version: "+version);
						}
					}
			   }
			   break;

			   case 3: // short
			   {
					short val = attr.getShort();
					switch (version)
					{
						case 1:
						case 2:
						case 3:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL short.");
							}
							bitOut.writeShort(val);
						}
						break;

						case 4:
						{
							bitOut.writeShort(val);
							if (val == 0)
							{
								bitOut.writeBoolean(isNull);
							}
						}
						break;

						default:
						{
						    throw new Exception("Unknown version: "+version);
						}
					}
			   }
			   break;

			   case 4: // int
			   {
					final int val = attr.getInt();
					switch (version)
					{
						case 1:
						case 2:
						case 3:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL int.");
							}
							bitOut.writeInt(val);
						}
						break;

						case 4:
						{
							bitOut.writeInt(val);
							if (val == 0)
							{
								bitOut.writeBoolean(isNull);
							}
						}
						break;

						default:
					    {
				        	throw new Exception("Unknown version: "+version);
				        }
					}
				}
				break;

				case 5: // float
				{
					final float val = attr.getFloat();
					switch (version)
					{
						case 1:
						case 2:
						case 3:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL float.");
							}
							bitOut.writeFloat(val);
					    }
						break;

						case 4:
						{
							bitOut.writeFloat(val);
							if (Float.floatToIntBits(val) == ZERO_FLOAT_BITS)
							{
								bitOut.writeBoolean(isNull);
				      	    }
				      	}
						break;

						default:
						{
						    throw new Exception("Unknown version: "+version);
						}
					}
				}
				break;

				case 6: // double
				case 9:
				{
					final double val = attr.getDouble();
					switch (version)
					{
						case 1:
						case 2:
						case 3:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL double.");
							}
							bitOut.writeDouble(val);
					    }
						break;

						case 4:
						{
							bitOut.writeDouble(val);
							if (Double.doubleToLongBits(val) == ZERO_DOUBLE_BITS)
							{
								bitOut.writeBoolean(isNull);
				      			}
				        	}
						break;

						default:
					    {
					        throw new Exception("Unknown version: "+version);
					    }
				    }
				}
				break;

				case 7: // string
				{
					final String s = attr.getString();
					switch (version)
					{
						case 1:
						case 2:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL string.");
							}
							bitOut.writeUTF(s);
						}
						break;

						case 3:
						{
							bitOut.writeBoolean(!isNull);
							if (!isNull)
							{
								bitOut.writeUTF(s);
							}
						}
						break;

						case 4:
						{
							bitOut.writeUTF(s);
							// As with numbers, only an empty string is followed by a flag telling
							// a real empty string apart from null.
							if (s.equals(""))
							{
									bitOut.writeBoolean(isNull);
							}
			          	    }
						break;

						default:
					    {
				  		    throw new Exception("Unknown version: "+version);
					    }
				    }
				}
				break;

				case 8: // date
				{
					Date d = attr.getDate();
					switch (version)
					{
						case 1:
						case 2:
						{
							if (isNull)
							{
								throw new Exception("Cannot remote NULL date.");
							}
							bitOut.writeLong(d.getTime());
						}
						break;

						case 3:
						{
							bitOut.writeBoolean(!isNull);
							if (!isNull)
							{
								bitOut.writeLong(d.getTime());
							}
						}
						break;

						case 4:
						{
							bitOut.writeLong(d.getTime());
							// Only a date equal to Attribute.DATE_NULL_VALUE is followed by the
							// null flag.
							if (d.equals(Attribute.DATE_NULL_VALUE))
							{
								bitOut.writeBoolean(isNull);
				      		}
				        	}
						break;

						default:
					    {
				    	    throw new Exception("Unknown version: "+version);
					    }
				    }
				}
				break;
			}
		}
	}

	private void writeRendition(Rendition ren) throws Exception
	{
		if (ren != null && !ren.isNull())
		{
			ren.getParamList().writeUTF(bitOut);
		}
		else
		{
			bitOut.writeUTF(EMPTY_STRING);
		}
	}

	/**
	 * Looks the rendition up by equals in the chosen table and returns its one-based index. An
	 * unseen rendition is copied in and announced inline with its index and parameter list. Null
	 * or null renditions return 0 and write nothing.
	 */
	private int renditionIndex(Rendition ren, boolean feature) throws Exception
	{
		int ret = 0;

		final Vector rendTab = feature ?  featureRenditions : labelRenditions ;

		if (ren != null && !ren.isNull())
		{

			for (int cnt=0; cnt<rendTab.size(); ++cnt)
			{
				if (ren.equals((Rendition)rendTab.elementAt(cnt)))
				{
					return 1 + cnt;
				}
			}

			rendTab.addElement(ren.getCopy());
			ret = rendTab.size();

			if (version<=3)
			{
				//write conditional flag here also
				bitOut.writeBits(1, 1);
				bitOut.writeBits(ret, 15);
			}
			else
			{
				//write the combination of the conditional flag &  whether rendition is for feature or label
				final int conditionalFlag = feature
				?1	//feature rendition
				:2; //label rendition
				// Version 4 uses 2-bit record code 1 for a feature rendition and 2 for a label
				// rendition, then a 1-bit width selector. For example, index 8191 gets selector 1
				// and 29 bits, while index 5 gets selector 0 and 13 bits.
				bitOut.writeBits(conditionalFlag,2);

				//indexes above 8190 are written with 29 bits, the rest with 13 bits
				final boolean sur = (ret > 8190);
				bitOut.writeBits(sur ? 1 : 0, 1);
				if (sur)
				{
					bitOut.writeBits(ret, 29);
				}
				else
				{
					bitOut.writeBits(ret, 13);
				}
			}

			writeRendition(ren);
		}

		return ret;
	}

	/**
	 * The label delta is taken first and moves lastX/lastY, so the point delta is relative to the
	 * label. Both deltas share the wider delta class. For example, from (0,0) with label (10,5)
	 * and point (12,5), the deltas are (10,5), class 1, and (2,0), class 0. The shared class is 1,
	 * so each value is written in 6 bits after the 3-bit class.
	 */
	private void writePointGeometry(PointGeometry geom, DoublePoint labelPoint) throws Exception
	{
		byte labDelta = 0;
		double labXdel = 0.0;
		double labYdel = 0.0;
		boolean hasLabel = labelPoint != null;

		if (hasLabel)
		{
			final double labX = scale(labelPoint.x);
			final double labY = scale(labelPoint.y);

			labXdel = labX - lastX;
			labYdel = labY - lastY;

			labDelta = deltaBits(labXdel, labYdel);

			lastX = labX;
			lastY = labY;
		}

		geom.getPoint(scratchPoint);
		final double x2 = scale(scratchPoint.x);
		final double y2 = scale(scratchPoint.y);

		final double x2del = x2 - lastX;
		final double y2del = y2 - lastY;

		lastX = x2;
		lastY = y2;

		final byte deltaType = (byte)Math.max(deltaBits(x2del, y2del), labDelta);

		// Without a label, class 1 is widened to class 2, so such a point uses 8-bit values
		// instead of 6.
		byte hasLabelAndDeltaType = (!hasLabel && (deltaType == 1) ? 2 : deltaType);

		// writing compresion type
		bitOut.writeBits(hasLabelAndDeltaType, 3);

		if (hasLabel)
		{
			writeDelta(bitOut, hasLabelAndDeltaType, labXdel, labYdel);
		}

		writeDelta(bitOut, hasLabelAndDeltaType, x2del, y2del);
	}

	/**
	 * Handles a line of exactly two points. Both points are fetched in one call, each delta is
	 * chained from the previous position, and one shared class covers the label delta and both
	 * point deltas.
	 */
	private void writePointList(PointList geom, DoublePoint labelPoint) throws Exception
	{
		byte labDelta = 0;
		double labXdel = 0.0;
		double labYdel = 0.0;
		boolean hasLabel = labelPoint != null;

		if (hasLabel)
		{
			final double labX = scale(labelPoint.x);
			final double labY = scale(labelPoint.y);

			labXdel = labX - lastX;
			labYdel = labY - lastY;

			labDelta = deltaBits(labXdel, labYdel);

			lastX = labX;
			lastY = labY;
		}

		byte deltaType = 0;
		double x2, y2;
		double x2del, y2del;

		if (pointBuffer == null)
		{
			pointBuffer = new double[2*MAX_BATCH_POINTS];
		}

		geom.getNextPoints(pointBuffer, 0, 2);

		{
			x2 = scale(pointBuffer[0]);
			y2 = scale(pointBuffer[1]);

			x2del = x2 - lastX;
			y2del = y2 - lastY;

			lastX = x2;
			lastY = y2;

			deltaType = (byte)Math.max(deltaBits(x2del, y2del), labDelta);
		}

		final double x3 = scale(pointBuffer[2]);
		final double y3 = scale(pointBuffer[3]);

		final double x3del = x3 - lastX;
		final double y3del = y3 - lastY;

		lastX = x3;
		lastY = y3;

		deltaType = (byte)Math.max(deltaBits(x3del, y3del), deltaType);

		byte hasLabelAndDeltaType = (hasLabel && (deltaType == 1) ? 2 : deltaType);

		// writing compresion type
		bitOut.writeBits(hasLabelAndDeltaType, 3);

		if (hasLabel)
		{
			writeDelta(bitOut, hasLabelAndDeltaType, labXdel, labYdel);
		}

		writeDelta(bitOut, hasLabelAndDeltaType, x2del, y2del);
		writeDelta(bitOut, hasLabelAndDeltaType, x3del, y3del);
	}

	private void writeVectorGeometry(VectorGeometry geom, boolean isPoly, DoublePoint labelPoint) throws Exception
	{
		final int listCount = geom.getPointListCount();

		// Zero point lists are rejected. A single list is written without a count. Several lists
		// get a tiered count, and only the first list carries the label point.
		if (listCount == 0)
		{
			throw new Exception("Invalid Vector Geometry!");
		}
		else if (listCount == 1)
		{
			PointList pl = geom.getNextPointList();

			if (pl.getPointCount() == 2 && isPoly)
			{
				//writing compresion tylpe
				bitOut.writeBits(1, 2);
				writePointList(pl, labelPoint);
				return;
			}

			// 5 bit compression type
			int verticesType = isPoly ? 0x18 : 0x1C;
			bitOut.writeBits(verticesType, 5);
			writeVectorPoints(pl, labelPoint);
			return;
		}

		// Write out compression.
		bitOut.writeBits(isPoly ? 4 : 5, 3);

		// The count is stored as an offset from each tier's start, with a 2-bit tier code. For
		// example, 300 lists is at least 0x102 (258), so tier 1 writes 42 in 16 bits.
		if (listCount < 0x102)
		{
			bitOut.writeBits(0, 2);
			bitOut.writeBits(listCount - 2, 8);
		}
		else if (listCount < 0x10102)
		{
			bitOut.writeBits(1, 2);
			bitOut.writeBits(listCount - 0x102, 16);
		}
		else if (listCount < 0x1010102)
		{
			bitOut.writeBits(2, 2);
			bitOut.writeBits(listCount - 0x10102, 24);
		}
		else
		{
			bitOut.writeBits(3, 2);
			bitOut.writeBits(listCount - 0x1010102, 24);
		}

		for (int cnt = 0; cnt < listCount; ++cnt)
		{
			writeVectorPoints(geom.getNextPointList(), cnt == 0 ? labelPoint : null);
		}
	}

	/**
	 * Scales into precision steps and rounds with MathUtil.round at step 1.0, so deltas are whole
	 * numbers of steps.
	 */
	private double scale(double val)
	{
		return MathUtil.round(val * coordScale, 1.0);
	}

	/**
	 * Classifies a delta pair by its larger magnitude into classes 0..7; writeDelta turns the
	 * class into a field width. For example, dx = -40 and dy = 10 give 40, which is below 0x80, so
	 * class 2 uses 8 bits.
	 */
	static private byte deltaBits(double dx, double dy)
	{
		final double val = Math.max(Math.abs(dx), Math.abs(dy));
		int ret = 7;

		if (val < 8.0F)
		{
			ret = 0;
		}
		else if (val < 32.0F)
		{
			ret = 1;
		}
		else if (val < 0x80)
		{
			ret = 2;
		}
		else if (val < 0x800)
		{
			ret = 3;
		}
		else if (val < 0x8000)
		{
			ret = 4;
		}
		else if (val < 0x800000)
		{
			ret = 5;
		}
		else if (val < 2147483648.0)
		{
			ret = 6;
		}

		return (byte)ret;
	}

	//writes the 2-bit width codes of the rendition and label indexes, then the indexes
	//that are not compressed, then pads to a byte boundary.
	private void writeLengthFields(boolean renDeflate, int rLength, boolean lDeflate, int lLength)throws IOException
	{
		final int renFieldWidth = lengthBits(renDeflate, rLength);
		final int renFieldFlag = lengthCode(renFieldWidth);
		final int labFieldWidth = lengthBits(lDeflate, lLength);
		final int labFieldFlag = lengthCode(labFieldWidth);
		bitOut.writeBits(renFieldFlag,2);
		bitOut.writeBits(labFieldFlag,2);

		//write the field
		if (renFieldFlag != 0) bitOut.writeBits(rLength, renFieldWidth);
		if (labFieldFlag != 0) bitOut.writeBits(lLength, labFieldWidth);

		//align stream on byte boundary
		final int toAlign = (4 + 32 + 32 - renFieldWidth - labFieldWidth) % 8;
		if (toAlign != 0) bitOut.writeBits(0, toAlign);
	}

	//encode length of index field
	private int lengthBits(boolean deflate, int lengthIndex)
	{
		// A repeated index gets width 0 and is not written; otherwise the width is 4 bits below
		// 16, 8 bits below 256, and 32 bits beyond that. For example, index 20 needs 8 bits, code
		// 2.
		int ret = 0;

		if (!deflate)
		{
			if (lengthIndex < 16)
			{
				ret = 4;
			}
			else if (lengthIndex < 256)
			{
				ret = 8;
			}
			else
			{
				ret = 32;
			}
		}

		return ret;
	}

	//encode type of index field
	private int lengthCode(int lengthBits) {
		int ret = 0;

		switch (lengthBits)
		{
			default:
			case 0:
			{
				ret = 0;
			}
			break;

			case 4:
			{
				ret = 1;
			}
			break;

			case 8:
			{
				ret = 2;
			}
			break;

			case 32:
			{
				ret = 3;
			}
			break;
		}

		return ret;
	}

	private void writeDelta(BitDataOutputStream out, byte deltaType, double x, double y) throws Exception
	{
		int delta;

		switch (deltaType)
		{
			case 0:
				delta = 4;
				break;

			case 1:
				delta = 6;
				break;

			case 2:
				delta = 8;
				break;

			case 3:
				delta = 12;
				break;

			case 4:
				delta = 16;
				break;

			case 5:
				delta = 24;
				break;

			case 6:
				delta = 32;
				break;

			case 7:
				delta = 64;
				break;

			default:
				throw new Exception("Unknown Encoding");
		}

		// Class 7 writes both values as full doubles. Narrower classes cast each value to int and
		// write it in the class width; for example, class 3 uses 12 bits per value.
		if (64 == delta)
		{
			out.writeDouble(x);
			out.writeDouble(y);
		}
		else
		{
			out.writeBits((int)x, delta);
			out.writeBits((int)y, delta);
		}
	}

	/**
	 * Emits the points as runs that each share one delta class. A run is a 3-bit class and a 5-bit
	 * count, at most 31, followed by the run's deltas staged in pointBytes. A label point, if
	 * given, is emitted first as an extra point, and a zero byte ends the list.
	 */
	private void writeVectorPoints(PointList points, DoublePoint labelPoint) throws Exception
	{
		if (pointBuffer == null)
		{
			pointBuffer = new double[2*MAX_BATCH_POINTS];
		}

		if (pointBytes == null)
		{
			pointBytes = new ByteArrayOutputStream(496);
			pointBits = new BitDataOutputStream(pointBytes);
		}

		double x2, y2;
		double x2del, y2del;

		int runIndex = 0, loadedCount = 0;
		byte lastDeltaType = -1;

		int pointRunLength = 0;

		final int ptCount = points.getPointCount();
		final int cntMax = labelPoint == null ? ptCount : ptCount + 1;

		if (cntMax < 1)
		{
			throw new Exception("Invalid PointList!");
		}

		final boolean useLabelPoint = labelPoint != null;

		for (int cnt = 0; cnt < cntMax; ++cnt)
		{
			// Load points from PointList directly into point buffer
			// to avoid memory allocation ...

			if (cnt == 0 || runIndex >= 2*MAX_BATCH_POINTS)
			{
				// Fetches at most 128 points per refill. On the first pass a label point takes one
				// slot without reading from the list, so one fewer point is requested. For
				// example, 300 points without a label load as 128, 128 and 44.
				int delta = cntMax - cnt;
				if (cnt == 0 && useLabelPoint)
				{
					--delta;
				}
				if (delta >= MAX_BATCH_POINTS)
				{
					delta = MAX_BATCH_POINTS;
				}
				points.getNextPoints(pointBuffer, 0, delta);
				runIndex = 0;
			}

			if (cnt == 0 && useLabelPoint)
			{
				x2 = scale(labelPoint.x);
				y2 = scale(labelPoint.y);
			}
			else
			{
				x2 = scale(pointBuffer[runIndex++]);
				y2 = scale(pointBuffer[runIndex++]);
			}

			x2del = (x2 - lastX);
			y2del = (y2 - lastY);

			// Points that do not move from the last point are skipped,
			// except the first one ...

			if (Math.floor(x2del) != 0.0 || Math.floor(y2del) != 0.0 || cnt == 0)
			{
				lastX = x2;
				lastY = y2;

				byte deltaType = deltaBits(x2del, y2del);

				// Class 1 is never used inside runs; those deltas are written as 8-bit class 2.
				if (deltaType == 1)
				{
					deltaType = 2;
				}

				// A change of class or a full run of 31 points flushes the pending run, except on
				// the first point, where nothing is pending yet.
				if (pointRunLength == 0x1F || lastDeltaType != deltaType)
				{
					if (cnt != 0)
					{
						bitOut.writeBits(lastDeltaType, 3);
						bitOut.writeBits(pointRunLength, 5);
						pointBits.flush();
						pointBytes.writeTo(bitOut);
						pointBytes.reset();
					}

					lastDeltaType = deltaType;

					pointRunLength = 0;
				}

				writeDelta(pointBits, lastDeltaType, x2del, y2del);

				++pointRunLength;
			}
		}

		// Flushes the final run, which is non-empty whenever at least one point was kept.
		if (pointRunLength > 0)
		{
			bitOut.writeBits(lastDeltaType, 3);
			bitOut.writeBits(pointRunLength, 5);
			pointBits.flush();
			pointBytes.writeTo(bitOut);
			pointBytes.reset();
		}
		bitOut.write(0);
	}
}
