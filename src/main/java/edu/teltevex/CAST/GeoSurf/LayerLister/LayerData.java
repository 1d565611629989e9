package edu.teltevex.CAST.GeoSurf.LayerLister;

/** 
A LayerData object is a simple binding object for the information 
that is maintained on each layer.
*/

public class LayerData {

    // -------------------------- class varables --------------------------
	private String title = null;
	/**
	 * Every field may be null; nothing here checks or defaults the values.
	 */
	private String tableName = null;
	private String type = null;
	private String spatialSchemaName = null;
	private String metadataSchemaName = null;
	
    // -------------------------- constructors --------------------------

	public LayerData(String title, String spatialSchemaName, String tableName, String metadataSchemaName, String type){
		// The constructor order is title, spatial schema, table, metadata schema, type, which
		// differs from the field order; swapping two string arguments compiles silently.
		this.title = title;
		this.tableName = tableName;
		this.type = type;
		this.spatialSchemaName = spatialSchemaName;
		this.metadataSchemaName = metadataSchemaName;
	}//end constructor
    
    // -------------------------- Getting/setting valiable methods --------------------------
	public String getTitle(){
		return title;
	}//end getTitle
	
	public String getTableName(){
		return tableName;
	}//end getTableName

	public String getType(){
		return type;
	}//end getType
	
	public void setTitle(String title){
		this.title = title;
	}//end setTitle
	
	public void setTableName(String tableName){
		this.tableName = tableName;
	}//end setTableName
	
	public void setType(String type){
		this.type = type;
	}//end setType

	/**
	 * Setters allow any value, including null, with no validation against the other fields.
	 */
	public void setSpatialSchemaName(String spatialSchemaName){
		this.spatialSchemaName = spatialSchemaName;
	}//end setSpatialSchemaName
	
	public void setMetadataSchemaName(String metadataSchemaName){
		this.metadataSchemaName = metadataSchemaName;
	}//end setMetadataSchemaName
	
	/**
	 * Returns whatever was last set, possibly null.
	 */
	public String getSpatialSchemaName(){
		return spatialSchemaName;
	}//end getSpatialSchemaName
	
	public String getMetadataSchemaName(){
		return metadataSchemaName;
	}// end getMetadataSchemaName
}//end class
