package com.valrenix.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in and posting. authorize fetches a request token and its authorization URL
 * (RequestTokenThread), shows it in a TwitterDialog, takes the verifier from the
 * twitter://connect callback, trades it for an access token (AccessTokenThread), keeps that in
 * the TwitterSession and tells the listener. The API is reached at apiBaseUrl.
 */
public final class TwitterManager {

	/** The Twitter API's base URL, a setting; its oauth/ and 1.1/ paths are used. */
	public static String apiBaseUrl = "https://api.twitter.com/";

	private static final String defaultKey = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String defaultSecret = "YOUR_TWITTER_CONSUMER_SECRET";

	final OAuthHelper oauthHelper;
	final OAuthToken requestToken = new OAuthToken();
	AccessToken accessToken;
	Twitter twitter;
	final TwitterSession sessionStore;
	final TwitterManagerHandler handler;
	TwitterDialogListener listener;
	final ProgressDialog loadingDialog;
	private final Activity activity;
	private final Configuration configuration;

	public TwitterManager(Activity activity) {
		this(activity, defaultKey, defaultSecret);
	}

	public TwitterManager(Activity activity, String key, String secret) {
		this.activity = activity;
		this.configuration = new ConfigurationBuilder().setOAuthConsumerKey(key).setOAuthConsumerSecret(secret)
				.setOAuthRequestTokenURL(apiBaseUrl + "oauth/request_token")
				.setOAuthAuthorizationURL(apiBaseUrl + "oauth/authorize")
				.setOAuthAccessTokenURL(apiBaseUrl + "oauth/access_token")
				.setOAuthAuthenticationURL(apiBaseUrl + "oauth/authenticate")
				.setRestBaseURL(apiBaseUrl + "1.1/").build();
		this.oauthHelper = new OAuthHelper(new TwitterFactory(configuration).getInstance());
		this.sessionStore = new TwitterSession(activity);
		this.handler = new TwitterManagerHandler(this);
		this.loadingDialog = new ProgressDialog(activity);
		this.loadingDialog.setMessage("Loading...");
		this.accessToken = sessionStore.getAccessToken();
		if (accessToken != null) {
			initTwitter();
		}
	}

	// The oauth_verifier parameter of the callback URL.
	static String extractVerifier(String url) {
		return Uri.parse(url).getQueryParameter("oauth_verifier");
	}

	final void initTwitter() {
		twitter = new TwitterFactory(configuration).getInstance(accessToken);
	}

	public final void setListener(TwitterDialogListener listener) {
		this.listener = listener;
	}

	public final boolean isLoggedIn() {
		return sessionStore.getAccessToken() != null;
	}

	public final boolean isAuthorized() {
		return accessToken != null && twitter != null;
	}

	public final void authorize() {
		loadingDialog.show();
		new RequestTokenThread(this).start();
	}

	final void showAuthorizationDialog(String url) {
		new TwitterDialog(activity, url, new AuthorizationListener(this)).show();
	}

	final void handleConnectUrl(String url) {
		loadingDialog.show();
		new AccessTokenThread(this, url).start();
	}

	// Blocks; a rejected status throws with the service's reason, e.g. a duplicate.
	public final void postStatus(String status) throws TwitterException {
		twitter.updateStatus(status);
	}

	/** The OAuth steps: each one leaves the token it got in the given OAuthToken. */
	static final class OAuthHelper {
		private final Twitter oauth;
		private RequestToken pending;

		OAuthHelper(Twitter oauth) {
			this.oauth = oauth;
		}

		final String getAuthUrl(OAuthToken token, String callbackUrl) throws TwitterException {
			pending = oauth.getOAuthRequestToken(callbackUrl);
			token.set(pending.getToken(), pending.getTokenSecret());
			// The authorization page of the API this manager reaches (the token's own URL comes from
			// twitter4j's global configuration).
			return apiBaseUrl + "oauth/authorize?oauth_token=" + pending.getToken();
		}

		final void fetchAccessToken(OAuthToken token, String verifier) throws TwitterException {
			AccessToken access = oauth.getOAuthAccessToken(pending, verifier);
			token.set(access.getToken(), access.getTokenSecret());
		}
	}

	/** A token and its secret, replaced at each OAuth step. */
	static final class OAuthToken {
		private String token;
		private String tokenSecret;

		final void set(String token, String tokenSecret) {
			this.token = token;
			this.tokenSecret = tokenSecret;
		}

		final String getToken() { return token; }
		final String getTokenSecret() { return tokenSecret; }
	}
}
