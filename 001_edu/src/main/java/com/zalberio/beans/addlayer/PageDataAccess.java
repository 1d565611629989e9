/*
 * Wizard page where the user chooses local or remote servlet data access and enters a layer name,
 * which is optional unless the wizard requires it. The constructor lays out and names the controls
 * so that the inherited property loading and MRU saving can find them. finishInitializing picks
 * the default access mode from wizard state: raster reference, layer being edited, preset servlet
 * URL and applet context. actionPerformed then keeps the URL field's editability in step with the
 * remote radio. validatePage checks the inputs and builds a local or remote data provider
 * reference. On success it stores that reference and the layer name in the wizard; on error it
 * shows a warning dialog and returns false.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.WizardPage;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapxtreme.client.MapXtremeDataProviderRef;
import com.zalberio.util.VMInfo;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PageDataAccess extends AddLayerPage implements ActionListener {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");
    private static final String newline = "\n";

    /**
     * Dialog titles and texts are assembled once from the resource bundle when the class loads.
     */
    static final String noServletUrlMessage = bundle.getString("No") + " " + bundle.getString("Servlet_URL");
    static final String specifyServletUrlMessage = bundle.getString("Please_specify_a") + " " + bundle.getString("single_quote") + bundle.getString("Servlet_URL") + bundle.getString("single_quote") + bundle.getString("period");
    static final String noLayerNameMessage = bundle.getString("No") + " " + bundle.getString("Layer_Name");
    static final String layerNameRequiredMessage = bundle.getString("Layer_name_required");
    static final String cantCreateRefMessage = bundle.getString("Cant_Create_DataProviderRef");
    static final String errorOccurredPrefix = bundle.getString("An_error_occurred") + newline;

    /**
     * Local access starts selected; the two radios share a ButtonGroup built in the constructor.
     */
    JRadioButton localRadio = new JRadioButton(bundle.getString("Access_Data_Locally"), true);
    JRadioButton remoteRadio = new JRadioButton(bundle.getString("Access_Data_Remote"));
    JLabel servletUrlLabel = new JLabel("     " + bundle.getString("Servlet_URL") + bundle.getString("colon"));
    JTextField servletUrlField = new JTextField(28);
    JLabel layerNameLabel = new JLabel(bundle.getString("Layer_Name") + bundle.getString("colon"));
    JTextField layerNameField = new JTextField(10);
    boolean hasPartialTable = false;
    /**
     * Cleared only inside an applet and never set back to true, so both radios stay disabled for
     * the page's lifetime.
     */
    boolean accessEnabled = true;

    String servletUrl = null;
    
    /**
     * Captures the label's default foreground at construction so a required layer name can be
     * shown in the normal color, and otherwise in the optional-field color.
     */
    private final Color labelColor = servletUrlLabel.getForeground();

    public PageDataAccess(String key, String caption, int buttonFlags,
                          String nextPageName, String prevPageName,
                          String pServletUrl) {
        super(key, caption, buttonFlags, nextPageName, prevPageName);
        // A non-null URL pre-fills the URL field and makes remote the default in
        // finishInitializing.
        servletUrl = pServletUrl;
        setName("Specify Other Layer Settings");
        GridBagConstraints cs = new GridBagConstraints();
        Dimension fieldSize = new Dimension(0,24);
        int gridEnd = GridBagConstraints.REMAINDER;

        Insets labelInsets = new Insets(1, 5, 1, 0);
        Insets fieldInsets = new Insets(1, 0, 1, 5);

        setLayout(new GridBagLayout());
        cs.anchor = GridBagConstraints.WEST;
        cs.gridwidth = gridEnd;
        cs.insets = new Insets(5, 5, 13, 5);
        JComponent note = new JLabel(bundle.getString("fields_are_optional"));
        note.setForeground(WizardPage.optionalFieldColor);
        add(note, cs);

        ButtonGroup bg = new ButtonGroup();
        cs.insets = new Insets(5, 5, 1, 5);
        localRadio.setActionCommand("local");
        localRadio.addActionListener(this);
        add(localRadio, cs);
        bg.add(localRadio);

        cs.insets = new Insets(1, 5, 1, 5);
        remoteRadio.setActionCommand("remote");
        remoteRadio.addActionListener(this);
        add(remoteRadio, cs);
        bg.add(remoteRadio);

        cs.anchor = GridBagConstraints.WEST;
        cs.gridwidth = 1;
        cs.insets = labelInsets;
        // The URL label and field stay inactive until actionPerformed sees the remote radio
        // selected.
        servletUrlLabel.setEnabled(false);
        add(servletUrlLabel, cs);
        add(Box.createHorizontalStrut(10));
        cs.gridwidth = gridEnd;
        cs.insets = fieldInsets;
        servletUrlField.setPreferredSize(fieldSize);
        servletUrlField.setEditable(false);
        if (servletUrl != null)
        {
            servletUrlField.setText(servletUrl);
        }
        add(servletUrlField, cs);

        add(Box.createVerticalStrut(20), cs);

        cs.gridwidth = 1;
        cs.insets = labelInsets;
        add(layerNameLabel, cs);
        add(Box.createHorizontalStrut(10));
        cs.gridwidth = gridEnd;
        cs.insets = fieldInsets;
        layerNameField.setPreferredSize(fieldSize);
        add(layerNameField, cs);

        // These names form the tail of the property keys used by the base class; renaming a
        // control orphans its saved defaults and MRU values.
        localRadio.setName("Access Data Locally");
        remoteRadio.setName("Access Data Via Remote MapXtremeServlet");
        servletUrlField.setName("URL:");
        layerNameField.setName("Layer Name:");
    }

    public PageDataAccess(String key, String caption, int buttonFlags,
                          String nextPageName, String prevPageName) {
        this(key, caption, buttonFlags, nextPageName, prevPageName, null);
    }									

    public void finishInitializing(AddLayerWizard wiz) {
        PartialTableDescHelper ptdh = wiz.getPartialTableDescHelper();
        // True only when the wizard has a partial-table helper whose query is set.
        hasPartialTable = (ptdh != null) && (ptdh.getQuery() != null);

        // show label as required (if it is)
        layerNameLabel.setForeground(
            wiz.isLayerNameRequired() ? labelColor : WizardPage.optionalFieldColor);

        // Raster references can only be accessed locally.
        if (wiz.isRasterReference()) {
            remoteRadio.setEnabled(false);
            localRadio.setSelected(true);
        }
        else {
            remoteRadio.setEnabled(true);
        }

        // When editing, only the name is copied here; the access mode comes from
        // setControlsFromLayer.
        if (wiz.getEditLayer() != null) {
            layerNameField.setText(wiz.getEditLayer().getName());
        }
        else if (servletUrl != null && !wiz.isRasterReference())
        {
            remoteRadio.setSelected(true);
        }
        else {
            localRadio.setSelected(true);
        }

        // inside an applet local data access is not offered
        if (VMInfo.isInsideApplet()) {
            // the user can only access remotely
            accessEnabled = false;
            // Inside an applet remote is forced even for a raster reference, leaving both radios
            // disabled with remote selected.
            remoteRadio.setSelected(true);
        }
        localRadio.setEnabled(accessEnabled);
        remoteRadio.setEnabled(accessEnabled && !wiz.isRasterReference());

        // set the other controls to match
        actionPerformed(null);
    }

    /**
     * Accepts a null event, since it reads only the radio state, which lets other methods call it
     * to resync the controls.
     */
    public void actionPerformed(ActionEvent ev) {
        boolean remote = remoteRadio.isSelected();
            servletUrlField.setEditable(remote);
            servletUrlLabel.setEnabled(remote);
    }


    public boolean validatePage(AddLayerWizard wiz) {
        String errorMessage = null;
        String errorTitle = null;
        // This local URL from the field shadows the constructor's servletUrl field.
        String servletUrl = servletUrlField.getText();
        String layerName = layerNameField.getText();

        DataProviderHelper dph = wiz.getDataProviderHelper();
        DataProviderRef dpRef = null;

        // Checks stop at the first failure, so only one problem is reported per attempt.
        if (wiz.isLayerNameRequired() && (layerName.length() == 0)) {
            errorTitle = noLayerNameMessage;
            errorMessage = layerNameRequiredMessage;
        }
        else if (remoteRadio.isSelected())
        {
            if (servletUrl.length() == 0)
            {
                errorTitle = noServletUrlMessage;
                errorMessage = specifyServletUrlMessage;
            }
            else {
                try
                {
                    // Any exception while creating the reference becomes the dialog message
                    // instead of propagating.
                    dpRef = new MapXtremeDataProviderRef(dph, servletUrl);
                } catch (Exception ex) {
                    errorTitle = cantCreateRefMessage;
                    errorMessage = errorOccurredPrefix + ex.getMessage();
                }
            }
        }
        else {
            try
            {
                dpRef = new LocalDataProviderRef(dph);
            }
            catch (Exception ex)
            {
                errorTitle = cantCreateRefMessage;
                errorMessage = errorOccurredPrefix + ex.getMessage();
            }
        }

        if (errorMessage == null) {
            wiz.setDataProviderRef(dpRef);
            // An empty name is handed to the wizard as null.
            if (layerName.length() == 0) {
                layerName = null;
            }
            wiz.setLayerName(layerName);
            // Each successful validation clears the wizard's named resource.
            wiz.setNamedResource(null);
            return true;
        }
        else {
            JOptionPane.showMessageDialog(this, errorMessage, errorTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    public void setControlsFromLayer(Layer layer) {
        // A null or empty URL means local access; inside an applet the radios are left as
        // finishInitializing set them.
        String url = layer.getDataProviderRef().getURLString();
        if ((url == null) || (url.length() == 0)) {
            if (!VMInfo.isInsideApplet())
            {
                localRadio.setSelected(true);
            }
        }
        else {
            remoteRadio.setSelected(true);
            servletUrlField.setText(url);
        }
        // Resyncs the URL field and label with whichever radio is now selected.
        actionPerformed(null);
    }

}
