/*
 * Builds the wizard page where the user picks either a table (with optional owner and quoting) or
 * a free SQL query, plus an ID column, and turns that choice into a PartialTableDescHelper stored
 * on the AddLayerWizard. The two radio buttons share one ButtonGroup and both report to
 * actionPerformed, which calls setTableMode to make the chosen mode's controls editable and the
 * other mode's controls read-only. validatePage reads the fields and nulls the values that do not
 * apply to the chosen mode. It then either stores the helper and returns true, or shows a warning
 * dialog and returns false. setControlsFromLayer fills the fields from an existing layer's table
 * description and then calls setTableMode, so editability matches the restored mode.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.WizardPage;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.databinding.DataBindingTableDescHelper;
import com.zalberio.dp.databinding.JDBCTableDescHelper;
import com.zalberio.dp.jdbc.DBTableDescHelper;
import com.zalberio.dp.util.TableDescHelperImpl;
import com.zalberio.mapj.Layer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The second page of the JDBC wizard lets the user specify the table, or
 * the query, and other keys of the layer to be obtained from the database.
 */
public class PageJDBCp2 extends AddLayerPage implements ActionListener {
    /**
     * Localized strings for every label and message on this page; the static messages below are
     * assembled from it once, when the class loads.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");

    /**
     * Dialog title and body pairs used by validatePage. Each body is the localized prefix, the
     * field name in single quotes, and a period.
     */
    static final String noTableMessage =
            bundle.getString("No") + " " + bundle.getString("Table");
    static final String tableRequiredMessage =
            bundle.getString("Please_specify_a") + ' ' +
            bundle.getString("single_quote") + bundle.getString("Table") + bundle.getString("single_quote") +
            bundle.getString("period");
    static final String noQueryMessage =
            bundle.getString("No") + " " + bundle.getString("SQL_Query");
    static final String queryRequiredMessage =
            bundle.getString("Please_specify_a") + ' ' +
            bundle.getString("single_quote") + bundle.getString("SQL_Query") +
            bundle.getString("single_quote") + bundle.getString("period");
    static final String noIdColumnMessage =
        bundle.getString("No") + " " + bundle.getString("ID_Column");
    static final String idColumnRequiredMessage =
        bundle.getString("Please_specify_an") + ' ' +
        bundle.getString("single_quote") + bundle.getString("ID_Column") +
        bundle.getString("single_quote") + bundle.getString("period");

    /** flag to indicate that the owner name text fields should be shown in addition to the normal fields*/
    public static final int SHOW_OWNER_NAME = 1;

    JRadioButton tableRadio;
    JTextField tableField;
    JLabel ownerLabel;
    JTextField ownerField;
    JCheckBox useQuotesCheck;
    JRadioButton queryRadio;
    JTextArea queryArea;
    JScrollPane queryScroll;
    JLabel layerNameLabel;
    JTextField layerNameField;
    JLabel idColumnLabel;
    JTextField idColumnField;

    /**
     * Original colors captured in the constructor before any recoloring, so setTableMode can
     * restore the query area background and the ID label color when the mode switches.
     */
    private final Color labelForeground, areaBackground, panelBackground;

    /**
     * Constructs a PageJDBCp2.
     * @param showFlags an integer bitmask given by zero or more of the following flags:
     * <ul>
     * <li>SHOW_OWNER_NAME - display the text fields for the owner name
     * </ul>
     */
    public PageJDBCp2(int showFlags) {
        tableRadio = new JRadioButton(bundle.getString("Table") + bundle.getString("colon"), true);
        tableField = new JTextField(10);
        ownerLabel = new JLabel("     " + bundle.getString("Owner_Name") + bundle.getString("colon"));
        ownerField = new JTextField(10);
        useQuotesCheck = new JCheckBox(bundle.getString("Use_Quotes"));
        queryRadio = new JRadioButton(bundle.getString("SQL_Query") + bundle.getString("colon"));
        queryArea = new JTextArea(2, 1);
        queryScroll = new JScrollPane();
        layerNameLabel = new JLabel("     " + bundle.getString("Layer_Name") + bundle.getString("colon"));
        layerNameField = new JTextField(10);
        idColumnLabel = new JLabel(bundle.getString("ID_Column") + bundle.getString("colon"));
        idColumnField = new JTextField(10);
        // Read before the ID label is recolored further down, so this holds its default foreground
        // rather than the highlight color.
        labelForeground = idColumnLabel.getForeground();
        areaBackground = queryArea.getBackground();
        // The panel background is used later to make the read-only query area look inactive.
        panelBackground = getBackground();

        GridBagConstraints c = new GridBagConstraints();
        // Preferred size shared by the single-line text fields, fixing their height at 24 pixels.
        Dimension d = new Dimension(0,24);
        Insets leftColumnInsets = new Insets(1, 5, 1, 0);
        Insets rightColumnInsets = new Insets(1, 0, 1, 5);

        // basic layout stuff
        setLayout(new GridBagLayout());
        ButtonGroup bg = new ButtonGroup();

        // label text
        c.anchor = GridBagConstraints.WEST;
        // The hint label spans the whole first row, and its large bottom inset separates it from
        // the input rows.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 18, 5);
        JLabel lbl = new JLabel(bundle.getString("fields_are_optional"));
        // The same highlight color is applied to the owner label and, in table mode, to the ID
        // column label, tying those fields visually to this hint.
        lbl.setForeground(WizardPage.highlightColor);
        add(lbl, c);

        // table radio row
        c.gridwidth = 1;
        c.insets = new Insets(5, 5, 1, 0);
        tableRadio.setActionCommand("table");
        tableRadio.addActionListener(this);
        add(tableRadio, c);
        bg.add(tableRadio);
        // Added without constraints, so GridBagLayout gives the strut default constraints and it
        // becomes a 10-pixel gap cell between the left column and the field. The REMAINDER width
        // on the next add ends the row, and every row below repeats this label, strut, field
        // pattern.
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 0, 1, 5);
        tableField.setPreferredSize(d);
        add(tableField, c);

        // Bit test on showFlags: with showFlags 1 the owner row is added, and with 0 it is left
        // out. ownerField still exists in that case, and validatePage reads its empty text as a
        // null owner.
        if ((showFlags & SHOW_OWNER_NAME) == SHOW_OWNER_NAME) {
            // owner name row
            c.gridwidth = 1;
            c.insets = leftColumnInsets;
            ownerLabel.setForeground(WizardPage.highlightColor);
            add(ownerLabel, c);
            add(Box.createHorizontalStrut(10));
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = rightColumnInsets;
            ownerField.setPreferredSize(d);
            add(ownerField, c);
        }

        // use quotes row
        c.gridwidth = 1;
        c.insets = leftColumnInsets;
        // An empty rigid area fills the left cell, so the checkbox lines up with the fields in the
        // right column.
        add(Box.createRigidArea(new Dimension(10, 10)), c);
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = rightColumnInsets;
        add(useQuotesCheck, c);

        // query row
        c.gridwidth = 1;
        c.insets = leftColumnInsets;
        queryRadio.setActionCommand("query");
        queryRadio.addActionListener(this);
        add(queryRadio, c);
        bg.add(queryRadio);
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = rightColumnInsets;
        // The table radio starts selected, so the query area starts read-only and painted in the
        // panel background, the same state setTableMode(true) would produce.
        queryArea.setEditable(false);
        queryArea.setBackground(panelBackground);
        queryArea.setLineWrap(true);
        queryScroll.setViewportView(queryArea);
        queryScroll.setPreferredSize(new Dimension(200,54));  // set the pref size of the scroll pane
        add(queryScroll, c);

        // id column row
        c.gridwidth = 1;
        c.insets = leftColumnInsets;
        idColumnLabel.setForeground(WizardPage.highlightColor);
        add(idColumnLabel, c);
        add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = rightColumnInsets;
        idColumnField.setPreferredSize(d);
        add(idColumnField, c);

        // Component names are set independently of the visible, localized text, so they stay the
        // same in every locale.
        tableField.setName("Table:");
        ownerField.setName("Owner Name:");
        useQuotesCheck.setName("Use Quotes");
        queryRadio.setName("SQL Query");
        queryArea.setName("Query Text");
        idColumnField.setName("ID Column");
        layerNameField.setName("Layer Name");
    }

    /**
     * Implements the ActionListener interface.
     * This method will be called for actions on the page's sub-components.
     */
    public void actionPerformed(ActionEvent evt) {
        // Both radios call this method. The mode comes from tableRadio's selection rather than
        // from the action command, so either button yields the right state.
        setTableMode(tableRadio.isSelected());
    }

    /**
     * This method lets the page validate its contents prior to enable the Next
     * button.  In addition, this updates the partialTableDescHelper that's
     * stored by the wizard.
     * @param wiz The AddLayerWizard whose state would be altered.
     * @return true if the page was validated
    */
    public boolean validatePage(AddLayerWizard wiz) {
        // errMsg stays null unless a check fails, and errSummary is the dialog title. Only the
        // first failure is reported: the table and query checks are exclusive branches, and the ID
        // check runs only while errMsg is still null.
        String errMsg = null;
        String errSummary = null;

        String tableText = tableField.getText();
        String ownerText = ownerField.getText();
        boolean useQuotes = useQuotesCheck.isSelected();
        String queryText = queryArea.getText();
        String idColumnText = idColumnField.getText();
        if (tableRadio.isSelected()) {
            if (tableText.length() == 0) {
                errSummary = noTableMessage;
                errMsg = tableRequiredMessage;
            } else {
                // Nulling the query marks a table layer. The ID-column check below depends on
                // this, because it requires an ID only while queryText is still non-null.
                queryText = null;
                wiz.setLayerNameRequired(false);

            }
        } else if (queryRadio.isSelected()) {
            if (queryText.length() == 0) {
                errSummary = noQueryMessage;
                errMsg = queryRequiredMessage;
            } else {
                tableText = null;
                // Only a query marks the layer name as required; a valid table entry clears the
                // requirement in the branch above.
                wiz.setLayerNameRequired(true);
            }
        }

        // Empty owner text is turned into null, so the helper receives null rather than an empty
        // string for an absent owner.
        if (ownerText.length() == 0) {
            ownerText = null;
        }
        // Example: in query mode, text "select * from T" with an empty ID field produces
        // noIdColumnMessage; in table mode, table "T" with an empty ID passes with a null ID. When
        // the ID field is not visible, its text is passed on unchanged.
        if (idColumnField.isVisible() && idColumnText.length() == 0) {
            idColumnText = null;
            if (queryText != null && errMsg == null) {
                errSummary = noIdColumnMessage;
                errMsg = idColumnRequiredMessage;
            }
        }
        
        if (errMsg == null) {
            // After a successful table-mode or query-mode check, exactly one of tableText and
            // queryText is non-null when the helper is built.
            PartialTableDescHelper ptdh =
                new PartialTableDescHelper(tableText, ownerText, useQuotes,
                    queryText, idColumnText);
            wiz.setPartialTableDescHelper(ptdh);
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
        // The defaults describe an empty table layer, and each branch overwrites them from the
        // layer's table description.
        String table = null;
        String query=null;
        boolean useQuotes = false;
        boolean isTable = true;
        String owner = null;
        String[] idColumns = null;
        TableDescHelper tdh = layer.getTableDescHelper();
        // A data-binding description wraps a JDBC one: its join helper is cast to
        // JDBCTableDescHelper, and the mode is inferred from whether a query is present. Any other
        // description is cast to DBTableDescHelper, which reports the mode directly, and only the
        // table name or the query string is read from it.
        if (tdh instanceof DataBindingTableDescHelper) {
            JDBCTableDescHelper jtdh =
                (JDBCTableDescHelper) ((DataBindingTableDescHelper) tdh).getJoinTableDescHelper();
            useQuotes = jtdh.isUseQuotes();
            owner = jtdh.getOwner();
            table = jtdh.getTableName();
            query = jtdh.getQuery();
            if (query != null) {
                isTable = false;
            }
            idColumns = jtdh.getPrimaryKeyColumns();
        } else {
            DBTableDescHelper dbth = (DBTableDescHelper) tdh;
            useQuotes = dbth.isUseQuotes();
            isTable = dbth.isTableLayer();
            owner = dbth.getOwner();
            if (isTable) {
                table = ((TableDescHelperImpl) dbth).getTableName();
            } else {
                query = dbth.getQueryString();
            }
            idColumns = ((TableDescHelperImpl) dbth).getPrimaryKeyColumns();
        }

        useQuotesCheck.setSelected(useQuotes);
        // The owner is written only in table mode, so in query mode the owner field keeps whatever
        // text it already had.
        if (isTable) {
            ownerField.setText(owner);
            tableRadio.setSelected(true);
            tableField.setText(table);
            queryArea.setText("");

        } else {
            queryRadio.setSelected(true);
            tableField.setText("");
            queryArea.setText(query);
        }

        // Joins the key columns with ", ": {"ID", "REGION"} becomes "ID, REGION", a single column
        // stays as it is, and a null array leaves the field empty.
        String idColumn = "";
        if (idColumns != null) {
            for (int i = 0; i < idColumns.length; i++) {
                idColumn += idColumns[i];
                if (idColumns.length > i + 1) {
                    idColumn += ", ";
                }
            }
        }
        idColumnField.setText(idColumn);
        // Needed because setSelected on a radio button does not fire an ActionEvent, so
        // actionPerformed would not run to update editability.
        setTableMode(isTable);
    }

    /**
     * Applies one mode to every mode-dependent control and moves focus to the field the user will
     * type in next; it is called from both actionPerformed and setControlsFromLayer.
     */
    private void setTableMode(boolean isTable) {
        // switch editing between the table controls and the query area
        tableField.setEditable(isTable);
        ownerLabel.setEnabled(isTable);
        ownerField.setEditable(isTable);
        useQuotesCheck.setEnabled(isTable);

        queryArea.setEditable(!isTable);
        // The query area shows the panel background while read-only and its own saved background
        // while editable.
        queryArea.setBackground(isTable? panelBackground : areaBackground);
        // The ID label takes the highlight color in table mode, where the ID is optional, and its
        // saved default color in query mode, where validatePage requires an ID.
        idColumnLabel.setForeground(isTable? WizardPage.highlightColor : labelForeground);
        if (isTable) {
            tableField.requestFocus();
        } else {
            queryArea.requestFocus();
        }
    }
}
