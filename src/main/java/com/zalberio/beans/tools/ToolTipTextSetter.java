package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;

/** The ToolTipTextSetter interface describes a contract for classes wishing to set
* the ToolTip text for a MapTool on demand.
*
* @see javax.swing.JComponent#setToolTipText
* @see MapTool
*/
public interface ToolTipTextSetter {
   
   /** Called by the MapTool to retrieve the ToolTip text.
    * 
    * @param event the mouse event
    */ 
   public String getToolTipText(MapMouseEvent event);   
}
