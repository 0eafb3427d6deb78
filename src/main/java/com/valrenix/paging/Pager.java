package com.valrenix.paging;

/**
 * Pager containing basic functions required to set stepping/paging for count of items.
 */
public class Pager {

  private
    Pager parent = null;

  private int
      total = 0,  // total count of available items for paging
      offset = 0, // current offset
      pageSize = 1, // number of items on each page
      pageCount = 1, // total number of pages
      currentPage = 1; // current page

  /**
   * Rounds up: total 23 and pageSize 5 give 5 pages. currentPage counts from 1 and is 0 when there
   * are no items. pageSize must be nonzero.
   */
  private void updateCounts() {
    pageCount = total / pageSize;
    if((total % pageSize) > 0)
      pageCount++;
    currentPage = (pageCount == 0) ? 0 : offset / pageSize + 1;
  }

  /**
   * The last page is cut short: offset 20 of 23 gives range 20,3.
   */
  private PageRange currentRange() {
    updateCounts();
    if(offset + pageSize > total)
      return new PageRange(offset, total - offset);
    else
      return new PageRange(offset, pageSize);
  }

  public PageRange first() {
    offset = 0; return currentRange();
  }

  /**
   * Uses the pageCount from the most recent updateCounts call.
   */
  public PageRange last() {
    offset = (pageCount - 1) * pageSize;
    return currentRange();
  }

  /**
   * Stepping past the end lands on the last page instead of wrapping around.
   */
  public PageRange next() {
    offset += pageSize;
    if(offset >= total)
      offset = (pageCount - 1) * pageSize;
    return currentRange();
  }

  public PageRange previous() {
    offset -= pageSize;
    if(offset < 0)
      offset = 0;
    return currentRange();
  }

  public void reset()
  {
    this.offset = 0;
    this.pageSize = 5;
    this.updateCounts();
  }

  public String toString() {
    return new StringBuffer().append(currentPage).append("/").append(pageCount).toString();
  }

}
