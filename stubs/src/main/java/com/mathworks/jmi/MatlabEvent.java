/*
 * Stand-in for com.mathworks.jmi.MatlabEvent of MATLAB's Java interface (MATLAB, a host program, can't be
 * had here). It reports the end of one evaluation: status 0 when it ran, 1 when MATLAB raised an error;
 * event type CONSOLE_OUTPUT carries the console text of the evaluation as a String result.
 */
package com.mathworks.jmi;

public class MatlabEvent {

    public static final int CONSOLE_OUTPUT = 3;

    private final int status;
    private final int eventType;
    private final Object result;

    public MatlabEvent(int status, int eventType, Object result) {
        this.status = status;
        this.eventType = eventType;
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getResult() {
        return result;
    }
}
