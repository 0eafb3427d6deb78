/*
 * Runnable with three state queries, plus shared constants: a table of error codes with names and
 * messages, the message language chosen once by the default locale. TrackedThread's static helpers
 * look these tables up by index.
 */
package com.valrenix.scheduler.worker;

import java.util.Locale;

public interface Task extends Runnable {
    /**
     * Interface fields are static and final, so the language is read once when Task is
     * initialised, and a later locale change does not switch messages.
     */
    String localized_lang = Locale.getDefault().getLanguage();
    String languageCode = localized_lang.toLowerCase();
    String network_err_msg = languageCode.equals("ro")
            ? "Eroare de retea. Verificati parametrii de conexiune."
            : "Network error. Check connection parameters.";

    /**
     * errorCodes, errorNames and both message arrays hold 32 entries each and line up by index:
     * index 22 is "0101", "BAS_ERR101" and "Cannot initialize payment".
     */
    String[] errorCodes = {
            "0000", "0001", "0002", "0003", "0004", "0005", "0006", "0007", "0008", "0009",
            "0010", "0011", "0012", "0013", "0014", "0015", "0016", "0017", "0018", "0019",
            "0020", "0021", "0101", "0102", "0103", "0104", "0105", "0106", "0107", "0108",
            "0109", "0110"
    };
    String[] errorNames = {
            "BAS_ERR0", "BAS_ERR1", "BAS_ERR2", "BAS_ERR3", "BAS_ERR4", "BAS_ERR5",
            "BAS_ERR6", "BAS_ERR7", "BAS_ERR8", "BAS_ERR9", "BAS_ERR10", "BAS_ERR11",
            "BAS_ERR12", "BAS_ERR13", "BAS_ERR14", "BAS_ERR15", "BAS_ERR16", "BAS_ERR17",
            "BAS_ERR18", "BAS_ERR19", "BAS_ERR20", "BAS_ERR21", "BAS_ERR101", "BAS_ERR102",
            "BAS_ERR103", "BAS_ERR104", "BAS_ERR105", "BAS_ERR106", "BAS_ERR107",
            "BAS_ERR108", "BAS_ERR109", "BAS_ERR110"
    };
    String[] retryableCodes = {"0006", "0007", "0010", "0011", "0013", "0014", "0016", "0017", "0020", "0026"};
    String[] englishMessages = {
            "No Error", "Invalid username or password", "User not authenticated", "File not found",
            "Download denied", "Cannot get categories list", "Icon not found", "Not enough data",
            "Cannot load application details", "Download error", "User already exists",
            "No records found", "Invalid operation", "Cannot start session", "File is empty",
            "Invalid download code", "Session expired", "Record not found", "User ID not found",
            "Operation denied", "Invalid parameters values", "Cannot determine content ID",
            "Cannot initialize payment", "Cannot update payment status", "No transaction details",
            "Fraud attempt", "Transaction already processed", "Paid amount is different than product price",
            "Transaction error. Please contact customer care!", "Cannot get transaction details",
            "Transaction already exists", "Cannot cancel transaction"
    };
    String[] romanianMessages = {
            "Fara eroare", "Utilizator sau parola invalide", "Utilizator neautentificat",
            "Fisier negasit", "Descarcare interzisa", "Nu se obtine lista de categorii",
            "Pictograma negasita", "Date insuficiente", "Nu se obtin detaliile aplicatiei",
            "Eroare de descarcare", "Utilizator deja existent", "Inregistrari negasite",
            "Operatie invalida", "Nu se initiaza sesiunea", "Fisierul este gol",
            "Cod de descarcare invalid", "Sesiune expirata", "Inregistrare negasita",
            "Fara ID utilizator", "Operatie interzisa", "Valori invalide parametrii",
            "Fara ID continut", "Nu se initializeaza plata", "Nu se poate actualiza starea platii",
            "Lipsa detalii tranzactie", "Tentativa de frauda", "Tranzatie procesata deja",
            "Diferenta de pret", "Eroare tranzactie. Contactati relatii clienti!",
            "Nu se obtin detaliile tranzatiei", "Tranzactia exista deja", "Tranzactia nu se poate anula"
    };
    /**
     * Romanian is chosen only for the language code "ro"; every other language gets the English
     * array.
     */
    String[] localizedMessages = languageCode.equals("ro") ? romanianMessages : englishMessages;

    @Override
    void run();

    /**
     * TaskGroup counts a member as busy when it is not pending or has started.
     */
    boolean isPending();

    boolean isStarted();

    boolean isStopped();
}
