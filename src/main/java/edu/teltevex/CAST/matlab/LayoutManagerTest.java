/*
 * Builds a demo window by sending a fixed sequence of MATLAB command strings through one
 * Dispatcher, on its own thread. The commands create a figure, attach a LayoutManager to it, nest
 * two panels inside a vertical panel, fill them with Java buttons, a MATLAB axes and fillers, and
 * finally call resize. Each command uses MATLAB variables set by earlier ones, so their order
 * matters.
 */
package edu.teltevex.CAST.matlab;

public class LayoutManagerTest extends Thread {

    private Dispatcher dispatcher = new Dispatcher();


	public void run() {
		dispatcher.setShowAllCommands(false);
     	dispatcher.dispatch("mainFigure=figure;");
     	dispatcher.dispatch("set(mainFigure,'Position',[100 100 500 400]);");
     	// The figure and the manager are passed by their MATLAB variable names, so mainFigure must
     	// already exist.
     	dispatcher.dispatch("layoutManager=edu.teltevex.CAST.matlab.LayoutManager('layoutManager','mainFigure');");

		// panel1LM stacks panel11, a strut of 100, panel12 and a strut of 10, in the order they
		// are added.
		dispatcher.dispatch("panel1LM=layoutManager.addPanel('panel1UIPanel',edu.teltevex.CAST.matlab.LayoutManager.Vertical,edu.teltevex.CAST.matlab.LayoutManager.Center);");
		dispatcher.dispatch("panel11LM=panel1LM.addPanel('panel11UIPanel',edu.teltevex.CAST.matlab.LayoutManager.Horizontal,edu.teltevex.CAST.matlab.LayoutManager.Center);");
		dispatcher.dispatch("panel1LM.addStrut(100)");
		dispatcher.dispatch("panel12LM=panel1LM.addPanel('panel12UIPanel',edu.teltevex.CAST.matlab.LayoutManager.Vertical,edu.teltevex.CAST.matlab.LayoutManager.Center);");
		dispatcher.dispatch("panel1LM.addStrut(10)");
		dispatcher.dispatch("panel11LM.addJavaComponent('button1','javax.swing.JButton(''button1'')',50,25,100,25,200,25);");
		dispatcher.dispatch("panel11LM.addMatlabComponent('imageAxes','axes()',50,50,200,200,300,300);");
		dispatcher.dispatch("panel11LM.addJavaComponent('button2','javax.swing.JButton(''button2'')',50,25,75,25,150,25);");
		dispatcher.dispatch("panel11LM.addFiller()");
		dispatcher.dispatch("panel11LM.addJavaComponent('button3','javax.swing.JButton(''button3'')',50,25,75,25,100,50);");
		dispatcher.dispatch("panel11LM.addJavaComponent('button4','javax.swing.JButton(''button4'')',50,50,100,50,200,50);");
		dispatcher.dispatch("panel12LM.addJavaComponent('button5','javax.swing.JButton(''button5'')',50,25,100,25,200,25);");
		dispatcher.dispatch("panel12LM.addJavaComponent('button6','javax.swing.JButton(''button6'')',50,25,75,25,150,25);");
		dispatcher.dispatch("panel12LM.addFiller()");
		dispatcher.dispatch("panel12LM.addJavaComponent('button7','javax.swing.JButton(''button7'')',50,25,75,25,100,50);");
		dispatcher.dispatch("panel12LM.addJavaComponent('button8','javax.swing.JButton(''button8'')',50,50,100,50,200,50);");

		// Runs only after every component is added.
		dispatcher.dispatch("layoutManager.resize()");
	}
	
	/**
	 * Not the JVM entry point: the command string passed to goMatlab calls this, which starts run
	 * on a new thread.
	 */
	public static void main() {
		new LayoutManagerTest().start();
	}

	public static void main(String[] args) {
		Dispatcher.goMatlab("..\\build\\classes", "edu.teltevex.CAST.matlab.LayoutManagerTest.main()");
	}

}
