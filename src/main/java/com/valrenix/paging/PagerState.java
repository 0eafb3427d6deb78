/*
 * Tracks a sliding window over totalCount items, replacing Pager's navigation with its own cursor,
 * direction and limits. first opens a window of pageLimit plus pageStep items. next and previous
 * then move by pageLimit, adding pageStep on the first move in a new direction, and either clamp
 * at the ends or, in circular mode, shorten the edge window. reset and setDefaultStep set limit
 * and step to 5; until then they are 1 and 0.
 */
package com.valrenix.paging;

public final class PagerState extends Pager {

  private
    PagerState parent = null;
  private
    PageRange range = null;
  private int
      totalCount = 0,  // total count of available items for paging
      pageSize = 0,    // number of items on each page
      pageStep = 0,    // stepping count
      pageLimit = 1,   // max count on current page

      offsetCursor = 0,  // current offset
      direction = 0;     // current direction: 1 forward, -1 backward, 0 start
  private boolean
      rangeStale = false,
      circular = false;

  public void setTotalCount(int totalCount) {
    if(totalCount < 0)
      return;
    if(totalCount != this.totalCount) {
      this.totalCount = totalCount;
      // The cursor returns to the start only when its window reaches past the new total.
      if(offsetCursor + pageLimit >= totalCount) {
        offsetCursor = 0;
        direction = 0;
        rangeStale = true;
      }
    }
  }

  public void setTotalCountText(String text) {
    try { setTotalCount(Integer.parseInt(text)); } catch(Exception e) { }
  }

  public void setPageSize(int pageSize) {
    if(pageSize < 0)
      return;
    this.pageSize = pageSize;
    if(pageSize == 0) {
      offsetCursor = 0;
      direction = 0;
      rangeStale = true;
    }
  }
  public void setPageSizeText(String text) {
    try { setPageSize(Integer.parseInt(text)); } catch(Exception e) { }
  }

  @Override
  public void reset() {
    // Only the window limit changes; Pager's own reset is not called, so Pager's fields keep their
    // values.
    pageLimit = 5; 
  }

  public void setDefaultStep() {
    pageStep = 5;
  }

  public int currentRange() { return pageSize; }

  public int getRangeOffset() { return range == null ? 0 : range.getOffset(); }
  public int getRangeLength() { return range == null ? 0 : range.getLength(); }

  @Override
  public PageRange first() {
    direction = 0;
    rangeStale = false;
    offsetCursor = 0;
    range = new PageRange(offsetCursor, pageLimit + pageStep);
    return range;
  }

  @Override
  public PageRange last() {
    direction = 0;
    rangeStale = false;
    // With 20 items, step 5 and limit 5, the cursor goes to 10 and the window covers the last 10
    // items.
    offsetCursor = (totalCount - pageStep) - pageLimit;
    range = new PageRange(offsetCursor, pageLimit + pageStep);
    return range;
  }

  @Override
  public PageRange next() {
    int offset = 0, limit = 0;
    if(circular) {
      // With 12 items, limit 5 and step 5, after first the cursor moves from 0 to 10, the window
      // shrinks to (10,2) and the cursor is pulled back to 7.
      if(direction != 1)
        offsetCursor += pageStep;
      offsetCursor += pageLimit;
      limit = pageLimit;
      offset = offsetCursor;
      if(offsetCursor + pageLimit > totalCount) {
        limit = totalCount - offsetCursor;
        offsetCursor = totalCount - pageLimit;
      }
      direction = 1;
      rangeStale = false;
      range = new PageRange(offset, limit);
      return range;
    } else {
      int offsetNew = 0;
      boolean display = false;
      offsetNew = offsetCursor + pageLimit;
      // From the start, with limit 5, step 5 and 20 items, the cursor jumps from 0 to 10, past the
      // first window; later calls move by 5 and stop at 15, because 20 is not below the total.
      if(direction != 1) {
        offsetNew += pageStep;
        if(offsetCursor != 0)
          display = true;
      }
      if(offsetNew < totalCount)
        offsetCursor = offsetNew;
      direction = 1;
      rangeStale = false;
      range = new PageRange(offsetCursor, display ? pageSize : pageLimit);
      return range;
    }
  }

  @Override
  public PageRange previous() {
    int limit = 0;
    if(circular) {
      if(direction != -1)
        offsetCursor -= pageStep;
      offsetCursor -= pageLimit;
      limit = pageLimit;
      if(offsetCursor < 0) {
        limit = pageLimit + offsetCursor;
        offsetCursor = 0;
      }
      direction = -1;
      rangeStale = false;
      range = new PageRange(offsetCursor, limit);
      return range;
    } else {
      boolean display = false;
      offsetCursor -= pageLimit;
      // Turning back also skips pageStep and returns pageSize items instead of pageLimit.
      if(direction != -1) {
        offsetCursor -= pageStep;
        display = true;
      }
      if(offsetCursor < 0)
        offsetCursor = 0;
      direction = -1;
      rangeStale = false;
      range = new PageRange(offsetCursor, display ? pageSize : pageLimit);
      return range;
    }
  }

  public boolean isForward() { return direction ==  1; }
  public boolean isBackward(){ return direction == -1; }
  public boolean isStart()   { return direction ==  0; }
  public boolean isAtOffsetZero() { return offsetCursor == 0; }

  public boolean isEnd() {
    boolean result = false;
    int offset = offsetCursor + pageLimit;
    // Unless moving forward, the window spans limit plus step items, so that span decides the end.
    if(offset >= totalCount || (direction <= 0 && offset + pageStep >= totalCount)) {
      result = true;
    }
    return result;
  }

  public String toString() {
    return new StringBuffer()
      .append(offsetCursor).append(":")
      .append(pageSize).append(":").append(totalCount)
      .append("-").append(range)
      .toString();
  }

}
