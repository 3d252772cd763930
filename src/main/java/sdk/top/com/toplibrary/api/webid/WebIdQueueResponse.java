/*
 * Maps the web id queue reply with the same five fields as WebIdStartResponse: waiting time,
 * status, platform, URL and meeting id. The two classes share only the WebIdResponse constants,
 * not these fields. A key change must therefore be made in each subclass that declares it.
 */
package sdk.top.com.toplibrary.api.webid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebIdQueueResponse extends WebIdResponse {

    /**
     * An Integer, so it is null when the key is absent; guard against null before unboxing.
     */
    @Expose
    @SerializedName("meetingWaitingTime")
    private Integer meetingWaitingTime;

    @Expose
    @SerializedName("meetingStatus")
    private String meetingStatus;

    @Expose
    @SerializedName("meetingPlatform")
    private String meetingPlatform;

    @Expose
    @SerializedName("meetingUrl")
    private String meetingUrl;

    /**
     * Among the web id replies here, only the queue and start replies carry a meetingId.
     */
    @Expose
    @SerializedName("meetingId")
    private String meetingId;

    public Integer getMeetingWaitingTime() {
        return meetingWaitingTime;
    }

    public void setMeetingWaitingTime(Integer meetingWaitingTime) {
        this.meetingWaitingTime = meetingWaitingTime;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getMeetingPlatform() {
        return meetingPlatform;
    }

    public void setMeetingPlatform(String meetingPlatform) {
        this.meetingPlatform = meetingPlatform;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
