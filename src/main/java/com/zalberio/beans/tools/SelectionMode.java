/*
 * Typed constant with three shared instances, each wrapping an int code. SelectionModeEditor uses
 * that code as its tag index: VISIBLE 0, FULL 1, FIRST 2.
 */
package com.zalberio.beans.tools;

public class SelectionMode {
   
   protected final static int VISIBLE_TYPE = 0;
   protected final static int FULL_TYPE = 1;	
   protected final static int FIRST_TYPE = 2; 
   
   
   public final static SelectionMode FIRST = new SelectionMode(FIRST_TYPE);
   public final static SelectionMode FULL = new SelectionMode(FULL_TYPE);
   public final static SelectionMode VISIBLE = new SelectionMode(VISIBLE_TYPE);

   private int value = VISIBLE_TYPE;
   
   protected SelectionMode(int newValue) {
     value = newValue;   
   }

   /**
    * Yields a distinct object. Because equals is not overridden, setSelectionMode's property
    * change always fires, even for an unchanged mode.
    */
   protected SelectionMode(SelectionMode mode) {
      this.value = mode.getValue();
   }
   
   protected int getValue(){
      return value;
   }
}
