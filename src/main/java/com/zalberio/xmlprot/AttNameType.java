package com.zalberio.xmlprot;

/**
 * Type safe enumeration denoting the type of a top-level secondary attribute name.
 */
public final class AttNameType {

    private String name;

    private AttNameType() {
    }

    /**
     * Protected in a final class, this constructor can be reached only from this package, so ==
     * against these constants holds unless package code creates more.
     */
    protected AttNameType(String s) {
        name = s;
    }

    public String toString() {
        return name;
    }


    /**
     * Returns the XML name that represents this attribute type
     * @return attribute type.
     */
    public String getXmlName() {
        // Same value as toString, for example "double".
        return name;
    }

    public static final AttNameType STRING = new AttNameType("string");
    public static final AttNameType INT = new AttNameType("int");
    public static final AttNameType DOUBLE = new AttNameType("double");
    public static final AttNameType DATE = new AttNameType("date");
    public static final AttNameType BOOLEAN = new AttNameType("boolean");
    public static final AttNameType UNKNOWN = new AttNameType("unknown");
    public static final AttNameType UNSUPPORTED = new AttNameType("unsupported");

}
