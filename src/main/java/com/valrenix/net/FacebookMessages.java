/*
 * Chooses user-facing Facebook login and post messages by the default locale's language. The
 * static block fills a shared table with entries for ro, fr, pl and de through putMessage, and
 * each getter looks up the current language there. It falls back to the public English defaults
 * when no entry exists.
 */
package com.valrenix.net;

import java.util.Hashtable;
import java.util.Locale;

public final class FacebookMessages {

  /**
   * Raw Hashtable from a language code to its FacebookMessages entry, shared by every caller and
   * filled once during class initialization.
   */
  static Hashtable messagesByLanguage = new Hashtable();
	
	/**
	 * Public and not final: changing one later alters the getters' fallback for unlisted
	 * languages, but entries built earlier keep the value copied when they were created.
	 */
	public static String defaultLoginSuccess = "Login Successful";
  public static String defaultLoginCancel = "Login Cancelled";
  public static String defaultLoginError = "Login Error...";

  public static String defaultPostSuccess = "Posted Successfully";
  public static String defaultPostCancel = "Posting Canceled";
  public static String defaultPostError = "Posting Error...";
  
  /**
   * Each entry starts from the defaults as they stand when it is constructed, so any message never
   * set for a language falls back field by field.
   */
  private String loginSuccess = defaultLoginSuccess;
  private String loginCancel = defaultLoginCancel;
  private String loginError = defaultLoginError;

  private String postSuccess = defaultPostSuccess;
  private String postCancel = defaultPostCancel;
  private String postError = defaultPostError;
  
  /**
   * Fetches or creates the entry for the language and sets the one field picked by action and
   * status. Example: "ro" login success creates the entry, and a later "ro" post success finds and
   * updates that same object. A null action or status matches no branch, so only an unchanged
   * entry is stored.
   */
  private static void putMessage( String language, String message, FacebookAction2 characteristic, ResultStatus key) {

    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get(language);
    if (messages == null) {
      messages = new FacebookMessages();
    }
    
    if (FacebookAction2.FB_LOGIN == characteristic) { 
      if (ResultStatus.SUCCESS == key) {
        messages.loginSuccess = message;
      }
      else if (ResultStatus.CANCEL == key) {
        messages.loginCancel = message;
      }
      else if (ResultStatus.ERROR == key) {
        messages.loginError = message;
      }
    }
    
    if (FacebookAction2.FB_POST == characteristic) { 
      if (ResultStatus.SUCCESS == key) {
        messages.postSuccess = message;
      }
      else if (ResultStatus.CANCEL == key) {
        messages.postCancel = message;
      }
      else if (ResultStatus.ERROR == key) {
        messages.postError = message;
      }
    }
    
    // Stored on every call, which registers a newly created entry and simply re-puts an existing
    // one.
    messagesByLanguage.put(language + new String(), messages);

  }
  
  /**
   * Only the language code is kept, so country and variant are ignored and, for example, fr_CA and
   * fr_FR share one entry.
   */
  private static void putSuccess(  Locale locale, String message, FacebookAction2 characteristic) {

    putMessage( locale.getLanguage(), message, characteristic, ResultStatus.SUCCESS );
  }
  
  private static void putCancel(  Locale locale, String message, FacebookAction2 characteristic ) {

    putMessage( locale.getLanguage(), message, characteristic, ResultStatus.CANCEL );
  }
  
  private static void putError(  Locale locale, String message, FacebookAction2 characteristic ) {

    putMessage( locale.getLanguage(), message, characteristic, ResultStatus.ERROR );
  }
  
  static {
    // Runs once at class initialization, before any getter can return. Each of the four languages
    // gets all six messages.
    putSuccess( new Locale("ro"), "Conectare cu succes", FacebookAction2.FB_LOGIN );
    putSuccess( new Locale("ro"), "Postare cu succes", FacebookAction2.FB_POST );
    putCancel( new Locale("ro"), "Conectare anulata", FacebookAction2.FB_LOGIN );
    putCancel( new Locale("ro"), "Postare anulata", FacebookAction2.FB_POST );
    putError( new Locale("ro"), "Eroare la conectare...", FacebookAction2.FB_LOGIN);
    putError( new Locale("ro"), "Eroare la postare...", FacebookAction2.FB_POST);

    putSuccess( new Locale("fr"), "Connexion r\u00e9ussie", FacebookAction2.FB_LOGIN );
    putSuccess( new Locale("fr"), "Publication avec succ\u00e8s", FacebookAction2.FB_POST );
    putCancel( new Locale("fr"), "Connexion annul\u00e9", FacebookAction2.FB_LOGIN );
    putCancel( new Locale("fr"), "Publication annul\u00e9", FacebookAction2.FB_POST );
    putError( new Locale("fr"), "Erreur de connexion...", FacebookAction2.FB_LOGIN);
    putError( new Locale("fr"), "Erreur de publication...", FacebookAction2.FB_POST);

    putSuccess( new Locale("pl"), "Po\u0142\u0105czenie sukces", FacebookAction2.FB_LOGIN );
    putSuccess( new Locale("pl"), "Publikacja sukces", FacebookAction2.FB_POST );
    putCancel( new Locale("pl"), "Po\u0142\u0105czenie anulowane", FacebookAction2.FB_LOGIN );
    putCancel( new Locale("pl"), "Publikacja anulowane", FacebookAction2.FB_POST );
    putError( new Locale("pl"), "B\u0142\u0105d po\u0142\u0105czenia...", FacebookAction2.FB_LOGIN);
    putError( new Locale("pl"), "B\u0142\u0105d wydawnictwa...", FacebookAction2.FB_POST);

    putSuccess( new Locale("de"), "Verbindung mit erfolg", FacebookAction2.FB_LOGIN );
    putSuccess( new Locale("de"), "Ver\u00f6ffentlichung mit erfolg", FacebookAction2.FB_POST );
    putCancel( new Locale("de"), "Verbindung annulliert", FacebookAction2.FB_LOGIN );
    putCancel( new Locale("de"), "Ver\u00f6ffentlichung annulliert", FacebookAction2.FB_POST );
    putError( new Locale("de"), "Verbindung fehler...", FacebookAction2.FB_LOGIN);
    putError( new Locale("de"), "Ver\u00f6ffentlichung fehler...", FacebookAction2.FB_POST);
  }

  /**
   * Reads the default locale on every call, so a locale change takes effect at the next call.
   * Example: default de_DE gives "de" and "Verbindung mit erfolg", while en_US has no entry and
   * gives defaultLoginSuccess.
   */
  static String getLoginSuccess() {
    
    String language = Locale.getDefault().getLanguage();
    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get( language );
    return (messages == null) ? defaultLoginSuccess : messages.loginSuccess;

  }

  /**
   * Same lookup as getLoginSuccess, falling back to defaultLoginCancel.
   */
  static String getLoginCancel() {
    
    String language = Locale.getDefault().getLanguage();
    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get( language );
    return (messages == null) ? defaultLoginCancel : messages.loginCancel;

  }
  
  /**
   * Same lookup, falling back to defaultLoginError.
   */
  static String getLoginError() {
    
    String language = Locale.getDefault().getLanguage();
    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get( language );
    return (messages == null) ? defaultLoginError : messages.loginError;

  }

  /**
   * Same lookup, returning the post message or defaultPostSuccess.
   */
  static String getPostSuccess() {
    
    String language = Locale.getDefault().getLanguage();
    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get( language );
    return (messages == null) ? defaultPostSuccess : messages.postSuccess;

  }

  /**
   * Same lookup, returning the post message or defaultPostCancel.
   */
  static String getPostCancel() {
    
    String language = Locale.getDefault().getLanguage();
    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get( language );
    return (messages == null) ? defaultPostCancel : messages.postCancel;

  }
  
  /**
   * Same lookup, returning the post message or defaultPostError.
   */
  static String getPostError() {
    
    String language = Locale.getDefault().getLanguage();
    FacebookMessages messages = (FacebookMessages)messagesByLanguage.get( language );
    return (messages == null) ? defaultPostError : messages.postError;

  }

}
