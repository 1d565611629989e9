package edu.teltevex.CAST.GeoSurf.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class Hashtable2 extends Hashtable {

  public Hashtable2() {
  }

  public Hashtable2(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * Creates a new instance of Hashtable2 with load factor and initialCapacity
   *
   */
  public Hashtable2(int initialCapacity, float loadFactor) {
    // Passes the values straight to Hashtable, which rejects a negative capacity or a load factor
    // that is not positive.
    super(initialCapacity, loadFactor);
  }


  public Hashtable2(Map t) {
    super(t);
  }


  /**
   * Maps the specified key to the specified value in the hashtable only if a value is specified.
   * A null value removes the key instead.
   *
   * @param key
   * @param value
   */
  public Object put(Object key, Object value) {
    Object returnObject = null;
    if (value == null) {
      remove(key);
    } else {
      returnObject = super.put(key, value);
    }

    return returnObject;
  }


  /**
   * Never returns null: a missing key gives an empty string, and a Date is written in the locale's
   * short field order.
   */
  public String getString(Object key) {
    String str;

    Object value = get(key);

    if (value == null) {
      str = "";

    } else if (value instanceof Date) {
      str = dateString( (Date)value);
    } else {
      str = value.toString();
    }

    return str;
  }



  /**
   * Works out the locale's short-date field order by formatting day 1, month 2, year 3 and reading
   * back which number sits in each place, whatever separator the locale uses. "2/1/03" gives
   * "month/day/year". This returns null if the format does not have three numeric fields, because
   * the exception is caught.
   */
  public String dateFormat() {

    /**initialize format as null**/
    String parseOrder = null;

    int day;
    int month;
    int year;

    try {

      day = 01;

      month = 02;

      year = 03;


      //format a known date to find the locale's field order
      Calendar calendar = Calendar.getInstance();
      // Calendar months count from zero, so month 2 is set as 1.
      calendar.set(year, month - 1, day);
      Date javaDate = calendar.getTime();

      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

      String newDateOrder = dateFormat.format(javaDate).replaceAll("[^0-9]+", "/").replaceAll("^/|/$", "");


      int index1 = newDateOrder.indexOf('/');
      int index2 = newDateOrder.lastIndexOf('/');
      int field1 = Integer.parseInt(newDateOrder.substring(0, index1));
      int field2 = Integer.parseInt(newDateOrder.substring(index1 + 1, index2));
      int field3 = Integer.parseInt(newDateOrder.substring(index2 + 1, newDateOrder.length()));
      String order1 = null;
      String order2 = null;
      String order3 = null;

      // The year prints as "03", which parses to 3, so the three test values stay distinct.
      if (field1 == day) {
        order1 = "day";
      } else if (field1 == month) {
        order1 = "month";
      } else if (field1 == year) {
        order1 = "year";
      }
      if (field2 == day) {
        order2 = "day";
      } else if (field2 == month) {
        order2 = "month";
      } else if (field2 == year) {
        order2 = "year";
      }
      if (field3 == day) {
        order3 = "day";
      } else if (field3 == month) {
        order3 = "month";
      } else if (field3 == year) {
        order3 = "year";
      }
      parseOrder = "" + order1 + "/" + order2 + "/" + order3;

    }// end of try
    catch (Exception e) {
      e.printStackTrace();
    }
    return parseOrder;
  } //end of dateFormat()


  /**
   * Writes the date with unpadded numbers and a full year in the locale's field order, for example
   * 5/7/2004 for US order. A null dateFormat result makes indexOf throw NullPointerException.
   */
  public String dateString(Date date) {

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int month = calendar.get(Calendar.MONTH) + 1;
    int year = calendar.get(Calendar.YEAR);

    String dateFormat = dateFormat();

    int index1 = dateFormat.indexOf('/');
    int index2 = dateFormat.lastIndexOf('/');
    String field1Format = dateFormat.substring(0, index1);
    String field2Format = dateFormat.substring(index1 + 1, index2);
    String field3Format = dateFormat.substring(index2 + 1, dateFormat.length());
    String dateString = new String();

    if (field1Format.equals("day")) {
      dateString += "" + day;
    } else if (field1Format.equals("month")) {
      dateString += "" + month;
    } else if (field1Format.equals("year")) {
      dateString += "" + year;
    } else { //shouldn't happen
      System.out.println("processing date field 1 error");
    }
    dateString += "/";

    if (field2Format.equals("day")) {
      dateString += "" + day;
    } else if (field2Format.equals("month")) {
      dateString += "" + month;
    } else if (field2Format.equals("year")) {
      dateString += "" + year;
    } else { //shouldn't happen
      System.out.println("processing date field 2 error");
    }

    dateString += "/";
    if (field3Format.equals("day")) {
      dateString += "" + day;
    } else if (field3Format.equals("month")) {
      dateString += "" + month;
    } else if (field3Format.equals("year")) {
      dateString += "" + year;
    } else { //shouldn't happen
      System.out.println("processing date field 3 error");
    }

    return dateString;
  }


  /**
   * Prints each key/value pair to standard output.
   */

  public void print() {
    /**
     * Print out the key|value pairs one at a time
     */

    Enumeration e = this.keys();

    while (e.hasMoreElements()) {

      // The cast throws ClassCastException if any key is not a String.
      String key = (String)e.nextElement();

      System.out.println(key + ":  " + this.get(key));
    }

  }

}
