/*
 * Defines the three-way status contract used by the scheduler threads and the shared lookup tables
 * for result codes. The codes, codeNames, englishMessages and romanianMessages arrays all hold 32
 * entries in the same order, so one index from MonitoredThread.codeToIndex selects the matching
 * name and message. The language is fixed once, at interface initialization, from the JVM default
 * locale, and "ro" selects the Romanian texts and network message.
 */
package com.valrenix.push.scheduler.thread;

import java.util.Locale;

/**
 * <p>Title: TaskStatus</p>
 *
 * <p>Description: interface to be implemented by task monitoring/ending</p>
 *
 */
public interface TaskStatus  extends Runnable {

	/**
	 * Position matters more than text: TaskResult treats index 0 as ok, any higher index as failed
	 * and an unmatched code (-1) as unknown; indices 0 to 21 cover "0000" to "0021" and 22 to 31
	 * cover "0101" to "0110".
	 */
	public static final String[] codes  = {"0000","0001","0002","0003","0004","0005","0006","0007","0008","0009","0010","0011","0012","0013","0014","0015","0016","0017","0018","0019","0020","0021","0101","0102","0103","0104","0105","0106","0107","0108","0109","0110"};
	public static final String[] codeNames  = {"BAS_ERR0","BAS_ERR1","BAS_ERR2","BAS_ERR3","BAS_ERR4","BAS_ERR5","BAS_ERR6","BAS_ERR7","BAS_ERR8","BAS_ERR9","BAS_ERR10","BAS_ERR11","BAS_ERR12","BAS_ERR13","BAS_ERR14","BAS_ERR15","BAS_ERR16","BAS_ERR17","BAS_ERR18","BAS_ERR19","BAS_ERR20","BAS_ERR21","BAS_ERR101","BAS_ERR102","BAS_ERR103","BAS_ERR104","BAS_ERR105","BAS_ERR106","BAS_ERR107","BAS_ERR108","BAS_ERR109","BAS_ERR110"};
	/**
	 * Ordered like codes, so "0003" at index 3 maps to "File not found" here and "Fisier negasit"
	 * in the Romanian table.
	 */
	public static final String[] englishMessages = {"No Error", "Invalid username or password", "User not authenticated", "File not found", "Download denied", "Cannot get categories list", "Icon not found", "Not enough data", "Cannot load application details",
													"Download error", "User already exists", "No records found", "Invalid operation", "Cannot start session", "File is empty", "Invalid download code", "Session expired", "Record not found", "User ID not found", "Operation denied",
													"Invalid parameters values", "Cannot determine content ID" , "Cannot initialize payment", "Cannot update payment status", "No transaction details", "Fraud attempt", "Transaction already processed",
													"Paid amount is different than product price", "Transaction error. Please contact customer care!", "Cannot get transaction details", "Transaction already exists", "Cannot cancel transaction"
													};
	public static final String[] romanianMessages = {"Fara eroare", "Utilizator sau parola invalide", "Utilizator neautentificat", "Fisier negasit", "Descarcare interzisa", "Nu se obtine lista de categorii", "Pictograma negasita", "Date insuficiente",
													 "Nu se obtin detaliile aplicatiei", "Eroare de descarcare", "Utilizator deja existent", "Inregistrari negasite", "Operatie invalida", "Nu se initiaza sesiunea", "Fisierul este gol", "Cod de descarcare invalid",
													 "Sesiune expirata", "Inregistrare negasita", "Fara ID utilizator", "Operatie interzisa", "Valori invalide parametrii", "Fara ID continut", "Nu se initializeaza plata", "Nu se poate actualiza starea platii",
													 "Lipsa detalii tranzactie", "Tentativa de frauda", "Tranzatie procesata deja", "Diferenta de pret", "Eroare tranzactie. Contactati relatii clienti!", "Nu se obtin detaliile tranzatiei", "Tranzactia exista deja",
													 "Tranzactia nu se poate anula"
													};
	/**
	 * to be used to get the current locale language code
	 */
	public static final String defaultLanguage = Locale.getDefault().getLanguage();
	/**
	 * Read once when the interface initializes; a later locale change does not affect it.
	 */
	public static final String languageCode = defaultLanguage.toLowerCase();
	/**
	 * Default message of a TaskResult built without arguments.
	 */
	public static final String networkErrorMessage = languageCode.equals("ro") ? "Eroare de retea. Verificati parametrii de conexiune." : "Network error. Check connection parameters.";
	/**
	 * Both message tables have 32 entries, so any valid index from codeToIndex works for either
	 * language.
	 */
	public static final String[] messages = languageCode.equals("ro") ? romanianMessages : englishMessages;

	/**
	 * determines of the task was executed successfully
	 */
	public boolean isOk();

	/**
	 * determines if the task failed to executed successfully
	 */
	public boolean isFailed();

	/**
	 * determines if the status of the task execution is unknown
	 */
	public boolean isUnknown();
}
