/*
 * Callback invoked with no arguments once an action completes.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

public interface ActionCallback {
    void onDone();
}
