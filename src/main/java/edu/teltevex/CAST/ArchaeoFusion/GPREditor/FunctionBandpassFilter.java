/*
 * Reads a sample rate and two corner frequencies from text fields, designs a Butterworth bandpass
 * filter through the editor's dispatcher, and runs it over every trace of every loaded profile.
 * When the editor leaves this step, exit copies the sample rate onto each unique profile, then
 * starts a worker thread that builds and applies the filter, and polls the shared waitImWorking
 * flag until the worker clears it. buildFilter stores the state-space matrices A, B, C and D in
 * fields and applyFilter reads them, so the two must run in that order. Trace data is overwritten
 * in place. A direct-form coefficient filter and small matrix helpers are also included.
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class FunctionBandpassFilter extends ProfileOperation {

    JTextField  samplesPerNanosecondTextField   = new JTextField("0");
    JTextField  centerFrequencyTextField        = new JTextField("");
    JTextField  firstCornerFrequencyTextField   = new JTextField("");
    JTextField  secondCornerFrequencyTextField  = new JTextField("");
    JTextField  filterOrderTextField            = new JTextField("2");

    double gain =1.0;
    double[] b={1.0};// numerator
    double[] a={1};// denominator
    /**
     * State-space matrices of the current filter, replaced by buildFilter and read by applyFilter;
     * the 1x1 defaults are in effect only until buildFilter has run.
     */
    double[][] A={{1.0}};
    double[][] B={{1.0}};
    double[][] C={{1.0}};
    double[][] D={{1.0}};


    /**
     * Lays out a centred message above a column holding the sample-rate row and the two
     * corner-frequency rows.
     */
    public FunctionBandpassFilter(ProfileEditor profileEditorIn) {

        super(profileEditorIn,true);
        samplesPerNanosecondTextField.setDocument(new JTextFieldFilter("-0123456789."));
        // setDocument swaps in a new, empty document, so the starting text given in the field's
        // constructor is gone and has to be set again here (and for the order field below).
        samplesPerNanosecondTextField.setText("0");
        centerFrequencyTextField.setDocument(new JTextFieldFilter("-0123456789."));
        firstCornerFrequencyTextField.setDocument(new JTextFieldFilter("-0123456789."));
        secondCornerFrequencyTextField.setDocument(new JTextFieldFilter("-0123456789."));
        filterOrderTextField.setDocument(new JTextFieldFilter("-0123456789"));
        filterOrderTextField.setText("2");
        Util.setSize(samplesPerNanosecondTextField,100,25,100,25,100,25);
        Util.setSize(centerFrequencyTextField,100,25,100,25,100,25);
        Util.setSize(firstCornerFrequencyTextField,100,25,100,25,100,25);
        Util.setSize(secondCornerFrequencyTextField,100,25,100,25,100,25);
        Util.setSize(filterOrderTextField,100,25,100,25,100,25);

        Box b1 = Box.createHorizontalBox();
        b1.add(new JLabel("Samples Per Nanosecond"));
        b1.add(samplesPerNanosecondTextField);

        Box b2 = Box.createHorizontalBox();
        b2.add(new JLabel("Center Frequency"));
        b2.add(centerFrequencyTextField);
        b2.add(new JLabel("MHz"));

        Box b3 = Box.createHorizontalBox();
        b3.add(new JLabel("First Corner Frequency"));
        b3.add(firstCornerFrequencyTextField);
        b3.add(new JLabel("MHz"));

        Box b4 = Box.createHorizontalBox();
        b4.add(new JLabel("Second Corner Frequency"));
        b4.add(secondCornerFrequencyTextField);
        b4.add(new JLabel("MHz"));

        Box b5 = Box.createHorizontalBox();
        b5.add(new JLabel("Filter Order"));
        b5.add(filterOrderTextField);
        
        Box main = Box.createVerticalBox();
        main.add(b1);
        main.add(b3);
        main.add(b4);
        JLabel message = new JLabel("Set the parameters of the bandbass filter to remove low and high frequency noise.");
        message.setAlignmentX(0.5f);
        this.add(message);
        this.add(main);

    }

    /**
     * Derives the corners one octave either side of the centre: 100 MHz gives corners of 50 MHz
     * and 200 MHz.
     */
    public void setCenterFrequency(double megahertz){
        centerFrequencyTextField.setText("" + megahertz);
        firstCornerFrequencyTextField.setText("" + (megahertz /2.0));
        secondCornerFrequencyTextField.setText("" + (megahertz *2.0));
    }

    public void setSamplesPerNanosecond(double samples){
        samplesPerNanosecondTextField.setText("" + samples);
    }

    /**
     * Registers this step with the editor and shows only the previous and next buttons.
     */
    public void enter() {

        profileEditor.setCurrentOperation(this);
        profileEditor.setPreviousButtonVisible(true);
        profileEditor.setNextButtonVisible(true);
        profileEditor.setRestartButtonVisible(false);
        profileEditor.setDoneButtonVisible(false);

    }
    public void postEnter() {
    }

    public void exit() {
        // Raised before the worker starts so that the wait loop below cannot see a stale false and
        // return early.
        profileEditor.waitImWorking = true;
        Vector<Profile> profileList = profileEditor.profileListPanel.getUniqueProfileList();
        for(Profile profile: profileList){
            // Uses getSamplesPerNanosecond, so unparsable text stores 1.0 on each profile.
            profile.setSamplesPerNanosecond(getSamplesPerNanosecond());
        }
        (new Exit()).start();
        // Blocks the caller until the worker clears the flag, checking every 100 ms; an interrupt
        // is ignored and the wait goes on.
        while(profileEditor.waitImWorking){
            try{
                Thread.sleep(100);
            }catch(InterruptedException ex){}
        }
    }

    /**
     * Clears the skipped state and resets the rate and the corner fields, leaving the centre
     * frequency and order fields as they are.
     */
    public void reset(){
        this.setSkipped(false);
        samplesPerNanosecondTextField.setText("0");
        firstCornerFrequencyTextField.setText("0");
        secondCornerFrequencyTextField.setText("1");
    }

    public void setParameters(HashMap<String,String> parameters){
        super.setParameters(parameters);
        // getName gives "Bandpass Filter", so keys look like
        // "Bandpass_Filter:samplesPerNanosecond".
        String prefix = getName().replace(' ','_') + ":";
        samplesPerNanosecondTextField.setText(parameters.get(prefix + "samplesPerNanosecond"));
        firstCornerFrequencyTextField.setText(parameters.get(prefix + "firstCornerFrequency"));
        secondCornerFrequencyTextField.setText(parameters.get(prefix + "secondCornerFrequency"));
    }

    public HashMap<String,String> getParameters(){
        HashMap<String,String> parameters = super.getParameters();
        String prefix = getName().replace(' ','_') + ":";
        // Only the rate and the two corners are saved; the centre frequency and order are not part
        // of the parameter map.
        parameters.put(prefix + "samplesPerNanosecond",samplesPerNanosecondTextField.getText().trim());
        parameters.put(prefix + "firstCornerFrequency",firstCornerFrequencyTextField.getText().trim());
        parameters.put(prefix + "secondCornerFrequency",secondCornerFrequencyTextField.getText().trim());
        return parameters;
    }

    /**
     * Runs the heavy work off the calling thread while exit waits on waitImWorking.
     */
    private class Exit extends Thread{
        public void run(){
            try{
                // A skipped step neither builds nor applies the filter, yet still clears the flag
                // in the finally block.
                if(isSkipped()){
                    //Do nothing.
                }else{
                    buildFilter();
                    applyFilter();
                }
            }catch(Exception ex){
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE,null,ex);
            }finally{
                // Cleared in finally so that exit's wait loop ends even if building or filtering
                // throws.
                profileEditor.waitImWorking = false;
            }
        }
    }

    public String getName(){
        return "Bandpass Filter";
    }

    /**
     * Any parse failure, including an empty field, yields 1.0 Hz rather than an exception; "0.5"
     * becomes 500000 Hz.
     */
    public double getCenterFrequencyInHertz(){
        double value = 1.0;
        try{
            value = Double.parseDouble(centerFrequencyTextField.getText().trim()) * 1000000.0; //convert megahertz to hertz
        }catch(Exception ex){
            value = 1.0;
        }
        return value;
    }

    public double getFirstCornerFrequencyInHertz(){
        double value = 1.0;
        try{
            value = Double.parseDouble(firstCornerFrequencyTextField.getText().trim()) * 1000000.0; //convert megahertz to hertz
        }catch(Exception ex){
            value = 1.0;
        }
        return value;
    }

    public double getSecondCornerFrequencyInHertz(){
        double value = 1.0;
        try{
            value = Double.parseDouble(secondCornerFrequencyTextField.getText().trim()) * 1000000.0; //convert megahertz to hertz
        }catch(Exception ex){
            value = 1.0;
        }
        return value;
    }

    /**
     * "2" samples per nanosecond becomes 2e9 samples per second; a field holding "0" parses fine
     * and returns 0, since only unparsable text falls back to 1.0.
     */
    public double getSamplesPerSecond(){
        double value = 1.0;
        try{
            value = Double.parseDouble(samplesPerNanosecondTextField.getText().trim()) * 1000000000.0; //convert samples per nanosecond to samples per second
        }catch(Exception ex){
            value = 1.0;
        }
        return value;
    }

    public double getSamplesPerNanosecond(){
        double value = 1.0;
        try{
            value = Double.parseDouble(samplesPerNanosecondTextField.getText().trim());
        }catch(Exception ex){
            value = 1.0;
        }
        return value;
    }

    //Build the state-space matrices for the filter.
    private void buildFilter(){
        //Get the center frequency.
        double centerFrequency = 0.0;
        try{
            centerFrequency = getCenterFrequencyInHertz();
        }catch(Exception ex){
            centerFrequency = 0.0;
        }
        //Get the first corner frequency.
        double firstCornerFrequency = 0.0;
        try{
            firstCornerFrequency = getFirstCornerFrequencyInHertz();
        }catch(Exception ex){
            firstCornerFrequency = 0.0;
        }
        //Get the second corner frequency.
        double secondCornerFrequency = 0.0;
        try{
            secondCornerFrequency = getSecondCornerFrequencyInHertz();
        }catch(Exception ex){
            secondCornerFrequency = 0.0;
        }
        //Get the samples per second.
        double samplesPerSecond = 0.0;
        try{
            samplesPerSecond = getSamplesPerSecond();
        }catch(Exception ex){
            samplesPerSecond = 0.0;
        }
        //Get the filter order.
        double filterOrder = 0.0;
        try{
            filterOrder = Double.parseDouble(filterOrderTextField.getText().trim());
        }catch(Exception ex){
            filterOrder = 0.0;
        }
        //Normalize frequencies.
        double nyquistFrequency = samplesPerSecond / 2.0;
        double normalizedCenterFrequency = centerFrequency / nyquistFrequency;
        double normalizedCornerFrequency1 = firstCornerFrequency / nyquistFrequency;
        double normalizedCornerFrequency2 = secondCornerFrequency / nyquistFrequency;
       
        // The order is parsed as a double, so it appears as "2.0"; the command text becomes
        // "[A1,B1,C1,D1]=butter(2.0,[0.05,0.2]);", a four-output butter call that asks for the
        // state-space form.
        profileEditor.dispatcher.dispatch("[A1,B1,C1,D1]=butter(" + filterOrder + ",[" + normalizedCornerFrequency1 + ","+normalizedCornerFrequency2+"]);");
        
        // Reads back the four matrices under the names assigned in the command text just sent, so
        // these names must match that text.
        A=profileEditor.dispatcher.getDouble2DArray("A1");
        B=profileEditor.dispatcher.getDouble2DArray("B1");
        C=profileEditor.dispatcher.getDouble2DArray("C1");
        D=profileEditor.dispatcher.getDouble2DArray("D1");


    }

    /**
     * Uses getProfileList rather than the unique list used in exit, and skips profiles whose data
     * is null.
     */
    public void applyFilter(){
        int tailLength=20;
        Profile profile;
        float[][] data;
        float[] in = new float[1000];
        float[] out = new float[1000];
        Vector<Profile> profileList = profileEditor.profileListPanel.getProfileList();
        
        for(int index=0;index<profileList.size();index++){
            profile = profileList.get(index);
            data = profile.getData();
            if(data == null)continue;
            in = new float[data[0].length+tailLength];
            out= new float[data[0].length+tailLength];
            for(int traverse = 0; traverse < data.length; traverse++){
                //Pad the start of the trace with its first sample.
                for(int depth = 0; depth < tailLength; depth++){
                    in[depth] = data[traverse][0];
                }
                for(int depth = 0; depth < data[traverse].length; depth++){
                    in[tailLength + depth] = data[traverse][depth];
                }
//*********************************Now for the actual filtering**********************************
                out = filter(in, A, B,C,D);
//***********************************************************************************************

                for(int depth = 0; depth < data[traverse].length; depth++){
                    // Copying from offset tailLength drops the padded start, where the filter
                    // settles from its zero initial state; for a 500-sample trace, out[20..519]
                    // replaces the original samples.
                    data[traverse][depth] = out[tailLength + depth];
                }
            }
        }
    }


    /**
     * Runs a single-input, single-output state-space filter from a zero state: each step emits y =
     * C·x + D·u and then updates x to A·x + B·u.
     */
    public float[] filter(float[] in, double[][] A, double[][] B, double[][] C, double[][] D){
        float[] out= new float[in.length];
        // The state length comes from the row count of A, so A must be square with that size, B
        // must have that many rows and C that many columns.
        double[][] stateVector = new double[A.length][1];
        double[][] sVT1 = new double[A.length][1];
        double[][] sVT2 = new double[A.length][1];

        double[][] input=new double[1][1];
        double[][] output= new double[1][1];
        double[][] YT1=new double[1][1];
        double[][] YT2=new double[1][1];

        // The output uses the state before this sample's update; the buffers sVT1 and sVT2 keep
        // each product apart from stateVector, so the state is only overwritten by the final add.
        for (int i=0;i<in.length;i++) {
            input[0][0]=in[i];
            multiply(C,stateVector,YT1);
            multiply(D,input,YT2);
            add(YT1,YT2,output);
            out[i]=(float)output[0][0];
            multiply(A,stateVector,sVT1);
            multiply(B,input,sVT2);
            add(sVT1,sVT2,stateVector);
        }
        return out;
    }


//multiplication of m1 and m2 is saved in m3
    public double[][] multiply(double[][] m1,double[][] m2, double[][] m3){
        // The result shape comes from m3 and the inner size from m2's row count; each cell is
        // zeroed and then summed, so m3 must not share storage with m1 or m2.
        for(int i=0;i<m3.length;i++) {
            for(int j=0;j<m3[i].length;j++){
                m3[i][j]=0;
                for(int k=0;k<m2.length;k++){
                    m3[i][j]+=m1[i][k]*m2[k][j];
                }
            }
        }
     return m3;
    }

//addition of matrice m1 and m2 is saved in m3
     public double[][] add(double[][] m1,double[][] m2, double[][] m3){
        // Adds element by element over m3's shape, so m1 and m2 need at least that many rows and
        // columns.
        for(int i=0;i<m3.length;i++) {
            for(int j=0;j<m3[i].length;j++){
                m3[i][j]=m1[i][j]+m2[i][j];
            }
         }
     return m3;
     }

     /**
      * Clears the matrix in place and returns the same array.
      */
     public double[][] zero(double[][] m){
        for(int i=0;i<m.length;i++) {
            for(int j=0;j<m[i].length;j++){
                m[i][j]=0;
            }
         }
     return m;
     }

    //print vector m to system out
    public void print(double[] m){
        // Prints the values on one bracketed line, with a blank line before and after.
        System.out.println();
        System.out.print("[ ");
        for(int j=0;j<m.length;j++){
            System.out.print(m[j]+" " );
        }
        System.out.println("]");
        System.out.println();
    }
    //print matrix m to system out
    public void print(double[][] m){
        // Prints one bracketed line per row, with blank lines around the block.
        System.out.println();
        for(int i=0;i<m.length;i++) {
            System.out.print("[ ");
            for(int j=0;j<m[i].length;j++){
                System.out.print(m[i][j]+" " );
            }
            System.out.println("]");
         }
        System.out.println();
    }

    /**
     * Direct-form difference equation y[n] = Σ b[j]·x[n−j] − Σ_{j≥1} a[j]·y[n−j]; a[0] is never
     * divided out, so it is taken to be 1. With b = {0.5, 0.5} and a = {1}, inputs 2 and 4 give
     * outputs 1 and 3.
     */
    public float[] filter(float[] in, double[] a, double[] b) {
        float[] out= new float[in.length];
        double[] x = new double[b.length];
        double[] y = new double[a.length];
        int i;
        int j;
        for(i = 0; i < in.length; i++) {
            x[0] = in[i];
            // y[0] is rebuilt for each sample, while y[1..] keep the earlier outputs used by the
            // feedback sum.
            y[0] = 0;
            for(j=0; j<b.length; j++) {
                y[0] += x[j] * b[j];
            }
            for(j=1; j<a.length; j++) {
               y[0] -= y[j] * a[j];
            }
            out[i] = (float)y[0];
            // Histories shift only after the output is written, so x[j] and y[j] hold the values
            // from j samples back during the next step.
            for(j=x.length-1; j>0; j--){ //Update 'x' array
                x[j]=x[j-1];
            }
            for(j=y.length-1; j>0; j--) { //Update 'y' array
                y[j]=y[j-1]; 
            }
        }
        return out;
     }

}
