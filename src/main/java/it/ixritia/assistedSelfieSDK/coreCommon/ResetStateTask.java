/*
 * On run, restores owner.current from owner.saved, then zeroes saved; a second run sets current to
 * 0.
 */
package it.ixritia.assistedSelfieSDK.coreCommon;

import java.util.TimerTask;

class ResetStateTask extends TimerTask {
    final SelfieFlowState owner;

    ResetStateTask(SelfieFlowState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.current = owner.saved;
        owner.saved = 0;
    }
}
