package com.zalberio.dp;

/**
 * This object represents statistical information for a single column in the table.
 */
public interface ColumnStatistics
{
  /**
   * To get the Minimum column value.
   */ 
   public Attribute getMin();
  /**
   * To get the Maximum column value.
   */
  public Attribute getMax();
	
	/**
   * To get the Count of records
   */
   public int getCount();
	
  /**
   * To get the mean value of the column.
   */
  public double getMean();

  /**
   * To get the standard deviation of the column values.
   */
  public double getStandardDeviation();
				
  /**
   * To create the histogram representation of the data in that column.
   */
  public Histogram getHistogram();
}
