/*
 * Evaluates a typed arithmetic and logic expression on every pixel of a multiband image section
 * and writes the result into one chosen band, copying the other bands unchanged. A Swing panel of
 * calculator buttons builds the expression text, and a combo box picks the destination band.
 * perform puts that band's name and an '=' in front of the text before evaluating it. Evaluation
 * is a hand-written recursive descent: getToken and peekToken split the text into operator, number
 * and function tokens, turning band names such as B1 into the current pixel's values.
 * calculateFunction and the operator methods consume those tokens through one shared Equation
 * cursor. The combo box and the band buttons follow the active survey's band count and are rebuilt
 * by updateBandVariableComponents.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class OperationBAND_CALCULATOR extends JavaOperation {
    /**
     * While true, action events from the combo box are ignored. This stops
     * updateBandVariableComponents, as it removes and re-adds items, from overwriting the chosen
     * destination band.
     */
    boolean operatorBandLockout=false;
    /**
     * Destination band, written as B followed by a one-based number. runOperationBAND_CALCULATOR
     * drops the first character and subtracts one, so B1 writes band index 0. It starts as B1
     * before any survey's bands are known.
     */
    String operatedBand=new String("B1");

    // User modifiable components
    final JComboBox bandsComboBox=new JComboBox();
    /**
     * Holds only the right-hand side of the expression. The destination band and '=' are added in
     * perform, and the text is saved and restored under the key equationTextField.
     */
    final JTextField equationTextField=new JTextField();
    /**
     * Each digit and operator button below replaces the text with the old text plus its label.
     * Input always lands at the end, whatever the caret position, and the result is never checked
     * for form. For example, pressing 1 then 2 after B1* gives B1*12, which is read as the number
     * 12.
     */
    final JButton button1=new JButton("1");
    final JButton button2=new JButton("2");
    final JButton button3=new JButton("3");
    final JButton button4=new JButton("4");
    final JButton button5=new JButton("5");
    final JButton button6=new JButton("6");
    final JButton button7=new JButton("7");
    final JButton button8=new JButton("8");
    final JButton button9=new JButton("9");
    final JButton button0=new JButton("0");

    final JButton buttonOpen=new JButton("(");
    /**
     * The comma separates the arguments of min and max. To the parser, ',' ends one argument the
     * same way ')' ends the last one.
     */
    final JButton buttonComma = new JButton(",");
    final JButton buttonClose=new JButton(")");
    /**
     * Backspace removes the last character of the text, not the character before the caret.
     */
    final JButton buttonBackspace=new JButton("<-");

    final JButton buttonPoint=new JButton(".");
    final JButton buttonPlus=new JButton("+");
    final JButton buttonMinus=new JButton("-");
    final JButton buttonMultiply=new JButton("*");
    final JButton buttonDivide=new JButton("/");
    final JButton power=new JButton("^");
    /**
     * The min and max buttons insert the function name together with its opening bracket. The
     * parser expects '(' as the next token after the name, with only spaces allowed between them.
     */
    final JButton minimum=new JButton("min");
    final JButton maximum=new JButton("max");
    /**
     * The comparison and logic operators return 1.0 for true and 0.0 for false, and & and | treat
     * any non-zero operand as true.
     */
    final JButton lessThan=new JButton("<");
    final JButton greaterThan=new JButton(">");
    final JButton and=new JButton("&");
    final JButton or=new JButton("|");


    /**
     * Row of one button per band. updateBandVariableComponents empties and refills it, so it stays
     * empty until that method runs.
     */
    Box b2=Box.createHorizontalBox();

    /**
     * Builds the calculator panel: fixed sizes and one-pixel margins for the buttons, one listener
     * per button, and a vertical stack of rows added to the inherited parameters panel.
     */
    public OperationBAND_CALCULATOR(){
        super("Band Calculator");
        setUserModifiableComponents(equationTextField,bandsComboBox,button1,button2,button3,button4,button5,button6,button7,button8,button9,button0,buttonOpen,buttonClose,buttonBackspace,buttonPoint,buttonPlus,buttonMinus,buttonMultiply,buttonDivide);
        setSize(equationTextField, 50, 20, 125, 20, 1000, 20);
        setSize(bandsComboBox, 50, 20, 50, 20, 50, 20);
        setSize(button1, 40, 20, 40, 20, 40, 20);
        setSize(button2, 40, 20, 40, 20, 40, 20);
        setSize(button3, 40, 20, 40, 20, 40, 20);
        setSize(button4, 40, 20, 40, 20, 40, 20);
        setSize(button5, 40, 20, 40, 20, 40, 20);
        setSize(button6, 40, 20, 40, 20, 40, 20);
        setSize(button7, 40, 20, 40, 20, 40, 20);
        setSize(button8, 40, 20, 40, 20, 40, 20);
        setSize(button9, 40, 20, 40, 20, 40, 20);
        setSize(button0, 40, 20, 40, 20, 40, 20);
        setSize(buttonOpen, 40, 20, 40, 20, 40, 20);
        setSize(buttonClose, 40, 20, 40, 20, 40, 20);
        setSize(buttonBackspace, 40, 20, 40, 20, 40, 20);
        setSize(buttonPoint, 40, 20, 40, 20, 40, 20);
        setSize(buttonPlus, 40, 20, 40, 20, 40, 20);
        setSize(buttonMinus, 40, 20, 40, 20, 40, 20);
        setSize(buttonMultiply, 40, 20, 40, 20, 40, 20);
        setSize(buttonDivide, 40, 20, 40, 20, 40, 20); 
        setSize(power, 40, 20, 40, 20, 40, 20);
        setSize(minimum, 80, 20, 80, 20, 80, 20);
        setSize(maximum, 80, 20, 80, 20, 80, 20);
        setSize(lessThan, 40, 20, 40, 20, 40, 20);
        setSize(greaterThan, 40, 20, 40, 20, 40, 20);
        setSize(and, 40, 20, 40, 20, 40, 20);
        setSize(or, 40, 20, 40, 20, 40, 20);
        setSize(buttonComma,40,20,40,20,40,20);
        
        button1.setMargin(new Insets(1,1,1,1));
        button2.setMargin(new Insets(1,1,1,1));
        button3.setMargin(new Insets(1,1,1,1));
        button4.setMargin(new Insets(1,1,1,1));
        button5.setMargin(new Insets(1,1,1,1));
        button6.setMargin(new Insets(1,1,1,1));
        button7.setMargin(new Insets(1,1,1,1));
        button8.setMargin(new Insets(1,1,1,1));
        button9.setMargin(new Insets(1,1,1,1));
        button0.setMargin(new Insets(1,1,1,1));
        buttonOpen.setMargin(new Insets(1,1,1,1));
        buttonClose.setMargin(new Insets(1,1,1,1));
        buttonBackspace.setMargin(new Insets(1,1,1,1));
        buttonPoint.setMargin(new Insets(1,1,1,1));
        buttonPlus.setMargin(new Insets(1,1,1,1));
        buttonMinus.setMargin(new Insets(1,1,1,1));
        buttonMultiply.setMargin(new Insets(1,1,1,1));
        buttonDivide.setMargin(new Insets(1,1,1,1));
        power.setMargin(new Insets(1,1,1,1));
        minimum.setMargin(new Insets(1,1,1,1));
        maximum.setMargin(new Insets(1,1,1,1));
        lessThan.setMargin(new Insets(1,1,1,1));
        greaterThan.setMargin(new Insets(1,1,1,1));
        and.setMargin(new Insets(1,1,1,1));
        or.setMargin(new Insets(1,1,1,1));
        buttonComma.setMargin(new Insets(1,1,1,1));
        
        // Copies the selection into operatedBand only when the lockout is off. Selection changes
        // made while updateBandVariableComponents runs are handled there instead.
        bandsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e){
                if(!operatorBandLockout){
                    operatedBand=(String) bandsComboBox.getSelectedItem();
                }
            }
        });

        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "1");
            }
        });
        
        button2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "2");
            }
        });
        
        button3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "3");
            }
        });
        
        button4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "4");
            }
        });
        
        button5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "5");
            }
        });
        
        button6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "6");
            }
        });
        
        button7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "7");
            }
        });
        
        button8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "8");
            }
        });
        
        button9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "9");
            }
        });
        
        button0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "0");
            }
        });
        
        buttonPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "+");
            }
        });
        
        buttonMinus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "-");
            }
        });
        
        buttonMultiply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "*");
            }
        });
        
        buttonDivide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "/");
            }
        });
        
        buttonPoint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + ".");
            }
        });
        
        buttonOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "(");
            }
        });
        
        buttonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + ")");
            }
        });
        
        // The length check skips empty text, where substring(0,-1) would throw.
        buttonBackspace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String equation=equationTextField.getText();
                if(equation.length()>0){
                    equation=equation.substring(0,equation.length()-1);
                    equationTextField.setText(equation);
                }
            }
        });
        
        power.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "^");
            }
        });
        
        // Appends min( so that pressing min, 3, the comma, 5 and the closing bracket gives
        // min(3,5), which evaluates to 3.
        minimum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "min(");
            }
        });
        
        maximum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "max(");
            }
        });
        
        lessThan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "<");
            }
        });
        
        greaterThan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + ">");
            }
        });
        
        and.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "&");
            }
        });
        
        or.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + "|");
            }
        });
        
        buttonComma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                equationTextField.setText(equationTextField.getText() + ",");
            }
        });
        
        // Rows from top to bottom: destination band and equation, band buttons, min and max,
        // comparison and logic, brackets with comma and backspace, then a four-row keypad. The
        // keypad's right column holds division, multiplication, subtraction and addition.
        Box dialog=Box.createVerticalBox();
        Box b1=Box.createHorizontalBox();
        b1.add(bandsComboBox);
        b1.add(new JLabel(" = "));
        b1.add(equationTextField);
        
        
        Box b10=Box.createHorizontalBox();
        b10.add(minimum);
        b10.add(maximum);
        
        Box b9=Box.createHorizontalBox();
        b9.add(lessThan);
        b9.add(greaterThan);
        b9.add(and);
        b9.add(or);
        
        Box b8 = Box.createHorizontalBox();
        b8.add(buttonOpen);
        b8.add(buttonComma);
        b8.add(buttonClose);
        b8.add(buttonBackspace);
        
        Box b3=Box.createHorizontalBox();
        b3.add(button7);
        b3.add(button8);
        b3.add(button9);
        b3.add(buttonDivide);
        
        Box b4=Box.createHorizontalBox();
        b4.add(button4);
        b4.add(button5);
        b4.add(button6);
        b4.add(buttonMultiply);
        
        Box b5=Box.createHorizontalBox();
        b5.add(button1);
        b5.add(button2);
        b5.add(button3);
        b5.add(buttonMinus);
        
        Box b6=Box.createHorizontalBox();
        b6.add(button0);
        b6.add(buttonPoint);
        b6.add(power);
        b6.add(buttonPlus);
        
        dialog.add(b1);
        dialog.add(b2);
        dialog.add(b10);
        dialog.add(b9);
        dialog.add(b8);
        dialog.add(b3);
        dialog.add(b4);
        dialog.add(b5);
        dialog.add(b6);
        
        parametersPanel.add(dialog);
    }

    /**
     * Rebuilds the destination list and the row of band buttons, B1 through Bn, to match the
     * active survey. It then restores the previous destination if that band is still listed.
     */
    @Override
    public void updateBandVariableComponents(){
        // The lockout goes up first because removeAllItems and addItem fire action events. Without
        // it, those events would replace operatedBand with whatever item happened to be selected
        // at that moment.
        operatorBandLockout=true;
        bandsComboBox.removeAllItems();
        b2.removeAll();
        // The band count is read from the current project's active survey on every pass of the
        // loop. For a three-band survey this adds B1, B2 and B3 to both the combo box and the
        // button row.
        for(int band=0;band<Project.getCurrentProject().getActiveSurvey().getNumberOfBands();band++){
            bandsComboBox.addItem("B"+(band+1));
            // bandButton is final so that its own listener can read its label, appending for
            // example B2 to the text.
            final JButton bandButton=new JButton("B"+(band+1));
            bandButton.setMargin(new Insets(1,1,1,1));
            setSize(bandButton, 40, 20, 40, 20, 40, 20);
            bandButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    equationTextField.setText(equationTextField.getText() + bandButton.getText());
                }
            });
            b2.add(bandButton);
        }
        // setSelectedItem only changes the selection when operatedBand is among the items. Reading
        // the selection back below keeps operatedBand in step with what the combo box actually
        // shows.
        bandsComboBox.setSelectedItem(operatedBand);
        operatedBand=(String) bandsComboBox.getSelectedItem(); // In case original selection was deleted
        // Falls back to the first band when the combo box reports no selection.
        if(operatedBand==null){
            bandsComboBox.setSelectedIndex(0);
            operatedBand=(String) bandsComboBox.getSelectedItem(); // In case original selection was deleted
        }
        // The lockout is lowered only after operatedBand is settled, so later user choices are
        // recorded again.
        operatorBandLockout=false;
    }

    /**
     * Returns a new array indexed [x][y][band]; the input array is not written to. Each pixel's
     * bands are copied, then the destination band is replaced by the equation's value for that
     * pixel. The new array's sizes come from image[0] and image[0][0], so every column and pixel
     * is expected to share those lengths.
     */
    public double[][][] runOperationBAND_CALCULATOR(String equation, double[][][] image){
        double[][][] newImage=new double[image.length][image[0].length][image[0][0].length];
        // The destination is the text before the first '='. For B3=B1-B2 it is B3; dropping the
        // first character and subtracting one gives index 2.
        String destination=equation.substring(0,equation.indexOf('='));
        int destinationBand=Integer.parseInt(destination.substring(1))-1;
        // One table serves every pixel. The inner loop overwrites B1 to Bn with the current
        // pixel's values before that pixel is evaluated.
        Hashtable<String, Double> variables=new Hashtable<String, Double>();
            for(int x=0;x<image.length;x++){
                for(int y=0;y<image[x].length;y++){
                    // All bands are copied and registered as variables before the equation runs.
                    // So the equation may refer to any band, including the destination, and sees
                    // its value before the change.
                    for(int band=0;band<image[x][y].length;band++){
                            newImage[x][y][band]=image[x][y][band];
                            variables.put("B" + (band + 1), image[x][y][band]);
                    }
                    // parseEquation builds a fresh cursor from the string, so the whole equation
                    // is tokenized again for each pixel. With B2=B1*2 and a pixel holding 3 and 7,
                    // the pixel becomes 3 and 6.
                    newImage[x][y][destinationBand]=parseEquation(equation, variables);
                }
            }
        return newImage;
    }

    /**
     * Evaluates the text after the first '=' using the given band values; the part before '=' is
     * skipped without being checked. Without an '=', indexOf gives -1, so evaluation starts at the
     * beginning of the string.
     */
    public double parseEquation(String equationString,Hashtable<String,Double> variables){
        Equation equation=new Equation(equationString,variables,equationString.indexOf('=')+1);
        double result=calculateFunction(equation);
        return result;
    }

    /**
     * Evaluates from the cursor until the text ends, or until it consumes a ')' or ','. The caller
     * then continues just after that character. The first operand may be a number or band value, a
     * bracketed group, a negated operand or a min or max call. Any other first token, or none at
     * all, leaves that operand at 0.0.
     */
    public double calculateFunction(Equation equation){
        double first=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            first=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token.operator=='('){
                first=calculateFunction(equation);
            }
            if(token.operator=='-'){
                first=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            first=doFunction(token, equation);
        }
        // Binary operators are applied left to right as they are met. '+' and '-' first apply the
        // '*', '/' and '^' after their operand, and '*' and '/' the '^'; the other operator methods
        // read only one operand. For example, 2|0*111 gives (2|0)*111 = 1*111 = 111, and 2&0*111
        // gives (2&0)*111 = 0.
        while(equation.index < equation.equation.length()){
            // Non-operator tokens, such as a second number right after the first, are consumed and
            // ignored. A null token does nothing: it comes either from an unknown name, whose
            // characters are already passed, or from trailing spaces.
            token=getToken(equation);
            if(token!=null && token.isOperator()){
                switch(token.operator){
                    case '+':
                        first=add(equation,first);
                        break;
                    case '-':
                        first=subtract(equation,first);
                        break;
                    case '/':
                        first=divide(equation,first);
                        break;
                    case '*':
                        first=multiply(equation,first);
                        break;
                    case '^':
                        first=power(equation,first);
                        break;
                    case '<':
                        first=lessThan(equation,first);
                        break;
                    case '>':
                        first=greaterThan(equation,first);
                        break;
                    case '&':
                        first=and(equation,first);
                        break;
                    case '|':
                        first=or(equation,first);
                        break;
                    // A ')' ends the group opened by the '(' that led to this call. A ',' ends one
                    // argument of min or max, and getParameters checks the consumed character to
                    // tell the two apart.
                    case ')':
                        return first;
                    // A '(' right after an operand evaluates its contents and replaces the value
                    // so far, so 2(3) gives 3.
                    case '(':
                        System.out.println("*********ERROR  unexpected (**********");
                        first=calculateFunction(equation);
                        break;
                    case ',':
                        return first;
                    default:
                        System.out.println("Error");
                        break;
                }
            }
        }
        return first;
    }
    
    /**
     * Reads a bracketed, comma-separated list such as (5,8,3) and returns each argument's value in
     * order. Each calculateFunction call consumes one argument plus the ',' or ')' after it. The
     * loop stops once the character just consumed is ')' or the text ends. If the next token is
     * not '(', it prints a message and returns null.
     */
    public Vector<Double> getParameters(Equation equation){
        Token token=getToken(equation);
        if(token!=null  && token.isOperator() && token.operator == '('){
            Vector<Double> parameters=new Vector<Double>();
            // Trace for (4+40,100): after '(' the previous character is '(', so 44 is read up to
            // the comma. Then 100 is read up to ')', which is now the previous character, so the
            // list is 44 and 100. A nested max or min inside an argument consumes its own ')'
            // inside calculateFunction, so it does not end this list.
            while(equation.equation.charAt(equation.index-1)!=')' && equation.index < equation.equation.length()){
                parameters.add(calculateFunction(equation));
            }
            return parameters;
        }else{
            System.out.println("OperationBAND_CALCULATOR::getParameters parseError");
            return null;
        }
    }
    
    /**
     * Only max and min are recognised; any other name gives 0.0. getToken only creates function
     * tokens for those two names.
     */
    public double doFunction(Token functionToken, Equation equation){
        double value=0.0;
        if(functionToken!=null && functionToken.function.equals("max")){
            value=max(equation);
        }
        else if(functionToken!=null && functionToken.function.equals("min")){
            value=min(equation);
        }
        return value;
    }
    
    /**
     * Returns the largest argument. It gives NaN when the running maximum stays at negative
     * infinity, which happens when no argument was read or every argument is negative infinity. A
     * NaN argument never compares greater, so it is passed over.
     */
    public double max(Equation equation){
        Vector<Double> parameters=getParameters(equation);
        double max=Double.NEGATIVE_INFINITY;
        for(double value:parameters){
            if(value>max){
                max=value;
            }
        }
        if(max==Double.NEGATIVE_INFINITY){
            max=Double.NaN;
        }
        return max;
    }
    
    /**
     * Mirrors max: returns the smallest argument, or NaN when the running minimum stays at
     * positive infinity. NaN arguments are passed over.
     */
    public double min(Equation equation){
        Vector<Double> parameters=getParameters(equation);
        double min=Double.POSITIVE_INFINITY;
        for(double value:parameters){
            if(value<min){
                min=value;
            }
        }
        if(min==Double.POSITIVE_INFINITY){
            min=Double.NaN;
        }
        return min;
    }

    /**
     * Reads the right operand of '+' the same way calculateFunction reads its first one. An
     * unreadable or missing operand prints a message and counts as 0.0, so 4+ gives 4.
     */
    public double add(Equation equation, double first){
        // The right operand binds tighter: every '*', '/' and '^' that follows it is applied
        // before adding. For example, 1+2*3*4 = 1+24 = 25 and 1+(2)*3 = 7.
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token !=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token !=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::add Error");
            second=0.0;
        }
        return first+applyProducts(equation,second);
    }

    public double subtract(Equation equation, double first){
        // Uses the same lookahead as add. For example, 10-2*3 = 10-6 = 4 and 5-2^2 = 1.
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token !=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            // A '-' at the start of the operand is a sign, so 5--2 gives 5-(-2) = 7.
            if(token !=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::add Error");
            second=0.0;
        }
        return first-applyProducts(equation,second);
    }

    /**
     * Applies every '*', '/' and '^' that follows the operand of a '+' or '-', so that they bind
     * before the sum.
     */
    private double applyProducts(Equation equation, double second){
        // peekToken does not move the index. The following getToken call is what actually
        // consumes the '*', '/' or '^' before its operand is read.
        Token peekToken=peekToken(equation);
        // For 1+2*3/4 the operand 2 becomes 6 and then 1.5, giving 2.5 in total. The loop stops at
        // any other operator or at the end. In 1+2*3+4 it stops at the second '+', which the loop
        // in calculateFunction then handles.
        while(peekToken!=null && peekToken.isOperator() && (peekToken.operator=='*' || peekToken.operator=='/' || peekToken.operator=='^')){
            getToken(equation);
            // The branches test peekToken's operator because the result of the getToken call above
            // is discarded.
            if(peekToken.operator=='*'){
                second=multiply(equation,second);
            }
            if(peekToken.operator=='/'){
                second=divide(equation,second);
            }
            if(peekToken.operator=='^'){
                second=power(equation,second);
            }
            peekToken=peekToken(equation);
        }
        return second;
    }

    /**
     * An unreadable or missing right operand counts as 1.0, so 3* gives 3.
     */
    public double multiply(Equation equation, double first){
        // An operand followed by '^' is raised first. For example, 2*3^2 = 2*9 = 18 and
        // 2*(3)^2 = 18.
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::multiply Error");
            second=1.0;
        }
        // Only one '^' is applied here. A further '^', as in 2*2^3^2, is left to the caller's
        // loop, which raises the product: (2*8)^2 = 256.
        Token peekToken=peekToken(equation);
        if(peekToken!=null && peekToken.isOperator() && peekToken.operator=='^'){
            token=getToken(equation);
            second=power(equation,second);
        }
        return first*second;
    }

    /**
     * Reads its operand and applies one '^' exactly as multiply does. A zero divisor follows
     * double arithmetic, so 1/0 gives positive infinity and 0/0 gives NaN rather than throwing.
     */
    public double divide(Equation equation, double first){
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::divide Error");
            second=1.0;
        }
        Token peekToken=peekToken(equation);
        if(peekToken!=null && peekToken.isOperator() && peekToken.operator=='^'){
            token=getToken(equation);
            second=power(equation,second);
        }
        return first/second;
    }

    /**
     * Reads one operand with no lookahead and returns Math.pow. Repeated '^' is applied left to
     * right by the caller, so 2^3^2 gives (2^3)^2 = 64. A negative base with a fractional
     * exponent, as in (0-8)^0.5, gives NaN.
     */
    public double power(Equation equation, double first){
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::divide Error");
            second=1.0;
        }
        return Math.pow(first,second);
    }
    
    /**
     * Reads one operand with no lookahead and returns 1.0 only when first is strictly less. No
     * following operator binds first, so 1<2+3 gives (1<2)+3 = 4. Any comparison involving NaN
     * gives 0.0.
     */
    public double lessThan(Equation equation, double first){
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::divide Error");
            second=1.0;
        }
        if(first<second){
            return 1.0;
        }else{
            return 0.0;
        }
    }
    
    /**
     * Same operand reading as lessThan, with 1.0 only when first is strictly greater. For example,
     * 5>3*0 gives (5>3)*0 = 0.
     */
    public double greaterThan(Equation equation, double first){
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::divide Error");
            second=1.0;
        }
        if(first>second){
            return 1.0;
        }else{
            return 0.0;
        }
    }
    
    /**
     * Returns 1.0 only when both operands are non-zero. NaN counts as non-zero because NaN != 0 is
     * true. For example, 3&-1 gives 1.0, since the '-' is read as a sign.
     */
    public double and(Equation equation, double first){
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::divide Error");
            second=1.0;
        }
        if(first!=0 && second != 0){
            return 1.0;
        }else{
            return 0.0;
        }
    }
    
    /**
     * Returns 0.0 only when both operands equal zero; -0.0 counts as zero because -0.0 == 0 is
     * true. For example, 0|0.5 gives 1.0.
     */
    public double or(Equation equation, double first){
        double second=0.0;
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            second=token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                second=calculateFunction(equation);
            }
            if(token!=null && token.operator=='-'){
                second=signChange(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            second=doFunction(token, equation);
        }else{
            System.out.println("OperationBAND_CALCULATOR::divide Error");
            second=1.0;
        }
        if(first==0 && second == 0){
            return 0.0;
        }else{
            return 1.0;
        }
    }
    
    /**
     * Only a number, band value, function call or '(' group can be negated. Another operator after
     * '-' prints an error and yields 0.0.
     */
    public double signChange(Equation equation){
        Token token=getToken(equation);
        if(token!=null && token.isNumber()){
            // The negation covers just this one operand. As a first operand, -2^2 therefore reads
            // as (-2)^2 = 4, while -2*3 gives -6.
            return -token.number;
        }
        else if(token!=null && token.isOperator()){
            if(token!=null && token.operator=='('){
                // A bracketed group is negated as a whole, so -(1+2) gives -3.
                return -calculateFunction(equation);
            }
        }
        else if(token!=null && token.isFunction()){
            return -doFunction(token, equation);
        }
        System.out.println("signChange parse error");
        return 0.0;
    }

    /**
     * Cursor shared by every parser method: the text, the position of the next unread character,
     * and the table that band names resolve against. Methods advance index as they consume tokens,
     * so each recursive call resumes where the previous one stopped. Both constructors replace the
     * table created at the field with the caller's own table.
     */
    public class Equation{
        public String equation;
        public int index=0;
        Hashtable<String,Double> variables=new Hashtable<String,Double>();
        public Equation(String equation, Hashtable<String,Double> variables){
            this.equation=equation;
            this.variables=variables;
        }
        public Equation(String equation, Hashtable<String,Double> variables, int index){
            this.equation=equation;
            this.variables=variables;
            this.index=index;
        }
    }

    /**
     * One lexical unit, tagged by type. Each constructor sets only the field for its type:
     * operator, number (which also holds resolved band values) or function name. The type codes
     * are instance fields compared with type by the is methods.
     */
    public class Token{
        public int type;
        public int OPERATOR=1;
        public int NUMBER=2;
        public int FUNCTION=3;
        public char operator;
        public double number;
        public String function;
        public Token(char operator){
            this.operator=operator;
            type=OPERATOR;
        }
        public Token(double number){
            this.number=number;
            type=NUMBER;
        }
        public Token(String function){
            this.function=function;
            type=FUNCTION;
        }
        public boolean isNumber(){
            if(type==NUMBER){
                return true;
            }else{
                return false;
            }
        }
        public boolean isOperator(){
            if(type==OPERATOR){
                return true;
            }else{
                return false;
            }
        }
        public boolean isFunction(){
            if(type==FUNCTION){
                return true;
            }else{
                return false;
            }
        }
    }
    

    /**
     * Returns the token getToken would return next without moving equation.index; it advances only
     * a local copy, so its increments are discarded. It also resolves names, printing a message
     * and returning null for unknown ones. It returns null at the end of the text as well.
     */
    public Token peekToken(Equation equation){
        int index=equation.index;
        if(index==equation.equation.length()){
            return null;
        }
        if(equation.equation.charAt(index)==' '){
            while(index<equation.equation.length() && equation.equation.charAt(index)==' '){
                index++;
            }
        }
        if(index==equation.equation.length()){
            return null;
        }
        char character=equation.equation.charAt(index);
        switch (character){
            case '(':
            case ')':
            case '+':
            case '-':
            case '/':
            case '*':
            case '^':
            case ',':
            case '<':
            case '>':
            case '&':
            case '|':
                index++;
                return new Token(character);
            default:
                int startIndex=index;
                while(index<equation.equation.length() && equation.equation.charAt(index)!=' ' && equation.equation.charAt(index)!=',' && equation.equation.charAt(index)!='&' && equation.equation.charAt(index)!='|' && equation.equation.charAt(index)!='<' && equation.equation.charAt(index)!='>' && equation.equation.charAt(index)!='^' && equation.equation.charAt(index)!='+' && equation.equation.charAt(index)!='-' && equation.equation.charAt(index)!='*' && equation.equation.charAt(index)!='/' && equation.equation.charAt(index)!='(' && equation.equation.charAt(index)!=')'){
                    index++;
                }
                String token=equation.equation.substring(startIndex,index);
                switch (token.charAt(0)){
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case '.':
                        return new Token(Double.parseDouble(token));
                    default:
                        if("max".equals(token) || "min".equals(token)){
                            return new Token(token);
                        }
                        Double value=equation.variables.get(token);
                        if(value!=null){
                            return new Token(value);
                        }else{
                            System.out.println("peekToken error");
                            return null;
                        }
                }
        }
    }

    /**
     * Skips spaces, then returns a one-character operator token. Otherwise it reads a run of
     * characters up to the next space or operator and makes it a number, a min or max token, or a
     * band value. It returns null at the end of the text, or for a name missing from variables,
     * whose characters have by then been passed.
     */
    public Token getToken(Equation equation){
        // Both end checks are needed: this one avoids charAt past the end, and the one after the
        // space loop handles text that ends in spaces.
        if(equation.index==equation.equation.length()){
            return null;
        }
        if (equation.equation.charAt(equation.index)==' '){
            while(equation.index<equation.equation.length() && equation.equation.charAt(equation.index)==' '){
                equation.index++;
            }
        }
        if(equation.index==equation.equation.length()){
            return null;
        }
        char character=equation.equation.charAt(equation.index);
        switch (character){
            case '(':
            case ')':
            case '+':
            case '-':
            case '/':
            case '*':
            case '^':
            case ',':
            case '<':
            case '>':
            case '&':
            case '|':
                equation.index++;
                return new Token(character);
            default:
                int startIndex=equation.index;
                // Letters, digits, '.' and '=' do not end a run, so B1B2 is one name and fails
                // lookup.
                while(equation.index<equation.equation.length() && equation.equation.charAt(equation.index)!=' ' && equation.equation.charAt(equation.index)!=',' && equation.equation.charAt(equation.index)!='&' && equation.equation.charAt(equation.index)!='|' && equation.equation.charAt(equation.index)!='<' && equation.equation.charAt(equation.index)!='>' && equation.equation.charAt(equation.index)!='^' && equation.equation.charAt(equation.index)!='+' && equation.equation.charAt(equation.index)!='-' && equation.equation.charAt(equation.index)!='*' && equation.equation.charAt(equation.index)!='/' && equation.equation.charAt(equation.index)!='(' && equation.equation.charAt(equation.index)!=')'){
                    equation.index++;
                }
                String token=equation.equation.substring(startIndex,equation.index);
                // A run starting with a digit or '.' goes to Double.parseDouble. That call throws
                // NumberFormatException for text such as 2B1, and the exception propagates up to
                // perform's catch.
                switch (token.charAt(0)){
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    case '.':
                        return new Token(Double.parseDouble(token));
                    default:
                        // Function names are matched exactly and case-sensitively, so MAX is
                        // looked up as a band name instead.
                        if("max".equals(token) || "min".equals(token)){
                            return new Token(token);
                        }
                        Double value=equation.variables.get(token);
                        if(value!=null){
                            return new Token(value);
                        }else{
                            System.out.println("OperationBAND_CALCULATOR::getToken error token");
                            return null;
                        }
                }
        }
    }

    /**
     * Evaluates the full equation, for example B2=B1*2, over the section. Any exception, such as a
     * destination index beyond the section's bands, shows a message dialog and returns an all-zero
     * array. Errors that only print a message do not reach the catch, and their fallback values
     * stay in the result.
     */
    @Override
    public double[][][] perform(double[][][] imageSection,SurveyTile surveyTile) {
        // The name is set before evaluation, so it shows the equation even when evaluation fails.
        setOperationName(operatedBand+"="+equationTextField.getText());

        double[][][] newImageSection=null;
        try {
            newImageSection=runOperationBAND_CALCULATOR(operatedBand+"="+equationTextField.getText(), imageSection);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(operationPanel, "Error parsing band calculator equation.");
            // The zero array takes the lengths of the first column and first pixel, the same way
            // runOperationBAND_CALCULATOR sizes its result.
            newImageSection=new double[imageSection.length][imageSection[0].length][imageSection[0][0].length];
        }
        return newImageSection;
    }

    /**
     * Restores the two values written by getParameters(). The destination goes straight into
     * operatedBand without touching the combo box; the next updateBandVariableComponents call
     * tries to select it.
     */
    @Override
    public void setParameters(HashMap<String,String> parameters){
        // A missing key gives null, which setText treats as clearing the field.
        this.equationTextField.setText(parameters.get("equationTextField"));
        operatedBand=parameters.get("operatedBand");
    }

    /**
     * The keys match those read by setParameters, so the two methods round-trip this operation's
     * settings.
     */
    @Override
    public HashMap<String,String> getParameters(){
        HashMap<String,String> parameters=new HashMap<String,String>();
        parameters.put("equationTextField", equationTextField.getText());
        parameters.put("operatedBand", operatedBand);
        return parameters;
    }
 
    /**
     * Runs sample expressions with an empty variable table, so only numbers, operators and
     * functions can appear; any band name would fail lookup. By the rules above the printed
     * results are 101.0, 0.0, 111.0, 694.0, 0.0 and 3.0.
     */
    public static void main(String args[]){
        // Testing
        OperationBAND_CALCULATOR equationParser=new OperationBAND_CALCULATOR();
        Hashtable<String, Double> variables=new Hashtable<String, Double>();
        // The B= prefix is skipped by parseEquation. The inner max(4+40,100) gives 100, the
        // largest outer argument, so the result is 1.0+100.
        String equation="B=1.0+max(5,8,3,6,9,max(4+40,100),2,6+14)";
        double result=equationParser.parseEquation(equation,variables);
        System.out.println(result);
        equation="B=2&0*111";
        result=equationParser.parseEquation(equation,variables);
        System.out.println(result);
        equation="B=2|0*111";
        result=equationParser.parseEquation(equation,variables);
        System.out.println(result);
        // The bracket is evaluated first, so 3^(2*3) is 729 before 35 is subtracted.
        equation="B=3^(2*3)-35";
        result=equationParser.parseEquation(equation,variables);
        System.out.println(result);
        equation="B=2<1";
        result=equationParser.parseEquation(equation,variables);
        System.out.println(result);
        equation="B=min(3,5)";
        result=equationParser.parseEquation(equation,variables);
        System.out.println(result);
    }
     
}
