package com.zalberio.dp.jdbc;

/**
 * The <code>DriverType</code> is a class that can take have
 * any one of the constant values as defined in the static fields
 * (<code>THIN</code>==1, <code>THICK</code>==2, <code>THICKBEQUETH</code>==3 or <code>KERNEL</code>==4).
 * 
 * 
 */
public class DriverType
{
	/**
	 * Instances are created only by the four constants below, because the constructor is private,
	 * so they can be compared with ==.
	 */
	private int m_type;
	
	public static final int      THIN = 1;
	public static final int      THICK = 2;
	public static final int      THICKBEQUETH = 3;
	public static final int      KERNEL = 4;

	/**
	 * Each instance carries the same number as its int constant, so thin.getType() == THIN.
	 */
	public static final DriverType thin = new DriverType(1);
	public static final DriverType thick = new DriverType(2);
	public static final DriverType thickbequeth = new DriverType(3);
	public static final DriverType kernel = new DriverType(4);

	private DriverType(int type) { m_type = type;}

    /**
     * Get the type.
     * 
     *  @return 
     *      returns int one of <code>THIN</code>, <code>THICK</code>, <code>THICKBEQUETH</code> or <code>KERNEL</code>.
     */
	public int getType() { return m_type;}
};
