/*
 * Maps the reply of the webIdPool call: waiting time and status as in the dequeue reply, plus
 * meeting platform and URL. Unlike the queue and start replies, it has no meetingId.
 */
package sdk.top.com.toplibrary.api.webid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebIdPollResponse extends WebIdResponse{

    @Expose
    @SerializedName("meetingWaitingTime")
    private Integer meetingWaitingTime;

    /**
     * A plain String from JSON. Compare it with the STATUS_ constants from WebIdResponse through
     * equals, since Gson creates new String instances and == would not match.
     */
    @Expose
    @SerializedName("meetingStatus")
    private String meetingStatus;

    @Expose
    @SerializedName("meetingPlatform")
    private String meetingPlatform;

    @Expose
    @SerializedName("meetingUrl")
    private String meetingUrl;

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
}
