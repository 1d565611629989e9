/*
 * Modal dialog that shows a named resource's name, type, version, read-only state, XML form and
 * metadata across three tabs and writes back the edited name and metadata. One instance is built
 * once and reused: showForResource loads the resource into the fields, blocks in setVisible until
 * the OK/Cancel listener hides the dialog, then reports whether OK passed validation and
 * applyChanges ran. Read-only resources get non-editable fields and skip validation, though OK
 * still writes back their unchanged values.
 */
package com.zalberio.jndi.namedres.explorer;

import com.zalberio.beans.util.LabeledRowPanel;
import com.zalberio.beans.util.OKCancelPanel;
import com.zalberio.beans.util.PropertiesEditor;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.util.SwingParams;
import com.zalberio.xmlprot.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Dialog for editing the properties of a <CODE>NamedResource</CODE>.
 */
public class ResourcePropertiesDialog extends JDialog {
  private static final ResourceBundle namedResStrings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  private static final ResourceBundle mjmStrings = ResourceBundle.getBundle("com.zalberio.mjm.MJMStrings");
  /**
   * Appended to every field label, so a caption "Name" becomes the caption, the localized colon
   * and a trailing space.
   */
  private static final String colonSuffix = mjmStrings.getString("general.colon") + " ";
  private static final String errorRetrievingXmlMessage = namedResStrings.getString("explorer.msg.error_retrieving_xml");
  private static final String yesText = namedResStrings.getString("explorer.msg.yes");
  private static final String noText = namedResStrings.getString("explorer.msg.no");
  private static final String noMapTitle = namedResStrings.getString("explorer.title.no_map");
  private static final String noMapMessage = namedResStrings.getString("explorer.msg.no_map");

  private static final Font labelFont = SwingParams.getFont(Font.PLAIN);

  private NamedResource resource;
  /**
   * Reset on each showing and set true only after OK passes validation and the changes are
   * applied.
   */
  private boolean confirmed = false;

  /**
   * Kept so showForResource can center the dialog over the owner frame.
   */
  private Frame owner;

  private JTabbedPane tabs = new JTabbedPane();

  private JTextField nameField = new JTextField(20);
  private JLabel typeLabel = new JLabel();
  private JLabel versionLabel = new JLabel();
  private JLabel readOnlyLabel = new JLabel();

  private JTextArea xmlArea = new JTextArea();

  private PropertiesEditor metadataPanel = new PropertiesEditor(new Dimension(250, 200), null);

  /**
   * Construct a resource properties dialog with a given frame as owner.
   */
  protected ResourcePropertiesDialog(Frame _owner) {
    // Modal, so setVisible blocks the caller until the dialog is hidden.
    super(_owner, namedResStrings.getString("explorer.properties.title"), true);

    owner = _owner;

    // set up the general panel.
    LabeledRowPanel generalPanel = new LabeledRowPanel(4);
    generalPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));

    generalPanel.addRow(createFieldLabel(namedResStrings.getString("explorer.resource.name")), nameField);
    generalPanel.addRow(createFieldLabel(namedResStrings.getString("explorer.resource.type")), typeLabel);
    generalPanel.addRow(createFieldLabel(namedResStrings.getString("explorer.resource.version")), versionLabel);
    generalPanel.addRow(createFieldLabel(namedResStrings.getString("explorer.resource.readonly")), readOnlyLabel);

    // Tabs are added in a fixed order (general 0, XML 1, metadata 2); validateInput selects tabs
    // by these indices, so reordering the addTab calls breaks it.
    tabs.addTab(mjmStrings.getString("dialog.edit_resource.tab.general"), generalPanel);


    // set up the xml representation panel
    xmlArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // A fixed-width font keeps the XML indentation aligned; the area is display only.
    xmlArea.setFont(new Font("Courier", Font.PLAIN, 10));
    xmlArea.setEditable(false);

    JScrollPane sp = new JScrollPane(xmlArea);
    sp.setPreferredSize(new Dimension(300, 250));
    tabs.addTab(mjmStrings.getString("dialog.edit_resource.tab.xml"), sp);


    // set up the metadata panel
    metadataPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    tabs.addTab(mjmStrings.getString("dialog.edit_resource.tab.metadata"), metadataPanel);

    getContentPane().add(tabs, BorderLayout.CENTER);


    OKCancelPanel okcancelPanel = new OKCancelPanel();
    try {
      okcancelPanel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // Cleared first so that Cancel, or an OK rejected by validation, leaves the result
          // false.
          confirmed = false;
          // Only the "ok" command confirms; any other command from the panel is handled as cancel.
          if (ae.getActionCommand().equals("ok")) {
            if (validateInput()) {
              applyChanges();
              confirmed = true;
              // Hiding the modal dialog releases the setVisible call in showForResource, which
              // then returns the result.
              hide();
            }
          }
          else {
            hide();
          }
        }
      });
    }
    catch (TooManyListenersException tmle) {
      tmle.printStackTrace();
    }

    getContentPane().add(okcancelPanel, BorderLayout.SOUTH);

    // Sizes the dialog from the preferred sizes of the tabs and button panel.
    pack();
  }

  /**
   * Display the dialog for a named resource, and return true if the dialog was
   * confirmed, and false if not (canceled or closed)
   */
  protected boolean showForResource(NamedResource nr) {
    resource = nr;
    confirmed = false;

    // Every field is overwritten on each showing, so nothing carries over from the previously
    // shown resource.
    populateFields();

    SwingParams.centerComponentOnOwner(owner, this);
    // Closing the window through its frame also hides it without running the listener, so
    // confirmed stays false.
    setVisible(true);  // waits here until the dialog is concluded.

    // Closing the window without a button leaves the value false unless changes were applied.
    return confirmed;
  }

  // fill the fields in this dialog with the contents of the named resource
  private void populateFields() {
    nameField.setText(resource.getAtomicName());
    nameField.setEditable(!resource.isReadOnly());
    typeLabel.setText(resource.getType());
    versionLabel.setText(resource.getFormattedVersion());
    readOnlyLabel.setText(resource.isReadOnly() ? yesText : noText);
    try {
      // If the resource's XML cannot be written out, the area shows a fixed error message instead.
      xmlArea.setText(XMLUtils.outputString(resource.getElement(), true));
    }
    catch (IOException ioe) {
      ioe.printStackTrace();
      xmlArea.setText(errorRetrievingXmlMessage);
    }
    // Metadata is shown editable only for resources that are not read-only, matching the name
    // field.
    metadataPanel.setProperties(resource.getMetadata());
    metadataPanel.setEditable(!resource.isReadOnly());
  }

  // apply the changes to this dialog's components to the named resource
  private void applyChanges() {
    // Name and metadata are written back even when unchanged.
    resource.setAtomicName(nameField.getText());
    resource.setMetadata(metadataPanel.getProperties());
  }

  // return true if the input is valid, and false if the dialog should not be closed.
  private boolean validateInput() {
    int focusComponent = -1;

    // Read-only resources are accepted without checks, since none of their fields can be edited.
    if (!resource.isReadOnly()) {
      // Only an empty name is rejected; the length is tested without trimming, so a name of spaces
      // passes.
      if (nameField.getText().length() == 0) {
        JOptionPane.showMessageDialog(this, noMapMessage, noMapTitle, JOptionPane.WARNING_MESSAGE);
        tabs.setSelectedIndex(0);
        nameField.requestFocus();
        return false;
      }

      // When the metadata editor rejects its contents, the metadata tab is brought forward and the
      // dialog stays open.
      if (!metadataPanel.validateView()) {
        tabs.setSelectedIndex(2);
        return false;
      }
    }

    return true;
  }

  private JLabel createFieldLabel(String string) {
    // Labels get the shared plain font so they differ from the values beside them.
    JLabel result = new JLabel(string + colonSuffix);
    result.setFont(labelFont);
    return result;
  }
}
