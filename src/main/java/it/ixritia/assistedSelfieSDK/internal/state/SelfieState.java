/*
 * Keeps a status code, a ready flag and a timestamp behind plain setters and getters; until set,
 * status reads -1, timestamp 0 and ready false.
 */
package it.ixritia.assistedSelfieSDK.internal.state;

public class SelfieState {

    private int status = -1;
    private long timestamp = 0;
    private boolean ready = false;

    public void setStatus(int state) {
        this.status = state;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isReady() {
        return ready;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
