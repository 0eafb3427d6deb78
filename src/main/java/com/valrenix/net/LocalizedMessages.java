/*
 * Holds per-language text for login and post outcomes, keyed by language code. A static
 * initializer fills messagesByLanguage through putSuccess, putFailure and putDuplicate, which all
 * pass through storeMessage; each entry is an instance whose five fields start as the public
 * English defaults. The get...Message methods read the JVM default locale on every call and fall
 * back to the public static strings when that language has no entry.
 */
package com.valrenix.net;

import java.util.Hashtable;
import java.util.Locale;

public final class LocalizedMessages {
	/**
	 * Maps a language code such as "fr" to a LocalizedMessages instance; it is written only during
	 * static initialization and read by the getters. It must be declared before the static block,
	 * or storeMessage would call get on null.
	 */
	static Hashtable messagesByLanguage = new Hashtable();
	
	/**
	 * Returned for languages absent from the table; reassigning one later does not change ro, fr,
	 * pl or de, because those entries override all five fields.
	 */
	public static String loginSuccessMessage = "Login Successful";
	public static String loginFailedMessage = "Login Failed";
	public static String postSuccessMessage = "Posted Successfully";
	public static String postFailedMessage = "Posting Failed";
	public static String postDuplicateMessage = "Posting Failed...";
	
	/**
	 * Instance fields copy the static defaults when an instance is built, so a language that
	 * registers only some messages keeps English text for the rest. This relies on the static
	 * strings being declared above the static block; moving the block earlier would leave these
	 * fields null.
	 */
	private String loginSuccess = LocalizedMessages.loginSuccessMessage;
	private String loginFailed = LocalizedMessages.loginFailedMessage;
	private String postSuccess = LocalizedMessages.postSuccessMessage;
	private String postFailed = LocalizedMessages.postFailedMessage;
	private String postDuplicate = LocalizedMessages.postDuplicateMessage;
	
	/**
	 * Registers four languages; the order of calls within a language does not matter because
	 * storeMessage reuses the existing entry.
	 */
	static
	{
		Locale locale = null;
		
		locale = new Locale("ro");
		putSuccess(locale, "Conectare cu succes", TwitterAction.TWITTER_LOGIN);
		putSuccess(locale, "Postare cu succes", TwitterAction.TWITTER_POST);
		putFailure(locale, "Eroare la conectare", TwitterAction.TWITTER_LOGIN);
		putFailure(locale, "Eroare la postare", TwitterAction.TWITTER_POST);
		putDuplicate(locale, "Eroare la postare...");
		
		locale = new Locale("fr");
		putSuccess(locale, "Connexion r\u00E9ussie", TwitterAction.TWITTER_LOGIN);
		putSuccess(locale, "Publication avec succ\u00E8s", TwitterAction.TWITTER_POST);
		putFailure(locale, "Erreur de connexion", TwitterAction.TWITTER_LOGIN);
		putFailure(locale, "Erreur de publication", TwitterAction.TWITTER_POST);
		putDuplicate(locale, "Erreur de publication...");
		
		locale = new Locale("pl");
		putSuccess(locale, "Po\u0142\u0105czenie sukces", TwitterAction.TWITTER_LOGIN);
		putSuccess(locale, "Publikacja sukces", TwitterAction.TWITTER_POST);
		putFailure(locale, "B\u0142\u0105d po\u0142\u0105czenia", TwitterAction.TWITTER_LOGIN);
		putFailure(locale, "B\u0142\u0105d wydawnictwa", TwitterAction.TWITTER_POST);
		putDuplicate(locale, "B\u0142\u0105d wydawnictwa...");
		
		locale = new Locale("de");
		putSuccess(locale, "Verbindung mit erfolg", TwitterAction.TWITTER_LOGIN);
		putSuccess(locale, "Ver\u00F6ffentlichung mit erfolg", TwitterAction.TWITTER_POST);
		putFailure(locale, "Verbindung fehler", TwitterAction.TWITTER_LOGIN);
		putFailure(locale, "Ver\u00F6ffentlichung fehler", TwitterAction.TWITTER_POST);
		putDuplicate(locale, "Ver\u00F6ffentlichung fehler...");
	}
	
	/**
	 * Fetches or creates the entry for the language, sets the one field chosen by action and
	 * result, and puts the entry back. A combination with no field, such as login with DUPLICATE,
	 * still stores an entry carrying only the defaults. Example: putDuplicate for "de" sets
	 * postDuplicate on the existing German entry.
	 */
	private static void storeMessage(String language, String message,
			TwitterAction action, PostResult result)
	{
		LocalizedMessages storeMessage = (LocalizedMessages) messagesByLanguage.get(language);
		if (storeMessage == null)
		{
			storeMessage = new LocalizedMessages();
		}
		if (TwitterAction.TWITTER_LOGIN == action)
		{
			if (PostResult.SUCCESS == result)
			{
				storeMessage.loginSuccess = message;
			}
			else if (PostResult.FAILED == result)
			{
				storeMessage.loginFailed = message;
			}
		}
		else if (TwitterAction.TWITTER_POST == action)
		{
			if (PostResult.SUCCESS == result)
			{
				storeMessage.postSuccess = message;
			}
			else if (PostResult.FAILED == result)
			{
				storeMessage.postFailed = message;
			}
			else if (PostResult.DUPLICATE == result)
			{
				storeMessage.postDuplicate = message;
			}
		}
		// Needed when the entry was just created; for an existing entry it re-stores the same
		// object.
		messagesByLanguage.put(language, storeMessage);
	}
	
	private static void putSuccess(Locale locale, String message, TwitterAction action)
	{
		storeMessage(locale.getLanguage(), message, action, PostResult.SUCCESS);
	}
	
	private static void putFailure(Locale locale, String message, TwitterAction action)
	{
		storeMessage(locale.getLanguage(), message, action, PostResult.FAILED);
	}
	
	private static void putDuplicate(Locale locale, String message)
	{
		storeMessage(locale.getLanguage(), message, TwitterAction.TWITTER_POST, PostResult.DUPLICATE);
	}
	
	static String getLoginSuccessMessage()
	{
		// Reads the default locale each time, so a Locale.setDefault change applies on the next
		// call; fr_CA maps to "fr" and gets the French text, while en_US finds no entry and
		// returns Login Successful.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		LocalizedMessages message = (LocalizedMessages) messagesByLanguage.get(language);
		if (message == null)
		{
			return LocalizedMessages.loginSuccessMessage;
		}
		else
		{
			return message.loginSuccess;
		}
	}
	
	static String getLoginFailedMessage()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		LocalizedMessages message = (LocalizedMessages) messagesByLanguage.get(language);
		if (message == null)
		{
			return LocalizedMessages.loginFailedMessage;
		}
		else
		{
			return message.loginFailed;
		}
	}
	
	static String getPostSuccessMessage()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		LocalizedMessages message = (LocalizedMessages) messagesByLanguage.get(language);
		if (message == null)
		{
			return LocalizedMessages.postSuccessMessage;
		}
		else
		{
			return message.postSuccess;
		}
	}
	
	static String getPostFailedMessage()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		LocalizedMessages message = (LocalizedMessages) messagesByLanguage.get(language);
		if (message == null)
		{
			return LocalizedMessages.postFailedMessage;
		}
		else
		{
			return message.postFailed;
		}
	}
	
	/**
	 * Only post messages have a duplicate variant; storeMessage ignores DUPLICATE for login.
	 */
	static String getPostDuplicateMessage()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		LocalizedMessages message = (LocalizedMessages) messagesByLanguage.get(language);
		if (message == null)
		{
			return LocalizedMessages.postDuplicateMessage;
		}
		else
		{
			return message.postDuplicate;
		}
	}
}
