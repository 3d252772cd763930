/*
 * Carries the body that NetworkAPI.metrics sends: a system date kept as text and a duration as a
 * long, which Gson serializes under the field names systemDate and duration.
 */
package com.mobile.android.infocert.network.request;

public class MetricsRequest {

    private String systemDate;
    private long duration;

    public MetricsRequest(String systemDate, long duration) {
        this.systemDate = systemDate;
        this.duration = duration;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
