package sdk.top.com.toplibrary.api.process;

import java.util.List;

/**
 * The tasks of a process, each with its name and type.
 */
public class ProcessInfoResponse {

    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {

        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
