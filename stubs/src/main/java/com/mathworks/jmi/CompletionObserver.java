/*
 * Stand-in for com.mathworks.jmi.CompletionObserver of MATLAB's Java interface (MATLAB, a host program,
 * can't be had here). Only the member that ArchaeoFusion's matlab.Dispatcher implements.
 */
package com.mathworks.jmi;

public interface CompletionObserver {

    void completed(int status, Object result);
}
