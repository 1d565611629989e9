package com.zalberio.beans.tools;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/** A class for editing the property whose
 *  <code>setSelectionThemeType</code> defines the type of theme override to be used
 *  when displaying selections.
 *  The type can be any of the three following options :
 *  <dl>
 *  <dt>SelectionMapTool.SELECTIONTHEME_DEFAULT</dt>
 *  <dd>Selection displays in the default color.</dd>
 *  <dt>SelectionMapTool.SELECTIONTHEME_OVERRIDE</dt>
 *  <dd> Selection displays with the "themeOverrideColor" fill color
 *  <br>
 *  <dt>SelectionMapTool.SELECTIONTHEME_NONE</dt>
 *  <dd>Selection doesn't display.</dd>
 *
 *  </dl>
 *
 * <p><b>See Also:</b>
 * <blockquote><b>
 * <p>{@link SelectionMapTool}
 * </b></blockquote>
 */
public class SelectionThemeTypeEditor extends PropertyEditorSupport {

   private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

   int index;

   protected static String[] tags = {
                resources.getString("Default"),
                resources.getString("Override"),
                resources.getString("None")
             };

   protected static String[] constantNames = {"SELECTIONTHEME_DEFAULT","SELECTIONTHEME_OVERRIDE","SELECTIONTHEME_NONE"};


   public SelectionThemeTypeEditor() {
      index = 0;
   }


   /** The setValue method allows the property editor to change
    * its property value.  The method is indirectly called by the property editor
    * when a user selects a new type.  For example, the user might make a selection
    * from a choice/drop-down list.
    <br> Modifies the selectionThemeType property.
    * <br> <b>Constraints:</b>
    * <br> Accepts any of the following values:
    * <br> SelectionMapTool.SELECTIONTHEME_DEFAULT
    * <br> SelectionMapTool.SELECTIONTHEME_OVERRIDE
    * <br> SelectionMapTool.SELECTIONTHEME_NONE
    * @param type the desired selection theme type.
    */

   public void setValue(Object type) {
      // Requires an Integer, or a ClassCastException is thrown. The value is used directly as the
      // index, so it only works when the constants 0, 1 and 2 line up with the tag order.
      index = ((Integer)type).intValue();
   }

   public Object getValue() {
      return new Integer(index);
   }

   public String[] getTags() {
      return tags;
   }

   public String getAsText() {
      return tags[index];
   }

   public void setAsText(String tag) {
      // A tag that matches nothing leaves the index unchanged and fires no event.
      for (int i = 0; i < tags.length; ++i) {
         if (tag.equals(tags[i])) {
            index = i;
            firePropertyChange();
            break;
         }
      }
   }


   public String getJavaInitializationString() {
      // Produces source text such as
      // "com.zalberio.beans.tools.SelectionMapTool.SELECTIONTHEME_NONE".
      return "com.zalberio.beans.tools.SelectionMapTool."+constantNames[index];
   }
}
