/*
 * Computes statistics for one column by reading every row of a queried feature set in two passes.
 * The first pass skips null attributes and tracks the minimum and maximum by comparison. For
 * numeric columns it also adds up a sum and a sum of squares, which give the mean and the sample
 * standard deviation. The feature set is then rewound, and the second pass fills a histogram
 * bounded by the minimum and maximum already found. All results go into the fields inherited from
 * ColumnStatisticsImpl.
 */
package com.zalberio.dp.util;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Histogram;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;

public class BruteForceColumnStatistics
extends ColumnStatisticsImpl
{
    public BruteForceColumnStatistics(DataProvider dp, TableDescHelper tableDescHelper,
                                      String colName, QueryParams params)
    throws Exception
    {
        FeatureSet fs = dp.queryAll(tableDescHelper, new String[]{colName},
                                    dp.getTableInfo(tableDescHelper).getCoordSys(),
                                    params);

        if (fs == null)
        {
            throw new Exception("Can't get column statistics on an empty table.");
        }

        int colIndex = fs.getTableInfo().getColumnIndex(colName);

        // The second pass depends on rewind, so a feature set that cannot rewind is wrapped first.
        if (!fs.isRewindable())
        {
            fs = new RewindableFeatureSet(fs);
        }

        boolean isNumeric = false;
        Feature feature;
        double sum = 0d;
        double sumSq = 0d;

        while ((feature = fs.getNextFeature()) != null)
        {
            Attribute att = feature.getAttribute(colIndex);

            if (att.isNull())
            {
                continue;
            }

            // The first non-null value seeds min and max as new Attribute objects, so later set
            // calls change those objects and not the feature's own attributes. That same first
            // value also decides whether the whole column is treated as numeric.
            if (count == 0)
            {
                minValue = new Attribute(att);
                maxValue = new Attribute(att);
                isNumeric = att.isNumeric();
            }
            else
            {
                if (att.compare(minValue) < 0)
                {
                    minValue.set(att);
                }

                if (att.compare(maxValue) > 0)
                {
                    maxValue.set(att);
                }
            }

            if (isNumeric)
            {
                double val = att.getDouble();

                sum += val;
                sumSq += (val * val);
            }

            ++count;
        }

        if (isNumeric)
        {
            if (count > 0)
            {
                mean = sum / (double) count;
            }

            // Example: values 2, 4 and 6 give sum 12 and sumSq 56, so the mean is 4 and the
            // variance is (56 - 144/3) / 2 = 4, a deviation of 2. A single value leaves the
            // deviation at 0.
            if (count > 1)
            {
                // sample standard deviation from the running sums
                standardDeviation = Math.sqrt((sumSq - (sum * sum) / count) / (count - 1));
            }
        }

        // The histogram range comes from the first pass, which is why values are added to it only
        // after that pass has finished.
        histogram = new Histogram(minValue, maxValue);

        fs.rewind();

        while ((feature = fs.getNextFeature()) != null)
        {
            Attribute att = feature.getAttribute(colIndex);

            if (!att.isNull())
            {
                histogram.addValue(att);
            }
        }

        fs.dispose();
    }
}
