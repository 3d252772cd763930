package it.ixritia.assistedSelfieSDK.coreCommon;

/**
 * A current state and a saved one that ResetStateTask restores.
 */
class SelfieFlowState {
    int current;
    int saved;
}
