package com.zalberio.xmlprot.labelxml;

/**
 * This interface contains the constant tag names used in the XML protocol.
 */
public interface Tags
{
  //
  //  Elements
  //

  /** Name of a geometry column. */
  String GEO_COLUMN_NAME = "GeoColumnName";
  /**
   * Element name for label text information. Like every constant here it is matched as an exact,
   * case-sensitive XML name, so changing the string changes the wire format.
   */
  String LABEL_TEXT_INFO = "LabelTextInfo";
  /**
   * Element name for an affine transform. This is distinct from RASTER_TRANSFORM, whose value is
   * "RasterTransform".
   */
  String AFFINE_TRANSFORM = "AffineTransform";
  String ALIGNMENT = "Alignment";
  /**
   * Element name for the flag that controls duplicate labels.
   */
  String ALLOW_DUPLICATION = "AllowDuplication";
  /**
   * Element name for the flag that controls overlapping labels.
   */
  String ALLOW_OVERLAP = "AllowOverlap";
  /**
   * The constants from here through APPLICATION_DATA name annotation elements. They share the
   * "Ann" prefix in their XML names, so keep the prefix if you add to the group.
   */
  String ANN_ENCODING = "AnnEncoding";
  String ANN_FEATURE = "AnnFeature";
  String ANN_FEATURE_SET = "AnnFeatureSet";
  String ANN_FEATURE_STYLE = "AnnFeatureStyle";
  String ANN_LABEL_STYLE = "AnnLabelStyle";
  String ANN_LAYER = "AnnLayer";
  String APPLICATION_DATA = "ApplicationData";
  
  /**
   * response if an error occurs on attribute statistics request
   */
  String ATTRIBUTE_STATISTICS_FAULT_RESPONSE =
    "AttributeStatisticsFaultResponse";

  /** 
   * response of an attribute statistics request
   */
  String ATTRIBUTE_STATISTICS_RESPONSE = "AttributeStatisticsResponse";
  /** Attribute and value pair. */
  String ATT_CONDITION = "AttCondition";
  /** Set of conditions for attribute columns and values. */
  String ATT_CONDITION_SET = "AttConditionSet";
  /** Number of unique values for an attribute column */
  String ATT_COUNT = "AttCount";
  /**
   * Histogram of distinct values and number of instances of these values for
   * an attribute column.
   */
  String ATT_HISTOGRAM = "AttHistogram";
  /** Maximum value in attribute histogram. */
  String ATT_MAX_VALUE = "AttMaxValue";
  /** Mean value in attribute histogram. */
  String ATT_MEAN_VALUE = "AttMeanValue";
  /** Minimum value in attribute histogram. */
  String ATT_MIN_VALUE = "AttMinValue";
  /** Name of an attribute. */
  String ATT_NAME = "AttName";
  /** Names of attribute columns. */
  String ATT_NAME_TUPLE = "AttNameTuple";
  /** Name of an attribute column with a data type. */
  String ATT_NAME_TYPED = "AttNameTyped";
  /** Names and data type of attribute columns. */
  String ATT_NAME_TYPED_TUPLE = "AttNameTypedTuple";
  /** Specifies the logical operation used to compare attributes to values. */
  String ATT_OPERATOR = "AttOperator";
  /** List of logical operators used for combined conditions. */
  String ATT_OPERATOR_TUPLE = "AttOperatorTuple";
  /** Standard deviation of values for an attribute column. */
  String ATT_STANDARD_DEVIATION = "AttStandardDeviation";
  /** Statistics, such as histogram, for an attribute column. */
  String ATT_STATISTICS = "AttStatistics";
  /** Set of conditions for attribute columns and values. */
  String ATT_TUPLE_CONDITION = "AttTupleCondition";
  /** Value of an attribute column. */
  String ATT_VALUE = "AttValue";
  /** Label properties for an attribute value, used for label theme elements. */
  String ATT_VALUE_LABEL_PROPERTIES = "AttValueLabelProperties";
  /**
   * Label properties for a list of related values, used for the
   * label theme elements.
   */
  String ATT_VALUE_LABEL_PROPERTIES_SET =
    "AttValueLabelPropertiesSet";
  /** List of attribute values and accompanying labels and styles. */
  String ATT_VALUE_LIST = "AttValueList";
  /**
   * List of related values, used for the
   * label theme elements.
   */
  String ATT_VALUE_LIST_SET = "AttValueListSet";
  /** List of attribute values. */
  String ATT_VALUE_SET = "AttValueSet";
  /** Style definition for an attribute value. */
  String ATT_VALUE_STYLE = "AttValueStyle";
  /** Series of style definitions for related values. */
  String ATT_VALUE_STYLE_SET = "AttValueStyleSet";
  /** List of attribute column values. */
  String ATT_VALUE_TUPLE = "AttValueTuple";
  /** Multiple rows of attribute column values. */
  String ATT_VALUE_TUPLE_SET = "AttValueTupleSet";
  /** Background color. */
  String BACKGROUND_COLOR = "BackgroundColor";
  /** A histogram row. */
  String BAR = "Bar";
  /** Number of instances in a histogram row. */
  String BAR_ATT_COUNT = "BarAttCount";
  /** Range of attribute column values within a histogram row. */
  String BAR_DATA_RANGE = "BarDataRange";
  /** List of histogram rows. */
  String BAR_LIST = "BarList";
  /** Upper boundary of a range of values. */
  String BAR_UPPER_BOUND = "BarUpperBound";
  /** Styling definitions for map objects. */
  String BASE_FEATURE_STYLE = "BaseFeatureStyle";
  /** Template for map label styles. */
  String BASE_LABEL_PROPERTIES = "BaseLabelProperties";
  /** Request to the map data server. */
  String CLIENT_QUERY = "ClientQuery";
  /** Definition for color, size, and user data values. */
  String COMMON_STYLE = "CommonStyle";
  /**
   * Denotes compression of data (such as the Zip compression format).
   */
  String COMPRESSION = "Compression";
  /** Definition of a database connection. */
  String CONNECTION = "Connection";
  /** Spatial coordinate. */
  String COORD = "Coord";
  /** Definition of a coordinate reference system. */
  String COORD_SYS = "CoordSys";
  /**
   * Coordinate reference system, composed of datum, coordinate system, and
   * projection parameters.
   */
  String COORDINATE_REFERENCE_SYSTEM =
    "CoordinateReferenceSystem";
  /** Fully qualified name of the data provider helper class. */
  String DATA_PROVIDER_HELPER_CLASS =
    "DataProviderHelperClass";
  /** Data provider protocol. */
  String DATA_PROVIDER_PROTOCOL =
    "DataProviderProtocol";
  /** Definition of a display coordinate reference system. */
  String DISPLAY_COORD_SYS = "DisplayCoordSys";
  /** Controls conflict resolution for this theme. */
  String DO_PRIORITY_OVERRIDE = "DoPriorityOverride";
  /** String encoding of an image. */
  String ENCODED_IMAGE = "EncodedImage";
  /** Server fault string indicating code section on which error occurred. */
  String FAULT_CODE = "FaultCode";
  /** Server fault string describing the error. */
  String FAULT_MESSAGE = "FaultMessage";
  /** Server reply when errors occur during request processing. */
  String FAULT_RESPONSE = "FaultResponse";
  /** Format to receive fault responses in. */
  String FAULT_RESPONSE_FORMAT = "FaultResponseFormat";
  /** Geometry column of a feature. */
  String FEATURE_GEO_COLUMN = "FeatureGeoColumn";
  /**
   * Definition of a map object.
   */
  String FEATURE_GEOMETRY = "FeatureGeometry";
  /** Styling information for map objects. */
  String FEATURE_STYLE = "FeatureStyle";
  /** Identifies the client-side format for styling information. */
  String FEATURE_STYLE_COLUMN = "FeatureStyleColumn";
  /** List of layers for feature data themes. */
  String FEATURE_THEME_LIST = "FeatureThemeList";
  /** Forces map labels to be drawn horizontally. */
  String FORCE_LABEL_HORIZONTAL = "ForceLabelHorizontal";
  /** Formatting applied to map containers. */
  String FORMAT_STRING = "FormatString";
  /** Identifies the container for geometry data for a map layer. */
  String GEO_COLUMN = "GeoColumn";
  /** Simple or composite condition for a query. */
  String GEO_CONDITION = "GeoCondition";
  /** List of simple and composite conditions for a query. */
  String GEO_CONDITION_SET = "GeoConditionSet";
  /** Operator for a query. */
  String GEO_OPERAND = "GeoOperand";
  /** List of geometry objects for a map layer. */
  String GEOMETRY_LIST = "GeometryList";
  /** List of geometry objects containing modified data values. */
  String GEOMETRY_SET = "GeometrySet";
  /** Indicates whether map layer contains raster data. */
  String HAS_RASTER = "HasRaster";
  /** Controls the horizontal label offset anchor. */
  String HORIZONTAL_ALIGNMENT = "HorizontalAlignment";
  /** Offset for the label. */
  String HORIZONTAL_OFFSET = "HorizontalOffset";
  /** Multiple conditions for generating images. */
  String IMAGE_CONDITIONS = "ImageConditions";
  /**
   * Coordinate system of imagery output. For a more detailed description of
   * this element, refer to {@link #COORD_SYS}.
   */
  String IMAGE_COORD_SYS = "ImageCoordSys";

  /** Image format. */
  String IMAGE_FORMAT = "ImageFormat";
  /**
   * Element name for the image height. It pairs with IMAGE_WIDTH inside the image size.
   */
  String IMAGE_HEIGHT = "ImageHeight";
  /** Size of an image. */
  String IMAGE_SIZE = "ImageSize";
  /**
   * Element name for the image width. It pairs with IMAGE_HEIGHT.
   */
  String IMAGE_WIDTH = "ImageWidth";
  /** Individual value displayed in map labels. */
  String INDIVIDUAL_VALUE_LABEL_THEME =
    "IndividualValueLabelTheme";
  /**
   * Individual value thematic layer.
   */
  String INDIVIDUAL_VALUE_THEME =
    "IndividualValueTheme";
  /** Denotes logical priority of a theme within a group of themes. */
  String INTRA_GROUP_PRIORITY = "IntraGroupPriority";
  /**
   * Element name for the enabled flag of a layer or theme.
   */
  String IS_ENABLED = "IsEnabled";
  /**
   * Element name for the selectable flag.
   */
  String IS_SELECTABLE = "IsSelectable";
  /**
   * Element name for the visibility flag.
   */
  String IS_VISIBLE = "IsVisible";
  /**
   * Element name for the zoom-aware flag.
   */
  String IS_ZOOM_AWARE = "IsZoomAware";
  /** List of primary key column names. */
  String KEY_COLUMNS = "KeyColumns";
  /**
   * This has the same value, "Action", as the ACTION attribute constant. Code that compares
   * strings cannot tell them apart, so the caller must know whether it is reading an element or an
   * attribute.
   */
  String LABEL_BASE_ACTION = "Action";
  /** Constraints applied to map labels. */
  String LABEL_CONSTRAINTS = "LabelConstraints";
  /** Geometry data to use for map labels. */
  String LABEL_GEOMETRY = "LabelGeometry";
  /** Specific label using an individual value. */
  String LABEL_INDIVIDUAL_VALUE_THEME =
    "LabelIndividualValueTheme";
  /** Attributes to determine label display and format. */
  String LABEL_PROPERTIES = "LabelProperties";
  /** Multiple single label styling definitions. */
  String LABEL_RANGE_BIN = "LabelRangeBin";
  /** Set of label styling ranges. */
  String LABEL_RANGE_BIN_SET = "LabelRangeBinSet";
  /** Styling information for map labels. */
  String LABEL_STYLE = "LabelStyle";
  /** Identifies the client-side format for styling map labels. */
  String LABEL_STYLE_COLUMN = "LabelStyleColumn";
  /** List of layers for label themes. */
  String LABEL_THEME_LIST = "LabelThemeList";
  /** A text string, also known as the label display string. */
  String LABEL_TOKEN = "LabelToken";
  /** List of label text strings. */
  String LABEL_TOKEN_LIST = "LabelTokenList";
  /**
   * Element name for label visibility settings. It is the label counterpart of LAYER_VISIBILITY.
   */
  String LABEL_VISIBILITY = "LabelVisibility";
  /** Attributes to determine layer visibility and boundary constraints. */
  String LAYER_CONDITIONS = "LayerConditions";
  /**
   * Element name for layer visibility settings.
   */
  String LAYER_VISIBILITY = "LayerVisibility";

  /** Description of the custom handlers used for layer types. */
  String LAYER_XML_HANDLERS = "LayerXMLHandlers";

  /** Describes the mapping of an XML element to associated layer handler. */
  String LAYER_XML_HANDLER_MAPPING =
    "LayerXMLHandlerMapping";

  /** Fully qualified name for the custom layer handler class. */
  String LAYER_XML_HANDLER_CLASS = "LayerXMLHandlerClass";

  /**
   * Element name for a level.
   */
  String LEVEL = "Level";
  /** Series of points on a map or image, used to delineate line segments. */
  String LINE_STRING = "LineString";
  /** Styling information for a line symbol. */
  String LINE_STYLE = "LineStyle";
  /** Name of a linear unit. */
  String LINEAR_UNIT = "LinearUnit";
  /** Protocol plug-in for MapBasic. */
  String MAP_BASIC = "MapBasic";
  /** Bounding rectangle for a map. */
  String MAP_BOUNDS = "MapBounds";
  /** Filter conditions to apply to a map layer. */
  String MAP_CONDITIONS = "MapConditions";
  /** Coordinate system to use for map requests and rendering. */
  String MAP_COORD_SYS = "MapCoordSys";
  /** Layer definitions (thematics and visibility) to request or send to client. */
  String MAP_DEFINITION = "MapDefinition";
  /** Thematic layer definition to request or send to client. */
  String MAP_DEFINITION_LAYER = "MapDefinitionLayer";
  /** List of layer definitions to request or send to client. */
  String MAP_DEFINITION_LAYER_LIST = "MapDefinitionLayerList";
  /** Conditions for requesting map data. */
  String MAP_IMAGE_CONDITIONS = "MapImageConditions";
  /** Response on an image request error. */
  String MAP_IMAGE_FAULT_RESPONSE = "MapImageFaultResponse";
  /** Thematic layer information. */
  String MAP_IMAGE_REQUEST_LAYER = "MapImageRequestLayer";
  /** Set of map layers to include in image request. */
  String MAP_IMAGE_REQUEST_LAYER_LIST = "MapImageRequestLayerList";
  /** Response to a map image request. */
  String MAP_IMAGE_RESPONSE = "MapImageResponse";
  /** Constraints to apply to the map image response. */
  String MAP_IMAGE_RESPONSE_CONSTRAINTS = "MapImageResponseConstraints";
  /** Image description and content. */
  String MAP_LAYER = "MapLayer";
  /** Set of image descriptions. */
  String MAP_LAYER_LIST = "MapLayerList";
  /** Linear distance units for map. */
  String MAP_UNITS = "MapUnits";
  /** Error returned by server when map vector request is not successful. */
  String MAP_VECTOR_FAULT_RESPONSE = "MapVectorFaultResponse";
  /** Request for map vector data. */
  String MAP_VECTOR_REQUEST_LAYER = "MapVectorRequestLayer";
  /** Vector data in response to a map request. */
  String MAP_VECTOR_RESPONSE = "MapVectorResponse";
  /** Conditions to apply to a map vector data response. */
  String MAP_VECTOR_RESPONSE_CONSTRAINTS = "MapVectorResponseConstraints";
  /** Maximum zoom distance to display map content. */
  String MAX_ZOOM = "MaxZoom";
  /**
   * Map feature to be loaded into server side memory.
   */
  String MI_FEATURE = "MIFeature";
  /** Set of features to be loaded into server side memory. */
  String MI_FEATURE_SET = "MIFeatureSet";
  /** Minimum zoom distance to display map content. */
  String MIN_ZOOM = "MinZoom";
  /**
   * Element name for the multi-line setting. Its known values are MULTILINE_TEXT_COMPUTE_STRING
   * and MULTILINE_TEXT_ON_STRING.
   */
  String MULTILINE = "MultiLine";
  /** Unique named map. */
  String NAMED_MAP = "NamedMap";
  /** Information about a map layer. */
  String NAMED_MAP_LAYER = "NamedMapLayer";
  /**
   * A request to open a table from any source. The table is displayed on
   * the client as a special Map Layer.
   */
  String NAMED_QUERY = "NamedQuery";
  /** Saved feature style. */
  String NAMED_STYLE = "NamedStyle";
  /** Saved label style. */
  String NAMED_TEXT_LABEL_STYLE = "NamedTextLabelStyle";
  /** Theme saved for use on server. */
  String NAMED_THEME = "NamedTheme";
  /** The number of colors in a range or individual value theme. */
  String NUMBER_OF_COLORS = "NumberOfColors";
  /** Numeric coordinate system. */
  String NUMERIC_COORD_SYS =
    "NumericCoordSys";
  /**
   * Element name for a generic offset. Labels also use HORIZONTAL_OFFSET and VERTICAL_OFFSET.
   */
  String OFFSET = "Offset";
  /** Denotes the operator to use for the condition. */
  String OPERATOR = "Operator";
  /** A graphic overlay, such as a raster image, to draw underneath a map. */
  String OVERLAY = "Overlay";
  /** List of graphic overlays. */
  String OVERLAY_LIST = "OverlayList";
  /**
   * Individual label information used to override a label theme defined for
   * a saved NamedMap.
   * @see #LABEL_THEME_LIST
   */
  String OVERRIDE_LABEL_THEME = "OverrideLabelTheme";
  /**
   * Thematic layer definition used to override thematic information for
   * a saved NamedMap.
   * @see #FEATURE_THEME_LIST
   */
  String OVERRIDE_THEME = "OverrideTheme";
  /** Password for the user name. */
  String PASSWORD = "Password";
  /** A series of points that delineate a line segment or arc. */
  String PATH = "Path";
  /** Unit of pixel spacing. */
  String PIXEL_SPACING_UNIT = "PixelSpacingUnit";
  /** Number of pixel spacings per unit. */
  String PIXEL_SPACINGS_PER_UNIT = "pixelSpacingsPerUnit";
  /** Point geometry, which defines a single coordinate. */
  String POINT = "Point";
  /** Styling information for point geometry. */
  String POINT_STYLE = "PointStyle";
  /** 
   * Amount of precision expected for numeric attribute values between zero
   * and fourteen (14).
   */
  String PRECISION = "Precision";
  /**
   * Priority of the thematic layer. 0 is the greatest priority, with increasing
   * values having lesser priority.
   */
  String PRIORITY = "Priority";
  /** Specifies an individual property. */
  String PROPERTY = "Property";
  /** A set of properties for a component. */
  String PROPERTY_SET = "PropertySet";
  /** URL of the data provider. */
  String PROVIDER_URL = "ProviderURL";
  /**
   * Element name for a quadrant.
   */
  String QUADRANT = "Quadrant";
  /** A query. */
  String QUERY = "Query";
  /**
   * Query element for building queries which adapt themselves.
   */
  String QUERY_BUILDER = "QueryBuilder";
  /**
   * Element name for a fully qualified query builder class name.
   */
  String QUERY_BUILDER_CLASS = "QueryBuilderClass";
  /**
   * Element name for the key that maps a query builder to its XML handler. It works together with
   * QUERY_BUILDER_XML_HANDLER_MAPPING.
   */
  String QUERY_BUILDER_XML_HANDLER_KEY = "QueryBuilderXMLHandlerKey";
  /** Element to describe the custom hanlders used for QueryBuilders.
   */
  String QUERY_BUILDER_XML_HANDLERS = "QueryBuilderXMLHandlers";
  /** Describes the mapping of an XML element to an associated QueryBuilderHandler.
   */
  String QUERY_BUILDER_XML_HANDLER_MAPPING = "QueryBuilderXMLHandlerMapping";
  /** String containing the fully qualified name of a QueryBuilderHandler.
   */
  String QUERY_BUILDER_XML_HANDLER_CLASS = "QueryBuilderXMLHandlerClass";
  /** List of conditions for attribute data. */
  String QUERY_CONDITIONS = "QueryConditions";
  /** Query request string. */
  String QUERY_DESCRIPTION = "QueryDescription";
  /** Geometry to apply to a spatial query. */
  String QUERY_GEOMETRY = "QueryGeometry";
  /** A range of map attribute values. */
  String RANGE_BIN = "RangeBin";
  /** Set of attribute ranges. */
  String RANGE_BIN_SET = "RangeBinSet";
  /** Styling changes based on range. */
  String RANGED_LABEL_THEME = "RangedLabelTheme";
  /**
   * Ranged thematic layer.
   */
  String RANGED_THEME = "RangedTheme";
  /** Data found in a Raster. */
  String RASTER = "Raster";
  /**
   * Affine transformation for a raster image.
   */
  String RASTER_TRANSFORM = "RasterTransform";
  /** Line and fill styles for polygon features. */
  String REGION_STYLE = "RegionStyle";
  /**
   * This element name is lower case. Matching is exact, so "Rendition" would not match it.
   */
  String RENDITION  = "rendition";
  /** Bounds of the request. */
  String REQUEST_ENVELOPE = "RequestEnvelope";
  /** List of columns that are required for processing map requests. */
  String REQUIRED_COLUMNS = "RequiredColumns";
  /**
   * Element name for a resource identifier. It sits alongside RESOURCE_NAME and RESOURCE_PATH.
   */
  String RESOURCE_ID = "ResourceID";
  /** Name of the requested resource. */
  String RESOURCE_NAME = "ResourceName";
  /** The location where a saved image response should be stored on the server. */
  String RESOURCE_PATH = "ResourcePath";
  /** Request response constraints. */
  String RESPONSE_CONSTRAINTS = "ResponseConstraints";
  /** Bounds of the response. */
  String RESPONSE_ENVELOPE = "ResponseEnvelope";
  /**
   * Element name for a route response.
   */
  String ROUTE_RESPONSE = "RouteResponse";
  /** Label definitions to apply to a selection theme. */
  String SELECTION_LABEL_THEME = "SelectionLabelTheme";
  /** Range of values to emphasize in a thematic layer. */
  String SELECTION_THEME = "SelectionTheme";
  /**
   * XML element that is returned from server when errors have
   * occurred due to a serverCapabilitiesRequest.
   */
  String SERVER_CAPABILITIES_FAULT_RESPONSE = "ServerCapabilitiesFaultResponse";
  /**
   * Map server properties XML element that is returned from the server.
   */
  String SERVER_CAPABILITIES_RESPONSE = "ServerCapabilitiesResponse";
  /** Data server properties and related configuration data. */
  String SERVER_QUERY = "ServerQuery";
  /**
   * Coordinate reference system definitions to include in a response message.
   */
  String SRS_NAME  = "srsName";
  /** Placement style of a point symbol, line string, or polygon. */
  String STYLE = "Style";
  /** Styling definitions to apply to a thematic data set. */
  String STYLE_COLUMN = "StyleColumn";
  /** Table or database for data access. */
  String TABLE = "Table";
  /** Bounding rectangle area for a data table. */
  String TABLE_BOUNDS = "TableBounds";
  /** Source information for a query table. */
  String TABLE_INFO = "TableInfo";
  /**
   * Element that is returned from server when errors have occurred due
   * to a tableInfoRequest.
   */
  String TABLE_INFO_FAULT_RESPONSE = "TableInfoFaultResponse";
  /** Table information in response to a {@link #TABLE_INFO_REQUEST}. */
  String TABLE_INFO_RESPONSE = "TableInfoResponse";
  /** Name of the table. */
  String TABLE_NAME = "TableName";
  /** Bounding rectangle area for geometry. */
  String TABLE_GEOMETRY = "TableGeometry";
  /** Text labels, used for label theme elements. */
  String TEXT = "Text";
  /**
   * Element name for the token that stands for an end of line inside label text.
   */
  String TEXT_EOL = "NewLineToken";
  /**
   * Element name for the token that stands for a tab inside label text.
   */
  String TEXT_TAB = "TabToken";
  /**
   * Denotes whether label text reflects thematic information.
   */
  String TEXT_LABELS = "TextLabels";
  /**
   * Identifies how to style the layer.
   */
  String THEME_VISIBILITY = "ThemeVisibility";
  /**
   * Element name for transparency.
   */
  String TRANSPARENCY = "Transparency";
  /**
   * Element name for a URL. This is separate from PROVIDER_URL, whose value is "ProviderURL".
   */
  String URL = "Url";
  /**
   * Element name for a user name. It pairs with PASSWORD.
   */
  String USERNAME = "Username";
  /**
   * Denotes format type (such as Shape, JPEG, or GIF).
   */
  String VECTOR_DATA_FORMAT = "VectorDataFormat";
  /**
   * Element name for the vector encoding. SHAPE_ENCODING is among the listed values.
   */
  String VECTOR_ENCODING = "VectorEncoding";
  /** Version of the MapInfo XML protocol. */
  String VERSION = "Version";
  /**
   * Element name for a versioned style.
   */
  String VERSIONED_STYLE = "VersionedStyle";
  /** Controls the vertical label offset anchor. */
  String VERTICAL_ALIGNMENT = "VerticalAlignment";
  /** Offset for the label. */
  String VERTICAL_OFFSET = "VerticalOffset";
  /** Minimum and maximum value visibility for layers. */
  String VISIBILITY_CONSTRAINTS = "VisibilityConstraints";
  /** 
   * Sets the XML encoding for the XML request.
   */
  String XML_ENCODING = "XMLEncoding";
  /** X and Y coordinate columns. */
  String XY_COLUMNS = "XYColumns";
  /** X coordinate value in the transform. */
  String X_COLUMN = "XColumn";
  /** Y coordinate value in the transform. */
  String Y_COLUMN = "YColumn";
  /** Viewing constraints for the layer. */
  String ZOOM_CONSTRAINTS = "ZoomConstraints";
  /** Maximum zoom distance where label is displayed. */
  String ZOOM_HEIGHT = "ZoomHeight";
  /** Zoom level. */
  String ZOOM_LEVEL = "ZoomLevel";


  //
  //  Attributes
  //

  /**
   * Type of data requested or resulting from an operation.
   */
  String TYPE = "Type";
  /** Data type location. */
  String EMPLACEMENT = "Emplacement";

  /**
   * Attribute name for an encoding. ZIP and BASE64 are among the listed values.
   */
  String ENCODING = "Encoding";
  /**
   * The format in which you wish to receive fault responses in a particular
   * query.
   */
  String FORMAT = "Format";

  /**
   * Attribute name for reading the XML encoding. It is the counterpart of the XML_ENCODING
   * element.
   */
  String GET_XML_ENCODING = "GetXMLEncoding";
  /**
   * Attribute name that marks a value as null.
   */
  String IS_NULL = "IsNull";
  /**
   * Attribute name for a locale.
   */
  String LOCALE = "Locale";
  /** Format for the response. */
  String MIME_TYPE = "MimeType";
  /**
   * Attribute name for a name. This is not the same string as the element names TABLE_NAME or
   * ATT_NAME.
   */
  String NAME = "Name";
  /**
   * Attribute name for a value. Its case differs from the "value" spellings used elsewhere.
   */
  String VALUE = "Value";
  /**
   * Owner of an image.
   */
  String OWNER = "Owner";
  /**
   * Attribute name for whether to use quotes.
   */
  String USEQUOTES = "UseQuotes";
  /**
   * This has the same value as LABEL_BASE_ACTION. Both resolve to "Action".
   */
  String ACTION = "Action";

  /**
   * XML protocol version attribute.
   */
  String MI_XMLProtocolVersion = "MI_XMLProtocolVersion";

   /**
    * Version attribute.
    */
  String VERSION_ATTR = "Version";
  
  //
  //  Network-related
  //
   
  String HTTP_HEADER_XML_PROTOCOL_REQUEST  = "MI_XMLProtocolRequest";     
  /**
   * HTTP header name for a protocol response. It pairs with HTTP_HEADER_XML_PROTOCOL_REQUEST.
   */
  String HTTP_HEADER_XML_PROTOCOL_RESPONSE = "MI_XMLProtocolResponse";    
  /**
   * This has the same value as the MI_XMLProtocolVersion attribute constant, so the header and the
   * attribute use one name.
   */
  String HTTP_HEADER_XML_PROTOCOL_VERSION  = "MI_XMLProtocolVersion";  
  /**
   * HTTP header name that carries a transaction identifier.
   */
  String HTTP_HEADER_XML_PROTOCOL_TRANSACTION_ID = "MI_XMLProtocolTransactionId";

  //
  // Svg Styling attributes.
  //
  String FILL = "fill";
  /**
   * This and the following constants are hyphenated lower-case style property names in SVG form.
   * Unlike the element names above, they are not written in camel case.
   */
  String FILL_OPACITY = "fill-opacity";
  String STROKE = "stroke";
  String STROKE_OPACITY = "stroke-opacity";
  String STROKE_WIDTH = "stroke-width";
  String STROKE_LINEJOIN = "stroke-linejoin";
  String STROKE_LINECAP = "stroke-linecap";
  /**
   * Style property name for the miter limit of a stroke.
   */
  String STROKE_MITERLIMIT = "stroke-miterlimit";
  /**
   * Style property name for the dash pattern of a stroke.
   */
  String STROKE_DASHARRAY = "stroke-dasharray";
  String STROKE_DASHOFFSET = "stroke-dashoffset";
  /**
   * This is not a standard SVG property name. It is a protocol-specific addition to the SVG-style
   * set.
   */
  String MARKER_CONTINUOUS = "marker-continuous";
  /**
   * This is also a protocol-specific addition to the SVG-style set, like marker-continuous.
   */
  String PARALLEL_LINE = "parallel-line";
  String FONT_FAMILY = "font-family";
  String FONT_WEIGHT = "font-weight";
  String FONT_SIZE = "font-size";
  String FONT_STYLE = "font-style";
  String TEXT_DECORATION = "text-decoration";
  String FILTER = "filter";
  String TRANSFORM = "transform";
  /**
   * This and the following symbol-* names are protocol-specific style properties for point
   * symbols.
   */
  String SYMBOL_MODE  = "symbol-mode";
  String SYMBOL_OPACITY = "symbol-opacity";
  String SYMBOL_FOREGROUND = "symbol-foreground";
  String SYMBOL_BACKGROUND = "symbol-background";
  String SYMBOL_SIZE = "symbol-size";
  String SYMBOL_FOREGROUND_OPACITY = "symbol-foreground-opacity";
  String SYMBOL_BACKGROUND_OPACITY = "symbol-background-opacity";

  //
  //  Valid Attribute Values
  //
  String ABSOLUTE = "absolute";
  /**
   * This and the following constants are lower-case attribute values rather than names. They must
   * match exactly.
   */
  String BASE64 = "base64";
  String BOOLEAN = "boolean";
  String BYTE = "byte";
  String CENTROID = "centroid";
  String COMPUTED = "computed";
  String DATE = "date";
  String DECIMAL = "decimal";
  String DEFAULT = "default";
  String DISCOVER = "discover";
  String DOUBLE = "double";
  /**
   * This is the string form of false. Values are compared as text, not parsed as booleans.
   */
  String FALSE = "false";
  String FLOAT = "float";
  String INDEX = "index";
  String INSIDE = "inside";
  String INT = "int";
  String INTERSECT = "intersect";
  /**
   * This and MAPXTREME are value strings. They are lower case, unlike the MAP_BASIC element name
   * "MapBasic".
   */
  String MAPBASIC = "mapbasic";
  String MAPXTREME = "mapxtreme";
  /**
   * Spatial operator value for a bounding-rectangle intersection. The related values are INSIDE
   * and INTERSECT.
   */
  String MBR_INTERSECT = "mbr_intersect";
  /**
   * This is a value for MULTILINE. Its string is "compute", and the constant name does not say so.
   */
  String MULTILINE_TEXT_COMPUTE_STRING = "compute";
  /**
   * This is the other value for MULTILINE. Its string is "yes", not TRUE.
   */
  String MULTILINE_TEXT_ON_STRING = "yes";
  String NONE = "none";
  String RELATIVE = "relative";
  String SHAPE_ENCODING = "shape_encoding";
  String SHORT = "short";
  String SHOW_HILLSHADE = "show_hillshade";
  String STATIC = "static";
  String STRING = "string";
  /**
   * This value is "path", which differs from the constant name TEXT_FOLLOWS_PATH.
   */
  String TEXT_FOLLOWS_PATH = "path";
  String TRUE = "true";
  String USE = "use";
  String ZIP = "zip";

  //
  // XML Protocol Transaction Types
  //
  
  
  /**
   * Request suffix.
   */
  String REQUEST_SUFFIX = "Request";
  
  /**
   * This value equals "AttributeStatistics" followed by REQUEST_SUFFIX.
   */
  String ATTRIBUTE_STATISTICS_REQUEST = "AttributeStatisticsRequest";

  /**
   * This value equals "MapImage" followed by REQUEST_SUFFIX. The prefixed form is
   * MI_XML_PROTOCOL_MAP_IMAGE_REQUEST.
   */
  String MAP_IMAGE_REQUEST = "MapImageRequest";
  
   /**
    * Transaction name for map persistence. It has no REQUEST_SUFFIX, and its prefixed form is
    * MI_XML_PROTOCOL_MAP_PERSISTENCE.
    */
   String MAP_PERSISTENCE = "MapPersistence";
   
   /**
    * This value equals "MapVector" followed by REQUEST_SUFFIX. The prefixed form is
    * MI_XML_PROTOCOL_MAP_VECTOR_REQUEST.
    */
   String MAP_VECTOR_REQUEST = "MapVectorRequest";
   
   /**
    * This is the name of the ServerCapabilitiesRequest element<br> in 
    * a client query.
    */
   String SERVER_CAPABILITIES_REQUEST = "ServerCapabilitiesRequest";
   
   /**
    * The name of the tableInfoRequest elment <br>in a client query, <br>
    * a request for information about a Workspace table .
    */
    String TABLE_INFO_REQUEST = "TableInfoRequest";
    
    /**
     * This is the name of the MapStyle element in a client query.
     */
    String MAP_STYLE = "MapStyle";
    
    /**
     * Protocol name prefix.
     */
    String PROTOCOL_PREFIX = "MI_XML_Protocol_";
    
    /**
    * Request name for the common CRS transform request.
    */
    String MI_XML_PROTOCOL_COMMON_CRS_TRANSFORM_REQUEST = "MI_XML_Protocol_CommonCRSTransformRequest";
    
    /**
    * DOM element for common map elements.
    */
    String MAP_COMMON_ELEMENTS="MapCommonElements";
    
    /**
    * Request name for common map elements.
    */
    String MI_XML_PROTOCOL_MAP_COMMON_ELEMENTS = "MI_XML_Protocol_MapCommonElements";
    
    /**
    * Request name for map image request.
    */
    String MI_XML_PROTOCOL_MAP_IMAGE_REQUEST = "MI_XML_Protocol_MapImageRequest";
    
    /**
    * Request name for map metadata request.
    */
    String MI_XML_PROTOCOL_MAP_METADATA_REQUEST = "MI_XML_Protocol_MapMetadata";
    
    /**
    * Request name for map named resource request.
    */
    String MI_XML_PROTOCOL_MAP_NAMED_RESOURCE_REQUEST = "MI_XML_Protocol_MapNamedResourceRequest";
    
    /**
    * Request name for map persistence.
    */
    String MI_XML_PROTOCOL_MAP_PERSISTENCE = "MI_XML_Protocol_MapPersistence";
    
    /**
    * Request name for map vector request.
    */
    String MI_XML_PROTOCOL_MAP_VECTOR_REQUEST = "MI_XML_Protocol_MapVectorRequest";
    
    /**
    * Request name for server capabilities.
    */
    String MI_XML_PROTOCOL_SERVER_CAPABILITIES_REQUEST = "MI_XML_Protocol_ServerCapabilitiesRequest";
   
    /**
    * Request name for map style.
    */
    String MI_XML_PROTOCOL_MAP_STYLE = "MI_XML_Protocol_MapStyle";

    String DUMMY_PRIM_KEY_COL_NAME = "DISCOVER_PRIM_KEY_COL";
}
