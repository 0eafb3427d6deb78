package com.valrenix.form.html;

import android.webkit.WebView;

import com.valrenix.form.AppsForm;
import com.valrenix.form.CategoryForm;
import com.valrenix.form.DetailForm;
import com.valrenix.form.DetailForm2;
import com.valrenix.form.FindForm;
import com.valrenix.form.MainForm;
import com.valrenix.form.MessageForm;
import com.valrenix.form.MessagingForm;
import com.valrenix.form.SearchForm;
import com.valrenix.form.SearchForm2;
import com.valrenix.form.SplashForm;
import com.valrenix.form.StoreForm;
import com.valrenix.form.StoreForm2;
import com.valrenix.form.TrafficForm;
import com.valrenix.form.WelcomeForm;
import com.valrenix.form.WirelessForm;
import com.valrenix.form.html.route.CallRoute;
import com.valrenix.form.html.route.LaunchRoute;
import com.valrenix.form.html.route.PlayRoute;
import com.valrenix.form.html.route.PullRoute;
import com.valrenix.form.html.route.PushRoute;
import com.valrenix.form.html.route.RedirectRoute;
import com.valrenix.form.html.route.SmsRoute;
import com.valrenix.main.Midlet;

import java.net.URL;
import java.util.Hashtable;

public final class HtmlLinkRouter {

	// path names of the screens per form class
	private static Hashtable screenNames = new Hashtable();
	private static Hashtable coreHandlers = new Hashtable();
	private static Hashtable pendingActions = new Hashtable();
	static { 

		if (screenNames != null) {
			
			screenNames.put(com.valrenix.form.AppsForm.class, new String("screen-apps"));
			screenNames.put(com.valrenix.form.CategoryForm.class, new String("screen-category"));
			screenNames.put(com.valrenix.form.DetailForm.class, new String("screen-detail"));
			screenNames.put(com.valrenix.form.DetailForm2.class, new String("screen-detail"));
			screenNames.put(com.valrenix.form.MainForm.class, new String("screen-main"));
			screenNames.put(com.valrenix.form.StoreForm.class, new String("screen-store"));
			screenNames.put(com.valrenix.form.StoreForm2.class, new String("screen-store"));
			
			screenNames.put(com.valrenix.form.FindForm.class, new String("screen-find"));
			screenNames.put(com.valrenix.form.MessageForm.class, new String("screen-message"));
			screenNames.put(com.valrenix.form.MessagingForm.class, new String("screen-messaging"));
			screenNames.put(com.valrenix.form.SearchForm.class, new String("screen-search"));
			screenNames.put(com.valrenix.form.SearchForm2.class, new String("screen-search"));
			screenNames.put(com.valrenix.form.SplashForm.class, new String("screen-splash"));

			screenNames.put(com.valrenix.form.TrafficForm.class, new String("screen-runs"));
			screenNames.put(com.valrenix.form.WelcomeForm.class, new String("screen-welcome"));
			screenNames.put(com.valrenix.form.WirelessForm.class, new String("screen-wireless"));
			
		}
		if (coreHandlers != null) {

			coreHandlers.put("core-call", new CallRoute());
			coreHandlers.put("core-play", new PlayRoute());
			coreHandlers.put("core-push", new PushRoute());
			coreHandlers.put("core-pull", new PullRoute());
			coreHandlers.put("core-sms", new SmsRoute());
			coreHandlers.put("core-redirect", new RedirectRoute());
			coreHandlers.put("core-launch", new LaunchRoute());
		}
	}
	private byte[] buffer;
	
	private WebView webView;
	protected URL url; 
	private Midlet midlet = Midlet.getInstance();
	private HtmlLinkRouter(WebView webView, String url) {
		if (midlet != null) {
			try {
				this.url = new URL(url);
			} catch (Exception e) {}
			this.webView = webView;		
			buffer = null;			
		}
	}

	public HtmlLinkRouter(WebView webView, String url, byte unused) {
		this(webView, url);
	}
	
	protected final boolean isHtmlLink() {
		if (url != null) {
				return  "http".equals(url.getProtocol()) && 
						(url.getPath().contains("screen") || 
						 url.getPath().contains("core") || 
						 url.getPath().contains("app"));				
		}
		return false;
	}			
	

	protected final boolean isMidletLink() {
		final boolean result;
		if (webView != null && url != null) {
			result = Midlet.isMediaFile(url.toString());
		} else {
			result = false;
		}
		return result;
	}
	
	protected static boolean shouldSkipLinks(){
		return false;
	}
	
	protected final void routeLink() {
		final WebView view = webView;
		final URL url = this.url;
		if (url != null && isHtmlLink()) {
			if(url.getPath().contains("app")){
				// app links are not routed here
			}else if (url.getPath().contains("core")) {
				if (url.getPath().contains("core-call")) {
					coreHandlers.get("core-call");
					CallRoute.handle(view.getContext(), url);
				} else if (url.getPath().contains("core-play")) {
					coreHandlers.get("core-play");
					PlayRoute.play(url, view.getUrl());
				} else if (url.getPath().contains("core-push")) {
					coreHandlers.get("core-push");
					PushRoute.push(url);
				} else if (url.getPath().contains("core-pull")) {
					coreHandlers.get("core-pull");
					PullRoute.pull(url);
				} else if (url.getPath().contains("core-sms")) {
					coreHandlers.get("core-sms");
					SmsRoute.sms(url);
				} else if (url.getPath().contains("core-redirect")) {
					coreHandlers.get("core-redirect");
					RedirectRoute.redirect(url);
				} else if (url.getPath().contains("core-launch")) {
					coreHandlers.get("core-launch");
					LaunchRoute.handle(view.getContext(), url);
				}			

			} else if (url.getPath().contains("screen")) { // Handle all Form Links.
				String find = "" + screenNames.get(AppsForm.class);
				if (url.getPath().contains(find)) {
					midlet.openScreen(AppsForm.class);		
				} else {
					find = "" + screenNames.get(CategoryForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(CategoryForm.class);		
					} else {
						find = "" + screenNames.get(DetailForm.class);
						if (url.getPath().contains(find)) {
							midlet.openScreen(DetailForm.class);		
						} else {
							find = "" + screenNames.get(DetailForm2.class);
							if (url.getPath().contains(find)) {
								midlet.openScreen(DetailForm2.class);		
							} else {
								find = "" + screenNames.get(MainForm.class);
								if (url.getPath().contains(find)) {
									midlet.openScreen(MainForm.class);		
								} else {
									find = "" + screenNames.get(StoreForm.class);
									if (url.getPath().contains(find)) {
										midlet.openScreen(StoreForm.class);		
									} else {
										find = "" + screenNames.get(StoreForm2.class);
										if (url.getPath().contains(find)) {
											midlet.openScreen(StoreForm2.class);		
										} else {
					find = "" + screenNames.get(FindForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(FindForm.class);		
					} else {

					find = "" + screenNames.get(MessageForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(MessageForm.class);		
					} else {

					find = "" + screenNames.get(MessagingForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(MessagingForm.class);		
					} else {

					find = "" + screenNames.get(SearchForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(SearchForm.class);		
					} else {

					find = "" + screenNames.get(SearchForm2.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(SearchForm2.class);		
					} else {

					find = "" + screenNames.get(SplashForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(SplashForm.class);		
					} else {

					find = "" + screenNames.get(TrafficForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(TrafficForm.class);		
					} else {

					find = "" + screenNames.get(WelcomeForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(WelcomeForm.class);		
					} else {

					find = "" + screenNames.get(WirelessForm.class);
					if (url.getPath().contains(find)) {
						midlet.openScreen(WirelessForm.class);		
					}
					}
					}
					}
					}
					}
					}
					}
					}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
    protected final void openMidletLink () {
		final WebView view = webView;
		final URL url = this.url;
		if (url != null && isMidletLink()) {
			midlet.openMediaUrl(url.toString());
		}
    }
}
