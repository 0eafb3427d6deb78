/*
 * Immutable offset and length pair for one page window; offset 10 and length 5 print as "10,5".
 */
package com.valrenix.paging;

public final class PageRange {

  private int offset = 0,  // current offset
               length = 0;

  public PageRange() { }
  public PageRange(int offset, int length) { this.offset = offset; this.length = length; }
  public final int getOffset() { return this.offset; }
  public final int getLength() { return this.length; }

  public final String toString() { return "" + offset + "," + length; }

}
