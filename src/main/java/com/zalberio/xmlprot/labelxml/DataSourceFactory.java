/*
 * Chooses the data provider for one layer definition. create first resolves a NamedMapLayer's
 * ResourceID to the real layer element. It returns an annotation provider when that element has
 * AnnLayer. Otherwise it reads the Connection Url, pulls a host from its remote= parameter and
 * checks whether that host is this machine. A remote host gets a MapXtremeDataProvider proxy;
 * local data get a provider built by the Url protocol's LayerXMLHandler. Local and annotation
 * providers are wrapped in a ThemeDataProvider when the layer lists themes, and the host check
 * depends on the static addresses that init sets.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.annotation.AnnotationDataProvider;
import com.zalberio.dp.theme.ThemeDataProvider;
import com.zalberio.mapxtreme.client.MapXtremeDataProvider;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerImpl;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandlerFactory;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import org.jdom.Element;

/**
 * Creates a proxy MapXtremeDataProvider, or a local data provider.
 */

public final class DataSourceFactory {

    private static final String REMOTE_PREFIX = "remote=";
    private static final char PORT_SEPARATOR = ':';
    private static final char PARAM_SEPARATOR = '&';

    private static final int REMOTE_PREFIX_LENGTH = REMOTE_PREFIX.length();

    private static final String LOOPBACK_HOST_NAME = "127.0.0.1";

    /**
     * Set by init; while it is false, every layer with a remote= host is treated as remote without
     * resolving the host.
     */
    private static boolean localHostResolved = false;
    private static InetAddress localHostAddress = null;
    private static InetAddress loopbackAddress = null;
    
    /**
     * called to test against the local host for determining
     * if data is local or not. 
     * @return true if can resolve local host, false otherwise
     */
    public static final boolean init(){
      // An UnknownHostException from getLocalHost leaves the flag false. If only the loopback
      // lookup fails, the flag is already true and init still returns true.
      try {
        localHostAddress = InetAddress.getLocalHost();
        localHostResolved = true;
        loopbackAddress = InetAddress.getByName(LOOPBACK_HOST_NAME);
      } catch (UnknownHostException uhe){
      }
      return localHostResolved;
    }
    
    /**
     * @param element particular layer definition from which the provider is chosen
     *
     * @return a remote proxy DataProvider or a local DataProvider for the layer
     */
    public static final DataProvider create(Element element, String mapCoordSysStr)  throws Exception {

      DataProvider dataProvider = null;
      
      // get the content
      Element realNode = null;
      Element namedMapLayer = element.getChild("NamedMapLayer");
      if (namedMapLayer!=null)
      {
          Element resourceID = namedMapLayer.getChild("ResourceID");
          realNode =AttTypeNames.resolveNamedResource(resourceID);
      }
      else
          realNode = element;

      Element annLayerElement = realNode.getChild("AnnLayer");
      // it's an annotation datasource, so return a datasource!
      if (annLayerElement!=null)
      {
        AnnotationDataProvider annotationDataProvider
          = AnnotationFeatureReader.createAnnotationDataProvider(realNode, mapCoordSysStr);
        // Annotation layers never take the remote path; their features are always read from the
        // layer XML itself.
        dataProvider = applyThemes(annotationDataProvider, realNode);
        return dataProvider;
      }
      else {

        Element connection = realNode.getChild("Connection");
        String remoteHostUrl = getRemoteHost(connection);
        
        // Without a remote= parameter the layer is local from the start, and the host check below
        // is skipped.
        boolean remote = (remoteHostUrl!=null);
        try {
          if (remoteHostUrl!=null){
            if (localHostResolved){
              InetAddress[] allHostAddresses =
                InetAddress.getAllByName((new URL(remoteHostUrl)).getHost());
              for (int i = 0 ; i < allHostAddresses.length; i++){
                if (localHostAddress.equals(allHostAddresses[i])){
                  remote = false;
                  // The connection element is changed in place, so the local handler below reads
                  // the Url without its remote part.
                  LayerXMLHandlerImpl.stripOffRemoteUrl(connection);
                  break;
                }
                if (loopbackAddress.equals(allHostAddresses[i])){
                  remote = false;
                  LayerXMLHandlerImpl.stripOffRemoteUrl(connection);
                  break;
                }
              }
            }
          }
        } catch (Throwable t) {
          // if the host cannot be checked, treat the data as remote
          remote = true;
        }
        if (remote) { // make a connection to a remote xtreme to get data
          LayerXMLHandler layerXMLHandler =
              LayerXMLHandlerFactory.getLayerXMLHandler(getConnectionProtocol(connection));
          // The proxy receives the whole layer element and the extracted host URL; no theme
          // wrapping happens on this path.
          dataProvider = new com.zalberio.mapxtreme.client.MapXtremeDataProvider(realNode, remoteHostUrl, layerXMLHandler);
        }
        else { // local data

          dataProvider = createDataProvider2(getConnectionProtocol(connection), connection);
          dataProvider = applyThemes(dataProvider, realNode);
        }

        return dataProvider;
      }
    }

    /**
     * Uses the same protocol lookup as create, so callers get the handler that create would use
     * for this connection.
     */
    public static final LayerXMLHandler getHandler(Element connection) throws Exception {
        return LayerXMLHandlerFactory.getLayerXMLHandler(getConnectionProtocol(connection));
    }

    private static final DataProvider createDataProvider2(String connectionProtocol,
    		Element connection) throws Exception {

        LayerXMLHandler layerXMLHandler =
            LayerXMLHandlerFactory.getLayerXMLHandler(connectionProtocol);
        return layerXMLHandler.createDataProvider( connection );
    }

    private static final String getConnectionProtocol(Element connection) {
        String urlStr = connection.getChildText("Url");
        // The protocol is the Url text before its first colon, for example file from
        // file:/data/x.tab.
        return urlStr.substring(0, urlStr.indexOf(':'));
    }

    private static final String getRemoteHost(Element connection) {
        String urlStr = connection.getChildText("Url");

        String remoteHostUrl = null;

        int remotePrefixIndex = urlStr.indexOf(REMOTE_PREFIX);
        if (remotePrefixIndex !=-1) {
          int ampIndex = urlStr.indexOf('&',remotePrefixIndex);
          if (ampIndex == -1)
          {
            remoteHostUrl = urlStr.substring(remotePrefixIndex+REMOTE_PREFIX_LENGTH);
          }
          else {
            remoteHostUrl = urlStr.substring(remotePrefixIndex+REMOTE_PREFIX_LENGTH, ampIndex);
          }
        }
        return remoteHostUrl;
    }

    private static final DataProvider applyThemes(DataProvider dataProvider, Element layerElement) {
        DataProvider result = dataProvider;
        Element feaStyleEle = layerElement.getChild("FeatureStyle");
        if (feaStyleEle != null) {
            Element themeListEle = feaStyleEle.getChild("FeatureThemeList");
            // A FeatureThemeList with no children, or no list at all, leaves the provider
            // unwrapped.
            int numThemes = themeListEle == null ? 0 : themeListEle.getChildren().size();
            if (numThemes != 0) {
                result = new ThemeDataProvider(dataProvider, themeListEle);
            }
        }
        return result;
    }
}
