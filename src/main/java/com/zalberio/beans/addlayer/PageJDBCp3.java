/*
 * Builds the wizard page for a database layer's spatial settings: either defer them to the
 * catalog, or give a spatial column (or X and Y columns), a coordinate system, a geometry
 * dimension and per-feature rendition columns. The constructor lays out the controls, choosing
 * rows by the showFlags bits, and leaves every setting control disabled. finishInitializing reads
 * the PartialTableDescHelper that PageJDBCp2.validatePage stores on the wizard. It clicks a radio,
 * which fires actionPerformed to enable or disable the controls, and it initializes the
 * coordinate-system and rendition buttons. validatePage copies the entries, plus the values from
 * that helper, into this object's package fields, or shows a warning and returns false.
 * setControlsFromLayer refills the fields from an existing layer.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.util.CoordSysButton;
import com.zalberio.beans.util.RenditionColumnButton;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.util.TableDescHelperImpl;
import com.zalberio.mapj.Layer;
import com.zalberio.util.ProjectionCoordSys;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The third page of the JDBC wizard lets the user describe query renditions
 * (and other spatial parameters of the layer).
 */
public class PageJDBCp3 extends AddLayerPage implements ActionListener {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");
    /**
     * Single-quote string shared by the messages below, each built as the localized prefix, the
     * quoted field name and a period.
     */
    static final String quote = bundle.getString("single_quote");
    static final String noSpatialColumnMessage =
            bundle.getString("No") + " " + bundle.getString("Spatial_Column");
    static final String spatialColumnRequiredMessage =
            bundle.getString("Please_specify_a") + ' ' + quote + bundle.getString("Spatial_Column") +
            quote + bundle.getString("period");
    static final String noXColumnMessage = bundle.getString("No") +
            " " + bundle.getString("X_Column");
    static final String xColumnRequiredMessage =
            bundle.getString("Please_specify_an") + ' ' + quote + bundle.getString("X_Column") +
            quote + bundle.getString("period");
    static final String noYColumnMessage = bundle.getString("No") +
            " " + bundle.getString("Y_Column");
    static final String yColumnRequiredMessage =
            bundle.getString("Please_specify_an") + ' ' + quote + bundle.getString("Y_Column") +
            quote + bundle.getString("period");

    /**
     * Coordinate system handed to coordSysPanel the first time it is initialized.
     */
    private static final CoordSys defaultCoordSys2 = CoordSys.longLatDatumless;
    /**
     * The geometry dimension combo offers a single item, and validatePage maps the selected index
     * to a dimension by adding 2.
     */
    private static final String[] geometryDimensionItems = {"2"};

    /** flag to indicate whether the text fields for X and Y columns should be 
    shown in addition to the normal fields*/
    public static final int SHOW_XY = 1;
    /**
     * Bit flag that adds the geometry dimension row; it can be combined with SHOW_XY, so showFlags
     * 3 shows both.
     */
    public static final int SHOW_GEOMETRY_DIMENSION = 2;

    // AddLayerWizard data...
    String table, owner, query, spatialColumn, renditionColumn, xColumn, yColumn,
            labelRenditionColumn;
    /**
     * useQuotes, together with table, owner, query and idColumns, is assigned only when
     * validatePage succeeds; the other data fields are reassigned on every validatePage call.
     */
    boolean useQuotes;
    String[] idColumns;
    RenditionType renditionType, labelRenditionType;
    ProjectionCoordSys prjCoordSys;
    /**
     * Holds 0 unless the specify option was selected at the last validatePage call; otherwise it
     * is the combo index plus 2.
     */
    int geometryDimension;
                   
    // GUI fields
    int showFlags;
    JRadioButton catalogRadio, specifyRadio;
    JLabel spatialColumnLabel, xColumnLabel, yColumnLabel, coordSysLabel, renditionLabel,
            labelRenditionLabel, geometryDimensionLabel;
    JTextField spatialColumnField, xColumnField, yColumnField;
    CoordSysButton coordSysPanel;
    JComboBox geometryDimensionCombo;
    RenditionColumnButton renditionPanel, labelRenditionPanel;

    /**
     * Constructs an PageJDBCp3.
     * @param showFlags an integer bitmask given by zero or more of 
     * the following flags:
     * <ul>
     * <li>SHOW_XY - display the text fields for the X and Y columns
     * <li>SHOW_GEOMETRY_DIMENSION - display the combobox for the geometry 
     *     dimension
     * </ul>
     */
    public PageJDBCp3(int showFlags) {
        // Kept for validatePage, which uses the SHOW_XY bit to decide which columns to require.
        this.showFlags = showFlags;
                    catalogRadio = new JRadioButton(bundle.getString("Query_MAPINFO_MAPCATALOG"), true);
            specifyRadio = new JRadioButton(bundle.getString("Use_the_following_settings"));
            spatialColumnLabel = new JLabel("     " + bundle.getString("Spatial_Column") + bundle.getString("colon"));
            spatialColumnField = new JTextField(10);
        xColumnLabel = new JLabel("     " + bundle.getString("X_Column") + bundle.getString("colon"));
        xColumnField = new JTextField(10);
        yColumnLabel = new JLabel("     " + bundle.getString("Y_Column") + bundle.getString("colon"));
        yColumnField = new JTextField(10);
        coordSysLabel = new JLabel("     " + bundle.getString("Coordinate_System") + bundle.getString("colon"));
        coordSysPanel = new CoordSysButton();
        geometryDimensionLabel = new JLabel("     " + bundle.getString("Geometry_Dimension") + bundle.getString("colon"));
        geometryDimensionCombo = new JComboBox(geometryDimensionItems);
        renditionLabel = new JLabel("     " + bundle.getString("Per_Feature_Renditions") + bundle.getString("colon"));
        renditionPanel = new RenditionColumnButton();
        labelRenditionLabel = new JLabel("     " + bundle.getString("Per_Feature_Label_Renditions") +
            bundle.getString("colon"));
        labelRenditionPanel = new RenditionColumnButton();

        GridBagConstraints c = new GridBagConstraints();
        Dimension d = new Dimension(0,24);   // prefferred size of text fields
        Insets leftColumnInsets = new Insets(1, 5, 1, 0);
        Insets rightColumnInsets = new Insets(1, 0, 1, 5);

        // basic layout stuff
        setLayout(new GridBagLayout());
        ButtonGroup bg = new ButtonGroup();

        //'query' row
        c.anchor = GridBagConstraints.WEST;
        // The two radios share this group, so exactly one of the catalog and specify options is
        // selected; catalogRadio starts selected.
        ButtonGroup querySettingsBG = new ButtonGroup();

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 1, 0);
        catalogRadio.setActionCommand("catalog");
        catalogRadio.addActionListener(this);
        add(catalogRadio, c);
        querySettingsBG.add(catalogRadio);


        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.insets = leftColumnInsets;
        specifyRadio.setActionCommand("specify");
        specifyRadio.addActionListener(this);
        add(specifyRadio, c);
        querySettingsBG.add(specifyRadio);

        // coord sys
        c.gridwidth = 1;
        c.insets = leftColumnInsets;
        // Every setting control is added disabled, matching the initially selected catalog option;
        // actionPerformed enables them when specify is chosen.
        coordSysLabel.setEnabled(false);
        add(coordSysLabel, c);
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = rightColumnInsets;
        coordSysPanel.setEnabled(false);
        add(coordSysPanel, c);        

        // show the set X and Y fields or the Spatial Column field
        if ((this.showFlags & SHOW_XY) == SHOW_XY) {
            // x column row
            c.gridwidth = 1;
            // With SHOW_XY set, the X and Y rows are added instead of the spatial column row, so
            // exactly one of the two layouts appears. For example, showFlags 2 shows the spatial
            // column and the geometry dimension.
            c.insets = leftColumnInsets;
            xColumnLabel.setEnabled(false);
            add(xColumnLabel, c);
            add(Box.createHorizontalStrut(10));
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = rightColumnInsets;
            xColumnField.setPreferredSize(d);
            xColumnField.setEnabled(false);
            // Each field is both disabled and non-editable, and actionPerformed toggles the two
            // properties together.
            xColumnField.setEditable(false);
            add(xColumnField, c);        

            // y column row
            c.gridwidth = 1;
            c.insets = leftColumnInsets;
            yColumnLabel.setEnabled(false);
            add(yColumnLabel, c);
            add(Box.createHorizontalStrut(10));
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = rightColumnInsets;
            yColumnField.setPreferredSize(d);
            yColumnField.setEnabled(false);
            yColumnField.setEditable(false);
            add(yColumnField, c);        
        } else {
            // spatial column row
            c.gridwidth = 1;
            c.insets = leftColumnInsets;
            spatialColumnLabel.setEnabled(false);
            add(spatialColumnLabel, c);
            add(Box.createHorizontalStrut(10));
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = rightColumnInsets;
            spatialColumnField.setPreferredSize(d);
            spatialColumnField.setEnabled(false);
            spatialColumnField.setEditable(false);
            // Only the spatial column field stretches across its cell. fill is reset to NONE right
            // after, so later rows keep their preferred widths.
            c.fill = GridBagConstraints.HORIZONTAL;
            add(spatialColumnField, c);  
            c.fill = GridBagConstraints.NONE;      
        }
      
        // show geometry dimension ?
        if ((this.showFlags & SHOW_GEOMETRY_DIMENSION) == SHOW_GEOMETRY_DIMENSION) {
            // Added only when the SHOW_GEOMETRY_DIMENSION bit is set. Otherwise the combo stays
            // off the page, but validatePage still reads its selected index.
            c.gridwidth = 1;
            c.insets = leftColumnInsets;
            geometryDimensionLabel.setEnabled(false);
            add(geometryDimensionLabel, c);
            add(Box.createHorizontalStrut(10));
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = rightColumnInsets;
            geometryDimensionCombo.setEnabled(false);
            add(geometryDimensionCombo, c);        
        }
        // rendition column row
        c.gridwidth = 1;
        c.insets = leftColumnInsets;
        renditionLabel.setEnabled(false);
        add(renditionLabel, c);
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = rightColumnInsets;
        renditionPanel.setEnabled(false);
        add(renditionPanel, c);

        // label rendition column row
        c.gridwidth = 1;
        c.insets = leftColumnInsets;
        labelRenditionLabel.setEnabled(false);
        add(labelRenditionLabel, c);
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = rightColumnInsets;
        labelRenditionPanel.setEnabled(false);
        add(labelRenditionPanel, c);

        // Fixed component names, independent of the localized labels shown to the user.
        catalogRadio.setName("Query the MAPINFO_MAPCATALOG for other settings");

        specifyRadio.setName("Use the following settings:");
        spatialColumnField.setName("Spatial Column");
        coordSysPanel.setName("Coordinate System");
        xColumnField.setName("X Column");
        yColumnField.setName("Y Column");
        geometryDimensionCombo.setName("Geometry Dimension");
        renditionPanel.setName("Feature Rendition Column:");
        labelRenditionPanel.setName("Label Rendition Column");
    }

    /**
     * Reads the partial helper stored by PageJDBCp2.validatePage, so this method relies on that
     * call having succeeded first.
     */
    public void finishInitializing(AddLayerWizard wiz) {
        PartialTableDescHelper ptdh = wiz.getPartialTableDescHelper();
        boolean isQuery = ptdh.getQuery() != null;

        if (isQuery) {
            // doClick selects the radio and fires its ActionEvent, so actionPerformed enables the
            // settings for a query layer and disables them for a table layer.
            specifyRadio.doClick();
        } else {
            catalogRadio.doClick();
        }

        // For a query, the catalog option is disabled, leaving specify as the only choice; for a
        // table, both options stay available.
        catalogRadio.setEnabled(!isQuery);

        // The coordinate-system button is initialized only once, so later calls keep its current
        // state.
        if (!coordSysPanel.isInitialized()) {
            coordSysPanel.init(wiz, defaultCoordSys2,
                wiz.getMIPrjFile());
        }
        // Both rendition buttons are re-initialized on every call and told whether the layer is a
        // query.
        renditionPanel.init(wiz, 1, isQuery);
        labelRenditionPanel.init(wiz, 1, isQuery);

        RenditionType rt = labelRenditionPanel.getRendType();
        // With the catalog option disabled (a query layer), a rendition type whose int value is 3
        // is replaced by none with an empty column. The check follows init, so it sees the type
        // the panel holds after initialization.
        if (!catalogRadio.isEnabled() && rt.intValue() == 3) {
            labelRenditionPanel.setRendType(RenditionType.none);
            labelRenditionPanel.setLabelColumn("");
        }
        rt = renditionPanel.getRendType();
        if (!catalogRadio.isEnabled() && rt.intValue() == 3) {
            renditionPanel.setRendType(RenditionType.none);
            renditionPanel.setLabelColumn("");
        }
    }

    /**
     * Implements the ActionListener interface.
     * This method will be called for actions on the page's sub-components.
     */
    public void actionPerformed(ActionEvent evt) {
        // Enables or disables every setting control together, including those whose rows the flags
        // left out, so no showFlags test is needed here.
        boolean on = specifyRadio.isSelected();
        spatialColumnLabel.setEnabled(on);
        spatialColumnField.setEnabled(on);
        spatialColumnField.setEditable(on);
        xColumnLabel.setEnabled(on);
        xColumnField.setEnabled(on);
        xColumnField.setEditable(on);
        yColumnLabel.setEnabled(on);
        yColumnField.setEnabled(on);
        yColumnField.setEditable(on);
        coordSysLabel.setEnabled(on);
        coordSysPanel.setEnabled(on);
        geometryDimensionLabel.setEnabled(on);
        geometryDimensionCombo.setEnabled(on);
        renditionLabel.setEnabled(on);
        labelRenditionLabel.setEnabled(on);
        renditionPanel.setEnabled(on);
        labelRenditionPanel.setEnabled(on);
    }

    /**
     * This method lets the page validate its contents prior to enabling the Next
     * button.  This method will also interact with the wizard's state if
     * necessary.
     * @param wiz The AddLayerWizard whose state would be altered.
    */
    public boolean validatePage(AddLayerWizard wiz) {
        String errMsg = null;
        String errSummary = null;

        // Defaults are reset on each call so values from an earlier pass never survive. They are
        // dimension 0, no rendition columns, and the determine rendition types unless specify is
        // selected.
        geometryDimension = 0;
        spatialColumn = spatialColumnField.getText();
        renditionColumn = null;
        labelRenditionColumn = null;
        renditionType = RenditionType.determine;
        labelRenditionType = RenditionType.determine;
        if (specifyRadio.isSelected()) {
            renditionType = renditionPanel.getRendType();
            // A rendition column is read only for the mapbasic and mapxtreme types; any other
            // chosen type leaves the column null.
            if (renditionType == RenditionType.mapbasic || 
				renditionType == RenditionType.mapxtreme) {
                renditionColumn = renditionPanel.getColumn();
            }
            labelRenditionType = labelRenditionPanel.getRendType();
            if (labelRenditionType == RenditionType.mapbasic || 
				labelRenditionType == RenditionType.mapxtreme) {
                labelRenditionColumn = labelRenditionPanel.getColumn();
            }
        }
        xColumn = xColumnField.getText();
        yColumn = yColumnField.getText();
        prjCoordSys = null;
        if (specifyRadio.isSelected()) {
            // X is checked before Y, so only the first missing column is reported. For example, X
            // "LON" with an empty Y shows the Y column warning and returns false.
            if ((this.showFlags & SHOW_XY) == SHOW_XY) {
                if (xColumn.length() == 0) {
                    errSummary = noXColumnMessage;
                    errMsg = xColumnRequiredMessage;
                } else if (yColumn.length() == 0) {
                    errSummary = noYColumnMessage;
                    errMsg = yColumnRequiredMessage;
                }
            } else {
                // Without SHOW_XY, only the spatial column is required.
                if (spatialColumn.length() == 0) {
                    errSummary = noSpatialColumnMessage;
                    errMsg = spatialColumnRequiredMessage;
                }
            }
        }
        if (specifyRadio.isSelected()) {
            prjCoordSys = coordSysPanel.getPrjCoordSys();
            // Index 0, the only item "2", gives dimension 2.
            geometryDimension = geometryDimensionCombo.getSelectedIndex() + 2;
        } else {
            // In catalog mode the column values are dropped, and prjCoordSys and geometryDimension
            // keep the null and 0 set above.
            spatialColumn = null;
            xColumn = null;
            yColumn = null;
        }
        if (errMsg == null) {
            // On success, the table, owner, quoting, query and ID from the partial helper are
            // copied into this page's fields alongside the spatial settings.
            PartialTableDescHelper partial = wiz.getPartialTableDescHelper();
            table = partial.getTable();
            owner = partial.getOwner();
            useQuotes = partial.getUseQuotes();
            query = partial.getQuery();
            String idColumn = partial.getIdColumn();
            idColumns = null;
            if (idColumn != null) {
                // idColumns holds the ID text as a single element, even if it lists several
                // comma-separated columns. With no ID it is null.
                idColumns = new String[1];
                idColumns[0] = idColumn;
            }
            return true;
        } else {
            JOptionPane.showMessageDialog(this, errMsg, errSummary, JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     *  Sets the components of this wizard page based on the settings of 
     *  the given layer.
     * 
     *  @param layer the layer with settings to use to initialize this
     *         page's components
     */
    public void setControlsFromLayer(Layer layer) {
        // Fills both the spatial column field and the X and Y fields, whichever rows are shown.
        // The radio selection, coordinate system and geometry dimension are not changed here.
        DBTableDescHelper dbth = (DBTableDescHelper) layer.getTableDescHelper();
        spatialColumnField.setText(
            ((TableDescHelperImpl) dbth).getSpatialColumn());
        xColumnField.setText(dbth.getXColumn());
        yColumnField.setText(dbth.getYColumn());

            // leave the rendition controls unchanged for rendition type 3
            // while the catalog option is disabled
        String renditionColumn =
            ((TableDescHelperImpl) dbth).getRenditionColumn();
        RenditionType renditionType =
            ((TableDescHelperImpl) dbth).getRenditionType();
        if (catalogRadio.isEnabled() ||
                renditionType.intValue() != 3) {
            renditionPanel.setRendType(renditionType);
            // A null column is shown as an empty field.
            renditionPanel.setLabelColumn(renditionColumn == null ? "" :
                renditionColumn);
        }
        // leave the label rendition controls unchanged for rendition type 3
            // while the catalog option is disabled
        String labelRenditionColumn =
            ((TableDescHelperImpl) dbth).getLabelRenditionColumn();
        RenditionType labelRenditionColumnType =
            ((TableDescHelperImpl) dbth).getLabelRenditionColumnType();
        if (catalogRadio.isEnabled() ||
                labelRenditionColumnType.intValue() != 3) {
            labelRenditionPanel.setRendType(labelRenditionColumnType);
            labelRenditionPanel.setLabelColumn(labelRenditionColumn == null ?
                "" : labelRenditionColumn);
        }
    }
}
