package edu.teltevex.CAST.framework;

/**
 * A manual driver for UniversalMessenger. Results are checked by reading the printed output.
 */
public class TestUniversalMessenger
{
    public void helloX()
    {
        System.out.println("Hello nobody");
    }
    
    public void helloX(String x)
    {
        System.out.println("Hello " + x);
    }
    
    public void billIsGreat()
    {
        System.out.println("Kim Is Great ");
    }
    
    public void postLoop()
    {
        System.out.println("LOOP");
        // This posts the very message this method is registered for, so it exercises a post made
        // from inside a handler.
        UniversalMessenger.post("LOOP");
    }
    
    public static void main(String[] args)
    {
        // Instantiate myself
        System.out.println("starting test");
        TestUniversalMessenger test = new TestUniversalMessenger();
        
        // Shows the messenger's own trace alongside the handlers' output.
        UniversalMessenger.setShowMessages(true);
        
        // Register the listeners
        UniversalMessenger.register("helloZ",   test, "helloX", "java.lang.String");
        // Registered with no parameter type, so it matches a post that carries no arguments.
        UniversalMessenger.register("whatIsKim", test, "billIsGreat");
        UniversalMessenger.register("LOOP", test, "postLoop");
        
        
        // Send a message that should be received
        UniversalMessenger.post("helloZ", "World");
        UniversalMessenger.post("helloZ", "Kim");
        
        // Send the message that should not be received
        UniversalMessenger.post("hello", "wrong");
        
        // Send the message with no variables
        UniversalMessenger.post("whatIsKim");
        
        // Send the message that causes a loop message
        UniversalMessenger.post("LOOP");
        
        // Kick the listener function one more time.
        UniversalMessenger.post("helloZ", "One");
        
        // Register again and kick the function again.
        UniversalMessenger.register("helloZ",   test, "helloX", "java.lang.String");
        // helloZ is now registered twice for the same target and method.
        UniversalMessenger.post("helloZ", "Two");
        
        // Unregister and kick the function again.  Should still get the message.
        UniversalMessenger.unregister("helloZ",   test, "helloX", "java.lang.String");
        UniversalMessenger.post("helloZ", "One");
        
        // Unregister the event and do not send the message.
        UniversalMessenger.unregister("helloZ",   test, "helloX", "java.lang.String");
        UniversalMessenger.post("helloZ", "None");
        
        // Interrogate the universal messenger.
        UniversalMessenger.interrogate();
    }
}
