package com.zalberio.dp;

import com.zalberio.util.ParamList;

import java.io.Serializable;
import java.util.Iterator;

/** A key uniguely identifying a record in a table.
 *  A primary key is an ordered collection of Attribute objects.
 */
public class PrimaryKey implements Serializable {
   /**
    * Holds the key's attributes in order. Order counts for equals, hashCode and the col0..colN
    * entries of the ParamList form.
    */
   protected Attribute[] attributes;
   
   public PrimaryKey(Attribute a) {
      attributes = new Attribute[1];
      attributes[0] = a;
   }
   
   /**
    * Stores the caller's array as is, so later changes to that array show in this key.
    */
   public PrimaryKey(Attribute[] attrs) {
      attributes = attrs;
   }
   
   /** Copy constructor.
    */
   public PrimaryKey(PrimaryKey pk) {
      int length = pk.attributes.length;
      attributes = new Attribute[length];
      // Fills a new array with a new Attribute per element, so the copy shares neither the array
      // nor its elements.
      for (int i=0; i<length; i++)
         attributes[i] = new Attribute(pk.attributes[i]);
   }
 /**
    * constructor to read PrimaryKey from a ParamList
    * @param paramList PrimaryKey specified in a ParamList
    * @throws Exception indicating a problem parsing paramList
    */
    public PrimaryKey(ParamList paramList) throws Exception {
        int len = paramList.getInt("columnCount");
        // A columnCount of zero, a negative count or a missing count goes to PrimaryKeyException.
        // Entries are read as col0 to col(len-1), the layout getParamList writes.
        if (len > 0) {
            attributes = new Attribute[len];
            for(int i=0; i<len; i++) {
                ParamList cpl = paramList.getParamList("col" + i);
                attributes[i] = new Attribute(cpl);
            }//for
        }//if
        else {
            throw new PrimaryKeyException("No Column found!");
        }
    }
   
   /**
    * Leaves attributes null, and every method here reads it. It has to be assigned before use.
    */
   public PrimaryKey() {
   }
   
   /** Get an iterator which loops through all Attribute objects making up the key.
    *  @return an iterator.
    */
   public Iterator getAttributeIterator() {
      // Reads the live array, so changes made to it during iteration show up.
      return new Iterator() {
         private int index = 0;
         
         public void remove()  {
            throw new UnsupportedOperationException("Method remove not supported in AttributeIterator's.");
         }
         
         public Object next() {
            return attributes[index++];
         }
         
         public boolean hasNext() {
            return (index<attributes.length);
         }
      };
   }
   
   /** Get the number of attributes making up this key.
    *  @return the number of attribute settings in this key.
    */
   public int getAttributeCount() {
      return attributes.length;
   }
   
   public Attribute getAttribute(int index) {
      return attributes[index];
   }
   
   /** Compare two primary keys to see if they are the same.
    */
   public boolean equals(PrimaryKey rhs) {
      int attributeCount = rhs.attributes.length;
      if (this.attributes.length!=attributeCount)
         return false;
      else {
         // Compares element by element in order. The same attributes in another order are not
         // equal.
         for (int i=0; i<attributeCount; i++) {
            Attribute a1=this.attributes[i], a2=rhs.attributes[i];
            if (!a1.equals(a2)) return false;
         }
      }
      return true;
   }
   
   /** True if the object is a PrimaryKey with the same attributes.
    */
   public boolean equals(Object pk) {
      return (pk instanceof PrimaryKey) && equals((PrimaryKey)pk);
   }
   
   public int hashCode () {
      // Follows toString, which joins the attribute strings with no separator. For example "12"
      // and "A" give "12A", so keys ("1","2A") and ("12","A") share a hash.
      return toString().hashCode();
   }
   
   /**
    * representation of a PrimaryKey in a ParamList
    * @return ParamList
    */
    public ParamList getParamList() {
        ParamList retVal = new ParamList();
        // Writes the layout the ParamList constructor reads back: columnCount and then one col<i>
        // entry per attribute.
        retVal.put("columnCount", attributes.length);
        for(int i=0; i<attributes.length; i++) {
            ParamList cpl = attributes[i].getParamList();
            retVal.put("col" + i, cpl);
        }//for
        return retVal;
    }
    public String toString() {
      String str = new String();
      for (int i=0; i<attributes.length; i++) {
         str += attributes[i].getString();
      }
      return str;
    }
}
