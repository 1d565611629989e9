package com.zalberio.dp.jdbc.xy;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.databinding.JDBCDataProvider;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.util.DoubleRect;

import java.util.Properties;

/**
 * Points from the x and y columns of a JDBC table or query (XYTableDescHelper), on the JDBC
 * provider. Rows with a null x or y are left out (the in-memory spatial search needs a geometry on
 * every feature). A rectangle search selects its rows in the database; the other searches read
 * the whole table (its where clause applied) again.
 */
public class XYDataProvider extends JDBCDataProvider {

    /** The rectangle a provider made for one search reads the rows of; null for all rows. */
    private DoubleRect rect;

    public XYDataProvider(String url, Properties properties, String driverClass) {
        super(url, properties, driverClass);
    }

    /**
     * Reads the rows whose x and y lie in the rectangle (taken into the table's coordinate system)
     * from the database.
     */
    public FeatureSet queryInRect(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                  DoubleRect doubleRect, QueryParams queryParams) throws Exception {
        // A provider with a rectangle is the per-search copy made below; it hands the search on to
        // the parent class.
        if (rect != null)
            return super.queryInRect(tableDesc, attributeCols, storageCoordSys, doubleRect, queryParams);
        // A fresh provider per search leaves this one's rect null, so its other searches still
        // read all rows.
        XYDataProvider rows = new XYDataProvider(url, properties, driverClass);
        rows.rect = doubleRect;
        CoordSys cs = tableDesc.getCoordSys();
        // The bounds are compared with the stored x and y values, so they are transformed into the
        // table's system; the untransformed doubleRect is still passed on.
        if (storageCoordSys != null && cs != null && !storageCoordSys.equals(cs)) {
            rows.rect = new DoubleRect();
            new CoordTransform(storageCoordSys, cs).forward(doubleRect, rows.rect);
        }
        return rows.queryInRect(tableDesc, attributeCols, storageCoordSys, doubleRect, queryParams);
    }

    protected String getSelect(TableDescHelper tableDesc) {
        DBTableDescHelper xy = (DBTableDescHelper) tableDesc;
        // a table layer's owner entry holds its where clause (see XYTableDescHelper)
        String where = xy.getOwner() != null && xy.getOwner().trim().length() > 0 ? " where " + xy.getOwner() : "";
        // The owner where clause is appended only for a table layer; a query layer uses its query
        // string as given.
        String sql = xy.isTableLayer() ? selectAll(null, xy.getTableName(), xy.isUseQuotes()) + where : xy.getQueryString();
        if (rect == null)
            return sql;
        String q = xy.isUseQuotes() ? "\"" : "";
        // Wrapping the select as a subquery lets the same bounds apply to table and query layers;
        // the four placeholders are filled by getParameters.
        return "select * from (" + sql + ") xy where " + q + xy.getXColumn() + q + " between ? and ? and "
                + q + xy.getYColumn() + q + " between ? and ?";
    }

    protected Object[] getParameters(TableDescHelper tableDesc) {
        // Must match getSelect's placeholders: none without a rectangle, four in xmin, xmax, ymin,
        // ymax order with one.
        return rect == null ? new Object[0]
                : new Object[]{Double.valueOf(rect.xmin), Double.valueOf(rect.xmax), Double.valueOf(rect.ymin), Double.valueOf(rect.ymax)};
    }

    protected boolean hasGeometry() {
        return true;
    }

    protected GeometryImpl createGeometry(TableDescHelper tableDesc, String[] names, Attribute[] atts) {
        DBTableDescHelper xy = (DBTableDescHelper) tableDesc;
        Attribute x = null, y = null;
        // Names are matched without regard to case; if several match, the last one wins.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(xy.getXColumn()))
                x = atts[i];
            if (names[i].equalsIgnoreCase(xy.getYColumn()))
                y = atts[i];
        }
        // Null when either column is absent from the row or holds SQL NULL; a zero coordinate
        // still yields a point.
        if (x == null || y == null || x.isNull() || y.isNull())
            return null;
        return new PointGeometryImpl(x.getDouble(), y.getDouble(), tableDesc.getCoordSys());
    }
}
