/*
 * Wraps a feature set so that each feature gets its rendition from a theme list, and hides the
 * columns added only for theming. Table info is computed lazily: the visible column names and
 * types, a map from visible to source column indexes, and primary key positions remapped to the
 * visible columns. getNextFeature triggers that work on the first feature, then returns one shared
 * ThemeFeature refilled on each call.
 */
package com.zalberio.dp.theme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.theme.ThemeList;

import java.util.ArrayList;

public class ThemeFeatureSet implements FeatureSet {


	private FeatureSet featureSet;
	private ThemeList themeList;
	private String[] hiddenColumns;
	/**
	 * A single reused instance, so callers must copy what they need before the next
	 * getNextFeature.
	 */
	private ThemeFeature themeFeature = new ThemeFeature();
	private TableInfo tableInfo;
	private TableInfo sourceTableInfo;
	/**
	 * columnMap[k] is the source index of visible column k. It is filled by getTableInfo.
	 */
	private int[] columnMap;
	private boolean needsInit = true;

	public ThemeFeatureSet(FeatureSet featureSet, ThemeList themeList, String[] hiddenColumns) {
		if (featureSet == null) {
			throw new IllegalArgumentException("featureSet parameter can not be null");
		}
		if (themeList == null) {
			throw new IllegalArgumentException("themeList parameter can not be null");
		}
		this.featureSet = featureSet;
		this.themeList = themeList;
		this.hiddenColumns = hiddenColumns;
	}

	public void dispose() throws Exception {
		featureSet.dispose();
		featureSet = null;
		themeList = null;
		hiddenColumns = null;
		themeFeature = null;
		tableInfo = null;
		sourceTableInfo = null;
		columnMap = null;
	}

	public Feature getNextFeature() throws Exception {
		Feature nextFeature = featureSet.getNextFeature();
		if (nextFeature == null) {
			return null;
		}
		// The column map exists only after getTableInfo has run, so it is built before the first
		// feature is returned.
		if (needsInit) {
			getTableInfo();
			themeFeature.setAttributeIndexes(columnMap);
			needsInit = false;
		}
		themeFeature.setFeature(nextFeature);
		// The theme lookup gets the unfiltered source table info, because the columns it reads may
		// be among those hidden from callers. The feature's own rendition is passed as the
		// default.
		themeFeature.setRendition(themeList.lookup(nextFeature, nextFeature.getRendition(), getSourceTableInfo()));
		return themeFeature;
	}

	public Rendition getRendition() throws Exception {
		return featureSet.getRendition();
	}

	public TableInfo getTableInfo() throws Exception {
		if (tableInfo == null) {

			TableInfo fsTableInfo = getSourceTableInfo();
			int numCols = fsTableInfo.getColumnCount();
			// Sizing assumes that each hidden name matches exactly one source column.
			int count = numCols;
			int numHideCols = 0;
			int[] primaryKeyInfo = fsTableInfo.getPrimaryKeyInfo();
			if (hiddenColumns != null) {
				numHideCols = hiddenColumns.length;
				count -= numHideCols;
			}
			String[] columnNames = new String[count];
			int[] columnTypes = new int[count];
			columnMap = new int[count];
			int counter = 0;
			// Example: source {A,X,B,Y,ID} with hidden {X,Y} gives visible {A,B,ID} and columnMap
			// {0,2,4}.
			for (int i = 0; i < numCols; i++) {
				boolean skip = false;
				String colName = fsTableInfo.getColumnName(i);
				for (int j = 0; j < numHideCols; j++) {
					if (colName.equalsIgnoreCase(hiddenColumns[j])) {
						skip = true;
						break;
					}
				}
				if (skip == false) {
					columnNames[counter] = colName;
					columnTypes[counter] = fsTableInfo.getColumnType(i);
					columnMap[counter] = i;
					counter++;
				}
			}
			ArrayList temp = new ArrayList(3);
			int numPKCols = primaryKeyInfo != null ? primaryKeyInfo.length : 0;
			for (int x = 0; x < numPKCols; x++)  {
				// Key columns are matched by exact name against the visible columns, and a hidden
				// key column is dropped. In the example above, source key index 4 becomes visible
				// index 2.
				String pkColName = fsTableInfo.getColumnName(primaryKeyInfo[x]);
				for (int y = 0; y < columnNames.length; y++) {
					if (pkColName.equals(columnNames[y])) {
						temp.add(new Integer(y));
						break;
					}
				}
			}
			int[] finalPKInfo = new int[temp.size()];
			for (int z = 0; z < finalPKInfo.length; z++) {
				finalPKInfo[z] = ((Integer) temp.get(z)).intValue();
			}
			tableInfo = new TableInfoImpl(fsTableInfo.getTableDesc(), fsTableInfo.getCoordSys(), columnNames, columnTypes, count, finalPKInfo, fsTableInfo.hasRaster());
		}
		return tableInfo;
	}

	/**
	 * Cached, because it is read again for every feature's rendition lookup.
	 */
	protected TableInfo getSourceTableInfo() throws Exception {
		if (sourceTableInfo == null) {
			sourceTableInfo = featureSet.getTableInfo();
		}
		return sourceTableInfo;
	}

	public boolean isRewindable() {
		return featureSet.isRewindable();
	}

	/**
	 * Only the wrapped set restarts. The cached table info and column map stay in use, since the
	 * columns do not change.
	 */
	public void rewind() throws Exception {
		featureSet.rewind();
	}

}
