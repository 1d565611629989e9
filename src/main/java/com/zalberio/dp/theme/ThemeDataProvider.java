/*
 * Wraps another DataProvider so that query results carry theme renditions. Each query turns
 * primary keys on if the theme list has a selection theme. It then adds any columns the themes
 * need that the caller did not request, runs the wrapped query, and wraps the result in a
 * ThemeFeatureSet that hides the added columns. The ThemeList is built from the XML element the
 * first time a query returns, using that result's table info, and is reused for later queries.
 * Column statistics and table info pass straight through to the wrapped provider.
 */
package com.zalberio.dp.theme;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.ThemeList;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.labelxml.AttTypeNames;
import com.zalberio.xmlprot.labelxml.ThemeXmlParser;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ThemeDataProvider implements DataProvider {

	/**
	 * Wrapped provider that receives every query, pass-through call and dispose.
	 */
	private DataProvider m_dataProvider;
	/**
	 * Null until the first query builds it from m_tlElement. While it is null, the XML element is
	 * read instead to find theme columns and selection themes.
	 */
	private ThemeList m_themeList;
	/**
	 * XML description of the theme list. It is the source for m_themeList and the fallback for
	 * column and selection checks.
	 */
	private Element m_tlElement;

	public ThemeDataProvider() {
	}

	public ThemeDataProvider(DataProvider dp, Element tlElement) {
		m_dataProvider = dp;
		m_tlElement = tlElement;
	}
	
	/**
	 * Disposes the wrapped provider before clearing both references.
	 */
	public void dispose() throws Exception {
		m_dataProvider.dispose();
		m_dataProvider = null;
		m_themeList = null;
	}

	/**
	 * Every query method follows this order. modifyQueryParams must run before getExpandedColumns,
	 * because the column expansion reads the primary-key flag that a selection theme may have just
	 * switched on.
	 */
	public FeatureSet queryAll(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, QueryParams params) throws Exception {
	    params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryAll(tableDescHelper, expandedCols.columns, coordSys, params);
		// Building the theme list needs the result's table info, so it can only happen after the
		// delegate query. Later queries get the cached list back.
		ThemeList tl = createThemeList(fs.getTableInfo());
		// extraColumns names the columns added only for theming, so the wrapper can hide them from
		// callers.
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryAtPoint(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, DoublePoint p, CoordSys pCoordSys, QueryParams params) throws Exception {
        params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryAtPoint(tableDescHelper, expandedCols.columns, coordSys, p, pCoordSys, params);
		ThemeList tl = createThemeList(fs.getTableInfo());
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryInRect(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, DoubleRect r, QueryParams params) throws Exception {
        params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryInRect(tableDescHelper, expandedCols.columns, coordSys, r, params);
		ThemeList tl = createThemeList(fs.getTableInfo());
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryInRegion(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, Geometry region, QueryParams params) throws Exception {
        params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryInRegion(tableDescHelper, expandedCols.columns, coordSys, region, params);
		ThemeList tl = createThemeList(fs.getTableInfo());
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryInRadius(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, DoublePoint p, double radius, Unit radiusUnits, QueryParams params) throws Exception {
        params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryInRadius(tableDescHelper, expandedCols.columns, coordSys, p, radius, radiusUnits, params);
		ThemeList tl = createThemeList(fs.getTableInfo());
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryByPrimaryKey(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, PrimaryKey[] pks, QueryParams params) throws Exception {
	    params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryByPrimaryKey(tableDescHelper, expandedCols.columns, coordSys, pks, params);
		ThemeList tl = createThemeList(fs.getTableInfo());
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryByAttribute(TableDescHelper tableDescHelper, String[] columns, CoordSys coordSys, Attribute attribute, String string, QueryParams params) throws Exception {
        params = modifyQueryParams(params);
		ExpandedColumns expandedCols = getExpandedColumns(columns, tableDescHelper, params);
		FeatureSet fs = m_dataProvider.queryByAttribute(tableDescHelper, expandedCols.columns, coordSys, attribute, string, params);
		ThemeList tl = createThemeList(fs.getTableInfo());
		return new ThemeFeatureSet(fs, tl, expandedCols.extraColumns);
	}

	public FeatureSet queryByAttributes(TableDescHelper tableDescHelper, CoordSys coordSys, List columns, List values, List attributes, List operators, QueryParams params) throws Exception {
		throw new UnsupportedOperationException("queryByAttributes not implemented");
	}

	/**
	 * Passed through unchanged: no theme columns are added and no renditions are applied.
	 */
	public ColumnStatistics queryForColumnStatistics(TableDescHelper tableDescHelper, String columnName, QueryParams qp) throws Exception {
		return m_dataProvider.queryForColumnStatistics(tableDescHelper, columnName, qp);
	}

	public TableInfo getTableInfo(TableDescHelper tableDescHelper) throws Exception {
		return m_dataProvider.getTableInfo(tableDescHelper);
	}

	/**
	 * Returns the caller's columns followed by any theme-required columns not already covered,
	 * plus the added ones on their own for hiding. Example: the caller asks for {"Name"}, the
	 * themes need {"name","Pop","ID"}, ID is the primary key and keys are on. ID is dropped, and
	 * "name" matches "Name" ignoring case. The query then uses {"Name","Pop"} and extraColumns is
	 * {"Pop"}.
	 */
	private ExpandedColumns getExpandedColumns(String[] columns, TableDescHelper tableDescHelper, QueryParams qp) throws Exception {
		String[] expandedCols = columns;
		String[] expandedColumns = null;
		// With no params, primary keys are treated as included.
		boolean primaryKey = true;
		if (qp != null) {
			primaryKey = qp.getPrimaryKey();
		}
		Collection themeCols = null;
		// Prefer the columns of the built theme list. Before that list exists, derive them from
		// the XML element.
		if (m_themeList != null) {
			themeCols = m_themeList.getThemeColumns();
		} else if (m_tlElement != null) {
			themeCols = AttTypeNames.getRequiredColumns(m_tlElement);
		}
		if (!themeCols.isEmpty()) {
			// drop theme columns that are primary key columns
			if(primaryKey) {
				// Key column indexes from the wrapped provider's table info are turned into names,
				// so they can be compared with theme column names ignoring case.
				TableInfo ti = m_dataProvider.getTableInfo(tableDescHelper);
				int[] i = ti.getPrimaryKeyInfo();
				if(i!= null) {
					for(int j = 0; j < i.length; j++) {
						String colName = ti.getColumnName(i[j]);
						Iterator iter = themeCols.iterator();
						while(iter.hasNext()) {
							if(colName.equalsIgnoreCase((String)iter.next())) {
								iter.remove();
							}
						}
					}
				}
			}
			// Also drops theme columns the caller already asked for, so no column is requested
			// twice. A null columns array skips this step.
			for (int i = 0; columns != null && i < columns.length; i++) {
				String column1 = columns[i];
				Iterator iter = themeCols.iterator();
				while (iter.hasNext()) {
					String column2 = (String) iter.next();
					if (column1.equalsIgnoreCase(column2)) {
						iter.remove();
					}
				}
			}
			// A new array is built only when theme columns remain. Caller columns come first, so
			// their positions in the result stay the same as requested.
			if (themeCols.size() > 0) {
				int off = 0;
				if (columns != null) {
					off = columns.length;
				}
				expandedCols = new String[off + themeCols.size()];
				expandedColumns = (String[]) themeCols.toArray(new String[themeCols.size()]);
				if (columns != null) {
					System.arraycopy(columns, 0, expandedCols, 0, off);
				}
				System.arraycopy(expandedColumns, 0, expandedCols, off, expandedColumns.length);
			}
		}
		// When nothing was added, columns is the caller's own array and extraColumns is null.
		return new ExpandedColumns(expandedCols, expandedColumns);
	}

    /**
     * Checks the built list's elements for a SelectionTheme, or else looks for a SelectionTheme
     * child of the XML element. If one is found, it sets the primary-key flag even when the caller
     * set it false. It changes and returns the same params object, and null params stay null.
     */
    private QueryParams modifyQueryParams(QueryParams params) {
        // selections need the primary key
        boolean hasSelection = false;
		if(m_themeList != null) {
		    int count = m_themeList.size();
		    
		    for(int i = 0; i < count; i++) {
		        Object o = m_themeList.elementAt(i);
		        if(o instanceof SelectionTheme) {
		            hasSelection = true;
		            break;
		        }
		        
		    }
		} else if(m_tlElement != null) {
		    Element selectionElement = m_tlElement.getChild("SelectionTheme");
		    if(selectionElement != null) {
		        hasSelection = true;
		    }
		}
		
		if(hasSelection && params != null) {
		    
		    params.setPrimaryKey(true);
		}
		return params;
		
    }
	/**
	 * Builds the list at most once, from the table info of whichever query finishes first. It
	 * returns null when neither the list nor the XML is set, and ThemeFeatureSet rejects a null
	 * list.
	 */
	private ThemeList createThemeList(TableInfo tableInfo) {
		if (m_themeList != null) {
			return m_themeList;
		} else if (m_tlElement != null) {
			m_themeList = ThemeXmlParser.createThemeList(m_tlElement, tableInfo);
		}
		return m_themeList;
	}

	// columns to query, and the extra theme columns to hide from the result
	private class ExpandedColumns {
		String[] columns;
		String[] extraColumns;

		ExpandedColumns(String[] columns, String[] extraColumns) {
			this.columns = columns;
			this.extraColumns = extraColumns;
		}
	}

}
