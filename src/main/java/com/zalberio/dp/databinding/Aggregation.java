package com.zalberio.dp.databinding;

import java.io.Serializable;

/**
 * <p>
 * This class is used to specify aggregations on non-spatial attribute data when
 * using data binding.
 * </p> 
 * 
 * <p><b>Example:</b>
 * <p>
 * <pre>
 * DataBindingTableDescHelper dbtdh = (DataBindingTableDescHelper)dbtdl.getTableDescHelper("country_info");
 * dbtdh.addAggregation("POP_SERV_DIV", Aggregation.SUM);
 * </pre>
 */
public class Aggregation implements Serializable
{  
  /**
   * <p>
   * The summation aggregation function
   * </p>
   */
  public final static Aggregation SUM = new Aggregation("SUM");

  /**
   * <p>
   * The average aggregation function
   * </p>
   */
  public final static Aggregation AVERAGE = new Aggregation("AVG");

  /**
   * <p>
   * The minimum aggregation function
   * </p>
   */
  public final static Aggregation MINUMUM = new Aggregation("MIN");

  /**
   * <p>
   * The maximum aggregation function
   * </p>
   */
  public final static Aggregation MAXIMUM = new Aggregation("MAX");

  /**
   * <p>
   * The count aggregation function
   * </p>
   */
  public final static Aggregation COUNT = new Aggregation("COUNT");
  
  /**
   * <p>
   * The internal representation of this object
   * </p>
   */
  private String m_name = null;
  
  /**
   * <p>
   * Constructor.
   * </p>
   * 
   * @param name the aggregation function name
   */
  public Aggregation(String name)
  {
    m_name = name;
  }
  
  /**
   * Returns the name given to the constructor, such as "SUM" or "AVG", and may return null if null
   * was given.
   */
  @Override
  public String toString()
  {
    return m_name;
  }
}
