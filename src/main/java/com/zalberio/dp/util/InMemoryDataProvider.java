package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.AttOperator;
import com.zalberio.dp.AttTuple;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the file data providers: each table is read once, on first use (or for each search, see
 * {@link #keepsRows}), into an in-memory AnnotationDataProvider, whose spatial, key and attribute
 * search answers the queries.
 */
public abstract class InMemoryDataProvider implements DataProvider {

    /** The tables read so far. */
    protected AnnotationDataProvider tables = new AnnotationDataProvider();
    /**
     * Upper-cased store names of the tables read so far. It is also the lock for reading, so two
     * searches never read the same table at the same time.
     */
    private Set loaded = new HashSet();

    /**
     * Reads the table: <code>tables.createTable</code> with a TableInfo named
     * <code>getStoreName(tableDesc)</code>, then <code>tables.addFeature(store(tableDesc), ...)</code>
     * for each row.
     */
    protected abstract void readTable(TableDescHelper tableDesc) throws Exception;

    /**
     * The name the table is kept under; its table name here.
     */
    protected String getStoreName(TableDescHelper tableDesc) {
        return tableDesc.getTableName();
    }

    /**
     * The description of the kept table, in the form the in-memory store looks tables up by.
     */
    protected TableDescHelper store(TableDescHelper tableDesc) {
        return new AnnotationTableDescHelper(getStoreName(tableDesc));
    }

    /**
     * The file name relative to directory (or absolute); when no file has that name as written, a
     * file of the same name in another letter case.
     */
    protected static File findFile(String directory, String name) {
        // An absolute name ignores directory.
        File f = new File(name);
        if (!f.isAbsolute())
            f = new File(directory, name);
        if (!f.exists()) {
            // The case-insensitive fallback scans the parent directory, and the first match in
            // listing order wins. listFiles gives null when the parent is missing, which the loop
            // guard allows for. With no match, the missing f is returned and reading it fails
            // later.
            File[] files = f.getAbsoluteFile().getParentFile().listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().equalsIgnoreCase(f.getName()))
                    return files[i];
            }
        }
        return f;
    }

    /**
     * The whole file, for reading little-endian binary values.
     */
    protected static ByteBuffer readFile(File f) throws IOException {
        // The whole file is held in memory. The byte order applies to every multi-byte read from
        // this buffer.
        return ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Whether a table once read answers the later searches; false reads it again for each search.
     */
    protected boolean keepsRows() {
        return true;
    }

    private TableDescHelper load(TableDescHelper tdh) throws Exception {
        // Upper-cased, so store names that differ only in letter case count as one table.
        String name = getStoreName(tdh).toUpperCase();
        synchronized (loaded) {
            // When rows are not kept, the earlier copy is destroyed before reading again, so
            // readTable never adds rows to a table that already has them.
            if (!loaded.contains(name) || !keepsRows()) {
                if (loaded.contains(name))
                    tables.destroyTable(store(tdh));
                readTable(tdh);
                // The name is marked only after readTable returns. If the first read throws, the
                // next search tries it again.
                loaded.add(name);
            }
        }
        // The description is built outside the lock. It depends only on the table name.
        return store(tdh);
    }

    public void dispose() throws Exception {
        tables.dispose();
    }

    public FeatureSet queryAll(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                               QueryParams queryParams) throws Exception {
        return tables.queryAll(load(tableDesc), attributeCols, storageCoordSys, queryParams);
    }

    public FeatureSet queryInRect(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                  DoubleRect doubleRect, QueryParams queryParams) throws Exception {
        return tables.queryInRect(load(tableDesc), attributeCols, storageCoordSys, doubleRect, queryParams);
    }

    public FeatureSet queryInRadius(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                    DoublePoint centerPoint, double radius, Unit units, QueryParams queryParams) throws Exception {
        return tables.queryInRadius(load(tableDesc), attributeCols, storageCoordSys, centerPoint, radius, units, queryParams);
    }

    public FeatureSet queryInRegion(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                    Geometry polygon, QueryParams queryParams) throws Exception {
        return tables.queryInRegion(load(tableDesc), attributeCols, storageCoordSys, polygon, queryParams);
    }

    public FeatureSet queryAtPoint(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                   DoublePoint point, CoordSys pointCoordSys, QueryParams queryParams) throws Exception {
        return tables.queryAtPoint(load(tableDesc), attributeCols, storageCoordSys, point, pointCoordSys, queryParams);
    }

    public FeatureSet queryByPrimaryKey(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                        PrimaryKey[] pk, QueryParams queryParams) throws Exception {
        return tables.queryByPrimaryKey(load(tableDesc), attributeCols, storageCoordSys, pk, queryParams);
    }

    public FeatureSet queryByAttribute(TableDescHelper tableDesc, String[] attributeCols, CoordSys storageCoordSys,
                                       Attribute attribute, String attOperator, QueryParams queryParams) throws Exception {
        return tables.queryByAttribute(load(tableDesc), attributeCols, storageCoordSys, attribute, attOperator, queryParams);
    }

    /**
     * The features whose columns attNames compare (attOperators) with the values of one of the
     * AttTuples: the tests of a tuple joined by AND, the tuples by OR; the result has the columns
     * attributeCols.
     */
    public FeatureSet queryByAttributes(TableDescHelper tableDesc, CoordSys storageCoordSys, List attributeCols,
                                        List attNames, List attOperators, List attTuples, QueryParams queryParams) throws Exception {
        TableDescHelper store = load(tableDesc);
        TableInfo ti = tables.getTableInfo(store);
        // Every column and operator is checked before any row is scanned, so a bad name fails
        // without doing the full scan. attOperators is read by the same index and must be at least
        // as long as attNames.
        int[] columns = new int[attNames.size()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = ti.getColumnIndex((String) attNames.get(i));
            if (columns[i] < 0)
                throw new Exception(attNames.get(i) + " is not a column in " + tableDesc.getTableName());
            if (AttOperator.getAttOperator((String) attOperators.get(i)) == null)
                throw new Exception("Unsupported attribute operator: " + attOperators.get(i));
        }
        List keys = new ArrayList();
        // The scan uses fresh QueryParams, so the caller's queryParams apply only to the final key
        // query.
        FeatureSet all = tables.queryAll(store, null, storageCoordSys, new QueryParams());
        for (Feature f; (f = all.getNextFeature()) != null; ) {
            for (int t = 0; t < attTuples.size(); t++) {
                AttTuple tuple = (AttTuple) attTuples.get(t);
                boolean match = true;
                // Tuple values are read by position, so each tuple lists its values in attNames
                // order. All columns are tested even after a mismatch.
                for (int i = 0; i < columns.length; i++)
                    match &= tuple.get(i).equals(f.getAttribute(columns[i]));
                if (match) {
                    keys.add(f.getPrimaryKey());
                    // A feature that matches several tuples is added only once.
                    break;
                }
            }
        }
        // Keys follow table scan order. When no row matches, the key array is empty.
        return tables.queryByPrimaryKey(store, (String[]) attributeCols.toArray(new String[attributeCols.size()]),
                storageCoordSys, (PrimaryKey[]) keys.toArray(new PrimaryKey[keys.size()]), queryParams);
    }

    public ColumnStatistics queryForColumnStatistics(TableDescHelper tableDesc, String attCol, QueryParams queryParams)
            throws Exception {
        return tables.queryForColumnStatistics(load(tableDesc), attCol, queryParams);
    }

    public TableInfo getTableInfo(TableDescHelper tableDesc) throws Exception {
        return tables.getTableInfo(load(tableDesc));
    }
}
