/*
 * Finds a data provider for a helper in the same process by building an XML request element and
 * passing it, with the request name, to DataSourceFactory. The element is built on the first
 * locate call and reused after that. Annotation helpers get an annotation layer element holding
 * their table info. Any other helper gets a connection element from its layer XML handler.
 */
package com.zalberio.dp.util;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.xmlprot.labelxml.DataSourceFactory;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;

import org.jdom.Element;

public class LocalDataProviderRef
	implements DataProviderRef
{

 	private DataProviderHelper helper;
 	
 	private Element requestElement = null;

 	public LocalDataProviderRef(DataProviderHelper helper)
 		throws Exception
 	{
 		setDataProviderHelper(helper);
 	}
 
	public DataProvider locateDataProvider(String requestName) throws Exception
	{
		// The element is built only once. A later setDataProviderHelper does not rebuild it, so
		// later calls keep using the element made for the first helper.
		if(requestElement == null){
			Element connElement = null;	
         if (helper instanceof AnnotationDataProviderHelper){
            AnnotationDataProviderHelper adph = (AnnotationDataProviderHelper)helper;
            
            connElement = new Element("AnnLayer");
            
            Element annFSElement = new Element("AnnFeatureSet");
            MapCommonElements.createAnnotationTableInfo(adph.getTableInfo(), annFSElement);
            connElement.addContent(annFSElement);               
         }else{
			   connElement = LayerXMLHandlerFactory.getLayerXMLHandler(helper).createConnectionElement(this, helper);
         }

			requestElement = new Element("MapVectorRequestLayer");
			requestElement.addContent(connElement);
		}
		
		return DataSourceFactory.create(requestElement, requestName);
	}

 	public DataProviderHelper getDataProviderHelper() {
 		return helper;
 	}
 
 	public void setDataProviderHelper(DataProviderHelper helper)
 		throws Exception
 	{
 		this.helper = helper;
 	}

	/**
	 * A local reference has no URL, so this returns null.
	 */
	public String getURLString() {
		return null;
	}

}
