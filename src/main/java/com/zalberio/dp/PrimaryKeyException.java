/*
 * Checked exception; the no-argument form supplies a fixed default message.
 */
package com.zalberio.dp;

public class PrimaryKeyException extends Exception{

    public PrimaryKeyException(){
        super("No Primary Key!");
    }

    public PrimaryKeyException(String s){
        super(s);
    }

}
