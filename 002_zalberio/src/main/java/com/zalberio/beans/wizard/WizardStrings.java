/*
 * Holds the default English button captions and error text for the wizard, looked up by key
 * through ListResourceBundle.
 */
package com.zalberio.beans.wizard;

import java.util.ListResourceBundle;

public class WizardStrings extends ListResourceBundle {
    
  /////////////////////////////////////////////////
  // Members
  
  static final Object[][] contents = {
    {"Cancel", "Cancel"},
    {"Previous", "< Previous"},
    {"Next", "Next >"},
    {"Finish", "Finish"},
       {"no_pages_in_wizard", "There are no pages in the wizard."},
         {"no_listener_registered", "There is no listener registered to listen for WizardEvents."},
	  {"unable_to_find_page", "Unable to find the page at position "},
  {"Description_of_Page", "Description of Page"},
  };
   
  /**
   * The unable_to_find_page text ends in a space because Wizard.findPageAt appends a page position
   * to it.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /////////////////////////////////////////////////
  // Constructors
  public WizardStrings() {
    super();
  }
}
