/*
 * A horizontal bar that holds an inner left-aligned row for caller content and, optionally, a
 * subtitle text on the right edge. The two-argument constructor builds both, and every addView
 * override then sends children into the inner row instead of this layout, remembering the last
 * ImageView and TextView added. setSubtitle reads that remembered ImageView's background to decide
 * whether to clear it or keep the subtitle shown, so its outcome depends on what was added before
 * it.
 */
package com.valrenix.form.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrenix.main.Midlet;

public class AppLayout extends LinearLayout 
{
	public static final int TEXT_BLACK					= Color.BLACK;
	public static final int TEXT_WHITE					= Color.WHITE;

	/**
	 * Opaque ARGB colours for subtitle text; the STATUS_KK grey is the default used by
	 * setSubtitle(String).
	 */
	public static final int STATUS_OK					= 0xFF00FF00;
	public static final int STATUS_KO					= 0xFFFF0000;
	public static final int STATUS_KK					= 0xFF888888;
	
	private ImageView imageView = null;
	private TextView textView = null;

	protected LinearLayout layout;
	protected ImageView image;
	protected TextView text;
	
	public AppLayout(Context context) 
	{
		super(context);
	}

	public AppLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		this.layout = null;
		this.image = null;		
		this.text = null;
		
		this.layout = new LinearLayout(context);
		this.layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.layout.setOrientation(LinearLayout.HORIZONTAL);

		this.text = new TextView(context);
		this.resetSubtitle(text);

		super.setOrientation(LinearLayout.HORIZONTAL);
		super.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// super.addView is needed here, since the overridden addView would try to put the inner
		// row inside itself. Weight 1 lets the row take the free width, pushing the subtitle to
		// the right.
		super.addView(this.layout, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		
		// The subtitle is attached only when this flag is set at construction; otherwise it has no
		// parent and setSubtitle does nothing.
		if( Midlet.autoStartWebService)
		{
			super.addView(this.text, 1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/*
	 * Reapplies the view's own padding.
	 */
	protected void adjustViewPadding(View view)
	{
		if (view != null)
		{
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#addView(android.view.View, int, android.view.ViewGroup.LayoutParams)
	 */
	public void addView(View view, int index, android.view.ViewGroup.LayoutParams params)
	{
		// Children go into the inner row; a later ImageView or TextView replaces the one
		// remembered before, so only the most recent of each is tracked.
		layout.addView(view, index, params);
	    if (view instanceof ImageView) imageView = (ImageView) view;
	    if (view instanceof TextView) textView = (TextView) view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#addView(android.view.View, android.view.ViewGroup.LayoutParams)
	 */
	public void addView(View view, android.view.ViewGroup.LayoutParams params)
	{
		layout.addView(view, params);
	    if (view instanceof ImageView) imageView = (ImageView) view;
	    if (view instanceof TextView) textView = (TextView) view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#addView(android.view.View, int)
	 */
	public void addView(View view, int index)
	{
		layout.addView(view, index);
	    if (view instanceof ImageView) imageView = (ImageView) view;
	    if (view instanceof TextView) textView = (TextView) view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#addView(android.view.View)
	 */
	public void addView(View view)
	{
		layout.addView(view);
	    if (view instanceof ImageView) imageView = (ImageView) view;
	    if (view instanceof TextView) textView = (TextView) view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#addView(android.view.View, int, int)
	 */
	public void addView(View view, int width, int height)
	{
		layout.addView(view, width, height);
	    if (view instanceof ImageView) imageView = (ImageView) view;
	    if (view instanceof TextView) textView = (TextView) view;
	}

	public void setTitle(String title, int color)
	{
		throw new UnsupportedOperationException();
	}

	public void setTitle(String text)
	{
		throw new UnsupportedOperationException();
	}

	public String getTitle()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Hides the view and clears its text, returning the same view so the call can be chained; null
	 * is returned as is.
	 */
	protected TextView resetSubtitle(TextView view)
	{
		if (view != null)
		{
			view.setPadding(5, 5, 5, 5);
			view.setText(new String());
			view.setTextSize(14.0f);
			view.setVisibility(GONE);
			view.setTextColor(TEXT_BLACK);
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}

	public void resetSubtitle()
	{
		this.resetSubtitle(this.text);
	}

	/**
	 * Non-empty text clears the background of the last added ImageView, then colours and shows the
	 * subtitle. An empty string hides it. Null hides it too, but shows it again when it still
	 * holds text and no ImageView background is present: after setSubtitle("Ready") then
	 * setSubtitle(null) with no image added, "Ready" stays visible.
	 */
	public void setSubtitle(String text, int color)
	{
		if (this.text != null && this.text.getParent() != null)
		{
			if (text != null && text.length() > 0)
			{
				if (this.imageView != null && this.imageView.getBackground() != null)
				{
					this.imageView.setBackgroundDrawable(null);
				}

				this.text.setTextColor(color);
				this.text.setText(text);
				
				if (this.text.getVisibility() != VISIBLE)
				{
					this.text.setVisibility(VISIBLE);
				}
			}
			else
			{
				this.text.setVisibility(GONE);
				
				if (text == null)
				{
					// Appending "" turns the CharSequence into a String.
					String content = this.text.getText() + "";

					if (content != null && content.length() > 0)
					{
						if (this.imageView == null || this.imageView.getBackground() == null)
						{
							this.text.setVisibility(VISIBLE);
						}
					}
				}
			}
		}
	}
	//
	//Modificador por defecto del Status que se muestra en el Titulo
	//
	public void setSubtitle(String text)
	{
		this.setSubtitle(text, STATUS_KK);
	}

	public String getSubtitle()
	{
		// Returns the subtitle text as a String, which is empty after resetSubtitle.
		return this.text.getText() + "";
	}
}
