package it.ixritia.doccapturesdk.callbacks;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentData;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentMRZ;

import java.util.ArrayList;

/**
 * Listener per le operazioni relative alla cattura dei documenti
 */
public interface DocumentCallback {
    /**
     * Chiamato quando le operazioni di riconoscimento del documento sono completate
     *
     * @param photos I dati delle foto del documento catturato
     * @param mrz    I dati MRZ del documento catturato
     */
    void onDocumentCaptured(ArrayList<DocCaptureDocumentData> photos, DocCaptureDocumentMRZ mrz);

    /**
     * Chiamato quando una delle operazioni genera un errore
     *
     * @param errCode Oggetto DocCaptureErrorCode contenente lo stato dell'errore
     */
    void onError(DocCaptureErrorCode errCode);
}
