package com.zalberio.beans.vmapj;

import com.zalberio.beans.util.MapDefChooserDialog;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.JDBCMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PropertyEditor for MapDefParams values.
 */
public class MapDefParamsEditor extends JPanel implements PropertyEditor, ActionListener
{
  /**
   * Tags and separators must match exactly between getAsText and setAsText, because the text form
   * is parsed back token by token.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.vmapj.VisualMapJStrings");
  private static final String separator = ";";
  /**
   * This tag is also shown as the type label in the info panel.
   */
  private static final String fileTag = "< file>";
  private static final String databaseTag = "<database>";
  /**
   * The none tag stands for a value with no container, and it is the text getAsText returns in
   * that case.
   */
  private static final String noneTag = "<none>";

  private static final String tableType = "table";
  private static final String sqlType = "sql";

  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  MapDefParams mapDefParams = new MapDefParams();
  /**
   * One chooser dialog is built up front and reused for every press of the Set button.
   */
  MapDefChooserDialog loadDialog = new MapDefChooserDialog((Frame)null, null);
  MapDefParamsInfoPanel infoPanel = new MapDefParamsInfoPanel();

  public MapDefParamsEditor()
  {
    super(new BorderLayout());

    add(infoPanel, BorderLayout.NORTH);

    JPanel center = new JPanel();
    JButton setButton = new JButton(bundle.getString("set_map_def_caption"));
    setButton.addActionListener(this);
    center.add(setButton);
    add(center, BorderLayout.CENTER);

    JPanel instructions = new JPanel(new GridLayout(2,1));
    instructions.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
    JLabel instructionsLabel1 = new JLabel(bundle.getString("click_ok_to_save"));
    instructionsLabel1.setHorizontalAlignment(JLabel.CENTER);
    instructions.add(instructionsLabel1);
    JLabel instructionsLabel2 = new JLabel(bundle.getString("click_cancel_to_discard"));
    instructionsLabel2.setHorizontalAlignment(JLabel.CENTER);
    instructions.add(instructionsLabel2);
    add(instructions, BorderLayout.SOUTH);
  }

  /**
   * The params are updated only when the dialog reports a confirmed choice. A property change with
   * null old and new values is then fired so listeners re-read the value.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Set button
    if(loadDialog.showLoad())
    {
      // get the result
      MapDefContainer container = loadDialog.getMapDefContainer();
      String mapName = loadDialog.getMapName();
      mapDefParams.setMapDefContainer(container);
      mapDefParams.setMapName(mapName);
      infoPanel.refresh();
      changeSupport.firePropertyChange("", null, null);
    }
  }

  // From PropertyEditor

  /**
   * Sets or changes the object that is to be edited. 
   * @param value The new target object to be edited.
   */
  public void setValue(Object value)
  {
    if(value != null)
    {
      // A clone is stored, so edits made here do not reach the caller's object until getValue is
      // used.
      mapDefParams = (MapDefParams)((MapDefParams)value).clone();
    }
    else // can set null MapDefParams into a MapDefParamsEditor for convenience
    {
      // For a null value the current instance is kept and emptied rather than replaced.
      mapDefParams.setMapDefContainer(null);
      mapDefParams.setMapName(null);
    }
    infoPanel.refresh();
    changeSupport.firePropertyChange("", null, null);
  }

  /**
   * Gets the value of the property.
   * @return The value of the property.  Builtin types such as "int" will 
   *  be wrapped as the corresponding object type such as "java.lang.Integer".  
   */
  public Object getValue()
  {
    return mapDefParams;
  }

  /**
   * Sets the property value by parsing a given String.  May raise
   * java.lang.IllegalArgumentException if either the String is
   * badly formatted or if this kind of property can't be expressed
   * as text.
   * @param text  The string to be parsed.
   */
  public void setAsText(String text)
  {
    // A null text, or text whose type token is the none tag, leaves the current value and fires no
    // change.
    if(text == null)
      return;

    // there is no guarantee that this method will be called with a valid map def string
    StringTokenizer tokenizer = new StringTokenizer(text, separator);
    String type = tokenizer.nextToken();
    if(type.equals(noneTag))
      return;

    if(type.equals(fileTag))
    {
      String dirname = tokenizer.nextToken();
      FileMapDefContainer container = new FileMapDefContainer(dirname);
      mapDefParams.setMapDefContainer(container);
    }
    else if(type.equals(databaseTag))
    {
      // Database fields come in this order: subtype, driver, URL, user, password, then either
      // table, name column and map-def column, or a single load SQL string.
      String subType = tokenizer.nextToken();
      String jdbcDriver = tokenizer.nextToken();
      String jdbcURL = tokenizer.nextToken();
      String jdbcUser = tokenizer.nextToken();
      String jdbcPassword = tokenizer.nextToken();
      JDBCMapDefContainer container = null;
      if(subType.equals(tableType))
      {
        String jdbcTable = tokenizer.nextToken();
        String jdbcNameField = tokenizer.nextToken();
        String jdbcMapDefField = tokenizer.nextToken();
        try
        {
          container = new JDBCMapDefContainer(
            jdbcDriver,
            jdbcURL,
            jdbcUser,
            jdbcPassword,
            jdbcTable,
            jdbcNameField,
            jdbcMapDefField);
        }
        catch(SQLException ex)
        {
          // When the connection fails, the container is set to null but the map name is still
          // applied below.
          ex.printStackTrace(); // not very appropriate place for an exception...
          container = null;
        }
      }
      else // sqlType
      {
        String loadSQL = tokenizer.nextToken();
        // A null save SQL makes a container that can load maps but not save them.
        String saveSQL = null; // saving is not supported
        try
        {
          container = new JDBCMapDefContainer(
            jdbcDriver,
            jdbcURL,
            jdbcUser,
            jdbcPassword,
            loadSQL,
            saveSQL);
        }
        catch(SQLException ex)
        {
          ex.printStackTrace(); // not very appropriate place for an exception...
          container = null;
        }
      }
      mapDefParams.setMapDefContainer(container);
    }
    // The map name is always the last token. An unknown type tag skips the container step and
    // takes its next token as the name.
    String mapName = tokenizer.nextToken();
    mapDefParams.setMapName(mapName);
    infoPanel.refresh();
    changeSupport.firePropertyChange("", null, null);
  }

  /**
   * Gets the property value as a string suitable for presentation
   * to a human to edit.
   * @return The property value as a string suitable for presentation
   *	 to a human to edit. 
   *	 <p>   Returns null if the value can't be expressed as a string.
   *	 <p>   If a non-null value is returned, then the PropertyEditor should
   *	 be prepared to parse that string back in setAsText().
   */
  public String getAsText()
  {
    // This is the inverse of setAsText. For example, a directory "maps" with map "world" gives "<
    // file>;maps;world".
    String text = null;
    MapDefContainer mapDefContainer = mapDefParams.getMapDefContainer();
    if(mapDefContainer instanceof FileMapDefContainer)
    {
      FileMapDefContainer dir = (FileMapDefContainer)mapDefContainer;
      text = fileTag + 
             separator +
             dir.getDirectory();
    }
    else if(mapDefContainer instanceof JDBCMapDefContainer)
    {
      JDBCMapDefContainer dbContainer = (JDBCMapDefContainer)mapDefContainer;
      String loadSQL = dbContainer.getLoadSQL();
      String jdbcDriver = dbContainer.getDriver();
      String jdbcURL = dbContainer.getURL();
      String jdbcUser = dbContainer.getUser();
      String jdbcPassword = dbContainer.getPassword();
      // A null load SQL selects the table form. Otherwise the SQL form is written, matching the
      // two branches of setAsText.
      if(loadSQL == null) // non-SQL-based
      {
        String jdbcTable = dbContainer.getTable();
        String jdbcNameField = dbContainer.getNameColumn();
        String jdbcMapDefField = dbContainer.getMapDefColumn();
        text = databaseTag +
               separator +
               tableType +
               separator +
               jdbcDriver +
               separator +
               jdbcURL +
               separator +
               jdbcUser +
               separator +
               jdbcPassword +
               separator +
               jdbcTable +
               separator +
               jdbcNameField +
               separator +
               jdbcMapDefField;
      }
      else // SQL-based
      {
        text = databaseTag +
               separator +
               sqlType +
               separator +
               jdbcDriver +
               separator +
               jdbcURL +
               separator +
               jdbcUser +
               separator +
               jdbcPassword +
               separator +
               loadSQL;
      }
    }
    // Any value with no recognised container produces only the none tag, and the map name is
    // dropped.
    if(text != null)
      text = text +
             separator +
             mapDefParams.getMapName();
    else
      text = noneTag;
    return text;
  }

  /**
   * Generates a Java Expression representing the value.
   * @return a Java Expression which constructs an instance of the value.
   */
  public String getJavaInitializationString()
  {
    // When the container is neither type, the string stays null and the literal text "null" is
    // emitted as the constructor argument.
    String mapDefContainerString = null;
    MapDefContainer mapDefContainer = mapDefParams.getMapDefContainer();
    if(mapDefContainer instanceof FileMapDefContainer)
    {
      FileMapDefContainer dir = (FileMapDefContainer)mapDefContainer;
      // Backslashes in the directory are doubled so that the path stays valid inside a Java string
      // literal.
      String dirString = StringUtil.ensureDoubleBackSlashes(dir.getDirectory());
      mapDefContainerString =
        "new com.zalberio.mapdefcontainer.FileMapDefContainer(" +
        "\"" + dirString + "\")";
    }
    else if(mapDefContainer instanceof JDBCMapDefContainer)
    {
      JDBCMapDefContainer dbContainer = (JDBCMapDefContainer)mapDefContainer;
      // Only the directory is escaped; these values are wrapped in quotes as they are.
      String jdbcDriver = "\"" + dbContainer.getDriver() + "\"";
      String jdbcURL = "\"" + dbContainer.getURL() + "\"";
      String jdbcUser = "\"" + dbContainer.getUser() + "\"";
      String jdbcPassword = "\"" + dbContainer.getPassword() + "\"";
      mapDefContainerString =
        "new com.zalberio.mapdefcontainer.JDBCMapDefContainer(" +
        jdbcDriver +
        ", " +
        jdbcURL +
        ", " +
        jdbcUser +
        ", " +
        jdbcPassword +
        ", ";
      String loadSQL = dbContainer.getLoadSQL();
      if(loadSQL == null) // non-SQL-based
      {
        String jdbcTable = "\"" + dbContainer.getTable() + "\"";
        String jdbcNameField = "\"" + dbContainer.getNameColumn() + "\"";
        String jdbcMapDefField = "\"" + dbContainer.getMapDefColumn() + "\"";
        mapDefContainerString +=
          jdbcTable +
          ", " + 
          jdbcNameField +
          ", " +
          jdbcMapDefField +
          ")";
      }
      else // SQL-based
      {
          // The null here matches the save SQL that setAsText passes for SQL-based containers.
          mapDefContainerString +=
            "\"" + loadSQL + "\", null)";
      }
    }

    String mapName = "\"" + mapDefParams.getMapName() + "\"";
    String expression =
      "new com.zalberio.beans.vmapj.MapDefParams(" +
      mapDefContainerString + ", " +
      mapName +
      ")";
    return expression;
  }

  /**
   * If the property value must be one of a set of known tagged
   * values, then this method should return an array of the tags.
   * This can be used to represent (for example) enum values.  If
   * a PropertyEditor supports tags, then it should support the
   * use of setAsText with a tag value as a way of setting the 
   * value.
   *
   * @return The tag values for this property.  May be null if 
   *   this property cannot be represented as a tagged value.
   *
   */
  public String[] getTags()
  {
   // nothing tagged about MapDefParams
   return null;
  }

  /**
   * A PropertyEditor may chose to make available a full custom Component
   * that edits its property value.  It is the responsibility of the
   * PropertyEditor to hook itself up to its editor Component itself and 
   * to report property value changes by firing a PropertyChange event.
   * <P>
   * The higher-level code that calls getCustomEditor may either embed
   * the Component in some larger property sheet, or it may put it in
   * its own individual dialog, or ...
   *
   * @return A java.awt.Component that will allow a human to directly
   *      edit the current property value.  May be null if this is
   *	  not supported.
   */
  public Component getCustomEditor()
  {
    // The display is refreshed each time, so it shows the current value when the editor is shown
    // again.
    infoPanel.refresh();
    // The editor panel itself is the custom component.
    return this;
  }
  
  /**
   * @return True since this editor provides a custom editor component.
   */
  public boolean supportsCustomEditor()
  {
    return true;
  }

  /**
   * @return True if the property editor can paint a representation of
   * the value.
   */
  public boolean isPaintable()
  {
    return false;
  }

  /**
   * Paint a representation of the value into a given area of screen
   * real estate.  Note that the propertyEditor is responsible for doing
   * its own clipping so that it fits into the given rectangle.
   * <p>   If the PropertyEditor doesn't honor paint requests (see isPaintable)
   * this method should be a silent noop.
   *
   * @param gfx  Graphics object to paint into.
   * @param box  Rectangle within graphics object into which we should paint.
   */
  public void paintValue(Graphics gfx, Rectangle box)
  {
    // there is no sane representation of a MapDefParams
  }

  /**
   * Registers listener objects and sends them PropertyChangeEvents when
   * the property value is changed.
   *
   * @param listener  An object to be invoked when a PropertyChange event is fired.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes a listener from the list that's notified
   *
   * @param listener  The PropertyChange listener to be removed.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.removePropertyChangeListener(listener);
  }

  // aux. classes

  // display info about mapDefParams
  class MapDefParamsInfoPanel extends JPanel
  {
    private static final int PREFERRED_WIDTH = 200;
    
    /**
     * The panel reads its data through the owner's current mapDefParams field, so it still follows
     * the value after setValue replaces the instance.
     */
    private final MapDefParamsEditor owner = MapDefParamsEditor.this;

    JLabel nameLabel = new JLabel();
    JLabel typeLabel = new JLabel();
    JLabel locationLabel = new JLabel();

    // simple area for displaying the values
    MapDefParamsInfoPanel()
    {
      super(new FlowLayout(FlowLayout.CENTER, 10, 5));

      JPanel headerPanel = new JPanel(new GridLayout(3,1));
      JLabel nameHeaderLabel = new JLabel(getBundle().getString("map_name_caption"));
      Font f = nameHeaderLabel.getFont();
      Font boldf = new Font(f.getName(), Font.BOLD, f.getSize());
      nameHeaderLabel.setHorizontalAlignment(JLabel.RIGHT);
      nameHeaderLabel.setFont(boldf);
      headerPanel.add(nameHeaderLabel);
      // The header label's preferred height is reused for the value labels, and only their width
      // is fixed.
      Dimension dim = nameHeaderLabel.getPreferredSize(); // use this for all components
      JLabel typeHeaderLabel = new JLabel(getBundle().getString("type_caption"));
      typeHeaderLabel.setHorizontalAlignment(JLabel.RIGHT);
      typeHeaderLabel.setFont(boldf);
      headerPanel.add(typeHeaderLabel);
      JLabel locationHeaderLabel = new JLabel(getBundle().getString("location_caption"));
      locationHeaderLabel.setHorizontalAlignment(JLabel.RIGHT);
      locationHeaderLabel.setFont(boldf);
      headerPanel.add(locationHeaderLabel);
      add(headerPanel);
      dim.width = PREFERRED_WIDTH;
      nameLabel.setPreferredSize(dim);
      typeLabel.setPreferredSize(dim);
      locationLabel.setPreferredSize(dim);

      JPanel bodyPanel = new JPanel(new GridLayout(3,1));
      bodyPanel.add(nameLabel);
      bodyPanel.add(typeLabel);
      bodyPanel.add(locationLabel);
      add(bodyPanel);
    }

    void refresh()
    {
      MapDefContainer container = owner.mapDefParams.getMapDefContainer();
      if(container != null)
      {
        nameLabel.setText(owner.mapDefParams.getMapName());
        String locationInfo = null;
        if(container instanceof FileMapDefContainer)
        {
          typeLabel.setText(fileTag);
          FileMapDefContainer fContainer = (FileMapDefContainer)container;
          locationInfo = fContainer.getDirectory();
        }
        else // assume some flavour of JDBCContainer
        {
          typeLabel.setText(databaseTag);
          JDBCMapDefContainer dbContainer = (JDBCMapDefContainer)container;
          locationInfo = dbContainer.getURL();
        }
        locationLabel.setText(locationInfo);
      }
      else
      {
        nameLabel.setText(noneTag);
        typeLabel.setText(noneTag);
        locationLabel.setText(noneTag);
      }
      repaint();
    }
  }

  // static auxillary methods

  static ResourceBundle getBundle()
  {
    return bundle;
  }
}
