package com.valrenix.push.impl;

import android.content.Intent;
import android.os.Bundle;

import java.util.Hashtable;

/**
 * Handles the event details of a push notification message.
 * 
 */
public class PushParams extends Hashtable {

	/** The width of the push message. */
	protected int width = 0;
	/** The height of the push message. */
	protected int height = 0;
	/** The push message background color. */
	protected int background = 0;
	/** The push message margin. */
	protected int margin = 0;
	/** The push message color style. */
	protected int style = -1;
	/** The push message alpha level. */
	protected float alpha = 0;
	/** The push message title. */
	protected String title = new String();
	/** The push message body. */
	protected String message = new String();
	/** The push message icon resource name. */
	protected String icon = new String();
	/** The push message sound status. */
	protected boolean sound = true;
	/** The push message vibration status. */
	protected boolean vibrate = true;
	/** The push message light status. */
	protected boolean light = true;
	/** The push message title visibility status. */
	boolean showTitle = true;
	/** The push message body visibility status. */
	boolean showText = true;
	/** The push message icon visibility status. */
	boolean showIcon = true;
	/** The push message sound status. */
	boolean showSound = true;
	
	/** The bundle instance. */
	protected Bundle bundle = null;
	/** The intent instance. */
	protected Intent intent = null;

	/**
	 * Constructs an instance bound to the given intent.
	 * 
	 * @param intent the intent to bind to
	 */
	protected PushParams(Intent intent) {
		super();
		this.intent = intent;
	}
	
	/**
	 * Constructs an empty instance.
	 */
	protected PushParams() {
		// The no-argument form gets a fresh Intent, so intent is never null for an instance built
		// here.
		this(new Intent());
	}

	/**
	 * Sets the default push message background.
	 */
	public final void setBackground() {
		// Each setter writes the same value three ways: intent extra, table entry and field. Any
		// new setter must keep all three in step, since callers may read any of them.
		this.intent.putExtra("background", -1); 
		this.put("background", Integer.valueOf(-1));
		this.background = -1;
	}
	
	/**
	 * Sets the default push message text alpha level.
	 */
	public final void setAlpha() {
		// The default alpha is 1.0f; the field starts at 0 until this is called.
		this.intent.putExtra("alpha", 1.0f);
		this.put("alpha", Float.valueOf(1.0f));
		this.alpha = 1.0f;
	}
}
