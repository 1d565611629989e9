package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.mapj.Layer;

import org.jdom.Element;

/**
 * LayerXMLHandlers provide a mapping between different objects needed to describe
 * a layer.  There is a different LayerXMLHandler for each datasource type (eg,
 * database or image).
 */
public interface LayerXMLHandler
{

	/**
	 *  Create a DataProvider Object
	 * @param connectionElement the XML element containing the connection information for this datasource.
	 * @return DataProvider Object
	 */
	public DataProvider createDataProvider(Element connectionElement)
			throws Exception;


	/**
	 * Create a DataProviderHelper Object
	 * @param connectionElement An XMLElement containing the connection information for this datasource.
	 * @return DataProviderHelper Object.
	 */
	public DataProviderHelper createDataProviderHelper(Element connectionElement)
			throws Exception;


	/**
	 * Create a TableDescHelper Object
	 * @param layerElement LayerElement containing table attributes for this datasource
	 * @return TableDescHelper Object
	 */
	public TableDescHelper createTableDescHelper(Element layerElement)
			throws Exception;

	/**
	 * Create a connection XMLElement from a Layer.  This method extracts information
	 * from the Layer, and then hands it off to createConnectionElement(DataProviderRef, DataProviderHelper).
	 * @param layer Layer Object
	 * @return XMLElement
	 */
	public Element createConnectionElement(Layer layer) throws Exception;

	/**
	 * Create a connection XMLElement from a DataProvider object.
	 * @param dpRef DataProviderRef Object
	 * @param helper DataProviderHelper Object
	 * @return XMLElement
	 */
	public Element createConnectionElement(DataProviderRef dpRef, DataProviderHelper helper) throws Exception;

	/**
	 * Create a query XMLElement from a Layer.  This method extracts information
	 * from the Layer, and then hands it off to createQueryElement(TableDescHelper).
	 * @param layer Layer Object
	 * @return XMLElement
	 */
	public Element createQueryElement(Layer layer) throws Exception;

	/**
	 * Create a query XMLElement from a TableDescHelper.
	 * @param tableDescHelper TableDescHelper Object
	 * @return XMLElement
	 */
	public Element createQueryElement(TableDescHelper tableDescHelper) throws Exception;

}
