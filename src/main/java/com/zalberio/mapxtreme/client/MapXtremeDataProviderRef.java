/*
 * Holds a server URL and a DataProviderHelper, and hands out data providers for named sources on
 * that server. On first use, locateDataProvider builds a MapVectorRequestLayer element that wraps
 * a connection element. It then reuses that element on later calls, passing it with the requested
 * name to DataSourceFactory. The URL string is parsed in the constructor, so a malformed string
 * fails there.
 */
package com.zalberio.mapxtreme.client;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.xmlprot.labelxml.DataSourceFactory;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;

import java.net.InetAddress;
import java.net.URL;

import org.jdom.Element;

public class MapXtremeDataProviderRef implements DataProviderRef 
{
    private String urlString;
    private DataProviderHelper helper;
    private boolean connected;
    private URL url;
    /**
     * Shared by all instances and resolved once, the first time isLocalHost needs it.
     */
    private static InetAddress localHost;
    // MapVectorRequestLayer element wrapping the connection element.
    private Element connectionElement = null;
    
    public MapXtremeDataProviderRef(DataProviderHelper helper, String urlString) throws Exception 
    {
        if ( urlString == null) 
        {
            throw new IllegalArgumentException("Must specify URL");
        }
        this.urlString = urlString;
        this.url = new URL(this.urlString);
        // A null helper is not stored, so the helper field stays null until setDataProviderHelper
        // is called.
        if (helper != null) {
            setDataProviderHelper(helper);
        }
    }
    
    public String getURLString() 
    {
        return this.urlString;
    }
    
    /**
     * Resolves the URL's host and compares that address with the local host address. Any lookup
     * failure yields false.
     */
    private boolean isLocalHost() 
    {
        boolean is = false;
        try 
        {
            if (localHost == null) 
            {
                localHost = java.net.InetAddress.getLocalHost();
            }
            java.net.InetAddress destHost = InetAddress.getByName(url.getHost());
            is = (destHost.equals(localHost));
        } 
        catch (Exception ignore) 
        {
            // no worries - return false
        }
        return is;
    }
    
    /**
     * Compares with URL.equals, which may resolve both hosts. A null or malformed string yields
     * false.
     */
    private boolean matchesUrl(String urlStr) 
    {
        boolean matches = false;
        try 
        {
            if (urlStr == null) 
            {
                return false;
            }
            URL targetUrl = new URL(urlStr);
            matches = url.equals(targetUrl);
        } 
        catch (Exception ignore) 
        {
            // not a problem
        }
        return matches;
    }
    
    public DataProviderHelper getDataProviderHelper() 
    {
        return this.helper;
    }
    
    public void setDataProviderHelper(DataProviderHelper helper) throws Exception 
    {
        this.helper = helper;
    }
    
    public DataProvider locateDataProvider(String name) throws Exception 
    {
        // The cached element is built from whichever helper is set at the first call. Setting a
        // different helper later does not rebuild it.
        if (this.connectionElement == null) 
        {
            //1. create Connection element
            Element connectionEl = LayerXMLHandlerFactory.getLayerXMLHandler(this.helper).createConnectionElement(this, this.helper);
            
            //2. create MapVectorRequestLayer element
            this.connectionElement = new Element("MapVectorRequestLayer");
            this.connectionElement.addContent(connectionEl);
        }
        return DataSourceFactory.create(this.connectionElement, name);
    }
}
