/*
 * Runs a scripted session against a Dispatcher on its own thread: run sends MATLAB commands that
 * build a figure holding Java and MATLAB components, moves a matrix through a java.util.Hashtable
 * in the MATLAB workspace into Java arrays, and sends arrays and a string back. It then registers
 * itself in the workspace so MATLAB can call doStuff on this same instance, whose recursion reads
 * and decrements the field x. The no-argument main is the entry point named in the call string
 * that the String[] main passes to Dispatcher.goMatlab.
 */
package edu.teltevex.CAST.matlab;

import java.util.Hashtable;

public class DispatcherTest extends Thread
{
    private Dispatcher dispatcher = new Dispatcher();
    private int x = 5;
    
    public void run()
    {
        dispatcher.setShowAllCommands(true);
        dispatcher.dispatch("a=1;display(a);eval('b=2');c=3");
        dispatcher.dispatch("display(v)");
        
        dispatcher.dispatch("mainFigure=figure");
        dispatcher.dispatch("set(mainFigure,'Position',[-1000 700 800 400],'PaperPositionMode','auto');");
        dispatcher.dispatch("mainFrame=get(mainFigure,'javaFrame')");
        

        dispatcher.dispatchNoParse("for a=1:4;display(a);end;");
        
        dispatcher.dispatch("button=javax.swing.JButton('MyButton')");
        dispatcher.dispatch("buttonUipanel=mainFrame.add(button)");
        dispatcher.dispatch("set(buttonUipanel,'position',[10,10,175,25])");
        
        dispatcher.dispatch("jList=javax.swing.JList()");
        dispatcher.dispatch("jListUipanel=mainFrame.add(jList)");
        dispatcher.dispatch("set(jListUipanel,'position',[10,50,175,250])");
        
        dispatcher.dispatch("imageAxes=axes()");
        dispatcher.dispatch("set(imageAxes,'Position',[.4,.2,.5,.6])");
        
        dispatcher.dispatch("hashtable=java.util.Hashtable()");
        dispatcher.dispatch("hashtable.put('one',[1 2;3 4])");
        dispatcher.dispatch("x=hashtable.get('one')");
        dispatcher.dispatch("display(x)");
        int[][] x = dispatcher.getInt2DArray("x");
        for (int i = 0; i < x.length; i++)
        {
            for (int j = 0; j < x[i].length; j++)
            {
                dispatcher.dispatch("display " + x[i][j]);
            }
        }
                
        // The edited array goes back under the new name newX, so display(newX) shows 45 as its
        // first element.
        x[0][0] = 45;
        
        dispatcher.putInt2DArray("newX", x);
        dispatcher.dispatch("display(newX)");
        
        String string = new String("Ain't this great.");
        dispatcher.putString("stringx", string);
        dispatcher.dispatch("display(stringx)");
        
        Hashtable hashtable = (Hashtable)dispatcher.getObject("hashtable");
        // The cast assumes the matrix stored under 'one' comes back from the Hashtable as
        // double[][].
        double[][] one = (double[][])hashtable.get("one");
        for (int i = 0; i < x.length; i++)
        {
            for (int j = 0; j < x[i].length; j++)
            {
                dispatcher.dispatch("display " + one[i][j]);
            }
        }
        
        

        dispatcher.putObject("dispatcherTest", this);
        doStuff();
        // The direct doStuff call above left x at 0, so resetting it to 6 lets the call made from
        // MATLAB below count down again.
        this.x = 6;
        dispatcher.dispatch("dispatcherTest.doStuff();");
        dispatcher.dispatch("display 'DispatcherTest::run() exiting'");
    }
    
    /**
     * Each level saves x, decrements it and prints; from x=5 it prints "5: x=4" through "1: x=0",
     * where it stops, then on unwinding "2:: x=0" through "5:: x=0".
     */
    public void doStuff()
    {
        int b = x;
        x--;
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.println(b + ": x=" + x);
        if (x <= 0)
            return;
        doStuff();
        dispatcher.println(b + ":: x=" + x);
    }
    
    public static void main()
    {
        new DispatcherTest().start();
    }
    
    public static void main(String[] args)
    {
        Dispatcher.goMatlab(
                "Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\build\\classes",
                "edu.teltevex.CAST.matlab.DispatcherTest.main()");
    }
    
}
