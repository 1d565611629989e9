/*
 * Stand-in for com.mathworks.jmi.MatlabListener, the callback of MATLAB's Java interface (MATLAB, a host
 * program, can't be had here). Only the member that ArchaeoFusion's matlab.Dispatcher calls.
 */
package com.mathworks.jmi;

public interface MatlabListener {

    void matlabEvent(MatlabEvent event);
}
