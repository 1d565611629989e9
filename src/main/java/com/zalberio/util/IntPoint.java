package com.zalberio.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A point described by two integer coordinates.
 */
public class IntPoint implements Cloneable
{
 /**
  * The X ordinate.
  */
  public int x;

 /**
  * The Y ordinate.
  */
  public int y;

 /**
  * Creates a new zero IntPoint.
  */
  public IntPoint()
  {
  }

 /**
  * Creates a new initialized IntPoint.
  * 
  * @param x The X ordinate.
  * @param y The Y ordinate.
  */
  public IntPoint(int x, int y)
  {
    set(x, y);
  }

 /**
  * Creates a new initialized IntPoint.
  * 
  * @param x The X ordinate.
  * @param y The Y ordinate.
  */
  public IntPoint(double x, double y)
  {
    set(x, y);
  }

 /**
  * Creates a new initialized IntPoint.
  * 
  * @param point The IntPoint to initialize from.
  */
  public IntPoint(IntPoint point)
  {
    set(point);
  }

 /**
  * Creates a new initialized IntPoint.
  *
  * @param point The DoublePoint to initialize from.
  */
  public IntPoint(DoublePoint point)
  {
    set(point);
  }

 /**
  * Creates a new initialized IntPoint.
  * 
  * @param x The X ordinate.
  * @param y The Y ordinate.
  * @param point	 The IntPoint used as initial offset.
  */
  public IntPoint(int x, int y, IntPoint point)
  {
    set(x, y, point);
  }

 /**
  * Creates a new initialized IntPoint.
  * 
  * @param input The DataInput to read from.
  *
  * @exception IOException on an input error.
  */
  public IntPoint(DataInput input) throws IOException
  {
    // Four bytes are read per ordinate here, X first and then Y, which mirrors write(DataOutput).
    read(input);
  }

 /**
  * Creates a new initialized IntPoint.
  * 
  * @param input The DataInput to read from.
  * @param point	 The IntPoint used as initial offset.
  *
  * @exception IOException on an input error.
  */
  public IntPoint(DataInput input, IntPoint point) throws IOException
  {
    // Each ordinate is read as a 16-bit delta from the given point, so this layout is not
    // compatible with the absolute form read by the constructor above.
    read(input, point);
  }

 /**
  * Initializes an IntPoint.
  * 
  * @param x The X ordinate.
  * @param y The Y ordinate.
  */
  public void set(int x, int y)
  {
    // Nothing is copied from another object; both ordinates are plain assignments.
    this.x = x;
    this.y = y;
  }

 /**
  * Initializes an IntPoint.
  * 
  * @param x The X ordinate.
  * @param y The Y ordinate.
  */
  public void set(double x, double y)
  {
    // The int cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2. Values beyond the
    // int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
    this.x = (int)x;
    this.y = (int)y;
  }

 /**
  * Initializes an IntPoint.
  * 
  * @param point The IntPoint to initialize from.
  */
  public void set(IntPoint point)
  {
    set(point.x, point.y);
  }

 /**
  * Initializes an IntPoint.
  * 
  * @param point The DoublePoint to initialize from.
  */
  public void set(DoublePoint point)
  {
    set(point.x, point.y);
  }

 /**
  * Initializes an IntPoint.
  * 
  * @param x The X ordinate.
  * @param y The Y ordinate.
  * @param point	 The IntPoint used as initial offset.
  */
  public void set(int x, int y, IntPoint point)
  {
    set(x + point.x, y + point.y);
  }

 /**
  * Reads an IntPoint from a stream.
  * 
  * @param input The DataInput to read from.
  *
  * @exception IOException on an input error.
  */
  public void read(DataInput input) throws IOException
  {
    set(input.readInt(), input.readInt());
  }

 /**
  * Reads an IntPoint from a stream.
  * 
  * @param input The DataInput to read from.
  * @param point	 The IntPoint used as initial offset.
  *
  * @exception IOException on an input error.
  */
  public void read(DataInput input, IntPoint point) throws IOException
  {
    // A null point throws NullPointerException before anything is read from the stream.
    read(input, point.x, point.y);
  }

 /**
  * Reads an IntPoint from a stream.
  * 
  * @param input The DataInput to read from.
  * @param x The X offset.
  * @param y The Y offset.
  *
  * @exception IOException on an input error.
  */
  public void read(DataInput input, int x, int y) throws IOException
  {
    set(x + input.readShort(), y + input.readShort());
  }

 /**
  * Writes an IntPoint to a stream.
  * 
  * @param output The DataOutput to write to.
  *
  * @exception IOException on an output error.
  */
  public void write(DataOutput output) throws IOException
  {
    // Absolute form: X then Y as big-endian 32-bit ints, eight bytes in total.
    output.writeInt(x);
    output.writeInt(y);
  }

 /**
  * Writes an IntPoint to a stream.
  * 
  * @param output The DataOutput to write to.
  * @param point The IntPoint used as initial offset.
  *
  * @exception IOException on an output error.
  */
  public void write(DataOutput output, IntPoint point) throws IOException
  {
    write(output, point.x, point.y);
  }

 /**
  * Writes an IntPoint to a stream.
  * 
  * @param output The DataOutput to write to.
  * @param x The X offset.
  * @param y The Y offset.
  *
  * @exception IOException on an output error.
  */
  public void write(DataOutput output, int x, int y) throws IOException
  {
    // writeShort keeps only the low 16 bits, so a delta outside -32768..32767 wraps. For example,
    // 40000 reads back as -25536 through read(DataInput, int, int).
    output.writeShort(this.x - x);
    output.writeShort(this.y - y);
  }

 /**
  * Offsets the ordinates of this IntPoint by a translation vector.
  * 
  * @param x Translation vector X ordinate.
  * @param y Translation vector Y ordinate.
  */
  public void offset(int x, int y)
  {
    // The addition is plain int arithmetic and can overflow silently.
    this.x += x;
    this.y += y;
  }

 /**
  * Tests if another IntPoint is equal to this IntPoint.
  * 
  * @param point The IntPoint to test against.
  */
  public boolean equals(IntPoint point)
  {
    // A null argument throws NullPointerException here rather than returning false.
    return x == point.x && y == point.y;
  }
  
 /**
  * Tests if another IntPoint is equal to this IntPoint.
  * 
  * @param point The IntPoint to test against.
  */
  public boolean equals(Object point)
  {
    // instanceof is false for null, so equals(null) returns false. Subclasses of IntPoint compare
    // equal when their ordinates match.
    return (point instanceof IntPoint && equals((IntPoint)point));
  }
  
 /**
  * Returns the hash code for this IntPoint.
  */
  public int hashCode()
  {
    // This hash is consistent with equals, but points that share x+y collide. For example, (1,2)
    // and (2,1) both hash to 3.
    return x + y;
  }

 /**
  * Tests if an IntRect intersects with this IntPoint.
  *
  * @param rect The IntRect to test against.
  *
  * @return <code>true</code> if intersects with the IntRect.
  */
  public boolean intersects(IntRect rect)
  {
    // Delegates to IntRect, where the edges count as inside, so a point on the border intersects.
    return rect.intersects(this);
  }

 /**
  * Tests if this IntPoint lies within an IntRect.
  *
  * @param rect The IntRect to test against.
  *
  * @return <code>true</code> if within the IntRect.
  */
  public boolean within(IntRect rect)
  {
    // contains(IntPoint) is the same test as intersects, so within and intersects always agree for
    // a point.
    return rect.contains(this);
  }

 /**
  * Creates a copy of this IntPoint.
  */
  public Object clone()
  {
    try
    {
      // The shallow copy is enough because the only fields are two ints. The catch cannot run
      // since the class implements Cloneable.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {}

    // Reached only if the super call throws, which Cloneable rules out.
    return null;
  }

 /**
  * Returns a String representation of this IntPoint.
  *
  * @return A String containing this IntPoint.
  */
  public String toString()
  {
    // The initial capacity of 20 covers a typical "(x, y)" string; the buffer grows for longer
    // values.
    StringBuffer buffer = new StringBuffer(20);

    buffer.append("(").append(x);
    buffer.append(", ").append(y).append(")");

    return buffer.toString();
  }
}
