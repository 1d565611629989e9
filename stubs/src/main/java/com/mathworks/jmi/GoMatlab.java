/*
 * Stand-in for the goMatlab program (it starts the MATLAB host program with a jar on MATLAB's Java path
 * and evaluates one statement there; MATLAB can't be had here). Run by stubs/bin/goMatlab as
 * "java -cp <jar> com.mathworks.jmi.GoMatlab <statement>": this JVM becomes the MATLAB engine, the
 * statement (e.g. edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion.main()) runs on its main thread, which
 * then serves the statements sent through com.mathworks.jmi.Matlab until "exit".
 */
package com.mathworks.jmi;

public class GoMatlab {

    public static void main(String[] args) {
        Matlab.runEngine(args[args.length - 1]);
    }
}
