/*
 * Converts between map layers and the XML that describes them: the Url text of a Connection
 * element, and the ServerQuery of a layer. A remote data provider is marked by appending
 * "?remote=<url>" to the Url. Subclasses supply the four abstract factory and serialising methods,
 * and this class turns a Layer into XML by passing its DataProviderRef, helper and TableDescHelper
 * to them. The static helpers read the protocol or remote part of a Url element, strip it off, or
 * pick the kind of DataProviderRef to build from it.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapxtreme.client.MapXtremeDataProviderRef;

import org.jdom.Element;

public abstract class LayerXMLHandlerImpl implements LayerXMLHandler
{
    /**
     * Returns the text before the first ':' in the Url child, so "tab:/maps" gives "tab". The Url
     * must contain a colon: without one, indexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static final String getProtocol(Element connectionElement)
    {
        String URLStr = connectionElement.getChildText("Url");
        int colonPos = URLStr.indexOf(':');
        return URLStr.substring(0,colonPos);
    }

    /**
     * Null-tolerant accessor: a null ref yields null, which addRemoteUrl treats as "no remote".
     */
    public static final String getRemoteURL(DataProviderRef dpRef)
    {
        return dpRef==null ? null : dpRef.getURLString();
    }

    private static final String remotePrefix = "remote=";
    private static final int remotePrefixLength = remotePrefix.length();
    private static final char schemeSeparator = ':';
    private static final char queryParamSeparator = '&';

    /**
     * Appends "?remote=" plus the ref's URL, so "nwgrid:" with remote URL "srv" becomes
     * "nwgrid:?remote=srv". The string is returned unchanged when there is no ref or remote URL,
     * or when it already holds "remote=", so the parameter is never added twice.
     */
    public static final String addRemoteUrl(String urlStr, DataProviderRef dpRef)
    {

        String remoteUrl = getRemoteURL(dpRef);
        //append remote to current urlStr
        if (remoteUrl!=null && urlStr.indexOf(remotePrefix)==-1)
        {
            //add remote param to urlStr as a '?' query
            urlStr = urlStr + "?" + remotePrefix + remoteUrl;
        }
        return urlStr;
    }

    /**
     * Extracts remote part of the Url element
     * @param connectionElement
     * @return String remote or null if not present
     */
    public static final String getRemoteUrl(Element connectionElement)
    {
        String UrlStr = connectionElement.getChildText("Url");
        // The value runs from just after "remote=" to the next '&', or to the end. For example,
        // "tab:/maps?remote=srv&k=v" gives "srv", and "tab:/maps?remote=srv" gives "srv" too.
        int remotePos = UrlStr.indexOf(remotePrefix);
        String remote = null;
        if (remotePos != -1)
        {
            int nextSeparatorPos = UrlStr.indexOf(queryParamSeparator, remotePos);
            if (nextSeparatorPos == -1)
            {
                remote = UrlStr.substring(remotePos+remotePrefixLength);
            }
            else
            {
                remote = UrlStr.substring(remotePos+remotePrefixLength, nextSeparatorPos);
            }
        }
        return remote;
    }

    /**
     * Edits the Url element in place and cuts everything from the character before "remote="
     * onwards, so "tab:/maps?remote=srv" becomes "tab:/maps".
     */
    public static final void stripOffRemoteUrl(Element connectionElement)
    {
        Element urlEl = connectionElement.getChild("Url");
        String UrlStr = urlEl.getText();
        int remotePos = UrlStr.indexOf(remotePrefix);
        if (remotePos != -1)
        {
            // also drops the separator before the remote param
            urlEl.setText(UrlStr.substring(0,remotePos-1));
        }
    }

    /**
     * A Url carrying a remote part gives a MapXtremeDataProviderRef pointing at that remote URL,
     * and any other Url gives a LocalDataProviderRef. Both wrap the given helper.
     */
    public static final DataProviderRef createDpRef(DataProviderHelper dph, Element connectionElement) throws Exception
    {
        DataProviderRef ref = null;
        String remote = getRemoteUrl(connectionElement);
        if (remote != null)
        {
            ref = new MapXtremeDataProviderRef(dph, remote);
        }
        else
        {
            ref = new LocalDataProviderRef(dph);
        }
        return ref;
    }

    public Element createConnectionElement(Layer layer) throws Exception
    {
        DataProviderRef dataProviderRef = layer.getDataProviderRef();
        // Uses the helper held by the layer's own ref, so the connection XML reflects that ref.
        return createConnectionElement(dataProviderRef, dataProviderRef.getDataProviderHelper());
    }

    /**
     * Base default with no helper; each subclass shown here overrides it.
     */
    public DataProviderHelper createDataProviderHelper(Element connectionElement) throws Exception
    {
        return null;
    }

    public Element createQueryElement(Layer layer) throws Exception
    {
        return createQueryElement(layer.getTableDescHelper());
    }

    abstract public Element createQueryElement(TableDescHelper th) throws Exception;

    abstract public Element createConnectionElement(DataProviderRef dataProviderRef, DataProviderHelper dph) throws Exception;

    abstract public TableDescHelper createTableDescHelper(Element layerElement) throws Exception;

    abstract public DataProvider createDataProvider(Element connectionElement) throws Exception;
}
