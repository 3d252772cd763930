package it.soltaria.orchestrator.sdkException;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCodeSpecific;

/**
 * classe contenente i codici specifici di errore.
 */
public enum OrchestratorEDocErrorCodeSpecific {
    /**
     * codice di errore non specificato.
     */
    NOT_SPECIFIED(EDocIDErrorCodeSpecific.NOT_SPECIFIED),
    /**
     * il dispositivo non è in grado di attivare l'NFC.
     */
    DEVICE_WITHOUT_NFC(EDocIDErrorCodeSpecific.DEVICE_WITHOUT_NFC),
    /**
     * non è possibile abilitare il dispatch NFC.
     */
    CANNOT_ENABLE_NFC_DISPATCH(EDocIDErrorCodeSpecific.CANNOT_ENABLE_NFC_DISPATCH),
    /**
     * Errore dato dal fatto che l'activity chiamata non è in foreground.
     */
    NFC_SCAN_ERROR_ACTIVITY_NOT_IN_FOREGROUND(EDocIDErrorCodeSpecific.NFC_SCAN_ERROR_ACTIVITY_NOT_IN_FOREGROUND),
    /**
     * Non sono stati concessi i permessi per utilizzare l'NFC.
     */
    NFC_PERMISSION_NOT_GRANTED(EDocIDErrorCodeSpecific.NFC_PERMISSION_NOT_GRANTED),
    /**
     * non sono stati concessi i permessi per utilizzare la fotocamera del dispositivo.
     */
    CAMERA_PERMISSION_NOT_GRANTED(EDocIDErrorCodeSpecific.CAMERA_PERMISSION_NOT_GRANTED),
    /**
     * non sono stati concessi i permessi per scrivere su supporti esterni.
     */
    WRITE_EXTERNAL_STORAGE_PERMISSION_NOT_GRANTED(EDocIDErrorCodeSpecific.WRITE_EXTERNAL_STORAGE_PERMISSION_NOT_GRANTED),
    /**
     * codice di errore sull'accesso al chip del documento.
     */
    ERROR_ON_DOCUMENT_CHIP_ACCESS(EDocIDErrorCodeSpecific.ERROR_ON_DOCUMENT_CHIP_ACCESS),
    /**
     * codice di errore dato da problemi sull'autenticazione del PACE o del BAC sul documento.
     */
    ERROR_ON_PERFORM_PACE_AND_BAC_AUTHENTICATION(EDocIDErrorCodeSpecific.ERROR_ON_PERFORM_PACE_AND_BAC_AUTHENTICATION),
    /**
     * codice di errore dato alla lettura del file EF_COM.
     */
    ERROR_ON_READ_EF_COM_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_EF_COM_FILE),
    /**
     * codice di errore dato alla lettura del file EF_SOD.
     */
    ERROR_ON_READ_EF_SOD_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_EF_SOD_FILE),
    /**
     * codice di errore dato alla lettura del file DG1
     */
    ERROR_ON_READ_DG1_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_DG1_FILE),
    /**
     * codice di errore dato alla lettura del file DG2
     */
    ERROR_ON_READ_DG2_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_DG2_FILE),
    /**
     * codice di errore dato alla letture del file DG11
     */
    ERROR_ON_READ_DG11_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_DG11_FILE),
    /**
     * codice di errore dato alla lettura del file DG14
     */
    ERROR_ON_READ_DG14_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_DG14_FILE),
    /**
     * codice di errore dato alla lettura del file DG15
     */
    ERROR_ON_READ_DG15_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_DG15_FILE),
    /**
     * codice di errore dato alla lettura della MRZ dal DG1
     */
    ERROR_ON_READ_MRZ_INFO_FROM_DG1_FILE(EDocIDErrorCodeSpecific.ERROR_ON_READ_MRZ_INFO_FROM_DG1_FILE),
    /**
     * codice di errore dato dal fatto che non è stata trovata l'immagine del possessore del documento.
     */
    ERROR_NO_HOLDER_IMAGE_IN_DOCUMENT(EDocIDErrorCodeSpecific.ERROR_NO_HOLDER_IMAGE_IN_DOCUMENT),
    /**
     * codice di errore dato dal fatto che l'immagine del possessore del documento è invalida.
     */
    ERROR_INVALID_HOLDER_IMAGE_IN_DOCUMENT(EDocIDErrorCodeSpecific.ERROR_INVALID_HOLDER_IMAGE_IN_DOCUMENT),
    /**
     * codice di errore dato dall'impossibilità di recuperare l'immagine del possessore del documento.
     */
    ERROR_ON_READ_HOLDER_IMAGE_FROM_DOCUMENT(EDocIDErrorCodeSpecific.ERROR_ON_READ_HOLDER_IMAGE_FROM_DOCUMENT),
    /**
     * codice dato dal fatto che la lista dei tag inserita nel file EF_COM non è valida.
     */
    INVALID_EF_COM_FILE_TAG_LIST(EDocIDErrorCodeSpecific.INVALID_EF_COM_FILE_TAG_LIST),
    /**
     * codice di errore dato dal fatto che si è verificato un errore durante il confronto tra EF_COM e EF_SOD.
     */
    ERROR_ON_COMPARSION_BTW_EF_COM_EF_SOD_FILE(EDocIDErrorCodeSpecific.ERROR_ON_COMPARSION_BTW_EF_COM_EF_SOD_FILE),
    /**
     * codice di errore dato alla generazione dell'algoritmo di digest.
     */
    ERROR_ON_GENERATE_DIGEST_ALGORITHM(EDocIDErrorCodeSpecific.ERROR_ON_GENERATE_DIGEST_ALGORITHM),
    /**
     * codice di errore dato dal fatto che si è verificato un errore nel controllo dell'integrità del documento.
     */
    ERROR_ON_DOCUMENT_INTEGRITY_CHECK(EDocIDErrorCodeSpecific.ERROR_ON_DOCUMENT_INTEGRITY_CHECK),
    /**
     * codice di errore dato da un contenuto codificato non valido per il file EF_SOD.
     */
    INVALID_ENCODED_CONTENT_FOR_EF_SOD_FILE(EDocIDErrorCodeSpecific.INVALID_ENCODED_CONTENT_FOR_EF_SOD_FILE),
    /**
     * codice di errore dato dal fallimento della verifica della firma dell'EFSOD.
     */
    ERROR_ON_EF_SOD_SIGNATURE_VERIFICATION(EDocIDErrorCodeSpecific.ERROR_ON_EF_SOD_SIGNATURE_VERIFICATION),
    /**
     * codice di errore sulla lettura della firma dell'EF_SOD invalida.
     */
    INVALID_EF_SOD_SIGNATURE(EDocIDErrorCodeSpecific.INVALID_EF_SOD_SIGNATURE),
    /**
     * codice di errore dato da un certificato del Document Signer non valido o assente.
     */
    INVALID_DOCUMENT_SIGNERS_CERTIFICATE_OR_CERTIFICATE_NOT_PRESENT(EDocIDErrorCodeSpecific.INVALID_DOCUMENT_SIGNERS_CERTIFICATE_OR_CERTIFICATE_NOT_PRESENT),
    /**
     * codice di errore dato dal fatto che non è stato possibile recuperare il certificato di CSCA per il certificato del DS.
     */
    NO_CSCA_CERTIFICATE_FOR_THIS_DS_CERTIFICATE(EDocIDErrorCodeSpecific.NO_CSCA_CERTIFICATE_FOR_THIS_DS_CERTIFICATE),
    /**
     * codice di errore dato dal fatto che si è verificato un errore nella verifica del seriale del certificato del DS stesso.
     */
    ERROR_ON_DOCUMENT_SIGNERS_CERTIFICATE_SERIAL_NUMBER(EDocIDErrorCodeSpecific.ERROR_ON_DOCUMENT_SIGNERS_CERTIFICATE_SERIAL_NUMBER),
    /**
     * codice di errore dato dal fatto che si è verificato un errore nella costruzione della catena di certificazione.
     */
    ERROR_ON_CERTIFICATION_PATH_BUILDING(EDocIDErrorCodeSpecific.ERROR_ON_CERTIFICATION_PATH_BUILDING),
    /**
     * codice di errore dato dal fatto che si è verificato un errore nella verifica della validità del documento.
     */
    ERROR_ON_DOCUMENT_VALIDITY_CHECK(EDocIDErrorCodeSpecific.ERROR_ON_DOCUMENT_VALIDITY_CHECK),
    /**
     * codice di errore dato da un problema nella codifica del certificato del DS.
     */
    ERROR_ON_ENCODE_DS_CERT(EDocIDErrorCodeSpecific.ERROR_ON_ENCODE_DS_CERT),
    /**
     * codice di errore dato da problemi nella verifica esterna del certificato del DS.
     */
    ERROR_ON_VERIFY_DS_CERT_EXTERNALLY(EDocIDErrorCodeSpecific.ERROR_ON_VERIFY_DS_CERT_EXTERNALLY),
    /**
     * codice di errore che viene restituito quando il documento è diverso da quello cercato.
     */
    ERROR_DOC_TYPE_PROVIDED_DIFFERENT_FROM_DOC_TYPE_READ(EDocIDErrorCodeSpecific.ERROR_DOC_TYPE_PROVIDED_DIFFERENT_FROM_DOC_TYPE_READ),
    /**
     * codice di errore che avviene durante la lettura del documento.
     */
    ERROR_READ_DOCUMENT(EDocIDErrorCodeSpecific.ERROR_READ_DOCUMENT);

    /**
     * The wrapped SDK specific code, set only by the constructor. convertToSDKValue and getName
     * both read it.
     */
    private EDocIDErrorCodeSpecific sdkValue;

    /**
     * Each constant passes the SDK constant of the same name. convertFromSDKValue depends on that
     * pairing, so the argument and the constant name must stay in step.
     */
    OrchestratorEDocErrorCodeSpecific(EDocIDErrorCodeSpecific code) {
        this.sdkValue = code;
    }

    /**
     * Lookup is by constant name, not by the wrapped value. Every EDocIDErrorCodeSpecific that can
     * reach the orchestrator needs a constant here with the identical name. Otherwise valueOf
     * throws IllegalArgumentException, and a null code throws NullPointerException. Unknown codes
     * are not mapped to NOT_SPECIFIED. That default is applied only by the
     * OrchestratorEDocException constructors, and only when they receive a null specific code.
     */
    public static OrchestratorEDocErrorCodeSpecific convertFromSDKValue(EDocIDErrorCodeSpecific code) {
        return OrchestratorEDocErrorCodeSpecific.valueOf(code.name());
    }

    /**
     * Returns the exact SDK constant this one was built with. A round trip through
     * convertFromSDKValue therefore yields the starting constant whenever the names match.
     */
    public EDocIDErrorCodeSpecific convertToSDKValue() {
        return this.sdkValue;
    }

    /**
     * Returns the SDK code's own name text, which can differ from this constant's name(). Use
     * name(), not this value, when converting back with convertFromSDKValue.
     */
    public String getName() {
        return this.sdkValue.getName();
    }
}
