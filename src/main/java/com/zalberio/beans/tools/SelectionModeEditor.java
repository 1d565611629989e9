package com.zalberio.beans.tools;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/** A class for editing the property whose
 *  <code>setSelectionMode</code> distinguishes the behavior of the selection tool.
 *  The mode in the selection tool can be specified as any of the three following options :
 *  <dl>
 *  <dt>SelectionMode.FIRST</dt>
 *  <dd>Selects features on the first selectable layer.</dd>
 *  <dt>SelectionMode.FULL</dt>
 *  <dd>Selects features on all selectable layers.</dd>
 *  <dt>SelectionMode.VISIBLE</dt>
 *  <dd>Selects features on all visible selectable layers.</dd>
 *
 *  </dl>
 *
 * <p><b>See Also:</b>
 * <blockquote><b>
 * <p>{@link SelectionMapTool}
 * </b></blockquote>
 */
public class SelectionModeEditor extends PropertyEditorSupport {

   private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

   int index;


   protected static String[] tags = {
                resources.getString("Visible_Selectable_Layers"),
                resources.getString("All_Selectable_Layers"),
                resources.getString("First_Selectable_Layer")
             };

   protected static String[] constantNames = {"VISIBLE","FULL","FIRST"};



   public SelectionModeEditor() {
      index = 0;
   }


   /**
    * Set the selection mode. The mode can be any of the three following options: <BR><OL>
    * <LI>SelectionMode.FIRST</LI>
    * <LI>SelectionMode.FULL</LI>
    * <LI>SelectionMode.VISIBLE</LI></OL>
    */
   public void setValue(Object mode) {
      SelectionMode m = (SelectionMode)mode;
      // The mode's int value becomes the editor's index. This relies on VISIBLE=0, FULL=1, FIRST=2
      // matching the order of the tags.
      index = m.getValue();
   }


   public Object getValue() {
      
      switch(index){
         case 0:
         return SelectionMode.VISIBLE;         
         case 1:
         return SelectionMode.FULL;
         case 2:
         return SelectionMode.FIRST;
         default:
         // Any index outside 0 to 2 is read back as VISIBLE.
         return SelectionMode.VISIBLE;
      }
      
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
      // Produces source text such as "com.zalberio.beans.tools.SelectionMode.FULL".
      return "com.zalberio.beans.tools.SelectionMode."+constantNames[index];
   }
}
