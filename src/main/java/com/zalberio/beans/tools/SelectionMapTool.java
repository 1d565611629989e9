package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.annotation.AnnotationDataProviderHelper;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.RewindableFeatureSet;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.ListenerSupport;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * This class provides the default implementation for the selection map tools in the
 * <b>com.zalberio.beans.tools</b> package.
 *
 * <p><b>See Also:</b>
 * <blockquote><b>
 * <p>{@link MapTool}
 * <p>{@link AbstractConstrainedAction}
 * <p>{@link Selection}
 * <p>{@link SelectionMapToolBeanInfo}
 * </b></blockquote>
 *
 */
public abstract class SelectionMapTool extends AbstractConstrainedAction
      implements MapTool, MapMouseListener, Serializable{

   /**
    * A veto in setSelected throws before this field is assigned, so it keeps the old value when a
    * listener objects.
    */
   protected boolean                  selected = false;
   protected boolean                  active = false;

   protected Vector                   selectableLayers = new Vector();

   protected Cursor                   cursor = new Cursor(Cursor.DEFAULT_CURSOR);
   protected Icon                     unselectedIcon = null;
   protected Icon                     selectedIcon = null;

   protected AnnotationTableDescHelper 	tableDescHelper = null;
   protected LocalDataProviderRef      	dataProviderRef = null;

   /**
    * This is static, so all selection tools share one list of keys for the features they put on
    * the selection layer.
    */
   protected static   Vector            selectionKeys = new Vector();

   protected static final ResourceBundle resourceBundle =
      ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

   /**
    * SELECTIONTHEME_DEFAULT
    * <P>Selection displays in the default color.
    * <br>
    */
   public static final int SELECTIONTHEME_DEFAULT = 0;

   /**
    * SELECTIONTHEME_OVERRIDE
    * <p> Selection displays with the "themeOverrideColor" fill color
    * <br>
    */
   public static final int SELECTIONTHEME_OVERRIDE = 1;

   /**
    * SELECTIONTHEME_NONE
    * <p> Selection doesn't display.
    * <br>
    */
   public static final int	 SELECTIONTHEME_NONE = 2;



   /**
    * These three fields are static, so a setter called on any one tool changes the value for every
    * selection tool.
    */
   protected static		int selectionThemeType = SELECTIONTHEME_DEFAULT;
   protected static 	 SelectionMode selectionMode = SelectionMode.FIRST;

   protected static     Color themeOverrideColor = Color.red;
   protected String  selectionThemeName = "selectionToolTheme";
   protected String selectionLayerName = "selectionToolLayer";
   /** True when a gesture replaces the selection; each gesture sets it to !isShiftDown(). */
   protected boolean replaceSelection = true;



   protected SelectionToolSupport support = new SelectionToolSupport(this);


   /** Construct a newly allocated SelectionMapTool object.  Provides an object to support the
    * addSelectionToolListener(SelectionToolListener listener) method, creates a table description
    * for the selection annotation layer and creates its data provider.
    * @see #addSelectionToolListener
    * @see #removeSelectionToolListener
    */
   public SelectionMapTool() {
      super();
      // The table description uses the same name that getSelectionLayer looks up and inserts the
      // layer under.
      tableDescHelper = new AnnotationTableDescHelper(selectionLayerName);

      AnnotationDataProviderHelper annoDataProviderHelper;
      annoDataProviderHelper = new AnnotationDataProviderHelper();

      // If this throws, the exception is swallowed and dataProviderRef stays null.
      try {
         dataProviderRef = new LocalDataProviderRef(annoDataProviderHelper);
      }
      catch (Exception e) {
      }
   }


   /**
    * Set the selected state of this tool.
    * @param selected	if true, then the tool is selected.  Otherwise the tool is not selected.
    * @exception java.beans.PropertyVetoException  thrown by listeners to veto the selection.
    * @see #isSelected
    */
   public void setSelected(boolean selected) throws PropertyVetoException {
      // The veto check runs before any state changes, so a vetoed change leaves both the flag and
      // the icon as they were.
      fireVetoableChange("Selected",this.selected,selected);
      this.selected = selected;
      if (selected) putValue(Action.SMALL_ICON,selectedIcon);
      else putValue(Action.SMALL_ICON,unselectedIcon);
      // The old value is always the opposite of the new one, so listeners are notified even when
      // the state did not change.
      firePropertyChange("Selected", new Boolean(!selected), new Boolean(selected));
   }


   /** isSelected() returns the selection status.
    * <br>The default state is <b>false<b>.
    * @return	true if the current tool is selected, false otherwise.
    * @see #setSelected
    */
   public boolean isSelected() {
      return this.selected;
   }


   /**
    * This method sets the cursor value.
    * <br><b>Constraints:</b>
    * <br>none
    * @param cursor	a Cursor object
    * @see #getCursor
    */

   public void setCursor(Cursor cursor) {
      this.cursor = cursor;
   }


   /** This method gets the current cursor for the current SelectionMapTool object.
    * <br><b>Constraints:</b>
    * <br>none
    * @return	a Cursor object
    * @see #setCursor
    */
   public Cursor getCursor() {
      return this.cursor;
   }


   /**
    * Set the selection color.
    */
   public void setThemeOverrideColor(Color c) {
      themeOverrideColor = c;
   }


   /**
    * Get the selection color.
    */
   public Color getThemeOverrideColor() {
      return themeOverrideColor;
   }


   /** The setSelectionThemeType method sets the selection theme type used when selecting.
    * Modifies the setSelectionThemeType property.
    * <p><b>Constraints:</b>
    * <br>
    * none
    *
    * @see #getSelectionThemeType
    * @see SelectionMapTool#SELECTIONTHEME_DEFAULT
    * @see SelectionMapTool#SELECTIONTHEME_OVERRIDE
    * @see SelectionMapTool#SELECTIONTHEME_NONE
    * @see SelectionThemeTypeEditor#setValue
    */
   public void setSelectionThemeType(int type) {
      //if type is out of range, set to default.
      if ( (type != SELECTIONTHEME_DEFAULT) &&
         (type != SELECTIONTHEME_NONE) &&
         (type != SELECTIONTHEME_OVERRIDE))
         selectionThemeType = SELECTIONTHEME_DEFAULT;
      else
         selectionThemeType = type;
   }


   /** The getSelectionThemeType method gets the theme type used in selection.  Gets the selectionThemeType property.
    * <p><b>Constraints:</b>
    * <br>
    * none
    *
    * @see #setSelectionThemeType
    * @see SelectionThemeTypeEditor#getValue
    */
   public int getSelectionThemeType() {
      return selectionThemeType;
   }


   /** The getSelectionMode method gets the mode used in selection.  Gets the selectionMode property.
    *
    * @see #setSelectionMode(SelectionMode mode)
    * @see com.zalberio.beans.tools.SelectionMode#FIRST
    * @see com.zalberio.beans.tools.SelectionMode#FULL
    * @see com.zalberio.beans.tools.SelectionMode#VISIBLE
    */
   public SelectionMode getSelectionMode() {
      return selectionMode;
   }


   /** The setSelectionMode method sets the mode used when selecting.
    * Modifies the selectionMode property.
    *
    * @see #getSelectionMode
    * @see com.zalberio.beans.tools.SelectionMode#FIRST
    * @see com.zalberio.beans.tools.SelectionMode#FULL
    * @see com.zalberio.beans.tools.SelectionMode#VISIBLE
    */
   public void setSelectionMode(SelectionMode mode) {
      // A copy is passed as the old value because SelectionMode does not override equals. The two
      // objects therefore always differ, and the change event fires even when the same mode is set
      // again.
      SelectionMode oldMode = new SelectionMode(selectionMode);
      selectionMode = mode;
      firePropertyChange("SelectionMode", oldMode, selectionMode);
   }


   /**
    * Toggles the selected state of this tool.
    * @param evt	ActionEvent.
    */
   public void actionPerformed(ActionEvent evt) {
      // A veto is swallowed here, so the toggle quietly does nothing.
      try { setSelected(!isSelected()); }
      catch(Exception e) {}
   }


   /** The addSelectionToolListener method adds a SelectionToolListener to this SelectionMapTool object.
    * <br><b>Constraints:</b>
    * <br>none
    * @param listener	    The listener
    * @see #removeSelectionToolListener
    * @see SelectionToolListener
    */
   public void addSelectionToolListener(SelectionToolListener listener) {
      support.addEventListener(listener);
   }


   /** The removeSelectionToolListener method removes a specified selection tool listener previously registered by the addSelectionToolListener method.
    * <br><b>Constraints:</b>
    * <br>none

    * @param listener	    The listener
    * @see #addSelectionToolListener
    * @see SelectionToolListener
    */
   public void removeSelectionToolListener(SelectionToolListener listener) {
     support.removeEventListener(listener);
   }


   /**
    * Returns the first SelectionTheme in the layer's theme list and moves it to index 0. Returns
    * null if the list has none.
    */
   protected SelectionTheme findSelectionTheme(Layer layer) {

      ThemeList theme_list = layer.getThemeList();
      SelectionTheme results = null;
      int i=0;

      for (Iterator tl_iter = theme_list.iterator();
         tl_iter.hasNext(); i++) {

         Theme current_theme = (Theme)tl_iter.next();

         if (current_theme instanceof SelectionTheme) {
            results = (SelectionTheme)current_theme;
            // A theme that is already first is not moved.
            if (i>0)
               theme_list.move(i,0);
            break;
         }
      }

      return(results);
   }


   /**
    * Makes sure the layer has a SelectionTheme. If none exists and rendition is null, nothing is
    * added. A new theme goes in at index 0, the same position findSelectionTheme gives an existing
    * one.
    */
   protected void ensureSelectionTheme(Layer layer,Rendition rendition) throws Exception {

      SelectionTheme selection_theme = findSelectionTheme(layer);
      if (selection_theme == null) {
         if (rendition == null) return;

         // No SelectionTheme was found on this layer.
         // Create a new SelectionTheme and add it to the
         // appropriate layer.
         selection_theme = new SelectionTheme(selectionThemeName);

         //setting selection
         selection_theme.setSelection(new Selection());

         //setting rendition
         selection_theme.setRendition(rendition);

         layer.getThemeList().insert(selection_theme,0);
      }
   }

   /**
    * Removes from the layer every feature whose key is in the shared selectionKeys list, then
    * empties the list.
    */
   protected void removeSelectedFeatures(Layer layer) throws Exception {
      int size = selectionKeys.size();
      for (int i=0; i<size; i++){
         layer.removeFeature((PrimaryKey)selectionKeys.elementAt(i));
      }
      selectionKeys.removeAllElements();
   }



   /** This method gets (or creates) an annotation layer for use by the selection tools.
    *
    * @param mapJ     The MapJ from which the layer is to be obtained.
    * @return	      The annotation layer.
    *
    */
   protected Layer getSelectionLayer(MapJ mapJ) throws Exception {

      // The selection layer is found by name, so every tool with the same selectionLayerName
      // shares one layer.
      Layer selectionLayer = mapJ.getLayers().getLayer(selectionLayerName);
      if (selectionLayer == null) {
         // Layer doesn't exist, so create it at index 0.
         selectionKeys.removeAllElements();	// The table doesn't exist.
         // The new layer goes in at index 0, above every other layer.
         selectionLayer = mapJ.getLayers().insert(dataProviderRef, tableDescHelper, 0, selectionLayerName);
      }
      return (selectionLayer);
   }


   // This method locates all of the recipient layers
   // (the layers where selection is performed) and
   // adds them to the selectableLayers vector
   protected void collectSelectableLayers(Layers layers, int lookAfter)
   {

      // Scanning starts at lookAfter + 1. Passing -1 scans every layer.
      for (int i = lookAfter +1; i < layers.size(); i++)
      {
         // Pass if the layer is not "selectable"
         Layer layer = layers.elementAt(i);
         // Because of short-circuit evaluation, only selectable layers are cleared. A layer is
         // collected only when clearLayerSelection returns true.
         if (layer.isSelectable() && this.clearLayerSelection(layer)){
            this.selectableLayers.addElement(layer);
         }
      }
   }

   // This method clears the selection theme - no highlight.
   protected boolean clearLayerSelection(Layer layer){

      boolean selectionCleared = false;

      // Find the selection theme (if it exists):
      SelectionTheme selection_theme = null;
      ThemeList tl = layer.getThemeList();
      if (tl != null)
         selection_theme = (SelectionTheme)tl.getTheme(selectionThemeName);


      // Clear and remove the selection theme
      if (selection_theme != null){
         selectionCleared = selection_theme.getSelection().clear();
         // The theme is removed as well as cleared, so ensureSelectionTheme has to build it again
         // before anything can be highlighted.
         tl.remove(selection_theme);
      }
      return selectionCleared;
   }



   /**
    * Reads one feature to test for emptiness, then rewinds. A set that is not rewindable is
    * wrapped first so that rewind can be called.
    */
   protected boolean isEmptyFeatureSet(FeatureSet featureSet) throws Exception {

      boolean rv;
      Feature f;

      // quick way to inspect if empty feature set
      // mark the set then rewind it
      if (!featureSet.isRewindable()) featureSet = new RewindableFeatureSet(featureSet);
      f = featureSet.getNextFeature();
      featureSet.rewind();
      rv = f == null;

      return(rv);
   }


   protected boolean isHiddenAtScale(Layer layer,double scale) {

      boolean visible = layer.isVisible();

      if (visible && layer.isZoomLayer()) {
         // The names are crossed: zoom_min holds getZoomMax and zoom_max holds getZoomMin. The
         // layer counts as visible only when zoomMin <= scale <= zoomMax. For example, with
         // zoomMin 1000 and zoomMax 50000, a scale of 60000 hides it.
         double zoom_min = layer.getZoomMax();
         double zoom_max = layer.getZoomMin();
         if (scale > zoom_min || scale < zoom_max) visible = false;
      }

      // In FULL mode a layer is never reported as hidden, whatever its visibility or zoom range.
      if (!visible && selectionMode != SelectionMode.FULL)
         return(true);

      return(false);
   }


   protected Rendition createSelectionRendition() {
      Rendition rtn = new RenditionImpl();
      //add themeOverrideColor as the default color for rendering.
      rtn.setValue(Rendition.FILL,this.themeOverrideColor);
      return(rtn);
   }


   /**
    * Builds the highlight from the first feature only and returns null for an empty set. The
    * finally block rewinds the set on every path, so the caller can read it again from the start.
    */
   protected Rendition buildSelectionRendition(FeatureSet featureSet) throws Exception {

      Rendition rtn = new RenditionImpl();

      try {

         Rendition combined_rendition = new RenditionImpl();

         Feature f = featureSet.getNextFeature();
         if (f == null) return(null);

         // The set's rendition is merged before the feature's own rendition.
         combined_rendition.merge(featureSet.getRendition());
         combined_rendition.merge(f.getRendition());

         int gt = 0;
         Geometry g = f.getGeometry();
         if (g != null) gt = g.getType();

         // Each geometry type sets only its own property. Any other type gives an empty rendition.
         switch (gt) {

            case Geometry.TYPE_POINT:
            rtn.setValue(Rendition.SYMBOL_FOREGROUND,resolveProperty(combined_rendition,Rendition.SYMBOL_FOREGROUND));
            break;

            case Geometry.TYPE_LINE:
            rtn.setValue(Rendition.STROKE,resolveProperty(combined_rendition,Rendition.STROKE));
            break;

            case Geometry.TYPE_REGION:
            rtn.setValue(Rendition.FILL,resolveProperty(combined_rendition,Rendition.FILL));
            Number opacity = (Number)combined_rendition.getValue(Rendition.FILL_OPACITY);
            // An explicit opacity of 0 would leave the highlight fill invisible, so it is raised
            // to 0.5. A null opacity is left unset.
            if (opacity != null && opacity.doubleValue() == 0) {
               rtn.setValue(Rendition.FILL_OPACITY,0.5);
            }
            break;

            // no geometry (or type 0): highlight stroke, fill and symbol
            case Geometry.TYPE_UNDEFINED:
            rtn.setValue(Rendition.STROKE,resolveProperty(combined_rendition,Rendition.STROKE));
            rtn.setValue(Rendition.FILL,resolveProperty(combined_rendition,Rendition.FILL));
            rtn.setValue(Rendition.SYMBOL_FOREGROUND,resolveProperty(combined_rendition,Rendition.SYMBOL_FOREGROUND));
            break;

            default:
            break;
         }


      }
      finally {
         featureSet.rewind();
      }

      return(rtn);
   }


   /**
    * A null value is looked up in the default rendition instead. A nested Rendition has its symbol
    * foreground resolved and written back into it, so the nested object is changed. A Color is
    * inverted and brightened. Any other value type throws ClassCastException.
    */
   private Object resolveProperty(Rendition rendition,Rendition.Property property) {

      Object rtn = rendition.getValue(property);

      if (rtn == null) {
         rtn = resolveProperty(RenditionImpl.getDefaultRendition(),property);
      }
      else if (rtn instanceof Rendition) {
         Rendition rslv_rendition = (Rendition)rtn;
         Object osfg = resolveProperty(rslv_rendition,Rendition.SYMBOL_FOREGROUND);
         rslv_rendition.setValue(Rendition.SYMBOL_FOREGROUND,osfg);
      }
      else {
         Color color = (Color)rtn;
         // For example, (200, 50, 0) inverts to (55, 205, 255), and brighter() turns that into
         // (78, 255, 255).
         rtn = new Color(255-color.getRed(),255-color.getGreen(),255-color.getBlue()).brighter();
      }

      return(rtn);
   }




   // SelectionToolSupport class definitions *****************************************************

   /** Support helper used to fire
    *  SelectionToolEvents to registered listeners
    *  @see SelectionToolEvent
    */
   protected class SelectionToolSupport extends ListenerSupport
   {

      SelectionToolSupport(Object source)
      {
         super(source);
      }

      /** Common implementation for firing SelectionToolsEvents
       */
      protected void fireSelectionToolEvent(Vector changedLayers)
      {
         Vector listeners;
         int i;

         // No event is sent when no layer changed.
         if (changedLayers == null || changedLayers.isEmpty())
			return;

         // Get a copy of the listeners
         synchronized (this)
         {
            if (super.listeners == null)
               return;
            // Listeners are copied under the lock, so a listener can add or remove listeners
            // during dispatch without disturbing the loop.
            listeners = (Vector) super.listeners.clone();
         }

         // copy the Vector of modified layers into an array
         Layer[] layersArray = new Layer[changedLayers.size()];
         for (i = 0; i < layersArray.length; i++)
            layersArray[i] = (Layer)changedLayers.elementAt(i);

         // construct a SelectionToolEvent to hold changed layers
         SelectionToolEvent evt = new SelectionToolEvent(this.getSource(), layersArray);

         // Send "event" to all listeners ...
         //
         for (i = 0; i < listeners.size(); i++)
            ((SelectionToolListener) listeners.elementAt (i)).selectionToolInvoked (evt);
      }
   }



}
