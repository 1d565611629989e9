package com.zalberio.dp.annotation;

import com.zalberio.dp.util.TableDescHelperImpl;

import java.io.Serializable;

/**
 * The table descriptor helper class for annotation tables.
 * This class is a TableDescHelper for an in-memory Annotation table.
 */

public class AnnotationTableDescHelper extends TableDescHelperImpl implements Serializable {

	/**
	 * Constructs an <b>AnnotationTableDescHelper</b> describing the table with the given name.
	 * @param tbl The table name.
	 */
	public AnnotationTableDescHelper(String tbl) {
		// Records this class's name in the descriptor, then stores the table name that providers
		// match on, ignoring case.
		m_pl.put("classname",this.getClass().getName());
		setTableName(tbl);
	}

	/**
	 * Default constructor.
	 */
	public AnnotationTableDescHelper() {
		super();
	}
}
