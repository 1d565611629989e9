package edu.teltevex.CAST.matlab;

import com.mathworks.jmi.CompletionObserver;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabEvent;
import com.mathworks.jmi.MatlabListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Routes MATLAB scripts from many Java threads through one dispatch thread to a single shared
 * MATLAB engine. All queue state is static, so every Dispatcher instance feeds the same queues.
 */
public class Dispatcher {

private static Matlab matlabEngine;

/* dispatchThread sends matlab scripts to MATLAB and then waits for the results to be returned.
   It is created only when the first instance of Dispatcher is created.*/
private static DispatchThread dispatchThread;


/* dispatchPanel acts as the gui of the dispatch system.*/
private static DispatchPanel dispatchPanel;

/* For each thread, that thread has a list of scripts in threadScriptListHash

	Key: 	thread name
	Value: 	List of matlab scripts which can be executed*/
private static Hashtable<String,LinkedList<String>> threadScriptListHash;
/**
 * Per thread name, the count of commands at the front of that thread's list that came from the
 * matlab engine thread. New engine-thread commands are inserted at this position, so they keep
 * their own order and run before the thread's older commands.
 */
private static Hashtable<String,Integer> threadScriptListIndexHash;
private static LinkedList<String> threadNameList;
/**
 * Position in threadNameList of the thread whose next command runs. It wraps to 0 so threads take
 * turns.
 */
private static int runThreadIndex;
/**
 * Name of the thread whose command was last handed to the engine. Engine-thread dispatches are
 * charged to this thread.
 */
private static String currentMatlabScriptThreadName;
private static String matlabEngineThreadName="main";


/**
 * Only used to park and wake DispatchThread when the queues are empty. The queues themselves are
 * guarded by synchronized(threadScriptListHash).
 */
private final static ReentrantLock dispatchLock = new ReentrantLock();
private final static Condition dispatchLockContition = dispatchLock.newCondition();

// Breach used to transport data between java and matlab
private final static Breach breach = new Breach();

private boolean showCommands = false ;

// Static and global to all instances of a Dispatcher
private static boolean showAllCommands = false;

// Display System.out and System.err in the Dispatcher window or console
private static boolean sendMatlabMessagesToInterface = true;

/* Constructor for Dispatcher.class object.  The shared dispatch state, the dispatch thread and the
   dispatch panel are set up only if they do not exist yet.*/
public Dispatcher(){

	// Class lock, so two instances built at once cannot each create the shared engine, queues or
	// thread.
	synchronized(Dispatcher.class){
		if(matlabEngine==null){
			matlabEngine = new Matlab();
			}

		if(threadScriptListHash==null){
			threadScriptListHash = new Hashtable<String,LinkedList<String>>();
			}

		if(threadScriptListIndexHash==null){
			threadScriptListIndexHash = new Hashtable<String,Integer>();
			}

		if(threadNameList==null){
			threadNameList = new LinkedList<String>();
			runThreadIndex=0;
			}

		// The dispatch thread starts before anything is queued. The queues above must already
		// exist, because dispatchNoParse synchronizes on threadScriptListHash.
		if(dispatchThread==null){
			dispatchThread = new DispatchThread();
			dispatchThread.start();
			// This first script defines dispatcherFigure and breach101010. The put/get methods and
			// DispatchPanelThread depend on them, and they run after it because the queue is first
			// in, first out for this thread.
			dispatchNoParse("dispatcherFigure=gcf;breach101010=edu.teltevex.CAST.matlab.Breach();matlabEngineThread=java.lang.Thread.currentThread();matlabEngineThreadName=matlabEngineThread.getName();");
			}

		if(dispatchPanel==null){dispatchPanel = new DispatchPanel(this);
			new DispatchPanelThread().start();

			// These clients connect to the ports that PipeInputStream and PipeErrorStream listen
			// on. Each port number must match between the two sides.
			if(sendMatlabMessagesToInterface){
				new ReadPipedInputStream().start();
				new ReadPipedErrorStream().start();
				}
			}
		}//end synchronized
	}

/* Start a matlab engine via a java process*/
public static Process goMatlab(String classpath, String matlabScript){
Process matlabProcess=null;
try{
	// Failures are only logged, and null is returned.
	matlabProcess=java.lang.Runtime.getRuntime().exec("goMatlab "+classpath+" "+matlabScript);
	// The hook kills the child MATLAB process when this JVM exits, so it does not outlive its
	// parent.
	java.lang.Runtime.getRuntime().addShutdownHook( new ShutDownHook( matlabProcess ) );

	if(sendMatlabMessagesToInterface ){

		new PipeInputStream().start();
		new PipeErrorStream().start();

		new ListenToInputStream(matlabProcess.getInputStream()).start();
		new ListenToErrorStream(matlabProcess.getErrorStream()).start();
		}
	}catch(Exception ex){
	java.util.logging.Logger.getLogger("ArchaeoFusion").log(java.util.logging.Level.SEVERE,"Error starting goMatlab. "+ex.getMessage());
	}


	return matlabProcess;
	}








/*
  Send java System.out via a socket to the interface.

  This class is a Thread: it waits for a connection and only then
  redirects System.out.
*/
public static class PipeInputStream extends Thread{
	public void run(){
	try{
		// Bound to loopback only. accept blocks until ReadPipedInputStream connects, so System.out
		// is replaced only after a reader exists.
		ServerSocket server = new ServerSocket(16160, 50, InetAddress.getLoopbackAddress());
		Socket socket = server.accept();
		OutputStream out = socket.getOutputStream();

		System.setOut(new PrintStream(out,true));
		}catch(IOException ex){
			ex.printStackTrace();
		}



		}
	}



/*
  Send java System.err via a socket to the interface.

  This class is a Thread: it waits for a connection and only then
  redirects System.err.
*/
public static class PipeErrorStream extends Thread{
	public void run(){
	try{
		ServerSocket server = new ServerSocket(16161, 50, InetAddress.getLoopbackAddress());
		Socket socket = server.accept();
		OutputStream out = socket.getOutputStream();

		System.setErr(new PrintStream(out,true));
		}catch(IOException ex){
			ex.printStackTrace();
		}



		}
	}






public static class ListenToInputStream extends Thread{
	InputStream inputStream;
	/**
	 * Copies the stream to System.out until end of stream. When bytes are already buffered, it
	 * copies up to and including the next newline. Otherwise it blocks on a one-byte read, so the
	 * loop does not spin.
	 */
	public void run(){
	try{
		byte buffer[] = new byte[1];
		char c;
		String str;

		while(true){
			if(inputStream.available()>0){
				str = "";
				do{
					c=(char)inputStream.read();
					str = str+c;
					}while( inputStream.available()>0 & c!='\n'  );
				System.out.print(str);
				}else{
				// A return of -1 means the other side closed. The stream is closed and the thread
				// ends.
				if( inputStream.read(buffer,0,1)==-1 ){
					inputStream.close();
					return;
					}else{
					System.out.print((char)buffer[0]);
					}
				}
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}

	public ListenToInputStream(InputStream inputStream){
	this.inputStream=inputStream;
	}
	}











public static class ListenToErrorStream extends Thread{
	InputStream inputStream;
	/**
	 * Same as ListenToInputStream, but the copy goes to System.err.
	 */
	public void run(){
	try{
		byte buffer[] = new byte[1];
		char c;
		String str;

		while(true){
			if(inputStream.available()>0){
				str = "";
				do{
					c=(char)inputStream.read();
					str = str+c;
					}while( inputStream.available()>0 & c!='\n'  );
				System.err.print(str);
				}else{
				if( inputStream.read(buffer,0,1)==-1 ){
					inputStream.close();
					return;
					}else{
					System.err.print((char)buffer[0]);
					}
				}
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}

	public ListenToErrorStream(InputStream inputStream){
	this.inputStream=inputStream;
	}
	}








public static class ReadPipedInputStream extends Thread
  {
  public void run(){
		try{
		Socket socket = new Socket(InetAddress.getLoopbackAddress(),16160);

		InputStream inputStream = socket.getInputStream();

		new ListenToInputStream(inputStream).start();

		   }catch(IOException ex){
				ex.printStackTrace();
				}

		}
	}   






public static class ReadPipedErrorStream extends Thread{
  public void run(){
		try{
		Socket socket = new Socket(InetAddress.getLoopbackAddress(),16161);
		InputStream inputStream = socket.getInputStream();

		new ListenToErrorStream(inputStream).start();

		   }catch(IOException ex){
				ex.printStackTrace();
				}

		}
	}
	




// Destroys the matlab process when the JVM shuts down
public static class ShutDownHook extends Thread  {

	Process matlabProcess=null;

	public ShutDownHook( Process matlabProcess )   {
		this.matlabProcess = matlabProcess;
		}


	public void run() {
		if( matlabProcess!=null ){
			matlabProcess.destroy();
			}// end if
		}// end run

	}













/**
 * Echoes only the commands dispatched through this instance.
 */
public void setShowCommands(boolean showCommands){
	this.showCommands=showCommands;
	}






/**
 * The field is static, so this switches echoing on or off for every instance.
 */
public void setShowAllCommands(boolean showAllCommands){
	this.showAllCommands=showAllCommands;
	}



/**
 * Splits the script at semicolons and queues each piece, with its semicolon, as a separate
 * command. A semicolon inside [...] does not split. For example, "a=1;b=[1;2];c" queues "a=1;",
 * then "b=[1;2];", then "c". The trailing text is queued only if it is not empty.
 */
public void dispatch(String matlabScript){
int index1,index2,index3,index4;
	// Holding the queue lock across all the pieces keeps one script's pieces together in the
	// owning thread's list.
	synchronized(threadScriptListHash){

	// break up a matlab script containing many commands separated by semicolons into a series of commands

	index1=0;
	while(matlabScript.indexOf(';',index1)>0){
		index2=matlabScript.indexOf(';',index1);
		// semicolons inside "[...]" do not end a command
		index3=matlabScript.indexOf('[',index1);
		// Skips each [...] group that starts before the candidate semicolon, then looks for a
		// semicolon after its closing bracket.
		while(  index3 <index2 &  index3 >=0 & index2!=-1){
			index4=matlabScript.indexOf(']',index3);
			if(index4==-1){index2=-1;break;}
			index2=matlabScript.indexOf(';',index4);

			index3=matlabScript.indexOf('[',index4);
			}
		if(index2==-1){break;}
		dispatchNoParse(matlabScript.substring(index1,index2+1));
		index1=index2+1;
		}if(!matlabScript.substring(index1,matlabScript.length()).equals("")){
			dispatchNoParse(matlabScript.substring(index1,matlabScript.length()));
			}
	return;
	}// end synchronized


	}



public int findEndOfCommand(String command){
	return -1;
	}





	/*	Stores a matlabScript that is eventually passed to DispatchThread to process.  If showCommands
		(commands dispatched by this object) or showAllCommands (commands of all objects) is on, a
		display command echoing the script is stored before it.

		Every thread has its own linked list of matlab commands in threadScriptListHash, keyed by
		the thread name, and its name in threadNameList.  Commands dispatched from the matlab engine
		thread are inserted into the list of the thread whose script is currently running, after
		the commands already inserted that way, so they run before the rest of that list.

		The dispatchLock is used so that the DispatchThread waits for commands to be dispatched
		instead of spinning while no commands are waiting.*/

public void dispatchNoParse(String matlabScript){

String threadName;
LinkedList<String> threadScriptList;
int threadScriptIndex;




	// lock shared by all instances
	synchronized(threadScriptListHash){




	threadName=Thread.currentThread().getName();
	// The matlab engine thread reaches this point when a running script calls back into Java. Its
	// commands join the list of the thread that owns the running script, ahead of that thread's
	// pending commands. This lets a callback's commands run next, not after the whole queue.
	if(threadName.equals(matlabEngineThreadName)){
		if(currentMatlabScriptThreadName!=null){threadName=currentMatlabScriptThreadName;}

		threadScriptList=threadScriptListHash.get(threadName);

		if(threadScriptList==null){
			threadScriptList = new LinkedList<String>();
			threadScriptListHash.put(threadName,threadScriptList);
			threadScriptListIndexHash.put(threadName,new Integer(0));
			threadNameList.addLast(threadName);
			}

		threadScriptIndex=threadScriptListIndexHash.get(threadName).intValue();

		// add a matlab command to echo if commands should be echoed to the screen.
		if(
			(showCommands | showAllCommands)
			){
			// The echo is inserted just before its command, and the index moves past both, so the
			// pair stays adjacent and in order.
			threadScriptList.add(
								threadScriptIndex,
								"display '    "+threadName+": "+matlabScript.replaceAll("'","''")+"'"
								);
			threadScriptIndex++;
			}
		threadScriptListHash.get(threadName).add(
												threadScriptIndex,
												matlabScript
												);

		threadScriptIndex++;
		threadScriptListIndexHash.put(threadName,new Integer(threadScriptIndex));



		}else{// end thread is matlab engine thread




		threadScriptList=threadScriptListHash.get(threadName);
		if(threadScriptList==null){
			threadScriptList = new LinkedList<String>();
			threadScriptListHash.put(threadName,threadScriptList);
			threadScriptListIndexHash.put(threadName,new Integer(0));
			threadNameList.addLast(threadName);
			}

		// add a matlab command to echo if commands should be echoed to the screen.
		if(
			(showCommands | showAllCommands)
			){
			threadScriptList.addLast("display '"+threadName+": "+matlabScript.replaceAll("'","''")+"'");
			}

		threadScriptList.addLast(
								matlabScript
								);
		}// end thread is not matlab engine thread


	// The queue lock is held while signalling, so DispatchThread either sees the new command on
	// its size check or is already waiting for this signal.
	dispatchLock.lock();
	try{
		//	Wake up one thread waiting for a command to be dispatched
		dispatchLockContition.signal();
		}finally{
		dispatchLock.unlock();
		}

		
		}//end 	synchronized(threadScriptListHash){
	}




/*	Methods called by DispatchThread.run to obtain the next available matlab script to dispatch.
	A thread is selected so that all threads get an opportunity to be executed.  In this way
	long scripts generated by one thread don't result in other threads having to wait for a long
	time before being executed. */
public String removeMatlabScript(){
String threadName;
String matlabScript;
Integer threadScriptIndex;
LinkedList<String> threadScriptList;

synchronized(threadScriptListHash){
	// Returns null when nothing is queued. DispatchThread calls this only after seeing a non-empty
	// threadNameList.
	if(threadNameList.size()==0){return null;}
	threadName=threadNameList.get(runThreadIndex);
	currentMatlabScriptThreadName=threadName;
	threadScriptIndex=threadScriptListIndexHash.get(threadName);
	// The first element is being removed, so the count of front-inserted engine commands shrinks
	// by one. It never goes below 0.
	if(threadScriptIndex.intValue()!=0){threadScriptListIndexHash.put(threadName,new Integer(threadScriptIndex.intValue()-1));}
	threadScriptList=threadScriptListHash.get(threadName);
	matlabScript=threadScriptList.removeFirst();
	// A thread with an empty list is dropped completely. Its next dispatch re-registers it at the
	// end of threadNameList with an index of 0.
	if(threadScriptList.size()==0){
		threadScriptListHash.remove(threadName);
		threadScriptListIndexHash.remove(threadName);
		threadNameList.remove(threadName);
		}
	runThreadIndex++;
	// The wrap is checked after a possible removal, so runThreadIndex is always valid for the
	// shortened list.
	if(runThreadIndex>=threadNameList.size()){runThreadIndex=0;}
	return matlabScript;
	}
	}




// #	*****************************************************************
// #	Methods to transfer data between Java and MATLAB



/*
 *  Java - MATLAB data transfer
 *
 */


public void putObject(String variableName, Object object){
// The value is staged in breach first. The queued MATLAB command then reads it back through
// breach101010 under the same name.
breach.putObject(variableName,object);
dispatch(variableName+"=breach101010.getObject('"+variableName+"');");
return;
}

public Object getObject(String variableName){
// The put command is queued here, and breach is then read at once in Java.
dispatch("breach101010.putObject('"+variableName+"',"+variableName+");");
return breach.getObject(variableName);
}




public void putString(String variableName, String object){
breach.putString(variableName,object);
dispatch(variableName+"=breach101010.getString('"+variableName+"');");
return;
}

public String getString(String variableName){
dispatch("breach101010.putString('"+variableName+"',"+variableName+");");
return breach.getString(variableName);
}






public void putShort1DArray(String variableName, short[] array1D){
breach.putShort1DArray(variableName,array1D);
dispatch(variableName+"=breach101010.getShort1DArray('"+variableName+"');");
}

public short[] getShort1DArray(String variableName){
dispatch("breach101010.putShort1DArray('"+variableName+"',"+variableName+");");
return breach.getShort1DArray(variableName);
}



public void putInt1DArray(String variableName, int[] array1D){
breach.putInt1DArray(variableName,array1D);
dispatch(variableName+"=breach101010.getInt1DArray('"+variableName+"');");
}

public int[] getInt1DArray(String variableName){
dispatch("breach101010.putInt1DArray('"+variableName+"',"+variableName+");");
return breach.getInt1DArray(variableName);
}




public void putLong1DArray(String variableName, long[] array1D){
breach.putLong1DArray(variableName,array1D);
dispatch(variableName+"=breach101010.getLong1DArray('"+variableName+"');");
}

public long[] getLong1DArray(String variableName){
dispatch("breach101010.putLong1DArray('"+variableName+"',"+variableName+");");
return breach.getLong1DArray(variableName);
}






public void putFloat1DArray(String variableName, float[] array1D){
breach.putFloat1DArray(variableName,array1D);
dispatch(variableName+"=breach101010.getFloat1DArray('"+variableName+"');");
}

public float[] getFloat1DArray(String variableName){
dispatch("breach101010.putFloat1DArray('"+variableName+"',"+variableName+");");
return breach.getFloat1DArray(variableName);
}




public void putDouble1DArray(String variableName, double[] array1D){
breach.putDouble1DArray(variableName,array1D);
dispatch(variableName+"=breach101010.getDouble1DArray('"+variableName+"');");
}

public double[] getDouble1DArray(String variableName){
dispatch("breach101010.putDouble1DArray('"+variableName+"',"+variableName+");");
return breach.getDouble1DArray(variableName);
}




public void putChar1DArray(String variableName, char[] array1D){
breach.putChar1DArray(variableName,array1D);
dispatch(variableName+"=breach101010.getChar1DArray('"+variableName+"');");
}

public char[] getChar1DArray(String variableName){
dispatch("breach101010.putChar1DArray('"+variableName+"',"+variableName+");");
return breach.getChar1DArray(variableName);
}






public void putShort2DArray(String variableName, short[][] array2D){
breach.putShort2DArray(variableName,array2D);
dispatch(variableName+"=breach101010.getShort2DArray('"+variableName+"');");
}

public short[][] getShort2DArray(String variableName){
dispatch("breach101010.putShort2DArray('"+variableName+"',"+variableName+");");
return breach.getShort2DArray(variableName);
}



public void putInt2DArray(String variableName, int[][] array2D){
breach.putInt2DArray(variableName,array2D);
dispatch(variableName+"=breach101010.getInt2DArray('"+variableName+"');");
}

public int[][] getInt2DArray(String variableName){
dispatch("breach101010.putInt2DArray('"+variableName+"',"+variableName+");");
return breach.getInt2DArray(variableName);
}




public void putLong2DArray(String variableName, long[][] array2D){
breach.putLong2DArray(variableName,array2D);
dispatch(variableName+"=breach101010.getLong2DArray('"+variableName+"');");
}

public long[][] getLong2DArray(String variableName){
dispatch("breach101010.putLong2DArray('"+variableName+"',"+variableName+");");
return breach.getLong2DArray(variableName);
}






public void putFloat2DArray(String variableName, float[][] array2D){
breach.putFloat2DArray(variableName,array2D);
dispatch(variableName+"=breach101010.getFloat2DArray('"+variableName+"');");
}

public float[][] getFloat2DArray(String variableName){
dispatch("breach101010.putFloat2DArray('"+variableName+"',"+variableName+");");
return breach.getFloat2DArray(variableName);
}




public void putDouble2DArray(String variableName, double[][] array2D){
breach.putDouble2DArray(variableName,array2D);
dispatch(variableName+"=breach101010.getDouble2DArray('"+variableName+"');");
}

public double[][] getDouble2DArray(String variableName){
dispatch("breach101010.putDouble2DArray('"+variableName+"',"+variableName+");");
return breach.getDouble2DArray(variableName);
}




public void putChar2DArray(String variableName, char[][] array2D){
breach.putChar2DArray(variableName,array2D);
dispatch(variableName+"=breach101010.getChar2DArray('"+variableName+"');");
}

public char[][] getChar2DArray(String variableName){
dispatch("breach101010.putChar2DArray('"+variableName+"',"+variableName+");");
return breach.getChar2DArray(variableName);
}






public void putShort3DArray(String variableName, short[][][] array3D){
breach.putShort3DArray(variableName,array3D);
dispatch(variableName+"=breach101010.getShort3DArray('"+variableName+"');");
}

public short[][][] getShort3DArray(String variableName){
dispatch("breach101010.putShort3DArray('"+variableName+"',"+variableName+");");
return breach.getShort3DArray(variableName);
}



public void putInt3DArray(String variableName, int[][][] array3D){
breach.putInt3DArray(variableName,array3D);
dispatch(variableName+"=breach101010.getInt3DArray('"+variableName+"');");
}

public int[][][] getInt3DArray(String variableName){
dispatch("breach101010.putInt3DArray('"+variableName+"',"+variableName+");");
return breach.getInt3DArray(variableName);
}




public void putLong3DArray(String variableName, long[][][] array3D){
breach.putLong3DArray(variableName,array3D);
dispatch(variableName+"=breach101010.getLong3DArray('"+variableName+"');");
}

public long[][][] getLong3DArray(String variableName){
dispatch("breach101010.putLong3DArray('"+variableName+"',"+variableName+");");
return breach.getLong3DArray(variableName);
}






public void putFloat3DArray(String variableName, float[][][] array3D){
breach.putFloat3DArray(variableName,array3D);
dispatch(variableName+"=breach101010.getFloat3DArray('"+variableName+"');");
}

public float[][][] getFloat3DArray(String variableName){
dispatch("breach101010.putFloat3DArray('"+variableName+"',"+variableName+");");
return breach.getFloat3DArray(variableName);
}




public void putDouble3DArray(String variableName, double[][][] array3D){
breach.putDouble3DArray(variableName,array3D);
dispatch(variableName+"=breach101010.getDouble3DArray('"+variableName+"');");
}

public double[][][] getDouble3DArray(String variableName){
dispatch("breach101010.putDouble3DArray('"+variableName+"',"+variableName+");");
return breach.getDouble3DArray(variableName);
}




public void putChar3DArray(String variableName, char[][][] array3D){
breach.putChar3DArray(variableName,array3D);
dispatch(variableName+"=breach101010.getChar3DArray('"+variableName+"');");
}

public char[][][] getChar3DArray(String variableName){
dispatch("breach101010.putChar3DArray('"+variableName+"',"+variableName+");");
return breach.getChar3DArray(variableName);
}




public void waitForMatlab(){
// Thread names such as "Thread-3" contain '-', which a MATLAB variable name cannot contain. For
// example, "Thread-3" gives the flag Thread_X3_waitForMatlab with '-' replaced by 'X', written
// here as ThreadX3_waitForMatlab.
waitForMatlab(Thread.currentThread().getName().replace('-','X')+"_waitForMatlab");
}



public void waitForMatlab(String flagName){
// Creates a flag variable in MATLAB, reads it back through breach, and then clears it from the
// MATLAB workspace.
dispatch(flagName+"=java.lang.Object();");
getObject(flagName);
dispatch("clear "+flagName+";");
return;
}






public void println(String s){
// Quotes are doubled for the MATLAB literal, as in dispatchNoParse.
dispatch("display '"+s.replaceAll("'","''")+"'");
return;
}





	/* DispatchPanelThread sets up the dispatcher figure and places the dispatchPanel gui in it.
	*/
	public class DispatchPanelThread extends Thread{
	public void run(){
		// Each dispatch is queued from this thread, so these commands run in order after the
		// constructor's setup script.
		dispatch("set(dispatcherFigure,'MenuBar','none');");
		dispatch("set(dispatcherFigure,'Name','ArchaeoFusion');");
		dispatch("set(dispatcherFigure,'NumberTitle','off');");
		dispatch("dispatchLayoutManager=edu.teltevex.CAST.matlab.LayoutManager('dispatchLayoutManager','dispatcherFigure');");
		putObject("dispatchPanel",dispatchPanel);
		dispatch("dispatchLayoutManager.addJavaComponent('dispatchPanel','dispatchPanel.getGUI()',200,25,600,200,10000,10000);");
		dispatch("dispatchLayoutManager.resize()");
		// Places the dispatcher figure at -5000,-5000.
		dispatch("set(dispatcherFigure,'Position',[-5000 -5000 600 400]);");
		}
	}



	private class DispatchThread extends Thread{
	String matlabScript;
	/**
	 * True from just before evalConsoleOutput until the listener or observer reports completion.
	 * It is read and written only under matlabLock.
	 */
	boolean busy=true;
	String result = new String();
	int status=0;
	final ReentrantLock matlabLock = new ReentrantLock();
	final Condition matlabLockContition = matlabLock.newCondition();




	public class DispatchListener implements MatlabListener{
		public synchronized void matlabEvent(MatlabEvent e){
			// The status is recorded for every event. The result is replaced only for event type
			// 3.
			status = e.getStatus();
			// event type 3 carries a string result
			if(e.getEventType()==3){
				result = (String)e.getResult();
				}
	
			matlabLock.lock();
			try{
				busy=false;
				matlabLockContition.signal();
				}finally{
				matlabLock.unlock();
				}
			}
		}// end inner class MatlabListener








	public class DispatchObserver implements CompletionObserver{
		public synchronized void completed( int status, Object result ){
			DispatchThread.this.status = status;
			DispatchThread.this.result = (String)result;	

			matlabLock.lock();
			try{
				//	Wake up the thread waiting for the script to complete
				busy=false;
				matlabLockContition.signal();
				}finally{
				matlabLock.unlock();
				}
			}
		}// end inner class DispatchObserver



	DispatchListener dispatchListener = new DispatchListener();
	DispatchObserver dispatchObserver = new DispatchObserver();



	/*	DispatchThread.run loops continuously looking for new commands that need
		to be sent to MATLAB.  Those commands come from multiple threads and are stored
		in threadScriptListHash via the dispatchNoParse method.  If no matlab scripts are available
		then the dispatch thread waits on dispatchLockContition to be told that it no longer needs to
		wait.  After that event the dispatchThread cycles through the commands and waits until each
		one is done before removing the subsequent one and executing that one.
		*/
	public void run(){
	String matlabScript;
	try{
		while(true){

			if(threadNameList.size()>0){
				matlabScript = removeMatlabScript();

				result = "";
				matlabLock.lock();
				// busy is set while matlabLock is held and before the evaluation starts, so a
				// completion that arrives at once cannot be lost. The listener must take
				// matlabLock first.
				busy=true;
				try{
					matlabEngine.evalConsoleOutput( matlabScript, dispatchListener );
					// Only one script is with the engine at any time. The next command is taken
					// only after this one completes.
					while(busy){// to avoid spurious wakeups
						matlabLockContition.await();
						}

			
					}catch(InterruptedException e){
					}finally{
					matlabLock.unlock();
					}
			
				}else{
				// The size is checked again under dispatchLock, which dispatchNoParse takes to
				// signal, so a command queued after the check above is not left waiting.
				dispatchLock.lock();
				try{
					if(threadNameList.size()==0) dispatchLockContition.await();
					}catch(InterruptedException e){
					}finally{
					dispatchLock.unlock();
					}

				}// end else there is no matlab script to be applied
			}// end infinite while loop

			}finally{
			System.out.println("DispatchThread stopping");
			} // end finally
		}
		// end DispatchThread.run()
	}// end DispatchThread class

	
	public void memoryUsage(String prefix){
	Runtime.getRuntime().gc();
	long maxMemory, allocatedMemory;
	
	maxMemory=ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax();
	long usedMemory=ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
	long initMemory=ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getInit();
	allocatedMemory=ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted();

	// Bytes are integer-divided by 100000 and then divided by 10.0, which gives millions of bytes
	// to one decimal place, truncated. For example, 123456789 becomes 1234, then 123.4.
	println(prefix+": "+allocatedMemory/100000/10.0+", "+usedMemory/100000/10.0);

	return;
	}// end method


public static void main(String[] args){
goMatlab("Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\build\\classes","x=edu.teltevex.CAST.matlab.Dispatcher();");

	return;
	}// end method



}// end public class Dispatcher
