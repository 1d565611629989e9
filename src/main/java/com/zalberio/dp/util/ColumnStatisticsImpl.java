/*
 * Holds the summary of one column: minimum, maximum, non-null count, mean, standard deviation and
 * histogram. It also moves that summary to and from a ParamList. init and getParamList use the
 * same six keys, so a list written by getParamList can be read back by init or by the ParamList
 * constructor. Subclasses such as the brute-force computation fill the protected fields directly,
 * and the getters simply return them.
 */
package com.zalberio.dp.util;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.Histogram;
import com.zalberio.util.ParamList;
import com.zalberio.util.ParamListPersistence;

public class ColumnStatisticsImpl implements ColumnStatistics, ParamListPersistence
{
    /**
     * Keys shared by init and getParamList. Renaming one means lists stored under the old name can
     * no longer be read.
     */
    protected static final String MIN_KEY = "min";
    protected static final String MAX_KEY = "max";
    protected static final String COUNT_KEY = "count";
    protected static final String MEAN_KEY = "mean";
    protected static final String STDDEV_KEY = "stddev";
    protected static final String HISTOGRAM_KEY = "histogram";

    protected static final String NUMERIC_REQUIRED_MESSAGE = "Can't fetch column statistics - the column must contain numeric data.";

    protected Attribute minValue;
    protected Attribute maxValue;
    /**
     * Count, mean and deviation stay 0 unless a subclass, a loader or a copy sets them. For
     * example, the brute-force computation leaves mean and deviation at 0 for a non-numeric
     * column.
     */
    protected int count = 0;
    protected double mean = 0d;
    protected double standardDeviation = 0d;
    protected Histogram histogram;
    
    /** no-arg constructor */
    public ColumnStatisticsImpl()
    {
    }

    /** copy constructor */
    public ColumnStatisticsImpl(ColumnStatistics source) throws Exception
    {
    	set(source);
    }

    /** build ourselves from a paramList */
    public ColumnStatisticsImpl(ParamList pl) throws Exception
    {
        // Same path as init, so the constructed object has exactly the values stored in the list.
        init(pl);
    }

    public ColumnStatisticsImpl(Attribute minValue, Attribute maxValue, int count,
                                double mean, double standardDeviation, Histogram histogram)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.count = count;
        this.mean = mean;
        this.standardDeviation = standardDeviation;
        this.histogram = histogram;
    }

    /** populate from ParamList */
    public void init(ParamList pl) throws Exception
    {
        // Min, max and histogram are nested ParamLists, rebuilt through their own ParamList
        // constructors. Count, mean and deviation are stored as plain values.
        minValue = new Attribute(pl.getParamList(MIN_KEY));
        maxValue = new Attribute(pl.getParamList(MAX_KEY));
        count = pl.getInt(COUNT_KEY);
        mean = pl.getDouble(MEAN_KEY);
        standardDeviation = pl.getDouble(STDDEV_KEY);
        histogram = new Histogram(pl.getParamList(HISTOGRAM_KEY));
    }

    /** get values into a ParamList */
    public ParamList getParamList() throws Exception
    {
        ParamList pl = new ParamList();
        pl.put(MIN_KEY, minValue.getParamList());
        pl.put(MAX_KEY, maxValue.getParamList());
        pl.put(COUNT_KEY, count);
        pl.put(MEAN_KEY, mean);
        pl.put(STDDEV_KEY, standardDeviation);
        pl.put(HISTOGRAM_KEY, histogram.getParamList());
        return pl;
    }

    /**
     * Assigns whatever the source's getters return and creates no new objects here, so min, max
     * and histogram may be the same objects the source holds. The copy constructor relies on this
     * method.
     */
    public void set(ColumnStatistics source) throws Exception
    {
    	this.minValue = source.getMin();
    	this.maxValue = source.getMax();
    	this.count = source.getCount();
    	this.mean = source.getMean();
    	this.standardDeviation = source.getStandardDeviation();
    	this.histogram = source.getHistogram();
    }

    public Attribute getMin()
    {
        return minValue;
    }

    public Attribute getMax()
    {
        return maxValue;
    }

    public int getCount()
    {
        return count;
    }

    public double getMean()
    {
        return mean;
    }

    public double getStandardDeviation()
    {
        return standardDeviation;
    }

    public Histogram getHistogram()
    {
        return histogram;
    }

}
