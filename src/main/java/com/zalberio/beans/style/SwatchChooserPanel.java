/*
 * Builds a style-picking panel with a scrollable table of swatches on the west and, on the east, a
 * preview of the selected swatch with a combo that forces how it is drawn, plus color, size and
 * unit controls. Picking a table swatch copies its rendition into workingRendition and the
 * preview, records its stroke width as baseWidth, and lets refreshControls load the controls from
 * the preview. Color changes, typed size keys and user unit changes mark the selection custom, and
 * every control change runs applyRendition, which writes the edits into workingRendition, copies
 * it to outputRendition, runs pen rendering and shows the result. modelChanged rebuilds the table
 * from the NamedResource model, and getSelectedRendition returns either a NamedRendition looked up
 * by name or the preview's own rendition.
 */
package com.zalberio.beans.style;

import com.zalberio.beans.util.ColorButton;
import com.zalberio.beans.util.ColorChangeListener;
import com.zalberio.beans.util.ColorEvent;
import com.zalberio.beans.util.DecimalDocument;
import com.zalberio.beans.util.UnitComboBox;
import com.zalberio.dp.util.RenditionFactory;
import com.zalberio.graphics.NamedRendition;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.explorer.ResourceBrowserPanel;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// Geometry type codes used below: 0 = none, 1 = symbol, 2 = line, 3 = region.
public class SwatchChooserPanel extends ResourceBrowserPanel
                                implements ActionListener {

  /**
   * Shared bundle for every label text; getBundle throws MissingResourceException at class load if
   * the bundle cannot be found.
   */
  private static final ResourceBundle bundle =
        ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  private BorderLayout borderLayout = new BorderLayout();
  private JPanel westPanel = new JPanel();
  private JPanel eastPanel = new JPanel(borderLayout);
  private JPanel selectedStylePanel = new JPanel(new GridBagLayout());
  private JPanel southPanel = new JPanel();

  private JLabel showSampleAsLabel = new JLabel(bundle.getString("explorer.label.style.show_sample_as"));

  private JComboBox styleCombo = new JComboBox();

  public static final String BTN_DEFAULT = "Default Style";
  public static final String BTN_POINT = "Symbol Style";
  public static final String BTN_LINE = "Line Style";
  public static final String BTN_REGION = "Fill Style";

  private static final String symbolColorLabel = bundle.getString("explorer.label.style.symbol_color");
  private static final String symbolSizeLabel = bundle.getString("explorer.label.style.symbol_size");
  private static final String fillColorLabel = bundle.getString("explorer.label.style.fill_color");
  private static final String lineColorLabel = bundle.getString("explorer.label.style.line_color");
  private static final String lineThicknessLabel = bundle.getString("explorer.label.style.line_thickness");

  private static final String defaultStyleLabel = bundle.getString("explorer.label.style.default_style");
  private static final String fillStyleLabel = bundle.getString("explorer.label.style.fill_style");
  private static final String symbolStyleLabel = bundle.getString("explorer.label.style.symbol_style");
  private static final String lineStyleLabel = bundle.getString("explorer.label.style.line_style");
  private static final String customStyleLabel = bundle.getString("explorer.label.style.custom_style");

  /**
   * Unit put in the unit chooser when a symbol rendition has no FONT_SIZE.
   */
  private static final LinearUnit defaultUnit = LinearUnit.point;
  private SwatchTable swatchList = null;
  private boolean autoUpdate = true;
  /**
   * Set by labelStyleAsCustom and cleared by a table pick; getSelectedRendition uses it to return
   * the edited preview rendition instead of a lookup by name.
   */
  private boolean customSelected = false;
  /**
   * Turned off around programmatic setSelectedUnit calls, so the unit listener skips
   * labelStyleAsCustom; applyRendition still runs for those changes.
   */
  private boolean unitChangeEnabled = true;
  private JLabel sizeLabel = new JLabel(symbolSizeLabel);
  private JTextField sizeField = new JTextField(4);
  private JLabel colorLabel = new JLabel(symbolColorLabel);
  private ColorButton colorChooser = new ColorButton(null);
  private UnitComboBox unitChooser = new UnitComboBox();
  private LinearUnit selectedUnit = LinearUnit.point ;
  private JPanel detailsPanel = new JPanel(new GridBagLayout());
  /**
   * Preview swatch, also handed to each SwatchTable; its geometry type decides which rendition
   * properties the controls read and write.
   */
  private Swatch selectedSwatch = null;
  /**
   * Result of the latest applyRendition: a copy of workingRendition, after pen rendering for line
   * and region types, shown in the preview.
   */
  private Rendition outputRendition = null;
  /**
   * Rendition that collects the edits; replaced by a getCopy of the picked swatch's rendition on
   * each table pick.
   */
  private Rendition workingRendition = null;
  /**
   * Text of the picked swatch; applyPen parses it for a pen id.
   */
  private String selectedName = null;
  /**
   * STROKE_WIDTH of the picked rendition, or 1.0 when it has none; applyPen divides requested
   * widths by it.
   */
  private float baseWidth = 1.0f;
  /**
   * Last unscaled width given to applyPen, shown in the size field for line and region types.
   */
  private float lineWidth = 1.0f;
  /**
   * When false, buildLayout builds neither the preview panel nor the color listener.
   */
  private boolean detailsEnabled = true;
  private boolean largeSwatches = false;
  private String initialName = null;

  /**
   * Any key typed in the size field marks the style custom; fieldDocListener applies the new text
   * separately.
   */
  private KeyAdapter customKeyListener = new KeyAdapter(){
    public void keyTyped(KeyEvent e){
      labelStyleAsCustom();
    }
  };

  /**
   * Reapplies the controls on every change to the size field's text, so typed input shows in the
   * preview at once.
   */
  private DocumentListener fieldDocListener = new DocumentListener(){
    public void changedUpdate(DocumentEvent e) {
      applyRendition();
    }
    public void insertUpdate(DocumentEvent e) {
      applyRendition();
    }
    public void removeUpdate(DocumentEvent e) {
      applyRendition();
    }
  };

  /**
   * Handles "Selected" property changes from SwatchTable; a null new value, as on deselection,
   * leaves everything unchanged.
   */
  private PropertyChangeListener swatchSelectionListener = new PropertyChangeListener(){
    public void propertyChange(PropertyChangeEvent e) {
      Swatch swatch = (Swatch)e.getNewValue();
      if (swatch != null){

        // Edits go to workingRendition, obtained through getCopy, while sourceRendition stays what
        // labelStyleAsCustom and the published resource wrap.
        sourceRendition = swatch.getRendition();
        selectedSwatch.setSymbolTrueType(swatch.isSymbolTrueType());
        selectedSwatch.setRendition(sourceRendition);
        workingRendition = sourceRendition.getCopy();

        selectedName = swatch.getText();

        if (sourceRendition != null && sourceRendition.getFloat(Rendition.STROKE_WIDTH) != null)
          baseWidth = sourceRendition.getFloat(Rendition.STROKE_WIDTH).floatValue();
        else
          baseWidth = 1.0f;

        // Resets the displayed width so the size field starts from the picked style's own stroke
        // width.
        lineWidth = baseWidth;
        refreshControls();
        selectedResource = new NamedResource(sourceRendition);
        selectedResource.setName(selectedSwatch.getText());
        setSelectedResource(selectedResource);
        // Cleared after refreshControls and setSelectedResource, so a pick always ends in the
        // non-custom state, whatever those calls set.
        customSelected = false;
      }
    }

  };
  /**
   * Set to the swatch built from the constructor's initial rendition.
   */
  private Swatch defaultSwatch = null;

  /**
   * Context of the first model resource; getSelectedRendition builds NamedRenditions against it.
   */
  private Context context = null;

  /**
   * Current table entries, replaced as a whole by modelChanged.
   */
  Swatch[] swatches = null;
  private static final String overrideCommand = "override";
  private static final String okCommand = "ok";
  private static final String cancelCommand = "cancel";
  private static final String customizeCommand = "customize";

  /**
   * Preview size; buildLayout pads it by 20 wide and 10 tall, or 30 when largeSwatches, giving
   * 120x58 or 120x78.
   */
  private static final int swatchWidth = 100;
  private static final int swatchHeight = 48;
  private JScrollPane swatchScrollPane = null;
  private NamedResource selectedResource = null;
  private Rendition sourceRendition = null;
  /**
   * Created lazily by getNumberFormat.
   */
  private NumberFormat numberFormat = null;

  /**
   * Builds the initial swatches from a plain rendition list; a null list gives an empty table and
   * a null initial rendition becomes an empty RenditionImpl. Exceptions from buildLayout are
   * printed, not rethrown, so construction always completes.
   */
  public SwatchChooserPanel(List renditions, Rendition initialRendition, String text, boolean large) {
    if (initialRendition != null){
      workingRendition = initialRendition.getCopy();
    }
    else{
      workingRendition = new RenditionImpl();
    }
    largeSwatches = large;
    initialName = text;
    // Local array shadowing the field until it is stored at the assignment to this.swatches.
    Swatch[] swatches = null;
    if (renditions == null){
      swatches = new Swatch[0];
    }
    else{
      int cnt = 0;
      swatches = new Swatch[renditions.size()];
      for (Iterator iter = renditions.iterator(); iter.hasNext(); ){
        Rendition style = (Rendition)iter.next();
        // The index cnt++ is evaluated before the label is built, so the first swatch sits at
        // index 0 but reads "style #1".
        swatches[cnt++] = new Swatch("style #" + cnt, style, Swatch.guessGeometryType(style), largeSwatches);
      }
    }
    if (initialRendition == null)
      initialRendition = new RenditionImpl();
    Swatch initialSwatch = new Swatch("Selected...", initialRendition, Swatch.guessGeometryType(initialRendition), largeSwatches);
    // The preview starts as an empty geometry-0 swatch at the fixed 100x48 size, then takes the
    // initial swatch's text, rendition and type.
    selectedSwatch = new Swatch("", new RenditionImpl(), 0, false, new Dimension(swatchWidth, swatchHeight));
    defaultSwatch = initialSwatch;
    this.swatches = swatches;
    selectedSwatch.setText(initialSwatch.getText());
    selectedSwatch.setRendition(initialSwatch.getRendition());
    selectedSwatch.setGeometryType(initialSwatch.getGeometryType());

    try {
      buildLayout();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Rebuilds the table from getModel, sorting that list in place, so its elements must be mutually
   * comparable. Needs buildLayout to have made swatchScrollPane, since the new table is put into
   * its viewport.
   */
  public void modelChanged(){
    List list = getModel();
    Collections.sort(list);
    int cnt = list.size();
    int penId = -1;
    swatches = new Swatch[cnt];

    if (cnt > 0) {
      Rendition style;
      NamedResource resource;
      Iterator keys = list.iterator();
      cnt = 0;
      // Context is reset and taken again from the first resource of the new model.
      context = null;

      while (keys.hasNext()) {
        resource = (NamedResource)keys.next();
        if (context == null) {
          context = resource.getContext();
        }

        style = null;
        try {
          style = (Rendition) resource.getObject();
        }
        catch (Exception e) {
          // A resource whose object cannot be read is still listed, falling back to an empty
          // RenditionImpl.
          e.printStackTrace();
        }
        if (style == null) {
          style = new RenditionImpl();
        }

        // Only the resource named "brush_002" gets a gray FILL, and only when it has none.
        if (resource.getAtomicName().equals("brush_002")){
          if (style.getValue(Rendition.FILL) == null)
            style.setValue(Rendition.FILL, Color.gray);
        }

        penId = this.parsePenId(resource.getAtomicName());
        if (penId >= 0 && isPenSymbol(penId)){
          RenditionFactory.renderizePen(penId, style, 1.0f, Color.red);
        }

        // Any name that parses as a pen id forces type 2 even if isPenSymbol rejected it;
        // "pen_012" gives id 12 and a line swatch.
        swatches[cnt++] = new Swatch(resource.getAtomicName(), style, penId >= 0? 2: Swatch.guessGeometryType(style), largeSwatches);
      }
    }

    swatchList = new SwatchTable(swatches, selectedSwatch, largeSwatches);
    swatchList.addPropertyChangeListener("Selected", swatchSelectionListener);
    swatchScrollPane.setViewportView(swatchList);
  }

  /**
   * Reads the size text and color and writes them into workingRendition according to the preview's
   * geometry type. Empty or unparseable text gives -2, so every fontSize > 0 check fails: symbols
   * lose FONT_SIZE, and line or region pens fall back to baseWidth.
   */
  void applyRendition(){
    double fontSize = -1.0;
    try{
      fontSize = getNumberFormat().parse(sizeField.getText()).doubleValue();
    }catch(Exception e){
      fontSize = -2.0;
    }
    Color fgColor = colorChooser.getColor();
    if (workingRendition == null)
      workingRendition = new RenditionImpl();
    switch(selectedSwatch.getGeometryType()){
      case 1:
        if (fontSize > 0){
          selectedUnit = (LinearUnit)unitChooser.getSelectedItem();
          Distance size = new Distance(fontSize, selectedUnit);
          workingRendition.setValue(Rendition.FONT_SIZE, size);
        }
        else
          workingRendition.setValue(Rendition.FONT_SIZE, null);

        workingRendition.setValue(Rendition.SYMBOL_FOREGROUND, fgColor);

        outputRendition = workingRendition.getCopy();
        break;

      // A region whose FILL is a nested rendition gets a new RenditionImpl merged from it with the
      // color as SYMBOL_FOREGROUND; a plain FILL is simply replaced by the color.
      case 3:
        if(workingRendition.getValue(Rendition.FILL) instanceof Rendition){
          Rendition innerRen = (Rendition)workingRendition.getValue(Rendition.FILL);
          Rendition clone = new RenditionImpl();
          clone.merge(innerRen);
          clone.setValue(Rendition.SYMBOL_FOREGROUND, fgColor);
          workingRendition.setValue(Rendition.FILL, clone);
        }
        else
          workingRendition.setValue(Rendition.FILL, fgColor);

        outputRendition = workingRendition.getCopy();

        // Region edits leave STROKE alone, so the pen keeps the rendition's existing stroke color.
        Color penFgColor = (Color)outputRendition.getValue(Rendition.STROKE);
        applyPen(selectedName, outputRendition, fontSize > 0 ? (float)fontSize : this.baseWidth, penFgColor);
        break;

      // Types 0 and 2, and any other value, are treated as lines: the color becomes STROKE and the
      // pen.
      default:
        workingRendition.setValue(Rendition.STROKE, fgColor);
        outputRendition = workingRendition.getCopy();
        applyPen(selectedName, outputRendition, fontSize > 0 ? (float)fontSize : this.baseWidth, fgColor);
        break;
    }
    selectedSwatch.setRendition(outputRendition);
  }

  // Component initialization
  private void buildLayout() throws Exception {
    // Label insets leave a gap above each label and value insets a gap below each value, pairing
    // every label with the control under it.
    Insets labelInsets = new Insets(4, 2, 0, 2);
    Insets valueInsets = new Insets(0, 2, 4, 2);
    Insets controlInsets = new Insets(0, 2, 0, 2);

    add(westPanel, BorderLayout.WEST);
    add(eastPanel, BorderLayout.EAST);
    add(southPanel, BorderLayout.SOUTH);

    GridBagConstraints gbc = new GridBagConstraints();
    selectedStylePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("explorer.label.style.selected_style")));

    if (detailsEnabled){
      colorChooser.addColorChangeListener(new ColorChangeListener(){
        public void colorChange(ColorEvent ce){
          labelStyleAsCustom();
          applyRendition();
        }
      });


      selectedSwatch.setPreferredSize(new Dimension(swatchWidth + 20, largeSwatches? (swatchHeight + 30) : (swatchHeight + 10)));

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.anchor= GridBagConstraints.WEST;
      gbc.insets = valueInsets;
      selectedStylePanel.add(selectedSwatch, gbc);

      styleCombo.addItem(defaultStyleLabel);
      styleCombo.addItem(fillStyleLabel);
      styleCombo.addItem(symbolStyleLabel);
      styleCombo.addItem(lineStyleLabel);
      styleCombo.setActionCommand(overrideCommand);
      styleCombo.addActionListener(this);

      gbc.gridy++;
      gbc.gridwidth = 1;
      gbc.insets = labelInsets;
      selectedStylePanel.add(showSampleAsLabel, gbc);

      gbc.gridy++;
      gbc.insets = valueInsets;
      selectedStylePanel.add(styleCombo, gbc);

      // The same constraints object is reused for detailsPanel, so its rows continue the numbering
      // from the selected-style rows.
      gbc.gridy++;
      gbc.gridwidth = 2;
      gbc.insets = labelInsets;
      detailsPanel.add(colorLabel, gbc);

      gbc.gridy++;
      gbc.insets = valueInsets;
      detailsPanel.add(colorChooser, gbc);

      gbc.gridy++;
      gbc.insets = labelInsets;
      detailsPanel.add(sizeLabel, gbc);

      gbc.gridy++;
      gbc.insets = controlInsets;
      gbc.gridwidth = 1;
      detailsPanel.add(sizeField, gbc);

      gbc.gridx++;
      detailsPanel.add(unitChooser, gbc);

      gbc.gridx--;
      gbc.gridy++;
      // The DecimalDocument must be installed before the document listener is added, since the
      // listener attaches to whatever getDocument returns.
      sizeField.setDocument(new DecimalDocument(false, true));
      sizeField.addKeyListener(customKeyListener);
      sizeField.getDocument().addDocumentListener(fieldDocListener);

      selectedStylePanel.add(detailsPanel, gbc);

      eastPanel.add(selectedStylePanel, BorderLayout.NORTH);
    }

    // Built from the constructor's swatches; modelChanged later replaces this table.
    swatchList = new SwatchTable(swatches, selectedSwatch, largeSwatches);
    swatchList.addPropertyChangeListener("Selected", swatchSelectionListener);
    swatchScrollPane = new JScrollPane(swatchList);
    swatchScrollPane.setPreferredSize(new Dimension(210, 242));


    westPanel.add(swatchScrollPane);


    unitChooser.addItemListener(new ItemListener(){
      public void itemStateChanged(java.awt.event.ItemEvent evt){
        // A combo selection change fires a DESELECTED and a SELECTED event; ignoring the first
        // applies each change once.
        if (evt.getStateChange() == ItemEvent.DESELECTED)
          return;
        if (unitChangeEnabled)
          labelStyleAsCustom();
        applyRendition();
      }
    });
    // Controls stay disabled until refreshControls runs after the first pick or combo action.
    sizeField.setEnabled(false);
    colorChooser.setEnabled(false);
    unitChooser.setEnabled(false);
  }

    /**
     * Maps combo index 1 to region (3), 2 to symbol (1) and 3 to line (2). Index 0 takes the
     * table's selected type, guessing from the preview rendition when that type is 0. The preview
     * is unlocked to change its type and locked again only for an explicit choice.
     */
    public void actionPerformed(ActionEvent e){
    String commandName = e.getActionCommand();
    if (commandName.equals(this.overrideCommand)){
      int newGeomType = 0;
      boolean manual = true;
      switch(this.styleCombo.getSelectedIndex()){
        case 1:
          newGeomType = 3;
          break;
        case 2:
          newGeomType = 1;
          break;
        case 3:
          newGeomType = 2;
          break;
        default:
          manual = false;
          newGeomType = swatchList.getSelectedGeomType();
          if (newGeomType == 0)
            newGeomType = Swatch.guessGeometryType(selectedSwatch.getRendition());
      }
      selectedSwatch.setLocked(false);
      selectedSwatch.setGeometryType(newGeomType);
      selectedSwatch.setLocked(manual);

      refreshControls();
    }
  }

  /**
   * Loads the controls from the preview rendition: a symbol shows SYMBOL_FOREGROUND and FONT_SIZE
   * in its own unit; lines and type 0 show STROKE and lineWidth. Region and any other type show
   * FILL, or the SYMBOL_FOREGROUND of a nested FILL rendition, and lineWidth.
   */
  void refreshControls(){
    int geomType = selectedSwatch.getGeometryType();
    Color fgColor = null;
    Rendition selRendition = selectedSwatch.getRendition();
    if (selRendition == null)
      selRendition = new RenditionImpl();
    NumberFormat nf = getNumberFormat();
    switch (geomType){
      case 1:
        colorLabel.setText(symbolColorLabel);
        fgColor = (Color)selRendition.getValue(Rendition.SYMBOL_FOREGROUND);
        colorChooser.setColor(fgColor);
        sizeLabel.setText(symbolSizeLabel);
        if (selRendition.getDistance(Rendition.FONT_SIZE) != null){
          Distance sz = selRendition.getDistance(Rendition.FONT_SIZE);
          LinearUnit unit = sz.getLinearUnit();
          sizeField.setText(nf.format(sz.getScalarValue(unit)));
          unitChangeEnabled = false;
          unitChooser.setSelectedUnit(unit);
          unitChangeEnabled = true;
        }
        else{
          sizeField.setText("");
          unitChangeEnabled = false;
          unitChooser.setSelectedUnit(defaultUnit);
          unitChangeEnabled = true;
        }
        break;

      case 0:
      case 2:
        colorLabel.setText(lineColorLabel);
        fgColor = (Color)selRendition.getValue(Rendition.STROKE);
        colorChooser.setColor(fgColor);
        sizeLabel.setText(lineThicknessLabel);
        // A zero or negative width shows an empty field.
        if (this.lineWidth > 0){
          sizeField.setText(nf.format(this.lineWidth));
        }
        else
          sizeField.setText("");
        break;

      default:
        colorLabel.setText(this.fillColorLabel);
        try{
          if (selRendition.getValue(Rendition.FILL) instanceof Color)
            fgColor = (Color)selRendition.getValue(Rendition.FILL);
          else if (selRendition.getValue(Rendition.FILL) instanceof Rendition)
            fgColor = (Color)((Rendition)selRendition.getValue(Rendition.FILL)).getValue(Rendition.SYMBOL_FOREGROUND);
          else
            fgColor = null;
          colorChooser.setColor(fgColor);
        }
        catch(Exception ex){
          ex.printStackTrace();
        }
        if (fgColor != null)
          colorChooser.setColor(fgColor);
          sizeLabel.setText(lineThicknessLabel);
          if (this.lineWidth > 0){
            sizeField.setText(nf.format(this.lineWidth));
          }
          else
            sizeField.setText("");
        break;
    }

    // Enables the controls; the unit chooser only for symbols, otherwise it is reset to point with
    // the custom marking suppressed.
    sizeField.setEnabled(true);
    colorChooser.setEnabled(true);

    if (geomType == 1)
      unitChooser.setEnabled(true);
    else{
      unitChangeEnabled = false;
      unitChooser.setSelectedUnit(LinearUnit.point);
      unitChangeEnabled = true;
      unitChooser.setEnabled(false);
    }
  }

  public void setSelectedGeomType(int geomType){
    swatchList.setSelectedGeomType(geomType);
  }

  public void clearSelection(){
    swatchList.clearSelection();
  }

  /**
   * Restores the preview to oldRendition, resets combo and controls, and publishes a null
   * resource.
   */
  public void cleanupAfterCancel(Rendition oldRendition){
    // clean up visuals
    clearSelection();
    styleCombo.setSelectedIndex(0);
    colorChooser.setColor(null);
    colorChooser.setEnabled(false);
    sizeField.setText("");
    sizeField.setEnabled(false);
    selectedSwatch.setRendition(oldRendition);
    selectedResource = null;
    setSelectedResource(selectedResource);
  }

  /**
   * Wraps sourceRendition, which is null until the first table pick, under the custom label.
   */
  public void labelStyleAsCustom(){
    clearSelection();
    this.customSelected = true;
    selectedResource = new NamedResource(sourceRendition);
    selectedResource.setName(this.customStyleLabel);
    setSelectedResource(selectedResource);
  }

  public Swatch getSelectedSwatch(){
    return selectedSwatch;
  }

  /**
   * Needs selectedResource set by a pick or labelStyleAsCustom. A plain picked style comes back as
   * a NamedRendition by name; custom styles, "brush_002" and pen symbols return the preview's
   * rendition, which carries edits and the changes made in modelChanged.
   */
  public Rendition getSelectedRendition(){
    Rendition ret = null;
    if (!customSelected && !selectedResource.getName().equals("brush_002") && !isPenSymbol(parsePenId(selectedResource.getName())))
      ret = (Rendition)(new NamedRendition(context, selectedResource.getName()));
    else
      ret = selectedSwatch.getRendition();
    // For TrueType symbols the returned rendition itself is changed, even when it is the
    // preview's.
    if (selectedSwatch.isSymbolTrueType()){
      ret.setValue(Rendition.SYMBOL_MODE, Rendition.SymbolMode.FONT);
      ret.setValue(Rendition.SYMBOL_URL, null);
    }
    return ret;
  }

  /**
   * Stores the unscaled width, then divides by baseWidth when positive: width 3 with baseWidth 2
   * passes 1.5 to renderizePen. A name that is not a pen gives id -1.
   */
  private void applyPen(String name, Rendition rendition, float lineWidth, Color lineColor){
    this.lineWidth = lineWidth;
    Color toFill = null;
    int penID = parsePenId(name);

    if (this.baseWidth > 0.0f)
      lineWidth /= this.baseWidth;
    RenditionFactory.renderizePen(penID, rendition, lineWidth, lineColor);
  }

  /**
   * Needs a "pen_" prefix and reads exactly characters 4 to 6: "pen_012" gives 12, "pen_0123" also
   * gives 12, and "pen_12x" or null gives -1.
   */
  private int parsePenId(String name){
    int ret = -1;
    if (name != null && name.length() >= 7 && name.startsWith("pen_")){
      try{
       ret = Integer.parseInt(name.substring(4, 7));
      }
      catch(Exception ex){
        ret = -1;
      }
    }
    return ret;
  }

  /**
   * Fixed id ranges; modelChanged renders only these pens, and getSelectedRendition returns the
   * preview rendition for them.
   */
  private boolean isPenSymbol(int pen){
    if ((pen >= 63 && pen <= 81) || (pen >= 83 && pen <= 89) || (pen >= 91 && pen <= 97) || (pen >= 99 && pen <= 105) || (pen >= 107 && pen <= 109) || pen == 118)
      return true;
    return false;
  }

  /**
   * One default-locale format is shared by applyRendition's parsing and refreshControls'
   * formatting, so the size field reads back what it shows.
   */
  private NumberFormat getNumberFormat(){
    if (numberFormat == null){
      numberFormat = NumberFormat.getNumberInstance();
    }
    return numberFormat;
  }
}
