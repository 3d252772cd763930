/*
 * Maps a web id reply carrying only waiting time and status, the same two fields as
 * WebIdDequeueResponse.
 */
package sdk.top.com.toplibrary.api.webid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebIdWaitingTimeResponse extends WebIdResponse{

    /**
     * An Integer rather than int, so a missing key leaves null instead of 0, and unboxing null
     * throws.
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
