/*
 * Shows the attributes of map features reported by InfoObtainedEvents, in a frame that switches
 * between a list of all reported features and a detail page for one of them. infoObtained calls
 * loadFeatures, which flattens every feature set in the event into the shared items vector and
 * sets featureCount. It then opens the detail page directly when exactly one feature arrived, and
 * the list page otherwise. Clicks on the list and the previous/next buttons move currentIndex
 * through items. showFeature rebuilds the detail page from the feature's TableInfo, and
 * updateButtons re-enables the buttons for the new position.
 */
package com.zalberio.beans.tools;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Simple class implementing an InfoWindow that listens for InfoObtainedEvents.
 * Displays attribute values using locale-specific number formatting for
 * numeric columns.
 *
 */
public class InfoWindow
    extends JFrame implements InfoObtainedListener
{

    /**
     * Loaded once when the class initializes; the keys read from it here are "previous", "next",
     * "List" and "colon".
     */
    final private static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

    /**
     * Gets resource bundle for tools package
     */
    static ResourceBundle getStrings()
    {
        return bundle;
    }

    /**
     * Position in items of the feature on the detail page; it is only meaningful after a feature
     * has been shown.
     */
    protected int currentIndex = 0;
    /**
     * Set by loadFeatures to the number of items it added, so it matches items.size() after each
     * load; updateButtons uses it as the upper bound.
     */
    protected int featureCount = 0;
    /**
     * Records the last card chosen through showPage: 0 for the list, 1 for the detail page, and -1
     * before any call.
     */
    protected int currentPage = -1;

    protected JPanel buttonPanel = new JPanel();
    protected JPanel spacerPanel = new JPanel();
    protected JPanel infoContentPanel = new JPanel();
    protected JList featureList = new JList();
    protected JButton previousButton;
    protected JButton nextButton;
    protected JButton listButton;

    protected GridBagConstraints labelConstraints;
    protected GridBagConstraints valueConstraints;
    protected GridBagConstraints buttonConstraints;
    protected GridBagConstraints spacerConstraints;
    protected GridBagConstraints scrollConstraints;
    protected CardLayout cardLayout = new CardLayout();

    /**
     * Shared with the JList through setListData, which reads this vector directly, so its order is
     * the list order and the index space for currentIndex.
     */
    protected Vector items = new Vector();

    /**
     * Set by the List button so that the next mouse click on the list is consumed without opening
     * a feature.
     */
    protected boolean suppressClick = false;

    protected static final int FONT_SIZE = 9;

    /**
     * Creates a new InfoWindow.
     */
    public InfoWindow()
    {
        // Each of the two pages added below becomes a card; CardLayout shows the first added card,
        // the list, until showPage switches.
        getContentPane().setLayout(cardLayout);
        setSize(200, 230);
        setVisible(false);
        // Both init calls must run before the listeners are attached and before showFeature runs,
        // since they create the buttons and the label, value and spacer constraints those steps
        // use.
        initContentPanel();
        initButtons();

        // add action listeners for the buttons
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Decrements before reading, relying on updateButtons having disabled this button
                // at index 0 so the index never drops below zero.
                currentIndex--;
                FeatureItem item = (FeatureItem) items.elementAt(currentIndex);
                FeatureSet fs = item.getFeatureSet();
                try
                {
                    TableInfo ti = fs.getTableInfo();
                    showFeature(ti, item.getFeature());
                    updateButtons();
                    // Once the table info is fetched, any exception skips the steps that remain,
                    // including this page switch.
                    showPage(1);
                }
                catch (Exception ex)
                {
                }
            }
        });

        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Relies on updateButtons disabling this button at the last index; with 3
                // features, index 2 disables it.
                currentIndex++;
                FeatureItem item = (FeatureItem) items.elementAt(currentIndex);
                FeatureSet fs = item.getFeatureSet();
                try
                {
                    TableInfo ti = fs.getTableInfo();
                    showFeature(ti, item.getFeature());
                    updateButtons();

                    showPage(1);
                }
                catch (Exception ex)
                {
                }
            }
        });

        listButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                featureList.ensureIndexIsVisible(currentIndex);
                featureList.setSelectedIndex(currentIndex);
                showPage(0);
                // Set after the page switch, so the list's next mouse click is ignored once.
                suppressClick = true;
            }
        });

        // build the JPanel that lists the features
        listPanel = new JPanel();
        listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        listPanel.setLayout(new BorderLayout());
        // Binds the list to the shared items vector; infoObtained calls this again after reloading
        // so the list picks up the new contents.
        featureList.setListData(items);
        listScroll = new JScrollPane(featureList);
        listPanel.add(listScroll, BorderLayout.CENTER);

        // add the panels for: 
        // (1)features listings
        // (2)feature value-pairs 
        infoPanel = new JPanel();
        // Also builds scrollConstraints and buttonConstraints, which showFeature uses to lay out
        // this panel.
        initInfoPanel(infoPanel);
        getContentPane().add(listPanel, "featuresListPage");
        getContentPane().add(infoPanel, "featureInfoPage");

        // add a mouse listener to display a feature
        featureList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (suppressClick)
                {
                    // The flag is cleared here, so only one click is dropped per press of the List
                    // button.
                    suppressClick = false;
                    return;
                }

                Point clickPoint = e.getPoint();
                JList jList = (JList) e.getSource();
                // Converts the click position to a row; -1 comes back when the list has no
                // entries.
                int index = jList.locationToIndex(clickPoint);

                if (index == -1)
                    return;

                currentIndex = index;
                FeatureItem item = (FeatureItem) items.elementAt(index);
                FeatureSet fs = item.getFeatureSet();
                try
                {
                    TableInfo ti = fs.getTableInfo();
                    showFeature(ti, item.getFeature());
                    updateButtons();
                    validate();
                    showPage(1); // go to the feature info page
                }
                catch (Exception ex)
                {
                }
            }
        });

        // give names
        featureList.setName("Feature List");
        previousButton.setName("<<");
        nextButton.setName(">>");
        listButton.setName("List");
        // Component names for the list, the three buttons and the frame, separate from the visible
        // button texts and window title.
        setName("Info Tool");
    }

    /**
     * Creates an InfoWindow using title as the window title.
     */
    public InfoWindow(String title)
    {
        this();
        setTitle(title);
    }

    // -----------------------------------------------------------------------
    //                         reset 
    // -----------------------------------------------------------------------

    /**
     * Resets the InfoWindow to its initial state.
     */
    public void reset()
    {
        // Clears the shared vector and returns to the list card; featureCount and currentIndex
        // keep their old values until the next load.
        items.removeAllElements();
        showPage(0);
    }

    // -----------------------------------------------------------------------
    //                 InfoObtainedListener interface method                       
    // -----------------------------------------------------------------------

    /**
     * InfoObtainedEvent handler.
     * @param   ioe InfoObtainedEvent.
     */
    public void infoObtained(InfoObtainedEvent ioe)
    {
        loadFeatures(ioe);
        // With 0 features this takes the else branch and shows an empty list.
        if (featureCount == 1)
        {
            // if only one feature was selected, display value-pairs of the selected feature
            currentIndex = 0;
            FeatureItem item = (FeatureItem) items.elementAt(0);
            FeatureSet fs = item.getFeatureSet();
            try
            {
                TableInfo ti = fs.getTableInfo();
                // The single loaded item carries its own set and feature, whichever layer it came
                // from; loadFeatures already rewound every set for the listeners after this window.
                Feature f = item.getFeature();
                // The detail page is rebuilt only when both values are present; otherwise it keeps
                // its previous contents, but the page switch still happens.
                if (ti != null && f != null)
                    showFeature(ti, f);

                updateButtons();
                featureList.setListData(items);
                showPage(1); // go to the feature selected
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            // otherwise, display list of features               
            featureList.setListData(items);
            showPage(0); // go to the feature listing page          
        }
    }

    // -----------------------------------------------------------------------
    //                         Protected methods 
    // -----------------------------------------------------------------------

    /**
     * Displays feature detail
     */
    protected void showFeature(TableInfo ti, Feature f) throws Exception
    {
        // Pull feature information from TableInfo and Feature and add to table.
        int fieldCount = ti.getColumnCount();

        // Both panels are emptied and refilled on every call; buttonPanel is re-added to infoPanel
        // at the end, so the same buttons follow the detail page.
        infoContentPanel.removeAll();
        infoPanel.removeAll();

        JLabel label;
        JTextField field;

        label = null;
        field = null;

        // The layout was installed by initContentPanel; this cast depends on that call having run.
        GridBagLayout infoContentLayout = (GridBagLayout) infoContentPanel.getLayout();

        // Assumes column i of the table and attribute i of the feature describe the same field, so
        // the feature must have at least fieldCount attributes.
        for (int i = 0; i < fieldCount; i++)
        {
            String cellValue;
            String colName = ti.getColumnName(i);
            Attribute attribute = f.getAttribute(i);

            // type 6 holds a double value
            if (attribute.getType() == Attribute.DOUBLE)
                cellValue = getNumberFormat().format(attribute.getDouble());
            else
                cellValue = attribute.getString();

            // Label constraints use RELATIVE width and value constraints use REMAINDER, so each
            // column becomes one row with the name on the left and the value on the right; a
            // 3-column table gives 6 components plus the spacer.
            label = new JLabel(colName);
            infoContentLayout.setConstraints(label, labelConstraints);
            infoContentPanel.add(label);

            field = new JTextField(cellValue);
            field.setEditable(false);
            field.setBackground(Color.white);
            infoContentLayout.setConstraints(field, valueConstraints);
            infoContentPanel.add(field);
        }

        // Its weighty of 30, against 1 for each row, takes most of the spare height, keeping the
        // rows near the top.
        label = new JLabel();
        infoContentLayout.setConstraints(label, spacerConstraints);
        infoContentPanel.add(label);

        // A new scroll pane wraps the content panel on each call; the previous one went out with
        // infoPanel.removeAll above.
        JScrollPane js = new JScrollPane(infoContentPanel);

        // scrollConstraints end the row with RELATIVE height, so the button panel added next goes
        // in the row below the scroll pane.
        GridBagLayout infoPanelLayout = (GridBagLayout) infoPanel.getLayout();
        infoPanelLayout.setConstraints(js, scrollConstraints);
        infoPanel.add(js);

        infoPanelLayout.setConstraints(buttonPanel, buttonConstraints);
        infoPanel.add(buttonPanel);

        validate();
    } // show feature

    /**
     * Loads feature items
     */
    protected void loadFeatures(InfoObtainedEvent ioe)
    {
        // The counter and the vector are both reset, so a new event replaces the earlier results
        // rather than adding to them.
        featureCount = 0;
        int fsCount = ioe.getSize();
        items.removeAllElements();
        try
        {
            for (int i = 0; i < fsCount; i++)
            {
                FeatureSet fs = ioe.getFeatureSet(i);
                String layerName = ioe.getLayerName(i);

                // Reads each set until getNextFeature returns null, then rewinds it so the set can
                // be read again from the start.
                Feature f = fs.getNextFeature();
                while (f != null)
                {
                    FeatureItem item = new FeatureItem(fs, f, layerName);
                    items.addElement(item);
                    // If an exception stops the loop, the items added so far stay and featureCount
                    // still equals their number.
                    featureCount++;
                    f = fs.getNextFeature();
                }
                fs.rewind();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Updates button state
     */
    protected void updateButtons()
    {
        boolean previousState = false;
        boolean nextState = false;

        previousState = currentIndex > 0;
        // With 3 features, index 0 enables only next, index 1 enables both, and index 2 enables
        // only previous; with 1 feature both stay disabled.
        nextState = currentIndex < (featureCount - 1);
        previousButton.setEnabled(previousState);
        nextButton.setEnabled(nextState);
    }

    /**
     * Initialize buttons
     */
    protected void initButtons()
    {
        // add buttons
        Insets insets = new Insets(2, 4, 2, 4);
        FlowLayout buttonPanelFlowLayout = new FlowLayout(FlowLayout.LEFT);
        buttonPanel.setLayout(buttonPanelFlowLayout);
        // The spaces around the bundle texts widen the previous and next buttons; the list button
        // text has none.
        previousButton = new JButton(" " + bundle.getString("previous") + " ");
        previousButton.setMargin(insets);
        buttonPanel.add(previousButton);
        nextButton = new JButton(" " + bundle.getString("next") + " ");
        nextButton.setMargin(insets);
        buttonPanel.add(nextButton);
        listButton = new JButton(bundle.getString("List"));
        listButton.setMargin(insets);
        buttonPanel.add(listButton);
        Font oldFont = previousButton.getFont();
        // Keeps the button font's name and style but shrinks it to FONT_SIZE points; the three
        // buttons share this one instance.
        Font newFont = new Font(oldFont.getName(), oldFont.getStyle(), FONT_SIZE);
        previousButton.setFont(newFont);
        nextButton.setFont(newFont);
        listButton.setFont(newFont);
    }

    /**
     * Initialize information panel.
     */
    protected void initInfoPanel(JPanel panel)
    {
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setLayout(new GridBagLayout());
        
        initScrollConstraints();
        initButtonConstraints();

    } // initInfoPanel  

    /**
     * Initializes content panel        
     */
    protected void initContentPanel()
    {
        infoContentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagLayout infoContentLayout = new GridBagLayout();
        infoContentPanel.setLayout(infoContentLayout);
        infoContentPanel.setBackground(Color.white);

        initLabelConstraints();
        initValueConstraints();
        initSpacerConstraints();

    } // initContentPanel

    /**
     * Initializes label constraints
     */
    protected void initLabelConstraints()
    {
        labelConstraints = new GridBagConstraints();
        labelConstraints.fill = GridBagConstraints.NONE;
        labelConstraints.anchor = GridBagConstraints.EAST;
        labelConstraints.weightx = 0.0;
        labelConstraints.weighty = 1.0;
        // RELATIVE makes the label the next-to-last cell in its row, which leaves the value field
        // to close the row.
        labelConstraints.gridwidth = GridBagConstraints.RELATIVE;
        Insets insets = new Insets(0, 0, 0, 5);
        labelConstraints.insets = insets;
    }

    /**
     * Initializes scroll constraints
     */
    protected void initScrollConstraints()
    {
        scrollConstraints = new GridBagConstraints();
        scrollConstraints.fill = GridBagConstraints.BOTH;
        scrollConstraints.anchor = GridBagConstraints.WEST;
        scrollConstraints.gridwidth = GridBagConstraints.REMAINDER;
        scrollConstraints.weightx = 1.0;
        scrollConstraints.weighty = 1.0;
        scrollConstraints.ipadx = 20;
        // RELATIVE height makes the scroll pane fill every row except the last, which holds the
        // button panel.
        scrollConstraints.gridheight = GridBagConstraints.RELATIVE;
    }

    /**
     * Initializes value constraints
     */
    protected void initValueConstraints()
    {
        valueConstraints = new GridBagConstraints();
        valueConstraints.fill = GridBagConstraints.HORIZONTAL;
        valueConstraints.anchor = GridBagConstraints.WEST;
        valueConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The labels have weightx 0, so all extra width goes to the value fields.
        valueConstraints.weightx = 20.0;
        valueConstraints.weighty = 1.0;
        valueConstraints.ipadx = 20;
    }

    /**
     * Initializes button constraints
     */
    protected void initButtonConstraints()
    {
        buttonConstraints = new GridBagConstraints();
        buttonConstraints.fill = GridBagConstraints.NONE;
        // With zero weights and no fill, the button panel keeps its preferred size and sits in the
        // lower left corner of its cell.
        buttonConstraints.anchor = GridBagConstraints.SOUTHWEST;
        buttonConstraints.weighty = 0.0;
        buttonConstraints.weightx = 0.0;
    }

    /**
     * Initializes spacer constraints
     */
    protected void initSpacerConstraints()
    {
        spacerConstraints = new GridBagConstraints();
        spacerConstraints.fill = GridBagConstraints.VERTICAL;
        spacerConstraints.anchor = GridBagConstraints.WEST;
        spacerConstraints.gridwidth = GridBagConstraints.REMAINDER;
        spacerConstraints.weightx = 0.0;
        spacerConstraints.weighty = 30.0;
    }

    /**
     * Shows specified card
     */
    protected void showPage(int pageNumber)
    {
        // Only 0 and 1 select a card; any other number changes neither the card nor currentPage.
        if (pageNumber == 1)
        {
            cardLayout.show(getContentPane(), "featureInfoPage");
            currentPage = pageNumber;
        }

        if (pageNumber == 0)
        {
            cardLayout.show(getContentPane(), "featuresListPage");
            currentPage = pageNumber;
        }
    }

    // number format  
    private NumberFormat numberFormat = null;

    private NumberFormat getNumberFormat()
    {
        // Created lazily for the default locale and then reused; with US settings 1234.5678
        // formats as "1,234.568", since the default keeps up to three fraction digits.
        if (numberFormat == null)
            numberFormat = NumberFormat.getNumberInstance();
        return numberFormat;
    }

    /**
     * Joins a feature to the set and layer it was read from, so the detail page can look up the
     * set's TableInfo later.
     */
    static class FeatureItem
    {
        final private Feature feature;
        final private String layerName;
        final private FeatureSet featureSet;

        FeatureItem(FeatureSet fs, Feature f, String layerName)
        {
            featureSet = fs;
            feature = f;
            this.layerName = layerName;
        }

        Feature getFeature()
        {
            return feature;
        }

        String getLayerName()
        {
            return layerName;
        }

        FeatureSet getFeatureSet()
        {
            return featureSet;
        }

        /**
         * The JList shows each item with this text: the layer name, the bundle's "colon" text, a
         * space, then the first attribute as a string.
         */
        public String toString()
        {
            String s = null;
            try
            {
                s = layerName + getStrings().getString("colon") + " " + feature.getAttribute(0).getString();
            }
            catch (Exception e)
            {
            }
            // Stays null if the lookup or the first attribute throws, for example when the feature
            // has no attributes.
            return s;
        }
    }

    protected JPanel listPanel;
    protected JPanel infoPanel;
    protected JScrollPane listScroll;
}
