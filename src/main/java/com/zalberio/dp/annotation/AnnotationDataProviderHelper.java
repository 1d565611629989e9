package com.zalberio.dp.annotation;

import com.zalberio.dp.util.DataProviderHelperImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * AnnotationDataProviderHelper is a <b>DataProviderHelper</b> for annotation data providers.
 */
public class AnnotationDataProviderHelper extends DataProviderHelperImpl implements Serializable {

	private ParamList m_pl;
	private TableInfoImpl m_tableInfo;

	/**
	 * Default constructor.
	 */
	public AnnotationDataProviderHelper() {
		m_pl = new ParamList();
	}
	/**
	 * Constructor that takes MSF data as raw bytes and sets up the
	 * ParamList with the "init" command and a nested ParamList holding the data.
	 */
	public AnnotationDataProviderHelper(byte[] fsData) {
		m_pl = new ParamList();
		ParamList initParamList = new ParamList();
		// The key here is lower case "featureset" under an "init" list, while
		// AnnotationDataProvider.init(ParamList) checks for "FeatureSet".
		initParamList.put("featureset",fsData);
		m_pl.put("init",initParamList);
	}

	/**
	 * Constructor taking a table description.
	 * @param tbl a TableInfoImpl object.
	 */
	public AnnotationDataProviderHelper(TableInfoImpl tbl)
		throws Exception
	{
		// m_tableInfo stays null in the other constructors.
		m_tableInfo = tbl;
		m_pl = new ParamList();
		ParamList initParamList = new ParamList();
		if (tbl != null) {
			initParamList.put("tableinfo", tbl.getParamList());
		}
		// The "init" entry is always present, and it is empty when tbl is null.
		m_pl.put("init", initParamList);	
	}
	/**
	 * Returns the parameter list.
	 */
	public ParamList getParamList(){
		return m_pl;
	}

	/**
	 * Table Info access.
	 */
	public TableInfoImpl getTableInfo() {
		return m_tableInfo;
	}

	/**
	 * Set ParamList
	 */
	public void setParamList(ParamList pl)
		throws Exception
	{
		m_pl = pl;
	}
}
