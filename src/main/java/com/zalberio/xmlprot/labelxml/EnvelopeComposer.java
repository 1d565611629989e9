/*
 * Wraps a finished message element in a RequestEnvelope or ResponseEnvelope root and pairs it with
 * a DocType naming the current DTD of the matching ProtocolRequestType. Each static factory picks
 * the root tag and DocType, builds fault elements through MapCommonElements when needed, and
 * returns a composer whose build hands back the stored root. JDOMComposer's output methods then
 * call build and, when requested, getDocType to write the document. The DocTypes are created once,
 * when the class is initialized.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.ProtocolRequestType;

import org.jdom.DocType;
import org.jdom.Element;

/**
 * Responsible for composing MapXML message elements in their envelopes. The static
 * constructor methods provide several ways of creating message elements to be enveloped.
 */
public final class EnvelopeComposer extends JDOMComposer {

    /**
     * Private default constructor.
     */
    private EnvelopeComposer() {}

    /**
     * Constructor.
     * @param root       the root element of the document.
     * @param docType    the document DTD reference.
     */
    private EnvelopeComposer(Element root, DocType docType){
        // Kept as given; build returns this same element on every call rather than a copy.
        this.root = root;
        this.docType = docType;
    }

    /**
     * Returns the document DTD reference.
     * @return DocType       the document DTD reference.
     */
    public DocType getDocType() {
        return docType;
    }

    /**
     * Builds and returns the root element.
     * @return the built Element.
     */
    public Element build() throws Exception {
        return root;
    }

    /**
     * Adds contents as the only child of a new RequestEnvelope; JDOM refuses an element that
     * already has a parent, so contents must be detached.
     */
    private static final EnvelopeComposer wrapRequest(Element contents, DocType docType){
        Element root = new Element("RequestEnvelope");
        root.addContent(contents);
        return new EnvelopeComposer(root, docType);
    }

    /**
     * Same as wrapRequest but with a ResponseEnvelope root; every response factory ends here.
     */
    private static final EnvelopeComposer wrapResponse(Element contents, DocType docType){
        Element root = new Element("ResponseEnvelope");
        root.addContent(contents);
        return new EnvelopeComposer(root, docType);
    }

    public static final JDOMComposer createNamedResourceRequest(Element contents){
        return wrapRequest(contents, requestNamedResourceDocType);
    }

    public static final JDOMComposer createMetadataRequest(Element contents){
        return wrapRequest(contents, requestMetadataDocType);
    }

    /**
     * Builds the MapImageFaultResponse element and wraps it directly with the map image DocType.
     */
    public static final JDOMComposer createMapImageFaultResponse(String faultMessage, String faultCode){
        Element root = MapCommonElements.createFaultResponse("MapImageFaultResponse", faultMessage, faultCode);
        return wrapResponse(root, responseMapImageDocType);
    }

    public static final JDOMComposer createMapVectorResponse(Element contents){
        return wrapResponse(contents, responseMapVectorDocType);
    }
    
    /**
     * Produces ResponseEnvelope > MapVectorResponse > VectorEncoding, with the supplied string as
     * the element's text and a Type attribute of base64; the string is not encoded here.
     */
    public static final JDOMComposer createMapVectorResponse(String vectorEncoding){
        Element vectorEncodingElem = new Element("VectorEncoding");
        vectorEncodingElem.setAttribute("Type", "base64");
        vectorEncodingElem.addContent(vectorEncoding);

        return createMapVectorResponse(new Element("MapVectorResponse").addContent(vectorEncodingElem));
    }

    /**
     * Routes the fault element through the Element overload so it gets the same map vector
     * DocType.
     */
    public static final JDOMComposer createMapVectorFaultResponse(String faultMessage, String faultCode){
        return createMapVectorResponse(MapCommonElements.createFaultResponse("MapVectorFaultResponse", faultMessage, faultCode));
    }

    public static final JDOMComposer createNamedResourceResponse(Element contents){
        return wrapResponse(contents, responseNamedResourceDocType);
    }

    public static final JDOMComposer createNamedResourceFaultResponse(String faultMessage, String faultCode){
        return createNamedResourceResponse(
            MapCommonElements.createFaultResponse(
                "NamedResourceFaultResponse", 
                faultMessage, 
                faultCode
            )
        );
    }

    public static final JDOMComposer createMetadataResponse(Element contents){
        return wrapResponse(contents, responseMetadataDocType);
    }

    /**
     * Unlike the other fault factories, the caller supplies the fault element name as id.
     */
    public static final JDOMComposer createMetadataFaultResponse(String id, String faultMessage, String faultCode){
        Element root = MapCommonElements.createFaultResponse(id, faultMessage, faultCode);
        return createMetadataResponse(root);
    }

    /**
     * Reuses the given composer's DocType for the envelope; a failure in its build is rethrown as
     * the unchecked MapXtremeRuntimeException, so this method declares no checked exception.
     */
    public static final JDOMComposer createMapImageResponse(MapImageResponseComposer composer){
        try {
            Element root = composer.build();
            DocType docType = composer.getDocType();

            return wrapResponse(root, docType);
        }
        catch(Exception e) {
            throw new MapXtremeRuntimeException(e);
        }
    }

    //*******************************************************************************************
    //**************************** Static fields and methods ************************************
    //*******************************************************************************************

    static {
        // Built from each type's current version: for mapImage, version 450 gives
        // MI_XML_Protocol_MapImageRequest_4_5.dtd, since appendVersion drops a last digit of zero.
        requestNamedResourceDocType = new DocType("RequestEnvelope", ProtocolRequestType.namedResourceEdit.getCurrentDTD());
        requestMetadataDocType = new DocType("RequestEnvelope", ProtocolRequestType.tableInfo.getCurrentDTD());
        
        responseMapImageDocType = new DocType("ResponseEnvelope", ProtocolRequestType.mapImage.getCurrentDTD());
        responseMapVectorDocType = new DocType("ResponseEnvelope", ProtocolRequestType.mapVector.getCurrentDTD());
        // Named resource requests and responses share the namedResourceEdit DTD, and metadata
        // requests and responses both use tableInfo's.
        responseNamedResourceDocType = new DocType("ResponseEnvelope", ProtocolRequestType.namedResourceEdit.getCurrentDTD());
        responseMetadataDocType = new DocType("ResponseEnvelope", ProtocolRequestType.tableInfo.getCurrentDTD());
    }
    
    /**
     * Assigned only in the static block above, so they are set before any factory runs.
     */
    private static final DocType requestNamedResourceDocType;
    private static final DocType requestMetadataDocType;
    
    private static final DocType responseMapImageDocType;
    private static final DocType responseMapVectorDocType;
    private static final DocType responseNamedResourceDocType;
    private static final DocType responseMetadataDocType;
        
    //*******************************************************************************************
    //**************************** Private fields ***********************************************
    //*******************************************************************************************

    /** the root of a message element. */
    private Element root;
    /** the document DTD reference. */
    private DocType docType;

}
