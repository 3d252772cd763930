package sdk.top.com.toplibrary.api.process;

/**
 * The process's current task: its id, its name and the session key its calls authenticate with.
 */
public class ProcessStartResponse {

    private String sessionKey;
    private String taskId;
    private String taskName;

    public String getSessionKey() {
        return sessionKey;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }
}
