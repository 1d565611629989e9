package com.zalberio.beans.theme;

import com.zalberio.beans.wizard.Wizard;
import com.zalberio.mapj.Layers;

import java.awt.Container;
import java.awt.Cursor;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

/**
 * Generic Wizard modified to allow for customizations needed by the theme wizard.
 * @see com.zalberio.beans.theme.IndividualValuesPage
 * @see com.zalberio.beans.theme.RangedThemePage
 * @see com.zalberio.beans.theme.ThemePageHandler
 * @see com.zalberio.beans.theme.LegendPreviewPage
 * @see com.zalberio.beans.theme.LayerColumnPage
 * @see com.zalberio.beans.theme.ChooseWizardTypePage
 * @see com.zalberio.beans.theme.AddThemeWizardListener
 * @see com.zalberio.beans.wizard.Wizard
 * @see com.zalberio.beans.wizard.WizardPage
 */
public class Wizard2 extends Wizard {

	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");

	private static final String title = strings.getString("Add_Theme_Wizard");

	/**
	 * Keys into the shared values table: one page stores a value in validatePage, and later pages
	 * read it in setPageLinks or finishInitializing.
	 */
	public static final String THEME_TYPE = "themetype";
	public static final String LAYERS = "layers";
	public static final String LAYER = "layer";
	public static final String GEOMETRY_TYPE = "geomtype";
	public static final String COLUMN_NAME = "colname";
	public static final String THEME_NAME = "themename";
	public static final String COLUMN_STATISTICS = "colstats";
	public static final String INDIVIDUAL_VALUES = "values";
	public static final String THEME = "theme";
	public static final String LABELTHEME = "labeltheme";
	public static final String START_RENDITION = "startrend";
	public static final String END_RENDITION = "endrend";
	public static final String MIN_VALUE = "minval";
	public static final String OWNER = "owner";

	public static final String WIZARD_TYPE = "wizardtype";
	public static final String CHOOSE_WIZTYPE_ENABLED = "choosewiztype";

	/**
	 * THEME_TYPE values, switched on by LegendPreviewPage.
	 */
	public static final int RANGED_THEME = 0;
	public static final int INDIVIDUAL_VALUES_THEME = 1;

	/**
	 * Hashtable rejects null keys and values, so setValue with a null value throws
	 * NullPointerException.
	 */
	Hashtable values = new Hashtable();

	/**
	 * Constructor.
	 */
	public Wizard2(Container owner, String title, boolean modal,  Layers layers, ThemeWizardType wizType) {
		super(owner, title, modal);
		setName("Add Theme Wizard");
		if (owner != null) {
			// The wait cursor stays up while the pages are built; the finally block restores it
			// even when a page constructor throws.
			owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			setValue(OWNER,owner);
		}
		if (layers == null) {
			throw new IllegalArgumentException(strings.getString("Layers_collection_required"));
		}
		setValue(LAYERS,layers);
		try {
			// If the base Wizard refuses another listener, construction goes on without this one
			// and the navigation logic in AddThemeWizardListener never runs.
			addWizardListener(new AddThemeWizardListener());
		} catch (TooManyListenersException tmle) {
			// ignored
		}
		// Position of the layer and column page: 2 when it is first, 6 when the type chooser takes
		// position 2.
		int pos = 2;
		try {
			setValue(WIZARD_TYPE,wizType);
			// Must be stored before any page runs, since getBooleanValue throws
			// NullPointerException on a missing key; a null wizType throws inside the try, so the
			// cursor is still restored.
			setBooleanValue(CHOOSE_WIZTYPE_ENABLED,false);
			if (wizType.equals(ThemeWizardType.featurelabel)) {
				pos = 6;
				setBooleanValue(CHOOSE_WIZTYPE_ENABLED,true);
				addPage(new ChooseWizardTypePage("choosewizard",strings.getString("choose_wizard_type"),2,null,"layercolumn"));
			}
			addPage(new LayerColumnPage("layercolumn",strings.getString("Select_Layer_and_Column"),pos,null,null,layers));
			// Both theme type pages link back to "layercolumn"; LayerColumnPage.setPageLinks picks
			// which one comes next.
			addPage(new ThemeTypePage("featurethemetype",strings.getString("Select_Theme_Type"),6,null,"layercolumn"));
			addPage(new LabelStylePage("labelthemetype",strings.getString("Select_Theme_Type"),6,null,"layercolumn"));
			addPage(new RangedThemePage("breakpoints",strings.getString("Specify_Data_Distribution_Information"),6,null,null));
			addPage(new IndividualValuesPage("selectvalues",strings.getString("Select_Values_To_Include_In_Theme"),6,null,null));
			addPage(new LegendPreviewPage("legendpreview",strings.getString("Legend_Preview"),5,null,null));
		} finally {
			if (owner != null) {
				owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Constructs this wizard with a window title provided by the instance's resource bundle.
	 */
	public Wizard2(Container owner,  Layers layers, ThemeWizardType wizType) {
		// Modal, with the title from the resource bundle.
		this(owner,title,true, layers,wizType);
	}

	/**
	 * Constructs this wizard without an owner container.
	 */
	public Wizard2(Layers layers, ThemeWizardType wizType) {
		this(null,layers,wizType);
	}

	/**
	 * Generic object value set for wizard hashtable.
	 * @param name The name of the value to be stored
	 * @param value The Object value to store
	 */
	protected void setValue(String name, Object value) {
		values.put(name,value);
	}

	/**
	 * Generic integer value (boxed) set for wizard hashtable.
	 * @param name The name of the value to be stored
	 * @param value The int value to store
	 */
	protected void setIntValue(String name, int value) {
		values.put(name, new Integer(value));
	}

	/**
	 * Generic boolean value (boxed) set for wizard hashtable.
	 * @param name The name of the value to be stored
	 * @param value The boolean value to store
	 */
	protected void setBooleanValue(String name, boolean value) {
		values.put(name, new Boolean(value));
	}

	/**
	 * Returns the Object value associated with the given name.
	 * @return The Object value
	 */
	protected Object getValue(String name) {
		return values.get(name);
	}

	/**
	 * Returns the primitive int value associated with the given name.
	 * @return The primitive int value
	 */
	protected int getIntValue(String name) {
		// Throws NullPointerException if the name was never set, or ClassCastException if it was
		// stored with a different type.
		return ((Integer) values.get(name)).intValue();
	}

	/**
	 * Returns the primitive boolean value associated with the given name.
	 * @return The primitive boolean value
	 */
	protected boolean getBooleanValue(String name) {
		return ((Boolean) values.get(name)).booleanValue();
	}

}
