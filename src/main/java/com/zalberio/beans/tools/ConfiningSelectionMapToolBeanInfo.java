/*
 * Adds two descriptors after the ones inherited from the selection-tool bean info: a bound search
 * type with its own editor, and a save-annotation flag. The editor class is loaded once through
 * loadClass and cached in a static field.
 */
package com.zalberio.beans.tools;

import java.beans.PropertyDescriptor;

/**
 * Bean Info parent class for the confining selection map tools.
 */
public abstract class ConfiningSelectionMapToolBeanInfo extends SelectionMapToolBeanInfo
{
  static Class searchTypeEditorClass;

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    PropertyDescriptor[] descs = super.getPropertyDescriptors();
    // Inherited descriptors keep positions 0 to nBase-1; e.g. with 5 base entries, the new ones go
    // at indexes 5 and 6.
    int nBase = descs.length;
    /*
    * Add the properties to the base class tools.
    */
    try
    {
      PropertyDescriptor searchType = new PropertyDescriptor("SearchType", beanClass, "getSearchType", "setSearchType");
      searchType.setBound(true);
      searchType.setDisplayName("Search Type");
      searchType.setPropertyEditorClass(searchTypeEditorClass == null ?
                                        (searchTypeEditorClass = loadClass("com.zalberio.beans.tools.SearchTypeEditor")) :
                                        searchTypeEditorClass);
      /*
      * Save as Annotation
      */
      PropertyDescriptor savesAsAnnotation = new PropertyDescriptor("SaveAnnotation", beanClass, "isSaveAnnotation",
                                                                    "setSaveAnnotation");
      savesAsAnnotation.setDisplayName("Save As Annotation");
      /*
      * Add the properties to the final array.
      */
      PropertyDescriptor result[] = new PropertyDescriptor[nBase + 2];
      System.arraycopy(descs, 0, result, 0, nBase);
      result[nBase] = searchType;
      result[nBase + 1] = savesAsAnnotation;
      return result;
    } catch (Exception ex)
    {
      // Any failure while building the descriptors, such as a missing accessor on beanClass,
      // returns null for the whole list, including the inherited entries.
      return null;
    }
  }

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e)
    {
      // Turns the checked exception into an Error, so a missing editor class is not caught by
      // catch(Exception) in getPropertyDescriptors and does not become a null result.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
