/*
 * Wraps a MATLAB script in a Runnable whose run calls evalConsoleOutput on a Matlab instance,
 * passing an optional MatlabListener; the static eval helpers hand a new wrapper to
 * Matlab.whenMatlabReady instead of running it directly. The Matlab instance is a single static
 * field shared by all wrappers: the one-argument constructor creates it only if none exists yet,
 * while the constructors that take a Matlab replace it for every later run.
 */
package edu.teltevex.CAST.matlab;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabListener;

public class EvalConsoleOutput implements Runnable
{
    private String matlabScript;
    private static Matlab matlab = null;
    private MatlabListener listener = null;
    
    public EvalConsoleOutput(String matlabScript)
    {
        if (matlab == null)
        {
            System.out.println("EvalConsoleOutput connecting to matlab");
            matlab = new Matlab();
        }
        
        this.matlabScript = matlabScript;
    }
    
    public EvalConsoleOutput(Matlab matlab, String matlabScript)
    {
        EvalConsoleOutput.matlab = matlab;
        this.matlabScript = matlabScript;
    }
    
    public EvalConsoleOutput(Matlab matlab, String matlabScript,
            MatlabListener listener)
    {
        EvalConsoleOutput.matlab = matlab;
        this.matlabScript = matlabScript;
        this.listener = listener;
    }
    
    public void run()
    {
        // submit script to Matlab
        matlab.evalConsoleOutput(matlabScript, listener);
    }
    
    public static void eval(String matlabScript)
    {
        // submit script to Matlab
        Matlab.whenMatlabReady(new EvalConsoleOutput(matlabScript));
    }
    
    public static void eval(Matlab matlab, String matlabScript)
    {
        // submit script to Matlab
        Matlab.whenMatlabReady(new EvalConsoleOutput(matlab, matlabScript));
    }
    
    public static void eval(Matlab matlab, String matlabScript,
            MatlabListener listener)
    {
        // submit script to Matlab
        Matlab.whenMatlabReady(new EvalConsoleOutput(matlab, matlabScript,
            listener));
    }
}
