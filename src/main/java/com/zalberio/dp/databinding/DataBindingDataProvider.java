/*
 * readTable drives the whole join. It resolves the binding column names to indexes on both tables,
 * lays out and creates the combined table, then reads the join table fully into a map from binding
 * key to rows before walking the geometry table once. Each geometry feature looks up its own key
 * in that map, so the map must be complete before the first geometry feature is joined. The static
 * helpers build those keys, compute aggregated values and give typed nulls to unmatched plain
 * columns.
 */
package com.zalberio.dp.databinding;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.InMemoryDataProvider;
import com.zalberio.dp.util.TableInfoImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the features of a geometry table (TAB) to the rows of a JDBC table, per
 * DataBindingTableDescHelper: the geo binding columns equal the join binding columns, matched in
 * order. The result has the geometry table's columns, then the join table's other columns. A
 * column with an Aggregation gets the SUM, AVG, MIN, MAX (as numbers) or COUNT of the matching
 * rows; any other column takes the value of one matching row, or null when no row matches. The
 * joined table is built once in memory (see InMemoryDataProvider).
 */
public class DataBindingDataProvider extends InMemoryDataProvider {

    /**
     * The provider of the geometry table; its features, keys, geometries and renditions become the
     * joined features.
     */
    private DataProvider geo;
    /**
     * The provider of the attribute table whose rows are matched to the geometry features.
     */
    private JDBCDataProvider join;

    public DataBindingDataProvider(DataProvider geo, JDBCDataProvider join) {
        this.geo = geo;
        this.join = join;
    }

    /**
     * Joins the string forms of the given columns, ending each with a NUL character so that
     * neighbouring values cannot run together. For example ("ab","c") gives "ab\0c\0" while
     * ("a","bc") gives "a\0bc\0". Both sides of the join build their keys here, so a match needs
     * equal strings in every column, in the same order.
     */
    private static String bindingKey(Feature f, int[] columns) throws Exception {
        StringBuffer key = new StringBuffer();
        for (int i = 0; i < columns.length; i++)
            key.append(f.getAttribute(columns[i]).getString()).append('\0');
        return key.toString();
    }

    /**
     * Maps column names to their positions in ti, keeping the order of names, which pairs the geo
     * and join binding columns one to one.
     */
    private static int[] indexes(TableInfo ti, String[] names) throws Exception {
        int[] idx = new int[names.length];
        for (int i = 0; i < names.length; i++)
            idx[i] = ti.getColumnIndex(names[i]);
        return idx;
    }

    protected void readTable(TableDescHelper tableDesc) throws Exception {
        // The cast fails with a ClassCastException for any other kind of description.
        DataBindingTableDescHelper binding = (DataBindingTableDescHelper) tableDesc;
        TableDescHelper geoDesc = binding.getGeoTableDescHelper();
        TableDescHelper joinDesc = binding.getJoinTableDescHelper();
        TableInfo geoInfo = geo.getTableInfo(geoDesc);
        TableInfo joinInfo = join.getTableInfo(joinDesc);
        int[] geoBinding = indexes(geoInfo, binding.getGeoBindingColumns());
        int[] joinBinding = indexes(joinInfo, binding.getJoinBindingColumns());

        // the join table's columns other than its binding columns
        List joinColumns = new ArrayList();
        for (int j = 0; j < joinInfo.getColumnCount(); j++) {
            boolean bound = false;
            for (int b = 0; b < joinBinding.length; b++)
                bound |= joinBinding[b] == j;
            if (!bound)
                joinColumns.add(Integer.valueOf(j));
        }
        int geoCount = geoInfo.getColumnCount();
        // Geo columns come first, at their own positions, so the geo table's primary key indexes
        // stay valid. For example, 4 geo columns and a join table of 5 with 1 binding column give
        // n = 8, with the join columns at 4 to 7.
        int n = geoCount + joinColumns.size();
        String[] names = new String[n];
        int[] types = new int[n];
        // Entries for geo columns stay null; only join columns are looked up below.
        Aggregation[] aggregations = new Aggregation[n];
        for (int i = 0; i < geoCount; i++) {
            names[i] = geoInfo.getColumnName(i);
            types[i] = geoInfo.getColumnType(i);
        }
        for (int k = 0; k < joinColumns.size(); k++) {
            int j = ((Integer) joinColumns.get(k)).intValue();
            names[geoCount + k] = joinInfo.getColumnName(j);
            aggregations[geoCount + k] = binding.getAggregation(names[geoCount + k]);
            if (aggregations[geoCount + k] == null)
                types[geoCount + k] = joinInfo.getColumnType(j);
            else if (aggregations[geoCount + k].toString().equals(Aggregation.COUNT.toString()))
                types[geoCount + k] = TableInfo.COLUMN_TYPE_INT;
            else
                types[geoCount + k] = TableInfo.COLUMN_TYPE_DOUBLE;
        }
        tables.createTable(new TableInfoImpl(getStoreName(tableDesc), geoInfo.getCoordSys(), names, types, n,
                geoInfo.getPrimaryKeyInfo(), geoInfo.hasRaster(), geoInfo.getBounds()));

        // Groups the join rows by binding key. Duplicate keys collect several rows, which the
        // aggregations use.
        Map rows = new HashMap();
        FeatureSet fs = join.queryAll(joinDesc, null, null, new QueryParams());
        for (Feature f; (f = fs.getNextFeature()) != null; ) {
            String key = bindingKey(f, joinBinding);
            List matches = (List) rows.get(key);
            if (matches == null)
                rows.put(key, matches = new ArrayList());
            matches.add(new FeatureImpl(f));
        }
        fs.dispose();

        // Reads the geometry table in its own coordinate system, matching the coordinate system
        // given to the new table.
        fs = geo.queryAll(geoDesc, null, geoInfo.getCoordSys(), new QueryParams());
        for (Feature f; (f = fs.getNextFeature()) != null; ) {
            FeatureImpl g = new FeatureImpl(f);
            // Null when no join row has this key.
            List matches = (List) rows.get(bindingKey(g, geoBinding));
            Attribute[] atts = new Attribute[n];
            for (int i = 0; i < geoCount; i++)
                atts[i] = g.getAttribute(i);
            for (int k = 0; k < joinColumns.size(); k++) {
                int j = ((Integer) joinColumns.get(k)).intValue();
                // An unaggregated column takes the first matching row in the order the join query
                // returned the rows.
                atts[geoCount + k] = aggregations[geoCount + k] != null
                        ? aggregate(aggregations[geoCount + k], matches, j)
                        : matches == null ? nullOf(types[geoCount + k]) : ((Feature) matches.get(0)).getAttribute(j);
            }
            // Exactly one output feature per geometry feature, however many join rows match,
            // carrying the geo key, geometry and renditions.
            tables.addFeature(store(tableDesc), new FeatureImpl(new PrimaryKey(g.getPrimaryKey()), g.getGeometryImpl(), atts,
                    g.getRendition(), g.getLabelRendition(), g.getRaster()), false);
        }
        fs.dispose();
    }

    /**
     * For matching values 2 and 5, COUNT gives 2, SUM gives 7, AVERAGE gives 3.5, MINUMUM gives 2
     * and MAXIMUM gives 5. With no matches, COUNT gives 0 and the others give a null double.
     */
    private static Attribute aggregate(Aggregation aggregation, List matches, int column) throws Exception {
        String name = aggregation.toString();
        int count = matches == null ? 0 : matches.size();
        if (name.equals(Aggregation.COUNT.toString()))
            return new Attribute(count);
        if (count == 0)
            return new Attribute((Double) null);
        // Seeds MINUMUM with the largest double and MAXIMUM with the most negative one, so the
        // first value always replaces the seed; every other aggregation starts at zero and adds.
        double result = name.equals(Aggregation.MINUMUM.toString()) ? Double.MAX_VALUE
                : name.equals(Aggregation.MAXIMUM.toString()) ? -Double.MAX_VALUE : 0;
        for (int i = 0; i < count; i++) {
            double v = ((Feature) matches.get(i)).getAttribute(column).getDouble();
            if (name.equals(Aggregation.MINUMUM.toString()))
                result = Math.min(result, v);
            else if (name.equals(Aggregation.MAXIMUM.toString()))
                result = Math.max(result, v);
            else
                result += v;
        }
        // Only AVERAGE divides the sum by the row count; SUM returns it as it is.
        return new Attribute(name.equals(Aggregation.AVERAGE.toString()) ? result / count : result);
    }

    /**
     * Builds a null attribute whose Java type matches the column type, so unmatched rows keep the
     * column's type; unlisted types get a null String.
     */
    private static Attribute nullOf(int type) {
        switch (type) {
        case TableInfo.COLUMN_TYPE_BOOLEAN:
            return new Attribute((Boolean) null);
        case TableInfo.COLUMN_TYPE_BYTE:
        case TableInfo.COLUMN_TYPE_SHORT:
        case TableInfo.COLUMN_TYPE_INT:
            return new Attribute((Integer) null);
        case TableInfo.COLUMN_TYPE_FLOAT:
        case TableInfo.COLUMN_TYPE_DOUBLE:
        case TableInfo.COLUMN_TYPE_DECIMAL:
            return new Attribute((Double) null);
        case TableInfo.COLUMN_TYPE_DATE:
            return new Attribute((Date) null);
        default:
            return new Attribute((String) null);
        }
    }
}
