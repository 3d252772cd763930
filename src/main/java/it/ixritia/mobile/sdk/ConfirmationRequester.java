package it.ixritia.mobile.sdk;

/**
 * Interface to be implemented from the SDK's consumer, this is used
 * by the SDK to request the user confirmation under certain conditions
 */
public interface ConfirmationRequester {

    /**
     * Called when the confirmation is required
     * @param uuid Account id
     * @param message Confirmation message
     */
    void onConfirmationRequired(String uuid, String message);
}
