package com.zalberio.xmlprot.labelxml;

import com.zalberio.xmlprot.ProtocolRequestType;

import org.jdom.DocType;
import org.jdom.Element;

/**
 * Builds a RequestEnvelope containing a single ServerCapabilitiesRequest. The constructor sets the
 * encoding flag to true, and the setter is private and called only there. As a result, every
 * request built carries GetXMLEncoding="true".
 */
public class ServerCapabilitiesComposer extends JDOMComposer
{
  private static final DocType docType = new DocType("RequestEnvelope", ProtocolRequestType.serverCapabilities.getCurrentDTD());

  private boolean getXmlEncoding;

  public ServerCapabilitiesComposer()
  {
    setGetXmlEncoding(true);
  }

  private void setGetXmlEncoding(boolean getXmlEncoding)
  {
    this.getXmlEncoding = getXmlEncoding;
  }

  public Element build()
    throws Exception
  {
    Element scRequest = new Element("ServerCapabilitiesRequest");
    if (getXmlEncoding)
    {
      scRequest.setAttribute("GetXMLEncoding", "true");
    }

    // JDOM addContent returns the parent, so the envelope itself is what gets returned.
    return new Element("RequestEnvelope").addContent(scRequest);
  }

  public DocType getDocType()
  {
    return (DocType) docType.clone();
  }
}
