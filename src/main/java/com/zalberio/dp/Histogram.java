package com.zalberio.dp;

import com.zalberio.util.ParamArray;
import com.zalberio.util.ParamList;

/**
 * An histogram.
 */
public class Histogram
{
	/*
	 * Keys for the parameter lists.
	 */
	private static final String MIN_KEY = "min";
	private static final String MAX_KEY = "max";
	private static final String NUM_BARS_KEY = "numbars";
	private static final String BAR_WIDTH_KEY = "barwidth";
	private static final String COUNTS_KEY = "counts";

	/**
	 *  The maximum bars for a Histogram.
	 */
	private static final int MAX_BARS = 100;

	/*
	 * Fields.
	 */
	private Attribute minValue;
	private Attribute maxValue;
	private int numBars;
	private double barWidth;
	private int counts[];
	private double cutOffs[];

	/**
	 * Creates an empty histogram. Constituent fields have null values and
	 * may be set with the <code>set()</code> method.
	 */
	public Histogram()
	{
	}

	/**
	 * Creates a Histogram from a ParamList previously generated
	 * by <CODE>getParamList()</CODE>.
	 * @param pl A ParamList based on an existing Histogram.
	 * @exception Exception Thrown if the ParamList does not contain sufficient
	 *                      information to accurately represent a Histogram.
	 * @see #getParamList
	 */
	public Histogram(ParamList pl)
		throws Exception
	{
		set(pl);
	}
	
	/**
	 * Creates an histogram from a min and max value.
	 *
	 * @param min The minimum value.
	 * @param max The maximum value.
	 */
	public Histogram(Attribute min, Attribute max)
	{
		minValue = min;
		maxValue = max;
		
		// Works on scalars. For example, INTEGER min 10 and max 250 give a range of 240, 100 bars
		// of width 2.4. STRING "A" to "C" gives a range of 2, 2 bars of width 1.
		double range = max.getScalar() - min.getScalar();
		switch (min.getType())
		{
			case Attribute.INTEGER:
			case Attribute.STRING:
			case Attribute.DATE:
				// The int cast truncates, so a range below 1 gives 0, which is raised to 1 below.
				// A max below the min gives a negative count and a NegativeArraySizeException.
				numBars = Math.min((int) range, MAX_BARS);
				if (numBars == 0) // In case min and max have the same int value.
				{
					numBars = 1;
				}
				break;
			case Attribute.DOUBLE:
				// Doubles always get 100 bars, however small the range; equal min and max give a
				// bar width of 0.
				numBars = MAX_BARS;
				break;
			default:
				throw new UnsupportedTypeException(
					"Can't compute a Histogram based on " + min.getTypeAsString() + " type column data.");
		}

		barWidth = range / numBars;

		counts = new int[numBars];
		for (int i = 0; i < numBars; i++)
		{
			counts[i] = 0;
		}

		computeCutOffs();
	}

	/**
	 * Sets the Histogram from a parameter list previously generated
	 * by <CODE>getParamList()</CODE>.
	 * @param pl A parameter list based on an existing Histogram.
	 * @exception Exception Thrown if the ParamList does not contain sufficient
	 *                      information to accurately represent a Histogram.
	 * @see #getParamList
	 */
	public void set(ParamList pl)
		throws Exception
	{
		// numBars must be read before counts are copied. The stored counts array must hold at
		// least numBars entries.
		minValue = new Attribute(pl.getParamList(MIN_KEY));
		maxValue = new Attribute(pl.getParamList(MAX_KEY));
		numBars = pl.getInt(NUM_BARS_KEY);
		barWidth = pl.getDouble(BAR_WIDTH_KEY);

		ParamArray newCounts = pl.getParamArray(COUNTS_KEY);
		counts = new int[numBars];
		for (int i = 0; i < numBars; i++)
		{
			counts[i] = newCounts.getInt(i);
		}

		computeCutOffs();
	}

	/**
	 * Gets a parameter list representing this Histogram.
	 *
	 * @return A ParamList describing this Histogram.
	 * @see #set
	 */
	public ParamList getParamList() throws Exception
	{
		ParamList pl = new ParamList();
		pl.put(MIN_KEY, minValue.getParamList());
		pl.put(MAX_KEY, maxValue.getParamList());
		pl.put(NUM_BARS_KEY, numBars);
		pl.put(BAR_WIDTH_KEY, barWidth);
		pl.put(COUNTS_KEY, new ParamArray(counts));
		
		return pl;
	}
	
	/**
	 * Gets the minimum value. 
     *
	 * @returns The minimum value or null if only the <code>Histogram</code>'s
	 *          default constructor has been called and no parameter list has
	 *          been set.
	 */
	public Attribute getMin()
	{
		return minValue;
	}

	/**
	 * Gets the maximum value. 
	 *
	 * @returns The maximum value.
	 */
	public Attribute getMax()
	{
		return maxValue;
	}

	/**
	 * Gets the number of bars represented by this histogram.
	 */
	public int getNumBars()
	{
		return numBars;
	}

	/**
	 * Gets the width of each bar.
	 */
	public double getBarWidth()
	{
		return barWidth;
	}

	/**
	 * Adds a value to the appropriate bin in the histogram.
	 * @param value The value to be added.
	 */
	public void addValue(Attribute value)
	{
		int i = 0;
		// Finds the first cutoff not below the scalar. With the 10 to 250 example, 13 lands in bar
		// 1, and any value up to 12.4 in bar 0. A value above the max scalar runs past the last
		// cutoff and throws ArrayIndexOutOfBoundsException.
		while (value.getScalar() > cutOffs[i])
		{
			i++;
		}
		
		counts[i]++;
	}

	/**
	 * Gets the number of records in a particular bin of the histogram.
	 * @param bar The 0 based bar number.
	 * @return The count of records in the bin.
	 */
	public int getCount(int bar)
	{
		return counts[bar];
	}
	
	/**
	 * Gets the value of the cutoff for the specified bin. A value belongs to
	 * the first bin whose cutoff is not less than the value's scalar.
	 */
	public double getCutOff(int bin)
	{
		return cutOffs[bin];
	}
	
	/**
	 * Computes and stores the cut off values for each bin.
	 */
	private void computeCutOffs()
	{
		cutOffs = new double[numBars];
		// Bar i covers the interval (cutOffs[i-1], cutOffs[i]]. With one bar the loop never runs,
		// and this cutoff equals the max.
		cutOffs[0] = minValue.getScalar() + barWidth;
		for (int i = 1; i < numBars; i++)
		{
			if (i < numBars - 1)
			{
				cutOffs[i] = cutOffs[i - 1] + barWidth;
			}
			else // The last interval must contain the max.
			{
				// Set exactly to the max, so rounding in the repeated additions cannot leave the
				// max outside the last bar.
				cutOffs[i] = maxValue.getScalar();
			}
		}
	}
}
