package sdk.top.com.toplibrary.api.persondata;

/**
 * The task that follows the person data: its id, its name and the session key its calls authenticate with.
 */
public class PersonDataEndResponse {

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
