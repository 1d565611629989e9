/*
 * Wraps a MATLAB script in a Runnable that calls evalNoOutput on a static Matlab shared by all
 * wrappers, and the eval helpers pass a new wrapper to Matlab.whenMatlabReady. The one-argument
 * constructor creates the shared Matlab only when none exists, while the two-argument one replaces
 * it for every instance.
 */
package edu.teltevex.CAST.matlab;

import com.mathworks.jmi.Matlab;

public class EvalNoOutput implements Runnable
{
    private String matlabScript;
    private static Matlab matlab = null;
    
    public EvalNoOutput(String matlabScript)
    {
        if (matlab == null)
        {
            System.out.println("EvalNoOutput creating matlab");
            matlab = new Matlab();
        }
        
        this.matlabScript = matlabScript;
    }
    
    public EvalNoOutput(Matlab matlab, String matlabScript)
    {
        EvalNoOutput.matlab = matlab;
        this.matlabScript = matlabScript;
    }
    
    public void run()
    {
        // submit script to Matlab
        matlab.evalNoOutput(matlabScript);
    }
    
    public static void eval(String matlabScript)
    {
        // submit script to Matlab
        Matlab.whenMatlabReady(new EvalNoOutput(matlabScript));
    }
    
    public static void eval(Matlab matlab, String matlabScript)
    {
        // submit script to Matlab
        Matlab.whenMatlabReady(new EvalNoOutput(matlab, matlabScript));
    }
}
