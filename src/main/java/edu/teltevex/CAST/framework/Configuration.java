package edu.teltevex.CAST.framework;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

//***************************************************************************
/**
* Class describes and implements access to configuration items for application
* Stores the items in a static table allowing global access as required
*/
//***************************************************************************

public class Configuration
{
    /** Hash in which configuration data read will be stored */
    public static Hashtable configurationDataTable;

    /** Hash in which configuration data read will be stored */
    private Hashtable newHash;

    /** Configuration file name for this configuration data */
    private String configurationFileName;
    
    /** Configuration file URL for this configuration data */
    private URL configurationURL;

    /** Handle to host applet, when operating as applet.  Or null when operating
     * as a stand alone application. */
    public  static JApplet applet=null;

    /** Indicates that the configuration information will be accessed via a URL*/
    static int URL_MODE=0;
    /** Indicates that the configuration information will be accessed via a file name */
    static int FILE_MODE=1;
    /** Indicates whether information is to be accessed via a filename or a URL */
    private static int mode;

    //-----------------------------------------------------------------------
    /**
    * Reads the configuration file and makes its contents the table used by
    * all classes
    */
    //-----------------------------------------------------------------------
    public Configuration(String configFile){

	configurationFileName=configFile;
	mode=FILE_MODE;
	newHash=new Hashtable();
	try {
		InputStream is = new FileInputStream (configFile);
		parseFile(is);
		is.close();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	configurationDataTable=newHash;
    }

    public Configuration(String configFile, JApplet applet){
	System.out.println("Configuration:Configuration(String,JApplet) running as applet");
	
	this.applet=applet;
	newHash=new Hashtable();
	try {
		URL source=applet.getCodeBase();
		configurationURL=new URL(source, configFile);
		mode=URL_MODE;
		InputStream inputStream = configurationURL.openStream ();
		parseFile(inputStream);
		inputStream.close();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	configurationDataTable=newHash;
    }

    public Configuration(URL url){
	applet=applet;
	configurationURL=url;
	mode=URL_MODE;
	
	newHash=new Hashtable();
	try {
		InputStream is = url.openStream ();
		parseFile(is);
		is.close();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	configurationDataTable=newHash;
    }

    /** parseFile reads key/value pairs from the given stream into an
    internal hash. Repeated keys collect their values in a Vector.
    All GUIs can access the data using
    <CODE>Configuration.get(<I>String fieldName</I>)</CODE> command
    
    Errors are printed and end the parsing.*/

    private void parseFile(InputStream is){
	System.out.println("Configuration:parseFile");
	try{	    
	    StreamTokenizer st = new StreamTokenizer(new BufferedReader(new InputStreamReader(is)));
	    
	    //sets comment character to asterix
	    st.commentChar('*');
	    
	    //ordinary characters to read as words joined with other chars
	    st.wordChars(':',':');
	    st.wordChars('/','/');
	    st.wordChars('@','@');
	    st.wordChars('_','_');
	    
	    while(st.nextToken()!=StreamTokenizer.TT_EOF){
		String key=null;
		if(st.ttype==StreamTokenizer.TT_NUMBER){
		    System.out.println("Number not expected");
		    return;
		}
		if(st.ttype==StreamTokenizer.TT_WORD){
		    key=new String(st.sval);
		}   
		if(st.nextToken()!=StreamTokenizer.TT_EOF){
		    if(st.ttype==StreamTokenizer.TT_NUMBER){

			if(newHash.containsKey(key)){
			    Object value=newHash.get(key);
			    if(value instanceof Vector){
				((Vector)value).add(new Double(st.nval));
			    }else{
				Vector newValue=new Vector();
				newValue.add(value);
				newValue.add(new Double(st.nval));
				newHash.put(key, newValue);
			    }
			}else{
		    	    newHash.put(key,new Double(st.nval));
			}
		    }else if(st.ttype==StreamTokenizer.TT_WORD||st.ttype==34){

			if(newHash.containsKey(key)){
			    Object value=newHash.get(key);
			    if(value instanceof Vector){
				((Vector)value).add(new String(st.sval));
			    }else{
				Vector newValue=new Vector();
				newValue.add(value);
				newValue.add(new String(st.sval));
				newHash.put(key, newValue);
			    }
			}else{
		    	    newHash.put(key,new String(st.sval));
			}
		    }
		}else{
		    System.out.println("Unexpected End Of File");
		    return;
		}
	    }
	    return;
	}catch(Exception e){
	    e.printStackTrace();
	}
    }


    //-----------------------------------------------------------------------
    /**.
    * Returns item from configuration information for given key
    */
    //-----------------------------------------------------------------------
    public static Object get(Object key){
	Object object=configurationDataTable.get(key);

	if(object==null){
	    
	    String configurationServlet=(String)configurationDataTable.get("ConfigurationServlet");
	    String configurationPassword=(String)configurationDataTable.get("ConfigurationPassword");

	    if(configurationServlet!=null&&configurationPassword!=null){

		Hashtable parametersHashtable = new Hashtable();
		parametersHashtable.put("task","getValue");
		parametersHashtable.put("key",(String)key);
		if(configurationPassword!=null){
		    parametersHashtable.put("password",configurationPassword);
		}
		object=getWebObject(configurationServlet,parametersHashtable);
	    }
	}
	
	if(object instanceof Exception){
	    System.out.println("Error: "+(Exception)object);
	    object=null;
	}
	if(object==null){
	    System.out.println("Failed to find configuration information for "+key);
	}
	if(object instanceof Vector&&((Vector)object).size()==1){
	    object=((Vector)object).get(0);
	}
	if(key!=null&&object!=null){
	    configurationDataTable.put(key,object);
	}
	return object;
    }

    //-----------------------------------------------------------------------
    /** flattens an object as string, for a vector, the entries are sepearate
     * by commas */
    //-----------------------------------------------------------------------
    public static String getString(Object key){
	String string=null;
	Object keyedObject=get(key);
	if(keyedObject instanceof Vector){
	    string=new String();
	    Vector vector=(Vector)keyedObject;
	    if(vector!=null){
		if(vector.size()>1){
		    String comma="";
		    for(int i=0;i<vector.size();i++){
			Object object=vector.get(i);
			if(object instanceof String){
			    string=string+comma+(String)object;
			}else if(object instanceof Double){
			    string=string+comma+((Double)object).toString();
			}
			comma=", ";
		    }
		}else{
		    Object object=vector.get(0);
		    if(object instanceof String){
			string=(String)object;
		    }else if(object instanceof Double){
			string=((Double)object).toString();
		    }
		}
	    }
	}else if(keyedObject instanceof String){
	    string=(String)keyedObject;
	}else if(keyedObject instanceof Double){
	    string=((Double)keyedObject).toString();
	}
	return string;

    }

    //-----------------------------------------------------------------------
    /** flattens a double value
      */
    //-----------------------------------------------------------------------
    public static double getDouble(Object key){
	double doubleOut=0.0;
	Object keyedObject=get(key);
	try{
	    if(keyedObject instanceof Vector){
		Vector vector=(Vector)keyedObject;
		if(vector!=null){
		    Object object=vector.get(0);
		    if(object instanceof String){
			doubleOut=Double.parseDouble((String)object);
		    }else if(object instanceof Double){
			doubleOut=((Double)object).doubleValue();
		    }
		}
	    }else if(keyedObject instanceof String){
		doubleOut=Double.parseDouble((String)keyedObject);
	    }else if(keyedObject instanceof Double){
		doubleOut=((Double)keyedObject).doubleValue();
	    }
	}catch(NumberFormatException exception){
	    exception.printStackTrace();
	    doubleOut=0.0;
	}
	return doubleOut;
    }

    //-----------------------------------------------------------------------
    /**. 
     * Returns item from configuration information for given key, if it is a
     * vector of items returns it else returns it as an entry in a vector
     */
    //-----------------------------------------------------------------------
    public static Vector getVector(Object key){
	Vector vectorOut=null;
	Object object=get(key);
	if(!(object instanceof Vector)){
	    vectorOut=new Vector();
	    if(object!=null){
		vectorOut.add(object);
	    }
	}else{
	    vectorOut=(Vector)object;
	}
	return vectorOut;
    }

    //-----------------------------------------------------------------------
    /**.
     * Returns item from configuration information for given key
     */
    //-----------------------------------------------------------------------
    public static Object getLocal(Object key){
	return configurationDataTable.get(key);
    }

    //-----------------------------------------------------------------------
    /** flattens an object as string, for a vector, the entries are sepearate
     * by commas */
    //-----------------------------------------------------------------------
    public static String getLocalString(Object key){
	String string=null;
	Object keyedObject=getLocal(key);
	if(keyedObject instanceof Vector){
	    string=new String();
	    Vector vector=(Vector)keyedObject;
	    if(vector!=null){
		if(vector.size()>1){
		    String comma="";
		    for(int i=0;i<vector.size();i++){
			Object object=vector.get(i);
			if(object instanceof String){
			    string=string+comma+(String)object;
			}else if(object instanceof Double){
			    string=string+comma+((Double)object).toString();
			}
			comma=", ";
		    }
		}else{
		    Object object=vector.get(0);
		    if(object instanceof String){
			string=(String)object;
		    }else if(object instanceof Double){
			string=((Double)object).toString();
		    }
		}
	    }
	}else if(keyedObject instanceof String){
	    string=(String)keyedObject;
	}else if(keyedObject instanceof Double){
	    string=((Double)keyedObject).toString();
	}
	return string;
	
    }

    //-----------------------------------------------------------------------
    /** flattens a double value
      */
    //-----------------------------------------------------------------------
    public static double getLocalDouble(Object key){
	double doubleOut=0.0;
	Object keyedObject=getLocal(key);
	try{
	    if(keyedObject instanceof Vector){
		Vector vector=(Vector)keyedObject;
		if(vector!=null){
		    Object object=vector.get(0);
		    if(object instanceof String){
			doubleOut=Double.parseDouble((String)object);
		    }else if(object instanceof Double){
			doubleOut=((Double)object).doubleValue();
		    }
		}
	    }else if(keyedObject instanceof String){
		doubleOut=Double.parseDouble((String)keyedObject);
	    }else if(keyedObject instanceof Double){
		doubleOut=((Double)keyedObject).doubleValue();
	    }
	}catch(NumberFormatException exception){
	    exception.printStackTrace();
	    doubleOut=0.0;
	}
	return doubleOut;
    }

    //-----------------------------------------------------------------------
    /**. 
     * Returns item from configuration information associated with a given key
     * if the entry is a vector it returns it, otherwise it returns a vector
     * with the entry as the only one in it
     */
    //-----------------------------------------------------------------------
    public static Vector getLocalVector(Object key){
	Vector vectorOut=null;
	Object object=getLocal(key);
	if(!(object instanceof Vector)){
	    vectorOut=new Vector();
	    if(object!=null){
		vectorOut.add(object);
	    }
	}else{
	    vectorOut=(Vector)object;
	}
	return vectorOut;
    }


    public static JApplet getApplet(){
	return applet;
    }

    //***********************************************************************
    /** Dumps configuration table */
    //***********************************************************************
    public static void print(){
	Enumeration e=configurationDataTable.elements();
	Enumeration k=configurationDataTable.keys();
	
	while(e.hasMoreElements()){
	    Object key=k.nextElement();
	    Object value=e.nextElement();
	    if(value instanceof Vector){
		for(int i=0;i<((Vector)value).size();i++){
		    Object vectorValue=((Vector)value).get(i);
		    if(vectorValue instanceof String){
			System.out.println("V:"+(String)key+"  "+
					   (String)vectorValue);
		    }else if(vectorValue instanceof Double){
			System.out.println("V:"+(String)key+"  "+
					   (Double)vectorValue);
		    }
		}
	    }else{
		System.out.println((String)key+"  "+value);
	    }
	}
    }
    
    /* Reloads previously parsed configuration information, allows changes
    to be made for example in data locations without having to restart the
    program
       */
    public void reload(){

	if(mode==FILE_MODE){
	    newHash=new Hashtable();
	    try{
		InputStream is=new FileInputStream(configurationFileName);
		parseFile(is);
		is.close();
		configurationDataTable=newHash;
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}else if(mode==URL_MODE){
	    
	    newHash=new Hashtable();
	    try{
		InputStream is=configurationURL.openStream();
		parseFile(is);
		is.close();
		configurationDataTable=newHash;
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}else{
	    System.out.println("Error: Not yet initialized");
	}
    }

    public static Object getWebObject(String urlString, Hashtable<String,String> parameters){

	Object object = null;
	InputStream in = null;
	ObjectInputStream inObjStrm = null;
	DataOutputStream out = null;
	int trys=2;
	while(trys>0){
	    try
	    {
		URL url=new URL(urlString);
		URLConnection connection=url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-type","application/x-www-form-urlencoded");
		// Construct the POST information. 
		out=new DataOutputStream(connection.getOutputStream());
		Enumeration keys=parameters.keys();

		String amp="";

		while(keys.hasMoreElements())
		{
		    String key=(String)keys.nextElement(); 
		    String value=parameters.get(key).toString(); 

		    out.writeBytes(amp);

		    out.writeBytes(URLEncoder.encode(key,"UTF-8")+"="+URLEncoder.encode(value,"UTF-8"));
		    amp="&";
		}
		
		out.flush();
		
		out.close();
		// Read and process the response.
		in=connection.getInputStream();

		inObjStrm=new ObjectInputStream(in);
		inObjStrm.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;java.lang.Double;java.lang.Number;java.util.Vector;java.lang.Object;java.lang.Exception;java.lang.Throwable;java.lang.StackTraceElement;java.util.Collections$EmptyList;!*"));

		object=inObjStrm.readObject();
		if(object!=null){
		    break;
		}
	    }
	    catch(MalformedURLException exception)
	    {
		System.out.println(urlString);
		exception.printStackTrace();
	    }
	    catch(Exception exception)
	    {
		exception.printStackTrace();
	    }
	    finally
	    {
		try{out.close();}catch(Exception e){}
		try{inObjStrm.close();}catch(Exception e){}
		try{in.close();}catch(Exception e){}
	    }
	    System.out.println("Failed to get object from "+urlString);
	    //sleep for a random period of time.
	    try{
		Thread.sleep((long)(500*Math.random()));
	    }catch(Exception e){}
	    trys--;
	}

	return object;
    }
}
