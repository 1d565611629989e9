/*
 * Translates between XML layer and connection descriptions and the settings of a database-backed
 * map layer, in both directions. On input, readConnection and readLayer each start by clearing
 * every per-layer field through resetState, then fill the protected fields from one element. On
 * output, createConnectionElement and createQueryElement build Connection and ServerQuery or
 * ClientQuery elements from data provider and table description helpers. The base URL given to the
 * constructor is cut off the front of incoming Url text and put back on the front of outgoing
 * URLs.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;

public abstract class DBLayerXMLHandler extends LayerXMLHandlerImpl {
    /**
     * SQL text read from ClientQuery/Query; it stays null whenever a ServerQuery element is
     * present, because the server branch is taken first.
     */
    protected String clientQuery = null;
    protected String tableName = null;
    protected boolean useQuotes = false;
    protected String owner = null;
    /**
     * Set only when no key columns were found and either a server query lists
     * DISCOVER_PRIM_KEY_COL among its RequiredColumns or the layer belongs to a table info
     * request.
     */
    protected boolean primKeyDiscovered = false;
    /**
     * True when the layer is a MapDefinitionLayer whose parent element is TableInfoRequest.
     */
    protected boolean tableInfoRequest = false;

    protected String geoColumn = null;
    protected String xColumn = null;
    protected String yColumn = null;
    protected CoordSys coordSys = null;
    /**
     * Either null or a non-empty array, since readLayer only allocates it for a non-empty list or
     * for the discovery sentinel.
     */
    protected String[] keyColumns = null;

    /**
     * Marks that keyColumns holds only the DISCOVER_PRIM_KEY_COL sentinel for a client query, not
     * real column names.
     */
    protected boolean usesDiscoverKey = false;

    /**
     * Reset to 2 here and never read from the XML by this class.
     */
    protected int dimension = 2;

    protected String featureStyleColumn = null;
    /**
     * Defaults to none; "discover" maps to determine, and "use" maps to mapbasic or mapxtreme
     * depending on the StyleColumn Format.
     */
    protected RenditionType featureRenditionType = RenditionType.none;

    protected String labelStyleColumn = null;
    protected RenditionType labelRenditionType = RenditionType.none;

    protected String dbPath = null;
    protected Properties connectionProperties = null;
    protected String driverClass = null;
    /**
     * Prefix removed from incoming Url text and prepended to outgoing URLs.
     */
    private String baseUrl;

    /**
     * Removed after the base URL, so dbPath holds only what follows it.
     */
    private static final String SPATIALJ_PREFIX = "jdbc:spatialj:";

    protected static final String MIPOOL_PREFIX = "jdbc:mipool:";

    public DBLayerXMLHandler(String baseUrl) {
        this.baseUrl = baseUrl;
        resetState();
    }

    /**
     * Both readers call this first, so every field reflects only the element read most recently,
     * and connection fields are cleared as well as layer fields.
     */
    private void resetState() {
        clientQuery = null;
        tableName = null;
        useQuotes = false;
        owner = null;
        geoColumn = null;
        xColumn = null;
        yColumn = null;
        coordSys = null;
        keyColumns = null;
        usesDiscoverKey = false;
        dimension = 2;
        featureStyleColumn = null;
        featureRenditionType = RenditionType.none;
        labelStyleColumn = null;
        labelRenditionType = RenditionType.none;

        primKeyDiscovered = false;
        tableInfoRequest = false;

        dbPath = null;
        connectionProperties = null;
        driverClass = null;
    }

    protected void readConnection(Element connectionXML) throws Exception {
        resetState();
        // The Url child must exist and start with the base URL. The cut is by length only, so for
        // base "base:" and Url "base:jdbc:spatialj:pool1" dbPath becomes "jdbc:spatialj:pool1" and
        // then "pool1".
        dbPath = connectionXML.getChildText("Url");
        dbPath = dbPath.substring(this.baseUrl.length());
        if (dbPath.startsWith(SPATIALJ_PREFIX)) {
            dbPath = dbPath.substring(SPATIALJ_PREFIX.length());
        }
        this.connectionProperties = new Properties();
        String user = connectionXML.getChildText("Username");
        String pass = connectionXML.getChildText("Password");
        // Only credentials that are present are added, trimmed of surrounding whitespace, under
        // the keys "user" and "password".
        if (user != null || pass != null) {
            if (user != null) {
                this.connectionProperties.setProperty("user", user.trim());
            }
            if (pass != null) {
                this.connectionProperties.setProperty("password", pass.trim());
            }
        }
        // Each Property needs Name and Value attributes. "driverclass" is split off into
        // driverClass instead of going into the connection properties. A repeated name overwrites
        // the earlier value, and a missing Value fails because Properties rejects null values.
        Element propSetElem = connectionXML.getChild("PropertySet");
        if (propSetElem != null) {
            java.util.List properties = propSetElem.getChildren("Property");
            for (Iterator iter = properties.iterator(); iter.hasNext();) {
                Element propElem = (Element) iter.next();
                String key = propElem.getAttributeValue("Name");
                String value = propElem.getAttributeValue("Value");
                if (key.equals("driverclass")) {
                    this.driverClass = value;
                } else {
                    this.connectionProperties.setProperty(key, value);
                }
            }
        }
    }

    protected void readLayer(Element layer) throws Exception {
        resetState();
        // This flag is used further down to force primary key discovery when no key columns are
        // given.
        if (layer.getName().equals("MapDefinitionLayer") && layer.getParent() != null
                && layer.getParent().getName().equals("TableInfoRequest")) {
            tableInfoRequest = true;
        }
        Element serverQuery = layer.getChild("ServerQuery");
        Element clientQuery = layer.getChild("ClientQuery");

        Element queryGeomElem = null;
        // When both ServerQuery and ClientQuery are present, ServerQuery wins. Its Table child is
        // required, and UseQuotes counts as true only for a case-insensitive "true".
        if (serverQuery != null) {
            Element tableElem = serverQuery.getChild("Table");
            this.tableName = tableElem.getText();
            String temp = null;
            if ((temp = tableElem.getAttributeValue("UseQuotes")) != null) {
                this.useQuotes = Boolean.valueOf(temp).booleanValue();
            }
            this.owner = tableElem.getAttributeValue("Owner");
            queryGeomElem = serverQuery.getChild("TableGeometry");
        } else if (clientQuery != null) {
            this.clientQuery = clientQuery.getChildText("Query");
            queryGeomElem = clientQuery.getChild("QueryGeometry");
        }

        Element keyColsElem = null;
        // GeoColumn is checked before XYColumns, so at most one of geoColumn or the x/y pair is
        // set. The coordinate system is optional.
        if (queryGeomElem != null) {
            Element geoColElem = null;
            Element xyColElem = null;
            if ((geoColElem = queryGeomElem.getChild("GeoColumn")) != null) {
                this.geoColumn = geoColElem.getChildText("AttName");
            } else if ((xyColElem = queryGeomElem.getChild("XYColumns")) != null) {
                this.xColumn = xyColElem.getChildText("XColumn");
                this.yColumn = xyColElem.getChildText("YColumn");
            }
            Element csysElem = null;
            if ((csysElem = queryGeomElem.getChild("CoordinateReferenceSystem")) != null) {
                this.coordSys = CoordSysXMLCreator.createCoordSys(csysElem);
            }
        }
        List keyColsChildren = null;
        // Key columns are looked up in a fixed order: KeyColumns, then the FeatureStyle
        // SelectionTheme condition, then the TextLabels SelectionLabelTheme condition. The first
        // non-null list stops the search. A KeyColumns element whose children contain no AttName
        // gives an empty list, which still stops the fallbacks and leaves keyColumns null.
        if ((keyColsElem = layer.getChild("KeyColumns")) != null) {
            if (keyColsElem.hasChildren()) {
                keyColsChildren = keyColsElem.getChildren("AttName");
            }
        }

        if (keyColsChildren == null) {
            Element featureStyleElem = null;
            if ((featureStyleElem = layer.getChild("FeatureStyle")) != null) {
                Element themeList = featureStyleElem.getChild("FeatureThemeList");
                if (themeList != null) {
                    Element selectThemeElem = null;
                    if ((selectThemeElem = themeList.getChild("SelectionTheme")) != null) {
                        Element condElem = null;
                        if ((condElem = selectThemeElem.getChild("AttCondition")) != null) {
                            keyColsChildren = condElem.getChildren("AttName");
                        } else if ((condElem = selectThemeElem.getChild("AttTupleCondition")) != null) {
                            // An AttTupleCondition must contain an AttNameTuple child; the names
                            // are taken from inside it.
                            condElem = condElem.getChild("AttNameTuple");
                            keyColsChildren = condElem.getChildren("AttName");
                        }
                    }
                }
            }
        }

        if (keyColsChildren == null) {
            Element textLabelElem = null;
            if ((textLabelElem = layer.getChild("TextLabels")) != null) {
                Element themeList = textLabelElem.getChild("LabelThemeList");
                if (themeList != null) {
                    Element selectThemeElem = null;
                    if ((selectThemeElem = themeList.getChild("SelectionLabelTheme")) != null) {
                        Element condElem = null;
                        if ((condElem = selectThemeElem.getChild("AttCondition")) != null) {
                            keyColsChildren = condElem.getChildren("AttName");
                        } else if ((condElem = selectThemeElem.getChild("AttTupleCondition")) != null) {
                            condElem = condElem.getChild("AttNameTuple");
                            keyColsChildren = condElem.getChildren("AttName");
                        }
                    }
                }
            }
        }

        // Only a non-empty list allocates keyColumns; an empty list leaves it null, so the
        // discovery fallbacks below can still apply.
        if (keyColsChildren != null) {
            int size = keyColsChildren.size();
            if (size > 0) {
                keyColumns = new String[size];
                for (int idx = 0; idx < size; idx++) {
                    Element attName = (Element) keyColsChildren.get(idx);
                    this.keyColumns[idx] = attName.getText();
                }
            }
        }

        // Here clientQuery is the local ClientQuery element, not the field, so this fires whenever
        // that element exists and no names were found.
        if (keyColumns == null && clientQuery != null) {
            this.keyColumns = new String[1];
            keyColumns[0] = "DISCOVER_PRIM_KEY_COL";
            usesDiscoverKey = true;
        }

        // For a server query, RequiredColumns is scanned until the sentinel name turns up. For
        // example, a list of "id", "DISCOVER_PRIM_KEY_COL", "name" stops at the second entry with
        // primKeyDiscovered true.
        if (keyColumns == null && serverQuery != null) {
            Element reqColsElem = layer.getChild("RequiredColumns");
            if (reqColsElem != null) {
                List reqCols = reqColsElem.getChildren("AttName");
                this.primKeyDiscovered = false;
                for (int idx = 0; idx < reqCols.size() && !this.primKeyDiscovered; idx++) {
                    this.primKeyDiscovered = ((Element) reqCols.get(idx)).getText().equals(
                            "DISCOVER_PRIM_KEY_COL");
                }
            }
        }
        // Applies after the client-query fallback, so in practice it only matters for server
        // queries or layers with neither query element.
        if (keyColumns == null && tableInfoRequest) {
            this.primKeyDiscovered = true;
        }

        Element featureStyleElem = null;
        if ((featureStyleElem = layer.getChild("FeatureStyle")) != null) {
            Element styleColElem = null;
            if ((styleColElem = featureStyleElem.getChild("FeatureStyleColumn")) != null) {
                // Action is required. "use" also needs a StyleColumn child with a Format
                // attribute. An unrecognised Format or Action leaves the defaults set by
                // resetState, so the column name can be set while the rendition type stays none.
                String action = styleColElem.getAttributeValue("Action");
                if (action.equals("use")) {
                    this.featureStyleColumn = styleColElem.getChildText("StyleColumn");

                    if (this.featureStyleColumn == null) {
                        throw new Exception("XML ELEMENT StyleColumn must be present when "
                                + "ELEMENT FeatureStyleColumn has ATTRIBUTE Action=\"" + action
                                + "\"");
                    }

                    String format = styleColElem.getChild("StyleColumn").getAttributeValue("Format");
                    if (format.equals("mapbasic")) {
                        this.featureRenditionType = RenditionType.mapbasic;
                    } else if (format.equals("mapxtreme")) {
                        this.featureRenditionType = RenditionType.mapxtreme;
                    }
                } else if (action.equals("discover")) {
                    this.featureStyleColumn = null;
                    this.featureRenditionType = RenditionType.determine;
                } else if (action.equals("none")) {
                    this.featureStyleColumn = null;
                    this.featureRenditionType = RenditionType.none;

                }
            }
        }

        Element labelElem = null;
        if ((labelElem = layer.getChild("TextLabels")) != null) {
            // It is okay to have a <TextLabels> element
            // and not have a nested <LabelStyleColumn>
            // element...
            Element labelColElem = null;
            if ((labelColElem = labelElem.getChild("LabelStyleColumn")) != null) {
                // Same rules as the feature style: Action is required, and "use" requires
                // StyleColumn with a Format attribute. Other Action values keep the reset
                // defaults.
                String action = labelColElem.getAttributeValue("Action");
                if (action.equals("use")) {
                    this.labelStyleColumn = labelColElem.getChildText("StyleColumn");
                    if (this.labelStyleColumn == null) {
                        throw new Exception("XML ELEMENT StyleColumn must be present when "
                                + "ELEMENT LabelStyleColumn has ATTRIBUTE Action=\"" + action
                                + "\"");
                    }
                    String format = labelColElem.getChild("StyleColumn").getAttributeValue("Format");
                    if (format.equals("mapbasic")) {
                        this.labelRenditionType = RenditionType.mapbasic;
                    } else if (format.equals("mapxtreme")) {
                        this.labelRenditionType = RenditionType.mapxtreme;
                    }
                } else if (action.equals("discover")) {
                    this.labelRenditionType = RenditionType.determine;
                    this.labelStyleColumn = null;
                } else if (action.equals("none")) {
                    this.labelRenditionType = RenditionType.none;
                    this.labelStyleColumn = null;
                }
            }
        }
    }

    public Element createConnectionElement(DataProviderRef dp, DataProviderHelper dph)
            throws Exception {
        // The helper must be a DBDataProviderHelper. Its URL gets the base URL in front, which
        // readConnection later cuts off again.
        String remoteDbPath = this.baseUrl + ((DBDataProviderHelper) dph).getUrl();
        remoteDbPath = addRemoteUrl(remoteDbPath, dp);
        Properties props = ((DBDataProviderHelper) dph).getConnectionProperties();
        String driverClass = null;
        // The driver class travels as a "driverclass" property, the same name readConnection
        // separates back out. The explicit user and password arguments are passed as null.
        if ((driverClass = ((DBDataProviderHelper) dph).getDriverClass()) != null) {
            props.setProperty("driverclass", driverClass);
        }
        return MapCommonElements.createConnection(remoteDbPath, null, null, props);
    }

    public Element createQueryElement(TableDescHelper tdh) throws Exception {
        Element queryElem = null;
        // A table name selects a ServerQuery; without one the helper's query string is sent as a
        // ClientQuery.
        if (tdh.getTableName() != null) {
            queryElem = createServerQuery(tdh);
        } else {
            queryElem = createClientQuery(tdh);
        }
        return queryElem;
    }

    private Element createServerQuery(TableDescHelper tdh) {
        DBTableDescHelper dbTdh = (DBTableDescHelper) tdh;
        // Server Query
        Element serverQuery = new Element("ServerQuery");
        // Table Name
        Element table = new Element("Table");
        table.addContent(dbTdh.getTableName());
        // Owner
        String owner = dbTdh.getOwner();
        if (owner != null) {
            table.setAttribute("Owner", owner);
        }
        // UseQuotes is always written as "true" or "false", so readLayer always finds the
        // attribute in elements built here.
        table.setAttribute("UseQuotes", dbTdh.isUseQuotes() ? "true" : "false");
        // table geometry
        Element tableGeometry = new Element("TableGeometry");
        // Geo Column
        String geoCol = dbTdh.getSpatialColumn();
        // If a helper has both a spatial column and an X column, both GeoColumn and XYColumns are
        // written, and readLayer would then keep only GeoColumn.
        if (geoCol != null) {
            Element attName = new Element("AttName");
            attName.addContent(geoCol);
            tableGeometry.addContent(new Element("GeoColumn").addContent(attName));
        }
        // XY Columns
        String xColumn = dbTdh.getXColumn();
        if (xColumn != null) {
            Element xyColumns = new Element("XYColumns");
            xyColumns.addContent(new Element("XColumn").addContent(xColumn));
            // YColumn is written whenever XColumn is, whatever value the helper returns for it.
            xyColumns.addContent(new Element("YColumn").addContent(dbTdh.getYColumn()));
            tableGeometry.addContent(xyColumns);
        }
        // Coordinate System
        CoordSys csys = dbTdh.getCoordSys();
        if (csys != null) {
            tableGeometry.addContent(CoordSysXMLCreator.createXML(csys));
        }

        serverQuery.addContent(table);
        // TableGeometry is added only when it holds a geometry column or a coordinate system, so a
        // plain table yields just Table.
        if (tableGeometry.hasChildren()) {
            serverQuery.addContent(tableGeometry);
        }

        return serverQuery;
    }

    private Element createClientQuery(TableDescHelper tdh) {
        DBTableDescHelper dbTdh = (DBTableDescHelper) tdh;
        // Client Query
        Element clientQuery = new Element("ClientQuery");
        // The helper must be a DBTableDescHelper, and its query string becomes the Query text.
        Element query = new Element("Query").addContent(dbTdh.getQueryString());
        //  Query Geometry
        Element queryGeomElement = new Element("QueryGeometry");
        // GEO Column
        if (dbTdh.getSpatialColumn() != null) {
            //		  <AttName>shape</AttName>
            Element attElement = new Element("AttName").addContent(dbTdh.getSpatialColumn()); //$NON-NLS-1$
            queryGeomElement.addContent(new Element("GeoColumn") //$NON-NLS-1$
                    .addContent(attElement));
        }
        // XY Columns
        if (dbTdh.getXColumn() != null) {
            //		  <XColumn>x</XColumn>
            //		  <YColumn>y</YColumn>
            Element xyColElem = new Element("XYColumns"); //$NON-NLS-1$
            xyColElem.addContent(new Element("XColumn").addContent(dbTdh.getXColumn())); //$NON-NLS-1$
            xyColElem.addContent(new Element("YColumn").addContent(dbTdh.getYColumn())); //$NON-NLS-1$
            queryGeomElement.addContent(xyColElem);
        }
        // Coordinate Reference System
        queryGeomElement.addContent(CoordSysXMLCreator.createXML(dbTdh.getCoordSys()));

        clientQuery.addContent(query).addContent(queryGeomElement);

        return clientQuery;
    }
}
