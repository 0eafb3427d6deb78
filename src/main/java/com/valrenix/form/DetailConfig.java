/*
 * Holds the detail screen's display labels as static defaults that a property table can replace,
 * together with a per-instance title, subtitle, summary and the current Listing. The Listing
 * stored by setDetail is what the gallery adapters read through getDetail to count and fill their
 * cells. The labels are static, so an override applied through one instance changes them for every
 * reader in the process.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.base.StringResources;

public final class DetailConfig extends StringResources {

	//default labels
	//prices
	public static String freePriceLabel = "Gratuit";
	public static String paidPriceLabel = "Platit";
	
	//social tags
	public static String facebookLabel = "Facebook";
	public static String twitterLabel = "Twitter";
	
	//app content labels
	public static String appNameLabel = "Nume Aplicatie";
	public static String appDescriptionLabel = "Descriere aplicatie";
	public static String appImagesLabel = "Imagini aplicatie";
	
	//status messages
	public static String waitLabel = "Asteptati...";
	public static String paypalLoadingLabel = "Se incarca PayPal. Asteptati...";
	public static String facebookPostLabel = "Un nou mesaj se va posta pe perete...";
	public static String twitterPostLabel = "Un nou mesaj de stare se va posta...";
	public static String contentErrorLabel = "Continutul nu poate fi redat. \nTrebuie sa instalati aplicatie dedicata...";
	public static String minimizeLabel = "AplyStore se va minimiza. \nVa rugam asteptati incarcarea aplicatiei dvs...";
	
	/**
	 * Ten fixed names; the picture batch in this package also stops at ten items.
	 */
	public static String[] picNames = {"Pic1", "Pic2", "Pic3", "Pic4", "Pic5", "Pic6", "Pic7", "Pic8", "Pic9", "Pic10"};
	
	private String header = null;
	private String title = null;
	private String unusedValue = null;
	private String subtitle = null;
	private String summary = null;
	private Object extra = null;
	
	/**
	 * Stays null until setDetail is called, and while it is null the gallery adapters report zero
	 * items.
	 */
	private Listing detail = null;
	
	public DetailConfig ()
	{
		super();
	}
	
	public DetailConfig (Hashtable props)
	{
		super(props);
	}
	
	public final void setTitle (String title)
	{
		this.title = title;
	}
	
	public final String getTitle()
	{
		return this.title;
	}
	
	public final void setSubtitle (String subtitle)
	{
		this.subtitle = subtitle;
	}

	public final String getSubtitle()
	{
		return this.subtitle;
	}
	
	public final void setSummary (String summary)
	{
		this.summary = summary;
	}

	public final String getSummary()
	{
		return this.summary;
	}
	
	public final void setDetail (Listing detail)
	{
		this.detail = detail;
	}

	public final Listing getDetail()
	{
		return this.detail;
	}
	
	/**
	 * Each key is read as a String and replaces its label only when present; an absent key keeps
	 * the current value, so a second call keeps earlier overrides for keys its table lacks. A null
	 * table fails on the first get, and a non-String value throws ClassCastException.
	 * facebookLabel, twitterLabel and picNames have no key here and keep their defaults.
	 */
	@Override
	protected final void applyOverrides (Hashtable props)
	{
		//settings overrides
		String values = null;

		values = (String)props.get("DETAIL_PRICE_FREE");
		// Example: a table holding only DETAIL_PRICE_FREE changes freePriceLabel and leaves the
		// other ten overridable labels as they were.
		freePriceLabel = values != null ? values : freePriceLabel;

		values = (String)props.get("DETAIL_PRICE_PAID");
		paidPriceLabel = values != null ? values : paidPriceLabel;

		values = (String)props.get("DETAIL_LABEL_TITLE");
		appNameLabel = values != null ? values : appNameLabel;

		values = (String)props.get("DETAIL_LABEL_TEXT");
		appDescriptionLabel = values != null ? values : appDescriptionLabel;

		values = (String)props.get("DETAIL_LABEL_SCREEN");
		appImagesLabel = values != null ? values : appImagesLabel;

		values = (String)props.get("DETAIL_LABEL_WAIT");
		waitLabel = values != null ? values : waitLabel;

		values = (String)props.get("DETAIL_LABEL_PAYPAL");
		paypalLoadingLabel = values != null ? values : paypalLoadingLabel;
		
		values = (String)props.get("DETAIL_LABEL_FACEBOOK");
		facebookPostLabel = values != null ? values : facebookPostLabel;
		
		values = (String)props.get("DETAIL_LABEL_TWITTER");
		twitterPostLabel = values != null ? values : twitterPostLabel;
		
		values = (String)props.get("DETAIL_LABEL_ERROR");
		contentErrorLabel = values != null ? values : contentErrorLabel;

		values = (String)props.get("DETAIL_LABEL_DOWN");
		minimizeLabel = values != null ? values : minimizeLabel;
	}
}
