package com.zalberio.dp.jdbc.xy;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.databinding.JDBCDataProvider;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.PointGeometryImpl;

import java.util.Properties;

/**
 * Points from the x and y columns of a JDBC table or query (XYTableDescHelper), on the JDBC
 * provider. Rows with a null x or y are left out (the in-memory spatial search needs a geometry on
 * every feature).
 */
public class XYDataProvider extends JDBCDataProvider {

    public XYDataProvider(String url, Properties properties, String driverClass) {
        super(url, properties, driverClass);
    }

    protected String getSelect(TableDescHelper tableDesc) {
        DBTableDescHelper xy = (DBTableDescHelper) tableDesc;
        if (xy.isTableLayer())
            return selectAll(xy.getOwner(), xy.getTableName(), xy.isUseQuotes());
        return xy.getQueryString();
    }

    protected boolean hasGeometry() {
        return true;
    }

    protected GeometryImpl createGeometry(TableDescHelper tableDesc, String[] names, Attribute[] atts) {
        DBTableDescHelper xy = (DBTableDescHelper) tableDesc;
        Attribute x = null, y = null;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(xy.getXColumn()))
                x = atts[i];
            if (names[i].equalsIgnoreCase(xy.getYColumn()))
                y = atts[i];
        }
        if (x == null || y == null || x.isNull() || y.isNull())
            return null;
        return new PointGeometryImpl(x.getDouble(), y.getDouble(), tableDesc.getCoordSys());
    }
}
