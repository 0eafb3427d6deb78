/*
 * Supplies the program's user-visible texts and key names as public static strings. The static
 * initializer gives most of them a default. Constructing an instance with a Hashtable runs
 * loadStrings, which calls the applyOverrides hook and then replaces each field whose fixed table
 * key maps to a value. Because the fields are static, every load rewrites the one set shared by
 * all instances and all readers, so the last table loaded wins key by key. Each instance also
 * builds its own WaitState pointing back at itself, while one LookupTables object is shared across
 * the class.
 */
package com.valrenix.base;

import java.util.Hashtable;

/**
 * Abstract although it declares no abstract method, so only a subclass can be instantiated; either
 * constructor then also runs the instance field initializer that creates the WaitState.
 */
public abstract class StringResources
{
	/**
	 * Static and created once when the class initializes, so every instance and subclass sees the
	 * same LookupTables object; replacing it through this protected, non-final field affects them
	 * all.
	 */
	protected static LookupTables tables = new LookupTables();

	/**
	 * Leaves every static string as it is, which is the static initializer's default unless an
	 * earlier instance loaded a table.
	 */
	public StringResources()
	{}

	/**
	 * The table must map String keys to String values. With the base applyOverrides, a null table
	 * fails with NullPointerException at the first lookup, and a non-String value under a
	 * looked-up key fails its cast with ClassCastException.
	 */
	public StringResources(Hashtable stringTable)
	{
		// Runs inside the constructor, so an overriding applyOverrides executes before the
		// subclass's own field initializers and constructor body and sees those fields still at
		// their zero or null values; the WaitState field is already set here because this class's
		// instance initializers run before the constructor body.
		loadStrings(stringTable);
	}

	/**
	 * This and the three hooks below are static with empty bodies, so a subclass method with the
	 * same signature hides rather than overrides them, and a call through StringResources still
	 * runs the empty version.
	 */
	protected static void initialize()
	{}

	/**
	 * Does no work, so calling it at any point has no effect on the strings or on the shared
	 * LookupTables.
	 */
	protected static void prepare()
	{}

	/**
	 * Does not restore the static defaults; after a load they come back only by loading a table
	 * that holds them again.
	 */
	protected static void release()
	{}

	/**
	 * Also empty: the shared LookupTables and the static strings remain held by the class after it
	 * returns.
	 */
	protected static void dispose()
	{}

	//-----------------------------------------------------------------------

	static
	{
		// generic texts

		waitingText		 = "Asteptati...";
		// The static block runs once at class initialization, before any constructor, and assigns
		// fields declared further down. Those values survive only because the later declarations,
		// apart from shareLabel, carry no initializer; an added "= null" would run after this
		// block and erase the default.
		waitText		 = "Asteptare";
		aboutTitle		 = "Despre";
		errorTitle       = "Eroare";
		exceptionTitle   = "Exceptie";
		successTitle     = "Succes";
		infoTitle        = "Info";
		helpTitle        = "Ajutor";

		// generic labels

		okLabel			 = "  OK  ";
		doneLabel        = "Gata";
		cancelLabel      = "Anulare";
		continueLabel    = "Continuare";
		returnLabel      = "Revenire";
		applyLabel       = "Aplicare";
		viewLabel        = "Vizualizare";
		newLabel         = "Nou";
		freeLabel        = "Gratuit";
		paidLabel        = "Platit";
		homeLabel        = "Acasa";
		pageLabel        = "Pagina";
		backLabel        = "Inapoi";
		nextLabel        = "Inainte";
		infoCommand      = "Informatie";
		downloadLabel    = "Descarcare";
		retryLabel       = "Retry";
		inboxLabel       = "AdBox";
		updateLabel      = "Actualizare";
		commentLabel     = "Comentariu";
		refreshLabel	 = "Curatire";

		// account menu

		resetLabel       = "Parola noua";
		accountLabel	 = "Cont";
		registerLabel    = "Inregistrare";
		// registersLabel and loginsLabel start with the same text as registerLabel and loginLabel,
		// but they are separate fields with their own table keys, so a table can give them
		// different values.
		registersLabel   = "Inregistrare";
		loginLabel       = "Conectare";
		loginsLabel      = "Conectare";
		whoamiLabel      = "DespreMine";
		categoryLabel	 = "Categorii";
		trafficLabel     = "Trafic";

		// main menu

		configLabel       = "Configurare";
		searchLabel       = "Cauta";
		// Gets its value only here: loadStrings reads no key for it, so no table can change it,
		// and it keeps this text unless code assigns the public field directly.
		searchNotifyLabel = "Cauta + Notifica";
		selectLabel		  = "Selectare";
		sendLabel		  = "Trimitere";
		saveLabel         = "Salvare";
		chatLabel		  = "Discutii";
		phoneLabel        = "Agenda";
		joinLabel		  = "Intrare";
		playLabel		  = "Rulare";
		submitLabel       =	"Modificare";
		voteLabel 		  =	"Vot";
		choiceLabel 	  =	"Alegere";

		// menu items

		mySearchLabel     = "Cautarile mele";
		myChoiceLabel     = "Alegerea mea";
		myVoteLabel       = "Votul meu";
		myAppsLabel       =	"Aplicatii";
		topAppsLabel      =	"Top";
		inviteLabel 	  =	"+ Prieten";
		lockLabel		  =	"Blocat";
		exitLabel         = "Iesire";
		closeLabel		  = "Inchidere";
		deleteLabel       =	"Stergere";
		eventLabel        =	"Eveniment";
		optionLabel       = "Optiune";

		// generic strings

		trueValue		 = "true";
		// trueValue and falseValue, like searchNotifyLabel, have no table key in loadStrings, so
		// they keep these defaults unless assigned directly.
		falseValue       = "false";
		showAllLabel	 = "Show All";
		showMoreLabel	 = "Show More";
		showLessLabel	 = "Show Less";
		showBackLabel	 = "Show Back";
		showTitle		 = "Content";

		// keys

		keyId            = "key_id";
		keyText          = "key_text";
		keyName          = "key_name";
		keyType			 = "key_type";
		keyLine			 = "key_line";
		keyIcon          = "key_icon";
		keyItem		     = "key_item";
		keyLink			 = "key_link";
		keyModule        = "key_module";
		keyMod           = "key_mod";
		keyMode          = "key_mode";
		keyTag           = "key_tag";
		keyPos           = "key_pos";
		keyCategory      = "key_category";
		keyCateg         = "key_categ";
		// keyCatId and keyCatName are set only here; loadStrings reads no KEY_CAT_ID or
		// KEY_CAT_NAME entry, so their values cannot come from a table.
		keyCatId         = "key_cat_id";
		keyCatName       = "key_cat_name";
		keySplash		 = "key_splash";
		keyBanner		 = "key_banner";
		keyTimeout		 =	"key_timeout";

		// search keys

		findTag			 = "find_tag";
		findText		 = "find_text";
		findName		 = "find_name";
		findLimit		 = "find_limit";
		findLocation     = "find_location";
		findCategory     = "find_category";
		findLocate		 = "find_locate";
		findCateg        = "find_categ";

		// message keys

		msgId			 = "msg_id";
		msgIcon			 = "msg_icon";
		msgText			 = "msg_text";
		msgDate			 = "msg_date";
		msgTitle		 = "msg_title";
		msgSubtitle      = "msg_subtitle";
		msgAuthor        = "msg_author";
		msgProject       = "msg_project";
		msgSender        = "msg_sender";
		msgReceiver      = "msg_receiver";

		// input strings

		inputUsername    = "Username";
		inputPassword    = "Password";
		inputEmail       = "Email";
		inputPhone       = "Phone";
		inputAddress     =	"Address";
		inputSearch      =  "...";

		// notify strings

		notifyProgress   = "Download in progress";
		notifyRestart    = "Download restarted";
		notifyReboot	 = "Rebooting device...";
		notifyUpdate     = "Update available";
		notifyStart      = "Download started";
		notifyEnd        = "Download ended";
		notifySave       = "Saving, please wait...";
		notifyWait       = "Please wait...";
		notifyItem       = "Press to continue...";

		// error strings

		errorBattery     = "Eroare baterie";
		errorSystem      = "Eroare sistem";
		errorNetwork     = "Eroare retea";
		errorGps	     = "Eroare localizare";
		errorBluetooth   = "Eroare bluetooth";

		// wifi strings

		wifiSignal       = "The WiFi connection is weak, please move closer to AP";
		wifiStatus       = "The WiFi connection has been lost";
		wifiEnable       = "The WiFi network is enabled";
		wifiDisable      = "The WiFi network is disabled";
		wifiEnableOpen   = "Open SSID network is enabled";
		wifiEnableClosed = "Closed SSID network is enabled";
		wifiDisableOpen  = "Open SSID network is disabled";
		wifiDisableClosed = "Closed SSID network is disabled";
		wifiAccount      = "Please enter your account info";
		wifiVoucher      = "Please enter your voucher code";
		// wifiHelp, wifiName and wifiId share one default text here, yet each has its own table
		// key (WIFI_HELP, WIFI_NAME, WIFI_ID), so a table may set them apart.
		wifiHelp		 = "WiFi";
		wifiName         =	"WiFi";
		wifiId           =	"WiFi";
	}

	/**
	 * Hook that loadStrings calls first, with the same table. Because it runs before every lookup,
	 * a field it assigns is later replaced wherever the table holds that field's key, and entries
	 * it puts into the table are read by the lookups that follow. The base version does nothing.
	 */
	protected void applyOverrides(Hashtable stringTable)
	{}

	/**
	 * Final, so subclasses shape loading only through applyOverrides. Each field follows the same
	 * two steps: fetch its fixed key, then keep the current value when the result is null. For a
	 * Hashtable a null result means the key is absent, because it cannot store null values; any
	 * non-null value replaces the field outright.
	 */
	protected final void loadStrings(Hashtable stringTable)
	{
		// initialize string overrides
		applyOverrides(stringTable);

		// dialog boxes
		String waitingTextValue = (String)stringTable.get("DIALOG_WAITING");
		// Keeping the current value rather than resetting to the default makes loads accumulate:
		// if one table sets DIALOG_WAITING and a later table lacks it, waitingText keeps the first
		// table's text.
		waitingText = (waitingTextValue == null) ? waitingText : waitingTextValue;
		String waitTextValue = (String)stringTable.get("DIALOG_WAIT");
		waitText = (waitTextValue == null) ? waitText : waitTextValue;
		String aboutTitleValue = (String)stringTable.get("DIALOG_ABOUT");
		aboutTitle = (aboutTitleValue == null) ? aboutTitle : aboutTitleValue;
		String errorTitleValue = (String)stringTable.get("DIALOG_ERROR");
		// Each cast runs before its null test, so a non-String value under DIALOG_ERROR throws
		// here; the fields assigned earlier already hold their new values and every field after
		// this point keeps its old one.
		errorTitle = (errorTitleValue == null) ? errorTitle : errorTitleValue;
		String exceptionTitleValue = (String)stringTable.get("DIALOG_EXCEPTION");
		exceptionTitle = (exceptionTitleValue == null) ? exceptionTitle : exceptionTitleValue;
		String successTitleValue = (String)stringTable.get("DIALOG_SUCCESS");
		successTitle = (successTitleValue == null) ? successTitle : successTitleValue;
		String infoTitleValue = (String)stringTable.get("DIALOG_INFO");
		infoTitle = (infoTitleValue ==  null) ? infoTitle : infoTitleValue;
		String helpTitleValue = (String)stringTable.get("DIALOG_HELP");
		helpTitle = (helpTitleValue ==  null) ? helpTitle : helpTitleValue;

		// generic commands
		String okLabelValue = (String)stringTable.get("CMD_OK");
		// A CMD_OK value replaces the space-padded default exactly as given, so any spacing wanted
		// around the label must be part of the table value.
		okLabel = (okLabelValue == null) ? okLabel : okLabelValue;
		String doneLabelValue = (String)stringTable.get("CMD_DONE");
		doneLabel = (doneLabelValue == null) ? doneLabel : doneLabelValue;
		String cancelLabelValue = (String)stringTable.get("CMD_CANCEL");
		cancelLabel = (cancelLabelValue == null) ? cancelLabel : cancelLabelValue;
		String continueLabelValue = (String)stringTable.get("CMD_CONTINUE");
		continueLabel = (continueLabelValue == null) ? continueLabel : continueLabelValue;
		String returnLabelValue = (String)stringTable.get("CMD_RETURN");
		returnLabel = (returnLabelValue == null) ? returnLabel : returnLabelValue;
		String applyLabelValue = (String)stringTable.get("CMD_APPLY");
		applyLabel = (applyLabelValue == null) ? applyLabel : applyLabelValue;
		String viewLabelValue = (String)stringTable.get("CMD_VIEW");
		viewLabel = (viewLabelValue == null) ? viewLabel : viewLabelValue;
		String newLabelValue = (String)stringTable.get("CMD_NEW");
		newLabel = (newLabelValue == null) ? newLabel : newLabelValue;
		String freeLabelValue = (String)stringTable.get("CMD_FREE");
		freeLabel = (freeLabelValue == null) ? freeLabel : freeLabelValue;
		String paidLabelValue = (String)stringTable.get("CMD_PAID");
		paidLabel = (paidLabelValue == null) ? paidLabel : paidLabelValue;
		String homeLabelValue = (String)stringTable.get("CMD_HOME");
		homeLabel = (homeLabelValue == null) ? homeLabel : homeLabelValue;
		String pageLabelValue = (String)stringTable.get("CMD_PAGE");
		pageLabel = (pageLabelValue == null) ? pageLabel : pageLabelValue;
		String backLabelValue = (String)stringTable.get("CMD_BACK");
		backLabel = (backLabelValue == null) ? backLabel : backLabelValue;
		String nextLabelValue = (String)stringTable.get("CMD_NEXT");
		nextLabel = (nextLabelValue == null) ? nextLabel : nextLabelValue;
		String infoCommandValue = (String)stringTable.get("CMD_INFO");
		infoCommand = (infoCommandValue == null) ? infoCommand : infoCommandValue;
		String downloadLabelValue = (String)stringTable.get("CMD_DOWN");
		// Read from the shortened key CMD_DOWN, not CMD_DOWNLOAD; a table using the longer name
		// leaves downloadLabel unchanged. Keys cannot be derived from field names, and this method
		// is the only mapping between them.
		downloadLabel = (downloadLabelValue == null) ? downloadLabel : downloadLabelValue;
		String retryLabelValue = (String)stringTable.get("CMD_RETRY");
		retryLabel = (retryLabelValue == null) ? retryLabel : retryLabelValue;
		String inboxLabelValue = (String)stringTable.get("CMD_INBOX");
		inboxLabel = (inboxLabelValue == null) ? inboxLabel : inboxLabelValue;
		String updateLabelValue = (String)stringTable.get("CMD_UPDATE");
		updateLabel = (updateLabelValue == null) ? updateLabel : updateLabelValue;
		String commentLabelValue = (String)stringTable.get("CMD_COMMENT");
		commentLabel = (commentLabelValue == null) ? commentLabel : commentLabelValue;
		String refreshLabelValue = (String)stringTable.get("CMD_REFRESH");
		refreshLabel = (refreshLabelValue == null) ? refreshLabel : refreshLabelValue;

		// account and settings commands
		String resetLabelValue = (String)stringTable.get("CMD_RESET");
		// resetLabel is assigned before accountLabel, the reverse of their declaration order; the
		// order does not matter, because each step reads a different key and writes a different
		// field.
		resetLabel = (resetLabelValue == null) ? resetLabel : resetLabelValue;
		String accountLabelValue = (String)stringTable.get("CMD_ACCOUNT");
		accountLabel = (accountLabelValue == null) ? accountLabel : accountLabelValue;
		String registerLabelValue = (String)stringTable.get("CMD_REGISTER");
		registerLabel = (registerLabelValue == null) ? registerLabel : registerLabelValue;
		String registersLabelValue = (String)stringTable.get("CMD_REGISTERS");
		registersLabel = (registersLabelValue == null) ? registersLabel : registersLabelValue;
		String loginLabelValue = (String)stringTable.get("CMD_LOGIN");
		// Example: a table with CMD_LOGIN but no CMD_LOGINS changes loginLabel and leaves
		// loginsLabel at its previous text, so the two differ after the load.
		loginLabel = (loginLabelValue == null) ? loginLabel : loginLabelValue;
		String loginsLabelValue = (String)stringTable.get("CMD_LOGINS");
		loginsLabel = (loginsLabelValue == null) ? loginsLabel : loginsLabelValue;
		String whoamiLabelValue = (String)stringTable.get("CMD_WHOAMI");
		whoamiLabel = (whoamiLabelValue == null) ? whoamiLabel : whoamiLabelValue;
		String categoryLabelValue = (String)stringTable.get("CMD_CATEGORY");
		categoryLabel = (categoryLabelValue == null) ? categoryLabel : categoryLabelValue;
		String trafficLabelValue = (String)stringTable.get("CMD_TRAFFIC");
		trafficLabel = (trafficLabelValue == null) ? trafficLabel : trafficLabelValue;

		// main menu commands
		String configLabelValue = (String)stringTable.get("CMD_CONFIG");
		configLabel = (configLabelValue == null) ? configLabel : configLabelValue;
		String searchLabelValue = (String)stringTable.get("CMD_SEARCH");
		searchLabel = (searchLabelValue == null) ? searchLabel : searchLabelValue;
		String selectLabelValue = (String)stringTable.get("CMD_SELECT");
		selectLabel = (selectLabelValue == null) ? selectLabel : selectLabelValue;
		String sendLabelValue = (String)stringTable.get("CMD_SEND");
		sendLabel = (sendLabelValue == null) ? sendLabel : sendLabelValue;
		String saveLabelValue = (String)stringTable.get("CMD_SAVE");
		saveLabel = (saveLabelValue == null) ? saveLabel : saveLabelValue;
		String chatLabelValue = (String)stringTable.get("CMD_CHAT");
		chatLabel = (chatLabelValue == null) ? chatLabel : chatLabelValue;
		String phoneLabelValue = (String)stringTable.get("CMD_PHONE");
		phoneLabel = (phoneLabelValue == null) ? phoneLabel : phoneLabelValue;
		String joinLabelValue = (String)stringTable.get("CMD_JOIN");
		joinLabel = (joinLabelValue == null) ? joinLabel : joinLabelValue;
		String playLabelValue = (String)stringTable.get("CMD_PLAY");
		playLabel = (playLabelValue == null) ? playLabel : playLabelValue;
		String submitLabelValue = (String)stringTable.get("CMD_SUBMIT");
		submitLabel = (submitLabelValue == null) ? submitLabel : submitLabelValue;
		String voteLabelValue = (String)stringTable.get("CMD_VOTE");
		voteLabel = (voteLabelValue == null) ? voteLabel : voteLabelValue;
		String choiceLabelValue = (String)stringTable.get("CMD_CHOICE");
		choiceLabel = (choiceLabelValue == null) ?  choiceLabel : choiceLabelValue;

		// manu items
		String mySearchLabelValue = (String)stringTable.get("CMD_MYSEARCH");
		mySearchLabel = (mySearchLabelValue == null) ? mySearchLabel : mySearchLabelValue;
		String myChoiceLabelValue = (String)stringTable.get("CMD_MYCHOICE");
		myChoiceLabel = (myChoiceLabelValue == null) ? myChoiceLabel : myChoiceLabelValue;
		String myVoteLabelValue = (String)stringTable.get("CMD_MYVOTE");
		myVoteLabel = (myVoteLabelValue == null) ? myVoteLabel : myVoteLabelValue;
		String myAppsLabelValue = (String)stringTable.get("CMD_MYAPPS");
		myAppsLabel = (myAppsLabelValue == null) ? myAppsLabel : myAppsLabelValue;
		String topAppsLabelValue = (String)stringTable.get("CMD_TOPAPPS");
		topAppsLabel = (topAppsLabelValue == null) ? topAppsLabel : topAppsLabelValue;
		String inviteLabelValue = (String)stringTable.get("CMD_INVITE");
		inviteLabel = (inviteLabelValue == null) ? inviteLabel : inviteLabelValue;
		String lockLabelValue = (String)stringTable.get("CMD_LOCK");
		lockLabel = (lockLabelValue == null) ? lockLabel : lockLabelValue;
		String exitLabelValue = (String)stringTable.get("CMD_EXIT");
		exitLabel = (exitLabelValue == null) ? exitLabel : exitLabelValue;
		String closeLabelValue = (String)stringTable.get("CMD_CLOSE");
		closeLabel = (closeLabelValue == null) ? closeLabel : closeLabelValue;
		String deleteLabelValue = (String)stringTable.get("CMD_DELETE");
		deleteLabel = (deleteLabelValue == null) ? deleteLabel : deleteLabelValue;
		String eventLabelValue = (String)stringTable.get("CMD_EVENT");
		eventLabel = (eventLabelValue == null) ? eventLabel : eventLabelValue;
		String optionLabelValue = (String)stringTable.get("CMD_OPTION");
		optionLabel = (optionLabelValue == null) ? optionLabel : optionLabelValue;

		// generic strings
		String showAllLabelValue = (String)stringTable.get("SHOW_ALL");
		showAllLabel = (showAllLabelValue == null) ? showAllLabel : showAllLabelValue;
		String showMoreLabelValue = (String)stringTable.get("SHOW_MORE");
		showMoreLabel = (showMoreLabelValue == null) ? showMoreLabel : showMoreLabelValue;
		String showLessLabelValue = (String)stringTable.get("SHOW_LESS");
		showLessLabel = (showLessLabelValue == null) ? showLessLabel : showLessLabelValue;
		String showBackLabelValue = (String)stringTable.get("SHOW_BACK");
		showBackLabel = (showBackLabelValue == null) ? showBackLabel : showBackLabelValue;
		String showTitleValue = (String)stringTable.get("SHOW_TITLE");
		showTitle = (showTitleValue == null) ? showTitle : showTitleValue;

		// keys
		String keyIdValue = (String)stringTable.get("KEY_ID");
		// Example: with a table holding KEY_ID -> id and no KEY_TEXT, keyId becomes id, while
		// keyText keeps key_text or whatever an earlier load gave it.
		keyId = (keyIdValue == null) ? keyId : keyIdValue;
		String keyTextValue = (String)stringTable.get("KEY_TEXT");
		keyText = (keyTextValue == null) ? keyText : keyTextValue;
		String keyNameValue = (String)stringTable.get("KEY_NAME");
		keyName = (keyNameValue == null) ? keyName : keyNameValue;
		String keyTypeValue = (String)stringTable.get("KEY_TYPE");
		keyType = (keyTypeValue == null) ? keyType : keyTypeValue;
		String keyLineValue = (String)stringTable.get("KEY_LINE");
		keyLine = (keyLineValue == null) ? keyLine : keyLineValue;
		String keyIconValue = (String)stringTable.get("KEY_ICON");
		keyIcon = (keyIconValue == null) ? keyIcon : keyIconValue;
		String keyItemValue =(String)stringTable.get("KEY_ITEM");
		keyItem = (keyItemValue == null) ? keyItem : keyItemValue;
		String keyLinkValue = (String)stringTable.get("KEY_LINK");
		keyLink = (keyLinkValue == null) ? keyLink : keyLinkValue;
		String keyModuleValue = (String)stringTable.get("KEY_MODULE");
		keyModule = (keyModuleValue == null) ? keyModule : keyModuleValue;
		String keyModValue = (String)stringTable.get("KEY_MOD");
		// KEY_MOD, KEY_MODE and KEY_MODULE are three separate entries, and each sets only its own
		// field.
		keyMod = (keyModValue == null) ? keyMod : keyModValue;
		String keyModeValue = (String)stringTable.get("KEY_MODE");
		keyMode = (keyModeValue == null) ? keyMode : keyModeValue;
		String keyTagValue = (String)stringTable.get("KEY_TAG");
		keyTag = (keyTagValue == null) ? keyTag : keyTagValue;
		String keyPosValue = (String)stringTable.get("KEY_POS");
		keyPos = (keyPosValue == null) ? keyPos : keyPosValue;
		String keyCategoryValue = (String)stringTable.get("KEY_CATEGORY");
		// keyCategory and keyCateg are distinct fields read from distinct keys, KEY_CATEGORY and
		// KEY_CATEG; an entry under one never affects the other.
		keyCategory = (keyCategoryValue == null) ? keyCategory : keyCategoryValue;
		String keyCategValue= (String)stringTable.get("KEY_CATEG");
		keyCateg = (keyCategValue == null) ? keyCateg : keyCategValue;
		String keySplashValue= (String)stringTable.get("KEY_SPLASH");
		keySplash = (keySplashValue == null) ? keySplash : keySplashValue;
		String keyBannerValue= (String)stringTable.get("KEY_BANNER");
		keyBanner = (keyBannerValue == null) ? keyBanner : keyBannerValue;
		String keyTimeoutValue= (String)stringTable.get("KEY_TIMEOUT");
		keyTimeout = (keyTimeoutValue == null) ? keyTimeout : keyTimeoutValue;

		// search keys
		String findTagValue = (String)stringTable.get("FIND_TAG");
		findTag = (findTagValue == null) ? findTag : findTagValue;
		String findTextValue = (String)stringTable.get("FIND_TEXT");
		findText = (findTextValue == null) ? findText : findTextValue;
		String findNameValue = (String)stringTable.get("FIND_NAME");
		findName = (findNameValue == null) ? findName : findNameValue;
		String findLimitValue= (String)stringTable.get("FIND_LIMIT");
		findLimit = (findLimitValue == null) ? findLimit : findLimitValue;
		String findLocationValue= (String)stringTable.get("FIND_LOCATION");
		// findLocation and findLocate, like findCategory and findCateg, are separate fields with
		// separate keys, so the members of each pair can diverge.
		findLocation = (findLocationValue == null) ? findLocation : findLocationValue;
		String findCategoryValue= (String)stringTable.get("FIND_CATEGORY");
		findCategory = (findCategoryValue == null) ? findCategory : findCategoryValue;
		String findLocateValue= (String)stringTable.get("FIND_LOCATE");
		findLocate = (findLocateValue == null) ? findLocate : findLocateValue;
		String findCategValue= (String)stringTable.get("FIND_CATEG");
		findCateg = (findCategValue == null) ? findCateg : findCategValue;

		// message keys
		String msgIdValue= (String)stringTable.get("MSG_ID");
		// All ten message fields given a default in the static block are read here, so each msg
		// field can come from a table.
		msgId = (msgIdValue == null) ? msgId : msgIdValue;
		String msgIconValue= (String)stringTable.get("MSG_ICON");
		msgIcon = (msgIconValue == null) ? msgIcon : msgIconValue;
		String msgTextValue= (String)stringTable.get("MSG_TEXT");
		msgText = (msgTextValue == null) ? msgText : msgTextValue;
		String msgDateValue= (String)stringTable.get("MSG_DATE");
		msgDate = (msgDateValue == null) ? msgDate : msgDateValue;
		String msgTitleValue= (String)stringTable.get("MSG_TITLE");
		msgTitle = (msgTitleValue == null) ? msgTitle : msgTitleValue;
		String msgSubtitleValue= (String)stringTable.get("MSG_SUBTITLE");
		msgSubtitle = (msgSubtitleValue == null) ? msgSubtitle : msgSubtitleValue;
		String msgAuthorValue= (String)stringTable.get("MSG_AUTHOR");
		msgAuthor = (msgAuthorValue == null) ? msgAuthor : msgAuthorValue;
		String msgProjectValue= (String)stringTable.get("MSG_PROJECT");
		msgProject = (msgProjectValue == null) ? msgProject : msgProjectValue;
		String msgSenderValue= (String)stringTable.get("MSG_SENDER");
		msgSender = (msgSenderValue == null) ? msgSender : msgSenderValue;
		String msgReceiverValue= (String)stringTable.get("MSG_RECEIVER");
		msgReceiver = (msgReceiverValue == null) ? msgReceiver : msgReceiverValue;

		// input strings
		String inputUsernameValue= (String)stringTable.get("INPUT_USER");
		// The user name and password fields are read from the shortened keys INPUT_USER and
		// INPUT_PASS, not INPUT_USERNAME or INPUT_PASSWORD.
		inputUsername = (inputUsernameValue == null) ? inputUsername : inputUsernameValue;
		String inputPasswordValue= (String)stringTable.get("INPUT_PASS");
		inputPassword = (inputPasswordValue == null) ? inputPassword : inputPasswordValue;
		String inputEmailValue= (String)stringTable.get("INPUT_EMAIL");
		inputEmail = (inputEmailValue == null) ? inputEmail : inputEmailValue;
		String inputPhoneValue= (String)stringTable.get("INPUT_PHONE");
		inputPhone = (inputPhoneValue == null) ? inputPhone : inputPhoneValue;
		String inputAddressValue= (String)stringTable.get("INPUT_ADDRESS");
		inputAddress = (inputAddressValue == null) ? inputAddress : inputAddressValue;
		String inputSearchValue= (String)stringTable.get("INPUT_SEARCH");
		inputSearch = (inputSearchValue == null) ? inputSearch : inputSearchValue;

		// notify strings
		String notifyProgressValue= (String)stringTable.get("NOTIFY_PROGRESS");
		// All nine notify fields from the static block have a key here.
		notifyProgress = (notifyProgressValue == null) ? notifyProgress : notifyProgressValue;
		String notifyRestartValue= (String)stringTable.get("NOTIFY_RESTART");
		notifyRestart = (notifyRestartValue == null) ? notifyRestart : notifyRestartValue;
		String notifyRebootValue= (String)stringTable.get("NOTIFY_REBOOT");
		notifyReboot = (notifyRebootValue == null) ? notifyReboot : notifyRebootValue;
		String notifyUpdateValue= (String)stringTable.get("NOTIFY_UPDATE");
		notifyUpdate = (notifyUpdateValue == null) ? notifyUpdate : notifyUpdateValue;
		String notifyStartValue= (String)stringTable.get("NOTIFY_START");
		notifyStart = (notifyStartValue == null) ? notifyStart : notifyStartValue;
		String notifyEndValue= (String)stringTable.get("NOTIFY_END");
		notifyEnd = (notifyEndValue == null) ? notifyEnd : notifyEndValue;
		String notifySaveValue= (String)stringTable.get("NOTIFY_SAVE");
		notifySave = (notifySaveValue == null) ? notifySave : notifySaveValue;
		String notifyWaitValue= (String)stringTable.get("NOTIFY_WAIT");
		notifyWait = (notifyWaitValue == null) ? notifyWait : notifyWaitValue;
		String notifyItemValue= (String)stringTable.get("NOTIFY_ITEM");
		notifyItem = (notifyItemValue == null) ? notifyItem : notifyItemValue;

		// error strings
		String errorBatteryValue= (String)stringTable.get("ERROR_BATTERY");
		errorBattery = (errorBatteryValue == null) ? errorBattery : errorBatteryValue;
		String errorSystemValue= (String)stringTable.get("ERROR_SYSTEM");
		errorSystem = (errorSystemValue == null) ? errorSystem : errorSystemValue;
		String errorNetworkValue= (String)stringTable.get("ERROR_NETWORK");
		errorNetwork = (errorNetworkValue == null) ? errorNetwork : errorNetworkValue;
		String errorGpsValue= (String)stringTable.get("ERROR_GPS");
		errorGps = (errorGpsValue == null) ? errorGps : errorGpsValue;
		String errorBluetoothValue= (String)stringTable.get("ERROR_BT");
		// The Bluetooth text is read from ERROR_BT; a table must match this key exactly, because
		// Hashtable lookups compare String keys with equals, which is case-sensitive.
		errorBluetooth = (errorBluetoothValue == null) ? errorBluetooth : errorBluetoothValue;

		// wifi strings
		String wifiSignalValue = (String)stringTable.get("WIFI_SIGNAL");
		// The wifi group is read last. This method itself only reads the table, and entries whose
		// keys appear nowhere in it are ignored.
		wifiSignal = (wifiSignalValue == null) ? wifiSignal : wifiSignalValue;
		String wifiStatusValue = (String)stringTable.get("WIFI_STATUS");
		wifiStatus = (wifiStatusValue == null) ? wifiStatus : wifiStatusValue;
		String wifiEnableValue = (String)stringTable.get("WIFI_ENABLE");
		wifiEnable = (wifiEnableValue == null) ? wifiEnable : wifiEnableValue;
		String wifiDisableValue = (String)stringTable.get("WIFI_DISABLE");
		wifiDisable = (wifiDisableValue == null) ? wifiDisable : wifiDisableValue;
		String wifiEnableOpenValue = (String)stringTable.get("WIFI_ENABLE_OPEN");
		wifiEnableOpen = (wifiEnableOpenValue == null) ? wifiEnableOpen : wifiEnableOpenValue;
		String wifiEnableClosedValue = (String)stringTable.get("WIFI_ENABLE_CLOSED");
		wifiEnableClosed = (wifiEnableClosedValue == null) ? wifiEnableClosed : wifiEnableClosedValue;
		String wifiDisableOpenValue = (String)stringTable.get("WIFI_DISABLE_OPEN");
		wifiDisableOpen = (wifiDisableOpenValue == null) ? wifiDisableOpen : wifiDisableOpenValue;
		String wifiDisableClosedValue = (String)stringTable.get("WIFI_DISABLE_CLOSED");
		wifiDisableClosed = (wifiDisableClosedValue == null) ? wifiDisableClosed : wifiDisableClosedValue;
		String wifiAccountValue = (String)stringTable.get("WIFI_ACCOUNT");
		wifiAccount = (wifiAccountValue == null) ? wifiAccount : wifiAccountValue;
		String wifiVoucherValue = (String)stringTable.get("WIFI_VOUCHER");
		wifiVoucher = (wifiVoucherValue == null) ? wifiVoucher : wifiVoucherValue;
		String wifiHelpValue = (String)stringTable.get("WIFI_HELP");
		wifiHelp = (wifiHelpValue == null) ? wifiHelp : wifiHelpValue;
		String wifiNameValue = (String)stringTable.get("WIFI_NAME");
		wifiName = (wifiNameValue == null) ? wifiName : wifiNameValue;
		String wifiIdValue = (String)stringTable.get("WIFI_ID");
		// This is the final assignment, so once loadStrings returns without an exception, every
		// field it handles holds either the table's value or its previous one.
		wifiId = (wifiIdValue == null) ? wifiId : wifiIdValue;
	}

	//-----------------------------------------------------------------------

	// wait signal

	private WaitState waitState = new WaitState(this);

	//-----------------------------------------------------------------------

	// basic strings

	public static String waitingText;
	/**
	 * These declarations have no initializer; their values come from the static block above, which
	 * runs first. Adding an initializer here would overwrite that default during class
	 * initialization.
	 */
	public static String waitText;
	public static String aboutTitle;
	public static String errorTitle;
	public static String exceptionTitle;
	public static String successTitle;
	public static String infoTitle;
	public static String helpTitle;

	// generic commands

	public static String okLabel;
	public static String doneLabel;
	public static String cancelLabel;
	public static String continueLabel;
	public static String returnLabel;
	public static String applyLabel;
	public static String viewLabel;
	public static String newLabel;
	public static String freeLabel;
	public static String paidLabel;
	public static String homeLabel;
	public static String pageLabel;
	public static String backLabel;
	// The share command.
	public static String shareLabel = "Distribuie";
	/**
	 * shareLabel, just above, is the only string field whose default comes from its own
	 * initializer, which runs after the static block. loadStrings reads no key for it, so a table
	 * cannot change it.
	 */
	public static String nextLabel;
	public static String infoCommand;
	public static String downloadLabel;
	public static String retryLabel;
	public static String inboxLabel;
	public static String updateLabel;
	public static String commentLabel;
	public static String refreshLabel;

	// account and settings commands

	public static String accountLabel;
	public static String resetLabel;
	public static String registerLabel;
	public static String registersLabel;
	public static String loginLabel;
	public static String loginsLabel;
	public static String whoamiLabel;
	public static String categoryLabel;
	public static String trafficLabel;

	// main menu commands

	public static String configLabel;
	public static String searchLabel;
	public static String searchNotifyLabel;
	public static String selectLabel;
	public static String sendLabel;
	public static String saveLabel;
	public static String chatLabel;
	public static String phoneLabel;
	public static String joinLabel;
	public static String playLabel;
	public static String submitLabel;
	public static String voteLabel;
	public static String choiceLabel;

	// menu items

	public static String mySearchLabel;
	public static String myChoiceLabel;
	public static String myVoteLabel;
	public static String myAppsLabel;
	public static String topAppsLabel;
	public static String inviteLabel;
	public static String lockLabel;
	public static String exitLabel;
	public static String closeLabel;
	public static String deleteLabel;
	public static String eventLabel;
	public static String optionLabel;

	// generic strings

	public static String trueValue;
	public static String falseValue;
	public static String showAllLabel;
	public static String showMoreLabel;
	public static String showLessLabel;
	public static String showBackLabel;
	public static String showTitle;

	// keys

	public static String keyId;
	public static String keyText;
	public static String keyName;
	public static String keyType;
	public static String keyLine;
	public static String keyIcon;
	public static String keyItem;
	public static String keyLink;
	public static String keyModule;
	public static String keyMod;
	public static String keyMode;
	public static String keyTag;
	public static String keyPos;
	public static String keyCategory;
	public static String keyCateg;
	public static String keyCatId;
	public static String keyCatName;
	public static String keySplash;
	public static String keyBanner;
	public static String keyTimeout;

	// search keys

	public static String findTag;
	public static String findText;
	public static String findName;
	public static String findLimit;
	public static String findLocation;
	public static String findCategory;
	public static String findLocate;
	public static String findCateg;

	// message keys

	public static String msgId;
	public static String msgIcon;
	public static String msgText;
	public static String msgDate;
	public static String msgTitle;
	public static String msgSubtitle;
	public static String	msgAuthor;
	public static String	msgProject;
	public static String	msgSender;
	public static String	msgReceiver;

	// input strings

	public static String inputUsername;
	public static String inputPassword;
	public static String inputEmail;
	public static String inputPhone;
	public static String inputAddress;
	public static String inputSearch;

	// notify strings

	public static String notifyProgress;
	public static String notifyRestart;
	public static String notifyReboot;
	public static String notifyUpdate;
	public static String notifyStart;
	public static String notifyEnd;
	public static String notifySave;
	public static String notifyWait;
	public static String notifyItem;

	// error strings

	public static String errorBattery;
	public static String errorSystem;
	public static String errorNetwork;
	public static String	errorGps;
	public static String	errorBluetooth;

	// wifi strings

	public static String wifiSignal;
	public static String wifiStatus;
	public static String wifiEnable;
	public static String wifiDisable;
	public static String wifiEnableOpen;
	public static String wifiEnableClosed;
	public static String wifiDisableOpen;
	public static String wifiDisableClosed;
	public static String wifiAccount;
	public static String wifiVoucher;
	public static String wifiHelp;
	public static String wifiName;
	/**
	 * wifiId is the last field that both gets a default in the static block and is read in
	 * loadStrings. A new string field needs a default in the static block and, if a table should
	 * be able to change it, its own lookup in loadStrings.
	 */
	public static String wifiId;
}
