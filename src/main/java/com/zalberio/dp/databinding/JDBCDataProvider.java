package com.zalberio.dp.databinding;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.jdbc.DBDataProvider;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.InMemoryDataProvider;
import com.zalberio.dp.util.RenditionFactory;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.Rendition;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Arrays;
import java.util.Properties;

/**
 * The rows of a JDBC table or query (JDBCTableDescHelper), read into memory (see
 * InMemoryDataProvider) anew for each search, so that every search sees the database as it is
 * now. Column types and values are read as DBDataProvider reads them. Without
 * key columns in the result, the row number becomes the key, in an extra last column
 * <code>MI_PRINX</code>. A <code>mapbasic</code> rendition column gives each row its rendition.
 * Subclasses give the rows a geometry (see {@link #createGeometry}).
 */
public class JDBCDataProvider extends InMemoryDataProvider {

    private static final String KEY_COLUMN = "MI_PRINX";

    protected String url;
    protected Properties properties;
    protected String driverClass;

    public JDBCDataProvider(String url, Properties properties, String driverClass) {
        this.url = url;
        this.properties = properties;
        this.driverClass = driverClass;
    }

    /**
     * The SQL that reads the table: its query, or all rows of the (owner-qualified) table.
     */
    protected String getSelect(TableDescHelper tableDesc) {
        JDBCTableDescHelper t = (JDBCTableDescHelper) tableDesc;
        if (t.getQuery() != null)
            return t.getQuery();
        return selectAll(t.getOwner(), t.getTableName(), t.isUseQuotes());
    }

    /**
     * The owner prefix is added only when an owner is given. With quotes, owner gis and table
     * roads give select * from "gis"."roads".
     */
    protected static String selectAll(String owner, String table, boolean useQuotes) {
        String q = useQuotes ? "\"" : "";
        return "select * from " + (owner != null ? q + owner + q + "." : "") + q + table + q;
    }

    /**
     * The values of the select's parameters; none here.
     */
    protected Object[] getParameters(TableDescHelper tableDesc) {
        return new Object[0];
    }

    /**
     * The table name, or for a query its SQL.
     */
    protected String getStoreName(TableDescHelper tableDesc) {
        // A query layer has no table name, so the store is named by its SQL text.
        return tableDesc.getTableName() != null ? tableDesc.getTableName() : getSelect(tableDesc);
    }

    /**
     * The geometry of a row; null here. A subclass that returns null for a row leaves the row out.
     */
    protected GeometryImpl createGeometry(TableDescHelper tableDesc, String[] names, Attribute[] atts) {
        return null;
    }

    /**
     * Whether rows have a geometry (rows whose geometry is null are then left out, since the
     * in-memory spatial search needs a geometry on every feature).
     */
    protected boolean hasGeometry() {
        return false;
    }

    protected boolean keepsRows() {
        return false;
    }

    /**
     * Reads every row of the select into the in-memory tables. It opens its own connection on each
     * call and closes it in finally, so no connection outlives one read.
     */
    protected void readTable(TableDescHelper tableDesc) throws Exception {
        String sql = getSelect(tableDesc);
        if (driverClass != null)
            Class.forName(driverClass);
        // Connection properties are optional; an empty set is passed when none are given.
        Connection c = DriverManager.getConnection(url, properties != null ? properties : new Properties());
        try {
            PreparedStatement st = c.prepareStatement(sql);
            Object[] args = getParameters(tableDesc);
            for (int i = 0; i < args.length; i++)
                st.setObject(i + 1, args[i]);
            ResultSet rs = st.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            String[] keys = tableDesc.getPrimaryKeyColumns() == null ? new String[0] : tableDesc.getPrimaryKeyColumns();
            // the XY handler's placeholder (a map server is not told the key columns) stands for
            // the table's own primary key, as in DBDataProvider
            if (keys.length == 1 && keys[0].equals("DUMMY_JDBC_KEY_COLUMN")) {
                String[] found = DBDataProvider.primaryKeyColumns(c.getMetaData(), tableDesc.getTableName());
                keys = found == null ? new String[0] : found;
            }
            // A -1 entry marks a key column not found in the result. Matching is by column label,
            // ignoring case.
            int[] keyIndexes = new int[keys.length];
            Arrays.fill(keyIndexes, -1);
            for (int i = 0; i < n; i++) {
                for (int k = 0; k < keys.length; k++) {
                    if (md.getColumnLabel(i + 1).equalsIgnoreCase(keys[k]))
                        keyIndexes[k] = i;
                }
            }
            // no key columns, or one not in the result (such as a handler's placeholder)
            boolean rowKey = keys.length == 0;
            for (int k = 0; k < keys.length; k++)
                rowKey |= keyIndexes[k] < 0;
            String[] names = new String[rowKey ? n + 1 : n];
            int[] types = new int[names.length];
            for (int i = 0; i < n; i++) {
                names[i] = md.getColumnLabel(i + 1);
                types[i] = DBDataProvider.getColumnType(md, i + 1);
            }
            // The row-number column replaces all key columns. A single key column missing from the
            // result drops the whole given key rather than mixing row numbers with real values.
            if (rowKey) {
                names[n] = KEY_COLUMN;
                types[n] = TableInfo.COLUMN_TYPE_INT;
                keyIndexes = new int[]{n};
            }
            tables.createTable(new TableInfoImpl(getStoreName(tableDesc), tableDesc.getCoordSys(), names, types, names.length, keyIndexes, false));
            // Only the first n columns are searched, so the added key column never serves as the
            // rendition column. When several labels match, the last one wins.
            int rendIndex = -1;
            for (int i = 0; i < n; i++) {
                if (RenditionType.mapbasic.equals(tableDesc.getRenditionType()) && names[i].equalsIgnoreCase(tableDesc.getRenditionColumn()))
                    rendIndex = i;
            }

            // Row numbers start at 1 and count every row read, including rows later skipped for
            // lacking a geometry, so a row's key depends only on its position in the result.
            for (int row = 1; rs.next(); row++) {
                Attribute[] atts = new Attribute[names.length];
                for (int i = 0; i < n; i++)
                    atts[i] = DBDataProvider.readAttribute(rs, i + 1, types[i]);
                if (rowKey)
                    atts[n] = new Attribute(row);
                GeometryImpl geom = createGeometry(tableDesc, names, atts);
                // While hasGeometry is false, rows with a null geometry are kept and stored
                // without a geometry.
                if (geom == null && hasGeometry())
                    continue;
                Attribute[] key = new Attribute[keyIndexes.length];
                for (int k = 0; k < key.length; k++)
                    key[k] = atts[keyIndexes[k]];
                // The rendition text is read from the result set again, not from atts. Null or
                // blank text gives no rendition.
                String text = rendIndex < 0 ? null : rs.getString(rendIndex + 1);
                Rendition rend = text != null && text.trim().length() > 0 ? RenditionFactory.createFromMapBasic(text) : null;
                tables.addFeature(store(tableDesc), new FeatureImpl(new PrimaryKey(key), geom, atts, rend, null, null), false);
            }
            rs.close();
            st.close();
        } finally {
            c.close();
        }
    }
}
