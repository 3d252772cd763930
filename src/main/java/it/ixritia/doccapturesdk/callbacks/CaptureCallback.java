package it.ixritia.doccapturesdk.callbacks;

/**
 * Callback di cattura fotografica
 */
public interface CaptureCallback {
    /**
     * Chiamato quando una immagine è stata catturata
     *
     * @param imagePath Il path all'immagine
     */
    void onImageSaved(String imagePath);

    /**
     * Chiamato quando la cattura fotografica è stata annullata.
     */
    void onCancelled();
}
