package com.zalberio.graphics.text;

import com.zalberio.util.ParamList;

import java.io.Serializable;

/**
 * Priorities compare group first, then intra layer priority.
 */
public class LabelPriority implements Serializable{
 
  /** 
   * The priority parameter is comprised of two parts: groupPriority and intraLayerPriority.  If a group
   * is present, it will always take precedence, but you can save time here by assigning 0 to layers not
   * belonging to a group, and directly assigning the layer's priority to intraLayerPriority.
  **/
 
  private int groupPriority;
  private double intraLayerPriority;
 
  private boolean priorityCumulative;
  private boolean intraLayerPriorityCumulative;
  private static final String GROUP_PRIORITY_KEY = "groupPriority";
  private static final String INTRA_LAYER_PRIORITY_KEY = "intraLayerPriority";
 
 
  /**
   * Creates a new LabelPriority instance
   * @param groupPriority priority of the labels to be created, or the priority of the group those labels
     * belong to. "0" means "lowest priority".
   */
  public LabelPriority(int groupPriority){
   this(groupPriority, 0.0);
  }
  
  /**
   * Create a LabelPriority object with non-zero intraLayerPriority.
   */
  public LabelPriority(int groupPriority, double intraLayerPriority) {
      this.init(groupPriority, intraLayerPriority, false, false);
  }
  
  /**
   * Creates a new LabelPriority instance with values
   */
  public LabelPriority(
    int groupPriority,
    double intraLayerPriority,
    boolean priorityCumulative,
    boolean intraLayerPriorityCumulative){
  
    init(
      groupPriority, 
      intraLayerPriority,
      priorityCumulative,
      intraLayerPriorityCumulative);
  }
 
  /**
   * Constructor
   * 
   * @param paramList
   */
  public LabelPriority(ParamList paramList) throws Exception{
    loadParams(paramList);
  }

  void init(
    int groupPriority,
    double intraLayerPriority,
    boolean priorityCumulative,
    boolean intraLayerPriorityCumulative){
 
    this.groupPriority = groupPriority;
    this.intraLayerPriority = intraLayerPriority;
 
    this.priorityCumulative = priorityCumulative;
    this.intraLayerPriorityCumulative = intraLayerPriorityCumulative;
  }
  
  /**
   * Only the two priorities are read, with 0 when a key is absent; the cumulative flags stay as
   * they were.
   */
  void loadParams(ParamList p) throws Exception{
    groupPriority = p.getInt(GROUP_PRIORITY_KEY,0);
    intraLayerPriority = p.getDouble(INTRA_LAYER_PRIORITY_KEY,0);
  }
 
  /**
   * Only the two priorities are written, so the cumulative flags are lost after a round trip
   * through a ParamList.
   */
  public ParamList getParamList() {
    ParamList params = new ParamList();
    
    params.put(GROUP_PRIORITY_KEY,groupPriority);
    params.put(INTRA_LAYER_PRIORITY_KEY,intraLayerPriority);
    
    return params;
  }
  
  /**
   * @return priority, or the priority of the group those labels
     * belong to. "0" means "lowest priority".
   */
  public int getGroupPriority(){
    return groupPriority;
  }
 
  /**
   * Sets the group priority
   * @param groupPriority priority of the labels to be created, or the priority of the group those labels
     * belong to. "0" means "lowest priority".
   */
  public void setGroupPriority(int groupPriority){
    this.groupPriority = groupPriority;
  }
 
  /**
   * @return priority used to prioritize labels within a layer.
   */
  public double getIntraLayerPriority(){
    return intraLayerPriority;
  }
 
  /**
   * Sets the priority used to prioritize labels within a layer.
   */
  public void setIntraLayerPriority(double intraLayerPriority){
    this.intraLayerPriority = intraLayerPriority;
  }
 
  /**
   * Gets the value of priorityCumulative.
   * @return the value of priorityCumulative
   */
  public boolean isPriorityCumulative(){
    return priorityCumulative;
  }
 
  /**
   * Gets the value of intraLayerPriorityCumulative.
   * @return the value of intraLayerPriorityCumulative
   */
  public boolean isIntraLayerPriorityCumulative(){
    return intraLayerPriorityCumulative;
  }
  
  public int compareTo(LabelPriority labelPriority){
  	// Subtracting ints can overflow when the priorities have opposite signs and large size, giving
  	// the wrong sign.
  	int result = groupPriority - labelPriority.getGroupPriority();
	if(result == 0){
		// Intra layer priorities are compared as doubles, so priorities less than 1 apart
		// still order, as 2.9 against 2.0 gives a positive result.
		result = Double.compare(intraLayerPriority, labelPriority.getIntraLayerPriority());
	}
	return result;
  }
}
