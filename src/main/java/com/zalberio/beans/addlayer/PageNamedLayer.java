/*
 * Lets the user pick a stored layer resource from a resource browser instead of describing a data
 * source. The first call to finishInitializing builds a modal dialog that holds a
 * ResourceChooserPanel rooted at the wizard's provider URL and filtered to the
 * "MapDefinitionLayer" type. The choose button only shows that dialog, so finishInitializing has
 * to run before the button is pressed. When the user approves a choice, the chosen NamedResource
 * is kept and its path and name appear in the labels. validatePage passes that resource to the
 * wizard and clears the wizard's helper, reference and layer name values.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.util.LabeledRowPanel;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.explorer.ResourceChooserPanel;
import com.zalberio.jndi.namedres.explorer.TypeResourceFilter;
import com.zalberio.mapj.Layer;
import com.zalberio.util.SwingParams;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Configures a NamedResource for a stored layer
 */
public class PageNamedLayer extends AddLayerPage {

  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");

  private static final String noLayerTitle = bundle.getString("no_layer_title");
  private static final String noLayerMessage = bundle.getString("no_layer_msg");


  /**
   * Plain font shared by the caption labels that createLabel makes.
   */
  private static final Font labelFont = SwingParams.getFont(Font.PLAIN);

  private JLabel providerUrlLabel = new JLabel(" ");
  private JLabel pathLabel = new JLabel(" ");
  private JLabel nameLabel = new JLabel(" ");
  private JButton chooseButton = new JButton(bundle.getString("choose_layer")+bundle.getString("..."));

  /**
   * Both stay null until the first call to finishInitializing.
   */
  private JDialog chooserDialog;
  private ResourceChooserPanel layerBrowser;

  /**
   * Guards the one-time creation of the dialog; later visits only reset the wizard buttons, so the
   * provider URL label is not read from the wizard again.
   */
  private boolean initialized2 = false;

  /**
   * Stays null until the user approves a resource in the chooser, and validatePage rejects the
   * page while it is null.
   */
  private NamedResource selectedResource;

  public PageNamedLayer() {
    setName("Select a Named Layer");

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;

    LabeledRowPanel urlPanel = new LabeledRowPanel(3, 2, 8);
    urlPanel.addProperty(createLabel(bundle.getString("provider_url")), providerUrlLabel);
    urlPanel.addProperty(createLabel(bundle.getString("path")), pathLabel);
    urlPanel.addProperty(createLabel(bundle.getString("name")), nameLabel);

    add(urlPanel, gbc);
    add(Box.createVerticalStrut(10), gbc);

    chooseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog is built with modal set to true, so show blocks until the listener below
        // hides it.
        chooserDialog.show();
      }
    });
    add(chooseButton, gbc);
  }

  public void finishInitializing(AddLayerWizard wiz) {
    // From this page the wizard offers Finish but not Next.
    wiz.enableNextButton(false);
    wiz.enableFinishButton(true);

    if (!initialized2) {
      String url = wiz.getProviderURL();

      providerUrlLabel.setText(url);

      chooserDialog = new JDialog(wiz, bundle.getString("choose_layer"), true);

      layerBrowser = new ResourceChooserPanel(url, false);
      layerBrowser.setFilter(new TypeResourceFilter("MapDefinitionLayer"));
      // The ActionListener below handles every command the browser fires, and the dialog closes
      // after each one.
      layerBrowser.setup(true);
      layerBrowser.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String command = e.getActionCommand();
          // Any other command closes the dialog and keeps the earlier selection and labels.
          if (command.equals("approve")) {
            selectedResource = layerBrowser.getSelectedResource();

            pathLabel.setText(selectedResource.getPath());
            nameLabel.setText(selectedResource.getName());
          }
          chooserDialog.hide();
        }
      });

      chooserDialog.setContentPane(layerBrowser);
      // pack sizes the dialog to the browser panel before it is first shown.
      chooserDialog.pack();

      initialized2 = true;
    }
  }

  /**
   * Validate the page.
   * @return true if the information on this page is valid, false if not
   */
  public boolean validatePage(AddLayerWizard wiz) {
    String title = null;
    String message = null;

    if (selectedResource == null) {
      title = noLayerTitle;
      message = noLayerMessage;
    }

    if (message == null) {
      wiz.setNamedResource(selectedResource);

      // Clears the values that the data source pages set, such as the helper from
      // PageNamedConnection or the table helper from PageORASOp3, so none of them stay next to the
      // named resource.
      wiz.setDataProviderHelper(null);
      wiz.setTableDescHelper(null);
      wiz.setGeoDataProviderHelper(null);
      wiz.setJoinDataProviderHelper(null);
      wiz.setDataProviderRef(null);
      wiz.setLayerName(null);

      return true;
    }

    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    return false;
  }

  /**
   * Shortcut for creating a label with the standard font.
   */
  private JLabel createLabel(String text) {
    JLabel label = new JLabel(text);
    label.setFont(labelFont);
    return label;
  }

  /**
   * Fills only the labels from an existing layer; selectedResource is not set, so validatePage
   * still asks for a choice.
   */
  public void setControlsFromLayer(Layer layer) {
    nameLabel.setText(layer.getResourceName());
    pathLabel.setText(layer.getResourcePath());
    providerUrlLabel.setText(layer.getProviderURL());
  }

}
