package it.soltaria.orchestrator.sdkException;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;

/**
 * Each constant wraps one DocCaptureErrorCode, and conversion in both directions goes through this
 * enum.
 */
public enum OrchestratorCaptureErrorCode {
    /**
     * Errore generico.
     */
    ERROR_GENERIC(DocCaptureErrorCode.ERROR_GENERIC),
    /**
     * errore interno critico.
     */
    CRITICAL_INTERNAL_ERROR(DocCaptureErrorCode.CRITICAL_INTERNAL_ERROR),
    /**
     * errore nel recupero di una risorsa stringa.
     */
    ERROR_RETRIEVE_STRING_RESOURCE(DocCaptureErrorCode.ERROR_RETRIEVE_STRING_RESOURCE),
    /**
     * errore sul caricamento del font custom.
     */
    ERROR_ON_LOAD_CUSTOM_FONT(DocCaptureErrorCode.ERROR_ON_LOAD_CUSTOM_FONT),
    /**
     * errore sul caricamento del colore custom.
     */
    ERROR_ON_LOAD_CUSTOM_COLOR(DocCaptureErrorCode.ERROR_ON_LOAD_CUSTOM_COLOR),
    /**
     * permessi fotocamera non concessi.
     */
    ERROR_CAMERA_PERMISSIONS_NOT_GRANTED(DocCaptureErrorCode.ERROR_CAMERA_PERMISSIONS_NOT_GRANTED),
    /**
     * errore sull'intent ricevuto.
     */
    ERROR_ON_INTENT_FROM_CALLING_ACTIVITY(DocCaptureErrorCode.ERROR_ON_INTENT_FROM_CALLING_ACTIVITY),
    /**
     * errore dato dall'input vuoto.
     */
    ERROR_INVALID_INPUT_EMPTY_OBJECT(DocCaptureErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT),
    /**
     * errore dato dall'input null.
     */
    ERROR_INVALID_INPUT_NULL_OBJECT(DocCaptureErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT),
    /**
     * errore dato dal fatto che il JSON Object passato non è corretto.
     */
    ERROR_INVALID_JSON_OBJECT(DocCaptureErrorCode.ERROR_INVALID_JSON_OBJECT),
    /**
     * errore di trasparenza del background.
     */
    ERROR_INVALID_BACKGROUND_TRANSPARENCY(DocCaptureErrorCode.ERROR_INVALID_BACKGROUND_TRANSPARENCY),
    /**
     * errore di trasparenza dell’overlay dell'immagine del documento.
     */
    ERROR_INVALID_DOCUMENT_IMAGE_OVERLAY_TRANSPARENCY(DocCaptureErrorCode.ERROR_INVALID_DOCUMENT_IMAGE_OVERLAY_TRANSPARENCY),
    /**
     * errore sul salvataggio delle immagini.
     */
    ERROR_ON_SAVING_IMAGE(DocCaptureErrorCode.ERROR_ON_SAVING_IMAGE),
    /**
     * errore sul caricamento delle immagini.
     */
    ERROR_ON_LOADING_IMAGE(DocCaptureErrorCode.ERROR_ON_LOADING_IMAGE),
    /**
     * errore sul servizio data extractor
     */
    ERROR_ON_CALL_TO_DOCUMENT_DATA_EXTRACTOR_SERVICE(DocCaptureErrorCode.ERROR_ON_CALL_TO_DOCUMENT_DATA_EXTRACTOR_SERVICE),
    /**
     * errore sul servizio data extractor: non trovato documento.
     */
    ERROR_ON_DATA_EXTRACTOR_SERVICE_NO_DOCUMENT_FOUND(DocCaptureErrorCode.ERROR_ON_DATA_EXTRACTOR_SERVICE_NO_DOCUMENT_FOUND),
    /**
     * errore sul servizio data extractor: immagine vuota.
     */
    ERROR_ON_DATA_EXTRACTOR_SERVICE_EMPTY_IMAGE(DocCaptureErrorCode.ERROR_ON_DATA_EXTRACTOR_SERVICE_EMPTY_IMAGE),
    /**
     * errore dovuto al fatto che la connessione internet non sia attiva.
     */
    ERROR_NETWORK_IS_UNREACHABLE(DocCaptureErrorCode.ERROR_NETWORK_IS_UNREACHABLE),
    /**
     * operazione annullata dall'utente.
     */
    ERROR_OPERATION_CANCELED_BY_THE_USER(DocCaptureErrorCode.ERROR_OPERATION_CANCELED_BY_THE_USER),
    /**
     * errore dovuto a una modalità di utilizzo del SDK non valida.
     */
    ERROR_INVALID_DOC_CAPTURE_MODE(DocCaptureErrorCode.ERROR_INVALID_DOC_CAPTURE_MODE),
    /**
     * errore dato dal livello di compressione inserito.
     */
    ERROR_INVALID_COMPRESSION_LEVEL(DocCaptureErrorCode.ERROR_INVALID_COMPRESSION_LEVEL);

    /**
     * The wrapped SDK code. Only the constructor sets it, once per constant.
     */
    DocCaptureErrorCode value;

    OrchestratorCaptureErrorCode(DocCaptureErrorCode value) {
        this.value = value;
    }

    public DocCaptureErrorCode convertToSDKValue() {
        return value;
    }

    /**
     * Matches by constant name, not by the wrapped value, so each constant here must be named
     * exactly like its SDK counterpart. An SDK code with no same-named constant makes valueOf
     * throw IllegalArgumentException, and a null argument throws NullPointerException.
     */
    public static OrchestratorCaptureErrorCode convertFromSDKValue(DocCaptureErrorCode value) {
        return OrchestratorCaptureErrorCode.valueOf(value.name());
    }

    /**
     * Returns the wrapped SDK code's text rather than this constant's name, so toString() and
     * name() can differ. Do not feed toString() into valueOf lookups.
     */
    @Override
    public String toString() {
        return this.value.toString();
    }
}
