/*
 * Fills this wizard page's named Swing controls from the wizard's Properties and writes their
 * current values back as most-recently-used entries. Each property key is the page key plus
 * "_mru_" or "_default_" plus the component name. Loading tries the mru key first when the wizard
 * uses MRU values, falls back to the default key, and then applies layer-specific settings when an
 * existing layer is being edited. A loaded flag stops repeat loads until a property change clears
 * it. Subclasses override the hook methods, whose base versions do nothing or accept the page, and
 * a static helper splits JDBC URLs into up to five tokens.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.util.CoordSysChooser;
import com.zalberio.beans.util.ValueReadWriteComponent;
import com.zalberio.beans.wizard.WizardPage;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.mapj.Layer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;

public class AddLayerPage extends WizardPage implements AddLayerPageHooks, PropertyChangeListener {

    /**
     * Appended to the page key to find the caption in initFromProperties.
     */
    private static final String descriptionSuffix = "_Description";
    private static final String defaultInfix = "_default_";
    private static final String mruInfix = "_mru_";

    private static final CoordSys defaultCoordSys =  CoordSys.longLatDatumless;
    /**
     * Guards setControlsFromProperties so controls are loaded only once; propertyChange clears it
     * to force a reload.
     */
    boolean controlsLoaded = false;
    /**
     * Assigned on every setControlsFromProperties call, even when the load itself is skipped.
     */
    protected AddLayerWizard wizard = null;

    public AddLayerPage(String key, String caption, int buttonFlags, String nextPageName, String prevPageName) {
        super(key, caption, buttonFlags);
        setNextPageName(nextPageName);
        setPreviousPageName(prevPageName);
    }

    public AddLayerPage() {
    }

    /**
     * Alternative to the full constructor: the caption is the property at key + "_Description", or
     * null if that property is absent.
     */
    public void initFromProperties(Properties properties, String key) {
        setKey(key);
        setCaption(properties.getProperty(key + descriptionSuffix));
        setButtonFlags(6);
    }

    /**
     * Base pages always accept; subclasses override to check their fields and report problems.
     */
    public boolean validatePage(AddLayerWizard wizard) {
        return true;
    }

    public void setPageLinks(AddLayerWizard wizard) {
    }

    public void finishInitializing(AddLayerWizard wizard) {
        return;
    }

    public void setControlsFromLayer(Layer layer) {
        return;
    }

    /**
     * Any property change marks the controls stale, so the next setControlsFromProperties call
     * reads the properties again.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        controlsLoaded = false;
    }
    /**
     * Set this page's controls using values from the given wizard's property list.
     */
    public void setControlsFromProperties(AddLayerWizard wiz) {
        // Stored before the early return so the page always refers to the latest wizard.
        wizard = wiz;

        if (controlsLoaded) {
            return;
        }

        boolean mru = wiz.isUsingMRUValues();
        boolean passwordsOnly = wiz.isSavingPasswords();

        Properties properties = wiz.getProperties();

        // for each component that has a name, see if we have a property...
        Component[] baseComps = this.getComponents();
        // Only direct children are visited, plus the view of a JScrollPane; controls nested in
        // other containers are never loaded.
        for (int i = 0; i < baseComps.length; ++i) {
            Component comp = baseComps[i];
            if (comp instanceof JScrollPane) {
                // use the component inside the scroll pane
                comp = ((JScrollPane) comp).getViewport().getView();
            }

            String compName = comp.getName();
            if (compName == null) {
                continue;
            }

            // Example: page key "db", MRU on, component named "URL:" gives "db_mru_URL:"; with MRU
            // off it gives "db_default_URL:".
            String propName = getKey() + (mru ? mruInfix : defaultInfix) + compName;
            String oneValue = properties.getProperty(propName);

            // Falls back to the default key, so the first use of a page still gets defaults;
            // propName then holds the key that actually matched.
            if ((oneValue == null) && mru) {
                // maybe no mru for this key
                propName = getKey() + defaultInfix + compName;
                oneValue = properties.getProperty(propName);
            }

            if (oneValue != null) {
                // These components receive the property list and the matched key rather than the
                // value, and read whatever entries they need themselves.
                if (comp instanceof ValueReadWriteComponent) {
                    // let the implementation read the values
					((ValueReadWriteComponent)comp).readValues(properties, propName);
                }
                else if (comp instanceof JTextComponent) {
					boolean doit = true;
					// A password field is filled only when the wizard saves passwords; otherwise
					// it keeps its current text.
					if (comp instanceof JPasswordField) {
						// only show passwords if they want mru pwds
						doit = passwordsOnly;
					}
					if (doit) {
						((JTextComponent) comp).setText(oneValue);
					}
                }
                else if (comp instanceof CoordSysChooser) {
					CoordSys cs = null;
					// An unparsable MapBasic string prints a message and falls back to datumless
					// longitude/latitude instead of failing the load.
					try {
						// create the CoordSys object from the MapBasic string
						cs = CoordSys.createFromMapBasic(oneValue);
					}
					catch (Exception e) {
						System.out.println("Unable to create a CoordSys for the given MapBasic string: " + oneValue);
						System.out.println("Longitude/Latitude (datumless) will be used instead.");
						cs = defaultCoordSys;
					}
					((CoordSysChooser) comp).init(wiz, cs, wiz.getMIPrjFile());
                } else if (comp instanceof AbstractButton) {
                    // Any value other than "true", ignoring case, counts as false; this matches
                    // the String.valueOf output written by setMRUValuesFromControls.
                    boolean selected = oneValue.equalsIgnoreCase("true");
                    if (comp instanceof JCheckBox) {
                        ((AbstractButton) comp).setSelected(selected);
                    } else if (comp instanceof JRadioButton) {
                        // A radio button is only ever clicked on; a false value leaves it alone,
                        // and clicking another button in its group deselects it.
                        if (selected) {
                            // use doClick() so the button's listeners are notified
                            ((AbstractButton) comp).doClick();
                        }
                    }
                } else if (comp instanceof JComboBox) {
                    // load the combo box by looking for an item that matches, and move the selection highlight to it
                    JComboBox cbox = (JComboBox) comp;
                    // Items are matched by exact toString text; with no match the current
                    // selection stays unchanged.
                    for (int j = 0; j < cbox.getItemCount(); j++) {
                        if (cbox.getItemAt(j).toString().equals(oneValue)) {
                            cbox.setSelectedIndex(j);
                            break;
                        }
                    }
                } else if (comp instanceof JList) {
                    // load the list by looking for an item that matches, and move the selection highlight to it
                    JList list = (JList) comp;
                    ListModel mod = list.getModel();
                    for (int j = 0; j < mod.getSize(); j++) {
                        if (mod.getElementAt(j).toString().equals(oneValue)) {
                            list.setSelectedIndex(j);
                            break;
                        }
                    }
                }
            }
        }

        // Runs after the property values so that settings taken from the edited layer override
        // them.
        if (wiz.getEditLayer() != null) {
            // make any layer-specific setups
            setControlsFromLayer(wiz.getEditLayer());
        }

        // Set only after every component has been processed.
        controlsLoaded = true;

    }
    /**
     * Get the fields on this page, and put them into the given wizard's property list.
     */
    public void setMRUValuesFromControls(AddLayerWizard wiz) {
        // Always writes mru keys, whether or not the wizard is currently loading from MRU values.
        Properties properties = wiz.getProperties();
        boolean passwordsOnly = wiz.isSavingPasswords();

        // for each component that has a name, store its current value as an mru property
        Component[] baseComps = this.getComponents();
        for (int i = 0; i < baseComps.length; ++i) {
            Component comp = baseComps[i];
            if (comp instanceof JScrollPane) {
                // use the component inside the scroll pane
                comp = ((JScrollPane) comp).getViewport().getView();
            }

            String compName = comp.getName();
            if (compName == null) {
                continue;
            }
            String oneValue = null;

            // The component writes its own entries, and the key getKey() + "_mru_" + compName is
            // then set to the component name, so that on the next load the lookup finds a value
            // and readValues runs.
            if (comp instanceof ValueReadWriteComponent) {
                // let the implementation write the values to mru
                ((ValueReadWriteComponent) comp).writeValues(properties, getKey() + mruInfix + compName);
                oneValue = compName;  // not a special value - need to signal to store
            }
            else if (comp instanceof JTextComponent) {
                if (comp instanceof JPasswordField) {
                    if (passwordsOnly) {
                        // Without password saving, oneValue stays null and no mru entry is written
                        // for the field.
                        oneValue = new String(((JPasswordField) comp).getPassword());
                    }
                    // otherwise don't save anything
                } else {
                    oneValue = ((JTextComponent) comp).getText();
                }
            }
            else if (comp instanceof CoordSysChooser) {
                CoordSysChooser chooser = (CoordSysChooser) comp;
                // Stored as a MapBasic string so that CoordSys.createFromMapBasic can rebuild it
                // when loading.
                oneValue = chooser.getPrjCoordSys().toMapBasicString();
            } else if (comp instanceof AbstractButton) {
                oneValue = String.valueOf(((AbstractButton) comp).isSelected());
            } else if (comp instanceof JComboBox) {
                Object selectedItem = ((JComboBox) comp).getSelectedItem();
                // With no selection nothing is stored, and any earlier mru value for this control
                // remains.
                oneValue = (selectedItem != null) ? selectedItem.toString() : null;
            } else if (comp instanceof JList) {
                Object selectedItem = ((JList) comp).getSelectedValue();
                oneValue = (selectedItem != null) ? selectedItem.toString() : null;
            }

            if (oneValue != null) {
                properties.put(getKey() + mruInfix + compName, oneValue);
            }
        }

    }

    public AddLayerWizard getWizard() {
        // Returns the top-level window cast to AddLayerWizard, which is separate from the wizard
        // field set while loading.
        return (AddLayerWizard) this.getTopLevelAncestor();
    }

    /**
     * Always returns five strings; entries that are not found stay empty, and a null URL returns
     * all five empty.
     */
    public static String[] parseJDBCUrl(String url) {
        String[] ret = { "", "", "", "", "" };
        if (url == null)
            return ret;
        int position = -1;
        // The driver name is matched case-insensitively, but the markers that follow are searched
        // for in the URL's original case.
        if (url.toLowerCase().indexOf("jdbc:oracle") != -1) {
            // Example: "jdbc:oracle:thin:@host:1521:orcl" starts after "@", giving "host", "1521",
            // "orcl", "", "".
            position = url.indexOf("@");
            if (position != -1)
                position++;
        }
        else if (url.toLowerCase().indexOf("jdbc:sqlserver") != -1) {
            // For sqlserver the tokens start just after the first "//".
            position = url.indexOf("//");
            if (position != -1)
                position+=2;
        }
        else if (url.toLowerCase().indexOf("jdbc:informix") != -1) {
            position = url.indexOf(":");
            if (position != -1)
                position = url.indexOf(":", position+1);
            if (position != -1)
                position++;
        }
        // An unrecognized driver or a missing marker leaves every entry empty.
        if (position == -1)
            return ret;
        String target = url.substring(position);
        // Runs of delimiters such as "//" count as one, so no empty tokens are produced.
        StringTokenizer st = new StringTokenizer(target, ":/?=");
        // Any tokens after the fifth are dropped.
        for (int i = 0; i < 5; ++i)
        {
            if (st.hasMoreTokens())
                ret[i] = st.nextToken();
        }
        return ret;

    }
}
