/*
 * Opens a dialog in which the user picks a saved filter and chooses which parts of it to apply.
 * The controls record that choice as a code string ("1" to "4") in the client's applyFilterOption
 * field. After OK, the code picks the client call: setFilter, mergeMetadataFilter or
 * mergeGeographicFilter. When no filters are saved, only a message is shown. The code is reset to
 * "1" at the end, so every opening starts from the default.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class LayerListerClientClosure13 implements ActionListener {
    final LayerListerClient client;

        LayerListerClientClosure13(LayerListerClient client){
            this.client = client;
        }
        public void actionPerformed(ActionEvent e) {
            Hashtable data = Preferences.getPreferences().getData("Stored Filter");
            Hashtable filters = (Hashtable)data.get("filters");
            // With no stored filters there is nothing to choose from, so the user gets a message
            // and no dialog.
            if (filters.isEmpty()) {
                Component frame = client.thisThing.getParent();
                // Climbs the component tree to the enclosing JFrame; this assumes one exists,
                // since a null parent would throw NullPointerException on the next getParent.
                while (!(frame instanceof JFrame)) {
                    frame = frame.getParent();
                }
                JOptionPane.showMessageDialog((JFrame)frame, client.resource.getString("You have no saved filters."));
                return;
            }

            // One listener serves every radio button and copies its action command into the option
            // code.
            ActionListener radioButtonListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    client.thisThing.applyFilterOption = e.getActionCommand();
                }
            };

            ButtonGroup group = new ButtonGroup();
            JRadioButton option1 = new JRadioButton(client.resource.getString("Apply Saved Filter"));
            option1.setMnemonic(KeyEvent.VK_1);
            option1.setActionCommand("1");
            option1.setSelected(true);
            option1.addActionListener(radioButtonListener);
            group.add(option1);
            JRadioButton option2 = new JRadioButton(client.resource.getString("Apply Saved Metadata Filter"));
            option1.setMnemonic(KeyEvent.VK_2);
            option2.setActionCommand("2");
            option2.addActionListener(radioButtonListener);
            group.add(option2);
            JRadioButton option3 = new JRadioButton(client.resource.getString("Apply Saved Geographic Filter"));
            option1.setMnemonic(KeyEvent.VK_3);
            option3.setActionCommand("3");
            option3.addActionListener(radioButtonListener);
            group.add(option3);

            // Both boxes start checked, which matches the default code "1".
            JCheckBox option4 = new JCheckBox(client.resource.getString("Apply Saved Metadata Filter"), true);
            JCheckBox option5 = new JCheckBox(client.resource.getString("Apply Saved Geographic Filter"), true);

            // Maps the two box states to a code: both checked gives "1", metadata only "2",
            // geographic only "3", neither "4". For example, unchecking the geographic box while
            // metadata stays checked sets "2".
            option4.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (option4.isSelected() && option5.isSelected()) client.thisThing.applyFilterOption = "1";
                    if (option4.isSelected() && !option5.isSelected()) client.thisThing.applyFilterOption = "2";
                    if (!option4.isSelected() && option5.isSelected()) client.thisThing.applyFilterOption = "3";
                    if (!option4.isSelected() && !option5.isSelected()) client.thisThing.applyFilterOption = "4";
                }
            });
            // Same mapping as above, so the code is correct whichever box changed last.
            option5.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (option4.isSelected() && option5.isSelected()) client.thisThing.applyFilterOption = "1";
                    if (option4.isSelected() && !option5.isSelected()) client.thisThing.applyFilterOption = "2";
                    if (!option4.isSelected() && option5.isSelected()) client.thisThing.applyFilterOption = "3";
                    if (!option4.isSelected() && !option5.isSelected()) client.thisThing.applyFilterOption = "4";
                }
            });

            // The panel shows the check boxes and supplies the filter that the user chose through
            // getSelectedFilter.
            LayerListerClient.FilterSelectorPanel panel = new LayerListerClient.FilterSelectorPanel(client, new JPanel(), option4, option5);

            Component frame = client.thisThing.getParent();
            while (!(frame instanceof JFrame)) {
                frame = frame.getParent();
            }
            // Cancel or closing the dialog returns a value other than OK_OPTION, so no filter is
            // touched.
            int result = JOptionPane.showConfirmDialog((JFrame)frame, panel, client.resource.getString("Apply Options"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);

            if (result == JOptionPane.OK_OPTION) {
                // Code "1" replaces the whole filter; "2" and "3" merge only one part. Any unknown
                // code only prints an error line.
                if ("1".equals(client.applyFilterOption)) {
                    client.setFilter(panel.getSelectedFilter());
                } else if ("2".equals(client.applyFilterOption)) {
                    client.mergeMetadataFilter(panel.getSelectedFilter());
                } else if ("3".equals(client.applyFilterOption)) {
                    client.mergeGeographicFilter(panel.getSelectedFilter());
                } else if ("4".equals(client.applyFilterOption)) {
                    // both boxes cleared: nothing to apply
                } else System.out.println("Error selecting filtering operation.");
            }

            // Reset to the replace filter option
            client.applyFilterOption = "1";
        }
    }
