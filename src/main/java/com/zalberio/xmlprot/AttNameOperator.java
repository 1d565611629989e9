package com.zalberio.xmlprot;

/**
 * Type safe enumeration of the valid comparison operator constants that apply
 * to secondary attribute name/value pairs.
 */
public final class AttNameOperator {

    private String description;
    private String xmlString;

    /**
     * Private constructors mean the six constants below are the only instances, so operators can
     * be compared with ==.
     */
    private AttNameOperator() {
    }

    private AttNameOperator(String s, String xmlString) {
        description = s;
        this.xmlString = xmlString;
    }

    /**
     * Gives the readable description, such as "not equal"; getXmlString gives the protocol code,
     * such as "neq".
     */
    public String toString() {
        return description;
    }

    /**
     * Returns the XML string representing this operator.
     * @return operator
     */
    public String getXmlString() {
        return xmlString;
    }

    public static final AttNameOperator EQUALS = new AttNameOperator("equals", "eq");
    public static final AttNameOperator NOTEQUAL = new AttNameOperator("not equal", "neq");
    public static final AttNameOperator LESSTHAN = new AttNameOperator("less than", "lt");
    public static final AttNameOperator GREATERTHAN = new AttNameOperator("greater than", "gt");
    public static final AttNameOperator LESSTHANOREQUAL = new AttNameOperator("less than or equal", "lteq");
    public static final AttNameOperator GREATERTHANOREQUAL = new AttNameOperator("greater than or equal", "gteq");

}
