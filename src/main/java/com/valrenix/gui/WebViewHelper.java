/*
 * Shows image bytes in a WebView as an HTML page with the image embedded as a base64 data URI,
 * sized by scaling the source dimensions. The public load methods differ only in how they get the
 * scale and which settings they pass; all end in loadHtml, which sizes the view through setSize,
 * turns off scrolling, zoom, scripts, plugins, cache, file access and input, then loads the page.
 * The static fields are shared defaults that loadImage and loadImageScaled read at call time.
 */
package com.valrenix.gui;

import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrenix.util.text.codec.Base64Encoder;

public final class WebViewHelper
{	
	/**
	 * Mutable defaults shared by every caller; changing one affects all later calls from anywhere.
	 */
	public static float minOpacity = 0f;
	public static float opacity = 1f;
	public static int defaultMargin = 0;
	public static int backgroundColor = Color.WHITE;
	
	/**
	 * Reuses the view's layout params when present, else creates wrap-content ones, then forces
	 * width and height and sets the same values as the minimum size so the view is not measured
	 * smaller.
	 */
	public static void setSize(WebView view, int width, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		
		if (params == null)
		{
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		params.height = height;
		params.width = width;
		params.layoutAnimationParameters = null;
		
		view.setMinimumHeight(params.height);
		view.setMinimumWidth(params.width);
		view.setLayoutParams(params);
	}
	
	/**
	 * Scales the image to fit inside maxWidth by maxHeight, before loadHtml's square adjustment,
	 * with the default opacity and background and no gradient overlay.
	 */
	public static WebView loadImage(WebView target, byte[] data, int sourceWidth, int sourceHeight, int maxWidth, int maxHeight)
	{
		return loadScaledImage(target, data, sourceWidth, sourceHeight, maxWidth, maxHeight, opacity, backgroundColor, false);
	}

	public static WebView loadScaledImage(WebView target, byte[] data, int sourceWidth, int sourceHeight, int maxWidth, int maxHeight, float opacity, int backgroundColor, boolean gradient)
	{
		// Ratio of source to bound, keeping the larger one. Source 400x300 with bound 200x200
		// gives 1.5 and 2.0, so scale is 2.0, and loadHtml applies its inverse to the source size.
		float scaleByHeight = sourceHeight / (float) maxHeight;
		float scaleByWidth = sourceWidth / (float) maxWidth;
		float scale = scaleByHeight > scaleByWidth ? scaleByHeight : scaleByWidth;
		
		return loadHtml(target, data, sourceWidth, sourceHeight, 1f / scale, opacity, backgroundColor, gradient);
	}

	/**
	 * Scale is a direct multiplier on the source size: 0.5 turns 400x300 into 200x150.
	 */
	public static WebView loadImageScaled(WebView target, byte[] data, int sourceWidth, int sourceHeight, float scale)
	{
		return loadHtml(target, data, sourceWidth, sourceHeight, scale, opacity, backgroundColor, false);
	}
	
	private static WebView loadHtml(WebView target, byte[] data, int sourceWidth, int sourceHeight, float scale, float opacity, int backgroundColor, boolean gradient)
	{
		int targetHeight = (int) (sourceHeight * scale);
		int targetWidth = (int) (sourceWidth * scale);
		
		// A square result is widened to 4:3 by dividing by 0.75: 150x150 becomes 200x150.
		if (targetWidth == targetHeight)
		{
			targetWidth = (int) (targetHeight / (3f/4f));
		}
		
		setSize(target, targetWidth, targetHeight);
		target.setBackgroundColor(backgroundColor);
		target.setVerticalScrollBarEnabled(false);
		target.setHorizontalScrollBarEnabled(false);
		target.getSettings().setPluginState(WebSettings.PluginState.OFF);
		target.getSettings().setJavaScriptEnabled(false);
		target.getSettings().setBuiltInZoomControls(false);
		target.getSettings().setSupportZoom(false);
		target.getSettings().setUseWideViewPort(false);
		target.getSettings().setLoadWithOverviewMode(false);
		target.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		target.getSettings().setAppCacheEnabled(false);
		target.getSettings().setAllowFileAccess(false);
		target.setHorizontalFadingEdgeEnabled(false);
		target.setHorizontalScrollBarEnabled(false);
		target.setHorizontalScrollbarOverlay(false);
		target.setVerticalFadingEdgeEnabled(false);
		target.setVerticalScrollBarEnabled(false);
		target.setVerticalScrollbarOverlay(false);
		target.setScrollbarFadingEnabled(false);
		target.setFocusableInTouchMode(false);
		target.setLongClickable(false);
		target.setFocusable(false);
		target.setClickable(false);
		
		// The radius is a fifth of the width and only feeds the -webkit-gradient rule, which is
		// part of the page only when gradient is true.
		int radius = (int) (targetWidth / 5f);
		String css = 
				"<style type=\"text/css\">" +
					"html, body " +
					"{ " +
						"margin: 0px; " +
						"padding:0px; " +
						"position:relative; " +
						"overflow:hidden; " +
					"}" +
					".layer " +
					"{ " +
						"padding:0px; " +
						"margin:0px; " +
						"position:relative; " +
					"}" +
					".gradient " +
					"{ " +
						"background-image:-webkit-gradient(radial, center center, " + radius + ", center center, " + (radius * 2) + ", from(rgba(255, 255, 255, 0.5)), to(rgba(255, 255, 255, 1))); " +
						"background-image:-webkit-radial-gradient(center center, ellipse closest-side, rgba(255, 255, 255, 0) 0%, rgba(255, 255, 255, 1) 100%); " +
						"background-image:-moz-radial-gradient(center center, ellipse closest-side, rgba(255, 255, 255, 0) 0%, rgba(255, 255, 255, 1) 100%); " +
						"background-image:-ms-radial-gradient(center center, ellipse closest-side, rgba(255, 255, 255, 0) 0%, rgba(255, 255, 255, 1) 100%); " +
						"background-image:-o-radial-gradient(center center, ellipse closest-side, rgba(255, 255, 255, 0) 0%, rgba(255, 255, 255, 1) 100%); " +
						"background-image:radial-gradient(center center, ellipse closest-side, rgba(255, 255, 255, 0) 0%, rgba(255, 255, 255, 1) 100%); " +
					" }" +
				"</style>";
		
		String style = gradient ? css : new String();
		// The image is declared as PNG in the data URI and drawn at the computed size; the empty
		// div over it carries the gradient class.
		String content = "<div style=\"background-color: transparent\" class=\"layer\"><img align=\"middle\" width=\"" + targetWidth + "\" height=\"" + targetHeight + "\" src=\"data:image/png;base64," + Base64Encoder.encode(data) + "\" /></div><div class=\"gradient\" style=\"position:absolute; top:0px; left:0px; right:0px; bottom:0px;\"></div>";
		// This opacity applies to the whole page, so a value below 1 makes the image partly
		// transparent.
		String opacityStyle = "<style type=\"text/css\">html, body { background-color: transparent; opacity: " + opacity + "; } </style>";
		// The viewport is fixed to the target size with user scaling disabled, so the page lays
		// out at exactly the computed pixels.
		String viewportMeta = "<meta name=\"viewport\" content=\"width=" + targetWidth + ", height=" + targetHeight + ", target-densitydpi=device-dpi, user-scalable=no, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0\" />";
		// An empty data array leaves the body empty, so only the background colour shows.
		String html = "<html><head>" + style + opacityStyle + viewportMeta + "<title></title></head><body style=\"margin: 0; padding: 0\">" + (data != null && data.length != 0 ? content : new String()) + "</body></html>";
		
		target.loadDataWithBaseURL("", html, "text/html", "UTF-8", new String());
		target.setBackgroundColor(backgroundColor);

		return target;
	}
}
