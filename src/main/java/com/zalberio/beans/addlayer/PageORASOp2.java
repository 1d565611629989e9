package com.zalberio.beans.addlayer;

/**
 * Get the simple table or query information
 */
public class PageORASOp2 extends PageJDBCp2 {

  public PageORASOp2() {
    // The argument 1 is interpreted by PageJDBCp2 alone.
    super(1);

    setName("Specify Oracle8i Table or Query Information");
  }

}
