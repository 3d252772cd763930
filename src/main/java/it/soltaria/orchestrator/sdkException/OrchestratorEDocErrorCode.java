package it.soltaria.orchestrator.sdkException;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;

/**
 * Classe che contiene i codici di errore nel caso in cui la risposta sia un errore.
 *
 */
public enum OrchestratorEDocErrorCode {

    //##################### GENERIC ERRORS #####################
    /**
     * Errore generico
     */
    ERROR_GENERIC(EDocIDErrorCode.ERROR_GENERIC),
    /**
     * Errore dato da un input vuoto
     */
    ERROR_INVALID_INPUT_EMPTY_OBJECT(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT),
    /**
     * Errore dato da un input null
     */
    ERROR_INVALID_INPUT_NULL_OBJECT(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT),
    /**
     * Errore dato da una funzionalità non ancora implementata
     */
    ERROR_FEATURE_STILL_NOT_IMPLEMENTED(EDocIDErrorCode.ERROR_FEATURE_STILL_NOT_IMPLEMENTED),
    /**
     * Errore dato da un input sbagliato
     */
    ERROR_INVALID_FORMAT(EDocIDErrorCode.ERROR_INVALID_FORMAT),
    /**
     * Errore dato al recupero dei certificati
     */
    ERROR_ON_REACH_CERTIFICATE(EDocIDErrorCode.ERROR_ON_REACH_CERTIFICATE),
    /**
     * Errore sulla conversione dell'immagine
     */
    ERROR_ON_CONVERT_IMAGE(EDocIDErrorCode.ERROR_ON_CONVERT_IMAGE),

    //##################### NFC ERRORS #####################
    /**
     * Errore generico sull'NFC
     */
    ERROR_ON_NFC(EDocIDErrorCode.ERROR_ON_NFC),

    //##################### PARSING ERRORS #####################
    /**
     * errore dato dal parsing del MRZ
     */
    INVALID_MRZ_SOURCE_TYPE(EDocIDErrorCode.INVALID_MRZ_SOURCE_TYPE),
    /**
     * errore dato dal livello di verifica effettuato
     */
    INVALID_TRUST_LEVEL(EDocIDErrorCode.INVALID_TRUST_LEVEL),

    //##################### CHIP READING ERRORS #####################
    /**
     * errore interno critico
     */
    CRITICAL_INTERNAL_ERROR(EDocIDErrorCode.CRITICAL_INTERNAL_ERROR),
    /**
     * non sono stati concessi i permessi sulle feature richieste.
     */
    PERMISSION_ERROR(EDocIDErrorCode.PERMISSION_ERROR),
    /**
     * tutte le operazioni sono state annullate dall'utente.
     */
    ALL_OPERATIONS_CANCELED_BY_THE_USER(EDocIDErrorCode.ALL_OPERATIONS_CANCELED_BY_THE_USER),
    /**
     * non sono state eseguite operazioni sul documento.
     */
    NO_OPERATION_PERFORMED_ON_DOCUMENT(EDocIDErrorCode.NO_OPERATION_PERFORMED_ON_DOCUMENT),
    /**
     * l'NFC non è abilitato.
     */
    ERROR_NFC_IS_NOT_ENABLED(EDocIDErrorCode.ERROR_NFC_IS_NOT_ENABLED),
    /**
     * errore sui parametri passati al sistema.
     */
    ERROR_ON_PARAMS_FROM_CALLING_APPLICATION(EDocIDErrorCode.ERROR_ON_PARAMS_FROM_CALLING_APPLICATION),
    /**
     * errore sulla lettura del documento.
     */
    ERROR_WHILE_READING_DOCUMENT(EDocIDErrorCode.ERROR_WHILE_READING_DOCUMENT),
    /**
     * errore sull'accesso al documento tramite protocollo.
     */
    ERROR_WHILE_PERFORM_DOCUMENT_ACCESS(EDocIDErrorCode.ERROR_WHILE_PERFORM_DOCUMENT_ACCESS),
    /**
     * errore dato dal fatto che si è verificato un errore in una delle fasi di verifica del documento.
     */
    ERROR_WHILE_PROCESSING_DOCUMENT_INFOS(EDocIDErrorCode.ERROR_WHILE_PROCESSING_DOCUMENT_INFOS),

    //##################### UI CONFIGURATOR ERRORS #####################


    /**
     * errore dato dall'inserimento di un colore senza l'utilizzo del pattern esadecimale.
     */
    ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_COLOR_PATTERN),
    /**
     * errore dato dall'inserimento errato delle dimensioni all'interno del file JSON.
     */
    ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_DIMENSION_PATTERN),
    /**
     * errore dato dall'inserimento errato del font all'interno del file JSON.
     */
    ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN(EDocIDErrorCode.ERROR_UICONF_INVALID_INPUT_STYLE_PATTERN),
    /**
     * errore dato all'inserimento di un field all'interno del file JSON non normato.
     */
    ERROR_UICONF_INVALID_FIELD_NAME(EDocIDErrorCode.ERROR_UICONF_INVALID_FIELD_NAME),
    /**
     * errore durante la lettura del file JSON.
     */
    ERROR_UICONF_READ_FROM_INPUT_STREAM(EDocIDErrorCode.ERROR_UICONF_READ_FROM_INPUT_STREAM),
    /**
     * errore durante la scrittura del file JSON.
     */
    ERROR_UICONF_WRITE_TO_OUTPUT_STREAM(EDocIDErrorCode.ERROR_UICONF_WRITE_TO_OUTPUT_STREAM),
    /**
     * errore generico per l'uiconf.
     */
    ERROR_UICONF_GENERIC(EDocIDErrorCode.ERROR_UICONF_GENERIC),



    //##################### INTERNAL ERRORS #####################
    /**
     * errore sul salvataggio della foto
     */
    ERROR_ON_SAVING_PHOTO(EDocIDErrorCode.ERROR_ON_SAVING_PHOTO),
    /**
     * errore sul caricamento della foto
     */
    ERROR_ON_LOADING_PHOTO(EDocIDErrorCode.ERROR_ON_LOADING_PHOTO),
    /**
     * errore nell'accesso all'I/O
     */
    I_O_ERROR(EDocIDErrorCode.I_O_ERROR),



    //##################### ANIMATION ERRORS #####################
    /**
     * errore nella scelta delle animazioni per lo stato di processing
     */
    ERROR_ON_SET_PROCESSING_ANIMATION(EDocIDErrorCode.ERROR_ON_SET_PROCESSING_ANIMATION),
    /**
     * errore nella scelta delle animazioni per la ricerca del documento
     */
    ERROR_ON_SET_DOCUMENT_SEARCH_CUSTOM_ANIMATION(EDocIDErrorCode.ERROR_ON_SET_DOCUMENT_SEARCH_CUSTOM_ANIMATION),
    /**
     * errore dovuto ad un timeout sulla ricerca del documento.
     */
    ERROR_DOCUMENT_SEARCH_TIMEOUT(EDocIDErrorCode.ERROR_DOCUMENT_SEARCH_TIMEOUT),
    /**
     * errore dato dall'inserimento di una data nel formato errato.
     */
    ERROR_INVALID_INSERT_DATE(EDocIDErrorCode.ERROR_INVALID_INSERT_DATE),
    /**
     * errore dato dal parsing del jsonObject passato.
     */
    ERROR_INVALID_JSON_OBJECT(EDocIDErrorCode.ERROR_INVALID_JSON_OBJECT),

    //##################### NETWORK ERROR ####################

    /**
     * l'errore è dato da problemi di connessione al servizio esterno richiesto
     */
    NETWORK_ERROR(EDocIDErrorCode.NETWORK_ERROR);

    /**
     * The wrapped SDK code, set only by the constructor. Both getName and convertToSDKValue read
     * it.
     */
    private EDocIDErrorCode sdkValue;

    OrchestratorEDocErrorCode(EDocIDErrorCode sdkCode) {
        this.sdkValue=sdkCode;
    }

    /**
     * Returns the SDK code's own name text, which need not equal this constant's name().
     * convertFromSDKValue relies on name(), not on this value.
     */
    public String getName() {
        return this.sdkValue.getName();
    }

    /**
     * Returns the exact SDK constant this one was built with. Converting to the SDK and back gives
     * the same constant as long as both enums keep the same names.
     */
    public EDocIDErrorCode convertToSDKValue() {
        return this.sdkValue;
    }

    /**
     * Lookup is by constant name, so every constant here must share its name with the
     * EDocIDErrorCode it wraps. The order of constants does not matter, but renaming either side
     * breaks the mapping. An SDK code with no same-named constant makes valueOf throw
     * IllegalArgumentException, and a null code throws NullPointerException. The method never
     * returns null, and it never falls back to ERROR_GENERIC.
     */
    public static OrchestratorEDocErrorCode convertFromSDKValue(EDocIDErrorCode sdkCode) {
        return OrchestratorEDocErrorCode.valueOf(sdkCode.name());
    }
}
