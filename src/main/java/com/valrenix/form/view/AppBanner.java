/*
 * A text banner whose padding, colour and text follow a numeric status. Each constructor applies
 * the same defaults: empty text, status 0, 12-point black text. setStatus(int) picks the stored
 * message for a status and passes it to setStatus(int, String), which does the styling.
 */
package com.valrenix.form.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrenix.base.StringResources;

public class AppBanner extends TextView 
{
	final String STRING_OK = new String();
	final String STRING_KK = StringResources.errorNetwork;
	final String STRING_KO = StringResources.errorNetwork;
	final String STRING_OO = StringResources.errorNetwork;
	
	final int COLOUR_OK = Color.GREEN;
	final int COLOUR_KO = Color.RED;
	final int COLOUR_KK = Color.RED;
	final int COLOUR_OO = Color.BLUE;
	public final int STATUS_OK = 0;
	public final int STATUS_KO = 1;
	public final int STATUS_KK = 2;
	public final int STATUS_OO = 4;
	
	private String string;
	private int status;

	public AppBanner(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		string = "";
		status = STATUS_OK;

		this.setTextSize(12);
		this.setTextColor(Color.BLACK);

		this.setBackgroundColor(0x66FFFFFF);
		this.setBackgroundDrawable(null);
	}

	public AppBanner(final Context context)
	{
		super(context);
		
		string = "";
		status = STATUS_OK;

		this.setTextSize(12);
		this.setTextColor(Color.BLACK);
		this.setBackgroundColor(0x66FFFFFF);
		this.setBackgroundDrawable(null);
	}
	
	public AppBanner(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		string = "";
		status = STATUS_OK;
	
		this.setTextSize(12);
		this.setTextColor(Color.BLACK);
		
		this.setBackgroundColor(0x66FFFFFF);
		this.setBackgroundDrawable(null);
	}
		
	/**
	 * Any status above 0 gets 5 by 3 pixel padding, but only 1 and 2 turn the text red, so status
	 * 4 keeps whatever colour was set before. Status 0 or below drops the padding and makes the
	 * text transparent, hiding it without changing its size. A null string keeps the current text.
	 */
	public void setStatus(final int status, final String string)
	{
		this.status = status;
		this.string = string;
		
		if (status > STATUS_OK) 
		{
			this.setPadding(5, 3, 5, 3);
			
			if (status == STATUS_KO)
			{
				this.setTextColor(COLOUR_KO);
			}
			else if (status == STATUS_KK)
			{
				this.setTextColor(COLOUR_KK);
			}
		}
		else
		{
			this.setPadding(0, 0, 0, 0);
			this.setTextColor(Color.TRANSPARENT);
		}
		
		if (string != null)
		{
			this.setText(string);
		}
	}

	public void setStatus(final int status)
	{
		// Only 0, 1 and 2 are handled; any other value, 4 included, leaves the banner untouched.
		switch (status) 
		{
			case STATUS_OK : this.setStatus(status, this.STRING_OK); break;
			case STATUS_KO : this.setStatus(status, this.STRING_KO); break;
			case STATUS_KK : this.setStatus(status, this.STRING_KK); break;
		}
	}
}
