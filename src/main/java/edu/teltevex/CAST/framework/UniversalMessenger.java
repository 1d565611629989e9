package edu.teltevex.CAST.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * The Messenger is responsible for posting messages across components that as much as possible as decoupled from one another.
 * It functions similar to Java's Observer/Observable event model where listeners register for a message identifier and
 * the post method delivers the message to all the listeners registered for it.
 *
 * @class UniversalMessenger
 */
public final class UniversalMessenger {
    /**
     * Key value map that maps the message identifiers to a library of listener objects.
     *
     * @field listenersHashtable
     */
    private static Hashtable<String, WeakHashMap<Object, Vector<Method>>> listenersHashtable = new Hashtable<String, WeakHashMap<Object, Vector<Method>>>();
    /**
     * Global boolean that determines whether messages should be shown or not.
     *
     * @field showMessages
     */
    private static boolean showMessages = false;
    // message currently being posted; a repeated post of the same message is ignored while it runs
    private static String runningMessage;

    /**
     * If showMessages is true, prints that the Universal Messenger has been loaded.
     */
    static {
        if (showMessages) {
            System.err.println("******************************************");
            System.err.println("******  Loading UniversalMessenger  ******");
            System.err.println("******************************************");
        }
    }


    /**
     * Private constructor that prevents instantiation; all members are static.
     *
     * @constructor
     */
    private UniversalMessenger() {
        // do nothing
    }

    /**
     * Posts the message relative to a given message identifier and posts this event to all the listeners associated with the
     * input message identifier.
     *
     * @method post
     * @param messageIdentifier The identifier of to which the message is delivered to.
     * @param payload A varying number of objects representing the contents of the message.
     * @return The number of listener methods that were invoked successfully.
     */
    public static int post(String messageIdentifier, final Object... payload) {
        // Re-entrancy guard: a listener that posts the same identifier it is handling gets 0 back
        // and no delivery, which stops direct recursion. Only one identifier is tracked, so a
        // nested post of a different message resets this to null on exit and the outer message is
        // no longer guarded.
        if (runningMessage != null && runningMessage.equals(messageIdentifier))
            return 0;
        // Every return path below must clear this field, or later posts of this identifier would
        // be dropped for good; an exception escaping the loop would leave it set.
        runningMessage = messageIdentifier;
        if (showMessages) {
            System.err.print("post  " + messageIdentifier + ":  ");
            if (payload != null) {
                for (Object object : payload) {
                    // A null element in payload would throw here, and only while showMessages is
                    // on.
                    System.err.print(object.getClass() + " ");
                }
            }
            System.err.println();
        }

        WeakHashMap<Object, Vector<Method>> listenerObjects = listenersHashtable.get(messageIdentifier);
        if (listenerObjects == null) {
            runningMessage = null;
            return 0;
        }
        // Entries can empty out on their own because the WeakHashMap drops listeners once they are
        // garbage collected; the identifier is removed so the table does not keep empty maps.
        if (listenerObjects.size() == 0) {
            listenersHashtable.remove(messageIdentifier);
            runningMessage = null;
            return 0;
        }
        int methodsCalled = 0;
        // Listeners are held weakly, so registering does not keep an object alive; delivery order
        // follows the WeakHashMap and is not the order of registration.
        for (Object object : new Vector<Object>(listenerObjects.keySet())) {
            Vector<Method> methodsVector = listenerObjects.get(object);
            if (methodsVector == null) {
                System.err.println("Error:No methods for object listed");
                // The loop walks a copy of the keySet, so removing from the map here is safe; this
                // branch is reached when a listener was unregistered by an earlier one during delivery.
                listenerObjects.remove(object);
                continue;
            }
            for (Method method : new Vector<Method>(methodsVector)) {
                if (showMessages)
                    System.err.println("    invoking: " + method.toGenericString());
                try {
                    // The payload array is passed as the argument list, so its length and types
                    // must match the registered method's parameters or IllegalArgumentException is
                    // printed and the method skipped. Exceptions thrown by the listener are caught
                    // and printed, so one failing listener does not stop the rest.
                    method.invoke(object, payload);
                    // Counts only invocations that returned normally.
                    methodsCalled++;
                } catch (InvocationTargetException exception) {
                    System.out.println("Error::object=" + object);
                    // A null payload would throw NullPointerException here while handling the
                    // listener's exception.
                    for (Object object2 : payload)
                        System.out.println("   payload=" + object2);
                    exception.printStackTrace();
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                } catch (IllegalAccessException exception) {
                    exception.printStackTrace();
                }
            }
        }
        runningMessage = null;
        return methodsCalled;
    }

    /**
     * Registers a method (associated with a listener) to the universal messenger given a message identifier, a listener, the
     * name of the method, and a list of strings representing the fully qualified class names of the parameters associated
     * with the method.
     */
    public static void register(String messageIdentifier, Object object, String name, String... classNamesOfParameters) {
        // A null name list leaves the array null, which getMethod treats as a method taking no
        // parameters.
        Class[] constructorClasses = null;
        Method method;
        try {
            if (classNamesOfParameters != null) {
                constructorClasses = new Class[classNamesOfParameters.length];
                for (int k = 0; k < constructorClasses.length; k++) {
                    // Each name must be a fully qualified class name; primitive types such as
                    // "int" cannot be loaded this way, so methods with primitive parameters cannot
                    // be looked up through this overload.
                    constructorClasses[k] = Class.forName(classNamesOfParameters[k]);
                }
            }
            // getMethod finds only public methods, including inherited ones, of the listener's
            // runtime class; a null object throws NullPointerException here and is not caught.
            method = object.getClass().getMethod(name, constructorClasses);
            register(messageIdentifier, object, method);
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        } catch (SecurityException exception) {
            exception.printStackTrace();
        } catch (NoSuchMethodException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Registers a method (associated with a listener) to the universal messenger given a message identifier, a listener, and
     * a method.
     *
     * @method register
     * @param messageIdentifier The message identifier for the listener.
     * @param object The listener object.
     * @param method The method to be associated with the listener object.
     */
    public static void register(String messageIdentifier, Object object, Method method) {
        // Null arguments are ignored quietly, with a message only when showMessages is on.
        if (messageIdentifier == null) {
            if (showMessages) System.err.println("MessageIdentifier is null");
            return;
        }
        if (object == null) {
            if (showMessages) System.err.println("Object is null for " + messageIdentifier);
            return;
        }
        if (method == null) {
            if (showMessages) System.err.println("Method is null for " + messageIdentifier);
            return;
        }
        WeakHashMap<Object, Vector<Method>> listenerObjects = listenersHashtable.get(messageIdentifier);
        if (listenerObjects == null) {
            listenerObjects = new WeakHashMap<Object, Vector<Method>>();
            listenersHashtable.put(messageIdentifier, listenerObjects);
        }
        Vector<Method> listenerObjectMethods = listenerObjects.get(object);
        if (listenerObjectMethods == null) {
            listenerObjectMethods = new Vector<Method>();
            listenerObjects.put(object, listenerObjectMethods);
        }
        // Method equality is by declaring class, name and parameter types, so registering the same
        // method twice for one object and identifier is a no-op.
        if (!listenerObjectMethods.contains(method)) {
            listenerObjectMethods.add(method);
            if (showMessages)
                System.err.println("register " + messageIdentifier + ":    " + method.toString());
        } else if (showMessages)
            System.err.println("already registered " + messageIdentifier + ":    " + method.toString());

    }


    /**
     * Unregisters a method associated with a listener, looking the method up by its name and the fully qualified class
     * names of its parameters.
     */
    public static void unregister(String messageIdentifier, Object object, String name, String... classNamesOfParameters) {
        // Same lookup rules as the string-based register, so the same name and class names resolve
        // to the method that was registered.
        Class[] constructorClasses = null;
        Method method;
        try {
            if (classNamesOfParameters != null) {
                constructorClasses = new Class[classNamesOfParameters.length];
                for (int k = 0; k < constructorClasses.length; k++) {
                    constructorClasses[k] = Class.forName(classNamesOfParameters[k]);
                }
            }
            method = object.getClass().getMethod(name, constructorClasses);
            unregister(messageIdentifier, object, method);
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        } catch (SecurityException exception) {
            exception.printStackTrace();
        } catch (NoSuchMethodException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Unregisters a method associated with a listener object given its message identifier, the listener object it is associated
     * with, and the method itself.
     *
     * @method unregister
     * @param messageIdentifier The message identifier for the listener object.
     * @param object The listener object.
     * @param method The method to be associated with the listener object.
     */
    public static void unregister(String messageIdentifier, Object object, Method method) {
        if (method == null)
            return;
        WeakHashMap<Object, Vector<Method>> listenerObjects = listenersHashtable.get(messageIdentifier);
        if (listenerObjects == null) return;
        Vector<Method> listenerObjectMethods = listenerObjects.get(object);
        if (listenerObjectMethods == null) return;
        // register keeps at most one copy of a method, so lastIndexOf finds that single entry.
        int methodIndex = listenerObjectMethods.lastIndexOf(method);
        if (methodIndex >= 0)
            listenerObjectMethods.remove(methodIndex);
        if (showMessages)
            System.err.println("unregister: " + messageIdentifier + " -- " + object + " -- " + method.toString());
        // Empty containers are pruned from the bottom up so post and interrogate do not see
        // listeners with no methods or identifiers with no listeners.
        if (listenerObjectMethods.size() == 0)
            listenerObjects.remove(object);
        if (listenerObjects.size() == 0)
            listenersHashtable.remove(messageIdentifier);
    }

    /**
     * Prints every registered message identifier together with its listener objects and their methods.
     *
     * @method interrogate
     */
    public static void interrogate() {
        // Hashtable enumeration reflects live state; registering or unregistering from another
        // thread during printing may change what is seen.
        Enumeration messageIdentifierEnumeration = listenersHashtable.keys();
        while (messageIdentifierEnumeration.hasMoreElements()) {
            String messageIdentifier = (String) messageIdentifierEnumeration.nextElement();
            System.out.println("MessageIdentifier = " + messageIdentifier);
            WeakHashMap<Object, Vector<Method>> listenerObjects = listenersHashtable.get(messageIdentifier);
            if (listenerObjects == null) {
                System.out.println("Error:No hashtable of Objects for message identifier");
                continue;
            }
            for (Object object : listenerObjects.keySet()) {
                System.out.println("    Object = " + object.getClass().getCanonicalName() + "     " + object);
                Vector<Method> methodsVector = listenerObjects.get(object);
                if (methodsVector == null) {
                    System.out.println("Error:No vector of Methods for the object ");
                    continue;
                }
                for (Method method : methodsVector)
                    System.out.println("        Method = " + method.toGenericString() + "    " + method);
            }
        }

    }

    public static void setShowMessages(boolean showMessages) {
        UniversalMessenger.showMessages = showMessages;
    }


}
