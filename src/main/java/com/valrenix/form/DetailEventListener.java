/*
 * Routes view events from the detail screen to its DetailController, letting the base listener
 * handle each event first. Clicks go to the controller's onClick and long clicks to its
 * onViewClick. Touch and key events go only to the base class and are then reported as consumed;
 * the payment callbacks do nothing.
 */
package com.valrenix.form;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valrenix.base.FormEventListener;
import com.valrenix.pay.PaymentResultListener;

import java.io.Serializable;

public final class DetailEventListener 
	extends FormEventListener 
	implements PaymentResultListener, Serializable 
{

	public DetailEventListener ()
	{
		
	}
	
	public DetailEventListener (DetailController owner)
	{
		super(owner);
	}
	
	@Override
	public final void onClick(View v)
	{
		super.onClick(v);
		((DetailController)this.controller).onClick(v);
	}
	
	@Override
	public final boolean onLongClick(View v)
	{
		// The base result is returned as is, while the controller call only adds behaviour.
		boolean result = super.onLongClick(v);
		((DetailController)this.controller).onViewClick(v);
		return result;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		super.onTouch(v, e);
		// Returning true consumes every touch whatever the base class did, so the view's own touch
		// handling is not reached.
		return true;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		super.onKey(v, keyCode, event);
		return true;
	}
	
	//payment results are not handled here
	@Override
	public final void onPaymentSucceeded (String transactionId, String psTransactionId)
	{
	}
	
	@Override
	public final void onPaymentFailed (String transactionId, String psTransactionId, String reason, String description, String message)
	{
	}
	
	@Override
	public final void onPaymentCanceled (String transactionId)
	{
	}
	
}
