/*
 * Wraps one layer definition element, resolving a NamedMapLayer reference once in the constructor,
 * and answers label and data-source questions from the result. The label methods read its
 * TextLabels child and give null, false or an empty set when that child is absent. The data
 * provider and table description helper are built from the whole definition, and annotated layers
 * (those with an AnnLayer child) build their helper from the Name text instead of the Connection
 * handler.
 */
package com.zalberio.xmlprot.mapxml;

import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.labeltheme.LabelThemeList;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.labelxml.*;
import com.zalberio.xmlprot.mxtj.layerxmlhandlers.LayerXMLHandler;

import org.jdom.Element;

public class MapLayerDefinition
{
    private Element definition;
    private boolean annotated = false;

    public MapLayerDefinition(Element defElem)
    {
        // check for named layer
        Element namedLayer = defElem.getChild("NamedMapLayer");
        if (namedLayer != null)
        {
            try
            {
                // The ResourceID is resolved to an element that replaces defElem, so every later
                // lookup, including the AnnLayer check, runs on the resolved definition.
                defElem = AttTypeNames.resolveNamedResource(namedLayer.getChild("ResourceID"));
            } catch (javax.naming.NamingException e)
            {
                // A lookup failure becomes an unchecked exception, so callers of the constructor
                // need not handle NamingException.
                throw new MapXtremeRuntimeException(e, "Unable to resolve named layer: " + e.getMessage());
            }
        }
        this.definition = defElem;

        // check if annotated
        annotated = defElem.getChild("AnnLayer") != null;
    }

    public LabelThemeList getLabelThemeList(TableInfo tableInfo)
    {
        return LabelThemeXmlParser.createLabelThemeList(definition.getChild("TextLabels"), tableInfo, true);
    }

    public BaseLabelProperties getBaseLabelProperties()
    {
        // Stays null when TextLabels or its BaseLabelProperties child is missing.
        BaseLabelProperties blp = null;

        Element textLabels = definition.getChild("TextLabels");
        if (textLabels != null)
        {
            Element base = textLabels.getChild("BaseLabelProperties");
            if (base != null)
                blp = LabelThemeXmlParser.createBaseLabelProperties(base);
        }

        return blp;
    }

    public boolean isPrimaryKeyRequired()
    {
        // True only when TextLabels holds a LabelThemeList with a SelectionLabelTheme child.
        boolean pkRequired = false;

        Element textLabels = definition.getChild("TextLabels");
        if (textLabels != null)
        {
            Element labelThemeList = textLabels.getChild("LabelThemeList");
            if (labelThemeList != null)
                pkRequired = labelThemeList.getChild("SelectionLabelTheme") != null;
        }

        return pkRequired;
    }

    public java.util.Set getRequiredLabelColumns()
    {
        java.util.Set rlc = null;

        Element textLabels = definition.getChild("TextLabels");
        if (textLabels != null)
        {
            rlc = AttTypeNames.getRequiredColumns(textLabels);
            String perFeatureColumn = LabelThemeXmlParser.getPerFeatureLabelColumn(textLabels);
            // The per-feature label column, when present, is added to the columns gathered from
            // TextLabels, and that same set is returned.
            if(perFeatureColumn != null)
                rlc.add(perFeatureColumn);
        } else
        {
            // Without TextLabels an empty sorted set is returned rather than null.
            rlc = new java.util.TreeSet();
        }

        return rlc;
    }

    public com.zalberio.dp.DataProvider getDataProvider(String theme)
    throws Exception
    {
      return DataSourceFactory.create(definition, theme);
    }

    /**
     * Find the correct TableDescHelper and instantiates it.
     * @throws Exception If an error occurs locating or instantiating the DataProviderHandler.
     */
    public TableDescHelper getTableDescHelper() throws Exception
    {
        TableDescHelper tableDescHelper = null;

        // The annotated flag was set in the constructor from the AnnLayer child, so annotated
        // layers skip the Connection handler lookup.
        if (annotated == true)
        {
            String annotationName = definition.getChildText("Name");
            tableDescHelper = new AnnotationTableDescHelper(annotationName);
        } else
        {
            LayerXMLHandler handler = DataSourceFactory.getHandler(definition.getChild("Connection"));
            tableDescHelper = handler.createTableDescHelper(definition);
        }

        return tableDescHelper;
    }
}
