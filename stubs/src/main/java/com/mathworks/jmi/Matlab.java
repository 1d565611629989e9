/*
 * Stand-in for com.mathworks.jmi.Matlab, the Java interface of the MATLAB host program, which can't be
 * had here. It replaces the MATLAB engine for ArchaeoFusion's matlab package: one engine thread takes
 * the statements in order and carries out the forms that move data between Java and MATLAB:
 *   name = value;  with a 'string', a number, [numbers], another variable, gcf/figure, band indexing
 *                  v(:,:,N), cat(3,a,b,...), a Java constructor or static member (package.Class(...),
 *                  package.Class.member) or a method call on a variable (v.method(...), e.g. Breach);
 *   v.method(...)  without assignment;  display 'text' / display(v);  clear a b;  exit;
 *   set(...), waitfor(...), drawnow  (figure handling, no-ops here).
 * Any other function (the am* functions and toolbox calls, MATLAB code this repository does not hold)
 * answers as MATLAB does for an undefined function: an error on the console and status 1 to the
 * listener, leaving the workspace unchanged.
 */
package com.mathworks.jmi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class Matlab {

    private static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private static final Map<String, Object> workspace = new HashMap<String, Object>();
    private static final Object FIGURE = new Object() {
        public String toString() {
            return "figure 1";
        }
    };
    private static Thread engineThread;

    public Matlab() {
        startEngine();
    }

    /** The engine runs on its own thread unless a launcher made the calling thread the engine. */
    private static synchronized void startEngine() {
        if (engineThread == null) {
            engineThread = new Thread(Matlab::serve, "MATLAB engine");
            engineThread.setDaemon(true);
            engineThread.start();
        }
    }

    /** Makes the calling thread the engine: evaluates the statement, then serves the queue forever. */
    static void runEngine(String firstStatement) {
        synchronized (Matlab.class) {
            engineThread = Thread.currentThread();
        }
        MatlabEvent event = eval(firstStatement);
        if (event.getStatus() != 0) {
            System.exit(1);
        }
        serve();
    }

    private static void serve() {
        while (true) {
            try {
                queue.take().run();
            } catch (InterruptedException ex) {
                return;
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void whenMatlabReady(Runnable runnable) {
        startEngine();
        queue.add(runnable);
    }

    public void evalConsoleOutput(final String script, final MatlabListener listener) {
        queue.add(new Runnable() {
            public void run() {
                MatlabEvent event = eval(script);
                if (listener != null) {
                    listener.matlabEvent(event);
                }
            }
        });
    }

    public void evalNoOutput(final String script) {
        queue.add(new Runnable() {
            public void run() {
                eval(script);
            }
        });
    }

    // ------------------------------------------------------------------ interpreter

    static class MatlabError extends Exception {
        MatlabError(String message) {
            super(message);
        }
    }

    static MatlabEvent eval(String script) {
        StringBuilder console = new StringBuilder();
        int status = 0;
        try {
            for (String statement : splitStatements(script)) {
                execute(statement, console);
            }
        } catch (MatlabError error) {
            status = 1;
            String text = "??? " + error.getMessage() + "\n";
            console.append(text);
            System.err.print(text);
        }
        return new MatlabEvent(status, MatlabEvent.CONSOLE_OUTPUT, console.toString());
    }

    private static void execute(String statement, StringBuilder console) throws MatlabError {
        String s = statement.trim();
        if (s.isEmpty()) {
            return;
        }
        String word = s.split("[\\s(]", 2)[0];
        // Unlike MATLAB, where disp(x) prints only the value, this stub treats disp like display
        // and prints "x = value" for a variable or expression.
        if (word.equals("display") || word.equals("disp")) {
            String rest = s.substring(word.length()).trim();
            String text;
            if (rest.startsWith("'")) {
                text = unquote(rest);
            } else {
                if (rest.startsWith("(") && rest.endsWith(")")) {
                    rest = rest.substring(1, rest.length() - 1).trim();
                }
                text = rest.startsWith("'") ? unquote(rest) : rest + " = " + show(evaluate(rest));
            }
            console.append(text).append('\n');
            System.out.println(text);
            return;
        }
        if (word.equals("clear")) {
            for (String name : s.substring(5).trim().split("\\s+")) {
                workspace.remove(name);
            }
            return;
        }
        if (word.equals("exit") || word.equals("quit")) {
            System.exit(0);
        }
        if (word.equals("set") || word.equals("waitfor") || word.equals("drawnow") || word.equals("figure")) {
            return;
        }
        int equals = topLevelAssignment(s);
        if (equals > 0) {
            String name = s.substring(0, equals).trim();
            if (name.startsWith("[")) {
                // [a,b] = f(...): only functions give several outputs, and none of them is here
                evaluate(s.substring(equals + 1).trim());
                throw new MatlabError("Too many output arguments.");
            }
            // MATLAB also accepts indexed and field assignments such as a(2) = 1 or s.f = 1, but
            // this stub rejects any left side other than a plain name.
            if (!name.matches("[A-Za-z]\\w*")) {
                throw new MatlabError("Assignment to '" + name + "' is not supported.");
            }
            Object value = evaluate(s.substring(equals + 1).trim());
            workspace.put(name, value);
        } else {
            evaluate(s);
        }
    }

    private static Object evaluate(String expression) throws MatlabError {
        String e = expression.trim();
        if (e.startsWith("'")) {
            return unquote(e);
        }
        if (e.startsWith("[")) {
            return numbers(e.substring(1, e.lastIndexOf(']')));
        }
        if (e.matches("[-+]?\\d+(\\.\\d*)?([eE][-+]?\\d+)?")) {
            return Double.valueOf(e);
        }
        if (e.equals("gcf") || e.equals("figure") || e.equals("figure()")) {
            return FIGURE;
        }
        int paren = e.indexOf('(');
        String head = paren < 0 ? e : e.substring(0, paren).trim();
        List<String> args = paren < 0 ? new ArrayList<String>() : splitArguments(e.substring(paren + 1, e.lastIndexOf(')')));
        if (!head.contains(".")) {
            if (workspace.containsKey(head)) {
                Object value = workspace.get(head);
                return paren < 0 ? value : index(head, value, args);
            }
            if (head.equals("cat")) {
                return cat(evaluateAll(args));
            }
            if (paren < 0) {
                throw new MatlabError("Undefined function or variable '" + head + "'.");
            }
            throw new MatlabError("Undefined function '" + head + "' for input arguments of type 'double'.");
        }
        String[] parts = head.split("\\.");
        if (workspace.containsKey(parts[0])) {
            if (parts.length != 2) {
                throw new MatlabError("Unsupported reference '" + head + "'.");
            }
            Object target = workspace.get(parts[0]);
            if (target == null) {
                throw new MatlabError("Attempt to reference field of non-structure array.");
            }
            return invoke(target.getClass(), target, parts[1], evaluateAll(args));
        }
        // package.Class(...), package.Class.staticMember(...) or package.Class.CONSTANT
        for (int cut = parts.length; cut > 0; cut--) {
            Class<?> type = loadClass(String.join(".", java.util.Arrays.copyOf(parts, cut)));
            if (type == null) {
                continue;
            }
            if (cut == parts.length) {
                return construct(type, evaluateAll(args));
            }
            if (cut == parts.length - 1) {
                if (paren < 0) {
                    try {
                        Field field = type.getField(parts[cut]);
                        if (Modifier.isStatic(field.getModifiers())) {
                            return toMatlab(field.get(null));
                        }
                    } catch (ReflectiveOperationException ex) {
                        // not a field: try a method without arguments
                    }
                }
                return invoke(type, null, parts[cut], evaluateAll(args));
            }
            break;
        }
        throw new MatlabError("Undefined variable \"" + parts[0] + "\" or class \"" + head + "\".");
    }

    /** Java numbers come back into MATLAB as doubles, as MATLAB converts them. */
    private static Object toMatlab(Object value) {
        if (value instanceof Number && !(value instanceof Double)) {
            return Double.valueOf(((Number) value).doubleValue());
        }
        return value;
    }

    private static Object[] evaluateAll(List<String> args) throws MatlabError {
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = evaluate(args.get(i));
        }
        return values;
    }

    /** v(:,:,N) of a 3-D array gives band N as a 2-D array. */
    private static Object index(String name, Object value, List<String> args) throws MatlabError {
        // MATLAB indexes arrays in any form, but this stub reads only v(:,:,N) of a 3-D double
        // array, with N counted from 1, and rejects every other index.
        if (value instanceof double[][][] && args.size() == 3 && args.get(0).trim().equals(":") && args.get(1).trim().equals(":")) {
            double[][][] cube = (double[][][]) value;
            int band = (int) toDouble(evaluate(args.get(2))) - 1;
            if (cube.length == 0 || cube[0].length == 0 || band < 0 || band >= cube[0][0].length) {
                throw new MatlabError("Index exceeds matrix dimensions.");
            }
            double[][] plane = new double[cube.length][cube[0].length];
            for (int i = 0; i < cube.length; i++) {
                for (int j = 0; j < cube[0].length; j++) {
                    plane[i][j] = cube[i][j][band];
                }
            }
            return plane;
        }
        if (value == null) {
            throw new MatlabError("Index exceeds matrix dimensions.");
        }
        throw new MatlabError("Indexing of '" + name + "' is not supported.");
    }

    /** cat(3,a,b,...) stacks 2-D or 3-D arrays of equal size along the third dimension. */
    private static Object cat(Object[] values) throws MatlabError {
        // MATLAB's cat joins arrays along any dimension, while this stub accepts only dimension 3
        // and raises an error for the others.
        if (values.length < 2 || toDouble(values[0]) != 3) {
            throw new MatlabError("cat is only supported along dimension 3.");
        }
        List<double[][][]> parts = new ArrayList<double[][][]>();
        int bands = 0;
        for (int k = 1; k < values.length; k++) {
            double[][][] part;
            if (values[k] instanceof double[][][]) {
                part = (double[][][]) values[k];
            } else if (values[k] instanceof double[][]) {
                double[][] plane = (double[][]) values[k];
                part = new double[plane.length][plane.length == 0 ? 0 : plane[0].length][1];
                for (int i = 0; i < plane.length; i++) {
                    for (int j = 0; j < plane[i].length; j++) {
                        part[i][j][0] = plane[i][j];
                    }
                }
            } else {
                throw new MatlabError("CAT arguments dimensions are not consistent.");
            }
            if (!parts.isEmpty() && (part.length != parts.get(0).length || (part.length > 0 && part[0].length != parts.get(0)[0].length))) {
                throw new MatlabError("CAT arguments dimensions are not consistent.");
            }
            parts.add(part);
            bands += part.length == 0 || part[0].length == 0 ? 0 : part[0][0].length;
        }
        double[][][] first = parts.get(0);
        double[][][] result = new double[first.length][first.length == 0 ? 0 : first[0].length][bands];
        int offset = 0;
        for (double[][][] part : parts) {
            int n = part.length == 0 || part[0].length == 0 ? 0 : part[0][0].length;
            for (int i = 0; i < part.length; i++) {
                for (int j = 0; j < part[i].length; j++) {
                    System.arraycopy(part[i][j], 0, result[i][j], offset, n);
                }
            }
            offset += n;
        }
        return result;
    }

    private static Object construct(Class<?> type, Object[] args) throws MatlabError {
        for (Constructor<?> constructor : type.getConstructors()) {
            Object[] converted = convert(constructor.getParameterTypes(), args);
            if (converted != null) {
                try {
                    return constructor.newInstance(converted);
                } catch (java.lang.reflect.InvocationTargetException ex) {
                    throw new MatlabError("Java exception occurred: " + ex.getCause());
                } catch (ReflectiveOperationException ex) {
                    throw new MatlabError("Java exception occurred: " + ex);
                }
            }
        }
        throw new MatlabError("No constructor '" + type.getName() + "' with matching signature found.");
    }

    private static Object invoke(Class<?> type, Object target, String name, Object[] args) throws MatlabError {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || (target == null && !Modifier.isStatic(method.getModifiers()))) {
                continue;
            }
            Object[] converted = convert(method.getParameterTypes(), args);
            if (converted != null) {
                try {
                    method.setAccessible(true);
                    return toMatlab(method.invoke(target, converted));
                } catch (java.lang.reflect.InvocationTargetException ex) {
                    throw new MatlabError("Java exception occurred: " + ex.getCause());
                } catch (ReflectiveOperationException ex) {
                    throw new MatlabError("Java exception occurred: " + ex);
                }
            }
        }
        throw new MatlabError("No method '" + name + "' with matching signature found for class '" + type.getName() + "'.");
    }

    /** Converts MATLAB values to the parameter types, or returns null when they don't fit. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return null;
        }
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a instanceof Double && t.isPrimitive()) {
                double d = (Double) a;
                if (t == int.class) converted[i] = (int) d;
                else if (t == long.class) converted[i] = (long) d;
                else if (t == double.class) converted[i] = d;
                else if (t == float.class) converted[i] = (float) d;
                else if (t == short.class) converted[i] = (short) d;
                else if (t == boolean.class) converted[i] = d != 0;
                else return null;
            } else if (a == null) {
                if (t.isPrimitive()) return null;
                converted[i] = null;
            } else if (t.isPrimitive() ? a instanceof Boolean && t == boolean.class : t.isInstance(a)) {
                converted[i] = a;
            } else {
                return null;
            }
        }
        return converted;
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : Matlab.class.getClassLoader());
        } catch (ClassNotFoundException | NoClassDefFoundError ex) {
            return null;
        }
    }

    // ------------------------------------------------------------------ text helpers

    private static double toDouble(Object value) throws MatlabError {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new MatlabError("A numeric value is expected.");
    }

    private static double[] numbers(String text) throws MatlabError {
        String t = text.trim();
        if (t.isEmpty()) {
            return new double[0];
        }
        // Rows separated by ';' are flattened into one row here, whereas MATLAB builds a matrix:
        // [1 2;3 4] gives the 1-D array [1,2,3,4] instead of a 2-by-2 matrix.
        String[] items = t.split("[\\s,;]+");
        double[] values = new double[items.length];
        for (int i = 0; i < items.length; i++) {
            values[i] = toDouble(evaluate(items[i]));
        }
        return values;
    }

    private static String show(Object value) {
        if (value == null) return "[]";
        if (value instanceof double[]) return java.util.Arrays.toString((double[]) value);
        if (value instanceof Object[]) return java.util.Arrays.deepToString((Object[]) value);
        return String.valueOf(value);
    }

    private static String unquote(String literal) {
        String t = literal.trim();
        int end = t.lastIndexOf('\'');
        return t.substring(1, end > 0 ? end : t.length()).replace("''", "'");
    }

    /** Splits at ';' and ',' that end statements, outside quotes, brackets and parentheses. */
    static List<String> splitStatements(String script) {
        List<String> statements = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < script.length(); i++) {
            char c = script.charAt(i);
            if (c == '\'' && (quoted || i == 0 || isQuoteStart(script, i))) {
                quoted = !quoted;
            } else if (!quoted) {
                if (c == '(' || c == '[') depth++;
                else if (c == ')' || c == ']') depth--;
                else if ((c == ';' || c == '\n') && depth == 0) {
                    statements.add(script.substring(start, i));
                    start = i + 1;
                }
            }
        }
        statements.add(script.substring(start));
        return statements;
    }

    /** A quote after a letter, digit, ')' or ']' is MATLAB's transpose, not a string start. */
    private static boolean isQuoteStart(String s, int i) {
        char p = s.charAt(i - 1);
        return !(Character.isLetterOrDigit(p) || p == ')' || p == ']' || p == '_' || p == '.');
    }

    private static List<String> splitArguments(String text) {
        List<String> args = new ArrayList<String>();
        if (text.trim().isEmpty()) {
            return args;
        }
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (!quoted) {
                if (c == '(' || c == '[') depth++;
                else if (c == ')' || c == ']') depth--;
                else if (c == ',' && depth == 0) {
                    args.add(text.substring(start, i).trim());
                    start = i + 1;
                }
            }
        }
        args.add(text.substring(start).trim());
        return args;
    }

    /** Position of the '=' of an assignment, outside quotes and parentheses, or -1. */
    private static int topLevelAssignment(String s) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (!quoted) {
                if (c == '(' || c == '[') depth++;
                else if (c == ')' || c == ']') depth--;
                else if (c == '=' && depth == 0 && (i + 1 >= s.length() || s.charAt(i + 1) != '=')
                        && i > 0 && "~<>=".indexOf(s.charAt(i - 1)) < 0) return i;
            }
        }
        return -1;
    }
}
