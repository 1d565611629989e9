package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality.Dq;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Distribution.IdDi;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.EntityAttributes.Ea;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification.Id;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.MetadataReference.Mr;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialDataOrganization.Do;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialReference.Sr;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.User.UserDefined;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedList;

/** The SMMSMetadata class collects together all of the metadata branches into a single class for input/output */
public class SMMSMetadata implements Serializable {
	Id id;
	Dq dataQuality;
	Do spatialDataOrganization;
	Sr spatialReference;
	Ea entityAttributes;
	LinkedList idDiList;
	Mr metadataReference;
	LinkedList userDefinedList;
	
	/** Class constructor for the SMMSMetadata class.  Initializes an SMMSMetadata object. */
	public SMMSMetadata(){
		// Single-valued branches start as null and mean "absent" everywhere in this class. The two
		// lists start empty, and no method ever sets them to null.
		id = null;					
		dataQuality = null;			
		spatialDataOrganization = null;
		spatialReference = null;	
		entityAttributes = null;	
		idDiList = new LinkedList();
		metadataReference = null;	
		userDefinedList = new LinkedList();
	}
	/** Method to read a database and use the parse methods of the classes in the branches to load records into the SMMSMetadata class.
	 * @param database The database connection to read from
	 * @param schema Schema name
	 * @param id Dataset identifier of the metadata to read
	 */
	public void read(SQL database, String schema,int id){
		// Loads one dataset's branches in a fixed order. Lists are appended to and never cleared,
		// so calling read twice on the same object doubles the IdDi and UserDefined entries.
		SQLResult result_id;		
		SQLResult result_dq;		
		SQLResult result_do;
		SQLResult result_sr;		
				
		SQLResult result_id_di;
		SQLResult result_mr;
		SQLResult result_user_defined;
		
		// Each branch query is closed before the next is opened. For a single-valued branch, every
		// matching row builds a new object, so when several rows share the DATASET_ID the last one
		// read is kept.
		result_id = database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".ID where DATASET_ID=").append(id).toString());		
		while(result_id.next()){
			this.id = new Id();			
			this.id.parse(database, schema, result_id);
		}
		result_id.close();
		result_dq = database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".DQ where DATASET_ID=").append(id).toString());
		while(result_dq.next()){
			dataQuality = new Dq();			
			dataQuality.parse(database, schema, result_dq);
		}
		result_dq.close();
		result_do =database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".DO where DATASET_ID=").append(id).toString());
		while(result_do.next()){
			spatialDataOrganization = new Do();
			spatialDataOrganization.parse(database, schema, result_do);
		}
		result_do.close();
		result_sr = database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".SR where DATASET_ID=").append(id).toString());
		while(result_sr.next()){
			spatialReference = new Sr();			
			spatialReference.parse(database, schema, result_sr);
		}
		result_sr.close();
		
		// Unlike the other branches, Ea is always created here, even when the dataset has no
		// entity attribute rows. After read it is never null, so later checks go by its overview
		// list size rather than by null.
		entityAttributes = new Ea();
		entityAttributes.parse(database, schema, id);
		
		result_id_di = database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".ID_DI where DATASET_ID=").append(id).toString());
		while(result_id_di.next()){
			IdDi idDi = new IdDi();
			idDi.parse(database, schema, result_id_di);
			idDiList.add(idDi);
		} 
		result_id_di.close();
		result_mr = database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".MR where DATASET_ID=").append(id).toString());
		while(result_mr.next()){
			metadataReference = new Mr();
			metadataReference.parse(database, schema, result_mr);
		}
		result_mr.close();
		result_user_defined = database.executeQuery(new StringBuffer().append("select * from ").append(schema).append(".USER_DEFINED where DATASET_ID=").append(id).toString());
		
		while(result_user_defined.next()){
			UserDefined userDefined = new UserDefined();
			userDefined.parse(database, schema, result_user_defined);
			userDefinedList.add(userDefined);
		}
		result_user_defined.close();
	}
	/** Method to write a database and use the write methods of the classes in the branches to write entries to the database from the SMMSMetadata class.
	 * @param database The database connection to write into
	 * @param schema Schema name
	 */
	public void write(SQL database, String schema){
		// Id must be written first, because the value it returns is passed to every other branch
		// as their dataset key. If there is no Id branch, the other branches are written with key
		// 0.
		int id=0;
		if(this.id != null) id = this.id.write(database, schema);
		if(dataQuality !=null) dataQuality.write(database, schema, id);
		if(spatialDataOrganization != null) spatialDataOrganization.write(database, schema, id);
		if(spatialReference != null) spatialReference.write(database, schema, id);
		if(entityAttributes != null) entityAttributes.write(database, schema, id);
		// Distribution entries are written in list order, after the single-valued branches and
		// before the metadata reference.
		for(int i=0;i<idDiList.size();i++){
			((IdDi)idDiList.get(i)).write(database, schema, id);
		}
		if(metadataReference != null) metadataReference.write(database, schema, id);
		for(int i=0;i<userDefinedList.size();i++){
			((UserDefined)userDefinedList.get(i)).write(database, schema, id);
		}		
	}
	/** prints the SMMSMetadata class to the standard output with the branch titles printed. 
	 * @param indent A String of various tabs to indent the metadata. 
	 */
	public void print(String indent){
		if(id != null){
			System.out.println("Identification");
			id.print(indent);
		}
		if(dataQuality !=null){
			System.out.println("Data Quality");
			dataQuality.print(indent);
		}
		if(spatialDataOrganization != null){
			System.out.println("Spatial Data Organization");
			spatialDataOrganization.print(indent);
		}
		if(spatialReference != null){
			System.out.println("Spatial Reference");
			spatialReference.print(indent);
		}
		// Ea is printed only when it has overview entries. Because read always creates Ea, a null
		// check alone would print an empty section.
		if(entityAttributes != null)
			if(entityAttributes.getEaOverviewListSize() > 0 || entityAttributes.getEaOverviewListSize() > 0){
				System.out.println("Entity Attributes");
				entityAttributes.print(indent);
		}
		if(idDiList.size() > 0){
			System.out.println("Distribution");
			for(int i=0;i<idDiList.size();i++){
				((IdDi)idDiList.get(i)).print(indent);
			}
		}
		if(metadataReference != null){
			System.out.println("Metadata Reference");
			// The metadata reference is the only branch printed with one extra tab in front of the
			// given indent.
			metadataReference.print(new StringBuffer().append("\t").append(indent).toString());
		}
		if(userDefinedList.size() > 0){
			System.out.println("User");
			for(int i=0;i<userDefinedList.size();i++){
				((UserDefined)userDefinedList.get(i)).print(indent);
			}
		}
	}
	
	public String toString(){
		return toString("");
	}
	/**
	 * Builds the same sections as print in the same order, each under a heading line, and returns
	 * them instead of writing to standard output.
	 */
	public String toString(String indent){
		String text = new String();
		
		if(id != null){
			text = text.concat("Identification\n");
			text = text.concat(id.toString(indent));
		}
		if(dataQuality !=null){
			text = text.concat("Data Quality\n");
			text = text.concat(dataQuality.toString(indent));
		}
		if(spatialDataOrganization != null){
			text = text.concat("Spatial Data Organization\n");
			text = text.concat(spatialDataOrganization.toString(indent));
		}
		if(spatialReference != null){
			text = text.concat("Spatial Reference\n");	
			text = text.concat(spatialReference.toString(indent));
		}
		if(entityAttributes != null)		{	
			if(entityAttributes.getEaOverviewListSize() > 0 || entityAttributes.getEaOverviewListSize() > 0){
				text = text.concat("Entity Attributes\n");
				text = text.concat(entityAttributes.toString(indent));
			}
		}
		if(idDiList.size() > 0){
			text = text.concat("Distribution\n");
			for(int i=0;i<idDiList.size();i++){
				text = text.concat(((IdDi)idDiList.get(i)).toString(indent));
			}
		}
		if(metadataReference != null){
			text = text.concat("Metadata Reference\n");
			text = text.concat(metadataReference.toString(indent));
		}
		if(userDefinedList.size()>0){
			text = text.concat("User\n");
			for(int i=0;i<userDefinedList.size();i++){
				text = text.concat(((UserDefined)userDefinedList.get(i)).toString(indent));
			}
		}
		
		return text;
	}
	
	/** Returns a String with the metadata formatted as FGDC text
	 * @return The metadata formatted as FGDC text
	 */
	public String toFGDCString(){
		return toFGDCString("");
	}	

	public String toFGDCString(String indent){
		String text = new String();
		if(id != null){
			text += new StringBuffer().append(id.getCi().getRow().get("TITLE")).append("\n\n").toString();
			text += id.toFGDCString(indent);
		}
		if(dataQuality !=null){
			text += dataQuality.toFGDCString(indent);
		}
		if(spatialDataOrganization != null){
			text += spatialDataOrganization.toFGDCString(indent);
		}
		if(spatialReference != null){
			text += spatialReference.toFGDCString(indent);
		}
		if(entityAttributes != null)		{
			if(entityAttributes.getEaOverviewListSize() > 0 || entityAttributes.getEaOverviewListSize() > 0){
				text += entityAttributes.toFGDCString(indent);
			}
		}
		for(int i=0;i<idDiList.size();i++){
			text += ((IdDi)idDiList.get(i)).toFGDCString(indent);
		}
		if(metadataReference != null){
			text += metadataReference.toFGDCString(indent);
		}
		return text;			
	}
	/** Returns a String with the metadata formated into HTML for presentment with a web browser.
	 * @return The metadata formated into HTML
	 */
	public String toFGDCHTMLString(){
		return toFGDCHTMLString("");
	}	

	/**
	 * Wraps the same branch order as the FGDC text in a minimal HTML page. The title appears both
	 * in the head and as an H1, and both are skipped when there is no Id branch.
	 */
	public String toFGDCHTMLString(String indent){
		String text = new String();
		
		text += "<HTML>";
		text += "<HEAD>";
		if(id != null){
			text += new StringBuffer().append("<TITLE>").append(id.getCi().getRow().get("TITLE")).append("</TITLE>").toString();
		}
		
		text += "</HEAD>";
		text += "<BODY>";
		
		if(id != null){
			text += new StringBuffer().append("<H1>").append(indent).append(id.getCi().getRow().get("TITLE")).append("</H1><BR><BR>").toString();
			text += id.toFGDCHTMLString(indent);
		}
		if(dataQuality !=null){
			text += dataQuality.toFGDCHTMLString(indent);
		}
		if(spatialDataOrganization != null){
			text += spatialDataOrganization.toFGDCHTMLString(indent);
		}
		if(spatialReference != null){
			text += spatialReference.toFGDCHTMLString(indent);
		}
		if(entityAttributes != null){
			if(entityAttributes.getEaOverviewListSize() > 0 || entityAttributes.getEaOverviewListSize() > 0){
				text += entityAttributes.toFGDCHTMLString(indent);
			}
		}
		for(int i=0;i<idDiList.size();i++){
			text += ((IdDi)idDiList.get(i)).toFGDCHTMLString(indent);
		}
		if(metadataReference != null){
			text += metadataReference.toFGDCHTMLString(indent);
		}
		text += "</BODY>";
		text += "</HTML>";
		
		return text;			
	}

	/** Method to clear the primary keys of all the metadata branches. */
	public void clearPrimaryKeys(){
		// Clears the keys so the same object can be written again as new rows. Only branches that
		// are present are visited.
		if(id != null) id.clearPrimaryKeys();
		if(dataQuality !=null) dataQuality.clearPrimaryKeys();
		if(spatialDataOrganization != null) spatialDataOrganization.clearPrimaryKeys();
		if(spatialReference != null) spatialReference.clearPrimaryKeys();
		// The Ea keys are cleared only when its overview list is non-empty, matching the condition
		// the output methods use to decide whether Ea is shown.
		if(entityAttributes != null)
			if(entityAttributes.getEaOverviewListSize() > 0 || entityAttributes.getEaOverviewListSize() > 0)
				entityAttributes.clearPrimaryKeys();
		for(int i=0;i<idDiList.size();i++){
			((IdDi)idDiList.get(i)).clearPrimaryKeys();
		}
		if(metadataReference != null) metadataReference.clearPrimaryKeys();
		for(int i=0;i<userDefinedList.size();i++){
			((UserDefined)userDefinedList.get(i)).clearPrimaryKeys();
		}		
	}
	/** Returns the Id branch of the metadata.
	 * @return The Id branch of the metadata
	 */
	public Id getId(){
		return id;
	}
	/** Sets the Id branch of the metadata.
	 * @param id The Id branch of the metadata
	 */
	public void setId(Id id){
		this.id = id;
	}
	/** Returns the Dq branch of the metadata
	 * @return The Dq branch of the metadata
	 */
	public Dq getDq(){
		return dataQuality;
	}
	/** Sets the Dq branch of the metadata
	 * @param dq The Dq branch of the metadata
	 */
	public void setDq(Dq dq){
		dataQuality = dq;
	}
	/** Returns the spatialDataOrganization branch of the metadata
	 * @return The spatialDataOrganization branch of the metadata
	 */
	public Do getDo(){
		return spatialDataOrganization;
	}
	/** Sets the spatialDataOrganization branch of the metadata
	 * @param sdo The spatialDataOrganization branch of the metadata
	 */
	public void setDo(Do sdo){
		spatialDataOrganization = sdo;
	}
	/** Returns the spatialReference branch of the metadata
	 * @return The spatialReference branch of the metadata
	 */
	public Sr getSr(){
		return spatialReference;
	}
	/** Sets the spatialReference branch of the metadata
	 * @param sr The spatialReference branch of the metadata
	 */
	public void setSr(Sr sr){
		spatialReference = sr;
	}
	/** Returns the entityAttributes branch of the metadata
	 * @return The entityAttributes branch of the metadata
	 */
	public Ea getEa(){
		return entityAttributes;
	}
	/** Sets the entityAttributes branch of the metadata
	 * @param ea The entityAttributes branch of the metadata
	 */
	public void setEa(Ea ea){
		entityAttributes = ea;
	}
	/** Returns a branch of IdDi (Identification/distribution) from an index into this list of branches
	 * @param index The index of the desired branch
	 * @return A branch of IdDi (Identification/distribution) from an index into this list of branches
	 */
	public IdDi getIdDi(int index){
		return (IdDi)idDiList.get(index);
	}
	/** Returns the number of IdDi branches in the SMMSMetadata class
	 * @return The number of IdDi branches in the SMMSMetadata class
	 */
	public int getIdDiListSize(){
		return idDiList.size();
	}
	/** Add and IdDi branch into the list of IdDI branches
	 * @param idDi The IdDi branch of the metadata
	 */
	public void addIdDi(IdDi idDi){
		idDiList.add(idDi);
	}
	/** Returns the metadataRefrence branch of the metadata
	 * @return metadataReference branch of the metadata
	 */
	public Mr getMr(){
		return metadataReference;
	}
	/** Sets the metadataReference branch of the metadata
	 * @param mr The metadataRefrence branch of the metadata
	 */
	public void setMr(Mr mr){
		metadataReference = mr;
	}
	/** Returns the UserDefined branch of the metadata that corresponds to a label string.
	 * @param label The Label of the UserDefined branch
	 * @return The UserDefined branch of the metadata that corresponds to a label string,
	 * or null if there is none.
	 */
	public UserDefined getUserDefined(String label){
		for(int i=0;i<getUserDefinedListSize();i++){
			// Every UserDefined entry scanned must have a String LABEL. A null label throws a
			// NullPointerException before a later match can be reached. The first match wins.
			if(((String)getUserDefined(i).get("LABEL")).equals(label))
				return getUserDefined(i);
		}
		return null;
	}
	/** Returns a UserDefined branch from an index in the list of UserDefined branches
	 * @param index Index of the UserDefined branch
	 * @return The UserDefined branch from an index in the list of UserDefined branches
	 */
	public UserDefined getUserDefined(int index){
		return (UserDefined)userDefinedList.get(index);
	}
	/** Returns the number of UserDefined branches in the metadata
	 * @return The number of UserDefined branches in the metadata
	 */
	public int getUserDefinedListSize(){
		return userDefinedList.size();
	}
	/** Adds a UserDefined branch to the metadata
	 * @param userDefined The UserDefined branch to add to the metadata
	 */
	public void addUserDefined(UserDefined userDefined){
		userDefinedList.add(userDefined);
	}	
	/** Searches the SMMSMetadata class for a UserDefined branch with a given label value and returns the value
	 * from the USER_DEFINED table (The value, not the User Defined label)
	 * @param Label The label used to find the correct UserDefined value
	 * @return The value from the USER_DEFINED table (The value, not the User Defined label)
	 */
	public String getUserDefinedString(String Label){
		// Returns null both when no label matches and when the matching entry has no TEXT_VALUE.
		for(int i=0;i<getUserDefinedListSize();i++){
			if(getUserDefined(i).get("LABEL").equals(Label))
				return (String)getUserDefined(i).get("TEXT_VALUE"); 
		}
		return null;
	}
	/** Searches the SMMSMetadata class for a UserDefined branch with a given label value and returns the value
	 * from the USER_DEFINED table (The value, not the User Defined label)
	 * @param Label The label used to find the correct UserDefined value
	 * @return The value from the USER_DEFINED table (The value, not the User Defined label)
	 */
	public int getUserDefinedInt(String Label){
		// Returns 0 when no label matches, which cannot be told apart from a stored 0.
		// NUMBER_VALUE must hold an Integer, or the cast throws.
		for(int i=0;i<getUserDefinedListSize();i++){
			if(getUserDefined(i).get("LABEL").equals(Label))
				return ((Integer)getUserDefined(i).get("NUMBER_VALUE")).intValue(); 
		}
		return 0;
	}
	/** Searches the SMMSMetadata class for a UserDefined branch with a given label value and returns the value
	 * from the USER_DEFINED table (The value, not the User Defined label)
	 * @param Label The label used to find the correct UserDefined value
	 * @return The value from the USER_DEFINED table (The value, not the User Defined label)
	 */
	public double getUserDefinedDouble(String Label){
		for(int i=0;i<getUserDefinedListSize();i++){
			if(getUserDefined(i).get("LABEL").equals(Label)){
				// NUMBER_VALUE may come back as either Double or Integer, so the Double cast is
				// tried first and an Integer is widened on failure. 0 means no label matched.
				try{
					return ((Double)getUserDefined(i).get("NUMBER_VALUE")).doubleValue();
				}
				catch(ClassCastException ce){
					return ((Integer)getUserDefined(i).get("NUMBER_VALUE")).intValue(); 
				}
			}
		}
		return 0;
	}
	/** Method used by the subclasses of SMMSMetadata for formatting and prining specific metadata branches
	 * @param row The DataRow with the metadata values
	 * @param indent A String of tabs to indent the metadata entres
	 * @param text The Text of the current entry
	 * @param attribute The name of the metadata value in the row
	 * @param lineSeparator The line separator for the entry
	 * @return The formatted entry, or an empty String if the row has no value for the attribute
	 */
	public static String line(DataRow row, String indent, String text, String attribute, String lineSeparator){
		// With a null attribute the result is a heading: indent, text and separator with no colon.
		// With an attribute whose value is missing, the entry is dropped entirely and "" is
		// returned.
		if(attribute != null)
			if(row.get(attribute)== null) return "";
		String string = new String();
		string = string.concat(new StringBuffer().append(indent).append(text).toString());
		if(attribute != null){
			string = string.concat(": ");
			if(row.get(attribute)!= null){
				// java.sql.Date and java.sql.Time are both subclasses of java.util.Date, so they
				// must be tested before the java.util.Date branch or they would never be reached.
				if(row.get(attribute) instanceof java.sql.Date){
					Calendar calendar = Calendar.getInstance();
					calendar.setTime((java.util.Date)row.get(attribute));
					string = string.concat(new java.text.SimpleDateFormat("yyyyMMdd").format(calendar.getTime())); // FGDC calendar date
				}
				else if(row.get(attribute) instanceof java.sql.Time){
					// Time values are written as HHMMSS with each part padded to two digits. For
					// example, 9:05:07 becomes "090507".
					Calendar calendar = Calendar.getInstance();
					calendar.setTime((java.util.Date)row.get(attribute));
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					int second = calendar.get(Calendar.SECOND);					
					String hour_string = Integer.toString(hour);
					String minute_string = Integer.toString(minute);
					String second_string = Integer.toString(second);
					if(hour_string.length()==1) hour_string = new StringBuffer().append("0").append(hour_string).toString();
					if(minute_string.length()==1) minute_string = new StringBuffer().append("0").append(minute_string).toString();
					if(second_string.length()==1) second_string = new StringBuffer().append("0").append(second_string).toString();
					string = string.concat(new StringBuffer().append(hour_string).append(minute_string).append(second_string).toString());
				}
				else if(row.get(attribute) instanceof java.util.Date){
					Calendar calendar = Calendar.getInstance();
					calendar.setTime((java.util.Date)row.get(attribute));
					string = string.concat(new java.text.SimpleDateFormat("yyyyMMdd").format(calendar.getTime())); // FGDC calendar date
				}
				else if(row.get(attribute) instanceof java.util.Calendar){
					Calendar calendar =  (Calendar)row.get(attribute);
					string = string.concat(new java.text.SimpleDateFormat("yyyyMMdd").format(calendar.getTime())); // FGDC calendar date
				}
				else if(row.get(attribute) instanceof java.lang.Double){
					string = string.concat(new StringBuffer().append(row.get(attribute)).toString());
				}
				else if(row.get(attribute) instanceof java.lang.Integer){
					string = string.concat(new StringBuffer().append(row.get(attribute)).toString());
				}
				else if(row.get(attribute) instanceof String){
					// Each embedded newline in a string value is followed by the indent plus one
					// tab, so continuation lines sit one level deeper than the entry.
					string = string.concat(new StringBuffer().append(((String)row.get(attribute)).replaceAll("\n",new StringBuffer().append("\n").append(indent).append("\t").toString())).toString());
				}
			} 			
		}
		string = string.concat(new StringBuffer().append(lineSeparator).toString());
		return string;
	}
	/** A static method for testing the class */
	public static void main(String[] args){
		SMMSMetadata smmsMetadata = new SMMSMetadata();
		
		// Runs read and the HTML output against one fixed dataset, then closes the connection
		// pool.
		SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);
		String schema = "smmsmeta";
		int id = 3;
		smmsMetadata.read(database, schema, id);
		
		System.out.println(smmsMetadata.toFGDCHTMLString(""));
		
		database.closePool();
	}

}
