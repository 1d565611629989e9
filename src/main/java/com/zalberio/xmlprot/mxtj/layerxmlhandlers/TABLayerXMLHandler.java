/*
 * Handles MapInfo TAB layers whose Url is "tab:" followed by a directory. The provider and helper
 * are built from the text after that prefix. createTableDescHelper reads the table name and any
 * label style column from the layer. createConnectionElement and createQueryElement rebuild the
 * Url and a Table-only ServerQuery from the helpers, so the label info is not written back.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.tab.TABDataProvider;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.xmlprot.labelxml.AttTypeNames;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.labelxml.RenditionSpec;

import org.jdom.Element;

public class TABLayerXMLHandler extends LayerXMLHandlerImpl
{

    private static final String urlElementName = "Url";

    /**
     * 4, the length of "tab:". It is used to cut the prefix off the Url text.
     */
    private static final int tabPrefixLength = new String("tab:").length();

    public DataProvider createDataProvider(Element connectionElement) throws Exception
    {
        // "tab:/maps" gives "/maps". Any remote query not yet stripped stays in the result.
        String urlString = connectionElement.getChildText(urlElementName).substring(tabPrefixLength);
        return new TABDataProvider(urlString);
    }

    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        String urlString = connectionElement.getChildText(urlElementName).substring(tabPrefixLength);
        return new TABDataProviderHelper(urlString);
    }

    public TableDescHelper createTableDescHelper(Element layerElement) throws Exception
    {
        Element serverQueryEl = layerElement.getChild("ServerQuery");
        String tableNameStr = serverQueryEl.getChildText("Table");

        // get any label style column info
        String labelCol = null;
        // Without a TextLabels element (an image request of a layer without labels) there is no
        // style column and the type is determine, the default of TABTableDescHelper.
        RenditionType  labelRenditionType = RenditionType.determine;
        Element labelEL = layerElement.getChild("TextLabels");
        if (labelEL != null)
        {
            // The rendition column and type both come from the LabelStyleColumn child, as
            // interpreted by AttTypeNames.
            Element labelStyleColumnEl = labelEL.getChild("LabelStyleColumn");
            RenditionSpec renditionSpec = AttTypeNames.createPerFeatureRenditionInfo(labelStyleColumnEl);
            labelCol = renditionSpec.getRenditionColumn();
            labelRenditionType = renditionSpec.getRenditionType();
        }
        // The label column stays null when there is no TextLabels element.
        return new TABTableDescHelper(tableNameStr,labelCol,labelRenditionType);        
    }

    public Element createConnectionElement(DataProviderRef dataProviderRef, DataProviderHelper dataProviderHelper) throws Exception
    {
        // The inverse of createDataProvider. The cast requires a TABDataProviderHelper, and any
        // remote URL from the ref is appended as "?remote=".
        String urlStr = "tab:" + ((TABDataProviderHelper) dataProviderHelper).getDirectory();
        return MapCommonElements.createConnection(LayerXMLHandlerImpl.addRemoteUrl(urlStr, dataProviderRef),null, null, null);
    }

    public Element createQueryElement(TableDescHelper th) throws Exception
    {
        TABTableDescHelper tabTH = (TABTableDescHelper) th;
        // Only the table name is written, so the label style info read in createTableDescHelper is
        // not part of the returned XML.
        Element queryElement = MapCommonElements.createTable(tabTH.getTableName(), null, false);
        Element result = new Element("ServerQuery");
        result.addContent(queryElement);
        return result;
    }
}
