/*
 * Maps the web id dequeue reply: a waiting time and a status string, with the status constants
 * inherited from WebIdResponse.
 */
package sdk.top.com.toplibrary.api.webid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebIdDequeueResponse extends WebIdResponse{

    /**
     * An Integer, so it is null when the key is absent, and unboxing it to int then throws.
     */
    @Expose
    @SerializedName("meetingWaitingTime")
    private Integer meetingWaitingTime;

    @Expose
    @SerializedName("meetingStatus")
    private String meetingStatus;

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
}
