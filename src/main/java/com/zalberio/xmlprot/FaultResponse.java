package com.zalberio.xmlprot;

import com.zalberio.xml.XmlPersistable;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Represents a fault returned by the engine.
 * Eg.
 * <pre>
 * &lt;WorkspaceOpenFaultResponse&gt;
 *   &lt;FaultMessage&gt;Disk full&lt;/FaultMessage&gt;
 *   &lt;FaultCode&gt;50&lt;/FaultCode&gt;
 *   ...
 * &lt;/WorkspaceOpenFaultResponse&gt;
 *
 * &lt;WorkspaceLoginFaultResponse&gt;
 *   &lt;FaultMessage&gt;Invalid Login&lt;/FaultMessage&gt;
 *   &lt;FaultCode&gt;1&lt;/FaultCode&gt;
 *   ...
 * &lt;/WorkspaceLoginFaultResponse&gt;
 * </pre>
 */
public class FaultResponse implements XmlPersistable {
    private String name;
    private String message;
    private String code;

    /**
     * Constructor, object will be read from JDOM representation per its specification.
     * @param rootElement the JDOM to populate object's attributes to.
     * @throws java.lang.Exception occurs if not a fault response.
     */
    public FaultResponse(Element rootElement)
        throws Exception {
        set(rootElement);
    }

    /**
     * Default constructor.
     */
    public FaultResponse() {}

    /**
     * Constructs a FaultResponse with the specified parameters.
     * @param name name of Fault, such as WorkspaceLoginFaultResponse.
     * @param message the message description of the fault.
     * @param code an optional numerical failure code.
     */
    public FaultResponse(String name, String message, String code) {
        this.name = name;
        this.message = message;
        this.code = code;
    }

    /**
     * Constructs a FaultResponse with the specified parameters.
     * @param name name of Fault, such as WorkspaceLoginFaultResponse.
     * @param message the message description of the fault.
     */
    public FaultResponse(String name, String message) {
        // Leaves code null, so toXML writes no FaultCode element.
        this(name, message, null);
    }

    /**
     * Updates object per its JDOM representation.
     * @param rootElement the JDOM to populate fault attributes to.
     * @throws org.jdom.JDOMException if not a valid fault response.
     */
    public void set(Element rootElement) throws JDOMException {
        // The element name itself becomes the fault name, for example WorkspaceLoginFaultResponse.
        name = rootElement.getName();
        message = rootElement.getChildText("FaultMessage");
        // getChildText returns null when FaultCode is absent, and toXML treats null as no code.
        code = rootElement.getChildText("FaultCode");
    }

    /**
     * Generate JDOM representation of this object.
     * @return JDOM representation of this fault.
     */
    public Element toXML() {
        // name must be set first, through a constructor or set, because JDOM rejects a null
        // element name.
        Element error = new Element(name);
        // <FaultMessage>invalids</FaultMessage>
        Element faultMessage = new Element ("FaultMessage");
        faultMessage.setText(message);
        error.addContent(faultMessage);

        // FaultCode is optional and omitted when null, so reading the output back with set
        // restores null.
        if (code != null) {
            // <FaultCode>1006</FaultCode>
            Element faultCode = new Element ("FaultCode");
            faultCode.setText(code);
            error.addContent(faultCode);
        }
        return error;
    }

    /**
     * Return name of fault elem, such as "WorkspaceLoginFaultResponse".
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Return message associated with the fault or exception.
     * @return the message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Return fault numerical code, if available.
     * @return the code, null if not available.
     */
    public String getCode() {
        // Kept as the raw FaultCode text; no numeric parsing is done.
        return code;
    }

}
