/*
 * Shared String constants naming GML geometry elements and attributes, so code that builds or
 * reads GML uses one spelling; as interface fields they are implicitly public static final.
 */
package com.zalberio.xmlprot;

/**
 * This interface defines constants representing the
 * standard GML tag names.
 */
public interface GMLTags {

    String POINT = "Point";
    String LINE_STRING = "LineString";
    String LINEAR_RING = "LinearRing";
    String OUTER_BOUNDARY_IS = "outerBoundaryIs";
    String INNER_BOUNDARY_IS = "innerBoundaryIs";
    String POLYGON = "Polygon";
    String BOX = "Box";
    String SRS_NAME = "srsName";

    /**
     * Names for multi-part geometries and their member wrappers; case matters, e.g. GeometryMember
     * is capitalized while pointMember is not.
     */
    String MULTI_GEOMETRY = "MultiGeometry";
    String POINT_MEMBER = "pointMember";
    String MULTI_POINT = "MultiPoint";
    String LINE_STRING_MEMBER = "lineStringMember";
    String MULTI_LINE_STRING = "MultiLineString";
    String POLYGON_MEMBER = "polygonMember";
    String MULTI_POLYGON = "MultiPolygon";
    String GEOMETRY_MEMBER = "GeometryMember";
    String GEOMETRY_LIST = "GeometryList";
    String GEOMETRY_SET = "GeometrySet";

    /**
     * Identifier, coordinate and bounding names.
     */
    String IDENTIFIER = "Identifier";
    String CODESPACE = "codeSpace";
    String NAME = "name";
    String DESCRIPTION = "description";
    String CODE = "code";
    String COORD = "coord";
    String X = "X";
    String Y = "Y";
    String Z = "Z";
    String BOUNDED_BY = "boundedBy";
}
