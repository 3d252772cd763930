/*
 * Declares the callbacks an SDK client implements to receive lifecycle events such as start,
 * pause, cancel, close and dismiss, progress as an int percentage, and a result carrying trust
 * level, document info, document and an exception.
 */
package it.ixritia.edocidsdk.callbacks;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;
import it.ixritia.edocidsdk.models.output.EDocIDDocument;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentInfo;

public interface SdkCallback {

    void onStart();

    void onCancel();

    void onPause();

    void onSuccess();

    void onProgress(int percentage);

    void onResult(EDocIDTrustLevel eDocIDTrustLevel, EDocIDDocumentInfo eDocIDDocumentInfo, EDocIDDocument eDocIDDocument, EDocIDException ex);

    void onBack();

    void onError();

    void onClose();

    void onReady();

    void onDismiss();
}
