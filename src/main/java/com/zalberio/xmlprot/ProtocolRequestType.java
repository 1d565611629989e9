package com.zalberio.xmlprot;

/**
 * Holds instance data relating to a particular <i>type</i> of
 * request.  Includes references to the appropriate XML type header, version header,
 * version number, and DTD.
 *
 */
public class ProtocolRequestType {

    /**
     * Return the generic header identifying the request type
     * @return XML type header
     */
    public String getTypeHeader() {
        // RequestVersionHandler keys on this header, so it must differ for each instance even
        // where the version base is shared.
        return m_type;
    }

    /**
     * Get the map engine version that applies to this request.
     * @return current map engine request version
     */
    public int getCurrentVersion() {
        return m_curVersion;
    }

    /**
     * Return the most current XML version header for this request type as
     * might be obtained from a namespace attribute.
     * @return header string representing current version
     */
    public String getCurrentVersionHeader() {
        return m_curVersionHeader;
    }

    /**
     * Return the XML version header corresponding to a specific version number.
     * For example, version header might be <code>MI_XML_Protocol_MapImageRequest_5_1</code>
     * to specify revision <i>5.1</i> of the <i>Map Image Request</i> protocol.
     */
    public String getVersionHeader(int version) {
        // With the base MI_XML_Protocol_MapImageRequest and 451 this gives
        // MI_XML_Protocol_MapImageRequest_4_5_1.
        return RequestVersionHandler.appendVersion(m_versionBase, version);
    }

    /**
     * Return the base text that can be appended to a version to get the full version header
     * as required for an XML namespace attribute.
     * @return base header string.
     */
    public String getVersionBase() {
        return m_versionBase;
    }
    /**
     * Get the DTD for the current map engine version that applies to this
     * request.
     * @return Document Type Definition that describes this request version.
     */
    public String getCurrentDTD() {
        return m_curDTD;
    }

    /**
     * Get DTD for a specific version of a request type.
     * @param version version number
     */
    public String getDTD(int version) {
        // Gives the same text as getCurrentDTD when version equals the current version. For 450 it
        // is the "_4_5" header plus ".dtd".
        StringBuffer vheader = new StringBuffer(RequestVersionHandler.appendVersion(m_versionBase, version));
        vheader.append(".dtd");
        return vheader.toString();
    }

    private ProtocolRequestType(String header, String versionBase, int version) {
        m_type = header;
        m_versionBase = versionBase;
        m_curVersion = version;
        // m_versionBase must be assigned before this call. With 450 the header ends in "_4_5" and
        // the DTD name ends in "_4_5.dtd".
        m_curVersionHeader = RequestVersionHandler.appendVersion(m_versionBase, m_curVersion);
        m_curDTD = new StringBuffer(m_curVersionHeader).append(".dtd").toString();
    }

    //--- PRIVATE SECTION -------------------------------------------------

    private final static int CURRENT_MAP_REQUEST_VERSION = 450;

    private String m_type;
    private String m_versionBase;
    private int m_curVersion;
    private String m_curVersionHeader;
    private String m_curDTD;

    //--- Instances -------------------------------------------------------

    public static final ProtocolRequestType attributeStatistics = new ProtocolRequestType(
        "AttributeStatisticsRequest",
        "MI_XML_Protocol_MapMetadata",
        CURRENT_MAP_REQUEST_VERSION
    );

    /**
     * Versioned apart from the map requests: 100 yields
     * MI_XML_Protocol_CommonCRSTransformRequest_1_0.
     */
    public static final ProtocolRequestType coordTransform = new ProtocolRequestType(
        "CRSTransformRequest",
        "MI_XML_Protocol_CommonCRSTransformRequest",
        100
    );


    public static final ProtocolRequestType mapImage = new ProtocolRequestType(
        "MapImageRequest",
        "MI_XML_Protocol_MapImageRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    public static final ProtocolRequestType mapCommonElements = new ProtocolRequestType(
        "MapCommonElements",
        "MI_XML_Protocol_MapCommonElements",
        CURRENT_MAP_REQUEST_VERSION
    );

    public static final ProtocolRequestType mapPersistence = new ProtocolRequestType(
        "MapPersistence",
        "MI_XML_Protocol_MapPersistence",
        CURRENT_MAP_REQUEST_VERSION
    );


    public static final ProtocolRequestType mapVector = new ProtocolRequestType(
        "MapVectorRequest",
        "MI_XML_Protocol_MapVectorRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    /**
     * The four named resource and resource context types share one version base. They therefore
     * share header and DTD and differ only by type header.
     */
    public static final ProtocolRequestType namedResourceEdit = new ProtocolRequestType(
        "NamedResourceEditRequest",
        "MI_XML_Protocol_MapNamedResourceRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    public static final ProtocolRequestType namedResourceFetch = new ProtocolRequestType(
        "NamedResourceFetchRequest",
        "MI_XML_Protocol_MapNamedResourceRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    public static final ProtocolRequestType resourceContextEdit = new ProtocolRequestType(
        "ResourceContextEditRequest",
        "MI_XML_Protocol_MapNamedResourceRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    public static final ProtocolRequestType resourceContextFetch = new ProtocolRequestType(
        "ResourceContextFetchRequest",
        "MI_XML_Protocol_MapNamedResourceRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    public static final ProtocolRequestType serverCapabilities = new ProtocolRequestType(
        "ServerCapabilitiesRequest",
        "MI_XML_Protocol_ServerCapabilitiesRequest",
        CURRENT_MAP_REQUEST_VERSION
    );

    /**
     * Shares the MapMetadata base, and so the DTD, with attributeStatistics.
     */
    public static final ProtocolRequestType tableInfo = new ProtocolRequestType(
        "TableInfoRequest",
        "MI_XML_Protocol_MapMetadata",
        CURRENT_MAP_REQUEST_VERSION
    );

}
