/*
 * Keeps a table description in a ParamList under fixed lowercase keys. Getters read with defaults
 * of null, or 0 for rendition types; the protected setters write only non-null values, so passing
 * null never clears a key. The copy constructor takes a clone of the other helper's list, while
 * the ParamList constructor and setParamList use the caller's list as given.
 */
package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.util.ParamArray;
import com.zalberio.util.ParamList;
import com.zalberio.util.CoordSysParams;

import java.util.Vector;

/**
 * A TableDescHelper that is backed by a ParamList.
 *
 */
public abstract class TableDescHelperImpl implements TableDescHelper {
	/**
	 * The underlying ParamList.
	 */
	protected ParamList m_pl;

	/**
	 * A TableDescriptionHelper that is based on an empty ParamList.
	 */
	public TableDescHelperImpl() {
		m_pl = new ParamList();
	}

	/**
	 * A copy constructor.
	 * @param tdh the TableDescHelper whose ParamList is copied into this instance.
	 */
	public TableDescHelperImpl(TableDescHelperImpl tdh) {
		// Uses the clone of tdh's list rather than sharing that list.
		m_pl = (ParamList) tdh.m_pl.clone();
	}

	/**
	 * Intialize with the specified ParamList.
	 * @param pl the ParamList to back this TableDescHelper.
	 */
	protected TableDescHelperImpl(ParamList pl) {
		// The given list is used as is, with no null check.
		m_pl = pl;
	}

	public ParamList getParamList() {
		return m_pl;
	}

	public void setParamList(ParamList pl) throws Exception {
		m_pl = pl;
	}

	public String getTableName() {
		return m_pl.getString("tablename", null /*defaultValue*/);
	}

	public String getSpatialColumn() {
		return m_pl.getString("spatialcolumn", null /*defaultValue*/);
	}

	public String getRenditionColumn() {
		return m_pl.getString("renditioncolumn", null /*defaultValue*/);
	}

	public RenditionType getRenditionType() {
		// A missing key yields 0, which is passed on to RenditionType.getRenditionType.
		return RenditionType.getRenditionType(m_pl.getInt("renditiontype", 0));
	}

	public String getLabelRenditionColumn() {
		return m_pl.getString("labelrenditioncolumn", null /*defaultValue*/);
	}

	public RenditionType getLabelRenditionColumnType() {
		return RenditionType.getRenditionType(m_pl.getInt("labelrenditiontype", 0));
	}

	public CoordSys getCoordSys() {
		CoordSys cs = null;
		// The coordinate system is stored as a nested ParamList; any exception while rebuilding it
		// gives null, the same result as an absent key.
		ParamList pl = m_pl.getParamList("coordsys", null /*defaultValue*/);
		if (pl != null) {
			try {
				cs = CoordSysParams.createCoordSys(pl);
			} catch (Exception e) {
				cs = null;
			}
		}
		return cs;
	}

	public String[] getPrimaryKeyColumns() {
		String[] ret = null;
		try {
			if (m_pl.containsKey("idcolumns")) {
				// A missing key gives null. Elements are copied into a String array sized
				// pa.length, and any exception, including a non-String element, also gives null.
				ParamArray pa = m_pl.getParamArray("idcolumns");
				Vector v = pa.cloneVector();
				ret = (String[]) v.toArray(new String[pa.length]);
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	protected void setTableName(String tableName) {
		if (tableName != null) {
			m_pl.put("tablename", tableName);
		}
	}

	protected void setSpatialColumn(String spatialColumn) {
		if (spatialColumn != null) {
			m_pl.put("spatialcolumn", spatialColumn);
		}
	}

	protected void setRenditionColumn(String renditionColumn) {
		if (renditionColumn != null) {
			m_pl.put("renditioncolumn", renditionColumn);
		}
	}

	protected void setRenditionType(RenditionType renditionType) {
		if (renditionType != null) {
			m_pl.put("renditiontype", renditionType.intValue());
		}
	}

	protected void setLabelRenditionColumn(String labelRenditionColumn) {
		if (labelRenditionColumn != null) {
			m_pl.put("labelrenditioncolumn", labelRenditionColumn);
		}
	}

	protected void setLabelRenditionColumnType(RenditionType labelRenditionType) {
		if (labelRenditionType != null) {
			m_pl.put("labelrenditiontype", labelRenditionType.intValue());
		}
	}

	protected void setCoordSys(CoordSys coordSys) {
		if (coordSys != null) {
			// Stored as the nested ParamList form that getCoordSys reads back.
			m_pl.put("coordsys", CoordSysParams.createParamList(coordSys));
		}
	}
}
