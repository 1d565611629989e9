/*
 * Carries a layer control action as an EventObject with an int id taken from the constants below.
 * The dispatcher creates one for each click, button or map change and passes the same instance to
 * each listener in turn.
 */
package com.zalberio.beans.layercontrol;

import java.util.EventObject;

public class LayerControlEvent extends EventObject
{
	//------------------------------------
	// Event id's
	//------------------------------------
	public final static int LAYER_VISIBLE_EVENT        = 100;
	public final static int LAYER_AUTOLABEL_EVENT      = 102;
  public final static int LAYER_MOVE_UP_EVENT        = 103;
  public final static int LAYER_MOVE_DOWN_EVENT      = 104;
  public final static int LAYER_OK_EVENT             = 105;
  public final static int LAYER_CANCEL_EVENT         = 106;
  public final static int LAYER_ADD_EVENT            = 107;
  public final static int LAYER_REMOVE_EVENT         = 108;
  public final static int LAYER_SELECTED             = 109;
  public final static int LAYER_APPLY_EVENT          = 110;
  public final static int LAYER_DISPLAY_EVENT        = 111;
  public final static int LAYER_LABEL_EVENT          = 112;
  public final static int LAYER_SELECTABLE_EVENT     = 113;
  public final static int LAYER_THEME_EVENT          = 114;
  public final static int LAYER_EDIT_EVENT           = 115;
  public final static int LAYERCONTROL_CHANGES_APPLY = 200;
  /**
   * Sent by the dispatcher when layers, feature themes or label themes change outside the control.
   */
  public final static int LAYERS_CHANGED_EXTERNAL    = 300;

  private int eventId = 0;
  

  /**
  *  Construct a LayerControlEvent
  */
  public LayerControlEvent(Object source, int id) {
    super(source);
    eventId = id;
  }

    /**
     *  Gets the id of the event.
     *  @return The id of this LayerControlEvent.
     */
    public int getID()
    {
        return eventId;
    }

    /**
     *  Sets the id of the event.
     *  @param id The id of the event
     */
    public void setID(int id)
    {
        // Because the dispatcher shares one event among its listeners, an id changed here is seen
        // by every listener called afterwards.
        this.eventId = id;
    }
}
