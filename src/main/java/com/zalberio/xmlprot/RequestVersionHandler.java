package com.zalberio.xmlprot;

import java.util.HashMap;
import java.util.Map;

/**
 * XML Request Version Manager.  This class records the version range that corresponds
 * to each type of request, and contains the logic for taking the version header
 * from a request namespace root attribute and determining that corresponding
 * numeric version.
 *
 */
public class RequestVersionHandler {

    /**
     * Construct a <code>RequestVersionHandler</code>
     * @param requestCount initial capacity of the map of supported request types.
     */
    public RequestVersionHandler(int requestCount) {
        m_supportedRequests = new HashMap(requestCount);
    }

    /**
     * Add the supplied request type to the registered request set, supporting
     * versions from <code>minVersion</code> up to the current version of the
     * supplied <code>ProtocolRequestType</code> object.
     */
    public void addSupportedRequest(ProtocolRequestType requestType, int minVersion) {
        // Keyed by type header, so registering the same header again replaces the earlier range.
        // The range is inclusive at both ends.
        m_supportedRequests.put(
            requestType.getTypeHeader(),
            new VersionRange(minVersion, requestType.getCurrentVersion())
        );
    }

    /**
     * The request types added to this object are stored in a <code>{@link java.util.Map}</code> with keys of type 
     * <code>Strings</code>.
     * The key of each request is the string representing the typeHeader for the request
     * (<code>MapImageRequest</code>, etc.).  The value corresponding to each key is the range
     * of supported versions.
     * @return the Map containing the types of registered requests and corresponding versions
     */
    public Map getSupportedRequests() {
        // Returns the live map, so changes made through it affect isRequestSupported.
        return m_supportedRequests;
    }

    /**
     * Compare a request type header and namespace version string with the supplied
     * list of request objects.  Return <code>true</code> if this request is on
     * the supplied list, <code>false</code> otherwise.
     * @param requestHeader   The request header
     * @param namespaceHeader The request's namespace version header, obtained as text from namespace attribute
     */
    public boolean isRequestSupported(String requestHeader, String namespaceHeader) {
        // Null arguments or an unregistered header give false. A namespace header with no digits
        // makes extractVersion throw NumberFormatException.
        if (requestHeader != null && namespaceHeader != null) {
            VersionRange supportedInfo = (VersionRange)m_supportedRequests.get(requestHeader);

            if (supportedInfo != null) {

                int requestVersion = extractVersion(namespaceHeader);

                return supportedInfo.contains(requestVersion);
            }
        }

        return false;
    }

    //--- STATIC SECTION -------------------------------------------------

    /**
     * Append the supplied version number to the base version header.
     * For example, if base header is <code>MI_XML_Protocol_MapImageRequest</code>
     * and version number is <code>450</code> then return header would be
     * <code>MI_XML_Protocol_MapImageRequest_4_5</code>.
     */
    public final static String appendVersion(String base, int version) {
        // Expects at least three digits. The last two become the major and sub-major parts and the
        // rest the leading part: 450 gives base_4_5, 451 gives base_4_5_1, 100 gives base_1_0.
        StringBuffer header = new StringBuffer(base);
        String vstring = Integer.toString(version);
        int endComponent = vstring.length() - MINOR_DIGITS;

        header.append('_');
        header.append(vstring.substring(0, endComponent));

        //Append extended version info.
        char [] versionInfo = vstring.substring(endComponent).toCharArray();

        //MajorNumber ("x_x")
        header.append('_');
        header.append(versionInfo[0]);

        //SubMajorNumber. ("x_x_x")
        //Omitted if zero
        if (versionInfo[1] != '0'){

            header.append('_');
            header.append(versionInfo[1]);
        }


        return header.toString();
    }

    /**
     * Extract the map engine version number from the supplied header by discarding
     * text and special characters and parsing the integer sequence.
     * @param header  Request version header string bearing format <code>MI_XML_Protocol_&lt;type&gt;_&lt;integer&gt;</code>
     * @return          Version number as an int
     */
    public final static int extractVersion(String header) {

        // Reverses appendVersion. Digits are joined wherever they occur, and underscores are
        // counted only after the first digit. "_4_5" gives 45 with one separator, scaled to 450;
        // "_4_5_1" gives 451 with two, left as is.
        char [] versionInfo = header.toCharArray();

        int versionNumberIndex = 0;
        int matchNum=0;
        StringBuffer vstring = new StringBuffer();

        for (int i = 0; i < versionInfo.length; i++){

            if (Character.isDigit(versionInfo[i])){
                vstring.append(versionInfo[i]);
                matchNum = 1;
            }
            else if (matchNum == 1){
                if (versionInfo[i] == '_'){
                    versionNumberIndex++;
                }
            }
        }

        // Throws NumberFormatException when the header holds no digits.
        int version = Integer.parseInt(vstring.toString());
        //Get submajor number (default to 0).
        if (versionNumberIndex == 1){
            version *= 10;
        }

        return version;
    }

    //--- PRIVATE SECTION ------------------------------------------------

    private static final int MINOR_DIGITS = 2;

    private Map m_supportedRequests;

    private class VersionRange {
        private VersionRange(int min, int max) {
            m_min = min;
            m_max = max;
        }

        boolean contains(int version) {
            // Inclusive at both ends.
            return (m_min <= version && version <= m_max);
        }

        private int m_min;
        private int m_max;
    }
}
