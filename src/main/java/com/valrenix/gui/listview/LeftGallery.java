/*
 * A Gallery that, when left-aligned, shifts its content by a caller-set offset plus half the gap
 * between a caller-set scroll area and the first child's measured size. onLayout works out that
 * gap into scrollW and scrollH and applies it with padding and scrollTo. The scroll bar and
 * touch-down handlers reuse those values, so they only take effect after a layout. With the
 * default area of -1 no gap arises and the Gallery behaves normally.
 */
package com.valrenix.gui.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class LeftGallery
    extends Gallery
{
    public static int LEFT   = -1;
    public static int CENTER = 0;
    public static int RIGHT  = 1;

    /**
     * Half the gap between the scroll area and the first child's measured size, recomputed on each
     * layout; it is zero when the area is not larger than the child.
     */
    private int scrollW = 0;
    private int scrollH = 0;

    protected int scrollX = 0;
    protected int scrollY = 0;

    protected int scrollWidth  = -1;
    protected int scrollHeight = -1;

    protected int align = LeftGallery.LEFT;

    public LeftGallery(Context context)
    {
        super(context);
    }

    public LeftGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LeftGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setAlignLeft()
    {
        align = LeftGallery.LEFT;
    }

    public void setAlignCenter()
    {
        align = LeftGallery.CENTER;
    }

    public void setAlignRight()
    {
        align = LeftGallery.RIGHT;
    }

    public boolean isAlignLeft()
    {
        return align == LeftGallery.LEFT;
    }

    public boolean isAlignCenter()
    {
        return align == LeftGallery.CENTER;
    }

    public boolean isAlignRight()
    {
        return align == LeftGallery.RIGHT;
    }

    public int getScrollOffsetX()
    {
        return scrollX;
    }

    public void setScrollOffsetX(int offset)
    {
        this.scrollX = offset;
    }

    public int getScrollOffsetY()
    {
        return scrollY;
    }

    public void setScrollOffsetY(int offset)
    {
        this.scrollY = offset;
    }

    public int getScrollWidth()
    {
        return scrollWidth;
    }

    public void setScrollWidth(int width)
    {
        this.scrollWidth = width;
    }

    public int getScrollHeight()
    {
        return scrollHeight;
    }

    public void setScrollHeight(int height)
    {
        this.scrollHeight = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true makes this view take every touch event before its children see it, so the
        // gallery's own gesture handling always runs.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Halving only the horizontal velocity shortens flings: a 2000 px/s fling is handled as
        // 1000.
        return super.onFling(e1, e2, velocityX / 2, velocityY);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        int count = getCount();
        int children = getChildCount();

        if(count > 0 && children > 0)
        {
            View childView = getChildAt(0);

            if(childView != null)
            {
                int width  = childView.getMeasuredWidth();
                int height = childView.getMeasuredHeight();

                if(width > 0 || height > 0)
                {
                    // Example: scrollWidth 400 and child width 300 give scrollW 50; a child 400 or
                    // wider gives 0.
                    this.scrollW = (this.scrollWidth > width) ? (this.scrollWidth - width) / 2 : 0;
                    this.scrollH = (this.scrollHeight > height) ? (this.scrollHeight - height) / 2 : 0;

                    if(isAlignLeft() && (this.scrollW != 0 || this.scrollH != 0))
                    {
                        // With scrollX 20 and scrollW 50, the padding is -30 on both sides and the
                        // content scrolls to x 30, which moves it left by the gap less the offset.
                        super.setPadding(this.scrollX - this.scrollW, 0, this.scrollX - this.scrollW, 0);
                        super.scrollTo(-this.scrollX + this.scrollW, -this.scrollY + this.scrollH);
                    }
                }
            }
        }

        // The second pass lays the children out again with the padding just set.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDrawHorizontalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b)
    {
        if(isAlignLeft() && (this.scrollW != 0 || this.scrollH != 0))
        {
            // Narrows the bar by the same shift used in onLayout: the left edge moves right and
            // the right edge moves left, each by scrollW minus scrollX.
            l += -scrollX + this.scrollW;
            r -= -scrollX + this.scrollW;
        }

        scrollBar.setBounds(l, t, r, b);
        scrollBar.draw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        if(isAlignLeft() && (this.scrollW != 0 || this.scrollH != 0))
        {
            // Shifts the down point by the same amounts passed to scrollTo, so the tap lines up
            // with the scrolled content.
            e.setLocation(e.getX() + this.scrollW - this.scrollX, e.getY() + this.scrollH - this.scrollY);
        }

        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return super.onSingleTapUp(e);
    }

    @Override
    public void onScrollChanged(int h, int v, int oldh, int oldv)
    {
        super.onScrollChanged(h, v, oldh, oldv);
    }
}
