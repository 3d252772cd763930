/*
 * Outcome of a selfie session; ERROR must come with an error code.
 */
package it.ixritia.assistedSelfieSDK.models.output;

public enum AssistedSelfieOutputStatus {

    OK,
    ERROR

}
