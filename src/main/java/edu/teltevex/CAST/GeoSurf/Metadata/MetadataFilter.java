/*
 * Collects metadata filter criteria in a modal dialog and hands them to registered
 * MetadataFilterListener objects as a MetadataFilterEvent. The external button, menu item and tool
 * bar button all go through actionPerformed, which loads the value lists from the server until one
 * load succeeds, then shows the dialog. Choosing a category rebuilds the subcategory list. Create
 * Filter parses both dates before it hides the dialog and notifies listeners. Category and
 * subcategory items stay resource keys and are translated only when drawn, so a language change
 * needs no reload of the lists.
 */
package edu.teltevex.CAST.GeoSurf.Metadata;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.MetadataFilterEvent;
import edu.teltevex.CAST.GeoSurf.event.MetadataFilterListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for the metadata filter (button "1."): source, publication dates, category, subcategory
 * (theme) and key words. "Create Filter" sends a "standard" {@link MetadataFilterEvent}, "Clear
 * Filter" one of type "none". Category and theme are keys of STRINGS_METADATA_FILTER, shown
 * translated. The value lists come from the LayerListerServlet (task=getFilterValues: a Hashtable
 * with "sources", a Vector of Strings, and "categories", a Hashtable of category to Vector of
 * themes), fetched when the dialog is first shown.
 */
public class MetadataFilter extends JDialog implements PreferencesListener, ActionListener {

	/**
	 * Not final, because preferencesChanged swaps in a new bundle; the cell renderer reads this
	 * field on every paint and so follows the swap.
	 */
	DBResourceBundle resource = new DBResourceBundle("STRINGS_METADATA_FILTER");

	/**
	 * The three opener controls, this button, the menu item and the tool bar button, are handed to
	 * other components through the getters and all lead to actionPerformed.
	 */
	JButton createButton = new JButton("1. Create Metadata Filter...");
	JMenuItem menuItem = new JMenuItem("Metadata Filter...");
	JButton toolBarButton = new JButton();

	JLabel sourceLabel = new JLabel("Source");
	JLabel minDateLabel = new JLabel("From Publication Date");
	JLabel maxDateLabel = new JLabel("To Publication Date");
	JLabel categoryLabel = new JLabel("Category");
	JLabel themeLabel = new JLabel("Subcategory");
	JLabel keyWordsLabel = new JLabel("Key Words");
	JComboBox sourceComboBox = new JComboBox();
	JTextField minDateField = new JTextField();
	JTextField maxDateField = new JTextField();
	JComboBox categoryComboBox = new JComboBox();
	JComboBox themeComboBox = new JComboBox();
	JTextField keyWordsField = new JTextField();
	JButton filterButton = new JButton("Create Filter");
	JButton clearButton = new JButton("Clear Filter");
	JButton cancelButton = new JButton("Cancel");

	/**
	 * Maps each category key to a Vector of theme keys; empty until loadValues succeeds.
	 */
	Hashtable categories = new Hashtable();
	/**
	 * Set only after a successful load, so a failed fetch is retried the next time the dialog is
	 * opened.
	 */
	boolean valuesLoaded = false;
	/**
	 * Guarded by this object's lock in the add, remove and notify methods.
	 */
	Vector registeredListeners = new Vector();

	public MetadataFilter(Frame owner) {
		// The true flag makes the dialog modal, so setVisible(true) in actionPerformed blocks
		// until one of the dialog's buttons hides it.
		super(owner, true);
		toolBarButton.setIcon(new ImageIcon(MetadataFilter.class.getResource("CreateMetadataFilter.gif")));
		createButton.addActionListener(this);
		menuItem.addActionListener(this);
		toolBarButton.addActionListener(this);

		DefaultListCellRenderer keyRenderer = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
				// Null and the empty "any" choice are drawn blank rather than looked up; every
				// other value is used as a key into the current bundle.
				String text = (value == null || "".equals(value)) ? "" : resource.getString((String) value);
				return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
			}
		};
		categoryComboBox.setRenderer(keyRenderer);
		themeComboBox.setRenderer(keyRenderer);
		categoryComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each change of category replaces the theme model, so a theme from another
				// category can never stay selected.
				updateThemes();
			}
		});
		filterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createFilter();
			}
		});
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				// A "none" event with every criterion null tells listeners to drop the metadata
				// filter.
				notifyMetadataFilterCreated(new MetadataFilterEvent(MetadataFilter.this, "none", null, null, null, null, null, null));
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// Six rows of label and field pairs, in the order they are added below.
		JPanel fields = new JPanel(new GridLayout(6, 2, 5, 5));
		fields.add(sourceLabel);
		fields.add(sourceComboBox);
		fields.add(minDateLabel);
		fields.add(minDateField);
		fields.add(maxDateLabel);
		fields.add(maxDateField);
		fields.add(categoryLabel);
		fields.add(categoryComboBox);
		fields.add(themeLabel);
		fields.add(themeComboBox);
		fields.add(keyWordsLabel);
		fields.add(keyWordsField);
		fields.setBorder(new EmptyBorder(15, 15, 10, 15));
		JPanel buttons = new JPanel();
		buttons.add(filterButton);
		buttons.add(clearButton);
		buttons.add(cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in any field triggers Create Filter.
		getRootPane().setDefaultButton(filterButton);
		setupStrings();
		// Packing after setupStrings sizes the dialog for the translated texts.
		pack();
		setLocationRelativeTo(owner);
	}

	public void setupStrings() {
		setTitle(resource.getString("Metadata Filter"));
		createButton.setText(resource.getString("1. Create Metadata Filter..."));
		menuItem.setText(resource.getString("Metadata Filter..."));
		toolBarButton.setToolTipText(resource.getString("Metadata Filter"));
		sourceLabel.setText(resource.getString("Source"));
		// The expected format is added to the label, for example "M/d/yy" in a US locale.
		minDateLabel.setText(resource.getString("From Publication Date") + " (" + datePattern() + ")");
		maxDateLabel.setText(resource.getString("To Publication Date") + " (" + datePattern() + ")");
		categoryLabel.setText(resource.getString("Category"));
		themeLabel.setText(resource.getString("Subcategory"));
		keyWordsLabel.setText(resource.getString("Key Words"));
		filterButton.setText(resource.getString("Create Filter"));
		clearButton.setText(resource.getString("Clear Filter"));
		cancelButton.setText(resource.getString("Cancel"));
	}

	static String datePattern() {
		DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
		// Non-simple formats give an empty pattern, so the label then shows "()".
		return format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "";
	}

	/** Every command except the dialog's own buttons opens the dialog. */
	public void actionPerformed(ActionEvent e) {
		// The fetch waits until the first opening rather than running in the constructor.
		if (!valuesLoaded) {
			loadValues();
		}
		setVisible(true);
	}

	/** Reads the sources and categories from the server; an empty choice ("") means any. */
	void loadValues() {
		Object object = getFilterValues();
		if (!(object instanceof Hashtable)) {
			System.out.println("Metadata filter values not loaded: " + object);
			return;
		}
		// The list is copied before the blank entry is inserted at index 0, which leaves the
		// server's Vector unchanged; the blank entry means any source.
		Vector sources = new Vector((Vector) ((Hashtable) object).get("sources"));
		sources.add(0, "");
		sourceComboBox.setModel(new DefaultComboBoxModel(sources));
		categories = (Hashtable) ((Hashtable) object).get("categories");
		// The TreeSet sorts the category keys, which a Hashtable's key set would not do.
		Vector categoryKeys = new Vector(new TreeSet(categories.keySet()));
		categoryKeys.add(0, "");
		categoryComboBox.setModel(new DefaultComboBoxModel(categoryKeys));
		// Setting a new model does not go through the category listener here, so the theme list is
		// rebuilt directly for the category now selected.
		updateThemes();
		valuesLoaded = true;
	}

	void updateThemes() {
		Vector themes = new Vector();
		Object category = categoryComboBox.getSelectedItem();
		// A null or unknown category gives a theme list holding only the blank choice.
		if (category != null && categories.get(category) != null) {
			themes.addAll((Vector) categories.get(category));
		}
		// The blank "any" choice always comes first, whatever the category.
		themes.add(0, "");
		themeComboBox.setModel(new DefaultComboBoxModel(themes));
	}

	/** Parses the dates in the locale's short format; a date that can't be read is reported and nothing is sent. */
	void createFilter() {
		Date minDate;
		Date maxDate;
		try {
			// Either date failing to parse stops the method before anything is hidden or sent, so
			// the user can correct the field.
			minDate = parseDate(minDateField.getText());
			maxDate = parseDate(maxDateField.getText());
		} catch (java.text.ParseException pe) {
			JOptionPane.showMessageDialog(this, resource.getString("Dates must be entered as") + " " + datePattern(),
					resource.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog is hidden before listeners run, so their work does not happen behind an open
		// modal dialog.
		setVisible(false);
		notifyMetadataFilterCreated(new MetadataFilterEvent(this, "standard", (String) sourceComboBox.getSelectedItem(),
				minDate, maxDate, (String) categoryComboBox.getSelectedItem(), (String) themeComboBox.getSelectedItem(),
				keyWordsField.getText()));
	}

	static Date parseDate(String text) throws java.text.ParseException {
		// A blank field yields null, meaning no bound on that side.
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		// The locale's short format is used, the same one datePattern shows in the labels.
		return DateFormat.getDateInstance(DateFormat.SHORT).parse(text.trim());
	}

	Object getFilterValues() {
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;
		try {
			// A form-encoded POST to the LayerListerServlet carrying task, login and sessionCode.
			URLConnection connection = new URL(Configuration.getString("LayerListerServlet")).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("getFilterValues", "UTF-8"));
			// String.valueOf sends the text "null" when there is no login or session code.
			out.writeBytes("&" + URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Login.getLogin()), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("sessionCode", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Login.getSessionCode()), "UTF-8"));
			out.flush();
			out.close();
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			// Returns whatever object the server wrote; loadValues accepts only a Hashtable and
			// otherwise prints the object and leaves the lists as they were.
			return inObjStrm.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// Any network or deserialisation failure comes back as null, which loadValues treats
			// as a failed load.
			return null;
		} finally {
			try { out.close(); } catch (Exception e) { }
			try { inObjStrm.close(); } catch (Exception e) { }
			try { in.close(); } catch (Exception e) { }
		}
	}

	public synchronized void addMetadataFilterListener(MetadataFilterListener listener) {
		registeredListeners.add(listener);
	}

	public synchronized void removeMetadataFilterListener(MetadataFilterListener listener) {
		registeredListeners.removeElement(listener);
	}

	/**
	 * The listener list is copied under the lock and the callbacks run outside it, so a listener
	 * may add or remove listeners while being notified.
	 */
	protected void notifyMetadataFilterCreated(MetadataFilterEvent event) {
		Vector v;
		synchronized (this) {
			v = (Vector) registeredListeners.clone();
		}
		for (int i = 0; i < v.size(); i++) {
			((MetadataFilterListener) v.elementAt(i)).metadataFilterCreated(event);
		}
	}

	public void preferencesChanged(PreferencesEvent event) {
		// A fresh bundle is created before the texts are set again, so labels and drawn combo
		// items use the current preference.
		resource = new DBResourceBundle("STRINGS_METADATA_FILTER");
		setupStrings();
	}

	public JButton getCreateButton() {
		return createButton;
	}

	public JMenuItem getMenuItem() {
		return menuItem;
	}

	public JButton getToolBarButton() {
		return toolBarButton;
	}
}
